package com.prividor.MusicClient.Tool.Data;

/**
 * Hot分为
 * 1、最热门 heardMost
 * 2、最受欢迎 collectMost
 */
public class MusicDiaryHotOption {

    /**
     * Codes start at 0, unlike the 1-based list in the comment.
     */
    public static final int heardMost = 0;
    public static final int collectMost = 1;
}
