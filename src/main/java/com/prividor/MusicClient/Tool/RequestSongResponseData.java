/*
 * Pairs an xcode string with an array of RequestSongList entries.
 */
package com.prividor.MusicClient.Tool;

public class RequestSongResponseData {
    public String xcode;
    public RequestSongList[] songList;
}
