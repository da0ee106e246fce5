/*
 * Completes publishing of a music diary whose data lives in the shared Constant.EditMusicDiary and
 * whose picture was cached earlier under "CombineBitmap". The user writes a comment, shows or
 * hides the singer name, picks language, genre and year tags, and toggles WeChat, Sina and QZone
 * sharing. Pressing release saves and uploads the picture. uploadFileSuccess then copies every
 * choice into EditMusicDiary and calls releaseMusicDiary. Results arrive through the static notify
 * methods and the ThirdPlatformInterface callbacks, all of which post message codes to one
 * handler. On success the chosen platforms are queued and shared one after another; an empty queue
 * closes EditMusicDiaryActivity and this screen.
 */
package com.prividor.MusicClient.Control.MusicDiary.Release;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.prividor.MusicClient.Control.MusicDiary.Edit.EditMusicDiaryActivity;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.Adpater.SongTag.SongTypeTag;
import com.prividor.MusicClient.Tool.Adpater.SongTag.SongTypeTagAdpater;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorPlatformActionListener;
import com.prividor.MusicClient.Tool.Data.ThirdPlatform;
import com.prividor.MusicClient.Tool.Global.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.FileFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.ImageFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.ThirdPlatformFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.ThirdPlatformInterface;
import com.prividor.MusicClient.Tool.PriviDorInterface.UploadFileInterface;
import com.prividor.MusicClient.Tool.UserThirdPlatformInformation;

import java.util.ArrayList;

/**
 * 音乐日记发布界面
 */
public class ReleaseMusicDiaryActivity extends PriviDorAdvanceActivity implements ThirdPlatformInterface,UploadFileInterface{
	
	/**
	 * 发布图片
	 */
	private Bitmap releaseMusicDiaryImage;
	
	
	/**
	 * 是否分享到微信
	 */
	private boolean shareWechat;
	
	
	/**
	 * 是否分享到新浪
	 */
	private boolean shareSina;
	
	/**
	 * 是否分享到QZone
	 */
	private boolean shareQzone;
	
	/**
	 * 音乐日记发布图片
	 */
	private ImageView releaseMusicDiaryImageView;
	
	/**
	 * 评论
	 */
	private EditText commentEditText;
	
	
	/**
	 * 标题
	 */
	private TextView titleView;
	
	/**
	 * 发布文本
	 */
	private TextView releaseText;
	
	/**
	 * 标题布局
	 */
	private RelativeLayout titleLayout;
	
	/**
	 * 返回键布局
	 */
	private RelativeLayout backLayout;
	
	/**
	 * 发布键布局
	 */
	private RelativeLayout releaseLayout;
	
	/**
	 * 说点什么输入框布局
	 */
	private RelativeLayout sayMoreLayout;
	
	/**
	 * 发布信息布局
	 */
	private LinearLayout releaseInformationLayout;
	
	/**
	 * 歌手布局
	 */
	private RelativeLayout singerLayout;
	
	/**
	 * 标签布局
	 */
	private RelativeLayout tagLayout;
	
	/**
	 * 标签操作布局
	 */
	private RelativeLayout tagOperateLayout;
	
	/**
	 * 继续添加标签布局
	 */
	private RelativeLayout continueAddTagLayout;
	
	/**
	 * 标签种类布局
	 */
	private LinearLayout tagCategoryLayout;
	
	/**
	 * 分享布局
	 */
	private RelativeLayout shareLayout;
	
	
	/**
	 * 继续添加列表
	 */
	private ListView continueAddTagListView;
	
	
	/**
	 * 最后下面的空白填充物
	 */
	private View paddingView;
	
	
	/**
	 * 返回键图片
	 */
	private ImageView backImage;
	
	/**
	 * 显示歌手的图片
	 */
	private ImageView showSingerTagImage;
	
	/**
	 * 标签图片
	 */
	private ImageView tagImage;
	
	
	
	/**
	 * 关闭歌手图片
	 */
	private ImageView closeSingerTagImage;
	
	/**
	 * 分享图片
	 */
	private ImageView shareImage;
	
	/**
	 * 选择的发布平台的个数
	 */
	private int chooseSharePlatformNumber;
	
	/**
	 * 微信图片
	 */
	private ImageView wechatImage;
	
	/**
	 * 新浪图片
	 */
	private ImageView sinaImage;
	
	/**
	 * QZone图片
	 */
	private ImageView qzoneImage;
	
	/**
	 * 显示"歌手名"的文本
	 */
	private TextView showSingerTagText;
	
	/**
	 * 右边有个歌手的标签
	 */
	private TextView singerTagView;
	
	/**
	 * 继续添加标签
	 */
	private TextView continueAddTagText;
	
	
	
	/**
	 * 歌曲语种标签
	 */
	private TextView songLanguageText;
	
	/**
	 * 歌曲风格标签
	 */
	private TextView songGenreText;
	
	/**
	 * 歌曲年代标签
	 */
	private TextView songYearText;
	
	/**
	 * 歌曲语种标签布局
	 */
	private RelativeLayout songLanguageTagLayout;
	
	
	/**
	 * 歌曲风格标签布局
	 */
	private RelativeLayout songGenreTagLayout;
	
	
	/**
	 * 歌曲年代标签布局
	 */
	private RelativeLayout songYearTagLayout;
	

	/**
	 * 是否显示歌手
	 */
	private boolean showSingerTag;
	
	/**
	 * 是否继续添加标签
	 */
	private boolean continueAddTag;
	
	/**
	 * 分享平台在发布的时候
	 */
	private StringBuilder sharePlatformWhenReleaseBuilder;
	
	/**
	 * 歌曲语种标签序号
	 */
	private final int songLanguageTag = 0;
	
	/**
	 * 歌曲风格标签序号
	 */
	private final int songGenreTag = 1;
	
	/**
	 * 歌曲年代标签序号
	 */
	private final int songYearTag = 2;
	
	/**
	 * 目前选择的标签类型(歌曲语种,歌曲风格,歌曲年代)
	 */
	private int chooseTypeTag;
	
	/**
	 * songLanguageTag,songGenreTag,songYearTag的RelativeLayout的数组
	 */
	private RelativeLayout songTypeTagLayout[];
	
	/**
	 * songLanguageTag,songGenreTag,songYearTag的TextView的数组
	 */
	private TextView songTypeTagTextGroup[];
	
	
	/**
	 * 歌曲语种标签Adpater
	 */
	private SongTypeTagAdpater songLanguageTagAdpater;
	
	/**
	 * 歌曲风格标签Adpater
	 */
	private SongTypeTagAdpater songGenreTagAdpater;
	
	/**
	 * 歌曲年代标签Adpater
	 */
	private SongTypeTagAdpater songYearTagAdpater;
	
	/**
	 * 歌曲语种标签列表
	 */
	private ArrayList<SongTypeTag> songLanguageTagList;
	
	/**
	 * 歌曲风格语种标签列表
	 */
	private ArrayList<SongTypeTag> songGenreTagList;
	
	/**
	 * 歌曲年代标签列表
	 */
	private ArrayList<SongTypeTag> songYearTagList;
	
	/**
	 * 歌曲标签列表的最大长度
	 */
	private int songTypeListLength;
	
	/**
	 * 要去分享的平台的ID
	 */
	private int platformId;
	
	/**
	 * 第三方平台信息回调
	 */
	private PriviDorPlatformActionListener platformActionListener;
	
	/**
	 * 进行分享的平台
	 */
	private Platform sharePlatform;
	
	
	/**
	 * 分享平台的列表 
	 */
	private ArrayList<Integer> platformIdList;
	
	
	/**
	 * Handler
	 */
	private PriviDorHandler handler;
	
	
	
	/**
	 * 发布图片的宽高比
	 */
	private float imageScale;
	
	
	
	/**
	 * 自身的单例
	 */
	private static ReleaseMusicDiaryActivity instance;
	
	
	/**
	 * 发布音乐日记成功
	 */
	private final int releaseMusicDiarySuccess = 0;
	
	/**
	 * 发布音乐日记失败
	 */
	private final int releaseMusicDiaryFail = 1;
	
	/**
	 * 授权成功
	 */
	private final int authorizeSuccess = 2;
	
	/**
	 * 授权失败
	 */
	private final int authorizeFail = 3;
	
	/**
	 * 取消发送
	 */
	private final int cancelAction = 4;
	
	/**
	 * 分享音乐日记成功
	 */
	private final int shareSuccess = 5;
	
	/**
	 * 分享音乐日记失败
	 */
	private final int shareFail = 6;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without a diary to publish there is nothing to show, so the activity closes before
		// setContentView; init is skipped and every view field stays null.
		if(Constant.EditMusicDiary == null){
			finish();
		}else{
			setContentView(R.layout.activity_release_music_diary);
			
			commentEditText = (EditText)findViewById(R.id.commentEditText);
			
			titleView = (TextView)findViewById(R.id.titleView);
			releaseText = (TextView)findViewById(R.id.releaseText);
			showSingerTagText = (TextView)findViewById(R.id.showSingerTagText);
			singerTagView = (TextView)findViewById(R.id.singerTagView);
			continueAddTagText = (TextView)findViewById(R.id.continueAddTagText);
			
			songLanguageText = (TextView)findViewById(R.id.songLanguageText);
			songGenreText = (TextView)findViewById(R.id.songGenreText);
			songYearText = (TextView)findViewById(R.id.songYearText);
			
			backImage = (ImageView)findViewById(R.id.backImage);
			releaseMusicDiaryImageView = (ImageView)findViewById(R.id.releaseImageView);
			showSingerTagImage = (ImageView)findViewById(R.id.showSingerTagImage);
			tagImage = (ImageView)findViewById(R.id.tagImage);
			
			closeSingerTagImage = (ImageView)findViewById(R.id.closeSingerTagImage);
			
			shareImage = (ImageView)findViewById(R.id.shareImage);
			sinaImage = (ImageView)findViewById(R.id.sinaImage);
			qzoneImage = (ImageView)findViewById(R.id.qzoneImage);
			wechatImage = (ImageView)findViewById(R.id.wechatImage);
			
			titleLayout = (RelativeLayout)findViewById(R.id.titleLayout);
			backLayout = (RelativeLayout)findViewById(R.id.backLayout);
			releaseLayout = (RelativeLayout)findViewById(R.id.releaseLayout);
			sayMoreLayout = (RelativeLayout)findViewById(R.id.sayMoreLayout);
			singerLayout = (RelativeLayout)findViewById(R.id.singerLayout);
			tagLayout = (RelativeLayout)findViewById(R.id.tagLayout);
			tagOperateLayout = (RelativeLayout)findViewById(R.id.tagOperateLayout);
			continueAddTagLayout = (RelativeLayout)findViewById(R.id.continueAddTagLayout);
			
			songLanguageTagLayout = (RelativeLayout)findViewById(R.id.songLanguageTagLayout);
			songGenreTagLayout = (RelativeLayout)findViewById(R.id.songGenreTagLayout);
			songYearTagLayout = (RelativeLayout)findViewById(R.id.songYearTagLayout);
			
			shareLayout = (RelativeLayout)findViewById(R.id.shareLayout);
			
			releaseInformationLayout = (LinearLayout)findViewById(R.id.releaseInformationLayout);
			tagCategoryLayout = (LinearLayout)findViewById(R.id.tagCategoryLayout);
			
			continueAddTagListView = (ListView)findViewById(R.id.continueAddTagListView);
			
			paddingView = (View)findViewById(R.id.paddingView);
			
			// init must run after every findViewById above, because initView sizes each of these
			// views and would fail on a null reference.
			init();
		}
		
	}
	
	private void init(){
		initView();
		initData();
	}
	
	private void initView(){
		// Every size is a fraction of the inherited screen width or height. For example, with
		// 1080x1920 the title bar is 153 px high, the back area 151 px wide and the back icon 64
		// px square.
		titleLayout.getLayoutParams().width = width;
		titleLayout.getLayoutParams().height = (int)(height*0.08);
		
		backLayout.getLayoutParams().width = (int)(width*0.14);
		backImage.getLayoutParams().width = (int)(width*0.06);
		backImage.getLayoutParams().height =  backImage.getLayoutParams().width;
		
		releaseLayout.getLayoutParams().width = (int)(width*0.2);
		releaseLayout.getLayoutParams().height = (int)(height*0.08);
		
		sayMoreLayout.getLayoutParams().width = (int)(width*0.95);
		((RelativeLayout.LayoutParams)sayMoreLayout.getLayoutParams()).topMargin = (int)(height*0.025);
		
		// Both the picture box and the comment box are 0.42 of the width (453 px at width 1080),
		// so this 0.48 row (518 px) leaves room around them.
		releaseInformationLayout.getLayoutParams().height = (int)(width*0.48);
		
		singerLayout.getLayoutParams().height = (int)(height*0.072);
		((RelativeLayout.LayoutParams)singerLayout.getLayoutParams()).topMargin = (int)(height*0.03);
		
		// The tag row and the share row reuse the singer row's height and top margin, so the three
		// rows share one spacing.
		tagOperateLayout.getLayoutParams().height = singerLayout.getLayoutParams().height;
		tagCategoryLayout.getLayoutParams().height = (int)(height*0.064);
		((RelativeLayout.LayoutParams)tagLayout.getLayoutParams()).topMargin = ((RelativeLayout.LayoutParams)singerLayout.getLayoutParams()).topMargin;
		
		shareLayout.getLayoutParams().height = singerLayout.getLayoutParams().height;
		((RelativeLayout.LayoutParams)shareLayout.getLayoutParams()).topMargin = ((RelativeLayout.LayoutParams)singerLayout.getLayoutParams()).topMargin;
		
		releaseMusicDiaryImageView.getLayoutParams().width = (int)(width*0.42);
		releaseMusicDiaryImageView.getLayoutParams().height = releaseMusicDiaryImageView.getLayoutParams().width;
		
		commentEditText.getLayoutParams().width = releaseMusicDiaryImageView.getLayoutParams().width;
		commentEditText.getLayoutParams().height = releaseMusicDiaryImageView.getLayoutParams().height;
		
		showSingerTagImage.getLayoutParams().width = (int)(width*0.048);
		showSingerTagImage.getLayoutParams().height = showSingerTagImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams)showSingerTagImage.getLayoutParams()).leftMargin = (int)(width*0.032);
		((RelativeLayout.LayoutParams)showSingerTagImage.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)showSingerTagImage.getLayoutParams()).leftMargin;
		
		tagImage.getLayoutParams().width = showSingerTagImage.getLayoutParams().width;
		tagImage.getLayoutParams().height = showSingerTagImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams)tagImage.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)showSingerTagImage.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)tagImage.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)showSingerTagImage.getLayoutParams()).leftMargin;
		
		closeSingerTagImage.getLayoutParams().width = (int)(width*0.03);
		closeSingerTagImage.getLayoutParams().height = closeSingerTagImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams)closeSingerTagImage.getLayoutParams()).topMargin = (int)(width*0.02);
		((RelativeLayout.LayoutParams)closeSingerTagImage.getLayoutParams()).bottomMargin = ((RelativeLayout.LayoutParams)releaseMusicDiaryImageView.getLayoutParams()).topMargin;
		((RelativeLayout.LayoutParams)closeSingerTagImage.getLayoutParams()).leftMargin = (int)(width*0.01);
		((RelativeLayout.LayoutParams)closeSingerTagImage.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)releaseMusicDiaryImageView.getLayoutParams()).leftMargin;
	
		((RelativeLayout.LayoutParams)tagCategoryLayout.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)showSingerTagImage.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)tagCategoryLayout.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)showSingerTagImage.getLayoutParams()).leftMargin;
		
		((RelativeLayout.LayoutParams)continueAddTagListView.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)showSingerTagImage.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)continueAddTagListView.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)showSingerTagImage.getLayoutParams()).leftMargin;
		
		shareImage.getLayoutParams().width = showSingerTagImage.getLayoutParams().width;
		shareImage.getLayoutParams().height = showSingerTagImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams)shareImage.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)showSingerTagImage.getLayoutParams()).leftMargin;
		
		
		sinaImage.getLayoutParams().width = (int)(width*0.072);
		sinaImage.getLayoutParams().height = sinaImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams)sinaImage.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)showSingerTagImage.getLayoutParams()).leftMargin*2;
		
		qzoneImage.getLayoutParams().width = sinaImage.getLayoutParams().width;
		qzoneImage.getLayoutParams().height = sinaImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams)qzoneImage.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)showSingerTagImage.getLayoutParams()).leftMargin*2;
		
		wechatImage.getLayoutParams().width = sinaImage.getLayoutParams().width;
		wechatImage.getLayoutParams().height = sinaImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams)wechatImage.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)showSingerTagImage.getLayoutParams()).leftMargin*2;
		
		paddingView.getLayoutParams().height = (int)(height*0.1);
		
		// TextView.setTextSize(float) takes sp units, so these sizes follow the user's font scale
		// rather than the pixel math above.
		titleView.setTextSize(20);
		releaseText.setTextSize(15);
		
		commentEditText.setTextSize(12.5f);
		
		showSingerTagText.setTextSize(16);
		singerTagView.setTextSize(16);
		continueAddTagText.setTextSize(16);
		songLanguageText.setTextSize(15);
		songGenreText.setTextSize(15);
		songYearText.setTextSize(15);
	}
	
	private void initData(){
		activityId = 23;
		
		titleView.setText(R.string.say_more);
		
		// These flags start out matching the initial screen: the singer name is shown and the tag
		// picker is closed.
		showSingerTag = true;
		continueAddTag = false;
		// The builder is kept and cleared on every upload success, so a second release rebuilds
		// the platform list instead of appending to it.
		sharePlatformWhenReleaseBuilder = new StringBuilder();
		
		// Both arrays are indexed by songLanguageTag, songGenreTag and songYearTag (0, 1, 2).
		// switchTagType depends on this element order.
		songTypeTagTextGroup = new TextView[]{songLanguageText,songGenreText,songYearText};
		songTypeTagLayout = new RelativeLayout[]{songLanguageTagLayout,songGenreTagLayout,songYearTagLayout};
		
		platformIdList = new ArrayList<Integer>();
		progressDialog.setMessage("正在发布音乐日记...");
		
		platformActionListener = new PriviDorPlatformActionListener(this);
		
		// The counter must be zero before the call at 594. That call flips shareWechat from its
		// default false to true, so WeChat starts selected, with a count of 1 and the "chosen"
		// share icon.
		chooseSharePlatformNumber = 0;
		
		// Index 0 is songLanguageTag, which matches the adapter attached at 600. switchTagType
		// uses this value to recolor the previously active tab.
		chooseTypeTag = 0;
		
		songLanguageTagList = CommonFunction.getSongTypeTagList(Constant.songLanguageGroup);
		songGenreTagList = CommonFunction.getSongTypeTagList(Constant.songGenreGroup);
		songYearTagList = CommonFunction.getSongTypeTagList(Constant.songYearGroup);
		
		// Takes the largest of the three list sizes. For example, sizes 5, 8 and 6 give 8, and on
		// a 1920 px screen the list is 1920*8*0.08 = 1228 px high: 8% of the screen height per row
		// of the longest list.
		songTypeListLength = songLanguageTagList.size() > songGenreTagList.size() ? songLanguageTagList.size() : songGenreTagList.size() ;
		songTypeListLength = songTypeListLength > songYearTagList.size() ? songTypeListLength : songYearTagList.size();
		
		continueAddTagListView.getLayoutParams().height = (int)(height*songTypeListLength*0.08);
		
		showSingerTagText.setText("显示"+"\"歌手名\"");
		
		switchShareWechatState();
		
		// Each tag group keeps its own adapter for the activity's lifetime. uploadFileSuccess
		// later reads the chosen tag from all three, even from groups whose list is not currently
		// attached.
		songLanguageTagAdpater = new SongTypeTagAdpater(this,songLanguageTagList,width,height,false);
		songGenreTagAdpater = new SongTypeTagAdpater(this,songGenreTagList,width,height,false);
		songYearTagAdpater = new SongTypeTagAdpater(this,songYearTagList,width,height,false);
		
		continueAddTagListView.setAdapter(songLanguageTagAdpater);
		
		releaseMusicDiaryImage = ImageFunction.getBitmap("CombineBitmap");
		
		// Without the prepared picture there is nothing to publish, so the screen closes. The
		// handler below is still built either way.
		if(releaseMusicDiaryImage == null){
			finish();
		}else{
			singerTagView.setText(Constant.EditMusicDiary.getArtistName());
			releaseMusicDiaryImageView.setImageBitmap(releaseMusicDiaryImage);
			initReleaseMusicDiaryImage();
		}
		
		
		// Every outcome is funneled into this handler. Each message first dismisses the progress
		// dialog shown by release, then acts on its code.
		handler = new PriviDorHandler(this){

			@Override
			public void handleMessage(Message msg) {
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				switch (msg.what) {
					case releaseMusicDiarySuccess:
						// After a successful release the picture is cached under the diary's
						// release cache name and the share queue is built. Ids 0, 2 and 4 are the
						// same indexes into ThirdPlatform.platform that shareSina, shareQzone and
						// shareWechat use, queued in Sina, QZone, WeChat order. With no platform
						// chosen the queue is empty, and sharePlatform closes the screens at once.
						ImageFunction.cacheBitmap(Constant.EditMusicDiary.getMusicDiaryReleaseImageCacheName(), releaseMusicDiaryImage);
						application.showToast("发布成功","ReleaseMusicDiaryActivity");
						if(shareSina){
							platformIdList.add(0);
						}
						if(shareQzone){
							platformIdList.add(2);
						}
						if(shareWechat){
							platformIdList.add(4);
						}
						
						sharePlatform();
						break;
					case releaseMusicDiaryFail:
						// Failure only shows a toast and leaves the screen open, so release can be
						// pressed again.
						application.showToast("发布失败,请检查您的网络连接","ReleaseMusicDiaryActivity");
						break;
					case authorizeSuccess:
						// Records the authorized account under the current platformId together
						// with its user name. It then starts the manual share, with this activity
						// receiving the share result. sharePlatform is called right away rather
						// than after that result, and the later shareSuccess or shareFail message
						// also calls sharePlatform.
						UserThirdPlatformInformation userThirdPlatformInformation = new UserThirdPlatformInformation();
						userThirdPlatformInformation.PlatForm = platformId;
						userThirdPlatformInformation.NickName = sharePlatform.getDb().getUserName();
						userThirdPlatformInformation.UploadThirdPlatformInformation();
						ThirdPlatformFunction.manualShare(instance,platformId,false,Constant.EditMusicDiary,instance);
						sharePlatform();
						break;
					case authorizeFail:
					case cancelAction:
					case shareSuccess:
					case shareFail:
						// Every other outcome moves on to the next queued platform, so one failed
						// or cancelled platform does not stop the rest.
						sharePlatform();
						break;
					default:
						break;
				}
			}
			
		};
	}

	
	/**
	 * 初始化发布图片
	 */
	private void initReleaseMusicDiaryImage(){
		// Fits the picture inside the square box while keeping its aspect ratio. For example, with
		// a 453 px box, an 800x600 bitmap gives a scale of 1.333 and a height of 339; a 600x800
		// bitmap gives 0.75 and a width of 339; a square bitmap leaves the box unchanged.
		imageScale = (float)releaseMusicDiaryImage.getWidth() / (float)releaseMusicDiaryImage.getHeight();
		if(imageScale > 1){
			releaseMusicDiaryImageView.getLayoutParams().height = (int)(releaseMusicDiaryImageView.getLayoutParams().width / imageScale);
		}else{
			releaseMusicDiaryImageView.getLayoutParams().width = (int)(releaseMusicDiaryImageView.getLayoutParams().width * imageScale);
		}
		// The bitmap was already set at 608; setting it again here follows the resized layout
		// params.
		releaseMusicDiaryImageView.setImageBitmap(releaseMusicDiaryImage);
	}
	
	
	
	/**
	 * 分享
	 */
	private synchronized void sharePlatform(){
		// Takes the head of the queue, starts that platform's authorization and then removes it.
		// Authorization results arrive later through the handler, which calls back here for the
		// next entry. Ids other than 0, 2 and 4 are removed without any action.
		if(platformIdList.size() > 0){
			switch (platformIdList.get(0)) {
				case 0:
					shareSina();
					break;
				case 2:
					shareQzone();
					break;
				case 4:
					shareWechat();
					break;
				default:
					break;
			}
			platformIdList.remove(0);
		}else{
			// The queue is empty, meaning either every share was started or none was selected. The
			// editing screen and this one both close.
			EditMusicDiaryActivity.quit();
			finish();
		}
	}
	
	
	@Override
	public void onResume(){
		super.onResume();
		// The static notify methods and the isActivityEnable checks in the callbacks reach the
		// activity through this field. Setting it in onResume means a callback only gets through
		// once the screen has been resumed.
		instance = this;
	}
	
	@Override
	public void onDestroy(){
		// Clearing the field before destruction makes any callback that arrives later find no
		// instance and drop its message.
		instance = null;
		super.onDestroy();
	}
	
	
	/**
	 * 发布
	 * @param v
	 */
	public void release(View v){
		// The picture is written locally first, because the upload reads it from the diary's local
		// release image path. The upload result arrives in uploadFileSuccess or uploadFileFail.
		Constant.EditMusicDiary.saveMusicDiaryReleaseImage(releaseMusicDiaryImage);
		FileFunction.uploadOSSFile(Constant.EditMusicDiary.getLocalMusicDiaryReleaseImageUrl(),Constant.EditMusicDiary.getUploadMusicDiaryReleaseImageName(),this);
		// The dialog stays up until the handler receives a release, authorization or share
		// message.
		progressDialog.show();
	}
	
	
	/**
	 * 选择分享平台
	 * @param view
	 */
	public void chooseSharePlatform(View view){
		// Click handler shared by the three share rows, told apart by view id; any other id is
		// ignored.
		switch (view.getId()) {
			case R.id.shareWechatLayout:
				switchShareWechatState();
				break;
			case R.id.shareSinaLayout:
				switchShareSinaState();
				break;
			case R.id.shareQZoneLayout:
				switchShareQZoneState();
				break;
			default:
				break;
		}
	}
	
	
	/**
	 * 切换分享图标
	 */
	private void switchShareImageState(){
		// Only counts 0 and 1 change the icon. Counts of 2 or 3 are always reached by passing
		// through 1, so the icon is already in its chosen state.
		switch (chooseSharePlatformNumber) {
			case 0:
				shareImage.setImageResource(R.drawable.share_normal);
				break;
			case 1:
				shareImage.setImageResource(R.drawable.share_chosen);
				break;
			default:
				break;
		}
	}
	
	
	/**
	 * 切换微信分享状态
	 */
	private void switchShareWechatState(){
		// Each toggle flips its flag, swaps the platform icon and moves the shared counter by one
		// in the matching direction. With three such toggles the counter stays between 0 and 3 and
		// always equals the number of flags that are true.
		if(shareWechat){
			shareWechat = false;
			wechatImage.setImageResource(R.drawable.share_wechat_normal);
			chooseSharePlatformNumber--;
		}else{
			shareWechat = true;
			wechatImage.setImageResource(R.drawable.share_wechat_chosen);
			chooseSharePlatformNumber++;
		}
		switchShareImageState();
	}
	
	/**
	 * 切换新浪分享状态
	 */
	private void switchShareSinaState(){
		if(shareSina){
			shareSina = false;
			sinaImage.setImageResource(R.drawable.share_sina_normal);
			chooseSharePlatformNumber--;
		}else{
			shareSina = true;
			sinaImage.setImageResource(R.drawable.share_sina_chosen);
			chooseSharePlatformNumber++;
		}
		switchShareImageState();
	}
	
	
	/**
	 * 切换QZone分享状态
	 */
	private void switchShareQZoneState(){
		if(shareQzone){
			shareQzone = false;
			qzoneImage.setImageResource(R.drawable.share_qzone_normal);
			chooseSharePlatformNumber--;
		}else{
			shareQzone = true;
			qzoneImage.setImageResource(R.drawable.share_qzone_chosen);
			chooseSharePlatformNumber++;
		}
		switchShareImageState();
	}
	
	
	/**
	 * 删除歌手
	 * @param view
	 */
	public void closeSingerTag(View view){
		// One-way hide triggered from the close icon. It leaves the same state as the hide branch
		// of switchShowSingerTag, so the two stay consistent.
		showSingerTag = false;
		singerTagView.setVisibility(View.GONE);
		closeSingerTagImage.setVisibility(View.GONE);
		showSingerTagText.setText("不显示"+"\"歌手名\"");
	}
	
	/**
	 * 切换显示歌手
	 * @param view
	 */
	public void switchShowSingerTag(View view){
		if(showSingerTag){
			showSingerTag = false;
			singerTagView.setVisibility(View.GONE);
			closeSingerTagImage.setVisibility(View.GONE);
			showSingerTagText.setText("不显示"+"\"歌手名\"");
		}else{
			showSingerTag = true;
			singerTagView.setVisibility(View.VISIBLE);
			closeSingerTagImage.setVisibility(View.VISIBLE);
			showSingerTagText.setText("显示"+"\"歌手名\"");
		}
	}
	
	/**
	 * 是否继续添加
	 * @param view
	 */
	public void continueAddTag(View view){
		// Opens or closes the tag picker area. The tags already chosen stay in the adapters either
		// way.
		if(continueAddTag){
			continueAddTag = false;
			continueAddTagLayout.setVisibility(View.GONE);
		}else{
			continueAddTag = true;
			continueAddTagLayout.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * 切换标签
	 * @param view
	 */
	public void switchTagType(View view){
		// Maps the clicked tab's view id to its tag index; unknown ids are ignored.
		switch (view.getId()) {
			case R.id.songLanguageTagLayout:
				switchTagType(songLanguageTag);
				break;
			case R.id.songGenreTagLayout:
				switchTagType(songGenreTag);
				break;
			case R.id.songYearTagLayout:
				switchTagType(songYearTag);
				break;
			default:
				break;
		}
	}
	
	
	/**
	 * 切换标签
	 */
	private void switchTagType(int toTagType){
		// Clicking the active tab does nothing. Otherwise the old tab is reset to gray text on the
		// "no" color, the list switches to the new group's adapter, and the new tab is
		// highlighted. chooseTypeTag is updated last because the reset step reads its old value.
		if(chooseTypeTag == toTagType){
			return;
		}
		songTypeTagTextGroup[chooseTypeTag].setTextColor(CommonFunction.getColorByResourceId(R.color.normal_text_gray));
		songTypeTagLayout[chooseTypeTag].setBackgroundColor(CommonFunction.getColorByResourceId(R.color.no));
		
		switch(toTagType){
			case songLanguageTag:
				continueAddTagListView.setAdapter(songLanguageTagAdpater);
				break;
			case songGenreTag:
				continueAddTagListView.setAdapter(songGenreTagAdpater);
				break;
			case songYearTag:
				continueAddTagListView.setAdapter(songYearTagAdpater);
				break;
			default:
				break;
		}
		songTypeTagTextGroup[toTagType].setTextColor(CommonFunction.getColorByResourceId(R.color.white));
		songTypeTagLayout[toTagType].setBackgroundColor(CommonFunction.getColorByResourceId(R.color.theme));
		chooseTypeTag = toTagType;
		
	}
	
	
	/**
	 * 分享到Sina
	 */
	private void shareSina(){
		// platformId selects the ThirdPlatform.platform entry. It is also read by the handler on
		// authorizeSuccess, so it holds the platform started most recently.
		platformId = 0;
		Platform sinaMicroBlog = ShareSDK.getPlatform(this,ThirdPlatform.platform[platformId]);
		authorize(sinaMicroBlog);
	}
	
	/**
	 * 分享到Q空间
	 */
	private void shareQzone(){
		platformId = 2;
		Platform qZone = ShareSDK.getPlatform(this,ThirdPlatform.platform[platformId]);
		authorize(qZone);
	}
	
	
	/**
	 * 分享到微信
	 */
	private void shareWechat(){
		platformId = 4;
		Platform weChat = ShareSDK.getPlatform(this,ThirdPlatform.platform[platformId]);
		authorize(weChat);
		
	}
	
	/**
	 * 授权
	 * @param platform 第三方平台
	 */
	private void authorize(Platform platform){
		// Results of showUser come back through platformActionListener, which was built with this
		// activity and reports through the ThirdPlatformInterface methods below.
		platform.setPlatformActionListener(platformActionListener);
		platform.showUser(null);
	}
	
	
	/**
	 * 发布音乐日记成功
	 */
	private void releaseMusicDiarySuccess(){
		// Posting through the handler moves the work onto the handler's thread, whichever thread
		// reported the result.
		Message.obtain(handler,releaseMusicDiarySuccess).sendToTarget();
	}
	
	/**
	 * 通知发布音乐日记成功
	 */
	public static void notifyReleaseMusicDiarySuccess(){
		// Static entry point for reporting the release result. If CommonFunction.isActivityEnable
		// rejects the current instance, the notice is dropped.
		if(CommonFunction.isActivityEnable(instance)){
			instance.releaseMusicDiarySuccess();
		}
	}
	
	
	/**
	 * 发布音乐日记失败
	 */
	private void releaseMusicDiaryFail(){
		Message.obtain(handler,releaseMusicDiaryFail).sendToTarget();
	}
	
	/**
	 * 通知发布音乐日记失败
	 */
	public static void notifyReleaseMusicDiaryFail(){
		if(CommonFunction.isActivityEnable(instance)){
			instance.releaseMusicDiaryFail();
		}
	}


	@Override
	public void authorizeSuccess(Platform platform) {
		// The platform is stored before the message is posted, because the handler reads the
		// account's user name from sharePlatform.
		sharePlatform = platform;
		if(CommonFunction.isActivityEnable(instance)){
			Message.obtain(handler,authorizeSuccess).sendToTarget();
		}
	}

	@Override
	public void authorizeFail(String failMessage) {
		if(CommonFunction.isActivityEnable(instance)){
			Message.obtain(handler,authorizeFail).sendToTarget();
		}
	}
	
	
	@Override
	public void followingUserSuccess() {
		
	}


	@Override
	public void cancelAction(String data) {
		if(CommonFunction.isActivityEnable(instance)){
			Message.obtain(handler,cancelAction).sendToTarget();
		}
	}


	@Override
	public void shareSuccess() {
		if(CommonFunction.isActivityEnable(instance)){
			Message.obtain(handler,shareSuccess).sendToTarget();
		}
	}


	@Override
	public void shareFail(String failMessage) {
		if(CommonFunction.isActivityEnable(instance)){
			Message.obtain(handler,shareFail).sendToTarget();
		}
	}

	@Override
	public void uploadFileSuccess() {
		if(CommonFunction.isActivityEnable(instance)){
			// Builds a comma-separated list of platform names in Sina, QZone, WeChat order. For
			// example, Sina with QZone gives "Sina,QZone," and the trailing comma is then cut to
			// "Sina,QZone". No selection gives an empty string.
			sharePlatformWhenReleaseBuilder.setLength(0);
			if(shareSina){
				sharePlatformWhenReleaseBuilder.append("Sina");
				sharePlatformWhenReleaseBuilder.append(",");
			}
			if(shareQzone){
				sharePlatformWhenReleaseBuilder.append("QZone");
				sharePlatformWhenReleaseBuilder.append(",");
			}
			if(shareWechat){
				sharePlatformWhenReleaseBuilder.append("WeChat");
			}
			
			String sharePlatformWhenRelease = sharePlatformWhenReleaseBuilder.toString();
			if(sharePlatformWhenRelease.endsWith(",")){
				sharePlatformWhenRelease = sharePlatformWhenRelease.substring(0,sharePlatformWhenRelease.length()-1);
			}
			
			
			// Always three comma-joined parts in language, genre, year order, taken from all three
			// adapters whatever tab is showing.
			String releaseTag = songLanguageTagAdpater.getChooseSongTypeTag()+","+songGenreTagAdpater.getChooseSongTypeTag()+","+songYearTagAdpater.getChooseSongTypeTag();
			
			// The singer flag is only ever set to 1 here; when the name is hidden, this method
			// leaves the flag untouched.
			if(showSingerTag){
				Constant.EditMusicDiary.setReleaseSingerTagExist(1);
			}
			
			Constant.EditMusicDiary.setReleaseTag(releaseTag);
			Constant.EditMusicDiary.setComment(commentEditText.getText().toString());
			Constant.EditMusicDiary.setReleaseImageWidth(releaseMusicDiaryImage.getWidth());
			Constant.EditMusicDiary.setReleaseImageHeight(releaseMusicDiaryImage.getHeight());
			Constant.EditMusicDiary.setSharePlatformWhenRelease(sharePlatformWhenRelease);
			// The diary's image URL is switched to the uploaded location before releaseMusicDiary
			// sends the diary.
			Constant.EditMusicDiary.setMusicDiaryReleaseImageUrl(Constant.EditMusicDiary.getMusicDiaryReleaseImageUrlInOSS());
			
			Constant.EditMusicDiary.releaseMusicDiary();
		}
	}


	@Override
	public void uploadFileFail() {
		// Upload failure takes the same route as a failed release, so the dialog is dismissed and
		// the failure toast is shown.
		notifyReleaseMusicDiaryFail();
	}
}
