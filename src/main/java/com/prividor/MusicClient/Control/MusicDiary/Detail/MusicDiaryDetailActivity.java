/*
 * Shows the detail screen for the music diary held in the shared static Constant.DetailMusicDiary:
 * onCreate finds the views, initView sizes them as fractions of the screen width and height, and
 * initData fills them, sets up the play animation and the pull-to-refresh list of users who
 * collected the diary. onResume redraws the release state, image and list each time, and it also
 * publishes the activity as the static instance. Other code reaches that instance through the
 * static notify methods, which post a message to musicDiaryDetailHandler so the matching show
 * method runs there. The option dialog reports a chosen index back through chooseOption, which
 * maps it to share, download, visibility toggle or delete.
 */
package com.prividor.MusicClient.Control.MusicDiary.Detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.android.PullToRefresh.library.PullToRefreshBase;
import com.android.PullToRefresh.library.PullToRefreshListView;
import com.prividor.MusicClient.Control.MusicDiary.Edit.EditMusicDiaryActivity;
import com.prividor.MusicClient.Control.SongFriend.SongFriendHomepageActivity;
import com.prividor.MusicClient.Model.Music.MusicDiary;
import com.prividor.MusicClient.Model.PriviDorSongFriend;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.Dialog.OptionDialog;
import com.prividor.MusicClient.Tool.Dialog.ShareDialog;
import com.prividor.MusicClient.Tool.Global.Constant;
import com.prividor.MusicClient.Tool.HelpPullListViewOnTouchListener;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.ImageFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.NetworkFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.OptionInterface;
import com.prividor.MusicClient.Tool.PriviDorInterface.ThirdPlatformInterface;
import com.prividor.MusicClient.Tool.View.RectangleImageView;

import java.util.ArrayList;

@SuppressLint("ClickableViewAccessibility")
public class MusicDiaryDetailActivity extends PriviDorAdvanceActivity
		implements ThirdPlatformInterface,OptionInterface {

	// 控件
	private TextView titleView, collectTimeView, userNicknameView, markedLyricView, musicDiarySongNameView,commentView,
			heardByOtherNumberView, collectedByOtherNumberView;
	private ImageView backImage, musicDiaryImageView, playImage, playingImage, heardByOtherImage, collectedByOtherImage,
			moreOperateImage;
	private RectangleImageView editMusicDiaryImage, userPhotoView;
	private RelativeLayout titleLayout, backLayout, musicDiaryDetailLayout, userInformationLayout, musicDiaryImageLayout,
            playLayout,collectedByOtherLayout;
	private LinearLayout musicDiaryStateLayout;
	private View shadowView,helpScrollView;

	private PullToRefreshListView commentListView;

	// 综合
	private LinearInterpolator linearInterpolator;
	private RotateAnimation playingAnimation;
	private Bitmap musicImageBitmap;

	// 数量
	private int titleLayoutHeight, userInformationLayoutHeight, musicDiaryInformationLayoutHeight,musicDiaryStateLayoutHeight;

	// 布局参数
	private RelativeLayout.LayoutParams musicDiaryImageLayoutParmas, musicDiaryDetailLayoutParams,commentListViewLayoutParams;

	// 操作选项
	private String[] operateOption = new String[] { "分享", "下载", "歌友可见", "删除"};

	/**
	 * Set by shareFail before it posts thirdAuthorizeFail, and read later when the handler shows
	 * the dialog, so it must be stored before the message is sent.
	 */
	private String failMessage;

	private OptionDialog optionDialog;

	private boolean isRelease, initComment;
	/**
	 * userId is the diary owner's id; musicType and position come from the intent extras, default
	 * to -1 when absent, and are passed to the player in switchPlayState.
	 */
	private int userId, musicType, position;

	// 对象
	private static MusicDiaryDetailActivity instance;

	private PriviDorSongFriend songFriend;

	private CollectMusicDiaryUserAdapter collectMusicDiaryUserAdapter;

	// handler类型
	private final int updateMusicDiaryDetail = 0, updateDownloadState = 1, updateUserPhoto = 2,
			updatePlayState = 3, updateCollectMusicDiaryUser = 4, updateCollectMusicDiaryUserFromServer = 5,thirdAuthorizeFail = 6
			;
    /**
     * These indices match the positions in operateOption, so chooseOption can map the dialog's
     * index straight to an action.
     */
    private final int shareOperateOption = 0, downloadOperateOption = 1, songFriendCanSeeOperateOption = 2,deleteOperateOption = 3;

	private HelpPullListViewOnTouchListener helpPullListViewOnTouchListener;

	private PriviDorHandler musicDiaryDetailHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no diary to show, the activity closes before setting a layout, and init is never
		// run, so no view field is assigned.
		if (Constant.DetailMusicDiary == null) {
			finish();
		} else {
			setContentView(R.layout.activity_music_diary_detail);
			titleView = (TextView) findViewById(R.id.titleView);
			collectTimeView = (TextView) findViewById(R.id.collectTimeView);
			userNicknameView = (TextView) findViewById(R.id.userNicknameView);
			markedLyricView = (TextView) findViewById(R.id.markedLyricView);
			musicDiarySongNameView = (TextView) findViewById(R.id.musicDiarySongNameView);
			commentView = (TextView) findViewById(R.id.commentView);
			heardByOtherNumberView = (TextView) findViewById(R.id.heardByOtherNumberView);
			collectedByOtherNumberView = (TextView) findViewById(R.id.collectedByOtherNumberView);

			backImage = (ImageView) findViewById(R.id.backImage);
			musicDiaryImageView = (ImageView) findViewById(R.id.musicDiaryImageView);
			playImage = (ImageView) findViewById(R.id.playImage);
			playingImage = (ImageView) findViewById(R.id.playingImage);
			heardByOtherImage = (ImageView) findViewById(R.id.heardByOtherImage);
			collectedByOtherImage = (ImageView) findViewById(R.id.collectedByOtherImage);
			moreOperateImage = (ImageView) findViewById(R.id.moreOperateImage);

			userPhotoView = (RectangleImageView) findViewById(R.id.userPhotoView);
			editMusicDiaryImage = (RectangleImageView) findViewById(R.id.editMusicDiaryImage);

			titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
			backLayout = (RelativeLayout) findViewById(R.id.backLayout);
			musicDiaryDetailLayout = (RelativeLayout) findViewById(R.id.musicDiaryDetailLayout);
			userInformationLayout = (RelativeLayout) findViewById(R.id.userInformationLayout);
			musicDiaryImageLayout = (RelativeLayout) findViewById(R.id.musicDiaryImageLayout);
            playLayout = (RelativeLayout) findViewById(R.id.playLayout);
            collectedByOtherLayout = (RelativeLayout) findViewById(R.id.collectedByOtherLayout);

			musicDiaryStateLayout = (LinearLayout) findViewById(R.id.musicDiaryStateLayout);

			commentListView = (PullToRefreshListView) findViewById(R.id.commentListView);

			shadowView = findViewById(R.id.shadowView);
			helpScrollView = findViewById(R.id.helpScrollView);

			// init must run after every findViewById above, because initView and initData
			// dereference these fields.
			init();
		}
	}

	/**
	 * initView sets sizes before initData fills content, and initData builds the layout params and
	 * touch listener that showMusicDiaryImage later needs when onResume runs.
	 */
	private void init() {
		initView();
		initData();
	}

	private void initView() {
		// 设置标题栏
		titleLayoutHeight = (int) (height * 0.08);
		titleLayout.getLayoutParams().width = width;
		titleLayout.getLayoutParams().height = titleLayoutHeight;
		backLayout.getLayoutParams().width = (int) (width * 0.14);
		backImage.getLayoutParams().width = (int) (width * 0.06);
		backImage.getLayoutParams().height = backImage.getLayoutParams().width;

		// 音乐日记信息
		userInformationLayoutHeight = (int) (height * 0.05 * 2.127659574468085);
		userInformationLayout.getLayoutParams().height = userInformationLayoutHeight;
		userPhotoView.getLayoutParams().width = (int) (height * 0.039 * 2.127659574468085);
		userPhotoView.getLayoutParams().height = userPhotoView.getLayoutParams().width;
		((RelativeLayout.LayoutParams) userPhotoView.getLayoutParams()).leftMargin = ((userInformationLayout.getLayoutParams().height)
				- userPhotoView.getLayoutParams().height);
		((RelativeLayout.LayoutParams) userPhotoView.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) userPhotoView
				.getLayoutParams()).leftMargin;

		editMusicDiaryImage.getLayoutParams().width = (int) (width * 0.1 * 2.127659574468085);
		editMusicDiaryImage.getLayoutParams().height = editMusicDiaryImage.getLayoutParams().width;

		playImage.getLayoutParams().width = (int) (width * 0.18 * 2.127659574468085);
		playImage.getLayoutParams().height = playImage.getLayoutParams().width;
		playingImage.getLayoutParams().width = playImage.getLayoutParams().width;
		playingImage.getLayoutParams().height = playImage.getLayoutParams().width;
		shadowView.getLayoutParams().height = (int) (width * 0.1 * 2.127659574468085);

		((RelativeLayout.LayoutParams) musicDiarySongNameView.getLayoutParams()).leftMargin = (int) (width * 0.02 * 2.127659574468085);
		((RelativeLayout.LayoutParams) musicDiarySongNameView.getLayoutParams()).topMargin = (int) (height * 0.008 * 2.127659574468085);

		((RelativeLayout.LayoutParams) markedLyricView.getLayoutParams()).leftMargin = (int) (width * 0.05 * 2.127659574468085);;
		((RelativeLayout.LayoutParams) markedLyricView.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) markedLyricView
				.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams) markedLyricView.getLayoutParams()).bottomMargin = (int) (width * 0.01 * 2.127659574468085);

		((RelativeLayout.LayoutParams) commentView.getLayoutParams()).topMargin = (int) (height * 0.005 * 2.127659574468085);
		((RelativeLayout.LayoutParams) commentView.getLayoutParams()).bottomMargin = ((RelativeLayout.LayoutParams) commentView
				.getLayoutParams()).topMargin;
		((RelativeLayout.LayoutParams) commentView.getLayoutParams()).leftMargin = (int) (height * 0.005 * 2.127659574468085);
		((RelativeLayout.LayoutParams) commentView.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) commentView
				.getLayoutParams()).leftMargin;
        // The state bar height, e.g. 0.072 × 1920 = 138, is kept in a field because it is part of
        // the header height sum.
        musicDiaryStateLayoutHeight = (int) (0.072 * height);
		musicDiaryStateLayout.getLayoutParams().height = musicDiaryStateLayoutHeight;

		heardByOtherImage.getLayoutParams().width = (int) (height * 0.03);
		heardByOtherImage.getLayoutParams().height = heardByOtherImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams) heardByOtherImage.getLayoutParams()).rightMargin = (int) (width * 0.02);
		collectedByOtherImage.getLayoutParams().width = heardByOtherImage.getLayoutParams().width;
		collectedByOtherImage.getLayoutParams().height = heardByOtherImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams) collectedByOtherImage.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) heardByOtherImage
				.getLayoutParams()).rightMargin;
		moreOperateImage.getLayoutParams().width = (int) (height * 0.036);
		moreOperateImage.getLayoutParams().height = moreOperateImage.getLayoutParams().width;

		userNicknameView.setTextSize(17.5f);
		collectTimeView.setTextSize(12.5f);
		commentView.setTextSize(16.5f);
		heardByOtherNumberView.setTextSize(12.765958f);
		collectedByOtherNumberView.setTextSize(12.765958f);
		musicDiarySongNameView.setTextSize(19.148935f);
		markedLyricView.setTextSize(15.957447f);
	}

	private void initData() {
		activityId = 22;
		titleView.setText(R.string.music_diary_detail);

		initComment = false;
		userId = Constant.DetailMusicDiary.getUserId();
		// Song type 9 hides the play control entirely, so switchPlayState cannot be reached from
		// this screen for that type.
		musicType = getIntent().getIntExtra("SongType", -1);
		position = getIntent().getIntExtra("position", -1);
		
        if (musicType == 9) {
            playLayout.setVisibility(View.GONE);
        }
		
		initAnimation();
		initPullListViewOnTouchListener();

		// These show calls run before the handler exists, so they draw directly rather than
		// through messages.
		showMusicDiaryInformation();
		showMusicDiaryUserInformation();
		showUserPhoto();
		showPlayState();
		showMusicDiaryCheckPermissonState();

		// Requests the first page of collectors; the adapter below wraps the diary's
		// collectMusicDiaryUserList, so updates to that list appear after notifyDataSetChanged.
		Constant.DetailMusicDiary.getCollectMusicDiaryUser(1);

		collectMusicDiaryUserAdapter = new CollectMusicDiaryUserAdapter(this,
				Constant.DetailMusicDiary.collectMusicDiaryUserList, width, height);
		commentListView.setAdapter(collectMusicDiaryUserAdapter);
		commentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling down always reloads from page 1.
				Constant.DetailMusicDiary.getCollectMusicDiaryUser(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The next page number is derived from how many collectors are loaded with a page
				// size of 10, e.g. 23 loaded gives 23 / 10 + 1 = 3.
				Constant.DetailMusicDiary.getCollectMusicDiaryUser(
						Constant.DetailMusicDiary.collectMusicDiaryUserList.size() / 10 + 1,10);
			}
		});

		// Every notify method and shareFail end here; each message code calls one show method, and
		// unknown codes are ignored.
		musicDiaryDetailHandler = new PriviDorHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case updateDownloadState:
						showMusicDiaryCheckPermissonState();
						break;
					case updateUserPhoto:
						showUserPhoto();
						break;
					case updateMusicDiaryDetail:
						showMusicDiaryDetailState();
						break;
					case updatePlayState:
						showPlayState();
						break;
					case updateCollectMusicDiaryUser:
						showCollectMusicDiaryUser();
						break;
					case updateCollectMusicDiaryUserFromServer:
						showCollectMusicDiaryUserFromServer();
						break;
					case thirdAuthorizeFail:
						showTextDialog("通知",failMessage, 2, 0, false);
						break;
					default:
						break;
				}
			}
		};
	}

	private void initAnimation() {
		linearInterpolator = new LinearInterpolator();
		// Rotates a full turn around the image centre, linearly and without end, taking 10 seconds
		// per turn until showPlayState changes the duration.
		playingAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		playingAnimation.setDuration(10000);
		playingAnimation.setInterpolator(linearInterpolator);
		playingAnimation.setRepeatCount(Animation.INFINITE);
	}

	private void initPullListViewOnTouchListener() {
		// The detail block fills the width with its own height, the image sits below the user row,
		// and the list sits below musicDiaryInformationLayout filling the rest.
		musicDiaryDetailLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		musicDiaryImageLayoutParmas = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		commentListViewLayoutParams  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		musicDiaryImageLayoutParmas.addRule(RelativeLayout.BELOW, R.id.userInformationLayout);
		commentListViewLayoutParams.addRule(RelativeLayout.BELOW, R.id.musicDiaryInformationLayout);

		// The touch listener receives the detail layout, list and their params with the screen
		// size; its move limits are set later by resetPullListViewOnTouchListener once heights are
		// known.
		helpPullListViewOnTouchListener = new HelpPullListViewOnTouchListener(musicDiaryDetailLayout,commentListView,
				musicDiaryDetailLayoutParams,commentListViewLayoutParams,width,height);
		helpScrollView.setOnTouchListener(helpPullListViewOnTouchListener);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Redraws from the shared diary on every resume, so the release state, image and
		// collectors reflect the diary as it is after returning from another screen.
		showMusicDiaryDetailState();

		showCollectMusicDiaryUser();

		instance = this;
	}

	@Override
	public void onDestroy() {
		// Clears the static reference only if it still points here, so a newer instance that has
		// already resumed stays reachable.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	// 音乐日记信息
	private void showMusicDiaryInformation() {
		collectTimeView.setText(CommonFunction.handleCreateTimeToMusicDiaryTime(Constant.DetailMusicDiary.getCreateTime()));
		heardByOtherNumberView.setText(String.valueOf(Constant.DetailMusicDiary.getHeardCount()));
		collectedByOtherNumberView.setText(String.valueOf(Constant.DetailMusicDiary.getCollectedCount()));
	}

	// 用户信息
	private void showMusicDiaryUserInformation() {
		// The owner branch uses the logged-in user's cached photo and nickname; any other owner is
		// looked up as a song friend.
		if (userId == PriviDorApplication.getInstance().getUser_2().getUserId()) {
			collectedByOtherLayout.setBackgroundResource(R.color.no);
			userPhotoView.setImageBitmap(PriviDorApplication.getInstance().getUser_2().getUserRoundPhotoFromCache());
			userNicknameView.setText(PriviDorApplication.getInstance().getUser_2().getNickName());
			// isRelease is still false here because it is first read from the diary in onResume,
			// so the edit listener is attached for every owner; showReleaseState hides the image
			// when the diary is released.
			if (isRelease == false) {
				editMusicDiaryImage.setVisibility(View.VISIBLE);
				editMusicDiaryImage.setAnimationStyle(1);
				editMusicDiaryImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						editMusicDiary(v);
					}
				});
			}
		} else {
			songFriend = Constant.songFriendSparseArray.get(userId);
			// Non-owners get only share and download; showMusicDiaryCheckPermissonState changes
			// the list only for the owner, so these two entries stay.
			operateOption = new String[]{"分享","下载"};
			// With no cached song friend, a placeholder with just the user id is built and a fetch
			// of the friend's information is started, so the photo and nickname below may start
			// empty.
			if (songFriend == null) {
				songFriend = new PriviDorSongFriend();
				songFriend.setSongFriendUserId(userId);
				songFriend.initializeInformation();
				PriviDorSongFriend.getSongFriendInformation(userId, false);
			}
			collectedByOtherLayout.setClickable(true);
			collectedByOtherLayout.setBackgroundResource(R.drawable.operate_frame);
			userPhotoView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(instance, SongFriendHomepageActivity.class);
					intent.putExtra("SongFriendUserId", userId);
					startActivity(intent);
				}
			});
			collectedByOtherLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Collecting happens only with a network connection; otherwise the tap does
					// nothing and the count is left unchanged.
					if (NetworkFunction.isNetworkConnected()) {
						MusicDiary.collectSongFriendMusicDiary(Constant.DetailMusicDiary).UploadMusicDiary(
								false);
						collectedByOtherNumberView.setText(String.valueOf(Constant.DetailMusicDiary
								.getCollectedCount()));
					}
				}
			});
			userPhotoView.setImageBitmap(songFriend.getRoundPhotoFromCache());
			userNicknameView.setText(songFriend.getNickName());
		}
	}

	private void showUserPhoto() {
		if (userId == PriviDorApplication.getInstance().getUser_2().getUserId()) {
			userPhotoView.setImageBitmap(PriviDorApplication.getInstance().getUser_2()
					.getUserRoundPhotoFromCache());
		} else {
			// Relies on songFriend set by showMusicDiaryUserInformation, which initData calls
			// first for any non-owner diary.
			userPhotoView.setImageBitmap(songFriend.getRoundPhotoFromCache());
			userNicknameView.setText(songFriend.getNickName());
		}
	}

	private void showPlayState() {
		// The spinning image shows only when the player is on the same song type and is playing
		// this very diary object, compared by reference.
		if (Constant.currentMusicType == musicType
                && MusicFunction.getPlayingMusicDiary() == Constant.DetailMusicDiary) {
			switch (MusicFunction.getMusicPlayerState()) {
                // Player states 2 and 3 show the spinning image; every other state falls to the
                // default branch and shows the still play button.
                case 2:
                case 3: {
                    playImage.setVisibility(View.GONE);
                    // The animation restarts only when the spinning image was hidden, so repeated
                    // updates in the same state do not reset the rotation.
                    if (playingImage.getVisibility() == View.GONE) {
                        playingAnimation.cancel();
                        playingAnimation.setDuration(10000);
                        playingImage.setAnimation(playingAnimation);
                        playingAnimation.startNow();
                        playingImage.setVisibility(View.VISIBLE);
                    }
                    switch (MusicFunction.getMusicPlayerState()) {
                        case 3:
                            // State 3 shortens a turn to 1 second, ten times faster than the 10
                            // seconds set on start.
                            playingAnimation.setDuration(1000);
                            break;
                        default:
                            break;
                    }
                }
                    break;
                default:
                    playImage.setVisibility(View.VISIBLE);
                    playingImage.clearAnimation();
                    playingImage.setVisibility(View.GONE);
                    break;
			}
		} else {
			playImage.setVisibility(View.VISIBLE);
			playingImage.clearAnimation();
			playingImage.setVisibility(View.GONE);
		}
	}

	// 状态
	private void showMusicDiaryDetailState() {
		// isRelease is read here on each resume and used by showReleaseState and by no other
		// method.
		isRelease = Constant.DetailMusicDiary.isRelease();

		showMusicDiaryImage();
		showReleaseState();
	}

	private void showMusicDiaryCheckPermissonState() {
		if (userId == application.getUser_2().getUserId()) {
			if (Constant.DetailMusicDiary.getCheckPermission() == 1) {
				operateOption = new String[] { "分享", "下载", "歌友不可见", "删除"};
				heardByOtherNumberView.setTextColor(CommonFunction.getColorByResourceId(R.color.theme));
				collectedByOtherNumberView.setTextColor(CommonFunction.getColorByResourceId(R.color.theme));
			} else {
                operateOption = new String[] { "分享", "下载", "歌友可见", "删除"};
				heardByOtherNumberView.setTextColor(CommonFunction
						.getColorByResourceId(R.color.normal_text_shallow_gray));
				collectedByOtherNumberView.setTextColor(CommonFunction
						.getColorByResourceId(R.color.normal_text_shallow_gray));
			}
		}
	}

	private void showMusicDiaryImage() {
		musicImageBitmap = Constant.DetailMusicDiary.getMusicDiaryImageFromSdcard();
		// When no image is stored locally, the default image is shown and a download is started;
		// the layout is sized from whichever bitmap is shown.
		if (musicImageBitmap == null) {
			musicImageBitmap = ImageFunction.getDefaultMusicImage();
			Constant.DetailMusicDiary.getMusicDiaryImageFromWeb();
		}

		// The image layout height scales the screen width by the bitmap ratio from
		// getBitmapLengthWidthRatio, e.g. width 1080 and ratio 0.75 give 810.
		musicDiaryImageLayoutParmas.height = (int) (width * CommonFunction
				.getBitmapLengthWidthRatio(musicImageBitmap));
		musicDiaryImageLayout.setLayoutParams(musicDiaryImageLayoutParmas);
		musicDiaryImageView.setImageBitmap(musicImageBitmap);

		// The image height changed, so the header height used by the pull listener must be
		// recomputed.
		resetPullListViewOnTouchListener();
	}

	private void showReleaseState() {
		if (isRelease) {
			commentView.setVisibility(View.VISIBLE);

			musicDiarySongNameView.setVisibility(View.GONE);
			markedLyricView.setVisibility(View.GONE);
			shadowView.setVisibility(View.GONE);
			editMusicDiaryImage.setVisibility(View.GONE);
			
			commentView.setText(Constant.DetailMusicDiary.getComment());
			// The comment's height is 0 until it is laid out, so the header height is recomputed
			// after the first layout pass; initComment limits this to one recompute even though
			// each resume adds another listener.
			commentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					if (initComment == false) {
						initComment = true;
						resetPullListViewOnTouchListener();
					}
				}
			});
		} else {
			commentView.setVisibility(View.GONE);

			musicDiarySongNameView.setVisibility(View.VISIBLE);
			markedLyricView.setVisibility(View.VISIBLE);
			shadowView.setVisibility(View.VISIBLE);

			markedLyricView.setText(CommonFunction.resizeMarkedLryic(Constant.DetailMusicDiary.getMarkedLrc()));
			// Before release the lyric is cut to two lines; the song name is set only when it is
			// not empty, otherwise the view keeps its previous text.
			markedLyricView.setMaxLines(2);

			if (CommonFunction.notEmpty(Constant.DetailMusicDiary.getSongName())) {
				musicDiarySongNameView.setText(Constant.DetailMusicDiary.getSongName());
			}
		}
	}

	private void resetPullListViewOnTouchListener() {
		// Sums every block above the list, e.g. 153 + 204 + 810 + 0 + 138 = 1305 on a 1080×1920
		// screen before the comment is measured; the same value caps how far the list can be
		// dragged and marks where it starts.
		musicDiaryInformationLayoutHeight = titleLayoutHeight + userInformationLayoutHeight
                + musicDiaryImageLayoutParmas.height + commentView.getHeight() + musicDiaryStateLayoutHeight;
		helpPullListViewOnTouchListener.setMaxMoveHeight(musicDiaryInformationLayoutHeight);
		helpPullListViewOnTouchListener.setListViewTopLayoutHeight(musicDiaryInformationLayoutHeight);
	}

	// 收藏日记的用户
	private void showCollectMusicDiaryUser() {
		collectMusicDiaryUserAdapter.notifyDataSetChanged();
	}


	// 从服务器刷新收藏日记的用户
	private void showCollectMusicDiaryUserFromServer() {
		// Ends the pull-to-refresh spinner before redrawing the list from the updated data.
		commentListView.onRefreshComplete();
		showCollectMusicDiaryUser();
	}


	public void editMusicDiary(View v) {
		// Hands the same diary object to the edit screen through the shared Constant field.
		Constant.EditMusicDiary = Constant.DetailMusicDiary;
		startActivity(new Intent(instance, EditMusicDiaryActivity.class));
	}


	// 显示更多操作
	public void switchMoreMusicDiaryOperate(View v) {
		// Builds a new dialog on each call, with this activity as the listener that receives
		// chooseOption, and passes the current option list.
		optionDialog = new OptionDialog(instance, width , height,instance);
		optionDialog.showDialog(operateOption);
	}

	// 切换播放状态
	public void switchPlayState(View v) {
		boolean playing = false;
		switch (musicType) {
			// For song types 12 and 15, the playing list is replaced with a shallow copy of the
			// source list before playback, so later changes to the source list do not alter the
			// queue.
			case 12:
				Constant.playingSearchMusicDiaryList = (ArrayList<MusicDiary>) Constant.searchMusicDiaryList
						.clone();
				break;
			case 15:
				Constant.playingSongFriendMusicDiaryList = (ArrayList<MusicDiary>) Constant.songFriendMusicDiaryList
						.clone();
				break;
		}
		// Same type and same diary object means this diary is already loaded, so the tap toggles
		// pause and play; otherwise playback starts at position.
		if (Constant.currentMusicType == musicType) {
			if (Constant.DetailMusicDiary == MusicFunction.getPlayingMusicDiary()) {
				playing = true;
			}
		}
		Constant.currentMusicType = musicType;
		MusicFunction.setPlaingMusicIndex(position);
		if (playing) {
			MusicFunction.playToggle();
		} else {
			MusicFunction.playMusic();
		}
		// Redraws at once from the player state rather than waiting for a notify message.
		showPlayState();
	}

	// 分享
	public void share() {
		new ShareDialog(instance, instance, Constant.DetailMusicDiary).show();

	}

	// 下载
	public void download() {
		// Checks downloaded first, then downloading, and only starts a download when neither
		// holds.
		if (Constant.DetailMusicDiary.baseSong.isDownloadedMusic()) {
			CommonFunction.showToast(Constant.DetailMusicDiary.baseSong.getSongName() + "已下载",
					"MusicDiaryAdapter");
		} else if (Constant.DetailMusicDiary.baseSong.isDownloading()) {
			CommonFunction.showToast(Constant.DetailMusicDiary.baseSong.getSongName() + "正在下载",
					"MusicDiaryAdapter");
		} else {
			CommonFunction.showToast(Constant.DetailMusicDiary.baseSong.getSongName() + "已加入下载队列",
					"MusicDiaryAdapter");
			Constant.DetailMusicDiary.baseSong.downloadMusic();
		}
	}

	// 设置歌友可见与否
	public void switchOtherCanSeeState() {
		// Flips permission 1 to 0; any other value, including 0, becomes 1, and the change is
		// saved through updateCheckPermission.
		if (Constant.DetailMusicDiary.getCheckPermission() == 1) {
			Constant.DetailMusicDiary.setCheckPermission(0);
			MusicDiary.updateCheckPermission(Constant.DetailMusicDiary);
			CommonFunction.showToast(Constant.DetailMusicDiary.getSongName() + "歌友不可见",
					"MusicDairyActivity");
		} else {
			Constant.DetailMusicDiary.setCheckPermission(1);
			MusicDiary.updateCheckPermission(Constant.DetailMusicDiary);
			CommonFunction.showToast(Constant.DetailMusicDiary.getSongName() + "歌友可见",
					"MusicDairyActivity");
		}
		// Refreshes the option label and count colours to match the new permission.
		showMusicDiaryCheckPermissonState();
	}

	// 删除
	public void delete() {
		// The screen closes right after deleting, so no later redraw reads the deleted diary.
		Constant.DetailMusicDiary.deleteMusicDiary(0);
		application.showToast(Constant.DetailMusicDiary.getSongName() + "被删除",
				"MusicDairyActivity");
		finish();
	}

	// 通知更新
	private void updateUserPhoto() {
		Message.obtain(musicDiaryDetailHandler, updateUserPhoto).sendToTarget();
	}

	/**
	 * Static entry point for other code; it posts only while the instance is usable, so calls with
	 * no live screen are dropped.
	 */
	public static void notifyUpdateUserPhoto() {
		if (CommonFunction.isActivityEnable(instance)) {
			instance.updateUserPhoto();
		}
	}

	private void updateDownloadState() {
		Message.obtain(musicDiaryDetailHandler, updateDownloadState).sendToTarget();
	}

	public static void notifyUpdateDownloadState() {
		if (CommonFunction.isActivityEnable(instance)) {
			instance.updateDownloadState();
		}
	}

	private void updateMusicDiaryDetail() {
		Message.obtain(musicDiaryDetailHandler, updateMusicDiaryDetail).sendToTarget();
	}

	public static void notifyUpdateMusicDiaryDetail() {
		if (CommonFunction.isActivityEnable(instance)) {
			instance.updateMusicDiaryDetail();
		}
	}

	private void updatePlayState() {
		Message.obtain(musicDiaryDetailHandler, updatePlayState).sendToTarget();
	}

	public static void notifyUpdatePlayToggleState() {
		if (CommonFunction.isActivityEnable(instance)) {
			instance.updatePlayState();
		}
	}

	private void updateCollectMusicDiaryUser() {
		Message.obtain(musicDiaryDetailHandler, updateCollectMusicDiaryUser).sendToTarget();
	}

	public static void notifyUpdateCollectMusicDiaryUser() {
		if (CommonFunction.isActivityEnable(instance)) {
			instance.updateCollectMusicDiaryUser();
		}
	}


	private void updateCollectMusicDiaryUserFromServer() {
		Message.obtain(musicDiaryDetailHandler, updateCollectMusicDiaryUserFromServer).sendToTarget();
	}

	/**
	 * Posts the message that also ends the list's refresh spinner.
	 */
	public static void notifyUpdateCollectMusicDiaryUserFromServer() {
		if (CommonFunction.isActivityEnable(instance)) {
			instance.updateCollectMusicDiaryUserFromServer();
		}
	}

	public static void refreshMusicDiaryImage() {
	}

	@Override
	public void authorizeSuccess(Platform platform) {

	}

	@Override
	public void authorizeFail(String failMessage) {

	}

	@Override
	public void cancelAction(String failMessage) {

	}

	@Override
	public void followingUserSuccess() {

	}

	@Override
	public void shareSuccess() {
	}

	@Override
	public void shareFail(String failMessage) {
		DebugFunction.error("音乐日记:第三方分享", "分享失败" + failMessage);
		// A failure ending in WechatClientNotExistException gets a message saying the WeChat
		// client is needed; every other failure gets the generic share-failed text.
		if (failMessage.endsWith("WechatClientNotExistException")) {
			this.failMessage = "微信分享必须安装微信客户端";
		} else {
			this.failMessage = "分享失败";
		}
		// The dialog is posted through the handler only while the instance is usable; otherwise
		// the message is kept in the field unseen.
		if (CommonFunction.isActivityEnable(instance)) {
			Message.obtain(musicDiaryDetailHandler, thirdAuthorizeFail).sendToTarget();
		}
	}

	@Override
	public void chooseOption(int index) {
		// Indices outside 0 to 3 do nothing.
		switch (index) {
			case shareOperateOption : share(); break;
			case downloadOperateOption:download();break;
			case songFriendCanSeeOperateOption:switchOtherCanSeeState();break;
			case deleteOperateOption:delete();break;
		}
	}
}
