/*
 * A LitePal row linking a local song id to a user-defined collection folder id, written when a
 * song is collected into a folder.
 */
package com.prividor.MusicClient.Model;

import org.litepal.crud.DataSupport;

/**收藏歌曲类
 * 
 *
 */
public class CollectFolderMusic extends DataSupport {
	/** 收藏Id */
	private int Id;
	/** 自定义收藏夹Id */
	private int DefaultFolderId;
	/** 本地歌曲ID */
	private long LocalMusicId;

	public int getId()
	{
		return Id;
	}

	public void setId(int id)
	{
		Id = id;
	}

	public int getDefaultFolderId()
	{
		return DefaultFolderId;
	}

	public void setDefaultFolderId(int defaultFolderId)
	{
		this.DefaultFolderId = defaultFolderId;
	}

	public long getLocalMusicId()
	{
		return LocalMusicId;
	}

	public void setLocalMusicId(long localMusicId)
	{
		this.LocalMusicId = localMusicId;
	}

	/**
	 * 删除数据库里面的指定歌曲收藏信息
	 */
	public void deleteDefaultFolderMusic()
	{
		// Deletes every row with this folder id and song id, not just the row behind this object,
		// so any duplicate rows go too.
		DataSupport.deleteAll(CollectFolderMusic.class, "DefaultFolderId = ? and LocalMusicId = ?", DefaultFolderId + "", LocalMusicId + "");
	}
}
