package com.prividor.MusicClient.Tool.PostData;

/**
 * 上传music_diary的数据,不含图片,在上传到服务器的时候以json形式上传
 */
public class UploadMusicDiaryData {
    public long SongId;//歌曲id
    public String SongName;//歌曲名称
    public String ArtistName;//歌手名称
    public String ArtistLogo;//图片缩略图
    public int CheckPermission;//查看权限,查看权限（1私有,2陌生人不可见,3可见）
    public int CollectFlag;//收藏标识，0：未收藏；1：已收藏
    public int Source;//来源:1本地;2酷我
    public String Description;//文字描述
    public int FromMusicDiaryId;//转自某条音乐日记的id(0代表原创)
    public String MarkedLrc;//修改后的歌词
    public int UserId;//用户id
    public String EnjoySongTime;//听歌时间
}
