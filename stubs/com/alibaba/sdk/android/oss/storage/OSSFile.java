// Stand-in for the object-storage SDK's file: uploads a local file with HTTP PUT to its address
// on a background thread and reports to the callback there.
package com.alibaba.sdk.android.oss.storage;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class OSSFile
{
	private final String url;
	private final String key;
	private String uploadFilePath;
	private String contentType;

	public OSSFile(String url, String key)
	{
		this.url = url;
		this.key = key;
	}

	public void setUploadFilePath(String path, String contentType)
	{
		this.uploadFilePath = path;
		this.contentType = contentType;
	}

	/**
	 * Sends the whole file in one unsigned PUT and cannot resume after a failure, unlike the real
	 * SDK, which signs its requests and can resume an interrupted upload.
	 */
	public void ResumableUploadInBackground(final SaveCallback callback)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					upload(callback);
				}
				catch (Exception e)
				{
					callback.onFailure(key, new OSSException("upload of " + key + " failed: " + e, e));
					return;
				}
				callback.onSuccess(key);
			}
		}).start();
	}

	private void upload(SaveCallback callback) throws Exception
	{
		File file = new File(uploadFilePath);
		int total = (int) file.length();
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try
		{
			connection.setRequestMethod("PUT");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", contentType);
			connection.setFixedLengthStreamingMode(total);
			InputStream in = new FileInputStream(file);
			try
			{
				OutputStream out = connection.getOutputStream();
				byte[] buffer = new byte[8192];
				int done = 0;
				int read;
				while ((read = in.read(buffer)) != -1)
				{
					out.write(buffer, 0, read);
					done += read;
					callback.onProgress(key, done, total);
				}
				out.close();
			}
			finally
			{
				in.close();
			}
			int code = connection.getResponseCode();
			if (code / 100 != 2)
			{
				throw new Exception("HTTP " + code);
			}
		}
		finally
		{
			connection.disconnect();
		}
	}
}
