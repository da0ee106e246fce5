package com.prividor.MusicClient.Tool.BaseClass;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;

import com.prividor.MusicClient.Tool.Dialog.PriviDorDialog;
import com.prividor.MusicClient.Tool.PriviDorInterface.DialogInterface;

/**
 * 主界面各页Fragment的基类
 * 
 */
public class PriviDorFragment extends Fragment implements DialogInterface {

	protected PriviDorApplication application = PriviDorApplication.getInstance();

	private PriviDorDialog dialog;
	protected ProgressDialog progressDialog;

	protected int normalDialogState;// dialog的处理方式

	protected int width;
	protected int height;

	/**
	 * The screen size and the progress dialog are ready before onCreateView and
	 * onActivityCreated run.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels;
		height = metric.heightPixels;
		progressDialog = new ProgressDialog(activity);
	}

	/**
	 * MainActivity calls this each time the fragment's tab is chosen.
	 */
	public void OnSelected() {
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
	 * The dialog is built on first use, once the fragment is attached.
	 */
	public void showTextDialog(String title, String text, int normalDialogState) {
		if (dialog == null) {
			dialog = new PriviDorDialog(getActivity(), width, height, this);
		}
		this.normalDialogState = normalDialogState;
		dialog.showText(title, text, normalDialogState);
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
