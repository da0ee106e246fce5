// Stand-in for the music catalogue SDK's collect (song list) entity. A search result carries only
// the list id; the detail lookup also fills the songs.
package com.xiami.sdk.entities;

import java.util.List;

public class OnlineCollect
{
	private long listId;
	private List<OnlineSong> songs;

	public long getListId()
	{
		return listId;
	}

	public void setListId(long listId)
	{
		this.listId = listId;
	}

	public List<OnlineSong> getSongs()
	{
		return songs;
	}

	public void setSongs(List<OnlineSong> songs)
	{
		this.songs = songs;
	}
}
