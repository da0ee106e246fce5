// Stand-in for the push SDK's message handler: custom messages and the notification shown for a
// message (the default one is a plain notification).
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler
{
	public void dealWithCustomMessage(Context context, UMessage msg)
	{
	}

	public Notification getNotification(Context context, UMessage msg)
	{
		return new Notification.Builder(context).build();
	}
}
