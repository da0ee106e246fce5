// Stand-in for the chat SDK's contact: a chat username and a nick. Both fields are transient so
// that Gson and serialization of subclasses leave them out.
package com.easemob.chat;

import java.io.Serializable;

public class EMContact implements Serializable
{
	private static final long serialVersionUID = 1L;

	protected transient String username;
	protected transient String nick;

	public String getUsername()
	{
		return username;
	}

	public String getNick()
	{
		return nick;
	}

	public void setNick(String nick)
	{
		this.nick = nick;
	}
}
