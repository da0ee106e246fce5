/*
 * Defines integer codes for the player's states, numbered 0 to 4 from init through pausing.
 */
package com.prividor.MusicClient.Tool.Data;

/**
 *  播放器状态
 *  0、初始化
 *  1、重置
 *  2、资源准备
 *  3、正在播放
 *  4、播放暂停状态
 */
public class MusicPlayerState {
    public static final int init =0;
    public static final int reset =1;
    public static final int preparing =2;
    public static final int playing =3;
    public static final int pausing =4;
}
