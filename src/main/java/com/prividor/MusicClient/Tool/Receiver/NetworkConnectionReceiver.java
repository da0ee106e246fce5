/*
 * On each broadcast it recomputes whether Wi-Fi is connected and caches that in
 * Constant.wifiConnected; the intent's contents are not read.
 */
package com.prividor.MusicClient.Tool.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.NetworkFunction;

public class NetworkConnectionReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Constant.wifiConnected = NetworkFunction.isWifiConnected();
	}
}
