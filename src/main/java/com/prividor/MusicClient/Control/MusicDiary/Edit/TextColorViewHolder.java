/*
 * Caches the swatch image, its selection marker and the clickable row layout for one palette row.
 */
package com.prividor.MusicClient.Control.MusicDiary.Edit;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class TextColorViewHolder
{
	public ImageView textColorImageView;
	public View textColorImageBackground;
	
	public RelativeLayout textColorLayout;
}
