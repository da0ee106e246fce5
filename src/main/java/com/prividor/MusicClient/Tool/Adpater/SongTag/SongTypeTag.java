/*
 * Holds up to five song type tags shown in one adapter row; a null field leaves that slot
 * invisible.
 */
package com.prividor.MusicClient.Tool.Adpater.SongTag;

import com.prividor.MusicClient.Model.SongTypeListFirst;

/*
 SongTypeTag
 SongTypeTag存放歌曲标签的标签类型对象
 */
public class SongTypeTag {
	public SongTypeListFirst firstSongTypeTag;// 第一个歌曲标签对象
	public SongTypeListFirst secondSongTypeTag;// 第二个歌曲标签对象
	public SongTypeListFirst thirdSongTypeTag;// 第三个歌曲标签对象
	public SongTypeListFirst fourthSongTypeTag;// 第四个歌曲标签对象
	public SongTypeListFirst fifthSongTypeTag;// 第五个歌曲标签对象
}
