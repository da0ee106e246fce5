/*
 * Creates a chat-server account named after the current user's numeric id, using the user's chat
 * password, and then logs in. If the account creation throws, the login is skipped, and any
 * exception is only logged.
 */
package com.prividor.MusicClient.Tool.Thread;

import com.easemob.chat.EMChatManager;
import com.prividor.MusicClient.Model.PriviDorUser;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.ThirdServiceFunction;

public class RegisterEMChatThread implements Runnable {

	@Override
	public void run() {
		try {
			PriviDorUser user = PriviDorApplication.getInstance().getUser_2();
			EMChatManager.getInstance().createAccountOnServer(String.valueOf(user.getUserId()), user.getChatPassword());
			ThirdServiceFunction.loginInChatServer();
		} catch (Exception e) {
			DebugFunction.error("注册环信账号异常", e.toString());
		}
	}

}
