/*
 * Holds the views of one move-music row so getView can rebind a recycled row without looking its
 * child views up again.
 */
package com.prividor.MusicClient.Control.UserDefineFolder;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MoveMusicViewHolder {
	public RelativeLayout musicInformationLayout;
	public RelativeLayout musicLayout;
	public TextView songNameView;
	public TextView songInformationView;
	public ImageView musicImageView;
	public RelativeLayout checkboxLayout;
	public ImageView checkboxImage;
	public ImageView checkboxCheckedImage;
}
