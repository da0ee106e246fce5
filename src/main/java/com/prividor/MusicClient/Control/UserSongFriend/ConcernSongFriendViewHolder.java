/*
 * Holds the views of one followed-song-friend row so the adapter finds them once and reuses them
 * through the row's tag. The layouts receive the sizes and tap listeners, and the image and text
 * views receive the friend's content.
 */
package com.prividor.MusicClient.Control.UserSongFriend;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 歌友列表ViewHolder
 *
 */
public class ConcernSongFriendViewHolder {
	
   public RelativeLayout headerLayout;
   
   public RelativeLayout mainBodyLayout;
   
   public RelativeLayout songFriendInformationLayout;
   
   public RelativeLayout photoLayout;
   
   public RelativeLayout whisperLayout;
   
   public RelativeLayout cancelConcernLayout; 
   
   public ImageView photoView;
   
   public ImageView photoBackground;
   
   public ImageView whisperImage;
   
   public ImageView cancelConcernImage;
   
   public TextView headerText;

   public TextView nicknameView;
   
   public TextView togetherHeardMusicView;
   
   /**
    * The adapter makes this view invisible on every bind.
    */
   public TextView unreadMessageNumberView;
   
   public TextView whisperText;
   
   public TextView cancelConcernText;
}
