/*
 * Base class for the app's custom-styled dialogs. It adds nothing to Dialog except a protected
 * handle to the shared PriviDorApplication, fetched when each instance is built, and it passes
 * three of Dialog's constructor forms straight through.
 */
package com.prividor.MusicClient.Tool.BaseClass;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 自定义样式的基类dialog
 * 
 */
public class PriviDorBaseDialog extends Dialog {

	protected PriviDorApplication application = PriviDorApplication.getInstance();

	public PriviDorBaseDialog(Context context) {
		super(context);
	}

	protected PriviDorBaseDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	public PriviDorBaseDialog(Context context,int theme) {
		super(context,theme);
	}
}
