package com.prividor.MusicClient.Tool.Data;

/**
 * @descrip 播放模式
 */
public class PlaybackMode {
    // Repeat 列表循环
    public static final int Repeat = 0x0000000;

    // Shuffle 列表随机
    public static final int Shuffle = 0x0000001;

    // RepeatSingle 单曲循环
    public static final int RepeatSingle = 0x0000002;
}
