package com.prividor.MusicClient.Tool.BaseClass;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.OSSService;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.easemob.chat.EMChatManager;
import com.prividor.MusicClient.Model.BaseInformation;
import com.prividor.MusicClient.Model.LoginResponseInformation;
import com.prividor.MusicClient.Model.ParentSongType;
import com.prividor.MusicClient.Model.PriviDorUser;
import com.prividor.MusicClient.Model.State;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.ImageCache;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.ThirdServiceFunction;
import com.squareup.okhttp.OkHttpClient;
import com.xiami.sdk.XiamiSDK;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import org.litepal.LitePalApplication;

/**
 * 程序的Application
 * Holds what every screen shares: the logged-in user, the login information, the request queue
 * and the other clients, the open activities and the error log.
 */
public class PriviDorApplication extends Application {

	private static PriviDorApplication instance;

	private PriviDorUser user;// 当前用户
	private BaseInformation baseInformation;// 登陆信息:账号,密码,渠道
	private LoginResponseInformation loginResponseInformation;// 服务器返回的登陆信息
	private BluetoothDevice bluetoothDevice;// 当前连接的蓝牙设备

	private RequestQueue requestQueue;
	private ImageLoader imageLoader;
	private OkHttpClient httpClient;
	private OSSService ossService;
	private XiamiSDK musicSDK;

	private BufferedWriter errorOutputStream;// error log
	private ArrayList<Activity> activityList = new ArrayList<Activity>();

	private Handler uiHandler;
	private Toast toast;

	/**
	 * Set at the end of initialiseInUiThread. Screens opened while it is false go back to the
	 * welcome page.
	 */
	private boolean initialised;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The ORM opens the app's database with this context.
		LitePalApplication.initialize(this);

		uiHandler = new Handler(Looper.getMainLooper());

		// No user is logged in until one is set: user id 0 means none.
		user = new PriviDorUser();
		baseInformation = new BaseInformation();
		loginResponseInformation = new LoginResponseInformation();

		// The queue's disk cache keeps the server's answers across restarts; a resumed login
		// reads the user back from it.
		requestQueue = Volley.newRequestQueue(this);
		imageLoader = new ImageLoader(requestQueue, ImageCache.getInstance());
		httpClient = new OkHttpClient();
		ossService = new OSSService(Constant.hostAddress + Constant.ServerUrlSuffix);
		musicSDK = new XiamiSDK(this, Constant.hostAddress);
	}

	public static PriviDorApplication getInstance() {
		return instance;
	}

	// ---------------------------------------------------------------------------
	// Initialise
	// ---------------------------------------------------------------------------

	/**
	 * 程序初始化，在线程池中运行
	 * Makes the storage folders, opens the error log and reads the last login information.
	 */
	public void initialise() {
		String[] paths = { Constant.StoragePath, Constant.DownloadMusicPath,
				Constant.UserBackgroundPath, Constant.WelcomeSpeechPath };
		for (String path : paths) {
			File directory = new File(path);
			if (!directory.exists()) {
				directory.mkdirs();
			}
		}
		refreshErrorOutputStream();
		// 获取最近一次登陆的基本信息
		setBaseInformation(BaseInformation.getLoginInformation());
	}

	/**
	 * 程序初始化，在UI线程中运行，在initialise之后
	 * Starts the third-party services once, then restores the user if the last run ended in a
	 * resumable state; LoginActivity then goes straight to the main screen.
	 */
	public void initialiseInUiThread() {
		if (!initialised) {
			ThirdServiceFunction.initService();
			// The server's song types, which the preference and diary screens offer
			ParentSongType.GetSongType();
		}
		// Needs the chat service, because a restored user logs in to it.
		State.getState();
		initialised = true;
	}

	public boolean isInitialised() {
		return initialised;
	}

	// ---------------------------------------------------------------------------
	// User
	// ---------------------------------------------------------------------------

	/**
	 * 当前用户
	 * Not named getUser: Context already has a getUser() that returns the Android user.
	 */
	public PriviDorUser getUser_2() {
		return user;
	}

	public void setUser(PriviDorUser user) {
		this.user = user;
		// A user is set on login, so the logout mark of an earlier user no longer holds.
		Constant.logout = false;
	}

	public BaseInformation getBaseInformation() {
		return baseInformation;
	}

	public void setBaseInformation(BaseInformation baseInformation) {
		this.baseInformation = baseInformation;
	}

	public LoginResponseInformation getLoginResponseInformation() {
		return loginResponseInformation;
	}

	public void setLoginResponseInformation(LoginResponseInformation loginResponseInformation) {
		this.loginResponseInformation = loginResponseInformation;
	}

	public BluetoothDevice getBluetoothDevice() {
		return bluetoothDevice;
	}

	public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
		this.bluetoothDevice = bluetoothDevice;
	}

	// ---------------------------------------------------------------------------
	// Clients
	// ---------------------------------------------------------------------------

	public RequestQueue getRequestQueue() {
		return requestQueue;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public OkHttpClient getHttpClient() {
		return httpClient;
	}

	public OSSService getOSSService() {
		return ossService;
	}

	public XiamiSDK getMusicSDK() {
		return musicSDK;
	}

	// ---------------------------------------------------------------------------
	// Error log
	// ---------------------------------------------------------------------------

	public BufferedWriter getErrorOutputStream() {
		return errorOutputStream;
	}

	/**
	 * 重新打开error log
	 * Called when the log file was emptied or deleted; new lines are appended to the file at
	 * Constant.ErrorLogPath, which is made again if missing.
	 */
	public void refreshErrorOutputStream() {
		try {
			if (errorOutputStream != null) {
				errorOutputStream.close();
			}
		} catch (Exception e) {
			// The old writer is dropped either way.
		}
		errorOutputStream = null;
		try {
			File errorLog = new File(Constant.ErrorLogPath);
			if (errorLog.getParentFile() != null && !errorLog.getParentFile().exists()) {
				errorLog.getParentFile().mkdirs();
			}
			errorOutputStream = new BufferedWriter(new FileWriter(errorLog, true));
		} catch (Exception e) {
			// No DebugFunction.error here: it would call back into this method.
			DebugFunction.log("打开error log异常", e.toString());
		}
	}

	// ---------------------------------------------------------------------------
	// Activities
	// ---------------------------------------------------------------------------

	/**
	 * 记录打开的Activity，退出或登出时关闭
	 */
	public void addActivity(Activity activity) {
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	/**
	 * Called by the base activities when they are destroyed.
	 */
	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	/**
	 * 关闭所有Activity
	 */
	private void finishActivities() {
		// A copy, because each finished activity removes itself from the list when destroyed.
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}

	/**
	 * 退出程序
	 * Closes every open screen. The services are stopped by MainActivity before it calls this.
	 */
	public void exit() {
		finishActivities();
	}

	/**
	 * 登出
	 * The stored state is marked not resumable, so the next start asks for a login again. The
	 * user is reset to id 0, the user's chat account is logged out and every open screen is
	 * closed; the caller opens LoginActivity.
	 */
	public void logout() {
		Constant.logout = true;
		State.destoryState();
		user.destroy();
		EMChatManager.getInstance().logout();
		finishActivities();
	}

	// ---------------------------------------------------------------------------
	// Toast
	// ---------------------------------------------------------------------------

	public void showToast(String message, String toastType) {
		showToast(message, toastType, false);
	}

	/**
	 * 显示提示
	 * A toast marked debugOnly shows only while Constant.debug is set. A new toast replaces the
	 * one still showing; any thread may call this.
	 * 
	 * @param message 提示内容
	 * @param toastType 提示来源，写入log
	 * @param debugOnly 是否只在调试时显示
	 */
	public void showToast(final String message, String toastType, boolean debugOnly) {
		DebugFunction.log(toastType, message);
		if (debugOnly && !Constant.debug) {
			return;
		}
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (toast != null) {
					toast.cancel();
				}
				toast = Toast.makeText(PriviDorApplication.this, message, Toast.LENGTH_SHORT);
				toast.show();
			}
		});
	}
}
