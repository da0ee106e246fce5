/*
 * Holds one music diary id taken from a server response.
 */
package com.prividor.MusicClient.Tool.PostData;

/**
 *获取音乐日记下的响应回应信息
 */
public class ResponseMusicDiaryListData {
    public int MusicDiaryId;//音乐日记id
}
