/*
 * Groups local music folders by singer (0) or by album (1).
 */
package com.prividor.MusicClient.Tool.Data;

public class LocalMusicFolderType {
    /**
     * 表示歌手
     */
    public static final int Singer = 0;
    /**
     * 表示专辑
     */
    public static final int Album = 1;
}
