/*
 * Shows the user's blacklist in a pull-to-refresh list and lets the user remove an entry,
 * optionally following that user in the same step. The adapter is built over the blacklist from
 * application.getUser_2(), and the handler removes entries from that same list before calling
 * notifyDataSetChanged. Other code reports results through static notify* methods. These act only
 * when the static instance (set in onResume, cleared in onDestroy) passes
 * CommonFunction.isActivityEnable, and they post message codes to the handler. Removal goes in
 * this order: notifyRemoveOutBlacklist opens an option dialog, ok() starts
 * RemoveFromBlacklistThread, and the success or fail callback builds the result text and posts the
 * finish message.
 */
package com.prividor.MusicClient.Control.Setting.Blacklist;

import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.PullToRefresh.library.PullToRefreshBase;
import com.android.PullToRefresh.library.PullToRefreshListView;
import com.prividor.MusicClient.Model.PriviDorSongFriend;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.NetworkFunction;
import com.prividor.MusicClient.Tool.Thread.RemoveFromBlacklistThread;

public class BlacklistActivity extends PriviDorAdvanceActivity {

	/**
	 * The current resumed activity, which all static notify* methods route through.
	 */
	private static BlacklistActivity instance;

	// Control-----------------------------------------------------------------------------------
	private RelativeLayout backLayout;

	private RelativeLayout titleLayout;

	private ImageView backImage;

	private TextView titleView;

	private PullToRefreshListView blacklistListView;

	private PriviDorHandler handler;

	//variable
	private BlacklistAdapater blacklistAdapater;

	/**
	 * When true, getBlacklistFinish() also dismisses the progress dialog and resets the flag.
	 */
	private boolean initBlacklist;

	/**
	 * Holds the friend picked in removeOutBlacklist() until ok() hands it to the removal thread.
	 */
	private PriviDorSongFriend removeOutSongFriend;

	/**
	 * Written by removeOutBlacklistFinish() before it posts the finish message, then read by the
	 * handler for the toast.
	 */
	private String removeFromBlacklistResult;

	//data
	//handler message codes.------------------------------------------------------------------------------------	
	private final int updateBlacklist = 0;
	/**
	 * The codes must stay distinct, because handleMessage switches on them.
	 */
	private final int getBlacklistSuccess = 1;
	private final int getBlacklistFail = 2;
	private final int removeFromBlacklistFinish = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById, and all views must be assigned before init()
		// sizes them.
		setContentView(R.layout.activity_blacklist);
		//control.
		titleView = (TextView) findViewById(R.id.titleView);
		backImage = (ImageView) findViewById(R.id.backImage);
		titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
		backLayout = (RelativeLayout) findViewById(R.id.backLayout);
		blacklistListView = (PullToRefreshListView) findViewById(R.id.blacklistListView);
		//init.
		init();
	}

	private void init() {

		initView();
		initData();
	}

	private void initView() {

		// titleLayout
		titleLayout.getLayoutParams().width = width;
		// Sizes are fractions of the screen fields width and height; for example, a height of 1920
		// gives a title bar of (int)(153.6) = 153 pixels.
		titleLayout.getLayoutParams().height = (int) (height * 0.08);
		// backLayout
		backLayout.getLayoutParams().width = (int) (width * 0.14);
		// backImage
		backImage.getLayoutParams().width = (int) (width * 0.06);
		// Height copies width to make the icon square; a width of 1080 gives 64 by 64.
		backImage.getLayoutParams().height = backImage.getLayoutParams().width;
		// titleView
		titleView.setTextSize(20.0F);
	}

	private void initData() {

		activityId = 12;
		titleView.setText(R.string.blacklist);
		//blacklistAdapater
		blacklistAdapater = new BlacklistAdapater(
				BlacklistActivity.this,
				application.getUser_2().getBlacklistList(), width, height);
		blacklistListView.setAdapter(blacklistAdapater);
		blacklistListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {

				// Pull-down asks for the latest page and pull-up for the next page; both are
				// static calls, and the list changes only when a handler message refreshes it.
				PriviDorSongFriend.getLatestPageBlacklistFromServer();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {

				PriviDorSongFriend.getNextPageBlacklistFromServer();
			}
		});
		//handler
		handler = new PriviDorHandler(BlacklistActivity.this) {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case updateBlacklist:
					showBlacklist();
					break;
				case getBlacklistSuccess:
					// On success the adapter is refreshed first, then the pull indicator is
					// stopped.
					showBlacklist();
					getBlacklistFinish();
					break;
				case getBlacklistFail:
					// On failure the current list stays as it is, but the refresh indicator still
					// has to be stopped.
					getBlacklistFinish();
					application
							.showToast(
									CommonFunction
											.getStringByResourceId(R.string.get_blacklist_fail),
									"BlacklistActivity");
					break;
				case removeFromBlacklistFinish:
					if (msg.obj != null) {
						application.getUser_2().getBlacklistList().remove(msg.obj);
					}
					showBlacklist();
					// Closes the progress dialog that ok() opened before starting the removal
					// thread.
					progressDialog.dismiss();
					application.showToast(removeFromBlacklistResult,
							"BlacklistActivity");
					break;
				default:
					break;
				}
			}
		};
		//getBlacklist
		if (application.getUser_2().getBlacklistList().size() == 0) {
			if (!NetworkFunction.isNetworkConnected()) {
				application
						.showToast(
								CommonFunction
										.getStringByResourceId(R.string.not_connect_network),
								"BlacklistActivity");
			} else {
				application.getUser_2().getBlacklist();
			}
		}
	}

	@Override
	public void onResume() {

		super.onResume();
		// The adapter is refreshed before the instance is published, so changes made while the
		// activity was paused are shown.
		showBlacklist();
		instance = this;
	}

	@Override
	public void onDestroy() {

		// Cleared before super.onDestroy(), so callbacks that arrive afterwards fail the instance
		// check and are dropped.
		instance = null;
		super.onDestroy();
	}

	public static BlacklistActivity getInstance() {

		return instance;
	}

	@Override
	public void ok() {
		// State 12 is the code passed to showTextDialogWitchOption in removeOutBlacklist(), so
		// this branch confirms a removal.
		switch (normalDialogState) {
		//remove-from-blacklist dialog.
		case 12:
			if (!NetworkFunction.isNetworkConnected()) {
				application
						.showToast(
								CommonFunction
										.getStringByResourceId(R.string.not_connect_network),
								"BlacklistActivity");
			} else {
				progressDialog.setMessage(CommonFunction
						.getStringByResourceId(R.string.remove_from_blacklist));
				progressDialog.show();
				// The dialog's option checkbox (labelled to follow the user) becomes the flag that
				// tells the thread to follow the removed user.
				boolean concernWhenRemoveFromBlacklist = dialogOptionChecked;
				//remove from blacklist in a background thread.
				RemoveFromBlacklistThread.startThread(
						removeOutSongFriend,
						activityId,
						concernWhenRemoveFromBlacklist);
			}
			break;
		default:
			break;
		}
	}

	// Process-------------------------------------------------------------------------------------------------------------------------
	private void showBlacklist() {

		blacklistAdapater.notifyDataSetChanged();
	}

	private void getBlacklistFinish() {

		// The progress dialog is dismissed only when initBlacklist is set; a plain pull refresh
		// shows no dialog.
		if (initBlacklist) {
			progressDialog.dismiss();
			initBlacklist = false;
		}
		// Stops the pull-to-refresh indicator in both the success and the fail case.
		blacklistListView.onRefreshComplete();
	}

	private void removeOutBlacklist(PriviDorSongFriend removeOutSongFriend) {

		this.removeOutSongFriend = removeOutSongFriend;
		// Opens the confirmation dialog with a title, the remove-from-blacklist text, a
		// follow-this-user option, and state code 12, which routes the confirm button to the ok()
		// branch.
		showTextDialogWitchOption(
				"通知",
				"将用户移出黑名单",
				"关注该用户",
				12);
	}

	// Public----------------------------------------------------------------------------------
	public static void notifyRemoveOutBlacklist(
			PriviDorSongFriend removeOutSongFriend) {

		// The call is ignored when no usable activity instance exists.
		if (CommonFunction.isActivityEnable(instance)) {
			instance.removeOutBlacklist(removeOutSongFriend);
		}
	}

	// Public----------------------------------------------------------------------------------
	private void updateBlacklist() {

		// Posting to the handler moves the adapter refresh into handleMessage instead of the
		// caller's thread.
		Message.obtain(handler, updateBlacklist).sendToTarget();
	}

	/**
	 * Static synchronized, so concurrent notify calls are serialized on the class lock while they
	 * check and use instance.
	 */
	public static synchronized void notifyUpdateBlacklist() {

		if (CommonFunction.isActivityEnable(instance)) {
			instance.updateBlacklist();
		}
	}

	// Public----------------------------------------------------------------------------------
	private void getBlacklistSuccess() {

		Message.obtain(handler, getBlacklistSuccess).sendToTarget();
	}

	public static synchronized void notifyGetBlacklistSuccess() {

		if (CommonFunction.isActivityEnable(instance)) {
			instance.getBlacklistSuccess();
		}
	}

	// Public----------------------------------------------------------------------------------
	private void getBlacklistFail() {

		Message.obtain(handler, getBlacklistFail).sendToTarget();
	}

	public static synchronized void notifyGetBlacklistFail() {

		if (CommonFunction.isActivityEnable(instance)) {
			instance.getBlacklistFail();
		}
	}

	// Private--------------------------------------------------------------------------
	// removeOutBlacklistFinish
	private void removeOutBlacklistFinish(PriviDorSongFriend removeOutSongFriend,
			boolean isCancelSuccess) {

		// The user is removed from the local list only on success, by the handler on the list's
		// thread. A failure keeps the entry and adds a network hint to the text.
		if (isCancelSuccess) {
			// Example: the text is the remove_out string, three spaces, the nickname, three
			// spaces, then the success string.
			removeFromBlacklistResult = CommonFunction
					.getStringByResourceId(R.string.remove_out)
					+ "   "
					+ removeOutSongFriend.getNickName()
					+ "   "
					+ CommonFunction.getStringByResourceId(R.string.success);
		} else {
			removeFromBlacklistResult = CommonFunction
					.getStringByResourceId(R.string.remove_out)
					+ "   "
					+ removeOutSongFriend.getNickName()
					+ "   "
					+ CommonFunction.getStringByResourceId(R.string.fail)
					+ ","
					+ CommonFunction
							.getStringByResourceId(R.string.check_network);
		}

		// Sent after the result text is assigned, because the handler reads that field when it
		// shows the toast. The removed user goes with the message only on success.
		Message.obtain(handler, removeFromBlacklistFinish,
				isCancelSuccess ? removeOutSongFriend : null).sendToTarget();
	}

	// Public------------------------------------------------------------------
	public static synchronized void notifyRemoveOutBlacklistSuccess(
			PriviDorSongFriend removeOutSongFriend) {

		// The flag selects the success text, and the friend object is carried in the message so
		// the handler can drop it from the local list.
		if (CommonFunction.isActivityEnable(instance)) {
			instance.removeOutBlacklistFinish(removeOutSongFriend, true);
		}
	}

	public static synchronized void notifyRemoveOutBlacklistFail(
			PriviDorSongFriend removeOutSongFriend) {

		// On failure the message carries null, so the handler keeps the entry and shows the fail
		// text with the network hint.
		if (CommonFunction.isActivityEnable(instance)) {
			instance.removeOutBlacklistFinish(removeOutSongFriend, false);
		}
	}
}
