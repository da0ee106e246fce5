/*
 * Holds the views of one tag row: five slots, each with a layout, a chosen marker and a name text,
 * plus the row container. SongTypeTagAdpater attaches it to the row as its tag.
 */
package com.prividor.MusicClient.Tool.Adpater.SongTag;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/*
 SongTypeTagViewHolder
 SongTypeTagViewHolder用于存储标签列表中的一行的内容的容器
 */
public class SongTypeTagViewHolder {
	/**
	 * Made visible when its tag exists and INVISIBLE when the row has no tag for this slot; gets
	 * the click listener.
	 */
	public RelativeLayout firstSongTypeTagLayout;// 每个Item的第一个歌曲标签对象的布局
	public RelativeLayout secondSongTypeTagLayout;// 每个Item的第二个歌曲标签对象的布局
	public RelativeLayout thirdSongTypeTagLayout;// 每个Item的第三个歌曲标签对象的布局
	public RelativeLayout fourthSongTypeTagLayout;// 每个Item的第四个歌曲标签对象的布局
	public RelativeLayout fifthSongTypeTagLayout;// 每个Item的第五个歌曲标签对象的布局
	/**
	 * VISIBLE when the slot's TypeId is in the adapter's selection map, otherwise GONE; sized
	 * square from screen width.
	 */
	public ImageView firstSongTypeTagChosenImage;// 每个Item的第一个歌曲标签对象的选中状态的背景
	public ImageView secondSongTypeTagChosenImage;// 每个Item的第二个歌曲标签对象的选中状态的背景
	public ImageView thirdSongTypeTagChosenImage;// 每个Item的第三个歌曲标签对象的选中状态的背景
	public ImageView fourthSongTypeTagChosenImage;// 每个Item的第四个歌曲标签对象的选中状态的背景
	public ImageView fifthSongTypeTagChosenImage;// 每个Item的第五个歌曲标签对象的选中状态的背景
	/**
	 * Shows the tag's TypeName at 13.5 sp.
	 */
	public TextView firstSongTypeTagChosenText;// 每个Item的第一个歌曲标签对象的TypeName
	public TextView secondSongTypeTagChosenText;// 每个Item的第二个歌曲标签对象的TypeName
	public TextView thirdSongTypeTagChosenText;// 每个Item的第三个歌曲标签对象的TypeName
	public TextView fourthSongTypeTagChosenText;// 每个Item的第四个歌曲标签对象的TypeName
	public TextView fifthSongTypeTagChosenText;// 每个Item的第五个歌曲标签对象的TypeName
	/**
	 * Its height is set to 8% of the height passed to the adapter.
	 */
	public LinearLayout songTypeTagLayout;// 每个Item对象的布局
}
