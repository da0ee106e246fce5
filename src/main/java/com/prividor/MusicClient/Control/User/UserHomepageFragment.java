/*
 * Shows a user profile page: avatar, nickname, sex, age, location, song and folder counts, and a
 * share figure, all sized as fractions of the screen. onActivityCreated looks up every view, then
 * init sizes them (initView), fills them from the application's user and the MusicFunction lists
 * (initData), and registers the fragment in a static field. Other code refreshes single parts
 * through the static update methods, which forward to that registered fragment and do nothing
 * while none is registered; onDestroy clears it. OnSelected requests share data from ShareState
 * and ShareHistory and then redraws the share figure.
 */
package com.prividor.MusicClient.Control.User;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.Model.PriviDorUser;
import com.prividor.MusicClient.Model.ShareHistory;
import com.prividor.MusicClient.Model.ShareState;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorFragment;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.ImageFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;

public class UserHomepageFragment extends PriviDorFragment 
{
	/**
	 * The one fragment the static update methods reach. getInstance creates it lazily, init sets
	 * it to the fragment whose views were just filled, and onDestroy sets it back to null.
	 */
	private static UserHomepageFragment instance;
	
	/**
	 * Captured once in initData; updatedUserInformation and updatedUserDefineFolderNumber reuse
	 * this reference, while updatedShareState and updatedUserPhoto ask application.getUser_2()
	 * again.
	 */
	private PriviDorUser user;
	
	/**
	 * Last bitmap loaded for the avatar, from ImageFunction.getUserPhoto at startup or from the
	 * user's cache name on a later update; it is shown in rounded form, not as stored here.
	 */
	private Bitmap userPhoto;
	
	
	private TextView titleView;
	
	private TextView nicknameView;
	
	private TextView sexView;
	
	private TextView ageView;
	
	private TextView locationView;
	
	private TextView shareStateText;
	
	private TextView shareStateNumberView;
	
	private TextView shareStateSuffix;
	
	private TextView localMusicText;
	
	private TextView collectMusicText;
	
	private TextView downloadMusicText;
	
	private TextView userDefineFolderText;
	
	private TextView headsetSettingText;
	
	private TextView preferenceSettingText;
	
	private TextView systemSettingText;
	
	private TextView localMusicNumberView;
	
	private TextView downloadMusicNumberView;
	
	private TextView collectMusicNumberView;
	
	private TextView userDefineFolderNumberView;
	
	private ImageView userPhotoView;
	
	private ImageView userPhotoBackgroundView;
	
	private ImageView editInformationImage;
	
	private ImageView localMusicImage;
	
	private ImageView downloadMusicImage;
	
	private ImageView collectMusicImage;
	
	private ImageView userDefineFolderImage;
	
	private ImageView shareHistoryImage;
	
	private ImageView headsetSettingImage;
	
	private ImageView preferenceSettingImage;
	
	private ImageView systemSettingImage;
	
	private ImageView goLocalMusicImage;
	
	private ImageView goDownloadMusicImage;
	
	private ImageView goCollectMusicImage;
	
	private ImageView goUserDefineFolderImage;
	
	private ImageView goShareHistoryImage;
	
	private ImageView goHeadsetSettingImage;
	
	private ImageView goPreferenceSettingImage;
	
	private ImageView goSystemSettingImage;
	
	private RelativeLayout titleLayout;
	
	private RelativeLayout backLayout;
	
	private RelativeLayout userLayout;
	
	private RelativeLayout editInformationLayout;
	
	private RelativeLayout otherInformationLayout;
	
	private RelativeLayout musicInformationLayout;
	
	private RelativeLayout localMusicLayout;
	
	private RelativeLayout downloadMusicLayout;
	
	private RelativeLayout collectMusicLayout;
	
	private RelativeLayout userDefineFolderLayout;
	
	private RelativeLayout shareHistoryLayout;
	
	private RelativeLayout userSettingLayout;
	
	private RelativeLayout headsetSettingLayout;
	
	private RelativeLayout preferenceSettingLayout;
	
	private RelativeLayout systemSettingLayout;
	
	
	/**
	 * Looked up as a plain View with no cast; only its height is set, to 5% of the screen height.
	 */
	private View paddingView;

	
	/**
	 * Passing false returns the inflated layout itself instead of attaching it to container,
	 * leaving the fragment machinery to add it.
	 */
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) 
	{
		return inflater.inflate(R.layout.fragment_user_homepage,container,false);
	}
	
	/**
	 * View lookups happen here rather than in onCreateView because getView() only returns the
	 * inflated layout once onCreateView has returned.
	 */
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		// Each cast must match the element type in fragment_user_homepage, or it throws
		// ClassCastException at startup; a missing id yields null and fails later in initView.
		titleView=(TextView)getView().findViewById(R.id.titleView);
		nicknameView=(TextView)getView().findViewById(R.id.nicknameView);
		sexView=(TextView)getView().findViewById(R.id.sexView);
		ageView=(TextView)getView().findViewById(R.id.ageView);
		locationView=(TextView)getView().findViewById(R.id.locationView);
		shareStateText=(TextView)getView().findViewById(R.id.shareStateText);
		shareStateNumberView=(TextView)getView().findViewById(R.id.shareStateNumberView);
		shareStateSuffix=(TextView)getView().findViewById(R.id.shareStateSuffix);
		localMusicText=(TextView)getView().findViewById(R.id.localMusicText);
		collectMusicText=(TextView)getView().findViewById(R.id.collectMusicText);
		downloadMusicText=(TextView)getView().findViewById(R.id.downloadMusicText);
		userDefineFolderText=(TextView)getView().findViewById(R.id.userDefineFolderText);
		headsetSettingText=(TextView)getView().findViewById(R.id.headsetSettingText);
		preferenceSettingText=(TextView)getView().findViewById(R.id.preferenceSettingText);
		systemSettingText=(TextView)getView().findViewById(R.id.systemSettingText);
		localMusicNumberView=(TextView)getView().findViewById(R.id.localMusicNumberView);
		downloadMusicNumberView=(TextView)getView().findViewById(R.id.downloadMusicNumberView);
		collectMusicNumberView=(TextView)getView().findViewById(R.id.collectMusicNumberView);
		userDefineFolderNumberView=(TextView)getView().findViewById(R.id.userDefineFolderNumberView);
		userPhotoView=(ImageView)getView().findViewById(R.id.userPhotoView);
		userPhotoBackgroundView=(ImageView)getView().findViewById(R.id.userPhotoBackgroundView);
		editInformationImage=(ImageView)getView().findViewById(R.id.editInformationImage);
		localMusicImage=(ImageView)getView().findViewById(R.id.localMusicImage);
		downloadMusicImage=(ImageView)getView().findViewById(R.id.downloadMusicImage);
		collectMusicImage=(ImageView)getView().findViewById(R.id.collectMusicImage);
		userDefineFolderImage=(ImageView)getView().findViewById(R.id.userDefineFolderImage);
		shareHistoryImage=(ImageView)getView().findViewById(R.id.shareHistoryImage);
		headsetSettingImage=(ImageView)getView().findViewById(R.id.headsetSettingImage);
		preferenceSettingImage=(ImageView)getView().findViewById(R.id.preferenceSettingImage);
		systemSettingImage=(ImageView)getView().findViewById(R.id.systemSettingImage);
		goLocalMusicImage=(ImageView)getView().findViewById(R.id.goLocalMusicImage);
		goDownloadMusicImage=(ImageView)getView().findViewById(R.id.goDownloadMusicImage);
		goCollectMusicImage=(ImageView)getView().findViewById(R.id.goCollectMusicImage);
		goUserDefineFolderImage=(ImageView)getView().findViewById(R.id.goUserDefineFolderImage);
		goShareHistoryImage=(ImageView)getView().findViewById(R.id.goShareHistoryImage);
		goHeadsetSettingImage=(ImageView)getView().findViewById(R.id.goHeadsetSettingImage);
		goPreferenceSettingImage=(ImageView)getView().findViewById(R.id.goPreferenceSettingImage);
		goSystemSettingImage=(ImageView)getView().findViewById(R.id.goSystemSettingImage);
		titleLayout=(RelativeLayout)getView().findViewById(R.id.titleLayout);
		backLayout=(RelativeLayout)getView().findViewById(R.id.backLayout);
		userLayout=(RelativeLayout)getView().findViewById(R.id.userLayout);
		editInformationLayout=(RelativeLayout)getView().findViewById(R.id.editInformationLayout);
		otherInformationLayout=(RelativeLayout)getView().findViewById(R.id.otherInformationLayout);
		musicInformationLayout=(RelativeLayout)getView().findViewById(R.id.musicInformationLayout);
		localMusicLayout=(RelativeLayout)getView().findViewById(R.id.localMusicLayout);
		// The field downloadMusicLayout is bound to the id downloadLayout, not
		// downloadMusicLayout.
		downloadMusicLayout=(RelativeLayout)getView().findViewById(R.id.downloadLayout);
		collectMusicLayout=(RelativeLayout)getView().findViewById(R.id.collectMusicLayout);
		userDefineFolderLayout=(RelativeLayout)getView().findViewById(R.id.userDefineFolderLayout);
		shareHistoryLayout=(RelativeLayout)getView().findViewById(R.id.shareHistoryLayout);
		userSettingLayout=(RelativeLayout)getView().findViewById(R.id.userSettingLayout);
		headsetSettingLayout=(RelativeLayout)getView().findViewById(R.id.headsetSettingLayout);
		preferenceSettingLayout=(RelativeLayout)getView().findViewById(R.id.preferenceSettingLayout);
		systemSettingLayout=(RelativeLayout)getView().findViewById(R.id.systemSettingLayout);
		// Every field must be bound before init runs, since initView and initData dereference them
		// all without null checks.
		paddingView=getView().findViewById(R.id.paddingView);
		
		init();
	}
	
	/**
	 * Sizing runs before data so the views are measured once with their final params, and instance
	 * is assigned last so static update calls find a fragment whose views are already filled.
	 */
	private void init()
	{
		initView();
		initData();
		
		// Needed even when getInstance already stored this object, because after onDestroy the
		// field is null and a fragment the framework recreates is not made through getInstance.
		instance=this;
	}
	
	/**
	 * Sizes everything as a fraction of the width and height inherited from PriviDorFragment.
	 * LayoutParams are edited in place and requestLayout is never called, so this relies on
	 * running before the first layout pass. Views whose params are cast to
	 * RelativeLayout.LayoutParams must sit in a RelativeLayout, or the cast throws
	 * ClassCastException.
	 */
	private void initView()
	{
		// Title bar spans the full width and 8% of the height; on a 1080x1920 screen that is
		// 1080x153, since 1920*0.08=153.6 is truncated by the int cast.
		titleLayout.getLayoutParams().width=width;
		titleLayout.getLayoutParams().height=(int)(height*0.08);
		
		// Spacer of 5% of the height, e.g. 96 px at a height of 1920.
		paddingView.getLayoutParams().height=(int)(height*0.05);
		
		((RelativeLayout.LayoutParams)userLayout.getLayoutParams()).topMargin=(int)(height*0.015);
		((RelativeLayout.LayoutParams)userLayout.getLayoutParams()).bottomMargin=((RelativeLayout.LayoutParams)userLayout.getLayoutParams()).topMargin;
		
		// Avatar is square at a quarter of the width, e.g. 270x270 on a width of 1080.
		userPhotoView.getLayoutParams().width=(int)(width*0.25);
		userPhotoView.getLayoutParams().height=userPhotoView.getLayoutParams().width;
		
		// Derived from the avatar's already truncated width, so it must follow the lines above;
		// 270*1.12=302.4 gives 302, leaving a 16 px ring on each side if both are centred.
		userPhotoBackgroundView.getLayoutParams().width=(int)(userPhotoView.getLayoutParams().width*1.12);
		userPhotoBackgroundView.getLayoutParams().height=userPhotoBackgroundView.getLayoutParams().width;
		
		// Nickname width is capped at 80% of the screen width, e.g. 864 px at 1080.
		nicknameView.getLayoutParams().width=(int)(width*0.8);
		
		((RelativeLayout.LayoutParams)nicknameView.getLayoutParams()).topMargin=(int)(height*0.01);
		((RelativeLayout.LayoutParams)otherInformationLayout.getLayoutParams()).topMargin=(int)(height*0.005);
		
		// Square tap area of 16% of the width (172 px at 1080) around an icon half that size (86
		// px), giving the small icon a larger touch target.
		editInformationLayout.getLayoutParams().width=(int)(width*0.16);
		editInformationLayout.getLayoutParams().height=editInformationLayout.getLayoutParams().width;
		
		editInformationImage.getLayoutParams().width=(int)(width*0.08);
		editInformationImage.getLayoutParams().height=editInformationImage.getLayoutParams().width;
		
		((RelativeLayout.LayoutParams)musicInformationLayout.getLayoutParams()).leftMargin=(int)(width*0.025);
		((RelativeLayout.LayoutParams)musicInformationLayout.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)musicInformationLayout.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)musicInformationLayout.getLayoutParams()).topMargin=(int)(height*0.02);
		((RelativeLayout.LayoutParams)shareHistoryLayout.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)musicInformationLayout.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)shareHistoryLayout.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)musicInformationLayout.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)shareHistoryLayout.getLayoutParams()).topMargin=(int)(height*0.015);
		((RelativeLayout.LayoutParams)userSettingLayout.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)musicInformationLayout.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)userSettingLayout.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)musicInformationLayout.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)userSettingLayout.getLayoutParams()).topMargin=(int)(height*0.015);
		
		// All eight row layouts copy this one height (8% of the height, 153 px at 1920), so
		// changing this line resizes every row together.
		localMusicLayout.getLayoutParams().height=(int)(height*0.08);
		collectMusicLayout.getLayoutParams().height=localMusicLayout.getLayoutParams().height;
		downloadMusicLayout.getLayoutParams().height=localMusicLayout.getLayoutParams().height;
		userDefineFolderLayout.getLayoutParams().height=localMusicLayout.getLayoutParams().height;
		shareHistoryLayout.getLayoutParams().height=localMusicLayout.getLayoutParams().height;
		headsetSettingLayout.getLayoutParams().height=localMusicLayout.getLayoutParams().height;
		preferenceSettingLayout.getLayoutParams().height=localMusicLayout.getLayoutParams().height;
		systemSettingLayout.getLayoutParams().height=localMusicLayout.getLayoutParams().height;
		
		// Row icons are sized from the height, not the width, so they track the row height:
		// 1920*0.036=69.12 gives 69x69; the seven copies below must follow this line.
		localMusicImage.getLayoutParams().width=(int)(height*0.036);
		localMusicImage.getLayoutParams().height=localMusicImage.getLayoutParams().width;
		downloadMusicImage.getLayoutParams().width=localMusicImage.getLayoutParams().width;
		downloadMusicImage.getLayoutParams().height=localMusicImage.getLayoutParams().width;
		collectMusicImage.getLayoutParams().width=localMusicImage.getLayoutParams().width;
		collectMusicImage.getLayoutParams().height=localMusicImage.getLayoutParams().width;
		userDefineFolderImage.getLayoutParams().width=localMusicImage.getLayoutParams().width;
		userDefineFolderImage.getLayoutParams().height=localMusicImage.getLayoutParams().width;
		shareHistoryImage.getLayoutParams().width=localMusicImage.getLayoutParams().width;
		shareHistoryImage.getLayoutParams().height=localMusicImage.getLayoutParams().width;
		headsetSettingImage.getLayoutParams().width=localMusicImage.getLayoutParams().width;
		headsetSettingImage.getLayoutParams().height=localMusicImage.getLayoutParams().width;
		preferenceSettingImage.getLayoutParams().width=localMusicImage.getLayoutParams().width;
		preferenceSettingImage.getLayoutParams().height=localMusicImage.getLayoutParams().width;
		systemSettingImage.getLayoutParams().width=localMusicImage.getLayoutParams().width;
		systemSettingImage.getLayoutParams().height=localMusicImage.getLayoutParams().width;
		
		// Arrow images are taller than wide, 3% by 5% of the width, e.g. 32x54 at 1080; the seven
		// copies reuse these truncated values, and their right margins below use 5.5% of the width
		// (59 px).
		goLocalMusicImage.getLayoutParams().width=(int)(width*0.03);
		goLocalMusicImage.getLayoutParams().height=(int)(width*0.05);
		goDownloadMusicImage.getLayoutParams().width=goLocalMusicImage.getLayoutParams().width;
		goDownloadMusicImage.getLayoutParams().height=goLocalMusicImage.getLayoutParams().height;
		goCollectMusicImage.getLayoutParams().width=goLocalMusicImage.getLayoutParams().width;
		goCollectMusicImage.getLayoutParams().height=goLocalMusicImage.getLayoutParams().height;
		goUserDefineFolderImage.getLayoutParams().width=goLocalMusicImage.getLayoutParams().width;
		goUserDefineFolderImage.getLayoutParams().height=goLocalMusicImage.getLayoutParams().height;
		goShareHistoryImage.getLayoutParams().width=goLocalMusicImage.getLayoutParams().width;
		goShareHistoryImage.getLayoutParams().height=goLocalMusicImage.getLayoutParams().height;
		goHeadsetSettingImage.getLayoutParams().width=goLocalMusicImage.getLayoutParams().width;
		goHeadsetSettingImage.getLayoutParams().height=goLocalMusicImage.getLayoutParams().height;
		goPreferenceSettingImage.getLayoutParams().width=goLocalMusicImage.getLayoutParams().width;
		goPreferenceSettingImage.getLayoutParams().height=goLocalMusicImage.getLayoutParams().height;
		goSystemSettingImage.getLayoutParams().width=goLocalMusicImage.getLayoutParams().width;
		goSystemSettingImage.getLayoutParams().height=goLocalMusicImage.getLayoutParams().height;
		
		((RelativeLayout.LayoutParams)goLocalMusicImage.getLayoutParams()).rightMargin=(int)(width*0.055);
		((RelativeLayout.LayoutParams)goDownloadMusicImage.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)goLocalMusicImage.getLayoutParams()).rightMargin;
		((RelativeLayout.LayoutParams)goCollectMusicImage.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)goLocalMusicImage.getLayoutParams()).rightMargin;
		((RelativeLayout.LayoutParams)goUserDefineFolderImage.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)goLocalMusicImage.getLayoutParams()).rightMargin;
		((RelativeLayout.LayoutParams)goShareHistoryImage.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)goLocalMusicImage.getLayoutParams()).rightMargin;
		((RelativeLayout.LayoutParams)goHeadsetSettingImage.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)goLocalMusicImage.getLayoutParams()).rightMargin;
		((RelativeLayout.LayoutParams)goPreferenceSettingImage.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)goLocalMusicImage.getLayoutParams()).rightMargin;
		((RelativeLayout.LayoutParams)goSystemSettingImage.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)goLocalMusicImage.getLayoutParams()).rightMargin;
		
		((RelativeLayout.LayoutParams)localMusicImage.getLayoutParams()).leftMargin=(int)(width*0.05);
		((RelativeLayout.LayoutParams)localMusicImage.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)localMusicImage.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)downloadMusicImage.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)localMusicImage.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)downloadMusicImage.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)localMusicImage.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)collectMusicImage.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)localMusicImage.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)collectMusicImage.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)localMusicImage.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)userDefineFolderImage.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)localMusicImage.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)userDefineFolderImage.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)localMusicImage.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)shareHistoryImage.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)localMusicImage.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)shareHistoryImage.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)localMusicImage.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)headsetSettingImage.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)localMusicImage.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)headsetSettingImage.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)localMusicImage.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)preferenceSettingImage.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)localMusicImage.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)preferenceSettingImage.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)localMusicImage.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)systemSettingImage.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)localMusicImage.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)systemSettingImage.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)localMusicImage.getLayoutParams()).leftMargin;
		
		((RelativeLayout.LayoutParams)localMusicNumberView.getLayoutParams()).rightMargin=(int)(width*0.036);
		((RelativeLayout.LayoutParams)downloadMusicNumberView.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)localMusicNumberView.getLayoutParams()).rightMargin;
		((RelativeLayout.LayoutParams)collectMusicNumberView.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)localMusicNumberView.getLayoutParams()).rightMargin;
		((RelativeLayout.LayoutParams)userDefineFolderNumberView.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)localMusicNumberView.getLayoutParams()).rightMargin;
		
		((RelativeLayout.LayoutParams)shareStateNumberView.getLayoutParams()).leftMargin=(int)(width*0.01);
		((RelativeLayout.LayoutParams)shareStateNumberView.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)shareStateNumberView.getLayoutParams()).leftMargin;
		
		// setTextSize(float) takes scaled pixels, so text follows the user's font scale while the
		// layout sizes above follow the screen size only.
		titleView.setTextSize(Constant.titleSize);
		// Profile text is 18.5 for the nickname and 12.5 for the details; row labels are 16 and
		// counts 12.
		nicknameView.setTextSize(18.5f);
		sexView.setTextSize(12.5f);
		ageView.setTextSize(12.5f);
		locationView.setTextSize(12.5f);
		localMusicText.setTextSize(16);
		downloadMusicText.setTextSize(16);
		collectMusicText.setTextSize(16);
		userDefineFolderText.setTextSize(16);
		shareStateText.setTextSize(16);
		shareStateNumberView.setTextSize(16);
		shareStateSuffix.setTextSize(14);
		headsetSettingText.setTextSize(16);
		preferenceSettingText.setTextSize(16);
		systemSettingText.setTextSize(16);
		localMusicNumberView.setTextSize(12);
		downloadMusicNumberView.setTextSize(12);
		collectMusicNumberView.setTextSize(12);
		userDefineFolderNumberView.setTextSize(12);
	}
	
	/**
	 * Fills every text view once; each update* method below repeats one part of this so that part
	 * can be refreshed alone.
	 */
	private void initData()
	{
		titleView.setText(R.string.user_information);
		// GONE removes the back area from layout entirely, so the title bar reserves no space for
		// it.
		backLayout.setVisibility(View.GONE);
		
		// Later calls on user assume getUser_2() returns a non-null user here; a null would throw
		// NullPointerException on the next line.
		user=application.getUser_2();
		
		nicknameView.setText(user.getNickName());
		// The separator is appended to sex and age but not location, so the three views read as
		// one line like "sex  |  age  |  location".
		sexView.setText(user.getSexString()+"  |  ");
		ageView.setText(user.getAge()+"  |  ");
		locationView.setText(user.getDomicileString());
		
		// Counts are list sizes with a unit appended, e.g. a list of 12 songs shows "12首"; the
		// lists are fetched again from MusicFunction on each call.
		localMusicNumberView.setText(MusicFunction.getUserLocalMusicList().size()+"首");
		downloadMusicNumberView.setText(MusicFunction.getDownloadMusicList().size()+"首");
		collectMusicNumberView.setText(MusicFunction.getDefaultFolderMusicList().size()+"首");
		// Folder count comes from the user object rather than MusicFunction, and uses a different
		// unit from the song counts.
		userDefineFolderNumberView.setText(user.getUserDefineFolderList().size()+"个");
		
		// Fills the number from the total share count; updatedShareState later picks the figure
		// that matches Constant.canCountShareDays.
		shareStateNumberView.setText(String.valueOf(application.getUser_2().getShareState().getTotalShareNum()));
		
		// The suffix is chosen by the same flag that updatedShareState and OnSelected use, with
		// "天" for the days mode and "次" for the count mode.
		if(Constant.canCountShareDays)
		{
			shareStateSuffix.setText("天");
		}
		else
		{
			shareStateSuffix.setText("次");
		}
		
		// Avatar and background are drawn after the text, from image sources rather than the user
		// fields.
		showUserPhoto();
		
		showUserBackground();
	}

	/**
	 * Clearing before super.onDestroy means static update calls made after this point are ignored
	 * instead of reaching views that are being torn down; the field is cleared even if it held
	 * another fragment.
	 */
	@Override
	public void onDestroy()
	{
		instance=null;
		
		super.onDestroy();
	}
	
	/**
	 * Not a Fragment lifecycle callback; it runs only when other code calls it, and it expects the
	 * views from onActivityCreated to be bound.
	 */
	public void OnSelected()
	{
		if(Constant.canCountShareDays)
		{
			// The flag chooses which ShareState request is made, matching the figure
			// updatedShareState will show.
			ShareState.GetShareDays();
		}
		else
		{
			ShareState.GetShareCount();
		}
		// The arguments 1 and 10 are passed as they stand.
		ShareHistory.getShareHistory(1 , 10);
		// Redraws from whatever share state the user object holds once the calls above return.
		updatedShareState();
	}
	
	/**
	 * Returns the registered fragment or creates one; a newly created fragment has no views until
	 * the framework runs onCreateView and onActivityCreated for it.
	 */
	public static UserHomepageFragment getInstance()
	{
		if(instance==null)
		{
			instance=new UserHomepageFragment();
		}
		
		return instance;
	}
	
	/**
	 * When getUserPhoto returns null the view keeps the image from the layout; otherwise the
	 * bitmap is rounded before display.
	 */
	private void showUserPhoto()
	{
		userPhoto=ImageFunction.getUserPhoto();
		
		if(userPhoto!=null)
		{
			userPhotoView.setImageBitmap(ImageFunction.toRoundBitmap(userPhoto));
		}
	}
	
	private void showUserBackground()
	{
	}
	
	/**
	 * Reads the image stored under the current user's cache name instead of calling getUserPhoto,
	 * so it picks up a newly saved avatar; a null result leaves the previous image on screen.
	 */
	private void updatedUserPhoto()
	{
		userPhoto=ImageFunction.getBitmap(application.getUser_2().getCacheName());
		
		if(userPhoto!=null)
		{
			userPhotoView.setImageBitmap(ImageFunction.toRoundBitmap(userPhoto));
		}
	}
	
	/**
	 * Each public static update method follows this pattern: it forwards to the registered
	 * fragment and is a no-op when none exists, so callers need not check whether the page is
	 * showing.
	 */
	public static void updateUserPhoto()
	{
		if(instance!=null)
		{
			instance.updatedUserPhoto();
		}
	}
	
	private void updatedBackgroundImage()
	{
		showUserBackground();
	}
	
	/**
	 * Forwards to updatedBackgroundImage, which runs showUserBackground again.
	 */
	public static void updateBackroundImage()
	{
		if(instance!=null)
		{
			instance.updatedBackgroundImage();
		}
	}
	
	/**
	 * Reads the user captured in initData, so it shows changes made to that same object but not to
	 * a different user later returned by application.getUser_2().
	 */
	private void updatedUserInformation()
	{
		nicknameView.setText(user.getNickName());
		sexView.setText(user.getSexString()+"  |  ");
		ageView.setText(user.getAge()+"  |  ");
		locationView.setText(user.getDomicileString());
	}

	public static void updateUserInformation()
	{
		if(instance!=null)
		{
			instance.updatedUserInformation();
		}
	}
	
	/**
	 * Recounts from MusicFunction on each call, so the shown number matches the list at the time
	 * of the call rather than a stored count.
	 */
	private void updatedLocalMusicNumber()
	{
		localMusicNumberView.setText(MusicFunction.getUserLocalMusicList().size()+"首");
	}

	public static void updateLocalMusicNumber()
	{
		if(instance!=null)
		{
			instance.updatedLocalMusicNumber();
		}
	}
	
	/**
	 * Same pattern for the download list.
	 */
	private void updatedDownloadMusicNumber()
	{
		downloadMusicNumberView.setText(MusicFunction.getDownloadMusicList().size()+"首");
	}

	public static void updateDownloadMusicNumber()
	{
		if(instance!=null)
		{
			instance.updatedDownloadMusicNumber();
		}
	}
	
	/**
	 * The collect count is the size of MusicFunction's default folder list.
	 */
	private void updatedCollectMusicNumber()
	{
		collectMusicNumberView.setText(MusicFunction.getDefaultFolderMusicList().size()+"首");
	}

	public static void updateCollectMusicNumber()
	{
		if(instance!=null)
		{
			instance.updatedCollectMusicNumber();
		}
	}
	
	/**
	 * Counts the folders on the cached user, so folders must be added to or removed from that
	 * object for the change to show.
	 */
	private void updatedUserDefineFolderNumber()
	{
		userDefineFolderNumberView.setText(user.getUserDefineFolderList().size()+"个");
	}

	public static void updateUserDefineFolderNumber()
	{
		if(instance!=null)
		{
			instance.updatedUserDefineFolderNumber();
		}
	}
	
	/**
	 * In the days mode the number is the duration in days with a day suffix; otherwise it is the
	 * total share count with a count suffix. For example, with the flag set and a duration of 5,
	 * the page shows 5 followed by "天".
	 */
	private void updatedShareState()
	{
		if(Constant.canCountShareDays)
		{
			shareStateNumberView.setText(String.valueOf(application.getUser_2().getShareState().getDurationShareDay()));
			
			shareStateSuffix.setText("天");
		}
		else
		{
			shareStateNumberView.setText(String.valueOf(application.getUser_2().getShareState().getTotalShareNum()));
			
			shareStateSuffix.setText("次");
		}
	}

	/**
	 * Lets code outside the page refresh the share figure, e.g. after sharing, without knowing
	 * whether the page exists.
	 */
	public static void updateShareState()
	{
		if(instance!=null)
		{
			instance.updatedShareState();
		}
	}
}
