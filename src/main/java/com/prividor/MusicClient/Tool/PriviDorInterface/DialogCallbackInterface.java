/*
 * Callback for dialog outcomes: confirm with a close flag and input text, cancel, or dismissal.
 */
package com.prividor.MusicClient.Tool.PriviDorInterface;

public interface DialogCallbackInterface
{
	public void sendOkMessage(boolean closeDialog, String inputNumber);

	public void sendCancelMessage();
	
	public void dialogDismiss();
}
