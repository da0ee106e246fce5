/*
 * Single-method callback asked to hide the soft keyboard.
 */
package com.prividor.MusicClient.Tool.PriviDorInterface;

public interface HideSoftInputInterface
{
	public abstract void hideSoftInput();
}
