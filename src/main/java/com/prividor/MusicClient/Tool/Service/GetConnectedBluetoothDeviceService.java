/*
 * Looks up a classic Bluetooth headset that is already connected, stores it in the application,
 * and then starts the Bluetooth service through CommonFunction. The headset profile proxy is
 * requested asynchronously; its listener picks the first connected device and then closes the
 * proxy.
 */
package com.prividor.MusicClient.Tool.Service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;

import com.prividor.MusicClient.Tool.BaseClass.PriviDorService;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;

import java.util.List;

/**
 * 获取已经连接的蓝牙设备服务
 */
public class GetConnectedBluetoothDeviceService extends PriviDorService {
	private BluetoothDevice bluetoothDevice; // 蓝牙设备
	private BluetoothHeadset bluetoothHeadset; // 蓝牙耳机设备
	private BluetoothAdapter bluetoothAdapter; // 蓝牙适配器

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		bluetoothDevice = application.getBluetoothDevice();
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// When the application already holds a device, the search is skipped and the Bluetooth
		// service is started at once.
		if (bluetoothDevice == null) {
			startSearchConnectedBluetooth();
		} else {
			CommonFunction.startBluetoothService();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 获取耳机协议代理,查找已连接的蓝牙耳机
	 */
	private void startSearchConnectedBluetooth() {
		bluetoothAdapter.getProfileProxy(this, profileServiceListener, BluetoothProfile.HEADSET);
	}

	private void stopSearchConnectedBluetooth() {
		bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, bluetoothHeadset);
	}

	/**
	 * The adapter calls this listener when the headset proxy becomes ready or is lost.
	 */
	private BluetoothProfile.ServiceListener profileServiceListener = new BluetoothProfile.ServiceListener() {

		@Override
		public void onServiceDisconnected(int profile) {
			if (profile == BluetoothProfile.HEADSET) {
				bluetoothHeadset = null;
			}
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onServiceConnected(int profile, BluetoothProfile proxy) {
			if (profile == BluetoothProfile.HEADSET) {
				bluetoothHeadset = (BluetoothHeadset) proxy;
				// The first listed device is stored only if its state is connected and the
				// application still has no device, so an earlier result is never replaced.
				List<BluetoothDevice> bluetoothDeviceList = bluetoothHeadset.getConnectedDevices();

				/** 查找已连接的耳机 */
				if (bluetoothDeviceList.size() > 0 && application.getBluetoothDevice() == null) {
					// 发现设备数量大于0,选取索引为0的设备为蓝牙设备(选取第一个蓝牙设备)
					bluetoothDevice = bluetoothDeviceList.get(0);
					if (bluetoothHeadset.getConnectionState(bluetoothDevice) == BluetoothProfile.STATE_CONNECTED) {
						// 打印蓝牙信息至log日志
						DebugFunction.log("蓝牙设备:发现蓝牙设备", "设备名:" + bluetoothDevice.getName() + "-设备绑定状态:" + bluetoothDevice.getBondState()
								+ "-设备描述内容:" + bluetoothDevice.describeContents() + "-设备地址:" + bluetoothDevice.getAddress() + "-isAudioConnected:"
								+ bluetoothHeadset.isAudioConnected(bluetoothDevice));
						application.setBluetoothDevice(bluetoothDevice);
						CommonFunction.startBluetoothService();
					}
				}
				// The proxy is closed after each headset callback, whether or not a device was
				// found.
				stopSearchConnectedBluetooth();
			}
		}
	};
}
