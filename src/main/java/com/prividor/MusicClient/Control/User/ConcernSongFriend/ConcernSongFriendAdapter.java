/*
 * Binds a list of PriviDorSongFriend records to rows inflated from row_concern_song_friend and
 * builds a section index for a sidebar-style fast scroller. initAdapterView inflates a row, sizes
 * its parts from the width and height passed to the constructor, and stores a
 * ConcernSongFriendViewHolder as the row's tag. getView reuses that holder to fill the row and
 * attach click handlers that open the friend's homepage, open a chat, or ask
 * ConcernSongFriendActivity to cancel the concern. getSections fills two SparseIntArray maps that
 * getPositionForSection and getSectionForPosition only read, so getSections has to run before
 * either of them.
 */
package com.prividor.MusicClient.Control.User.ConcernSongFriend;

import android.content.Context;
import android.content.Intent;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.prividor.MusicClient.Control.Message.Chat.ChatMessageActivity;
import com.prividor.MusicClient.Control.SongFriend.SongFriendHomepageActivity;
import com.prividor.MusicClient.Model.PriviDorSongFriend;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.View.Sidebar;

import java.util.ArrayList;
import java.util.List;

public class ConcernSongFriendAdapter extends ArrayAdapter<PriviDorSongFriend> implements SectionIndexer {
    private LayoutInflater layoutInflater;
    /**
     * Holder for the row most recently inflated or bound; each getView call overwrites it, so it
     * is only meaningful inside that call.
     */
    private ConcernSongFriendViewHolder concernSongFriendViewHolder;
    /**
     * Maps a section index to the list position where that section starts; getSections replaces it
     * on every call.
     */
    private SparseIntArray headerBeginPositionArray;
    /**
     * Maps a list position to its section index; getSections also replaces this one on every call.
     */
    private SparseIntArray positionHeaderArray;
    private Context context;
    /**
     * Dimensions in pixels supplied by the caller; every size and margin in initAdapterView is a
     * fraction of one of them.
     */
    private int height, width;
    private static final int adapterViewResourceId = R.layout.row_concern_song_friend;

    public ConcernSongFriendAdapter(Context context, List<PriviDorSongFriend> objects, Sidebar sidebar, int width, int height) {
        super(context, adapterViewResourceId, objects);
        this.width = width;
        this.height = height;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Inflates one row without attaching it to the parent, looks up each child view once into a
     * new holder, and fixes sizes so later rebinds only set content.
     */
    private View initAdapterView(ViewGroup parent) {
        View view;
        view = layoutInflater.inflate(adapterViewResourceId, parent, false);
        concernSongFriendViewHolder = new ConcernSongFriendViewHolder();
        concernSongFriendViewHolder.headerText = (TextView)view.findViewById(R.id.headerText);
        concernSongFriendViewHolder.nicknameView = (TextView)view.findViewById(R.id.nicknameView);
        concernSongFriendViewHolder.togetherHeardMusicView = (TextView)view.findViewById(R.id.togetherHeardMusicView);
        concernSongFriendViewHolder.unreadMessageNumberView = (TextView)view.findViewById(R.id.unreadMessageNumberView);
        concernSongFriendViewHolder.whisperText = (TextView)view.findViewById(R.id.whisperText);
        concernSongFriendViewHolder.cancelConcernText = (TextView)view.findViewById(R.id.cancelConcernText);
        concernSongFriendViewHolder.photoView = (ImageView)view.findViewById(R.id.photoView);
        concernSongFriendViewHolder.photoBackground = (ImageView)view.findViewById(R.id.photoBackground);
        concernSongFriendViewHolder.whisperImage = (ImageView)view.findViewById(R.id.whisperImage);
        concernSongFriendViewHolder.cancelConcernImage = (ImageView)view.findViewById(R.id.cancelConcernImage);
        concernSongFriendViewHolder.headerLayout = (RelativeLayout)view.findViewById(R.id.headerLayout);
        concernSongFriendViewHolder.mainBodyLayout = (RelativeLayout)view.findViewById(R.id.mainBodyLayout);
        concernSongFriendViewHolder.photoLayout = (RelativeLayout)view.findViewById(R.id.photoLayout);
        concernSongFriendViewHolder.songFriendInformationLayout = (RelativeLayout)view.findViewById(R.id.songFriendInformationLayout);
        concernSongFriendViewHolder.whisperLayout = (RelativeLayout)view.findViewById(R.id.whisperLayout);
        concernSongFriendViewHolder.cancelConcernLayout = (RelativeLayout)view.findViewById(R.id.cancelConcernLayout);
        // The row body is 11.5% of the height, so height 1920 gives 220 px, because the cast
        // truncates 220.8.
        concernSongFriendViewHolder.mainBodyLayout.getLayoutParams().height = (int) (height * 0.115);
        concernSongFriendViewHolder.photoView.getLayoutParams().width = (int) (height * 0.09);
        concernSongFriendViewHolder.photoView.getLayoutParams().height = concernSongFriendViewHolder.photoView.getLayoutParams().width;
        // The round backdrop is 1.12 times the photo: height 1920 gives a 172 px photo and a 192
        // px backdrop, which makes a ring around the picture.
        concernSongFriendViewHolder.photoBackground.getLayoutParams().width = (int) (concernSongFriendViewHolder.photoView.getLayoutParams().width * 1.12);
        concernSongFriendViewHolder.photoBackground.getLayoutParams().height = concernSongFriendViewHolder.photoBackground.getLayoutParams().width;
        concernSongFriendViewHolder.photoLayout.getLayoutParams().width = (int) (height * 0.115);
        concernSongFriendViewHolder.photoLayout.getLayoutParams().height = concernSongFriendViewHolder.photoLayout.getLayoutParams().width;
        ((RelativeLayout.LayoutParams)concernSongFriendViewHolder.photoLayout.getLayoutParams()).leftMargin = (int) (width * 0.04);
        ((RelativeLayout.LayoutParams)concernSongFriendViewHolder.photoLayout.getLayoutParams()).rightMargin =
                ((RelativeLayout.LayoutParams)concernSongFriendViewHolder.photoLayout.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams)concernSongFriendViewHolder.songFriendInformationLayout.getLayoutParams()).topMargin = (int) (height * 0.015);
        // The action icons are 5% of the width, so width 1080 gives 54 px. Their top and bottom
        // margins are 1.5% of the height.
        concernSongFriendViewHolder.whisperImage.getLayoutParams().width = (int) (width * 0.05);
        concernSongFriendViewHolder.whisperImage.getLayoutParams().height = concernSongFriendViewHolder.whisperImage.getLayoutParams().width;
        ((RelativeLayout.LayoutParams)concernSongFriendViewHolder.whisperImage.getLayoutParams()).topMargin = (int) (height * 0.015);
        ((RelativeLayout.LayoutParams)concernSongFriendViewHolder.whisperImage.getLayoutParams()).bottomMargin =
                ((RelativeLayout.LayoutParams)concernSongFriendViewHolder.whisperImage.getLayoutParams()).topMargin;
        // The cancel icon copies the whisper icon's size and margins so the two action buttons
        // line up.
        concernSongFriendViewHolder.cancelConcernImage.getLayoutParams().width = concernSongFriendViewHolder.whisperImage.getLayoutParams().width;
        concernSongFriendViewHolder.cancelConcernImage.getLayoutParams().height = concernSongFriendViewHolder.whisperImage.getLayoutParams().width;
        ((RelativeLayout.LayoutParams)concernSongFriendViewHolder.cancelConcernImage.getLayoutParams()).topMargin =
                ((RelativeLayout.LayoutParams)concernSongFriendViewHolder.whisperImage.getLayoutParams()).topMargin;
        ((RelativeLayout.LayoutParams)concernSongFriendViewHolder.cancelConcernImage.getLayoutParams()).bottomMargin =
                ((RelativeLayout.LayoutParams)concernSongFriendViewHolder.whisperImage.getLayoutParams()).topMargin;
        concernSongFriendViewHolder.cancelConcernImage = (ImageView)view.findViewById(R.id.cancelConcernImage);
        // setTextSize with one argument uses sp units, so these sizes scale with the user's font
        // setting.
        concernSongFriendViewHolder.nicknameView.setTextSize(18);
        concernSongFriendViewHolder.togetherHeardMusicView.setTextSize(14);
        concernSongFriendViewHolder.unreadMessageNumberView.setTextSize(12.5f);
        concernSongFriendViewHolder.whisperText.setTextSize(15);
        concernSongFriendViewHolder.cancelConcernText.setTextSize(15);
        // The holder is stored as the tag so getView can fetch it when this row is recycled,
        // without calling findViewById again.
        view.setTag(concernSongFriendViewHolder);
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list has no recycled view to pass in, and a recycled
        // view already carries its holder tag.
        if(convertView == null){
            convertView = initAdapterView(parent);
        }
        concernSongFriendViewHolder = (ConcernSongFriendViewHolder) convertView.getTag();
        PriviDorSongFriend songFriend;
        songFriend = getItem(position);
        concernSongFriendViewHolder.nicknameView.setText(songFriend.getNickName());
        // Prefixes a fixed label to the count of music heard together.
        concernSongFriendViewHolder.togetherHeardMusicView.setText("一起听过:" + songFriend.getTogetherHeardMusic());
        concernSongFriendViewHolder.photoView.setImageBitmap(songFriend.getRoundPhotoFromCache());
        // The unread count is hidden on every bind, so a recycled row never shows a stale badge.
        if(concernSongFriendViewHolder.unreadMessageNumberView != null){
            concernSongFriendViewHolder.unreadMessageNumberView.setVisibility(View.INVISIBLE);
        }
        // Listeners are replaced on each bind. Each one reads getItem(position) when clicked, so a
        // recycled row acts on the item it currently shows.
        concernSongFriendViewHolder.photoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SongFriendHomepageActivity.class);
                // The target activity receives the friend's user id under the "SongFriendUserId"
                // extra. The whisper handler uses the same key.
                intent.putExtra("SongFriendUserId", getItem(position).getSongFriendUserId());
                context.startActivity(intent);
            }
        });
        concernSongFriendViewHolder.whisperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChatMessageActivity.class);
                intent.putExtra("SongFriendUserId", getItem(position).getSongFriendUserId());
                context.startActivity(intent);
            }
        });
        // Cancelling goes through a static method on the activity, which receives the whole item
        // and not just its id.
        concernSongFriendViewHolder.cancelConcernLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConcernSongFriendActivity.notifyCancelConcern(getItem(position));
            }
        });
        return convertView;
    }

    /**
     * Delegates to ArrayAdapter, so the count is the size of the backing list.
     */
    @Override
    public int getCount() {
        return super.getCount();
    }

    /**
     * Reads the map built by getSections. SparseIntArray.get returns 0 for a section it does not
     * know.
     */
    @Override
    public int getPositionForSection(int section) {
        return headerBeginPositionArray.get(section);
    }

    /**
     * Likewise returns 0 for a position that getSections never recorded.
     */
    @Override
    public int getSectionForPosition(int position) {
        return positionHeaderArray.get(position);
    }

    /**
     * Rebuilds both index maps and returns the section titles. Section 0 is always the search
     * header string, and each later section starts where an item's header char differs from the
     * previous section's title.
     */
    @Override
    public Object[] getSections() {
        int songFriendNumber = getCount();
        List<String> headerList = new ArrayList<>();
        headerBeginPositionArray = new SparseIntArray();
        positionHeaderArray = new SparseIntArray();
        headerList.add(getContext().getString(R.string.search_header));
        headerBeginPositionArray.put(0, 0);
        positionHeaderArray.put(0, 0);
        int headerBeginPosition;
        char header;
        // Trace for headers A, A, B: the list becomes [search, "A", "B"], section starts become
        // {0:0, 1:0, 2:2}, and positions map as {0:1, 1:1, 2:2}.
        for(int i = 0; i < songFriendNumber; i++){
            header = getItem(i).getHeader();
            headerBeginPosition = headerList.size() - 1;
            // Only the last section's title is compared, so a header that comes back after a
            // different one, as in A, B, A, opens a new duplicate section.
            if(CommonFunction.notEmpty(headerList.get(headerBeginPosition)) &&
                    !headerList.get(headerBeginPosition).equals(String.valueOf(header))){
                headerList.add(headerBeginPosition + 1, String.valueOf(header));
                headerBeginPosition++;
                // Records the index of the first item under the new section.
                headerBeginPositionArray.put(headerBeginPosition, i);
            }
            // Overwrites the initial mapping of position 0 to section 0 once there is at least one
            // item.
            positionHeaderArray.put(i, headerBeginPosition);
        }
        // The titles are returned as Strings, one per section, in the same order as the indexes
        // used by the two lookup methods.
        return headerList.toArray(new String[headerList.size()]);
    }
}
