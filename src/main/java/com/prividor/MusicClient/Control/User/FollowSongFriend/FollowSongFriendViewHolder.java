/*
 * Holds public references to the widgets of one followed-friend row and has no behaviour of its
 * own. The row's parts are a frame, a header, friend details with an unread count, a photo area,
 * nickname and shared-music text, and whisper, unfollow and follow areas.
 */
package com.prividor.MusicClient.Control.User.FollowSongFriend;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 关注的声音朋友适配器的视图
 */
public class FollowSongFriendViewHolder
{
	/*
	 * 部件
	 */
	//边框层
	public RelativeLayout mainBodyLayout;
	//头部
	public RelativeLayout headerLayout;
	public TextView headerText;
	//声音朋友信息
	public RelativeLayout songFriendInformationLayout;
	//未读的信息数
	public TextView unreadMessageNumberView;
	//头像层
	public RelativeLayout photoLayout;
	public ImageView photoBackground;
	public ImageView photoView;
	
	//昵称
	public TextView nicknameView;
	//一起听过的音乐
	public TextView togetherHeardMusicView;
	
	//悄悄话
	public RelativeLayout whisperLayout;
	public ImageView whisperImage;
	public TextView  whisperText;
	
	//取消关注
	public RelativeLayout cancelConcernLayout;
	/**
	 * Unfollow and follow are separate layouts, each with its own image and text.
	 */
	public ImageView cancelConcernImage;
	public TextView  cancelConcernText;
	
	//添加关注
	public RelativeLayout concernLayout;
	public ImageView concernImage;
	public TextView  concernText;
}
