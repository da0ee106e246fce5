package com.prividor.MusicClient.Tool.BaseClass;

import com.easemob.chat.ConnectionListener;

/**
 * 聊天服务器连接监听基类
 * 
 */
public class PriviDorConnectionListener implements ConnectionListener {

	/**
	 * Every callback does nothing, so subclasses override only the one they need.
	 */
	@Override
	public void onConnected() {
	}

	@Override
	public void onDisConnected(String errorString) {
	}

	@Override
	public void onReConnected() {
	}

	@Override
	public void onReConnecting() {
	}

	@Override
	public void onConnecting(String progress) {
	}

}
