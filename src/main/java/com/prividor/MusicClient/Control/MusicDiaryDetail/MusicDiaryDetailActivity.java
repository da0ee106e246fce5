/*
 * Shows one music diary, the shared object held in Constant.DetailMusicDiary, and lets the user
 * play or pause it, share it, delete it, download its song and switch whether others can see it.
 * onCreate finds every view, then init sizes them from the inherited width and height, fills them
 * from the diary and creates the message handler, and only then publishes the screen in the static
 * instance field. Other code refreshes the screen through the static update methods, which post a
 * message code to that handler. onResume re-reads the image and release state and re-takes
 * instance, and onDestroy gives it up.
 */
package com.prividor.MusicClient.Control.MusicDiaryDetail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.prividor.MusicClient.Control.EditMusicDiary.EditMusicDiaryActivity;
import com.prividor.MusicClient.Model.Music.MusicDiary;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.Dialog.ShareDialog;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.ImageFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.ThirdPlatformInterface;
import com.prividor.MusicClient.Tool.Data.DialogLevel;
import com.prividor.MusicClient.Tool.Data.DialogState;
import com.prividor.MusicClient.Tool.Data.ActivityId;

/**
 * Implements ThirdPlatformInterface so that ShareDialog, given this screen as its callback, can
 * report back; of those callbacks only ShareFail does anything.
 */
public class MusicDiaryDetailActivity extends PriviDorAdvanceActivity implements ThirdPlatformInterface {

	/**
	 * Read from the "SongType" extra, default 0, and compared with Constant.currentMusicType to
	 * tell whether the global player is working on this screen's list.
	 */
	private int songType;
	/**
	 * Read from the "position" extra, default 0, and passed to MusicFunction.setPlaingMusicIndex
	 * before any play or toggle.
	 */
	private int position;
	/**
	 * Either the locally stored diary image or, when none is stored yet, the default music image.
	 */
	private Bitmap musicImageBitmap;
	/**
	 * Static so the static update methods can reach the screen on show; init and onResume set it,
	 * and onDestroy clears it only while it still points here.
	 */
	private static MusicDiaryDetailActivity instance;
	/**
	 * Cached by showMusicDiaryDetailState; showMusicDiaryImage and showReleaseState read it, so
	 * they must run after it is set.
	 */
	private boolean isRelease;
	
	/**
	 * Message codes used as msg.what in the handler switch; the four values must stay distinct.
	 */
	private final int refreshMusicDiaryDetailState = 0;
	private final int thirdAuthorizeFail = 1;
	private final int updateDownloadState = 2;
	private final int refreshUserPhoto = 3;
	
	/**
	 * Created in initData and stays null until then, which is why ShareFail checks it.
	 */
	private PriviDorHandler musicDiaryDetailHandler;
	/**
	 * Written by ShareFail just before it posts thirdAuthorizeFail and read when the handler shows
	 * the dialog; a second failure before that message is handled replaces the text.
	 */
	private String failMessage;
	/**
	 * Kept as loaded; the view gets a rounded copy made by ImageFunction.toRoundBitmap.
	 */
	private Bitmap userPhoto;
	
	// 控件
	private RelativeLayout titleLayout;
	private TextView titleView;
	
	private RelativeLayout backLayout;
	private ImageView backImage;
	
	private ImageView musicDiaryImageView;
	private TextView musicDiarySongNameView;
	private TextView commentView;
	private TextView markedLyricView;
	private RelativeLayout collectTimeLayout;
	private TextView collectTimeBigView;
	private TextView collectTimeSmallView;
	private ImageView hearVoiceOpenImage;
	private ImageView hearVoiceCloseImage;
	private RelativeLayout editMusicDiaryLayout;
	private ImageView editMusicDiaryImage;
	private TextView editMusicDiaryText;
	private ImageView playImage;
	private ImageView pauseImage;
	private ImageView userPhotoView;
	private TextView nicknameView;
	private ImageView deleteImage;
	private ImageView shareImage;
	private ImageView heardByOtherImage;
	private TextView heardByOtherNumberView;
	private ImageView openHearVoiceImage;
	private ImageView closeHearVoiceImage;
	private View paddingView;
	private ImageView downloadedImage;
	private ImageView downloadImage;
	private ImageView otherCanSeeOpenImage;
	private ImageView otherCanSeeCloseImage;
	private ImageView collectedByOtherImage;
	private TextView collectedByOtherNumberView;
	private ImageView moreOperateImage;
	private View shadowView;
	private TextView praisedByOtherNumberView;
	private TextView voiceOperateText;
	private RelativeLayout userPhotoLayout;
	private TextView voicedBySongFriendNumberView;
	private RelativeLayout userMusicDiaryInformationLayout;
	/**
	 * Shown or hidden by switchMoreMusicDiaryOperate.
	 */
	private LinearLayout musicDiaryStateLayout;
	private LinearLayout musicDiaryOperateLayout;
	private ScrollView musicDiaryScrollView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the findViewById calls below, or every lookup returns null.
		setContentView(R.layout.activity_music_diary_detail);
		// 初始化控件
		titleView = (TextView) findViewById(R.id.titleView);
		collectTimeBigView = (TextView) findViewById(R.id.collectTimeBigView);
		collectTimeSmallView = (TextView) findViewById(R.id.collectTimeSmallView);
		editMusicDiaryText = (TextView) findViewById(R.id.editMusicDiaryText);
		markedLyricView = (TextView) findViewById(R.id.markedLyricView);
		musicDiarySongNameView = (TextView) findViewById(R.id.musicDiarySongNameView);
		commentView = (TextView) findViewById(R.id.commentView);
		nicknameView = (TextView) findViewById(R.id.nicknameView);
		voiceOperateText = (TextView) findViewById(R.id.voiceOperateText);
		heardByOtherNumberView = (TextView) findViewById(R.id.heardByOtherNumberView);
		collectedByOtherNumberView = (TextView) findViewById(R.id.collectedByOtherNumberView);
		voicedBySongFriendNumberView = (TextView) findViewById(R.id.voicedBySongFriendNumberView);
		praisedByOtherNumberView = (TextView) findViewById(R.id.praisedByOtherNumberView);

		backImage = (ImageView) findViewById(R.id.backImage);
		musicDiaryImageView = (ImageView) findViewById(R.id.musicDiaryImageView);
		hearVoiceOpenImage = (ImageView) findViewById(R.id.hearVoiceOpenImage);
		hearVoiceCloseImage = (ImageView) findViewById(R.id.hearVoiceCloseImage);
		playImage = (ImageView) findViewById(R.id.playImage);
		pauseImage = (ImageView) findViewById(R.id.pauseImage);
		deleteImage = (ImageView) findViewById(R.id.deleteImage);
		editMusicDiaryImage = (ImageView) findViewById(R.id.editMusicDiaryImage);
		moreOperateImage = (ImageView) findViewById(R.id.moreOperateImage);
		shareImage = (ImageView) findViewById(R.id.shareImage);
		openHearVoiceImage = (ImageView) findViewById(R.id.openHearVoiceImage);
		closeHearVoiceImage = (ImageView) findViewById(R.id.closeHearVoiceImage);
		otherCanSeeOpenImage = (ImageView) findViewById(R.id.otherCanSeeOpenImage);
		otherCanSeeCloseImage = (ImageView) findViewById(R.id.otherCanSeeCloseImage);
		downloadImage = (ImageView) findViewById(R.id.downloadImage);
		downloadedImage = (ImageView) findViewById(R.id.downloadedImage);
		heardByOtherImage = (ImageView) findViewById(R.id.heardByOtherImage);
		collectedByOtherImage = (ImageView) findViewById(R.id.collectedByOtherImage);
		userPhotoView = (ImageView) findViewById(R.id.userPhotoView);

		titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
		backLayout = (RelativeLayout) findViewById(R.id.backLayout);
		userMusicDiaryInformationLayout = (RelativeLayout) findViewById(R.id.userMusicDiaryInformationLayout);
		collectTimeLayout = (RelativeLayout) findViewById(R.id.collectTimeLayout);
		editMusicDiaryLayout = (RelativeLayout) findViewById(R.id.editMusicDiaryLayout);
		userPhotoLayout = (RelativeLayout) findViewById(R.id.userPhotoLayout);
		musicDiaryStateLayout = (LinearLayout) findViewById(R.id.musicDiaryStateLayout);

		musicDiaryOperateLayout = (LinearLayout) findViewById(R.id.musicDiaryOperateLayout);
		musicDiaryScrollView = (ScrollView) findViewById(R.id.musicDiaryScrollView);
		shadowView = findViewById(R.id.shadowView);
		paddingView = findViewById(R.id.paddingView);
		// Runs only after all views are found, because initView changes their layout params and
		// initData sets their content.
		init();
	}

	private void init() {
		initView();
		initData();
		// Set last, after initData has created the handler, so a static update arriving during
		// setup cannot post through a null handler.
		instance = this;
	}

	private void initView() {
		// All sizes are fractions of the width and height inherited from the base class and
		// truncated by the int cast; with width 1080, backLayout below gets 1080 * 0.14 = 151.2,
		// stored as 151.
		titleLayout.getLayoutParams().width = width;
		titleLayout.getLayoutParams().height = (int) (height * 0.08);

		backLayout.getLayoutParams().width = (int) (width * 0.14);

		backImage.getLayoutParams().width = (int) (width * 0.06);
		// Square icon: the height copies the width just computed.
		backImage.getLayoutParams().height = backImage.getLayoutParams().width;

		// With height 1920 this is 1920 * 0.045 = 86.4, times 2.127659574468085 = 183.8, stored as
		// 183.
		userMusicDiaryInformationLayout.getLayoutParams().height = (int) (height * 0.045 * 2.127659574468085);

		((RelativeLayout.LayoutParams) collectTimeLayout.getLayoutParams()).leftMargin = (int) (width * 0.03);

		editMusicDiaryLayout.getLayoutParams().width = (int) (width * 0.2 * 2.127659574468085);

		editMusicDiaryImage.getLayoutParams().width = (int) (width * 0.036 * 2.127659574468085);
		editMusicDiaryImage.getLayoutParams().height = editMusicDiaryImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams) editMusicDiaryText.getLayoutParams()).leftMargin = (int) (width * 0.01);

		// The play and pause icons share one size, so swapping them in showPlayState does not move
		// the layout.
		playImage.getLayoutParams().width = (int) (width * 0.12);
		playImage.getLayoutParams().height = playImage.getLayoutParams().width;

		pauseImage.getLayoutParams().width = playImage.getLayoutParams().width;
		pauseImage.getLayoutParams().height = playImage.getLayoutParams().width;

		shadowView.getLayoutParams().height = (int) (width * 0.1 * 2.127659574468085);
		((RelativeLayout.LayoutParams) musicDiarySongNameView.getLayoutParams()).leftMargin = (int) (width * 0.015 * 2.127659574468085);
		((RelativeLayout.LayoutParams) musicDiarySongNameView.getLayoutParams()).topMargin = (int) (width * 0.015 * 2.127659574468085);

		((RelativeLayout.LayoutParams) markedLyricView.getLayoutParams()).leftMargin = (int) (width * 0.05 * 2.127659574468085);
		((RelativeLayout.LayoutParams) markedLyricView.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) markedLyricView.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams) markedLyricView.getLayoutParams()).bottomMargin = (int) (width * 0.015 * 2.127659574468085);

		((RelativeLayout.LayoutParams) userPhotoLayout.getLayoutParams()).leftMargin = (int) (width * 0.03);
		((RelativeLayout.LayoutParams) userPhotoLayout.getLayoutParams()).rightMargin = (int) (width * 0.05);
		((RelativeLayout.LayoutParams) userPhotoLayout.getLayoutParams()).topMargin = (int) (height * 0.01);
		((RelativeLayout.LayoutParams) userPhotoLayout.getLayoutParams()).bottomMargin = ((RelativeLayout.LayoutParams) userPhotoLayout.getLayoutParams()).topMargin;

		// Sized from the height, not the width; with height 1920 the photo is 153 pixels square.
		userPhotoView.getLayoutParams().width = (int) (height * 0.08);
		userPhotoView.getLayoutParams().height = userPhotoView.getLayoutParams().width;
		((RelativeLayout.LayoutParams) nicknameView.getLayoutParams()).topMargin = (int) (height * 0.02);
		((RelativeLayout.LayoutParams) nicknameView.getLayoutParams()).bottomMargin = (int) (height * 0.01);

		musicDiaryStateLayout.getLayoutParams().height = (int) (height * 0.072);
		heardByOtherImage.getLayoutParams().width = (int) (height * 0.03);
		heardByOtherImage.getLayoutParams().height = heardByOtherImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams) heardByOtherImage.getLayoutParams()).rightMargin = (int) (width * 0.02);

		collectedByOtherImage.getLayoutParams().width = heardByOtherImage.getLayoutParams().width;
		collectedByOtherImage.getLayoutParams().height = heardByOtherImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams) collectedByOtherImage.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) heardByOtherImage.getLayoutParams()).rightMargin;

		moreOperateImage.getLayoutParams().width = (int) (height * 0.036);
		moreOperateImage.getLayoutParams().height = moreOperateImage.getLayoutParams().width;

		musicDiaryOperateLayout.getLayoutParams().width = (int) (width * 0.6);
		musicDiaryOperateLayout.getLayoutParams().height = (int) (height * 0.08);

		// The five other operate icons copy this size; with width 1080 each is 64 pixels square.
		shareImage.getLayoutParams().width = (int) (width * 0.06);
		shareImage.getLayoutParams().height = shareImage.getLayoutParams().width;
		deleteImage.getLayoutParams().width = shareImage.getLayoutParams().width;
		deleteImage.getLayoutParams().height = shareImage.getLayoutParams().width;
		otherCanSeeOpenImage.getLayoutParams().width = shareImage.getLayoutParams().width;
		otherCanSeeOpenImage.getLayoutParams().height = shareImage.getLayoutParams().width;
		otherCanSeeCloseImage.getLayoutParams().width = shareImage.getLayoutParams().width;
		otherCanSeeCloseImage.getLayoutParams().height = shareImage.getLayoutParams().width;
		downloadImage.getLayoutParams().width = shareImage.getLayoutParams().width;
		downloadImage.getLayoutParams().height = shareImage.getLayoutParams().width;
		downloadedImage.getLayoutParams().width = shareImage.getLayoutParams().width;
		downloadedImage.getLayoutParams().height = shareImage.getLayoutParams().width;

		// Only the width and left margin are set for the hear-voice icons; the closed icon copies
		// both from the open one.
		hearVoiceOpenImage.getLayoutParams().width = (int) (width * 0.1);
		((RelativeLayout.LayoutParams) hearVoiceOpenImage.getLayoutParams()).leftMargin = (int) (width * 0.01);

		hearVoiceCloseImage.getLayoutParams().width = hearVoiceOpenImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams) hearVoiceCloseImage.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) hearVoiceOpenImage.getLayoutParams()).leftMargin;

		hearVoiceCloseImage.getLayoutParams().width = hearVoiceOpenImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams) hearVoiceCloseImage.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) hearVoiceOpenImage.getLayoutParams()).leftMargin;

		paddingView.getLayoutParams().height = (int) (height * 0.1);

		// 设置字体大小
		float fontSize1 = 12.5f;
		// TextView.setTextSize(float) takes scaled pixels, so these sizes still follow the user's
		// font scale.
		editMusicDiaryText.setTextSize(fontSize1);

		float fontSize2 = 13.5f;
		collectTimeBigView.setTextSize(fontSize2);

		float fontSize3 = 12.0f;
		collectTimeSmallView.setTextSize(fontSize3);

		float fontSize4 = 15.0f;
		nicknameView.setTextSize(fontSize4);

		float fontSize5 = 13.5f;
		commentView.setTextSize(fontSize5);

		float fontSize6 = 12.765958f;
		heardByOtherNumberView.setTextSize(fontSize6);
		praisedByOtherNumberView.setTextSize(fontSize6);
		collectedByOtherNumberView.setTextSize(fontSize6);
		voicedBySongFriendNumberView.setTextSize(fontSize6);

		float fontSize7 = 19.148935f;
		musicDiarySongNameView.setTextSize(fontSize7);

		float fontSize8 = 15.957447f;
		markedLyricView.setTextSize(fontSize8);
	}
	
	

	private void initData() {
		titleView.setText(R.string.music_diary_detail);
		// A missing extra leaves 0 in both fields.
		songType = getIntent().getIntExtra("SongType", 0);
		position = getIntent().getIntExtra("position", 0);

		// The nickname comes from application.getUser_2(), not from the diary.
		nicknameView.setText(application.getUser_2().getNickName());

		// The create time is split on single spaces; "A B" puts "A" in the big view and "B" in the
		// small one, a value with no space leaves both views as the layout set them, and parts
		// after the second are dropped.
		String time[] = Constant.DetailMusicDiary.getCreateTime().split(" ");
		if (time.length >= 2) {
			collectTimeBigView.setText(time[0]);
			collectTimeSmallView.setText(time[1]);
		}

		heardByOtherNumberView.setText(String.valueOf(Constant.DetailMusicDiary.getHeardCount()));
		praisedByOtherNumberView.setText(String.valueOf(Constant.DetailMusicDiary.getHeardCount()));
		collectedByOtherNumberView.setText(String.valueOf(Constant.DetailMusicDiary.getCollectedCount()));
		voicedBySongFriendNumberView.setText(String.valueOf(Constant.DetailMusicDiary.getVoicedCount()));

		// Every refresh requested from outside this screen arrives here; refreshUserPhoto has no
		// break and falls into default, which does nothing more.
		musicDiaryDetailHandler = new PriviDorHandler(this) {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case refreshMusicDiaryDetailState:
					showMusicDiaryDetailState();
					break;
				case thirdAuthorizeFail:
					// Shows failMessage in the inherited dialog as a common-level notice.
					dialog.showText("通知", failMessage, DialogState.dialog_notice, DialogLevel.dialog_common, false);
					break;
				case updateDownloadState:
					showDownloadState();
					break;
				case refreshUserPhoto:
					showUserPhoto();
				default:
					break;
				}
			}
		};

		// The image and release state are not drawn here; onResume, which follows onCreate, draws
		// them.
		showUserPhoto();
		showPlayState();
		showCheckPermissionState();
		showDownloadState();
		showHearVoiceState();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Marks this screen as the current one for code that checks Constant.currentActivityId.
		Constant.currentActivityId = ActivityId.MusicDiaryDetailActivityId;
		// Taken again on every resume, so a screen shown again after a later detail screen closed
		// gets the static updates back.
		instance = this;
		// Redrawn on every resume, so changes made through EditMusicDiaryActivity on the same
		// diary object show when the user returns.
		showMusicDiaryDetailState();
	}

	@Override
	public void onDestroy() {
		// Cleared so the static update methods stop posting to a destroyed screen. A later detail
		// screen may already have taken it, and keeps it.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	public void editMusicDiary(View view) {
		// Hands the editor the same object, not a copy of it, so its changes are seen here.
		Constant.EditMusicDiary = Constant.DetailMusicDiary;
		// instance is this screen whenever this button can be pressed, since onResume sets it.
		Intent intent = new Intent(instance, EditMusicDiaryActivity.class);
		startActivity(intent);
	}

	public void switchMoreMusicDiaryOperate(View view) {
		// Scrolls to the bottom before showing the row so it is in view; hiding uses INVISIBLE, so
		// the row keeps its space.
		if (musicDiaryOperateLayout.getVisibility() != View.VISIBLE) {
			musicDiaryScrollView.fullScroll(ScrollView.FOCUS_DOWN);
			musicDiaryOperateLayout.setVisibility(View.VISIBLE);
		} else {
			musicDiaryOperateLayout.setVisibility(View.INVISIBLE);
		}
	}

	public void switchPlayState(View view) {
		boolean isPlayingMusic = false;

		// Counts as the current track only when the player is on this song type, is playing or
		// paused, and holds this very diary object (reference equality, not id).
		if ((Constant.currentMusicType == songType && (MusicFunction.isPlaying() || MusicFunction.isPause()))
				&& (MusicFunction.getPlayingMusicDiary() != null && Constant.DetailMusicDiary == MusicFunction.getPlayingMusicDiary())) {
			isPlayingMusic = true;
		}

		// Type and index are set on both paths so that play() starts this diary.
		Constant.currentMusicType = songType;
		MusicFunction.setPlaingMusicIndex(position);
		if (isPlayingMusic) {
			if (MusicFunction.isPlaying()) {
				MusicFunction.pause();
			} else if (MusicFunction.isPause() && MusicFunction.prepareSuccess()) {
				MusicFunction.start();
			}
		} else {
			// Any other case, including the player playing a different diary, starts this one from
			// scratch.
			MusicFunction.play();
		}
		// Redraws the play and pause icons from the player's new state.
		showPlayState();
	}

	public void share(View view) {
		// This screen is both the context and the callback that receives the share result.
		new ShareDialog(instance, instance, Constant.DetailMusicDiary).show();
	}

	public void delete(View view) {
		// A diary still playing is paused before it is deleted.
		if (songType == Constant.currentMusicType) {
			if (Constant.DetailMusicDiary == MusicFunction.getPlayingMusicDiary()) {
				MusicFunction.pause();
			}
		}

		// A diary whose id is 0 is only deleted locally, with no server call.
		if (Constant.DetailMusicDiary.getMusicDiaryId() != 0) {
			Constant.DetailMusicDiary.deleteMusicDiaryFromServer();
		}

		Constant.DetailMusicDiary.deleteMusicDiary();
		// The name is read from the object still held after deletion, then the screen closes.
		CommonFunction.showToast(Constant.DetailMusicDiary.getSongName() + "被删除", "MusicDairyActivity");
		finish();
	}

	public void download(View view) {
		// Only a song neither downloaded nor downloading is queued; the downloaded icon changes
		// later, through updateDownloadState.
		if (Constant.DetailMusicDiary.baseSong.isDownloaded()) {
			CommonFunction.showToast(Constant.DetailMusicDiary.baseSong.getSongName() + "已下载", "MusicDiaryAdapter");
		} else if (Constant.DetailMusicDiary.baseSong.isDownloading()) {
			CommonFunction.showToast(Constant.DetailMusicDiary.baseSong.getSongName() + "正在下载", "MusicDiaryAdapter");
		} else {
			CommonFunction.showToast(Constant.DetailMusicDiary.baseSong.getSongName() + "已加入下载队列", "MusicDiaryAdapter");
			CommonFunction.downloadMusic(Constant.DetailMusicDiary.baseSong);
		}
	}

	public void switchOtherCanSeeState(View view) {
		// Flips 1 to 0 and any other value to 1, stores it through
		// MusicDiary.updateCheckPermission, then redraws the icons and count colours.
		if(Constant.DetailMusicDiary.getCheckPermission()==1) {
			Constant.DetailMusicDiary.setCheckPermission(0);
			MusicDiary.updateCheckPermission(Constant.DetailMusicDiary);
			
			CommonFunction.showToast(Constant.DetailMusicDiary.getSongName() + "歌友不可见", "MusicDairyActivity");
		}else {
			Constant.DetailMusicDiary.setCheckPermission(1);
			MusicDiary.updateCheckPermission(Constant.DetailMusicDiary);
			
			CommonFunction.showToast(Constant.DetailMusicDiary.getSongName() + "歌友可见", "MusicDairyActivity");
		}
		
		showCheckPermissionState();
	}

	private void showMusicDiaryDetailState() {
		// Must be read before the two calls below, which both use it.
		isRelease = Constant.DetailMusicDiary.isRelease();

		showMusicDiaryImage();
		showReleaseState();
	}

	private void showMusicDiaryImage() {
		// If no local image is stored, the default is shown now and a download to the local path
		// is started; the fetched image appears only on a later redraw, such as the next resume or
		// updateMusicDiaryDetail.
		musicImageBitmap = ImageFunction.getMusicDiaryImageFromLocal(Constant.DetailMusicDiary);

		if (musicImageBitmap == null) {
			musicImageBitmap = ImageFunction.getDefaultMusicImage();

			if (isRelease) {
				// Released diaries fetch their release image; others fetch the high-quality logo
				// URL, each only when the URL is not empty.
				String musicDiaryReleaseImageUrl = Constant.DetailMusicDiary.getMusicDiaryReleaseImageUrl();
				if (CommonFunction.notEmpty(musicDiaryReleaseImageUrl)) {
					ImageFunction.getWebImage(musicDiaryReleaseImageUrl, Constant.DetailMusicDiary.getLocalMusicDiaryReleaseImageUrl(), Constant.DetailMusicDiary.getMusicDiaryReleaseImageCacheName());
				}
			} else {
				String highLogoUrl = ImageFunction.getHighLogoUrl(Constant.DetailMusicDiary.getLogo());
				if (CommonFunction.notEmpty(highLogoUrl)) {
					ImageFunction.getWebImage(highLogoUrl, Constant.DetailMusicDiary.getLocalMusicDiaryImageUrl(), Constant.DetailMusicDiary.getMusicDiaryImageCacheName(), 4);
				}
			}
		}

		RelativeLayout.LayoutParams musicDiaryImageLayoutParmas = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The height is the width times the bitmap's ratio from
		// CommonFunction.getBitmapLengthWidthRatio; with width 1080 and a ratio of 0.75 that is
		// 810.
		musicDiaryImageLayoutParmas.height = (int) (width * CommonFunction.getBitmapLengthWidthRatio(musicImageBitmap));
		musicDiaryImageView.setLayoutParams(musicDiaryImageLayoutParmas);
		musicDiaryImageView.setImageBitmap(musicImageBitmap);
	}

	private void showReleaseState() {
		// A released diary shows only its comment; an unreleased one shows the song name, marked
		// lyric, shadow and edit button instead.
		if (isRelease) { // 已发布的音乐日记
			commentView.setVisibility(View.VISIBLE);
			musicDiarySongNameView.setVisibility(View.GONE);
			markedLyricView.setVisibility(View.GONE);
			shadowView.setVisibility(View.GONE);
			editMusicDiaryLayout.setVisibility(View.GONE);

			commentView.setText(Constant.DetailMusicDiary.getComment());
		} else { // 未发布的音乐日记

			commentView.setVisibility(View.GONE);
			musicDiarySongNameView.setVisibility(View.VISIBLE);
			markedLyricView.setVisibility(View.VISIBLE);
			shadowView.setVisibility(View.VISIBLE);
			editMusicDiaryLayout.setVisibility(View.VISIBLE);

			// The marked lyric is clipped to Constant.markedLyricNumber lines.
			markedLyricView.setText(CommonFunction.resizeMarkedLryic(Constant.DetailMusicDiary.getMarkedLrc()));
			markedLyricView.setMaxLines(Constant.markedLyricNumber);

			// An empty song name leaves whatever the view held before.
			if (CommonFunction.notEmpty(Constant.DetailMusicDiary.getSongName())) {
				musicDiarySongNameView.setText("《" + Constant.DetailMusicDiary.getSongName() + "》");
			}
		}

	}

	private void showUserPhoto() {
		userPhoto = ImageFunction.getUserPhoto();
		// With no photo, the view keeps its earlier or layout image.
		if (userPhoto != null) {
			userPhotoView.setImageBitmap(ImageFunction.toRoundBitmap(userPhoto));
		}
	}

	private void showPlayState() {
		// Pause shows only while this diary is actually playing; when paused, the play icon shows.
		if ((Constant.currentMusicType == songType && MusicFunction.isPlaying()) && (Constant.DetailMusicDiary == MusicFunction.getPlayingMusicDiary())) {
			pauseImage.setVisibility(View.VISIBLE);
			playImage.setVisibility(View.GONE);
		} else {
			playImage.setVisibility(View.VISIBLE);
			pauseImage.setVisibility(View.GONE);
		}
	}

	private void showHearVoiceState() {
		// A value of 1 means on; any other value shows the off state, and the status icons and
		// operate icons switch in opposite pairs.
		if (Constant.DetailMusicDiary.getHeardVoice() == 1) {
			hearVoiceOpenImage.setVisibility(View.VISIBLE);
			hearVoiceCloseImage.setVisibility(View.GONE);
			
			openHearVoiceImage.setVisibility(View.INVISIBLE);
			closeHearVoiceImage.setVisibility(View.VISIBLE);

			voiceOperateText.setText(R.string.stop_hear_voice);
			
		} else {
			hearVoiceOpenImage.setVisibility(View.GONE);
			hearVoiceCloseImage.setVisibility(View.VISIBLE);
			
			openHearVoiceImage.setVisibility(View.VISIBLE);
			closeHearVoiceImage.setVisibility(View.INVISIBLE);
			
			voiceOperateText.setText(R.string.hear_voice);
		}
	}

	private void showCheckPermissionState() {
		// A value of 1 colours the heard and collected counts with the theme colour; any other
		// value turns them gray.
		if(Constant.DetailMusicDiary.getCheckPermission()==1) {
			otherCanSeeOpenImage.setVisibility(View.VISIBLE);
			otherCanSeeCloseImage.setVisibility(View.GONE);
			
			heardByOtherNumberView.setTextColor(CommonFunction.getColorByResourceId(R.color.theme_color));
			collectedByOtherNumberView.setTextColor(CommonFunction.getColorByResourceId(R.color.theme_color));
		}else {
			otherCanSeeOpenImage.setVisibility(View.GONE);
			otherCanSeeCloseImage.setVisibility(View.VISIBLE);
			
			heardByOtherNumberView.setTextColor(CommonFunction.getColorByResourceId(R.color.normal_text_shallow_gray));
			collectedByOtherNumberView.setTextColor(CommonFunction.getColorByResourceId(R.color.normal_text_shallow_gray));
			
		}
	}
	
	private void showDownloadState() {
		// Only switches to the downloaded icon and never switches back.
		if (Constant.DetailMusicDiary.baseSong.isDownloaded()) {
			downloadImage.setVisibility(View.GONE);
			downloadedImage.setVisibility(View.VISIBLE);
		}
	}
	
	private void updatedUserPhoto() {
		// Posts the code rather than redrawing directly; the handler does the redraw.
		Message.obtain(musicDiaryDetailHandler, refreshUserPhoto).sendToTarget();
	}

	/**
	 * Any code can call this; it does nothing unless CommonFunction.isActivityEnable accepts the
	 * current instance.
	 */
	public static void updateUserPhoto() {
		if (CommonFunction.isActivityEnable(instance)) {
			instance.updatedUserPhoto();
		}
	}
	
	private void updatedDownloadState() {
		Message.obtain(musicDiaryDetailHandler, updateDownloadState).sendToTarget();
	}

	/**
	 * Same guard as updateUserPhoto, for the download icon.
	 */
	public static void updateDownloadState() {
		if (CommonFunction.isActivityEnable(instance)) {
			instance.updatedDownloadState();
		}
	}

	private void updatedMusicDiaryDetail() {
		Message.obtain(musicDiaryDetailHandler, refreshMusicDiaryDetailState).sendToTarget();
	}

	/**
	 * Same guard, redrawing the image and release state.
	 */
	public static void updateMusicDiaryDetail() {
		if (CommonFunction.isActivityEnable(instance)) {
			instance.updatedMusicDiaryDetail();
		}
	}

	public static void refreshMusicDiaryImage() {
	}

	@Override
	public void AuthorizeSuccess(Platform platform) {

	}

	@Override
	public void AuthorizeFail(String failMessage) {

	}

	@Override
	public void FollowingUserSuccess() {
	}

	@Override
	public void CancelAction(String cancelMessage) {
	}

	@Override
	public void ShareFail(String failMessage) {
		// Logs the raw message, then keeps the specific text only when the message ends with the
		// missing-client exception name; every other failure gets the generic text.
		DebugFunction.error("音乐日记:第三方分享", "分享失败" + failMessage);
		if (failMessage.endsWith("WechatClientNotExistException")) {
			this.failMessage = "微信分享必须安装微信客户端";
		} else {
			this.failMessage = "分享失败";
		}

		// The dialog is not shown from here but posted to the handler, and only when a live
		// instance and a handler exist.
		if (CommonFunction.isActivityEnable(instance) && musicDiaryDetailHandler != null) {
			Message.obtain(musicDiaryDetailHandler, thirdAuthorizeFail).sendToTarget();
		}
	}
}
