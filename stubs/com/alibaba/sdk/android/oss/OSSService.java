// Stand-in for the object-storage SDK's service: buckets and files under one base address
// (ending in "/"); a file is stored at <endpoint><bucket>/<key>.
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;

public class OSSService
{
	private final String endpoint;

	public OSSService(String endpoint)
	{
		this.endpoint = endpoint;
	}

	public OSSBucket getOssBucket(String name)
	{
		return new OSSBucket(name);
	}

	public OSSFile getOssFile(OSSBucket bucket, String key)
	{
		return new OSSFile(endpoint + bucket.getName() + "/" + key, key);
	}
}
