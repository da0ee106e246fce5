/*
 * Int codes for a song friend relation: none, concerned, or blacklisted.
 */
package com.prividor.MusicClient.Tool.Data;

public class SongFriendRelation
{
    public static final int noRelation=0;
    public static final int concerned=1;
    public static final int blacklist=2;
}
