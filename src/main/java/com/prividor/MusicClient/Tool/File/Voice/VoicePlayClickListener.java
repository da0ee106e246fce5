/*
 * Plays the recorded audio of one chat voice message when its view is clicked, and lets only one
 * voice message play at a time across all listeners. The static fields currentPlayListener,
 * currentMessage and isPlaying record which listener is active. A click elsewhere therefore stops
 * the previous recording first, and a second click on the same message just stops it. Background
 * music is paused before a recording plays, and stopPlayVoice resumes it once the recording ends,
 * fails or is stopped. Received messages are marked read the first time they are played, and a
 * failed download is fetched again on click.
 */
package com.prividor.MusicClient.Tool.File.Voice;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.easemob.chat.EMChatDB;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;
import com.prividor.MusicClient.Control.ChatMessage.ChatMessageAdapter;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;

import java.io.File;

public class VoicePlayClickListener implements View.OnClickListener {

    /**
     * Shared across all instances, so one click handler can stop the recording that another one
     * started.
     */
    public static VoicePlayClickListener currentPlayListener = null;

    public static boolean isPlaying = false;

    /**
     * Set by onClick when it pauses the music player. stopPlayVoice resumes music and clears it,
     * so music resumes only if a voice click paused it.
     */
    public static boolean musicPlayerIsPlaying = false;

    /**
     * The message now playing. onClick compares it with its own message to turn a second click
     * into a stop.
     */
    private static EMMessage currentMessage = null;

    // 语音消息
    private EMMessage message;

    private VoiceMessageBody voiceMessageBody;

    private ImageView readStatus;
    private ChatMessageAdapter adapter;

    // 录音播放器
    private MediaPlayer mediaPlayer;

    /**
     * The message body is cast to VoiceMessageBody, so the message must carry a voice body.
     */
    public VoicePlayClickListener(EMMessage message, ImageView readStatus, ChatMessageAdapter adapter) {
        this.message = message;
        this.readStatus = readStatus;
        this.adapter = adapter;
        this.voiceMessageBody = (VoiceMessageBody) message.getBody();
    }



    /***
     * 停止播放录音
     */

    public void stopPlayVoice() {


        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }

        // Clearing the adapter's playing message and refreshing the list lets the rows redraw
        // without the playing indication.
        adapter.clearPlayingVoiceMessage();
        adapter.notifyDataSetChanged();
        isPlaying = false;

        if (musicPlayerIsPlaying) {
            MusicFunction.start();
            musicPlayerIsPlaying = false;
        }

    }

    /***
     * 播放录音
     *
     * @param filePath
     */

    public void playVoice(String filePath) {

        // 如果录音文件存在
        if (new File(filePath).exists()) {

            AudioManager audioManager = (AudioManager) PriviDorApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
            // 初始化播放器
            mediaPlayer = new MediaPlayer();

            // 是否使用扬声器播放
            if (EMChatManager.getInstance().getChatOptions().getUseSpeaker()) {
                // With the speaker option on, the speakerphone is enabled in normal mode;
                // otherwise the speakerphone is turned off and the mode is switched to in-call.
                audioManager.setSpeakerphoneOn(true);
                audioManager.setMode(AudioManager.MODE_NORMAL);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            } else {
                audioManager.setSpeakerphoneOn(false);// 关闭扬声器
                audioManager.setMode(AudioManager.MODE_IN_CALL);

                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            // isPlaying and the current listener are set before prepare. If prepare throws, the
            // player is released and playback state is cleared again.
            try {
                isPlaying = true;
                currentPlayListener = this;
                currentMessage = message;

                // 设置播放源
                mediaPlayer.setDataSource(filePath);
                // 准备播放器
                mediaPlayer.prepare();
                // 播放完毕

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // The finished player is released and nulled here so stopPlayVoice skips
                        // stopping it; that call then clears the UI state and resumes music.
                        mediaPlayer.release();
                        mediaPlayer = null;
                        stopPlayVoice();
                    }

                });
                // 开始播放
                mediaPlayer.start();

                adapter.setPlayingVoiceMessage(message);
                adapter.notifyDataSetChanged();

                try {
                    // Only an incoming message that is not yet acknowledged is handled, so
                    // replaying it sends no further read receipt.
                    if (!message.isAcked && message.direct == EMMessage.Direct.RECEIVE) {
                        message.isAcked = true;
                        if (readStatus != null && readStatus.getVisibility() == View.VISIBLE) {
                            readStatus.setVisibility(View.INVISIBLE);
                            // The local database flag is updated only when the unread marker was
                            // still visible.
                            EMChatDB.getInstance().updateMessageAck(message.getMsgId(), true);
                        }
                        EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                    }
                } catch (Exception e) {
                    DebugFunction.error("接收录音异常", e.toString());
                    // If marking or sending the receipt fails, isAcked is reset so that the next
                    // play tries again.
                    message.isAcked = false;
                }
            } catch (Exception e) {
                // A failure in setting the data source, preparing or starting releases the player
                // and resets the shared state through stopPlayVoice.
                DebugFunction.error("播放录音异常", e.toString());
                mediaPlayer.release();
                mediaPlayer = null;
                stopPlayVoice();
            }

        }

    }

    @Override
    public void onClick(View v) {

        // Background music is paused before anything else, and the flag remembers to resume it
        // later.
        if (MusicFunction.isPlaying()) {
            MusicFunction.pause();
            musicPlayerIsPlaying = true;
        }

        // 如果播放正在播放
        if (isPlaying) {

            // The active listener may belong to another message, so it is stopped through the
            // shared reference rather than through this instance.
            currentPlayListener.stopPlayVoice();
            // 相同消息
            if ((currentMessage != null) && (currentMessage.hashCode() == message.hashCode())) {

                // 标记消息不再播放
                currentMessage = null;
                //  停止播放
                return;

            }

        }


        // 如果是自己发的语音消息，直接播放录音文件

        if (message.direct == EMMessage.Direct.SEND) {

            // Sent messages play straight from their local file path.
            playVoice(voiceMessageBody.getLocalUrl());
        } else {


            // 如果消息变为成功状态,说明已经下载完毕
            if (message.status == EMMessage.Status.SUCCESS) {


                // A received message in SUCCESS status has finished downloading, but its file may
                // have been removed, so the file is checked before playing.
                File file = new File(voiceMessageBody.getLocalUrl());
                if (file.exists() && file.isFile()) {

                    playVoice(voiceMessageBody.getLocalUrl());

                } else {
                    PriviDorApplication.getInstance().showToast("不存在语音文件", "VoicePlayClickListener");
                }

            } else {
                PriviDorApplication.getInstance().showToast("正在下载语音，稍后点击", "VoicePlayClickListener");

                // 如果消息下载失败
                if (message.status == EMMessage.Status.FAIL) {

                    // A failed download is fetched again off the main thread, and the list is
                    // refreshed afterwards so the row can show its new state.
                    new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected Void doInBackground(Void... params) {

                            // 重新下载音频
                            EMChatManager.getInstance().asyncFetchMessage(message);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            adapter.notifyDataSetChanged();
                        }
                    }.execute();
                }

            }
        }
    }
}
