/*
 * Lets the user pick one song friend and hands that friend's user id back to the calling screen.
 * onCreate binds the views and then runs init, which sizes the title bar from the inherited screen
 * width and height before loading data. The user's song friend list is sorted in place, wrapped in
 * the adapter and tied to the alphabet sidebar. A tap on any row after the first sets RESULT_OK
 * with the id and closes the screen.
 */
package com.prividor.MusicClient.Control.ChatMessage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.Control.UserSongFriend.ConcernSongFriendAdapter;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.View.Sidebar;

import java.util.Collections;

public class ChooseSongFriendActivity extends PriviDorAdvanceActivity {

    private TextView titleView;

    private ImageView backImage;  //退回键

    private RelativeLayout backLayout;

    private ListView songFriendListView;

    protected ConcernSongFriendAdapter chooseSongFriendAdapter;

    private Sidebar sidebar;//右侧字母表滚动条

    private RelativeLayout titleLayout;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_song_friend);

        titleView = (TextView) findViewById(R.id.titleView);
        backImage = (ImageView) findViewById(R.id.backImage);
        songFriendListView = (ListView) findViewById(R.id.songFriendListView);
        sidebar = (Sidebar) findViewById(R.id.sidebar);
        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        backLayout = (RelativeLayout) findViewById(R.id.backLayout);
        init();

    }

    private void init(){
        initView();
        initData();
    }

    private void initView(){
        titleLayout.getLayoutParams().width = width; //设置titleLayout的宽度
        titleLayout.getLayoutParams().height = (int)(height*0.08); //设置titleLayout的高度
        // Sizes are fractions of the screen width, truncated by the int cast; for a 1080-pixel
        // width the back area is 151 and the square back icon 64 pixels.
        backLayout.getLayoutParams().width = (int)(width*0.14);
        backImage.getLayoutParams().width = (int) (width*0.06);
        backImage.getLayoutParams().height = backImage.getLayoutParams().width;

        titleView.setTextSize(Constant.titleSize);
    }

    private void initData(){
        titleView.setText(R.string.select_contacts);
        sidebar.setListView(songFriendListView);
        // Sorting must run before the adapter is built, so the rows and the sidebar index start
        // out in the list's natural order.
        getContactList();
        // 设置adapter
        chooseSongFriendAdapter = new ConcernSongFriendAdapter(this, R.layout.row_concern_song_friend, application.getUser_2().getSongFriendList(),sidebar,width,height);
        songFriendListView.setAdapter(chooseSongFriendAdapter);

        songFriendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListItemClick(position);
            }
        });
    }

    /**
     * Position 0 is ignored: tapping it neither sets a result nor closes the screen.
     */
    protected void onListItemClick(int position){
        if(position != 0){
            // The extra is keyed "username", but its value is the friend's user id taken from the
            // adapter row.
            setResult(RESULT_OK, new Intent().putExtra("username", chooseSongFriendAdapter.getItem(position).getSongFriendUserId()));
            finish();
        }
    }

    private void getContactList() {
        // Collections.sort reorders the user's shared list in place, so later readers of that list
        // see the sorted order; its elements must be Comparable.
        Collections.sort(application.getUser_2().getSongFriendList());
    }
}
