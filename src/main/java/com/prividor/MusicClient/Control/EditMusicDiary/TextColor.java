package com.prividor.MusicClient.Control.EditMusicDiary;

/**
 * 文本颜色
 *
 */
public class TextColor {
	
	/**
	 * 文本颜色名称
	 */
	public String ColorName;
	/**
	 * 文本颜色ID
	 */
	public int ColorId; 
	/**
	 * 文本颜色值
	 */
	public int ColorValue;

}
