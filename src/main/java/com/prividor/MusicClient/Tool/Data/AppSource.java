/*
 * Holds the integer code that marks a user as coming from Android.
 */
package com.prividor.MusicClient.Tool.Data;

/**
 * 声明用户来自哪里
 */
public class AppSource {

    public static final int fromAndroid = 0;
}
