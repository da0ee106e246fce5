/*
 * Plays the system message sound through the shared SoundPoolEngine, but only while
 * Constant.systemNotice is true.
 */
package com.prividor.MusicClient.Tool.PriviDorFunction;

import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.Player.SoundPoolEngine;

public class SoundPoolFunction
{
	public static void systemMessageNotice()
	{
		if(Constant.systemNotice)
		{
			SoundPoolEngine.getInstance().playSystemMessageNotice();
		}
	}
}
