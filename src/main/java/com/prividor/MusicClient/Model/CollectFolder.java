/*
 * A LitePal-persisted collection folder owned by a user, which also keeps the folder's songs in
 * memory, both as a list and as a sparse array keyed by local song id. Adding a song writes a
 * CollectFolderMusic row and updates both in-memory structures, and removing a song deletes the
 * matching rows and drops the song from both. Both collections are read without null checks, so
 * they must be assigned before a song is moved in or removed, and they must stay in step with each
 * other.
 */
package com.prividor.MusicClient.Model;

import com.prividor.MusicClient.Control.Main.MainActivity;
import com.prividor.MusicClient.Model.Music.UserLocalMusic;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorLongSparseArray;

import java.util.ArrayList;

import org.litepal.crud.DataSupport;

/**收藏夹
 * 
 *
 */
public class CollectFolder extends DataSupport {
	/** 文件夹ID */
	private int Id;
	/** 用户ID */
	private int UserId;
	/** 创建时间 */
	private long CreateTime;
	/** 文件夹名 */
	private String FolderName;

	/** 文件夹歌曲列表 */
	public ArrayList<UserLocalMusic> folderMusicList;
	/** 收藏夹歌曲列表,LocalMusicId为Key */
	public PriviDorLongSparseArray<Integer> folderMusicSparseArray;

	public int getId()
	{
		return Id;
	}

	public void setId(int id)
	{
		Id = id;
	}

	public int getUserId()
	{
		return UserId;
	}

	public void setUserId(int userId)
	{
		UserId = userId;
	}

	public long getCreateTime()
	{
		return CreateTime;
	}

	public String getFolderName()
	{
		return FolderName;
	}

	public void setFolderName(String name)
	{
		FolderName = name;
	}

	public void setCreateTime(long time)
	{
		CreateTime = time;
	}

	/**
	 * 更新数据库
	 */
	public void updateUserDefineMusicFolder()
	{
		// Writes this object's fields to the row whose id equals Id.
		this.update(Id);
	}

	/**
	 * 删除收藏夹
	 */
	public void deleteDefaultMusicFolder()
	{
		// 将属于自定义收藏夹里面的所有收藏歌曲都给删除
		DataSupport.deleteAll(CollectFolderMusic.class, "DefaultFolderId = ?", Id + "");
		// Removes every CollectFolderMusic row linked to this folder's Id and then refreshes the
		// main screen's folder count; the CollectFolder row itself is left in place.
		MainActivity.updateUserDefineFolderNumber();
	}

	public void collectUserDefineMusicFolder()
	{
		int folderMusicListSize = folderMusicList.size();
		for (int i = 0; i < folderMusicListSize; i++)
		{
		}
	}

	/**
	 * 将特定的本地音乐添加到收藏夹和保存到数据库中
	 * 
	 * @param localMusic 要添加到收藏夹的单首歌曲
	 */
	public void moveMusicToFolder(UserLocalMusic localMusic)
	{
		// The sparse array is the membership test, so a song already present gets no second row or
		// list entry.
		if (!folderMusicSparseArray.containKey(localMusic.getLocalMusicSongId()))
		{
			CollectFolderMusic folderMusic = new CollectFolderMusic();
			folderMusic.setDefaultFolderId(Id);
			folderMusic.setLocalMusicId(localMusic.getLocalMusicSongId());
			folderMusic.save();

			// The stored value 0 is only a marker; only the key's presence is checked.
			folderMusicSparseArray.put(localMusic.getLocalMusicSongId(), 0);
			String folderSize = folderMusic.getLocalMusicId() + "";
			DebugFunction.log("歌曲Id", folderSize);

			folderMusicList.add(localMusic);
		}
	}

	/**
	 * 将特定的歌曲从收藏夹中移除
	 * @param removeMusic 将要从收藏夹中移除的本地歌曲
	 */
	public void removeMusicFromMusicFolder(UserLocalMusic removeMusic)
	{
		// If the song was never collected here, no row matches and deleteAll removes nothing.
		DataSupport.deleteAll(CollectFolderMusic.class, "DefaultFolderId = ? and LocalMusicId = ?", Id + "", removeMusic.getLocalMusicSongId() + "");

		folderMusicSparseArray.remove(removeMusic.getLocalMusicSongId());

		// ArrayList.remove(Object) matches by equals, so the passed object must equal a list
		// element for it to be dropped.
		folderMusicList.remove(removeMusic);
		String folderSize = removeMusic.getLocalMusicSongId() + "";
		DebugFunction.log("歌曲Id", folderSize);
	}

}
