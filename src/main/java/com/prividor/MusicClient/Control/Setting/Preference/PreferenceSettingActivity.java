/*
 * Builds a two-page preference screen: on the first page the user picks how songs are requested
 * (random, by time or by preferred type), and on the second page which song friends to match (by
 * sex and by same or different song type). onCreate inflates both pages and finds their widgets.
 * initView sizes everything as fractions of the inherited width and height fields. initData loads
 * the tag lists, ticks checkboxes from the current user's preference object, and wires the click
 * and page listeners. Each tap that changes a value edits that shared preference object in place
 * and sets changed; nothing is uploaded until onDestroy. A static instance, set in onResume and
 * cleared in onDestroy, lets other code push a request-mode change into the open screen through
 * notifyChangeKnockType.
 */
package com.prividor.MusicClient.Control.Setting.Preference;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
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
import com.prividor.MusicClient.Tool.Data.KnockType;

import java.util.ArrayList;

/**
 * The lint suppression covers the two inflate calls in onCreate, which pass a null parent because
 * the page views go into songTypeViewList for the pager adapter rather than into a parent at
 * inflate time.
 */
@SuppressLint("InflateParams")
public class PreferenceSettingActivity extends PriviDorAdvanceActivity
{

    // 当前页卡
    private int currentPageIndex;

    // 当前页卡编号
    private final int choosePreferenceSongTypePageIndex = 0;
    /**
     * Both page indices must match the order views are added to songTypeViewList and the slots of
     * modeChoosenText and modeChoosenImage; as final ints set to literals they are compile-time
     * constants, which lets onPageSelected use them as case labels.
     */
    private final int choosePreferenceSongFriendTypePageIndex = 1;

    // 页卡视图
    private View choosePreferenceSongTypeView,choosePreferenceSongFriendTypeView;
    private TextView choosePreferenceSongTypeModeText,choosePreferenceSongFriendTypeModeText,requestByRandomText,requestByTimeText,requestByTypeText,songLanguageText,songGenreText,songYearText,singerText;
    private ImageView backImage,requestByRandomImage,requestByRandomCheckbox,requestByTimeImage,requestByTimeCheckbox,requestByTypeImage,requestByTypeCheckbox;
    private ImageView preferenceSongTypeModeChoosenImage,preferenceSongFreindTypeModeChoosenImage;
    private TextView preferenceSongFreindSexText,preferenceSongFriendSongTypeText;
    private ImageView songFriendSexManImage,songFriendSexWomanImage,songTypeSameImage,songTypeDifferentImage,songFriendSexManCheckbox,songFriendSexWomanCheckbox,songTypeSameCheckbox,songTypeDifferentCheckbox;
    private LinearLayout songFriendSexLayout,songFriendSongTypeLayout;
    private RelativeLayout songTypeSameLayout,songTypeDifferentLayout,songFriendSexManLayout,songFriendSexWomanLayout,switchModeLayout,backLayout,choosePreferenceSongTypeModeLayout,choosePreferenceSongFriendTypeModeLayout,choosePreferenceSongTypeLayout,requestByTimeLayout,requestByTypeLayout,requestByRandomLayout,singerLayout,songLanguageLayout,songGenreLayout,songYearLayout,choosePreferenceSongFriendTypeLayout,preferenceSongFriendSongTypeLayout;
    /**
     * Four tag lists, one per section; initData gives each its own adapter and sets its height
     * from its tag count.
     */
    private ListView singerTypeListView,songLanguageTypeListView,songGenreTypeListView,songYearTypeListView;
    private SongTypeTagAdpater singerTagAdpater,songLanguageTagAdpater,songGenreTagAdpater,songYearTagAdpater;
    private ArrayList<SongTypeTag> singerTagList,songLanguageTagList,songGenreTagList,songYearTagList;
    /**
     * Pager pages in index order: the song-type page at position 0, then the song-friend page at
     * position 1.
     */
    private ArrayList<View> songTypeViewList;
    /**
     * modeChoosenText and modeChoosenImage are indexed by page index, so onPageSelected can grey
     * out the old header entry with currentPageIndex and highlight the new one with the selected
     * index.
     */
    private TextView[] modeChoosenText;
    private ImageView[] modeChoosenImage;
    private View songTypePreferencePaddingView,choosePreferenceSongTypePaddingView;
    /**
     * Wraps songTypeViewList; it is created in initData only after both pages are in the list.
     */
    private PriviDorPagerAdapter songTypePagerAdapter;
    /**
     * Moved by switchPage and by swiping; its page-change listener keeps currentPageIndex and the
     * header highlight in step.
     */
    private PriviDorViewPager choosePreferenceViewPager;

    // 单例
    private static PreferenceSettingActivity instance;

    // 修改过
    private boolean changed;

    // 强制修改为默认
    private boolean changeToDefault;

    /**
     * Every widget field must be found before init runs, because initView and initData dereference
     * them all; the two page views are inflated first so their children can be found on them.
     */
    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The activity layout holds the header (back button, two mode tabs with indicator images)
        // and the pager; the page contents come from two separate layouts.
        setContentView(R.layout.activity_choose_preference);

        // 获取视图
        LayoutInflater layoutInflater = LayoutInflater.from(this);

        // 获取页卡
        choosePreferenceSongTypeView = layoutInflater.inflate(R.layout.view_choose_preference_song_type,null);
        // Both pages are inflated with no parent, so at this point they are not in the activity's
        // view tree.
        choosePreferenceSongFriendTypeView = layoutInflater.inflate(R.layout.view_choose_preference_song_friend_type,null);

        // 获取顶部控件
        choosePreferenceSongTypeModeText = (TextView)findViewById(R.id.leftModeText);
        // Left header entries belong to the song-type page (index 0) and right entries to the
        // song-friend page (index 1), matching the arrays built in initData.
        choosePreferenceSongFriendTypeModeText = (TextView)findViewById(R.id.rightModeText);
        backImage = (ImageView)findViewById(R.id.backImage);
        preferenceSongTypeModeChoosenImage = (ImageView)findViewById(R.id.leftModeChoosenImage);
        preferenceSongFreindTypeModeChoosenImage = (ImageView)findViewById(R.id.rightModeChoosenImage);
        switchModeLayout = (RelativeLayout)findViewById(R.id.switchModeLayout);
        backLayout = (RelativeLayout)findViewById(R.id.backLayout);
        choosePreferenceSongTypeModeLayout = (RelativeLayout)findViewById(R.id.leftModeLayout);
        choosePreferenceSongFriendTypeModeLayout = (RelativeLayout)findViewById(R.id.rightModeLayout);

        // 获取ViewPager
        choosePreferenceViewPager = (PriviDorViewPager)findViewById(R.id.choosePreferenceViewPager);

        // 获取子控件
        requestByRandomText = (TextView)choosePreferenceSongTypeView.findViewById(R.id.requestByRandomText);
        // Song-type page children are looked up on choosePreferenceSongTypeView itself, since that
        // view is not attached to the activity yet and the activity's findViewById would not reach
        // it.
        requestByTimeText = (TextView)choosePreferenceSongTypeView.findViewById(R.id.requestByTimeText);
        requestByTypeText = (TextView)choosePreferenceSongTypeView.findViewById(R.id.requestByTypeText);
        singerText = (TextView)choosePreferenceSongTypeView.findViewById(R.id.singerText);
        songLanguageText = (TextView)choosePreferenceSongTypeView.findViewById(R.id.songLanguageText);
        songGenreText = (TextView)choosePreferenceSongTypeView.findViewById(R.id.songGenreText);
        songYearText = (TextView)choosePreferenceSongTypeView.findViewById(R.id.songYearText);
        requestByRandomImage = (ImageView)choosePreferenceSongTypeView.findViewById(R.id.requestByRandomImage);
        requestByRandomCheckbox = (ImageView)choosePreferenceSongTypeView.findViewById(R.id.requestByRandomCheckbox);
        requestByTimeImage = (ImageView)choosePreferenceSongTypeView.findViewById(R.id.requestByTimeImage);
        requestByTimeCheckbox = (ImageView)choosePreferenceSongTypeView.findViewById(R.id.requestByTimeCheckbox);
        requestByTypeImage = (ImageView)choosePreferenceSongTypeView.findViewById(R.id.requestByTypeImage);
        requestByTypeCheckbox = (ImageView)choosePreferenceSongTypeView.findViewById(R.id.requestByTypeCheckbox);
        choosePreferenceSongTypeLayout = (RelativeLayout)choosePreferenceSongTypeView.findViewById(R.id.choosePreferenceSongTypeLayout);
        requestByTimeLayout = (RelativeLayout)choosePreferenceSongTypeView.findViewById(R.id.requestByTimeLayout);
        requestByTypeLayout = (RelativeLayout)choosePreferenceSongTypeView.findViewById(R.id.requestByTypeLayout);
        requestByRandomLayout = (RelativeLayout)choosePreferenceSongTypeView.findViewById(R.id.requestByRandomLayout);
        singerLayout = (RelativeLayout)choosePreferenceSongTypeView.findViewById(R.id.singerLayout);
        songLanguageLayout = (RelativeLayout)choosePreferenceSongTypeView.findViewById(R.id.songLanguageLayout);
        songGenreLayout = (RelativeLayout)choosePreferenceSongTypeView.findViewById(R.id.songGenreLayout);
        songYearLayout = (RelativeLayout)choosePreferenceSongTypeView.findViewById(R.id.songYearLayout);
        singerTypeListView = (ListView)choosePreferenceSongTypeView.findViewById(R.id.singerTypeListView);
        songLanguageTypeListView = (ListView)choosePreferenceSongTypeView.findViewById(R.id.songLanguageTypeListView);
        songGenreTypeListView = (ListView) choosePreferenceSongTypeView.findViewById(R.id.songGenreTypeListView);
        songYearTypeListView = (ListView) choosePreferenceSongTypeView.findViewById(R.id.songYearTypeListView);
        songTypePreferencePaddingView = choosePreferenceSongTypeView.findViewById(R.id.songTypePreferencePaddingView);
        choosePreferenceSongTypePaddingView = choosePreferenceSongTypeView.findViewById(R.id.choosePreferenceSongTypePaddingView);
        // Song-friend page children likewise come from choosePreferenceSongFriendTypeView rather
        // than from the activity.
        preferenceSongFreindSexText = (TextView)choosePreferenceSongFriendTypeView.findViewById(R.id.preferenceSongFreindSexText);
        preferenceSongFriendSongTypeText = (TextView)choosePreferenceSongFriendTypeView.findViewById(R.id.preferenceSongFriendSongTypeText);
        songFriendSexManImage = (ImageView)choosePreferenceSongFriendTypeView.findViewById(R.id.songFriendSexManImage);
        songFriendSexWomanImage = (ImageView)choosePreferenceSongFriendTypeView.findViewById(R.id.songFriendSexWomanImage);
        songTypeSameImage = (ImageView)choosePreferenceSongFriendTypeView.findViewById(R.id.songTypeSameImage);
        songTypeDifferentImage = (ImageView)choosePreferenceSongFriendTypeView.findViewById(R.id.songTypeDifferentImage);
        songFriendSexManCheckbox = (ImageView)choosePreferenceSongFriendTypeView.findViewById(R.id.songFriendSexManCheckbox);
        songFriendSexWomanCheckbox = (ImageView)choosePreferenceSongFriendTypeView.findViewById(R.id.songFriendSexWomanCheckbox);
        songTypeSameCheckbox = (ImageView)choosePreferenceSongFriendTypeView.findViewById(R.id.songTypeSameCheckbox);
        songTypeDifferentCheckbox = (ImageView)choosePreferenceSongFriendTypeView.findViewById(R.id.songTypeDifferentCheckbox);
        choosePreferenceSongFriendTypeLayout = (RelativeLayout)choosePreferenceSongFriendTypeView.findViewById(R.id.choosePreferenceSongFriendTypeLayout);
        preferenceSongFriendSongTypeLayout = (RelativeLayout)choosePreferenceSongFriendTypeView.findViewById(R.id.preferenceSongFriendSongTypeLayout);
        songFriendSexManLayout = (RelativeLayout)choosePreferenceSongFriendTypeView.findViewById(R.id.songFriendSexManLayout);
        songFriendSexWomanLayout = (RelativeLayout)choosePreferenceSongFriendTypeView.findViewById(R.id.songFriendSexWomanLayout);
        songTypeSameLayout = (RelativeLayout)choosePreferenceSongFriendTypeView.findViewById(R.id.songTypeSameLayout);
        songTypeDifferentLayout = (RelativeLayout)choosePreferenceSongFriendTypeView.findViewById(R.id.songTypeDifferentLayout);
        songFriendSexLayout = (LinearLayout)choosePreferenceSongFriendTypeView.findViewById(R.id.songFriendSexLayout);
        songFriendSongTypeLayout = (LinearLayout)choosePreferenceSongFriendTypeView.findViewById(R.id.songFriendSongTypeLayout);

        // 配置控件
        init();
    }

    /**
     * Sizing runs before data binding; initData then sets the four list heights itself from each
     * tag count.
     */
    private void init()
    {
        // 设置控件
        initView();

        // 设置数据
        initData();
    }

    /*
     * 配置控件
     */
    private void initView()
    {
        // 配置页卡控件
        initChoosePreferenceSongTypeView();
        // Must run after the first-page setup, because it copies choosePreferenceSongTypeLayout's
        // width and top margin, which are only set there.
        initChoosePreferenceSongFriendTypeView();
    }

    /*
     * 配置第一页卡控件
     */
    private void initChoosePreferenceSongTypeView()
    {
        // 配置顶部控件大小
        switchModeLayout.getLayoutParams().width = width;
        // All sizes are fractions of the inherited width and height, truncated to int pixels; with
        // width 1080 and height 1920 the bar is 1080 wide and (int)(1920 * 0.08) = 153 high.
        switchModeLayout.getLayoutParams().height = (int)(height * 0.08);
        backLayout.getLayoutParams().width = (int)(width * 0.14);
        backImage.getLayoutParams().width = (int) (width * 0.06);
        // Square icons copy their width into their height, so the width assignment must come first
        // or the copy would take the layout's original value.
        backImage.getLayoutParams().height = backImage.getLayoutParams().width;
        choosePreferenceSongTypeModeLayout.getLayoutParams().height = (int)(height * 0.06);
        // Tab width is 3.2 times tab height: (int)(1920 * 0.06) = 115 gives (int)(115 * 3.2) =
        // 368. The right tab reuses both values so the two tabs match.
        choosePreferenceSongTypeModeLayout.getLayoutParams().width = (int)(choosePreferenceSongTypeModeLayout.getLayoutParams().height * 3.2);
        choosePreferenceSongFriendTypeModeLayout.getLayoutParams().height = choosePreferenceSongTypeModeLayout.getLayoutParams().height;
        choosePreferenceSongFriendTypeModeLayout.getLayoutParams().width = choosePreferenceSongTypeModeLayout.getLayoutParams().width;
        // Indicator dots are sized from height, not width: (int)(1920 * 0.01) = 19 pixels square,
        // shared by both tabs.
        preferenceSongTypeModeChoosenImage.getLayoutParams().width = (int)(height * 0.01);
        preferenceSongTypeModeChoosenImage.getLayoutParams().height = preferenceSongTypeModeChoosenImage.getLayoutParams().width;
        preferenceSongFreindTypeModeChoosenImage.getLayoutParams().width = preferenceSongTypeModeChoosenImage.getLayoutParams().width;
        preferenceSongFreindTypeModeChoosenImage.getLayoutParams().height = preferenceSongTypeModeChoosenImage.getLayoutParams().width;

        // 配置前两层布局控件大小
        choosePreferenceSongTypeLayout.getLayoutParams().width = (int)(width * 0.92);
        ((LayoutParams)choosePreferenceSongTypeLayout.getLayoutParams()).topMargin = (int) (height * 0.025);

        // 配置图片控件大小
        requestByRandomImage.getLayoutParams().width = (int)(width * 0.08);
        // The three mode icons share one square size, (int)(1080 * 0.08) = 86, and equal left and
        // right margins copied from the random icon's left margin, so the random icon must be set
        // first.
        requestByRandomImage.getLayoutParams().height = requestByRandomImage.getLayoutParams().width;
        requestByTimeImage.getLayoutParams().width = requestByRandomImage.getLayoutParams().width;
        requestByTimeImage.getLayoutParams().height = requestByRandomImage.getLayoutParams().width;
        requestByTypeImage.getLayoutParams().width = requestByRandomImage.getLayoutParams().width;
        requestByTypeImage.getLayoutParams().height = requestByRandomImage.getLayoutParams().width;
        ((LayoutParams)requestByRandomImage.getLayoutParams()).leftMargin = (int)(width * 0.05);
        ((LayoutParams)requestByRandomImage.getLayoutParams()).rightMargin = ((LayoutParams)requestByRandomImage.getLayoutParams()).leftMargin;
        ((LayoutParams)requestByTimeImage.getLayoutParams()).leftMargin = ((LayoutParams)requestByRandomImage.getLayoutParams()).leftMargin;
        ((LayoutParams)requestByTimeImage.getLayoutParams()).rightMargin = ((LayoutParams)requestByRandomImage.getLayoutParams()).leftMargin;
        ((LayoutParams)requestByTypeImage.getLayoutParams()).leftMargin = ((LayoutParams)requestByRandomImage.getLayoutParams()).leftMargin;
        ((LayoutParams)requestByTypeImage.getLayoutParams()).rightMargin = ((LayoutParams)requestByRandomImage.getLayoutParams()).leftMargin;
        // Checkboxes are a little smaller than the icons, (int)(1080 * 0.0675) = 72 square, with a
        // shared right margin of (int)(1080 * 0.036) = 38.
        requestByRandomCheckbox.getLayoutParams().width = (int)(width * 0.0675);
        requestByRandomCheckbox.getLayoutParams().height = requestByRandomCheckbox.getLayoutParams().width;
        requestByTimeCheckbox.getLayoutParams().width = requestByRandomCheckbox.getLayoutParams().width;
        requestByTimeCheckbox.getLayoutParams().height = requestByRandomCheckbox.getLayoutParams().width;
        requestByTypeCheckbox.getLayoutParams().width = requestByRandomCheckbox.getLayoutParams().width;
        requestByTypeCheckbox.getLayoutParams().height = requestByRandomCheckbox.getLayoutParams().width;
        ((LayoutParams)requestByRandomCheckbox.getLayoutParams()).rightMargin = (int)(width * 0.036);
        ((LayoutParams)requestByTimeCheckbox.getLayoutParams()).rightMargin = ((LayoutParams)requestByRandomCheckbox.getLayoutParams()).rightMargin;
        ((LayoutParams)requestByTypeCheckbox.getLayoutParams()).rightMargin = ((LayoutParams)requestByRandomCheckbox.getLayoutParams()).rightMargin;

        // 配置布局大小
        requestByRandomLayout.getLayoutParams().height = (int)(height * 0.08);
        // The three mode rows share the random row's height, (int)(1920 * 0.08) = 153, and the
        // time and type rows get the same (int)(1920 * 0.02) = 38 gap above them.
        requestByTypeLayout.getLayoutParams().height = requestByRandomLayout.getLayoutParams().height;
        requestByTimeLayout.getLayoutParams().height = requestByRandomLayout.getLayoutParams().height;
        ((LayoutParams)requestByTimeLayout.getLayoutParams()).topMargin = (int)(height * 0.02);
        ((LayoutParams)requestByTypeLayout.getLayoutParams()).topMargin = ((LayoutParams)requestByTimeLayout.getLayoutParams()).topMargin;
        // The four tag sections share width (int)(1080 * 0.9) = 972, the same row width passed to
        // the tag adapters in initData.
        songLanguageLayout.getLayoutParams().width = (int)(width * 0.9);
        songGenreLayout.getLayoutParams().width = songLanguageLayout.getLayoutParams().width;
        songYearLayout.getLayoutParams().width = songLanguageLayout.getLayoutParams().width;
        singerLayout.getLayoutParams().width = songLanguageLayout.getLayoutParams().width;
        ((LayoutParams)songGenreLayout.getLayoutParams()).topMargin = (int)(height * 0.02);
        ((LayoutParams)songYearLayout.getLayoutParams()).topMargin = ((LayoutParams)songGenreLayout.getLayoutParams()).topMargin;
        ((LayoutParams)songLanguageLayout.getLayoutParams()).topMargin = ((LayoutParams)songGenreLayout.getLayoutParams()).topMargin;

        // 配置间距
        ((LayoutParams)songLanguageText.getLayoutParams()).topMargin = (int)(height * 0.018);
        ((LayoutParams)songLanguageText.getLayoutParams()).leftMargin = ((LayoutParams)songLanguageText.getLayoutParams()).topMargin;
        ((LayoutParams)songGenreText.getLayoutParams()).topMargin = ((LayoutParams)songLanguageText.getLayoutParams()).topMargin;
        ((LayoutParams)songGenreText.getLayoutParams()).leftMargin = ((LayoutParams)songLanguageText.getLayoutParams()).topMargin;
        ((LayoutParams)songYearText.getLayoutParams()).topMargin = ((LayoutParams)songLanguageText.getLayoutParams()).topMargin;
        ((LayoutParams)songYearText.getLayoutParams()).leftMargin = ((LayoutParams)songLanguageText.getLayoutParams()).topMargin;
        ((LayoutParams)singerText.getLayoutParams()).topMargin = ((LayoutParams)songLanguageText.getLayoutParams()).topMargin;
        ((LayoutParams)singerText.getLayoutParams()).leftMargin = ((LayoutParams)songLanguageText.getLayoutParams()).topMargin;

        // 配置占位控件
        songTypePreferencePaddingView.getLayoutParams().height = (int)(height * 0.08);
        // Spacer views get fixed fractions of height: 153 and 192 with height 1920.
        choosePreferenceSongTypePaddingView.getLayoutParams().height = (int)(height * 0.1);

        // 设置文字大小
        choosePreferenceSongTypeModeText.setTextSize(15);
        // setTextSize(float) takes scaled-pixel units, so these sizes follow the user's font scale
        // rather than the width and height fields.
        choosePreferenceSongFriendTypeModeText.setTextSize(15);
        requestByRandomText.setTextSize(18);
        requestByTimeText.setTextSize(18);
        requestByTypeText.setTextSize(18);
        songLanguageText.setTextSize(17.5f);
        songGenreText.setTextSize(17.5f);
        songYearText.setTextSize(17.5f);
        singerText.setTextSize(17.5f);
    }

    /*
     * 配置第二页卡控件
     */
    private void initChoosePreferenceSongFriendTypeView()
    {
        // 配置布局
        choosePreferenceSongFriendTypeLayout.getLayoutParams().width = choosePreferenceSongTypeLayout.getLayoutParams().width;
        ((LayoutParams)choosePreferenceSongFriendTypeLayout.getLayoutParams()).topMargin = ((LayoutParams)choosePreferenceSongTypeLayout.getLayoutParams()).topMargin;
        ((LayoutParams)preferenceSongFriendSongTypeLayout.getLayoutParams()).topMargin = (int)(height * 0.02);

        // 设置间距
        ((LayoutParams)preferenceSongFreindSexText.getLayoutParams()).topMargin = (int)(height * 0.018);
        ((LayoutParams)preferenceSongFreindSexText.getLayoutParams()).leftMargin = ((LayoutParams)preferenceSongFreindSexText.getLayoutParams()).topMargin;
        ((LayoutParams)preferenceSongFriendSongTypeText.getLayoutParams()).topMargin = ((LayoutParams)preferenceSongFreindSexText.getLayoutParams()).topMargin;
        ((LayoutParams)preferenceSongFriendSongTypeText.getLayoutParams()).leftMargin = ((LayoutParams)preferenceSongFreindSexText.getLayoutParams()).topMargin;

        // 配置大小
        songFriendSexLayout.getLayoutParams().width = (int)(width * 0.72);
        // Second-page option rows are 72 percent of width, (int)(1080 * 0.72) = 777, and each
        // option image is (int)(1080 * 0.25) = 270 square.
        songFriendSongTypeLayout.getLayoutParams().width = songFriendSexLayout.getLayoutParams().width;
        songFriendSexManImage.getLayoutParams().width = (int)(width * 0.25);
        songFriendSexManImage.getLayoutParams().height = songFriendSexManImage.getLayoutParams().width;
        songFriendSexWomanImage.getLayoutParams().width = songFriendSexManImage.getLayoutParams().width;
        songFriendSexWomanImage.getLayoutParams().height = songFriendSexManImage.getLayoutParams().width;
        songTypeSameImage.getLayoutParams().width = songFriendSexManImage.getLayoutParams().width;
        songTypeSameImage.getLayoutParams().height = songFriendSexManImage.getLayoutParams().width;
        songTypeDifferentImage.getLayoutParams().width = songFriendSexManImage.getLayoutParams().width;
        songTypeDifferentImage.getLayoutParams().height = songFriendSexManImage.getLayoutParams().width;
        songFriendSexManCheckbox.getLayoutParams().width = (int)(width * 0.09);
        songFriendSexManCheckbox.getLayoutParams().height = songFriendSexManCheckbox.getLayoutParams().width;
        ((LayoutParams)songFriendSexManCheckbox.getLayoutParams()).topMargin = (int)(width * 0.036);
        songFriendSexWomanCheckbox.getLayoutParams().width = songFriendSexManCheckbox.getLayoutParams().width;
        songFriendSexWomanCheckbox.getLayoutParams().height = songFriendSexManCheckbox.getLayoutParams().width;
        ((LayoutParams)songFriendSexWomanCheckbox.getLayoutParams()).topMargin = ((LayoutParams)songFriendSexManCheckbox.getLayoutParams()).topMargin;
        songTypeSameCheckbox.getLayoutParams().width = songFriendSexManCheckbox.getLayoutParams().width;
        songTypeSameCheckbox.getLayoutParams().height = songFriendSexManCheckbox.getLayoutParams().width;
        ((LayoutParams)songTypeSameCheckbox.getLayoutParams()).topMargin = ((LayoutParams)songFriendSexManCheckbox.getLayoutParams()).topMargin;
        songTypeDifferentCheckbox.getLayoutParams().width = songFriendSexManCheckbox.getLayoutParams().width;
        songTypeDifferentCheckbox.getLayoutParams().height = songFriendSexManCheckbox.getLayoutParams().width;
        ((LayoutParams)songTypeDifferentCheckbox.getLayoutParams()).topMargin = ((LayoutParams)songFriendSexManCheckbox.getLayoutParams()).topMargin;

        // 配置间距
        ((LayoutParams)songFriendSexManImage.getLayoutParams()).topMargin = (int)(height * 0.025);
        ((LayoutParams)songFriendSexManCheckbox.getLayoutParams()).bottomMargin = ((LayoutParams)songFriendSexManImage.getLayoutParams()).topMargin;
        ((LayoutParams)songFriendSexWomanImage.getLayoutParams()).topMargin = ((LayoutParams)songFriendSexManImage.getLayoutParams()).topMargin;
        ((LayoutParams)songFriendSexWomanCheckbox.getLayoutParams()).bottomMargin = ((LayoutParams)songFriendSexManImage.getLayoutParams()).topMargin;
        ((LayoutParams)songTypeSameImage.getLayoutParams()).topMargin = ((LayoutParams)songFriendSexManImage.getLayoutParams()).topMargin;
        ((LayoutParams)songTypeSameCheckbox.getLayoutParams()).bottomMargin = ((LayoutParams)songFriendSexManImage.getLayoutParams()).topMargin;
        ((LayoutParams)songTypeDifferentImage.getLayoutParams()).topMargin = ((LayoutParams)songFriendSexManImage.getLayoutParams()).topMargin;
        ((LayoutParams)songTypeDifferentCheckbox.getLayoutParams()).bottomMargin = ((LayoutParams)songFriendSexManImage.getLayoutParams()).topMargin;

        // 设置文字大小
        preferenceSongFreindSexText.setTextSize(13.5f);
        // Both section titles on the song-friend page use 13.5 sp, smaller than the first page's
        // labels.
        preferenceSongFriendSongTypeText.setTextSize(13.5f);
    }

    /*
     * 设置数据
     */
    private void initData()
    {
        // 设置当前Activity编号
        activityId = 15;

        // 设置没有修改过
        changed = false;

        // 设置没有强制修改过
        changeToDefault = false;

        // 设置顶部标题栏
        choosePreferenceSongTypeModeText.setText(R.string.edit_preference_song_type);
        // The left tab names the song-type preference and the right tab the song-friend
        // preference, matching page indices 0 and 1.
        choosePreferenceSongFriendTypeModeText.setText(R.string.edit_preference_song_friend_type);

        // 设置当前页卡
        currentPageIndex = 0;

        // 设置配置条件标题栏
        songLanguageText.setText(songLanguageText.getText() + ":");
        // Each label gains a trailing colon after its layout text; initData runs once per
        // onCreate, so the colon is appended once.
        songGenreText.setText(songGenreText.getText() + ":");
        songYearText.setText(songYearText.getText() + ":");
        singerText.setText(singerText.getText() + ":");

        // 保存模式控件
        modeChoosenText = new TextView[]{choosePreferenceSongTypeModeText,choosePreferenceSongFriendTypeModeText};
        // Slot order must match the page indices: slot 0 for the song-type tab, slot 1 for the
        // song-friend tab.
        modeChoosenImage = new ImageView[]{preferenceSongTypeModeChoosenImage,preferenceSongFreindTypeModeChoosenImage};

        // 获取页卡视图列表
        songTypeViewList = new ArrayList<>();
        songTypeViewList.add(choosePreferenceSongTypeView);
        // Adding order fixes the pager positions, so this order must stay in step with the two
        // page-index constants.
        songTypeViewList.add(choosePreferenceSongFriendTypeView);

        // 获取标签列表
        singerTagList = CommonFunction.getSongTypeTagList(Constant.singerGroup);
        // Each section's tag list comes from CommonFunction for the matching Constant group; the
        // list sizes decide the list view heights below.
        songLanguageTagList = CommonFunction.getSongTypeTagList(Constant.songLanguageGroup);
        songGenreTagList = CommonFunction.getSongTypeTagList(Constant.songGenreGroup);
        songYearTagList = CommonFunction.getSongTypeTagList(Constant.songYearGroup);

        // 初始化适配器
        singerTagAdpater = new SongTypeTagAdpater(PreferenceSettingActivity.this,R.layout.row_song_type_tag,singerTagList,(int)(width * 0.9),height,true);
        // Each adapter gets the row layout, its own tag list, the 90 percent row width that
        // matches the section layouts, the height, and true.
        songLanguageTagAdpater = new SongTypeTagAdpater(PreferenceSettingActivity.this,R.layout.row_song_type_tag,songLanguageTagList,(int)(width * 0.9),height,true);
        songGenreTagAdpater = new SongTypeTagAdpater(PreferenceSettingActivity.this,R.layout.row_song_type_tag,songGenreTagList,(int)(width * 0.9),height,true);
        songYearTagAdpater = new SongTypeTagAdpater(PreferenceSettingActivity.this,R.layout.row_song_type_tag,songYearTagList,(int)(width * 0.9),height,true);

        // 设置适配器
        singerTypeListView.setAdapter(singerTagAdpater);
        songLanguageTypeListView.setAdapter(songLanguageTagAdpater);
        songGenreTypeListView.setAdapter(songGenreTagAdpater);
        songYearTypeListView.setAdapter(songYearTagAdpater);

        // 配置控件大小
        singerTypeListView.getLayoutParams().height = (int)(height * singerTagList.size() * 0.08);
        // Each list is made tall enough for all its rows at 8 percent of height per row: 5 tags
        // with height 1920 give (int)(1920 * 5 * 0.08) = 768, and an empty list gets height 0.
        songLanguageTypeListView.getLayoutParams().height = (int)(height * songLanguageTagList.size() * 0.08);
        songGenreTypeListView.getLayoutParams().height = (int)(height * songGenreTagList.size() * 0.08);
        songYearTypeListView.getLayoutParams().height = (int)(height * songYearTagList.size() * 0.08);

        // 根据当前偏好设置，设定复选框
        switch (application.getUser_2().getPreferenceSongType().getSongTypeFlag())
        {
            // 随便听听
            case KnockType.knockForSongByRandom:
                // Only the checkbox for the stored request mode is ticked; a flag matching none of
                // the three cases leaves all three as the layout drew them.
                requestByRandomCheckbox.setImageResource(R.drawable.preference_song_type_checkbox_checked);
                break;

            // 通过偏好来求歌
            case KnockType.knockForSongByType:
              requestByTypeCheckbox.setImageResource(R.drawable.preference_song_type_checkbox_checked);
                break;

            // 通过时间来求歌
            case KnockType.knockForSongByTime:
                requestByTimeCheckbox.setImageResource(R.drawable.preference_song_type_checkbox_checked);
                break;

            default:
                // Flags are compared against the KnockType constants; any other value falls
                // through here with no box changed.
                break;
        }

        // 设置歌友性别偏好
        switch (application.getUser_2().getPreferenceSongType().getSex())
        {
            // 男
            case 0:
                // Sex 0 ticks only the man box and 1 only the woman box; any other value, such as
                // the -1 that changePreferenceSongFriendSex stores, ticks both.
                songFriendSexManCheckbox.setImageResource(R.drawable.preference_song_friend_type_checkbox_checked);
                break;

            // 女
            case 1:
                songFriendSexWomanCheckbox.setImageResource(R.drawable.preference_song_friend_type_checkbox_checked);
                break;

            // 都可以
            default:
                // Both boxes ticked is the same visual state that changePreferenceSongFriendSex
                // produces when it stores -1.
                songFriendSexManCheckbox.setImageResource(R.drawable.preference_song_friend_type_checkbox_checked);
                songFriendSexWomanCheckbox.setImageResource(R.drawable.preference_song_friend_type_checkbox_checked);
                break;
        }

        // 设置歌友歌曲类型偏好
        switch (application.getUser_2().getPreferenceSongType().getSongFriendTypeFlag())
        {
            // 相同
            case 1:
                // Song-friend type 1 ticks the same box and 2 the different box; any other value,
                // such as the 0 that changePreferenceSongFriendSongType stores, ticks both.
                songTypeSameCheckbox.setImageResource(R.drawable.preference_song_friend_type_checkbox_checked);
                break;

            // 不同
            case 2:
                songTypeDifferentCheckbox.setImageResource(R.drawable.preference_song_friend_type_checkbox_checked);
                break;

            // 都可以
            default:
                // Both boxes ticked matches the state changePreferenceSongFriendSongType produces
                // when it stores 0.
                songTypeSameCheckbox.setImageResource(R.drawable.preference_song_friend_type_checkbox_checked);
                songTypeDifferentCheckbox.setImageResource(R.drawable.preference_song_friend_type_checkbox_checked);
                break;
        }

        // 设置模式切换按钮事件
        choosePreferenceSongTypeModeLayout.setOnClickListener(new OnClickListener()
        {
            // Header tabs only request a page; switchPage ignores a tap on the page already shown,
            // and the page listener does the restyling.
            @Override
            public void onClick(View v)
            {
                // 切换至歌曲偏好页卡
                switchPage(choosePreferenceSongTypePageIndex);
            }
        });

        // 切换至歌友偏好页卡
        choosePreferenceSongFriendTypeModeLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The right tab requests the song-friend page, index 1.
                switchPage(choosePreferenceSongFriendTypePageIndex);
            }
        });

        // 设置通过时间来求歌
        requestByTimeLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each request-mode row passes its own KnockType to changeKnockType; tapping the
                // row that is already ticked does nothing, so one mode stays ticked.
                changeKnockType(KnockType.knockForSongByTime);
            }
        });

        // 设置通过偏好来求歌
        requestByTypeLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                changeKnockType(KnockType.knockForSongByType);
            }
        });

        // 设置随机听歌
        requestByRandomLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Random is also the mode onDestroy falls back to when by-type mode has no tags.
                changeKnockType(KnockType.knockForSongByRandom);
            }
        });

        // 设置歌友性别偏好：男
        songFriendSexManLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Man and woman rows pass 0 and 1; changePreferenceSongFriendSex turns the tap
                // into the tri-state value it stores.
                changePreferenceSongFriendSex(0);
            }
        });

        // 设置歌友性别偏好：女
        songFriendSexWomanLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Woman is option 1 in the sex scheme used by initData and
                // changePreferenceSongFriendSex.
                changePreferenceSongFriendSex(1);
            }
        });

        // 设置歌友歌曲偏好：相同
        songTypeSameLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Same and different rows pass 1 and 2 to changePreferenceSongFriendSongType,
                // which turns the tap into its tri-state value.
                changePreferenceSongFriendSongType(1);
            }
        });

        // 设置歌友歌曲偏好：不同
        songTypeDifferentLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Different is option 2 in the song-friend type scheme.
                changePreferenceSongFriendSongType(2);
            }
        });

        // 设置适配器
        songTypePagerAdapter = new PriviDorPagerAdapter(songTypeViewList);
        // The adapter is set before the listener and before the initial switchPage at the end of
        // initData, which moves this pager.
        choosePreferenceViewPager.setAdapter(songTypePagerAdapter);

        // 设置页面监听
        choosePreferenceViewPager.setOnPageChangeListener(new PriviDorOnPageChangeListener()
        {
            // Restyles the header whenever the pager lands on a page, whether by swipe or by
            // switchPage. The background switch is keyed on the page being left; with two pages,
            // leaving one means arriving at the other.
            @Override
            public void onPageSelected(int pageIndex)
            {
                // 旧的页卡
                switch (currentPageIndex)
                {
                    case choosePreferenceSongTypePageIndex:
                        choosePreferenceSongTypeModeLayout.setBackgroundResource(R.drawable.normal_left);
                        // Leaving page 0 means arriving at page 1, so the right tab gets the
                        // chosen background; the next case mirrors this for page 1.
                        choosePreferenceSongFriendTypeModeLayout.setBackgroundResource(R.drawable.normal_right_chosen);
                        break;

                    case choosePreferenceSongFriendTypePageIndex:
                        choosePreferenceSongTypeModeLayout.setBackgroundResource(R.drawable.normal_left_chosen);
                        choosePreferenceSongFriendTypeModeLayout.setBackgroundResource(R.drawable.normal_right);
                        break;

                    default:
                        break;
                }

                // 恢复原状
                modeChoosenText[currentPageIndex].setTextColor(CommonFunction.getColorByResourceId(R.color.normal_text_gray));
                // The old entry is reset before the new one is styled, so if both indices were
                // equal the new styling would still be the one shown.
                modeChoosenImage[currentPageIndex].setVisibility(View.GONE);

                // 切换布局
                modeChoosenText[pageIndex].setTextColor(CommonFunction.getColorByResourceId(R.color.white));
                // The new page's title turns white and its indicator dot appears.
                modeChoosenImage[pageIndex].setVisibility(View.VISIBLE);

                // 保存当前编号
                currentPageIndex = pageIndex;
            }
        });

        // 根据求歌方式切换页卡
        switch (Constant.knockType)
        {
            // When the global request type is the song-friend mode, the screen opens on the
            // song-friend page; because the listener is already attached, the header is restyled
            // as well.
            case KnockType.knockForSongFriend:
                switchPage(choosePreferenceSongFriendTypePageIndex);
                break;

            default:
                break;
        }
    }

    /**
     * instance is published only once the activity resumes, so notifyChangeKnockType cannot reach
     * it during onCreate.
     */
    @Override
    public void onResume()
    {
        // The base class resume runs before instance is set.
        super.onResume();
        // 设置单例
        instance = this;
    }

    /**
     * Settles the preference before teardown. In by-type mode with an empty tag id list,
     * changeKnockType switches to random, which also sets changed and shows its own random-mode
     * toast, and changeToDefault selects the fallback toast. If anything changed during the visit,
     * the preference is uploaded once and one summary toast follows; an untouched screen uploads
     * nothing.
     */
    @Override
    public void onDestroy()
    {
        // 检测当前求歌模式
        switch (application.getUser_2().getPreferenceSongType().getSongTypeFlag())
        {
            // 通过偏好来求歌
            case KnockType.knockForSongByType:
                // 偏好列表为空
                if(CommonFunction.isEmpty(application.getUser_2().getPreferenceSongType().getSongTypeIdList()))
                {
                    // 切换为随便听听
                    changeKnockType(KnockType.knockForSongByRandom);

                    // 强制切换随便听听
                    changeToDefault = true;
                }
                break;

            // Random and by-time modes need no tag list, so they pass through unchanged.
            default:
                break;
        }

        // 如果修改过
        if(changed)
        {
            // 更新歌曲偏好
            updateUserPreferenceSongType();

            // 是否被动切换为其他模式
            if(changeToDefault)
            {
                // 弹出提示信息
                application.showToast("您未选择歌曲偏好，已自动为您切换到随便听听", "ChoosePreferenceSongTypeActivity");
            }
            else
            {
                // 弹出提示信息
                application.showToast("已更新您的偏好", "ChoosePreferenceSongTypeActivity");
            }
        }

        // 将单例置空
        instance = null;

        // instance is cleared before the base class teardown, so notifyChangeKnockType stops
        // reaching this activity from this point on.
        super.onDestroy();
    }

    //////////////////////////////////////////////////////////////////////// 功能方法

    public static PreferenceSettingActivity getInstance()
    {
        // Returns the activity between onResume and onDestroy, or null before the first resume and
        // after destroy; it is not cleared on pause.
        return instance;
    }

    /*
     * 切换页卡
     */
    private void switchPage(int pageIndex)
    {
        // 如果不等于，则进行切换
        if(currentPageIndex != pageIndex)
        {
            // 切换至第pageIndex个页卡
            choosePreferenceViewPager.setCurrentItem(pageIndex);
        }
    }

    /*
     * 选择随便听听/求歌方式
     */
    private void changeKnockType(int checkedType)
    {
        // No-op when checkedType equals the stored flag, so repeating the current mode neither
        // sets changed nor shows a toast.
        if(application.getUser_2().getPreferenceSongType().getSongTypeFlag() != checkedType)
        {
            changed = true;

            // Unticks the old mode's box first, then ticks the new one, so when both are known
            // modes only the new box ends ticked.
            switch (application.getUser_2().getPreferenceSongType().getSongTypeFlag())
            {
                // 随便听听
                case KnockType.knockForSongByRandom:
                    requestByRandomCheckbox.setImageResource(R.drawable.preference_song_type_checkbox);
                    break;

                // 通过偏好求歌
                case KnockType.knockForSongByType:
                    requestByTypeCheckbox.setImageResource(R.drawable.preference_song_type_checkbox);
                    break;

                // 通过时间求歌
                case KnockType.knockForSongByTime:
                    requestByTimeCheckbox.setImageResource(R.drawable.preference_song_type_checkbox);
                    break;

                default:
                    break;
            }

            // A value outside the three modes unticks the old box, ticks nothing and shows no
            // toast, yet it is still stored below.
            switch (checkedType)
            {
                // 随便听听
                case KnockType.knockForSongByRandom:
                    application.showToast("您选择了随便听听", "ChoosePreferenceActivity");
                    requestByRandomCheckbox.setImageResource(R.drawable.preference_song_type_checkbox_checked);
                    break;

                // 通过偏好求歌
                case KnockType.knockForSongByType:
                    application.showToast("您选择了通过偏好来求歌", "ChoosePreferenceActivity");
                    requestByTypeCheckbox.setImageResource(R.drawable.preference_song_type_checkbox_checked);
                    break;

                // 通过时间求歌
                case KnockType.knockForSongByTime:
                    application.showToast("您选择了通过时间来求歌", "ChoosePreferenceActivity");
                    requestByTimeCheckbox.setImageResource(R.drawable.preference_song_type_checkbox_checked);
                    break;

                default:
                    break;
            }

            // Changes only the in-memory preference object; it is uploaded later by onDestroy
            // through updateUserPreferenceSongType.
            application.getUser_2().getPreferenceSongType().setSongTypeFlag(checkedType);
        }
    }

    /**
     * Static bridge for code outside this activity; it runs the same logic as a tap, including the
     * toast and setting changed.
     */
    public static void notifyChangeKnockType(int checkedType)
    {
        // Does nothing unless instance passes CommonFunction.isActivityEnable; instance is null
        // before onResume and after onDestroy.
        if(CommonFunction.isActivityEnable(instance))
        {
            instance.changeKnockType(checkedType);
        }
    }

    /*
     * 改变歌友性别偏好
     */
    private void changePreferenceSongFriendSex(int sex)
    {
        // Keeps a tri-state in the preference: -1 for both, 0 for man only, 1 for woman only. The
        // sex argument starts as the tapped option and is reused to hold the new state. A tap on
        // the only ticked option equals the stored value and is ignored, so at least one box
        // always stays ticked.
        if(application.getUser_2().getPreferenceSongType().getSex() != sex)
        {
            changed = true;

            // From both ticked (-1), the tapped box is unticked and the other remains.
            switch (application.getUser_2().getPreferenceSongType().getSex())
            {
                // 都可以
                case -1:
                    switch (sex)
                    {
                        // 男
                        case 0:
                            songFriendSexManCheckbox.setImageResource(R.drawable.preference_song_friend_type_checkbox);
                            // sex now holds the stored result, not the tapped option: tapping man
                            // leaves woman only, so 1 is stored.
                            sex = 1;
                            break;

                        // 女
                        case 1:
                            songFriendSexWomanCheckbox.setImageResource(R.drawable.preference_song_friend_type_checkbox);
                            // Tapping woman from both leaves man only, so 0 is stored.
                            sex = 0;
                            break;

                        default:
                            break;
                    }
                    break;

                // 其他情况
                default:
                    // From a single tick, tapping the other option ticks it too and the state
                    // becomes both; for example, stored 0 plus a tap on woman ticks the woman box
                    // and stores -1.
                    switch (sex)
                    {
                        // 男
                        case 0:
                            songFriendSexManCheckbox.setImageResource(R.drawable.preference_song_friend_type_checkbox_checked);
                            break;

                        // 女
                        case 1:
                            songFriendSexWomanCheckbox.setImageResource(R.drawable.preference_song_friend_type_checkbox_checked);
                            break;

                        default:
                            break;
                    }

                    // 都可以
                    sex = -1;
                    break;
            }

            // Write-back to the shared preference object; changed is already set, so onDestroy
            // will upload it.
            application.getUser_2().getPreferenceSongType().setSex(sex);
        }
    }

    /*
     * 改变歌友歌曲偏好
     */
    private void changePreferenceSongFriendSongType(int songType)
    {
        // Same tri-state scheme for song-friend song type: 0 for both, 1 for same only, 2 for
        // different only; a tap on the only ticked option is ignored.
        if(application.getUser_2().getPreferenceSongType().getSongFriendTypeFlag() != songType)
        {
            changed = true;

            switch (application.getUser_2().getPreferenceSongType().getSongFriendTypeFlag())
            {
                // 都可以
                case 0:
                    // From both ticked, unticks the tapped box and keeps the other: tapping same
                    // (1) stores 2, and tapping different (2) stores 1.
                    switch (songType)
                    {
                        // 相同
                        case 1:
                            songTypeSameCheckbox.setImageResource(R.drawable.preference_song_friend_type_checkbox);
                            songType = 2;
                            break;

                        // 不同
                        case 2:
                            songTypeDifferentCheckbox.setImageResource(R.drawable.preference_song_friend_type_checkbox);
                            songType = 1;
                            break;

                        default:
                            break;
                    }
                    break;

                // 其余情况
                default:
                    // From a single tick, also ticks the tapped box and stores 0; for example,
                    // stored 2 plus a tap on same leaves both ticked with 0 stored.
                    switch (songType) {
                        // 相同
                        case 1:
                            songTypeSameCheckbox.setImageResource(R.drawable.preference_song_friend_type_checkbox_checked);
                            break;

                        // 不同
                        case 2:
                            songTypeDifferentCheckbox.setImageResource(R.drawable.preference_song_friend_type_checkbox_checked);
                            break;

                        default:
                            break;
                    }

                    // 都可以
                    songType = 0;
                    break;
            }

            // Stored in memory only; onDestroy uploads it when changed is true.
            application.getUser_2().getPreferenceSongType().setSongFriendTypeFlag(songType);
        }
    }

    /*
     * 更新用户歌曲偏好
     */
    private void updateUserPreferenceSongType()
    {
        // 更新当前用户歌曲偏好
        application.getUser_2().uploadUserPreferenceSongType();
    }
}
