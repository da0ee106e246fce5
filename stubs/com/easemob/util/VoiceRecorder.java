// Stand-in for the chat SDK's voice recorder: records the microphone with MediaRecorder into an
// AMR file, and while it records sends its handler the sound level, 0 to 13, ten times a second
// (Message.what).
package com.easemob.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;
import java.io.IOException;

public class VoiceRecorder
{
	private static final int LEVELS = 14;

	private final Handler handler;
	private MediaRecorder recorder;
	private boolean recording;
	private long startTime;
	private File voiceFile;

	private final Runnable levelReporter = new Runnable()
	{
		@Override
		public void run()
		{
			int level = recorder.getMaxAmplitude() * LEVELS / 32768;
			handler.sendEmptyMessage(Math.min(level, LEVELS - 1));
			handler.postDelayed(this, 100);
		}
	};

	public VoiceRecorder(Handler handler)
	{
		this.handler = handler;
	}

	/**
	 * Starts a recording for the chat with toChatUsername, in folder, or in the app's "voice"
	 * folder when folder is null; returns the file's path.
	 */
	@SuppressWarnings("deprecation")
	public String startRecording(String folder, String toChatUsername, Context context) throws IOException
	{
		File directory = folder != null ? new File(folder) : new File(context.getFilesDir(), "voice");
		directory.mkdirs();
		startTime = System.currentTimeMillis();
		voiceFile = new File(directory, getVoiceFileName(toChatUsername));
		// the file exists from the start; the recorder writes into it
		voiceFile.createNewFile();
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setAudioChannels(1);
		recorder.setAudioSamplingRate(8000);
		recorder.setOutputFile(voiceFile.getAbsolutePath());
		recorder.prepare();
		recorder.start();
		recording = true;
		handler.post(levelReporter);
		return voiceFile.getAbsolutePath();
	}

	/**
	 * Ends the recording and returns its length in whole seconds; a recording under a second is
	 * deleted and gives 0.
	 */
	public int stopRecoding()
	{
		if (!recording)
			return 0;
		stop();
		int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
		if (seconds == 0)
			voiceFile.delete();
		return seconds;
	}

	public void discardRecording()
	{
		if (recording)
			stop();
		if (voiceFile != null)
			voiceFile.delete();
	}

	private void stop()
	{
		handler.removeCallbacks(levelReporter);
		recording = false;
		recorder.stop();
		recorder.release();
		recorder = null;
	}

	public boolean isRecording()
	{
		return recording;
	}

	public String getVoiceFilePath()
	{
		return voiceFile.getAbsolutePath();
	}

	/**
	 * The name of the file recorded (or being recorded) for the chat with uid.
	 */
	public String getVoiceFileName(String uid)
	{
		return uid + startTime + ".amr";
	}
}
