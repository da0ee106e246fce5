/*
 * Holds one row's layout and text view, stored as the row's tag so recycled rows skip
 * findViewById.
 */
package com.prividor.MusicClient.Tool.Adpater.Information;

import android.widget.RelativeLayout;
import android.widget.TextView;

/*
 InformationViewHolder
 InformationViewHolder用于存储列表中的一行的内容的容器
 */
public class InformationViewHolder {
	public RelativeLayout valueLayout;// 每个Item对象的布局
	public TextView valueView;// value的控件
}
