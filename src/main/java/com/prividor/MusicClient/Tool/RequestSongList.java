/*
 * Plain holder of three strings: songLink, songPicBig and time.
 */
package com.prividor.MusicClient.Tool;

public class RequestSongList {
    public String songLink;
    public String songPicBig;
    public String time;
}
