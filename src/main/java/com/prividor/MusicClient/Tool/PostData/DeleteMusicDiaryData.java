/*
 * Public fields naming a user, a music diary and a song.
 */
package com.prividor.MusicClient.Tool.PostData;

public class DeleteMusicDiaryData
{
	public int UserId;
	public int MusicDiaryId;
	public long SongId;
}
