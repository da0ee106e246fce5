// Stand-in for the push SDK's logger: writes to Android's log.
package com.umeng.common.message;

public class Log
{
	public static void d(String tag, String message)
	{
		android.util.Log.d(tag, message);
	}
}
