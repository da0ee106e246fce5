/*
 * Shows the user's downloaded and still-downloading songs as two pages of a swipeable pager, each
 * page a list backed by its own DownloadMusicAdapter over a list held in Constant. The category
 * texts above the pager follow the selected page, and currentPageIndex records it so that delete,
 * select-all and multiple-choose actions reach the adapter of the visible page. A long press opens
 * an option dialog with a single delete option, and chooseOption later applies it to the row that
 * was pressed. Multiple-choose mode swaps the category bar for a control bar, puts the current
 * adapter into check mode and locks pager swiping until finishMultipleChoose reverses all of it.
 * Other code reaches the live screen through the static instance, published in onResume and
 * cleared in onDestroy, via notify methods that post messages to the screen's handler, which then
 * refreshes the lists.
 */
package com.prividor.MusicClient.Control.Music.Download;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorOnPageChangeListener;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorPagerAdapter;
import com.prividor.MusicClient.Tool.Dialog.OptionDialog;
import com.prividor.MusicClient.Tool.Global.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.MultipleChooseActivityInterface;
import com.prividor.MusicClient.Tool.PriviDorInterface.OptionInterface;
import com.prividor.MusicClient.Tool.View.PriviDorViewPager;

import java.util.ArrayList;

/**************
 * 下载歌曲界面
 *************/
@SuppressLint("InflateParams")
public class DownloadMusicActivity extends PriviDorAdvanceActivity implements OptionInterface, MultipleChooseActivityInterface {
    /**
     * Set in onResume rather than onCreate, so before the first resume getInstance returns null.
     * The static notify methods act only when CommonFunction.isActivityEnable accepts it.
     */
    private static DownloadMusicActivity instance;
    private RelativeLayout titleLayout,backLayout,switchOperateFrameLayout,operateLayout,multipleChooseLayout,searchLayout,checkboxLayout,multipleChooseControlLayout,cancelLayout;
    private ImageView backImage,switchOperateFrameImage,multipleChooseImage,searchImage,checkboxImage,checkboxCheckedImage,multipleDeleteImage;
    private TextView titleView,multipleChooseText,searchText,chosenMusicNumberText,cancelText,multipleDeleteText,downloadedCategoryText,downloadingCategoryText,downloadMusicIntroductionText;
    /**
     * Indexed by page index, so its order must match the order of the pages in
     * downloadMusicViewList.
     */
    private TextView[] categoryText;
    private LinearLayout downloadMusicCategoryLayout,multipleOperationLayout,downloadedMusicDivideLineLayout,downloadingDivideLineLayout;
    /**
     * Holds one divider per page, in page order, so multiple-choose mode can hide the divider of
     * the current page.
     */
    private LinearLayout[] divideLineLayoutGroup;
    private PriviDorViewPager downloadMusicViewPager;
    private PriviDorPagerAdapter downloadMusicPageAdapter;
    private ArrayList<View> downloadMusicViewList;
    private View downloadedView,downloadingView;
    /**
     * choosePosition is the row of the last long press and is read later in chooseOption.
     * currentPageIndex mirrors the pager's selected page and is updated in onPageSelected.
     */
    private int choosePosition,currentPageIndex;
    private PriviDorHandler downloadMusicHandler;
    private OptionDialog optionDialog;
    /**
     * The page indices must match the order in which the views are added to downloadMusicViewList.
     * The two message codes are the msg.what values the handler dispatches on. deleteOperateOption
     * is compared with the value passed to chooseOption and matches the position of the only entry
     * in operateOption.
     */
    private final int downloadedMusicPageIndex = 0,downloadingMusicPageIndex=downloadedMusicPageIndex+1,// 两个页面按上下顺序排序
            updateDownloadMusic = 0,updateDownloadMusicProgress = 1,
            deleteOperateOption = 0;
    private final String [] operateOption = {"删除"};
    private ListView downloadedMusicListView,downloadingMusicListView;
    private DownloadMusicAdapter downloadedMusicAdapter,downloadingMusicAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_music);
        /***获取布局子项****/
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Inflated without a parent because the pager adapter places these page views later.
        downloadedView = layoutInflater.inflate(R.layout.view_downloaded_music, null);
        downloadingView = layoutInflater.inflate(R.layout.view_downloading_music, null);
        /***获取页面元素****/
        downloadMusicViewPager = (PriviDorViewPager) findViewById(R.id.downloadMusicViewPager);
        titleView = (TextView) findViewById(R.id.titleView);
        multipleChooseText = (TextView)findViewById(R.id.multipleChooseText);
        searchText = (TextView) findViewById(R.id.searchText);
        chosenMusicNumberText = (TextView) findViewById(R.id.chosenMusicNumberText);
        cancelText = (TextView) findViewById(R.id.cancelText);
        downloadedCategoryText = (TextView) findViewById(R.id.downloadedCategoryText);
        downloadingCategoryText = (TextView) findViewById(R.id.downloadingCategoryText);
        downloadMusicIntroductionText = (TextView) findViewById(R.id.downloadMusicIntroductionText);
        multipleDeleteText = (TextView)findViewById(R.id.multipleDeleteText);
        backImage = (ImageView) findViewById(R.id.backImage);
        switchOperateFrameImage = (ImageView) findViewById(R.id.switchOperateFrameImage);
        multipleChooseImage = (ImageView)findViewById(R.id.multipleChooseImage);
        searchImage = (ImageView)findViewById(R.id.searchImage);
        checkboxImage = (ImageView)findViewById(R.id.checkboxImage);
        checkboxCheckedImage = (ImageView)findViewById(R.id.checkboxCheckedImage);
        multipleDeleteImage = (ImageView)findViewById(R.id.multipleDeleteImage);
        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        backLayout = (RelativeLayout) findViewById(R.id.backLayout);
        switchOperateFrameLayout = (RelativeLayout)findViewById(R.id.switchOperateFrameLayout);
        operateLayout = (RelativeLayout)findViewById(R.id.operateLayout);
        multipleChooseLayout = (RelativeLayout)findViewById(R.id.multipleChooseLayout);
        searchLayout = (RelativeLayout)findViewById(R.id.searchLayout);
        checkboxLayout = (RelativeLayout)findViewById(R.id.checkboxLayout);
        multipleChooseControlLayout = (RelativeLayout)findViewById(R.id.multipleChooseControlLayout);
        cancelLayout = (RelativeLayout)findViewById(R.id.cancelLayout);

        downloadMusicCategoryLayout = (LinearLayout)findViewById(R.id.downloadMusicCategoryLayout);
        multipleOperationLayout = (LinearLayout)findViewById(R.id.multipleOperationLayout);
        // The page views are not part of the activity's content view, so their children must be
        // looked up through the page roots rather than through the activity's findViewById.
        downloadedMusicDivideLineLayout = (LinearLayout)downloadedView.findViewById(R.id.downloadedMusicDivideLineLayout);
        downloadingDivideLineLayout = (LinearLayout)downloadingView.findViewById(R.id.downloadingMusicDivideLineLayout);
        downloadedMusicListView = (ListView)downloadedView.findViewById(R.id.downloadedMusicListView);
        downloadingMusicListView = (ListView)downloadingView.findViewById(R.id.downloadingMusicListView);

        // Called only after every view has been looked up, because initView sizes these views and
        // initData attaches adapters and listeners to them.
        init();
    }
    private void init() {
        // Sizes are applied before the data and listeners are set up.
        initView();
        initData();
    }
    //初始化界面
    private void initView() {
        // width and height come from the base class, and every size here is a fraction of them,
        // truncated by the int cast. For example, with width 1080 the title text is 648 wide and
        // the back area is 151 (from 151.2). With height 1920 the title bar is 153 high (from
        // 153.6).
        titleLayout.getLayoutParams().width = width;
        titleLayout.getLayoutParams().height = (int) (height*0.08);
        titleView.getLayoutParams().width = (int)(width*0.6);
        backLayout.getLayoutParams().width = (int) (width*0.14);
        backImage.getLayoutParams().width = (int) (width*0.06);
        // Each icon's height is copied from its width, which keeps the icon square.
        backImage.getLayoutParams().height = backImage.getLayoutParams().width;
        switchOperateFrameLayout.getLayoutParams().width = (int) (width*0.16);
        switchOperateFrameImage.getLayoutParams().width = (int) (width*0.08);
        switchOperateFrameImage.getLayoutParams().height = switchOperateFrameImage.getLayoutParams().width;
        checkboxLayout.getLayoutParams().width = (int)(width*0.135);
        checkboxImage.getLayoutParams().width = (int)(width*0.0675);
        checkboxImage.getLayoutParams().height = checkboxImage.getLayoutParams().width;
        // The checked and unchecked checkbox images share one size, so swapping their visibility
        // does not shift the layout.
        checkboxCheckedImage.getLayoutParams().width = checkboxImage.getLayoutParams().width;
        checkboxCheckedImage.getLayoutParams().height = checkboxImage.getLayoutParams().width;
        multipleChooseLayout.getLayoutParams().width = (int)(width*0.36);
        multipleChooseLayout.getLayoutParams().height = (int)(height*0.075);
        // The search button copies the multiple-choose button's size so the two buttons match.
        searchLayout.getLayoutParams().width = multipleChooseLayout.getLayoutParams().width;
        searchLayout.getLayoutParams().height = multipleChooseLayout.getLayoutParams().height;
        multipleChooseImage.getLayoutParams().width = (int)(width*0.06);
        multipleChooseImage.getLayoutParams().height = multipleChooseImage.getLayoutParams().width;
        searchImage.getLayoutParams().width = multipleChooseImage.getLayoutParams().width;
        searchImage.getLayoutParams().height = multipleChooseImage.getLayoutParams().width;
        multipleChooseText.getLayoutParams().width = (int)(width*0.21);
        searchText.getLayoutParams().width = multipleChooseText.getLayoutParams().width;
        multipleChooseControlLayout.getLayoutParams().height = (int)(height*0.075);
        cancelLayout.getLayoutParams().width = (int)(width*0.16);
        downloadMusicCategoryLayout.getLayoutParams().width = width;
        downloadMusicCategoryLayout.getLayoutParams().height = (int)(height*0.064);
        ((RelativeLayout.LayoutParams)downloadMusicIntroductionText.getLayoutParams()).topMargin = (int)(height*0.1);
        // The bottom operation bar takes the same height as the multiple-choose control bar.
        multipleOperationLayout.getLayoutParams().height = multipleChooseControlLayout.getLayoutParams().height;
        multipleDeleteImage.getLayoutParams().width = (int)(width*0.072);
        multipleDeleteImage.getLayoutParams().height = multipleDeleteImage.getLayoutParams().width;
        ((RelativeLayout.LayoutParams)multipleDeleteText.getLayoutParams()).leftMargin = (int)(width*0.01);

        // The single-argument setTextSize takes sp units, so these sizes scale with the user's
        // font setting.
        titleView.setTextSize(20);
        multipleChooseText.setTextSize(15);
        searchText.setTextSize(15);
        chosenMusicNumberText.setTextSize(16.5f);
        cancelText.setTextSize(15);
        multipleDeleteText.setTextSize(16.5f);
        downloadedCategoryText.setTextSize(13.5f);
        downloadingCategoryText.setTextSize(13.5f);
        downloadMusicIntroductionText.setTextSize(16);
    }
    // 初始化数据
    private void initData(){
        activityId = 52;
        titleView.setText(R.string.my_download_music);
        switchOperateFrameLayout.setVisibility(View.VISIBLE);
        // 数据相关
        currentPageIndex=0;
        categoryText = new TextView[]{downloadedCategoryText,downloadingCategoryText};
        divideLineLayoutGroup = new LinearLayout[]{downloadedMusicDivideLineLayout,downloadingDivideLineLayout};
        downloadMusicViewList = new ArrayList<View>();
        downloadMusicViewList.add(downloadedView);
        downloadMusicViewList.add(downloadingView);
        downloadMusicPageAdapter = new PriviDorPagerAdapter(downloadMusicViewList);
        downloadMusicViewPager.setAdapter(downloadMusicPageAdapter);
        // The old page's text is turned gray before currentPageIndex is overwritten. Doing it in
        // the other order would recolor the wrong entry.
        downloadMusicViewPager.setOnPageChangeListener(new PriviDorOnPageChangeListener() {
            public void onPageSelected(int position) {
                categoryText[currentPageIndex].setTextColor(getResources().getColor(R.color.normal_text_gray));
                categoryText[position].setTextColor(getResources().getColor(R.color.theme));
                currentPageIndex = position;
            }
        });
        // Both adapters are built the same way and differ only in the list they show and their
        // last two arguments.
        downloadedMusicAdapter = new DownloadMusicAdapter(this,Constant.downloadedMusicList,width,height,
                5,false);
        downloadingMusicAdapter = new DownloadMusicAdapter(this,Constant.downloadingMusicList,width,height,
                6,true);
        downloadedMusicListView.setAdapter(downloadedMusicAdapter);
        downloadingMusicListView.setAdapter(downloadingMusicAdapter);
        // A plain tap is passed to the adapter's chooseItem for that row.
        downloadedMusicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                downloadedMusicAdapter.chooseItem(position);
            }
        });
        downloadedMusicListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long Id) {
                // A new dialog is created for each long press, with this activity as both its
                // context and its option listener. choosePosition is read only after the user
                // picks an option. Returning true consumes the long press, so the tap listener
                // does not also fire.
                optionDialog = new OptionDialog(instance, width, height, instance);// 创建新的操作对话框并显示
                optionDialog.showDialog(operateOption);
                choosePosition = position;
                return true;
            }
        });
        downloadingMusicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                downloadingMusicAdapter.chooseItem(position);
            }
        });
        downloadingMusicListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long Id) {
                // Uses the same flow as the downloaded list. choosePosition is shared, so it
                // always refers to the most recent long press on either list.
                optionDialog = new OptionDialog(instance, width, height, instance);
                optionDialog.showDialog(operateOption);
                choosePosition = position;
                return true;
            }
        });

        // Codes other than the two update codes are ignored.
        downloadMusicHandler = new PriviDorHandler(this) {
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case updateDownloadMusic:
                        showDownloadMusic();
                        break;
                    case updateDownloadMusicProgress:
                        showDownloadingMusic();
                        break;
                }
            }
        };

        // Built once here. showDownloadMusic decides whether it is shown, based on whether any
        // download exists.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("您还未下载歌曲\n");
        stringBuilder.append("您可以敲三下\"击音耳机\"\n");
        stringBuilder.append("先寻到喜欢的歌儿再去下载吧！\n\n");
        stringBuilder.append("如果发现喜欢的歌曲\n");
        stringBuilder.append("只需敲两下耳机\n");
        stringBuilder.append("就会自动下载啦！");
        downloadMusicIntroductionText.setText(stringBuilder.toString());
    }
    public void onResume() {
        super.onResume();
        // Both lists are refreshed on each resume before the instance becomes visible to the
        // static notify methods.
        showDownloadMusic();
        instance = this;
    }
    @Override
    public void chooseOption(int option) {
        // The delete goes to the adapter of the page showing when the option is chosen, at the
        // remembered row. Both lists and the empty-state text are then refreshed.
        switch (option){
            case deleteOperateOption :
                switch (currentPageIndex){
                    case downloadedMusicPageIndex:
                        downloadedMusicAdapter.deleteChoose(choosePosition);
                        break;
                    case downloadingMusicPageIndex:
                        downloadingMusicAdapter.deleteChoose(choosePosition);
                        break;
                }
                showDownloadMusic();
                break;
        }
    }
    public void onBackPressed() {
        // The back key first leaves multiple-choose mode, then closes the operate panel, and
        // finishes the screen only when neither is showing.
        if(multipleChooseControlLayout.getVisibility() == View.VISIBLE){// 如果多选操作控制面板显示，隐藏多选操作控制面板
            finishMultipleChoose();
        }else if(operateLayout.getVisibility()== View.VISIBLE){// 当操作面板显示时，隐藏操作面板
            operateLayout.setVisibility(View.GONE);
        }else{
            super.onBackPressed();
        }
    }
    public void onDestroy(){
        // Cleared before super.onDestroy so the static notify methods stop reaching a screen that
        // is being destroyed.
        instance = null;
        super.onDestroy();
    }
    public static DownloadMusicActivity getInstance(){
        return instance;
    }

    /************
     * 对外方法
     ***********/
    // 获取下载过的歌曲列表框中内容,并显示出来
    private void showDownloadMusic(){
        // Both lists are refreshed. The introduction text appears only when
        // MusicFunction.getDownloadMusicList() is empty.
        downloadedMusicAdapter.notifyDataSetChanged();
        downloadingMusicAdapter.notifyDataSetChanged();
        if(MusicFunction.getDownloadMusicList().size() > 0){
            downloadMusicIntroductionText.setVisibility(View.GONE);
        }else{
            downloadMusicIntroductionText.setVisibility(View.VISIBLE);
        }
    }
    // 刷新下载中的歌曲列表框
    private void showDownloadingMusic(){
        // Refreshes only the downloading list, which is the one showing progress.
        downloadingMusicAdapter.notifyDataSetChanged();
    }
    /***点击界面上方的type切换条，切换到对应类型的下载音乐界面***/
    public void switchPage(View view) {
        // Takes a View argument, the signature used for click handlers, and maps the clicked
        // category layout to its page index. Other ids are ignored.
        switch(view.getId()) {
            case R.id.downloadedLayout:
                switchPage(downloadedMusicPageIndex);
                break;
            case R.id.downloadingLayout:
                switchPage(downloadingMusicPageIndex);
                break;
            default:
                break;
        }
    }
    private void switchPage(int index){
        // Skipped when the page is already showing. Otherwise the pager's page change fires
        // onPageSelected, which updates the colors and currentPageIndex.
        if(currentPageIndex != index){
            downloadMusicViewPager.setCurrentItem(index);
        }
    }
    //删除
    public void delete(View view){
        // Deletes the checked rows of the current page's adapter, then resets the select-all
        // checkbox. The screen stays in multiple-choose mode.
        switch (currentPageIndex){
            case downloadedMusicPageIndex:
                downloadedMusicAdapter.delete();
                break;
            case downloadingMusicPageIndex:
                downloadingMusicAdapter.delete();
                break;
        }
        cancelCheck();
    }
    public void goSearchDownloadMusic(View view){
        Intent intent = new Intent(this, SearchDownloadMusicActivity.class);
        startActivity(intent);
    }
    /******
     * 异步方法
     *****/
    private void updateDownloadMusic(){
        // Posted as a message, so the handler performs the refresh through showDownloadMusic
        // instead of the caller doing it directly.
        Message.obtain(downloadMusicHandler,updateDownloadMusic).sendToTarget();
    }
    public static void notifyUpdateDownloadMusic(){
        // Does nothing when there is no live screen.
        if(CommonFunction.isActivityEnable(instance)){
            instance.updateDownloadMusic();
        }
    }
    private void updateDownloadMusicProgress(){
        // 如果在下载歌曲页面中，发送异步消息更新下载中歌曲进度条
        switch (currentPageIndex){
            case downloadingMusicPageIndex:
                Message.obtain(downloadMusicHandler,updateDownloadMusicProgress).sendToTarget();
                break;
        }
    }
    public static void notifyUpdateDownloadMusicProgress(){
        if(CommonFunction.isActivityEnable(instance)){
            instance.updateDownloadMusicProgress();
        }
    }

    /********
     * 接口方法
     *******/
    // 切换操作面板状态
    @Override
    public void switchOperateFrameState(View view) {
        // Any state other than GONE, including INVISIBLE, takes the else branch and becomes GONE.
        if(operateLayout.getVisibility() == View.GONE){
            operateLayout.setVisibility(View.VISIBLE);
        }else{
            operateLayout.setVisibility(View.GONE);
        }
    }
    // 多选
    @Override
    public void multipleChoose(View view) {
        // The operate panel is always hidden first. The mode is entered only if the control bar is
        // not already VISIBLE, and otherwise this acts as a toggle that leaves the mode.
        operateLayout.setVisibility(View.GONE);
        if(multipleChooseControlLayout.getVisibility() != View.VISIBLE){// 如果多选操作控制面板不显示，显示多选操作控制面板
            multipleChooseControlLayout.setVisibility(View.VISIBLE);
            multipleOperationLayout.setVisibility(View.VISIBLE);
            downloadMusicCategoryLayout.setVisibility(View.GONE);
            switch (currentPageIndex){
                case downloadedMusicPageIndex:
                    downloadedMusicAdapter.check();
                    break;
                case downloadingMusicPageIndex:
                    downloadingMusicAdapter.check();
                    break;
            }
            // The current page's divider is hidden here and restored in finishMultipleChoose.
            divideLineLayoutGroup[currentPageIndex].setVisibility(View.GONE);
            // Locking swipes keeps currentPageIndex fixed during the mode, so finishMultipleChoose
            // disables check mode on the same adapter that enabled it.
            downloadMusicViewPager.stopScroll();// 禁止ViewPager滑动
            // The chosen-count text starts at 0 each time the mode is entered.
            updateMultipleChosenNumber(0);
        }else{// 如果多选操作控制面板显示，隐藏多选操作控制面板
            finishMultipleChoose();
        }
    }
    // 完成多选操作
    @Override
    public void finishMultipleChoose() {
        // Resets the select-all checkbox and hides both bars, then turns off check mode on the
        // current page's adapter before unlocking the pager.
        cancelCheck();
        multipleChooseControlLayout.setVisibility(View.GONE);
        multipleOperationLayout.setVisibility(View.GONE);
        downloadMusicCategoryLayout.setVisibility(View.VISIBLE);
        switch (currentPageIndex){
            case downloadedMusicPageIndex:
                downloadedMusicAdapter.disableCheck();
                break;
            case downloadingMusicPageIndex:
                downloadingMusicAdapter.disableCheck();
                break;
        }
        divideLineLayoutGroup[currentPageIndex].setVisibility(View.VISIBLE);
        downloadMusicViewPager.startScroll();// 解除ViewPager禁止滑动
    }
    //全选
    @Override
    public void chooseAll(View view) {
        // Acts as a toggle driven by the select-all checkbox. If it is checked, every row is
        // cleared and the box unchecked; otherwise every row is chosen and the box checked.
        if(isCheck()){
            switch (currentPageIndex){
                case downloadedMusicPageIndex:
                    downloadedMusicAdapter.clearAll();
                    break;
                case downloadingMusicPageIndex:
                    downloadingMusicAdapter.clearAll();
                    break;
            }
            cancelCheck();
        }else{
            switch (currentPageIndex){
                case downloadedMusicPageIndex:
                    downloadedMusicAdapter.chooseAll();
                    break;
                case downloadingMusicPageIndex:
                    downloadingMusicAdapter.chooseAll();
                    break;
            }
            check();
        }
    }
    //取消
    @Override
    public void cancel(View view) {
        finishMultipleChoose();
    }
    @Override
    public boolean isCheck() {
        // No separate flag is kept: the checked state is read from which checkbox image is
        // visible.
        return checkboxCheckedImage.getVisibility() == View.VISIBLE;
    }
    @Override
    public void check() {
        // The two checkbox images are always swapped together, so exactly one of them is visible.
        checkboxImage.setVisibility(View.GONE);
        checkboxCheckedImage.setVisibility(View.VISIBLE);
    }
    @Override
    public void cancelCheck() {
        checkboxImage.setVisibility(View.VISIBLE);
        checkboxCheckedImage.setVisibility(View.GONE);
    }
    @Override
    public void updateMultipleChosenNumber(int number) {
        // For example, 3 is shown as "已选3首".
        chosenMusicNumberText.setText("已选"+number+"首");
    }
    /**
     * A static entry for reporting the chosen count. It is ignored when there is no live screen.
     */
    public static void notifyUpdateMultipleChosenNumber(int number){
        if(CommonFunction.isActivityEnable(instance)){
            instance.updateMultipleChosenNumber(number);
        }
    }
}
