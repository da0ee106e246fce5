/*
 * Binds blacklisted song friends to list rows. Each row is inflated once, sized from the screen
 * width and height passed to the constructor, and keeps its child views in a BlacklistViewHolder
 * stored as the row's tag. getView reuses a recycled row when it gets one, then fills in the
 * photo, nickname, time and shared-music text. Tapping the photo opens that friend's homepage, and
 * tapping the row layout passes the item to BlacklistActivity.notifyRemoveOutBlacklist.
 */
package com.prividor.MusicClient.Control.Setting.Blacklist;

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
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;

import java.util.ArrayList;

public class BlacklistAdapater extends ArrayAdapter<PriviDorSongFriend>
{
	/**
	 * Screen size used as the pixel base for every row measurement below.
	 */
	private int width;
	private int height;
	private Activity activityContext;
	private LayoutInflater layoutInflater;
	/**
	 * Reassigned on each inflate and bind, so it always points to the last row handled, not to one
	 * fixed row.
	 */
	private BlacklistViewHolder blacklistViewHolder;
	private ArrayList<PriviDorSongFriend> blacklistList;
	private static final int adapterViewResourceId = R.layout.row_blacklist;
	
	public BlacklistAdapater(Activity activityContext, ArrayList<PriviDorSongFriend> blacklistList, int width, int height)
	{
		super(activityContext, adapterViewResourceId, blacklistList);

		this.width = width;
		this.height = height;
		this.activityContext = activityContext;
		this.blacklistList = blacklistList;
		layoutInflater = LayoutInflater.from(activityContext);
	}
	
	@SuppressWarnings("deprecation")
	private View initAdapterView(ViewGroup parent)
	{
		// Passing the parent with attachToRoot false gives the root its layout params without
		// attaching it; the ListView adds the row itself.
		View convertView = layoutInflater.inflate(adapterViewResourceId, parent, false);
		blacklistViewHolder = new BlacklistViewHolder();
		blacklistViewHolder.photoView = (ImageView)convertView.findViewById(R.id.photoView);
		blacklistViewHolder.photoBackground = (ImageView)convertView.findViewById(R.id.photoBackground);
		blacklistViewHolder.nicknameView = (TextView)convertView.findViewById(R.id.nicknameView);
		blacklistViewHolder.togetherHeardMusicView = (TextView)convertView.findViewById(R.id.togetherHeardMusicView);
		blacklistViewHolder.toBlacklistTimeView = (TextView)convertView.findViewById(R.id.toBlacklistTimeView);
		blacklistViewHolder.blacklistLayout = (RelativeLayout)convertView.findViewById(R.id.blacklistLayout);
		blacklistViewHolder.photoLayout = (RelativeLayout)convertView.findViewById(R.id.photoLayout);
		
		// The row is 11.5% of the screen height: 1920 gives (int)220.8 = 220 px. The photo area
		// below uses the same fraction so it fills the row.
		blacklistViewHolder.blacklistLayout.getLayoutParams().height = (int)(height * 0.115);
		
		blacklistViewHolder.photoView.getLayoutParams().width = (int)(height * 0.09);
		blacklistViewHolder.photoView.getLayoutParams().height = blacklistViewHolder.photoView.getLayoutParams().width;
		
		// The background is 12% larger than the photo. With a 1920 height the photo is 172 px, and
		// 172 × 1.12 = 192.64, truncated to 192.
		blacklistViewHolder.photoBackground.getLayoutParams().width = (int)(blacklistViewHolder.photoView.getLayoutParams().width * 1.12);
		blacklistViewHolder.photoBackground.getLayoutParams().height = blacklistViewHolder.photoBackground.getLayoutParams().width;
		
		blacklistViewHolder.photoLayout.getLayoutParams().width = (int)(height * 0.115);
		blacklistViewHolder.photoLayout.getLayoutParams().height = blacklistViewHolder.photoLayout.getLayoutParams().width;

		((RelativeLayout.LayoutParams) blacklistViewHolder.photoLayout.getLayoutParams()).leftMargin = (int)(width * 0.04);
		((RelativeLayout.LayoutParams) blacklistViewHolder.photoLayout.getLayoutParams()).rightMargin =  ((RelativeLayout.LayoutParams) blacklistViewHolder.photoLayout.getLayoutParams()).leftMargin;

		((RelativeLayout.LayoutParams) blacklistViewHolder.toBlacklistTimeView.getLayoutParams()).topMargin = (int)(height * 0.009);

		// A plain setTextSize value is in sp, so text follows the user's font scale, not the
		// screen fractions above.
		blacklistViewHolder.nicknameView.setTextSize(18);
		blacklistViewHolder.toBlacklistTimeView.setTextSize(12.5f);
		blacklistViewHolder.togetherHeardMusicView.setTextSize(14);
		
		convertView.setTag(blacklistViewHolder);
		return convertView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Only a null convertView is inflated. A recycled row keeps its sizes and only gets new
		// data.
		if (convertView == null)
			convertView = initAdapterView(parent);
		// A position past the list returns the row unbound, so a recycled row would still show its
		// earlier content.
		if (position < blacklistList.size())
		{
			blacklistViewHolder = (BlacklistViewHolder)convertView.getTag();
			PriviDorSongFriend songFriend = getItem(position);
			blacklistViewHolder.photoView.setImageBitmap(songFriend.getRoundPhotoFromCache());
			blacklistViewHolder.nicknameView.setText(songFriend.getNickName());
			blacklistViewHolder.toBlacklistTimeView.setText(songFriend.getCreateTime());
			// Listeners are replaced on every bind. Each one looks up its item by position when
			// tapped, so it gets whatever is at that position at that moment.
			blacklistViewHolder.photoLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(activityContext, SongFriendHomepageActivity.class);
					intent.putExtra("SongFriendUserId", getItem(position).getSongFriendUserId());
					activityContext.startActivity(intent);
				}
			});

			blacklistViewHolder.blacklistLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					BlacklistActivity.notifyRemoveOutBlacklist(getItem(position));
				}
			});
			
			// When the value is empty this view is cleared, so a recycled row does not keep its
			// earlier text.
			if (CommonFunction.notEmpty(songFriend.getTogetherHeardMusic()))
				blacklistViewHolder.togetherHeardMusicView.setText(songFriend.getTogetherHeardMusic());
			else
				blacklistViewHolder.togetherHeardMusicView.setText("");
		}
		return convertView;
	}
}
