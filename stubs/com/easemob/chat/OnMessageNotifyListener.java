// Stand-in for the chat SDK's notification texts: asked for each new message that reaches the
// logged-in account (see EMChatManager).
package com.easemob.chat;

public interface OnMessageNotifyListener
{
	/**
	 * The ticker text for this message.
	 */
	String onNewMessageNotify(EMMessage message);

	/**
	 * The notification's text, with the senders and messages counted since an activity last
	 * resumed.
	 */
	String onLatestMessageNotify(EMMessage message, int fromUsersNum, int messageNum);

	String onSetNotificationTitle(EMMessage message);

	/**
	 * 0 means the app's icon.
	 */
	int onSetSmallIcon(EMMessage message);
}
