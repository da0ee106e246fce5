package com.prividor.MusicClient.Tool.Data;

/**
 * 消息类型
 */
public class MessageType {
    /** 文本消息发送 */
    public static final int MESSAGE_TYPE_SENT_TXT = 1;
    /** 图片消息发送 */
    public static final int MESSAGE_TYPE_SENT_IMAGE = 2;
    /** 位置消息发送 */
    public static final int MESSAGE_TYPE_SENT_LOCATION = 3;
    /** 音频消息发送 */
    public static final int MESSAGE_TYPE_SENT_VOICE = 6;
    /** 视频消息发送 */
    public static final int MESSAGE_TYPE_SENT_VIDEO = 8;
    /** 文件消息发送 */
    public static final int MESSAGE_TYPE_SENT_FILE = 10;

    /** 文本消息收到 */
    public static final int MESSAGE_TYPE_RECV_TXT = 0;
    /** 图片消息收到 */
    public static final int MESSAGE_TYPE_RECV_IMAGE = 5;
    /** 位置消息收到 */
    public static final int MESSAGE_TYPE_RECV_LOCATION = 4;
    /** 音频消息收到 */
    public static final int MESSAGE_TYPE_RECV_VOICE = 7;
    /** 视频消息收到 */
    public static final int MESSAGE_TYPE_RECV_VIDEO = 9;
    /** 文件消息收到 */
    public static final int MESSAGE_TYPE_RECV_FILE = 11;
}
