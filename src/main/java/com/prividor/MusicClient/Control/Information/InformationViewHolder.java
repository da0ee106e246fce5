/*
 * Caches a row's views in its tag so the adapter skips repeated lookups.
 */
package com.prividor.MusicClient.Control.Information;

import android.widget.RelativeLayout;
import android.widget.TextView;

public class InformationViewHolder
{
	// 值的布局、值
	public RelativeLayout valueLayout;	
	public TextView valueView;
	
}
