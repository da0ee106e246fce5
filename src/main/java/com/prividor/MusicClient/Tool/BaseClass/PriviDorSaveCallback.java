package com.prividor.MusicClient.Tool.BaseClass;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;

/**
 * Every callback does nothing, so an upload given this callback reports no result or progress.
 */
public class PriviDorSaveCallback extends SaveCallback {
    /**
     *
     * @param objectKey 上传对象的键
     */
    @Override
    public void onSuccess(String objectKey) {

    }

    /**
     *
     * @param objectKey 上传对象的键
     * @param error 上传异常
     */
    @Override
    public void onFailure(String objectKey, OSSException error) {

    }

    /**
     *
     * @param objectKey 上传对象的键
     * @param progress  当前上传的进度
     * @param total 上传文件的总长度
     */
    @Override
    public void onProgress(String objectKey, int progress, int total) {

    }
}
