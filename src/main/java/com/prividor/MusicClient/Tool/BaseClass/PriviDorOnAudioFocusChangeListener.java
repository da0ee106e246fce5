/*
 * Reacts to audio focus changes by calling MusicFunction.pause on focus gain when
 * CommonFunction.isEmpty holds for the current listen file.
 */
package com.prividor.MusicClient.Tool.BaseClass;

import android.media.AudioManager;

import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;

public class PriviDorOnAudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public void onAudioFocusChange(int focusChange) {
        // Only the gain case is handled; every other focus change value leaves the switch without
        // effect.
        switch (focusChange){
            case AudioManager.AUDIOFOCUS_GAIN:
                if (CommonFunction.isEmpty(MusicFunction.getPlayingListenFile())) {
                    MusicFunction.pause();
                }
                break;
        }
    }
}
