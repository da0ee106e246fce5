/*
 * Holds one row's child views, filled once by ShareHistoryAdapter.initAdapterView and stored as
 * the row tag so that getView can skip repeated findViewById lookups.
 */
package com.prividor.MusicClient.Control.ShareHistory;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ShareHistoryViewHolder {
	public TextView songInformationView; 
	public TextView shareTimeView; 
	public ImageView sharePlatformImage;
	public TextView shareFlagView;
	
	public RelativeLayout shareInformationLayout;
	public RelativeLayout musicInformationLayout;
	public RelativeLayout shareLayout;
	public View connectLine;

}
