/*
 * Plays the voice messages held in the shared Constant.voiceMessageList through one reused
 * MediaPlayer, moving a cursor called index over that list. playVoice stops any playback and sets
 * index to the list size, so the following playNextVoice starts at the last entry. Each finished
 * clip triggers playNextVoice, which moves toward index 0, while playPreviousVoice steps toward
 * the end. Missing files and playback errors hand control to playNextVoice, so unplayable entries
 * are skipped downward.
 */
package com.prividor.MusicClient.Tool.PriviDorFunction;

import android.media.MediaPlayer;

import com.easemob.chat.VoiceMessageBody;
import com.prividor.MusicClient.Tool.Constant;

import java.io.File;

public class VoiceFunction {
    /**
     * Position in Constant.voiceMessageList of the clip being played; it can run to -1 or below,
     * or to the size or beyond, once the cursor passes either end of the list.
     */
    private int index;
    private MediaPlayer mediaPlayer;

    public VoiceFunction(){
        // One player serves every clip; each step resets it before setting a new source.
        mediaPlayer = new MediaPlayer();

    }

    public void playVoice(){
        stopPlayVoice();
        // Example: with 3 messages index becomes 3, and playNextVoice turns it into min(3, 3) - 1
        // = 2, the newest entry.
        index =  Constant.voiceMessageList.size();
        playNextVoice();
    }

    public void stopPlayVoice(){
        mediaPlayer.stop();
    }

    /**
     * 播放下一首留言
     */
    public void playNextVoice(){
        // Clamping to the current size keeps the cursor inside a list that shrank between calls.
        // Example: index 5 with 3 items gives 2; index 0 gives -1 and ends in the toast.
        index = Math.min(index, Constant.voiceMessageList.size()) - 1;
        if(index>=0){
            VoiceMessageBody body = (VoiceMessageBody)Constant.voiceMessageList.get(index).
                    getBody();
            DebugFunction.log("听歌友留言","此留言在本地存储地址:"+body.getLocalUrl());
            try {
                File f = new File(body.getLocalUrl());
                // A missing file recurses into playNextVoice, which lowers index again, so the
                // walk stops at the first playable entry or at -1.
                if(!f.exists()){
                    playNextVoice();
                    return;
                }
                mediaPlayer.reset();
                mediaPlayer.setDataSource(body.getLocalUrl());
                mediaPlayer.prepare();
                // The listener chains playback: when a clip ends the next lower entry starts, so
                // after playVoice the list plays from newest to oldest until index drops below 0.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        playNextVoice();
                    }
                });
                mediaPlayer.start();
            }catch (Exception e) {
                DebugFunction.error("听留言异常", "playNextVoice出错，错误原因：" +
                        e.toString());
                // A failure in reset, setDataSource, prepare or start also moves on to the next
                // lower entry instead of stopping.
                playNextVoice();
            }
        }else{
            // Reached when index is below 0; the cursor stays there, so playPreviousVoice next
            // lifts it to 0.
            CommonFunction.showToast("没有更多的留言了", "VoiceFunction");
        }
    }

    /**
     * 播放上一首留言
     */
    public void playPreviousVoice(){
        // Raising to at least -1 undoes repeated overshoot at the low end. Example: index -3 gives
        // max(-3, -1) + 1 = 0, the oldest entry.
        index = Math.max(index, -1) + 1;
        if(index< Constant.voiceMessageList.size()){
            VoiceMessageBody body = (VoiceMessageBody)Constant.voiceMessageList.get(index).
                    getBody();
            DebugFunction.log("听歌友留言","此留言在本地存储地址:"+body.getLocalUrl());
            try {
                File f = new File(body.getLocalUrl());
                if(!f.exists()){
                    // As in playNextVoice, an unplayable entry hands over to playNextVoice, so
                    // playback carries on downward from index - 1.
                    playNextVoice();
                    return;
                }
                mediaPlayer.reset();
                mediaPlayer.setDataSource(body.getLocalUrl());
                mediaPlayer.prepare();
                // Completion still chains through playNextVoice, so once the chosen clip ends
                // playback continues toward index 0.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        playNextVoice();
                    }
                });
                mediaPlayer.start();
            }catch (Exception e) {
                DebugFunction.error("听留言异常", "playPreviousVoice出错，错误原因：" +
                        e.toString());
                playNextVoice();
            }
        }else{
            // Reached when index is at or past the list size; playNextVoice later clamps it back
            // to size - 1.
            CommonFunction.showToast("没有更早的留言了", "VoiceFunction");
        }
    }
}
