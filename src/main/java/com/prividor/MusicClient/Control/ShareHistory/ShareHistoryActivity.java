/*
 * Shows the current user's share history in a pull-to-refresh list, using ShareHistoryAdapter over
 * the list from application.getUser_2().getShareHistoryList(). Pulling down calls
 * ShareHistory.getShareHistory() and pulling up asks for the next page. Other code redraws the
 * screen through the static updateShareHistory and updateShareHistoryFromServer methods, which
 * reach the last created instance and post a message to its handler. The handler sorts the list,
 * refreshes the adapter and shows the introduction text only when the list is empty.
 */
package com.prividor.MusicClient.Control.ShareHistory;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.PullToRefresh.library.PullToRefreshBase;
import com.android.PullToRefresh.library.PullToRefreshListView;
import com.prividor.MusicClient.Model.ShareHistory;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.Data.ActivityId;

import java.util.Collections;

/**
 * the user activity of user share history
 */
public class ShareHistoryActivity extends PriviDorAdvanceActivity{

	private TextView shareIntroductionText;
	/**
	 * Message codes for shareHistoryHandler; each public static update method posts one of them.
	 */
	private final int updateShareHistory = 0, updateShareHistoryFromServer = 1;
	private PriviDorHandler shareHistoryHandler;
	
	private ShareHistoryAdapter userShareHistoryAdapter;
	private PullToRefreshListView userShareHistoryListView;
	
	private TextView titleView;
	private RelativeLayout titleLayout;
	private RelativeLayout backLayout;
	private ImageView backImage;
	
	/**
	 * Set at the end of init and read by the static update methods, so outside code can reach the
	 * screen without holding a reference to it.
	 */
	private static ShareHistoryActivity instance;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_user_share_history);
		
		titleView = (TextView) findViewById(R.id.titleView);
		shareIntroductionText = (TextView) findViewById(R.id.shareIntroductionText);
		backImage = (ImageView) findViewById(R.id.backImage);
		titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
		backLayout = (RelativeLayout) findViewById(R.id.backLayout);

		userShareHistoryListView = (PullToRefreshListView) findViewById(R.id.userShareHistoryListView);

		init();
	}

	private void init() {
		initView();
		initData();
		
		// Assigned after initData, so the handler already exists when a static update call routes
		// through this instance.
		instance = this;
	}

	private void initView() {
		
		// Sizes are fractions of the inherited screen width and height; for example, width 1080
		// gives a back area of 151 px and a square back icon of 64 px.
		titleLayout.getLayoutParams().width = width;
		titleLayout.getLayoutParams().height = (int) (0.08 * height);
		
		backLayout.getLayoutParams().width = (int) (0.14 * width);
		
		backImage.getLayoutParams().width = (int) (0.06 * width);
		backImage.getLayoutParams().height = backImage.getLayoutParams().width;

		((RelativeLayout.LayoutParams) shareIntroductionText.getLayoutParams()).topMargin = (int) (0.1 * height);

		titleView.setTextSize(Constant.titleSize);
		shareIntroductionText.setTextSize(Constant.introductionTextSize);
		
	}

	private void initData() {
		
		titleView.setText(R.string.share_history);
		
		// ArrayAdapter shows the list object it is given, so the handler sorts and refreshes that
		// list in place instead of setting a new adapter.
		userShareHistoryAdapter = new ShareHistoryAdapter(this,
				R.layout.row_user_share_history, application.getUser_2()
						.getShareHistoryList(), width, height);
		userShareHistoryListView.setAdapter(userShareHistoryAdapter);

		userShareHistoryListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						ShareHistory.getShareHistory();
					}

					// Integer division turns the loaded count into a page number; for example, 25
					// loaded records give 25 / 10 + 1 = 3.
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// request the next page of 10 records
						ShareHistory.getShareHistory(
								application.getUser_2().getShareHistoryList()
										.size() / 10 + 1, 10);
					}
				});

		shareHistoryHandler = new PriviDorHandler(this) {

			@Override
			public void handleMessage(Message msg) {

				// Both cases sort the list and call notifyDataSetChanged, so rows always appear in
				// the list's natural order; the introduction text is visible only when the list is
				// empty.
				switch (msg.what) {
				case updateShareHistory:
					Collections.sort(application.getUser_2()
							.getShareHistoryList());
					userShareHistoryAdapter.notifyDataSetChanged();

					if (application.getUser_2().getShareHistoryList().size() > 0) {
						shareIntroductionText.setVisibility(View.GONE);
					} else {
						shareIntroductionText.setVisibility(View.VISIBLE);
					}
					break;
				case updateShareHistoryFromServer:
					// Only the server path stops the pull-to-refresh indicator; the local path
					// leaves it as it is.
					userShareHistoryListView.onRefreshComplete();

					Collections.sort(application.getUser_2().getShareHistoryList());
					userShareHistoryAdapter.notifyDataSetChanged();
					if (application.getUser_2().getShareHistoryList().size() > 0) {
						shareIntroductionText.setVisibility(View.GONE);
					} else {
						shareIntroductionText.setVisibility(View.VISIBLE);
					}
					break;
				}

			}
		};

		// Fixed introduction text, shown in place of the list while there is no share history.
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("您还未分享音乐\n").append("是不是因为手机分享很麻烦？\n\n")
				.append("在\"敲敲耳机-敲两下设置\"中\n").append("选择\"敲敲同步分享\"\n\n")
				.append("那么当您敲敲收藏歌曲时\n").append("就会自动同步到微博啦！\n\n")
				.append("您也可以在音乐日记中\n").append("手工分享到朋友圈哦！");

		shareIntroductionText.setText(sBuilder.toString());

		// Sets the first visibility before any handler message arrives.
		if (application.getUser_2().getShareHistoryList().size() > 0) {
			shareIntroductionText.setVisibility(View.GONE);
		} else {
			shareIntroductionText.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Marks this screen as the current one in the shared Constant state.
		Constant.currentActivityId = ActivityId.ShareHistoryActivityId;
		
		// Each resume re-sorts and redraws from the local list and does not request data from the
		// server.
		updatedShareHistory();
	}
	
	public static ShareHistoryActivity getInstance(){
		return instance;
	}
	
	private void updatedShareHistory(){
		// Posting a message instead of calling directly leaves the work to the handler's message
		// queue.
		Message.obtain(shareHistoryHandler, updateShareHistory).sendToTarget();
	}
	
	public static void updateShareHistory(){
		// The call is dropped unless CommonFunction.isActivityEnable accepts the stored instance.
		if (CommonFunction.isActivityEnable(instance)){
			instance.updatedShareHistory();
		}
	}
	
	private void updatedShareHistoryFromServer(){
		Message.obtain(shareHistoryHandler, updateShareHistoryFromServer).sendToTarget();
	}
	
	public static void updateShareHistoryFromServer(){
		if (CommonFunction.isActivityEnable(instance)){
			instance.updatedShareHistoryFromServer();
		}
	}
	
}
