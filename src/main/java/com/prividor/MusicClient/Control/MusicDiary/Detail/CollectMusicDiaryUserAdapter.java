/*
 * A list adapter that shows one row per song friend in a music diary's collector list. It inflates
 * row_collect_music_diary_user and sizes each part from the width and height given to the
 * constructor. The looked-up views are kept in a CollectMusicDiaryUserViewHolder stored as the
 * row's tag. getView reuses a recycled row when the list passes one in, otherwise builds and sizes
 * a new one, then fills in the photo and nickname. Tapping a photo opens
 * SongFriendHomepageActivity for that friend, unless the id matches the user that
 * PriviDorApplication returns from getUser_2.
 */
package com.prividor.MusicClient.Control.MusicDiary.Detail;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.Control.SongFriend.SongFriendHomepageActivity;
import com.prividor.MusicClient.Model.PriviDorSongFriend;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.View.RectangleImageView;

import java.util.ArrayList;

public class CollectMusicDiaryUserAdapter extends ArrayAdapter<PriviDorSongFriend>
{
	// 界面状态数据
	private static final int adapterViewResourceId=R.layout.row_collect_music_diary_user;
	/**
	 * Reference dimensions from the caller; every size and margin in initAdapterView is a fraction
	 * of one of them, so they must be set before the first row is built.
	 */
	private int width,height;
	private LayoutInflater layoutInflater;
	
	/**
	 * Kept so the photo click listener can build the homepage Intent and start it.
	 */
	private Activity activityContext;

	// 所需要的View对象
	private CollectMusicDiaryUserViewHolder collectMusicDiaryUserViewHolder;
	
	// 构造器:传入一个Activity的实例,以及所需要的宽和高
	public CollectMusicDiaryUserAdapter (Activity activityContext,ArrayList<PriviDorSongFriend> collectMusicDiaryUserList,int width,int height)
	{
		// The layout id passed here is the same one inflated in initAdapterView; because getView
		// is overridden, the superclass mainly supplies item storage and getItem.
		super(activityContext,adapterViewResourceId,collectMusicDiaryUserList);

		this.width=width; this.height=height;
		
		this.activityContext=activityContext;
		layoutInflater = LayoutInflater.from(activityContext);
	}
	
	// 该方法专门负责初始化本来的Adapter视图
	private View initAdapterView (ViewGroup parent)
	{
		// Sizes are applied once per inflated row and recycled rows keep them, so width and height
		// must not be expected to change after construction.
		View rowView=layoutInflater.inflate(R.layout.row_collect_music_diary_user, parent, false);
		collectMusicDiaryUserViewHolder = new CollectMusicDiaryUserViewHolder();
		
		// 获取所有的View元素
		collectMusicDiaryUserViewHolder.userNicknameView=(TextView)rowView.findViewById(R.id.userNicknameView); 
		collectMusicDiaryUserViewHolder.collectTimeView=(TextView)rowView.findViewById(R.id.collectTimeView);
		collectMusicDiaryUserViewHolder.collectedByOtherImage= (ImageView) rowView.findViewById(R.id.collectedByOtherImage);
		collectMusicDiaryUserViewHolder.userPhotoView = (RectangleImageView)rowView.findViewById(R.id.userPhotoView);
		
		collectMusicDiaryUserViewHolder.userInformationLayout=(RelativeLayout) rowView.findViewById(R.id.userInformationLayout);
		collectMusicDiaryUserViewHolder.informationLayout=(RelativeLayout) rowView.findViewById(R.id.informationLayout);
		collectMusicDiaryUserViewHolder.collectInformationLayout=(RelativeLayout) rowView.findViewById(R.id.collectInformationLayout);
		
		// 用户信息区域
		collectMusicDiaryUserViewHolder.userInformationLayout.getLayoutParams().height=(int)(height*0.09);
		
		// 用户头像
		collectMusicDiaryUserViewHolder.userPhotoView.getLayoutParams().width=(int)(height*0.064);
		// The photo is square: for a height of 1000 its width is (int)(1000*0.064)=64 and the
		// height copies it, with the right margin mirroring the left one.
		collectMusicDiaryUserViewHolder.userPhotoView.getLayoutParams().height=collectMusicDiaryUserViewHolder.userPhotoView.getLayoutParams().width;		
		((RelativeLayout.LayoutParams)collectMusicDiaryUserViewHolder.userPhotoView.getLayoutParams()).leftMargin=(int)(width*0.03);
		((RelativeLayout.LayoutParams)collectMusicDiaryUserViewHolder.userPhotoView.getLayoutParams()).rightMargin =((RelativeLayout.LayoutParams)collectMusicDiaryUserViewHolder.userPhotoView.getLayoutParams()).leftMargin;
		
		// 收藏信息区域
		( (RelativeLayout.LayoutParams)collectMusicDiaryUserViewHolder.collectInformationLayout.getLayoutParams()).topMargin=(int)(height*0.006);
		
		// 收藏图标
		collectMusicDiaryUserViewHolder.collectedByOtherImage.getLayoutParams().width=(int)(height*0.025);
		// The collect icon is also square, 25 pixels for a height of 1000, with equal left and
		// right margins of 1.5% of width.
		collectMusicDiaryUserViewHolder.collectedByOtherImage.getLayoutParams().height=collectMusicDiaryUserViewHolder.collectedByOtherImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams)collectMusicDiaryUserViewHolder.collectedByOtherImage.getLayoutParams()).leftMargin=(int)(width*0.015);		
		((RelativeLayout.LayoutParams)collectMusicDiaryUserViewHolder.collectedByOtherImage.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)collectMusicDiaryUserViewHolder.collectedByOtherImage.getLayoutParams()).leftMargin;
	
		collectMusicDiaryUserViewHolder.userNicknameView.setTextSize(13.5f);
		collectMusicDiaryUserViewHolder.collectTimeView.setTextSize(12f);
		
		// The holder is stored as the tag so getView can reach the child views of a recycled row
		// without another findViewById.
		rowView.setTag(collectMusicDiaryUserViewHolder);
		
		return rowView;
	}

	// 重写Adapter的视图获取方法
	@Override
	public View getView (final int position, View convertView, ViewGroup parent) 
	{
		// Only a null convertView triggers inflation; any row the list hands back is expected to
		// carry the holder tag set by initAdapterView.
		if(convertView==null) convertView=initAdapterView(parent);
		collectMusicDiaryUserViewHolder=(CollectMusicDiaryUserViewHolder) convertView.getTag(); 

		PriviDorSongFriend songFriend=getItem(position);
		
		// The bitmap is set on every call because a recycled row would otherwise still show the
		// previous friend's photo.
		collectMusicDiaryUserViewHolder.userPhotoView.setImageBitmap(songFriend.getRoundPhotoFromCache());
		collectMusicDiaryUserViewHolder.userNicknameView.setText(songFriend.getNickName());
		
		// A new listener replaces the old one on each bind, so a recycled row always opens the
		// friend at its current position.
		collectMusicDiaryUserViewHolder.userPhotoView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The item is looked up again at click time through the captured position rather
				// than reusing songFriend from the bind.
				int songFriendUserId=getItem(position).getSongFriendUserId();
				
				// 点击的不是当前用户自己时，打开歌友主页
				if(songFriendUserId!=PriviDorApplication.getInstance().getUser_2().getUserId())
				{
					// The friend's id travels to the homepage under the extra key
					// SongFriendUserId.
					Intent intent=new Intent(activityContext,SongFriendHomepageActivity.class);
					intent.putExtra("SongFriendUserId", songFriendUserId);
					activityContext.startActivity(intent);
				}
			}
		});
		
		return convertView;
	}
}
