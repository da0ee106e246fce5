/*
 * Connect and reconnect both set the shared login flag true and hide the message list's banner,
 * while a disconnect either opens the main screen's conflict dialog or clears the flag and shows
 * the banner.
 */
package com.prividor.MusicClient.Tool;

import com.easemob.chat.ConnectionListener;
import com.prividor.MusicClient.Control.Main.MainActivity;
import com.prividor.MusicClient.Control.Message.MessageHistoryFragment;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;

/**
 * Mirrors the chat connection state into Constant.loginChatServerSuccess and the message list's
 * error layout.
 */
public class MyConnectionListener implements ConnectionListener{

	@Override
	public void onConnected() {
		
		Constant.loginChatServerSuccess = true;
		MessageHistoryFragment.notifyHideConnectErrorLayout();
	}

	@Override
	public void onDisConnected(String errorMessage ) {
		
		// A message that CommonFunction.notEmpty rejects changes nothing, and a message containing
		// "conflict" leaves loginChatServerSuccess as it was.
		if(CommonFunction.notEmpty(errorMessage)){

			if(errorMessage.contains("conflict")){
				
				MainActivity.notifyShowConflictDialog();
			}else{
				
				Constant.loginChatServerSuccess = false;
				MessageHistoryFragment.notifyShowConnectErrorLayout();
			}
		}
	}

	@Override
	public void onReConnected() {
		
		Constant.loginChatServerSuccess = true;
		MessageHistoryFragment.notifyHideConnectErrorLayout();
	}

	@Override
	public void onReConnecting() {
		
	}

	@Override
	public void onConnecting(String progress) {
		
	}
	
}
