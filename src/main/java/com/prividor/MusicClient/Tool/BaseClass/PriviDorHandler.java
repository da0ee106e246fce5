package com.prividor.MusicClient.Tool.BaseClass;

import android.content.Context;
import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * 界面与服务的Handler基类
 * Holds its activity or service weakly, so queued messages do not keep it from being collected.
 */
public class PriviDorHandler extends Handler {
	protected final WeakReference<Context> weakContextReference;

	public PriviDorHandler(Context context) {
		weakContextReference = new WeakReference<Context>(context);
	}
}
