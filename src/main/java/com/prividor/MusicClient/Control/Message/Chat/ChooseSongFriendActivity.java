/*
 * Shows the user's song friends in a list with an index sidebar and returns the one the user taps
 * to the calling activity. onCreate binds the views and then runs init, which sizes the title bar
 * from the inherited width and height before loading data. initData sorts the application's song
 * friend list in place, wraps that same list in a ConcernSongFriendAdapter wired to the sidebar,
 * and routes item clicks to onListItemClick. A tap on any row but the first ends the activity with
 * RESULT_OK and the chosen friend's id.
 */
package com.prividor.MusicClient.Control.Message.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.Control.User.ConcernSongFriend.ConcernSongFriendAdapter;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.View.Sidebar;

import java.util.Collections;

public class ChooseSongFriendActivity extends PriviDorAdvanceActivity {

	private RelativeLayout titleLayout;
	private RelativeLayout backLayout;

	private ImageView backImage;

	private TextView titleView;
	private ListView songFriendListView;
	private Sidebar sidebar;
	protected ConcernSongFriendAdapter chooseSongFriendAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_choose_song_friend);

		titleView = (TextView) findViewById(R.id.titleView);
		backImage = (ImageView) findViewById(R.id.backImage);
		songFriendListView = (ListView) findViewById(R.id.songFriendListView);
		sidebar = (Sidebar) findViewById(R.id.songFriendSidebar);
		titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
		backLayout = (RelativeLayout) findViewById(R.id.backLayout);
		
		init();
	}

	private void init()
	{
		initView();
		initData();
	}

	/**
	 * With width 1080 and height 1920, the title bar is 1080 by 153, the back area is 151 wide and
	 * the back icon is 64 by 64, because each cast truncates the fraction.
	 */
	private void initView() 
	{
		titleLayout.getLayoutParams().width = width;
		titleLayout.getLayoutParams().height = (int)(height * 0.08);
		
		backLayout.getLayoutParams().width = (int)(width * 0.14);
		
		backImage.getLayoutParams().width = (int)(width * 0.06);
		backImage.getLayoutParams().height = backImage.getLayoutParams().width;	
		
		titleView.setTextSize(20);
	}

	private void initData()
	{
		titleView.setText(R.string.select_contacts);
		
		// The sidebar is given the list view so it can move that list when a letter is touched.
		sidebar.setListView(songFriendListView);

		// Sorting runs before the adapter is built, so the list is already in its natural order
		// when first drawn. The adapter holds the same list object, so this reorders the
		// application's shared list for every other user of it.
		getContactList();
		chooseSongFriendAdapter = new ConcernSongFriendAdapter(this, application.getUser_2().getSongFriendList(), sidebar, width, height);
		songFriendListView.setAdapter(chooseSongFriendAdapter);
		songFriendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onListItemClick(position);			
			}			
		});
	}
	
	/**
	 * Position 0 never produces a result, and the activity stays open. Any other position puts the
	 * friend's id under the extra key SongFriendUserId, which the caller must read by that exact
	 * name.
	 */
	protected void onListItemClick(int position) 
	{
		if(position != 0)
		{
			setResult(RESULT_OK, new Intent().putExtra("SongFriendUserId", chooseSongFriendAdapter.getItem(position).getSongFriendUserId()));
			finish();
		}
	}

	private void getContactList() {
		Collections.sort(application.getUser_2().getSongFriendList());
	}
}
