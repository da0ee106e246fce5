package com.prividor.MusicClient.Tool.PostData;

/**
 * 曲友在服务器上保存的数据
 */
public class SongFriendDataOnServer {
    public int Id;//数据标识
    public int UserId;//用户id
    public int SongFriendUserId;//曲友id
    public int IsPass;//是否通过,0代表未通过(默认,请求之后),1代表通过(同意),2代表拒绝
}
