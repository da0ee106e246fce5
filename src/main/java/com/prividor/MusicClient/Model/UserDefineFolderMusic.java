/*
 * One LitePal row linking a user-defined folder (FolderId) to a song (LocalMusicId); deleting it
 * removes only the link.
 */
package com.prividor.MusicClient.Model;

import org.litepal.crud.DataSupport;

/**
 * 用户自定义歌单歌曲关联
 */
public class UserDefineFolderMusic extends DataSupport{

	private int FolderId;

	private long LocalMusicId;
	
	private int Id;

	public int getFolderId() {
		return FolderId;
	}

	public void setFolderId(int folderId) {
		FolderId = folderId;
	}

	public long getLocalMusicId() {
		return LocalMusicId;
	}

	public void setLocalMusicId(long localMusicId) {
		LocalMusicId = localMusicId;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}
	/**
	 *	删除列表中歌曲的关联关系保留原本歌曲
	 */
	public void deleteUserDefineFolderMusic(){
		// Deletes by the FolderId and LocalMusicId pair rather than by Id, so every row with that
		// pair is removed.
		DataSupport.deleteAll(UserDefineFolderMusic.class, "FolderId = ? and LocalMusicId = ?",String.valueOf(this.FolderId),String.valueOf(this.LocalMusicId));   	
    }
}
