package com.prividor.MusicClient.Tool.Data;

/**
 * Image type ids; No is 0 and means no web image.
 */
public class WebImageTypeId {
    // No 表示没有
    public static final int No = 0x0000000;
    // RegisterUserPhoto 表示注册用户头像
    public static final int RegisterUserPhoto = 0x0000001;
    // UserPhoto 表示用户头像
    public static final int UserPhoto = 0x0000002;
    // SongFriendPhoto 表示歌友头像
    public static final int SongFriendPhoto = 0x0000003;
    // MusicDiary 表示音乐日记
    public static final int MusicDiary = 0x0000004;
}
