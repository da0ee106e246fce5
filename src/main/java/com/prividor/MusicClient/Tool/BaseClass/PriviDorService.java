package com.prividor.MusicClient.Tool.BaseClass;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 服务基类
 * 
 */
public class PriviDorService extends Service {

	/**
	 * Set once the Service constructor returns, so onCreate and onStartCommand of subclasses can
	 * read it.
	 */
	protected PriviDorApplication application = PriviDorApplication.getInstance();

	/**
	 * These services are only started, never bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
