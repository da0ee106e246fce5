/*
 * Displays one system message, chosen by id from the launching intent, in a single-row list.
 * initData creates an empty list, binds it to a SystemMessageAdapter, and only then reads the
 * intent. That order is required because getDataFromIntent fills that same list and notifies the
 * adapter. onNewIntent sends a later intent through the same path, so an instance that is already
 * open switches to the new message.
 */
package com.prividor.MusicClient.Control.Message.System;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.Control.Message.MessageHistoryFragment;
import com.prividor.MusicClient.Model.PriviDorMessage;
import com.prividor.MusicClient.Model.SystemMessage;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;

import java.util.ArrayList;

public class SystemMessageActivity extends PriviDorAdvanceActivity {

	private TextView titleView;
	private ImageView backImage;
	private RelativeLayout titleLayout;
	private RelativeLayout backLayout;
	private ListView chatMessageListView;

	private SystemMessageAdapter systemMessageAdapter;
	private SystemMessage systemMessage;

	private ArrayList<SystemMessage> systemMessageList;
	
	private int systemMessageId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_system_message);

		titleView = (TextView) findViewById(R.id.titleView);
		backImage = (ImageView) findViewById(R.id.backImage);
		titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
		backLayout = (RelativeLayout) findViewById(R.id.backLayout);
		chatMessageListView = (ListView) findViewById(R.id.chatMessageListView);
		
		init();
	}
	
	private void init()
	{
		initView();
		initData();
	}

	/**
	 * Uses the same title bar proportions as the other screens built on PriviDorAdvanceActivity.
	 * For example, width 1080 gives a back area 151 wide.
	 */
	private void initView() 
	{
		titleLayout.getLayoutParams().width = width;
		titleLayout.getLayoutParams().height = (int) (height * 0.08);

		backLayout.getLayoutParams().width = (int) (width * 0.14);

		backImage.getLayoutParams().width = (int) (width * 0.06);
		backImage.getLayoutParams().height = backImage.getLayoutParams().width;

		titleView.setTextSize(20);
	}

	private void initData()
	{
		activityId = 54;
		
		systemMessageList = new ArrayList<SystemMessage>();
		systemMessageAdapter = new SystemMessageAdapter(this, systemMessageList, width, height);
		chatMessageListView.setAdapter(systemMessageAdapter);
		
		getDataFromIntent(getIntent());
	}
	
	/**
	 * A missing extra gives id -1. When the lookup returns null, the activity finishes and shows
	 * nothing. A found message is marked read before the history fragment is told to update, so
	 * that refresh already sees it as read. The list is cleared first, so it never holds more than
	 * one message.
	 */
	private void getDataFromIntent(Intent intent)
	{
		systemMessageId = intent.getIntExtra("SystemMessageId", -1);
		systemMessage = PriviDorMessage.getSystemMessage(systemMessageId);
		if(systemMessage != null)
		{
			titleView.setText(systemMessage.getSenderName());
			systemMessage.read();
			systemMessageList.clear();
			systemMessageList.add(systemMessage);
			systemMessageAdapter.notifyDataSetChanged();
			MessageHistoryFragment.notifyUpdateSystemMessageHistory();
		}
		else
		{
			finish();
		}
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		getDataFromIntent(intent);
	}
}
