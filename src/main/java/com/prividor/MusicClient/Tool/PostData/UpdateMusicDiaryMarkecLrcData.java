/*
 * Post body carrying a diary's edited lyrics and its listening time.
 */
package com.prividor.MusicClient.Tool.PostData;

/**
 * 更新音乐日记修改的歌词
 */
public class UpdateMusicDiaryMarkecLrcData {
    public int MusicDiaryId;//音乐日记id
    public String MarkedLrc;//更新的歌词
    public int EnjoySongTime;//听歌时间
}
