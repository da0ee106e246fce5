package com.prividor.MusicClient.Tool.Data;

/**
 * Log categories: 0 for shares, 1 for errors.
 */
public class PriviDorLogType {
    // share 表示分享
    public static final int share = 0x0000000;
    // error 表示错误
    public static final int error = 0x0000001;
}
