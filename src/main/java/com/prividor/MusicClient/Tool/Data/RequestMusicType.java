package com.prividor.MusicClient.Tool.Data;

/**
 * Plain int codes for how a music list was requested; the values 1 to 6 must stay distinct.
 */
public class RequestMusicType
{
    public static final int requestBySearch=1;//primary search
    public static final int requestBySearchCollect=2;//search for the collect results
    public static final int requestByRadio=3;// radio station music
    public static final int requestByTag=4;// Semantic Analysis

    public static final int requestBySearchSinger=5;//the first search for the music after the singer
    public static final int requestBySearchSingerExactly=6;//search for the singer's music before accurate matching

}
