/*
 * Callback that receives the position of a chosen item.
 */
package com.prividor.MusicClient.Tool.PriviDorInterface;

public interface ChooseItemInterface
{
	public abstract void chooseItem(int position);
}
