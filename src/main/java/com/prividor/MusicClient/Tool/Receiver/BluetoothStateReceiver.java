/*
 * Reacts to headset-profile connection changes for Bluetooth devices whose name starts with a
 * fixed prefix, and mirrors the link into shared state. On connect it sets
 * Constant.requestDataFromBluetooth, records the device on the application singleton and starts
 * BluetoothService with the same intent. On disconnect it clears both, stops that service and
 * pauses playback if music is playing.
 */
package com.prividor.MusicClient.Tool.Receiver;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.Service.BluetoothService;

import java.util.Locale;

/**
 * 蓝牙状态广播接收器
 *
 */
public class BluetoothStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent == null){
            return;
        }
        //获取Application实例
        final PriviDorApplication priviDorApplication = PriviDorApplication.getInstance();

        // An intent without a device extra is dropped before the action is checked, whatever the
        // action.
        final String action = intent.getAction();
        final BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

        if(bluetoothDevice == null){
            return;
        }

        //检测蓝牙耳机连接状态变化
        if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            // The default STATE_CONNECTING matches no case in the switch, so a missing state extra
            // changes nothing.
            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTING);

            //判断蓝牙设备名，用来判断是否进行连接
            if (CommonFunction.notEmpty(bluetoothDevice.getName())
                    && bluetoothDevice.getName().toLowerCase(Locale.US).startsWith("prividor")) {
                // The broadcast intent is retargeted at BluetoothService, so the same object and
                // its extras go to startService or stopService.
                intent.setClass(context, BluetoothService.class);
                switch (state) {
                    case BluetoothProfile.STATE_CONNECTED:
                        //更新“是否为蓝牙状态”变量为true
                        Constant.requestDataFromBluetooth = true;

                        priviDorApplication.showToast("已连接" + bluetoothDevice.getName() + "音频通道", "BluetoothStateReciver", false);
                        //设置当前已连接蓝牙设备
                        priviDorApplication.setBluetoothDevice(bluetoothDevice);

                        context.startService(intent);
                        break;
                    case BluetoothProfile.STATE_DISCONNECTED:
                        Constant.requestDataFromBluetooth = false;

                        priviDorApplication.showToast("已断开" + bluetoothDevice.getName() + "音频通道", "BluetoothStateReciver", false);
                        //设置当前已连接蓝牙设备为null
                        priviDorApplication.setBluetoothDevice(null);

                        context.stopService(intent);
                        // Pause is called only when music is playing, so an idle player is left
                        // alone after the audio channel drops.
                        if(MusicFunction.isPlaying()){
                            MusicFunction.pause();
                        }
                        break;
                }
            }
        }

    }
}
