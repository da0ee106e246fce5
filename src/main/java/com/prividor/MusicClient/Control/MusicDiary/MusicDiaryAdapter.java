/*
 * Shows a list of MusicDiary entries as rows whose every child view is sized from the screen width
 * and height given to the constructor. The constructor builds one set of outer row params. getView
 * inflates a row through initAdapterView only when it gets no recycled view, and reads the holder
 * back from the view tag. It then loads or requests the diary image, shows the player state when
 * this list is the current one, and attaches click listeners for play, edit, share, delete,
 * visibility and detail. The outside scrolling flag and each diary's gettingPhoto flag together
 * decide whether a bind may start an image download. Playback and hand-off to other screens go
 * through static state in Constant and MusicFunction.
 */
package com.prividor.MusicClient.Control.MusicDiary;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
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
 * Each row is one MusicDiary from the backing ArrayList. songType ties this list to
 * Constant.currentMusicType, so a row shows play state only while that static value equals this
 * list's songType.
 */
public class MusicDiaryAdapter extends ArrayAdapter<MusicDiary>
{
	/**
	 * Reference sizes in pixels from the constructor. Every size and margin set below is a
	 * fraction of one of them. For example, with width 1000 a row is 960 wide with 20 px side
	 * margins.
	 */
	private int width;
	private int height;
	
	private LayoutInflater layoutInflater;
	/**
	 * Holds the row being built or bound. It is overwritten on each inflate and each getView, so
	 * it only refers to the current row during those calls. The click listeners capture position
	 * and call getItem, not this holder.
	 */
	private MusicDiaryViewHolder musicDiaryViewHolder;
	/**
	 * Built once in initView and set on the musicDiaryLayout of every inflated row, so all rows
	 * share this one instance.
	 */
	private RelativeLayout.LayoutParams musicDiaryLayoutParams;

	/**
	 * Compared with Constant.currentMusicType to decide whether this list is the playing one. It
	 * is also passed to the detail screen and checked in deleteChoose. The value
	 * MusicType.SearchMusicDiary also makes play snapshot the search list.
	 */
	private int songType;

	/**
	 * Set while the list scrolls: rows bound then start no image download.
	 */
	private boolean scrolling;

	/**
	 * width and height must be stored before init runs, because initView derives the shared row
	 * params from them. The list goes to ArrayAdapter, which serves getItem for every position
	 * used below.
	 */
	public MusicDiaryAdapter(Context context, int displayRowXmlId,
			ArrayList<MusicDiary> musicDairyList, int songType, int width, int height) 
	{
		super(context, displayRowXmlId, musicDairyList);
		layoutInflater = LayoutInflater.from(context);
		this.songType = songType;
		this.width = width;
		this.height = height;
		init();
	}
	
	private void init()
	{
		initView();
	}
	
	/**
	 * The row is 96% of width with 2% margins on each side, so it stays centred. Top and bottom
	 * margins are each 1% of height, so with height 2000 two rows sit 20 + 20 = 40 px apart.
	 */
	private void initView()
	{
		musicDiaryLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		musicDiaryLayoutParams.width = (int) (width * 0.96);
		musicDiaryLayoutParams.leftMargin = (int) (width * 0.02);
		musicDiaryLayoutParams.rightMargin = (int) (width * 0.02);
		musicDiaryLayoutParams.topMargin = (int) (height * 0.01);
		musicDiaryLayoutParams.bottomMargin = (int) (height * 0.01);
	}
	
	/**
	 * Inflates a row without attaching it to parent, since the list view adds it itself. Every
	 * child is looked up once into a new holder, and the holder is stored as the view tag, so
	 * recycled rows skip these lookups. Sizes are set only here, once per inflated view. The one
	 * exception is the image area height, which getView sets from each bitmap.
	 */
	private View initAdapterView(ViewGroup parent)
	{
		View convertView = layoutInflater.inflate(R.layout.row_waterfall_music_diary,
				parent, false);
		musicDiaryViewHolder = new MusicDiaryViewHolder();
		musicDiaryViewHolder.editMusicDiaryText = (TextView) convertView.findViewById(R.id.editMusicDiaryText);
		musicDiaryViewHolder.markedLrcView = (TextView) convertView.findViewById(R.id.markedLyricView);
		musicDiaryViewHolder.musicDiarySongNameView = (TextView) convertView
				.findViewById(R.id.musicDiarySongNameView);
		musicDiaryViewHolder.commentView = (TextView) convertView
				.findViewById(R.id.commentView);
		musicDiaryViewHolder.musicInformationView = (TextView) convertView
				.findViewById(R.id.musicInformationView);
		musicDiaryViewHolder.collectTimeBigView = (TextView) convertView
				.findViewById(R.id.collectTimeBigView);
		musicDiaryViewHolder.collectTimeLittleView = (TextView) convertView
				.findViewById(R.id.collectTimeLittleView);
		musicDiaryViewHolder.voiceOperateText = (TextView) convertView.findViewById(R.id.voiceOperateText);
		musicDiaryViewHolder.heardByOtherNumberView = (TextView) convertView
				.findViewById(R.id.heardByOtherNumberView);
		musicDiaryViewHolder.collectedByOtherNumberView = (TextView) convertView
				.findViewById(R.id.collectedByOtherNumberView);
		musicDiaryViewHolder.voicedBySongFriendNumberView = (TextView) convertView
				.findViewById(R.id.voicedBySongFriendNumberView);
		musicDiaryViewHolder.praisedByOtherNumberView = (TextView) convertView
				.findViewById(R.id.praisedByOtherNumberView);
		
		musicDiaryViewHolder.musicDiaryImageView = (ImageView) convertView
				.findViewById(R.id.musicImageView);
		musicDiaryViewHolder.hearVoiceOpenImage = (ImageView) convertView.findViewById(R.id.hearVoiceOpenImage);
		musicDiaryViewHolder.hearVoiceCloseImage = (ImageView) convertView.findViewById(R.id.hearVoiceCloseImage);
		musicDiaryViewHolder.playImage = (ImageView) convertView.findViewById(R.id.playImage);
		musicDiaryViewHolder.pauseImage = (ImageView) convertView.findViewById(R.id.pauseImage);
		musicDiaryViewHolder.loadingImage = (ImageView) convertView.findViewById(R.id.loadingImage);
		musicDiaryViewHolder.deleteImage = (ImageView) convertView.findViewById(R.id.deleteImage);
		musicDiaryViewHolder.editImage = (ImageView) convertView.findViewById(R.id.editImage);
		musicDiaryViewHolder.shareImage = (ImageView) convertView.findViewById(R.id.shareImage);
		musicDiaryViewHolder.openHearVoiceImage = (ImageView) convertView.findViewById(R.id.openHearVoiceImage);
		musicDiaryViewHolder.closeHearVoiceImage = (ImageView) convertView.findViewById(R.id.closeHearVoiceImage);
		musicDiaryViewHolder.otherCanSeeOpenImage = (ImageView) convertView.findViewById(R.id.otherCanSeeOpenImage);
		musicDiaryViewHolder.otherCanSeeCloseImage = (ImageView) convertView.findViewById(R.id.otherCanSeeCloseImage);
		musicDiaryViewHolder.downloadImage = (ImageView) convertView.findViewById(R.id.downloadImage);
		musicDiaryViewHolder.musicInformationImage = (ImageView) convertView.findViewById(R.id.musicInformationImage);
		musicDiaryViewHolder.heardBySongFriendImage = (ImageView) convertView.findViewById(R.id.heardByOtherImage);
		musicDiaryViewHolder.collectedBySongFriendImage = (ImageView) convertView.findViewById(R.id.collectedByOtherImage);
		
		musicDiaryViewHolder.musicDiaryLayout = (RelativeLayout) convertView
				.findViewById(R.id.musicDiaryLayout);
		musicDiaryViewHolder.musicDiaryInformationLayout = (RelativeLayout) convertView
				.findViewById(R.id.musicDiaryInformationLayout);
		musicDiaryViewHolder.userMusicDiaryInformationLayout = (RelativeLayout) convertView
				.findViewById(R.id.userMusicDiaryInformationLayout);
		musicDiaryViewHolder.collectTimeLayout = (RelativeLayout) convertView
				.findViewById(R.id.collectTimeLayout);
		musicDiaryViewHolder.musicInformationLayout = (RelativeLayout) convertView
				.findViewById(R.id.musicInformationLayout);
		musicDiaryViewHolder.musicDiaryFrameLayout = (RelativeLayout) convertView
				.findViewById(R.id.musicDiaryFrameLayout);
		musicDiaryViewHolder.musicDiaryImageLayout = (RelativeLayout) convertView
				.findViewById(R.id.musicDiaryImageLayout);
		musicDiaryViewHolder.hearVoiceLayout = (RelativeLayout) convertView.findViewById(R.id.hearVoiceLayout);
		musicDiaryViewHolder.editLayout = (RelativeLayout) convertView.findViewById(R.id.editLayout);
		musicDiaryViewHolder.shareLayout = (RelativeLayout) convertView.findViewById(R.id.shareLayout);
		musicDiaryViewHolder.deleteLayout = (RelativeLayout) convertView.findViewById(R.id.deleteLayout);
		musicDiaryViewHolder.songFriendCanSeeLayout = (RelativeLayout) convertView.findViewById(R.id.otherCanSeeLayout);
		musicDiaryViewHolder.downloadLayout = (RelativeLayout) convertView.findViewById(R.id.downloadLayout);
		musicDiaryViewHolder.playLayout = (RelativeLayout) convertView.findViewById(R.id.playLayout);
		musicDiaryViewHolder.commentLayout = (RelativeLayout) convertView.findViewById(R.id.commentLayout);
		musicDiaryViewHolder.musicDiaryOperateLayout = (LinearLayout) convertView.findViewById(R.id.musicDiaryOperateLayout);
		musicDiaryViewHolder.musicDiaryStateLayout = (LinearLayout) convertView.findViewById(R.id.musicDiaryStateLayout);
		
		musicDiaryViewHolder.shadowView = convertView.findViewById(R.id.shadowView);
		
		//set view size
		musicDiaryViewHolder.musicDiaryLayout.setLayoutParams(musicDiaryLayoutParams);
		
		musicDiaryViewHolder.userMusicDiaryInformationLayout.getLayoutParams().height = 
				(int) (height * 0.045 * 2.0425531914893615);
		((RelativeLayout.LayoutParams)musicDiaryViewHolder.collectTimeLayout.getLayoutParams()).leftMargin = (int) (width * 0.03);
		musicDiaryViewHolder.editLayout.getLayoutParams().width = (int) (width * 0.2 * 2.0425531914893615);

		musicDiaryViewHolder.editImage.getLayoutParams().width = 
				(int) (width * 0.036 * 2.0425531914893615);
		// The icon is kept square by copying the width just computed into the height.
		musicDiaryViewHolder.editImage.getLayoutParams().height = musicDiaryViewHolder.editImage.getLayoutParams().width;
		
		((RelativeLayout.LayoutParams)musicDiaryViewHolder.editMusicDiaryText.getLayoutParams()).leftMargin = (int) (width * 0.01);
		
		// This icon is sized from height, unlike most neighbours, so it stays square as 2.5% of
		// height whatever the width is.
		musicDiaryViewHolder.musicInformationImage.getLayoutParams().width = 
				(int) (height * 0.025);
		musicDiaryViewHolder.musicInformationImage.getLayoutParams().height = 
				musicDiaryViewHolder.musicInformationImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams)musicDiaryViewHolder.musicInformationView.getLayoutParams()).leftMargin = (int) (width * 0.015);
		
		// The image area spans the full row width, for example 960 px with width 1000. Its height
		// is set per diary in getView from the bitmap's ratio.
		musicDiaryViewHolder.musicDiaryImageLayout.getLayoutParams().width = musicDiaryLayoutParams.width;
		
		musicDiaryViewHolder.shadowView.getLayoutParams().height = (int) (width * 0.1 * 2.0425531914893615);
		
		//comment
		((RelativeLayout.LayoutParams)musicDiaryViewHolder.commentLayout.getLayoutParams()).leftMargin = (int) (width * 0.05);
		((RelativeLayout.LayoutParams)musicDiaryViewHolder.commentLayout.getLayoutParams()).rightMargin = (int) (width * 0.05);
		((RelativeLayout.LayoutParams)musicDiaryViewHolder.commentLayout.getLayoutParams()).topMargin = (int) (height * 0.012);
		((RelativeLayout.LayoutParams)musicDiaryViewHolder.commentLayout.getLayoutParams()).bottomMargin = 
				(int) (((RelativeLayout.LayoutParams)musicDiaryViewHolder.commentLayout.getLayoutParams()).topMargin * 1.5);

		// The download icon is not square: 6% by 5.4% of width, so 60 by 54 px with width 1000.
		musicDiaryViewHolder.downloadImage.getLayoutParams().width = (int) (0.06 * width);
		musicDiaryViewHolder.downloadImage.getLayoutParams().height = (int) (0.054 * width);

		// The open and closed hear-voice images take the same width and left margin, so switching
		// between them in getView does not move the row's contents.
		musicDiaryViewHolder.hearVoiceOpenImage.getLayoutParams().width = 
				 (int) (width * 0.1);
		((RelativeLayout.LayoutParams)musicDiaryViewHolder.hearVoiceOpenImage.getLayoutParams()).leftMargin = (int) (width * 0.01);
		musicDiaryViewHolder.hearVoiceCloseImage.getLayoutParams().width = 
				musicDiaryViewHolder.hearVoiceOpenImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams)musicDiaryViewHolder.hearVoiceCloseImage.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)musicDiaryViewHolder.hearVoiceOpenImage.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams) musicDiaryViewHolder.musicDiarySongNameView
				.getLayoutParams()).leftMargin = (int)(width * 0.015 * 2.0425531914893615);
		((RelativeLayout.LayoutParams) musicDiaryViewHolder.musicDiarySongNameView
				.getLayoutParams()).topMargin = (int)(width * 0.015 * 2.0425531914893615);
		((RelativeLayout.LayoutParams) musicDiaryViewHolder.markedLrcView
				.getLayoutParams()).leftMargin = (int)(width * 0.05 * 2.0425531914893615);
		((RelativeLayout.LayoutParams) musicDiaryViewHolder.markedLrcView
				.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) musicDiaryViewHolder.markedLrcView
				.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams) musicDiaryViewHolder.markedLrcView
				.getLayoutParams()).bottomMargin = (int)(width * 0.015 * 2.0425531914893615);
		
		
		((RelativeLayout.LayoutParams) musicDiaryViewHolder.playLayout.getLayoutParams()).rightMargin = 
				(int)(width * 0.02 * 2.0425531914893615);
		((RelativeLayout.LayoutParams) musicDiaryViewHolder.playLayout.getLayoutParams()).bottomMargin = 
				((RelativeLayout.LayoutParams) musicDiaryViewHolder.playLayout.getLayoutParams()).rightMargin;
		// The play, pause and loading icons share one square size of 12% of width, 120 px with
		// width 1000. getView can then swap which one is visible without shifting the play area.
		musicDiaryViewHolder.playImage.getLayoutParams().width = 
				(int) (width * 0.12);
		musicDiaryViewHolder.playImage.getLayoutParams().height = musicDiaryViewHolder.playImage.getLayoutParams().width;
		
		musicDiaryViewHolder.pauseImage.getLayoutParams().width = 
				musicDiaryViewHolder.playImage.getLayoutParams().width;
		musicDiaryViewHolder.pauseImage.getLayoutParams().height = musicDiaryViewHolder.playImage.getLayoutParams().width;
		
		musicDiaryViewHolder.loadingImage.getLayoutParams().width = 
				musicDiaryViewHolder.playImage.getLayoutParams().width;
		musicDiaryViewHolder.loadingImage.getLayoutParams().height = musicDiaryViewHolder.playImage.getLayoutParams().width;
		
		
		// The share icon is a square of 6% of width.
		musicDiaryViewHolder.shareImage.getLayoutParams().width = 
				(int) (width * 0.06);
		musicDiaryViewHolder.shareImage.getLayoutParams().height = musicDiaryViewHolder.shareImage.getLayoutParams().width;
		// The open and closed visibility icons share one square size, so the toggle in getView
		// swaps them in place.
		musicDiaryViewHolder.otherCanSeeOpenImage.getLayoutParams().width = 
				(int) (width * 0.1);
		musicDiaryViewHolder.otherCanSeeOpenImage.getLayoutParams().height = musicDiaryViewHolder.otherCanSeeOpenImage.getLayoutParams().width;
		musicDiaryViewHolder.otherCanSeeCloseImage.getLayoutParams().width = 
				musicDiaryViewHolder.otherCanSeeOpenImage.getLayoutParams().width;
		musicDiaryViewHolder.otherCanSeeCloseImage.getLayoutParams().height = musicDiaryViewHolder.otherCanSeeOpenImage.getLayoutParams().width;
		// The state bar's height comes from the screen height, 7.2% of it, regardless of how tall
		// the image above is.
		musicDiaryViewHolder.musicDiaryStateLayout.getLayoutParams().height = 
				(int) (height * 0.072);
		// The heard and collected icons are squares of 3% of height and share the same right
		// margin of 2% of width, so they line up in the state bar.
		musicDiaryViewHolder.heardBySongFriendImage.getLayoutParams().width = (int) (height * 0.03);
		musicDiaryViewHolder.heardBySongFriendImage.getLayoutParams().height = 
				musicDiaryViewHolder.heardBySongFriendImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams)musicDiaryViewHolder.heardBySongFriendImage.getLayoutParams()).rightMargin = 
				(int) (width * 0.02);
		musicDiaryViewHolder.collectedBySongFriendImage.getLayoutParams().width = 
				musicDiaryViewHolder.heardBySongFriendImage.getLayoutParams().width;
		musicDiaryViewHolder.collectedBySongFriendImage.getLayoutParams().height = 
				musicDiaryViewHolder.heardBySongFriendImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams)musicDiaryViewHolder.collectedBySongFriendImage.getLayoutParams()).rightMargin = 
				((RelativeLayout.LayoutParams)musicDiaryViewHolder.heardBySongFriendImage.getLayoutParams()).rightMargin;
		
		((RelativeLayout.LayoutParams) musicDiaryViewHolder.markedLrcView
				.getLayoutParams()).bottomMargin = (int)(musicDiaryViewHolder.musicDiaryImageLayout.getLayoutParams ().height * 0.015);
		// setTextSize(float) reads its value as scaled pixels, so text follows the user's font
		// scale rather than width or height.
		musicDiaryViewHolder.musicInformationView.setTextSize(14.0F);
		musicDiaryViewHolder.collectTimeBigView.setTextSize(13.0F);
		musicDiaryViewHolder.collectTimeLittleView.setTextSize(12.0F);
		musicDiaryViewHolder.commentView.setTextSize(18.0F);
		musicDiaryViewHolder.heardByOtherNumberView.setTextSize(12.0F);
		musicDiaryViewHolder.praisedByOtherNumberView.setTextSize(12.0F);
		musicDiaryViewHolder.collectedByOtherNumberView.setTextSize(12.0F);
		musicDiaryViewHolder.voicedBySongFriendNumberView.setTextSize(12.0F);
		musicDiaryViewHolder.musicDiarySongNameView.setTextSize((float)18.382978);
		musicDiaryViewHolder.markedLrcView.setTextSize((float)15.319149);
		
		// The holder stored here is what getView reads back from any recycled row.
		convertView.setTag(musicDiaryViewHolder);
		return convertView;
	}
	
	/**
	 * convertView is reused when one is given, so it may still show the last diary bound to it.
	 * Each piece of state that varies by diary therefore has to be set on every branch below, or
	 * the earlier diary's state stays on the row.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = initAdapterView(parent);
		}
		// The tag is always a MusicDiaryViewHolder, because initAdapterView is the only place rows
		// are inflated and it sets the tag.
		musicDiaryViewHolder = (MusicDiaryViewHolder) convertView.getTag();
		//绑定view
		
		MusicDiary musicDiary = getItem(position);
		
		// isRelease decides the whole layout of the row. Release diaries show the release image
		// and the comment. Others show the artist logo, the song name, the marked lyric and the
		// edit button.
		boolean isRelease = musicDiary.isRelease();
		// The create time is split on single spaces. Its first two parts fill the big and small
		// time views, but only when there are at least two parts; otherwise those views keep
		// whatever text the row already had.
		String musicDiaryCreateTime[] = musicDiary.getCreateTime().split(" ");
		
		// A non-null result means the image is already stored locally. It is shown at once and no
		// request is made.
		Bitmap musicImageBitmap = ImageFunction.getMusicDiaryImageFromLocal(musicDiary);

		// With no local bitmap, the default image is shown now and one download is started.
		// gettingPhoto stops each rebind from requesting the same image again. It is cleared once
		// a local bitmap is found. While the list scrolls no download starts; the rebind after
		// scrolling stops starts it.
		if (musicImageBitmap == null)
		{
			// The default bitmap fills the row now. The row gets the real image on a later bind,
			// after the download has saved it locally.
			musicImageBitmap = ImageFunction.getDefaultMusicImage();
			// getPhotoFromServer
			if (!musicDiary.gettingPhoto && !scrolling)
			{
				if(isRelease)//if image is release image
				{
					// Release images download from the release URL to a local release path under a
					// cache name. An empty URL starts nothing and leaves gettingPhoto false.
					String musicDairyReleaseImageUrl = musicDiary.getMusicDiaryReleaseImageUrl();
					if(CommonFunction.notEmpty(musicDairyReleaseImageUrl))
					{
						musicDiary.gettingPhoto = true;
						ImageFunction.getWebImage(musicDairyReleaseImageUrl,
								musicDiary.getLocalMusicDiaryReleaseImageUrl(), 
								musicDiary.getMusicDiaryReleaseImageCacheName(), 4);
					}
				}
				else
				{
					String imagePath = musicDiary.getArtistLogo();
					if(CommonFunction.notEmpty(imagePath))
					{
						// A logo URL not ending in "400-400" is rewritten by getHighLogoUrl and
						// stored back on baseSong. Later binds therefore see the rewritten URL and
						// skip this step.
						if(!imagePath.endsWith("400-400"))
						{
							imagePath = ImageFunction.getHighLogoUrl(imagePath);
							musicDiary.baseSong.setArtistLogo(imagePath);
						}
						
					}
					// This is checked again after the rewrite, so the download uses whatever
					// getHighLogoUrl returned and is skipped if that is empty.
					if(CommonFunction.notEmpty(imagePath))
					{
						musicDiary.gettingPhoto = true;
						ImageFunction.getWebImage(imagePath,
								musicDiary.getLocalMusicDiaryImageUrl(), 
								musicDiary.getMusicDiaryImageCacheName(), 4);
					}
				}
				
			}
		} else
		{
			// Reaching here means the image is local. Clearing the flag lets a later bind request
			// the image again if the local copy is gone.
			musicDiary.gettingPhoto = false;
		}
		
		// The image area height is its width times getBitmapLengthWidthRatio of the shown bitmap.
		// With width 1000 and a ratio of 1.5, that is 960 × 1.5 = 1440 px. The default image is
		// measured too, so a row can change height when the downloaded image replaces it.
		musicDiaryViewHolder.musicDiaryImageLayout.getLayoutParams().height = (int) (musicDiaryViewHolder.musicDiaryImageLayout.getLayoutParams().width
				* CommonFunction.getBitmapLengthWidthRatio(musicImageBitmap));

		musicDiaryViewHolder.musicDiaryImageView.setImageBitmap(musicImageBitmap);

		if (musicDiaryCreateTime.length >= 2)
		{
			musicDiaryViewHolder.collectTimeBigView.setText(musicDiaryCreateTime[0]);
			musicDiaryViewHolder.collectTimeLittleView.setText(musicDiaryCreateTime[1]);
			// Fake bold thickens the drawn text through the paint without needing a bold font.
			musicDiaryViewHolder.collectTimeBigView.getPaint().setFakeBoldText(true);
		}
		
		// The row is first reset to the idle play icon, so a recycled row from the playing diary
		// does not keep a pause or loading icon.
		musicDiaryViewHolder.playImage.setVisibility(View.VISIBLE);
		musicDiaryViewHolder.pauseImage.setVisibility(View.GONE);
		musicDiaryViewHolder.loadingImage.setVisibility(View.GONE);
        
        boolean isLoading = false;
        AnimationDrawable animationDrawable = null;
        // The row is current only when the list types match and the player's diary is this same
        // object. The comparison uses == and not equals, so an equal but separate diary does not
        // count.
        if(Constant.currentMusicType == songType && MusicFunction.getPlayingMusicDiary() == musicDiary)
        {
        	if(MusicFunction.isPlaying())
        	{
            	musicDiaryViewHolder.pauseImage.setVisibility(View.VISIBLE);
            	musicDiaryViewHolder.playImage.setVisibility(View.GONE);
        	}
        	else if(!MusicFunction.prepareSuccess())//loading
        	{
        		// Not playing and not yet prepared is treated as loading.
        		isLoading = true;
        		// loadingImage was set GONE a few steps above, so this branch runs on every bind
        		// of the loading row. Each time, it restarts the frame animation from
        		// R.anim.loading.
        		if(musicDiaryViewHolder.loadingImage.getVisibility() ==View.GONE)
        		{
	        		musicDiaryViewHolder.playImage.setVisibility(View.GONE);
	        		musicDiaryViewHolder.loadingImage.setVisibility(View.VISIBLE);
	        		musicDiaryViewHolder.loadingImage.setImageResource(R.anim.loading);
	    			animationDrawable = (AnimationDrawable) musicDiaryViewHolder.loadingImage.getDrawable();
	    			animationDrawable.start();
        		}
        	}
        }

		// Rows that are not loading always end with the loading image hidden.
		if(!isLoading)//loading image
		{
			musicDiaryViewHolder.loadingImage.setVisibility(View.GONE);
			if(animationDrawable != null)
			{
				animationDrawable.stop();
			}
		}
		
		
		// For example, song "A" and singer "B" show as "(A/B)".
		musicDiaryViewHolder.musicInformationView
				.setText("("
						+ musicDiary.getSongName()
						+ "/"
						+ musicDiary.getSingerName()
						+ ")");

		// Each count becomes text by concatenation with an empty string, so a count of 0 shows as
		// "0".
		musicDiaryViewHolder.heardByOtherNumberView.setText(musicDiary.getHeardCount() + "");
		musicDiaryViewHolder.praisedByOtherNumberView.setText(musicDiary.getHeardCount() + "");
		musicDiaryViewHolder.collectedByOtherNumberView.setText(musicDiary.getCollectedCount() + "");
		musicDiaryViewHolder.voicedBySongFriendNumberView.setText(musicDiary.getVoicedCount() + "");

		// Only the value 1 counts as open. Any other value shows the closed image and the
		// hear-voice label.
		if(musicDiary.getHeardVoice() == 1)//open hear voice
    	{
			musicDiaryViewHolder.hearVoiceOpenImage.setVisibility(View.VISIBLE);
			musicDiaryViewHolder.hearVoiceCloseImage.setVisibility(View.GONE);
    		musicDiaryViewHolder.openHearVoiceImage.setVisibility(View.INVISIBLE);
    		musicDiaryViewHolder.closeHearVoiceImage.setVisibility(View.VISIBLE);
    		musicDiaryViewHolder.voiceOperateText.setText(R.string.stop_hear_voice);
    	}
    	else
    	{
    		musicDiaryViewHolder.hearVoiceOpenImage.setVisibility(View.GONE);
			musicDiaryViewHolder.hearVoiceCloseImage.setVisibility(View.VISIBLE);
    		musicDiaryViewHolder.openHearVoiceImage.setVisibility(View.VISIBLE);
    		musicDiaryViewHolder.closeHearVoiceImage.setVisibility(View.INVISIBLE);
    		musicDiaryViewHolder.voiceOperateText.setText(R.string.hear_voice);
    	}
		
		// Only the value 1 counts as visible to others, and only then is the state bar with the
		// counts shown. Any other value hides it.
		if(musicDiary.getCheckPermission() == 1)//other can see
    	{
    		musicDiaryViewHolder.otherCanSeeCloseImage.setVisibility(View.GONE);
    		musicDiaryViewHolder.otherCanSeeOpenImage.setVisibility(View.VISIBLE);
    		musicDiaryViewHolder.musicDiaryStateLayout.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		musicDiaryViewHolder.otherCanSeeOpenImage.setVisibility(View.GONE);
    		musicDiaryViewHolder.otherCanSeeCloseImage.setVisibility(View.VISIBLE);
    		musicDiaryViewHolder.musicDiaryStateLayout.setVisibility(View.GONE);
    	}
		// Diaries already downloaded hide the download button. For the rest, the listener depends
		// on whether a download is already under way. The listener reads getItem(position) at
		// click time, not the diary bound here.
		if(musicDiary.baseSong.isDownloaded())
		{
			musicDiaryViewHolder.downloadLayout.setVisibility(View.GONE);
		}
		else
		{
			musicDiaryViewHolder.downloadLayout.setVisibility(View.VISIBLE);
			
			if(musicDiary.baseSong.isDownloading())
			{
				// While a download runs, a tap only shows a toast with the song name and starts
				// nothing new.
				musicDiaryViewHolder.downloadLayout.setOnClickListener(new View.OnClickListener()
				{					
					@Override
					public void onClick(View v)
					{
						CommonFunction.showToast(getItem(position).baseSong.getSongName() + "正在下载", "MusicDiaryAdapter");
					}
				});
			}
			else
			{
				musicDiaryViewHolder.downloadLayout.setOnClickListener(new View.OnClickListener()
				{					
					@Override
					public void onClick(View v)
					{	
						// A tap shows a toast with the song name and hands baseSong to
						// CommonFunction.downloadMusic.
						CommonFunction.showToast(getItem(position).baseSong.getSongName() + "已加入下载队列", "MusicDiaryAdapter");
						CommonFunction.downloadMusic(getItem(position).baseSong);
					}
				});
			}
		}
		
		musicDiaryViewHolder.downloadLayout.setVisibility(View.GONE);
		// Release rows hide the song name, lyric, shadow and edit button. The comment area shows
		// only when the comment is not empty, so an empty or null comment hides it.
		if(isRelease)
		{
			musicDiaryViewHolder.musicDiarySongNameView.setVisibility(View.GONE);
			musicDiaryViewHolder.markedLrcView.setVisibility(View.GONE);
			musicDiaryViewHolder.shadowView.setVisibility(View.GONE);
			musicDiaryViewHolder.editLayout.setVisibility(View.GONE);
			String comment = musicDiary.getComment();
			if(CommonFunction.notEmpty(comment))
			{
				musicDiaryViewHolder.commentLayout.setVisibility(View.VISIBLE);
				musicDiaryViewHolder.commentView.setText(comment);
				
			}
			else
			{
				musicDiaryViewHolder.commentLayout.setVisibility(View.GONE);
			}
		}
		else
		{
			// Non-release rows show the marked lyric cut to two lines, and never the comment.
			musicDiaryViewHolder.musicDiarySongNameView.setVisibility(View.VISIBLE);
			musicDiaryViewHolder.commentLayout.setVisibility(View.GONE);
			musicDiaryViewHolder.markedLrcView.setVisibility(View.VISIBLE);
			musicDiaryViewHolder.shadowView.setVisibility(View.VISIBLE);
			musicDiaryViewHolder.editLayout.setVisibility(View.VISIBLE);
			musicDiaryViewHolder.markedLrcView.setText(musicDiary.getMarkedLrc());
			musicDiaryViewHolder.markedLrcView.setMaxLines(2);
			
			if(CommonFunction.notEmpty(musicDiary.getSongName()))
			{
				// A non-empty name is wrapped as 《name》. An empty one clears the text, so a
				// recycled row does not keep the last name.
				musicDiaryViewHolder.musicDiarySongNameView.setText("《" + musicDiary.getSongName() + "》");
			}
			else
			{
				musicDiaryViewHolder.musicDiarySongNameView.setText("");
			}
			
			// The diary reaches the edit screen only through the static Constant.EditMusicDiary,
			// which is set before the activity starts.
			musicDiaryViewHolder.editLayout.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					Constant.EditMusicDiary = getItem(position);
					getContext().startActivity(new Intent(getContext(), EditMusicDiaryActivity.class));
				}
			});
		}
		
		// The tap flips the flag between 1 and 0, and any value other than 1 becomes 1. It saves
		// the change through updateCheckPermission, then rebinds every row so the icons and the
		// state bar follow the new value.
		musicDiaryViewHolder.songFriendCanSeeLayout.setOnClickListener(new View.OnClickListener()
        {
                @Override
                public void onClick(View v)
                {
                        MusicDiary musicDiary = getItem(position);
                        if(musicDiary.getCheckPermission() == 1)
                        {
                                musicDiary.setCheckPermission(0);
                                MusicDiary.updateCheckPermission(musicDiary);
                                CommonFunction.showToast(musicDiary.getSongName() + "歌友不可见", "MusicDairyActivity");
                        }
                        else
                        {
                                musicDiary.setCheckPermission(1);
                                MusicDiary.updateCheckPermission(musicDiary);
                                CommonFunction.showToast(musicDiary.getSongName() + "歌友可见", "MusicDairyActivity");
                        }
                        MusicDiaryAdapter.this.notifyDataSetChanged();
                }
        });

   
   		// deleteChoose runs before the rebind, so the refreshed rows reflect whatever the deletion
   		// changed.
   		musicDiaryViewHolder.deleteLayout.setOnClickListener(new View.OnClickListener()
        {
                @Override
                public void onClick(View v)
                {	
                        deleteChoose(position);
                        MusicDiaryAdapter.this.notifyDataSetChanged();
                        CommonFunction.showToast(MusicDiaryAdapter.this.getItem(position).getSongName() + "被删除", "MusicDairyActivity");
                }
        });       
   
   		// The dialog is built from the static MainActivity and MusicDiaryFragment instances
   		// together with the diary at this position.
   		musicDiaryViewHolder.shareLayout.setOnClickListener(new View.OnClickListener()
        {
                @Override
                public void onClick(View arg0)
                {
                		new ShareDialog(MainActivity.getInstance(), MusicDiaryFragment.getInstance(), getItem(position)).show();
                }
        });
		
		
		// A tap on the image opens the detail screen through chooseItem.
		musicDiaryViewHolder.musicDiaryImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				chooseItem(position);
			}
		});
		
		// One tap either toggles pause and resume on the current diary or starts this diary from
		// the beginning. Afterwards every row is rebound so only the playing row shows pause or
		// loading.
		musicDiaryViewHolder.playLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{	
				boolean isThisSongPlaying = false;
				if(songType == MusicType.SearchMusicDiary)
				{
					// For search lists, the playing list becomes a shallow copy of the search
					// list. Later changes to the search list's order or size do not alter it,
					// though the diary objects stay shared.
					Constant.playingSearchMusicDiaryList = (ArrayList<MusicDiary>) Constant.searchMusicDiaryList.clone();
				}
				// This counts as the current song only if the player is playing or paused on a
				// prepared song, the list type matches and the playing diary is this exact object.
				if(Constant.currentMusicType == songType && 
						(MusicFunction.isPlaying() || (MusicFunction.isPause() && MusicFunction.prepareSuccess())) &&
						MusicFunction.getPlayingMusicDiary() != null &&
						getItem(position) == MusicFunction.getPlayingMusicDiary())
				{
					isThisSongPlaying = true;
				}
				// The list type and index are set before any player call, so this list becomes
				// current for the row checks made on the next bind.
				Constant.currentMusicType = songType;
				MusicFunction.setPlaingMusicIndex(position);
				
				if(isThisSongPlaying)
				{
					// A playing song is paused. A paused and prepared song is started again.
					// Otherwise nothing happens.
					if(MusicFunction.isPlaying())
					{
						MusicFunction.pause();
					}
					else
					{
						if(MusicFunction.isPause() && MusicFunction.prepareSuccess())
						{
							MusicFunction.start();
						}
					}
				}
				else
				{
					// Any other case, such as another diary, another list or an unprepared player,
					// starts playback afresh.
					MusicFunction.play();
				}
				
				MusicDiaryAdapter.this.notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/**
	 * Opens the diary at position in the detail screen, as a tap on its image does.
	 */
	public void chooseItem(int position)
	{
		// The diary reaches the detail screen only through the static Constant.DetailMusicDiary.
		// The list type and position go as intent extras under "SongType" and "position".
		Constant.DetailMusicDiary = getItem(position);
		Intent intent = new Intent(getContext(),
				MusicDiaryDetailActivity.class);
		intent.putExtra("SongType", songType);
		intent.putExtra("position", position);
		getContext().startActivity(intent);
	}

	/**
	 * Only stores the flag, and no row is rebound here. Rows still showing the default image start
	 * their download only on a later getView with the flag false.
	 */
	public void setScrolling(boolean scrolling)
	{
		this.scrolling = scrolling;
	}

	/**
	 * Deletes the diary at choosePosition. It first pauses the player if that position is the
	 * playing index in this list type, so the deleted song does not keep playing.
	 */
	public void deleteChoose(int choosePosition)
	{	
		//stop song/点击删除歌曲时不播放歌曲
		if(Constant.playingMusicIndex == choosePosition && this.songType == Constant.currentMusicType)
		{
			MusicFunction.pause();
		}
		MusicDiary musicDiary = getItem(choosePosition);
		// An id of 0 skips the server call, and only the local delete below runs.
		if(musicDiary.getMusicDiaryId() != 0)
		{
			musicDiary.deleteMusicDiaryFromServer();
		}
		musicDiary.deleteMusicDiary();
	}
}
