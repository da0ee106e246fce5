/*
 * Fades the player volume over about one second around a pause or resume. startThread shows a play
 * or pause toast and queues a run only when none is active; isRunning reports whether one is. In
 * the run, player state 3 fades from full volume down in ten 100 ms steps and then pauses; state 4
 * fades up from zero in ten steps and then starts; any other state just resets the volume. Each
 * run ends with full volume and a cleared instance.
 */
package com.prividor.MusicClient.Tool.Thread;

import com.prividor.MusicClient.Tool.PriviDorThreadPool;
import com.prividor.MusicClient.Tool.Player.MusicPlayer;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;

public class ChangeMusicVolumeThread implements Runnable{

    private static ChangeMusicVolumeThread instance;

    /**
     * Synchronized together with startThread, so a check here sees either no run or a queued one.
     * Clearing in run is not synchronized.
     */
    public static synchronized boolean isRunning(){
        return instance != null;
    }

    public static synchronized void startThread(){
        if (instance == null){
            // The toast uses the state at request time: state 4 shows play, and every other state
            // shows pause.
            switch (MusicFunction.getMusicPlayerState()){
                case 4:{
                    CommonFunction.showToast("播放","MusicFunction",true);
                    break;
                }
                default:{
                    CommonFunction.showToast("暂停","MusicFunction",true);
                    break;
                }
            }
            instance = new ChangeMusicVolumeThread();
            PriviDorThreadPool.getThreadPool().addCachedTask(instance);
        }
    }

    @Override
    public void run() {
        switch (MusicFunction.getMusicPlayerState()){
            case 3: {
                //准备停止音乐，首先降低音量
                double volume = 1.0;
                double volumeChangeNumber = -0.1;
                MusicPlayer.getInstance().setVolume(1.0f, 1.0f);
                // The steps give 0.9, 0.8, down to a value very close to 0 after ten additions of
                // -0.1. An interrupted sleep ends the fade early, and the pause still follows.
                for (int i = 0; i < 10; i++) {
                    volume = volume + volumeChangeNumber;
                    try {
                        Thread.sleep(100);
                        MusicPlayer.getInstance().setVolume((float) volume, (float) volume);
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
                MusicFunction.pause();
                break;
            }
            case 4: {
                double volume = 0;
                double volumeChangeNumber = 0.1;
                // The first step sets 0.1 after 100 ms, and the last sets a value very close to
                // 1.0; playback starts only after the fade loop.
                for (int i = 0; i < 10; i++) {
                    volume = volume + volumeChangeNumber;
                    try {
                        Thread.sleep(100);
                        MusicPlayer.getInstance().setVolume((float) volume, (float) volume);
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
                MusicFunction.start();
                break;
            }
            default: {
                break;
            }
        }
        // The reset keeps the next playback from staying at the faded level, for example near zero
        // after a pause.
        MusicPlayer.getInstance().setVolume(1.0f, 1.0f);
        instance = null;
    }
}
