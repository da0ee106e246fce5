/*
 * Base of the screens shown before login, and through PriviDorAdvanceActivity of the later ones.
 * onCreate drops the title bar, measures the screen, builds a text dialog and a progress dialog,
 * and registers the activity with the application. onDestroy undoes the registration and closes
 * either dialog still showing. Resume and pause report screen time to the analytics agent. The
 * dialog's ok and cancel answers arrive through sendOkMessage and sendCancelMessage and are passed
 * on to the ok and cancel hooks that subclasses override.
 */
package com.prividor.MusicClient.Tool.BaseClass;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import com.prividor.MusicClient.Tool.Dialog.PriviDorDialog;
import com.prividor.MusicClient.Tool.PriviDorInterface.DialogInterface;
import com.prividor.MusicClient.Tool.PriviDorInterface.TitleOperateInterface;
import com.umeng.analytics.MobclickAgent;

/**
 * 登陆前界面(登陆,注册,找回密码)的活动基类; PriviDorAdvanceActivity builds on it for the screens after login.
 * 
 */
public class PriviDorActivity extends Activity implements DialogInterface,
		TitleOperateInterface {

	protected PriviDorApplication application;

	protected PriviDorDialog dialog;
	protected ProgressDialog progressDialog;

	protected int width;
	protected int height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This has to run before any setContentView, so subclasses set their layout only after
		// calling super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		application = PriviDorApplication.getInstance();

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels;
		height = metric.heightPixels;

		// Built after the measurement, because the dialog is sized from width and height.
		dialog = new PriviDorDialog(this, width, height, this);
		progressDialog = new ProgressDialog(this);

		// Registered so that exit, e.g. from the login screen, closes it.
		application.addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 统计时长
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 统计时长
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		application.removeActivity(this);
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// A dialog left showing when its activity is destroyed leaks its window.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	// ---------------------------------------------------------------------------
	// Title
	// ---------------------------------------------------------------------------

	@Override
	public void back(View view) {
		finish();
	}

	@Override
	public void switchOperateFrameState(View view) {
	}

	// ---------------------------------------------------------------------------
	// Dialog
	// ---------------------------------------------------------------------------

	/**
	 * dialog点击确定时所进行的动作，Constant.normalDialogState说明是哪个对话框
	 */
	protected void ok() {
	}

	/**
	 * dialog点击取消时所进行的动作
	 */
	protected void cancel() {
	}

	@Override
	public void sendOkMessage(String tag) {
		ok();
	}

	@Override
	public void sendCancelMessage() {
		cancel();
	}

	@Override
	public void dialogDismiss() {
	}
}
