// Stand-in for the chat SDK's message. A sent message lives in the sender's conversation; the
// receiver gets its own copy (same id, time and content, direct RECEIVE) in its conversation.
package com.easemob.chat;

import java.util.concurrent.atomic.AtomicLong;

public class EMMessage
{
	public enum Type
	{
		TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE
	}

	public enum Direct
	{
		SEND, RECEIVE
	}

	public enum Status
	{
		CREATE, INPROGRESS, SUCCESS, FAIL
	}

	public enum ChatType
	{
		Chat, GroupChat
	}

	private static final AtomicLong lastId = new AtomicLong();

	public Direct direct;
	public Status status = Status.CREATE;
	/**
	 * Sent messages: the receiver has read it. Received messages: the read receipt is sent.
	 */
	public boolean isAcked;
	/**
	 * Percent of the sending done.
	 */
	public int progress;
	/**
	 * Counted in its conversation's unread count.
	 */
	boolean unread;
	String from;
	String to;
	private final Type type;
	private String msgId;
	private long msgTime;
	private MessageBody body;

	private EMMessage(Type type)
	{
		this.type = type;
	}

	/**
	 * A new message from the logged-in account, not yet sent.
	 */
	public static EMMessage createSendMessage(Type type)
	{
		EMMessage message = new EMMessage(type);
		message.direct = Direct.SEND;
		message.from = EMChatManager.getInstance().getCurrentUser();
		message.msgId = System.currentTimeMillis() + "-" + lastId.incrementAndGet();
		message.msgTime = System.currentTimeMillis();
		return message;
	}

	/**
	 * The receiver's copy: unread, already received.
	 */
	EMMessage copyForReceiver()
	{
		EMMessage copy = new EMMessage(type);
		copy.direct = Direct.RECEIVE;
		copy.status = Status.SUCCESS;
		copy.unread = true;
		copy.from = from;
		copy.to = to;
		copy.msgId = msgId;
		copy.msgTime = msgTime;
		copy.body = body.copy();
		return copy;
	}

	public void setReceipt(String username)
	{
		to = username;
	}

	public void addBody(MessageBody body)
	{
		this.body = body;
	}

	public MessageBody getBody()
	{
		return body;
	}

	public Type getType()
	{
		return type;
	}

	public String getFrom()
	{
		return from;
	}

	public String getMsgId()
	{
		return msgId;
	}

	public long getMsgTime()
	{
		return msgTime;
	}

	/**
	 * The stand-in has no groups.
	 */
	public ChatType getChatType()
	{
		return ChatType.Chat;
	}
}
