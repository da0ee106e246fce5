/*
 * Searches the locally stored music by text and shows the matches on three swipeable pages: songs,
 * singers and albums. Typing resets all three result lists and searches only the visible page. The
 * other pages are searched when they are selected, and per-page flags stop a repeat search for the
 * same text. The page index in currentSortPage picks which adapter gets each delete, collect,
 * choose-all or check-mode call. A multiple-choose mode hides the category bar and stops pager
 * scrolling until it ends, and other code refreshes the results or the chosen count through static
 * methods that reach the instance set in init.
 */
package com.prividor.MusicClient.Control.LocalMusic;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.Model.LocalMusicFolder;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorOnPageChangeListener;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorPagerAdapter;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorTextWatcher;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.MultipleChooseActivityInterface;
import com.prividor.MusicClient.Tool.View.PriviDorViewPager;
import com.prividor.MusicClient.Tool.Data.ActivityId;

import java.util.ArrayList;

/**
 * InflateParams is suppressed because onCreate inflates the three page layouts with a null parent;
 * they reach the pager only through searchLocalMusicViewList.
 */
@SuppressLint("InflateParams")
public class SearchLocalMusicActivity extends PriviDorAdvanceActivity implements
		MultipleChooseActivityInterface {

	private RelativeLayout titleLayout;
	private RelativeLayout backLayout;
	private RelativeLayout switchOperateFrameLayout;
	private RelativeLayout searchBarLayout;
	private RelativeLayout operateLayout;
	private RelativeLayout multipleChooseLayout;
	private RelativeLayout checkboxLayout;
	private RelativeLayout multipleChooseControlLayout;
	private RelativeLayout cancelLayout;
	private LinearLayout searchLocalMusicDivideLineLayout;
	private LinearLayout searchSingerFolderDivideLineLayout;
	private LinearLayout searchAlbumFolderDivideLineLayout;
	private LinearLayout searchLocalMusicCategoryLayout;
	/**
	 * Holds each page's divider, indexed by page number like categoryTextGroup; only the current
	 * page's divider is hidden during multiple choose.
	 */
	private LinearLayout[] divideLineLayoutGroup;
	private LinearLayout multipleOperationLayout;
	private TextView titleView;
	private TextView multipleChooseText;
	private TextView songCategoryText;
	private TextView singerCategoryText;
	private TextView albumCategoryText;
	/**
	 * Holds the song, singer and album labels at indices 0 to 2; onPageSelected recolors entries
	 * by that index.
	 */
	private TextView[] categoryTextGroup;
	private TextView chooseAllText;
	private TextView chosenMusicNumberText;
	private TextView cancelText;
	private TextView multipleDeleteText;
	private TextView multipleCollectText;
	private ImageView backImage;
	private ImageView switchOperateFrameImage;
	private ImageView multipleChooseImage;
	private ImageView checkboxImage;
	private ImageView checkboxCheckedImage;
	private ImageView searchIconImage;
	private ImageView clearSearchImage;
	private ImageView multipleDeleteImage;
	private ImageView multipleCollectImage;
	private PriviDorViewPager searchLocalMusicViewPager;
	private EditText searchContentEditText;
	private ListView searchLocalMusicListView;
	private ListView searchSingerFolderListView;
	private ListView searchAlbumFolderListView;
	private View searchLocalMusicView;
	private View searchSingerFolderView;
	private View searchAlbumFolderView;
	/**
	 * Holds the pager pages in index order, with songs at 0, singers at 1 and albums at 2,
	 * matching the three page constants.
	 */
	private ArrayList<View> searchLocalMusicViewList;
	private PriviDorPagerAdapter searchLocalMusicPageAdapter;
	private LocalMusicAdapter searchLocalMusicAdapter;
	private LocalMusicFolderAdapter searchLocalMusicSingerAdapter;
	private LocalMusicFolderAdapter searchLocalMusicAlbumAdapter;
	private ArrayList<LocalMusicFolder> searchLocalMusicSingerList;
	private ArrayList<LocalMusicFolder> searchLocalMusicAlbumList;
	private PriviDorHandler handler;
	/**
	 * Index of the shown page, one of the three page constants; it starts at the song page and is
	 * changed only in onPageSelected.
	 */
	private int currentSortPage;
	/**
	 * Each flag is set once its page's search has run for the current text, so reselecting the
	 * page does not search again; onTextChanged resets all three.
	 */
	private boolean searchedLocalMusic = false;
	private boolean searchedSingerFolder = false;
	private boolean searchedAlbumFolder = false;
	/**
	 * Message code for refreshing the adapters; it shares the value 0 with searchLocalMusicPage
	 * but is matched only in the handler.
	 */
	private final int updateSearchLocalMusic = 0;
	private final int searchLocalMusicPage = 0;
	private final int searchSingerFolderPage = 1;
	private final int searchAlbumFolderPage = 2;
	/**
	 * Set in init and cleared in onDestroy; the static update methods reach the live activity
	 * through it.
	 */
	private static SearchLocalMusicActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_local_music);
		// The three pages are inflated separately rather than found in the activity layout, so
		// their list views and dividers are looked up on each page view below.
		LayoutInflater inflater = LayoutInflater.from(this);
		searchLocalMusicView = inflater.inflate(R.layout.view_local_music, null);
		searchSingerFolderView = inflater.inflate(R.layout.view_singer_folder, null);
		searchAlbumFolderView = inflater.inflate(R.layout.view_album_folder, null);
		searchLocalMusicViewPager = (PriviDorViewPager) findViewById(R.id.searchLocalMusicViewPager);
		titleView = (TextView) findViewById(R.id.titleView);
		multipleChooseText = (TextView) findViewById(R.id.multipleChooseText);
		songCategoryText = (TextView) findViewById(R.id.songCategoryText);
		singerCategoryText = (TextView) findViewById(R.id.singerCategoryText);
		albumCategoryText = (TextView) findViewById(R.id.albumCategoryText);
		chooseAllText = (TextView) findViewById(R.id.chooseAllText);
		chosenMusicNumberText = (TextView) findViewById(R.id.chosenMusicNumberText);
		cancelText = (TextView) findViewById(R.id.cancelText);
		multipleDeleteText = (TextView) findViewById(R.id.multipleDeleteText);
		multipleCollectText = (TextView) findViewById(R.id.multipleCollectText);
		searchContentEditText = (EditText) findViewById(R.id.searchContentEditText);
		backImage = (ImageView) findViewById(R.id.backImage);
		switchOperateFrameImage = (ImageView) findViewById(R.id.switchOperateFrameImage);
		multipleChooseImage = (ImageView) findViewById(R.id.multipleChooseImage);
		checkboxImage = (ImageView) findViewById(R.id.checkboxImage);
		checkboxCheckedImage = (ImageView) findViewById(R.id.checkboxCheckedImage);
		searchIconImage = (ImageView) findViewById(R.id.searchIconImage);
		clearSearchImage = (ImageView) findViewById(R.id.clearSearchImage);
		multipleDeleteImage = (ImageView) findViewById(R.id.multipleDeleteImage);
		multipleCollectImage = (ImageView) findViewById(R.id.multipleCollectImage);
		titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
		backLayout = (RelativeLayout) findViewById(R.id.backLayout);
		switchOperateFrameLayout = (RelativeLayout) findViewById(R.id.switchOperateFrameLayout);
		searchBarLayout = (RelativeLayout) findViewById(R.id.searchBarLayout);
		operateLayout = (RelativeLayout) findViewById(R.id.operateLayout);
		multipleChooseLayout = (RelativeLayout) findViewById(R.id.multipleChooseLayout);
		checkboxLayout = (RelativeLayout) findViewById(R.id.checkboxLayout);
		multipleChooseControlLayout = (RelativeLayout) findViewById(R.id.multipleChooseControlLayout);
		cancelLayout = (RelativeLayout) findViewById(R.id.cancelLayout);
		searchLocalMusicCategoryLayout = (LinearLayout) findViewById(R.id.searchLocalMusicCategoryLayout);
		multipleOperationLayout = (LinearLayout) findViewById(R.id.multipleOperationLayout);
		searchLocalMusicListView = (ListView) searchLocalMusicView.findViewById(R.id.userLocalMusicListView);
		searchSingerFolderListView = (ListView) searchSingerFolderView.findViewById(R.id.singerFolderListView);
		searchAlbumFolderListView = (ListView) searchAlbumFolderView.findViewById(R.id.albumFolderListView);
		searchLocalMusicDivideLineLayout = (LinearLayout) searchLocalMusicView.findViewById(R.id.localMusicDivideLineLayout);
		searchSingerFolderDivideLineLayout = (LinearLayout) searchSingerFolderView.findViewById(R.id.singerFolderDivideLineLayout);
		searchAlbumFolderDivideLineLayout = (LinearLayout) searchAlbumFolderView.findViewById(R.id.albumFolderDivideLineLayout);
		// init must run after every lookup above, since initView sizes these views and initData
		// wires their listeners.
		init();
	}

	private void init() {
		initView();
		initData();
		// instance is published only after initView and initData, so static callers never reach a
		// handler or adapter that is still null.
		instance = SearchLocalMusicActivity.this;
	}

	/**
	 * Sizes views as fractions of the width and height fields inherited from the base activity,
	 * truncating with the int cast; with width 1080 and height 1920, backLayout gets 151 px and
	 * titleLayout 153 px. Square icons copy their computed width into their height, and paired
	 * views copy sizes or margins from a sibling so they stay equal.
	 */
	public void initView() {
		titleLayout.getLayoutParams().width = width;
		titleLayout.getLayoutParams().height = (int) (height * 0.08);
		backLayout.getLayoutParams().width = (int) (width * 0.14);
		backImage.getLayoutParams().width = (int) (width * 0.06);
		backImage.getLayoutParams().height = backImage.getLayoutParams().width;
		switchOperateFrameLayout.getLayoutParams().width = (int) (width * 0.16);
		switchOperateFrameImage.getLayoutParams().width = (int) (width * 0.08);
		switchOperateFrameImage.getLayoutParams().height = switchOperateFrameImage.getLayoutParams().width;
		checkboxLayout.getLayoutParams().width = (int) (width * 0.15);
		checkboxImage.getLayoutParams().width = (int) (width * 0.075);
		checkboxImage.getLayoutParams().height = checkboxImage.getLayoutParams().width;
		checkboxCheckedImage.getLayoutParams().width = checkboxImage.getLayoutParams().width;
		checkboxCheckedImage.getLayoutParams().height = checkboxImage.getLayoutParams().width;
		multipleChooseLayout.getLayoutParams().width = (int) (width * 0.36);
		multipleChooseLayout.getLayoutParams().height = (int) (height * 0.075);
		multipleChooseImage.getLayoutParams().width = (int) (width * 0.05);
		multipleChooseImage.getLayoutParams().height = multipleChooseImage.getLayoutParams().width;
		multipleChooseText.getLayoutParams().width = (int) (width * 0.2);
		searchBarLayout.getLayoutParams().width = (int) (width * 0.8);
		searchBarLayout.getLayoutParams().height = (int) (height * 0.072);
		((RelativeLayout.LayoutParams) searchBarLayout.getLayoutParams()).topMargin = (int) (height * 0.02);
		((RelativeLayout.LayoutParams) searchBarLayout.getLayoutParams()).bottomMargin = ((RelativeLayout.LayoutParams) searchBarLayout.getLayoutParams()).topMargin;
		searchIconImage.getLayoutParams().width = (int) (width * 0.08);
		searchIconImage.getLayoutParams().height = searchIconImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams) searchIconImage.getLayoutParams()).leftMargin = (int) (width * 0.036);
		((RelativeLayout.LayoutParams) searchIconImage.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) searchIconImage.getLayoutParams()).leftMargin;
		// Unlike the other icons, the clear icon is sized from height: 0.03 of 1920 gives 57 px.
		clearSearchImage.getLayoutParams().width = (int) (height * 0.03);
		clearSearchImage.getLayoutParams().height = clearSearchImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams) clearSearchImage.getLayoutParams()).leftMargin = (int) (width * 0.03);
		((RelativeLayout.LayoutParams) clearSearchImage.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) clearSearchImage.getLayoutParams()).leftMargin;
		multipleChooseControlLayout.getLayoutParams().height = (int) (height * 0.09);
		((RelativeLayout.LayoutParams) chosenMusicNumberText.getLayoutParams()).leftMargin = (int) (width * 0.05);
		cancelLayout.getLayoutParams().width = (int) (width * 0.16);
		searchLocalMusicCategoryLayout.getLayoutParams().width = width;
		searchLocalMusicCategoryLayout.getLayoutParams().height = (int) (height * 0.064);
		// The bottom operation bar takes the height of the multiple-choose control bar, so both
		// bars match.
		multipleOperationLayout.getLayoutParams().height = multipleChooseControlLayout.getLayoutParams().height;
		multipleDeleteImage.getLayoutParams().width = (int) (width * 0.06);
		multipleDeleteImage.getLayoutParams().height = multipleDeleteImage.getLayoutParams().width;
		multipleCollectImage.getLayoutParams().width = multipleDeleteImage.getLayoutParams().width;
		multipleCollectImage.getLayoutParams().height = multipleDeleteImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams) multipleDeleteText.getLayoutParams()).leftMargin = (int) (width * 0.005);
		((RelativeLayout.LayoutParams) multipleCollectText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) multipleDeleteText.getLayoutParams()).leftMargin;
		titleView.setTextSize(Constant.titleSize);
		multipleChooseText.setTextSize(Constant.operateTextSize);
		songCategoryText.setTextSize(Constant.categoryTextSize);
		singerCategoryText.setTextSize(Constant.categoryTextSize);
		albumCategoryText.setTextSize(Constant.categoryTextSize);
		chooseAllText.setTextSize(Constant.operateTextSize);
		chosenMusicNumberText.setTextSize(Constant.operateTextSize);
		cancelText.setTextSize(Constant.operateTextSize);
		multipleCollectText.setTextSize(Constant.operateTextSize);
		multipleDeleteText.setTextSize(Constant.operateTextSize);
	}

	public void initData() {
		titleView.setText(R.string.search_local_music);
		switchOperateFrameLayout.setVisibility(View.VISIBLE);
		currentSortPage = searchLocalMusicPage;
		// Both arrays are indexed by page number, so their order must match the order the pages
		// are added to searchLocalMusicViewList below.
		categoryTextGroup = new TextView[] { songCategoryText, singerCategoryText, albumCategoryText };
		divideLineLayoutGroup = new LinearLayout[] {
				searchLocalMusicDivideLineLayout,
				searchSingerFolderDivideLineLayout,
				searchAlbumFolderDivideLineLayout };
		// The song result list is a static shared field, so it is emptied here for this activity;
		// the singer and album lists are new for each instance.
		Constant.searchLocalMusicList.clear();
		searchLocalMusicSingerList = new ArrayList<LocalMusicFolder>();
		searchLocalMusicAlbumList = new ArrayList<LocalMusicFolder>();
		// Each adapter is given the same list object that getSearchResult later passes to the
		// MusicFunction searches, and the refresh calls rely on that.
		searchLocalMusicAdapter = new LocalMusicAdapter(
				SearchLocalMusicActivity.this,
				R.layout.row_local_music,
				Constant.searchLocalMusicList,
				2,
				width,
				height);
		searchLocalMusicSingerAdapter = new LocalMusicFolderAdapter(
				SearchLocalMusicActivity.this, R.layout.row_local_music,
				searchLocalMusicSingerList, width, height);
		searchLocalMusicAlbumAdapter = new LocalMusicFolderAdapter(
				SearchLocalMusicActivity.this, R.layout.row_local_music,
				searchLocalMusicAlbumList, width, height);
		searchLocalMusicListView.setAdapter(searchLocalMusicAdapter);
		searchSingerFolderListView.setAdapter(searchLocalMusicSingerAdapter);
		searchAlbumFolderListView.setAdapter(searchLocalMusicAlbumAdapter);
		clearSearchImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Setting empty text fires onTextChanged, which hides this icon and empties all
				// results.
				searchContentEditText.setText("");
			}
		});
		searchContentEditText.addTextChangedListener(new PriviDorTextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				boolean haveSearchText = false;
				String searchContentText = s.toString();
				// The clear icon is shown only while there is text; empty text still clears the
				// results below but skips the search.
				if (s.length() > 0) {
					haveSearchText = true;
					clearSearchImage.setVisibility(View.VISIBLE);
				}
				else {
					clearSearchImage.setVisibility(View.GONE);
				}
				// A new text makes every page's results stale, so the flags, lists and adapters
				// are all reset before the visible page is searched.
				searchedLocalMusic = false;
				searchedSingerFolder = false;
				searchedAlbumFolder = false;
				Constant.searchLocalMusicList.clear();
				searchLocalMusicSingerList.clear();
				searchLocalMusicAlbumList.clear();
				searchLocalMusicAdapter.clearAll();
				searchLocalMusicSingerAdapter.clearAll();
				searchLocalMusicAlbumAdapter.clearAll();
				// Only the current page is searched now; the other pages wait until onPageSelected
				// calls getSearchResult for them.
				getSearchResult(haveSearchText, searchContentText);
			}
		});
		searchLocalMusicViewList = new ArrayList<View>();
		searchLocalMusicViewList.add(searchLocalMusicView);
		searchLocalMusicViewList.add(searchSingerFolderView);
		searchLocalMusicViewList.add(searchAlbumFolderView);
		searchLocalMusicPageAdapter = new PriviDorPagerAdapter(searchLocalMusicViewList);
		searchLocalMusicViewPager.setAdapter(searchLocalMusicPageAdapter);
		searchLocalMusicViewPager.setOnPageChangeListener(new PriviDorOnPageChangeListener() {
			@Override
			public void onPageSelected(int sortPage) {
				// currentSortPage still holds the old page here, so the old label is grayed before
				// the index is updated; doing the assignment first would leave the old label in
				// the theme color.
				categoryTextGroup[currentSortPage].setTextColor(getResources().getColor(R.color.normal_text_gray));
				categoryTextGroup[sortPage].setTextColor(getResources().getColor(R.color.theme_color));
				currentSortPage = sortPage;
				String searchContentText = searchContentEditText.getText().toString();
				// Searches the newly shown page with the current text; for example, after typing
				// on the song page and swiping to singers, the singer page is searched once, and
				// swiping back to songs does nothing because its flag is already set.
				getSearchResult(searchContentText.length() > 0, searchContentText);
			}
		});
		// Messages posted by updatedSearchLocalMusic arrive here and refresh all three adapters;
		// other codes are ignored.
		handler = new PriviDorHandler(SearchLocalMusicActivity.this) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case updateSearchLocalMusic:
					showSearchLocalMusic();
					break;
				}
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records this screen as current in the shared Constant field, then refreshes all three
		// adapters on every return to the screen.
		Constant.currentActivityId = ActivityId.SearchLocalMusicActivityId;
		showSearchLocalMusic();
	}

	@Override
	public void onBackPressed() {
		// Back first leaves multiple-choose mode, then closes the operate menu, and only closes
		// the activity when neither is shown.
		if (multipleChooseControlLayout.getVisibility() == View.VISIBLE) {
			finishMultipleChoose();
		}
		else if (operateLayout.getVisibility() == View.VISIBLE) {
			operateLayout.setVisibility(View.GONE);
		}
		else {
			super.onBackPressed();
		}
	}

	@Override
	public void onDestroy() {
		// Clears the static reference set in init so it no longer points at this activity.
		instance = null;
		super.onDestroy();
	}

	@Override
	public void finish() {
		// Hides the soft keyboard from the search box before closing, on every finish path
		// including back.
		CommonFunction.hideSoftInputFromWindow(searchContentEditText);
		super.finish();
	}

	public static SearchLocalMusicActivity getInstance() {
		return instance;
	}
	
	private void showSearchLocalMusic() {
		searchLocalMusicAdapter.notifyDataSetChanged();
		searchLocalMusicSingerAdapter.notifyDataSetChanged();
		searchLocalMusicAlbumAdapter.notifyDataSetChanged();
	}
	
	private void updatedSearchLocalMusic() {
		// Posts the refresh to the handler instead of touching the adapters directly, so it runs
		// in handleMessage on the handler's thread.
		Message.obtain(handler, updateSearchLocalMusic).sendToTarget();
	}
	
	public static void updateSearchLocalMusic() {
		// Entry point for other code; it does nothing unless CommonFunction.isActivityEnable
		// accepts the current instance.
		if (CommonFunction.isActivityEnable(instance)) {
			instance.updatedSearchLocalMusic();
		}
	}

	/**
	 * Click handler that maps the three sort buttons to page indices; clicks from any other view
	 * id are ignored.
	 */
	public void sort(View view) {
		switch (view.getId()) {
		case R.id.sortBySong:
			sort(searchLocalMusicPage);
			break;
		case R.id.sortBySinger:
			sort(searchSingerFolderPage);
			break;
		case R.id.sortByAlbum:
			sort(searchAlbumFolderPage);
			break;
		}
	}

	public void sort(int sortPage) {
		// Moves the pager only when the page differs; the page change listener then recolors the
		// labels and runs the search.
		if (currentSortPage != sortPage) {
			searchLocalMusicViewPager.setCurrentItem(sortPage);
		}
	}

	// Each page is searched at most once per search text; the flags are reset when the text changes
	private void getSearchResult(boolean haveSearchText, String searchContentText) {
		// With empty text nothing is searched, so the page keeps the empty lists left by
		// onTextChanged.
		if (haveSearchText) {
			switch (currentSortPage) {
			case searchLocalMusicPage:
				if (!searchedLocalMusic) {
					searchedLocalMusic = true;
					MusicFunction.searchLocalMusic(
							searchContentText, Constant.searchLocalMusicList);
					// If the select-all box is ticked, the new results are chosen at once so the
					// box still matches the list; otherwise the list is only refreshed.
					if (checkboxCheckedImage.getVisibility() == View.VISIBLE) {
						searchLocalMusicAdapter.chooseAll();
					}
					else {
						searchLocalMusicAdapter.notifyDataSetChanged();
					}
				}
				break;
			case searchSingerFolderPage:
				if (!searchedSingerFolder) {
					searchedSingerFolder = true;
					MusicFunction.searchLocalMusicSinger(
							searchContentText, searchLocalMusicSingerList);
					if (checkboxCheckedImage.getVisibility() == View.VISIBLE) {
						searchLocalMusicSingerAdapter.chooseAll();
					}
					else {
						searchLocalMusicSingerAdapter.notifyDataSetChanged();
					}
				}
				break;
			case searchAlbumFolderPage:
				if (!searchedAlbumFolder) {
					searchedAlbumFolder = true;
					MusicFunction.searchLocalMusicAlbum(
							searchContentText, searchLocalMusicAlbumList);
					if (checkboxCheckedImage.getVisibility() == View.VISIBLE) {
						searchLocalMusicAlbumAdapter.chooseAll();
					}
					else {
						searchLocalMusicAlbumAdapter.notifyDataSetChanged();
					}
				}
				break;
			}
		}
	}

	/**
	 * Acts on the current page's adapter only, then resets the select-all box to unticked.
	 */
	public void delete(View view) {
		switch (currentSortPage) {
		case searchLocalMusicPage:
			searchLocalMusicAdapter.delete();
			break;
		case searchSingerFolderPage:
			searchLocalMusicSingerAdapter.delete();
			break;
		case searchAlbumFolderPage:
			searchLocalMusicAlbumAdapter.delete();
			break;
		}
		cancelCheck();
	}

	/**
	 * Like delete, acts on the current page's adapter and then resets the select-all box to
	 * unticked.
	 */
	public void collect(View view) {
		switch (currentSortPage) {
		case searchLocalMusicPage:
			searchLocalMusicAdapter.collect();
			break;
		case searchSingerFolderPage:
			searchLocalMusicSingerAdapter.collect();
			break;
		case searchAlbumFolderPage:
			searchLocalMusicAlbumAdapter.collect();
			break;
		}
		cancelCheck();
	}

	@Override
	public void switchOperateFrameState(View view) {
		// Toggles the operate menu; onBackPressed and multipleChoose also close it.
		if (operateLayout.getVisibility() == View.GONE) {
			operateLayout.setVisibility(View.VISIBLE);
		}
		else {
			operateLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void multipleChoose(View view) {
		// The operate menu always closes; the mode is then entered or left depending on whether
		// the control bar is showing.
		operateLayout.setVisibility(View.GONE);
		if (multipleChooseControlLayout.getVisibility() != View.VISIBLE) {
			multipleChooseControlLayout.setVisibility(View.VISIBLE);
			multipleOperationLayout.setVisibility(View.VISIBLE);
			searchLocalMusicCategoryLayout.setVisibility(View.GONE);
			// Check mode is turned on only for the current page's adapter.
			switch (currentSortPage) {
			case searchLocalMusicPage:
				searchLocalMusicAdapter.check();
				break;
			case searchSingerFolderPage:
				searchLocalMusicSingerAdapter.check();
				break;
			case searchAlbumFolderPage:
				searchLocalMusicAlbumAdapter.check();
				break;
			}
			// stopScroll here and startScroll in finishMultipleChoose bracket the mode;
			// finishMultipleChoose turns check mode off on the adapter at currentSortPage, so that
			// index must still name the page check mode was turned on for.
			divideLineLayoutGroup[currentSortPage].setVisibility(View.GONE);
			searchLocalMusicViewPager.stopScroll();
			// Resets the chosen-count text to zero for the new session.
			updatedMultipleChosenNumber(0);
		}
		else {
			finishMultipleChoose();
		}
	}

	@Override
	public void finishMultipleChoose() {
		// Unticks select-all first, then reverses each step multipleChoose took: bars, category
		// bar, adapter check mode, divider and scrolling.
		cancelCheck();
		multipleChooseControlLayout.setVisibility(View.GONE);
		multipleOperationLayout.setVisibility(View.GONE);
		searchLocalMusicCategoryLayout.setVisibility(View.VISIBLE);
		switch (currentSortPage) {
		case searchLocalMusicPage:
			searchLocalMusicAdapter.disableCheck();
			break;
		case searchSingerFolderPage:
			searchLocalMusicSingerAdapter.disableCheck();
			break;
		case searchAlbumFolderPage:
			searchLocalMusicAlbumAdapter.disableCheck();
			break;
		}
		divideLineLayoutGroup[currentSortPage].setVisibility(View.VISIBLE);
		searchLocalMusicViewPager.startScroll();
	}

	@Override
	public void chooseAll(View view) {
		// The tick state decides the toggle: when ticked, the page's choices are cleared and the
		// box unticked; otherwise every item is chosen and the box ticked.
		if (isCheck()) {
			switch (currentSortPage) {
			case searchLocalMusicPage:
				searchLocalMusicAdapter.clearAll();
				break;
			case searchSingerFolderPage:
				searchLocalMusicSingerAdapter.clearAll();
				break;
			case searchAlbumFolderPage:
				searchLocalMusicAlbumAdapter.clearAll();
				break;
			}
			cancelCheck();
		}
		else {
			switch (currentSortPage) {
			case searchLocalMusicPage:
				searchLocalMusicAdapter.chooseAll();
				break;
			case searchSingerFolderPage:
				searchLocalMusicSingerAdapter.chooseAll();
				break;
			case searchAlbumFolderPage:
				searchLocalMusicAlbumAdapter.chooseAll();
				break;
			}
			check();
		}
	}

	@Override
	public void cancel(View view) {
		finishMultipleChoose();
	}

	@Override
	public boolean isCheck() {
		// The select-all state is held only in which of the two checkbox images is visible; check
		// and cancelCheck always show exactly one of them.
		if (checkboxCheckedImage.getVisibility() == View.VISIBLE) {
			return true;
		}
		return false;
	}

	@Override
	public void check() {
		checkboxImage.setVisibility(View.GONE);
		checkboxCheckedImage.setVisibility(View.VISIBLE);
	}

	@Override
	public void cancelCheck() {
		checkboxImage.setVisibility(View.VISIBLE);
		checkboxCheckedImage.setVisibility(View.GONE);
	}

	@Override
	public void updatedMultipleChosenNumber(int chosenNumber) {
		// Builds the count label from two fixed strings around the number; the song page ends with
		// a different string from the singer and album pages.
		switch (currentSortPage) {
		case searchLocalMusicPage:
			chosenMusicNumberText.setText(
					"\u5df2\u9009" + chosenNumber + "\u9996");
			break;
		default:
			chosenMusicNumberText.setText(
					"\u5df2\u9009" + chosenNumber + "\u4e2a");
			break;
		}
	}
	
	public static void updateMultipleChosenNumber(int chosenNumber) {
		// Static route for other code to update the count; it is skipped unless isActivityEnable
		// accepts the instance.
		if (CommonFunction.isActivityEnable(instance)) {
			instance.updatedMultipleChosenNumber(chosenNumber);
		}
	}
}
