/*
 * Shows the user's blacklisted song friends in a list and lets a long-press context menu take one
 * off the blacklist. On create, the views are sized from the screen, the list is filled by
 * getBlacklist and bound to a BlacklistAdapater, and two handlers are built. Removal shows a
 * progress dialog and starts RemoveFromBlacklistThread. The static entry points
 * removeOutBlacklistSuccess, removeOutBlacklistFail and refreshBlacklist reach the live activity
 * through the static instance and post messages to those handlers, which update the list and
 * dialog. instance is set after init and cleared in onDestroy.
 */
package com.prividor.MusicClient.Control.Blacklist;

import android.os.Bundle;
import android.os.Message;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMContactManager;
import com.prividor.MusicClient.Model.SongFriend;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorSparseArray;
import com.prividor.MusicClient.Tool.Thread.RemoveFromBlacklistThread;
import com.prividor.MusicClient.Tool.Data.ActivityId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 项目名称：巧巧魔音
 * 类名称：BlacklistActivity
 * 类描述：歌友黑名单界面
 */

public class BlacklistActivity extends PriviDorAdvanceActivity
{
	/***
	 * 实例
	 */
	private static BlacklistActivity instance;

	/***
	 * 黑名单显示适配器
	 */
	private BlacklistAdapater blacklistAdapater;

	/***
	 * 黑名单列表
	 */
	private ArrayList<SongFriend> blacklistList;

	/***
	 * 将移除黑名单的歌友
	 */
	private SongFriend removeOutSongFriend;

	/***
	 * 移除出黑名单歌友时是否关注
	 */
	private boolean concernWhenRemoveFromBlacklist;

	// 消息定义
	/***
	 * 刷新黑名单
	 */
	private final int refreshBlacklist = 0;

	/***
	 * 移出黑名单成功
	 */
	private final int removeOutBlacklistSuccess = 0;

	/***
	 * 移出黑名单失败
	 */
	private final int removeOutBlacklistFalse = 1;

	/***
	 * Handler处理
	 */
	private PriviDorHandler handler;

	/***
	 * 移除黑名单Handler
	 */
	private PriviDorHandler blacklistHandler;

	/***
	 * 标题
	 */
	private TextView titleView;

	/***
	 * 返回图片
	 */
	private ImageView backImage;

	/***
	 * 标题布局
	 */
	private RelativeLayout titleLayout;

	/***
	 * 返回布局
	 */
	private RelativeLayout backLayout;

	/***
	 * 黑名单显示列表
	 */
	private ListView blacklistListView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_black_list);

		titleView = (TextView) findViewById(R.id.titleView);
		backImage = (ImageView) findViewById(R.id.backImage);
		titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
		backLayout = (RelativeLayout) findViewById(R.id.backLayout);
		blacklistListView = (ListView) findViewById(R.id.blacklistListView);

		init();
	}

	/***
	 * 初始化
	 */
	private void init()
	{
		initView();

		initData();

		// Set only after initData has built both handlers, so a static entry point that finds the
		// instance always has a handler to post to.
		instance = this;
	}

	/***
	 * 初始化视图
	 */
	private void initView()
	{
		// Sizes are fractions of the screen width and height. For example, with 1080×1920 the
		// title bar is 153 px tall, the back area is 151 px wide and the back icon is 64×64.
		titleLayout.getLayoutParams().width = width;
		titleLayout.getLayoutParams().height = (int) (height * 0.08);

		backLayout.getLayoutParams().width = (int) (width * 0.14);

		backImage.getLayoutParams().width = (int) (width * 0.06);
		backImage.getLayoutParams().height = backImage.getLayoutParams().width;

		titleView.setTextSize(Constant.titleSize);
	}

	/***
	 * 初始化数据
	 */
	private void initData()
	{
		titleView.setText(R.string.blacklist);
		// The concern flag starts as true and is passed unchanged to every removal thread started
		// here.
		concernWhenRemoveFromBlacklist = true;
		// The dialog text is set once here because every later show() is for a removal.
		progressDialog.setMessage(CommonFunction.getStringByResourceId(R.string.remove_from_blacklist));
		progressDialog.setCanceledOnTouchOutside(false);

		blacklistList = new ArrayList<SongFriend>();
		// The list is filled before the adapter is built, so the first layout already shows the
		// data.
		getBlacklist();

		blacklistAdapater = new BlacklistAdapater(BlacklistActivity.this, R.layout.row_blacklist, blacklistList, width, height);
		blacklistListView.setAdapter(blacklistAdapater);
		registerForContextMenu(blacklistListView);

		// Only asks the adapter to redraw from the current list. It does not call getBlacklist
		// again, so outside changes appear only if the list object was already changed.
		handler = new PriviDorHandler(this)
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case refreshBlacklist:
					{
						blacklistAdapater.notifyDataSetChanged();
						break;
					}
					default:
					{
						break;
					}
				}
			}
		};

		// Handles the result of a removal. It reads removeOutSongFriend, which the private
		// removed... methods store just before they post, so the handler sees the value stored at
		// posting.
		blacklistHandler = new PriviDorHandler(this)
		{
			@Override
			public void handleMessage(Message msg)
			{
				// Dismissed before the switch, so every result code closes the dialog, including
				// unknown ones.
				progressDialog.dismiss();

				switch (msg.what)
				{
					case removeOutBlacklistSuccess:
					{
						// Removes the first list element equal to the friend. If nothing matches,
						// the list is unchanged but the success toast still shows.
						blacklistList.remove(removeOutSongFriend);
						blacklistAdapater.notifyDataSetChanged();
						application.showToast(CommonFunction.getStringByResourceId(R.string.remove_out) + "   "
								+ removeOutSongFriend.getNickName() + "   " + CommonFunction.getStringByResourceId(R.string.success), "BlacklistActivity");
						break;
					}
					case removeOutBlacklistFalse:
					{
						application.showToast(CommonFunction.getStringByResourceId(R.string.remove_out) + "   "
								+ removeOutSongFriend.getNickName() + "   " + CommonFunction.getStringByResourceId(R.string.fail) + ","
								+ CommonFunction.getStringByResourceId(R.string.check_network), "BlacklistActivity");
						break;
					}
					default:
					{
						break;
					}
				}
			}
		};
	}

	/***
	 * 获取移至黑名单歌友
	 */
	public void getBlacklist()
	{
		/* 歌友列表长度 */
		int songFriendSparseArrayLength;
		/* 临时变量1 */
		int i;
		/* 临时变量2 */
		int songFriendUserId;
		/* 临时歌友存储 */
		SongFriend songFriend;
		/* 黑名单数据 */
		List<String> blacklistStringList;
		/* 临时变量3 */
		int blacklistIntegerListLength;
		/* 黑名单整型列表 */
		ArrayList<Integer> blacklistIntegerList;
		/* 已经包含过的黑名单歌友 */
		PriviDorSparseArray<Integer> blackListIntegerSparseArray = new PriviDorSparseArray<Integer>();

		// Rebuilt from scratch on each call so repeated calls do not duplicate entries.
		blacklistList.clear();

		try
		{
			// The chat library's blacklist gives user ids as strings. They are converted to
			// integers and sorted ascending, so this part of the list is in id order.
			blacklistStringList = EMContactManager.getInstance().getBlackListUsernames();

			if (blacklistStringList != null)
			{
				blacklistIntegerList = CommonFunction.convertStringListToIntegerList(blacklistStringList);

				blacklistIntegerListLength = blacklistIntegerList.size();

				Collections.sort(blacklistIntegerList);

				for (i = 0; i < blacklistIntegerListLength; i++)
				{
					songFriendUserId = blacklistIntegerList.get(i);

					// Records each id so the second pass can skip friends already added from this
					// list.
					blackListIntegerSparseArray.put(songFriendUserId, songFriendUserId);

					// Reuses the cached SongFriend when one exists. Otherwise a new one is built
					// for the current user and that id, and initializeInformation fills it in.
					songFriend = Constant.songFriendSparseArray.get(songFriendUserId);

					if (songFriend == null)
					{
						songFriend = new SongFriend();
						songFriend.setUserId(application.getUser_2().getUserId());
						songFriend.setSongFriendUserId(songFriendUserId);
						songFriend.initializeInformation();
					}

					blacklistList.add(songFriend);
				}
			}
		}
		catch (Exception e)
		{
			// A failure here only logs. Entries added before the failure stay, and the local pass
			// below still runs.
			DebugFunction.error("获取歌友黑名单失败", e.toString());
		}

		// Adds the user's own friends whose isPass is 2 and whose id was not already listed. For
		// example, if the library gives ["7","3"] and the local friends 3 and 5 both have isPass
		// 2, the list becomes 3, 7, 5.
		songFriendSparseArrayLength = application.getUser_2().getSongFriendSparseArray().size();

		for (i = 0; i < songFriendSparseArrayLength; i++)
		{
			songFriend = application.getUser_2().getSongFriendSparseArray().valueAt(i);

			if (songFriend != null)
			{
				if (songFriend.getIsPass() == 2)
				{
					if (!blackListIntegerSparseArray.containsKey(songFriend.getSongFriendUserId()))
					{
						blacklistList.add(songFriend);
					}
				}
			}
		}

		blackListIntegerSparseArray.clear();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Set on every resume, so the shared current-activity id is correct after returning from
		// another screen.
		Constant.currentActivityId = ActivityId.BlacklistActivityId;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.remove_from_blacklist, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.remove:
			{
				// The menu was registered on the ListView, so its info is an
				// AdapterContextMenuInfo whose position indexes the adapter.
				removeOutBlacklist(blacklistAdapater.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position));
				return true;
			}
			default:
			{
				return super.onContextItemSelected(item);
			}
		}
	}

	@Override
	public void onDestroy()
	{
		// Cleared before super so the static entry points stop forwarding to an activity that is
		// being destroyed.
		instance = null;
		super.onDestroy();
	}

	public static BlacklistActivity getInstance()
	{
		return instance;
	}

	/***
	 * 将该歌友迁出歌友黑名单
	 * @param removeOutSongFriend
	 */
	private void removeOutBlacklist(SongFriend removeOutSongFriend)
	{
		progressDialog.show();

		// The dialog shown above is closed only by blacklistHandler, which the static success and
		// fail entry points post to.
		RemoveFromBlacklistThread.startThread(removeOutSongFriend, 3, concernWhenRemoveFromBlacklist);
	}

	/***
	 * 刷新黑名单
	 */
	private void refreshedBlacklist()
	{
		Message.obtain(handler, refreshBlacklist).sendToTarget();
	}

	public static void refreshBlacklist()
	{
		// Forwards only when isActivityEnable accepts the current instance. Otherwise the call
		// does nothing.
		if (CommonFunction.isActivityEnable(instance))
		{
			instance.refreshedBlacklist();
		}
	}

	/***
	 * 移除黑名单成功的处理
	 * @param removeOutSongFriend
	 */
	private void removedOutBlacklistSuccess(SongFriend removeOutSongFriend)
	{
		this.removeOutSongFriend = removeOutSongFriend;
		Message.obtain(blacklistHandler, removeOutBlacklistSuccess).sendToTarget();
	}

	/**
	 * Entry point for reporting a removal that succeeded. It does nothing unless isActivityEnable
	 * accepts the current instance.
	 */
	public static void removeOutBlacklistSuccess(SongFriend removeOutSongFriend)
	{
		if (CommonFunction.isActivityEnable(instance))
		{
			instance.removedOutBlacklistSuccess(removeOutSongFriend);
		}
	}

	/***
	 * 移除黑名单失败的处理
	 * @param removeOutSongFriend
	 */
	private void removedOutBlacklistFailed(SongFriend removeOutSongFriend)
	{
		this.removeOutSongFriend = removeOutSongFriend;
		Message.obtain(blacklistHandler, removeOutBlacklistFalse).sendToTarget();
	}

	/**
	 * Entry point for reporting a removal that failed. The handler then shows a failure toast that
	 * includes the friend's nickname and leaves the list unchanged.
	 */
	public static void removeOutBlacklistFail(SongFriend removeOutSongFriend)
	{
		if (CommonFunction.isActivityEnable(instance))
		{
			instance.removedOutBlacklistFailed(removeOutSongFriend);
		}
	}
}
