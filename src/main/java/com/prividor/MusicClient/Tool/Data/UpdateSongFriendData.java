/*
 * Holds two separate code sets for song-friend updates: where an update came from (0 for none up
 * to 5 for the song friend homepage) and which operation it was (0 for concern up to 3 for removal
 * from the blacklist). Both sets start at 0, so a source value and an operation value can be
 * equal, and only context tells them apart.
 */
package com.prividor.MusicClient.Tool.Data;

public class UpdateSongFriendData {
    // no 表示没有
    public static final int no = 0x0000000;
    // fromMediaPlayerActivity 表示来自MediaPlayerActivity
    public static final int fromMediaPlayerActivity = 0x0000001;
    // fromSongFriendFragment 表示来自SongFriendFragment
    public static final int fromSongFriendFragment = 0x0000002;
    // fromBlacklistActivity 表示来自BlacklistActivity
    public static final int fromBlacklistActivity = 0x0000003;
    // fromReportActivity 表示来自ReportActivity
    public static final int fromReportActivity = 0x0000004;
    // fromSongFriendHomepageActivity 表示来自SongFriendHomepageActivity
    public static final int fromSongFriendHomepageActivity = 0x0000005;

    // concernOperate 表示关注操作
    public static final int concernOperate = 0x0000000;
    // cancelConcernOperate 表示取消关注
    public static final int cancelConcernOperate = 0x0000001;
    // addToBlackListOperate 表示增加到黑名单操作
    public static final int addToBlackListOperate = 0x0000002;
    // removeFromBlackListOperate 表示从黑名单中移出操作
    public static final int removeFromBlackListOperate = 0x0000003;
}
