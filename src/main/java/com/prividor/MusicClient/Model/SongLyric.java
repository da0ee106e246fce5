package com.prividor.MusicClient.Model;

/**
 * FunctionName:歌词类
 */
public class SongLyric {
	
	/**
	 * SongId stays 0 and LrcLink null until set.
	 */
	private int SongId;
	
	private String LrcLink;

	/**
	 * @return the songId
	 */
	public int getSongId() {
		return SongId;
	}

	/**
	 * @param songId the songId to set
	 */
	public void setSongId(int songId) {
		SongId = songId;
	}

	/**
	 * @return the lrcLink
	 */
	public String getLrcLink() {
		return LrcLink;
	}

	/**
	 * @param lrcLink the lrcLink to set
	 */
	public void setLrcLink(String lrcLink) {
		LrcLink = lrcLink;
	}
}
