// Stand-in for the chat SDK's message database: here the messages of the in-memory store (see
// EMChatManager).
package com.easemob.chat;

public class EMChatDB
{
	private static final EMChatDB instance = new EMChatDB();

	public static EMChatDB getInstance()
	{
		return instance;
	}

	/**
	 * Marks a message of the logged-in account as acked or not.
	 */
	public void updateMessageAck(String msgId, boolean isAcked)
	{
		EMMessage message = EMChatManager.getInstance().getMessage(msgId);
		if (message != null)
			message.isAcked = isAcked;
	}
}
