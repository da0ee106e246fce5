/*
 * Shows the local music screen as three swipeable pages (songs, singers and albums), each a
 * ListView filled by its own adapter. onCreate inflates the pages and finds the views, then init
 * sizes them from the screen and wires adapters, scroll listeners, the pager listener and a
 * Handler. currentSortPage is the shared index: the pager listener keeps it current, and the
 * delete, collect, choose-all and multiple-choose methods use it to pick the adapter for the
 * visible page. A static instance lets other classes ask for a refresh, update the chosen count or
 * close the screen. List scroll positions are kept in Constant fields so a new instance can
 * restore them.
 */
package com.prividor.MusicClient.Control.LocalMusic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.Control.AutoScan.AutoScanActivity;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorOnPageChangeListener;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorOnScrollListener;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorPagerAdapter;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.MultipleChooseActivityInterface;
import com.prividor.MusicClient.Tool.View.PriviDorViewPager;
import com.prividor.MusicClient.Tool.Data.ActivityId;

import java.util.ArrayList;

/**
 * Function: 本地音乐页面控制类<br>
 */
@SuppressLint("InflateParams")
public class LocalMusicActivity extends PriviDorAdvanceActivity implements MultipleChooseActivityInterface
{
	/**
	 * 单例，用于在外部Activity和Fragment中调用
	 */
	private static LocalMusicActivity instance;
	
	 /**
	  * UI Control
	  */
	private TextView titleView, multipleChooseText, autoScanText, searchText, songCategoryText, singerCategoryText, albumCategoryText, chooseAllText,
					 chosenMusicNumberText, cancelText, multipleDeleteText, multipleCollectText;
	/**
	 * The global "choose all" checkbox is two overlapping images. Only one of them is meant to be
	 * visible at a time, and isCheck reads the state back from their visibility.
	 */
	private ImageView backImage, switchOperateFrameImage, multipleChooseImage, autoScanOperateImage, searchOperateImage, checkboxImage,
					  checkboxCheckedImage, multipleDeleteImage, multipleCollectImage;
	private RelativeLayout titleLayout, backLayout, switchOperateFrameLayout, operateLayout, multipleChooseLayout, autoScanLayout, searchLayout,
						   checkboxLayout, multipleChooseControlLayout, cancelLayout;
	/**
	 * The three divide line layouts live inside the inflated page views, not in the activity
	 * layout. onCreate looks them up on those page views.
	 */
	private LinearLayout localMusicCategoryLayout, multipleOperationLayout, localMusicDivideLineLayout, singerFolderDivideLineLayout, albumFolderDivideLineLayout;
	private ListView localMusicListView, singerFolderListView, albumFolderListView;
	/**
	 * A custom pager whose stopScroll and startScroll calls are used to lock paging while multiple
	 * choose is active.
	 */
	private PriviDorViewPager localMusicViewPager;
	
	/**
	 * Page views are inflated with no parent and handed to the pager adapter in song, singer,
	 * album order. That order makes each page index match localMusicPage, singerFolderPage and
	 * albumFolderPage.
	 */
	private View localMusicView, singerFolderView, albumFolderView;
	
	/**
	 * Control
	 */
	// local Music Adapter
	private LocalMusicAdapter localMusicAdapter;
	// singer Folder Adapter
	private LocalMusicFolderAdapter singerFolderAdapter;
	// album Folder Adapter
	private LocalMusicFolderAdapter albumFolderAdapter;
	// "单曲" "歌手" "专辑" ViewPager Adapter
	private PriviDorPagerAdapter localMusicPageAdapter;
	// "单曲" "歌手" "专辑" ArrayList
	private ArrayList<View> localMusicViewList;
	// "单曲" ListView的页码
	private final int localMusicPage = 0;
	// "歌手" ListView的页码
	private final int singerFolderPage = 1;
	// "专辑" ListView的页码
	private final int albumFolderPage = 2;
	
	/**
	 * Handler
	 */
	private PriviDorHandler handler;
	
	// 刷新本地音乐数据
	private final int updateLocalMusic = 0;
	
	/**
	 * Data
	 */
	// 当前所在分页
	private int currentSortPage;
	
	/**
	 * 存放分类 TextView 的集合
	 */
	private TextView[] categoryTextGroup;
	/**
	 * 存放分割线LinearLayout的集合
	 */
	private LinearLayout[] divideLineLayoutGroup;
	
	/**
	 * Order matters here: the content view and the page views must exist before findViewById runs
	 * on them, and init must run last because initView and initData use every field set above.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_music);
		
		// The page layouts are inflated separately because they belong to the pager adapter, not
		// to activity_local_music.
		LayoutInflater inflater = LayoutInflater.from(this);
		
		// 获得"单曲" "歌手" "专辑" view
		localMusicView = inflater.inflate(R.layout.view_local_music, null);
		singerFolderView = inflater.inflate(R.layout.view_singer_folder, null);
		albumFolderView = inflater.inflate(R.layout.view_album_folder, null);
		
		// 初始化UI组件
		localMusicViewPager = (PriviDorViewPager) findViewById(R.id.localMusicViewPager);
		
		titleView = (TextView) findViewById(R.id.titleView);
		multipleChooseText = (TextView) findViewById(R.id.multipleChooseText);
		autoScanText = (TextView) findViewById(R.id.autoScanText);
		searchText = (TextView) findViewById(R.id.searchText);
		songCategoryText = (TextView) findViewById(R.id.songCategoryText);
		singerCategoryText = (TextView) findViewById(R.id.singerCategoryText);
		albumCategoryText = (TextView) findViewById(R.id.albumCategoryText);
		chooseAllText = (TextView) findViewById(R.id.chooseAllText);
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
		searchLayout = (RelativeLayout) findViewById(R.id.searchLayout);
		checkboxLayout = (RelativeLayout) findViewById(R.id.checkboxLayout);
		multipleChooseControlLayout = (RelativeLayout) findViewById(R.id.multipleChooseControlLayout);
		cancelLayout = (RelativeLayout) findViewById(R.id.cancelLayout);
		
		localMusicCategoryLayout = (LinearLayout) findViewById(R.id.localMusicCategoryLayout);
		multipleOperationLayout = (LinearLayout) findViewById(R.id.multipleOperationLayout);
		
		// These lookups go through the page views, because the pages are not yet attached to the
		// window and the activity's findViewById could not reach them.
		localMusicListView = (ListView) localMusicView.findViewById(R.id.userLocalMusicListView);
		singerFolderListView = (ListView) singerFolderView.findViewById(R.id.singerFolderListView);
		albumFolderListView = (ListView) albumFolderView.findViewById(R.id.albumFolderListView);
		
		localMusicDivideLineLayout = (LinearLayout) localMusicView.findViewById(R.id.localMusicDivideLineLayout);
		singerFolderDivideLineLayout = (LinearLayout) singerFolderView.findViewById(R.id.singerFolderDivideLineLayout);
		albumFolderDivideLineLayout = (LinearLayout) albumFolderView.findViewById(R.id.albumFolderDivideLineLayout);
		
		// 初始化Activity
		init();
	}
	
	/**
	 * 初始化格式
	 * @Description 初始化布局
	 * @DefaultValue 无
	 */
	private void init()
	{
		// 调整组件布局
		initView();
		// 初始化页面数据
		initData();
		
		// instance is assigned only after views, adapters and the handler exist, so the static
		// helpers never reach a half-built activity through it.
		instance = this;
	}
	
	/**
	 * 初始化界面布局
	 * @Description 初始化页面组件布局
	 * @DefaultValue 无
	 */
	private void initView()
	{
		// width and height are inherited screen dimensions, and every size below is a fraction of
		// them cut down to an int. For example, a 1080x1920 screen gives a title bar 153 px high
		// (1920*0.08=153.6) and a back area 151 px wide (1080*0.14=151.2).
		titleLayout.getLayoutParams().width = width;
		titleLayout.getLayoutParams().height = (int) (height * 0.08);
		backLayout.getLayoutParams().width = (int) (width * 0.14);
		backImage.getLayoutParams().width = (int) (width * 0.06);
		backImage.getLayoutParams().height = (int) (width * 0.06);
		
		switchOperateFrameLayout.getLayoutParams().width = (int) (width * 0.16);
		switchOperateFrameImage.getLayoutParams().width = (int) (width * 0.08);
		// The height is copied from the width just set, so the icon stays square at 8% of the
		// screen width.
		switchOperateFrameImage.getLayoutParams().height = switchOperateFrameImage.getLayoutParams().width;
		
		checkboxLayout.getLayoutParams().width = (int) (width * 0.15);
		checkboxImage.getLayoutParams().width = (int) (width * 0.075);
		checkboxImage.getLayoutParams().height = checkboxImage.getLayoutParams().width;
		checkboxCheckedImage.getLayoutParams().width = checkboxImage.getLayoutParams().width;
		checkboxCheckedImage.getLayoutParams().height = checkboxImage.getLayoutParams().width;
		
		multipleChooseLayout.getLayoutParams().width = (int) (width * 0.36);
		multipleChooseLayout.getLayoutParams().height = (int) (height * 0.075);
		// The auto scan and search rows copy the multiple-choose row's size, so the three menu
		// entries line up.
		autoScanLayout.getLayoutParams().width = multipleChooseLayout.getLayoutParams().width;
		autoScanLayout.getLayoutParams().height = multipleChooseLayout.getLayoutParams().height;
		searchLayout.getLayoutParams().width = multipleChooseLayout.getLayoutParams().width;
		searchLayout.getLayoutParams().height = multipleChooseLayout.getLayoutParams().height;
		
		multipleChooseImage.getLayoutParams().width = (int) (width * 0.05);
		multipleChooseImage.getLayoutParams().height = multipleChooseImage.getLayoutParams().width;
		autoScanOperateImage.getLayoutParams().width = multipleChooseImage.getLayoutParams().width;
		autoScanOperateImage.getLayoutParams().height = multipleChooseImage.getLayoutParams().width;
		searchOperateImage.getLayoutParams().width = multipleChooseImage.getLayoutParams().width;
		searchOperateImage.getLayoutParams().height = multipleChooseImage.getLayoutParams().width;
		
		multipleChooseText.getLayoutParams().width = (int) (width * 0.2);
		autoScanText.getLayoutParams().width = multipleChooseText.getLayoutParams().width;
		searchText.getLayoutParams().width = multipleChooseText.getLayoutParams().width;
		
		multipleChooseControlLayout.getLayoutParams().height = (int) (height * 0.09);
		((RelativeLayout.LayoutParams) chosenMusicNumberText.getLayoutParams()).leftMargin = (int) (width * 0.05);
		cancelLayout.getLayoutParams().width = (int) (width * 0.16);
		
		localMusicCategoryLayout.getLayoutParams().width = width;
		localMusicCategoryLayout.getLayoutParams().height = (int) (height * 0.064);
		// The bottom operation bar copies the top multiple-choose bar's height, so both bars that
		// appear together in choose mode are 9% of the screen height.
		multipleOperationLayout.getLayoutParams().height = multipleChooseControlLayout.getLayoutParams().height;
		multipleDeleteImage.getLayoutParams().width = (int) (width * 0.072);
		multipleDeleteImage.getLayoutParams().height = multipleDeleteImage.getLayoutParams().width;
		multipleCollectImage.getLayoutParams().width = multipleDeleteImage.getLayoutParams().width;
		multipleCollectImage.getLayoutParams().height = multipleDeleteImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams) multipleDeleteText.getLayoutParams()).leftMargin = (int) (width * 0.01);
		((RelativeLayout.LayoutParams) multipleCollectText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) multipleDeleteText.getLayoutParams()).leftMargin;
		
		// 设置字体大小
		titleView.setTextSize(Constant.titleSize);
		multipleChooseText.setTextSize(Constant.operateTextSize);
		autoScanText.setTextSize(Constant.operateTextSize);
		searchText.setTextSize(Constant.operateTextSize);
		songCategoryText.setTextSize(Constant.categoryTextSize);
		singerCategoryText.setTextSize(Constant.categoryTextSize);
		albumCategoryText.setTextSize(Constant.categoryTextSize);
		chooseAllText.setTextSize(Constant.operateTextSize);
		chosenMusicNumberText.setTextSize(Constant.operateTextSize);
		cancelText.setTextSize(Constant.operateTextSize);
		multipleCollectText.setTextSize(Constant.operateTextSize);
		multipleDeleteText.setTextSize(Constant.operateTextSize);
	}
	
	/**
	 * 初始化界面数据
	 * @Description 初始化各种数据
	 * @DefaultValue 无
	 */
	private void initData()
	{
		// 设置Title
		titleView.setText(R.string.local_music);
		
		// The operate menu toggle button is made visible on this screen.
		switchOperateFrameLayout.setVisibility(View.VISIBLE);
		// 当前页数
		currentSortPage = localMusicPage;
		// 分类TextView集合
		categoryTextGroup = new TextView[]{songCategoryText, singerCategoryText, albumCategoryText};
		// 分割线集合
		divideLineLayoutGroup = new LinearLayout[]{localMusicDivideLineLayout, singerFolderDivideLineLayout,
				albumFolderDivideLineLayout};
		
		// 创建列表适配器
		localMusicAdapter = new LocalMusicAdapter(this, R.layout.row_local_music, MusicFunction.getUserLocalMusicList(),
				localMusicPage, width, height);
		// The singer and album adapters read the shared lists Constant.singerArrayList and
		// Constant.albumArrayList. Changes to those lists appear only after notifyDataSetChanged,
		// which showLocalMusic calls.
		singerFolderAdapter = new LocalMusicFolderAdapter(this, R.layout.row_local_music_folder,
				Constant.singerArrayList, width, height);
		albumFolderAdapter = new LocalMusicFolderAdapter(this, R.layout.row_local_music_folder, Constant.albumArrayList,
				width, height);
		
		// 设置列表适配器
		localMusicListView.setAdapter(localMusicAdapter);
		singerFolderListView.setAdapter(singerFolderAdapter);
		albumFolderListView.setAdapter(albumFolderAdapter);
		
		// 恢复上次保存的列表位置
		if (Constant.localMusicPosition < localMusicAdapter.getCount())
		{
			// A saved position is restored only while it is still inside the list. If 40 was saved
			// but the list now has 30 rows, setSelection is skipped and the list opens at the top.
			localMusicListView.setSelection(Constant.localMusicPosition);
		}
		if (Constant.singerFolderPosition < singerFolderAdapter.getCount())
		{
			singerFolderListView.setSelection(Constant.singerFolderPosition);
		}
		if (Constant.albumFolderPosition < albumFolderAdapter.getCount())
		{
			albumFolderListView.setSelection(Constant.albumFolderPosition);
		}
		
		// 设置ListView滚动事件监听
		// 单曲页面的ListView滑动监听
		localMusicListView.setOnScrollListener(new PriviDorOnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// 当前视图静止时保留当前视图位置
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
				{
					// The position is saved only when scrolling stops, not on every frame. Storing
					// it in a static Constant field lets the next instance of this screen restore
					// it in initData.
					Constant.localMusicPosition = localMusicListView.getFirstVisiblePosition();
				}
			}
		});
		// 歌手页面ListView滑动监听
		singerFolderListView.setOnScrollListener(new PriviDorOnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// 当前视图静止时保留当前视图位置
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
				{
					// Same idle-only save as the song list, but for the singer folder list.
					Constant.singerFolderPosition = singerFolderListView.getFirstVisiblePosition();
				}
			}
		});
		// 专辑页面ListView滑动监听
		albumFolderListView.setOnScrollListener(new PriviDorOnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// 当前视图静止时保留当前视图位置
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
				{
					// Same idle-only save, but for the album folder list.
					Constant.albumFolderPosition = albumFolderListView.getFirstVisiblePosition();
				}
			}
		});
		
		// 将View加入ArrayList
		localMusicViewList = new ArrayList<View>();
		// The add order sets each view's pager index, and the page constants and categoryTextGroup
		// rely on it.
		localMusicViewList.add(localMusicView);
		localMusicViewList.add(singerFolderView);
		localMusicViewList.add(albumFolderView);
		
		// 设置Adapter
		localMusicPageAdapter = new PriviDorPagerAdapter(localMusicViewList);
		localMusicViewPager.setAdapter(localMusicPageAdapter);
		// 设置滑动事件监听
		localMusicViewPager.setOnPageChangeListener(new PriviDorOnPageChangeListener()
		{
			// Greys the tab of the page being left and colours the new one, so only one category
			// text is highlighted. currentSortPage must be updated here because every list
			// operation picks its adapter by this index. For example, swiping from page 0 to page
			// 2 greys songCategoryText, colours albumCategoryText and sets currentSortPage to 2.
			@Override
			public void onPageSelected(int sortPage)
			{
				// 根据当前所在页调整分类文字颜色
				categoryTextGroup[currentSortPage].setTextColor(getResources().getColor(R.color.normal_text_gray));
				categoryTextGroup[sortPage].setTextColor(getResources().getColor(R.color.theme_color));
				currentSortPage = sortPage;
			}
		});
		
		// 初始化Handler
		handler = new PriviDorHandler(this)
		{
			// Only updateLocalMusic messages are handled, and each refreshes all three lists.
			// Other message codes are ignored.
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
				case updateLocalMusic:
					showLocalMusic();
					break;
				}
			}
		};
		
	}
	
	@Override
	protected void onResume()
	{
		// Each time the screen returns, it registers itself as the current activity and refreshes
		// all three lists, so data changed while it was hidden appears.
		super.onResume();
		
		// 更改当前Activity的Id
		Constant.currentActivityId = ActivityId.LocalMusicActivityId;
		
		showLocalMusic();
	}
	
	@Override
	public void onBackPressed()
	{
		// Back closes one layer at a time: first multiple-choose mode, then the operate menu, and
		// only then the activity.
		if (multipleChooseControlLayout.getVisibility() == View.VISIBLE)
		{
			finishMultipleChoose();
		}
		else if (operateLayout.getVisibility() == View.VISIBLE)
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
		// Clearing the static reference lets getInstance return null and the static helpers skip
		// their work once the activity is gone. It also stops the static field from holding a
		// destroyed activity.
		instance = null;
		super.onDestroy();
	}
	
	/**
	 * May return null before onCreate finishes or after onDestroy, so callers must check the
	 * result.
	 */
	public static LocalMusicActivity getInstance()
	{
		return instance;
	}
	
	/**
	 * 关闭页面
	 */
	public static void quit()
	{
		// The activity finishes only when CommonFunction.isActivityEnable accepts the current
		// instance. Otherwise the call does nothing.
		if(CommonFunction.isActivityEnable(instance))
		{
			instance.finish();
		}
	}
	
	/**
	 * 显示歌曲
	 * @Description 刷新"单曲" "歌手" "专辑" 列表
	 * @DefaultValue 无
	 */
	private void showLocalMusic()
	{
		// All three adapters are refreshed, not just the visible page, so swiping later shows
		// current data.
		localMusicAdapter.notifyDataSetChanged();
		singerFolderAdapter.notifyDataSetChanged();
		albumFolderAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 更新本地音乐数据
	 * @Description 通过Handler通知刷新显示
	 * @DefaultValue 无
	 */
	private void updatedLocalMusic()
	{
		// Queues a message to the handler instead of refreshing directly. handleMessage then calls
		// showLocalMusic when the message is delivered.
		Message.obtain(handler, updateLocalMusic).sendToTarget();
	}
	
	/**
	 * 更新本地音乐数据
	 * @Description 页面可用时通知刷新显示
	 * @DefaultValue 无
	 */
	public static void updateLocalMusic()
	{
		// Static entry point for other classes. It does nothing unless
		// CommonFunction.isActivityEnable accepts the current instance.
		if (CommonFunction.isActivityEnable(instance))
		{
			instance.updatedLocalMusic();
		}
	}
	
	/**
	 * 根据不同的页面切换组件调整事件
	 * @Description 添加具体功能
	 * @DefaultValue 调用sort(int sortPage)
	 * @param   v
	 * 其中R.id.sortBySinger为点击歌手分类
	 * R.id.sortByAlbum为点击专辑分类
	 */
	public void sort(View v)
	{
		// Click handler for the category tabs, matched by view id. A view with any other id
		// changes nothing.
		switch (v.getId())
		{
		case R.id.sortBySong:
			sort(localMusicPage);
			break;
		case R.id.sortBySinger:
			sort(singerFolderPage);
			break;
		case R.id.sortByAlbum:
			sort(albumFolderPage);
			break;
		}
	}
	
	/**
	 * 根据页码切换页面分类
	 * @Description 在页面中切换到对应的分页
	 * @DefaultValue 无
	 * @param sortPage
	 */
	public void sort(int sortPage)
	{
		// Selecting the page already shown does nothing. Otherwise the pager's onPageSelected
		// listener updates the highlight and currentSortPage; this method does not set them
		// itself.
		if (currentSortPage != sortPage)
		{
			localMusicViewPager.setCurrentItem(sortPage);
		}
	}
	
	/**
	 * 自动扫描本地音乐
	 * @Description 切换到自动扫描页面准备扫描本地音乐
	 * @DefaultValue 无
	 * @param   v
	 * @return  void
	 */
	public void autoScan(View v)
	{
		startActivity(new Intent(this, AutoScanActivity.class));
	}
	
	/**
	 * 跳转到本地搜索页面
	 * @Description 切换到本地音乐搜索页面
	 * @DefaultValue 无
	 * @param   v
	 * @return  void
	 */
	public void goSearchLocalMusic(View v)
	{
		startActivity(new Intent(this, SearchLocalMusicActivity.class));
	}
	
	/**
	 * 删除选中歌曲
	 * @Description 获得选中歌曲并删除
	 * @DefaultValue 无
	 * @param   v
	 * @return  void
	 */
	public void delete(View v)
	{
		// Only the adapter of the visible page deletes. The global checkbox is then reset, but
		// multiple-choose mode stays open.
		switch (currentSortPage)
		{
		case localMusicPage:
			localMusicAdapter.delete();
			break;
		case singerFolderPage:
			singerFolderAdapter.delete();
			break;
		case albumFolderPage:
			albumFolderAdapter.delete();
			break;
		}
		cancelCheck();
	}
	
	/**
	 * 收藏选中歌曲
	 * @Description 获得选中歌曲并收藏
	 * @DefaultValue 无
	 * @param   v
	 * @return  void
	 */
	public void collect(View v)
	{
		// Like delete: only the visible page's adapter collects, then the global checkbox is reset
		// while choose mode stays open.
		switch (currentSortPage)
		{
		case localMusicPage:
			localMusicAdapter.collect();
			break;
		case singerFolderPage:
			singerFolderAdapter.collect();
			break;
		case albumFolderPage:
			albumFolderAdapter.collect();
			break;
		}
		cancelCheck();
	}
	
	/**
	 * 获得Activity本身容器布局的状态切换事件
	 * @Description
	 * 开启或关闭容器布局
	 * @DefaultValue 无
	 * @param v
	 */
	@Override
	public void switchOperateFrameState(View v)
	{
		// Toggles the operate menu. Any visibility other than GONE, including INVISIBLE, is
		// treated as open and is hidden.
		if (operateLayout.getVisibility() == View.GONE)
		{
			operateLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			operateLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 启用多选功能
	 * @Description 启用多选功能
	 * @DefaultValue 无
	 * @param   v
	 * @return  void
	 * @see com.prividor.MusicClient.Tool.PriviDorInterface.MultipleChooseActivityInterface#multipleChoose(android.view.View)
	 */
	@Override
	public void multipleChoose(View v)
	{
		// 1.隐藏操作组件容器布局OperateFrameLayout
		operateLayout.setVisibility(View.GONE);
		
		// The visibility of the control bar marks whether choose mode is on, so calling this a
		// second time ends the mode through finishMultipleChoose.
		if (multipleChooseControlLayout.getVisibility() != View.VISIBLE)
		{
			// 2.显示多选功能组件容器布局multipleChooseControlLayout和multipleOperationLayout
			multipleChooseControlLayout.setVisibility(View.VISIBLE);
			multipleOperationLayout.setVisibility(View.VISIBLE);
			
			// 3.隐藏本地音乐分类导航栏layout_LocalMusic_Category
			localMusicCategoryLayout.setVisibility(View.GONE);
			
			// 4.设置当前列表为可选择状态
			switch (currentSortPage)
			{
			case localMusicPage:
				localMusicAdapter.check();
				break;
			case singerFolderPage:
				singerFolderAdapter.check();
				break;
			case albumFolderPage:
				albumFolderAdapter.check();
				break;
			}
			// 5.隐藏分割线
			divideLineLayoutGroup[currentSortPage].setVisibility(View.GONE);
			
			// 6.禁止当前ViewPager操作
			localMusicViewPager.stopScroll();
			
			// 7.更新已选数目，初始化为0
			updatedMultipleChosenNumber(0);
		}
		else
		{
			// Leaving choose mode here runs the same cleanup as the cancel button and the back
			// key.
			finishMultipleChoose();
		}
	}
	
	/**
	 * 取消多选
	 * @Description 设置列表为非选择状态
	 * @DefaultValue 无
	 * @return  void
	 * @see com.prividor.MusicClient.Tool.PriviDorInterface.MultipleChooseActivityInterface#finishMultipleChoose()
	 */
	@Override
	public void finishMultipleChoose()
	{
		// 1.取消全局选择
		cancelCheck();
		
		// 2.隐藏多选功能组件容器布局multipleChooseControlLayout
		multipleChooseControlLayout.setVisibility(View.GONE);
		// The category bar comes back only here, so the tabs can't switch pages while choosing.
		multipleOperationLayout.setVisibility(View.GONE);
		// 3.显示本地音乐分类导航栏
		localMusicCategoryLayout.setVisibility(View.VISIBLE);
		// 逆向操作设置列表项中每一项
		switch (currentSortPage)
		{
		// This undoes check() on the page it was applied to. That depends on currentSortPage not
		// having changed during choose mode, which the hidden category bar and the stopped pager
		// are meant to ensure.
		case localMusicPage:
			localMusicAdapter.disableCheck();
			break;
		case singerFolderPage:
			singerFolderAdapter.disableCheck();
			break;
		case albumFolderPage:
			albumFolderAdapter.disableCheck();
			break;
		}
		// 4.恢复分割线显示
		divideLineLayoutGroup[currentSortPage].setVisibility(View.VISIBLE);
		
		// 5.恢复ViewPager可操作状态
		localMusicViewPager.startScroll();
	}
	
	/**
	 * 全选和取消全选
	 * @Description 根据复选框的选中状态选择或取消所在列表的所有项
	 * @DefaultValue 无
	 * @param   v
	 * @return  void
	 * @see com.prividor.MusicClient.Tool.PriviDorInterface.MultipleChooseActivityInterface#chooseAll(android.view.View)
	 */
	@Override
	public void chooseAll(View v)
	{
		// The global checkbox decides the direction. If it is checked, every item is cleared and
		// the box unchecked; otherwise every item is chosen and the box checked. Only the visible
		// page's adapter is affected.
		if (isCheck())
		{
			switch (currentSortPage)
			{
			case localMusicPage:
				localMusicAdapter.clearAll();
				break;
			case singerFolderPage:
				singerFolderAdapter.clearAll();
				break;
			case albumFolderPage:
				albumFolderAdapter.clearAll();
				break;
			}
			cancelCheck();
		}
		else
		{
			switch (currentSortPage)
			{
			case localMusicPage:
				localMusicAdapter.chooseAll();
				break;
			case singerFolderPage:
				singerFolderAdapter.chooseAll();
				break;
			case albumFolderPage:
				albumFolderAdapter.chooseAll();
				break;
			}
			check();
		}
		
	}
	
	/**
	 * 取消多选
	 * @Description 取消多选
	 * @DefaultValue 调用finishMultipleChoose()
	 * @param v
	 */
	@Override
	public void cancel(View v)
	{
		// Cancel does exactly what leaving choose mode by the toggle or back key does.
		finishMultipleChoose();
	}
	
	/**
	 * 是否选中
	 * @Description 通过复选框选中状态判断是否选中
	 * @DefaultValue 无
	 * @return 全局复选框是否为选中状态
	 * @see com.prividor.MusicClient.Tool.PriviDorInterface.MultipleChooseActivityInterface#isCheck()
	 */
	@Override
	public boolean isCheck()
	{
		// The checked state is not stored separately; it is read from whether the checked image is
		// visible. check and cancelCheck keep the two images opposite.
		return checkboxCheckedImage.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * 选择复选框
	 * @Description 更改全局复选框状态为选中状态
	 * @DefaultValue 无
	 * @see com.prividor.MusicClient.Tool.PriviDorInterface.MultipleChooseActivityInterface#check()
	 */
	@Override
	public void check()
	{
		checkboxImage.setVisibility(View.GONE);
		checkboxCheckedImage.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 取消选择复选框
	 * @Description 更改全局复选框状态为未选中状态
	 * @DefaultValue 无
	 * @return  void
	 * @see com.prividor.MusicClient.Tool.PriviDorInterface.MultipleChooseActivityInterface#cancelCheck()
	 */
	@Override
	public void cancelCheck()
	{
		checkboxImage.setVisibility(View.VISIBLE);
		checkboxCheckedImage.setVisibility(View.GONE);
	}
	
	/**
	 * 更新多选时选择的项目数目
	 * @Description 更改已选数量
	 * @DefaultValue 无
	 * @param   chosenNumber
	 * @return  void
	 * @see com.prividor.MusicClient.Tool.PriviDorInterface.MultipleChooseActivityInterface#updatedMultipleChosenNumber(int)
	 */
	@Override
	public void updatedMultipleChosenNumber(int chosenNumber)
	{
		switch (currentSortPage)
		{
		case localMusicPage:
			// Songs are counted with "首" and folders with "个". For example, 3 items chosen on the
			// singer page show "已选3个", and 3 on the song page show "已选3首".
			chosenMusicNumberText.setText("已选" + chosenNumber + "首");
			break;
		default:
			chosenMusicNumberText.setText("已选" + chosenNumber + "个");
			break;
		}
	}
	
	/**
	 * 更新多选时选择的项目数目
	 * @Description 页面可用时更改已选数量
	 * @DefaultValue 无
	 * @param   chosenNumber
	 * @return  void
	 */
	public static void updateMultipleChosenNumber(int chosenNumber)
	{
		// Lets adapters report selection changes without holding the activity. The call is dropped
		// unless CommonFunction.isActivityEnable accepts the current instance.
		if (CommonFunction.isActivityEnable(instance))
		{
			instance.updatedMultipleChosenNumber(chosenNumber);
		}
	}
}
