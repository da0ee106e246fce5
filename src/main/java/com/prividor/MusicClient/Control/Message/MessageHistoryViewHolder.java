/*
 * Holds the views of one message history row, so an adapter can reach them without looking each
 * one up again.
 */
package com.prividor.MusicClient.Control.Message;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.Tool.View.CircularImageView;

/**
 * 消息历史适配器容器
 */
public class MessageHistoryViewHolder {
    public RelativeLayout messageHistoryLayout;
    public CircularImageView photoImage;
    public RelativeLayout photoLayout;
    public RelativeLayout messageInformationLayout;
    public RelativeLayout messageSenderLayout;
    public TextView messageSenderNameView;
    public TextView unreadMessageNumberView;
    public RelativeLayout messageContentLayout;
    public TextView lastMessageContent;
    /**
     * lastMessageSendState is a plain View, unlike the TextView fields around it.
     */
    public View lastMessageSendState;
    public TextView lastMessageTimeView;
    public TextView togetherHeardMusicView;
}
