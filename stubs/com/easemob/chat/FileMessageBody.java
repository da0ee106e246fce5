// Stand-in for the chat SDK's file body (voice, image, normal file). The local path is where the
// file lies on this device. Sending "uploads" it: the remote path becomes the sender's local path,
// from where the receiver's copy fetches it (see EMChatManager).
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.io.File;

public abstract class FileMessageBody extends MessageBody
{
	private static final long serialVersionUID = 1L;

	String fileName;
	String localUrl;
	String remoteUrl;
	transient EMCallBack downloadCallback;

	FileMessageBody(File file)
	{
		fileName = file.getName();
		localUrl = file.getAbsolutePath();
	}

	public String getFileName()
	{
		return fileName;
	}

	public String getLocalUrl()
	{
		return localUrl;
	}

	public String getRemoteUrl()
	{
		return remoteUrl;
	}

	/**
	 * Told when a fetch of the file (EMChatManager.asyncFetchMessage) ends.
	 */
	public void setDownloadCallback(EMCallBack downloadCallback)
	{
		this.downloadCallback = downloadCallback;
	}

	@Override
	MessageBody copy()
	{
		FileMessageBody body = (FileMessageBody) super.copy();
		body.downloadCallback = null;
		return body;
	}
}
