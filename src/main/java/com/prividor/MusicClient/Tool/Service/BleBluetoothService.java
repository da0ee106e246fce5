/*
 * Finds a BLE headset control device by scanning, connects to it over GATT, subscribes to
 * notifications on characteristic FFF2 of service FFF0, and turns each notified byte value into a
 * command for CommandService. Scanning starts in onStartCommand once the application holds a
 * classic Bluetooth device. Scan results, GATT connection changes and service discovery are each
 * posted as a message code (0 to 3) to bleHandler, which drives the next step: stop scanning and
 * connect, discover services, subscribe, or rescan after a disconnect. Incoming bytes are rendered
 * as hex and matched in commandParser to a code, which a second handler turns into a toast and a
 * CommandService start with a numeric action string.
 */
package com.prividor.MusicClient.Tool.Service;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Message;

import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorService;
import com.prividor.MusicClient.Tool.Data.GattAttributes;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Ble蓝牙服务类
 */
@SuppressLint("NewApi") public class BleBluetoothService extends PriviDorService {
	/**
	 * Current GATT client. closeBleDevice nulls it, and bleHandler code 1 opens a new connection
	 * if it is null when a connect event arrives.
	 */
	private BluetoothGatt bluetoothGatt; // gatt连接对象
	private BluetoothDevice bluetoothDevice; // 已连接的蓝牙设备
	private BluetoothAdapter bluetoothAdapter; // 蓝牙适配器
	private boolean scanning; // 扫描状态
	private PriviDorHandler bleHandler; // ble设备消息Hander
	private PriviDorHandler handler;
	private PriviDorHandler scanHandler; // 扫描超时Handler
	/**
	 * Characteristic whose notifications were last switched on, so
	 * setCharacteristicNotificationService can switch it off before subscribing to a different
	 * one.
	 */
	private BluetoothGattCharacteristic notifyingBluetoothGattCharacteristic;

	private final int scanDuration; // 扫描时间
	private final int foundDevice; // 发现ble设备
	private final int connected; // 连接ble设备
	private final int disConnected; // 断开ble设备
	private final int servicesDiscovered;

	/**
	 * Last matching device seen by the scan. foundDevice compares against it to avoid reporting
	 * the same device twice, and a disconnect clears it so the device can be found again.
	 */
	private BluetoothDevice bleBluetoothDevice; // 查找到的ble设备
	/**
	 * Device that bluetoothGatt was opened for; connectBleDevice uses it to decide whether the
	 * existing GATT object can be reconnected.
	 */
	private BluetoothDevice nowBleBluetoothDevice; // 当前正在连接的ble设备

	private HashMap<String, BluetoothGattCharacteristic> gattCharacteristicHashMap;

	/**
	 * Time of the last cover event, compared with the uncover time so that releases within one
	 * second are dropped.
	 */
	private long coverTime;
	private long uncoverTime;

	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null outside that span; it
	 * is also the context passed to connectGatt in bleHandler.
	 */
	private static BleBluetoothService instance;

	public BleBluetoothService() {
		// Scan timeout in milliseconds. The four codes below are the what values bleHandler
		// switches on, so their numbers must match its cases.
		this.scanDuration = 30000;
		this.foundDevice = 0;
		this.connected = 1;
		this.disConnected = 2;
		this.servicesDiscovered = 3;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		init();
		DebugFunction.log("蓝牙BLE服务", "蓝牙Ble服务初始化,设备编码:" + Constant.bluetoothDeviceNumber);
	}

	private void init() {
		initData();
		instance = this;
	}

	private void initData() {
		scanning = false;
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		gattCharacteristicHashMap = new HashMap<String, BluetoothGattCharacteristic>();
		// Handles each scan and GATT event posted with the codes from the constructor, so the
		// connection steps run in handleMessage rather than inside the Bluetooth callbacks.
		bleHandler = new PriviDorHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 0: // 发现ble设备
						finishScanBleDevice();
						// Scanning is stopped before connecting, and stopping also cancels the
						// 30-second timeout.
						connectBleDevice(bleBluetoothDevice);
						break;
					case 1: // 连接ble设备
						Constant.BLEConnected = true;
						// With a GATT object already open, a connect event leads straight to
						// service discovery, whose result comes back as code 3.
						if (bluetoothGatt != null) {
							bluetoothGatt.discoverServices();
							DebugFunction.error("蓝牙ble链接成功", "链接成功");
						} else {
							bluetoothGatt = bleBluetoothDevice.connectGatt(instance, false, gattCallback);
						}
						break;
					case 2: // 断开ble设备
						Constant.BLEConnected = false;
						// Clearing the found device lets foundDevice accept the same headset again
						// during the rescan that follows.
						bleBluetoothDevice = null;
						DebugFunction.error("蓝牙ble断开链接", "断开链接");

						startScanBleDevice();
						break;
					case 3: // 发现服务
						DebugFunction.log("蓝牙ble发现服务", "发现服务");
						getGattServices();
						break;
				}
			}
		};

		// Turns a code from commandParser into a toast and, for most codes, a CommandService start
		// whose action string names the command. Codes 6 and 11 only show a toast, and -1 matches
		// no case, so nothing happens for it.
		handler = new PriviDorHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				Intent intent = new Intent(BleBluetoothService.this, CommandService.class);
				intent.putExtra("fromHand", false);
				switch (msg.what) {
					case 0:
						application.showToast("指令:敲击两下", "BluetoothService", true);
						intent.setAction("11");
						startService(intent);
						break;
					case 1:
						application.showToast("指令:敲击三下", "BluetoothService", true);
						intent.setAction("12");
						startService(intent);
						break;
					case 2:
						intent.setAction("8");
						startService(intent);
						break;
					case 3:
						application.showToast("指令:长按播放键", "BluetoothService", true);
						intent.setAction("10");
						startService(intent);
						break;
					case 4:
						intent.setAction("2");
						startService(intent);
						break;
					case 5:
						intent.setAction("3");
						startService(intent);
						break;
					case 6:
						application.showToast("指令:快速滑动", "BluetoothService", true);
						break;
					case 7:
						application.showToast("指令:捂住耳机", "BluetoothService", true);
						coverTime = System.currentTimeMillis();
						intent.setAction("16");
						startService(intent);
						break;
					case 8:
						uncoverTime = System.currentTimeMillis();
						// Example: a cover at 0 ms followed by an uncover at 800 ms sends nothing;
						// an uncover at 1500 ms starts action 17.
						if (uncoverTime - coverTime > 1000) {
							application.showToast("指令:松开耳机", "BluetoothService", true);
							intent.setAction("17");
							startService(intent);
						}
						break;
					case 9:
						application.showToast("指令:带上耳机", "BluetoothService", true);
						intent.setAction("13");
						startService(intent);
						break;
					case 10:
						application.showToast("指令:摘下耳机", "BluetoothService", true);
						intent.setAction("14");
						startService(intent);
						break;
					case 11:
						application.showToast("指令:按一下开关键", "BluetoothService", true);
						break;
					case 12:
						CommonFunction.showToast("蓝牙电量" + Constant.headsetBattery + "%", "BleBluetoothService");
						break;
				}
			}
		};
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// With a stored classic device the BLE scan begins; otherwise
		// GetConnectedBluetoothDeviceService is started to find a connected headset first.
		bluetoothDevice = application.getBluetoothDevice();
		if (bluetoothDevice != null) {
			startScanBleDevice();
		} else {
			startService(new Intent(this, GetConnectedBluetoothDeviceService.class));
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		instance = null;
		// Disconnect is issued before close, and close also nulls bluetoothGatt.
		disconnectBleDevice();
		closeBleDevice();

		super.onDestroy();
	}

	/**
	 * 获得蓝牙服务实例
	 */
	public static BleBluetoothService getInstance() {
		return instance;
	}

	/**
	 * 开始扫描Ble设备
	 */
	private void startScanBleDevice() {
		// The scanning flag keeps repeated calls from starting a second scan or a second timeout.
		if (!scanning) {
			// 经过30s之后停止扫描
			DebugFunction.log("蓝牙Ble设备扫描", "扫描开始");
			// A new handler posts finishScanBleDevice after scanDuration, so the scan ends at 30
			// seconds unless a found device stops it sooner.
			scanHandler = new PriviDorHandler(this);
			scanHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					finishScanBleDevice();
				}
			}, scanDuration);
			// 开始扫描
			bluetoothAdapter.startLeScan(leScanCallback);
			scanning = true;
		}
	}

	/**
	 * 结束扫描Ble设备
	 */
	private void finishScanBleDevice() {
		if (scanning) {
			DebugFunction.log("蓝牙Ble设备扫描", "扫描结束");
			// Removing all callbacks cancels the pending timeout, so it cannot fire after a later
			// scan has started.
			if (scanHandler != null)
				scanHandler.removeCallbacksAndMessages(null);
			// 停止扫描
			bluetoothAdapter.stopLeScan(leScanCallback);
			scanning = false;
		}
	}

	/**
	 * 发现了可用的Ble设备
	 */
	@SuppressWarnings("deprecation")
	private void foundDevice(BluetoothDevice bleBluetoothDevice, int rssi, byte[] scanRecord) {
		// Devices without a name are ignored. Names are compared in lower case against a prefix
		// chosen by Constant.k1Test.
		if (bleBluetoothDevice != null && !CommonFunction.isEmpty(bleBluetoothDevice.getName())) {
			String bleBlutoothDevieName = CommonFunction.toLower(bleBluetoothDevice.getName());
			if (Constant.k1Test) { // k1测试过程中使用此逻辑
				if (bleBlutoothDevieName.startsWith("ble")) {
					// Only a device different from the last one found is reported, because a scan
					// can report the same device many times.
					if (this.bleBluetoothDevice == null || !this.bleBluetoothDevice.equals(bleBluetoothDevice)) {
						DebugFunction.log("蓝牙Ble设备", bleBluetoothDevice.getName());
						this.bleBluetoothDevice = bleBluetoothDevice;
						Message.obtain(bleHandler, foundDevice).sendToTarget();
					}

				}
			} else {
				if (bleBlutoothDevieName.startsWith("bcontrolq-")) {
					if (this.bleBluetoothDevice == null || !this.bleBluetoothDevice.equals(bleBluetoothDevice)) {
						DebugFunction.log("蓝牙Ble设备", bleBluetoothDevice.getName());
						this.bleBluetoothDevice = bleBluetoothDevice;
						Message.obtain(bleHandler, foundDevice).sendToTarget();
					}

				}
			}
		}
	}

	/**
	 * 连接Ble设备
	 */
	private void connectBleDevice(BluetoothDevice bleBluetoothDevice) {
		// If this is the same device and a GATT object is open, it is reused when connect()
		// accepts the request; otherwise the old object is closed and a fresh connection is
		// opened.
		if (bleBluetoothDevice.equals(nowBleBluetoothDevice) && bluetoothGatt != null) {
			if (bluetoothGatt.connect()) {
				return;
			}
		}
		DebugFunction.log("蓝牙Ble设备开始链接",
				bleBluetoothDevice.getName() + "-" + bleBluetoothDevice.getAddress() + "-" + bleBluetoothDevice.getName());
		closeBleDevice();
		bluetoothGatt = bleBluetoothDevice.connectGatt(this, false, gattCallback);
		nowBleBluetoothDevice = bleBluetoothDevice;
	}

	private void disconnectBleDevice() {
		if (bluetoothGatt != null) {
			DebugFunction.log("蓝牙", "disconnectBleDevice");
			bluetoothGatt.disconnect();
		}
	}

	private void closeBleDevice() {
		if (bluetoothGatt != null) {
			DebugFunction.log("蓝牙", "closeBleDevice");
			bluetoothGatt.close();
			bluetoothGatt = null;
		}
	}

	/**
	 * Ble设备扫描回调
	 */
	@SuppressWarnings("deprecation")
	private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			foundDevice(device, rssi, scanRecord);
		}
	};

	/**
	 * Ble设备链接回调
	 */
	private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

		// Called on a Bluetooth callback thread. Each state change is forwarded to bleHandler as
		// code 1 or 2, and other states are ignored.
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			switch (newState) {
				case BluetoothProfile.STATE_CONNECTED:
					Message.obtain(bleHandler, connected).sendToTarget();
					break;
				case BluetoothProfile.STATE_DISCONNECTED:
					Message.obtain(bleHandler, disConnected).sendToTarget();
					break;
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			switch (status) {
				case BluetoothGatt.GATT_SUCCESS:
					// Only a successful discovery moves on to getGattServices.
					Message.obtain(bleHandler, servicesDiscovered).sendToTarget();
					break;
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			switch (status) {
				case BluetoothGatt.GATT_SUCCESS:
					getCommand(characteristic);
					break;
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			// Notifications from the subscribed characteristic arrive here and successful reads
			// arrive in onCharacteristicRead; both go through getCommand.
			getCommand(characteristic);
		}
	};

	/**
	 * 得到Gatt的服务项
	 */
	private void getGattServices() {
		if (bluetoothGatt == null)
			return;
		List<BluetoothGattService> gattServiceList = bluetoothGatt.getServices();
		if (gattServiceList == null)
			return;
		// Only service FFF0 is searched and the loop stops after it. Within it, only
		// characteristic FFF2 is stored in the map, keyed by its UUID string.
		for (BluetoothGattService gattService : gattServiceList) {
			List<BluetoothGattCharacteristic> getGattCharacteristicList = gattService.getCharacteristics();
			if (gattService.getUuid().toString().equalsIgnoreCase("0000FFF0-0000-1000-8000-00805F9B34FB")) {
				for (BluetoothGattCharacteristic gattCharacteristic : getGattCharacteristicList) {
					if (gattCharacteristic.getUuid().toString().equalsIgnoreCase("0000FFF2-0000-1000-8000-00805F9B34FB")) {
						String key = "0000FFF2-0000-1000-8000-00805F9B34FB";
						gattCharacteristicHashMap.put(key, gattCharacteristic);
						break;
					}
				}
				break;
			}
		}
		// Because the lookup uses the map, a characteristic stored on an earlier discovery is
		// still used if the current service list lacks it.
		BluetoothGattCharacteristic characteristic = gattCharacteristicHashMap.get("0000FFF2-0000-1000-8000-00805F9B34FB");
		if (characteristic != null) {
			setCharacteristicNotificationService(characteristic);
		}
	}

	/**
	 * 读取服务特性
	 */
	public void readCharacteristicService(BluetoothGattCharacteristic bluetoothGattCharacteristic) {
		// The value read arrives in onCharacteristicRead and is parsed like a notification.
		final int charaProp = bluetoothGattCharacteristic.getProperties();
		if ((charaProp | BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
			bluetoothGatt.readCharacteristic(bluetoothGattCharacteristic);
		}
	}

	/**
	 * 设置服务特性
	 */
	private void setCharacteristicNotificationService(BluetoothGattCharacteristic bluetoothGattCharacteristic) {
		final int charaProp = bluetoothGattCharacteristic.getProperties();
		DebugFunction.log("蓝牙ble发现服务", "发现服务" + bluetoothGattCharacteristic);
		// Nothing is done if this characteristic is already the notifying one; otherwise the
		// previous one is unsubscribed first.
		if (bluetoothGattCharacteristic != notifyingBluetoothGattCharacteristic) {
			if (notifyingBluetoothGattCharacteristic != null) {
				setCharacteristicNotification(notifyingBluetoothGattCharacteristic, false);
				notifyingBluetoothGattCharacteristic = null;
			}
			if ((charaProp | BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
				setCharacteristicNotification(bluetoothGattCharacteristic, true);
			}
		}
	}

	private void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
		if (bluetoothAdapter == null || bluetoothGatt == null)
			return;
		bluetoothGatt.setCharacteristicNotification(characteristic, enabled);
		// Writing ENABLE_NOTIFICATION_VALUE to the client configuration descriptor is what asks
		// the device to send notifications. When disabling, only the local setting is changed.
		BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(GattAttributes.CLIENT_CHARACTERISTIC_CONFIG));
		if (descriptor != null && enabled) {
			descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			bluetoothGatt.writeDescriptor(descriptor);
		}
		// Recorded even when disabling, which is why the caller nulls it afterwards.
		notifyingBluetoothGattCharacteristic = characteristic;

	}

	/**
	 * 解析出耳机BLE过来的命令
	 */
	private void getCommand(BluetoothGattCharacteristic characteristic) {
		// Example: the bytes 0x81 0x02 0x05 become "81 02 05 ", which commandParser maps to cover
		// (code 7).
		final byte[] data = characteristic.getValue();
		if (data != null && data.length > 0) {
			final StringBuilder stringBuilder = new StringBuilder(data.length);
			for (byte byteChar : data)
				stringBuilder.append(String.format("%02X ", byteChar));
			commandParser(stringBuilder.toString());
		}
	}

	/**
	 * 指令解析
	 */
	private void commandParser(String bleCommand) {
		Message msg = Message.obtain(handler);
		DebugFunction.log("蓝牙ble指令", bleCommand);
		if (!CommonFunction.isEmpty(bleCommand)) {
			// Spaces are removed and the 81 prefix is stripped, leaving a four-digit code such as
			// 0302 for a double tap.
			String command = bleCommand.replace(" ", "");
			if (command.startsWith("81")) {
				command = command.replace("81", "");
			}
			DebugFunction.log("蓝牙ble指令解析", command);
			// -1 is the default for unrecognised codes. The message is still sent, but the handler
			// has no case for it.
			msg.what = -1;
			switch (command.charAt(0)) {
				case '0':
					switch (command.charAt(1)) {
						case '1':
							if (command.equals("0101")) {
								msg.what = 11;
							}
							break;
						case '2':
							if (command.equals("0207")) {
								msg.what = 3;
							} else if (command.equals("0201") || command.equals("0202")) {
								// 不处理
							} else if (command.equals("0204")) {
								msg.what = 4;
							} else if (command.equals("0203")) {
								msg.what = 5;
							} else if (command.equals("0205")) {
								msg.what = 7;
							} else if (command.equals("0206")) {
								msg.what = 8;
							} else if (command.equals("0208")) {
								msg.what = 2;
							}
							break;
						case '3':
							if (command.equals("0302")) {
								msg.what = 0;
							} else if (command.equals("0303")) {
								msg.what = 1;
							}
							break;
						case '4':
							if (command.equals("0401")) {
								msg.what = 9;
							} else if (command.equals("0402")) {
								msg.what = 10;
							}
							break;
						case '5':
							// For 05xx, the last two hex digits carry the battery value passed to
							// getHeadsetBattery; code 12 then shows Constant.headsetBattery in a
							// toast.
							String batteryHex = command.substring(2, 4);
							CommonFunction.getHeadsetBattery(batteryHex);
							msg.what = 12;
							break;
					}
					break;
			}
			msg.sendToTarget();
		}
	}
}
