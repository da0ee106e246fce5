/*
 * Names each place a track can come from with an id, and turns an id into a source icon and a
 * display label, using Constant.currentMusicType when no id is passed. The icon lookup first asks
 * PriviDorBaseMusicType for the broad group and only inspects the exact id for online tracks.
 */
package com.prividor.MusicClient.Model;

import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.Constant;

/**
 * Fine-grained source ids. PriviDorBaseMusicType treats 0, 1, 2, 5, 6 and 7 as local and every
 * other id as online.
 */
public class PriviDorMusicType {

	public static final int LocalMusic = 0;
	public static final int LocalFolderMusic = 1;

	public static final int SearchLocalMusic = 2;
	public static final int CollectFolderMusic = 3;

	public static final int UserDefineFolderMusic = 4;

	public static final int DownloadedMusic = 5;
	public static final int DownloadingMusic = 6;

	public static final int SearchDownloadMusic = 7;

	public static final int OnlineMusic = 8;
	public static final int OnlineMusicFromSongFriend = 9;

	public static final int SearchMusic = 10;

	public static final int UserMusicDiary = 11;
	public static final int SearchMusicDiary = 12;
	public static final int ConcernMusicDiary = 13;
	public static final int HotMusicDiary = 14;
	public static final int SongFriendMusicDiary = 15;

	public static int getMusicSourceImageId() {
		return getMusicSourceImageId(Constant.currentMusicType);
	}

	public static int getMusicSourceImageId(int musicType) {
		// The local icon is the default; only ids 9 and 15 switch to the song-friend icon, so
		// every other online id, such as 8 or 10, still shows the local icon.
		int musicSourceImageId = R.drawable.music_source_local;
		switch (PriviDorBaseMusicType.getBaseMusicType(musicType)) {
		case PriviDorBaseMusicType.LocalMusic:
			break;
		case PriviDorBaseMusicType.OnlineMusic:
			switch (musicType) {
			case PriviDorMusicType.OnlineMusicFromSongFriend:
			case PriviDorMusicType.SongFriendMusicDiary:
				musicSourceImageId = R.drawable.music_source_song_friend;
				break;
			}
			break;
		case PriviDorBaseMusicType.FolderMusic:
			break;
		}
		return musicSourceImageId;
	}

	public static String getMusicSource() {
		return getMusicSource(Constant.currentMusicType);
	}

	public static String getMusicSource(int musicType) {
		// Ids without a case, such as 16 or -1, return the empty string rather than a label.
		String musicSourceText = "";
		switch (musicType) {
		// Several ids share a label: 0 to 2 give the local label, 5 to 7 the download label, 9 and
		// 15 the song-friend diary label, and 11 and 12 the music diary label.
		case PriviDorMusicType.LocalMusic:
		case PriviDorMusicType.LocalFolderMusic:
		case PriviDorMusicType.SearchLocalMusic:
			musicSourceText = "本地音乐";
			break;
		case PriviDorMusicType.OnlineMusic:
			musicSourceText = "推送歌曲";
			break;
		case PriviDorMusicType.OnlineMusicFromSongFriend:
		case PriviDorMusicType.SongFriendMusicDiary:
			musicSourceText = "歌友日记";
			break;
		case PriviDorMusicType.SearchDownloadMusic:
		case PriviDorMusicType.DownloadingMusic:
		case PriviDorMusicType.DownloadedMusic:
			musicSourceText = "下载歌曲";
			break;
		case PriviDorMusicType.SearchMusic:
			musicSourceText = "搜索音乐";
			break;
		case PriviDorMusicType.UserMusicDiary:
		case PriviDorMusicType.SearchMusicDiary:
			musicSourceText = "音乐日记";
			break;
		case PriviDorMusicType.ConcernMusicDiary:
			musicSourceText = "关注用户音乐日记";
			break;
		case PriviDorMusicType.HotMusicDiary:
			musicSourceText = "热门音乐日记";
			break;
		case PriviDorMusicType.CollectFolderMusic:
			musicSourceText = "歌曲收藏";
			break;
		case PriviDorMusicType.UserDefineFolderMusic:
			musicSourceText = "歌单";
			break;
		}
		return musicSourceText;
	}
}
