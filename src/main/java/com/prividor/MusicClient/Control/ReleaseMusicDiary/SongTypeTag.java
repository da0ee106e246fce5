package com.prividor.MusicClient.Control.ReleaseMusicDiary;

import com.prividor.MusicClient.Model.SongTypeListFirst;

/**
 * 音乐曲风标签类
 */
public class SongTypeTag {

	/** 第一个标签 */
	public SongTypeListFirst firstSongTypeTag;
	
	/** 第二个标签 */
	public SongTypeListFirst secondSongTypeTag;
	
	/** 第三个标签 */
	public SongTypeListFirst thirdSongTypeTag;
	
	/** 第四个标签 */
	public SongTypeListFirst fourthSongTypeTag;
	
	/** 第五个标签 */
	public SongTypeListFirst fifthSongTypeTag;
	
}
