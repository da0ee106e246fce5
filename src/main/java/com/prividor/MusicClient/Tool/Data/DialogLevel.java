package com.prividor.MusicClient.Tool.Data;

/**
 * Dialog levels; a higher value means a more serious dialog.
 */
public class DialogLevel {
    // dialog_common 表示普通等级
    public static final int dialog_common = 0x0000000;
    // dialog_important 表示比较重要
    public static final int dialog_important = 0x0000001;
    // dialog_danger 表示危险
    public static final int dialog_danger = 0x0000002;

}
