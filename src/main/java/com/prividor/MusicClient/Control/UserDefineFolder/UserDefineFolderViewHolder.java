/*
 * Holds the views of one row in the user-defined collection folder list: the folder details, the
 * checkbox shown while updating folders, and the expand, collapse and delete controls. It has no
 * logic, and each field stays null until the code that inflates the row assigns it.
 */
package com.prividor.MusicClient.Control.UserDefineFolder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class UserDefineFolderViewHolder {
	
	/**
	 * 整个用户自定义收藏文件夹行布局
	 */
	public RelativeLayout userDefineFolderLayout;
	
	/**
	 * 用户自定义收藏文件夹详情布局
	 */
	public RelativeLayout folderInformationLayout;
	
	public ImageView folderImageView;
	
	public TextView folderNameView;
	
	public TextView folderMusicNumberView;
	
	
	/***********更新操作部分***********/
	/*更新操作部分Layout*/
	public RelativeLayout changeStateLayout;
	
	public LinearLayout musicOperationLayout;
	
	/*更新文件夹状态布局*/
	public RelativeLayout checkboxLayout;
	
	public ImageView checkboxCheckedImage;
	
	public ImageView checkboxImage;
	/***********更新操作部分***********/
	
	
	/***********音乐组操作部分***********/
	/*展开预览操作部分*/
	public ImageView pullDownImage;
	
	public ImageView pushUpImage;
	
	public ImageView deleteImage;
	
	public TextView deleteText;
	
	public RelativeLayout deleteLayout;
	/***********音乐组操作部分***********/
	

}
