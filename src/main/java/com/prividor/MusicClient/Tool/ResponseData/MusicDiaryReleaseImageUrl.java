/*
 * Holds one image URL string for a released music diary.
 */
package com.prividor.MusicClient.Tool.ResponseData;

/**
 * 说明：此类用于获取音乐日记图片地址
 */
public class MusicDiaryReleaseImageUrl {
    public String MusicDiaryReleaseImageUrl;
}
