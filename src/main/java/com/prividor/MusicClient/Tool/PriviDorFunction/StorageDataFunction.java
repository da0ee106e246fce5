/*
 * Saves the playback position held in Constant globals into a SharedPreferences file named for the
 * current user, so each user's last song list and index can be read back under these keys.
 */
package com.prividor.MusicClient.Tool.PriviDorFunction;

import android.content.Context;
import android.content.SharedPreferences;

import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.Data.MusicType;

/** 存储数据相关 */
public class StorageDataFunction {
	/** 保存最后一次的播放歌曲信息 */
	public static void saveLastHeardMusicState() {
		PriviDorApplication mApplication = PriviDorApplication.getInstance();
		// The file name embeds the user id. For example, user id 42 writes to
		// "User42LastHeardMusic".
		SharedPreferences preferences = mApplication.getSharedPreferences("User"+
				mApplication.getUser_2().getUserId() +"LastHeardMusic", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("MusicType", Constant.currentMusicType);
		editor.putInt("Index", Constant.playingMusicIndex);
		// 类型 1 为本地音乐，需同时保存所在文件夹
		if(Constant.currentMusicType == MusicType.LocalMusicFolder
				&& Constant.playingLocalMusicFolder != null) {
			// Folder keys are written only when a folder is set, so any folder values stored by an
			// earlier save stay in the file unchanged.
			editor.putString("FolderName", Constant.playingLocalMusicFolder.getFolderName());
			editor.putInt("LocalMusicFolderType", Constant.playingLocalMusicFolder.folderType);
		}
		// commit writes synchronously and blocks the calling thread until the file is saved.
		editor.commit();
	}

}
