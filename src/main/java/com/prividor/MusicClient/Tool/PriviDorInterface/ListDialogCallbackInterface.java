/*
 * List dialog callback: confirm, cancel, and separate first and second choice positions.
 */
package com.prividor.MusicClient.Tool.PriviDorInterface;

public interface ListDialogCallbackInterface
{
	public void sendOkMessage();
	
	public void sendCancelMessage();
	
	public void firstChoose(int firstChoice);
	
	public void secondChoose(int secondChoice);
}
