// Stand-in for the chat SDK's entry point: keeps the app's context and whether the app is ready
// for the chat broadcasts (EMChatManager holds them back until setAppInited).
package com.easemob.chat;

import android.content.Context;

public class EMChat
{
	private static final EMChat instance = new EMChat();

	Context context;
	boolean appInited;

	public static EMChat getInstance()
	{
		return instance;
	}

	public void init(Context context)
	{
		this.context = context.getApplicationContext();
	}

	public void setAppInited()
	{
		appInited = true;
		EMChatManager.getInstance().sendPendingBroadcasts();
	}
}
