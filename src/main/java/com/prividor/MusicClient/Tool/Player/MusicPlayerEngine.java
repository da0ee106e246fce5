/*
 * Exposes the shared MusicPlayer through the PriviDorPlayerEngine interface and moves through the
 * play list by changing Constant.playingMusicIndex according to Constant.playbackMode. It
 * registers itself as the player's completion listener, so every finished track calls next(). The
 * query methods catch player exceptions and fall back to zero or false. Duration is reported only
 * once the player has started.
 */
package com.prividor.MusicClient.Tool.Player;

import android.media.MediaPlayer;

import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.PriviDorPlayerEngine;
import com.prividor.MusicClient.Tool.Task.DownloadPlayingMusicImageTask;
import com.prividor.MusicClient.Tool.Data.PlaybackMode;

/***
 * 音乐播放引擎
 */

public class MusicPlayerEngine implements PriviDorPlayerEngine, MediaPlayer.OnCompletionListener {

    /**
     * Static and assigned in the constructor, it holds the player that existed when the last
     * engine was built.
     */
    private static MusicPlayer musicPlayer;

    private static MusicPlayerEngine instance;

    private MusicPlayerEngine() {

        musicPlayer = MusicPlayer.getInstance();
        musicPlayer.setOnCompletionListener(this);

    }



    public static void init() {

        // Set before the engine is built, and cleared by MusicPlayer.play on the first play
        // request.
        Constant.initMediaPlayer = true;

        // Replaces any existing engine instead of reusing it.
        instance = new MusicPlayerEngine();

        MusicFunction.updatePlayingMusicNotification();

        // 更新播放歌曲图片
        new DownloadPlayingMusicImageTask().execute();
    }


    public static MusicPlayerEngine getInstance() {

        if (instance == null) {

            instance = new MusicPlayerEngine();
        }
        return instance;
    }


    /**
     * 销毁音乐播放员
     */

    public static void destroy() {
        MusicPlayer.destroy();
        instance = null;
    }

    @Override
    public int getDuration() {

        int duration = 0;

        // Before the first successful start the duration stays 0, which getDurationTime treats as
        // unknown.
        if (musicPlayer.prepareSuccess()) {

            try {

                duration = musicPlayer.getDuration();
            } catch (Exception e) {
                DebugFunction.error("获取歌曲时长异常", e.toString());
            }

        }

        return duration;
    }

    @Override
    public int getCurrentPosition() {

        int currentPosition = 0;

        try {

            currentPosition = musicPlayer.getCurrentPosition();

        } catch (Exception e) {

            DebugFunction.error("getCurrentPosition异常", e.toString());
        }

        return currentPosition;
    }

    @Override
    public String getCurrentTime() {
        return CommonFunction.formatMusicDuration(getCurrentPosition());
    }

    @Override
    public String getDurationTime() {

        int duration = getDuration();

        // Falls back to the duration stored for the playing song, so the UI can show a length
        // before the player is ready.
        if (duration == 0) {

            return MusicFunction.getPlayingMusicDurationTime();

        } else {

            return CommonFunction.formatMusicDuration(duration);

        }
    }

    @Override
    public void seekTo(int time) {
        musicPlayer.seekTo(time);
    }

    @Override
    public void previous() {

        int musicListSize = MusicFunction.getMusicListSize();

        if (musicListSize > 0) {

            switch (Constant.playbackMode) {

                case PlaybackMode.Repeat:

                    // Repeat mode wraps to the end of the list: with 5 songs, index 0 becomes -1
                    // and then 4.
                    Constant.playingMusicIndex--;
                    if (Constant.playingMusicIndex < 0) {

                        Constant.playingMusicIndex = MusicFunction.getMusicListSize() - 1;

                    }
                    break;

                case PlaybackMode.Shuffle:

                    // Shuffle takes a random index from CommonFunction. Any other mode keeps the
                    // index, so the same song plays again.
                    Constant.playingMusicIndex = CommonFunction.getRandomNumber(musicListSize);

                    break;

                default:
                    break;
                }

            play();
        }

    }

    @Override
    public void next() {

        int musicListSize = MusicFunction.getMusicListSize();

        if (musicListSize > 0) {

            switch (Constant.playbackMode) {
                case PlaybackMode.Repeat:
                    // Wraps forward: with 5 songs, index 4 becomes 5, and 5 % 5 gives 0.
                    Constant.playingMusicIndex++;
                    Constant.playingMusicIndex %= MusicFunction.getMusicListSize();
                    break;

                case PlaybackMode.Shuffle:
                    Constant.playingMusicIndex = CommonFunction.getRandomNumber(musicListSize);
                    break;

                default:
                    break;

            }
            play();
        }
    }

    @Override
    public void pause() {
        musicPlayer.pause();
    }

    @Override
    public void play() {
        musicPlayer.play();
    }

    @Override
    public void start() {
        // Resumes only a prepared player that was paused; otherwise nothing happens.
        if (musicPlayer.prepareSuccess() && musicPlayer.isPause()) {
            musicPlayer.start();
        }
    }

    @Override
    public boolean isPlaying() {

        boolean isPlaying = false;

        try {

            isPlaying = musicPlayer.isPlaying();

        } catch (Exception e) {
            DebugFunction.error("获取播放器播放状态异常", e.toString());
        }

        return isPlaying;

    }

    public void setVolum(float left, float right) {

        musicPlayer.setVolume(left, right);

    }

    public boolean prepareSuccess() {
        return musicPlayer.prepareSuccess();
    }

    public boolean isPause(){

        return musicPlayer.isPause();

    }

    public void reset(){
        musicPlayer.reset();
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        // A finished track advances according to the playback mode, and in modes other than Repeat
        // and Shuffle the same song is replayed.
        next();
    }
}
