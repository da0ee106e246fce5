/*
 * Wraps a RequestSongResponseData payload together with an error code kept as a string.
 */
package com.prividor.MusicClient.Tool;

public class RequestSongResponse {
    public RequestSongResponseData data;
    public String errorCode;
}
