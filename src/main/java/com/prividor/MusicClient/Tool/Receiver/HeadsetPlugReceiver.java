/*
 * Pauses playback when a headset-plug broadcast reports the plug removed, then refreshes the
 * play/pause control so the UI matches the paused player.
 */
package com.prividor.MusicClient.Tool.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.UpdateFunction;

/**
 * 耳机拔出状态广播接收器
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.hasExtra("state")) {
            // Starting at 0 means a failed read is treated as an unplug, which pauses playback.
            int state = 0;
            try {
                //拔出耳机为0
                state = intent.getIntExtra("state", 0);
            } catch (Exception e) {
                DebugFunction.error("耳机线控接收器接收广播异常", e.toString());
            }
            switch (state) {
                case 0:
                    // The UI refresh runs only after an actual pause, so pulling the headset from
                    // an idle player causes no update.
                    if (MusicFunction.isPlaying()) {
                        MusicFunction.pause();
                        UpdateFunction.updatePlayToggleUI();
                    }
                    break;
                default:
                    break;
            }
		}
    }
}
