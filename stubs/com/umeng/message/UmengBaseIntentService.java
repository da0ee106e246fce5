// Stand-in for the push SDK's service that receives pushed messages: each intent it is started
// with is handed to onMessage, then its message (the JSON of extra "body") to the push agent's
// message handler.
package com.umeng.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class UmengBaseIntentService extends Service
{
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if (intent != null)
		{
			onMessage(this, intent);
			PushAgent.getInstance(this).receive(this, intent.getStringExtra("body"));
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	protected void onMessage(Context context, Intent intent)
	{
	}
}
