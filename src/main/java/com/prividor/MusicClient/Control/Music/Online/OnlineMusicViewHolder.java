/*
 * Holds one online-music row's child views; OnlineMusicAdapter.initAdapterView fills it and stores
 * it as the row's tag, so getView can rebind recycled rows without repeated view lookups.
 */
package com.prividor.MusicClient.Control.Music.Online;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class OnlineMusicViewHolder {
	public TextView songNameView, songInformationView, deleteText, collectText,
			moveToFolderText;
	public RelativeLayout musicInformationLayout, checkboxLayout, musicLayout,
			collectedLayout, changeStateLayout, deleteLayout, collectLayout,
			moveToFolderLayout;
	public ImageView musicImageView, collectedImage, checkboxImage,
			checkboxCheckedImage, pullDownImage, pushUpImage, deleteImage,
			collectImage, moveToFolderImage;
	public LinearLayout musicOperationLayout;
}
