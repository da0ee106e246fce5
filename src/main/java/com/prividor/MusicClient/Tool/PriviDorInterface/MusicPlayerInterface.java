/*
 * Player contract: report position, time strings, duration and state, and play, reset, or move to
 * the next or previous track.
 */
package com.prividor.MusicClient.Tool.PriviDorInterface;

public interface MusicPlayerInterface
{
	public abstract int getCurrentPosition();

	public abstract String getCurrentTime();

	public abstract String getDurationTime();

	public abstract int getMusicPlayerState();

	public abstract void next();

	public abstract void playMusic();

	public abstract void previous();

	public abstract void resetMusic();
}
