// Stand-in for the object-storage SDK's upload callback.
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.model.OSSException;

/**
 * Upload callback told, per object key, of success, failure with its error, or progress.
 */
public abstract class SaveCallback
{
	public abstract void onSuccess(String objectKey);

	public abstract void onFailure(String objectKey, OSSException error);

	public abstract void onProgress(String objectKey, int progress, int total);
}
