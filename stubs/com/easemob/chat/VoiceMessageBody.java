// Stand-in for the chat SDK's voice body: a recorded file and its length in seconds.
package com.easemob.chat;

import java.io.File;

public class VoiceMessageBody extends FileMessageBody
{
	private static final long serialVersionUID = 1L;

	private final int length;

	public VoiceMessageBody(File voiceFile, int length)
	{
		super(voiceFile);
		this.length = length;
	}

	public int getLength()
	{
		return length;
	}
}
