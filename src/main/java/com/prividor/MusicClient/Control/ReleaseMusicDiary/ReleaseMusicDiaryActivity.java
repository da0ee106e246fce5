/*
 * Lets the user publish a composed music diary image with a comment, a choice of whether to show
 * the singer name, language, genre and year tags, and a set of share platforms. The view setup
 * sizes the widgets from the screen size and loads the combined bitmap; if the bitmap or
 * Constant.EditMusicDiary is missing, the activity finishes. Publishing first uploads the image,
 * then uploadFileSuccess fills in the diary and uploads it. The outcome is posted back through the
 * static success and fail entry points to a handler. On success the handler queues the chosen
 * platforms, which sharePlatform then visits one at a time, each authorization callback moving on
 * to the next.
 */
package com.prividor.MusicClient.Control.ReleaseMusicDiary;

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

import com.prividor.MusicClient.Control.EditMusicDiary.EditMusicDiaryActivity;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorPlatformAuthorizeListener;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.Data.ThirdPlatform;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.ImageFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.ThirdPlatformFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.ThirdPlatformInterface;
import com.prividor.MusicClient.Tool.PriviDorInterface.UploadFileInterface;
import com.prividor.MusicClient.Tool.UserThirdPlatformInformation;
import com.prividor.MusicClient.Tool.Data.ActivityId;

import java.util.ArrayList;

public class ReleaseMusicDiaryActivity extends PriviDorAdvanceActivity implements ThirdPlatformInterface,UploadFileInterface {

	private EditText commentEditText;
	private TextView titleView,releaseText,singerTagView,showSingerTagText,continueAddTagText,songLanguageText,songGenreText,songYearText;
	private ImageView releaseMusicDiaryImageView,showSingerTagImage,tagImage,closeSingerTagImage,shareImage,sinaImage,qzoneImage,wechatImage,backImage;
	private RelativeLayout titleLayout,backLayout,releaseLayout,sayMoreLayout,singerLayout,tagLayout,shareLayout,tagOperateLayout;
	private RelativeLayout continueAddTagLayout,songLanguageTagLayout,songGenreTagLayout,songYearTagLayout;
	/**
	 * Toggle states. showSingerTag starts true, and WeChat starts selected because view setup
	 * flips shareWechat once.
	 */
	private boolean showSingerTag,continueAddTag,shareSina,shareQzone,shareWechat;
	private PriviDorPlatformAuthorizeListener platformAuthorizeListener;
	private PriviDorHandler handler;
	private LinearLayout releaseInformationLayout,tagCategoryLayout;
	private View paddingView;
	/**
	 * chooseSharePlatformNumber counts how many share flags are set, so the shared icon can change
	 * only on the 0 to 1 and 1 to 0 transitions; chooseTypeTag is the index of the highlighted tag
	 * category.
	 */
	private int chooseSharePlatformNumber,songTypeGroupLength,maxTagLineNumber,chooseTypeTag;
	private float imageScale;
	private Bitmap releaseMusicDiaryImage;
	private StringBuilder sharePlatformWhenReleaseBuilder;
	private RelativeLayout []songTypeTagLayout;
	private TextView [] songTypeTagTextGroup;
	private ListView continueAddTagListView;
	private ArrayList<SongTypeTag> songLanguageTagList,songGenreTagList,songYearTagList;
	private SongTypeTagAdpater songLanguageTagAdpater,songGenreTagAdpater,songYearTagAdpater;
	/**
	 * Live instance reached by the static release callbacks; it is set after view setup and
	 * cleared in onDestroy.
	 */
	private static ReleaseMusicDiaryActivity instance;
	/**
	 * Queue of platform codes (0, 2, 4) that sharePlatform consumes from the head.
	 */
	private ArrayList<Integer> platformIdList;
	/**
	 * Category indexes, used both as switch cases and as positions in songTypeTagTextGroup and
	 * songTypeTagLayout, so they must stay 0 to 2 and in the same order as those arrays.
	 */
	private final int songLanguageTag = 0,songGenreTag = 1,songYearTag = 2;
	/**
	 * Message.what codes that the handler switches on.
	 */
	private final int releaseMusicDiarySuccess = 0,releaseMusicDiaryFail = 1;
	/**
	 * Platform currently being authorized; AuthorizeSuccess reads it, so it must be set before
	 * authorize is called.
	 */
	private int platformId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_release_music_diary);
		
		commentEditText = (EditText) findViewById(R.id.commentEditText);
		titleView = (TextView) findViewById(R.id.titleView);
		releaseText = (TextView) findViewById(R.id.releaseText);
		showSingerTagText = (TextView) findViewById(R.id.showSingerTagText);
		singerTagView = (TextView) findViewById(R.id.singerTagView);
		continueAddTagText = (TextView) findViewById(R.id.continueAddTagText);
		songLanguageText = (TextView) findViewById(R.id.songLanguageText);
		songGenreText = (TextView) findViewById(R.id.songGenreText);
		songYearText = (TextView) findViewById(R.id.songYearText);
		backImage = (ImageView) findViewById(R.id.backImage);
		releaseMusicDiaryImageView = (ImageView) findViewById(R.id.releaseImageView);
		showSingerTagImage = (ImageView) findViewById(R.id.showSingerTagImage);
		tagImage = (ImageView) findViewById(R.id.tagImage);
		closeSingerTagImage = (ImageView) findViewById(R.id.closeSingerTagImage);
		shareImage = (ImageView) findViewById(R.id.shareImage);
		sinaImage = (ImageView) findViewById(R.id.sinaImage);
		qzoneImage = (ImageView) findViewById(R.id.qzoneImage);
		wechatImage = (ImageView) findViewById(R.id.wechatImage);
		titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
		backLayout = (RelativeLayout) findViewById(R.id.backLayout);
		releaseLayout = (RelativeLayout) findViewById(R.id.releaseLayout);
		sayMoreLayout = (RelativeLayout) findViewById(R.id.sayMoreLayout);
		singerLayout = (RelativeLayout) findViewById(R.id.singerLayout);
		tagLayout = (RelativeLayout) findViewById(R.id.tagLayout);
		tagOperateLayout = (RelativeLayout) findViewById(R.id.tagOperateLayout);
		continueAddTagLayout = (RelativeLayout) findViewById(R.id.continueAddTagLayout);
		songLanguageTagLayout = (RelativeLayout) findViewById(R.id.songLanguageTagLayout);
		songGenreTagLayout = (RelativeLayout) findViewById(R.id.songGenreTagLayout);
		songYearTagLayout = (RelativeLayout) findViewById(R.id.songYearTagLayout);
		shareLayout = (RelativeLayout) findViewById(R.id.shareLayout);
		releaseInformationLayout = (LinearLayout) findViewById(R.id.releaseInformationLayout);
		tagCategoryLayout = (LinearLayout) findViewById(R.id.tagCategoryLayout);
		continueAddTagListView = (ListView) findViewById(R.id.continueAddTagListView);
		paddingView = findViewById(R.id.paddingView);
		
		// Every view is looked up before init runs, because initView dereferences them all.
		init();
	}
	
	private void init() {

		initView();

		initData();
		
		// The instance is set even when initData has called finish(); the static callbacks then
		// depend on CommonFunction.isActivityEnable to skip it.
		instance = this;
		
	}
	
	/**
	 * Sizes the widgets as fractions of the inherited width and height, so the layout scales with
	 * the screen. For example, on a 1080-pixel-wide screen the image box is 453 pixels square and
	 * each share icon is 77 pixels.
	 */
	private void initView() {
				
		titleLayout.getLayoutParams().width = width;
		titleLayout.getLayoutParams().height = (int) (height * 0.08);
		backLayout.getLayoutParams().width = (int) (width * 0.14);
		backImage.getLayoutParams().width = (int) (width * 0.06);
		backImage.getLayoutParams().height = backImage.getLayoutParams().width;
		releaseLayout.getLayoutParams().width = (int)(width * 0.2);
		releaseLayout.getLayoutParams().height = (int) (height * 0.08);
		
		
		sayMoreLayout.getLayoutParams().width = (int) (width * 0.95);
		((RelativeLayout.LayoutParams)sayMoreLayout.getLayoutParams()).topMargin = (int) (height * 0.025);
		
		releaseInformationLayout.getLayoutParams().height = (int) (width * 0.48);
	
		singerLayout.getLayoutParams().height = (int) (height * 0.072);
		((RelativeLayout.LayoutParams)singerLayout.getLayoutParams()).topMargin = (int) (height * 0.03);
		// Tag and share rows reuse the singer row height and top margin so the three rows line up.
		tagOperateLayout.getLayoutParams().height = singerLayout.getLayoutParams().height;
		tagCategoryLayout.getLayoutParams().height = (int) (height * 0.064);
		
		((RelativeLayout.LayoutParams)tagLayout.getLayoutParams()).topMargin = ((RelativeLayout.LayoutParams)singerLayout.getLayoutParams()).topMargin;
		
		shareLayout.getLayoutParams().height = singerLayout.getLayoutParams().height;
		((RelativeLayout.LayoutParams)shareLayout.getLayoutParams()).topMargin = ((RelativeLayout.LayoutParams)singerLayout.getLayoutParams()).topMargin;

		
		releaseMusicDiaryImageView.getLayoutParams().width = (int) (width * 0.42);
		releaseMusicDiaryImageView.getLayoutParams().height = releaseMusicDiaryImageView.getLayoutParams().width;
		
		// The comment box matches the image box's square size, taken before
		// initReleaseMusicDiaryImage reshapes the image view.
		commentEditText.getLayoutParams().width = releaseMusicDiaryImageView.getLayoutParams().width;
		commentEditText.getLayoutParams().height = releaseMusicDiaryImageView.getLayoutParams().height;
		
		((RelativeLayout.LayoutParams)showSingerTagImage.getLayoutParams()).leftMargin = (int) (width * 0.032);
		((RelativeLayout.LayoutParams)showSingerTagImage.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)showSingerTagImage.getLayoutParams()).leftMargin;
		showSingerTagImage.getLayoutParams().width = (int) (width * 0.048);
		showSingerTagImage.getLayoutParams().height = showSingerTagImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams)tagImage.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)showSingerTagImage.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)tagImage.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)showSingerTagImage.getLayoutParams()).leftMargin;
		tagImage.getLayoutParams().width = showSingerTagImage.getLayoutParams().width;
		tagImage.getLayoutParams().height = showSingerTagImage.getLayoutParams().width;
		closeSingerTagImage.getLayoutParams().width = (int) (width * 0.03);
		closeSingerTagImage.getLayoutParams().height = closeSingerTagImage.getLayoutParams().width;
		
		((RelativeLayout.LayoutParams)closeSingerTagImage.getLayoutParams()).topMargin = (int) (width * 0.02);
		((RelativeLayout.LayoutParams)closeSingerTagImage.getLayoutParams()).bottomMargin = ((RelativeLayout.LayoutParams)releaseMusicDiaryImageView.getLayoutParams()).topMargin;
		((RelativeLayout.LayoutParams)closeSingerTagImage.getLayoutParams()).leftMargin = (int) (width * 0.01);
		((RelativeLayout.LayoutParams)closeSingerTagImage.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)releaseMusicDiaryImageView.getLayoutParams()).leftMargin;
		
		((RelativeLayout.LayoutParams)tagCategoryLayout.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)showSingerTagImage.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)tagCategoryLayout.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)showSingerTagImage.getLayoutParams()).leftMargin;
		
		((RelativeLayout.LayoutParams)continueAddTagListView.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)showSingerTagImage.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)continueAddTagListView.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)showSingerTagImage.getLayoutParams()).leftMargin;
		
		shareImage.getLayoutParams().width = showSingerTagImage.getLayoutParams().width;
		shareImage.getLayoutParams().height = showSingerTagImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams)shareImage.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)showSingerTagImage.getLayoutParams()).leftMargin;
		
		sinaImage.getLayoutParams().width = (int) (width * 0.072);
		sinaImage.getLayoutParams().height = sinaImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams)sinaImage.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)showSingerTagImage.getLayoutParams()).leftMargin * 2;
		
		qzoneImage.getLayoutParams().width = sinaImage.getLayoutParams().width;
		qzoneImage.getLayoutParams().height = sinaImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams)qzoneImage.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)showSingerTagImage.getLayoutParams()).leftMargin * 2;
		
		wechatImage.getLayoutParams().width = sinaImage.getLayoutParams().width;
		wechatImage.getLayoutParams().height = sinaImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams)wechatImage.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)showSingerTagImage.getLayoutParams()).leftMargin * 2;
		
		paddingView.getLayoutParams().height = (int) (height * 0.1);
		
		titleView.setTextSize(Constant.titleSize);
		releaseText.setTextSize(Constant.operateTextSize);
		commentEditText.setTextSize(12.5f);
		showSingerTagText.setTextSize(16);
		singerTagView.setTextSize(16);
		continueAddTagText.setTextSize(16);
		songLanguageText.setTextSize(15);
		songGenreText.setTextSize(15);
		songYearText.setTextSize(15);
		
	}
	
	@SuppressWarnings("deprecation")
	private void initData() {
		
		titleView.setText(R.string.say_more);
		backLayout.setVisibility(View.GONE);
		
		showSingerTag = true;
		continueAddTag = false;

		sharePlatformWhenReleaseBuilder = new StringBuilder();
		
		// The arrays are indexed by the tag category constants, which lets switchTagType reset the
		// old tab and highlight the new one with a single index each.
		songTypeTagTextGroup = new TextView [] {songLanguageText,songGenreText,songYearText}; 
		songTypeTagLayout = new RelativeLayout [] {songLanguageTagLayout,songGenreTagLayout,songYearTagLayout};
		
		platformIdList = new ArrayList<>();
		
		progressDialog.setMessage("正在发布音乐日记...");
		progressDialog.setCanceledOnTouchOutside(false);
		
		platformAuthorizeListener = new PriviDorPlatformAuthorizeListener(this);

		chooseSharePlatformNumber = 0;
		maxTagLineNumber = 0;
		
		chooseTypeTag = songLanguageTag;
		
		// songTypeGroupLength becomes the longest of the three tag groups. If any group is null it
		// keeps its default of 0, and the list height below comes out as 0.
		if(Constant.songLanguageGroup != null && 
				Constant.songGenreGroup != null && 
						Constant.songYearGroup != null)
		{
			songTypeGroupLength = Constant.songLanguageGroup.length > Constant.songGenreGroup.length ? Constant.songLanguageGroup.length : Constant.songGenreGroup.length;
			songTypeGroupLength = songTypeGroupLength > Constant.songYearGroup.length ? songTypeGroupLength : Constant.songYearGroup.length;
		}
		
		// five tags per line
		maxTagLineNumber = songTypeGroupLength / 5;
		// Rounds the line count up. For example, 12 tags give 12/5 = 2 with remainder 2, so 3
		// lines, and the list is made height * 3 * 0.08 tall.
		if(songTypeGroupLength % 5 != 0)
		{
			maxTagLineNumber ++;
		}
		
		continueAddTagListView.getLayoutParams().height = (int)(height * maxTagLineNumber * 0.08);
		showSingerTagText.setText("显示\"歌手名\"");
		
		// The flag starts false, so this call turns WeChat on, sets the count to 1 and shows the
		// selected share icon.
		switchShareWechatState();
		
		songLanguageTagList = CommonFunction.getSongTypeTagList(Constant.songLanguageGroup);
		
		songGenreTagList = CommonFunction.getSongTypeTagList(Constant.songGenreGroup);

		songYearTagList = CommonFunction.getSongTypeTagList(Constant.songYearGroup);

		// Each category has its own adapter, so the tag picked in one category is kept while
		// another is on screen, and release can read all three.
		songLanguageTagAdpater = new SongTypeTagAdpater(this, R.layout.row_text_color, songLanguageTagList, width, height, false);
		songGenreTagAdpater = new SongTypeTagAdpater(this, R.layout.row_text_color, songGenreTagList, width, height, false);
		songYearTagAdpater = new SongTypeTagAdpater(this, R.layout.row_text_color, songYearTagList, width, height, false);
					
		continueAddTagListView.setAdapter(songLanguageTagAdpater);
		
		releaseMusicDiaryImage = ImageFunction.getBitmap("CombineBitmap");
		
		// Without the diary or its combined image there is nothing to publish, so the activity
		// closes. The handler below is still created.
		if(Constant.EditMusicDiary == null || releaseMusicDiaryImage == null)
		{
			finish();
		}
		else
		{
			singerTagView.setText(Constant.EditMusicDiary.getSingerName());
			releaseMusicDiaryImageView.setImageBitmap(releaseMusicDiaryImage);
	
			// Only runs once the bitmap is known to be non-null, since it divides by the bitmap's
			// height.
			initReleaseMusicDiaryImage();
		}
		
		handler = new PriviDorHandler(this)
		{
			@Override
			public void handleMessage(Message message)
			{
				// Any reply ends the publishing wait, so the dialog is closed before the result is
				// handled.
				if(progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
				
				switch (message.what) {
				case releaseMusicDiarySuccess:

					// Caches the published image under the diary's cache name before the sharing
					// begins.
					ImageFunction.cacheBitmap(Constant.EditMusicDiary.getMusicDiaryReleaseImageCacheName(),releaseMusicDiaryImage);
					
					application.showToast("发布成功", "ReleaseMusicDiaryActivity");
					
					// Queues platforms in a fixed order: Sina, then Qzone, then WeChat. The codes
					// index ThirdPlatform.platform in the share methods.
					if(shareSina)
					{
						platformIdList.add(0);
					}
					
					if(shareQzone)
					{
						platformIdList.add(2);
					}
					
					if(shareWechat)
					{
						platformIdList.add(4);
					}
					
					// Starts the sharing chain. With nothing queued, this call quits the editor
					// and finishes at once.
					sharePlatform();
					
					break;
				case releaseMusicDiaryFail:
					
					application.showToast("发布失败,请检查您的网络连接", "ReleaseMusicDiaryActivity");
		
					break;

				default:
					break;
				}
			}
		};	
	}
	
	/***
	 * 分享到第三方平台
	 */
	public void sharePlatform()
	{
		// Dispatches the head platform, then removes it. Each later authorization callback calls
		// back in here, so the platforms are handled one after another until the queue is empty.
		// An unknown code is dropped without any action, which leaves the chain waiting for a
		// callback that no call has asked for.
		if(platformIdList.size() > 0)
		{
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
		}
		else
		{
			// The edit screen is closed together with this one once every share has been
			// attempted.
			EditMusicDiaryActivity.quit();
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Records this screen as the current one each time it comes to the foreground.
		Constant.currentActivityId = ActivityId.ReleaseMusicDiaryActivityId;
	}

	@Override
	public void onDestroy() {
		
		// Clearing the instance before super stops the static release callbacks from posting to a
		// destroyed activity.
		instance = null;
		
		super.onDestroy();
	}
	
	private void initReleaseMusicDiaryImage()
	{
		// The cast comes before the division, so this is a float ratio and not integer division.
		imageScale = (float) releaseMusicDiaryImage.getWidth() / releaseMusicDiaryImage.getHeight();
		// Fits the image inside the square box along its longer side. For a landscape 800x600
		// image, the scale is 1.333, and a 453-pixel box gets a height of 339. For a portrait
		// 600x800 image, the scale is 0.75, so the width becomes 339 and the height stays at 453.
		if(imageScale > 1)
		{
			releaseMusicDiaryImageView.getLayoutParams().height = (int)(releaseMusicDiaryImageView.getLayoutParams().width / imageScale);
		}
		else
		{
			releaseMusicDiaryImageView.getLayoutParams().width = (int)(releaseMusicDiaryImageView.getLayoutParams().width * imageScale);
		}
		releaseMusicDiaryImageView.setImageBitmap(releaseMusicDiaryImage);
	}
	
	/***
	 * 发布音乐日记
	 * @param v
	 */
	public void release(View v)
	{
		// Builds "language,genre,year" from each adapter's current choice, always with two commas,
		// whatever each adapter returns.
		String releaseTag = new StringBuilder().append(songLanguageTagAdpater.getChooseSongTypeTag()).append(",")
				.append(songGenreTagAdpater.getChooseSongTypeTag()).append(",").append(songYearTagAdpater.getChooseSongTypeTag()).toString();
		
		// The singer flag is written only when the singer name is shown; when it is hidden,
		// nothing is written here.
		if(showSingerTag)
		{
			Constant.EditMusicDiary.setReleaseSingerTagExist(1);
		}
		
		Constant.EditMusicDiary.setReleaseTag(releaseTag);
		Constant.EditMusicDiary.setComment(commentEditText.getText().toString());
		
		// The image is saved locally first, because the upload reads it from the diary's local
		// release image path.
		CommonFunction.saveMusicDiaryReleaseImage(Constant.EditMusicDiary.getMusicDiaryId(), releaseMusicDiaryImage);
		
		progressDialog.show();
		
		// Runs asynchronously; the result comes back through uploadFileSuccess or uploadFileFail,
		// and the progress dialog stays up until the handler gets a message.
		CommonFunction.uploadOSSFile(Constant.EditMusicDiary.getMusicDiaryReleaseImageServerUrl(),
				Constant.EditMusicDiary.getLocalMusicDiaryReleaseImageUrl(), this);
	}
	
	private void releasedMusicDiarySuccess()
	{
		// Posts to the handler instead of touching views directly, so the UI work runs on the
		// handler's looper whatever thread reported the result.
		Message.obtain(handler,releaseMusicDiarySuccess).sendToTarget();
	}
	
	/**
	 * Static entry point for code that has no reference to this activity. It does nothing unless
	 * the stored instance passes CommonFunction.isActivityEnable.
	 */
	public static void releaseMusicDiarySuccess()
	{
		if(CommonFunction.isActivityEnable(instance))
		{
			instance.releasedMusicDiarySuccess();
		}
	}

	private void releasedMusicDiaryFail()
	{
		Message.obtain(handler, releaseMusicDiaryFail).sendToTarget();
	}
	
	/**
	 * Failure counterpart of releaseMusicDiarySuccess, guarded in the same way.
	 */
	public static void releaseMusicDiaryFail()
	{
		if(CommonFunction.isActivityEnable(instance))
		{
			instance.releasedMusicDiaryFail();
		}
	}
	
	private void shareSina()
	{
		// This code is the index into ThirdPlatform.platform and is also stored by
		// AuthorizeSuccess. It is not the 0/1/2 code written into sharePlatformWhenRelease.
		platformId = 0;
		
		Platform sinaMicroBlog = ShareSDK.getPlatform(this, ThirdPlatform.platform[platformId]);

		authorize(sinaMicroBlog);
	}
	
	private void shareQzone()
	{
		platformId = 2;
		
		Platform qq = ShareSDK.getPlatform(this, ThirdPlatform.platform[platformId]);

		authorize(qq);
	}

	private void shareWechat()
	{
		platformId = 4;
		
		Platform weChat = ShareSDK.getPlatform(this, ThirdPlatform.platform[platformId]);
		
		authorize(weChat);
	}
	
	/**
	 * 选择分享平台
	 * @param v
	 */
	public void chooseSharePlatform(View v)
	{
		switch (v.getId()) {
		case R.id.shareWechatLayout:
			
			switchShareWechatState();
			
			break;
		case R.id.shareSinaLayout:
			
			switchShareSinaState();
			
			break;
		case R.id.shareQzoneLayout:
			
			switchShareQzoneState();

			break;

		default:
			break;
		}
	}
	
	/**
	 * The three share toggles have the same shape. Each flips its flag and icon and adjusts the
	 * shared counter, so the shared icon shows whether at least one platform is selected.
	 */
	private void switchShareWechatState()
	{
		if(shareWechat)
		{
			shareWechat = false;
			wechatImage.setImageResource(R.drawable.share_wechat_normal);
			chooseSharePlatformNumber --;
			
			if(chooseSharePlatformNumber == 0)
			{
				shareImage.setImageResource(R.drawable.share_normal);
			}
			
		}
		else
		{
			shareWechat = true;
			wechatImage.setImageResource(R.drawable.share_wechat_chosen);
			chooseSharePlatformNumber ++ ;
			
			if(chooseSharePlatformNumber == 1)
			{
				shareImage.setImageResource(R.drawable.share_chosen);
			}
		}
	}

	private void switchShareSinaState()
	{
		if(shareSina)
		{
			shareSina = false;
			sinaImage.setImageResource(R.drawable.share_sina_normal);
			chooseSharePlatformNumber --;
			
			if(chooseSharePlatformNumber == 0)
			{
				shareImage.setImageResource(R.drawable.share_normal);
			}
			
		}
		else
		{
			shareSina = true;
			sinaImage.setImageResource(R.drawable.share_sina_chosen);
			chooseSharePlatformNumber ++ ;
			
			if(chooseSharePlatformNumber == 1)
			{
				shareImage.setImageResource(R.drawable.share_chosen);
			}
		}
	}

	private void switchShareQzoneState()
	{
		if(shareQzone)
		{
			shareQzone = false;
			qzoneImage.setImageResource(R.drawable.share_qzone_normal);
			chooseSharePlatformNumber --;
			
			if(chooseSharePlatformNumber == 0)
			{
				shareImage.setImageResource(R.drawable.share_normal);
			}
			
		}
		else
		{
			shareQzone = true;
			qzoneImage.setImageResource(R.drawable.share_qzone_chosen);
			chooseSharePlatformNumber ++ ;
			
			if(chooseSharePlatformNumber == 1)
			{
				shareImage.setImageResource(R.drawable.share_chosen);
			}
		}
	}
	
	/***
	 * 不显示歌手名
	 * @param v
	 */
	public void closeSingerTag(View v)
	{
		// Hides the singer name one way only; showing it again needs switchShowSingerTag.
		showSingerTag = false;
		singerTagView.setVisibility(View.GONE);
		closeSingerTagImage.setVisibility(View.GONE);
		showSingerTagText.setText("不显示\"歌手名\"");
	}
	
	/***
	 * 切换歌手名
	 * @param v
	 */
	public void switchShowSingerTag(View v)
	{	
		if(showSingerTag)
		{
			showSingerTag = false;
			singerTagView.setVisibility(View.GONE);
			closeSingerTagImage.setVisibility(View.GONE);
			showSingerTagText.setText("不显示\"歌手名\"");
		}
		else
		{
			showSingerTag = true;
			singerTagView.setVisibility(View.VISIBLE);
			closeSingerTagImage.setVisibility(View.VISIBLE);
			showSingerTagText.setText("显示\"歌手名\"");
		}
	}
	
	/***
	 * 添加多个标签
	 * @param v
	 */
	public void continueAddTag(View v)
	{
		// Shows or hides the tag picker panel. The chosen tags stay in the adapters either way.
		if(continueAddTag)
		{
			continueAddTag = false;
			continueAddTagLayout.setVisibility(View.GONE);
		}
		else
		{
			continueAddTag = true;
			continueAddTagLayout.setVisibility(View.VISIBLE);
		}
	
	}
	
	/***
	 * 切换标签类型
	 */
	public void switchTagType(View v)
	{
		// Maps the clicked tab view to its category index; other ids are ignored.
		switch (v.getId()) {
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
	
	
	@SuppressWarnings("deprecation")
	private void switchTagType(int tagType)
	{
		// Clicking the tab that is already active does nothing. Otherwise the old tab is greyed,
		// the list's adapter is swapped, and the new tab is highlighted. tagType must be 0 to 2 or
		// the array access fails.
		if(chooseTypeTag != tagType)
		{
			songTypeTagTextGroup[chooseTypeTag].setTextColor(CommonFunction.getColorByResourceId(R.color.normal_text_gray));
			songTypeTagLayout[chooseTypeTag].setBackgroundColor(CommonFunction.getColorByResourceId(R.color.no));

			switch (tagType) {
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

			songTypeTagTextGroup[tagType].setTextColor(CommonFunction.getColorByResourceId(R.color.white));
			songTypeTagLayout[tagType].setBackgroundColor(CommonFunction.getColorByResourceId(R.color.theme_color));

			chooseTypeTag = tagType;
		}
	}
	
	private void authorize(Platform platform)
	{
		// The listener must be set before showUser, which in ShareSDK fetches the current user and
		// asks for authorization if the platform is not yet authorized.
		platform.setPlatformActionListener(platformAuthorizeListener);
		
		// Passing null asks for the logged-in user's own profile. The listener was built with this
		// activity, so the callbacks below are how the share chain continues.
		platform.showUser(null);
	}

	@Override
	public void AuthorizeSuccess(Platform platform) {
		UserThirdPlatformInformation userThirdPlatformInformation = new UserThirdPlatformInformation();

		// Reports the platform code and the authorized nickname before sharing.
		userThirdPlatformInformation.PlatForm = platformId;
		userThirdPlatformInformation.NickName = platform.getDb().getUserName();

		userThirdPlatformInformation.UploadThirdPlatformInformation();
		
		// Starts the share for the diary, then moves straight on to the next queued platform
		// without waiting for this share to finish.
		ThirdPlatformFunction.manualShare(this, platformId, false, Constant.EditMusicDiary, this);
		
		sharePlatform();

	}

	@Override
	public void AuthorizeFail(String failMessage) {
		
		sharePlatform();
	
	}

	@Override
	public void ShareFail(String failMessage) {

		sharePlatform();
		
	}

	@Override
	public void CancelAction(String cancelMessage) {

		sharePlatform();
		
	}

	@Override
	public void FollowingUserSuccess() {
		
	}

	@Override
	public void uploadFileSuccess() {
		
		// The builder is a field reused on each attempt, so it is cleared first to avoid stacking
		// codes from an earlier upload.
		sharePlatformWhenReleaseBuilder.setLength(0);
		
		// Codes here are 0, 1 and 2 for Sina, Qzone and WeChat, unlike the 0, 2, 4 platform
		// indexes used for sharing.
		if(shareSina)
		{
			sharePlatformWhenReleaseBuilder.append(0).append(",");
		}
		if(shareQzone)
		{
			sharePlatformWhenReleaseBuilder.append(1).append(",");
		}
		if(shareWechat)
		{
			sharePlatformWhenReleaseBuilder.append(2);
		}
		
		String sharePlatformWhenRelease = sharePlatformWhenReleaseBuilder.toString();
		// Trims the comma left when WeChat is off. For example, Sina and Qzone give "0,1," which
		// becomes "0,1"; all three give "0,1,2"; none gives an empty string.
		if(sharePlatformWhenRelease.endsWith(","))
		{
			sharePlatformWhenRelease = sharePlatformWhenRelease.substring(0, sharePlatformWhenRelease.length() - 1);
		}
		
		// The recorded size is the bitmap's real pixel size, not the scaled size of the view.
		Constant.EditMusicDiary.setReleaseImageWidth(releaseMusicDiaryImage.getWidth());
		Constant.EditMusicDiary.setReleaseImageHeight(releaseMusicDiaryImage.getHeight());
		Constant.EditMusicDiary.setSharePlatformWhenRelease(sharePlatformWhenRelease);
		Constant.EditMusicDiary.setMusicDiaryReleaseImageUrl(CommonFunction.getMusicDiaryReleaseUrlFromOSS(Constant.EditMusicDiary));
		// The diary is uploaded only after the image upload has succeeded, so its release image
		// URL points at a file that already exists.
		Constant.EditMusicDiary.uploadReleaseMusicDiary();
		
	}

	@Override
	public void uploadFileFail() {
		
		// Goes through the static guard, so a failure that arrives after the activity is destroyed
		// does nothing.
		releaseMusicDiaryFail();
	}

}
