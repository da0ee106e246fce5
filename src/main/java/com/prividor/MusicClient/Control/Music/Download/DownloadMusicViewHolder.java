/*
 * Holds the views of one download-music row. DownloadMusicAdapter looks them up once in
 * initAdapterView and stores this holder as the row's tag, so getView can rebind a recycled row
 * without searching its views again.
 */
package com.prividor.MusicClient.Control.Music.Download;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DownloadMusicViewHolder {
	public RelativeLayout downloadMusicLayout;
	public RelativeLayout musicLayout;
	public RelativeLayout checkboxLayout;
	public RelativeLayout changeStateLayout;
	public RelativeLayout deleteLayout;
	public RelativeLayout downloadAgainLayout;
	public LinearLayout musicOperationLayout;
	public ImageView musicImageView;
	public ImageView checkboxImage;
	/**
	 * The adapter swaps this image with checkboxImage to show whether the row's position is
	 * selected.
	 */
	public ImageView checkboxCheckedImage;
	public ImageView pullDownImage;
	/**
	 * A visible pushUpImage marks the row as expanded in the adapter's normal mode.
	 */
	public ImageView pushUpImage;
	public ImageView deleteImage;
	public ImageView downloadAgainImage;
	public TextView songNameView;
	public TextView songInformationView;
	public TextView downloadMusicProgressView;
	public TextView deleteText;
	public TextView downloadAgainText;
}
