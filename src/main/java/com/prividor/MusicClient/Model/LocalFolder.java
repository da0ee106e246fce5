/*
 * Groups local tracks into a singer folder (folderType 0) or an album folder (folderType 1) and
 * keeps the global singer and album lists in Constant in step when tracks or folders go away.
 * Deleting or shrinking a folder of one kind calls MusicFunction to take each affected track out
 * of the folder of the other kind. The static search methods scan those global lists and append
 * case-insensitive name matches to a list the caller supplies.
 */
package com.prividor.MusicClient.Model;

import com.prividor.MusicClient.Control.Main.MainActivity;
import com.prividor.MusicClient.Model.Music.UserLocalMusic;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.UpdateFunction;

import java.util.ArrayList;
import java.util.Locale;

public class LocalFolder implements Comparable<LocalFolder> {
	private String folderName;
	/**
	 * Kept apart from localMusicList's size; removeMusic lowers it and treats zero as an empty
	 * folder.
	 */
	private int musicNumber;
	public int folderType; // 0 is singer ; 1 is album

	private ArrayList<UserLocalMusic> localMusicList = new ArrayList<UserLocalMusic>();

	public int getMusicNumber() {
		return musicNumber;
	}

	public void setMusicNumber(int musicNumber) {
		this.musicNumber = musicNumber;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		// The header is derived from the name here, so compareTo orders correctly only for folders
		// named through this setter or given setHeader.
		this.setHeader(CommonFunction.getHeader(folderName));
		this.folderName = folderName;
	}

	public void subMusicNumber() {
		this.musicNumber--;
	}

	public void addItem(UserLocalMusic localMusic) {
		localMusicList.add(localMusic);
	}

	public ArrayList<UserLocalMusic> getLocalMusicList() {
		return localMusicList;
	}

	/**
	 * Marks every track as collected first, then refreshes the collect folder and the main screen
	 * count once, after the loop.
	 */
	public void collectLocalFolder() {
		for (int i = 0; i < this.getLocalMusicList().size(); i++) {
			this.getLocalMusicList().get(i).collect();
		}
		UpdateFunction.updateCollectFolderMusic();

		MainActivity.updateCollectMusicNumber();
	}

	public void deleteLocalFolder() {
		// A folderType other than 0 or 1 matches no case and changes nothing.
		switch (folderType) {
		case 0:
			Constant.singerArrayList.remove(this);
			for (int i = 0; i < this.getLocalMusicList().size(); i++) {
				UserLocalMusic userLocalMusic = this.getLocalMusicList().get(i);
				MusicFunction.removeMusicInAlbumFolder(userLocalMusic);
				userLocalMusic.deleteLocalMusic();
			}
			break;
		case 1:
			Constant.albumArrayList.remove(this);
			for (int i = 0; i < this.getLocalMusicList().size(); i++) {
				UserLocalMusic userLocalMusic = this.getLocalMusicList().get(i);
				MusicFunction.removeMusicInSingerFolder(userLocalMusic);

				userLocalMusic.deleteLocalMusic();
			}
			break;
		}
	}

	public void removeMusic(UserLocalMusic userLocalMusic) {
		// The count drops before the check, so a folder holding 1 track reaches 0 here and leaves
		// its global list; the entry removed is Constant.currentLocalFolder rather than this.
		this.subMusicNumber();
		switch (folderType) {
		case 0:
			MusicFunction.removeMusicInAlbumFolder(userLocalMusic);
			if (this.musicNumber == 0)
				Constant.singerArrayList.remove(Constant.currentLocalFolder);
			break;
		case 1:
			MusicFunction.removeMusicInSingerFolder(userLocalMusic);
			if (this.musicNumber == 0)
				Constant.albumArrayList.remove(Constant.currentLocalFolder);
			break;
		}
	}

	// 获取首字母
	private char Header;

	public char getHeader() {
		return Header;
	}

	public void setHeader(char header) {
		Header = header;
	}

	/**
	 * Sorts by header character, then by full name on ties; e.g. headers 'A' and 'C' give 'A' -
	 * 'C' = -2, so the result is -1 and the A folder comes first.
	 */
	@Override
	public int compareTo(LocalFolder another) {
		return this.getHeader() - another.getHeader() > 0 ? 1
				: this.getHeader() - another.getHeader() == 0 ? this.folderName
						.compareTo(another.getFolderName()) : -1;
	}

	public static void searchLocalMusicSinger(String searchContent,
			ArrayList<LocalMusicFolder> searchLocalMusicList) {
		int userLocalMusicLength = Constant.singerArrayList.size();
		// Lowercasing both the query and the names with Locale.ENGLISH makes matching
		// case-insensitive whatever the device locale; an empty query matches every folder.
		String searchContentLowerCase = searchContent
				.toLowerCase(Locale.ENGLISH);
		for (int i = 0; i < userLocalMusicLength; i++) {
			LocalMusicFolder localMusicFolder = Constant.singerArrayList.get(i);
			matchSearchResultBySearchContent(searchContentLowerCase,
					localMusicFolder, searchLocalMusicList);
		}
	}

	public static void searchLocalMusicAlbum(String searchContent,
			ArrayList<LocalMusicFolder> searchLocalMusicList) {
		int userLocalMusicLength = Constant.albumArrayList.size();
		String searchContentLowerCase = searchContent
				.toLowerCase(Locale.ENGLISH);
		for (int i = 0; i < userLocalMusicLength; i++) {
			LocalMusicFolder localMusicFolder = Constant.albumArrayList.get(i);
			matchSearchResultBySearchContent(searchContentLowerCase,
					localMusicFolder, searchLocalMusicList);
		}
	}

	/**
	 * Appends without clearing, so the caller must reset the result list between searches.
	 */
	private static void matchSearchResultBySearchContent(
			String searchContent,
			LocalMusicFolder localMusicFolder,
			ArrayList<LocalMusicFolder> searchLocalMusicFolderList) {
		if (localMusicFolder.getFolderName()
				.toLowerCase(Locale.ENGLISH)
				.contains(searchContent)) {
			searchLocalMusicFolderList.add(localMusicFolder);
		}
	}
}
