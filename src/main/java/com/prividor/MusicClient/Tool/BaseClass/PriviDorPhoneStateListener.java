package com.prividor.MusicClient.Tool.BaseClass;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;

/**
 * Pauses playback for any call activity and records it in Constant.hasPhone.
 */
public class PriviDorPhoneStateListener extends PhoneStateListener {

    /**
     * Callback invoked when device call state changes.
     *
     * @param state          call state
     * @param incomingNumber incoming call phone number
     */
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // Any state other than IDLE, including unknown values, goes through default.
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:// 电话等待接听
            case TelephonyManager.CALL_STATE_OFFHOOK:// 电话接听
            default:
                // Set before pausing, so code reached from pause already sees the call flag.
                Constant.hasPhone = true;
                MusicFunction.pause();
                break;
            case TelephonyManager.CALL_STATE_IDLE:// 电话挂断(无任何状态)
                // Playback is not resumed here when the call ends; only the flag is cleared.
                Constant.hasPhone = false;
                break;
        }
    }
}
