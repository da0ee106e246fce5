package com.prividor.MusicClient.Tool.Data;

/**
 * 聊天activity请求码
 */
public class ChatRequestCode {

    /**
     * 清空历史记录
     */
    public static final int REQUEST_CODE_EMPTY_HISTORY      = 1;
    /**
     * 上下文菜单
     */
    public static final int REQUEST_CODE_CONTEXT_MENU       = 2;
    /**
     * 跳转到地图
     */
    public static final int REQUEST_CODE_MAP                = 3;
    /**
     * 发送文本
     */
    public static final int REQUEST_CODE_TEXT               = 4;
    /**
     * 发送声音
     */
    public static final int REQUEST_CODE_VOICE              = 5;
    /**
     * 发送图片
     */
    public static final int REQUEST_CODE_PICTURE            = 6;
    /**
     * 发送位置
     */
    public static final int REQUEST_CODE_LOCATION           = 7;
    /**
     * 选择网盘文件
     */
    public static final int REQUEST_CODE_NET_DISK           = 8;
    /**
     * 选择手机本地文件
     */
    public static final int REQUEST_CODE_FILE               = 9;
    /**
     * 文本复制粘贴
     */
    public static final int REQUEST_CODE_COPY_AND_PASTE     = 10;
    /**
     * 选择视频
     */
    public static final int REQUEST_CODE_PICK_VIDEO         = 11;
    /**
     * 下载视频
     */
    public static final int REQUEST_CODE_DOWNLOAD_VIDEO     = 12;
    /**
     * 视频通话
     */
    public static final int REQUEST_CODE_VIDEO              = 13;
    /**
     * 下载语音
     */
    public static final int REQUEST_CODE_DOWNLOAD_VOICE     = 14;
    /**
     * 选择用户名片
     */
    public static final int REQUEST_CODE_SELECT_USER_CARD   = 15;
    /**
     * 发送用户名片
     */
    public static final int REQUEST_CODE_SEND_USER_CARD     = 16;
    /**
     * 照相获取图片
     */
    public static final int REQUEST_CODE_CAMERA             = 17;
    /**
     * 本地图片
     */
    public static final int REQUEST_CODE_LOCAL_PICTURE      = 18;
    /**
     * 阅后即焚view
     */
    public static final int REQUEST_CODE_CLICK_DESTORY_IMG  = 19;
    /**
     * 群聊详情
     */
    public static final int REQUEST_CODE_GROUP_DETAIL       = 20;
    /**
     * 直接选择视频
     */
    public static final int REQUEST_CODE_SELECT_VIDEO       = 21;
    /**
     * 选择文件
     */
    public static final int REQUEST_CODE_SELECT_FILE        = 22;
    /**
     * 加入黑名单
     */
    public static final int REQUEST_CODE_ADD_TO_BLACKLIST   = 23;
}
