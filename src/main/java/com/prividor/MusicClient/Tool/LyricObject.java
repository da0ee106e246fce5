/*
 * Plain holder of one lyric text and three integer time values.
 */
package com.prividor.MusicClient.Tool;

public class LyricObject
{
	public String lrc;
	public int timeline;
	public int begintime;
	public int endtime;
}
