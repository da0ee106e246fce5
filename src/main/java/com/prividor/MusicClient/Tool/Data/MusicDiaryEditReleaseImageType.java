package com.prividor.MusicClient.Tool.Data;

/**
 * Source of the diary image: 0 original, 1 camera, 2 local picture.
 */
public class MusicDiaryEditReleaseImageType {
    // OriginalImage 原始图片
    public static final int OriginalImage = 0;

    // TakePhoto 拍照
    public static final int TakePhoto = 1;

    // LocalPicture 本地图片
    public static final int LocalPicture = 2;
}
