/*
 * Shows another user's profile page: nickname, sex, age, domicile, photo and follow state,
 * followed by that user's music diary in either a multi-column waterfall list or a single
 * pull-to-refresh list. onCreate binds every view, then init sizes the views from the screen width
 * and height, loads the profile, builds the adapters, handlers and listeners, and finally
 * publishes the activity to a static field. Outside code reports finished background work through
 * the public static methods. Each one checks that field with CommonFunction.isActivityEnable and
 * posts a what code to one of three PriviDorHandler instances, which then update the views. Every
 * code belongs to exactly one handler, because the numeric values overlap between the three sets.
 */
package com.prividor.MusicClient.Control.SongFriend;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.MultipleColumnListView.library.MultiColumnPullToRefreshListView;
import com.android.PullToRefresh.library.PullToRefreshBase;
import com.android.PullToRefresh.library.PullToRefreshListView;
import com.prividor.MusicClient.Control.ChatMessage.ChatMessageActivity;
import com.prividor.MusicClient.Control.Main.MainActivity;
import com.prividor.MusicClient.Control.MusicDiary.MusicDiaryAdapter;
import com.prividor.MusicClient.Control.MusicDiary.MusicDiaryMultipleActivity;
import com.prividor.MusicClient.Control.MusicDiary.WaterfallMusicDiaryAdapter;
import com.prividor.MusicClient.Control.PreviewImage.PreviewImageActivity;
import com.prividor.MusicClient.Model.SongFriend;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.ImageFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.Data.ActivityId;

import java.util.Collections;

public class SongFriendHomepageActivity extends PriviDorAdvanceActivity{
	/**
	 * Live activity used by the static notifiers. It is set at the end of init, after the handlers
	 * exist, and cleared in onDestroy, so a notifier never posts to a handler that is still null.
	 */
	private static SongFriendHomepageActivity instance;
	/**
	 * Handles profile redraws: updateSongFriendPhoto, updateSongFriendBackground and
	 * refreshSongFriendInformation.
	 */
	private PriviDorHandler handler;
	/**
	 * Handles follow, unfollow and blacklist results. It dismisses progressDialog for every
	 * message before looking at the code.
	 */
	private PriviDorHandler operateSongFriendHandler;
	/**
	 * Handles diary list redraws, either local only or after a server page arrives.
	 */
	private PriviDorHandler musicDiaryHandler;
	private ImageView backImage;
	private ImageView songFriendBackgroundView;
	private ImageView songFriendPhotoView;
	private ImageView songFriendPhotoBackgroundView;
	private ImageView songFriendMusicDiaryImage;
	private ImageView songFriendCollectMusicImage;
	private ImageView songFriendUserDefineFolderImage;
	private ImageView songFriendShareHistoryImage;
	private ImageView goSongFriendMusicDiaryImage;
	private ImageView goSongFriendCollectMusicImage;
	private ImageView goSongFriendUserDefineFolderImage;
	private ImageView goSongFriendShareHistoryImage;
	private ImageView waterfallModeImage;
	private ImageView normalModeImage;
	private ImageView waterfallModeChoosenImage;
	private ImageView normalModeChoosenImage;
	private ImageView switchOperateFrameImage;
	private ImageView multipleChooseImage;
	private ImageView searchImage;
	private ImageView diaryImage;
	private ImageView pictureImage;
	private ImageView musicImage;
	private TextView titleView;
	private TextView songFriendNicknameView;
	private TextView songFriendSexView;
	private TextView songFriendAgeView;
	private TextView songFriendLocationView;
	private TextView songFriendMusicDiaryText;
	private TextView songFriendCollectMusicText;
	private TextView songFriendUserDefineFolderText;
	private TextView songFriendShareStateNumberView;
	private TextView shareStateText;
	private TextView shareStateSuffix;
	private TextView multipleChooseText;
	private TextView searchText;
	private TextView songFriendMusicDiaryNumberView;
	private TextView songFriendCollectMusicNumberView;
	private TextView songFriendUserDefineFolderNumberView;	
	private Button contactButton;
	private Button concernButton;
	private RelativeLayout titleLayout;
	private RelativeLayout backLayout;
	private RelativeLayout songFriendLayout;
	private RelativeLayout songFriendOtherInformationLayout;
	private RelativeLayout songFriendOperateLayout;
	private RelativeLayout musicInformationLayout;
	private RelativeLayout songFriendMusicDiaryLayout;
	private RelativeLayout songFriendCollectMusicLayout;
	private RelativeLayout songFriendUserDefineFolderLayout;
	private RelativeLayout songFriendShareHistoryLayout;
	private RelativeLayout switchModeLayout;
	private RelativeLayout waterfallModeLayout;
	private RelativeLayout normalModeLayout;
	private RelativeLayout switchOperateFrameLayout;
	private RelativeLayout operateLayout;
	private RelativeLayout multipleChooseLayout;
	private RelativeLayout searchLayout;
	private LinearLayout musicDiaryCategoryLayout;
	/**
	 * Profile model currently shown. showSongFriendInformation replaces it with the entry from
	 * Constant.songFriendSparseArray on each information refresh.
	 */
	private SongFriend songFriend;
	private MusicDiaryAdapter musicDiaryAdapter;
	private WaterfallMusicDiaryAdapter waterfallMusicDiaryAdapter;
	/**
	 * The two selection markers of the mode switch. Index 0 is the waterfall (left) marker and
	 * index 1 the normal (right) marker, matching the order switchListViewMode relies on.
	 */
	private ImageView[] modeChoosenImage;
	private PullToRefreshListView musicDiaryListView;
	private MultiColumnPullToRefreshListView waterfallMusicDiaryListView;
	/**
	 * Last bitmap fetched by showSongFriendPhoto or showSongFriendBackgroundView. It stays null
	 * until a lookup returns a bitmap, and previewSongFriendPhoto hands it on as is.
	 */
	private Bitmap songFriendPhoto;
	/**
	 * What codes for handler only. The values 0 to 2 are reused by the other two code sets, so
	 * posting one to the wrong handler would trigger an unrelated branch.
	 */
	private final int updateSongFriendPhoto=0;
	private final int updateSongFriendBackground=1;
	private final int refreshSongFriendInformation=2;
	/**
	 * What codes for operateSongFriendHandler, one success and one failure code per operation.
	 */
	private final int concernSuccess=0;
	private final int concernFail=1;
	private final int cancelConcernSuccess=2;
	private final int cancelConcernFail=3;
	private final int addToBlacklistSuccess=4;
	private final int addToBlacklistFail=5;
	/**
	 * Mode selectors passed to switchListViewMode. They are never posted as messages.
	 */
	private final int waterfallView=0;
	private final int normalView=1;
	/**
	 * What codes for musicDiaryHandler. Code 1 also sorts the list and ends the pull-to-refresh
	 * animation.
	 */
	private final int refreshSongFriendMusicDiary=0;
	private final int refreshSongFriendMusicDiaryFromServer=1;
	/**
	 * Profile owner's id, read from the "SongFriendUserId" intent extra with 0 when absent. It
	 * keys the sparse array lookup and is forwarded to the chat screen.
	 */
	private int songFriendUserId=0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
	    super.onCreate(savedInstanceState);
	    // The layout must be inflated before any findViewById call. A lookup for an id missing
	    // from it yields null, and initView would then fail on getLayoutParams.
	    setContentView(R.layout.activity_song_friend_homepage);
	    contactButton=(Button)findViewById(R.id.contactButton);
	    concernButton=(Button)findViewById(R.id.concernButton);
	    titleView=(TextView)findViewById(R.id.titleView);
	    multipleChooseText=(TextView)findViewById(R.id.multipleChooseText);
	    searchText=(TextView)findViewById(R.id.searchText);
	    songFriendNicknameView=(TextView)findViewById(R.id.songFriendNicknameView);
	    songFriendSexView=(TextView)findViewById(R.id.songFriendSexView);
	    songFriendAgeView=(TextView)findViewById(R.id.songFriendAgeView);
	    songFriendLocationView=(TextView)findViewById(R.id.songFriendLocationView);
	    shareStateText=(TextView)findViewById(R.id.shareStateText);
	    songFriendShareStateNumberView=(TextView)findViewById(R.id.songFriendShareStateNumberView);
	    shareStateSuffix=(TextView)findViewById(R.id.shareStateSuffix);
	    songFriendMusicDiaryText=(TextView)findViewById(R.id.songFriendMusicDiaryText);
	    songFriendCollectMusicText=(TextView)findViewById(R.id.songFriendCollectMusicText);
	    songFriendUserDefineFolderText=(TextView)findViewById(R.id.songFriendUserDefineFolderText);
	    songFriendMusicDiaryNumberView=(TextView)findViewById(R.id.songFriendMusicDiaryNumberView);
	    songFriendCollectMusicNumberView=(TextView)findViewById(R.id.songFriendCollectMusicNumberView);
	    songFriendUserDefineFolderNumberView=(TextView)findViewById(R.id.songFriendUserDefineFolderNumberView);
	    backImage=(ImageView)findViewById(R.id.backImage);
	    songFriendBackgroundView=(ImageView)findViewById(R.id.songFriendBackgroundView);
	    songFriendPhotoView=(ImageView)findViewById(R.id.songFriendPhotoView);
	    songFriendPhotoBackgroundView=(ImageView)findViewById(R.id.songFriendPhotoBackgroundView);
	    songFriendMusicDiaryImage=(ImageView)findViewById(R.id.songFriendMusicDiaryImage);
	    songFriendCollectMusicImage=(ImageView)findViewById(R.id.songFriendCollectMusicImage);
	    songFriendUserDefineFolderImage=(ImageView)findViewById(R.id.songFriendUserDefineFolderImage);
	    songFriendShareHistoryImage=(ImageView)findViewById(R.id.songFriendShareHistoryImage);
	    goSongFriendMusicDiaryImage=(ImageView)findViewById(R.id.goSongFriendMusicDiaryImage);
	    goSongFriendCollectMusicImage=(ImageView)findViewById(R.id.goSongFriendCollectMusicImage);
	    goSongFriendUserDefineFolderImage=(ImageView)findViewById(R.id.goSongFriendUserDefineFolderImage);
	    goSongFriendShareHistoryImage=(ImageView)findViewById(R.id.goSongFriendShareHistoryImage);
	    // The left mode views are treated as the waterfall toggle and the right ones as the normal
	    // list toggle throughout.
	    waterfallModeImage=(ImageView)findViewById(R.id.leftModeImage);
	    normalModeImage=(ImageView)findViewById(R.id.rightModeImage);
	    waterfallModeChoosenImage=(ImageView)findViewById(R.id.leftModeChoosenImage);
	    normalModeChoosenImage=(ImageView)findViewById(R.id.rightModeChoosenImage);
	    switchOperateFrameImage=(ImageView)findViewById(R.id.switchOperateFrameImage);
	    multipleChooseImage=(ImageView)findViewById(R.id.multipleChooseImage);
	    searchImage=(ImageView)findViewById(R.id.searchImage);
	    diaryImage=(ImageView)findViewById(R.id.diaryImage);
	    pictureImage=(ImageView)findViewById(R.id.pictureImage);
	    musicImage=(ImageView)findViewById(R.id.musicImageView);
	    titleLayout=(RelativeLayout)findViewById(R.id.titleLayout);
	    backLayout=(RelativeLayout)findViewById(R.id.backLayout);
	    songFriendLayout=(RelativeLayout)findViewById(R.id.songFriendLayout);
	    songFriendOtherInformationLayout=(RelativeLayout)findViewById(R.id.songFriendOtherInformationLayout);
	    songFriendOperateLayout=(RelativeLayout)findViewById(R.id.songFriendOperateLayout);
	    musicInformationLayout=(RelativeLayout)findViewById(R.id.musicInformationLayout);
	    songFriendMusicDiaryLayout=(RelativeLayout)findViewById(R.id.songFriendMusicDiaryLayout);
	    songFriendCollectMusicLayout=(RelativeLayout)findViewById(R.id.songFriendCollectMusicLayout);
	    songFriendUserDefineFolderLayout=(RelativeLayout)findViewById(R.id.songFriendUserDefineFolderLayout);
	    songFriendShareHistoryLayout=(RelativeLayout)findViewById(R.id.songFriendShareHistoryLayout);
	    switchModeLayout=(RelativeLayout)findViewById(R.id.switchModeLayout);
	    waterfallModeLayout=(RelativeLayout)findViewById(R.id.leftModeLayout);
	    normalModeLayout=(RelativeLayout)findViewById(R.id.rightModeLayout);
	    switchOperateFrameLayout=(RelativeLayout)findViewById(R.id.switchOperateFrameLayout);
	    operateLayout=(RelativeLayout)findViewById(R.id.operateLayout);
	    multipleChooseLayout=(RelativeLayout)findViewById(R.id.multipleChooseLayout);
	    searchLayout=(RelativeLayout)findViewById(R.id.searchLayout);
	    musicDiaryListView=(PullToRefreshListView) findViewById(R.id.musicDiaryListView);
	    waterfallMusicDiaryListView=(MultiColumnPullToRefreshListView) findViewById(R.id.waterfallMusicDiaryListView);
	    musicDiaryCategoryLayout=(LinearLayout)findViewById(R.id.musicDiaryCategoryLayout);
		// Runs only after every view field is bound, because initView and initData dereference
		// them without null checks.
		init();
	}
	
	private void init(){
		// Order matters: sizes first, then data, which creates the handlers, then publishing the
		// instance so static notifiers can reach it.
		initView();
		initData();
		instance=this;
	}
	
	private void initView(){
		// All sizes are fractions of the screen width and height inherited from the base activity,
		// truncated by the int cast. On 1080x1920, for example, this bar is 1080 wide and
		// (int)(1920*0.08)=153 high.
		titleLayout.getLayoutParams().width=width;
		titleLayout.getLayoutParams().height=(int)(height*0.08);
		titleView.getLayoutParams().width=(int)(width*0.60);
		backLayout.getLayoutParams().width=(int)(width*0.14);		
		backImage.getLayoutParams().width=(int)(width*0.06);
		// Height copies the width so the icon is square; (int)(1080*0.06)=64 on a 1080-wide
		// screen.
		backImage.getLayoutParams().height=backImage.getLayoutParams().width;
		((MarginLayoutParams)songFriendLayout.getLayoutParams()).topMargin=(int)(height*0.015);
		((MarginLayoutParams)songFriendLayout.getLayoutParams()).bottomMargin=(int)(height*0.025);
		songFriendPhotoView.getLayoutParams().width=(int)(width*0.25);
		songFriendPhotoView.getLayoutParams().height=songFriendPhotoView.getLayoutParams().width;
		// The frame behind the photo is 12% larger than the photo. With width 1080 the photo is
		// 270 and the frame (int)(270*1.12)=302, 32 px wider in total.
		songFriendPhotoBackgroundView.getLayoutParams().width=(int)(songFriendPhotoView.getLayoutParams().width*1.12);
		songFriendPhotoBackgroundView.getLayoutParams().height=songFriendPhotoBackgroundView.getLayoutParams().width;
		songFriendNicknameView.getLayoutParams().width=(int)(width*0.8);
		((MarginLayoutParams)songFriendNicknameView.getLayoutParams()).topMargin=(int)(height*0.01);
		((MarginLayoutParams)songFriendOtherInformationLayout.getLayoutParams()).topMargin=(int)(height*0.005);
		((MarginLayoutParams)songFriendOperateLayout.getLayoutParams()).topMargin=(int)(height*0.01);
		contactButton.getLayoutParams().width=(int)(width*0.2);
		contactButton.getLayoutParams().height=(int)(height*0.045);
		concernButton.getLayoutParams().width=(int)(width*0.2);
		concernButton.getLayoutParams().height=(int)(height*0.045);
		((MarginLayoutParams)concernButton.getLayoutParams()).leftMargin=(int) (width*0.06);
		((MarginLayoutParams)musicInformationLayout.getLayoutParams()).leftMargin=(int) (width*0.025);
		((MarginLayoutParams)musicInformationLayout.getLayoutParams()).rightMargin=((MarginLayoutParams)musicInformationLayout.getLayoutParams()).leftMargin;
		((MarginLayoutParams)musicInformationLayout.getLayoutParams()).topMargin=(int)(height*0.02);
		((MarginLayoutParams)songFriendShareHistoryLayout.getLayoutParams()).leftMargin=((MarginLayoutParams)musicInformationLayout.getLayoutParams()).leftMargin;
		((MarginLayoutParams)songFriendShareHistoryLayout.getLayoutParams()).rightMargin=((MarginLayoutParams)musicInformationLayout.getLayoutParams()).leftMargin;
		((MarginLayoutParams)songFriendShareHistoryLayout.getLayoutParams()).topMargin=(int)(height*0.015);
		songFriendMusicDiaryLayout.getLayoutParams().height=(int)(height*0.08);
		// The four entry rows share one height so they line up as a uniform list.
		songFriendCollectMusicLayout.getLayoutParams().height=songFriendMusicDiaryLayout.getLayoutParams().height;
		songFriendUserDefineFolderLayout.getLayoutParams().height=songFriendMusicDiaryLayout.getLayoutParams().height;
		songFriendShareHistoryLayout.getLayoutParams().height=songFriendMusicDiaryLayout.getLayoutParams().height;
		// Row icons are sized from the height, not the width, so they scale with the rows they sit
		// in: (int)(1920*0.036)=69 on a 1920-tall screen.
		songFriendMusicDiaryImage.getLayoutParams().width=(int)(height*0.036);
		songFriendMusicDiaryImage.getLayoutParams().height=songFriendMusicDiaryImage.getLayoutParams().width;
		songFriendCollectMusicImage.getLayoutParams().width=songFriendMusicDiaryImage.getLayoutParams().width;
		songFriendCollectMusicImage.getLayoutParams().height=songFriendMusicDiaryImage.getLayoutParams().width;
		songFriendUserDefineFolderImage.getLayoutParams().width=songFriendMusicDiaryImage.getLayoutParams().width;
		songFriendUserDefineFolderImage.getLayoutParams().height=songFriendMusicDiaryImage.getLayoutParams().width;
		songFriendShareHistoryImage.getLayoutParams().width=songFriendMusicDiaryImage.getLayoutParams().width;
		songFriendShareHistoryImage.getLayoutParams().height=songFriendMusicDiaryImage.getLayoutParams().width;
		// The arrow images are 3:5 rectangles, for example 32x54 on a 1080-wide screen. The other
		// three arrows copy both values.
		goSongFriendMusicDiaryImage.getLayoutParams().width=(int)(width*0.03);
		goSongFriendMusicDiaryImage.getLayoutParams().height=(int)(width*0.05);
		goSongFriendCollectMusicImage.getLayoutParams().width=goSongFriendMusicDiaryImage.getLayoutParams().width;
		goSongFriendCollectMusicImage.getLayoutParams().height=goSongFriendMusicDiaryImage.getLayoutParams().height;
		goSongFriendUserDefineFolderImage.getLayoutParams().width=goSongFriendMusicDiaryImage.getLayoutParams().width;
		goSongFriendUserDefineFolderImage.getLayoutParams().height=goSongFriendMusicDiaryImage.getLayoutParams().height;
		goSongFriendShareHistoryImage.getLayoutParams().width=goSongFriendMusicDiaryImage.getLayoutParams().width;
		goSongFriendShareHistoryImage.getLayoutParams().height=goSongFriendMusicDiaryImage.getLayoutParams().height;
		((MarginLayoutParams)goSongFriendMusicDiaryImage.getLayoutParams()).rightMargin=(int)(width*0.055);
		((MarginLayoutParams)goSongFriendCollectMusicImage.getLayoutParams()).rightMargin=((MarginLayoutParams)goSongFriendMusicDiaryImage.getLayoutParams()).rightMargin;
		((MarginLayoutParams)goSongFriendUserDefineFolderImage.getLayoutParams()).rightMargin=((MarginLayoutParams)goSongFriendMusicDiaryImage.getLayoutParams()).rightMargin;
		((MarginLayoutParams)goSongFriendShareHistoryImage.getLayoutParams()).rightMargin=((MarginLayoutParams)goSongFriendMusicDiaryImage.getLayoutParams()).rightMargin;
		((MarginLayoutParams)songFriendMusicDiaryImage.getLayoutParams()).leftMargin=(int)(width*0.05);
		((MarginLayoutParams)songFriendMusicDiaryImage.getLayoutParams()).rightMargin=((MarginLayoutParams)songFriendMusicDiaryImage.getLayoutParams()).leftMargin;
		((MarginLayoutParams)songFriendCollectMusicImage.getLayoutParams()).leftMargin=((MarginLayoutParams)songFriendMusicDiaryImage.getLayoutParams()).leftMargin;
		((MarginLayoutParams)songFriendCollectMusicImage.getLayoutParams()).rightMargin=((MarginLayoutParams)songFriendMusicDiaryImage.getLayoutParams()).leftMargin;
		((MarginLayoutParams)songFriendUserDefineFolderImage.getLayoutParams()).leftMargin=((MarginLayoutParams)songFriendMusicDiaryImage.getLayoutParams()).leftMargin;
		((MarginLayoutParams)songFriendUserDefineFolderImage.getLayoutParams()).rightMargin=((MarginLayoutParams)songFriendMusicDiaryImage.getLayoutParams()).leftMargin;
		((MarginLayoutParams)songFriendShareHistoryImage.getLayoutParams()).leftMargin=((MarginLayoutParams)songFriendMusicDiaryImage.getLayoutParams()).leftMargin;
		((MarginLayoutParams)songFriendShareHistoryImage.getLayoutParams()).rightMargin=((MarginLayoutParams)songFriendMusicDiaryImage.getLayoutParams()).leftMargin;
		((MarginLayoutParams)songFriendMusicDiaryNumberView.getLayoutParams()).rightMargin=(int) (width*0.036);
		((MarginLayoutParams)songFriendCollectMusicNumberView.getLayoutParams()).rightMargin=((MarginLayoutParams)songFriendMusicDiaryNumberView.getLayoutParams()).rightMargin;
		((MarginLayoutParams)songFriendUserDefineFolderNumberView.getLayoutParams()).rightMargin=((MarginLayoutParams)songFriendMusicDiaryNumberView.getLayoutParams()).rightMargin;
		((MarginLayoutParams)songFriendShareStateNumberView.getLayoutParams()).leftMargin=(int) (width*0.01);
		((MarginLayoutParams)songFriendShareStateNumberView.getLayoutParams()).rightMargin=((MarginLayoutParams)songFriendShareStateNumberView.getLayoutParams()).leftMargin;
		switchModeLayout.getLayoutParams().width=width;
		switchModeLayout.getLayoutParams().height=(int)(height*0.08);
		waterfallModeLayout.getLayoutParams().height=(int)(height*0.06);
		// The toggle halves are 3.2 times as wide as they are high. On 1920 height that is 115
		// high and (int)(115*3.2)=368 wide, and both halves use the same size.
		waterfallModeLayout.getLayoutParams().width=(int)(waterfallModeLayout.getLayoutParams().height*3.2);
		normalModeLayout.getLayoutParams().height=waterfallModeLayout.getLayoutParams().height;
		normalModeLayout.getLayoutParams().width=waterfallModeLayout.getLayoutParams().width;
		waterfallModeImage.getLayoutParams().height=(int)(height*0.036);
		waterfallModeImage.getLayoutParams().width=waterfallModeImage.getLayoutParams().height;
		normalModeImage.getLayoutParams().height=(int)(height*0.036);
		normalModeImage.getLayoutParams().width=normalModeImage.getLayoutParams().height;
		// Selection markers are small squares, (int)(1920*0.01)=19 px on a 1920-tall screen.
		waterfallModeChoosenImage.getLayoutParams().width=(int)(height*0.01);
		waterfallModeChoosenImage.getLayoutParams().height=waterfallModeChoosenImage.getLayoutParams().width;
		normalModeChoosenImage.getLayoutParams().width=waterfallModeChoosenImage.getLayoutParams().width;
		normalModeChoosenImage.getLayoutParams().height=waterfallModeChoosenImage.getLayoutParams().width;
		switchOperateFrameLayout.getLayoutParams().width=(int)(width*0.16);
		switchOperateFrameImage.getLayoutParams().width=(int)(width*0.08);
		switchOperateFrameImage.getLayoutParams().height=switchOperateFrameImage.getLayoutParams().width;
		// The operate panel's two buttons share one size: 36% of the width by 7.5% of the height.
		multipleChooseLayout.getLayoutParams().width=(int) (width*0.36);
		multipleChooseLayout.getLayoutParams().height=(int) (height*0.075);
		searchLayout.getLayoutParams().width=multipleChooseLayout.getLayoutParams().width;
		searchLayout.getLayoutParams().height=multipleChooseLayout.getLayoutParams().height;
		multipleChooseImage.getLayoutParams().width=(int) (width*0.05);
		multipleChooseImage.getLayoutParams().height=multipleChooseImage.getLayoutParams().width;
		searchImage.getLayoutParams().width=multipleChooseImage.getLayoutParams().width;
		searchImage.getLayoutParams().height=multipleChooseImage.getLayoutParams().width;
		multipleChooseText.getLayoutParams().width=(int) (width*0.2);
		searchText.getLayoutParams().width=multipleChooseText.getLayoutParams().width;
		musicDiaryCategoryLayout.getLayoutParams().height=(int) (height*0.064);
		diaryImage.getLayoutParams().width=(int) (height*0.03);
		diaryImage.getLayoutParams().height=diaryImage.getLayoutParams().width;
		pictureImage.getLayoutParams().width=diaryImage.getLayoutParams().width;
		pictureImage.getLayoutParams().height=diaryImage.getLayoutParams().width;
		musicImage.getLayoutParams().height=diaryImage.getLayoutParams().width;
		musicImage.getLayoutParams().width=diaryImage.getLayoutParams().width;
		// The waterfall list is narrowed to 98% of the width. The normal list keeps its layout
		// size.
		waterfallMusicDiaryListView.getLayoutParams().width=(int) (width*0.98);

		// TextView.setTextSize(float) takes sp units, so these sizes follow the user's font scale
		// while the boxes above follow the screen size.
		titleView.setTextSize(Constant.titleSize);
		multipleChooseText.setTextSize(Constant.operateTextSize);
		searchText.setTextSize(Constant.operateTextSize);
	    songFriendNicknameView.setTextSize(18.5f);
	    songFriendSexView.setTextSize(12.5f);
	    songFriendAgeView.setTextSize(12.5f);
	    songFriendLocationView.setTextSize(12.5f);
	    songFriendMusicDiaryText.setTextSize(16.0f);
	    songFriendCollectMusicText.setTextSize(16.0f);
	    songFriendUserDefineFolderText.setTextSize(16.0f);
	    shareStateText.setTextSize(16.0f);
	    songFriendShareStateNumberView.setTextSize(16.0f);
	    shareStateSuffix.setTextSize(14.0f);
	    songFriendMusicDiaryNumberView.setTextSize(12.0f);
	    songFriendCollectMusicNumberView.setTextSize(12.0f);
	    songFriendUserDefineFolderNumberView.setTextSize(12.0f);
	    contactButton.setTextSize(13.5f);
	    concernButton.setTextSize(13.5f);
	}
	
	private void initData(){
		// Marks the title selected, which a TextView needs if the layout gives it marquee
		// ellipsizing.
		titleView.setSelected(true);
		songFriendUserId=getIntent().getIntExtra("SongFriendUserId", 0);
		// Must run before the adapters are built, since it sets songFriend, whose diary list they
		// receive.
		showSongFriendInformation();
		modeChoosenImage=new ImageView[]{waterfallModeChoosenImage,normalModeChoosenImage};
	    // Starts in waterfall mode, matching the visibilities set below. switchListViewMode
	    // depends on the waterfall list being visible to know that mode is active.
	    waterfallModeImage.setImageResource(R.drawable.waterfall_mode_chosen);
	    normalModeImage.setImageResource(R.drawable.normal_mode);
	    // Both adapters get the same row layout, the list returned by
	    // songFriend.getMusicDiaryList(), the value 10 and the screen size. notifyDataSetChanged
	    // is then called on both so whichever list is visible stays current.
	    musicDiaryAdapter=new MusicDiaryAdapter(this,R.layout.row_waterfall_music_diary,songFriend.getMusicDiaryList(),10,width,height);
	    waterfallMusicDiaryAdapter=new WaterfallMusicDiaryAdapter(this,R.layout.row_waterfall_music_diary,songFriend.getMusicDiaryList(),10,width,height);
	    musicDiaryListView.setAdapter(musicDiaryAdapter);
	    waterfallMusicDiaryListView.setAdapter(waterfallMusicDiaryAdapter);
	    musicDiaryListView.setVisibility(View.GONE);
	    waterfallMusicDiaryListView.setVisibility(View.VISIBLE);
		// Runs the profile redraws posted by refreshBackgroundImage, refreshSongFriendPhoto and
		// refreshSongFriendInformation. Unknown codes are ignored.
		handler=new PriviDorHandler(this){
			  @Override
			  public void handleMessage(Message msg){
				  switch(msg.what){
				      case updateSongFriendPhoto:
				    	  showSongFriendPhoto();
				    	  break;
				      case updateSongFriendBackground:
				    	  showSongFriendBackgroundView();
				    	  break;
				      case refreshSongFriendInformation:
				    	  showSongFriendInformation();
				    	  break;
				  }
			  }
		};
		operateSongFriendHandler=new PriviDorHandler(this){
			  @Override
			  public void handleMessage(Message message){
				  // The dismiss runs before the switch, so every result closes the dialog opened
				  // in switchConcernState, including codes no case matches.
				  progressDialog.dismiss();
				  switch(message.what){
					   case concernSuccess:
							// The button label is flipped here directly. The next
							// showSongFriendInformation recomputes it from songFriend.getIsPass.
							concernButton.setText("取消关注");
							application.showToast("关注成功", "SongFriendListActivity", false);
							break;
					   case concernFail:
							application.showToast("关注失败,请检查您的网络连接", "SongFriendListActivity", false);
							break;
					   case cancelConcernSuccess:
						    concernButton.setText("关注");
							application.showToast("取消关注成功", "SongFriendListActivity", false);
							break;
					   case cancelConcernFail:
						    application.showToast("取消关注失败,请检查您的网络连接", "SongFriendListActivity", false);
						    break;
					   case addToBlacklistSuccess:
							application.showToast("拉黑成功", "SongFriendListActivity", false);
							break;
					   case addToBlacklistFail:
							application.showToast("拉黑失败,请检查您的网络连接", "SongFriendListActivity", false);
					        break;
				  }
			  }
		};
		// Code 0 only redraws both adapters. Code 1 also sorts and closes the pull-to-refresh
		// indicator.
		musicDiaryHandler=new PriviDorHandler(this){
			@Override
			public void handleMessage(Message msg){
				switch(msg.what){
					case refreshSongFriendMusicDiary:
						waterfallMusicDiaryAdapter.notifyDataSetChanged();
						musicDiaryAdapter.notifyDataSetChanged();
						break;
					case refreshSongFriendMusicDiaryFromServer:
						// Sorts the list held by MusicFunction, which needs Comparable elements,
						// then stops the spinner started by the listener below before both
						// adapters redraw.
						Collections.sort(MusicFunction.getMusicDiaryList());
						musicDiaryListView.onRefreshComplete();
						musicDiaryAdapter.notifyDataSetChanged();
						waterfallMusicDiaryAdapter.notifyDataSetChanged();
						break;
				}	
			}
		};
		// Tapping a half of the mode switch requests that mode; switchListViewMode ignores a tap
		// on the mode already showing.
		waterfallModeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switchListViewMode(waterfallView);
			}
		});
		normalModeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switchListViewMode(normalView);
			}
		});
		// OnRefreshListener2 delivers separate callbacks for pulling down at the top and pulling
		// up at the bottom of the normal list.
		musicDiaryListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The arguments are 1 and the current list count; with 23 entries loaded this
				// passes (1, 23).
				MusicFunction.requestMusicDiaryPage(1, MusicFunction.getMusicDiaryList().size());
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Integer division picks the next page of ten: 23 entries give 23/10+1=3, 20 give
				// 3, and an empty list gives 1.
				MusicFunction.requestMusicDiaryPage((MusicFunction.getMusicDiaryList().size()/10)+1, 10);
				
			}
		});
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Records this screen as the current one in the shared Constant state each time it comes
		// to the front.
		Constant.currentActivityId=ActivityId.SongFriendHomepageActivityId;
		// Redraws both diary lists on every resume. The handler already exists because onCreate
		// always runs before the first onResume.
		refreshedSongFriendMusicDiary();
	}
	
	@Override
	protected void onDestroy(){
		// Cleared before the base teardown so the static notifiers stop reaching this activity
		// from that point on.
		instance=null;
		super.onDestroy();
	}
	
	/**
	 * Returns null before init completes and after onDestroy.
	 */
	public static SongFriendHomepageActivity getInstance(){
		return instance;
	}
	
	private void showSongFriendPhoto(){
		// The image is only replaced when a bitmap comes back; otherwise the current one stays.
		// The result is rounded with ImageFunction.toRoundBitmap before display.
		songFriendPhoto=ImageFunction.getSongFriendPhoto(songFriend);
		if(songFriendPhoto!=null){
			songFriendPhotoView.setImageBitmap(ImageFunction.toRoundBitmap(songFriendPhoto));
		}
	}
	
	private void showSongFriendBackgroundView(){
		// Uses the same photo lookup and rounding as showSongFriendPhoto, but draws into the
		// background view. It also overwrites songFriendPhoto.
		songFriendPhoto=ImageFunction.getSongFriendPhoto(songFriend);
		if(songFriendPhoto!=null){
			songFriendBackgroundView.setImageBitmap(ImageFunction.toRoundBitmap(songFriendPhoto));
		}
	}
	
	private void showSongFriendInformation(){
		// Reads the shared sparse array by user id. A miss yields null, so an empty profile is
		// built with only the id set and initialized.
		songFriend=Constant.songFriendSparseArray.get(songFriendUserId);
		if(songFriend==null){
			songFriend=new SongFriend();
			songFriend.setSongFriendUserId(songFriendUserId);
			songFriend.initializeInformation();
			// Requests the profile with 5, the id and false. The placeholder is shown until a
			// later refreshSongFriendInformation reloads from the array.
			SongFriend.getSongFriendInformation(5,songFriendUserId,false);
		}
		titleView.setText(songFriend.getNickName());
		songFriendNicknameView.setText(songFriend.getNickName());
		// Sex and age carry a trailing separator so the three views read as one line: sex | age |
		// location.
		songFriendSexView.setText(songFriend.getSexString()+"  |  ");
		songFriendAgeView.setText(songFriend.getAge()+"  |  ");
		songFriendLocationView.setText(songFriend.getDomicileString());
		showSongFriendPhoto();
		// isPass 1 is the followed state. switchConcernState treats 1 as unfollow, 2 as no action
		// and any other value as follow.
		if(songFriend.getIsPass()==1){
		    concernButton.setText("取消关注");
		}else{
			concernButton.setText("关注");
		}
	}
	
	/**
	 * The waterfall list's visibility is the only mode state. Each branch acts only when the other
	 * mode is showing, so a repeated tap leaves everything unchanged.
	 */
	private void switchListViewMode(int modeType){
		switch(modeType){
		    case waterfallView:
		    	if(waterfallMusicDiaryListView.getVisibility()==View.GONE){
		    		waterfallModeLayout.setBackgroundResource(R.drawable.normal_left_chosen);
		    		normalModeLayout.setBackgroundResource(R.drawable.normal_right);
		    		waterfallModeImage.setImageResource(R.drawable.waterfall_mode_chosen);
		    		normalModeImage.setImageResource(R.drawable.normal_mode);
		    		// The marker array is indexed rather than using the fields so the two markers
		    		// swap together with the backgrounds and icons.
		    		modeChoosenImage[0].setVisibility(View.VISIBLE);
		    		modeChoosenImage[1].setVisibility(View.GONE);
		    		waterfallMusicDiaryListView.setVisibility(View.VISIBLE);
			        musicDiaryListView.setVisibility(View.GONE);  
		    	}
		    	break;
		    case normalView:
		    	if(waterfallMusicDiaryListView.getVisibility()==View.VISIBLE){
		    		waterfallModeLayout.setBackgroundResource(R.drawable.normal_left);
		    		normalModeLayout.setBackgroundResource(R.drawable.normal_right_chosen);
		    		waterfallModeImage.setImageResource(R.drawable.waterfall_mode);
		    		normalModeImage.setImageResource(R.drawable.normal_mode_chosen);
		    		modeChoosenImage[0].setVisibility(View.GONE);
		    		modeChoosenImage[1].setVisibility(View.VISIBLE);
		    		waterfallMusicDiaryListView.setVisibility(View.GONE);
			        musicDiaryListView.setVisibility(View.VISIBLE);
		    	}
		    	break;
		}
	}
	
	public void contact(View v){
		// Opens the chat screen with the same extra key this activity reads, so the chat targets
		// the same user id.
		Intent intent=new Intent(this,ChatMessageActivity.class);
		intent.putExtra("SongFriendUserId", songFriendUserId);
		startActivity(intent);
	}
	
	public void switchConcernState(View v){
		// The dialog is shown before branching. operateSongFriendHandler dismisses it when a
		// result code arrives, or it is dismissed at once for isPass 2.
		progressDialog.setMessage("正在关注...");
		progressDialog.show();
		switch(songFriend.getIsPass()){
		    case 1:
		    	// 5 is passed on unchanged, as in the other SongFriend calls in this activity; the
		    	// outcome arrives through the static concern and cancel-concern notifiers.
		    	songFriend.cancelConcern(5);
			    break;
			case 2:
				progressDialog.dismiss();
				break;
			default:
				songFriend.concernSongFriend(5);
				break;
		}
	}
	
	public void goMusicDiary(View v){
		
	}
	
	private void refreshedBackgroundImage(){
		// Posts code 1 to handler; handler draws the photo into the background view.
		Message.obtain(handler,updateSongFriendBackground).sendToTarget();
	}
	
	/**
	 * Entry point for outside code. The guard drops the call when no usable activity exists, and
	 * otherwise defers the view work to handler.
	 */
	public static void refreshBackgroundImage(){
		if(CommonFunction.isActivityEnable(instance)){
			instance.refreshedBackgroundImage();
		}
	}
	
	private void refreshedSongFriendPhoto(){
		Message.obtain(handler,updateSongFriendPhoto).sendToTarget();
	}
	
	/**
	 * Same pattern as refreshBackgroundImage, posting updateSongFriendPhoto so the photo view is
	 * reloaded.
	 */
	public static void refreshSongFriendPhoto(){	
		if(CommonFunction.isActivityEnable(instance)){
			instance.refreshedSongFriendPhoto();
		}
	}

	private void refreshedSongFriendInformation(){
		Message.obtain(handler,refreshSongFriendInformation).sendToTarget();
	}
	
	/**
	 * Posts refreshSongFriendInformation. The handler then reloads songFriend from the sparse
	 * array and redraws the labels, photo and follow button.
	 */
	public static void refreshSongFriendInformation(){
		if(CommonFunction.isActivityEnable(instance)){
		    instance.refreshedSongFriendInformation();	
		}
	}
	
	public void previewSongFriendPhoto(View v){
		// The bitmap is passed through shared Constant state rather than the intent, and may still
		// be null if no photo has loaded yet.
		Constant.previewImage=songFriendPhoto;
		startActivity(new Intent(this,PreviewImageActivity.class));
	}
	
	public void goSongFriendMusicDiary(View v){
		
	}
	
	public void goSongFriendCollectMusic(View v){
		
	}
	
	public void goSongFriendUserDefineFolder(View v){
		
	}
	
	public void goSongFriendShareHistory(View v){
		
	}
	
	private void concernedSuccess(){
		Message.obtain(operateSongFriendHandler,concernSuccess).sendToTarget();
	}
	
	/**
	 * Reports a successful follow. The handler relabels the button to the unfollow text and shows
	 * a toast.
	 */
	public static void concernSuccess(){
		if(CommonFunction.isActivityEnable(instance)){
			instance.concernedSuccess();
		}
	}
	
	private void concernedFail(){
		Message.obtain(operateSongFriendHandler,concernFail).sendToTarget();
	}
	
	/**
	 * Reports a failed follow. Only a toast is shown; the button label is left as it was.
	 */
	public static void concernFail(){
		if(CommonFunction.isActivityEnable(instance)){
			instance.concernedFail();
		}
	}
	
	private void canceledConcernSuccess(){
		Message.obtain(operateSongFriendHandler,cancelConcernSuccess).sendToTarget();
	}
	
	/**
	 * Reports a successful unfollow. The handler relabels the button to the follow text.
	 */
	public static void cancelConcernSuccess(){
		if(CommonFunction.isActivityEnable(instance)){
			instance.canceledConcernSuccess();
		}
	}
	
	private void canceledConcernFail(){
		Message.obtain(operateSongFriendHandler,cancelConcernFail).sendToTarget();
	}
	
	/**
	 * Reports a failed unfollow. As with a failed follow, the label stays unchanged.
	 */
	public static void cancelConcernFail(){
		if(CommonFunction.isActivityEnable(instance)){
			instance.canceledConcernFail();
		}
	}
	
	private void addedToBlacklistSuccess(){
		Message.obtain(operateSongFriendHandler,addToBlacklistSuccess).sendToTarget();
	}
	
	/**
	 * Reports a successful blacklist. The handler shows a toast but does not touch the follow
	 * button.
	 */
	public static void addToBlacklistSuccess(){
		if(CommonFunction.isActivityEnable(instance)){
			instance.addedToBlacklistSuccess();
		}
	}
	
	private void addedToBlacklistFail(){
		Message.obtain(operateSongFriendHandler,addToBlacklistFail).sendToTarget();
	}
	
	/**
	 * Reports a failed blacklist. The handler shows a toast; the progress dialog is closed as for
	 * every code on that handler.
	 */
	public static void addToBlacklistFail(){
		if(CommonFunction.isActivityEnable(instance)){
			instance.addedToBlacklistFail();
		}
	}
	
	private void refreshedSongFriendMusicDiary(){
		Message.obtain(musicDiaryHandler,refreshSongFriendMusicDiary).sendToTarget();
	}
	
	/**
	 * Redraws both diary lists without sorting. onResume uses the same private poster.
	 */
	public static void refreshSongFriendMusicDiary(){
		if(CommonFunction.isActivityEnable(instance)){
			instance.refreshedSongFriendMusicDiary();
		}
	}
	
	private void refreshedSongFriendMusicDiaryFromServer(){
		Message.obtain(musicDiaryHandler,refreshSongFriendMusicDiaryFromServer).sendToTarget();
	}
	
	/**
	 * Meant for results of the pull-to-refresh requests. It sorts the shared list and ends the
	 * refresh indicator before redrawing.
	 */
	public static void refreshSongFriendMusicDiaryFromServer(){
		if(CommonFunction.isActivityEnable(instance)){
			instance.refreshedSongFriendMusicDiaryFromServer();
		}
	}
	
	@Override
	public void switchOperateFrameState(View v){
		// Toggles the operate panel. Any visibility other than GONE, including INVISIBLE, hides
		// it.
		if(operateLayout.getVisibility()==View.GONE){
			operateLayout.setVisibility(View.VISIBLE);
		}else{
			operateLayout.setVisibility(View.GONE);
		}
	}
	
	public void multipleChoose(View v){
		// Opens the multiple-selection screen with no extras, so that screen must read its data
		// from shared state.
		startActivity(new Intent(this,MusicDiaryMultipleActivity.class));
	}
	
	public void showHintDialog(String title,String message){
		// Delegates to the static MainActivity.showDialog, passing 0, 0 and false after the title
		// and message.
		MainActivity.showDialog(title, message, 0, 0, false);
	}
	
}
