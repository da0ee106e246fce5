/*
 * Binds each followed song friend to a row showing the nickname, the shared-listening text, a
 * cached round photo and buttons for the homepage, chat, follow and unfollow. Row sizes scale from
 * the screen width and height given at construction. Follow and unfollow clicks are not handled
 * here; they are forwarded to FollowSongFriendActivity's static notify methods. The adapter also
 * implements SectionIndexer. getSections builds two SparseIntArray maps between section indexes
 * and list positions from each item's header character, and the two lookup methods only read those
 * maps.
 */
package com.prividor.MusicClient.Control.User.FollowSongFriend;

import android.app.Activity;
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

import com.prividor.MusicClient.Control.ChatMessage.ChatMessageActivity;
import com.prividor.MusicClient.Control.SongFriend.SongFriendHomepageActivity;
import com.prividor.MusicClient.Model.PriviDorSongFriend;
import com.prividor.MusicClient.Model.SongFriend;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;

import java.util.ArrayList;
import java.util.List;

public class FollowSongFriendAdapter extends ArrayAdapter<PriviDorSongFriend> implements SectionIndexer {
    private static final int adapterViewResourceId = R.layout.row_follow_song_friend;
    /**
     * Scratch holder shared across rows. getView reloads it from the row's tag on each call, so it
     * never refers to another row while binding.
     */
    private FollowSongFriendViewHolder followSongFriendViewHolder;
    private LayoutInflater layoutInflater;
    /**
     * The first map gives the first position of each section, the second gives the section of each
     * position. Both are rebuilt only by getSections.
     */
    private SparseIntArray headerBeginPositionArray, positionHeaderArray;

    /**
     * Screen size in pixels from the activity. Every row dimension below is a fraction of one of
     * these values.
     */
    private int width,height;
    private Activity activityContext;



    public FollowSongFriendAdapter(Activity activityContext,List<PriviDorSongFriend> foundSongFriendList,int width,int height){
        super(activityContext,adapterViewResourceId,foundSongFriendList);
        this.width = width;
        this.height = height;
        this.activityContext = activityContext;
        layoutInflater = LayoutInflater.from(activityContext);
    }



    /**
     * Called only when the list has no view to recycle. It inflates the row, finds its views and
     * sizes them once, so recycled rows keep those sizes.
     */
    private View initAdapterView(ViewGroup parent){
        View convertView = layoutInflater.inflate(R.layout.row_follow_song_friend,parent,false);

        followSongFriendViewHolder = new FollowSongFriendViewHolder();
        followSongFriendViewHolder.headerText = (TextView) convertView.findViewById(R.id.headerText);
        followSongFriendViewHolder.nicknameView = (TextView) convertView.findViewById(R.id.nicknameView);
        followSongFriendViewHolder.togetherHeardMusicView = (TextView) convertView.findViewById(R.id.togetherHeardMusicView);
        followSongFriendViewHolder.unreadMessageNumberView = (TextView) convertView.findViewById(R.id.unreadMessageNumberView);
        followSongFriendViewHolder.whisperText = (TextView) convertView.findViewById(R.id.whisperText);
        followSongFriendViewHolder.concernText = (TextView) convertView.findViewById(R.id.concernText);
        followSongFriendViewHolder.cancelConcernText = (TextView) convertView.findViewById(R.id.cancelConcernText);
        followSongFriendViewHolder.photoView = (ImageView) convertView.findViewById(R.id.photoView);
        followSongFriendViewHolder.photoBackground = (ImageView) convertView.findViewById(R.id.photoBackground);
        followSongFriendViewHolder.whisperImage = (ImageView) convertView.findViewById(R.id.whisperImage);
        followSongFriendViewHolder.concernImage = (ImageView) convertView.findViewById(R.id.concernImage);
        followSongFriendViewHolder.cancelConcernImage = (ImageView) convertView.findViewById(R.id.cancelConcernImage);
        followSongFriendViewHolder.headerLayout = (RelativeLayout) convertView.findViewById(R.id.headerLayout);
        followSongFriendViewHolder.mainBodyLayout = (RelativeLayout) convertView.findViewById(R.id.mainBodyLayout);
        followSongFriendViewHolder.photoLayout = (RelativeLayout) convertView.findViewById(R.id.photoLayout);
        followSongFriendViewHolder.songFriendInformationLayout = (RelativeLayout) convertView.findViewById(R.id.songFriendInformationLayout);
        followSongFriendViewHolder.whisperLayout = (RelativeLayout) convertView.findViewById(R.id.whisperLayout);
        followSongFriendViewHolder.concernLayout = (RelativeLayout) convertView.findViewById(R.id.concernLayout);
        followSongFriendViewHolder.cancelConcernLayout = (RelativeLayout) convertView.findViewById(R.id.cancelConcernLayout);

        // With a height of 1920, the row body is (int) 220.8 = 220.
        followSongFriendViewHolder.mainBodyLayout.getLayoutParams().height = (int)(height * .115);

        // With a height of 1920, the photo is 172 square. Its background is (int)(172 * 1.12) =
        // 192, a ring around the photo.
        followSongFriendViewHolder.photoView.getLayoutParams().width = (int)(height * .09);
        followSongFriendViewHolder.photoView.getLayoutParams().height = followSongFriendViewHolder.photoView.getLayoutParams().width;
        followSongFriendViewHolder.photoBackground.getLayoutParams().width = (int)(followSongFriendViewHolder.photoView.getLayoutParams().width * 1.12);
        followSongFriendViewHolder.photoBackground.getLayoutParams().height = followSongFriendViewHolder.photoBackground.getLayoutParams().width;

        // The photo area matches the row body height, 220 for a height of 1920. Its left and right
        // margins are both width * .04, which is 43 for a width of 1080.
        followSongFriendViewHolder.photoLayout.getLayoutParams().width = (int)(height * .115);
        followSongFriendViewHolder.photoLayout.getLayoutParams().height = followSongFriendViewHolder.photoLayout.getLayoutParams().width;
        ((RelativeLayout.LayoutParams) followSongFriendViewHolder.photoLayout.getLayoutParams()).leftMargin = (int)(width * .04);
        ((RelativeLayout.LayoutParams) followSongFriendViewHolder.photoLayout.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) followSongFriendViewHolder.photoLayout.getLayoutParams()).leftMargin;

        ((RelativeLayout.LayoutParams) followSongFriendViewHolder.songFriendInformationLayout.getLayoutParams()).topMargin = (int) (height * .015);

        // Whisper icon side is width * .05, 54 for a width of 1080. Its top and bottom margins are
        // height * .015, 28 for a height of 1920.
        followSongFriendViewHolder.whisperImage.getLayoutParams().width = (int)(width * .05);
        followSongFriendViewHolder.whisperImage.getLayoutParams().height = followSongFriendViewHolder.whisperImage.getLayoutParams().width;
        ((RelativeLayout.LayoutParams) followSongFriendViewHolder.whisperImage.getLayoutParams()).topMargin = (int) (height * .015);
        ((RelativeLayout.LayoutParams) followSongFriendViewHolder.whisperImage.getLayoutParams()).bottomMargin = ((RelativeLayout.LayoutParams) followSongFriendViewHolder.whisperImage.getLayoutParams()).topMargin;

        // The follow and unfollow icons copy the whisper icon's size and margins so the three
        // buttons line up.
        followSongFriendViewHolder.concernImage.getLayoutParams().width = followSongFriendViewHolder.whisperImage.getLayoutParams().width;
        followSongFriendViewHolder.concernImage.getLayoutParams().height = followSongFriendViewHolder.whisperImage.getLayoutParams().width;
        ((RelativeLayout.LayoutParams) followSongFriendViewHolder.concernImage.getLayoutParams()).topMargin = ((RelativeLayout.LayoutParams) followSongFriendViewHolder.whisperImage.getLayoutParams()).topMargin;
        ((RelativeLayout.LayoutParams) followSongFriendViewHolder.concernImage.getLayoutParams()).bottomMargin = ((RelativeLayout.LayoutParams) followSongFriendViewHolder.whisperImage.getLayoutParams()).topMargin;

        followSongFriendViewHolder.cancelConcernImage.getLayoutParams().width = followSongFriendViewHolder.whisperImage.getLayoutParams().width;
        followSongFriendViewHolder.cancelConcernImage.getLayoutParams().height = followSongFriendViewHolder.whisperImage.getLayoutParams().width;
        ((RelativeLayout.LayoutParams) followSongFriendViewHolder.cancelConcernImage.getLayoutParams()).topMargin = ((RelativeLayout.LayoutParams) followSongFriendViewHolder.whisperImage.getLayoutParams()).topMargin;
        ((RelativeLayout.LayoutParams) followSongFriendViewHolder.cancelConcernImage.getLayoutParams()).bottomMargin = ((RelativeLayout.LayoutParams) followSongFriendViewHolder.whisperImage.getLayoutParams()).topMargin;

        ((RelativeLayout.LayoutParams) followSongFriendViewHolder.whisperText.getLayoutParams()).leftMargin = (int) (width * .0075);
        ((RelativeLayout.LayoutParams) followSongFriendViewHolder.concernText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) followSongFriendViewHolder.whisperText.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams) followSongFriendViewHolder.cancelConcernText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) followSongFriendViewHolder.whisperText.getLayoutParams()).leftMargin;

        // Fixed text sizes, in the unit setTextSize defaults to; only the layout dimensions scale
        // with the screen.
        followSongFriendViewHolder.nicknameView.setTextSize(18f);
        followSongFriendViewHolder.togetherHeardMusicView.setTextSize(14);
        followSongFriendViewHolder.unreadMessageNumberView.setTextSize(12.5f);
        followSongFriendViewHolder.whisperText.setTextSize(15f);
        followSongFriendViewHolder.concernText.setTextSize(15f);
        followSongFriendViewHolder.cancelConcernText.setTextSize(15f);

        // The tag carries the holder, so recycled views skip findViewById in getView.
        convertView.setTag(followSongFriendViewHolder);
        return convertView;
    }




    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows that Android recycles keep their views and sizes, so only the data and listeners
        // are rebound below.
        if(convertView == null){
            convertView = initAdapterView(parent);
        }

        // Loads the holder for this row into the shared field before any view is set.
        followSongFriendViewHolder = (FollowSongFriendViewHolder) convertView.getTag();

        final PriviDorSongFriend songFriend = getItem(position);
        followSongFriendViewHolder.nicknameView.setText(songFriend.getNickName());
        followSongFriendViewHolder.togetherHeardMusicView.setText("一起听过:" + songFriend.getTogetherHeardMusic());
        followSongFriendViewHolder.photoView.setImageBitmap(songFriend.getRoundPhotoFromCache());

        // Button state comes from the global Constant.songFriendSparseArray, keyed by user id.
        // Only an entry with isPass 1 shows the unfollow button.
        SongFriend userSongFriend = Constant.songFriendSparseArray.get(songFriend.getSongFriendUserId());

        // Both branches set both layouts, so a recycled row never keeps the previous item's
        // buttons.
        if(userSongFriend != null && userSongFriend.getIsPass() == 1){
            followSongFriendViewHolder.concernLayout.setVisibility(View.GONE);
            followSongFriendViewHolder.cancelConcernLayout.setVisibility(View.VISIBLE);
        }
        else{
            followSongFriendViewHolder.concernLayout.setVisibility(View.VISIBLE);
            followSongFriendViewHolder.cancelConcernLayout.setVisibility(View.GONE);
        }

        // Listeners are reset on every bind. They look up getItem(position) at click time, so they
        // follow the current data at that position.
        followSongFriendViewHolder.photoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activityContext,SongFriendHomepageActivity.class);
                intent.putExtra("SongFriendUserId", getItem(position).getSongFriendUserId());
                activityContext.startActivity(intent);
            }
        });

        followSongFriendViewHolder.whisperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activityContext, ChatMessageActivity.class);
                intent.putExtra("SongFriendUserId",getItem(position).getSongFriendUserId());
                activityContext.startActivity(intent);
            }
        });


        // Only the user id is passed. The activity decides between the blacklist-removal and
        // information requests.
        followSongFriendViewHolder.concernLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FollowSongFriendActivity.notifyConcern(getItem(position).getSongFriendUserId());
            }
        });


        followSongFriendViewHolder.cancelConcernLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This looks up the user's own getSongFriendSparseArray, not
                // Constant.songFriendSparseArray. When no entry exists, the click does nothing.
                SongFriend songFriend = PriviDorApplication.getInstance().getUser_2().getSongFriendSparseArray().get(getItem(position).getSongFriendUserId());

                if(songFriend != null){
                    FollowSongFriendActivity.notifyCancelConcern(songFriend);
                }
            }
        });


        return convertView;
    }


    /**
     * Only delegates to ArrayAdapter's count. getSections reads it to size its loop.
     */
    @Override
    public int getCount(){
        return super.getCount();
    }



    /**
     * Reads the map built by getSections, so getSections must have run first. SparseIntArray.get
     * returns 0 for an unknown section.
     */
    @Override
    public int getPositionForSection(int header) {
        return headerBeginPositionArray.get(header);
    }



    /**
     * Maps a list position to its section index from the map built by getSections. Positions not
     * seen there give 0.
     */
    @Override
    public int getSectionForPosition(int songFriendPosition) {
        return positionHeaderArray.get(songFriendPosition);
    }



    /**
     * Builds the section list and both index maps together. Section 0 is always the search_header
     * string and starts at position 0.
     */
    @Override
    public Object[] getSections() {
        int songFriendNumber = getCount();
        List<String> headerList = new ArrayList<>();

        headerBeginPositionArray = new SparseIntArray();
        positionHeaderArray = new SparseIntArray();

        // Seeds the header list so the first item's header is compared against this entry instead
        // of an empty list.
        headerList.add(getContext().getString(R.string.search_header));
        headerBeginPositionArray.put(0, 0);
        positionHeaderArray.put(0, 0);

        // Items are taken in list order. A new section starts only when an item's header differs
        // from the last section's, so only adjacent equal headers share a section.
        for(int i = 0;i < songFriendNumber;++i){
            char header = getItem(i).getHeader();
            int headerBeginPosition = headerList.size() - 1;
            // Example, assuming search_header passes notEmpty and is not "A". Headers A, A, B give
            // sections [search, A, B]. Section 1 begins at 0 and section 2 at 2, and positions 0,
            // 1, 2 map to 1, 1, 2.
            if(CommonFunction.notEmpty(headerList.get(headerBeginPosition))
                    && !headerList.get(headerBeginPosition).equals(String.valueOf(header))){
                headerList.add(String.valueOf(header));
                headerBeginPosition += 1;
                headerBeginPositionArray.put(headerBeginPosition, i);
            }
            // Every position gets an entry: either the section just opened or the last one.
            positionHeaderArray.put(i, headerBeginPosition);
        }

        // Returns the headers as Strings, one per section, in the same order as the section
        // indexes stored above.
        return headerList.toArray(new String[headerList.size()]);
    }
}
