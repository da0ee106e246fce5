/*
 * Holds an array of music diaries plus a total count.
 */
package com.prividor.MusicClient.Tool.ResponseData;

import com.prividor.MusicClient.Model.Music.MusicDiary;

public class ResponseMusicDiaryData
{
	public MusicDiary[] DiaryList;
	public int TotalCount;
}
