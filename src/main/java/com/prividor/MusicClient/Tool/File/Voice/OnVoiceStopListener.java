package com.prividor.MusicClient.Tool.File.Voice;

/***
 * 停止播放录音监听器
 */

public interface OnVoiceStopListener {

    /***
     * 录音播放开始
     */
    void onStart();

    /***
     * 录音播放停止
     */
    void onStop();


}
