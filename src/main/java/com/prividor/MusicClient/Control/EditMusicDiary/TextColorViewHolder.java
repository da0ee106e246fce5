package com.prividor.MusicClient.Control.EditMusicDiary;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 文本颜色显示的视图类
 *
 */
public class TextColorViewHolder {
	
	/**
	 * 文本颜色背景
	 */
	public View textColorImageBackground;
	/**
	 * 文本颜色显示
	 */
	public ImageView textColorImageView;
	/**
	 * 文本颜色布局
	 */
	public RelativeLayout textColorLayout;

}
