package com.prividor.MusicClient.Tool.BaseClass;

import android.os.Bundle;

import com.easemob.chat.EMChatManager;
import com.prividor.MusicClient.Control.Information.InformationAdapter;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.Dialog.PriviDorListDialog;
import com.prividor.MusicClient.Tool.PriviDorInterface.HideSoftInputInterface;
import com.prividor.MusicClient.Tool.PriviDorInterface.ListDialogOperateInterface;

/**
 * 登陆后界面的活动基类: the login screens' base (screen size, dialogs, registration with the
 * application, title and dialog hooks) plus the screen id, the list dialog and the soft input.
 * 
 */
public class PriviDorAdvanceActivity extends PriviDorActivity implements
		ListDialogOperateInterface, HideSoftInputInterface {

	private PriviDorListDialog priviDorListDialog;

	protected int normalDialogState;// dialog的处理方式
	protected boolean dialogOptionChecked;// dialog是否被复选
	protected String dialogMessage;// dialog内输入的信息

	protected String className;
	protected int activityId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// -1 unless a subclass assigns its own id; onResume publishes whatever value is here.
		activityId = -1;
		className = getClass().getSimpleName();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Written on every resume for subclasses that assign activityId, so the global id follows
		// the activity in front. Subclasses that keep -1 write Constant.currentActivityId
		// themselves, some before calling this.
		if (activityId != -1) {
			Constant.currentActivityId = activityId;
		}
		Constant.applicationInForeground = true;
		// 推送消息
		EMChatManager.getInstance().activityResumed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (priviDorListDialog != null && priviDorListDialog.isShowing()) {
			priviDorListDialog.dismiss();
		}
	}

	/**
	 * The keyboard is closed on every way out of the screen.
	 */
	@Override
	public void finish() {
		hideSoftInput();
		super.finish();
	}

	/**
	 * 隐藏软键盘，由有输入框的界面重写
	 */
	@Override
	public void hideSoftInput() {
	}

	public void showTextDialog(String title, String text, int normalDialogState) {
		this.normalDialogState = normalDialogState;
		dialog.showText(title, text, normalDialogState);
	}

	public void showTextDialog(String title, String text,
			int normalDialogState, int level) {
		this.normalDialogState = normalDialogState;
		dialog.showText(title, text, normalDialogState, level);
	}

	public void showTextDialog(String title, String text,
			int normalDialogState, int level, boolean center) {
		this.normalDialogState = normalDialogState;
		dialog.showText(title, text, normalDialogState, level, center);
	}

	/**
	 * The dialog has no check box, so the option is shown as a second line of text and
	 * dialogOptionChecked reads false when ok() runs.
	 */
	public void showTextDialogWitchOption(String title, String text,
			String secondaryText, int normalDialogState) {
		this.normalDialogState = normalDialogState;
		dialogOptionChecked = false;
		dialog.showText(title, text + "\n" + secondaryText, normalDialogState);
	}

	public void showEditDialog(String title, int normalDialogState) {
		this.normalDialogState = normalDialogState;
		dialog.showEdit(title, normalDialogState);
	}

	public void showEditDialog(String title, int normalDialogState,
			String oldText) {
		this.normalDialogState = normalDialogState;
		dialog.showEdit(title, normalDialogState, oldText);
	}

	public void showListDialog(InformationAdapter firstAdatpter,
			String titleText, int listDialogState, int userDefineFirstPosition) {
		getListDialog().showList(firstAdatpter, titleText, listDialogState,
				userDefineFirstPosition);
	}

	public void showListDialog(InformationAdapter firstAdatpter,
			InformationAdapter secondAdatpter, InformationAdapter thirdAdatpter,
			String titleText, int listDialogState,
			int userDefineFirstPosition, int userDefineSecondPosition,
			int userDefineThirdPosition) {
		getListDialog().showList(firstAdatpter, secondAdatpter, thirdAdatpter,
				titleText, listDialogState, userDefineFirstPosition,
				userDefineSecondPosition, userDefineThirdPosition);
	}

	/**
	 * Built on first use; most screens never show a list.
	 */
	private PriviDorListDialog getListDialog() {
		if (priviDorListDialog == null) {
			priviDorListDialog = new PriviDorListDialog(this, this, width, height);
		}
		return priviDorListDialog;
	}

	/**
	 * Both dialogs answer here. The text typed in an edit dialog is kept in dialogMessage before
	 * ok() runs; the list dialog sends an empty text.
	 */
	@Override
	public void sendOkMessage(String tag) {
		dialogMessage = tag;
		ok();
	}

	/**
	 * 列表对话框第一列选择，由需要联动的界面重写
	 */
	@Override
	public void firstChoose(int id) {
	}

	/**
	 * 列表对话框第二列选择，由需要联动的界面重写
	 */
	@Override
	public void secondChoose(int id) {
	}
}
