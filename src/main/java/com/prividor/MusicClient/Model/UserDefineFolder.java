/*
 * Represents one user-defined playlist. The folder row is saved with LitePal, and membership is
 * stored as UserDefineFolderMusic rows pairing FolderId with a song's local id. In memory each
 * folder keeps its song list plus a sparse array keyed by song id for quick membership checks.
 * moveMusicToFolder and removeMusicFromMusicFolder change the database row and both in-memory
 * structures together. Folder creation and name checks work on the current user from
 * PriviDorApplication.
 */
package com.prividor.MusicClient.Model;

import com.prividor.MusicClient.Control.Main.MainActivity;
import com.prividor.MusicClient.Model.Music.UserLocalMusic;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorLongSparseArray;

import java.util.ArrayList;

import org.litepal.crud.DataSupport;

/**
 * FunctionName:用户自定义歌单
 */
public class UserDefineFolder extends DataSupport implements Comparable<UserDefineFolder>{
	private int Id; 
	private int UserId;
	private String FolderName;
	private String CreateTime;
	private ArrayList<UserLocalMusic> folderMusicList = new ArrayList<UserLocalMusic>();// 用于存储用户自定义列表的歌曲列表
	private PriviDorLongSparseArray<Integer> folderMusicSparseArray = new PriviDorLongSparseArray<Integer>();// 用于存储键歌曲的键值，判断列表中是否包含存储键

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public int getUserId() {
		return UserId;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}

	public String getFolderName() {
		return FolderName;
	}

	public void setFolderName(String folderName) {
		FolderName = folderName;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	/**
	 * 提供用户自定义列表中的歌曲列表
	 */
	public ArrayList<UserLocalMusic> getFolderMusicList() {
		// An empty list is recreated when the field is null, so callers never receive null; the
		// sparse array getter below does the same.
		if(folderMusicList== null){
			folderMusicList = new ArrayList<UserLocalMusic>();
		}
		return folderMusicList;
	}

	/**
	 * 提供当前自定义列表中歌曲的键值表，用以判断列表中是否包含某首歌曲
	 */
	public PriviDorLongSparseArray<Integer> getFolderMusicSparseArray() {
		if(folderMusicSparseArray == null){
			folderMusicSparseArray = new PriviDorLongSparseArray<Integer>();
		}
		return folderMusicSparseArray;
	}

	/**
	 * 创建自定义列表
	 */
	public void createUserDefineFolder(String folderName) {
		PriviDorUser user = PriviDorApplication.getInstance().getUser_2();
		UserId = user.getUserId();
		FolderName = folderName;

		// Fresh empty collections are set before saving, so a reused object carries no songs from
		// an earlier folder.
		folderMusicList = new ArrayList<UserLocalMusic>();
		folderMusicSparseArray = new PriviDorLongSparseArray<Integer>();
		this.save();
		// The folder joins the user's in-memory list only after it is saved, and MainActivity then
		// refreshes its folder count.
		PriviDorApplication.getInstance().getUser_2().getUserDefineFolderList().add(this);
		MainActivity.updateUserDefineFolderNumber();
	}

	public static boolean hasSameFolderName(String folderName){
	    boolean hasSame = false;
		PriviDorUser user = PriviDorApplication.getInstance().getUser_2();
		int folderListLength = user.getUserDefineFolderList().size();
		for (int i = 0; i < folderListLength; i++) {
			// Exact, case-sensitive comparison; an empty folder list gives false.
			if(user.getUserDefineFolderList().get(i).getFolderName().equals(folderName)){
				hasSame  =true;
				break;
			}
		}
		return hasSame;
	}
	
	/**
	 * 更新数据库中的对应列表
	 */
	public void updateUserDefineMusicFolder() {
		update(this.Id);
	}

	/**
	 * 删除当前自定义列表及列表中所有的歌曲
	 */
	public void deleteUserDefineMusicFolder() {
		// Link rows are removed first, by this folder's Id, so no song links remain for the
		// deleted folder. The songs themselves are not touched.
		DataSupport.deleteAll(UserDefineFolderMusic.class, "FolderId = ?",String.valueOf(this.Id));
		this.delete();
		MainActivity.updateUserDefineFolderNumber();
	}

	/**
	 * 将当前用户自定义列表加入默认列表
	 */
	public void collectUserDefineMusicFolder() {
		int folderMusicListSize = folderMusicList.size();
		for (int i = 0; i < folderMusicListSize; i++) {
			folderMusicList.get(i).addToDefaultFolder();
		}
	}

	/**
	 * 将选中的歌曲移动到对应的自定义列表
	 */
	public void moveMusicToFolder(UserLocalMusic userLocalMusic) {
		// 若列表中没有当前歌曲
		if (!folderMusicSparseArray.containKey(userLocalMusic.getLocalMusicSongId())) {
			UserDefineFolderMusic userDefineFolderMusic = new UserDefineFolderMusic();

			userDefineFolderMusic.setFolderId(this.Id);
			userDefineFolderMusic.setLocalMusicId(userLocalMusic.getLocalMusicSongId());

			// saveThrows raises before the in-memory structures change, so a failed save leaves
			// the sparse array and the list as they were.
			userDefineFolderMusic.saveThrows();
			// Only the key is read back through containKey; the stored value is not used here.
			folderMusicSparseArray.put(userLocalMusic.getLocalMusicSongId(), 0);

			DebugFunction.log("歌曲Id", String.valueOf(userDefineFolderMusic.getLocalMusicId()));
			folderMusicList.add(userLocalMusic);
		}
	}

	/**
	 * 从该自定义列表中移除特定的歌曲，该歌曲并不会删除原文件
	 */
	public void removeMusicFromMusicFolder(UserLocalMusic userLocalMusic) {
		// Deletes every link row for this folder and song id, then drops the key and the first
		// list element equal to the argument. A song that is not in the folder changes nothing.
		DataSupport.deleteAll(UserDefineFolderMusic.class, "FolderId = ? and LocalMusicId = ?",String.valueOf(this.Id),String.valueOf(userLocalMusic.getLocalMusicSongId()));
		folderMusicSparseArray.remove(userLocalMusic.getLocalMusicSongId());
		DebugFunction.log("歌曲Id", String.valueOf(userLocalMusic.getLocalMusicSongId()));
		folderMusicList.remove(userLocalMusic);
	}

	@Override
	public int compareTo(UserDefineFolder another) {
		// Orders folders by ascending Id.
		return this.Id > another.getId() ? 1 : -1;
	}

	
}
