package com.prividor.MusicClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Base64;
import android.view.KeyEvent;
import android.widget.ListView;

import com.prividor.MusicClient.Control.HeadsetSetting.HeadsetSettingActivity;
import com.prividor.MusicClient.Control.HeadsetSetting.SetKnockDefaultFolderActivity;
import com.prividor.MusicClient.Control.HeadsetSetting.SynchronizeShareSettingActivity;
import com.prividor.MusicClient.Control.Main.MainActivity;
import com.prividor.MusicClient.Control.Start.WelcomePageActivity;
import com.prividor.MusicClient.Model.Music.OnlineMusic;
import com.prividor.MusicClient.Model.UserDefineFolder;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.Data.GattAttributes;
import com.prividor.MusicClient.Tool.Player.SpeechNoticePlayerEngine;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.Service.BleBluetoothService;
import com.prividor.MusicClient.Tool.Service.BluetoothService;
import com.prividor.MusicClient.Tool.Service.CommandService;
import com.prividor.MusicClient.Tool.Thread.CatchWiredHeadsetControlThread;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The headset: its setting screens, and its knocks and presses (the wired headset's buttons, and the Bluetooth
 * headset's control channel, played by Robolectric's Bluetooth shadows) as the program turns them into commands.
 */
@RunWith(PriviDorTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HeadsetTest
{
	/** The services the program started, by class, as the system runs them */
	private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();

	@Before
	public void mediaPlayer()
	{
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
	}

	@After
	public void stopServices()
	{
		for (ServiceController<? extends Service> service : services.values())
		{
			service.destroy();
		}
		PriviDorApplication.getInstance().setBluetoothDevice(null);
	}

	@Test
	public void theKnockFolderSynchronizedSharingAndTheSwitchesAreKeptForTheNextStart() throws Exception
	{
		ShareSDK.getPlatform(SinaWeibo.NAME).removeAccount(true);
		MainActivity main = Session.loginNewUser();
		new UserDefineFolder().createUserDefineFolder("敲敲的歌");
		main.findViewById(R.id.myMenuLayout).performClick();
		main.findViewById(R.id.headsetSettingLayout).performClick();
		HeadsetSettingActivity headset = Screens.next(HeadsetSettingActivity.class);
		Screens.shot(headset, "headset-1-setting");
		// asking for songs off Wi-Fi needs a confirmation; the headset buttons switch off at once
		headset.findViewById(R.id.requestMusicLayout).performClick();
		assertTrue(Constant.requestMusicOnlyWifi);
		SettingsTest.clickOk();
		headset.findViewById(R.id.lineControlLayout).performClick();
		assertFalse(Constant.requestMusicOnlyWifi || Constant.lineControl);

		headset.findViewById(R.id.goSetKnockDefaultFolderLayout).performClick();
		SetKnockDefaultFolderActivity folders = Screens.next(SetKnockDefaultFolderActivity.class);
		ListView list = (ListView) folders.findViewById(R.id.setKnockDefaultFoldeListView);
		Screens.shot(folders, "headset-2-knock-folder");
		list.getAdapter().getView(0, null, list).findViewById(R.id.userDefineFolderLayout).performClick();
		assertTrue(folders.isFinishing());

		headset.findViewById(R.id.goSynchronizeShareMusicLayout).performClick();
		SynchronizeShareSettingActivity share = Screens.next(SynchronizeShareSettingActivity.class);
		share.findViewById(R.id.synchronizeShareSinaMicroBlogLayout).performClick();
		Screens.until(() -> SettingsTest.chosen(share, R.id.synchronizeShareSinaMicroBlogCheckbox));
		Screens.shot(share, "headset-3-synchronized-sharing");
		assertTrue(Constant.synchronizeShareSinaMicroBlog);

		// a new start with the settings back at their defaults
		Constant.knockDefaultUserDefineMusicFolder = null;
		Constant.synchronizeShareSinaMicroBlog = false;
		Constant.requestMusicOnlyWifi = Constant.lineControl = true;
		SettingsTest.restart();
		assertEquals("敲敲的歌", Constant.knockDefaultUserDefineMusicFolder.getFolderName());
		assertTrue(Constant.synchronizeShareSinaMicroBlog);
		assertFalse(Constant.requestMusicOnlyWifi || Constant.lineControl);
		Constant.knockDefaultUserDefineMusicFolder = null;
		Constant.lineControl = true;
	}

	@Test
	public void knocksOfTheBluetoothHeadsetAndPressesOfTheWiredOneReachThePlayer() throws Exception
	{
		Session.wifi(true);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		// the headset's audio is connected to the phone; its control channel is a BLE device
		BluetoothDevice audio = device("00:11:22:33:44:01", "PriviDor K1");
		BluetoothHeadset proxy = Shadow.newInstanceOf(BluetoothHeadset.class);
		shadowOf(proxy).addConnectedDevice(audio);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileProxy(BluetoothProfile.HEADSET, proxy);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);

		Session.loginNewUser();
		runServices();
		assertEquals(audio, PriviDorApplication.getInstance().getBluetoothDevice());
		// on the next start the program knows the headset and looks for its control channel
		SettingsTest.restart();
		runServices();
		BluetoothGatt gatt = connectControlChannel(device("00:11:22:33:44:02", "bControlQ-01"));

		// three knocks ask the server for songs, which play after a spoken notice
		notify(gatt, 0x81, 0x03, 0x03);
		Screens.until(() -> Constant.currentMusicType == 8 && MusicFunction.isPlaying());
		assertTrue(SpeechNoticePlayerEngine.getInstance().isPlaying());
		notify(gatt, 0x81, 0x02, 0x08);
		assertFalse(MusicFunction.isPlaying());
		press(KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.ACTION_DOWN);
		assertTrue(MusicFunction.isPlaying());
		notify(gatt, 0x81, 0x02, 0x04);
		Screens.until(() -> Constant.playingMusicIndex == 1);
		press(KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.ACTION_UP);
		Screens.until(() -> Constant.playingMusicIndex == 0);

		// two knocks collect the song as a diary of the user, shared to Sina Weibo as the synchronized sharing says
		Constant.synchronizeShareSinaMicroBlog = true;
		String song = MusicFunction.getPlayingMusicSongName();
		notify(gatt, 0x81, 0x03, 0x02);
		int userId = PriviDorApplication.getInstance().getUser_2().getUserId();
		Screens.until(() -> SettingsTest.get("/api/UsersMusicDiary/GetByUserId?UserId=" + userId).contains(song));
		Screens.until(() -> SettingsTest.get("/api/UsersShareHistory/GetByUserId?UserId=" + userId).contains(song));
		assertTrue(SettingsTest.get("/api/UsersShareHistory/GetByUserId?UserId=" + userId).contains("\"SharePlatform\":0"));
		Constant.synchronizeShareSinaMicroBlog = false;
	}

	@Test
	public void theHeadsetsAudioConnectionStartsAndStopsTheClassicChannel() throws Exception
	{
		MainActivity main = Session.loginNewUser();
		runServices();
		BluetoothDevice headset = device("00:11:22:33:44:05", "PriviDor K2");
		connection(main, device("00:11:22:33:44:06", "Speaker"), BluetoothProfile.STATE_CONNECTED);
		assertNull(PriviDorApplication.getInstance().getBluetoothDevice());
		connection(main, headset, BluetoothProfile.STATE_CONNECTED);
		assertEquals(headset, PriviDorApplication.getInstance().getBluetoothDevice());
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(BluetoothService.class.getName(), started.getComponent().getClassName());

		// a lost connection stops the channel and the music
		Constant.onlineMusicList = songs(2);
		Constant.currentMusicType = 8;
		MusicFunction.setPlaingMusicIndex(0);
		MusicFunction.play();
		Screens.until(MusicFunction::isPlaying);
		connection(main, headset, BluetoothProfile.STATE_DISCONNECTED);
		assertNull(PriviDorApplication.getInstance().getBluetoothDevice());
		assertEquals(BluetoothService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		assertFalse(MusicFunction.isPlaying());
	}

	@Test
	public void commandsOfTheBleControlChannelMapToTheProgramsCommands() throws Exception
	{
		// the program knows the headset: its control channel is looked for and found
		startBleService();
		BluetoothDevice control = device("00:11:22:33:44:04", "bControlQ-02");
		BluetoothGatt gatt = connectControlChannel(control);
		// letting go of the headset records a message when it was covered over a second (or never before)
		assertEquals("17", sent(gatt, 0x81, 0x02, 0x06));
		assertEquals("16", sent(gatt, 0x81, 0x02, 0x05));
		assertNull(sent(gatt, 0x81, 0x02, 0x06));
		Object[][] commands = { { new int[] { 0x81, 0x03, 0x02 }, "11" }, { new int[] { 0x81, 0x03, 0x03 }, "12" },
				{ new int[] { 0x81, 0x02, 0x08 }, "8" }, { new int[] { 0x81, 0x02, 0x07 }, "10" }, { new int[] { 0x81, 0x02, 0x04 }, "2" },
				{ new int[] { 0x81, 0x02, 0x03 }, "3" }, { new int[] { 0x81, 0x04, 0x01 }, "13" }, { new int[] { 0x81, 0x04, 0x02 }, "14" },
				{ new int[] { 0x81, 0x02, 0x01 }, null }, { new int[] { 0x81, 0x01, 0x01 }, null }, { new int[] { 0x81, 0x07, 0x01 }, null } };
		for (Object[] command : commands)
		{
			assertEquals(java.util.Arrays.toString((int[]) command[0]), command[1], sent(gatt, (int[]) command[0]));
		}
		// the battery report: its value in hex
		assertNull(sent(gatt, 0x81, 0x05, 0x50));
		assertEquals(80, Constant.headsetBattery);
		assertEquals("蓝牙电量80%", ShadowToast.getTextOfLatestToast());

		// a lost channel is looked for again
		assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
		shadowOf(control).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(Constant.BLEConnected);
		assertEquals(1, shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().size());
	}

	@Test
	public void framesOfTheClassicChannelWithTheirChecksumMapToTheProgramsCommands() throws Exception
	{
		Session.loginNewUser();
		BluetoothService bluetooth = Robolectric.buildService(BluetoothService.class).create().get();
		// letting go records a message when the headset was covered over five seconds (or never before)
		String[][] frames = { { "tch.uncover", "17" }, { "qiao.2", "11" }, { "qiao.3", "12" }, { "tch.press.2sec", "10" },
				{ "onhead", "13" }, { "offhead", "14" }, { "tch.cover", "16" }, { "tch.uncover", null }, { "tch.clk", null },
				{ "btn.clk", null } };
		for (String[] frame : frames)
		{
			bluetooth.cmdParser(frame(frame[0], checksum(frame[0])));
			assertEquals(frame[0], frame[1], started());
		}
		// a wrong checksum is refused
		bluetooth.cmdParser(frame("qiao.3", (char) (checksum("qiao.3") + 1)));
		assertNull(started());
		// a slide forward or back first cancels a pending song request
		Constant.requestMusic = true;
		bluetooth.cmdParser(frame("tch.slide.font", checksum("tch.slide.font")));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(Constant.requestMusic);
		assertTrue(Constant.cancelRequestMusic);
	}

	@Test
	public void aFrameWithoutItsEndAndAListOfDevicesAreDropped() throws Exception
	{
		Session.loginNewUser();
		BluetoothService bluetooth = Robolectric.buildService(BluetoothService.class).create().get();
		// cut before its carriage return
		bluetooth.cmdParser("<H#" + checksum("qiao.3") + "]qiao.3");
		assertNull(started());
		// the headset's list of devices, whole and cut
		String list = Base64.encodeToString("K1".getBytes(), Base64.NO_WRAP);
		bluetooth.cmdParser("<H$" + String.format("%03d", list.length()) + "]" + list + "\r");
		assertNull(started());
		bluetooth.cmdParser("<H$004]SzE=");
		assertNull(started());
		bluetooth.cmdParser(frame("qiao.3", checksum("qiao.3")));
		assertEquals("12", started());
	}

	@Test
	public void aControlChannelFoundTwiceInOneScanIsConnectedOnce() throws Exception
	{
		startBleService();
		BluetoothDevice first = device("00:11:22:33:44:04", "bControlQ-02");
		BluetoothDevice again = device("00:11:22:33:44:04", "bControlQ-02");
		BluetoothAdapter.LeScanCallback scan = shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback();
		// the second report was queued before the scan stopped
		scan.onLeScan(first, -50, new byte[0]);
		shadowOf(Looper.getMainLooper()).idle();
		scan.onLeScan(again, -50, new byte[0]);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(first).getBluetoothGatts().size() + shadowOf(again).getBluetoothGatts().size());
	}

	@Test
	public void wiredPressesAreCountedIntoOneCommandAndTheButtonsObeyTheHeadsetSwitch() throws Exception
	{
		Session.loginNewUser();
		Constant.onlineMusicList = songs(4);
		Constant.currentMusicType = 8;
		Constant.playbackMode = 0;
		MusicFunction.setPlaingMusicIndex(0);
		// one press plays or pauses through the command service, two go to the next song, three to the previous
		assertEquals("8", count(1, 0, 0));
		count(2, 0, 0);
		assertEquals(1, Constant.playingMusicIndex);
		count(3, 0, 0);
		assertEquals(0, Constant.playingMusicIndex);
		// pulses of a headset that counts them itself: by the pulses' first interval
		assertEquals("11", count(0, 3, 1));
		assertEquals("12", count(0, 4, 2));
		count(0, 2, 0);
		assertEquals(1, Constant.playingMusicIndex);

		// the media button keys act only while the headset buttons are on
		press(KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.ACTION_UP);
		assertEquals(2, Constant.playingMusicIndex);
		Constant.lineControl = false;
		press(KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.ACTION_UP);
		assertEquals(2, Constant.playingMusicIndex);
		Constant.lineControl = true;
		Constant.hasPhone = true;
		press(KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.ACTION_UP);
		Constant.hasPhone = false;
		assertEquals(2, Constant.playingMusicIndex);
		assertEquals("正在通话中，操作无效", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void threeKnocksWithoutWifiPlayTheKnockFolderOrAreRefusedAndCallsOrNoMainScreenStopCommands() throws Exception
	{
		Session.loginNewUser();
		UserDefineFolder folder = new UserDefineFolder();
		folder.createUserDefineFolder("敲敲的歌");
		Constant.knockDefaultUserDefineMusicFolder = folder;
		CommandService command = Robolectric.buildService(CommandService.class).create().get();
		// no network: the knock folder plays instead
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		command.onStartCommand(new Intent("12"), 0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, Constant.currentMusicType);
		assertEquals("抱歉，您尚未连接至网络，为您播放本地歌曲", ShadowToast.getTextOfLatestToast());
		// mobile data while songs are asked for on Wi-Fi only: refused, the local songs play
		shadowOf(connectivity).setActiveNetworkInfo(mobile);
		Session.wifi(false);
		Constant.requestMusicOnlyWifi = true;
		Constant.knockDefaultUserDefineMusicFolder = null;
		command.onStartCommand(new Intent("12"), 0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, Constant.currentMusicType);
		assertFalse(Constant.requestMusic);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("抱歉，你开启了仅WiFi下敲敲求歌"));

		// during a call every command is refused
		Constant.hasPhone = true;
		command.onStartCommand(new Intent("10"), 0, 1);
		Constant.hasPhone = false;
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("正在通话中，操作无效", ShadowToast.getTextOfLatestToast());
		// without the main screen a command starts the program instead
		Screens.closeAll();
		command.onStartCommand(new Intent("8"), 0, 1);
		assertEquals(WelcomePageActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * The action of the command the program started on the command service since the last look, or null for none
	 */
	static String started()
	{
		shadowOf(Looper.getMainLooper()).idle();
		String action = null;
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
		{
			if (intent.getComponent().getClassName().equals(CommandService.class.getName()))
			{
				action = intent.getAction();
			}
		}
		return action;
	}

	/** The command the headset's notification makes the program start, or null */
	static String sent(BluetoothGatt gatt, int... bytes)
	{
		send(gatt, bytes);
		return started();
	}

	/** A frame of the classic channel: direction, type, checksum, the command and a carriage return */
	static String frame(String command, char checksum)
	{
		return "<H#" + checksum + "]" + command + "\r";
	}

	/** The checksum of a command: the low byte of its characters' sum, on the letters A to Z */
	static char checksum(String command)
	{
		int sum = 0;
		for (char c : command.toCharArray())
		{
			sum += c;
		}
		return (char) ((sum & 0xff) % 26 + 'A');
	}

	/**
	 * A series of the wired headset's presses as the program counts them (presses, or pulses of a headset that
	 * counts and their type); returns the command it started on the command service, if any.
	 */
	static String count(int presses, int pulses, int type) throws Exception
	{
		for (int i = 0; i < presses; i++)
		{
			Constant.hookPressedDurationList.add(300L);
		}
		Constant.hookPressedNumber = presses;
		Constant.totalHookPressedNumberFromEa = pulses;
		Constant.totalHookPressedNumberType = type;
		assertTrue(CatchWiredHeadsetControlThread.startThread());
		Screens.until(() -> Constant.hookPressedNumber == 0 && Constant.totalHookPressedNumberFromEa == 0);
		return started();
	}

	/** Online songs the server stand-in serves */
	static ArrayList<OnlineMusic> songs(int number)
	{
		ArrayList<OnlineMusic> songs = new ArrayList<>();
		for (int i = 0; i < number; i++)
		{
			OnlineMusic song = new OnlineMusic();
			song.setSongName("Song " + i);
			song.setSongUrl(PriviDorTestRunner.server.getAddress() + "/song" + i + ".mp3");
			songs.add(song);
		}
		return songs;
	}

	/** The system's broadcast of a Bluetooth headset's connection state */
	static void connection(MainActivity main, BluetoothDevice device, int state)
	{
		main.sendBroadcast(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
				.putExtra(BluetoothProfile.EXTRA_STATE, state));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A Bluetooth device of the headset */
	static BluetoothDevice device(String address, String name)
	{
		BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
		shadowOf(device).setName(name);
		return device;
	}

	/** Signed in with a known headset and Bluetooth on, the BLE service starts and looks for the control channel */
	void startBleService() throws Exception
	{
		Session.loginNewUser();
		runServices();
		PriviDorApplication.getInstance().setBluetoothDevice(device("00:11:22:33:44:03", "PriviDor K1"));
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), BleBluetoothService.class));
		runServices();
	}

	/**
	 * Runs the services the program started since the last call (one instance of each, as the system keeps them),
	 * on the main thread.
	 */
	@SuppressWarnings("unchecked")
	void runServices()
	{
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
		{
			try
			{
				Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
				ServiceController<? extends Service> service = services.get(type);
				if (service == null)
				{
					service = Robolectric.buildService(type, intent).create();
					services.put(type, service);
				}
				service.get().onStartCommand(intent, 0, 1);
			}
			catch (ClassNotFoundException e)
			{
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * The control channel as the BLE headset offers it: the program's scan finds it, connects and discovers its
	 * service, whose characteristic notifies the headset's commands.
	 */
	static BluetoothGatt connectControlChannel(BluetoothDevice control)
	{
		BluetoothAdapter.LeScanCallback scan = shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback();
		scan.onLeScan(control, -50, new byte[0]);
		shadowOf(Looper.getMainLooper()).idle();
		BluetoothGatt gatt = shadowOf(control).getBluetoothGatts().get(0);
		BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000FFF0-0000-1000-8000-00805F9B34FB"),
				BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.fromString("0000FFF2-0000-1000-8000-00805F9B34FB"),
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
		characteristic.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(GattAttributes.CLIENT_CHARACTERISTIC_CONFIG),
				BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(characteristic);
		((ShadowBluetoothGatt) Shadow.extract(gatt)).addDiscoverableService(service);
		shadowOf(control).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Constant.BLEConnected);
		return gatt;
	}

	/** The headset notifies a command on its control channel; the program runs what it starts */
	void notify(BluetoothGatt gatt, int... bytes)
	{
		send(gatt, bytes);
		runServices();
	}

	/** The headset's notification of the bytes on its control channel's characteristic */
	static void send(BluetoothGatt gatt, int... bytes)
	{
		BluetoothGattCharacteristic characteristic = gatt.getServices().get(0).getCharacteristics().get(0);
		byte[] value = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++)
		{
			value[i] = (byte) bytes[i];
		}
		characteristic.setValue(value);
		((ShadowBluetoothGatt) Shadow.extract(gatt)).getGattCallback().onCharacteristicChanged(gatt, characteristic);
	}

	/** A key of the wired headset, as the system hands it to the program's media button receiver */
	void press(int key, int action)
	{
		Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, key));
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(intent, null);
		runServices();
	}

}
