/*
 * Edits the user's song preference on two pager pages. The first page picks how songs are
 * requested (random, by time or by type) and shows language, genre and year tag lists. The second
 * page picks the preferred song friends by sex and by same or different song type. onCreate
 * inflates both pages and finds their views, then init sizes them from the screen, fills them from
 * the stored preference and wires click handlers. Those handlers edit the preference object in
 * place and set changed, and currentPageIndex keeps the two tabs in step with the pager. A static
 * instance lets other code switch the request mode while the screen is alive, and onDestroy
 * uploads the preference if anything was touched.
 */
package com.prividor.MusicClient.Control.ChoosePreference;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.Control.ReleaseMusicDiary.SongTypeTag;
import com.prividor.MusicClient.Control.ReleaseMusicDiary.SongTypeTagAdpater;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorOnPageChangeListener;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorPagerAdapter;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.View.PriviDorViewPager;
import com.prividor.MusicClient.Tool.Data.ActivityId;
import com.prividor.MusicClient.Tool.Data.KnockType;

import java.util.ArrayList;

/**
 * Lint's InflateParams warning is suppressed because both pages are inflated with a null parent
 * and handed to the pager adapter instead of being attached to a root.
 */
@SuppressLint("InflateParams") 
public class ChoosePreferenceActivity extends PriviDorAdvanceActivity {

	/**
	 * Set at the end of init and cleared in onDestroy, so getInstance and changeKnockType see null
	 * before the screen is built and after it is destroyed.
	 */
	private static ChoosePreferenceActivity instance;
	
	/**
	 * Views with leftMode/rightMode, back and switch ids come from the activity layout, the rest
	 * from one of the two inflated pages; looking one up on the wrong root returns null.
	 */
	private TextView choosePreferenceSongTypeModeText,choosePreferenceSongFriendTypeModeText,requestByRandomText,requestByTimeText,requestByTypeText,songLanguageText,songGenreText,songYearText,preferenceSongFreindSexText,
			preferenceSongFriendSongTypeText;
	/**
	 * The two pages in pager order, plus two padding views whose heights are fractions of the
	 * screen height.
	 */
	private View choosePreferenceSongTypeView,choosePreferenceSongFriendTypeView,songTypePreferencePaddingView,choosePreferenceSongTypePaddingView;
	/**
	 * Holds exactly the two pages, and their order must match the page index constants because
	 * onPageSelected indexes modeChoosenText and modeChoosenImage with the pager's page number.
	 */
	private ArrayList<View> songTypeViewList;
	private PriviDorPagerAdapter songTypePagerAdapter;
	private RelativeLayout choosePreferenceSongTypeModeLayout,choosePreferenceSongFriendTypeModeLayout,choosePreferenceSongTypeLayout,choosePreferenceSongFriendTypeLayout,songLanguageLayout,songGenreLayout,songYearLayout,
			requestByRandomLayout,requestByTimeLayout,requestByTypeLayout,switchModeLayout,backLayout,preferenceSongFriendSongTypeLayout,songFriendSexManLayout,songFriendSexWomanLayout,songTypeSameLayout,songTypeDifferentLayout;
	private ImageView preferenceSongTypeModeChoosenImage,preferenceSongFreindTypeModeChoosenImage,requestByRandomImage,requestByRandomCheckBox,requestByTimeImage,requestByTimeCheckBox,requestByTypeImage,requestByTypeCheckBox,
			songFriendSexManImage,songFriendSexWomanImage,songTypeSameImage,songTypeDifferentImage,songFriendSexManCheckBox,songFriendSexWomanCheckBox,songTypeSameCheckBox,songTypeDifferentCheckBox,backImage;
	private LinearLayout songFriendSexLayout,songFriendSongTypeLayout;
	/**
	 * Language, genre and year lists are parallel triples: each list view gets the adapter and tag
	 * list of the same group.
	 */
	private ListView songLanguageTypeListView,songGenreTypeListView,songYearTypeListView;
	private SongTypeTagAdpater songLanguageTagAdpater,songGenreTagAdpater,songYearTagAdpater;
	/**
	 * Built from the constant tag groups; each list's size also fixes its list view's height in
	 * initData.
	 */
	private ArrayList<SongTypeTag> songLanguageTagList,songGenreTagList,songYearTagList;
	private PriviDorViewPager choosePreferenceViewPager;
	/**
	 * Indexed by page number: entry 0 is the song-type tab, entry 1 the song-friend tab, matching
	 * the two page index constants.
	 */
	private TextView[] modeChoosenText;
	private ImageView[] modeChoosenImage;
	
	/**
	 * Page currently shown. It starts at the song-type page and is updated last in onPageSelected
	 * so the previous tab can be reset first.
	 */
	private int currentPageIndex;
	/**
	 * Positions of the two pages in songTypeViewList; they are also used as switch labels, so they
	 * must stay compile-time constants.
	 */
	private final int choosePreferenceSongTypePageIndex = 0,choosePreferenceSongFriendTypePageIndex = 1;
	/**
	 * changed is set by every preference handler and triggers the upload in onDestroy;
	 * changeToDefault is only set when onDestroy falls back to random mode and picks which toast
	 * is shown.
	 */
	private boolean changed = false,changeToDefault = false;;
	
	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  
		// The activity layout holds the tab bar, back button and pager; the page contents come
		// from the two layouts inflated below.
		setContentView(R.layout.activity_choose_preference);   
		
		choosePreferenceViewPager=(PriviDorViewPager)findViewById(R.id.choosePreferenceViewPager);
    	
		LayoutInflater layoutInflater=LayoutInflater.from(this);
    	// Both pages must exist before the findViewById calls on them below, which search only
    	// inside each inflated page.
    	choosePreferenceSongTypeView=layoutInflater.inflate(R.layout.view_choose_preference_song_type, null);
    	choosePreferenceSongFriendTypeView=layoutInflater.inflate(R.layout.view_choose_preference_song_friend_type, null);
		
		// The mode tab views belong to the activity layout, so they are found on the activity
		// rather than on a page view.
		choosePreferenceSongTypeModeText=(TextView)findViewById(R.id.leftModeText);
		choosePreferenceSongFriendTypeModeText=(TextView)findViewById(R.id.rightModeText);
		requestByRandomText=(TextView)choosePreferenceSongTypeView.findViewById(R.id.requestByRandomText);
		requestByTimeText=(TextView)choosePreferenceSongTypeView.findViewById(R.id.requestByTimeText);
		requestByTypeText=(TextView)choosePreferenceSongTypeView.findViewById(R.id.requestByTypeText);
		songLanguageText=(TextView)choosePreferenceSongTypeView.findViewById(R.id.songLanguageText);
		songGenreText=(TextView)choosePreferenceSongTypeView.findViewById(R.id.songGenreText);
		songYearText=(TextView)choosePreferenceSongTypeView.findViewById(R.id.songYearText);
		preferenceSongFreindSexText=(TextView)choosePreferenceSongFriendTypeView.findViewById(R.id.preferenceSongFreindSexText);
		preferenceSongFriendSongTypeText=(TextView)choosePreferenceSongFriendTypeView.findViewById(R.id.preferenceSongFriendSongTypeText);
		backImage=(ImageView)findViewById(R.id.backImage);
		preferenceSongTypeModeChoosenImage=(ImageView)findViewById(R.id.leftModeChoosenImage);
		preferenceSongFreindTypeModeChoosenImage=(ImageView)findViewById(R.id.rightModeChoosenImage);
		requestByRandomImage=(ImageView)choosePreferenceSongTypeView.findViewById(R.id.requestByRandomImage);
		requestByRandomCheckBox=(ImageView)choosePreferenceSongTypeView.findViewById(R.id.requestByRandomCheckBox);
		requestByTimeImage=(ImageView)choosePreferenceSongTypeView.findViewById(R.id.requestByTimeImage);
		requestByTimeCheckBox=(ImageView)choosePreferenceSongTypeView.findViewById(R.id.requestByTimeCheckBox);
		requestByTypeImage=(ImageView)choosePreferenceSongTypeView.findViewById(R.id.requestByTypeImage);
		requestByTypeCheckBox=(ImageView)choosePreferenceSongTypeView.findViewById(R.id.requestByTypeCheckBox);
		songFriendSexManImage=(ImageView)choosePreferenceSongFriendTypeView.findViewById(R.id.songFriendSexManImage);
		songFriendSexWomanImage=(ImageView)choosePreferenceSongFriendTypeView.findViewById(R.id.songFriendSexWomanImage);
		songTypeSameImage=(ImageView)choosePreferenceSongFriendTypeView.findViewById(R.id.songTypeSameImage);
		songTypeDifferentImage=(ImageView)choosePreferenceSongFriendTypeView.findViewById(R.id.songTypeDifferentImage);
		songFriendSexManCheckBox=(ImageView)choosePreferenceSongFriendTypeView.findViewById(R.id.songFriendSexManCheckBox);
		songFriendSexWomanCheckBox=(ImageView)choosePreferenceSongFriendTypeView.findViewById(R.id.songFriendSexWomanCheckBox);
		songTypeSameCheckBox=(ImageView)choosePreferenceSongFriendTypeView.findViewById(R.id.songTypeSameCheckBox);
		songTypeDifferentCheckBox=(ImageView)choosePreferenceSongFriendTypeView.findViewById(R.id.songTypeDifferentCheckBox);
		switchModeLayout=(RelativeLayout)findViewById(R.id.switchModeLayout);
		backLayout=(RelativeLayout)findViewById(R.id.backLayout);
		choosePreferenceSongTypeModeLayout=(RelativeLayout)findViewById(R.id.leftModeLayout);
		choosePreferenceSongFriendTypeModeLayout=(RelativeLayout)findViewById(R.id.rightModeLayout);
		choosePreferenceSongTypeLayout=(RelativeLayout)choosePreferenceSongTypeView.findViewById(R.id.choosePreferenceSongTypeLayout);
		requestByTimeLayout=(RelativeLayout)choosePreferenceSongTypeView.findViewById(R.id.requestByTimeLayout);
		requestByTypeLayout=(RelativeLayout)choosePreferenceSongTypeView.findViewById(R.id.requestByTypeLayout);
		requestByRandomLayout=(RelativeLayout)choosePreferenceSongTypeView.findViewById(R.id.requestByRandomLayout);
		songLanguageLayout=(RelativeLayout)choosePreferenceSongTypeView.findViewById(R.id.songLanguageLayout);
		songGenreLayout=(RelativeLayout)choosePreferenceSongTypeView.findViewById(R.id.songGenreLayout);
		songYearLayout=(RelativeLayout)choosePreferenceSongTypeView.findViewById(R.id.songYearLayout);
		choosePreferenceSongFriendTypeLayout=(RelativeLayout)choosePreferenceSongFriendTypeView.findViewById(R.id.choosePreferenceSongFriendTypeLayout);
		preferenceSongFriendSongTypeLayout=(RelativeLayout)choosePreferenceSongFriendTypeView.findViewById(R.id.preferenceSongFriendSongTypeLayout);
		songFriendSexManLayout=(RelativeLayout)choosePreferenceSongFriendTypeView.findViewById(R.id.songFriendSexManLayout);
		songFriendSexWomanLayout=(RelativeLayout)choosePreferenceSongFriendTypeView.findViewById(R.id.songFriendSexWomanLayout);
		songTypeSameLayout=(RelativeLayout)choosePreferenceSongFriendTypeView.findViewById(R.id.songTypeSameLayout);
		songTypeDifferentLayout=(RelativeLayout)choosePreferenceSongFriendTypeView.findViewById(R.id.songTypeDifferentLayout);
		songFriendSexLayout=(LinearLayout)choosePreferenceSongFriendTypeView.findViewById(R.id.songFriendSexLayout);
		songFriendSongTypeLayout=(LinearLayout)choosePreferenceSongFriendTypeView.findViewById(R.id.songFriendSongTypeLayout);
		songLanguageTypeListView=(ListView)choosePreferenceSongTypeView.findViewById(R.id.songLanguageTypeListView);
		songGenreTypeListView=(ListView)choosePreferenceSongTypeView.findViewById(R.id.songGenreTypeListView);
		songYearTypeListView=(ListView)choosePreferenceSongTypeView.findViewById(R.id.songYearTypeListView);
		songTypePreferencePaddingView=choosePreferenceSongTypeView.findViewById(R.id.songTypePreferencePaddingView);
		choosePreferenceSongTypePaddingView=choosePreferenceSongTypeView.findViewById(R.id.choosePreferenceSongTypePaddingView);
		
		// Every view must be found before init, because initView writes straight into their layout
		// params.
		init();
    }
	
	/**
	 * Views are sized first, then filled and wired, and only then is the instance published, so
	 * changeKnockType can only reach a fully wired screen.
	 */
	private void init(){
		initView();
		initData();
		instance = ChoosePreferenceActivity.this;
	}
	
	private void initView(){
		initChoosePreferenceSongTypeView();
		initChoosePreferenceSongFriendTypeView();
	}

	/**
	 * Sizes the tab bar and song-type page as fractions of the inherited width and height. For
	 * example, width 1080 and height 1920 give a 151 px back area (1080 × 0.14), a 115 px tall tab
	 * 368 px wide (115 × 3.2) and 86 px mode icons (1080 × 0.08). The params are edited in place
	 * during onCreate, before the first layout pass.
	 */
	private void initChoosePreferenceSongTypeView(){   
		switchModeLayout.getLayoutParams().width=width;
		switchModeLayout.getLayoutParams().height=(int)(height*0.08);
		backLayout.getLayoutParams().width=(int)(width*0.14);
		backImage.getLayoutParams().width=(int)(width*0.060);
		// The height copies the width to keep the back icon square.
		backImage.getLayoutParams().height=backImage.getLayoutParams().width;
		choosePreferenceSongTypeModeLayout.getLayoutParams().height=(int)(height*0.06);
		// The tab width is derived from its own height, so the tab keeps a 3.2:1 shape on any
		// screen aspect.
		choosePreferenceSongTypeModeLayout.getLayoutParams().width=(int)(choosePreferenceSongTypeModeLayout.getLayoutParams().height*3.2);
		// The right tab copies the left tab's size so the two tabs always match.
		choosePreferenceSongFriendTypeModeLayout.getLayoutParams().height=choosePreferenceSongTypeModeLayout.getLayoutParams().height;
		choosePreferenceSongFriendTypeModeLayout.getLayoutParams().width=choosePreferenceSongTypeModeLayout.getLayoutParams().width;
		// The selection dot is 1% of the screen height and square, e.g. 19 px at height 1920; the
		// other tab's dot copies it.
		preferenceSongTypeModeChoosenImage.getLayoutParams().width=(int)(height*0.01);
		preferenceSongTypeModeChoosenImage.getLayoutParams().height=preferenceSongTypeModeChoosenImage.getLayoutParams().width;
		preferenceSongFreindTypeModeChoosenImage.getLayoutParams().width=preferenceSongTypeModeChoosenImage.getLayoutParams().width;
		preferenceSongFreindTypeModeChoosenImage.getLayoutParams().height=preferenceSongTypeModeChoosenImage.getLayoutParams().width;
		// The content card takes 92% of the width and a top margin of 2.5% of the height; the
		// friend page later copies both values.
		choosePreferenceSongTypeLayout.getLayoutParams().width=(int)(width*0.92);
		((RelativeLayout.LayoutParams)choosePreferenceSongTypeLayout.getLayoutParams()).topMargin=(int)(height*0.025);
		// The three mode icons share the random icon's size, and all their left and right margins
		// copy its 5% of width left margin, so changing that one value moves all six margins.
		requestByRandomImage.getLayoutParams().width=(int)(width*0.08);
		requestByRandomImage.getLayoutParams().height=requestByRandomImage.getLayoutParams().width;
		requestByTimeImage.getLayoutParams().width=requestByRandomImage.getLayoutParams().width;
		requestByTimeImage.getLayoutParams().height=requestByRandomImage.getLayoutParams().width;
		requestByTypeImage.getLayoutParams().width=requestByRandomImage.getLayoutParams().width;
		requestByTypeImage.getLayoutParams().height=requestByRandomImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams)requestByRandomImage.getLayoutParams()).leftMargin=(int)(width*0.05);
		((RelativeLayout.LayoutParams)requestByRandomImage.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)requestByRandomImage.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)requestByTimeImage.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)requestByRandomImage.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)requestByTimeImage.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)requestByRandomImage.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)requestByTypeImage.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)requestByRandomImage.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)requestByTypeImage.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)requestByRandomImage.getLayoutParams()).leftMargin;
		// The three checkboxes are 7.5% of the width and square, and they share a right margin of
		// 3.6% of the width.
		requestByRandomCheckBox.getLayoutParams().width=(int)(width*0.075);
		requestByRandomCheckBox.getLayoutParams().height=requestByRandomCheckBox.getLayoutParams().width;
		requestByTimeCheckBox.getLayoutParams().width=requestByRandomCheckBox.getLayoutParams().width;
		requestByTimeCheckBox.getLayoutParams().height=requestByRandomCheckBox.getLayoutParams().width;
		requestByTypeCheckBox.getLayoutParams().width=requestByRandomCheckBox.getLayoutParams().width;
		requestByTypeCheckBox.getLayoutParams().height=requestByRandomCheckBox.getLayoutParams().width;
		((RelativeLayout.LayoutParams)requestByRandomCheckBox.getLayoutParams()).rightMargin=(int)(width*0.036);
		((RelativeLayout.LayoutParams)requestByTimeCheckBox.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)requestByRandomCheckBox.getLayoutParams()).rightMargin;
		((RelativeLayout.LayoutParams)requestByTypeCheckBox.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)requestByRandomCheckBox.getLayoutParams()).rightMargin;
		// Each mode row is 8% of the height. Only the time and type rows get a 2% top margin,
		// which spaces them below the row before them.
		requestByRandomLayout.getLayoutParams().height=(int)(height*0.08);
		requestByTypeLayout.getLayoutParams().height=requestByRandomLayout.getLayoutParams().height;
		requestByTimeLayout.getLayoutParams().height=requestByRandomLayout.getLayoutParams().height;
		((RelativeLayout.LayoutParams)requestByTimeLayout.getLayoutParams()).topMargin=(int)(height*0.020);
		((RelativeLayout.LayoutParams)requestByTypeLayout.getLayoutParams()).topMargin=((RelativeLayout.LayoutParams)requestByTimeLayout.getLayoutParams()).topMargin;
		// The tag sections are 90% of the width, the same width passed to the adapters in
		// initData. Each label's left margin copies its 1.8% of height top margin.
		songLanguageLayout.getLayoutParams().width=(int)(width*0.90);
		songGenreLayout.getLayoutParams().width=songLanguageLayout.getLayoutParams().width;
		songYearLayout.getLayoutParams().width=songLanguageLayout.getLayoutParams().width;
		((RelativeLayout.LayoutParams)songGenreLayout.getLayoutParams()).topMargin=(int)(height*0.020);
		((RelativeLayout.LayoutParams)songYearLayout.getLayoutParams()).topMargin=((RelativeLayout.LayoutParams)songGenreLayout.getLayoutParams()).topMargin;
		((RelativeLayout.LayoutParams)songLanguageText.getLayoutParams()).topMargin=(int)(height*0.018);
		((RelativeLayout.LayoutParams)songLanguageText.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)songLanguageText.getLayoutParams()).topMargin;
		((RelativeLayout.LayoutParams)songGenreText.getLayoutParams()).topMargin=((RelativeLayout.LayoutParams)songLanguageText.getLayoutParams()).topMargin;
		((RelativeLayout.LayoutParams)songGenreText.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)songLanguageText.getLayoutParams()).topMargin;
		((RelativeLayout.LayoutParams)songYearText.getLayoutParams()).topMargin=((RelativeLayout.LayoutParams)songLanguageText.getLayoutParams()).topMargin;
		((RelativeLayout.LayoutParams)songYearText.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)songLanguageText.getLayoutParams()).topMargin;
		// The two padding views add 8% and 10% of the height as fixed spacing on the song-type
		// page.
		songTypePreferencePaddingView.getLayoutParams().height=(int)(height*0.08);
		choosePreferenceSongTypePaddingView.getLayoutParams().height=(int)(height*0.10);
		// The tab text size comes from a shared constant, while the page labels use fixed sp
		// sizes.
		choosePreferenceSongTypeModeText.setTextSize(Constant.modeText);
		choosePreferenceSongFriendTypeModeText.setTextSize(Constant.modeText);
		requestByRandomText.setTextSize(18f);
		requestByTimeText.setTextSize(18f);
		requestByTypeText.setTextSize(18f);
		songLanguageText.setTextSize(17.5f);
		songGenreText.setTextSize(17.5f);
		songYearText.setTextSize(17.5f);
	}
	
	/**
	 * Reuses the song-type card's width and top margin, so initChoosePreferenceSongTypeView must
	 * run first; initView calls them in that order.
	 */
	private void initChoosePreferenceSongFriendTypeView(){
		choosePreferenceSongFriendTypeLayout.getLayoutParams().width=choosePreferenceSongTypeLayout.getLayoutParams().width;
		((RelativeLayout.LayoutParams)choosePreferenceSongFriendTypeLayout.getLayoutParams()).topMargin=((RelativeLayout.LayoutParams)choosePreferenceSongTypeLayout.getLayoutParams()).topMargin;
		((RelativeLayout.LayoutParams)preferenceSongFriendSongTypeLayout.getLayoutParams()).topMargin=(int)(height*0.020);
		((RelativeLayout.LayoutParams)preferenceSongFreindSexText.getLayoutParams()).topMargin=(int)(height*0.018);
		((RelativeLayout.LayoutParams)preferenceSongFreindSexText.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)preferenceSongFreindSexText.getLayoutParams()).topMargin;
		((RelativeLayout.LayoutParams)preferenceSongFriendSongTypeText.getLayoutParams()).topMargin=((RelativeLayout.LayoutParams)preferenceSongFreindSexText.getLayoutParams()).topMargin;
		((RelativeLayout.LayoutParams)preferenceSongFriendSongTypeText.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)preferenceSongFreindSexText.getLayoutParams()).topMargin;
		// The option rows are 72% of the width and each option image is 25% of the width and
		// square, e.g. 777 px rows and 270 px images at width 1080.
		songFriendSexLayout.getLayoutParams().width=(int)(width*0.72);
		songFriendSongTypeLayout.getLayoutParams().width=songFriendSexLayout.getLayoutParams().width;
		songFriendSexManImage.getLayoutParams().width=(int)(width*0.25);
		songFriendSexManImage.getLayoutParams().height=songFriendSexManImage.getLayoutParams().width;
		songFriendSexWomanImage.getLayoutParams().width=songFriendSexManImage.getLayoutParams().width;
		songFriendSexWomanImage.getLayoutParams().height=songFriendSexManImage.getLayoutParams().width;
		songTypeSameImage.getLayoutParams().width=songFriendSexManImage.getLayoutParams().width;
		songTypeSameImage.getLayoutParams().height=songFriendSexManImage.getLayoutParams().width;
		songTypeDifferentImage.getLayoutParams().width=songFriendSexManImage.getLayoutParams().width;
		songTypeDifferentImage.getLayoutParams().height=songFriendSexManImage.getLayoutParams().width;
		// The checkboxes are 9% of the width. Their top margin is also width based (3.6%), while
		// their bottom margin copies the images' 2.5% of height top margin.
		songFriendSexManCheckBox.getLayoutParams().width=(int)(width*0.09);
		songFriendSexManCheckBox.getLayoutParams().height=songFriendSexManCheckBox.getLayoutParams().width;
		((RelativeLayout.LayoutParams)songFriendSexManCheckBox.getLayoutParams()).topMargin=(int)(width*0.036);
		songFriendSexWomanCheckBox.getLayoutParams().width=songFriendSexManCheckBox.getLayoutParams().width;
		songFriendSexWomanCheckBox.getLayoutParams().height=songFriendSexManCheckBox.getLayoutParams().width;
		((RelativeLayout.LayoutParams)songFriendSexWomanCheckBox.getLayoutParams()).topMargin=((RelativeLayout.LayoutParams)songFriendSexManCheckBox.getLayoutParams()).topMargin;
		songTypeSameCheckBox.getLayoutParams().width=songFriendSexManCheckBox.getLayoutParams().width;
		songTypeSameCheckBox.getLayoutParams().height=songFriendSexManCheckBox.getLayoutParams().width;
		((RelativeLayout.LayoutParams)songTypeSameCheckBox.getLayoutParams()).topMargin=((RelativeLayout.LayoutParams)songFriendSexManCheckBox.getLayoutParams()).topMargin;
		songTypeDifferentCheckBox.getLayoutParams().width=songFriendSexManCheckBox.getLayoutParams().width;
		songTypeDifferentCheckBox.getLayoutParams().height=songFriendSexManCheckBox.getLayoutParams().width;
		((RelativeLayout.LayoutParams)songTypeDifferentCheckBox.getLayoutParams()).topMargin=((RelativeLayout.LayoutParams)songFriendSexManCheckBox.getLayoutParams()).topMargin;
		((RelativeLayout.LayoutParams)songFriendSexManImage.getLayoutParams()).topMargin=(int)(height*0.025);
		((RelativeLayout.LayoutParams)songFriendSexManCheckBox.getLayoutParams()).bottomMargin=((RelativeLayout.LayoutParams)songFriendSexManImage.getLayoutParams()).topMargin;
		((RelativeLayout.LayoutParams)songFriendSexWomanImage.getLayoutParams()).topMargin=((RelativeLayout.LayoutParams)songFriendSexManImage.getLayoutParams()).topMargin;
		((RelativeLayout.LayoutParams)songFriendSexWomanCheckBox.getLayoutParams()).bottomMargin=((RelativeLayout.LayoutParams)songFriendSexManImage.getLayoutParams()).topMargin;
		((RelativeLayout.LayoutParams)songTypeSameImage.getLayoutParams()).topMargin=((RelativeLayout.LayoutParams)songFriendSexManImage.getLayoutParams()).topMargin;
		((RelativeLayout.LayoutParams)songTypeSameCheckBox.getLayoutParams()).bottomMargin=((RelativeLayout.LayoutParams)songFriendSexManImage.getLayoutParams()).topMargin;
		((RelativeLayout.LayoutParams)songTypeDifferentImage.getLayoutParams()).topMargin=((RelativeLayout.LayoutParams)songFriendSexManImage.getLayoutParams()).topMargin;
		((RelativeLayout.LayoutParams)songTypeDifferentCheckBox.getLayoutParams()).bottomMargin=((RelativeLayout.LayoutParams)songFriendSexManImage.getLayoutParams()).topMargin;
		// Both friend-page section labels share one fixed size.
		preferenceSongFreindSexText.setTextSize(13.5f);
		preferenceSongFriendSongTypeText.setTextSize(13.5f);
	}
    
	private void initData(){
		/*初始化偏好模式的modeText*/
		choosePreferenceSongTypeModeText.setText(R.string.edit_preference_song_type);
		choosePreferenceSongFriendTypeModeText.setText(R.string.edit_preference_song_friend_type);
		
		// Matches the pager's first page; onPageSelected is not called for that initial page, so
		// no tab highlight is applied here.
		currentPageIndex = choosePreferenceSongTypePageIndex;
		
		// Appends a colon to whatever label text the layout supplied; this runs once per creation.
		songLanguageText.setText(songLanguageText.getText()+":");
		songGenreText.setText(songGenreText.getText()+":");
		songYearText.setText(songYearText.getText()+":");
		
		// Both arrays are indexed by page number in onPageSelected.
		modeChoosenText = new TextView[]{choosePreferenceSongTypeModeText,choosePreferenceSongFriendTypeModeText};
		modeChoosenImage = new ImageView[]{preferenceSongTypeModeChoosenImage,preferenceSongFreindTypeModeChoosenImage};
		// Insertion order defines the page numbers: the song-type page is 0 and the friend page is
		// 1.
		songTypeViewList = new ArrayList<View>();
		songTypeViewList.add(choosePreferenceSongTypeView);
		songTypeViewList.add(choosePreferenceSongFriendTypeView);
		
		// One tag list is built per constant group.
		songLanguageTagList = CommonFunction.getSongTypeTagList(Constant.songLanguageGroup);
		songGenreTagList = CommonFunction.getSongTypeTagList(Constant.songGenreGroup);
		songYearTagList = CommonFunction.getSongTypeTagList(Constant.songYearGroup);
		
		// Each adapter gets the same 90% width as the tag sections plus the full screen height.
		songLanguageTagAdpater = new SongTypeTagAdpater(ChoosePreferenceActivity.this, R.layout.row_text_color,songLanguageTagList,(int)(width*0.90),height,true);
		songGenreTagAdpater = new SongTypeTagAdpater(ChoosePreferenceActivity.this, R.layout.row_text_color,songGenreTagList,(int)(width*0.90),height, true);
		songYearTagAdpater = new SongTypeTagAdpater(ChoosePreferenceActivity.this, R.layout.row_text_color,songYearTagList,(int)(width*0.90),height, true);
		
		songLanguageTypeListView.setAdapter(songLanguageTagAdpater);
		songGenreTypeListView.setAdapter(songGenreTagAdpater);
		songYearTypeListView.setAdapter(songYearTagAdpater);
		// Each list view reserves 8% of the screen height per tag, e.g. 1920 × 6 tags × 0.08 = 921
		// px; an empty tag list gives zero height.
		songLanguageTypeListView.getLayoutParams().height = (int)(height*songLanguageTagList.size()*0.08);
		songGenreTypeListView.getLayoutParams().height = (int)(height*songGenreTagList.size()*0.08);
		songYearTypeListView.getLayoutParams().height = (int)(height*songYearTagList.size()*0.08);	
		
		// Only the checkbox of the stored mode is checked. A flag matching none of the three
		// KnockType values leaves all three unchecked.
		switch(application.getUser_2().getPreferenceSongType().getSongTypeFlag()){
		case KnockType.knockForSongByRandom:
			requestByRandomCheckBox.setImageResource(R.drawable.preference_song_type_checkbox_checked);
			break;
		case KnockType.knockForSongByType:
			requestByTypeCheckBox.setImageResource(R.drawable.preference_song_type_checkbox_checked);
			break;
		case KnockType.knockForSongByTime:
			requestByTimeCheckBox.setImageResource(R.drawable.preference_song_type_checkbox_checked);
			break;
		}
		
		// A stored 0 checks the man box and 1 the woman box; any other value, including the -1
		// that changedPreferenceSongFriendSex writes, checks both.
		switch(application.getUser_2().getPreferenceSongType().getSex()){
		case 0:
			songFriendSexManCheckBox.setImageResource(R.drawable.preference_song_friend_type_checkbox_checked);
			break;
		case 1:
			songFriendSexWomanCheckBox.setImageResource(R.drawable.preference_song_friend_type_checkbox_checked);
			break;
		default:
			songFriendSexManCheckBox.setImageResource(R.drawable.preference_song_friend_type_checkbox_checked);
			songFriendSexWomanCheckBox.setImageResource(R.drawable.preference_song_friend_type_checkbox_checked);
		}
		
		// A stored 1 checks same, 2 checks different, and any other value, including the 0 written
		// by changedPreferenceSongFriendSongType, checks both.
		switch(application.getUser_2().getPreferenceSongType().getSongFriendTypeFlag()){
		case 1:
			songTypeSameCheckBox.setImageResource(R.drawable.preference_song_friend_type_checkbox_checked);
			break;
		case 2:
			songTypeDifferentCheckBox.setImageResource(R.drawable.preference_song_friend_type_checkbox_checked);
			break;
		default:
			songTypeSameCheckBox.setImageResource(R.drawable.preference_song_friend_type_checkbox_checked);
			songTypeDifferentCheckBox.setImageResource(R.drawable.preference_song_friend_type_checkbox_checked);
		}
		
		// Tab taps only move the pager, and the highlight change happens in onPageSelected;
		// tapping the tab already shown does nothing.
		choosePreferenceSongTypeModeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(currentPageIndex != choosePreferenceSongTypePageIndex) choosePreferenceViewPager.setCurrentItem(choosePreferenceSongTypePageIndex);
			}
		});
		choosePreferenceSongFriendTypeModeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(currentPageIndex != choosePreferenceSongFriendTypePageIndex) choosePreferenceViewPager.setCurrentItem(choosePreferenceSongFriendTypePageIndex);
			}
		});
		// Each mode row passes its KnockType constant to changedKnockType, which swaps the
		// checkboxes and stores the flag.
		requestByTimeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				changedKnockType(KnockType.knockForSongByTime);
			}
		});
		requestByTypeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				changedKnockType(KnockType.knockForSongByType);
			}
		});
		requestByRandomLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				changedKnockType(KnockType.knockForSongByRandom);
			}
		});
		
		// The man and woman rows pass 0 and 1, the same values initData reads back from the stored
		// sex.
		songFriendSexManLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				changedPreferenceSongFriendSex(0);
			}
		});
		
		songFriendSexWomanLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				changedPreferenceSongFriendSex(1);
			}
		});
		
		// The same and different rows pass 1 and 2, the values initData reads back from the stored
		// song friend type flag.
		songTypeSameLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				changedPreferenceSongFriendSongType(1);
			}
		});
		
		songTypeDifferentLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				changedPreferenceSongFriendSongType(2);
			}
		});
		
		// The adapter receives songTypeViewList, so the pager's page numbers follow that list's
		// order.
		songTypePagerAdapter = new PriviDorPagerAdapter(songTypeViewList);
		choosePreferenceViewPager.setAdapter(songTypePagerAdapter);
		// Moves the highlight from the old tab to the new one.
		choosePreferenceViewPager.setOnPageChangeListener(new PriviDorOnPageChangeListener() {
			@Override
			public void onPageSelected(int page) {
				/*模式标签的选中效果*/
				switch(currentPageIndex){
				// The old tab is reset with currentPageIndex before that field is overwritten. If
				// the field were updated first, the previous tab would keep its chosen background,
				// white text and visible dot.
				case choosePreferenceSongTypePageIndex:
					choosePreferenceSongTypeModeLayout.setBackgroundResource(R.drawable.normal_left);
					break;
				case choosePreferenceSongFriendTypePageIndex:
					choosePreferenceSongFriendTypeModeLayout.setBackgroundResource(R.drawable.normal_right);
					break;
				}
				modeChoosenText[currentPageIndex].setTextColor(CommonFunction.getColorByResourceId(R.color.normal_text_gray));
				modeChoosenImage[currentPageIndex].setVisibility(View.GONE);

				// Applies the chosen background for the new page. page also indexes the two arrays
				// directly, so only pages 0 and 1 are valid.
				switch(page){
				case choosePreferenceSongTypePageIndex:
					choosePreferenceSongTypeModeLayout.setBackgroundResource(R.drawable.normal_left_chosen);
					break;
				case choosePreferenceSongFriendTypePageIndex:
					choosePreferenceSongFriendTypeModeLayout.setBackgroundResource(R.drawable.normal_right_chosen);
					break;
				}
				modeChoosenText[page].setTextColor(CommonFunction.getColorByResourceId(R.color.white));
				modeChoosenImage[page].setVisibility(View.VISIBLE);
				
				/*当前页面的index*/
				currentPageIndex = page;
			}
		});
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Records this screen in the shared current-activity constant on every resume, including a
		// return from another screen.
		Constant.currentActivityId = ActivityId.ChoosePreferenceActivityId;
	}
	
	/**
	 * Before saving, type mode with an empty type id list is replaced by random mode. For example,
	 * flag knockForSongByType with no ids calls changedKnockType with random, which swaps the
	 * checkboxes, shows its toast and stores the random flag; changeToDefault and changed are then
	 * set.
	 */
	@Override
	public void onDestroy(){
		if(application.getUser_2().getPreferenceSongType().getSongTypeFlag() == KnockType.knockForSongByType && CommonFunction.isEmpty(application.getUser_2().getPreferenceSongType().getSongTypeIdList())){
			changedKnockType(KnockType.knockForSongByRandom);
			changeToDefault = true;
			changed = true;
		}
		// Uploads whenever any handler ran, even if the toggles ended where they started, because
		// every handler sets changed unconditionally. One of two toasts follows, chosen by
		// changeToDefault.
		if(changed){
			putUserPreferenceSongType();
			if(changeToDefault) application.showToast("\u60a8\u672a\u9009\u62e9\u6b4c\u66f2\u504f\u597d\uff0c\u5df2\u81ea\u52a8\u4e3a\u60a8\u5207\u6362\u5230\u968f\u4fbf\u542c\u542c", "ChoosePreferenceSongTypeActivity");
			else application.showToast("\u5df2\u66f4\u65b0\u60a8\u7684\u504f\u597d", "ChoosePreferenceSongTypeActivity");
		}
		// Cleared before super.onDestroy, so changeKnockType stops reaching this instance from
		// here on.
		instance = null;
		super.onDestroy();
	}
	
	/**
	 * Returns null when no instance is alive, so callers must check the result.
	 */
	public static ChoosePreferenceActivity getInstance(){
		return instance;
	}
	
	/**
	 * Sets changed even when the current mode is tapped again. For a new mode it unchecks the old
	 * flag's box, checks the new one with a toast, then stores the flag. For example, random then
	 * time unchecks the random box, checks the time box and stores knockForSongByTime. A value
	 * outside the three constants still unchecks the old box and is stored.
	 */
	private void changedKnockType(int checkedType){
		changed = true;
		if(application.getUser_2().getPreferenceSongType().getSongTypeFlag() != checkedType){
			switch(application.getUser_2().getPreferenceSongType().getSongTypeFlag()){
			case KnockType.knockForSongByRandom:
				requestByRandomCheckBox.setImageResource(R.drawable.preference_song_type_checkbox);
				break;
			case KnockType.knockForSongByType:
				requestByTypeCheckBox.setImageResource(R.drawable.preference_song_type_checkbox);
				break;
			case KnockType.knockForSongByTime:
				requestByTimeCheckBox.setImageResource(R.drawable.preference_song_type_checkbox);
				break;
			}
			switch(checkedType){
			case KnockType.knockForSongByRandom:
				application.showToast("\u60a8\u9009\u62e9\u4e86\u968f\u4fbf\u542c\u542c", "ChoosePreferenceActivity");
				requestByRandomCheckBox.setImageResource(R.drawable.preference_song_type_checkbox_checked);
				break;
			case KnockType.knockForSongByType:
				application.showToast("\u60a8\u9009\u62e9\u4e86\u901a\u8fc7\u504f\u597d\u6765\u6c42\u6b4c", "ChoosePreferenceActivity");
				requestByTypeCheckBox.setImageResource(R.drawable.preference_song_type_checkbox_checked);
				break;
			case KnockType.knockForSongByTime:
				application.showToast("\u60a8\u9009\u62e9\u4e86\u901a\u8fc7\u65f6\u95f4\u6765\u6c42\u6b4c", "ChoosePreferenceActivity");
				requestByTimeCheckBox.setImageResource(R.drawable.preference_song_type_checkbox_checked);
				break;
			}
			application.getUser_2().getPreferenceSongType().setSongTypeFlag(checkedType);
		}
	}
	
	/**
	 * Lets other code change the mode; the call only happens when CommonFunction.isActivityEnable
	 * accepts the current instance, and otherwise nothing is done.
	 */
	public static void changeKnockType(int checkedType){
		if(CommonFunction.isActivityEnable(instance)) instance.changedKnockType(checkedType);
	}
	
	/**
	 * The stored sex is tri-state: 0, 1, or -1 for both checked. Every tap sets changed, and the
	 * branches keep at least one box checked.
	 */
	private void changedPreferenceSongFriendSex(int sex){
		changed = true;
		switch(application.getUser_2().getPreferenceSongType().getSex()){
		// With both checked, tapping one option unchecks it and stores the other. For example,
		// tapping man unchecks the man box and stores 1.
		case -1:
			switch(sex){
			case 0:
				songFriendSexManCheckBox.setImageResource(R.drawable.preference_song_friend_type_checkbox);
				application.getUser_2().getPreferenceSongType().setSex(1);
				break;
			case 1:
				songFriendSexWomanCheckBox.setImageResource(R.drawable.preference_song_friend_type_checkbox);
				application.getUser_2().getPreferenceSongType().setSex(0);
				break;
			default:
				application.getUser_2().getPreferenceSongType().setSex(sex);
			}
			break;
		default:
			// With one sex stored, tapping the unchecked option checks it and stores -1 (both).
			// Tapping the option already checked rewrites the same value, so the last checked box
			// cannot be cleared.
			if(application.getUser_2().getPreferenceSongType().getSex() != sex){
				switch(sex){
				case 0:
					songFriendSexManCheckBox.setImageResource(R.drawable.preference_song_friend_type_checkbox_checked);
					break;
				case 1:
					songFriendSexWomanCheckBox.setImageResource(R.drawable.preference_song_friend_type_checkbox_checked);
					break;
				}
				application.getUser_2().getPreferenceSongType().setSex(-1);
			}
			else application.getUser_2().getPreferenceSongType().setSex(sex);
		}
	}

	/**
	 * Follows the same tri-state rules as changedPreferenceSongFriendSex, with 0 for both, 1 for
	 * same and 2 for different. For example, from 0 tapping same unchecks it and stores 2; from 2
	 * tapping same checks it and stores 0.
	 */
	private void changedPreferenceSongFriendSongType(int songFriendType){
		changed = true;
		switch(application.getUser_2().getPreferenceSongType().getSongFriendTypeFlag()){
		case 0:
			switch(songFriendType){
			case 1:
				songTypeSameCheckBox.setImageResource(R.drawable.preference_song_friend_type_checkbox);
				application.getUser_2().getPreferenceSongType().setSongFriendTypeFlag(2);
				break;
			case 2:
				songTypeDifferentCheckBox.setImageResource(R.drawable.preference_song_friend_type_checkbox);
				application.getUser_2().getPreferenceSongType().setSongFriendTypeFlag(1);
				break;
			default:
				application.getUser_2().getPreferenceSongType().setSongFriendTypeFlag(songFriendType);
			}
			break;
		default:
			if(application.getUser_2().getPreferenceSongType().getSongFriendTypeFlag() != songFriendType){
				switch(songFriendType){
				case 1:
					songTypeSameCheckBox.setImageResource(R.drawable.preference_song_friend_type_checkbox_checked);
					break;
				case 2:
					songTypeDifferentCheckBox.setImageResource(R.drawable.preference_song_friend_type_checkbox_checked);
					break;
				}
				application.getUser_2().getPreferenceSongType().setSongFriendTypeFlag(0);
			}
			else application.getUser_2().getPreferenceSongType().setSongFriendTypeFlag(songFriendType);
		}
	}
	
	/**
	 * Stamps the preference with CommonFunction.getDate before the upload call on the user object;
	 * it runs only from onDestroy when changed is set.
	 */
	private void putUserPreferenceSongType(){
		application.getUser_2().getPreferenceSongType().setCreateTime(CommonFunction.getDate());
		application.getUser_2().uploadUserPreferenceSongType();
	}
}
