/*
 * Wraps either a chat conversation or a system message in one type so both can sit in
 * Constant.messageList and be sorted together by time. Each constructor sets the type tag and
 * copies the timestamp once, from the conversation's last message or from the system message, so
 * the stored time stays fixed until setMessageTime is called.
 */
package com.prividor.MusicClient.Model;

import com.easemob.chat.EMConversation;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.Data.PriviDorMessageType;

import java.util.Collections;

public class PriviDorMessage implements Comparable<PriviDorMessage> {
	private int MessageType;

	public int getMessageType() {
		return MessageType;
	}

	public void setMessageType(int messageType) {
		this.MessageType = messageType;
	}

	private long MessageTime;

	public long getMessageTime() {
		return MessageTime;
	}

	public void setMessageTime(long messageTime) {
		MessageTime = messageTime;
	}

	public PriviDorMessage(EMConversation ChatMessage) {
		this.MessageType = PriviDorMessageType.chatMessage;
		this.ChatMessage = ChatMessage;
		MessageTime = ChatMessage.getLastMessage().getMsgTime();
	}

	public PriviDorMessage(SystemMessage SystemMessage) {
		this.MessageType = PriviDorMessageType.systemMessage;
		this.SystemMessage = SystemMessage;
		MessageTime = SystemMessage.getMessageTime();
	}

	/**
	 * Returns the first system message with the given id, or null if there is none. The program
	 * keeps its system messages in Constant.systemMessageList.
	 */
	public static SystemMessage getSystemMessage(int SystemMessageId) {
		for (SystemMessage systemMessage : Constant.systemMessageList) {
			if (systemMessage.getId() == SystemMessageId)
				return systemMessage;
		}
		return null;
	}

	public EMConversation ChatMessage;

	public static void clearChatMessage() {
		int messageListLength = Constant.messageList.size();

		// Removing shifts later entries down, so the length and index step back to test the
		// element now at i; e.g. [chat, chat, system] loses index 0, retests index 0, loses it
		// again and ends as [system].
		for (int i = 0; i < messageListLength; i++) {
			int MessageType = Constant.messageList.get(i).MessageType;
			switch (MessageType) {
			case PriviDorMessageType.chatMessage:
				Constant.messageList.remove(i);
				messageListLength--;
				i--;
				break;
			default:
				break;
			}
		}
	}

	public SystemMessage SystemMessage;

	public static void sortMessage() {
		Collections.sort(Constant.messageList);
	}

	/**
	 * A larger time sorts first, so sortMessage puts the newest message at the head of the list.
	 */
	@Override
	public int compareTo(PriviDorMessage another) {
		return MessageTime > another.MessageTime ? -1 : MessageTime == another.MessageTime ? 0 : 1;
	}
}
