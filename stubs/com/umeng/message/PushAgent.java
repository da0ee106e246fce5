// Stand-in for the push SDK's agent: it keeps the handlers set on it; no messages arrive.
package com.umeng.message;

import android.content.Context;

public class PushAgent
{
	private static PushAgent instance;

	private UmengMessageHandler messageHandler;
	private UmengNotificationClickHandler notificationClickHandler;

	public static synchronized PushAgent getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new PushAgent();
		}
		return instance;
	}

	public void setDebugMode(boolean debug)
	{
	}

	public void setMessageHandler(UmengMessageHandler messageHandler)
	{
		this.messageHandler = messageHandler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler notificationClickHandler)
	{
		this.notificationClickHandler = notificationClickHandler;
	}

	public void enable()
	{
	}

	public void onAppStart()
	{
	}
}
