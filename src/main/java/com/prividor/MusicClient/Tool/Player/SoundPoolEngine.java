/*
 * Owns one SoundPool that plays a single system-message sound and is shared through a synchronized
 * lazy singleton. getInstance builds the engine only when none exists, while init always replaces
 * it. destroy releases the pool and clears the instance, so the next getInstance builds a fresh
 * one.
 */
package com.prividor.MusicClient.Tool.Player;

import android.media.AudioManager;
import android.media.SoundPool;

import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;

public class SoundPoolEngine
{
	private static SoundPoolEngine instance;
	private SoundPool soundPool;
	private int systemMessageNoticeId;
	
	private SoundPoolEngine()
	{
		// Allows at most one stream, so a new play can cut off a sound that is still playing.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 5);
		systemMessageNoticeId = soundPool.load(PriviDorApplication.getInstance(), R.raw.system_message_notice, 1);
	}

	public static synchronized void init()
	{
		instance = new SoundPoolEngine();
	}
    
    public static synchronized SoundPoolEngine getInstance()
    {
        if (instance == null)
        {
        	instance = new SoundPoolEngine();
        }
        return instance;
    }
    
    public void playSystemMessageNotice()
    {
    	// Plays at full volume on both channels, with priority 0, no loop and normal rate.
    	soundPool.play(systemMessageNoticeId, 1, 1, 0, 0, 1);
    }
    
    public void release()
    {
    	if(soundPool != null)
    	{
    		soundPool.release();
    	}
    	soundPool = null;
    }
    
    public static void destroy()
    {
    	if(instance != null)
    	{
    		instance.release();
    	}
    	instance = null;
    }
}
