/*
 * Defines integer codes for knock test kinds and for how a song is chosen.
 */
package com.prividor.MusicClient.Tool.Data;

/**
 * 敲敲耳机测试类型
 */

public class KnockType {

    public static final int knockForSong = 0;
    public static final int knockForSongFriend = 1;

    /**
     * Counts the two kind codes above.
     */
    public static final int totalKnockTypeNumber = 2;

    /**
     * Selection codes start at 1 and reuse values of the kind codes, so keep the two sets apart.
     */
    public static final int knockForSongByRandom = 1;
    public static final int knockForSongByType = 2;
    public static final int knockForSongByTime =3;




}
