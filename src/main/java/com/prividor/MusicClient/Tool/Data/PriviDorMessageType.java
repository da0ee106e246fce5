/*
 * Defines integer codes for chat messages (0) and system messages (1).
 */
package com.prividor.MusicClient.Tool.Data;

/**
 * 定义敲敲耳机消息类型
 * 1、聊天消息
 * 2、系统消息
 */

public class PriviDorMessageType {
    public static final int chatMessage = 0;
    public static final int systemMessage = 1;
}
