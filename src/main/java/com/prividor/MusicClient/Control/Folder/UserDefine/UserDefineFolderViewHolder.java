/*
 * Holds one row's view references, filled once by UserDefineFolderAdapter.initAdapterView and kept
 * as the row view's tag for reuse.
 */
package com.prividor.MusicClient.Control.Folder.UserDefine;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 用户自建歌单Adapter View视图显示对象类
 */
public class UserDefineFolderViewHolder {
	
	public TextView folderNameView, folderMusicNumberView, deleteText;
	
	/**
	 * The unchecked and checked images, like pullDownImage and pushUpImage, are shown alternately
	 * by visibility.
	 */
	public ImageView checkboxImage, checkboxCheckedImage, pullDownImage, pushUpImage, deleteImage, folderImageView;
	
	public RelativeLayout userDefineFolderLayout, folderInformationLayout, checkboxLayout, deleteLayout, changeStateLayout;
	
	public LinearLayout musicOperationLayout;

}
