/*
 * Download states: started 0, in progress 1, ending in either success 2 or failure 3.
 */
package com.prividor.MusicClient.Tool.Data;

public class MusicDownloadState {
    public static final int downloadStart = 0;

    public static final int downloading = 1;

    public static final int downloadSuccess = 2;

    public static final int downloadFail = 3;
}
