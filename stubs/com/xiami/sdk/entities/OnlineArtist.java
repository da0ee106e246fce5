// Stand-in for the music catalogue SDK's artist entity: the artist's description text.
package com.xiami.sdk.entities;

import java.io.Serializable;

public class OnlineArtist implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String description;

	public String getDescription()
	{
		return description;
	}
}
