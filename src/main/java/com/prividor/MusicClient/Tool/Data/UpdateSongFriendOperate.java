/*
 * Int codes 0 to 3 for song friend updates; concern is 0 here, but concerned is 1 in the relation
 * codes.
 */
package com.prividor.MusicClient.Tool.Data;

public class UpdateSongFriendOperate
{
    public static final int concernOperate=0;
    public static final int addToBlackListOperate=1;
    public static final int removeFromBlackListOperate=2;
    public static final int removeRelationOperate=3;
}
