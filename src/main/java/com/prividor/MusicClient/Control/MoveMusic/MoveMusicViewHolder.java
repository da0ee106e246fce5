/*
 * Holds the views of one song row, so a recycled row can be refilled without looking up its views
 * again.
 */
package com.prividor.MusicClient.Control.MoveMusic;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MoveMusicViewHolder {
	public TextView musicNameView;
	public TextView musicInformationView;
	public ImageView checkboxImage;
	public ImageView checkboxCheckedImage;
	public ImageView musicImageView;
	public RelativeLayout musicInformationLayout;
	public RelativeLayout musicLayout;
	public RelativeLayout checkboxLayout;
}
