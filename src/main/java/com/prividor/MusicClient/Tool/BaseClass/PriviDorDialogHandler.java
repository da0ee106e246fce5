package com.prividor.MusicClient.Tool.BaseClass;

import android.app.Dialog;
import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * 对话框的Handler基类
 * Holds its dialog weakly, so queued messages do not keep it from being collected.
 */
public class PriviDorDialogHandler extends Handler {
	protected final WeakReference<Dialog> weakDialogReference;

	public PriviDorDialogHandler(Dialog dialog) {
		weakDialogReference = new WeakReference<Dialog>(dialog);
	}
}
