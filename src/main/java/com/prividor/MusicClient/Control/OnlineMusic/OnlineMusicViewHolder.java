/*
 * Holds the views of one online-music row, filled once by OnlineMusicAdapter.initAdapterView and
 * kept in the row's tag.
 */
package com.prividor.MusicClient.Control.OnlineMusic;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Fields are public; the adapter writes them when inflating and reads them on every bind.
 */
public class OnlineMusicViewHolder {
	public ImageView musicImageView, checkboxImage, checkboxCheckedImage, pullDownImage, pushUpImage, collectedImage, 
	deleteImage, collectImage, moveToFolderImage;
	public TextView songNameView, songInformationView, collectText, moveToFolderText, deleteText;
	public RelativeLayout musicLayout, checkboxLayout, changeStateLayout, collectedLayout, musicInformationLayout,
	deleteLayout, collectLayout, moveToFolderLayout;
	public LinearLayout musicOperationLayout;
}
