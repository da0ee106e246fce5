/*
 * Plays short spoken notices from resources over the music. The music volume drops to 0.1 while a
 * notice plays and returns to full when the notice completes. One lazily created instance holds at
 * most one notice player.
 */
package com.prividor.MusicClient.Tool.Player;

import android.media.MediaPlayer;

import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;

public class SpeechNoticePlayerEngine implements MediaPlayer.OnCompletionListener {

    private MediaPlayer speechNoticePlayer;

    private static SpeechNoticePlayerEngine instance;

    public static SpeechNoticePlayerEngine getInstance(){

        if(instance == null){
            instance = new SpeechNoticePlayerEngine();
        }

        return instance;

    }

    public void play(int voice) {

        // Any earlier notice is released first, so only one plays at a time.
        release();
        MusicPlayerEngine.getInstance().setVolum(0.1f, 0.1f);
        // The int is a raw resource id for MediaPlayer.create, which returns a player that is
        // already prepared.
        speechNoticePlayer = MediaPlayer.create(PriviDorApplication.getInstance(), voice);
        speechNoticePlayer.setOnCompletionListener(this);
        speechNoticePlayer.setVolume(1, 1);

        speechNoticePlayer.start();

    }

    public void pause() {
        if (speechNoticePlayer != null) {
            speechNoticePlayer.pause();
        }
    }

    public void start() {

        if (speechNoticePlayer != null) {
            speechNoticePlayer.start();
        }
    }

    public void reset(){
        if(speechNoticePlayer != null){
            speechNoticePlayer.reset();
        }
    }

    public void stop(){
        if(speechNoticePlayer != null){
            speechNoticePlayer.stop();
        }
    }

    public void release(){
        if(speechNoticePlayer != null){
            speechNoticePlayer.release();;
        }
        speechNoticePlayer = null;
    }
    
    public boolean isPlaying(){
    	boolean playing = false;
        if(speechNoticePlayer != null){
            playing = speechNoticePlayer.isPlaying();
        }
        return playing;
    }


    @Override
    //播放完成回调
    public void onCompletion(MediaPlayer player) {

        // Restores the music volume that play lowered, then frees the notice player.
        MusicPlayerEngine.getInstance().setVolum(1, 1);
        release();
    }
    
    /**
     * 销毁提示播放器
     **/ 
    public static void destroy(){
    	// Releases the notice and drops the instance, so the next getInstance builds a new one.
    	if(instance != null)
    	instance.release();
    	instance = null;
    }
}
