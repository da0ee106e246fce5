/*
 * Holds a single song id, as a long, for a music diary page.
 */
package com.prividor.MusicClient.Tool.ResponseData;

/**
 * 说明：此类用于解析音乐日记页面歌曲id
 */
public class AnalyzeSongId {
    public long SongId;
}
