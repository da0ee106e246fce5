/*
 * Holds the views of one chat history row, such as name, photo, unread count and last message, as
 * public fields that other code fills and reads.
 */
package com.prividor.MusicClient.Control.Message;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ChatMessageHistoryViewHolder {
    // 显示陌生人名称，一起听过歌曲的数量
    public TextView nicknameView, togetherHeardMusicView;
    // 显示此聊天内容未读消息的数量
    public TextView unreadMessageNumberView;
    // 显示最后一条消息
    public TextView lastMessageContent;
    // 显示最后一条消息的时间
    public TextView lastMessageTimeView;
    // 显示对方的头像
    public ImageView photoImage;
    // 自己发送的最后一条消息发送失败时显示
    public View lastMessageState;
    // 左侧显示头像图片区域和聊天信息显示区域
    public RelativeLayout photoLayout, contentLayout;
    /**
     * A third layout, declared apart from the photo and content pair above.
     */
    public RelativeLayout messageHistoryLayout;
}
