// Stand-in for the chat SDK's conversation: an account's messages with one other account, oldest
// first. The screens see the loaded part (the newest messages; at login the last PAGE);
// loadMoreMsgFromDB loads older ones in front of it. Unread: the received messages not yet
// cleared by resetUnsetMsgCount.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation
{
	static final int PAGE = 20;

	private final String userName;
	// all messages, as the SDK's database would hold them
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	// the newest part of messages, for the screens
	private final List<EMMessage> loaded = new ArrayList<EMMessage>();

	EMConversation(String userName)
	{
		this.userName = userName;
	}

	/**
	 * The other account's username.
	 */
	public String getUserName()
	{
		return userName;
	}

	public boolean isGroup()
	{
		return false;
	}

	public void addMessage(EMMessage message)
	{
		messages.add(message);
		loaded.add(message);
	}

	boolean contains(EMMessage message)
	{
		return messages.contains(message);
	}

	public int getMsgCount()
	{
		return loaded.size();
	}

	public EMMessage getMessage(int position)
	{
		return loaded.get(position);
	}

	/**
	 * Any message of the conversation, loaded or not; null if it has none with that id.
	 */
	public EMMessage getMessage(String msgId)
	{
		for (EMMessage message : messages)
		{
			if (message.getMsgId().equals(msgId))
				return message;
		}
		return null;
	}

	public List<EMMessage> getAllMessages()
	{
		return loaded;
	}

	public EMMessage getLastMessage()
	{
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public int getUnreadMsgCount()
	{
		int count = 0;
		for (EMMessage message : messages)
		{
			if (message.unread)
				count++;
		}
		return count;
	}

	public void resetUnsetMsgCount()
	{
		for (EMMessage message : messages)
			message.unread = false;
	}

	public void removeMessage(String msgId)
	{
		EMMessage message = getMessage(msgId);
		messages.remove(message);
		loaded.remove(message);
	}

	/**
	 * Loads up to pageSize messages older than startMsgId in front of the loaded ones and returns
	 * them, oldest first.
	 */
	public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize)
	{
		int end = messages.indexOf(getMessage(startMsgId));
		List<EMMessage> older = new ArrayList<EMMessage>(messages.subList(Math.max(0, end - pageSize), Math.max(0, end)));
		loaded.addAll(0, older);
		return older;
	}

	/**
	 * At login only the newest page is loaded.
	 */
	void loadLatest()
	{
		loaded.clear();
		loaded.addAll(messages.subList(Math.max(0, messages.size() - PAGE), messages.size()));
	}

	void clear()
	{
		messages.clear();
		loaded.clear();
	}
}
