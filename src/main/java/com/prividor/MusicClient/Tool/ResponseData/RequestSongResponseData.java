/*
 * Holds an array of song entries plus an xcode string.
 */
package com.prividor.MusicClient.Tool.ResponseData;

public class RequestSongResponseData
{
	public RequestSongList[] songList;
	public String xcode;
}
