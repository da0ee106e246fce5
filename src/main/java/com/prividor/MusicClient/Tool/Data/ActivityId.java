package com.prividor.MusicClient.Tool.Data;

/**
 * Ids for activities; each value is unique except for the shared 37 below.
 */
public class ActivityId {
    // MainActivityId activity的id
    public final static int MainActivityId = 0;
    // MediaPlayerActivityId 音乐播放器Activity的id
    public final static int MediaPlayerActivityId = 1;
    // BlacklistActivityId 黑名单Activity的id
    public final static int BlacklistActivityId = 2;
    // ChatMessageActivityId 消息记录Activity的id
    public final static int ChatMessageActivityId = 3;
    // AutoScanActivityId 自动扫描Activity的id
    public final static int AutoScanActivityId = 4;
    // ChoosePreferenceActivityId 选择喜好Activity的id
    public final static int ChoosePreferenceActivityId = 5;
    // EditMusicDiaryActivityId 编辑音乐日记Activity的id
    public final static int EditMusicDiaryActivityId = 6;
    // HeadsetSettingActivityId 耳机设置Activity的id
    public final static int HeadsetSettingActivityId = 7;
    // SetKnockDefaultFolderActivityId 设置敲击默认文件夹Activity的id
    public final static int SetKnockDefaultFolderActivityId = 8;
    // SynchronizeShareSettingActivityId 同步分享设置Activity的id
    public final static int SynchronizeShareSettingActivityId = 9;
    // PreviewImageActivityId 预览图片Activity的id
    public final static int PreviewImageActivityId = 10;
    // ReleaseImagePreviewActivityId 预览发布图片Activity的id
    public final static int ReleaseImagePreviewActivityId = 11;
    // MusicDiaryDetailActivityId 音乐日记详情activity的id
    public final static int MusicDiaryDetailActivityId = 12;
    // ReleaseMusicDiaryActivityId 发布音乐日记activity的id
    public final static int ReleaseMusicDiaryActivityId = 13;
    // ReportActivityId 举报activity的id
    public final static int ReportActivityId = 14;
    // AboutUsActivityId 关于我们activity的id
    public final static int AboutUsActivityId = 15;
    // AuthorizeSettingActivityId 授权设置activity的id
    public final static int AuthorizeSettingActivityId = 16;
    // ChangePasswordActivityId 修改密码activity的id
    public final static int ChangePasswordActivityId = 17;
    // FeedbackActivityId 意见反馈activity的id
    public final static int FeedbackActivityId = 18;
    // IGeneTicketActivityId iGene将学院Activity的id
    public final static int IGeneTicketActivityId = 19;
    // IntroductionActivityId iGene项目简介Activity的id
    public final static int IntroductionActivityId = 20;
    // SettingActivityId 设置Activity的id
    public final static int SettingActivityId = 21;
    // ShareHistoryActivityId 分享历史Activity的id
    public final static int ShareHistoryActivityId = 22;
    // SongFriendHomepageActivityId 歌友首页Activity的id
    public final static int SongFriendHomepageActivityId = 23;
    // UpdateHistoryActivityId 更新日志Activity的id
    public final static int UpdateHistoryActivityId = 24;
    // ChangeUserInformationActivityId 修改用户信息Activity的id
    public final static int ChangeUserInformationActivityId = 25;
    // MoveMusicActivityId 移动音乐Activity的id
    public final static int MoveMusicActivityId = 26;
    // LocalMusicActivityId 本地音乐Activity的id
    public final static int LocalMusicActivityId = 34;
    // LocalMusicFolderActivityId 本地音乐文件夹Activity的id
    public final static int LocalMusicFolderActivityId = 35;
    // SearchLocalMusicActivityId 本地搜索音乐Activity的id
    public final static int SearchLocalMusicActivityId = 36;
    // UserDefineFolderActivityId 自定义文件夹Activity的id
    // 与UserDefineFolderMusicActivityId 相同
    public final static int UserDefineFolderActivityId = 37;
    // UserDefineFolderMusicActivityId 自定义文件夹音乐Activity的id
    // 与UserDefineFolderActivityId 相同
    public final static int UserDefineFolderMusicActivityId = 37;
    // CollectFolderMusicActivityId 收藏Activity的id
    public final static int CollectFolderMusicActivityId = 38;
    // MusicDiaryActivityId 音乐日记Activity的id
    public final static int MusicDiaryActivityId = 39;
    // SearchMusicDiaryActivityId 搜索音乐日记Activity的id
    public final static int SearchMusicDiaryActivityId = 40;
    // OnlineMusicActivityId 在线音乐Activity的id
    public final static int OnlineMusicActivityId = 41;
    // DownloadMusicActivityId 下载音乐Activity的id
    public final static int DownloadMusicActivityId = 42;
}
