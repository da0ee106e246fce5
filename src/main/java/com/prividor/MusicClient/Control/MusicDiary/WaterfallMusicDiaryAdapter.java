/*
 * Binds music diary entries into cards for a two-column waterfall grid, with every size and margin
 * derived from the width and height passed to the constructor. The constructor builds one shared
 * card LayoutParams, initAdapterView inflates a row once, caches its views in a holder stored as
 * the view tag, and sizes them, and getView rebinds a recycled row for each position. Binding
 * reads global playback state from Constant and MusicFunction to choose the play, pause or loading
 * icon, and starts at most one image download per entry through its gettingPhoto flag. Click
 * listeners hand the chosen entry to other screens through static fields on Constant, then refresh
 * the list with notifyDataSetChanged.
 */
package com.prividor.MusicClient.Control.MusicDiary;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.Control.EditMusicDiary.EditMusicDiaryActivity;
import com.prividor.MusicClient.Control.Main.MainActivity;
import com.prividor.MusicClient.Control.MusicDiaryDetail.MusicDiaryDetailActivity;
import com.prividor.MusicClient.Model.Music.MusicDiary;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.Dialog.ShareDialog;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.ImageFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.Data.MusicType;

import java.util.ArrayList;

/**
 * Adapter whose rows are all built by initAdapterView and bound by getView; songType tags the list
 * so rows can be matched against whichever list MusicFunction is currently playing from.
 */
public class WaterfallMusicDiaryAdapter extends ArrayAdapter<MusicDiary>{
	
	private LayoutInflater layoutInflater;
	/**
	 * Built once in initView and given to every inflated card, so all cards share one width and
	 * set of margins.
	 */
	private RelativeLayout.LayoutParams musicDiaryLayoutParams;
	/**
	 * List type compared with Constant.currentMusicType to decide whether the playing diary
	 * belongs to this list.
	 */
	private int songType;
	/**
	 * Reference sizes in pixels; every dimension in initView and initAdapterView is a fraction of
	 * one of them.
	 */
	private int width,height;
	/**
	 * Holds whichever row getView bound last; it is reassigned from the view tag on each call, so
	 * it is not tied to one row.
	 */
	private MusicDiaryViewHolder musicDiaryViewHolder;
	
	public WaterfallMusicDiaryAdapter(Context context, int resource, ArrayList<MusicDiary> musicDiaryList,int type, int width, int height) {
		super(context, resource, musicDiaryList);
		layoutInflater=LayoutInflater.from(context);
		this.songType=type;
		this.width=width;
		this.height=height;
		// Must run after width and height are stored, because initView derives the card params
		// from them.
		init();
	}
	
	private void init(){
		initView();
	}
	
	private void initView(){
		// MATCH_PARENT is only a starting value; the width is replaced on the next line with a
		// fixed share of the screen.
		musicDiaryLayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Two columns each take 47% of the width plus 1% margin on each side, so 98% is used. For
		// width 1080 a card is (int)507.6 = 507 px with 10 px side margins, 527 px per column and
		// 1054 px for both.
		musicDiaryLayoutParams.width=(int)(0.47*width);
		musicDiaryLayoutParams.leftMargin=(int)(0.01*width);
		musicDiaryLayoutParams.rightMargin=(int)(0.01*width);
		musicDiaryLayoutParams.topMargin=(int)(0.01*height);
		musicDiaryLayoutParams.bottomMargin=(int)(0.01*height);
	}
	
	private View initAdapterView(ViewGroup parent){
		// attachToRoot is false so the parent's layout params are kept, and the row is returned
		// unattached for the list to add.
		View convertView=layoutInflater.inflate(R.layout.row_waterfall_music_diary, parent, false);
		musicDiaryViewHolder=new MusicDiaryViewHolder();
		musicDiaryViewHolder.editMusicDiaryText=(TextView)convertView.findViewById(R.id.editMusicDiaryText);
		musicDiaryViewHolder.markedLrcView=(TextView)convertView.findViewById(R.id.markedLyricView);
		musicDiaryViewHolder.musicDiarySongNameView=(TextView)convertView.findViewById(R.id.musicDiarySongNameView);
		musicDiaryViewHolder.commentView=(TextView)convertView.findViewById(R.id.commentView);
		musicDiaryViewHolder.musicInformationView=(TextView)convertView.findViewById(R.id.musicInformationView);
		musicDiaryViewHolder.collectTimeBigView=(TextView)convertView.findViewById(R.id.collectTimeBigView);
		musicDiaryViewHolder.collectTimeLittleView=(TextView)convertView.findViewById(R.id.collectTimeLittleView);
		musicDiaryViewHolder.voiceOperateText=(TextView)convertView.findViewById(R.id.voiceOperateText);
		musicDiaryViewHolder.heardByOtherNumberView=(TextView)convertView.findViewById(R.id.heardByOtherNumberView);
		musicDiaryViewHolder.collectedByOtherNumberView=(TextView)convertView.findViewById(R.id.collectedByOtherNumberView);
		musicDiaryViewHolder.voicedBySongFriendNumberView=(TextView)convertView.findViewById(R.id.voicedBySongFriendNumberView);
		musicDiaryViewHolder.praisedByOtherNumberView = (TextView) convertView.findViewById(R.id.praisedByOtherNumberView);
		musicDiaryViewHolder.musicDiaryImageView=(ImageView)convertView.findViewById(R.id.musicImageView);
		musicDiaryViewHolder.hearVoiceOpenImage=(ImageView)convertView.findViewById(R.id.hearVoiceOpenImage);
		musicDiaryViewHolder.hearVoiceCloseImage=(ImageView)convertView.findViewById(R.id.hearVoiceCloseImage);
		musicDiaryViewHolder.playImage=(ImageView)convertView.findViewById(R.id.playImage);
		musicDiaryViewHolder.pauseImage=(ImageView)convertView.findViewById(R.id.pauseImage);
		musicDiaryViewHolder.loadingImage=(ImageView)convertView.findViewById(R.id.loadingImage);
		musicDiaryViewHolder.deleteImage=(ImageView)convertView.findViewById(R.id.deleteImage);
		musicDiaryViewHolder.editImage=(ImageView)convertView.findViewById(R.id.editImage);
		musicDiaryViewHolder.shareImage=(ImageView)convertView.findViewById(R.id.shareImage);
		musicDiaryViewHolder.openHearVoiceImage=(ImageView)convertView.findViewById(R.id.openHearVoiceImage);
		musicDiaryViewHolder.closeHearVoiceImage=(ImageView)convertView.findViewById(R.id.closeHearVoiceImage);
		musicDiaryViewHolder.otherCanSeeOpenImage=(ImageView)convertView.findViewById(R.id.otherCanSeeOpenImage);
		musicDiaryViewHolder.otherCanSeeCloseImage=(ImageView)convertView.findViewById(R.id.otherCanSeeCloseImage);
		musicDiaryViewHolder.downloadImage=(ImageView)convertView.findViewById(R.id.downloadImage);
		musicDiaryViewHolder.musicInformationImage=(ImageView)convertView.findViewById(R.id.musicInformationImage);
		musicDiaryViewHolder.heardBySongFriendImage=(ImageView)convertView.findViewById(R.id.heardByOtherImage);
		musicDiaryViewHolder.collectedBySongFriendImage=(ImageView)convertView.findViewById(R.id.collectedByOtherImage);
		musicDiaryViewHolder.musicDiaryLayout=(RelativeLayout)convertView.findViewById(R.id.musicDiaryLayout);
		musicDiaryViewHolder.musicDiaryInformationLayout=(RelativeLayout)convertView.findViewById(R.id.musicDiaryInformationLayout);
		musicDiaryViewHolder.userMusicDiaryInformationLayout=(RelativeLayout)convertView.findViewById(R.id.userMusicDiaryInformationLayout);
		musicDiaryViewHolder.collectTimeLayout=(RelativeLayout)convertView.findViewById(R.id.collectTimeLayout);
		musicDiaryViewHolder.musicInformationLayout=(RelativeLayout)convertView.findViewById(R.id.musicInformationLayout);
		musicDiaryViewHolder.musicDiaryFrameLayout=(RelativeLayout)convertView.findViewById(R.id.musicDiaryFrameLayout);
		musicDiaryViewHolder.musicDiaryImageLayout=(RelativeLayout)convertView.findViewById(R.id.musicDiaryImageLayout);
		musicDiaryViewHolder.hearVoiceLayout=(RelativeLayout)convertView.findViewById(R.id.hearVoiceLayout);
		musicDiaryViewHolder.editLayout=(RelativeLayout)convertView.findViewById(R.id.editLayout);
		musicDiaryViewHolder.shareLayout=(RelativeLayout)convertView.findViewById(R.id.shareLayout);
		musicDiaryViewHolder.deleteLayout=(RelativeLayout)convertView.findViewById(R.id.deleteLayout);
		musicDiaryViewHolder.songFriendCanSeeLayout=(RelativeLayout)convertView.findViewById(R.id.otherCanSeeLayout);
		musicDiaryViewHolder.downloadLayout=(RelativeLayout)convertView.findViewById(R.id.downloadLayout);
		musicDiaryViewHolder.playLayout=(RelativeLayout)convertView.findViewById(R.id.playLayout);
		musicDiaryViewHolder.commentLayout=(RelativeLayout)convertView.findViewById(R.id.commentLayout);
		musicDiaryViewHolder.musicDiaryOperateLayout=(LinearLayout)convertView.findViewById(R.id.musicDiaryOperateLayout);
		musicDiaryViewHolder.musicDiaryStateLayout=(LinearLayout)convertView.findViewById(R.id.musicDiaryStateLayout);
		musicDiaryViewHolder.shadowView=convertView.findViewById(R.id.shadowView);
		// Every new row gets the same shared params object from initView, so all cards get the
		// same size.
		musicDiaryViewHolder.musicDiaryLayout.setLayoutParams(musicDiaryLayoutParams);
		// Header height scales with the reference height, for example (int)(0.045*1920) = 86 px.
		musicDiaryViewHolder.userMusicDiaryInformationLayout.getLayoutParams().height=(int)(0.045*height);
		((RelativeLayout.LayoutParams)musicDiaryViewHolder.collectTimeLayout.getLayoutParams()).leftMargin=(int)(0.015*width);
		musicDiaryViewHolder.editLayout.getLayoutParams().width=(int)(0.2*width);
		musicDiaryViewHolder.editImage.getLayoutParams().width=(int)(0.036*width);
		// Edit icon is made square by copying the computed width into the height.
		musicDiaryViewHolder.editImage.getLayoutParams().height=musicDiaryViewHolder.editImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams)musicDiaryViewHolder.editMusicDiaryText.getLayoutParams()).leftMargin=(int)(0.005*width);
		// This icon's width is derived from the height rather than the width, then copied into the
		// height to keep it square.
		musicDiaryViewHolder.musicInformationImage.getLayoutParams().width=(int)(0.018*height);
		musicDiaryViewHolder.musicInformationImage.getLayoutParams().height=musicDiaryViewHolder.musicInformationImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams)musicDiaryViewHolder.musicInformationView.getLayoutParams()).leftMargin=(int)(0.01*width);
		// Image area matches the card width so the bitmap fills it; getView later derives its
		// height from this width.
		musicDiaryViewHolder.musicDiaryImageLayout.getLayoutParams().width=(int)(0.47*width);
		musicDiaryViewHolder.shadowView.getLayoutParams().height=(int)(0.1*width);
		((RelativeLayout.LayoutParams)musicDiaryViewHolder.commentLayout.getLayoutParams()).leftMargin=(int)(0.03*width);
		((RelativeLayout.LayoutParams)musicDiaryViewHolder.commentLayout.getLayoutParams()).rightMargin=(int)(0.03*width);
		((RelativeLayout.LayoutParams)musicDiaryViewHolder.commentLayout.getLayoutParams()).topMargin=(int)(0.008*height);
		((RelativeLayout.LayoutParams)musicDiaryViewHolder.commentLayout.getLayoutParams()).bottomMargin=(int)(((RelativeLayout.LayoutParams)musicDiaryViewHolder.commentLayout
				.getLayoutParams()).topMargin*(1.5));
		musicDiaryViewHolder.downloadImage.getLayoutParams().width=(int)(0.06*width);
		musicDiaryViewHolder.downloadImage.getLayoutParams().height=(int)(0.054*width);
		musicDiaryViewHolder.hearVoiceOpenImage.getLayoutParams().width=(int)(0.1*width);
		((RelativeLayout.LayoutParams)musicDiaryViewHolder.hearVoiceOpenImage.getLayoutParams()).leftMargin=(int)(0.01*width);
		musicDiaryViewHolder.hearVoiceCloseImage.getLayoutParams().width=musicDiaryViewHolder.hearVoiceOpenImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams)musicDiaryViewHolder.hearVoiceCloseImage.getLayoutParams()).leftMargin=
				((RelativeLayout.LayoutParams)musicDiaryViewHolder.hearVoiceOpenImage.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)musicDiaryViewHolder.musicDiarySongNameView.getLayoutParams()).leftMargin=(int)(0.015*width);
		((RelativeLayout.LayoutParams)musicDiaryViewHolder.musicDiarySongNameView.getLayoutParams()).topMargin=(int)(0.015*width);
		((RelativeLayout.LayoutParams)musicDiaryViewHolder.markedLrcView.getLayoutParams()).leftMargin=(int)(0.05*width);
		((RelativeLayout.LayoutParams)musicDiaryViewHolder.markedLrcView.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)musicDiaryViewHolder.markedLrcView.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)musicDiaryViewHolder.markedLrcView.getLayoutParams()).bottomMargin=(int)(0.015*width);
		((RelativeLayout.LayoutParams)musicDiaryViewHolder.playLayout.getLayoutParams()).rightMargin=(int)(0.02*width);
		((RelativeLayout.LayoutParams)musicDiaryViewHolder.playLayout.getLayoutParams()).bottomMargin=((RelativeLayout.LayoutParams)musicDiaryViewHolder.playLayout.getLayoutParams()).rightMargin;
		// Play, pause and loading icons share one square size, so switching which one is visible
		// keeps the same footprint.
		musicDiaryViewHolder.playImage.getLayoutParams().width=(int)(0.075*width);
		musicDiaryViewHolder.playImage.getLayoutParams().height=musicDiaryViewHolder.playImage.getLayoutParams().width;
		musicDiaryViewHolder.pauseImage.getLayoutParams().width=musicDiaryViewHolder.playImage.getLayoutParams().width;
		musicDiaryViewHolder.pauseImage.getLayoutParams().height=musicDiaryViewHolder.playImage.getLayoutParams().width;
		musicDiaryViewHolder.loadingImage.getLayoutParams().width=musicDiaryViewHolder.playImage.getLayoutParams().width;
		musicDiaryViewHolder.loadingImage.getLayoutParams().height=musicDiaryViewHolder.playImage.getLayoutParams().width;
		musicDiaryViewHolder.shareImage.getLayoutParams().width=(int)(0.036*width);
		musicDiaryViewHolder.shareImage.getLayoutParams().height=musicDiaryViewHolder.shareImage.getLayoutParams().width;
		// Open and closed visibility icons share one square size, so toggling between them keeps
		// the same footprint.
		musicDiaryViewHolder.otherCanSeeOpenImage.getLayoutParams().width=(int)(0.1*width);
		musicDiaryViewHolder.otherCanSeeOpenImage.getLayoutParams().height=musicDiaryViewHolder.otherCanSeeOpenImage.getLayoutParams().width;
		musicDiaryViewHolder.otherCanSeeCloseImage.getLayoutParams().width=musicDiaryViewHolder.otherCanSeeOpenImage.getLayoutParams().width;
		musicDiaryViewHolder.otherCanSeeCloseImage.getLayoutParams().height=musicDiaryViewHolder.otherCanSeeOpenImage.getLayoutParams().width;
		// Height of the counters bar, which getView shows only when checkPermission is 1.
		musicDiaryViewHolder.musicDiaryStateLayout.getLayoutParams().height=(int)(0.048*height);
		// Counter icons are squares sized from the height; the collected icon below copies this
		// size and right margin.
		musicDiaryViewHolder.heardBySongFriendImage.getLayoutParams().width=(int)(0.015*height);
		musicDiaryViewHolder.heardBySongFriendImage.getLayoutParams().height=musicDiaryViewHolder.heardBySongFriendImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams)musicDiaryViewHolder.heardBySongFriendImage.getLayoutParams()).rightMargin=(int)(0.01*width);
		musicDiaryViewHolder.collectedBySongFriendImage.getLayoutParams().width=musicDiaryViewHolder.heardBySongFriendImage.getLayoutParams().width;
		musicDiaryViewHolder.collectedBySongFriendImage.getLayoutParams().height=musicDiaryViewHolder.heardBySongFriendImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams)musicDiaryViewHolder.collectedBySongFriendImage.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)musicDiaryViewHolder
				.heardBySongFriendImage.getLayoutParams()).rightMargin;
		((RelativeLayout.LayoutParams)musicDiaryViewHolder.markedLrcView.getLayoutParams()).bottomMargin=(int)((musicDiaryViewHolder.musicDiaryImageLayout
				.getLayoutParams().height)*0.015);
		// Text sizes are fixed values, unlike the layout sizes, which scale with the reference
		// width and height.
		musicDiaryViewHolder.editMusicDiaryText.setTextSize(8.0f);
		musicDiaryViewHolder.musicInformationView.setTextSize(9.75f);
		musicDiaryViewHolder.collectTimeBigView.setTextSize(9.0f);
		musicDiaryViewHolder.collectTimeLittleView.setTextSize(8.0f);
		musicDiaryViewHolder.commentView.setTextSize(12.0f);
		musicDiaryViewHolder.heardByOtherNumberView.setTextSize(6.0f);
		musicDiaryViewHolder.collectedByOtherNumberView.setTextSize(6.0f);
		musicDiaryViewHolder.voicedBySongFriendNumberView.setTextSize(6.0f);
		musicDiaryViewHolder.praisedByOtherNumberView.setTextSize(6.0f);
		musicDiaryViewHolder.musicDiarySongNameView.setTextSize(9.f);
		musicDiaryViewHolder.markedLrcView.setTextSize(7.5f);
		// The holder is stored as the tag so a recycled row can be rebound without repeating the
		// findViewById lookups and the sizing above.
		convertView.setTag(musicDiaryViewHolder);
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated and sized only when the list offers nothing to reuse; otherwise the
		// recycled view and its tagged holder are rebound.
		if(convertView==null){
			convertView=initAdapterView(parent);
		}
		musicDiaryViewHolder=(MusicDiaryViewHolder)convertView.getTag();
		final MusicDiary musicDiary=getItem(position);
		final boolean isRelease=musicDiary.isRelease();
		// Split on a single space; the first part goes to the big time view and the second to the
		// little one, but only when at least two parts exist.
		final String[] createTime=musicDiary.getCreateTime().split(" ");
		//获取图片的bitmp数据
		Bitmap musicImageBitmap=ImageFunction.getMusicDiaryImageFromLocal(musicDiary);
		// Without a local bitmap the default image is shown for now, and a download starts unless
		// one was already started for this entry.
		if(musicImageBitmap==null){
			musicImageBitmap=ImageFunction.getDefaultMusicImage();
			// gettingPhoto stops repeated getView calls for the same entry from starting duplicate
			// downloads while the first is still running.
			if(!musicDiary.gettingPhoto){
				// Released entries download their uploaded image; other entries fall back to the
				// artist logo.
				if(isRelease){//查看是否有上传的图片，若有，下载
					String musicDiaryReleaseImageUrl=musicDiary.getMusicDiaryReleaseImageUrl();
					if(CommonFunction.notEmpty(musicDiaryReleaseImageUrl)){
						musicDiary.gettingPhoto=true;
						ImageFunction.getWebImage(musicDiaryReleaseImageUrl, musicDiary.getLocalMusicDiaryReleaseImageUrl(),
								musicDiary.getMusicDiaryReleaseImageCacheName(),4);
					}
				}
				else {//查看是否存在歌手图片，若有，换成高清地址后下载图片
					String musicDiaryImageUrl=musicDiary.getArtistLogo();
					// A logo URL not already ending in "400-400" is converted with getHighLogoUrl
					// and written back to the song, so later binds skip the conversion.
					if(CommonFunction.notEmpty(musicDiaryImageUrl)&&!(musicDiaryImageUrl.endsWith("400-400"))){
						musicDiaryImageUrl=ImageFunction.getHighLogoUrl(musicDiaryImageUrl);
						musicDiary.baseSong.setArtistLogo(musicDiaryImageUrl);
					}
					if(CommonFunction.notEmpty(musicDiaryImageUrl)){
						musicDiary.gettingPhoto=true;
						ImageFunction.getWebImage(musicDiaryImageUrl, musicDiary.getLocalMusicDiaryImageUrl(), 
								musicDiary.getMusicDiaryImageCacheName(), 4);
					}
				}
			}
		}
		else {
			// Once the local image exists the flag is cleared, which lets a later miss start a new
			// download.
			musicDiary.gettingPhoto=false;
		}
		// Image area height is its width times the bitmap ratio, so the card keeps the picture's
		// shape; a width of 507 and a ratio of 1.5 give (int)760.5 = 760 px.
		musicDiaryViewHolder.musicDiaryImageLayout.getLayoutParams().height=(int)((musicDiaryViewHolder.musicDiaryImageLayout.getLayoutParams().width)*CommonFunction.getBitmapLengthWidthRatio(musicImageBitmap));
		musicDiaryViewHolder.musicDiaryImageView.setImageBitmap(musicImageBitmap);
		if(createTime.length>=2){
			musicDiaryViewHolder.collectTimeBigView.setText(createTime[0]);
			musicDiaryViewHolder.collectTimeLittleView.setText(createTime[1]);
			musicDiaryViewHolder.collectTimeBigView.getPaint().setFakeBoldText(true);
		}
		//显示播放、暂停、等待图片
		boolean isLoading=false;
		AnimationDrawable loadingAnimation = null;
		// Icons are first reset to the idle state, because a recycled row may still show the icons
		// of another entry.
		musicDiaryViewHolder.playImage.setVisibility(View.VISIBLE);
		musicDiaryViewHolder.pauseImage.setVisibility(View.GONE);
		musicDiaryViewHolder.loadingImage.setVisibility(View.GONE);
		// A row counts as current only when this list is the active list type and its entry is the
		// same object (==) as the playing diary, not just an equal one.
		if(Constant.currentMusicType==songType&&(MusicFunction.getPlayingMusicDiary()==musicDiary)){
			if(MusicFunction.isPlaying()){
				musicDiaryViewHolder.pauseImage.setVisibility(View.VISIBLE);
				musicDiaryViewHolder.playImage.setVisibility(View.GONE);
			}
			else if(!MusicFunction.prepareSuccess()){
				isLoading = true;
				if(musicDiaryViewHolder.loadingImage.getVisibility()==View.GONE){
					musicDiaryViewHolder.playImage.setVisibility(View.GONE);
					musicDiaryViewHolder.loadingImage.setVisibility(View.VISIBLE);
					musicDiaryViewHolder.loadingImage.setImageResource(R.anim.loading);
					loadingAnimation = (AnimationDrawable) musicDiaryViewHolder.loadingImage.getDrawable();
					loadingAnimation.start();
				}
			}
		}
		// In every state but loading the loading image is hidden.
		if( !isLoading ) {
			musicDiaryViewHolder.loadingImage.setVisibility(View.GONE);
			if(loadingAnimation!=null)
				loadingAnimation.stop();
		}
		//歌曲名称
		musicDiaryViewHolder.musicInformationView.setText('('+musicDiary.getSongName()+'/'+musicDiary.getSingerName()+')');
		//好友点赞、收藏人数
		musicDiaryViewHolder.heardByOtherNumberView.setText(String.valueOf(musicDiary.getHeardCount()));
		musicDiaryViewHolder.praisedByOtherNumberView.setText(String.valueOf(musicDiary.getHeardCount()));
		musicDiaryViewHolder.collectedByOtherNumberView.setText(String.valueOf(musicDiary.getCollectedCount()));
		musicDiaryViewHolder.voicedBySongFriendNumberView.setText(String.valueOf(musicDiary.getVoicedCount()));
		//是否可以得到声音
		if(musicDiary.getHeardVoice()==1){
			musicDiaryViewHolder.hearVoiceOpenImage.setVisibility(View.VISIBLE);
			musicDiaryViewHolder.hearVoiceCloseImage.setVisibility(View.GONE);
			musicDiaryViewHolder.openHearVoiceImage.setVisibility(View.INVISIBLE);
			musicDiaryViewHolder.closeHearVoiceImage.setVisibility(View.VISIBLE);
			musicDiaryViewHolder.voiceOperateText.setText(R.string.stop_hear_voice);
		}
		else{
			musicDiaryViewHolder.hearVoiceOpenImage.setVisibility(View.GONE);
			musicDiaryViewHolder.hearVoiceCloseImage.setVisibility(View.VISIBLE);
			musicDiaryViewHolder.openHearVoiceImage.setVisibility(View.VISIBLE);
			musicDiaryViewHolder.closeHearVoiceImage.setVisibility(View.INVISIBLE);
			musicDiaryViewHolder.voiceOperateText.setText(R.string.hear_voice);
		}
		//歌友是否可见
		if(musicDiary.getCheckPermission()==1){
			musicDiaryViewHolder.otherCanSeeCloseImage.setVisibility(View.GONE);
			musicDiaryViewHolder.otherCanSeeOpenImage.setVisibility(View.VISIBLE);
			musicDiaryViewHolder.musicDiaryStateLayout.setVisibility(View.VISIBLE);
		}
		else{
			musicDiaryViewHolder.otherCanSeeOpenImage.setVisibility(View.GONE);
			musicDiaryViewHolder.otherCanSeeCloseImage.setVisibility(View.VISIBLE);
			musicDiaryViewHolder.musicDiaryStateLayout.setVisibility(View.GONE);
		}
		
		//显示下载
		if(musicDiary.baseSong.isDownloaded()){
			musicDiaryViewHolder.downloadLayout.setVisibility(View.GONE);
		}
		else{
			musicDiaryViewHolder.downloadLayout.setVisibility(View.VISIBLE);
			// While the song is downloading a click only shows a message; otherwise a click queues
			// the download.
			if(musicDiary.baseSong.isDownloading()){
				musicDiaryViewHolder.downloadLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						CommonFunction.showToast(getItem(position).baseSong.getSongName()+"正在下载","MusicDiaryAdapter");
					}
				});
			}
			else{
				musicDiaryViewHolder.downloadLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						CommonFunction.showToast(getItem(position).baseSong.getSongName()+"已加入下载队列","MusicDiaryAdapter");
						CommonFunction.downloadMusic(getItem(position).baseSong);
					}
				});
			}
		}
		musicDiaryViewHolder.downloadLayout.setVisibility(View.GONE);
		//说说上方的编辑、歌词、评论
		if(isRelease){//显示评论，隐藏歌名、歌词和编辑
			musicDiaryViewHolder.musicDiarySongNameView.setVisibility(View.GONE);
			musicDiaryViewHolder.markedLrcView.setVisibility(View.GONE);
			musicDiaryViewHolder.shadowView.setVisibility(View.GONE);
			musicDiaryViewHolder.editLayout.setVisibility(View.GONE);
			String comment=musicDiary.getComment();
			if(CommonFunction.notEmpty(comment)){
				musicDiaryViewHolder.commentLayout.setVisibility(View.VISIBLE);
				musicDiaryViewHolder.commentView.setText(comment);
			}
			else{
				musicDiaryViewHolder.commentLayout.setVisibility(View.GONE);
			}
		}
		else{//显示歌名、歌词和编辑，隐藏评论，设置编辑的跳转界面
			musicDiaryViewHolder.musicDiarySongNameView.setVisibility(View.VISIBLE);
			musicDiaryViewHolder.commentLayout.setVisibility(View.GONE);
			musicDiaryViewHolder.markedLrcView.setVisibility(View.VISIBLE);
			musicDiaryViewHolder.shadowView.setVisibility(View.VISIBLE);
			musicDiaryViewHolder.editLayout.setVisibility(View.VISIBLE);
			musicDiaryViewHolder.markedLrcView.setText(musicDiary.getMarkedLrc());
			// The marked lyric is limited to two lines so cards stay compact.
			musicDiaryViewHolder.markedLrcView.setMaxLines(2);
			if(CommonFunction.notEmpty(musicDiary.getSongName())){
				// The song name is wrapped in 《》 title marks; an empty name clears the view, so a
				// recycled row shows no stale title.
				musicDiaryViewHolder.musicDiarySongNameView.setText("《"+musicDiary.getSongName()+"》");
			}
			else{
				musicDiaryViewHolder.musicDiarySongNameView.setText("");
			}
			// The edit screen gets its entry through the static Constant.EditMusicDiary, which
			// must be set before the activity starts.
			musicDiaryViewHolder.editLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Constant.EditMusicDiary=getItem(position);
					getContext().startActivity(new Intent(getContext(),EditMusicDiaryActivity.class));
				}
			});
		}
		// Toggles checkPermission between 1 and 0, saves it through updateCheckPermission, then
		// refreshes the list so the icons and counters bar follow.
		musicDiaryViewHolder.songFriendCanSeeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MusicDiary musicDiary=getItem(position);
				if(musicDiary.getCheckPermission()==1){
					musicDiary.setCheckPermission(0);
					MusicDiary.updateCheckPermission(musicDiary);
					CommonFunction.showToast(musicDiary.getSongName()+"歌友不可见", "MusicDairyActivity");
				}
				else {
					musicDiary.setCheckPermission(1);
					MusicDiary.updateCheckPermission(musicDiary);
					CommonFunction.showToast(musicDiary.getSongName()+"歌友可见", "MusicDairyActivity");
				}
				notifyDataSetChanged();
			}
		});
		
		// Deletion goes through deleteChoose, which pauses playback of this row if needed, before
		// the list is refreshed.
		musicDiaryViewHolder.deleteLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteChoose(position);
				notifyDataSetChanged();
				CommonFunction.showToast(getItem(position).getSongName()+"被删除", "MusicDairyActivity");
			}
		});
		musicDiaryViewHolder.shareLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The dialog is built from the MainActivity and MusicDiaryFragment singleton
				// instances rather than from this adapter's context.
				new ShareDialog(MainActivity.getInstance(),MusicDiaryFragment.getInstance(),getItem(position)).show();
			}
		});
		musicDiaryViewHolder.musicDiaryImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The detail screen gets the entry through the static Constant.DetailMusicDiary,
				// plus the list type and position as extras.
				Constant.DetailMusicDiary=getItem(position);
				Intent detailIntent = new Intent(getContext(),MusicDiaryDetailActivity.class);
				detailIntent.putExtra("SongType", songType);
				detailIntent.putExtra("position", position);
				getContext().startActivity(detailIntent);
			}
		});
		//播放布局的点击事件
		musicDiaryViewHolder.playLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Playing from search results first copies the search list with ArrayList.clone, a
				// shallow copy, so later changes to the search list leave the playing list
				// unchanged.
				if(songType==MusicType.SearchMusicDiary){
					Constant.playingSearchMusicDiaryList=(ArrayList)Constant.searchMusicDiaryList.clone();
				}
				// currentMusicType is read here, before it is overwritten below. A row counts as
				// the current one only while it is playing, or paused after a successful prepare.
				boolean isThisMusic=(Constant.currentMusicType==songType&&(MusicFunction.isPlaying()||(MusicFunction.isPause()&&MusicFunction.prepareSuccess()))&&(MusicFunction.getPlayingMusicDiary()!=null)&&(getItem(position)==MusicFunction.getPlayingMusicDiary()));
				// List type and index are recorded on every click, before either branch runs.
				Constant.currentMusicType=songType;
				MusicFunction.setPlaingMusicIndex(position);
				// Clicking the current row toggles between pause and resume; any other row, or a
				// row from another list type, starts new playback.
				if(isThisMusic){
					if(MusicFunction.isPlaying()){
						MusicFunction.pause();
					}
					else if(MusicFunction.isPause()&&MusicFunction.prepareSuccess()){
						MusicFunction.start();
					}
				}
				else {
					MusicFunction.play();
				}
				// Refreshes every visible row so the play, pause and loading icons follow the new
				// playback state.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	
	/**
	 * Removes one entry: pauses playback when it is the playing index of the active list type,
	 * deletes it on the server only when its id is non-zero, then deletes it locally.
	 */
	public void deleteChoose(int choosePosition){
		if(Constant.playingMusicIndex==choosePosition&&songType==Constant.currentMusicType){
			MusicFunction.pause();
		}
		MusicDiary musicDiary=getItem(choosePosition);
		if(musicDiary.getMusicDiaryId()!=0){
			musicDiary.deleteMusicDiaryFromServer();
		}
		musicDiary.deleteMusicDiary();
	}
}
