/*
 * Shows two pages of download music, downloaded and downloading, in a swipeable pager, each backed
 * by a DownloadMusicAdapter over a shared list held in Constant. sortId holds the current page
 * index and steers each per-page action (long-press delete through an option dialog, multiple
 * choice, choose-all and batch delete) to the adapter of that page. Other code refreshes the lists
 * through the static refreshDownloadMusic and refreshDownloadMusicProgress, which reach the live
 * activity through the static instance and post messages to downloadMusicHandler, where the
 * adapters are notified. Back presses close the multiple-choice bar first, then the operate menu,
 * and only then leave the activity.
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
import com.prividor.MusicClient.Tool.PriviDorInterface.MultipleChooseActivityInterface;
import com.prividor.MusicClient.Tool.PriviDorInterface.OptionInterface;
import com.prividor.MusicClient.Tool.View.PriviDorViewPager;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class SearchDownloadMusicActivity extends PriviDorAdvanceActivity implements OptionInterface, MultipleChooseActivityInterface
{
    /**
     * These two values are used three ways at once: as ViewPager page indices, as positions in
     * downloadMusicViewList, and as indices into categoryText. All three must keep the same order.
     */
    private final int downloadedMusicPage=0;
    private final int downloadingMusicPage=1;

    /**
     * These are the msg.what codes handled by downloadMusicHandler. The first refreshes both
     * adapters, and the second refreshes only the downloading adapter.
     */
    private final int refreshDownloadMusic=0;
    private final int refreshDownloadMusicProgress=1;

    /**
     * This is the index of the delete entry within operateOption. chooseOption receives the same
     * index back from the dialog.
     */
    private final int deleteOperateOption=0;
    private final String[] operateOption={"删除"};

    /**
     * Points at the activity that most recently ran init or onResume, so that the static refresh
     * methods can find it. It is set again in onResume because another instance of this activity,
     * such as one started by goSearchDownloadMusic, may have taken it over. It is cleared in
     * onDestroy only if it still points at the activity being destroyed.
     */
    private static SearchDownloadMusicActivity instance;

    private RelativeLayout titleLayout;
    private TextView titleView;
    private ImageView backImage;

    private RelativeLayout switchOperateFrameLayout;
    private ImageView switchOperateFrameImage;

    private RelativeLayout operateLayout;
    private RelativeLayout multipleChooseLayout;
    private ImageView multipleChooseImage;
    private TextView multipleChooseText;

    private RelativeLayout checkboxLayout;
    private ImageView checkboxImage;
    private ImageView checkboxCheckedImage;

    private RelativeLayout multipleChooseControlLayout;
    private TextView chooseAllText;
    private RelativeLayout cancelLayout;
    private TextView cancelText;
    private TextView deleteText;
    private ImageView deleteImage;

    private LinearLayout downloadMusicCategoryLayout;
    private TextView downloadedCategoryText;
    private TextView downloadingCategoryText;

    private LinearLayout multipleOperationLayout;

    private PriviDorViewPager downloadMusicViewPager;
    private PriviDorPagerAdapter downloadMusicPageAdapter;
    private PriviDorHandler downloadMusicHandler;

    private ArrayList<View> downloadMusicViewList;

    private View downloadedView;
    private View downloadingView;

    private ListView downloadedMusicListView;
    private ListView downloadingMusicListView;

    private OptionDialog optionDialog;

    private DownloadMusicAdapter searchDownloadedMusicAdapter;
    private DownloadMusicAdapter searchDownloadingMusicAdapter;

    /**
     * sortId is the page now shown and lastSortId is the page shown before it. show uses both to
     * move the highlight between category labels. choosePosition is the row last long-pressed, and
     * it stays stored until chooseOption uses it.
     */
    private int sortId;
    private int lastSortId;
    private int choosePosition;

    private TextView[] categoryText;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_download_music);

        LayoutInflater layoutInflater=LayoutInflater.from(this);
        // The two page views are inflated with no parent because the pager adapter hosts them, not
        // the activity layout.
        downloadedView=layoutInflater.inflate(R.layout.view_downloaded_music,null);
        downloadingView=layoutInflater.inflate(R.layout.view_downloading_music,null);

        downloadMusicViewPager=findViewById(R.id.downloadMusicViewPager);

        titleView=findViewById(R.id.titleView);

        multipleChooseText=findViewById(R.id.multipleChooseText);
        chooseAllText=findViewById(R.id.chooseAllText);
        cancelText=findViewById(R.id.cancelText);
        downloadedCategoryText=findViewById(R.id.downloadedCategoryText);
        downloadingCategoryText=findViewById(R.id.downloadingCategoryText);
        deleteText=findViewById(R.id.deleteText);

        backImage=findViewById(R.id.backImage);
        switchOperateFrameImage=findViewById(R.id.switchOperateFrameImage);
        multipleChooseImage=findViewById(R.id.multipleChooseImage);
        checkboxImage=findViewById(R.id.checkboxImage);
        checkboxCheckedImage=findViewById(R.id.checkboxCheckedImage);
        deleteImage=findViewById(R.id.deleteImage);

        titleLayout=findViewById(R.id.titleLayout);
        switchOperateFrameLayout=findViewById(R.id.switchOperateFrameLayout);
        operateLayout=findViewById(R.id.operateLayout);
        multipleChooseLayout=findViewById(R.id.multipleChooseLayout);
        checkboxLayout=findViewById(R.id.checkboxLayout);
        multipleChooseControlLayout=findViewById(R.id.multipleChooseControlLayout);
        cancelLayout=findViewById(R.id.cancelLayout);
        downloadMusicCategoryLayout=findViewById(R.id.downloadMusicCategoryLayout);
        multipleOperationLayout=findViewById(R.id.multipleOperationLayout);

        // The list views live inside the inflated page views and are not in the activity layout,
        // so they must be looked up on those views.
        downloadedMusicListView=downloadedView.findViewById(R.id.downloadedMusicListView);
        downloadingMusicListView=downloadingView.findViewById(R.id.downloadingMusicListView);

        // init must come after all the lookups above, because initView and initData read every one
        // of these fields.
        init();
    }

    /**
     * 初始化
     */
    private void init()
    {
        initView();
        initData();

        // instance is assigned only after the listeners and handler exist. Any static refresh that
        // arrives from now on therefore finds downloadMusicHandler ready.
        instance=this;
    }

    /**
     * 初始化视图
     */
    private void initView()
    {
        // Sizes are fractions of the inherited width and height, and the int cast truncates them.
        // For example, a width of 1080 gives a title text width of 648 and a back icon of 64 (from
        // 64.8). A height of 1920 gives a title bar of 153 (from 153.6).
        titleLayout.getLayoutParams().width=width;
        titleLayout.getLayoutParams().height=(int)(height*0.08);

        titleView.getLayoutParams().width=(int)(width*0.6);

        backImage.getLayoutParams().width=(int)(width*0.06);
        // The height copies the width so that the icon stays square. The same pattern applies to
        // the other icons below.
        backImage.getLayoutParams().height=backImage.getLayoutParams().width;

        switchOperateFrameLayout.getLayoutParams().width=(int)(width*0.16);

        switchOperateFrameImage.getLayoutParams().width=(int)(width*0.08);
        switchOperateFrameImage.getLayoutParams().height=switchOperateFrameImage.getLayoutParams().width;

        checkboxLayout.getLayoutParams().width=(int)(width*0.15);

        checkboxImage.getLayoutParams().width=(int)(width*0.075);
        checkboxImage.getLayoutParams().height=checkboxImage.getLayoutParams().width;

        checkboxCheckedImage.getLayoutParams().width=checkboxImage.getLayoutParams().width;
        checkboxCheckedImage.getLayoutParams().height=checkboxImage.getLayoutParams().width;

        multipleChooseLayout.getLayoutParams().width=(int)(width*0.36);
        multipleChooseLayout.getLayoutParams().height=(int)(height*0.075);

        multipleChooseImage.getLayoutParams().width=(int)(width*0.128);
        multipleChooseImage.getLayoutParams().height=(int)(width*0.05);

        multipleChooseText.getLayoutParams().width=(int)(width*0.2);

        multipleChooseControlLayout.getLayoutParams().height=(int)(height*0.09);
        cancelLayout.getLayoutParams().width=(int)(width*0.16);

        downloadMusicCategoryLayout.getLayoutParams().width=width;
        downloadMusicCategoryLayout.getLayoutParams().height=(int)(height*0.064);

        // The operation bar copies the height set for multipleChooseControlLayout a few lines
        // above, so that assignment must run first.
        multipleOperationLayout.getLayoutParams().height=multipleChooseControlLayout.getLayoutParams().height;

        deleteImage.getLayoutParams().width=(int)(width*0.06);
        deleteImage.getLayoutParams().height=deleteImage.getLayoutParams().width;

        ((RelativeLayout.LayoutParams)deleteText.getLayoutParams()).leftMargin=(int)(width*0.005);

        titleView.setTextSize(Constant.titleSize);

        multipleChooseText.setTextSize(Constant.operateTextSize);
        chooseAllText.setTextSize(Constant.operateTextSize);
        cancelText.setTextSize(Constant.operateTextSize);
        deleteText.setTextSize(Constant.operateTextSize);

        downloadedCategoryText.setTextSize(Constant.categoryTextSize);
        downloadingCategoryText.setTextSize(Constant.categoryTextSize);
    }

    /**
     * 初始化数据
     */
    private void initData()
    {
        titleView.setText(R.string.search_download_music);

        switchOperateFrameLayout.setVisibility(View.VISIBLE);

        // Both ids start on the downloaded page, so the first page change greys out a valid label.
        sortId=downloadedMusicPage;
        lastSortId=sortId;

        categoryText=new TextView[2];
        categoryText[0]=downloadedCategoryText;
        categoryText[1]=downloadingCategoryText;

        // The adapters wrap the shared lists in Constant directly. Code elsewhere that changes
        // those lists makes its changes visible by calling the static refresh methods.
        searchDownloadedMusicAdapter=new DownloadMusicAdapter(this,R.layout.row_download_music,Constant.downloadedMusicList,5,width,height);
        searchDownloadingMusicAdapter=new DownloadMusicAdapter(this,R.layout.row_download_music,Constant.downloadingMusicList,6,width,height);

        // Only the downloading adapter is switched into downloading mode. The downloaded adapter
        // keeps its default.
        searchDownloadingMusicAdapter.setDownloading(true);

        downloadedMusicListView.setAdapter(searchDownloadedMusicAdapter);
        downloadingMusicListView.setAdapter(searchDownloadingMusicAdapter);

        downloadedMusicListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long Id)
            {
                // A fresh dialog is built on each long press and offers only the delete option.
                // The activity, which implements OptionInterface, is passed in so that the chosen
                // index comes back to chooseOption.
                optionDialog=new OptionDialog(instance,width,height,instance);
                optionDialog.showDialog(operateOption);
                // The position is kept for chooseOption, which applies it to whichever adapter
                // sortId selects when the option is picked.
                choosePosition=position;
                return false;
            }
        });

        downloadingMusicListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long Id)
            {
                optionDialog=new OptionDialog(instance,width,height,instance);
                optionDialog.showDialog(operateOption);
                choosePosition=position;
                return false;
            }
        });

        // Refreshes are funnelled through this handler as messages. Callers therefore only queue a
        // notifyDataSetChanged and never call the adapters directly.
        downloadMusicHandler=new PriviDorHandler(SearchDownloadMusicActivity.this)
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch(msg.what)
                {
                    case refreshDownloadMusic:
                        searchDownloadedMusicAdapter.notifyDataSetChanged();
                        searchDownloadingMusicAdapter.notifyDataSetChanged();
                        break;
                    case refreshDownloadMusicProgress:
                        searchDownloadingMusicAdapter.notifyDataSetChanged();
                        break;

                    default:
                        break;
                }
            }
        };

        downloadMusicViewList=new ArrayList<>();

        // The order added here makes page 0 downloaded and page 1 downloading, which matches
        // downloadedMusicPage and downloadingMusicPage.
        downloadMusicViewList.add(downloadedView);
        downloadMusicViewList.add(downloadingView);

        downloadMusicPageAdapter=new PriviDorPagerAdapter(downloadMusicViewList);
        downloadMusicViewPager.setAdapter(downloadMusicPageAdapter);

        downloadMusicViewPager.setOnPageChangeListener(new PriviDorOnPageChangeListener()
        {
            @Override
            public void onPageSelected(int index)
            {
                // The old page is saved before sortId is overwritten, so that show can grey it
                // out. Swiping from downloaded to downloading, for example, gives lastSortId 0 and
                // sortId 1.
                lastSortId=sortId;
                sortId=index;
                show();
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        instance=this;
        // Both lists are refreshed on every return to the activity, which also catches up on
        // progress updates that were skipped while the downloaded page was showing.
        refreshedDownloadMusic();
    }

    @Override
    public void chooseOption(int optionIndex)
    {
        switch(optionIndex)
        {
            case deleteOperateOption:
                // The stored row is removed from the adapter of the page now shown, and then both
                // lists are refreshed.
                switch(sortId)
                {
                    case downloadedMusicPage:
                        searchDownloadedMusicAdapter.deleteChoose(choosePosition);
                        break;
                    case downloadingMusicPage:
                        searchDownloadingMusicAdapter.deleteChoose(choosePosition);
                        break;
                }
                refreshedDownloadMusic();
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        // The most deeply nested mode closes first: multiple choice, then the operate menu, and
        // only then does back leave the activity.
        if(multipleChooseControlLayout.getVisibility()==View.VISIBLE)
        {
            finishMultipleChoose();
        }
        else if(operateLayout.getVisibility()==View.VISIBLE)
        {
            operateLayout.setVisibility(View.GONE);
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The instance is cleared only if it is still this activity. A newer instance set in
        // onResume must not be wiped out when an older one is destroyed.
        if(instance==this)
        {
            instance=null;
        }
    }

    public static SearchDownloadMusicActivity getInstance()
    {
        return instance;
    }

    /**
     * 删除
     */
    public void delete(View v)
    {
        // Only the adapter of the current page deletes its chosen rows. The header checkbox is
        // then reset to unchecked.
        switch(sortId)
        {
            case downloadedMusicPage:
                searchDownloadedMusicAdapter.delete();
                break;
            case downloadingMusicPage:
                searchDownloadingMusicAdapter.delete();
                break;
        }
        cancelCheck();
    }

    /**
     * 切换种类
     */
    public void switchCategory(View v)
    {
        switch(v.getId())
        {
            case R.id.downloadedLayout:
                // The guard skips selecting a page that is already showing. For a real change, the
                // page listener updates sortId and the label colours.
                if(sortId!=downloadedMusicPage)
                {
                    downloadMusicViewPager.setCurrentItem(downloadedMusicPage);
                }
                break;
            case R.id.downloadingLayout:
                if(sortId!=downloadingMusicPage)
                {
                    downloadMusicViewPager.setCurrentItem(downloadingMusicPage);
                }
                break;
        }
    }

    /**
     * 跳转到搜索下载音乐界面
     */
    public void goSearchDownloadMusic(View v)
    {
        startActivity(new Intent(this, SearchDownloadMusicActivity.class));
    }

    /**
     * 刷新下载音乐
     */
    private void refreshedDownloadMusic()
    {
        // The message is queued on downloadMusicHandler, which then notifies both adapters.
        Message.obtain(downloadMusicHandler,refreshDownloadMusic).sendToTarget();
    }

    public static void refreshDownloadMusic()
    {
        // This method does nothing when no activity is registered or the registered one is
        // finishing.
        if(instance!=null&&!instance.isFinishing())
        {
            instance.refreshedDownloadMusic();
        }
    }

    private void refreshedDownloadMusicProgress()
    {
        // Progress messages are sent only while the downloading page is showing. On the downloaded
        // page they are dropped until the next full refresh.
        if(sortId==downloadingMusicPage)
        {
            Message.obtain(downloadMusicHandler,refreshDownloadMusicProgress).sendToTarget();
        }
    }

    public static void refreshDownloadMusicProgress()
    {
        if(SearchDownloadMusicActivity.getInstance()!=null&& !SearchDownloadMusicActivity.getInstance().isFinishing())
        {
            SearchDownloadMusicActivity.getInstance().refreshedDownloadMusicProgress();
        }
    }

    /**
     * 显示界面
     */
    private void show()
    {
        // sortId and lastSortId are always 0 or 1 here, and each index names one of the two labels
        // in categoryText.
        categoryText[lastSortId].setTextColor(getResources().getColor(R.color.normal_text_gray));
        categoryText[sortId].setTextColor(getResources().getColor(R.color.theme_color));
    }

    @Override
    public void switchOperateFrameState(View v)
    {
        if(operateLayout.getVisibility()==View.GONE)
        {
            operateLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            operateLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void multipleChoose(View v)
    {
        // Entering or leaving multiple choice also closes the operate menu.
        operateLayout.setVisibility(View.GONE);
        if(multipleChooseControlLayout.getVisibility()!=View.VISIBLE)
        {
            multipleChooseControlLayout.setVisibility(View.VISIBLE);
            multipleOperationLayout.setVisibility(View.VISIBLE);
            switch(sortId)
            {
                case downloadedMusicPage:
                    // Only the current page's adapter enters check mode.
                    searchDownloadedMusicAdapter.check();
                    break;
                case downloadingMusicPage:
                    searchDownloadingMusicAdapter.check();
                    break;
            }
            // stopScroll here and startScroll in finishMultipleChoose bracket check mode.
            // finishMultipleChoose and delete choose their adapter by sortId, so it must still
            // name the page whose adapter had check called on it.
            downloadMusicViewPager.stopScroll();
        }
        else
        {
            finishMultipleChoose();
        }
    }

    @Override
    public void updatedMultipleChosenNumber(int chosenNumber)
    {
    }

    @Override
    public void finishMultipleChoose()
    {
        // The header checkbox is reset before the bar is hidden, so that it starts unchecked the
        // next time multiple choice opens.
        cancelCheck();
        multipleChooseControlLayout.setVisibility(View.GONE);
        multipleOperationLayout.setVisibility(View.GONE);
        switch(sortId)
        {
            case downloadedMusicPage:
                searchDownloadedMusicAdapter.disableCheck();
                break;
            case downloadingMusicPage:
                searchDownloadingMusicAdapter.disableCheck();
                break;
        }
        downloadMusicViewPager.startScroll();
    }

    @Override
    public void chooseAll(View v)
    {
        // The header checkbox works as a toggle. If it is shown checked, the rows are cleared and
        // the box unchecked. Otherwise every row is chosen and the box checked.
        if(isCheck())
        {
            switch(sortId)
            {
                case downloadedMusicPage:
                    searchDownloadedMusicAdapter.clearAll();
                    break;
                case downloadingMusicPage:
                    searchDownloadingMusicAdapter.clearAll();
                    break;
            }
            cancelCheck();
        }
        else
        {
            switch(sortId)
            {
                case downloadedMusicPage:
                    searchDownloadedMusicAdapter.chooseAll();
                    break;
                case downloadingMusicPage:
                    searchDownloadingMusicAdapter.chooseAll();
                    break;
            }
            check();
        }
    }

    @Override
    public void cancel(View v)
    {
        finishMultipleChoose();
    }

    @Override
    public boolean isCheck()
    {
        // The checked state is read from which of the two checkbox images is visible, not from the
        // adapter. check and cancelCheck must therefore always change both images together.
        return checkboxCheckedImage.getVisibility()==View.VISIBLE;
    }

    @Override
    public void check()
    {
        checkboxImage.setVisibility(View.GONE);
        checkboxCheckedImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void cancelCheck()
    {
        checkboxImage.setVisibility(View.VISIBLE);
        checkboxCheckedImage.setVisibility(View.GONE);
    }
}
