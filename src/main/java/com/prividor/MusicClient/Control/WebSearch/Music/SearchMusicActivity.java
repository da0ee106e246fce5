/*
 * Runs the online song search screen. A search box supplies the term, and beginSearch resets
 * paging and the shared result list before handing the term, that list and the page index to
 * SearchMusicThread. Results come back through the static notifySearchMusicSuccess and
 * notifySearchMusicFail methods, which reach the live screen through a static field and drop
 * replies whose term no longer matches the current search. The matching replies post messages to a
 * handler that stops the pull-up indicator and refreshes the adapter, and on failure it also shows
 * a toast. Pulling the list up requests the next page into the same list.
 */
package com.prividor.MusicClient.Control.WebSearch.Music;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.PullToRefresh.library.PullToRefreshBase;
import com.android.PullToRefresh.library.PullToRefreshListView;
import com.android.persistentsearch.library.SearchBox;
import com.android.persistentsearch.library.SearchResult;
import com.prividor.MusicClient.Model.Music.OnlineMusic;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.NetworkFunction;
import com.prividor.MusicClient.Tool.Thread.SearchMusicThread;

import java.util.ArrayList;

@SuppressLint("ShowToast")
public class SearchMusicActivity extends PriviDorAdvanceActivity
{
    /*---------点击事件---------*/
    private RelativeLayout backLayout,switchOperateFrameLayout;

    /*---------控件---------*/
    private RelativeLayout titleLayout;
    private TextView titleView;
    private ImageView backImage,switchOperateFrameImage;
    private PullToRefreshListView searchResultListView;

    /*---------搜索结果---------*/
    private String searchContentText,searchMusicFailMessage;//当前搜索的内容
    private String typedSearchText="";//输入框中尚未提交的内容
    /**
     * The same list object goes to the adapter and to every SearchMusicThread.startThread call,
     * and beginSearch clears it in place rather than replacing it.
     */
    private ArrayList<OnlineMusic> searchMusicList;
    private SearchMusicAdapter searchMusicAdapter;
    private int searchMusicPageIndex;//当前搜索页数(从0开始)
    private PriviDorHandler searchResultHandler;
    /**
     * These are the Message.what codes the handler switches on; a message with any other code only
     * ends the refresh indicator.
     */
    private final int searchMusicSuccess=0,searchMusicFail=1;

    /*---------搜索盒---------*/
    private SearchBox searchBox;
    /**
     * This is a single reusable suggestion entry whose title is rewritten to the typed term on
     * every change.
     */
    private SearchResult searchResult;

    /*---------静态成员---------*/
    private static SearchMusicActivity instance;
    // *********************************************************************************************************************************
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_music);

        titleView= (TextView) findViewById(R.id.titleView);
        backImage= (ImageView) findViewById(R.id.backImage);
        switchOperateFrameImage= (ImageView) findViewById(R.id.switchOperateFrameImage);
        titleLayout= (RelativeLayout) findViewById(R.id.titleLayout);
        backLayout= (RelativeLayout) findViewById(R.id.backLayout);
        switchOperateFrameLayout= (RelativeLayout) findViewById(R.id.switchOperateFrameLayout);
        searchResultListView= (PullToRefreshListView) findViewById(R.id.searchResultListView);

        searchBox= (SearchBox) findViewById(R.id.searchBox);

        //必须放到最后
        init();
    }
    // *********************************************************************************************************************************
    private void init()
    {
        initView();
        initData();

        // The instance is published last, after initData has created the handler, so a notify call
        // cannot reach a screen whose handler is still unset.
        instance=this;
    }
    // *********************************************************************************************************************************
    private void initView()
    {
        // Sizes are fractions of the inherited screen width and height, so on a 1080 px wide
        // screen the back area is (int)(1080*0.14)=151 px and the back icon is (int)(1080*0.06)=64
        // px.
        titleLayout.getLayoutParams().width=width;
        titleLayout.getLayoutParams().height=(int)(height*0.08);
        backLayout.getLayoutParams().width=(int)(width*0.14);
        backImage.getLayoutParams().width=(int)(width*0.06);
        // The height copies the width so the icon stays square, and the same is done for the
        // switch icon.
        backImage.getLayoutParams().height=backImage.getLayoutParams().width;
        switchOperateFrameLayout.getLayoutParams().width=(int)(width*0.16);
        switchOperateFrameImage.getLayoutParams().width=(int)(width*0.08);
        switchOperateFrameImage.getLayoutParams().height=switchOperateFrameImage.getLayoutParams().width;
        searchBox.getLayoutParams().width=(int)(width*0.9);
        ((RelativeLayout.LayoutParams)searchBox.getLayoutParams()).topMargin=(int)(height*0.02);

        titleView.setTextSize(20);
    }
    // *********************************************************************************************************************************
    private void initData()
    {
        activityId=53;

        titleView.setText(R.string.search_music);

        searchMusicPageIndex=0;
        searchContentText="";
        searchMusicFailMessage="";
        searchMusicList=new ArrayList<>();
        searchMusicAdapter=new SearchMusicAdapter(this,searchMusicList,10,width,height);
        searchResultListView.setAdapter(searchMusicAdapter);

        initSearchBox();

        //上拉加载更多
        searchResultListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                //页数先加一，再加载下一页
                searchMusicPageIndex++;
                SearchMusicThread.startThread(searchContentText,searchMusicList,searchMusicPageIndex);
            }

        });

        //handler
        searchResultHandler=new PriviDorHandler(this)
        {
            @Override
            public void handleMessage(Message msg)
            {
                // This runs for every message, so the pull-up indicator stops on failure as well
                // as on success.
                searchResultListView.onRefreshComplete();

                switch (msg.what)
                {
                    case searchMusicSuccess:
                        searchMusicAdapter.notifyDataSetChanged();
                        break;

                    case searchMusicFail:
                        searchMusicAdapter.notifyDataSetChanged();//更新一下Adapter用于显示提示信息
                        application.showToast(searchMusicFailMessage,"SearchMusicOrPersonActivity");
                        break;
                }
            }
        };
    }

    //**********************************************************************************************************************************
    /**
     * 初始化SearchBox
     */
    private void initSearchBox()
    {
        //SearchResult
        searchResult = new SearchResult("搜索",getResources().getDrawable(R.drawable.search_bar_icon_normal));

        //setSearchListener
        searchBox.setSearchListener(new SearchBox.SearchListener()
        {
            @Override
            public void onSearchOpened()
            {

            }

            @Override
            public void onSearchClosed()
            {

            }

            @Override
            public void onSearch(String searchTerm)
            {
                // The submitted term becomes the current search, which the notify methods compare
                // replies against.
                searchContentText=searchTerm;
                beginSearch();
            }

            @Override
            public void onSearchCleared()
            {
                // When the box is cleared, it searches again with the last text recorded by
                // onSearchTermChanged.
                searchContentText=typedSearchText;
                beginSearch();
            }

            //关键字改变
            @Override
            public void onSearchTermChanged(String term)
            {
                // The raw typed text is kept separately so onSearchCleared can reuse it after the
                // search term is submitted or changed.
                typedSearchText=term;

                // An empty term removes the suggestion entry. Otherwise the one shared entry gets
                // the term as its title and is added to the box again.
                if(CommonFunction.isEmpty(term))
                    searchBox.removeSearchable(searchResult);
                else
                {
                    searchResult.icon=getResources().getDrawable(R.drawable.search_bar_icon_normal);
                    searchResult.title=term;
                    searchBox.addSearchable(searchResult);
                }
            }
        });
    }

    /**
     * 开始搜索歌曲
     * @param searchHaveContent 是否有搜索内容
     */
    private void getSearchResult(boolean searchHaveContent)
    {
        // A request starts only when there is a term. With an empty term the list simply stays as
        // beginSearch left it, cleared.
        if (searchHaveContent)
            SearchMusicThread.startThread(searchContentText,searchMusicList,searchMusicPageIndex);
    }
    // *********************************************************************************************************************************
    @Override
    public void onDestroy()
    {
        // The static reference is dropped so later notify calls find no instance to post to.
        instance=null;

        super.onDestroy();
    }
    //*********************************************************************************************************************************
    public static SearchMusicActivity getInstance()
    {
        return instance;
    }

    private void searchMusicSuccess(String searchContent)
    {
        // Stale replies are ignored. If the user searched "a" and then "b", a late success for "a"
        // fails this equals check and is dropped.
        if (searchContentText.equals(searchContent))
            Message.obtain(searchResultHandler,searchMusicSuccess).sendToTarget();
    }

    /**
     * This is the static entry point for reporting a finished search. It forwards to the current
     * instance only when isActivityEnable accepts it.
     */
    public static void notifySearchMusicSuccess(String searchContent)
    {
        if (CommonFunction.isActivityEnable(instance))
            instance.searchMusicSuccess(searchContent);
    }

    private void searchMusicFail(String searchContent)
    {
        if (searchContentText.equals(searchContent))
        {
            // The failure text depends on connectivity at the moment the failure is reported, not
            // when the request started.
            if (NetworkFunction.isNetworkConnected())
                searchMusicFailMessage="未找到您指定关键字相关的歌曲，请检查您输入的搜索关键字";
            else
                searchMusicFailMessage="未找到歌曲，请检查您的网络连接";

            Message.obtain(searchResultHandler,searchMusicFail).sendToTarget();
        }
    }

    /**
     * This is the static counterpart for failed searches, guarded by the same isActivityEnable
     * check.
     */
    public static void notifySearchMusicFail(String searchContent)
    {
        if (CommonFunction.isActivityEnable(instance))
            instance.searchMusicFail(searchContent);
    }

    public void beginSearch()
    {
        boolean searchHaveContent=false;
        // Only length is tested, so a term made of spaces still counts as content.
        if (searchContentText.length()>0)
            searchHaveContent=true;

        // The page index, the list and the adapter are all reset before the new request, so pages
        // from the previous term never mix with the new results.
        searchMusicPageIndex=0;
        searchMusicList.clear();
        searchMusicAdapter.clearAll();
        getSearchResult(searchHaveContent);
    }
    // *********************************************************************************************************************************
}
