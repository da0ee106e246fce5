/*
 * Post body describing how a user released a music diary: its tags, share platform, edited image
 * and that image's size, its comment, and whether the lyrics changed.
 */
package com.prividor.MusicClient.Tool.PostData;

/**
 *上传用户发布的音乐日记信息
 */
public class UploadReleaseMusicDiaryData {
    public int MusicDiaryId;//音乐日记id
    public String ReleaseTag;//用户设置的标签
    public String SharePlatformWhenRelease;//用户发布音乐日记时选择的分享平台
    public int ReleaseSingerTagExist;//是否包含歌手标签,1为包含,0为不包含
    public int EditReleaseImageType;//发布图片编辑类型（1水波纹,2模糊）
    public String MusicDiaryReleaseImageUrl;//改动之后的图片的url
    public int ReleaseImageWidth;//改动后的图片的宽
    public int ReleaseImageHeight;//改动后的图片的高
    public int MarkedLrcChanged;//是否歌词发生了变化,1为是，0为没有发生(是的话才需要更新歌词)
    public String Comment;//用户对音乐日记的评论语句
}
