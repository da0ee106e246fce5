/*
 * Ok-with-tag and cancel callbacks for a lyric choice dialog.
 */
package com.prividor.MusicClient.Tool.PriviDorInterface;

public interface LrcChooseInterface {
    void sendOkMessage(String tag);
    void sendCancelMessage();
}
