/*
 * Defines integer codes for single chats (1) and group chats (2).
 */
package com.prividor.MusicClient.Tool.Data;

/**
 * 声明聊天类型
 */

public class ChatType {
    public static final int single = 1;
    public static final int group = 2;
}
