// Stand-in for the push SDK's agent: it keeps the message handler set on it and hands a message pushed to
// the app (see UmengBaseIntentService) to the message handler: its custom content to
// dealWithCustomMessage.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class PushAgent
{
	private static PushAgent instance;

	private UmengMessageHandler messageHandler;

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

	/**
	 * Kept for the callers; the stand-in posts no notification to be tapped.
	 */
	public void setNotificationClickHandler(UmengNotificationClickHandler notificationClickHandler)
	{
	}

	public void enable()
	{
	}

	public void onAppStart()
	{
	}

	/**
	 * A message pushed to the app, as its JSON body; a body that is no JSON object is no message.
	 */
	void receive(Context context, String body)
	{
		UMessage message;
		try
		{
			message = new UMessage(new JSONObject(body == null ? "" : body));
		}
		catch (JSONException e)
		{
			return;
		}
		if (messageHandler != null && message.custom.length() > 0)
		{
			messageHandler.dealWithCustomMessage(context, message);
		}
	}
}
