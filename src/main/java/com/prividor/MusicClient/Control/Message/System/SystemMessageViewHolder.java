/*
 * Groups public references to the views of one system message row. SystemMessageAdapter fills them
 * once in initAdapterView and stores the holder as the row's tag, so getView can reuse them.
 */
package com.prividor.MusicClient.Control.Message.System;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.Tool.View.CircularImageView;

public class SystemMessageViewHolder {

	public RelativeLayout chatMessageLayout;
	public RelativeLayout messageLayout;
	public RelativeLayout photoLayout;
	public LinearLayout fileLayout;
	public ImageView photoBackground;
	public ImageView sendPictureImage;
	public ImageView fileImage;
	public ImageView voiceMessageImage;
	public ImageView unreadVoiceImage;
	public ImageView messageStateImage;
	public CircularImageView photoView;
	public TextView chatMessageTime;
	public TextView chatContentView;
	public TextView fileNameView;
	public TextView fileSizeView;
	public TextView fileDownloadStateView;
	public TextView voiceMessageLengthView;
	public TextView locationText;
	public View voicePlayingView;
	
	/**
	 * Every field stays null until initAdapterView assigns it.
	 */
	public SystemMessageViewHolder()
	{
		
	}
	
}
