/*
 * Runs a search screen over local music with three swipeable pages: songs, singer folders and
 * album folders. Each page has its own list adapter. Every edit of the search text empties all
 * three result lists and resets their flags. getSearchResult then searches only the page on show,
 * and other pages are searched when selected, at most once per query. A multiple-choice mode sends
 * delete, collect and select-all to the current page's adapter. Other code reaches the live screen
 * through the static instance, which is set in onResume and cleared in onDestroy.
 */
package com.prividor.MusicClient.Control.Music.Local;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.Control.Folder.Local.LocalFolderAdapter;
import com.prividor.MusicClient.Model.LocalFolder;
import com.prividor.MusicClient.Model.Music.UserLocalMusic;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorOnPageChangeListener;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorPagerAdapter;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorTextWatcher;
import com.prividor.MusicClient.Tool.Global.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.MultipleChooseActivityInterface;
import com.prividor.MusicClient.Tool.View.PriviDorViewPager;

import java.util.ArrayList;

/**
 * The page index constants below are also positions in the pager's view list, categoryTextGroup
 * and divideLineLayoutGroup, so all four must keep the same order: songs 0, singers 1, albums 2.
 */
@SuppressLint("InflateParams")
public class SearchLocalMusicActivity extends PriviDorAdvanceActivity
                                      implements MultipleChooseActivityInterface
{
	/** 更新搜索本地音乐 */
	private final int updateSearchLocalMusic = 0;

	/** 搜索本地音乐页 */
	private final int searchLocalMusicPageIndex = 0;

	/** 搜索本地歌手文件夹页 */
	private final int searchSingerFolderPageIndex = 1;

	/** 搜索本地专辑文件夹页 */
	private final int searchAlbumFolderPageIndex = 2;

	private PriviDorViewPager searchLocalMusicViewPager;
	private EditText searchContentEditText;
	private ImageView backImage;
	private ImageView switchOperateFrameImage;
	private ImageView multipleChooseImage;
	private ImageView checkboxImage;
	private ImageView checkboxCheckedImage;
	private ImageView searchIconImage;
	private ImageView clearSearchImage;
	private ImageView multipleDeleteImage;
	private ImageView multipleCollectImage;
	private TextView titleView;
	private TextView multipleChooseText;
	private TextView songCategoryText;
	private TextView singerCategoryText;
	private TextView albumCategoryText;
	private TextView chosenMusicNumberText;
	private TextView cancelText;
	private TextView multipleDeleteText;
	private TextView multipleCollectText;
	private RelativeLayout titleLayout;
	private RelativeLayout backLayout;
	private RelativeLayout switchOperateFrameLayout;
	private RelativeLayout searchBarLayout;
	private RelativeLayout operateLayout;
	private RelativeLayout multipleChooseLayout;
	private RelativeLayout checkboxLayout;
	private RelativeLayout multipleChooseControlLayout;
	private RelativeLayout cancelLayout;
	private LinearLayout searchLocalMusicCategoryLayout;
	private LinearLayout multipleOperationLayout;
	private LinearLayout searchLocalMusicDivideLineLayout;
	private LinearLayout searchSingerFolderDivideLineLayout;
	private LinearLayout searchAlbumFolderDivideLineLayout;
	private LinearLayout divideLineLayoutGroup[];

	@SuppressWarnings("rawtypes")
	private PriviDorPagerAdapter searchLocalMusicPageAdapter;

	private TextView categoryTextGroup[];
	private ListView searchLocalMusicListView;
	private ListView searchSingerFolderListView;
	private ListView searchAlbumFolderListView;
	private LocalFolderAdapter searchLocalSingerFolderAdapter;
	private LocalFolderAdapter searchLocalAlbumFolderAdapter;
	/**
	 * Folder result lists created once in initData and afterwards only cleared and refilled in
	 * place, never reassigned.
	 */
	private ArrayList<LocalFolder> searchLocalMusicSingerList;
	private ArrayList<LocalFolder> searchLocalMusicAlbumList;
	private ArrayList<View> searchLocalMusicViewList;
	private View searchLocalMusicView;
	private View searchSingerFolderView;
	private View searchAlbumFolderView;
	private PriviDorHandler handler;
	private LocalMusicAdapter searchLocalMusicAdapter;
	/**
	 * Page whose tab is highlighted; every switch that picks an adapter reads it, and
	 * onPageSelected updates it after recoloring the tabs.
	 */
	private int currentPageIndex;

	/**
	 * Per-page flags meaning the current query has already been run for that page; all three go
	 * back to false on every text change.
	 */
	private boolean searchedLocalMusic   = false;
	private boolean searchedSingerFolder = false;
	private boolean searchedAlbumFolder  = false;

	/**
	 * Null until the first onResume and again after onDestroy; the static notify methods pass it
	 * through CommonFunction.isActivityEnable before using it.
	 */
	private static SearchLocalMusicActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_local_music);

		LayoutInflater layoutInflater = LayoutInflater.from(this);
		// Each page is inflated on its own with a null parent and becomes a pager page in
		// initData, so its list view and divide line are looked up inside that view rather than on
		// the activity.
		searchLocalMusicView = layoutInflater.inflate(R.layout.view_local_music, null);
		searchSingerFolderView = layoutInflater.inflate(R.layout.view_local_singer_folder, null);
		searchAlbumFolderView = layoutInflater.inflate(R.layout.view_local_album_folder, null);
		searchLocalMusicViewPager = (PriviDorViewPager)findViewById(R.id.searchLocalMusicViewPager);
		titleView = (TextView)findViewById(R.id.titleView);
		multipleChooseText = (TextView)findViewById(R.id.multipleChooseText);
		songCategoryText = (TextView)findViewById(R.id.songCategoryText);
		singerCategoryText = (TextView)findViewById(R.id.singerCategoryText);
		albumCategoryText = (TextView)findViewById(R.id.albumCategoryText);
		chosenMusicNumberText = (TextView)findViewById(R.id.chosenMusicNumberText);
		cancelText = (TextView)findViewById(R.id.cancelText);
		multipleDeleteText = (TextView)findViewById(R.id.multipleDeleteText);
		multipleCollectText = (TextView)findViewById(R.id.multipleCollectText);
		searchContentEditText = (EditText)findViewById(R.id.searchContentEditText);
		backImage = (ImageView)findViewById(R.id.backImage);
		switchOperateFrameImage = (ImageView)findViewById(R.id.switchOperateFrameImage);
		multipleChooseImage = (ImageView)findViewById(R.id.multipleChooseImage);
		checkboxImage = (ImageView)findViewById(R.id.checkboxImage);
		checkboxCheckedImage = (ImageView)findViewById(R.id.checkboxCheckedImage);
		searchIconImage = (ImageView)findViewById(R.id.searchIconImage);
		clearSearchImage = (ImageView)findViewById(R.id.clearSearchImage);
		multipleDeleteImage = (ImageView)findViewById(R.id.multipleDeleteImage);
		multipleCollectImage = (ImageView)findViewById(R.id.multipleCollectImage);
		titleLayout = (RelativeLayout)findViewById(R.id.titleLayout);
		backLayout = (RelativeLayout)findViewById(R.id.backLayout);
		switchOperateFrameLayout = (RelativeLayout)findViewById(R.id.switchOperateFrameLayout);
		searchBarLayout = (RelativeLayout)findViewById(R.id.searchBarLayout);
		operateLayout = (RelativeLayout)findViewById(R.id.operateLayout);
		multipleChooseLayout = (RelativeLayout)findViewById(R.id.multipleChooseLayout);
		checkboxLayout = (RelativeLayout)findViewById(R.id.checkboxLayout);
		multipleChooseControlLayout = (RelativeLayout)findViewById(R.id.multipleChooseControlLayout);
		cancelLayout = (RelativeLayout)findViewById(R.id.cancelLayout);
		searchLocalMusicCategoryLayout = (LinearLayout)findViewById(R.id.searchLocalMusicCategoryLayout);
		multipleOperationLayout = (LinearLayout)findViewById(R.id.multipleOperationLayout);
		searchLocalMusicListView = (ListView)searchLocalMusicView.findViewById(R.id.localMusicListView);
		searchSingerFolderListView = (ListView)
									 searchSingerFolderView.findViewById(R.id.localSingerFolderListView);
		searchAlbumFolderListView = (ListView)
				searchAlbumFolderView.findViewById(R.id.localAlbumFolderListView);
		searchLocalMusicDivideLineLayout = (LinearLayout)searchLocalMusicView.findViewById(R.id.localMusicDivideLineLayout);
		searchSingerFolderDivideLineLayout = (LinearLayout)
				searchSingerFolderView.findViewById(R.id.singerFolderDivideLineLayout);
		searchAlbumFolderDivideLineLayout = (LinearLayout)
				searchAlbumFolderView.findViewById(R.id.albumFolderDivideLineLayout);

		// Must run after every lookup above, since initView and initData dereference these fields.
		init();
	}

	private void init()
	{
		// Sizing runs before initData, which also hands width and height to the adapters it
		// builds.
		initView();
		initData();
	}

	public void initView()
	{
		/** 标题栏 */
		titleLayout.getLayoutParams().width = width;
		// Every size scales from the width and height values of the base class and is truncated by
		// the int cast; with a height of 1920 the title bar gets 1920 × 0.08 = 153.6, stored as
		// 153.
		titleLayout.getLayoutParams().height = (int)(height * 0.08);
		backLayout.getLayoutParams().width = (int)(width * 0.14);
		backImage.getLayoutParams().width = (int)(width * 0.06);
		// Square icons copy their width into their height, so changing one width factor keeps the
		// icon square.
		backImage.getLayoutParams().height = backImage.getLayoutParams().width;
		switchOperateFrameLayout.getLayoutParams().width = (int)(width * 0.16);
		switchOperateFrameImage.getLayoutParams().width = (int)(width * 0.08);
		switchOperateFrameImage.getLayoutParams().height = switchOperateFrameImage.getLayoutParams().width;
		checkboxLayout.getLayoutParams().width = (int)(width * 0.135);
		checkboxImage.getLayoutParams().width = (int)(width * 0.0675);
		checkboxImage.getLayoutParams().height = checkboxImage.getLayoutParams().width;
		checkboxCheckedImage.getLayoutParams().width = checkboxImage.getLayoutParams().width;
		checkboxCheckedImage.getLayoutParams().height = checkboxImage.getLayoutParams().width;
		multipleChooseLayout.getLayoutParams().width = (int)(width * 0.36);
		multipleChooseLayout.getLayoutParams().height = (int)(height * 0.075);
		multipleChooseImage.getLayoutParams().width = (int)(width * 0.06);
		multipleChooseImage.getLayoutParams().height = multipleChooseImage.getLayoutParams().width;
		multipleChooseText.getLayoutParams().width = (int)(width * 0.21);

		/** 搜索栏 */
		searchBarLayout.getLayoutParams().width = (int)(width * 0.9);
		// The bottom margin copies the top margin, so the bar sits evenly in its strip.
		searchBarLayout.getLayoutParams().height = (int)(height * 0.072);
		((RelativeLayout.LayoutParams)searchBarLayout.getLayoutParams()).topMargin =
				(int)(height * 0.02);
		((RelativeLayout.LayoutParams)searchBarLayout.getLayoutParams()).bottomMargin =
				((RelativeLayout.LayoutParams)searchBarLayout.getLayoutParams()).topMargin;
		searchIconImage.getLayoutParams().width = (int)(width * 0.08);
		searchIconImage.getLayoutParams().height = searchIconImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams)searchIconImage.getLayoutParams()).leftMargin =
				(int)(width * 0.036);
		((RelativeLayout.LayoutParams)searchIconImage.getLayoutParams()).rightMargin =
				((RelativeLayout.LayoutParams)searchIconImage.getLayoutParams()).leftMargin;
		// Unlike its neighbours, the clear icon's side comes from height; a height of 1920 gives
		// 57.6, stored as 57, whatever the width.
		clearSearchImage.getLayoutParams().width = (int)(height * 0.030);
		clearSearchImage.getLayoutParams().height = clearSearchImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams)clearSearchImage.getLayoutParams()).leftMargin =
				(int)(width * 0.030);
		((RelativeLayout.LayoutParams)clearSearchImage.getLayoutParams()).rightMargin =
				((RelativeLayout.LayoutParams)clearSearchImage.getLayoutParams()).leftMargin;

		/** 多选栏 */
		multipleChooseControlLayout.getLayoutParams().height = (int)(height * 0.075);
		cancelLayout.getLayoutParams().width = (int)(width * 0.16);

		/** 搜索本地音乐分类栏 */
		searchLocalMusicCategoryLayout.getLayoutParams().width = width;
		searchLocalMusicCategoryLayout.getLayoutParams().height = (int)(height * 0.064);

		/** 其他 */
		multipleOperationLayout.getLayoutParams().height =
				multipleChooseControlLayout.getLayoutParams().height;
		// The collect icon copies the delete icon's size, so the two action buttons match.
		multipleDeleteImage.getLayoutParams().width = (int)(width * 0.072);
		multipleDeleteImage.getLayoutParams().height = multipleDeleteImage.getLayoutParams().width;
		multipleCollectImage.getLayoutParams().width = multipleDeleteImage.getLayoutParams().width;
		multipleCollectImage.getLayoutParams().height = multipleDeleteImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams)multipleDeleteText.getLayoutParams()).leftMargin =
				(int)(width * 0.010);
		((RelativeLayout.LayoutParams)multipleCollectText.getLayoutParams()).leftMargin =
				((RelativeLayout.LayoutParams)multipleDeleteText.getLayoutParams()).leftMargin;

		/** 字体 */
		titleView.setTextSize(20);
		// One-argument setTextSize takes scaled pixels, so these sizes follow the user's font
		// scale rather than the screen dimensions used above.
		multipleChooseText.setTextSize(15);
		songCategoryText.setTextSize(13.5f);
		singerCategoryText.setTextSize(13.5f);
		albumCategoryText.setTextSize(13.5f);
		chosenMusicNumberText.setTextSize(16.5f);
		cancelText.setTextSize(15);
		multipleCollectText.setTextSize(16.5f);
		multipleDeleteText.setTextSize(16.5f);
	}

	public void initData()
	{
		// Must be set before the folder adapters below are built, because they receive activityId
		// as an argument.
		activityId = 46;
		titleView.setText(R.string.search_local_music);
		switchOperateFrameLayout.setVisibility(View.VISIBLE);
		// Starts on the song page, the same page whose tab is first in categoryTextGroup.
		currentPageIndex = searchLocalMusicPageIndex;
		categoryTextGroup = new TextView[]{songCategoryText,
				                           singerCategoryText,
				                           albumCategoryText};
		divideLineLayoutGroup = new LinearLayout[]{searchLocalMusicDivideLineLayout,
				                                   searchSingerFolderDivideLineLayout,
				                                   searchAlbumFolderDivideLineLayout};

		// The song result list is a static shared list, so it is emptied here to drop anything
		// left in it before this screen opened.
		Constant.searchLocalMusicList.clear();
		searchLocalMusicSingerList = new ArrayList<LocalFolder>();
		searchLocalMusicAlbumList = new ArrayList<LocalFolder>();
		searchLocalMusicAdapter = new LocalMusicAdapter(SearchLocalMusicActivity.this,
				  Constant.searchLocalMusicList, width, height,
				  2);
		searchLocalSingerFolderAdapter = new LocalFolderAdapter(SearchLocalMusicActivity.this,
				searchLocalMusicSingerList, width, height, activityId);
		searchLocalAlbumFolderAdapter = new LocalFolderAdapter(SearchLocalMusicActivity.this,
				searchLocalMusicAlbumList, width, height, activityId);

		searchLocalMusicListView.setAdapter(searchLocalMusicAdapter);
		searchSingerFolderListView.setAdapter(searchLocalSingerFolderAdapter);
		searchAlbumFolderListView.setAdapter(searchLocalAlbumFolderAdapter);

		// Setting empty text fires the text watcher below, which hides this icon and empties every
		// result list.
		clearSearchImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				searchContentEditText.setText("");
			}
		});

		// Each list forwards taps to its own adapter's chooseItem with the tapped position.
		searchLocalMusicListView.setOnItemClickListener(
		new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				searchLocalMusicAdapter.chooseItem(position);
			}
		});

		searchSingerFolderListView.setOnItemClickListener(
		new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				searchLocalSingerFolderAdapter.chooseItem(position);
			}
		});

		searchAlbumFolderListView.setOnItemClickListener(
		new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				searchLocalAlbumFolderAdapter.chooseItem(position);
			}
		});

		searchContentEditText.addTextChangedListener(
		new PriviDorTextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count)
			{
				// Runs on every edit. Clearing all lists, flags and adapter selections first keeps
				// a new query from mixing with old results. Pages other than the current one are
				// searched later, when selected.
				boolean haveSearchText = false;
				String searchContentText = charSequence.toString();

				// An empty field skips the search entirely, leaving every page empty and hiding
				// the clear icon.
				if (charSequence.length() > 0)
				{
					haveSearchText = true;
					clearSearchImage.setVisibility(View.VISIBLE);
				}
				else
				{
					clearSearchImage.setVisibility(View.GONE);
				}

				searchedLocalMusic = false;
				searchedSingerFolder = false;
				searchedAlbumFolder = false;
				Constant.searchLocalMusicList.clear();
				searchLocalMusicSingerList.clear();
				searchLocalMusicAlbumList.clear();
				searchLocalMusicAdapter.clearAll();
				searchLocalSingerFolderAdapter.clearAll();
				searchLocalAlbumFolderAdapter.clearAll();

				// Example: typing ab on the singer page searches singers only. Swiping to albums
				// then searches albums. Swiping back to singers does nothing, because its flag is
				// already true.
				getSearchResult(haveSearchText, searchContentText);
			}
		});

		// Views are added in page index order, 0 to 2, to match the index constants.
		searchLocalMusicViewList = new ArrayList<View>();
		searchLocalMusicViewList.add(searchLocalMusicView);
		searchLocalMusicViewList.add(searchSingerFolderView);
		searchLocalMusicViewList.add(searchAlbumFolderView);
		searchLocalMusicPageAdapter = new PriviDorPagerAdapter(searchLocalMusicViewList);
		searchLocalMusicViewPager.setAdapter(searchLocalMusicPageAdapter);
		searchLocalMusicViewPager.setOnPageChangeListener(
		new PriviDorOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int pageIndex)
			{
				// The old tab is grayed using currentPageIndex before it is overwritten, so these
				// steps must stay in this order.
				categoryTextGroup[currentPageIndex].setTextColor(
						getResources().getColor(R.color.normal_text_gray));
				categoryTextGroup[pageIndex].setTextColor(
						getResources().getColor(R.color.theme));
				currentPageIndex = pageIndex;
				// Runs the current query for the newly selected page; the page's flag makes this
				// do nothing if it already holds results for this query.
				String searchContentText = searchContentEditText.getText().toString();
				getSearchResult(searchContentText.length() > 0, searchContentText);
			}
		});

		// Only the update code is handled; any other message is ignored.
		handler = new PriviDorHandler(this)
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
				case updateSearchLocalMusic:
					showSearchLocalMusic();
					break;

				default:
					break;
				}
			}
		};
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Refreshes all three adapters whenever the screen returns to the front; instance is
		// published only after that.
		showSearchLocalMusic();
		instance = this;
	}

	public void onBackPressed()
	{
		// Back first leaves multiple-choice mode, then closes the operate frame, and only when
		// neither is showing leaves the screen.
		if(multipleChooseControlLayout.getVisibility() == View.VISIBLE) finishMultipleChoose();
		else if(operateLayout.getVisibility() == View.VISIBLE)
		{
			operateLayout.setVisibility(View.GONE);
		}
		else super.onBackPressed();
	}

	public void onDestroy()
	{
		instance = null;

		super.onDestroy();
	}

	/**
	 * Hides the soft keyboard opened for the search field.
	 */
	public void hideSoftInput()
	{
		CommonFunction.hideSoftInputFromWindow(searchContentEditText);
	}

	/**
	 * Returns null before the first onResume and after onDestroy, so callers must check the
	 * result.
	 */
	public static SearchLocalMusicActivity getInstance()
	{
		return instance;
	}

	private void showSearchLocalMusic()
	{
		/** 更新各适配器，刷新页面数据 */
		searchLocalMusicAdapter.notifyDataSetChanged();
		searchLocalSingerFolderAdapter.notifyDataSetChanged();
		searchLocalAlbumFolderAdapter.notifyDataSetChanged();
	}

	/** 通知更新搜索本地音乐 */
	private void updateSearchLocalMusic()
	{
		// Message.obtain takes a pooled message aimed at handler; sendToTarget queues it, and
		// handleMessage later calls showSearchLocalMusic.
		Message msg = Message.obtain(handler, updateSearchLocalMusic);
		msg.sendToTarget();
	}

	public static void notifyUpdateSearchLocalMusic()
	{
		// Does nothing when CommonFunction.isActivityEnable rejects the instance, including when
		// it is null.
		if(CommonFunction.isActivityEnable(instance)) instance.updateSearchLocalMusic();
	}

	/** 切换分类 */
	public void switchPage(View view)
	{
		// Maps the three tab view ids to page indexes; any other id is ignored.
		switch (view.getId())
		{
			case R.id.sortBySong:
				switchPage(searchLocalMusicPageIndex);
				break;

			case R.id.sortBySinger:
				switchPage(searchSingerFolderPageIndex);
				break;

			case R.id.sortByAlbum:
				switchPage(searchAlbumFolderPageIndex);
				break;
		}
	}

	public void switchPage(int sortPage)
	{
		// Skips the call when that page is already current; tab colors and the search are left to
		// onPageSelected.
		if(currentPageIndex != sortPage) searchLocalMusicViewPager.setCurrentItem(sortPage);
	}

	private void getSearchResult(boolean haveSearchText, String searchContentText)
	{
		// Searches only the current page. When haveSearchText is false nothing happens, and the
		// caller has already emptied the lists.
		if (haveSearchText)
		{
			switch (currentPageIndex)
			{
			case searchLocalMusicPageIndex:
				if(!searchedLocalMusic)
				{
					searchedLocalMusic = true;
					UserLocalMusic.searchLocalMusic(searchContentText, Constant.searchLocalMusicList);

					// If select-all is checked when results arrive, the new results are chosen too
					// through chooseAll. Otherwise the list is only refreshed.
					if(checkboxCheckedImage.getVisibility() == View.VISIBLE)
					{
						searchLocalMusicAdapter.chooseAll();
					}
					else searchLocalMusicAdapter.notifyDataSetChanged();
				}
				break;

			case searchSingerFolderPageIndex:
				if(!searchedSingerFolder)
				{
					searchedSingerFolder = true;
					LocalFolder.searchLocalMusicSinger(searchContentText, searchLocalMusicSingerList);

					if(checkboxCheckedImage.getVisibility() == View.VISIBLE)
					{
						searchLocalSingerFolderAdapter.chooseAll();
					}
					else searchLocalSingerFolderAdapter.notifyDataSetChanged();
				}
				break;

			case searchAlbumFolderPageIndex:
				if(!searchedAlbumFolder)
				{
					searchedAlbumFolder = true;
					LocalFolder.searchLocalMusicAlbum(searchContentText, searchLocalMusicAlbumList);

					if(checkboxCheckedImage.getVisibility() == View.VISIBLE)
					{
						searchLocalAlbumFolderAdapter.chooseAll();
					}
					else searchLocalAlbumFolderAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}

	/** 删除选中项 */
	public void delete(View view)
	{
		// Acts on the current page's adapter, then unchecks select-all; multiple-choice mode stays
		// on.
		switch (currentPageIndex)
		{
		case searchLocalMusicPageIndex:
			searchLocalMusicAdapter.delete();
			break;

		case searchSingerFolderPageIndex:
			searchLocalSingerFolderAdapter.delete();
			break;

		case searchAlbumFolderPageIndex:
			searchLocalAlbumFolderAdapter.delete();
			break;
		}

		cancelCheck();
	}

	/** 收藏选中项 */
	public void collect(View view)
	{
		// Same dispatch as delete: the current page's adapter collects, then select-all is
		// unchecked and the mode stays on.
		switch (currentPageIndex)
		{
		case searchLocalMusicPageIndex:
			searchLocalMusicAdapter.collect();
			break;

		case searchSingerFolderPageIndex:
			searchLocalSingerFolderAdapter.collect();
			break;

		case searchAlbumFolderPageIndex:
			searchLocalAlbumFolderAdapter.collect();
			break;
		}

		cancelCheck();
	}

	/**
	 * 切换操作框状态
	 */
	public void switchOperateFrameState(View view)
	{
		// Each call flips the operate frame between shown and gone.
		if(operateLayout.getVisibility() == View.GONE)
		{
			operateLayout.setVisibility(View.VISIBLE);
		}
		else operateLayout.setVisibility(View.GONE);
	}

	/**
	 * 多选选项
	 */
	public void multipleChoose(View view)
	{
		// The operate frame is always closed first, whether this call enters or leaves
		// multiple-choice mode.
		operateLayout.setVisibility(View.GONE);

		if(multipleChooseControlLayout.getVisibility() != View.VISIBLE)
		{
			multipleChooseControlLayout.setVisibility(View.VISIBLE);
			multipleOperationLayout.setVisibility(View.VISIBLE);
			searchLocalMusicCategoryLayout.setVisibility(View.GONE);

			switch (currentPageIndex)
			{
			case searchLocalMusicPageIndex:
				searchLocalMusicAdapter.check();
				break;

			case searchSingerFolderPageIndex:
				searchLocalSingerFolderAdapter.check();
				break;

			case searchAlbumFolderPageIndex:
				searchLocalAlbumFolderAdapter.check();
				break;
			}

			// Hides the current page's divide line and calls stopScroll; finishMultipleChoose
			// reverses both, so the two must stay paired.
			divideLineLayoutGroup[currentPageIndex].setVisibility(View.GONE);
			searchLocalMusicViewPager.stopScroll();
			// The count starts at zero; later counts arrive through
			// notifyUpdateMultipleChosenNumber.
			updateMultipleChosenNumber(0);
		}
		else finishMultipleChoose();
	}

	/**
	 * 结束多选
	 */
	public void finishMultipleChoose()
	{
		// Unchecks select-all first so the next selection session starts unchecked, then restores
		// the tab bar.
		cancelCheck();
		multipleChooseControlLayout.setVisibility(View.GONE);
		multipleOperationLayout.setVisibility(View.GONE);
		searchLocalMusicCategoryLayout.setVisibility(View.VISIBLE);

		switch (currentPageIndex)
		{
		case searchLocalMusicPageIndex:
			searchLocalMusicAdapter.disableCheck();
			break;

		case searchSingerFolderPageIndex:
			searchLocalSingerFolderAdapter.disableCheck();
			break;

		case searchAlbumFolderPageIndex:
			searchLocalAlbumFolderAdapter.disableCheck();
			break;
		}

		// Uses the same currentPageIndex as multipleChoose to restore the line it hid, and
		// restarts paging with startScroll.
		divideLineLayoutGroup[currentPageIndex].setVisibility(View.VISIBLE);
		searchLocalMusicViewPager.startScroll();
	}

	/**
	 * 全选
	 */
	public void chooseAll(View view)
	{
		// Toggles select-all. If it is checked, the current adapter's choices are cleared and the
		// box unchecked; if not, every item is chosen and the box checked.
		if(isCheck())
		{
			switch (currentPageIndex)
			{
			case searchLocalMusicPageIndex:
				searchLocalMusicAdapter.clearAll();
				break;

			case searchSingerFolderPageIndex:
				searchLocalSingerFolderAdapter.clearAll();
				break;

			case searchAlbumFolderPageIndex:
				searchLocalAlbumFolderAdapter.clearAll();
				break;
			}

			cancelCheck();
		}
		else
		{
			switch (currentPageIndex)
			{
			case searchLocalMusicPageIndex:
				searchLocalMusicAdapter.chooseAll();
				break;

			case searchSingerFolderPageIndex:
				searchLocalSingerFolderAdapter.chooseAll();
				break;

			case searchAlbumFolderPageIndex:
				searchLocalAlbumFolderAdapter.chooseAll();
				break;
			}

			check();
		}
	}

	/**
	 * 取消选择
	 */
	public void cancel(View view)
	{
		finishMultipleChoose();
	}

	public boolean isCheck()
	{
		// The select-all state lives only in which checkbox image is visible; check and
		// cancelCheck each set both images, so one shows and the other is gone.
		return (checkboxCheckedImage.getVisibility() == View.VISIBLE);
	}

	public void check()
	{
		checkboxImage.setVisibility(View.GONE);
		checkboxCheckedImage.setVisibility(View.VISIBLE);
	}

	public void cancelCheck()
	{
		checkboxImage.setVisibility(View.VISIBLE);
		checkboxCheckedImage.setVisibility(View.GONE);
	}

	/** 已选音乐数量 */
	public void updateMultipleChosenNumber(int chosenNumber)
	{
		// On the song page a count of 3 gives 已选3首; on either folder page it gives 已选3个.
		switch (currentPageIndex)
		{
		case searchLocalMusicPageIndex:
			chosenMusicNumberText.setText("已选" + chosenNumber + "首");
			break;

		default:
			chosenMusicNumberText.setText("已选" + chosenNumber + "个");
			break;
		}
	}

	public static void notifyUpdateMultipleChosenNumber(int chosenNumber)
	{
		// Guarded like notifyUpdateSearchLocalMusic, so the count is dropped when no usable
		// instance exists.
		if(CommonFunction.isActivityEnable(instance))
		{
			instance.updateMultipleChosenNumber(chosenNumber);
		}
	}
}
