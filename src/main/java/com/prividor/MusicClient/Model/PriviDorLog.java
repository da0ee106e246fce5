/*
 * Carries a log upload record, made up of user, log type and server path, and passes it to
 * UpdateLogThread.startThread to handle.
 */
package com.prividor.MusicClient.Model;

import com.prividor.MusicClient.Tool.Thread.UpdateLogThread;

/**
 * 乔乔听见Log日志模型
 */
public class PriviDorLog {
    /**
     * 用户Id
     */
    public int UserId;
    /**
     * Log文件类型
     */
    public int LogType;

    /**
     * 文件服务器上传路径
     */
    public String FilePath;

    /**
     * 上传Log文件
     *
     * @param priviDorLog
     */
    public static void UploadLog(PriviDorLog priviDorLog) {
        UpdateLogThread.startThread(priviDorLog);
    }
}
