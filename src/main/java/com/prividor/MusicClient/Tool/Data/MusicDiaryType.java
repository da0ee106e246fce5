package com.prividor.MusicClient.Tool.Data;

/**
 * 标识音乐日记的类型
 * 1、个人音乐日记
 * 2、关注 -- 最新动态
 * 3、热门
 * 4、曲友
 */
public class MusicDiaryType {

    /**
     * Codes are zero-based; the class comment's list numbers from 1.
     */
    public static final int user = 0;
    public static final int concern = 1;
    public static final int hot = 2;
    public static final int songFriend = 3;
}
