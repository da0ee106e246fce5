// Stand-in for the update SDK's agent: every check answers "no update" to the listener, on the
// main thread.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent
{
	private static final int NO_UPDATE = 1;

	private static UmengUpdateListener updateListener;

	public static void setDeltaUpdate(boolean delta)
	{
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi)
	{
	}

	public static void setUpdateAutoPopup(boolean autoPopup)
	{
	}

	public static void setUpdateListener(UmengUpdateListener listener)
	{
		updateListener = listener;
	}

	public static void update(Context context)
	{
		final UmengUpdateListener listener = updateListener;
		if (listener == null)
		{
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				// Always reports no update (status 1) with no response, unlike the real agent,
				// which asks its server.
				listener.onUpdateReturned(NO_UPDATE, null);
			}
		});
	}

	public static void forceUpdate(Context context)
	{
		update(context);
	}
}
