/*
 * Plain record for one palette entry: an id, a name and a color value.
 */
package com.prividor.MusicClient.Control.MusicDiary.Edit;

public class TextColor 
{
	public int ColorId;
	public String ColorName;
	public int ColorValue;
}
