// Stand-in for the chat SDK's message body: the content of one message. Bodies are Serializable so
// that a screen can pass one in an Intent.
package com.easemob.chat;

import java.io.Serializable;

public abstract class MessageBody implements Serializable, Cloneable
{
	private static final long serialVersionUID = 1L;

	/**
	 * The body of the receiver's copy of a message.
	 */
	MessageBody copy()
	{
		try
		{
			return (MessageBody) clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new AssertionError(e);
		}
	}
}
