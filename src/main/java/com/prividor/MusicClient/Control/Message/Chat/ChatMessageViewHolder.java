/*
 * Groups public references to the views of one chat message row so an adapter can look them up
 * once after inflating and reuse them. It has no behaviour of its own.
 */
package com.prividor.MusicClient.Control.Message.Chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.Tool.View.CircularImageView;

public class ChatMessageViewHolder {

	public RelativeLayout chatMessageLayout;
	public RelativeLayout messageLayout;
	public RelativeLayout photoLayout;
	public LinearLayout fileLayout;
	/**
	 * Compared with SystemMessageViewHolder, this holder also carries the state layout, sending
	 * progress bar, ack text and sending percentage text for messages being sent.
	 */
	public RelativeLayout chatMessageStateLayout;
	public ImageView photoBackground;
	public ImageView sendPictureImage;
	public ImageView fileImage;
	public ImageView voiceMessageImage;
	public ImageView unreadVoiceImage;
	public ImageView messageStateImage;
	public ProgressBar sendingProgressBar;
	public CircularImageView photoView;
	public TextView ackText;
	public TextView chatMessageTime;
	public TextView chatContentView;
	public TextView fileNameView;
	public TextView fileSizeView;
	public TextView fileDownloadStateView;
	public TextView voiceMessageLengthView;
	public TextView sendingPercentageView;
	public TextView locationText;
	public View voicePlayingView;
	
	/**
	 * Leaves every field null until the code that inflates a row assigns them.
	 */
	public ChatMessageViewHolder()
	{
		
	}
	
}
