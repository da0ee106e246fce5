/*
 * List dialog callbacks: ok with a tag, cancel, and two choice handlers that each take an int id.
 */
package com.prividor.MusicClient.Tool.PriviDorInterface;

public interface ListDialogOperateInterface {

    void sendOkMessage(String tag);
    void sendCancelMessage();

    void firstChoose(int id);
    void secondChoose(int id);
}
