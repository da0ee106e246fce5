/*
 * Runs a person search screen: the search box sets the current text and starts a search, pulling
 * up the result list asks for the next page, and static notify methods let other code report
 * search and follow outcomes back to the live screen. Results go into searchPersonList, which the
 * adapter shares, so clearing it in beginSearch also empties the rows. Each notify method checks
 * the static instance with CommonFunction.isActivityEnable, then posts a message to
 * searchResultHandler, whose handleMessage does the view work. A search reply is acted on only
 * when its text still equals searchContentText, and a follow request shows progressDialog until a
 * success or fail message dismisses it.
 */
package com.prividor.MusicClient.Control.WebSearch.Person;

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
import com.prividor.MusicClient.Model.PriviDorSongFriend;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.NetworkFunction;

import java.util.ArrayList;

/*
 * 搜索歌友页面
 * 用户可以搜索服务器上歌友
 * 在搜索后，可以查看歌友信息，并且选择关注歌友或去歌友主页
 */
public class SearchPersonActivity extends PriviDorAdvanceActivity
{
	private TextView titleView;																														//页面标题
	private ImageView backImage;																													//返回图片
	private ImageView switchOperateFrameImage;																										//转换操作框图片
	private RelativeLayout titleLayout;																												//标题布局
	private RelativeLayout backLayout;																												//返回布局
	private RelativeLayout switchOperateFrameLayout;																								//转换操作框布局
	private SearchBox searchBox;																													//搜索框
	private PullToRefreshListView searchResultListView;																									//搜索结果列表视图
	
	/**
	 * Message codes for searchResultHandler; handleMessage switches on them, so each must stay
	 * distinct.
	 */
	private final int searchPersonSuccess = 0;																										//搜索歌友成功
	private final int searchPersonFail = 1;																											//搜索歌友失败
	private final int concernSuccess = 2;																											//关注歌友成功
	private final int concernFail = 3;																												//关注歌友失败
	private PriviDorHandler searchResultHandler;																									//搜索结果处理程序
	
	private SearchPersonAdapter searchPersonAdapter;																								//搜索歌友适配器
	private SearchResult searchResult;																												//搜索结果
	
	private String searchPersonFailMessage;																											//搜索歌友失败消息
	private ArrayList<PriviDorSongFriend> searchPersonList;																							//搜索歌友列表
	private String searchContentText;																												//搜索内容文本
	
	/**
	 * Page passed to searchPerson: reset to 0 by beginSearch and raised by one on each pull-up.
	 */
	private int searchPersonPageIndex;																												//搜索歌友页面索引
	
	/**
	 * Set in init and cleared in onDestroy; the static notify methods reach the screen only
	 * through it.
	 */
	private static SearchPersonActivity instance;																									//页面实例

	@Override
	//活动创建成功
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_person);
		titleView = (TextView)findViewById(R.id.titleView);
		backImage = (ImageView)findViewById(R.id.backImage);
		switchOperateFrameImage = (ImageView)findViewById(R.id.switchOperateFrameImage);
		titleLayout = (RelativeLayout)findViewById(R.id.titleLayout);
		backLayout = (RelativeLayout)findViewById(R.id.backLayout);
		switchOperateFrameLayout = (RelativeLayout)findViewById(R.id.switchOperateFrameLayout);
		searchResultListView = (PullToRefreshListView)findViewById(R.id.searchResultListView);
		searchBox = (SearchBox)findViewById(R.id.searchBox);
		init();
	}

	private void init()
	{
		initView();
		initData();
		
		// Assigned after initView and initData so the handler and list exist before instance
		// points at this screen.
		instance = this;
	}
	
	private void initView()
	{
		// Sizes scale with the screen size fields: with width 1080 and height 1920 the title bar
		// is 1080 by 153, the back area 151 wide with a 64 px square icon, and the switch area 172
		// wide with an 86 px icon.
		titleLayout.getLayoutParams().width = width;
		titleLayout.getLayoutParams().height = (int)(height * 0.08);
		backLayout.getLayoutParams().width = (int)(width * 0.14);
		backImage.getLayoutParams().width = (int)(width * 0.06);
		backImage.getLayoutParams().height = backImage.getLayoutParams().width;
		switchOperateFrameLayout.getLayoutParams().width = (int)(width * 0.16);
		switchOperateFrameImage.getLayoutParams().width = (int)(width * 0.08);
		switchOperateFrameImage.getLayoutParams().height = switchOperateFrameImage.getLayoutParams().width;
		
		// Same scaling: width 1080 gives a 972 px search box, and height 1920 gives a 38 px top
		// margin.
		searchBox.getLayoutParams().width = (int)(width * 0.9);
		((RelativeLayout.LayoutParams)searchBox.getLayoutParams()).topMargin = (int)(height * 0.02);
		
		titleView.setTextSize(20);
	}
	
	private void initData()
	{
		// activityId is also passed to updateSongFriendRelation in concern.
		activityId = 53;
		titleView.setText(R.string.search_person);
		searchPersonPageIndex = 0;
		// Starts empty rather than null, since beginSearch reads its length and the search replies
		// call equals on it.
		searchContentText = "";
		searchPersonFailMessage = "";
		searchPersonList = new ArrayList<PriviDorSongFriend>();
		// The adapter gets this same list, so changes to searchPersonList show after
		// notifyDataSetChanged without handing over a new list.
		searchPersonAdapter = new SearchPersonAdapter(this, searchPersonList, width, height);
		searchResultListView.setAdapter(searchPersonAdapter);
		
		initSearchBox(); 
		
		searchResultListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// Keeps the current list and text and asks for the next page; beginSearch is the
				// path that goes back to page 0.
				searchPersonPageIndex++;
				PriviDorSongFriend.searchPerson(searchContentText, searchPersonList, searchPersonPageIndex);
			}
		});
		
		searchResultHandler = new PriviDorHandler(this)
		{
			@Override
			public void handleMessage(Message msg)
			{
				// Called for every message, so a pull-up refresh ends whether the reply was a
				// success, a failure or a follow result.
				searchResultListView.onRefreshComplete();
				switch(msg.what)
				{
					case searchPersonSuccess:
						searchPersonAdapter.notifyDataSetChanged();
						break;
					
					case searchPersonFail:
						searchPersonAdapter.notifyDataSetChanged();
						// searchPersonFailMessage is set by searchPersonFail before this message
						// is posted.
						application.showToast(searchPersonFailMessage, "SearchMusicOrPersonActivity");
						break;
					
					case concernSuccess:
						// Closes the dialog opened in concern.
						progressDialog.dismiss();
						application.showToast("关注成功", "searchMusicDiaryOrPersonActivity");
						break;
						
					case concernFail:
						progressDialog.dismiss();
						application.showToast("关注失败", "searchMusicDiaryOrPersonActivity");
						break;
				}
			}
		};
		
	}
	/*
	 * 初始化搜索框
	 */
	private void initSearchBox()
	{
		// One reusable suggestion entry; onSearchTermChanged rewrites its title and icon instead
		// of building a new one for each keystroke.
		searchResult = new SearchResult("搜索", getResources().getDrawable(R.drawable.search_bar_icon_normal));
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
				// Stores the submitted text first, because beginSearch reads it.
				searchContentText = searchTerm;
				beginSearch();
			}
			
			@Override
			public void onSearchCleared()
			{
				// Uses whatever text onSearchTermChanged last stored; when that is empty,
				// beginSearch only clears the list.
				beginSearch();
			}
			
			@Override
			public void onSearchTermChanged(String term)
			{
				// Updated on every keystroke, so a reply for an older text no longer matches and
				// is dropped by searchPersonSuccess and searchPersonFail.
				searchContentText = term;
				if(CommonFunction.isEmpty(term))
				{
					searchBox.removeSearchable(searchResult);
				}
				else
				{
					searchResult.icon = getResources().getDrawable(R.drawable.search_bar_icon_normal);
					searchResult.title = term;
					searchBox.addSearchable(searchResult);
				}
			}
		});
	}
	
	/*
	 * 获得搜索结果
	 */
	private void getSearchResult(boolean haveSearchText)
	{
		// Empty text sends no request; beginSearch has already cleared the list, so the screen
		// shows no rows.
		if(haveSearchText)
		{
			/*在线搜索*/
			PriviDorSongFriend.searchPerson(searchContentText, searchPersonList, searchPersonPageIndex);
		}
		/*搜索内容为空，不进行搜索*/
	}
	
	@Override
	public void onDestroy()
	{
		// Cleared before super.onDestroy so later notify calls no longer reach this screen.
		instance = null;
		
		super.onDestroy();
	}

	/*
	 * 获得实例
	 */
	public static SearchPersonActivity getInstance()
	{
		return instance;
	}
	
	/*
	 * 搜索歌友成功
	 * searchContentText:搜索文本
	 */
	private void searchPersonSuccess(String searchContentText)
	{
		// Example: a search for ab is sent, then the box changes to abc; the reply for ab fails
		// this test and posts nothing.
		if(this.searchContentText.equals(searchContentText))/*判断请求是不是同一个文本*/
		{
			Message.obtain(searchResultHandler, searchPersonSuccess).sendToTarget();
		}
	}
	
	/*
	 * 搜索歌友成功 
	 * searchContentText:搜索文本
	 * 静态方法，业务处理由searchPersonSuccess完成
	 */
	public static void notifySearchPersonSuccess(String searchContentText)
	{
		if(CommonFunction.isActivityEnable(instance))
		{
			instance.searchPersonSuccess(searchContentText);
		}
	}
	
	/*
	 * 搜索歌友失败  
	 * searchContentText: 搜索文本
	 */
	private void searchPersonFail(String searchContentText)
	{
		if(this.searchContentText.equals(searchContentText))/*判断请求是不是同一个文本*/
		{
			// The message depends on connectivity when the reply arrives, not when the request
			// went out.
			if(NetworkFunction.isNetworkConnected())
			{
				searchPersonFailMessage = "未找到您指定关键字相关的歌友，请检查您输入的搜索关键字";
			}
			else
			{
				searchPersonFailMessage = "未找到歌曲，请检查您的网络连接";
			}
			Message.obtain(searchResultHandler, searchPersonFail).sendToTarget();
		}
	}
	
	/*
	 * 搜索歌友失败 静态方法
	 * 业务处理在searchPersonFail完成
	 * searchContentText: 搜索文本
	 */
	public static void notifySearchPersonFail(String searchContentText)
	{
		if(CommonFunction.isActivityEnable(instance))
		{
			instance.searchPersonFail(searchContentText);
		}
	}
	
	/*
	 * 关注成功
	 */
	private void concernSuccess()
	{
		Message.obtain(searchResultHandler, concernSuccess).sendToTarget();
	}
	
	/*
	 * 关注成功 静态方法
	 * 业务在concernSuccess完成
	 */
	public static void notifyConcernSuccess()
	{
		if(CommonFunction.isActivityEnable(instance))
		{
			instance.concernSuccess();
		}
	}
	
	/*
	 * 关注失败 
	 */
	private void concernFail()
	{
		Message.obtain(searchResultHandler, concernFail).sendToTarget();
	}
	
	/*
	 * 关注失败  静态方法
	 * 业务由concernFail完成
	 * 
	 */
	public static void notifyConcernFail()
	{
		if(CommonFunction.isActivityEnable(instance))
		{
			instance.concernFail();
		}
	}
	
	/*
	 * 关注某个歌友并显示进度条
	 * songFriend:要关注的歌友
	 */
	private void concern(PriviDorSongFriend songFriend)
	{
		// The dialog stays up until handleMessage receives concernSuccess or concernFail.
		progressDialog.setMessage("正在关注...");
		progressDialog.show();
		songFriend.updateSongFriendRelation(0, activityId);/*关注该歌友*/
	}
	
	/*
	 * 关注某个歌友并显示进度条 静态方法
	 * 业务处理由concern完成
	 * songFriend: 要关注的歌友
	 * 用于适配器调用
	 */
	public static void notifyConcern(PriviDorSongFriend songFriend)
	{
		// Called from the adapter's follow button; does nothing when isActivityEnable rejects
		// instance.
		if(CommonFunction.isActivityEnable(instance))
		{
			instance.concern(songFriend);
		}
	}
	
	/*
	 * 开始搜索
	 */
	public void beginSearch()
	{
		boolean haveSearchText = false;
		if(searchContentText.length() > 0)
		{
			haveSearchText = true;
		}
		// Resets paging and the shared list before any request so a new search starts at page 0
		// with no leftover rows; the adapter's clearAll drops the selection.
		searchPersonPageIndex = 0;
		searchPersonList.clear();
		searchPersonAdapter.clearAll();
		getSearchResult(haveSearchText);
	}
}
