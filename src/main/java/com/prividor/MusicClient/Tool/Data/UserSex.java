/*
 * Sex codes 0 for man, 1 for woman and -1 for unknown, numerically the same as
 * PreferenceSongFriend's sex codes.
 */
package com.prividor.MusicClient.Tool.Data;

public class UserSex {
    /**
     * man 0
     */
    public static final int man = 0x0000000;
    /**
     * woman 1
     */
    public static final int woman = 0x0000001;
    /**
     * unknown -1
     */
    public static final int unknown = -1;

}
