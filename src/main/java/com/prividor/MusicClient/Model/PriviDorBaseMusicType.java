/*
 * Collapses the fine-grained PriviDorMusicType ids into local or online, using
 * Constant.currentMusicType when no id is given.
 */
package com.prividor.MusicClient.Model;

import com.prividor.MusicClient.Tool.Constant;

public class PriviDorBaseMusicType {

	public static final int LocalMusic = 0;
	public static final int OnlineMusic = 1;

	public static final int FolderMusic = 2;

	public static int getBaseMusicType() {
		return getBaseMusicType(Constant.currentMusicType);
	}

	public static int getBaseMusicType(int musicType) {
		// Online is the default, so any id not listed below, including unknown ones, counts as
		// online.
		int BaseMusicType = OnlineMusic;
		switch (musicType) {
		case PriviDorMusicType.LocalMusic:
		case PriviDorMusicType.LocalFolderMusic:
		case PriviDorMusicType.SearchLocalMusic:
		case PriviDorMusicType.DownloadedMusic:
		case PriviDorMusicType.DownloadingMusic:
		case PriviDorMusicType.SearchDownloadMusic:
			BaseMusicType = LocalMusic;
			break;
		default:
			break;
		}
		return BaseMusicType;
	}
}
