// Stand-in for the music catalogue SDK's tag entity: one tag (genre or mood) of a song.
package com.xiami.sdk.entities;

public class OnlineTag
{
	private String tag;

	public OnlineTag(String tag)
	{
		this.tag = tag;
	}

	public String getTag()
	{
		return tag;
	}
}
