package com.prividor.MusicClient.Tool.Data;

/**
 * @descrip 操作标记
 */
public class OperateFlag {
    // ByHeadset 通过敲击
    public static final int ByHeadset = 0x0000000;

    // ByHand 通过手点击
    public static final int ByHand = 0x0000001;
}
