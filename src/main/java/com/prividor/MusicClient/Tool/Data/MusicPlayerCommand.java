/*
 * Music player command codes 0 through 8, written in hex but equal to their decimal values. start
 * (2) resumes playback and differs from play (0), and stop (1) is separate from pause (3).
 */
package com.prividor.MusicClient.Tool.Data;

public class MusicPlayerCommand {
    /**
     * 播放
     */
    public static final int play = 0x0000000;

    /**
     * 停止
     */
    public static final int stop = 0x0000001;

    /**
     * 恢复播放
     */
    public static final int start = 0x0000002;

    /**
     * 暂停
     */
    public static final int pause = 0x0000003;

    /**
     * 上一首
     */
    public static final int previous = 0x0000004;

    /**
     * 下一首
     */
    public static final int next = 0x0000005;

    /**
     * 重置
     */
    public static final int reset = 0x0000006;

    /**
     * seekTo
     */
    public static final int seekTo = 0x0000007;

    /**
     * 取消通知
     */
    public static final int cancelNotification = 0x0000008;
}
