/*
 * Success and failure callbacks for a file upload, neither carrying data.
 */
package com.prividor.MusicClient.Tool.PriviDorInterface;

public interface UploadFileInterface {
    void uploadFileSuccess();
    void uploadFileFail();
}
