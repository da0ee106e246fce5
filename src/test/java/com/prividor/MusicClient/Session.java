package com.prividor.MusicClient;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import com.prividor.MusicClient.Control.Main.MainActivity;
import com.prividor.MusicClient.Control.Start.GuideActivity;
import com.prividor.MusicClient.Control.Start.LoginActivity;
import com.prividor.MusicClient.Control.Start.WelcomePageActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Security;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowLog;

/**
 * Test helper: accounts on the server stand-in, and a login through the program's login screen.
 */
public class Session
{
	private static int accounts = 0;

	/**
	 * A phone number no test has used yet in this run (the server and the chat stand-in keep accounts for the run).
	 */
	public static String newAccount()
	{
		return String.format("139%08d", ++accounts + (int) (System.nanoTime() % 1000) * 1000);
	}

	/**
	 * Registers an account on the server stand-in as the app's register request does, and returns its user id.
	 */
	public static int register(String account, String password) throws Exception
	{
		String body = "{\"Account\":\"" + account + "\",\"Password\":\"" + Security.MD5(password) + "\",\"ChannelId\":0}";
		String answer = post("/api/Users/Post", body);
		return Integer.parseInt(answer.replaceAll("(?s).*\"UserId\":(\\d+).*", "$1"));
	}

	/**
	 * The server stand-in's answer to a GET of the path (on a failure, its {"Message": ...} body).
	 */
	public static String get(String path) throws Exception
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(PriviDorTestRunner.server.getAddress() + path).openConnection();
		boolean failed = connection.getResponseCode() >= 400;
		try (Scanner in = new Scanner(failed ? connection.getErrorStream() : connection.getInputStream(), "UTF-8").useDelimiter("\\A"))
		{
			return in.hasNext() ? in.next() : "";
		}
	}

	public static String post(String path, String body) throws Exception
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(PriviDorTestRunner.server.getAddress() + path).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		try (OutputStream out = connection.getOutputStream())
		{
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A"))
		{
			return in.hasNext() ? in.next() : "";
		}
	}

	private static final java.util.List<android.app.Activity> open = new java.util.ArrayList<>();
	private static android.app.Application watched;

	/**
	 * Logs out as the settings screen does. The screens that closes are ended as the system ends them (Robolectric
	 * only marks them finishing), so that the next login starts afresh.
	 */
	public static void logout()
	{
		PriviDorApplication.getInstance().logout();
		for (android.app.Activity activity : new java.util.ArrayList<>(open))
		{
			if (activity.isFinishing())
			{
				end(activity);
			}
		}
	}

	private static void end(android.app.Activity activity)
	{
		android.app.Instrumentation instrumentation = ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
		instrumentation.callActivityOnPause(activity);
		instrumentation.callActivityOnStop(activity);
		instrumentation.callActivityOnDestroy(activity);
	}

	/**
	 * The last SMS code the SMS stand-in made for the phone (it writes "code for PHONE: CODE" to the log).
	 */
	public static String smsCode(String phone)
	{
		String code = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK"))
		{
			if (item.msg.startsWith("code for " + phone + ": "))
			{
				code = item.msg.substring(item.msg.lastIndexOf(' ') + 1);
			}
		}
		return code;
	}

	/**
	 * Starts the program from its launcher and returns the login screen it leads to (through the guide on a first
	 * start); the screens of an earlier start are closed first.
	 */
	public static LoginActivity start() throws Exception
	{
		Screens.closeAll();
		// a new start is a new process: its memory cache of pictures starts empty
		com.prividor.MusicClient.Tool.ImageCache.getInstance().evictAll();
		if (watched != RuntimeEnvironment.getApplication())
		{
			// The screens an earlier test left open end first: their tabs are static instances the
			// next main screen would take over.
			for (android.app.Activity activity : new java.util.ArrayList<>(open))
			{
				if (!activity.isDestroyed())
				{
					try
					{
						end(activity);
					}
					catch (RuntimeException e)
					{
						// a screen of an application that is gone may fail to end; it is dropped anyway
					}
				}
			}
			// the screens open in this test's application, for logout
			watched = RuntimeEnvironment.getApplication();
			open.clear();
			watched.registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks()
			{
				public void onActivityCreated(android.app.Activity activity, android.os.Bundle state)
				{
					open.add(activity);
				}

				public void onActivityDestroyed(android.app.Activity activity)
				{
					open.remove(activity);
				}

				public void onActivityStarted(android.app.Activity activity)
				{
				}

				public void onActivityResumed(android.app.Activity activity)
				{
				}

				public void onActivityPaused(android.app.Activity activity)
				{
				}

				public void onActivityStopped(android.app.Activity activity)
				{
				}

				public void onActivitySaveInstanceState(android.app.Activity activity, android.os.Bundle state)
				{
				}
			});
		}
		Robolectric.buildActivity(WelcomePageActivity.class).setup();
		Screens.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName()
				.equals(GuideActivity.class.getName()))
		{
			Screens.next(GuideActivity.class).begin(null);
		}
		return Screens.next(LoginActivity.class);
	}

	/**
	 * Starts the program, types the account and password into the login screen, presses login and returns the main
	 * screen it opens.
	 */
	public static MainActivity login(String account, String password) throws Exception
	{
		LoginActivity login = start();
		((EditText) login.findViewById(R.id.loginAccountEditText)).setText(account);
		((EditText) login.findViewById(R.id.loginPasswordEditText)).setText(password);
		login.findViewById(R.id.loginButton).performClick();
		return Screens.next(MainActivity.class);
	}

	/**
	 * A new account, registered and logged in: the main screen.
	 */
	public static MainActivity loginNewUser() throws Exception
	{
		String account = newAccount();
		register(account, "secret1");
		return login(account, "secret1");
	}

	/** Puts the phone on or off Wi-Fi, and tells the app as the system does */
	public static void wifi(boolean on)
	{
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State state = on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, state));
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
