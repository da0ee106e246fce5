package com.prividor.MusicClient.Tool.Data;

/**
 * @descprition 音乐的类型
 */
public class MusicType {
    // LocalMusic 本地播放音乐
    public final static int LocalMusic = 0;

    // LocalMusicFolder 本地音乐文件夹
    public final static int LocalMusicFolder = 1;

    // SearchLocalMusic 搜索本地音乐
    public final static int SearchLocalMusic = 2;

    // CollectFolderMusic 收藏的歌曲列表
    public final static int CollectFolderMusic = 3;

    // UserDefineMusicFolder 用户自定义的文件夹中的音乐
    public final static int UserDefineMusicFolder = 4;

    // DownloadedMusic 已下载好的音乐
    public final static int DownloadedMusic = 5;

    // DownloadingMusic 下载中的音乐
    public final static int DownloadingMusic = 6;

    // SearchDownloadMusic 搜索下载中的音乐
    public final static int SearchDownloadMusic = 7;

    // OnlineMusic 在线音乐
    public final static int OnlineMusic = 8;

    // OnlineMusicFromSongFriend 在线音乐来自歌友
    public final static int OnlineMusicFromSongFriend = 9;

    // MusicDiary 来自歌友的音乐日记
    public final static int MusicDiary = 10;

    // SearchMusicDiary 搜索歌友的音乐日记
    public final static int SearchMusicDiary = 11;
}
