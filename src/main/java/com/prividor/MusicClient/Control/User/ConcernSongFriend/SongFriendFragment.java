/*
 * Drives a two-page song-friend screen: a pager holds a followed-friends list (pull-to-refresh,
 * with a sidebar and a context menu) and a found-friends list, and two mode buttons switch between
 * them. Views are looked up in onActivityCreated, then sized in initView and wired up in initData,
 * and only after that is the static instance published. Other code calls the static notify*
 * methods, which do nothing unless CommonFunction.isFragmentEnable(instance) passes. Otherwise
 * they either start a follow, unfollow or blacklist request, or post a message that one of the two
 * handlers turns into adapter refreshes, progress-dialog dismissal and toasts.
 */
package com.prividor.MusicClient.Control.User.ConcernSongFriend;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.PullToRefresh.library.PullToRefreshBase;
import com.android.PullToRefresh.library.PullToRefreshListView;
import com.prividor.MusicClient.Control.Report.ReportActivity;
import com.prividor.MusicClient.Model.PriviDorSongFriend;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorFragment;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorOnPageChangeListener;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorPagerAdapter;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorTextWatcher;
import com.prividor.MusicClient.Tool.Global.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.Thread.RemoveFromBlacklistThread;
import com.prividor.MusicClient.Tool.View.PriviDorViewPager;
import com.prividor.MusicClient.Tool.View.Sidebar;

import java.util.ArrayList;

@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
public class SongFriendFragment extends PriviDorFragment {

	private View concernSongFriendView, foundSongFriendView;
	private ListView foundSongFriendListView;
	private PullToRefreshListView concernSongFriendListView;
	private PriviDorPagerAdapter songFriendPagerAdapter;
	private PriviDorViewPager songFriendViewPager;
	private RelativeLayout concernSongFriendModeLayout, foundSongFriendModeLayout,
			searchBarLayout, switchModeLayout;
	private TextView concernSongFriendModeText, foundSongFriendModeText,
			modeChoosenText[];
	private ImageView foundSongFriendModeChoosenImage,
			concernSongFriendModeChoosenImage, modeChoosenImage[], clearSearchImage;
	private EditText searchContentEditText;
	private ArrayList<View> viewList;
	private int currentPageIndex;
	private PriviDorHandler songFriendHandler, operateSongFriendHandler;
	private ConcernSongFriendAdapter concernSongFriendAdapter;
	private FoundSongFriendAdapter foundSongFriendAdapter;
	// Message codes for songFriendHandler. They share values 0 to 2 with the codes below, which is
	// harmless because each set is only ever sent to its own handler.
	private final int updateSongFriend = 0, updateFoundSongFriend = 1,
			updateConcernSongFriend = 2;
	// Message codes for operateSongFriendHandler. Its handleMessage dismisses the progress dialog
	// before switching on these codes, so any of them ends the pending operation.
	private final int concernSuccess = 0, concernFail = 1,
			cancelConcernSuccess = 2, cancelConcernFail = 3,
			addToBlacklistSuccess = 4, addToBlacklistFail = 5;
	// Holds the friend chosen for unfollowing between the confirmation dialog opened in
	// cancelConcern and the ok() callback that sends the request.
	private PriviDorSongFriend cancelConcernSongFriend;
	// These indexes follow the order views are added to viewList in initData, and they also index
	// modeChoosenText and modeChoosenImage.
	private final int concernSongFriendPageIndex = 0, foundSongFriendPageIndex = 1;
	// Target of every static notify* method. It is set at the end of init and cleared in
	// onDestroy, so callbacks that arrive before setup finishes or after destruction are dropped.
	private static SongFriendFragment instance;
	private Sidebar sidebar;
	private TextView floatHeaderView, songFriendIntroductionText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_song_friend, container,
				false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
		concernSongFriendView = layoutInflater.inflate(
				R.layout.view_concern_song_friend, null);
		foundSongFriendView = layoutInflater.inflate(
				R.layout.view_found_song_friend, null);
		// Mode buttons, search bar and pager come from the fragment's own layout, while the list,
		// sidebar, float header and introduction text come from the two inflated page views.
		searchContentEditText = (EditText) getView().findViewById(
				R.id.searchContentEditText);
		concernSongFriendModeText = (TextView) getView().findViewById(
				R.id.leftModeText);
		foundSongFriendModeText = (TextView) getView().findViewById(
				R.id.rightModeText);
		clearSearchImage = (ImageView) getView().findViewById(
				R.id.clearSearchImage);
		concernSongFriendModeChoosenImage = (ImageView) getView().findViewById(
				R.id.leftModeChoosenImage);
		foundSongFriendModeChoosenImage = (ImageView) getView().findViewById(
				R.id.rightModeChoosenImage);
		switchModeLayout = (RelativeLayout) getView().findViewById(
				R.id.switchModeLayout);
		concernSongFriendModeLayout = (RelativeLayout) getView().findViewById(
				R.id.leftModeLayout);
		foundSongFriendModeLayout = (RelativeLayout) getView().findViewById(
				R.id.rightModeLayout);
		searchBarLayout = (RelativeLayout) getView().findViewById(
				R.id.searchBarLayout);
		songFriendViewPager = (PriviDorViewPager) getView().findViewById(
				R.id.songFriendViewPager);
		floatHeaderView = (TextView) concernSongFriendView
				.findViewById(R.id.floatHeaderView);
		songFriendIntroductionText = (TextView) concernSongFriendView
				.findViewById(R.id.songFriendIntroductionText);
		foundSongFriendListView = (ListView) foundSongFriendView
				.findViewById(R.id.foundSongFriendListView);
		concernSongFriendListView = (PullToRefreshListView) concernSongFriendView
				.findViewById(R.id.concernSongFriendListView);
		sidebar = (Sidebar) concernSongFriendView
				.findViewById(R.id.songFriendSidebar);
		// Must run after every findViewById above, because initView and initData dereference all
		// of these fields.
		init();
	}

	private void init() {
		initView();
		initData();
		// Published last, so notify* callers never reach a fragment whose handlers and adapters
		// are still null.
		instance = this;
	}

	private void initView() {
		// Sizes scale with the inherited screen width and height. For example, with height 1920
		// the mode bar is 153 px tall and each mode button is 115 px high and 368 px wide (115 ×
		// 3.2).
		switchModeLayout.getLayoutParams().width = width;
		switchModeLayout.getLayoutParams().height = (int) (height * 0.08);
		foundSongFriendModeLayout.getLayoutParams().height = (int) (height * 0.06);
		foundSongFriendModeLayout.getLayoutParams().width = (int) (foundSongFriendModeLayout
				.getLayoutParams().height * 3.2);
		// The followed-mode button copies the found-mode button's computed size, so both halves of
		// the switch always match.
		concernSongFriendModeLayout.getLayoutParams().height = foundSongFriendModeLayout
				.getLayoutParams().height;
		concernSongFriendModeLayout.getLayoutParams().width = foundSongFriendModeLayout
				.getLayoutParams().width;
		// The selection marker is a square about 1% of screen height, 19 px at height 1920, and it
		// is shared by both buttons.
		foundSongFriendModeChoosenImage.getLayoutParams().width = (int) (height * 0.01);
		foundSongFriendModeChoosenImage.getLayoutParams().height = foundSongFriendModeChoosenImage
				.getLayoutParams().width;
		concernSongFriendModeChoosenImage.getLayoutParams().width = foundSongFriendModeChoosenImage
				.getLayoutParams().width;
		concernSongFriendModeChoosenImage.getLayoutParams().height = foundSongFriendModeChoosenImage
				.getLayoutParams().width;
		searchBarLayout.getLayoutParams().height = (int) (height * 0.1);
		((RelativeLayout.LayoutParams) songFriendIntroductionText
				.getLayoutParams()).topMargin = (int) (height * 0.1);
		floatHeaderView.getLayoutParams().width = (int) (width * 0.225);
		floatHeaderView.getLayoutParams().height = floatHeaderView
				.getLayoutParams().width;
		// The sidebar width is derived from height, not width: at height 1920 it is 69 px (1920 ×
		// 0.036 = 69.12, truncated).
		sidebar.getLayoutParams().width = (int) (height * 0.036);
		floatHeaderView.setTextSize(56);
		songFriendIntroductionText.setTextSize(16);
		foundSongFriendModeText.setTextSize(15);
		concernSongFriendModeText.setTextSize(15);
	}

	private void initData() {
		// Page 0 (followed friends) is the pager's default item, so the index starts in sync with
		// it.
		currentPageIndex = 0;
		concernSongFriendModeText.setText(R.string.concern_song_friend);
		foundSongFriendModeText.setText(R.string.found_song_friend);
		viewList = new ArrayList<View>();
		viewList.add(concernSongFriendView);
		viewList.add(foundSongFriendView);
		modeChoosenText = new TextView[] { concernSongFriendModeText,
				foundSongFriendModeText };
		modeChoosenImage = new ImageView[] { concernSongFriendModeChoosenImage,
				foundSongFriendModeChoosenImage };
		songFriendPagerAdapter = new PriviDorPagerAdapter(viewList);
		songFriendViewPager.setAdapter(songFriendPagerAdapter);
		foundSongFriendModeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The click is ignored when the page is already showing, so it never asks the
				// pager to reselect the current item.
				if (currentPageIndex != foundSongFriendPageIndex) {
					songFriendViewPager.setCurrentItem(foundSongFriendPageIndex);
				}
			}
		});
		concernSongFriendModeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (currentPageIndex != concernSongFriendPageIndex) {
					songFriendViewPager.setCurrentItem(concernSongFriendPageIndex);
				}
			}
		});
		songFriendViewPager
				.setOnPageChangeListener(new PriviDorOnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						// When this switch runs, currentPageIndex still holds the page being left.
						// The backgrounds are therefore picked from the old page: leaving page 0
						// gives the right button its chosen background, and leaving page 1 gives
						// the left button its chosen background.
						switch (currentPageIndex) {
						case concernSongFriendPageIndex:
							concernSongFriendModeLayout
									.setBackgroundResource(R.drawable.normal_left);
							foundSongFriendModeLayout
									.setBackgroundResource(R.drawable.normal_right_chosen);
							break;
						case foundSongFriendPageIndex:
							concernSongFriendModeLayout
									.setBackgroundResource(R.drawable.normal_left_chosen);
							foundSongFriendModeLayout
									.setBackgroundResource(R.drawable.normal_right);
							break;
						default:
							break;
						}
						// Resets the old page's label and marker before highlighting the new one.
						// currentPageIndex is overwritten only at the end, so reordering these
						// steps would leave the previous mode highlighted.
						modeChoosenText[currentPageIndex]
								.setTextColor(CommonFunction
										.getColorByResourceId(R.color.normal_text_gray));
						modeChoosenImage[currentPageIndex]
								.setVisibility(View.GONE);
						modeChoosenText[position]
								.setTextColor(CommonFunction
										.getColorByResourceId(R.color.white));
						modeChoosenImage[position].setVisibility(View.VISIBLE);
						currentPageIndex = position;
					}
				});
		// Refreshes the user's song-friend data before the adapters are built from its two lists.
		// Later refreshes reuse those same adapters via notifyDataSetChanged.
		application.getUser_2().updateSongFriendList();
		foundSongFriendAdapter = new FoundSongFriendAdapter(getActivity(),
				application.getUser_2().getFoundSongFriendList(), width, height);
		concernSongFriendAdapter = new ConcernSongFriendAdapter(getActivity(),
				application.getUser_2().getSongFriendList(), sidebar, width,
				height);
		foundSongFriendListView.setAdapter(foundSongFriendAdapter);
		concernSongFriendListView.setAdapter(concernSongFriendAdapter);
		sidebar.setListView(concernSongFriendListView, concernSongFriendAdapter);
		// The context menu is registered on the inner ListView, not on the pull-to-refresh
		// wrapper, so long-press positions include the refresh header.
		registerForContextMenu(concernSongFriendListView.getRefreshableView());
		clearSearchImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text fires the watcher below with an empty sequence, which hides
				// this clear icon again.
				searchContentEditText.setText("");
			}
		});
		searchContentEditText.addTextChangedListener(new PriviDorTextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					clearSearchImage.setVisibility(View.VISIBLE);
				} else {
					clearSearchImage.setVisibility(View.GONE);
				}
			}
		});
		concernSongFriendListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				CommonFunction.hideSoftInputFromWindow(searchContentEditText);
				// Returns false so the list still receives the touch and scrolls after the
				// keyboard is hidden.
				return false;
			}

		});
		concernSongFriendListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Only starts the reload. The spinner is stopped in songFriendHandler's
						// updateConcernSongFriend case, so a reload that never posts that message
						// leaves the list refreshing.
						PriviDorSongFriend.getSongFriendListInformation(true);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}
				});
		songFriendHandler = new PriviDorHandler(getActivity()) {

			@Override
			public void handleMessage(Message message) {
				switch (message.what) {
				// updateSongFriend is posted after the user's list has been refreshed and redraws
				// both pages. updateFoundSongFriend redraws only the found page.
				case updateSongFriend:
					foundSongFriendAdapter.notifyDataSetChanged();
					concernSongFriendAdapter.notifyDataSetChanged();
					break;
				case updateFoundSongFriend:
					foundSongFriendAdapter.notifyDataSetChanged();
					break;
				case updateConcernSongFriend:
					// Stops the pull-to-refresh spinner, then redraws both lists and shows the
					// introduction text only while the followed-friend sparse array is empty.
					concernSongFriendListView.onRefreshComplete();
					concernSongFriendAdapter.notifyDataSetChanged();
					foundSongFriendAdapter.notifyDataSetChanged();
					if (application.getUser_2().getSongFriendSparseArray()
							.size() > 0) {
						songFriendIntroductionText.setVisibility(View.GONE);
					} else {
						songFriendIntroductionText
								.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}
			}

		};
		operateSongFriendHandler = new PriviDorHandler(getActivity()) {

			@Override
			public void handleMessage(Message message) {
				// Dismisses the progress dialog before switching, for every code including unknown
				// ones. Failure cases only show a toast and leave the lists as they are.
				progressDialog.dismiss();
				switch (message.what) {
				case concernSuccess:
					foundSongFriendAdapter.notifyDataSetChanged();
					concernSongFriendAdapter.notifyDataSetChanged();
					application.showToast("关注成功", "SongFriendListActivity",
							false);
					break;
				case concernFail:
					application.showToast("关注失败,请检查您的网络连接",
							"SongFriendListActivity", false);
					break;
				case cancelConcernSuccess:
					foundSongFriendAdapter.notifyDataSetChanged();
					concernSongFriendAdapter.notifyDataSetChanged();
					application.showToast("取消关注成功", "SongFriendListActivity",
							false);
					break;
				case cancelConcernFail:
					application.showToast("取消关注失败,请检查您的网络连接",
							"SongFriendListActivity", false);
					break;
				case addToBlacklistSuccess:
					foundSongFriendAdapter.notifyDataSetChanged();
					concernSongFriendAdapter.notifyDataSetChanged();
					application.showToast("拉黑成功", "SongFriendListActivity",
							false);
					break;
				case addToBlacklistFail:
					application.showToast("拉黑失败,请检查您的网络连接",
							"SongFriendListActivity", false);
					break;
				default:
					break;
				}
			}
		};
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("您还没有觅到歌友呢\n\n");
		stringBuilder.append("您可以在觅友模式中\n");
		stringBuilder.append("选择您偏好的歌友\n\n");
		stringBuilder.append("然后，敲三下耳机\n");
		stringBuilder.append("就能收听歌友的音乐啦！\n\n");
		stringBuilder.append("如果您喜欢歌友的音乐\n");
		stringBuilder.append("只需敲两下耳机\n");
		stringBuilder.append("就会收藏歌友到这里了");
		songFriendIntroductionText.setText(stringBuilder.toString());
		// Sets the introduction text's starting visibility with the same empty-array rule the
		// updateConcernSongFriend case applies later.
		if (application.getUser_2().getSongFriendSparseArray().size() > 0) {
			songFriendIntroductionText.setVisibility(View.GONE);
		} else {
			songFriendIntroductionText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDestroy() {
		// Cleared before super.onDestroy, so notify* calls made during teardown no longer reach
		// this fragment.
		instance = null;
		super.onDestroy();
	}

	@Override
	public void OnSelected() {
		super.OnSelected();
		if (!CommonFunction.isFragmentEnable(instance)) {

		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getActivity().getMenuInflater().inflate(R.menu.operate_song_friend,
				menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// the list's pull-to-refresh header occupies position 0
		PriviDorSongFriend songFriend = concernSongFriendAdapter
				.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position - 1);
		// The cancel-follow and blacklist cases fall through to the superclass result, while
		// report returns true itself after starting ReportActivity with the friend's user id.
		switch (item.getItemId()) {
		case R.id.cancelConcern:
			cancelConcern(songFriend);
			break;
		case R.id.addToBlacklist:
			addToBlacklist(songFriend);
			break;
		case R.id.report:
			Intent intent = new Intent(getActivity(), ReportActivity.class);
			intent.putExtra("SongFriendUserId", songFriend.getSongFriendUserId());
			startActivity(intent);
			return true;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	public static SongFriendFragment getInstance() {
		return instance;
	}

	private void concern(int songFriendUserId) {
		// A user id of 0 is ignored, and in that case no progress dialog is shown.
		if (songFriendUserId != 0) {
			// Looks the friend up in the global sparse array. A friend missing from it, or one
			// whose getIsPass() is anything other than 2, is followed by fetching its information.
			// A cached friend with value 2 is instead handed to RemoveFromBlacklistThread.
			PriviDorSongFriend tempSongFriend = Constant.songFriendSparseArray
					.get(songFriendUserId);
			if (tempSongFriend == null
					|| tempSongFriend.getIsPass() != 2) {
				PriviDorSongFriend.getSongFriendInformation(10, songFriendUserId, true);
			} else {
				RemoveFromBlacklistThread.startThread(tempSongFriend, 10, true);
			}
			// The dialog is shown after the request starts and is closed when the result reaches
			// operateSongFriendHandler through notifyConcernFinish.
			progressDialog.setMessage("正在关注...");
			progressDialog.show();
		}
	}

	public static void notifyConcern(int songFriendUserId) {
		if (CommonFunction.isFragmentEnable(instance)) {
			instance.concern(songFriendUserId);
		}
	}

	private void cancelConcern(PriviDorSongFriend cancelConcernSongFriend) {
		// A null friend is ignored. Otherwise the friend is kept in a field and a confirmation
		// dialog is opened, and the request itself is sent only from ok().
		if (cancelConcernSongFriend != null) {
			this.cancelConcernSongFriend = cancelConcernSongFriend;
			// The 10 passed here is the same value that ok() checks in normalDialogState before it
			// sends the unfollow request.
			showTextDialog("取消关注", "是否取消关注", 10);
		}
	}

	public static void notifyCancelConcern(PriviDorSongFriend cancelConcernSongFriend) {
		if (CommonFunction.isFragmentEnable(instance)) {
			instance.cancelConcern(cancelConcernSongFriend);
		}
	}

	private void addToBlacklist(PriviDorSongFriend songFriend) {
		// Unlike cancelConcern, this sends the request at once with no confirmation and no null
		// check on songFriend.
		songFriend.addToBlackList(10);
		progressDialog.setMessage("正在拉黑歌友...");
		progressDialog.show();
	}

	public static void notifyAddToBlacklist(PriviDorSongFriend songFriend) {
		if (CommonFunction.isFragmentEnable(instance)) {
			instance.addToBlacklist(songFriend);
		}
	}

	// Hands the outcome to operateSongFriendHandler as a message, so dismissing the dialog and
	// showing the toast happen in its handleMessage rather than here.
	private void concernFinish(boolean success) {
		if (success) {
			Message.obtain(operateSongFriendHandler, concernSuccess)
					.sendToTarget();
		} else {
			Message.obtain(operateSongFriendHandler, concernFail).sendToTarget();
		}
	}

	public static void notifyConcernFinish(boolean success) {
		if (CommonFunction.isFragmentEnable(instance)) {
			instance.concernFinish(success);
		}
	}

	private void canceledConcernFinish(boolean success) {
		if (success) {
			Message.obtain(operateSongFriendHandler, cancelConcernSuccess)
					.sendToTarget();
		} else {
			Message.obtain(operateSongFriendHandler, cancelConcernFail)
					.sendToTarget();
		}
	}

	public static void notifyCancelConcernFinish(boolean success) {
		if (CommonFunction.isFragmentEnable(instance)) {
			instance.canceledConcernFinish(success);
		}
	}

	private void addToBlacklistFinish(boolean success) {
		if (success) {
			Message.obtain(operateSongFriendHandler, addToBlacklistSuccess)
					.sendToTarget();
		} else {
			Message.obtain(operateSongFriendHandler, addToBlacklistFail)
					.sendToTarget();
		}
	}

	public static void notifyAddToBlacklistFinish(boolean success) {
		if (CommonFunction.isFragmentEnable(instance)) {
			instance.addToBlacklistFinish(success);
		}
	}

	private void updateSongFriend() {
		// Reloads the user's lists before posting, so the adapters redraw from the updated data.
		application.getUser_2().updateSongFriendList();
		Message.obtain(songFriendHandler, updateSongFriend).sendToTarget();
	}

	public static void notifyUpdateSongFriend() {
		if (CommonFunction.isFragmentEnable(instance)) {
			instance.updateSongFriend();
		}
	}

	private void updateFoundSongFriend() {
		// Unlike updateSongFriend, this does not reload the user's lists and only asks the
		// found-friends adapter to redraw.
		Message.obtain(songFriendHandler, updateFoundSongFriend).sendToTarget();
	}

	public static void notifyUpdateFoundSongFriend() {
		if (CommonFunction.isFragmentEnable(instance)) {
			instance.updateFoundSongFriend();
		}
	}

	private void updateConcernSongFriend() {
		// Posts the code that also ends a pull-to-refresh and re-evaluates whether the
		// introduction text is shown.
		Message.obtain(songFriendHandler, updateConcernSongFriend).sendToTarget();
	}

	public static void notifyUpdateConcernSongFriend() {
		if (CommonFunction.isFragmentEnable(instance)) {
			instance.updateConcernSongFriend();
		}
	}

	@Override
	public void ok() {
		switch (normalDialogState) {
		case 10:
			// Guards against ok() running without a friend chosen through cancelConcern. The
			// friend stays stored after the request, and notifyCancelConcernFinish later reports
			// the result.
			if (cancelConcernSongFriend != null) {
				progressDialog.setMessage("正在取消关注...");
				progressDialog.show();
				cancelConcernSongFriend.updateSongFriendRelation(3, 10);
			}
			break;
		default:
			break;
		}
	}
}
