/*
 * Splash screen that runs application start-up off the UI thread and then chooses between the
 * guide and login. A pooled Runnable calls application.initialise and then begin. begin compares
 * the stored version code with the current one and posts a message to handler. On the UI thread
 * the handler runs initialiseInUiThread, starts the chosen activity and finishes the splash.
 * handler must exist before the task is queued.
 */
package com.prividor.MusicClient.Control.Start;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;

import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorThreadPool;

public class WelcomePageActivity extends Activity
{
	private static WelcomePageActivity instance;
	private PriviDorApplication application;
	private PriviDorHandler handler;
	private SharedPreferences versionPreferences;
	/**
	 * -1 marks a first launch, when no version code has been saved yet.
	 */
	private final int noExistVersionCode = -1;
	private final int goGuide = 0;
	private final int goLogin = 1;
	private int storageAppVersionCode;
	private int appVersionCode;

	@Override public void onCreate(Bundle saveInstanceState)
	{
		super.onCreate(saveInstanceState);
		setContentView(R.layout.activtiy_welcome_page);
		init();
	}

	private void init()
	{
		initData();
		instance = this;
	}

	private void initData()
	{
		application = PriviDorApplication.getInstance();
		handler = new PriviDorHandler(this)
		{
			@Override public void handleMessage(Message message)
			{
				// This runs before either navigation, so both paths get UI-thread initialisation.
				application.initialiseInUiThread();
				switch (message.what)
				{
				case goGuide:
					startActivity(new Intent(instance, GuideActivity.class));
					break;
				case goLogin:
					startActivity(new Intent(instance, LoginActivity.class));
					break;
				default:
					break;
				}
				// finish runs for every message value, so the splash never stays on the back
				// stack.
				finish();
			}
		};
		// The task is queued only after handler is assigned, because begin posts to it.
		PriviDorThreadPool.getThreadPool().addFixedTask(initialiseThread);
	}

	@Override public void onBackPressed()
	{
		moveTaskToBack(true);
		super.onBackPressed();
	}

	/**
	 * As a field initialiser, this Runnable already exists when initData queues it.
	 */
	private Runnable initialiseThread = new Runnable()
	{
		@Override public void run()
		{
			application.initialise();
			begin();
		}
	};

	private void begin()
	{
		versionPreferences = getSharedPreferences("Version", 0);
		storageAppVersionCode = versionPreferences.getInt("VersionCode", noExistVersionCode);
		appVersionCode = CommonFunction.getAppVersionCode();
		// The current code is saved before the decision, so the next launch compares against it.
		versionPreferences.edit().putInt("VersionCode", appVersionCode).commit();
		switch (storageAppVersionCode)
		{
		case noExistVersionCode:
			Message.obtain(handler, goGuide).sendToTarget();
			break;
		default:
			// Stored 3 and app 4 go to the guide when Constant.guide is true and to login when it
			// is false. Equal codes always go to login.
			if (Constant.guide && storageAppVersionCode != appVersionCode)
			{
				Message.obtain(handler, goGuide).sendToTarget();
			} else
			{
				Message.obtain(handler, goLogin).sendToTarget();
			}
			break;
		}
	}
}
