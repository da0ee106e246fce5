package com.prividor.MusicClient.Control.MusicDiary;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 音乐日记批量操作项布局组件
 * 
 */
public class MusicDiaryMultipleViewHolder {

	/**
	 * 音乐日记收藏时间组件
	 */
	public TextView collectTimeView;

	/**
	 * 音乐日记歌名组件
	 */
	public TextView songNameView;

	/**
	 * 音乐日记歌手及专辑信息组件
	 */
	public TextView songInformationView;

	/**
	 * 音乐日记复选框未选中组件
	 */
	public ImageView checkboxImage;

	/**
	 * 音乐日记复选框已选中组件
	 */
	public ImageView checkboxCheckedImage;
	
	/**
	 * 音乐日记音乐组件框
	 */
	public RelativeLayout musicLayout;
	
	/**
	 * 音乐日记音乐组件
	 */
	public ImageView musicImageView;
	
	/**
	 * 音乐日记复选框组件
	 */
	public RelativeLayout checkboxLayout;
	
	/**
	 * 音乐日记歌曲信息组件
	 */
	public RelativeLayout musicInformationLayout;
	
	/**
	 * 音乐日记操作组件
	 */
	public LinearLayout musicOperationLayout;
}
