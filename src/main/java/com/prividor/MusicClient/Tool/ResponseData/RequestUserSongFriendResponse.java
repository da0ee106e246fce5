/*
 * Song-friend response: success flag, code and message, with a nested page of friends and a total
 * count.
 */
package com.prividor.MusicClient.Tool.ResponseData;

import com.prividor.MusicClient.Model.PriviDorSongFriend;

public class RequestUserSongFriendResponse
{
	public boolean IsSuccess;
	public int Code;
	public String Message;
	public FollowSongFriendResponseSecond Data;
	
	/**
	 * A non-static inner class, so each instance needs an enclosing RequestUserSongFriendResponse.
	 */
	public class FollowSongFriendResponseSecond
	{
		public PriviDorSongFriend[] Data;
		public int TotalCount;
	}
}
