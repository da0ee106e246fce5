package com.prividor.MusicClient.Control.ReleaseMusicDiary;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 曲风标签ViewHolder类，优化快速滑动ListView的性能
 */
public class SongTypeTagViewHolder {

	/** 第一个曲风标签控件，是RelativeLayout类型 */
	public RelativeLayout firstSongTypeTagLayout;
	
	/** 第二个曲风标签控件，是RelativeLayout类型 */
	public RelativeLayout secondSongTypeTagLayout;	
	
	/** 第三个曲风标签控件，是RelativeLayout类型 */
	public RelativeLayout thirdSongTypeTagLayout;
	
	/** 第四个曲风标签控件，是RelativeLayout类型 */
	public RelativeLayout fourthSongTypeTagLayout;
	
	/** 第五个曲风标签控件，是RelativeLayout类型 */
	public RelativeLayout fifthSongTypeTagLayout;
	
	/** 第一个曲风标签被选中时显示的图标控件，是ImageView类型 */
	public ImageView firstSongTypeTagChosenImage;
	
	/** 第二个曲风标签被选中时显示的图标控件，是ImageView类型 */
	public ImageView secondSongTypeTagChosenImage;	
	
	/** 第三个曲风标签被选中时显示的图标控件，是ImageView类型 */
	public ImageView thirdSongTypeTagChosenImage;
	
	/** 第四个曲风标签被选中时显示的图标控件，是ImageView类型 */
	public ImageView fourthSongTypeTagChosenImage;
	
	/** 第五个曲风标签被选中时显示的图标控件，是ImageView类型 */
	public ImageView fifthSongTypeTagChosenImage;
	
	/** 第一个曲风标签文字控件，是TextView类型 */
	public TextView firstSongTypeTagChosenText;
	
	/** 第二个曲风标签文字控件，是TextView类型 */
	public TextView secondSongTypeTagChosenText;	
	
	/** 第三个曲风标签文字控件，是TextView类型 */
	public TextView thirdSongTypeTagChosenText;
	
	/** 第四个曲风标签文字控件，是TextView类型 */
	public TextView fourthSongTypeTagChosenText;
	
	/** 第五个曲风标签文字控件，是TextView类型 */
	public TextView fifthSongTypeTagChosenText;
	
	/** 曲风标签外层的控件，是LinearLayout类型 */
	public LinearLayout songTypeTagLayout;
	
}
