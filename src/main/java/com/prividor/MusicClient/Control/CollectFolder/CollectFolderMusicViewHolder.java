/*
 * Holds references to one list row's child views so a recycled row can be rebound without looking
 * them up again. CollectFolderMusicAdapter fills each field once when inflating a row, stores the
 * holder as that row's tag, and later reads it back to set text, sizes, visibility and click
 * listeners.
 */
package com.prividor.MusicClient.Control.CollectFolder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CollectFolderMusicViewHolder {

	public TextView songNameView;
	public TextView songInformationView;
	public TextView deleteText;
	public TextView bellText;
	
	//复选框是否选中的显示标识
	public ImageView checkboxImage;
	public ImageView checkboxCheckedImage;
	//显示音乐图标
	public ImageView musicImageView;
	//标识该item是否展开了操作选项
	public ImageView pullDownImage;
	public ImageView pushUpImage;

	public ImageView deleteImage;
	public ImageView bellImage;
	public ImageView moveToFolderImage;
	public TextView moveToFolderText;
	
	public RelativeLayout musicInformationLayout;
	public RelativeLayout musicLayout;
	//操作选项的背景
	public LinearLayout musicOperationLayout;
	
	public RelativeLayout checkboxLayout;
	public RelativeLayout changeStateLayout;
	public RelativeLayout deleteLayout;
	public RelativeLayout bellLayout;
	public RelativeLayout moveToFolderLayout;
	
}
