/*
 * Holds one found-song-friend row's layouts, text views and images, so FoundSongFriendAdapter can
 * rebind a recycled row without repeating findViewById lookups.
 */
package com.prividor.MusicClient.Control.UserSongFriend;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FoundSongFriendViewHolder {
    //布局：
    public RelativeLayout foundSongFriendLayout,mainBodyLayout, informationLayout, userInformationLayout, photoLayout, musicInformationLayout,whisperLayout,concernLayout,cancelConcernLayout;
    //文字：
    public TextView nicknameView, artistNameView, songNameView, whisperText, concernText, cancelConcernText;
    //图片
    public ImageView photoView, musicImageView, whisperImage, concernImage, cancelConcernImage;
}
