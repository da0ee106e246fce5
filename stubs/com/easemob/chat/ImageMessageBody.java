// Stand-in for the chat SDK's image body. No separate thumbnail is made: the thumbnail's remote
// path is the image's.
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends FileMessageBody
{
	private static final long serialVersionUID = 1L;

	public ImageMessageBody(File imageFile)
	{
		super(imageFile);
	}

	public String getThumbnailUrl()
	{
		return remoteUrl;
	}

	/**
	 * The key for fetching the remote image. Files on this device need none, so it is null.
	 */
	public String getSecret()
	{
		return null;
	}
}
