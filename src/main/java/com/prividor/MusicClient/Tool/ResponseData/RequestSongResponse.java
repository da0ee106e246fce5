/*
 * Wraps an error code string together with the song response data.
 */
package com.prividor.MusicClient.Tool.ResponseData;

public class RequestSongResponse
{
	public String errorCode;
	public RequestSongResponseData data;
}
