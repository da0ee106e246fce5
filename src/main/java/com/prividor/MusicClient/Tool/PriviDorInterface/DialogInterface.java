/*
 * Dialog callbacks: dismissal, confirmation carrying a tag, and cancellation.
 */
package com.prividor.MusicClient.Tool.PriviDorInterface;

public interface DialogInterface {
    void dialogDismiss();
    void sendOkMessage(String tag);
    void sendCancelMessage();
}
