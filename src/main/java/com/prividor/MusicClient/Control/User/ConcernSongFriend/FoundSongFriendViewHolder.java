/*
 * Holds one row's text views, images and layouts so that a recycled row can be rebound without
 * searching its view tree again. FoundSongFriendAdapter fills every field in initAdapterView and
 * keeps the holder as the row's tag.
 */
package com.prividor.MusicClient.Control.User.ConcernSongFriend;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FoundSongFriendViewHolder {
    public TextView nicknameView;
    public TextView songNameView;
    public TextView artistNameView;
    public TextView whisperText;
    public TextView concernText;
    public TextView cancelConcernText;
    public ImageView musicImageView;
    public ImageView photoView;
    public ImageView whisperImage;
    public ImageView concernImage;
    public ImageView cancelConcernImage;
    public RelativeLayout foundSongFriendLayout;
    public RelativeLayout mainBodyLayout;
    public RelativeLayout informationLayout;
    public RelativeLayout userInformationLayout;
    public RelativeLayout photoLayout;
    public RelativeLayout musicInformationLayout;
    public RelativeLayout whisperLayout;
    public RelativeLayout concernLayout;
    public RelativeLayout cancelConcernLayout;
}
