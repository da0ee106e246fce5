/*
 * Shows two multi-column, pull-to-refresh lists of music diaries, one for followed users and one
 * for popular items, and switches between them with two tab buttons. Both adapters wrap static
 * lists in Constant, so other code fills those lists and then calls the static notify methods.
 * Those methods post messages to musicDiaryHandler, whose handler redraws the matching list.
 * onActivityCreated looks up the views, sizes them and wires the listeners. A background task then
 * attaches the adapters and publishes the static instance, and every entry point checks that
 * instance through CommonFunction.isFragmentEnable. The instance is cleared again in onDestroy.
 */
package com.prividor.MusicClient.Control.Square;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.CircularProgressView.CircularProgressView;
import com.android.MultipleColumnListView.library.MultipleColumnPullToRefreshListView;
import com.android.MultipleColumnListView.library.internal.MultipleColumnAbsListView;
import com.android.MultipleColumnListView.library.internal.MultipleColumnAdapterView;
import com.android.MultipleColumnListView.library.internal.MultipleColumnListView;
import com.android.PullToRefresh.library.PullToRefreshBase;
import com.prividor.MusicClient.Control.MusicDiary.MusicDiaryAdapter;
import com.prividor.MusicClient.Model.Music.MusicDiary;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorFragment;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorMultipleOnScrollListener;
import com.prividor.MusicClient.Tool.PriviDorThreadPool;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;

@SuppressLint("InflateParams")
public class SquareFragment extends PriviDorFragment {

	private RelativeLayout switchModeLayout;
	private RelativeLayout switchOperateFrameLayout;
	private RelativeLayout concernModeLayout;
	private RelativeLayout hotModeLayout;
	private ImageView concernModeChoosenImage;
	private ImageView hotModeChoosenImage;
	private TextView[] modeText;
	private ImageView[] modeChoosenImage;

	private ImageView switchOperateFrameImage;

	/**
	 * concernPage and hotPage index the modeText and modeChoosenImage arrays, so their values must
	 * match the order those arrays are built in initData.
	 */
	private final int concernPage = 0;
	private final int hotPage = 1;
	/**
	 * Starts at 0 (concernPage), so the first tab counts as selected without any call to
	 * switchListViewMode.
	 */
	private int currentPage;

	private TextView concernModeText;
	private TextView hotModeText;

	private RelativeLayout operateLayout;
	private RelativeLayout multipleChooseLayout;
	private ImageView multipleChooseImage;
	private TextView multipleChooseText;

	private MultipleColumnPullToRefreshListView concernMusicDiaryListView;
	private MultipleColumnPullToRefreshListView hotMusicDiaryListView;
	private MusicDiaryAdapter concernMusicDiaryAdapter;
	private MusicDiaryAdapter hotMusicDiaryAdapter;

	/**
	 * Set by OnSelected when it starts the spinner for an empty list; the next concern update
	 * message consumes it and hides the spinner.
	 */
	private boolean showLoadingAnimation;

	/**
	 * Message codes for musicDiaryHandler; each private update method sends exactly one of these.
	 */
	private final int updateConcernMusicDiary = 0;
	private final int updateHotMusicDiary = 1;
	private final int clearConcernSongFriendMusicDairy = 2;

	private PriviDorHandler musicDiaryHandler;

	/**
	 * Static handle used by the notify methods and getInstance. It is assigned only after the
	 * adapters are attached and reset to null in onDestroy.
	 */
	private static SquareFragment instance;

	private CircularProgressView progressView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_square, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are looked up here rather than in onCreateView because getView() returns the
		// inflated layout only after that call. init needs every field below to be non-null.
		concernModeText = (TextView) getView().findViewById(R.id.leftModeText);
		hotModeText = (TextView) getView().findViewById(R.id.rightModeText);
		multipleChooseText = (TextView) getView().findViewById(
				R.id.multipleChooseText);
		concernModeChoosenImage = (ImageView) getView().findViewById(
				R.id.leftModeChoosenImage);
		hotModeChoosenImage = (ImageView) getView().findViewById(
				R.id.rightModeChoosenImage);
		switchOperateFrameImage = (ImageView) getView().findViewById(
				R.id.switchOperateFrameImage);
		multipleChooseImage = (ImageView) getView().findViewById(
				R.id.multipleChooseImage);
		switchModeLayout = (RelativeLayout) getView().findViewById(
				R.id.switchModeLayout);
		concernModeLayout = (RelativeLayout) getView().findViewById(
				R.id.leftModeLayout);
		hotModeLayout = (RelativeLayout) getView().findViewById(
				R.id.rightModeLayout);
		switchOperateFrameLayout = (RelativeLayout) getView().findViewById(
				R.id.switchOperateFrameLayout);
		operateLayout = (RelativeLayout) getView().findViewById(
				R.id.operateLayout);
		multipleChooseLayout = (RelativeLayout) getView().findViewById(
				R.id.multipleChooseLayout);
		concernMusicDiaryListView = (MultipleColumnPullToRefreshListView) getView()
				.findViewById(R.id.concernMusicDiaryListView);
		hotMusicDiaryListView = (MultipleColumnPullToRefreshListView) getView()
				.findViewById(R.id.hotMusicDiaryListView);
		progressView = (CircularProgressView) getView().findViewById(
				R.id.progress_view);
		init();
	}

	private void init() {
		initView();
		initData();
	}

	/**
	 * Sizes are fractions of the inherited width and height fields and are truncated to int. For
	 * example, with height 1920 the mode bar is 153 px high and each tab is 115 px high.
	 */
	private void initView() {
		// 初始化 切换模式布局
		switchModeLayout.getLayoutParams().width = width;
		switchModeLayout.getLayoutParams().height = (int) (height * 0.08);

		// 初始化 切换模式
		concernModeLayout.getLayoutParams().height = (int) (height * 0.06);
		// Tab width comes from the already truncated tab height times 3.2, so 115 becomes 368. The
		// hot tab copies both values.
		concernModeLayout.getLayoutParams().width = (int) (concernModeLayout
				.getLayoutParams().height * 3.2);
		hotModeLayout.getLayoutParams().height = concernModeLayout.getLayoutParams().height;
		hotModeLayout.getLayoutParams().width = concernModeLayout.getLayoutParams().width;
		// The selection marker is a square whose side is 1% of height, e.g. 19 px for 1920.
		concernModeChoosenImage.getLayoutParams().width = (int) (height * 0.01);
		concernModeChoosenImage.getLayoutParams().height = concernModeChoosenImage
				.getLayoutParams().width;
		hotModeChoosenImage.getLayoutParams().width = concernModeChoosenImage
				.getLayoutParams().width;
		hotModeChoosenImage.getLayoutParams().height = concernModeChoosenImage
				.getLayoutParams().width;

		// 初始化 显示/隐藏 操作框按钮
		switchOperateFrameLayout.getLayoutParams().width = (int) (width * 0.16);
		switchOperateFrameImage.getLayoutParams().width = (int) (width * 0.08);
		switchOperateFrameImage.getLayoutParams().height = switchOperateFrameImage
				.getLayoutParams().width;

		// 初始化 多选按钮
		multipleChooseLayout.getLayoutParams().width = (int) (width * 0.36);
		multipleChooseLayout.getLayoutParams().height = (int) (height * 0.075);
		multipleChooseImage.getLayoutParams().width = (int) (width * 0.06);
		multipleChooseImage.getLayoutParams().height = multipleChooseImage
				.getLayoutParams().width;
		multipleChooseText.getLayoutParams().width = (int) (width * 0.21);

		// 初始化 关注歌曲日志列表 布局框
		concernMusicDiaryListView.getLayoutParams().width = (int) (width * 0.98);

		// 初始化 热门歌曲日志列表 布局框
		hotMusicDiaryListView.getLayoutParams().width = (int) (width * 0.98);
	}

	private void initData() {

		// 初始化 是否展示动画
		showLoadingAnimation = false;

		// 初始化 操作框
		switchOperateFrameLayout.setVisibility(View.GONE);

		// 初始化 页面内容按钮
		modeText = new TextView[] { concernModeText, hotModeText };
		// Order matters: index 0 must be the concern controls and index 1 the hot controls,
		// matching concernPage and hotPage.
		modeChoosenImage = new ImageView[] { concernModeChoosenImage,
				hotModeChoosenImage };

		// 初始化 页面内容按钮文字
		concernModeText.setText("关注");
		hotModeText.setText("热门");

		// 初始化 进度条
		progressView.startAnimation();

		// 初始化 适配器
		concernMusicDiaryAdapter = new MusicDiaryAdapter(getActivity(),
				R.layout.row_waterfall_music_diary, Constant.concernMusicDiaryList, 13, width, height);
		// Both adapters hold the shared static lists rather than copies made here. A
		// notifyDataSetChanged call therefore shows whatever the fetch code last put in Constant.
		hotMusicDiaryAdapter = new MusicDiaryAdapter(getActivity(),
				R.layout.row_waterfall_music_diary, Constant.hotMusicDiaryList, 14, width, height);

		// 设置列表子项点击监听器
		concernMusicDiaryListView.getRefreshableView().setOnItemClickListener(
				new MultipleColumnAdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(
							MultipleColumnAdapterView<?> parent, View view,
							int position, long id) {
						// The click position is shifted down by one before reaching the adapter,
						// so the adapter's first item is expected at list position 1.
						concernMusicDiaryAdapter.chooseItem(position - 1);
					}
				});

		hotMusicDiaryListView.getRefreshableView().setOnItemClickListener(
				new MultipleColumnAdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(
							MultipleColumnAdapterView<?> parent, View view,
							int position, long id) {
						hotMusicDiaryAdapter.chooseItem(position - 1);
					}
				});

		// 设置监听器
		concernMusicDiaryListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<MultipleColumnListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<MultipleColumnListView> refreshView) {
						// A pull-down asks again from page 1 and passes the current item count as
						// a second argument. With 25 items loaded it calls GetConcernMusicDiary(1,
						// 25).
						MusicDiary.GetConcernMusicDiary(1,
								Constant.concernMusicDiaryList.size());
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<MultipleColumnListView> refreshView) {
						// 往上拉
						MusicDiary.GetConcernMusicDiary(Constant.concernMusicDiaryList
								.size() / 10 + 1);
					}

				});

		hotMusicDiaryListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<MultipleColumnListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<MultipleColumnListView> refreshView) {
						// Unlike the concern list, a pull-down here always requests page 1 with no
						// count argument.
						MusicDiary.GetHotMusicDiaryCollectMost(1);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<MultipleColumnListView> refreshView) {
						// This uses the same page arithmetic as the concern list: 30 items
						// requests page 4.
						MusicDiary.GetHotMusicDiaryCollectMost(Constant.hotMusicDiaryList
								.size() / 10 + 1);
					}

				});

		concernMusicDiaryListView.getRefreshableView().setOnScrollListener(
				new PriviDorMultipleOnScrollListener() {

					@Override
					public void onScrollStateChanged(
							MultipleColumnAbsListView view, int scrollState) {
						// State 0 ends scrolling: the adapter is told scrolling stopped and is
						// redrawn. Any other state only marks it as scrolling, with no redraw.
						switch (scrollState) {
						case 0:
							// 停止滚动后刷新列表
							concernMusicDiaryAdapter.setScrolling(false);
							concernMusicDiaryAdapter.notifyDataSetChanged();
							break;

						default:
							concernMusicDiaryAdapter.setScrolling(true);
							break;
						}
					}
				});

		hotMusicDiaryListView.getRefreshableView().setOnScrollListener(
				new PriviDorMultipleOnScrollListener() {

					@Override
					public void onScrollStateChanged(
							MultipleColumnAbsListView view, int scrollState) {
						switch (scrollState) {
						case 0:
							// 停止滚动后刷新列表
							hotMusicDiaryAdapter.setScrolling(false);
							hotMusicDiaryAdapter.notifyDataSetChanged();
							break;

						default:
							hotMusicDiaryAdapter.setScrolling(true);
							break;
						}
					}
				});

		// 设置监听器 选择关注/热门
		concernModeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicking the tab that is already selected does nothing, because
				// switchListViewMode ignores the current page.
				switchListViewMode(concernPage);
			}
		});

		hotModeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switchListViewMode(hotPage);
			}
		});

		// 设置监听器 显示/隐藏 操作框按钮
		switchOperateFrameLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switchOperateFrameState();
			}
		});

		// 设置监听器 多选歌曲
		multipleChooseLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				multipleChoose();
			}
		});

		// 初始化 歌曲日志Handler
		musicDiaryHandler = new PriviDorHandler(getActivity()) {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case updateConcernMusicDiary:
					// The spinner is hidden only when OnSelected started it. The flag is reset so
					// later updates skip this step.
					if (showLoadingAnimation) {
						showLoadingAnimation = false;
						progressView.stopAnimation();
						progressView.setVisibility(View.GONE);
					}
					// onRefreshComplete ends any pull gesture in progress, and the list is then
					// redrawn from the shared list.
					concernMusicDiaryListView.onRefreshComplete();
					showConcernMusicDiary();
					break;
				case updateHotMusicDiary:
					hotMusicDiaryListView.onRefreshComplete();
					showHotMusicDiary();
					break;
				case clearConcernSongFriendMusicDairy:
					// The shared list is emptied before notifying, so the concern list redraws
					// with no items.
					Constant.concernMusicDiaryList.clear();
					showConcernMusicDiary();
					break;

				default:
					break;
				}
			}
		};

		// Adapter attachment is deferred to a pooled task. Until it runs, instance stays null and
		// the lists have no adapters.
		PriviDorThreadPool.getThreadPool().addCachedTask(
				new initSquareUIThread());
	}

	private void setInstacne() {
		instance = this;
	}

	@Override
	public void onDestroy() {
		// Clearing the static reference first makes later notify calls and getInstance stop
		// reaching this destroyed fragment.
		instance = null;
		super.onDestroy();
	}

	@Override
	public void OnSelected() {
		super.OnSelected();
		// This is skipped until initSquareUIThread has published instance, so an early selection
		// neither loads data nor redraws.
		if (CommonFunction.isFragmentEnable(instance)) {
			// 初始化 关注歌曲日志列表
			// 列表为空时先显示进度条并请求数据
			if (Constant.concernMusicDiaryList.size() == 0) {
				// The spinner is shown and page 1 is requested. The handler's update case hides
				// the spinner once the data arrives.
				showLoadingAnimation = true;
				progressView.startAnimation();
				progressView.setVisibility(View.VISIBLE);
				MusicDiary.GetConcernMusicDiary(1);
			}

			showConcernMusicDiary();
			showHotMusicDiary();

		}
	}

	/**
	 * 获取歌曲日志界面 实例对象
	 * 
	 * @return 歌曲日志界面 的一个实例对象
	 */
	public static SquareFragment getInstance() {
		// Returns null before the adapters are attached and after onDestroy.
		return instance;
	}

	/**
	 * 改变操作框状态,显示/隐藏
	 */
	private void switchOperateFrameState() {
		// This toggles visibility. Any state other than GONE, including INVISIBLE, becomes GONE.
		if (operateLayout.getVisibility() == View.GONE) {
			operateLayout.setVisibility(View.VISIBLE);
		} else {
			operateLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 多选功能
	 */
	private void multipleChoose() {

	}

	/**
	 * 显示当前列表(关注歌曲日志)
	 */
	private void showConcernMusicDiary() {
		// The guard keeps handler messages from redrawing once instance no longer passes
		// isFragmentEnable.
		if (CommonFunction.isFragmentEnable(instance)) {
			concernMusicDiaryAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 显示当前列表(热门歌曲日志)
	 */
	private void showHotMusicDiary() {
		if (CommonFunction.isFragmentEnable(instance)) {
			hotMusicDiaryAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 切换列表显示
	 * 
	 * @param page
	 *            要切换的页
	 */
	private void switchListViewMode(int page) {
		// Switching from 0 to 1 turns the concern text gray and hides its marker. It then swaps
		// the tab backgrounds and list visibility, and finally turns the hot text white and shows
		// its marker.
		if (currentPage != page) {
			// 关闭上一次选择的按钮效果
			modeText[currentPage].setTextColor(CommonFunction
					.getColorByResourceId(R.color.normal_text_gray));
			modeChoosenImage[currentPage].setVisibility(View.GONE);
			currentPage = page;
			// 选择当前按钮开启效果
			switch (page) {
			case concernPage:
				concernModeLayout
						.setBackgroundResource(R.drawable.normal_left_chosen);
				hotModeLayout.setBackgroundResource(R.drawable.normal_right);
				concernMusicDiaryListView.setVisibility(View.VISIBLE);
				hotMusicDiaryListView.setVisibility(View.GONE);
				break;
			case hotPage:
				concernModeLayout
						.setBackgroundResource(R.drawable.normal_left);
				hotModeLayout
						.setBackgroundResource(R.drawable.normal_right_chosen);
				concernMusicDiaryListView.setVisibility(View.GONE);
				hotMusicDiaryListView.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
			modeText[currentPage].setTextColor(CommonFunction
					.getColorByResourceId(R.color.white));
			modeChoosenImage[currentPage].setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 更新关注列表
	 */
	private void updateConcernMusicDiary() {
		// Message.obtain binds the message to musicDiaryHandler, and sendToTarget queues it on
		// that handler's looper. The list work then happens there instead of on the caller's
		// thread.
		Message msg = Message.obtain(musicDiaryHandler, updateConcernMusicDiary);
		msg.sendToTarget();
	}

	/**
	 * This static entry point lets code without a reference request a redraw. It does nothing
	 * unless instance passes isFragmentEnable.
	 */
	public static void notifyUpdateConcernMusicDiary() {
		if (CommonFunction.isFragmentEnable(instance)) {
			instance.updateConcernMusicDiary();
		}
	}

	/**
	 * 更新热门列表
	 */
	private void updateHotMusicDiary() {
		Message msg = Message.obtain(musicDiaryHandler, updateHotMusicDiary);
		msg.sendToTarget();
	}

	/**
	 * Same pattern as notifyUpdateConcernMusicDiary, but for the hot list.
	 */
	public static void notifyUpdateHotMusicDiary() {
		if (CommonFunction.isFragmentEnable(instance)) {
			instance.updateHotMusicDiary();
		}
	}

	/**
	 * 清空歌友信息关注列表
	 */
	private void clearConcernSongFriendMusicDairy() {
		Message msg = Message.obtain(musicDiaryHandler,
				clearConcernSongFriendMusicDairy);
		msg.sendToTarget();
	}

	/**
	 * Same pattern: the shared concern list is cleared on the handler's thread, not the caller's.
	 */
	public static void notifyClearConcernSongFriendMusicDiary() {
		if (CommonFunction.isFragmentEnable(instance)) {
			instance.clearConcernSongFriendMusicDairy();
		}
	}

	/**
	 * Runs on the thread pool, so it may touch views only through runOnUiThread.
	 */
	private class initSquareUIThread implements Runnable {

		@Override
		public void run() {
			try {
				// Waits one second before attaching the adapters. An interruption is only logged,
				// and the task goes on.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Activity activity = getActivity();
			// If the fragment was detached during the wait, there is no activity to post to, so
			// setup is abandoned and instance stays null.
			if (activity == null) {
				return;
			}
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					concernMusicDiaryListView
							.setAdapter(concernMusicDiaryAdapter);
					hotMusicDiaryListView.setAdapter(hotMusicDiaryAdapter);
					concernMusicDiaryAdapter.notifyDataSetChanged();
					hotMusicDiaryAdapter.notifyDataSetChanged();
					// The hot list is hidden so the concern list shows first, matching the initial
					// currentPage of 0.
					hotMusicDiaryListView.setVisibility(View.GONE);
					// instance is published only after both adapters are set, so earlier notify
					// calls find nothing to update.
					setInstacne();
					// Stops the spinner started in initData. OnSelected may later show it again
					// for an empty list.
					progressView.stopAnimation();
					progressView.setVisibility(View.GONE);
				}
			});
		}

	}

}
