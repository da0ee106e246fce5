/*
 * Base activity for fragment screens. onCreate measures the screen, builds one PriviDorDialog and
 * one ProgressDialog, hands the activity to the application object and starts push and analytics
 * tracking, and onDestroy dismisses whichever dialog is still up. Each show method that displays a
 * text or edit prompt records the dialog type and the caller's state in fields before showing it.
 * When the dialog answers through sendOkMessage or sendCancelMessage, the answer is stored and the
 * ok() or cancel() hook runs, so a subclass overrides those hooks and switches on
 * normalDialogState or listDialogState to learn which prompt was answered.
 */
package com.prividor.MusicClient.Tool.BaseClass;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Window;

import com.easemob.chat.EMChatManager;
import com.prividor.MusicClient.Control.Information.InformationAdapter;
import com.prividor.MusicClient.Tool.Dialog.PriviDorDialog;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.DialogCallbackInterface;
import com.prividor.MusicClient.Tool.PriviDorInterface.DialogInterface;
import com.prividor.MusicClient.Tool.PriviDorInterface.DialogOperateInterface;
import com.prividor.MusicClient.Tool.Data.DialogLevel;
import com.prividor.MusicClient.Tool.Data.DialogState;
import com.prividor.MusicClient.Tool.Data.DialogType;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * Fragment的活动基类
 * 
 */
public class PriviDorFragmentActivity extends FragmentActivity implements
		DialogOperateInterface, DialogCallbackInterface, DialogInterface {

	protected PriviDorApplication application;

	/**
	 * Holds a DialogType value; the show methods set it, so it always names the kind of prompt
	 * shown last.
	 */
	protected int currentDialogType;
	protected int normalDialogState;// dialog的处理方式
	protected int listDialogState;// listdialog的处理方式

	protected boolean dialogOptionChecked;// dialog是否被复选/次要文字
	protected String dialogMessage;// dialog内输入/提示的信息

	/**
	 * Built once in onCreate and reused for every text and edit prompt, so only one such prompt
	 * can be visible at a time.
	 */
	private PriviDorDialog dialog;
	protected ProgressDialog progressDialog;

	protected String className;
	/**
	 * Starts at -1 in onCreate; onResume copies it into Constant.currentActivityId, so a subclass
	 * must assign its id before onResume runs.
	 */
	protected int activityId;

	/**
	 * Screen size in pixels, measured in onCreate and passed to PriviDorDialog when it is built.
	 */
	protected int width;
	protected int height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires this before any content is set, so a subclass must call super.onCreate
		// before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		application = PriviDorApplication.getInstance();

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels;
		height = metric.heightPixels;

		// The activity passes itself as the last argument, and the dialog's answers come back
		// through that reference to sendOkMessage and sendCancelMessage.
		dialog = new PriviDorDialog(this, width, height, this);

		progressDialog = new ProgressDialog(this);

		activityId = -1;
		className = getClass().getSimpleName();

		application.addActivity(this);

		// 关闭友盟默认的Activity统计
		MobclickAgent.openActivityDurationTrack(false);
		// 统计应用启动数据
		PushAgent.getInstance(this).onAppStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The static field always holds the id of the activity that resumed most recently.
		Constant.currentActivityId = activityId;
		// 统计时长
		MobclickAgent.onResume(this);
		Constant.applicationInForeground = true;
		// 推送消息
		EMChatManager.getInstance().activityResumed();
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

		MobclickAgent.onKillProcess(this);

		// Dismissing here keeps a dialog window from outliving the activity it is attached to;
		// Android reports a leaked window otherwise.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public PriviDorDialog getDialog() {
		return dialog;
	}

	// ---------------------------------------------------------------------------
	// Dialog
	// ---------------------------------------------------------------------------

	/**
	 * dialog点击确定时所进行的动作
	 */
	protected void ok() {
	}

	/**
	 * dialog点击取消时所进行的动作
	 */
	protected void cancel() {
	}

	/**
	 * Defaults: state 2, level 0, center true.
	 */
	@Override
	public void showTextDialog(String title, String text) {
		showTextDialog(title, text, DialogState.dialog_notice, DialogLevel.dialog_common, true);
	}

	@Override
	public void showTextDialog(String title, String text, int normalDialogState) {
		// Like the shorter overloads, this fills in the common level and centred text before
		// delegating to the full form.
		showTextDialog(title, text, normalDialogState, DialogLevel.dialog_common, true);
	}

	@Override
	public void showTextDialog(String title, String text,
			int normalDialogState, int level) {
		showTextDialog(title, text, normalDialogState, level, true);
	}

	/**
	 * One PriviDorDialog instance serves every text and edit prompt, so any prompt already showing
	 * is dismissed first. Type 0 marks a normal dialog. The state is kept so ok() and cancel() can
	 * tell which prompt was answered.
	 */
	@Override
	public void showTextDialog(String title, String text,
			int normalDialogState, int level, boolean center) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		currentDialogType = DialogType.NormalDialog;
		this.normalDialogState = normalDialogState;
		dialog.showText(title, text, normalDialogState, level,
				center);
	}

	@Override
	public void showTextDialogWitchOption(String title, String text,
			String secondaryText, int normalDialogState) {
		showTextDialogWitchOption(title, text, secondaryText,
				normalDialogState, DialogLevel.dialog_common, true);
	}

	@Override
	public void showTextDialogWitchOption(String title, String text,
			String secondaryText, int normalDialogState, int level) {
		showTextDialogWitchOption(title, text, secondaryText,
				normalDialogState, level, true);
	}

	@Override
	public void showTextDialogWitchOption(String title, String text,
			String secondaryText, int normalDialogState,
			int level, boolean center) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		currentDialogType = DialogType.NormalDialog;
		// The state is kept here for ok() and cancel(). The dialog has no check box, so the
		// option is shown as a second line of text.
		this.normalDialogState = normalDialogState;
		dialog.showText(title, text + "\n" + secondaryText, normalDialogState,
				level, center);
	}

	@Override
	public void showEditDialog(String title, int normalDialogState) {
		// An empty old text opens the edit field blank.
		showEditDialog(title, normalDialogState, "");
	}

	@Override
	public void showEditDialog(String title, int normalDialogState,
			String oldText) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		currentDialogType = DialogType.NormalDialog;
		this.normalDialogState = normalDialogState;
		dialog.showEdit(title, normalDialogState, oldText);
	}

	@Override
	public void showEditDialog(String title, int normalDialogState,
			String oldText, boolean singleLine) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		currentDialogType = DialogType.NormalDialog;
		this.normalDialogState = normalDialogState;
		// Same as the overload above, except that singleLine is passed on to the dialog.
		dialog.showEdit(title, normalDialogState, oldText, singleLine);
	}

	@Override
	public void showListDialog(InformationAdapter firstAdatpter,
			String titleTextText, int listDialogState,
			int userDefineFirstPosition) {
		currentDialogType = DialogType.ListDialog;
		this.listDialogState = listDialogState;
	}

	@Override
	public void showListDialog(InformationAdapter firstAdatpter,
			InformationAdapter secondAdatpter, InformationAdapter thirdAdatpter,
			String titleTextText, int listDialogState,
			int userDefineFirstPosition, int userDefineSecondPosition,
			int userDefineThirdPosition) {
		currentDialogType = DialogType.ListDialog;
		this.listDialogState = listDialogState;
	}

	@Override
	public void sendOkMessage(boolean dialogOptionChecked, String editString) {
		// The answer is dropped when CommonFunction.isActivityEnable rejects this activity; in
		// that case ok() does not run and the fields keep their earlier values.
		if (CommonFunction.isActivityEnable(this)) {
			this.dialogOptionChecked = dialogOptionChecked;
			// Both fields are set before ok() runs, so ok() can read them; for example,
			// sendOkMessage("abc") leaves dialogOptionChecked false and dialogMessage "abc".
			this.dialogMessage = editString;
			ok();
		}
	}

	/**
	 * PriviDorDialog answers here with the typed text; the dialog has no check box.
	 */
	@Override
	public void sendOkMessage(String tag) {
		sendOkMessage(false, tag);
	}

	@Override
	public void sendCancelMessage() {
		// Guarded the same way as the ok path, so cancel() runs only when the activity check
		// passes.
		if (CommonFunction.isActivityEnable(this)) {
			cancel();
		}
	}

	/**
	 * Empty hook; a subclass overrides it to react when the dialog is dismissed.
	 */
	@Override
	public void dialogDismiss() {
	}
}
