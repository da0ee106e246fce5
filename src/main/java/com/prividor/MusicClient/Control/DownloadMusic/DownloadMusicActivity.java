/*
 * Shows the user's downloaded and downloading songs as two swipeable pages, each a list backed by
 * its own DownloadMusicAdapter over a shared list in Constant. It offers single deletion by long
 * press and batch deletion in a multiple-choice mode. onCreate inflates both pages and looks up
 * every view, then init sizes them from the screen dimensions, wires adapters, listeners and a
 * message handler, and only after that publishes the static instance. Other code reaches the live
 * screen through the static update, progress and chosen-count methods, which check that instance
 * first; list refreshes are posted as handler messages rather than run in place. The field
 * currentSortPage, kept in step by the pager listener, decides which adapter every delete, select,
 * choose-all and option call goes to.
 */
package com.prividor.MusicClient.Control.DownloadMusic;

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
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.Dialog.OptionDialog;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.MultipleChooseActivityInterface;
import com.prividor.MusicClient.Tool.PriviDorInterface.OptionInterface;
import com.prividor.MusicClient.Tool.View.PriviDorViewPager;
import com.prividor.MusicClient.Tool.Data.ActivityId;

import java.util.ArrayList;

/**
 * Name: DownloadMusicActivity
 * Description: 下载音乐界面类
 */

@SuppressLint("InflateParams")
public class DownloadMusicActivity
        extends PriviDorAdvanceActivity
        implements OptionInterface,MultipleChooseActivityInterface
{
    //静态变量
    private static DownloadMusicActivity instance;//下载音乐界面类的实例

    //View视图
    private View downloadedView;//已下载音乐
    /**
     * Both page roots are inflated without a parent in onCreate and added to downloadMusicViewList
     * in this order, so each one's list index equals its page constant below.
     */
    private View downloadingView;//下载中音乐

    //视图控件
    //ViewPager
    private PriviDorViewPager downloadMusicViewPager;
    //TextView
    private TextView titleView;
    /**
     * Label of the multiple-choice entry inside the operate panel, sized and given its font size
     * in initView.
     */
    private TextView multipleChooseText;//多选
    private TextView searchText;
    private TextView chooseAllText;
    /**
     * Shows the 已选N首 count written by updatedMultipleChosenNumber while multiple-choice mode is
     * on.
     */
    private TextView chosenMusicNumberText;
    private TextView cancelText;
    private TextView downloadedCategoryText;
    private TextView downloadingCategoryText;
    /**
     * Guidance text filled in by initData and shown by showDownloadMusic only while the download
     * list reports no entries.
     */
    private TextView downloadMusicIntroductionText;//下载音乐介绍
    private TextView multipleDeleteText;
    //ImageView
    private ImageView backImage;
    private ImageView switchOperateFrameImage;
    private ImageView multipleChooseImage;
    private ImageView searchImage;
    /**
     * checkboxImage and checkboxCheckedImage are shown one at a time, and which one is visible is
     * the only record of whether the select-all box is ticked (see isCheck).
     */
    private ImageView checkboxImage;
    private ImageView checkboxCheckedImage;
    private ImageView multipleDeleteImage;
    //RelativeLayout
    private RelativeLayout titleLayout;
    private RelativeLayout backLayout;
    private RelativeLayout switchOperateFrameLayout;
    /**
     * Pop-up panel toggled by switchOperateFrameState; it is hidden again when multiple choice
     * starts and by the back key.
     */
    private RelativeLayout operateLayout;
    private RelativeLayout multipleChooseLayout;
    private RelativeLayout searchLayout;
    private RelativeLayout checkboxLayout;
    /**
     * Its visibility is the multiple-choice mode flag, read by onBackPressed and multipleChoose
     * and set by multipleChoose and finishMultipleChoose.
     */
    private RelativeLayout multipleChooseControlLayout;
    private RelativeLayout cancelLayout;
    //LinearLayout
    private LinearLayout downloadMusicCategoryLayout;
    private LinearLayout multipleOperationLayout;
    /**
     * Divider lines inside each page, reached by page number through divideLineLayoutGroup; the
     * current page's divider is hidden during multiple choice.
     */
    private LinearLayout downloadedMusicDivideLineLayout;
    private LinearLayout downloadingDivideLineLayout;
    //ListView
    private ListView downloadedMusicListView;
    private ListView downloadingMusicListView;
    //Adapter
    private DownloadMusicAdapter downloadedMusicAdapter;
    /**
     * One adapter per page; the downloading one is flagged with setDownloading(true) and is the
     * only one notified by progress refreshes.
     */
    private DownloadMusicAdapter downloadingMusicAdapter;

    //变量
    private int currentSortPage;//当前分类页码
    /**
     * Row position from the latest long press on either list, read later by chooseOption, which
     * picks the adapter by currentSortPage rather than by which list was pressed.
     */
    private int choosePosition;//选择下载音乐位置

    //常量
    private final int downloadedMusicPage=0;//已下载音乐页码
    /**
     * The two page numbers act as ViewPager positions, as indices into categoryText and
     * divideLineLayoutGroup (both of length 2), and as switch labels, so they must stay 0 and 1 in
     * the order of downloadMusicViewList.
     */
    private final int downloadingMusicPage=1;//下载中音乐页码
    /**
     * Message what-codes handled by downloadMusicHandler; they share values with the page numbers
     * but form a separate code space.
     */
    private final int updateDownloadMusic =0;//更新下载音乐
    private final int refreshDownloadMusicProgress=1;//刷新下载音乐进度
    /**
     * chooseOption treats option code 0 as delete, matching the single entry at index 0 of
     * operateOption.
     */
    private final int deleteOperateOption=0;//删除
    private final String[] operateOption={"删除"};//下载音乐选项

    //自定义类
    private OptionDialog optionDialog;//选择对话框
    /**
     * Built over downloadMusicViewList, so the pager serves exactly the two inflated page views.
     */
    private PriviDorPagerAdapter downloadMusicPageAdapter;//下载音乐页适配器
    /**
     * Receives the update and progress codes, so the static entry points only queue a message and
     * the list refresh itself runs in handleMessage.
     */
    private PriviDorHandler downloadMusicHandler;//下载音乐处理器

    //自定义集合
    private ArrayList<View> downloadMusicViewList;//下载音乐视图集合
    /**
     * Filled in initData in page order, so categoryText[page] is the tab label of that page and
     * onPageSelected can index it directly.
     */
    private TextView[] categoryText;//分类文字
    private LinearLayout[] divideLineLayoutGroup;//分割线布局组

    /**
     * onCreate
     * @param savedInstanceState 保存的实例状态
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The content view must be set before the findViewById calls below; the two page layouts
        // are inflated first because some views are looked up inside them.
        super.onCreate(savedInstanceState);
        //设置布局
        setContentView(R.layout.activity_download_music);
        //获取布局填充器
        LayoutInflater layoutInflater=LayoutInflater.from(this);
        //加载各个页对应的布局文件
        downloadedView=layoutInflater.inflate(R.layout.view_downloaded_music,null);
        downloadingView=layoutInflater.inflate(R.layout.view_downloading_music,null);
        //获取控件的实例
        downloadMusicViewPager=(PriviDorViewPager)findViewById(R.id.downloadMusicViewPager);
        titleView=(TextView)findViewById(R.id.titleView);
        multipleChooseText=(TextView)findViewById(R.id.multipleChooseText);
        searchText=(TextView)findViewById(R.id.searchText);
        chooseAllText=(TextView)findViewById(R.id.chooseAllText);
        chosenMusicNumberText=(TextView)findViewById(R.id.chosenMusicNumberText);
        cancelText=(TextView)findViewById(R.id.cancelText);
        downloadedCategoryText =(TextView)findViewById(R.id.downloadedCategoryText);
        downloadingCategoryText=(TextView)findViewById(R.id.downloadingCategoryText);
        downloadMusicIntroductionText=(TextView)findViewById(R.id.downloadMusicIntroductionText);
        multipleDeleteText =(TextView)findViewById(R.id.multipleDeleteText);
        backImage=(ImageView)findViewById(R.id.backImage);
        switchOperateFrameImage=(ImageView)findViewById(R.id.switchOperateFrameImage);
        multipleChooseImage=(ImageView)findViewById(R.id.multipleChooseImage);
        searchImage=(ImageView)findViewById(R.id.searchImage);
        checkboxImage=(ImageView)findViewById(R.id.checkboxImage);
        checkboxCheckedImage=(ImageView)findViewById(R.id.checkboxCheckedImage);
        multipleDeleteImage=(ImageView)findViewById(R.id.multipleDeleteImage);
        titleLayout=(RelativeLayout)findViewById(R.id.titleLayout);
        backLayout=(RelativeLayout)findViewById(R.id.backLayout);
        switchOperateFrameLayout=(RelativeLayout)findViewById(R.id.switchOperateFrameLayout);
        operateLayout=(RelativeLayout)findViewById(R.id.operateLayout);
        multipleChooseLayout=(RelativeLayout)findViewById(R.id.multipleChooseLayout);
        searchLayout=(RelativeLayout)findViewById(R.id.searchLayout);
        checkboxLayout=(RelativeLayout)findViewById(R.id.checkboxLayout);
        multipleChooseControlLayout=(RelativeLayout)findViewById(R.id.multipleChooseControlLayout);
        cancelLayout=(RelativeLayout)findViewById(R.id.cancelLayout);
        downloadMusicCategoryLayout=(LinearLayout)findViewById(R.id.downloadMusicCategoryLayout);
        multipleOperationLayout=(LinearLayout)findViewById(R.id.multipleOperationLayout);
        // These four views belong to the page layouts, which are not yet attached to the window,
        // so they are found through downloadedView and downloadingView instead of the activity's
        // findViewById.
        downloadedMusicDivideLineLayout=(LinearLayout)
                downloadedView.findViewById(R.id.downloadedMusicDivideLineLayout);
        downloadingDivideLineLayout=(LinearLayout)
                downloadingView.findViewById(R.id.downloadingMusicDivideLineLayout);
        downloadedMusicListView=(ListView)
                downloadedView.findViewById(R.id.downloadedMusicListView);
        downloadingMusicListView=(ListView)
                downloadingView.findViewById(R.id.downloadingMusicListView);
        //初始化
        init();
    }

    /**
     * 初始化
     */
    private void init()
    {
        //初始化视图
        initView();
        //初始化数据
        initData();
        //设置实例
        instance=this;
    }

    /**
     * 初始化视图
     */
    private void initView()
    {
        //修改标题布局尺寸
        titleLayout.getLayoutParams().width=width;
        // Sizes are fractions of the inherited screen width and height, truncated by the int cast;
        // on a 1080x1920 screen the title bar is 1080 wide and 153 high (1920*0.08=153.6).
        titleLayout.getLayoutParams().height=(int)(height*0.08);
        //修改标题尺寸
        titleView.getLayoutParams().width=(int)(width*0.6);
        //修改返回布局尺寸
        backLayout.getLayoutParams().width=(int)(width*0.14);
        //修改返回图片尺寸
        backImage.getLayoutParams().width=(int)(width*0.06);
        // Square icons take their height from the width just computed, e.g. 1080*0.06=64.8 gives a
        // 64 by 64 back image.
        backImage.getLayoutParams().height=backImage.getLayoutParams().width;
        //修改切换操作框布局尺寸
        switchOperateFrameLayout.getLayoutParams().width=(int)(width*0.16);
        //修改切换操作框图片尺寸
        switchOperateFrameImage.getLayoutParams().width=(int)(width*0.08);
        switchOperateFrameImage.getLayoutParams().height=switchOperateFrameImage.getLayoutParams().width;
        //修改选择框布局尺寸
        checkboxLayout.getLayoutParams().width=(int)(width*0.15);
        //修改选择框图片尺寸
        checkboxImage.getLayoutParams().width=(int)(width*0.075);
        checkboxImage.getLayoutParams().height=checkboxImage.getLayoutParams().width;
        // The checked image copies the unchecked image's size, so both states of the select-all
        // box occupy the same area when check and cancelCheck swap them.
        checkboxCheckedImage.getLayoutParams().width=checkboxImage.getLayoutParams().width;
        checkboxCheckedImage.getLayoutParams().height=checkboxImage.getLayoutParams().width;
        //修改多选布局、搜索布局尺寸
        multipleChooseLayout.getLayoutParams().width=(int)(width*0.36);
        multipleChooseLayout.getLayoutParams().height=(int)(height*0.075);
        // The search entry mirrors the multiple-choice entry's size so the two sit as equal cells
        // in the operate panel.
        searchLayout.getLayoutParams().width=multipleChooseLayout.getLayoutParams().width;
        searchLayout.getLayoutParams().height=multipleChooseLayout.getLayoutParams().height;
        //修改多选图片、搜索图片尺寸
        multipleChooseImage.getLayoutParams().width=(int)(width*0.05);
        multipleChooseImage.getLayoutParams().height=multipleChooseImage.getLayoutParams().width;
        searchImage.getLayoutParams().width=multipleChooseImage.getLayoutParams().width;
        searchImage.getLayoutParams().height=multipleChooseImage.getLayoutParams().width;
        //修改多选文字、搜索文字尺寸
        multipleChooseText.getLayoutParams().width=(int)(width*0.2);
        searchText.getLayoutParams().width=multipleChooseText.getLayoutParams().width;
        //修改多选控制布局尺寸
        multipleChooseControlLayout.getLayoutParams().height=(int)(height*0.09);
        //修改已选音乐数文字边距
        ((RelativeLayout.LayoutParams)chosenMusicNumberText.getLayoutParams()).leftMargin=(int)(width*0.05);
        //修改取消布局尺寸
        cancelLayout.getLayoutParams().width=(int)(width*0.16);
        //修改下载音乐分类布局尺寸
        downloadMusicCategoryLayout.getLayoutParams().width=width;
        downloadMusicCategoryLayout.getLayoutParams().height=(int)(height*0.064);
        //修改下载音乐简介文字边距
        ((RelativeLayout.LayoutParams)downloadMusicIntroductionText.getLayoutParams()).topMargin=(int)(height*0.1);
        //修改多选操作布局尺寸
        multipleOperationLayout.getLayoutParams().height=multipleChooseControlLayout.getLayoutParams().height;
        //修改多选删除图片尺寸
        multipleDeleteImage.getLayoutParams().width=(int)(width*0.06);
        multipleDeleteImage.getLayoutParams().height=multipleDeleteImage.getLayoutParams().width;
        //修改多选删除文字边距
        ((RelativeLayout.LayoutParams) multipleDeleteText.getLayoutParams()).leftMargin=(int)(width*0.005);
        //修改文字字号
        titleView.setTextSize(Constant.titleSize);
        multipleChooseText.setTextSize(Constant.operateTextSize);
        searchText.setTextSize(Constant.operateTextSize);
        chooseAllText.setTextSize(Constant.operateTextSize);
        chosenMusicNumberText.setTextSize(Constant.operateTextSize);
        cancelText.setTextSize(Constant.operateTextSize);
        multipleDeleteText.setTextSize(Constant.operateTextSize);
        downloadedCategoryText.setTextSize(Constant.categoryTextSize);
        downloadingCategoryText.setTextSize(Constant.categoryTextSize);
        downloadMusicIntroductionText.setTextSize(Constant.introductionTextSize);
    }

    /**
     * 初始化数据
     */
    private void initData()
    {
        //设置标题
        titleView.setText(R.string.my_download_music);
        //显示切换操作框布局
        switchOperateFrameLayout.setVisibility(View.VISIBLE);
        //设置当前分类页码
        currentSortPage=downloadedMusicPage;
        //初始化分类文字组
        categoryText=new TextView[]{
                downloadedCategoryText,
                downloadingCategoryText
        };
        //初始化分割线布局组
        divideLineLayoutGroup=new LinearLayout[]{
                downloadedMusicDivideLineLayout,
                downloadingDivideLineLayout
        };
        //初始化下载音乐适配器
        downloadedMusicAdapter=new DownloadMusicAdapter(
                this,//上下文
                R.layout.row_download_music,//布局id
                Constant.downloadedMusicList,//下载音乐集合
                5,//适配器代码
                width,//屏幕宽度
                height//屏幕高度
        );
        // Built like the downloaded adapter except for the list and the adapter code; only this
        // one is then marked with setDownloading(true).
        downloadingMusicAdapter=new DownloadMusicAdapter(
                this,
                R.layout.row_download_music,
                Constant.downloadingMusicList,
                6,
                width,
                height
        );
        //设置正在下载
        downloadingMusicAdapter.setDownloading(true);
        //给下载音乐列表视图设置适配器
        downloadedMusicListView.setAdapter(downloadedMusicAdapter);
        downloadingMusicListView.setAdapter(downloadingMusicAdapter);
        //给下载音乐列表视图设置项目长按监听事件
        downloadedMusicListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            // A new OptionDialog is built on every long press with this activity as both context
            // and OptionInterface callback, so the user's choice arrives in chooseOption together
            // with the position stored below.
            @Override
            public boolean onItemLongClick(AdapterView<?> parent,View view,int position,long Id)
            {
                //初始化选择对话框
                optionDialog=new OptionDialog(
                        DownloadMusicActivity.instance,//上下文
                        width,//屏幕宽度
                        height,//屏幕高度
                        DownloadMusicActivity.instance//选择界面接口
                );
                //显示对话框
                optionDialog.showDialog(operateOption);
                //设置选择位置
                choosePosition=position;
                // Returning false leaves the long press unconsumed as far as the list view is
                // concerned.
                return false;
            }
        });
        // Same handling as the downloaded list; both lists write the shared choosePosition, which
        // chooseOption applies to the adapter of the current page.
        downloadingMusicListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent,View view,int position,long Id)
            {
                //初始化选择对话框
                optionDialog=new OptionDialog(
                        DownloadMusicActivity.instance,//上下文
                        width,//屏幕宽度
                        height,//屏幕高度
                        DownloadMusicActivity.instance//选择界面接口
                );
                //显示对话框
                optionDialog.showDialog(operateOption);
                //设置选择位置
                choosePosition=position;
                return false;
            }
        });
        //初始化下载音乐处理器
        downloadMusicHandler=new PriviDorHandler(this)
        {
            @Override
            public void handleMessage(Message msg)
            {
                //获取功能代码
                int functionCode=msg.what;
                // The codes are those sent by updatedDownloadMusic and
                // refreshedDownloadMusicProgress; any other what value falls through the switch
                // and is ignored.
                switch(functionCode)
                {
                    // Full refresh: both adapters are notified and the intro text visibility is
                    // recomputed.
                    case updateDownloadMusic://更新下载音乐
                        //显示下载音乐
                        showDownloadMusic();
                        break;
                    // Progress needs only the downloading list redrawn, so the downloaded adapter
                    // is left alone.
                    case refreshDownloadMusicProgress://刷新下载音乐进度
                        //调用适配器更新数据集方法，刷新下载进度
                        downloadingMusicAdapter.notifyDataSetChanged();
                        break;
                }
            }
        };
        //初始化下载音乐视图集合
        downloadMusicViewList=new ArrayList<>();
        // This order fixes the page positions, downloaded at 0 and downloading at 1, matching the
        // page constants and the categoryText order.
        downloadMusicViewList.add(downloadedView);
        downloadMusicViewList.add(downloadingView);
        //初始化下载音乐页适配器
        downloadMusicPageAdapter=new PriviDorPagerAdapter(downloadMusicViewList);
        //给ViewPager设置下载音乐页适配器
        downloadMusicViewPager.setAdapter(downloadMusicPageAdapter);
        //给ViewPager设置页改变监听器
        downloadMusicViewPager.setOnPageChangeListener(new PriviDorOnPageChangeListener()
        {
            /**
             * 页被选择方法
             * @param sortPage 分类页码
             */
            @Override
            public void onPageSelected(int sortPage)
            {
                //设置上次分类文字颜色
                categoryText[currentSortPage].setTextColor(getResources().getColor(R.color.normal_text_gray));
                //设置当前分类文字颜色
                categoryText[sortPage].setTextColor(getResources().getColor(R.color.theme_color));
                //设置当前分类页码
                currentSortPage=sortPage;
            }
        });
        //获取简介文字缓存区
        StringBuilder stringBuilder=new StringBuilder();
        //设置简介文字
        stringBuilder.append("您还未下载歌曲\n");
        // Guidance shown when nothing is downloaded; the \n breaks split it into lines, with a
        // blank line between its two parts.
        stringBuilder.append("您可以敲三下\"击音耳机\"\n");
        stringBuilder.append("先寻到喜欢的歌儿再去下载吧！\n\n");
        stringBuilder.append("如果发现喜欢的歌曲\n");
        stringBuilder.append("只需敲两下耳机\n");
        stringBuilder.append("就会自动下载啦！");
        //给下载音乐简介文字设置文字
        downloadMusicIntroductionText.setText(stringBuilder.toString());
    }

    /**
     * onResume
     */
    @Override
    public void onResume()
    {
        // Records this screen as current in Constant and reloads both lists every time it comes to
        // the front, so changes made while it was in the background show up.
        super.onResume();
        //设置当前界面Id
        Constant.currentActivityId=ActivityId.DownloadMusicActivityId;
        //显示下载音乐
        showDownloadMusic();
    }

    /**
     * onBackPressed
     */
    @Override
    public void onBackPressed()
    {
        //操作
        //若多选控制布局为显示状态，则结束多选
        if(multipleChooseControlLayout.getVisibility()==View.VISIBLE)
        {
            // Back first leaves multiple choice, then closes the operate panel, and only when
            // neither is open does it close the screen.
            finishMultipleChoose();
        }
        //否则若操作布局为显示状态，则隐藏操作布局
        else if(operateLayout.getVisibility()==View.VISIBLE)
        {
            operateLayout.setVisibility(View.GONE);
        }
        //否则执行父类方法
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * onDestroy
     */
    @Override
    public void onDestroy()
    {
        //实例赋为空
        instance=null;
        // Clearing instance before the base teardown stops the static update methods from reaching
        // this object once it is being destroyed.
        super.onDestroy();
    }

    /**
     * 获取实例
     * @return 下载音乐界面类实例
     */
    public static DownloadMusicActivity getInstance()
    {
        // Returns null before init finishes and after onDestroy.
        return instance;
    }

    /**
     * 显示下载音乐
     */
    private void showDownloadMusic()
    {
        //通知适配器更新数据集
        downloadedMusicAdapter.notifyDataSetChanged();
        downloadingMusicAdapter.notifyDataSetChanged();
        //若下载音乐数大于0，则隐藏下载音乐简介文字
        if(MusicFunction.getDownloadMusicList().size()>0)
        {
            // Visibility follows MusicFunction.getDownloadMusicList() rather than the two adapter
            // lists; with one or more entries there the intro is hidden, with zero it is shown.
            downloadMusicIntroductionText.setVisibility(View.GONE);
        }
        //否则显示下载音乐简介文字
        else
        {
            downloadMusicIntroductionText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 切换分类（单击事件）
     * @param view 控件视图
     */
    public void switchCategory(View view)
    {
        // Tap handler for the two category tabs; it only moves the pager, and the page-change
        // listener then recolors the tabs and updates currentSortPage.
        switch(view.getId())
        {
            case R.id.downloadedLayout://已下载布局
                //若当前分类页码不为已下载音乐页码，则设置当前项为已下载音乐页码
                if(currentSortPage!=downloadedMusicPage)
                {
                    // Skipping the call when this page is already current avoids a needless page
                    // change.
                    downloadMusicViewPager.setCurrentItem(downloadedMusicPage);
                }
                break;
            case R.id.downloadingLayout://下载中布局
                //若当前分类页码不为下载中音乐页码，则设置当前项为下载中音乐页码
                if(currentSortPage!=downloadingMusicPage)
                {
                    downloadMusicViewPager.setCurrentItem(downloadingMusicPage);
                }
                break;
        }
    }

    /**
     * 去搜索下载音乐（单击事件）
     * @param view 控件视图
     */
    public void goSearchDownloadMusic(View view)
    {
        //初始化意图
        Intent intent=new Intent(this,SearchDownloadMusicActivity.class);
        //启动搜索下载音乐界面
        startActivity(intent);
    }

    /**
     * 删除（单击事件）
     * @param view 控件视图
     */
    public void delete(View view)
    {
        //调用适配器删除方法
        //根据当前分类页码分类
        switch(currentSortPage)
        {
            // Deletes through the adapter of the page on screen, which decides which rows go;
            // afterwards only the select-all box is reset, and multiple-choice mode stays on.
            case downloadedMusicPage:
                downloadedMusicAdapter.delete();
                break;
            case downloadingMusicPage:
                downloadingMusicAdapter.delete();
                break;
        }
        //取消选择
        cancelCheck();
    }

    /**
     * 更新下载音乐
     */
    private void updatedDownloadMusic()
    {
        //获取消息
        Message downloadMusicMessage=Message.obtain(downloadMusicHandler,updateDownloadMusic);
        //发送消息
        downloadMusicMessage.sendToTarget();
    }

    /**
     * 更新下载音乐（静态方法）
     */
    public static void updateDownloadMusic()
    {
        //若下载音乐界面为活动状态，则更新下载音乐
        if(CommonFunction.isActivityEnable(instance))
        {
            // Lets code without a reference to the screen trigger a full refresh: the static
            // instance is checked first, then a handler message is queued instead of the adapters
            // being touched here.
            instance.updatedDownloadMusic();
        }
    }

    /**
     * 刷新下载音乐进度
     */
    private void refreshedDownloadMusicProgress()
    {
        //根据当前分类页码分类
        switch(currentSortPage)
        {
            // Progress messages are sent only while the downloading page is current; on the
            // downloaded page this call does nothing.
            case downloadingMusicPage:
                //获取消息
                Message downloadMusicMessage=Message.obtain(downloadMusicHandler,refreshDownloadMusicProgress);
                //发送消息
                downloadMusicMessage.sendToTarget();
                break;
        }
    }

    /**
     * 刷新下载音乐进度（静态方法）
     */
    public static void refreshDownloadMusicProgress()
    {
        //若下载音乐界面为活动状态，则刷新下载音乐进度
        if(CommonFunction.isActivityEnable(instance))
        {
            // Static entry for progress updates, guarded by the same instance check as
            // updateDownloadMusic.
            instance.refreshedDownloadMusicProgress();
        }
    }

    /**
     * 切换操作框状态（单击事件）
     * @param view 控件视图
     */
    @Override
    public void switchOperateFrameState(View view)
    {
        //若操作框布局为隐藏，则显示操作框布局
        if(operateLayout.getVisibility()==View.GONE)
        {
            // The toggle keys on GONE: any other visibility, including INVISIBLE, counts as shown
            // and is set to GONE.
            operateLayout.setVisibility(View.VISIBLE);
        }
        //否则隐藏操作框布局
        else
        {
            operateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 多选（单击事件）
     * @param view 控件视图
     */
    @Override
    public void multipleChoose(View view)
    {
        //隐藏操作布局
        operateLayout.setVisibility(View.GONE);
        //若多选控制布局不为显示状态，则开始多选
        if(multipleChooseControlLayout.getVisibility()!=View.VISIBLE)
        {
            //显示多选控制布局
            multipleChooseControlLayout.setVisibility(View.VISIBLE);
            //显示多选操作布局
            multipleOperationLayout.setVisibility(View.VISIBLE);
            //隐藏下载音乐分类布局
            downloadMusicCategoryLayout.setVisibility(View.GONE);
            //根据当前分类页码分类
            switch(currentSortPage)
            {
                // check() runs only on the current page's adapter, and finishMultipleChoose later
                // calls disableCheck on the adapter picked by the same currentSortPage; while the
                // mode is on the category tabs are hidden and stopScroll is called on the pager.
                case downloadedMusicPage:
                    //调用适配器开始选择方法
                    downloadedMusicAdapter.check();
                    break;
                case downloadingMusicPage:
                    //调用适配器开始选择方法
                    downloadingMusicAdapter.check();
                    break;
            }
            //隐藏分割线布局
            divideLineLayoutGroup[currentSortPage].setVisibility(View.GONE);
            //停止滚动
            downloadMusicViewPager.stopScroll();
            //更新已选音乐数
            updatedMultipleChosenNumber(0);
        }
        //否则结束多选
        else
        {
            // A second tap on multiple choose ends the mode through the same path as cancel and
            // the back key.
            finishMultipleChoose();
        }
    }

    /**
     * 结束多选
     */
    @Override
    public void finishMultipleChoose()
    {
        //取消选择
        cancelCheck();
        //隐藏多选控制布局
        multipleChooseControlLayout.setVisibility(View.GONE);
        //隐藏多选操作布局
        multipleOperationLayout.setVisibility(View.GONE);
        //显示下载音乐分类布局
        downloadMusicCategoryLayout.setVisibility(View.VISIBLE);
        //根据当前分类页码分类
        switch(currentSortPage)
        {
            // Mirror of the start in multipleChoose: the box is reset, the layouts swapped back,
            // checking disabled on the current adapter, its divider restored and pager scrolling
            // resumed.
            case downloadedMusicPage:
                //调用适配器停止选择方法
                downloadedMusicAdapter.disableCheck();
                break;
            case downloadingMusicPage:
                //调用适配器停止选择方法
                downloadingMusicAdapter.disableCheck();
                break;
        }
        //显示分割线布局
        divideLineLayoutGroup[currentSortPage].setVisibility(View.VISIBLE);
        //开始滚动
        downloadMusicViewPager.startScroll();
    }

    /**
     * 全选（单击事件）
     * @param view 控件视图
     */
    @Override
    public void chooseAll(View view)
    {
        //若当前为选择状态，则不选择
        //根据当前分类页码分类，调用适配器不选择全部方法
        if(isCheck())
        {
            // The header box toggles: when it is ticked, clearAll runs on the current adapter and
            // the box is unticked; otherwise chooseAll runs and the box is ticked. The state is
            // read through isCheck before either change.
            switch(currentSortPage)
            {
                case downloadedMusicPage:
                    downloadedMusicAdapter.clearAll();
                    break;
                case downloadingMusicPage:
                    downloadingMusicAdapter.clearAll();
                    break;
            }
            cancelCheck();
        }
        //否则选择
        //根据当前分类页码分类，调用适配器选择全部方法
        else
        {
            switch(currentSortPage)
            {
                case downloadedMusicPage:
                    downloadedMusicAdapter.chooseAll();
                    break;
                case downloadingMusicPage:
                    downloadingMusicAdapter.chooseAll();
                    break;
            }
            check();
        }
    }

    /**
     * 取消（单击事件）
     * @param view 控件视图
     */
    @Override
    public void cancel(View view)
    {
        //结束多选
        finishMultipleChoose();
    }

    /**
     * 判断是否选择
     */
    @Override
    public boolean isCheck()
    {
        // True after check() and false after cancelCheck(), since no separate field holds this
        // state.
        return(checkboxCheckedImage.getVisibility()==View.VISIBLE);
    }

    /**
     * 选择
     */
    @Override
    public void check()
    {
        //隐藏选择框图片
        checkboxImage.setVisibility(View.GONE);
        //显示选择框选择后图片
        checkboxCheckedImage.setVisibility(View.VISIBLE);
    }

    /**
     * 取消选择
     */
    @Override
    public void cancelCheck()
    {
        //显示选择框图片
        checkboxImage.setVisibility(View.VISIBLE);
        //隐藏选择框选择后图片
        checkboxCheckedImage.setVisibility(View.GONE);
    }

    /**
     * 更新已选音乐数
     * @param number 音乐数
     */
    @Override
    public void updatedMultipleChosenNumber(int number)
    {
        //获取文字缓冲区
        StringBuilder stringBuilder=new StringBuilder();
        //添加已选文字
        stringBuilder.append("已选");
        //添加音乐数
        stringBuilder.append(number);
        //添加首字
        stringBuilder.append("首");
        //设置已选音乐文字
        chosenMusicNumberText.setText(stringBuilder.toString());
    }

    /**
     * 更新已选音乐数（静态方法）
     * @param number 音乐数
     */
    public static void updateMultipleChosenNumber(int number)
    {
        //若下载音乐界面为活动状态，则更新已选音乐数
        if(CommonFunction.isActivityEnable(instance))
        {
            // Static entry for the selection count, guarded by the instance check; a count of 3
            // shows 已选3首, and multipleChoose starts it at 0.
            instance.updatedMultipleChosenNumber(number);
        }
    }

    /**
     * 选择操作
     * @param chooseOption 选项代码
     */
    @Override
    public void chooseOption(int chooseOption)
    {
        //根据选项代码分类
        switch(chooseOption)
        {
            // Only the delete option is handled: the row from the last long press is removed
            // through the current page's adapter, then a full refresh is queued so both lists and
            // the intro text update.
            case deleteOperateOption://删除
                //根据当前分类页码分类
                switch(currentSortPage)
                {
                    case downloadedMusicPage://已下载
                        downloadedMusicAdapter.deleteChoose(choosePosition);
                        break;
                    case downloadingMusicPage://下载中
                        downloadingMusicAdapter.deleteChoose(choosePosition);
                        break;
                }
                //更新下载音乐
                updatedDownloadMusic();
                break;
        }
    }
}
