/*
 * Public string fields for one song: link, large picture and time.
 */
package com.prividor.MusicClient.Tool.ResponseData;

public class RequestSongList
{
	public String songLink;
	public String songPicBig;
	public String time;
}
