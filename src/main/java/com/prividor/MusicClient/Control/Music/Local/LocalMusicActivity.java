/*
 * Shows the user's local music in a three-page swipeable view: all songs, folders grouped by
 * singer, and folders grouped by album. The activity sizes its widgets from the width and height
 * fields, builds one list adapter per page and restores each list's saved scroll position from
 * Constant. It then forwards delete, collect, select-all and multi-select actions to whichever
 * adapter matches currentPageIndex. The running instance is kept in a static field so that static
 * notify methods can ask it to refresh its lists or its selected-count label. Refreshes are queued
 * through a handler message rather than run directly.
 */
package com.prividor.MusicClient.Control.Music.Local;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.Control.AutoScan.AutoScanActivity;
import com.prividor.MusicClient.Control.Folder.Local.LocalFolderAdapter;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorOnPageChangeListener;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorOnScrollListener;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorPagerAdapter;
import com.prividor.MusicClient.Tool.Global.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.MultipleChooseActivityInterface;
import com.prividor.MusicClient.Tool.View.PriviDorViewPager;

import java.util.ArrayList;

/**
 * Silences the lint warning for inflating layouts with a null root. onCreate does this for the
 * three page views, which are handed to the pager adapter instead of being attached to a parent
 * here.
 */
@SuppressLint("InflateParams")
public class LocalMusicActivity extends PriviDorAdvanceActivity implements MultipleChooseActivityInterface {

    /**
     * Set in onResume and cleared in onDestroy. getInstance and the static notify methods see null
     * before the first resume and after destruction.
     */
    private static LocalMusicActivity instance;

    // 音乐頁面
    private View localMusicView;
    private View localSingerFolderView;
    private View localAlbumFolderView;

    // 页面滑动器
    private PriviDorViewPager localMusicViewPager;

    private TextView titleView;
    private RelativeLayout titleLayout, backLayout;
    private ImageView backImage;

    // 页面ID
    private final int updateLocalMusic = 0x00000000;
    /**
     * These indexes must match the order of views in localMusicViewList and of categoryTextGroup
     * and divideLineLayoutGroup, because all three arrays are indexed directly by a page index.
     */
    private final int localMusicPageIndex = 0x00000000, singerFolderPageIndex = 0x00000001, albumFolderPageIndex = 0x00000002;
    /**
     * Tracks the pager's selected page. Only onPageSelected updates it, so it still names the old
     * page until the pager reports the change.
     */
    private int currentPageIndex;

    // 页面适配器
    private ArrayList<View> localMusicViewList;
    /**
     * Wraps localMusicViewList, so the pager shows the song, singer and album pages in that order.
     */
    private PriviDorPagerAdapter localMusicPageAdapter;

    //功能图标控制层
    private ImageView switchOperateFrameImage, multipleChooseImage, autoScanOperateImage, searchOperateImage;
    /**
     * Together these two icons form the select-all checkbox. Its state lives only in their
     * visibility: isCheck reads it, and check and cancelCheck swap it.
     */
    private ImageView checkboxImage, checkboxCheckedImage;
    private TextView multipleChooseText, autoScanText, searchText;
    private RelativeLayout multipleChooseLayout, autoScanLayout, searchLayout, checkboxLayout;
    private RelativeLayout operateLayout, switchOperateFrameLayout;
    //多选功能控制层
    private RelativeLayout multipleChooseControlLayout;
    private TextView cancelText;
    private RelativeLayout cancelLayout;
    //本地音乐分类层
    private TextView songCategoryText, singerCategoryText, albumCategoryText;
    private TextView chosenMusicNumberText;
    private LinearLayout localMusicCategoryLayout, multipleOperationLayout;
    private LinearLayout localMusicDivideLineLayout, singerFolderDivideLineLayout, albumFolderDivideLineLayout;
    /**
     * Holds one divider per page, in page-index order. multipleChoose hides the current page's
     * divider and finishMultipleChoose shows it again.
     */
    private LinearLayout[] divideLineLayoutGroup;
    //多选操作控制层
    private TextView multipleCollectText, multipleDeleteText;
    private ImageView multipleDeleteImage, multipleCollectImage;
    // 音乐列表
    private ListView localMusicListView;
    private ListView localSingerFolderListView;
    private ListView localAlbumFolderListView;
    // 音乐适配器
    private LocalMusicAdapter localMusicAdapter;
    /**
     * The singer and album pages share the LocalFolderAdapter class but are fed different lists
     * from Constant.
     */
    private LocalFolderAdapter localSingerFolderAdapter;
    private LocalFolderAdapter localAlbumFolderAdapter;
    // 标题变色
    private TextView[] categoryTextGroup;

    // Handler
    private PriviDorHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content layout must be set before the findViewById calls below, or they find
        // nothing.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_music);
        // 初始化页面
        LayoutInflater inflater = LayoutInflater.from(this);
        // The page layouts are inflated separately with no parent. Their child views live only in
        // these detached trees until the pager adopts them.
        localMusicView = inflater.inflate(R.layout.view_local_music, null);
        localSingerFolderView = inflater.inflate(R.layout.view_local_singer_folder, null);
        localAlbumFolderView = inflater.inflate(R.layout.view_local_album_folder, null);
        // 找组件
        localMusicViewPager = (PriviDorViewPager) findViewById(R.id.localMusicViewPager);
        titleView = (TextView) findViewById(R.id.titleView);
        multipleChooseText = (TextView) findViewById(R.id.multipleChooseText);
        autoScanText = (TextView) findViewById(R.id.autoScanText);
        searchText = (TextView) findViewById(R.id.searchText);
        songCategoryText = (TextView) findViewById(R.id.songCategoryText);
        singerCategoryText = (TextView) findViewById(R.id.singerCategoryText);
        albumCategoryText = (TextView) findViewById(R.id.albumCategoryText);
        chosenMusicNumberText = (TextView) findViewById(R.id.chosenMusicNumberText);
        cancelText = (TextView) findViewById(R.id.cancelText);
        multipleDeleteText = (TextView) findViewById(R.id.multipleDeleteText);
        multipleCollectText = (TextView) findViewById(R.id.multipleCollectText);
        backImage = (ImageView) findViewById(R.id.backImage);
        switchOperateFrameImage = (ImageView) findViewById(R.id.switchOperateFrameImage);
        multipleChooseImage = (ImageView) findViewById(R.id.multipleChooseImage);
        autoScanOperateImage = (ImageView) findViewById(R.id.autoScanImage);
        searchOperateImage = (ImageView) findViewById(R.id.searchImage);
        checkboxImage = (ImageView) findViewById(R.id.checkboxImage);
        checkboxCheckedImage = (ImageView) findViewById(R.id.checkboxCheckedImage);
        multipleDeleteImage = (ImageView) findViewById(R.id.multipleDeleteImage);
        multipleCollectImage = (ImageView) findViewById(R.id.multipleCollectImage);
        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        backLayout = (RelativeLayout) findViewById(R.id.backLayout);
        switchOperateFrameLayout = (RelativeLayout) findViewById(R.id.switchOperateFrameLayout);
        operateLayout = (RelativeLayout) findViewById(R.id.operateLayout);
        multipleChooseLayout = (RelativeLayout) findViewById(R.id.multipleChooseLayout);
        autoScanLayout = (RelativeLayout) findViewById(R.id.autoScanLayout);
        searchLayout = (RelativeLayout)findViewById(R.id.searchLayout);
        checkboxLayout = (RelativeLayout) findViewById(R.id.checkboxLayout);
        multipleChooseControlLayout = (RelativeLayout) findViewById(R.id.multipleChooseControlLayout);
        cancelLayout = (RelativeLayout) findViewById(R.id.cancelLayout);
        localMusicCategoryLayout = (LinearLayout) findViewById(R.id.localMusicCategoryLayout);
        multipleOperationLayout = (LinearLayout) findViewById(R.id.multipleOperationLayout);
        // The dividers and lists are looked up inside the inflated page views, not through the
        // activity, because those views are not part of activity_local_music.
        localMusicDivideLineLayout = (LinearLayout) localMusicView.findViewById(R.id.localMusicDivideLineLayout);
        singerFolderDivideLineLayout = (LinearLayout) localSingerFolderView.findViewById(R.id.singerFolderDivideLineLayout);
        albumFolderDivideLineLayout = (LinearLayout) localAlbumFolderView.findViewById(R.id.albumFolderDivideLineLayout);
        localMusicListView = (ListView) localMusicView.findViewById(R.id.localMusicListView);
        localSingerFolderListView = (ListView) localSingerFolderView.findViewById(R.id.localSingerFolderListView);
        localAlbumFolderListView = (ListView) localAlbumFolderView.findViewById(R.id.localAlbumFolderListView);
        // 初始化
        init();
    }

    /**
     * Sizing runs before data setup. initData only adds adapters, listeners and text, so it
     * depends on the widgets already existing but not on their sizes.
     */
    private void init() {
        initView();
        initData();
    }

    /**
     * Every size is a fraction of the width and height fields, truncated by the int cast. For
     * example, with width 1080 the back area becomes (int)(1080 * 0.14) = 151, since 151.2 is
     * truncated.
     */
    private void initView() {
        // 标题栏调整
        titleLayout.getLayoutParams().width = width;
        titleLayout.getLayoutParams().height = (int) (height * 0.08);
        backLayout.getLayoutParams().width = (int) (width * 0.14);
        backImage.getLayoutParams().width = (int) (width * 0.06);
        backImage.getLayoutParams().height = (int) (width * 0.06);
        switchOperateFrameLayout.getLayoutParams().width = (int) (width * 0.16);
        switchOperateFrameImage.getLayoutParams().width = (int) (width * 0.08);
        // Making the height equal the width keeps the icon square on any screen.
        switchOperateFrameImage.getLayoutParams().height = switchOperateFrameImage.getLayoutParams().width;
        // 多选功能界面调整
        checkboxLayout.getLayoutParams().width = (int) (width * 0.135);
        // With width 1080 this gives (int)72.9 = 72. The checked icon below copies the same 72 so
        // that swapping the two icons does not shift the layout.
        checkboxImage.getLayoutParams().width = (int) (width * 0.0675);
        checkboxImage.getLayoutParams().height = checkboxImage.getLayoutParams().width;
        checkboxCheckedImage.getLayoutParams().width = checkboxImage.getLayoutParams().width;
        checkboxCheckedImage.getLayoutParams().height = checkboxImage.getLayoutParams().width;
        // 按钮调整
        multipleChooseLayout.getLayoutParams().width = (int) (width * 0.36);
        multipleChooseLayout.getLayoutParams().height = (int) (height * 0.075);
        // The auto-scan and search buttons copy the multi-select button's computed size, so all
        // three operation buttons stay identical.
        autoScanLayout.getLayoutParams().width = multipleChooseLayout.getLayoutParams().width;
        autoScanLayout.getLayoutParams().height = multipleChooseLayout.getLayoutParams().height;
        searchLayout.getLayoutParams().width = multipleChooseLayout.getLayoutParams().width;
        searchLayout.getLayoutParams().height = multipleChooseLayout.getLayoutParams().height;
        multipleChooseImage.getLayoutParams().width = (int) (width * 0.06);
        multipleChooseImage.getLayoutParams().height = multipleChooseImage.getLayoutParams().width;
        autoScanOperateImage.getLayoutParams().width = multipleChooseImage.getLayoutParams().width;
        autoScanOperateImage.getLayoutParams().height = multipleChooseImage.getLayoutParams().width;
        searchOperateImage.getLayoutParams().width = multipleChooseImage.getLayoutParams().width;
        searchOperateImage.getLayoutParams().height = multipleChooseImage.getLayoutParams().width;
        multipleChooseText.getLayoutParams().width = (int) (width * 0.21);
        autoScanText.getLayoutParams().width = multipleChooseText.getLayoutParams().width;
        searchText.getLayoutParams().width = multipleChooseText.getLayoutParams().width;
        multipleChooseControlLayout.getLayoutParams().height = (int) (height * 0.075);
        cancelLayout.getLayoutParams().width = (int) (width * 0.16);
        localMusicCategoryLayout.getLayoutParams().width = width;
        localMusicCategoryLayout.getLayoutParams().height = (int) (height * 0.064);
        multipleOperationLayout.getLayoutParams().height = multipleChooseControlLayout.getLayoutParams().height;
        multipleDeleteImage.getLayoutParams().width = (int) (width * 0.072);
        multipleDeleteImage.getLayoutParams().height = multipleDeleteImage.getLayoutParams().width;
        multipleCollectImage.getLayoutParams().width = multipleDeleteImage.getLayoutParams().width;
        multipleCollectImage.getLayoutParams().height = multipleDeleteImage.getLayoutParams().width;
        ((RelativeLayout.LayoutParams)multipleDeleteText.getLayoutParams()).leftMargin = (int)(width * 0.01);
        ((RelativeLayout.LayoutParams)multipleCollectText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)multipleDeleteText.getLayoutParams()).leftMargin;
        // 文字大小
        titleView.setTextSize(20);
        multipleChooseText.setTextSize(15);
        autoScanText.setTextSize(15);
        searchText.setTextSize(15);
        songCategoryText.setTextSize(13.5f);
        singerCategoryText.setTextSize(13.5f);
        albumCategoryText.setTextSize(13.5f);
        chosenMusicNumberText.setTextSize(16.5f);
        cancelText.setTextSize(15);
        multipleCollectText.setTextSize(16.5f);
        multipleDeleteText.setTextSize(16.5f);
    }

    private void initData() {
        // 基本
        activityId = 44;
        // 标题
        titleView.setText(R.string.local_music);
        // Shows the button that opens and closes operateLayout through switchOperateFrameState.
        switchOperateFrameLayout.setVisibility(View.VISIBLE);
        // 当前页面标识
        currentPageIndex = 0x00000000;
        // The order is song, singer, album, matching the page indexes. onPageSelected recolors
        // entries by index, so reordering this array would color the wrong tab.
        categoryTextGroup = new TextView[]{songCategoryText, singerCategoryText, albumCategoryText,};
        divideLineLayoutGroup = new LinearLayout[]{localMusicDivideLineLayout, singerFolderDivideLineLayout, albumFolderDivideLineLayout};
        // 音乐列表适配器
        localMusicAdapter = new LocalMusicAdapter(this, MusicFunction.getUserLocalMusicList(), width, height, 0);
        localSingerFolderAdapter = new LocalFolderAdapter(this, Constant.singerArrayList, width, height, activityId);
        localAlbumFolderAdapter = new LocalFolderAdapter(this, Constant.albumArrayList, width, height, activityId);
        localMusicListView.setAdapter(localMusicAdapter);
        localSingerFolderListView.setAdapter(localSingerFolderAdapter);
        localAlbumFolderListView.setAdapter(localAlbumFolderAdapter);
        // 设置位置
        if (Constant.localMusicPosition < localMusicAdapter.getCount()) {
            localMusicListView.setSelection(Constant.localMusicPosition);
        }
        if (Constant.singerFolderPosition < localSingerFolderAdapter.getCount()) {
            localSingerFolderListView.setSelection(Constant.singerFolderPosition);
        }
        if (Constant.albumFolderPosition < localAlbumFolderAdapter.getCount()) {
            localAlbumFolderListView.setSelection(Constant.albumFolderPosition);
        }
        // 设置滚动和点击
        localMusicListView.setOnScrollListener(new PriviDorOnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The position is saved only when scrolling settles, so the static Constant value
                // holds the last resting first-visible row. This survives recreation of the
                // activity and is read back in the restore checks above.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    Constant.localMusicPosition = localMusicListView.getFirstVisiblePosition();
                }
            }
        });
        localMusicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tap is handed straight to the adapter's chooseItem. In selection mode or
                // normal mode, any reaction is up to the adapter.
                localMusicAdapter.chooseItem(position);
            }
        });
        localSingerFolderListView.setOnScrollListener(new PriviDorOnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    Constant.singerFolderPosition = localSingerFolderListView.getFirstVisiblePosition();
                }
            }
        });
        localSingerFolderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                localSingerFolderAdapter.chooseItem(position);
            }
        });
        localAlbumFolderListView.setOnScrollListener(new PriviDorOnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    Constant.albumFolderPosition = localAlbumFolderListView.getFirstVisiblePosition();
                }
            }
        });
        localAlbumFolderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                localAlbumFolderAdapter.chooseItem(position);
            }
        });
        // 页面适配器
        localMusicViewList = new ArrayList<>();
        // The add order defines the page indexes: 0 for songs, 1 for singers, 2 for albums.
        localMusicViewList.add(localMusicView);
        localMusicViewList.add(localSingerFolderView);
        localMusicViewList.add(localAlbumFolderView);
        localMusicPageAdapter = new PriviDorPagerAdapter(localMusicViewList);
        localMusicViewPager.setAdapter(localMusicPageAdapter);

        localMusicViewPager.setOnPageChangeListener(new PriviDorOnPageChangeListener() {
            @Override
            public void onPageSelected(int pageIndex) {
                //TextView标题颜色变色
                categoryTextGroup[currentPageIndex].setTextColor(getResources().getColor(R.color.normal_text_gray));
                // The previous page's tab is grayed first, using the old currentPageIndex, before
                // the new tab gets the theme color. Only then is the index updated. Updating it
                // first would leave the old tab highlighted.
                categoryTextGroup[pageIndex].setTextColor(getResources().getColor(R.color.theme));
                currentPageIndex = pageIndex;
            }
        });

        //Handler来处理消息
        handler = new PriviDorHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                // Only the updateLocalMusic code (0) is handled, by refreshing all three lists.
                // Other codes are ignored.
                switch (msg.what) {
                    case updateLocalMusic:
                        //显示本地音乐
                        showLocalMusic();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume picks up changes made while another screen, such as auto-scan
        // or search, was in front.
        showLocalMusic();
        // The instance is published only after the first resume, so notify calls arriving before
        // that are dropped by the isActivityEnable check.
        instance = this;
    }

    @Override
    public void onBackPressed() {
        // Back closes the innermost state first: selection mode, then the operations panel, and
        // only then the activity itself.
        if(multipleChooseControlLayout.getVisibility() == View.VISIBLE) {
            finishMultipleChoose();
        } else if(operateLayout.getVisibility() == View.VISIBLE) {
            operateLayout.setVisibility(View.GONE);
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the reference before the superclass call stops the static notify methods from
        // reaching a destroyed activity.
        instance = null;
        super.onDestroy();
    }

    public static LocalMusicActivity getInstance() {
        return instance;
    }

    public static void quit() {
        // quit finishes the activity only when CommonFunction.isActivityEnable accepts the
        // instance. Otherwise it does nothing.
        if(CommonFunction.isActivityEnable(instance)) {
            instance.finish();
        }
    }

    // 显示本地音乐
    private void showLocalMusic() {
        // All three adapters are told to redraw, not just the visible page, so switching pages
        // afterwards shows current data.
        localMusicAdapter.notifyDataSetChanged();
        localSingerFolderAdapter.notifyDataSetChanged();
        localAlbumFolderAdapter.notifyDataSetChanged();
    }

    // 更新本地音乐
    private void updateLocalMusic() {
        // Posts a message with code 0 instead of calling showLocalMusic directly, so the refresh
        // runs later in handleMessage on the handler's looper.
        Message.obtain(handler, updateLocalMusic).sendToTarget();
    }

    // 更新本地音乐
    public static void notifyUpdateLocalMusic() {
        // This is the static entry point for other code. The request is dropped if no usable
        // instance exists.
        if(CommonFunction.isActivityEnable(instance)) {
            instance.updateLocalMusic();
        }
    }

    // 切换页面
    public void switchPage(View view) {
        // Used as a click handler for the three tab views. It maps each tab id to its page index,
        // and other ids are ignored.
        switch (view.getId()) {
            case R.id.sortBySong:
                switchPage(localMusicPageIndex);
                break;
            case R.id.sortBySinger:
                switchPage(singerFolderPageIndex);
                break;
            case R.id.sortByAlbum:
                switchPage(albumFolderPageIndex);
                break;
            default:
                break;
        }
    }

    public void switchPage(int index) {
        // Moves the pager only when a different page is requested. The page-change listener then
        // recolors the tabs and updates currentPageIndex.
        if (currentPageIndex != index) {
            localMusicViewPager.setCurrentItem(index);
        }
    }

    // 自动扫描
    public void autoScan(View view) {
        // Opens the auto-scan screen. The lists refresh in onResume when this activity returns to
        // the front.
        startActivity(new Intent(this, AutoScanActivity.class));
    }

    // 搜索本地音乐
    public void goSearchLocalMusic(View view) {
        // Opens local search. Any changes made there show up through the refresh in onResume on
        // return.
        startActivity(new Intent(this, SearchLocalMusicActivity.class));
    }

    // 删除
    public void delete(View view) {
        // Only the current page's adapter deletes. Its selection is acted on, and the other pages
        // are untouched.
        switch (currentPageIndex) {
            case localMusicPageIndex:
                localMusicAdapter.delete();
                break;
            case singerFolderPageIndex:
                localSingerFolderAdapter.delete();
                break;
            case albumFolderPageIndex:
                localAlbumFolderAdapter.delete();
                break;
            default:
                break;
        }
        // Resets the select-all icon after the operation, even though selection mode itself stays
        // on.
        cancelCheck();
    }

    // 收藏
    public void collect(View view) {
        // Collects through the adapter of the page currently shown, in the same way as delete.
        switch (currentPageIndex) {
            case localMusicPageIndex:
                localMusicAdapter.collect();
                break;
            case singerFolderPageIndex:
                localSingerFolderAdapter.collect();
                break;
            case albumFolderPageIndex:
                localAlbumFolderAdapter.collect();
                break;
            default:
                break;
        }
        // As after delete, the select-all icon is set back to unchecked.
        cancelCheck();
    }

    // 切换操作框状态
    @Override
    public void switchOperateFrameState(View view) {
        // Toggles the operations panel. Any state other than GONE, including INVISIBLE, is treated
        // as shown and gets hidden.
        if(operateLayout.getVisibility() == View.GONE) {
            operateLayout.setVisibility(View.VISIBLE);
        } else {
            operateLayout.setVisibility(View.GONE);
        }
    }

    // 多选
    @Override
    public void multipleChoose(View view) {
        // The operations panel is always hidden first, whether selection mode is being entered or
        // left.
        operateLayout.setVisibility(View.GONE);
        if(multipleChooseControlLayout.getVisibility() != View.VISIBLE) {
            multipleChooseControlLayout.setVisibility(View.VISIBLE);
            multipleOperationLayout.setVisibility(View.VISIBLE);
            localMusicCategoryLayout.setVisibility(View.GONE);
            // Only the current page's adapter enters check mode. The pages are kept in step
            // because the pager is paired with stopScroll below and startScroll on exit.
            switch (currentPageIndex) {
                case localMusicPageIndex:
                    localMusicAdapter.check();
                    break;
                case singerFolderPageIndex:
                    localSingerFolderAdapter.check();
                    break;
                case albumFolderPageIndex:
                    localAlbumFolderAdapter.check();
                    break;
                default:
                    break;
            }
            // Hides the divider of the page entering selection mode. finishMultipleChoose shows
            // the same index again, which relies on currentPageIndex staying the same between the
            // two calls.
            divideLineLayoutGroup[currentPageIndex].setVisibility(View.GONE);
            localMusicViewPager.stopScroll();
            // Starts the count label at zero for this page, using that page's count word.
            updateMultipleChosenNumber(0);
        } else {
            finishMultipleChoose();
        }
    }

    // 结束多选
    @Override
    public void finishMultipleChoose() {
        // The select-all icon is reset before the adapter leaves check mode, so a new selection
        // session starts unchecked.
        cancelCheck();
        multipleChooseControlLayout.setVisibility(View.GONE);
        multipleOperationLayout.setVisibility(View.GONE);
        localMusicCategoryLayout.setVisibility(View.VISIBLE);
        // Leaves check mode on the same adapter that multipleChoose put into it, chosen again by
        // currentPageIndex.
        switch (currentPageIndex) {
            case localMusicPageIndex:
                localMusicAdapter.disableCheck();
                break;
            case singerFolderPageIndex:
                localSingerFolderAdapter.disableCheck();
                break;
            case albumFolderPageIndex:
                localAlbumFolderAdapter.disableCheck();
                break;
            default:
                break;
        }
        divideLineLayoutGroup[currentPageIndex].setVisibility(View.VISIBLE);
        localMusicViewPager.startScroll();
    }

    // 全选
    @Override
    public void chooseAll(View view) {
        // Select-all acts as a toggle driven by the icon state. When checked, it clears every item
        // and unchecks. Otherwise it chooses every item and checks.
        if(isCheck()) {
            switch (currentPageIndex) {
                case localMusicPageIndex:
                    localMusicAdapter.clearAll();
                    break;
                case singerFolderPageIndex:
                    localSingerFolderAdapter.clearAll();
                    break;
                case albumFolderPageIndex:
                    localAlbumFolderAdapter.clearAll();
                    break;
                default:
                    break;
            }
            cancelCheck();
        } else {
            switch (currentPageIndex) {
                case localMusicPageIndex:
                    localMusicAdapter.chooseAll();
                    break;
                case singerFolderPageIndex:
                    localSingerFolderAdapter.chooseAll();
                    break;
                case albumFolderPageIndex:
                    localAlbumFolderAdapter.chooseAll();
                    break;
                default:
                    break;
            }
            // The icon flips only after the adapter has chosen all items, so isCheck reports true
            // from then on.
            check();
        }
    }

    // 取消
    @Override
    public void cancel(View view) {
        // Cancel simply leaves selection mode, exactly as the back key does while selection mode
        // is active.
        finishMultipleChoose();
    }

    @Override
    public boolean isCheck() {
        // The checked state is read from the checked icon's visibility, since no separate flag is
        // kept.
        return checkboxCheckedImage.getVisibility() == View.VISIBLE;
    }

    @Override
    public void check() {
        // Exactly one of the two icons is visible at a time. check shows the checked one.
        checkboxImage.setVisibility(View.GONE);
        checkboxCheckedImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void cancelCheck() {
        // The reverse of check: it shows the empty box and hides the checked icon.
        checkboxImage.setVisibility(View.VISIBLE);
        checkboxCheckedImage.setVisibility(View.GONE);
    }

    @Override
    public void updateMultipleChosenNumber(int multipleChosenNumber) {
        // The songs page uses "首" and the folder pages use "个". For example, 3 chosen songs shows
        // "已选3首", and 3 chosen singer folders shows "已选3个".
        switch (currentPageIndex) {
            case localMusicPageIndex:
                chosenMusicNumberText.setText("已选" + multipleChosenNumber + "首");
                break;
            default:
                chosenMusicNumberText.setText("已选" + multipleChosenNumber + "个");
                break;
        }
    }

    public static void notifyUpdateMultipleChosenNumber(int multipleChosenNumber) {
        // Lets an adapter report its selection count statically. The report is dropped if no
        // usable instance exists.
        if(CommonFunction.isActivityEnable(instance)) {
            instance.updateMultipleChosenNumber(multipleChosenNumber);
        }
    }

}
