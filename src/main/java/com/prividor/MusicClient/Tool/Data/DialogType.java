/*
 * Dialog layout kinds: 0 for a standard prompt and 1 for a list prompt.
 */
package com.prividor.MusicClient.Tool.Data;

public class DialogType {
    // NormalDialog 表示标准的提示框
    public static final int NormalDialog = 0x000000;
    // ListDialog 表示列表提示框
    public static final int ListDialog = 0x000001;
}
