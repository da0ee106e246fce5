/*
 * Song-friend preference codes: sex uses -1 for no preference, 0 for man and 1 for woman; song
 * type uses 0 for none, 1 for same and 2 for different.
 */
package com.prividor.MusicClient.Tool.Data;

public class PreferenceSongFriend {
    public static final int preferenceSongFriendSexNo = -1;
    public static final int preferenceSongFriendSexMan = 0;
    public static final int preferenceSongFriendSexWoman = 1;
    public static final int preferenceSongFriendSongTypeNo = 0;
    public static final int preferenceSongFriendSongTypeSame = 1;
    public static final int preferenceSongFriendSongTypeDifferent = 2;
}
