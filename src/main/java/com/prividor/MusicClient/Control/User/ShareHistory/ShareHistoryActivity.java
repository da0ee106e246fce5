/*
 * Shows the current user's share history in a pull-to-refresh list, whose adapter wraps the list
 * held by application.getUser_2(). Pulling down requests the history with no paging arguments, and
 * pulling up requests a further page of ten. Code outside this screen calls the static
 * notifyUpdateShareHistory. That call reaches the instance saved in onResume and sends a message
 * to its handler, which stops the refresh indicator, re-sorts the list and redraws it. An
 * introduction text stays visible until the list has entries.
 */
package com.prividor.MusicClient.Control.User.ShareHistory;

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
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;

import java.util.Collections;

public class ShareHistoryActivity extends PriviDorAdvanceActivity
{
	/*
	 * 常量
	 */

	//更新当前用户分享的音乐的历史记录的消息
	private final int updateShareHistory = 1;

	//获取实例
	private static ShareHistoryActivity instance;

	//标题
	private TextView						titleView;
	
	//返回
	private RelativeLayout					backLayout;
	private ImageView						backImage;

	//标题
	private RelativeLayout 					titleLayout;
	
	//介绍
	private TextView						shareIntroductionText;
	
	//用户分享历史
	private PullToRefreshListView			userShareHistoryListView;
	private ShareHistoryAdapter			userShareHistoryAdapter;

	//分享历史的句柄
	private PriviDorHandler 				shareHistoryHandler;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below can find these views.
		setContentView(R.layout.activity_user_share_history);

		titleView = (TextView) findViewById(R.id.titleView);
		
		shareIntroductionText = (TextView) findViewById(R.id.shareIntroductionText);
		
		backImage = (ImageView) findViewById(R.id.backImage);
		
		titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
		backLayout = (RelativeLayout) findViewById(R.id.backLayout);
		userShareHistoryListView = (PullToRefreshListView) findViewById(R.id.userShareHistoryListView);

		// Runs only after every view field is assigned, since init sizes and fills those views.
		init();
	}

	/**
	 * 初始化
	 */
	private void init()
	{
		initView();
		initData();
	}
	
	/**
	 * 初始化视图
	 */
	private void initView()
	{
		// width and height come from the base activity; on a 720x1280 screen the title bar becomes
		// 720x102 and the back area 100 wide.
		titleLayout.getLayoutParams().width=width;
		titleLayout.getLayoutParams().height=(int) (height*0.08);
		
		backLayout.getLayoutParams().width=(int) (width*0.14);
		backImage.getLayoutParams().width=(int) (width*0.06);
		// The back icon is made square by copying its computed width, 43 px on a 720-wide screen.
		backImage.getLayoutParams().height=backImage.getLayoutParams().width;
		
		((RelativeLayout.LayoutParams)shareIntroductionText.getLayoutParams()).topMargin=(int) (height*0.1);
		
		titleView.setTextSize(20);
		shareIntroductionText.setTextSize(16);
	}

	/**
	 * 初始化数据
	 */
	private void initData()
	{
		// 设置本Activity对应的ID
		activityId = 32;

		// 设置标题
		titleView.setText(R.string.share_history);
		
		// 设置适配器
		userShareHistoryAdapter = new ShareHistoryAdapter(this, application.getUser_2().getShareHistoryList(), width, height);
		// The adapter wraps the user's own list object, so rows change by altering that list and
		// then notifying the adapter.
		userShareHistoryListView.setAdapter(userShareHistoryAdapter);

		// 设置下拉动作时执行的方法
		userShareHistoryListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() 
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// The reply is not handled in this listener; only the handler's update message
				// ends the refresh indicator.
				ShareHistory.getShareHistory();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// The page number comes from integer division of the loaded count: 25 entries give
				// 25/10+1 = page 3, and 20 entries also give page 3.
				ShareHistory.getShareHistory(application.getUser_2().getShareHistoryList().size() / 10 + 1, 10);
			}
		});
		
		// 分享历史的句柄
		shareHistoryHandler = new PriviDorHandler(this)
		{
			@Override
		    public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					//更新用户分享历史
					case updateShareHistory:
						// Both pull directions end here, so the indicator stops only when an
						// update message is delivered.
						userShareHistoryListView.onRefreshComplete();
						showUpdateHistory();
						break;

					default:
						break;
				}
			}
		};
		
		// The introduction is built once and stays until showUpdateHistory finds entries.
		StringBuilder introductionBuilder = new StringBuilder ();  
		introductionBuilder.append("您还未分享音乐\n");
		introductionBuilder.append("是不是因为手机分享很麻烦？\n\n");
		introductionBuilder.append("在\"敲敲耳机-敲两下设置\"中\n");
		introductionBuilder.append("选择\"敲敲同步分享\"\n\n");
		introductionBuilder.append("那么当您敲敲收藏歌曲时\n");
		introductionBuilder.append("就会自动同步到微博啦！\n\n");
		introductionBuilder.append("您也可以在音乐日记中\n");
		introductionBuilder.append("手工分享到朋友圈哦！");
		shareIntroductionText.setText(introductionBuilder.toString());
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// 显示更新的历史
		showUpdateHistory();

		// The static instance is set on every resume, so notifyUpdateShareHistory reaches the most
		// recently resumed screen.
		instance = this;
	}

	/**
	 * 返回实例
	 * */
	public static ShareHistoryActivity getInstance()
	{
		return instance;
	}

	/**
	 * 显示更新的历史记录
	 */
	@SuppressWarnings("unchecked")
	private void showUpdateHistory()
	{
		// Sorts the shared list in place by ShareHistory's own ordering; because the adapter holds
		// the same list, the redraw that follows shows the new order.
		Collections.sort(application.getUser_2().getShareHistoryList());

		userShareHistoryAdapter.notifyDataSetChanged();
		
		if (application.getUser_2().getShareHistoryList().size()>0)
		{
			// The introduction is only ever hidden here; with an empty list it stays as laid out.
			shareIntroductionText.setVisibility(View.GONE); 	
		}
	}

	/**
	 * 更新用户分享的音乐的历史
	 */
	private void updateShareHistory()
	{
		// Goes through the handler instead of touching views directly, so the refresh and redraw
		// run where the handler processes messages, whichever thread calls this.
		Message.obtain(shareHistoryHandler, updateShareHistory).sendToTarget();
	}

	/**
	 * 静态的更新用户分享的音乐的历史（其他非该Activity的实例调用这里）
	 */
	public static void notifyUpdateShareHistory()
	{
		// This is the static entry point for other code; it does nothing unless the stored
		// instance passes isActivityEnable.
		if (CommonFunction.isActivityEnable(instance))
		{
			instance.updateShareHistory();
		}
	}
}
