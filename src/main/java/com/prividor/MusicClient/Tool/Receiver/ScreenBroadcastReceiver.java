package com.prividor.MusicClient.Tool.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;

/**
 * 屏幕广播接收器
 * Screen off puts the application in the background. Screen on and unlock are only logged: the
 * screen in front sets Constant.applicationInForeground again in its onResume.
 */
public class ScreenBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			CommonFunction.runInBackground();
		} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
			DebugFunction.log("屏幕", "亮屏");
		} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
			DebugFunction.log("屏幕", "解锁");
		}
	}
}
