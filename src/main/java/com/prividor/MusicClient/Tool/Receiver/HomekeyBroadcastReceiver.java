package com.prividor.MusicClient.Tool.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;

/**
 * Home键广播接收器
 * The system closes its dialogs with the reason "homekey" when the home key is pressed; the
 * application then runs in the background, as after a double back press.
 */
public class HomekeyBroadcastReceiver extends BroadcastReceiver {

	private static final String reasonKey = "reason";
	private static final String homeKeyReason = "homekey";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
				&& homeKeyReason.equals(intent.getStringExtra(reasonKey))) {
			CommonFunction.runInBackground();
		}
	}
}
