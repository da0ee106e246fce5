/*
 * Holds direct references to the child views of one row_concern_song_friend row, so
 * ConcernSongFriendAdapter can resize and rebind recycled rows without searching the view tree
 * again.
 */
package com.prividor.MusicClient.Control.User.ConcernSongFriend;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ConcernSongFriendViewHolder {
    public RelativeLayout headerLayout;
    public RelativeLayout mainBodyLayout;
    public RelativeLayout photoLayout;
    public RelativeLayout songFriendInformationLayout;
    public RelativeLayout whisperLayout;
    public RelativeLayout cancelConcernLayout;
    public TextView headerText;
    public TextView nicknameView;
    public TextView togetherHeardMusicView;
    /**
     * Holds the unread-message badge, which the adapter hides on every bind.
     */
    public TextView unreadMessageNumberView;
    public TextView whisperText;
    public TextView cancelConcernText;
    public ImageView photoView;
    public ImageView photoBackground;
    public ImageView whisperImage;
    public ImageView cancelConcernImage;
}
