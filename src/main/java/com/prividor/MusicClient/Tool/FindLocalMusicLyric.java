/*
 * Fetches a lyric link for a song on the device by sending its song, singer and album names to a
 * server. getLocalMusicLyric encodes each name with encodeParam, waits on HttpFunction.get, parses
 * the reply as a Gson array and returns the first entry's link. It returns null when the request
 * fails, the body is empty, the parse fails or the array has no entries.
 */
package com.prividor.MusicClient.Tool;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.google.gson.Gson;
import com.prividor.MusicClient.Model.HttpResponseResult;
import com.prividor.MusicClient.Model.SongLyric;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.HttpFunction;

/**
 * 查找本地歌曲对应的歌词
 */
public class FindLocalMusicLyric
{
	public static String getLocalMusicLyric(String songName, String artistName, String albumName)
	{
		HttpResponseResult httpResponseResult = HttpFunction.get(Constant.GetLocalSongLrcUrl + "SongName=" + encodeParam(songName) + "&SingerName=" + encodeParam(artistName) + "&AlbumTitle=" + encodeParam(albumName));
		if (httpResponseResult.isResponseSuccess())
		{
			String responseString = httpResponseResult.getResponseString();
			if (responseString.length() > 0)
			{
				Gson gson = new Gson();
				try
				{
					// A JSON reply of plain null parses to a null array, so the check below treats
					// it like an empty array.
					SongLyric[] songLyricGroup = gson.fromJson(responseString, SongLyric[].class);
					if (songLyricGroup != null && songLyricGroup.length > 0)
					{
						return songLyricGroup[0].getLrcLink();
					}

				}
				catch (Exception e)
				{
					DebugFunction.error("获取本地歌词异常", e.toString());
				}
			}
		}
		return null;
	}

	/**
	 * A null value is sent as the text "null"; for example "a b+c" encodes to "a+b+c".
	 */
	public static String encodeParam(String value)
	{
		try
		{
			// Callers already write spaces as "+", which the server reads as spaces
			return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("%2B", "+");
		}
		catch (UnsupportedEncodingException e)
		{
			return String.valueOf(value);
		}
	}
}
