/*
 * Holds one music diary id from diary list response data.
 */
package com.prividor.MusicClient.Tool.ResponseData;

public class ResponseMusicDiaryListData {
    public int MusicDiaryId;
}
