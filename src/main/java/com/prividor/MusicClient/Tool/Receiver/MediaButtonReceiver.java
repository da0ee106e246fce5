/*
 * Turns media-button key events into player actions while line control is enabled. The key event
 * is read from the intent and ignored, with a toast, during a phone call. Play/pause keys toggle
 * on key down, next and previous change track on key up, and volume, fast-forward and rewind keys
 * only show a toast. After handling, the broadcast is aborted so lower-priority receivers of an
 * ordered broadcast do not also get it.
 */
package com.prividor.MusicClient.Tool.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;

/**
 * 线控监听广播接收器
 */
public class MediaButtonReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Starting at null lets a failed extra read fall through to the early return below.
        KeyEvent keyEvent = null;
        try {
            keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        } catch (Exception e) {
            DebugFunction.error("MediaButtonReceiver获取keyEvent异常", e.toString());
        }
        if (keyEvent == null) {
            return;
        }

        int keyCode = keyEvent.getKeyCode();
        int keyAction = keyEvent.getAction();

        // The call check comes before the line-control check, so the toast appears during a call
        // even when line control is off.
        if(Constant.hasPhone){
            CommonFunction.showToast("正在通话中，操作无效", "BluetoothService", false);
            return;
        }

        //线控开启时处理按键
        if (Constant.lineControl) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_HEADSETHOOK: //耳机线控播放暂停键
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    // Acting on one edge only means a single press, down then up, toggles once;
                    // reacting to both edges would toggle twice and cancel out.
                    if (keyAction == KeyEvent.ACTION_DOWN) {
                        CommonFunction.showToast("播放/暂停", "MediaButtonReciever", true);
                        MusicFunction.playToggle();
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT: //下一曲键
                    // Next and previous fire on key up, so a track change happens once the key is
                    // released.
                    if (keyAction == KeyEvent.ACTION_UP) {
                        CommonFunction.showToast("下一首", "MediaButtonReciever", true);
                        MusicFunction.nextMusic();
                    }
                    break;
                case KeyEvent.KEYCODE_VOLUME_UP:
                    if (keyAction == KeyEvent.ACTION_DOWN) {
                        CommonFunction.showToast("增加音量", "MediaButtonReciever", true);
                    }
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    if (keyAction == KeyEvent.ACTION_DOWN) {
                        CommonFunction.showToast("减小音量", "MediaButtonReciever", true);
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    if (keyAction == KeyEvent.ACTION_UP) {
                        CommonFunction.showToast("上一首", "MediaButtonReciever", true);
                        MusicFunction.previousMusic();
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    if (keyAction == KeyEvent.ACTION_DOWN) {
                        CommonFunction.showToast("快进", "MediaButtonReciever", true);
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                    if (keyAction == KeyEvent.ACTION_DOWN) {
                        CommonFunction.showToast("Rewind", "MediaButtonReciever", true);
                    }
                    break;
                default:
                    break;
            }
            // The abort sits inside the line-control branch, so with line control off the event
            // passes on to other receivers; with it on, unmatched key codes are aborted too.
            abortBroadcast();
        }
    }
}
