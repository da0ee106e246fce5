/*
 * Keeps a Bluetooth RFCOMM link to a bonded headset, reads checksummed text frames from it, maps
 * each known frame to a numeric code, and turns codes into music actions or CommandService starts.
 * onStartCommand either starts FindDeviceThread, which looks for a bonded device whose name begins
 * with "prividor", or takes the application's device directly. Either path starts a ClientThread,
 * which retries createSocket every second until it succeeds and then starts a ReadThread.
 * ReadThread feeds each chunk it reads to cmdParser, which validates it and passes a code to the
 * handler. The socket and input stream are shared static state, and the counters
 * topStartClientNumber and topReadThreadNumber act as generations: a thread keeps looping only
 * while its own number is the top one, so incrementing a counter retires the older thread.
 */
package com.prividor.MusicClient.Tool.Service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.util.Base64;

import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorServiceHandler;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

public class BluetoothService extends Service {
	/**
	 * 输入流对象
	 */
	private static InputStream bluetoothDataInput = null;

	/**
	 * 公共蓝牙套接字对象
	 */
	private static BluetoothSocket bluetoothSocket = null;

	/**
	 * 服务唯一实例
	 */
	private static BluetoothService instance = null;

	/**
	 * 置外 - 寻找蓝牙线程
	 */
	private static FindDeviceThread findDeviceThread = null;
	/**
	 * 接收缓存长度
	 */
	private int byteCount;

	/**
	 * 接收缓存
	 */
	private byte[] buffer = new byte[1024];
	/**
	 * 标记是否可接收数据
	 */
	private boolean readyForReceiveData = false;

	/**
	 * 最新客户端线程
	 */
	private ClientThread clientThread;

	/**
	 * 客户端线程身份编号
	 */
	private int topStartClientNumber = 0;

	/**
	 * 最新读取线程身份编号
	 */
	private int topReadThreadNumber = 0;
	/**
	 * 捂住耳机的开始时间
	 */
	private long coverTime = 0;
	/**
	 * 移开手部的结束时间
	 */
	private long unCoverTime = 0;

	/**
	 * 当前接收文本
	 */
	private String receivedText = "";

	/**
	 * Set in onCreate and used for toasts by the handler and sendMessage, so neither may run
	 * before the service is created.
	 */
	private PriviDorApplication application;
	/**
	 * 当前设备
	 */
	private BluetoothDevice bluetoothDevice = null;

	/**
	 * 最新接收线程
	 */
	private ReadThread readThread = null;
	/**
	 * 处理耳机发来的命令
	 */
	private PriviDorServiceHandler handler = new PriviDorServiceHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			String cmdStr = (String) msg.obj;
			// A frame whose text matched no known word leaves msg.obj null and is ignored here.
			if (cmdStr != null) {
				// The codes come from cmdParser's mapping. A string that is not an integer is
				// ignored.
				int code;
				try {
					code = Integer.parseInt(cmdStr.trim());
				} catch (NumberFormatException e) {
					return;
				}
				// Codes with no case, such as 5 from "tch.clk", do nothing.
				switch (code) {
					case 2:
						CommonFunction.showToast("下一首", "MediaButtonReciever", true);
						MusicFunction.nextMusic();
						break;
					case 3:
						CommonFunction.showToast("上一首", "MediaButtonReciever", true);
						MusicFunction.previousMusic();
						break;
					case 4:
						application.showToast("指令:快速滑动", "BluetoothService", true);
						break;
					case 12:
						application.showToast("指令:按一下开关键", "BluetoothService", true);
						break;
					case 7:
						application.showToast("指令:长按播放键", "BluetoothService", true);
						// CommandService receives the gesture as an action string; codes 10, 13,
						// 14 and 15 start it without the fromBluetooth extra.
						Intent intent = new Intent(BluetoothService.this, 
								CommandService.class);
						intent.putExtra("fromBluetooth", true);
						intent.setAction("10");
						startService(intent);
						break;
					case 8:
						application.showToast("指令:敲击两下", "BluetoothService", true);
						intent = new Intent(BluetoothService.this, 
								CommandService.class);
						intent.putExtra("fromBluetooth", true);
						intent.setAction("11");
						startService(intent);
						break;
					case 9:
						application.showToast("指令:敲击三下", "BluetoothService", true);
						intent = new Intent(BluetoothService.this, 
								CommandService.class);
						intent.putExtra("fromBluetooth", true);
						intent.setAction("12");
						startService(intent);
						break;
					case 10:
						application.showToast("指令:捂一下", "BluetoothService", true);
						intent = new Intent(BluetoothService.this, 
								CommandService.class);
						intent.setAction("15");
						startService(intent);
						break;
					case 11:
						// Stored so that the later uncover code can measure how long the earpiece
						// was covered.
						coverTime = System.currentTimeMillis();
						application.showToast("指令:捂住耳机", "BluetoothService", true);
						intent = new Intent(BluetoothService.this, 
								CommandService.class);
						intent.putExtra("fromBluetooth", true);
						intent.setAction("16");
						startService(intent);
						break;
					case 6:
						application.showToast("指令:按一下开关键", "BluetoothService", true);
						break;
					case 13:
						application.showToast("指令:带上耳机", "BluetoothService", true);
						intent = new Intent(BluetoothService.this, 
								CommandService.class);
						intent.setAction("13");
						startService(intent);
						break;
					case 14:
						application.showToast("指令:摘下耳机", "BluetoothService", true);
						intent = new Intent(BluetoothService.this, 
								CommandService.class);
						intent.setAction("14");
						startService(intent);
						break;
					case 15:
						unCoverTime = System.currentTimeMillis();
						// The release is only forwarded after a hold of more than 5000 ms: cover
						// at 1000 and uncover at 7000 gives 6000, so action "17" is sent; uncover
						// at 4000 gives 3000 and is dropped. If no cover was seen, coverTime is
						// still 0, so the difference is large and the release passes.
						if(unCoverTime - coverTime > 5000){
							application.showToast("指令:松开耳机", "BluetoothService", true);
							intent = new Intent(BluetoothService.this,
									CommandService.class);
							intent.setAction("17");
							startService(intent);
						}
						break;
				}
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		application = PriviDorApplication.getInstance();
		// Lets other code reach the running service through getInstance; it stays null until
		// onCreate runs.
		instance = this;
		DebugFunction.log("蓝牙服务", "蓝牙服务初始化");
	}

	public static BluetoothService getInstance() {
		return instance;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (PriviDorApplication.getInstance().getBluetoothDevice() == null) {
			DebugFunction.log("蓝牙服务主动寻找设备", "寻找开始");
			// The guard stops a second search from starting while one runs; the thread clears the
			// field when it ends.
			if (findDeviceThread == null) {
				// 寻找设备线程未启动则启动之
				findDeviceThread = new FindDeviceThread();
				findDeviceThread.start();
			}
		} else {
			// 已有设备但服务尚未记录当前设备时
			if (bluetoothDevice == null) {
				bluetoothDevice = PriviDorApplication.getInstance()
						.getBluetoothDevice();
				if (bluetoothDevice != null) {
					DebugFunction.log("蓝牙设备",
							"设备名:" + bluetoothDevice.getName() + "-设备绑定状态:"
									+ bluetoothDevice.getBondState()
									+ "-设备描述内容:"
									+ bluetoothDevice.describeContents()
									+ "-设备地址:" + bluetoothDevice.getAddress());
					readyForReceiveData = false;
					// Raising the counter retires any older ClientThread, whose loop compares its
					// own number against this one.
					topStartClientNumber++;
					clientThread = new ClientThread(topStartClientNumber);
					clientThread.start();
				}
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 发送消息
	 * 
	 * @param msg
	 */
	public void sendMessage(String msg) {
		// A null shared socket is treated as not connected. Text is written with the platform
		// default charset, and a write failure is only reported; the socket is kept.
		if (bluetoothSocket == null) {
			application.showToast("没有连接", "BluetoothService", false);
		} else {
			try {
				final OutputStream os = bluetoothSocket.getOutputStream();

				os.write(msg.getBytes());
			} catch (IOException e) {
				application.showToast("手机向蓝牙耳机发送消息异常",
						"BluetoothService", false);
				DebugFunction.error("蓝牙线程:手机向蓝牙耳机发送消息异常", e.toString());
			}
		}
	}

	/**
	 * 打开套接字输入流
	 */
	private boolean openInputStream() {
		// Returns true when the socket is null as well, leaving the stream unchanged; ReadThread
		// then keeps calling this method while the stream is null. On failure the socket is closed
		// and nulled so that createSocket builds a fresh one.
		try {
			if (bluetoothSocket != null) {
				bluetoothDataInput = bluetoothSocket.getInputStream();
				DebugFunction.log("手机读取蓝牙耳机数据", "打开蓝牙输入流");
			}
			return true;
		} catch (IOException e) {
			DebugFunction.error("蓝牙线程:手机读取蓝牙耳机数据异常", e.toString());
			try {
				bluetoothSocket.close();
			} catch (Exception e2) {
			}
			bluetoothSocket = null;
			return false;
		}
	}

	/**
	 * 连接设备
	 * 
	 * @param device
	 *            蓝牙设备
	 * @return 返回是否连接成功
	 */
	public boolean connect(BluetoothDevice device) {

		// connect() blocks until the link is up or throws. The shared socket is replaced only
		// after a successful connect, so a failure leaves the old value in place.
		try {
			BluetoothSocket socket = device
					.createRfcommSocketToServiceRecord(UUID
							.fromString("00001101-0000-1000-8000-00805F9B34FB"));
			DebugFunction.log("蓝牙连接", "开始尝试连接" + socket);
			if (!socket.isConnected()) {
				DebugFunction.log("蓝牙连接", "连接开始" + socket);
				socket.connect();

				bluetoothSocket = socket;
			}
			DebugFunction.log("蓝牙连接成功", "此设备为当前连接设备");
			return true;
		} catch (IOException e) {
			DebugFunction.log("蓝牙判断当前设备异常 ", e.toString());
			return false;
		}

	}

	/**
	 * 创建套接字
	 * 
	 * @return 返回是否创建成功
	 */
	public synchronized boolean createSocket() {
		DebugFunction.log("建立套接字", "开始建立");
		try {
			// Synchronized, so two client threads cannot replace the shared socket at once. A
			// connected socket is kept as is, and an unconnected one is closed and replaced.
			// bluetoothDevice must be non-null here, which ClientThread checks before calling. If
			// connect fails, the unconnected socket stays in the field, and the next call closes
			// and replaces it.
			if (bluetoothSocket != null) {
				if (!bluetoothSocket.isConnected()) {
					try {
						bluetoothSocket.close();
					} catch (IOException e2) {
					}
					bluetoothSocket = bluetoothDevice
							.createRfcommSocketToServiceRecord(UUID
									.fromString("00001101-0000-1000-8000-00805F9B34FB"));
					DebugFunction.log("蓝牙连接", "开始连接");
					bluetoothSocket.connect();
				}
			} else {
				bluetoothSocket = bluetoothDevice
						.createRfcommSocketToServiceRecord(UUID
								.fromString("00001101-0000-1000-8000-00805F9B34FB"));
				DebugFunction.log("蓝牙连接", "开始连接");
				bluetoothSocket.connect();
			}
			DebugFunction.log("蓝牙连接成功", "连接成功");
			return true;
		} catch (IOException e) {
			DebugFunction.error("蓝牙Socket连接异常 ", e.toString());
			return false;
		}
	}

	/**
	 * 关闭服务器时,关闭套接字
	 */
	private void shutdownServer() {
		// Runs on a new thread so onDestroy does not wait for the socket to close.
		new Thread() {
			@Override
			public void run() {
				if (clientThread != null) {
					// Raising the counters ends both loops at their next check, even if the
					// interrupt does not wake a blocked read.
					topStartClientNumber++;
					clientThread.interrupt();
					clientThread = null;
				}
				if (readThread != null) {
					topReadThreadNumber++;
					readThread.interrupt();
					readThread = null;
				}
				// Closing the socket makes a blocked read throw. The reader's catch then sees that
				// it is no longer the newest reader, so it starts no reconnect.
				try {
					if (bluetoothSocket != null) {
						bluetoothSocket.close();
						bluetoothSocket = null;
					}

				} catch (Exception e) {
					DebugFunction.error("蓝牙关闭套接字", "服务器套接字关闭出错" + e.toString());
				}

			}
		}.start();
	}

	@Override
	public void onDestroy() {
		shutdownServer();
		super.onDestroy();
	}

	/**
	 * 指令解析
	 * 
	 * @param cmd
	 */
	public void cmdParser(String cmd) {
		Message msg = new Message();
		DebugFunction.log("指令解析", cmd);

		// The frame is a direction char, a type char at index 2, a checksum at index 3, then ']' +
		// payload + "\r". The length check keeps charAt(3) in range. A frame with no "\r" after
		// the ']' is dropped.
		if (cmd.length() >= 6) {
			if (cmd.charAt(2) == '#') {
				char verifyValue = cmd.charAt(3);
				int commandValue = 0;
				// Without a ']' indexOf gives -1, so the payload is taken from index 0.
				int startIndex = cmd.indexOf("]") + 1;
				int endIndex = cmd.indexOf("\r");
				if (endIndex < startIndex) {
					return;
				}
				String commandText = cmd.substring(startIndex, endIndex);
				// The checksum sums the payload's char codes, keeps the low 8 bits and maps the
				// result onto 'A' to 'Z'. For example, "ab" gives 97+98=195, 195%26=13 and
				// 13+65=78, which is 'N'.
				for (int i = startIndex; i < endIndex; i++) {
					int data = (int) cmd.charAt(i);
					commandValue += data;
				}
				commandValue = commandValue & 0xff;
				commandValue = commandValue % 26 + 65;
				char tempchar = (char) commandValue;
				DebugFunction.log("指令解析", tempchar + "1");
				if (verifyValue == tempchar) {
					DebugFunction.log("指令解析", "解析成功");
					// Each known gesture word becomes the code string that handleMessage switches
					// on.
					if (commandText.equals("qiao.2")) {
						msg.obj = "8";
					} else if (commandText.equals("qiao.3")) {
						msg.obj = "9";
					} else if (commandText.equals("tch.press.2sec")) {
						msg.obj = "7";
					} else if (commandText.equals("tch.clk")) {
						msg.obj = "5";
					} else if (commandText.equals("tch.cover")) {
						msg.obj = "11";
					} else if (commandText.equals("tch.uncover")) {
						msg.obj = "15";
					} else if (commandText.equals("onhead")) {
						msg.obj = "13";
					} else if (commandText.equals("offhead")) {
						msg.obj = "14";
					} else if (commandText.equals("tch.slide.delete")) {
						msg.obj = "4";
					} else if (commandText.equals("tch.slide.font")) {
						msg.obj = "2";
					} else if (commandText.equals("tch.slide.back")) {
						msg.obj = "3";
					} else if (commandText.equals("btn.clk")) {
						msg.obj = "6";
					}
					handler.sendMessage(msg);
				} else {
					DebugFunction.error("指令解析", "解析出错");
				}
			} else if (cmd.charAt(2) == '$') {
				// A '$' frame carries the connected device list. It is decoded into
				// Constant.blueConnList, and that value is sent to the handler.
				getDevListData(cmd);
				msg.obj = Constant.blueConnList;
				handler.sendMessage(msg);
			}
		}

	}

	/**
	 * 发送指令到设备
	 * 
	 * @param command
	 */
	public void sendCMD(String command) {
		char verify = ' ';
		int verifyValue = 0;

		// Uses the same checksum as cmdParser. For "ab" the frame is ">S#N]ab\r\n", which puts '#'
		// at index 2 and the check letter at index 3, as the parser expects.
		for (int i = 0; i < command.length(); i++) {
			int data = (int) command.charAt(i);
			verifyValue += data;
		}
		verifyValue = verifyValue & 0xff;
		verifyValue = verifyValue % 26 + 65;
		verify = (char) verifyValue;

		command = ">" + "S#" + verify + "]" + command + "\r\n";
		DebugFunction.log("指令", command);
		sendMessage(command);

	}

	/**
	 * 获取连接设备列表
	 */
	public void getDevListData(String cmddata) {
		// Because of the starting space, the stored list always begins with a space.
		String devlist = " ";
		// Characters 3 to 5 hold the payload length as a decimal number; cmdParser's length check
		// of at least 6 keeps this substring in range.
		String datalen = cmddata.substring(3, 6);

		// A frame with no CR after the payload start is dropped, as in cmdParser.
		if (cmddata.indexOf(13) < 7) {
			return;
		}
		String devData = cmddata.substring(7, cmddata.indexOf(13));
		int devDataLen = devData.length();
		// The payload must be exactly as long as the length field says: "012" needs 12 payload
		// characters, otherwise the list is left unchanged.
		if (Integer.valueOf(devDataLen).equals(Integer.valueOf(datalen))) {
			try {
				// Flag 0 is Base64.DEFAULT, and each decoded byte is appended as one char.
				byte[] ss = Base64.decode(devData, 0);
				for (int i = 0, len = ss.length; i < len; i++) {
					byte index = ss[i];
					char temp = (char) index;
					devlist += temp;
				}
				Constant.blueConnList = devlist;
				DebugFunction.log("获取设备列表", devlist);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			DebugFunction.log("获取设备列表", "获取设备列表失败");
		}

	}

	/**
	 * 内部类 - ReadThread接收数据
	 */
	private class ReadThread extends Thread {
		/**
		 * This reader's generation number; it must match topReadThreadNumber for the reader to
		 * keep looping.
		 */
		private int nowReadThreadNumber;

		public ReadThread(int startNumber) {
			this.nowReadThreadNumber = startNumber;
		}

		@Override
		public void run() {
			if (openInputStream()) {

				// The loop also stops as soon as Constant.requestDataFromBluetooth turns false.
				while (nowReadThreadNumber == topReadThreadNumber
						&& Constant.requestDataFromBluetooth) {
					try {
						if (bluetoothDataInput == null) {
							openInputStream();
						} else {
							// The read blocks until data arrives. End of stream returns -1, which
							// is skipped, and the loop goes on.
							byteCount = bluetoothDataInput.read(buffer);
							if (byteCount > 0) {
								final byte[] data = new byte[byteCount];
								for (int i = 0; i < byteCount; i++) {
									data[i] = buffer[i];
								}

								// cmdParser sees each chunk on its own, so a frame is parsed only
								// when a single read returns all of it. Bytes are decoded with the
								// default charset.
								receivedText = new String(data);
								cmdParser(receivedText);

							}
						}
						DebugFunction.log("蓝牙线程:手机读取蓝牙耳机数据", receivedText);
						try {
							// A 50 ms pause between reads.
							sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

					} catch (Exception e) {
						DebugFunction.error("手机读取蓝牙耳机数据异常", e.toString());
						// After a read error the stream is dropped and this reader exits. If it
						// is still the newest reader, the socket is dropped and a client thread
						// reconnects.
						try {
							// If the stream is already null, the close throws and the inner catch
							// handles it.
							bluetoothDataInput.close();
							bluetoothDataInput = null;
						} catch (Exception e2) {
							DebugFunction.error("蓝牙线程:手机关闭输入流异常", e2.toString());
						}
						if (nowReadThreadNumber == topReadThreadNumber) {
							try {
								bluetoothSocket.close();
							} catch (Exception e2) {
							}
							bluetoothSocket = null;
							readyForReceiveData = false;
							topStartClientNumber++;
							clientThread = new ClientThread(topStartClientNumber);
							clientThread.start();
						}
						break;
					}
				}
			} else {
				// A stream that could not be opened restarts the connect cycle with a new client
				// generation.
				readyForReceiveData = false;
				topStartClientNumber++;
				clientThread = new ClientThread(topStartClientNumber);
				clientThread.start();
			}
		}
	}

	/**
	 * 内部类-ClientThread线程
	 */
	class ClientThread extends Thread {
		/**
		 * This client's generation number; it must match topStartClientNumber for the connect loop
		 * to continue.
		 */
		private int nowStartClientNumber;

		public ClientThread(int startNumber) {
			this.nowStartClientNumber = startNumber;
		}

		@Override
		public void run() {
			while (nowStartClientNumber == topStartClientNumber
					&& !readyForReceiveData
					&& Constant.requestDataFromBluetooth) {
				if (bluetoothDevice != null) {
					// With no device yet, no socket is attempted and the loop just waits and
					// retries.
					readyForReceiveData = createSocket();
				}

				if (!readyForReceiveData) {
					try {
						// Waits one second between failed connect attempts.
						sleep(1000);
						DebugFunction.log("蓝牙线程", "打开蓝牙客户端失败");
						continue;
					} catch (Exception e) {
					}
				} else {

					DebugFunction.log("蓝牙线程", "已准备好接收数据");

					// Raising the counter before the new reader starts retires any older reader.
					topReadThreadNumber++;
					readThread = new ReadThread(topReadThreadNumber);
					readThread.start();
					break;
				}

			}

		}

	}

	/**
	 * 内部类线程 - FindDeviceThread 在已绑定设备中寻找并连接蓝牙设备
	 * 
	 */
	class FindDeviceThread extends Thread {

		@Override
		public void run() {
			DebugFunction.log("蓝牙服务", "寻找设备中");
			// The search starts from the device the application already holds, if it has one.
			bluetoothDevice = PriviDorApplication.getInstance()
					.getBluetoothDevice();
			// A device without Bluetooth has no adapter, so there is nothing to search.
			if (bluetoothDevice == null && BluetoothAdapter.getDefaultAdapter() != null) {
				DebugFunction.log("蓝牙服务", "查看绑定蓝牙设备");

				BluetoothAdapter bluetoothAdapter = BluetoothAdapter
						.getDefaultAdapter();
				Set<BluetoothDevice> bluetoothDeviceSet = bluetoothAdapter
						.getBondedDevices();
				Iterator<BluetoothDevice> iterator = bluetoothDeviceSet
						.iterator();
				while (iterator.hasNext()) {
					BluetoothDevice currentDevice = iterator.next();

					DebugFunction.log("蓝牙绑定设备", currentDevice.getName());
					// Bonded devices can report a null name; these are skipped.
					if (currentDevice.getName() != null) {
						// Takes the first bonded device whose name starts with "prividor" in any
						// case and connects successfully.
						if (currentDevice.getName().toLowerCase(Locale.US)
								.startsWith("prividor")) {
							// 尝试连接
							if (connect(currentDevice)) {
								bluetoothDevice = currentDevice;
								break;
							}
						}
					}
				}
			}
			// A device found here, or one the application already held, starts a new client
			// generation.
			if (bluetoothDevice != null) {
				DebugFunction.log("蓝牙服务", "发现蓝牙设备");
				DebugFunction.log("蓝牙设备", "设备名:" + bluetoothDevice.getName() + "-设备绑定状态:"
						+ bluetoothDevice.getBondState() + "-设备描述内容:"
						+ bluetoothDevice.describeContents() + "-设备地址:"
						+ bluetoothDevice.getAddress());

				readyForReceiveData = false;
				topStartClientNumber++;
				clientThread = new ClientThread(topStartClientNumber);
				clientThread.start();
			}
			DebugFunction.log("蓝牙服务", "寻找设备结束");
			// Clearing the field lets the next onStartCommand start a new search.
			findDeviceThread = null;
		}
	}

}
