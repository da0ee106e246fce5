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
import android.view.KeyEvent;
import android.widget.ListView;

import com.prividor.MusicClient.Control.HeadsetSetting.HeadsetSettingActivity;
import com.prividor.MusicClient.Control.HeadsetSetting.SetKnockDefaultFolderActivity;
import com.prividor.MusicClient.Control.HeadsetSetting.SynchronizeShareSettingActivity;
import com.prividor.MusicClient.Control.Main.MainActivity;
import com.prividor.MusicClient.Model.UserDefineFolder;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.Data.GattAttributes;
import com.prividor.MusicClient.Tool.Player.SpeechNoticePlayerEngine;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.Service.BleBluetoothService;
import com.prividor.MusicClient.Tool.Service.BluetoothService;
import com.prividor.MusicClient.Tool.Service.CommandService;
import com.prividor.MusicClient.Tool.Service.GetConnectedBluetoothDeviceService;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.After;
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
import org.robolectric.shadows.ShadowNetworkInfo;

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
	public void theKnockFolderAndSynchronizedSharingAreKeptForTheNextStart() throws Exception
	{
		ShareSDK.getPlatform(SinaWeibo.NAME).removeAccount(true);
		MainActivity main = Session.loginNewUser();
		new UserDefineFolder().createUserDefineFolder("Knock songs");
		main.findViewById(R.id.myMenuLayout).performClick();
		main.findViewById(R.id.headsetSettingLayout).performClick();
		HeadsetSettingActivity headset = Screens.next(HeadsetSettingActivity.class);
		Screens.shot(headset, "headset-1-setting");

		headset.findViewById(R.id.goSetKnockDefaultFolderLayout).performClick();
		SetKnockDefaultFolderActivity folders = Screens.next(SetKnockDefaultFolderActivity.class);
		ListView list = (ListView) folders.findViewById(R.id.setKnockDefaultFoldeListView);
		shadowOf(list).populateItems();
		list.getChildAt(0).findViewById(R.id.userDefineFolderLayout).performClick();
		assertTrue(folders.isFinishing());

		headset.findViewById(R.id.goSynchronizeShareMusicLayout).performClick();
		SynchronizeShareSettingActivity share = Screens.next(SynchronizeShareSettingActivity.class);
		share.findViewById(R.id.synchronizeShareSinaMicroBlogLayout).performClick();
		Screens.until(() -> SettingsTest.chosen(share, R.id.synchronizeShareSinaMicroBlogCheckbox));
		assertTrue(Constant.synchronizeShareSinaMicroBlog);

		// a new start with the settings back at their defaults
		Constant.knockDefaultUserDefineMusicFolder = null;
		Constant.synchronizeShareSinaMicroBlog = false;
		SettingsTest.restart();
		assertEquals("Knock songs", Constant.knockDefaultUserDefineMusicFolder.getFolderName());
		assertTrue(Constant.synchronizeShareSinaMicroBlog);
	}

	@Test
	public void knocksOfTheBluetoothHeadsetAndPressesOfTheWiredOneReachThePlayer() throws Exception
	{
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
		wifi(true);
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

		// two knocks collect the song as a diary of the user
		String song = MusicFunction.getPlayingMusicSongName();
		notify(gatt, 0x81, 0x03, 0x02);
		int userId = PriviDorApplication.getInstance().getUser_2().getUserId();
		Screens.until(() -> SettingsTest.get("/api/UsersMusicDiary/GetByUserId?UserId=" + userId).contains(song));
	}

	/** A Bluetooth device of the headset */
	static BluetoothDevice device(String address, String name)
	{
		BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
		shadowOf(device).setName(name);
		return device;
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
		BluetoothGattCharacteristic characteristic = gatt.getServices().get(0).getCharacteristics().get(0);
		byte[] value = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++)
		{
			value[i] = (byte) bytes[i];
		}
		characteristic.setValue(value);
		((ShadowBluetoothGatt) Shadow.extract(gatt)).getGattCallback().onCharacteristicChanged(gatt, characteristic);
		runServices();
	}

	/** A key of the wired headset, as the system hands it to the program's media button receiver */
	void press(int key, int action)
	{
		Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, key));
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(intent, null);
		runServices();
	}

	/** Puts the phone on or off Wi-Fi, and tells the app as the system does */
	static void wifi(boolean on)
	{
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State state = on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, state));
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
