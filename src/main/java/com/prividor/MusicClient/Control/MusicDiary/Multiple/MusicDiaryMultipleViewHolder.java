/*
 * Holds the child views of one multi-select diary row, filled once by
 * MusicDiaryMultipleAdapter.initAdapter and stored as the row's tag so reused rows skip view
 * lookups.
 */
package com.prividor.MusicClient.Control.MusicDiary.Multiple;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MusicDiaryMultipleViewHolder {

	public TextView collectTimeView;
	public TextView songNameView;
	public TextView songInformationView;
	public ImageView checkboxImage;
	public ImageView checkboxCheckedImage;
	public ImageView musicImageView;
	public RelativeLayout musicLayout;
	public RelativeLayout musicInformationLayout;
	public RelativeLayout checkboxLayout;
	public LinearLayout musicOperationLayout;

	public MusicDiaryMultipleViewHolder() {
		
	}
	
}
