// Stand-in for the chat SDK's body of a plain file; its size is taken when the body is made.
package com.easemob.chat;

import java.io.File;

public class NormalFileMessageBody extends FileMessageBody
{
	private static final long serialVersionUID = 1L;

	private final long fileSize;

	public NormalFileMessageBody(File file)
	{
		super(file);
		fileSize = file.length();
	}

	public long getFileSize()
	{
		return fileSize;
	}
}
