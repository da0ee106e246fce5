/*
 * Download result callbacks: the output File, or an int code with a message.
 */
package com.prividor.MusicClient.Tool.PriviDorInterface;

import java.io.File;

public interface DownloadListenerInterface {
    void onFinish(File outFile);
    void onFail(int t, String strMsg);
}
