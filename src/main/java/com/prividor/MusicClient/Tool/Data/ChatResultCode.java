package com.prividor.MusicClient.Tool.Data;

/**
 * 聊天activity返回码
 *
 */
public class ChatResultCode {

    
    /**
     * 复制消息
     */
    public static final int RESULT_CODE_COPY        = 1;
    /**
     * 删除消息
     */
    public static final int RESULT_CODE_DELETE      = 2;
    /**
     * 转发消息
     */
    public static final int RESULT_CODE_FORWARD     = 3;
    /**
     * open 阅后即焚 消息用到
     */
    public static final int RESULT_CODE_OPEN        = 4;
    /**
     * 下载语音，图片，文件
     */
    public static final int RESULT_CODE_DWONLOAD    = 5;
    /**
     * 添加到收藏
     */
    public static final int RESULT_CODE_TO_CLOUD    = 6;
    /**
     * exit the group.
     * 长按删除退出群
     */
    public static final int RESULT_CODE_EXIT_GROUP  = 7;
}
