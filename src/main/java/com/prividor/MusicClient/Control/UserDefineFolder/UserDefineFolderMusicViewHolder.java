/*
 * Caches the child views of one folder-song row, so the adapter looks them up once at inflation
 * and reuses them through the row's tag.
 */
package com.prividor.MusicClient.Control.UserDefineFolder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class UserDefineFolderMusicViewHolder{
	public RelativeLayout musicInformationLayout;
	/**
	 * `checkboxCheckedImage` and `checkboxImage` are shown one at a time, and the visible one
	 * marks whether the row was last drawn as chosen.
	 */
	public ImageView checkboxCheckedImage;
	public TextView songNameView;
	public TextView songInformationView;
	public RelativeLayout musicLayout;
	public RelativeLayout checkboxLayout;
	public RelativeLayout collectedLayout;
	public RelativeLayout changeStateLayout;
	public ImageView checkboxImage;
	public ImageView musicImageView;
	/**
	 * `pullDownImage` and `pushUpImage` alternate the same way, marking whether the row's action
	 * panel is collapsed or expanded.
	 */
	public ImageView pullDownImage;
	public ImageView pushUpImage;
	public ImageView collectedImage;
	public LinearLayout musicOperationLayout;
	public RelativeLayout deleteLayout;
	public ImageView deleteImage;
	public TextView deleteText;
	public RelativeLayout collectLayout;
	public ImageView collectImage;
	public TextView collectText;
	public RelativeLayout bellLayout;
	public ImageView bellImage;
	public TextView bellText;	
	public RelativeLayout moveToFolderLayout;
	public ImageView moveToFolderImage;	
	public TextView moveToFolderText;
}
