/*
 * Holds one blacklist row's child views, filled in by BlacklistAdapater at inflation and read back
 * from the row's tag.
 */
package com.prividor.MusicClient.Control.Setting.Blacklist;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BlacklistViewHolder
{
	public ImageView photoView;
	public ImageView photoBackground;
	public TextView nicknameView;
	public TextView togetherHeardMusicView;
	public TextView toBlacklistTimeView;
	public RelativeLayout blacklistLayout;
	public RelativeLayout photoLayout;
}
