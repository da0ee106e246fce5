/*
 * Plain holder of references to the child views of one chat message row, grouped by message kind:
 * time stamp, sending state and progress, text, voice playback, photo, file transfer, location and
 * acknowledgement text. It has no behavior; every field is public and stays null until outside
 * code assigns it.
 */
package com.prividor.MusicClient.Control.ChatMessage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ChatMessageViewHolder {
    public TextView chatMessageTime;

    /**
     * Sending-state group: picture, progress bar, percentage label and state icon share this one
     * layout.
     */
    public RelativeLayout chatMessageStateLayout;
    public ImageView sendPictureImage;
    public ProgressBar sendingProgressBar;
    public TextView sendingPercentageView;
    public ImageView messageStateImage;

    public RelativeLayout messageLayout;
    public RelativeLayout chatMessageLayout;

    public TextView chatContentView;

    public ImageView voiceMessageImage;
    public View voicePlayingView;
    public TextView voiceMessageLengthView;
    public ImageView unreadVoiceImage;

    public RelativeLayout photoLayout;
    public ImageView photoView;
    public ImageView photoBackground;

    /**
     * file
     */
    public LinearLayout fileLayout;
    public ImageView fileImage;
    public TextView fileNameView;
    public TextView fileSizeView;
    public TextView fileDownloadStateView;

    public TextView locationText;

    public TextView ackText;
}
