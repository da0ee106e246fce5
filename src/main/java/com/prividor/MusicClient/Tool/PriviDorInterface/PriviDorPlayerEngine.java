/*
 * Playback control contract: play, start, pause, next, previous and seek, plus position, duration
 * and playing-state queries, with the times also given as strings.
 */
package com.prividor.MusicClient.Tool.PriviDorInterface;

public interface PriviDorPlayerEngine {
    void play();

    void start();

    void pause();

    void next();

    void previous();

    void seekTo(int pos);

    public int getCurrentPosition();

    public int getDuration();

    boolean isPlaying();

    String getCurrentTime();

    String getDurationTime();
}
