/*
 * Holds public references to a layout, a background image and a text label for each of six groups,
 * all filled and read by code outside this class.
 */
package com.prividor.MusicClient.Control.MediaPlayer;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SongTypeGroupViewHolder {
	// 第一个分组
	public RelativeLayout firstLayout;
	/**
	 * Every group repeats the same three fields in the same order: layout, background image, then
	 * text.
	 */
	public ImageView firstBackground;
	public TextView firstText;
    // 第二个分组
	public RelativeLayout secondLayout;
	public ImageView secondBackground;
	public TextView secondText;
    // 第三个分组
	public RelativeLayout thirdLayout;
	public ImageView thirdBackground;
	public TextView thirdText;
    // 第四个分组
	public RelativeLayout fourthLayout;
	public ImageView fourthBackground;
	public TextView fourthText;
    // 第五个分组
	public RelativeLayout fifthLayout;
	public ImageView fifthBackground;
	public TextView fifthText;
    // 第六个分组
	public RelativeLayout sixthLayout;
	public ImageView sixthBackground;
	public TextView sixthText;
}
