/*
 * Binds a list of FoundSongFriend items to list rows. Each row shows a user's nickname and round
 * photo, a song name, an artist label and artwork, plus whisper, concern and cancel-concern
 * controls. initAdapterView inflates a row once, caches its child views in a
 * FoundSongFriendViewHolder stored as the row's tag, and sizes them from the width and height
 * given to the constructor. getView reuses that holder, fills it for the item at the given
 * position and reattaches the click listeners. User details come from
 * Constant.songFriendSparseArray, or are built from the item itself when the id is not found
 * there.
 */
package com.prividor.MusicClient.Control.User.ConcernSongFriend;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.Control.Message.Chat.ChatMessageActivity;
import com.prividor.MusicClient.Control.MusicPlayer.MusicPlayerActivity;
import com.prividor.MusicClient.Control.SongFriend.SongFriendHomepageActivity;
import com.prividor.MusicClient.Model.FoundSongFriend;
import com.prividor.MusicClient.Model.PriviDorSongFriend;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Global.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.ImageFunction;

import java.util.List;

public class FoundSongFriendAdapter extends ArrayAdapter<FoundSongFriend> {
    /**
     * Passed to the ArrayAdapter constructor; initAdapterView inflates
     * R.layout.row_found_song_friend directly, so the two must stay the same layout.
     */
    private static final int adapterViewResourceId = R.layout.row_found_song_friend;
    /**
     * Holds only the artwork of the row bound most recently, because every getView call reassigns
     * it.
     */
    private Bitmap musicImage;
    private Activity activityContext;
    private LayoutInflater layoutInflater;
    /**
     * width and height are the base for every proportional size and margin in initAdapterView and
     * are fixed at construction, so all rows share the same dimensions.
     */
    private int width;
    private int height;
    /**
     * Shared by all rows and overwritten by each initAdapterView and getView call, so it refers
     * only to the last row handled; the click listeners read their item through getItem(position)
     * instead of this field.
     */
    private FoundSongFriendViewHolder foundSongFriendViewHolder;

    /**
     * The context must be an Activity because the click listeners call startActivity on it. The
     * list is handed to ArrayAdapter, which getItem reads from.
     */
    public FoundSongFriendAdapter(Activity context, List<FoundSongFriend> resource, int width, int height) {
        super(context, adapterViewResourceId, resource);
        this.width = width;
        this.height = height;
        this.activityContext = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Passing parent with attachToRoot false gives the row root layout params that match the
     * parent without adding it, so the list can attach the row itself. The casts to
     * RelativeLayout.LayoutParams below require each sized child to sit inside a RelativeLayout.
     */
    private View initAdapterView(ViewGroup parent) {
        View convertView = layoutInflater.inflate(R.layout.row_found_song_friend, parent, false);
        foundSongFriendViewHolder = new FoundSongFriendViewHolder();
        foundSongFriendViewHolder.nicknameView = (TextView) convertView.findViewById(R.id.nicknameView);
        foundSongFriendViewHolder.songNameView = (TextView) convertView.findViewById(R.id.musicNameView);
        foundSongFriendViewHolder.artistNameView = (TextView) convertView.findViewById(R.id.artistNameView);
        foundSongFriendViewHolder.whisperText = (TextView) convertView.findViewById(R.id.whisperText);
        foundSongFriendViewHolder.concernText = (TextView) convertView.findViewById(R.id.concernText);
        foundSongFriendViewHolder.cancelConcernText = (TextView) convertView.findViewById(R.id.cancelConcernText);
        foundSongFriendViewHolder.musicImageView = (ImageView) convertView.findViewById(R.id.musicImageView);
        foundSongFriendViewHolder.photoView = (ImageView) convertView.findViewById(R.id.photoView);
        foundSongFriendViewHolder.whisperImage = (ImageView) convertView.findViewById(R.id.whisperImage);
        foundSongFriendViewHolder.concernImage = (ImageView) convertView.findViewById(R.id.concernImage);
        foundSongFriendViewHolder.cancelConcernImage = (ImageView) convertView.findViewById(R.id.cancelConcernImage);
        foundSongFriendViewHolder.foundSongFriendLayout = (RelativeLayout) convertView.findViewById(R.id.foundSongFriendLayout);
        foundSongFriendViewHolder.mainBodyLayout = (RelativeLayout) convertView.findViewById(R.id.mainBodyLayout);
        foundSongFriendViewHolder.informationLayout = (RelativeLayout) convertView.findViewById(R.id.informationLayout);
        foundSongFriendViewHolder.userInformationLayout = (RelativeLayout) convertView.findViewById(R.id.userInformationLayout);
        foundSongFriendViewHolder.photoLayout = (RelativeLayout) convertView.findViewById(R.id.photoLayout);
        foundSongFriendViewHolder.musicInformationLayout = (RelativeLayout) convertView.findViewById(R.id.musicInformationLayout);
        foundSongFriendViewHolder.whisperLayout = (RelativeLayout) convertView.findViewById(R.id.whisperLayout);
        foundSongFriendViewHolder.concernLayout = (RelativeLayout) convertView.findViewById(R.id.concernLayout);
        foundSongFriendViewHolder.cancelConcernLayout = (RelativeLayout) convertView.findViewById(R.id.cancelConcernLayout);

        ((RelativeLayout.LayoutParams) foundSongFriendViewHolder.foundSongFriendLayout.getLayoutParams()).topMargin = (int) (height * 0.015);
        ((RelativeLayout.LayoutParams) foundSongFriendViewHolder.foundSongFriendLayout.getLayoutParams()).bottomMargin = ((RelativeLayout.LayoutParams) foundSongFriendViewHolder.foundSongFriendLayout.getLayoutParams()).topMargin;
        ((RelativeLayout.LayoutParams) foundSongFriendViewHolder.foundSongFriendLayout.getLayoutParams()).leftMargin =
                (int) (width * 0.03);
        ((RelativeLayout.LayoutParams) foundSongFriendViewHolder.foundSongFriendLayout.getLayoutParams()).rightMargin =
                ((RelativeLayout.LayoutParams) foundSongFriendViewHolder.foundSongFriendLayout.getLayoutParams()).leftMargin;

        // The artwork is a square whose side comes from height. For height 1920 that is (int)
        // 432.0 = 432 px, and informationLayout takes the same height so the text block is as tall
        // as the image.
        foundSongFriendViewHolder.musicImageView.getLayoutParams().width = (int) (height * 0.225);
        foundSongFriendViewHolder.musicImageView.getLayoutParams().height = foundSongFriendViewHolder.musicImageView.getLayoutParams().width;
        foundSongFriendViewHolder.informationLayout.getLayoutParams().height = foundSongFriendViewHolder.musicImageView.getLayoutParams().width;

        // For height 1920 the photo is (int) 172.8 = 172 px square. All four of its margins reuse
        // one width-based value, for example (int) 27.0 = 27 px for width 1080, and
        // musicInformationLayout copies the left one.
        foundSongFriendViewHolder.photoView.getLayoutParams().width = (int) (height * 0.09);
        foundSongFriendViewHolder.photoView.getLayoutParams().height = foundSongFriendViewHolder.photoView.getLayoutParams().width;
        ((RelativeLayout.LayoutParams) foundSongFriendViewHolder.photoView.getLayoutParams()).leftMargin =
                (int) (width * 0.025);
        ((RelativeLayout.LayoutParams) foundSongFriendViewHolder.photoView.getLayoutParams()).rightMargin =
                ((RelativeLayout.LayoutParams) foundSongFriendViewHolder.photoView.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams) foundSongFriendViewHolder.photoView.getLayoutParams()).topMargin =
                ((RelativeLayout.LayoutParams) foundSongFriendViewHolder.photoView.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams) foundSongFriendViewHolder.photoView.getLayoutParams()).bottomMargin =
                ((RelativeLayout.LayoutParams) foundSongFriendViewHolder.photoView.getLayoutParams()).leftMargin;

        ((RelativeLayout.LayoutParams) foundSongFriendViewHolder.musicInformationLayout.getLayoutParams()).leftMargin =
                ((RelativeLayout.LayoutParams) foundSongFriendViewHolder.photoView.getLayoutParams()).leftMargin;

        ((RelativeLayout.LayoutParams) foundSongFriendViewHolder.artistNameView.getLayoutParams()).topMargin =
                (int) (height * 0.009);

        // For width 1080 the whisper icon is (int) 64.8 = 64 px square, and height 1920 gives top
        // and bottom margins of (int) 9.6 = 9 px.
        foundSongFriendViewHolder.whisperImage.getLayoutParams().width = (int) (width * 0.06);
        foundSongFriendViewHolder.whisperImage.getLayoutParams().height = foundSongFriendViewHolder.whisperImage.getLayoutParams().width;
        ((RelativeLayout.LayoutParams) foundSongFriendViewHolder.whisperImage.getLayoutParams()).topMargin =
                (int) (height * 0.005);
        ((RelativeLayout.LayoutParams) foundSongFriendViewHolder.whisperImage.getLayoutParams()).bottomMargin =
                ((RelativeLayout.LayoutParams) foundSongFriendViewHolder.whisperImage.getLayoutParams()).topMargin;

        // The concern and cancel-concern icons copy the whisper icon's side and margins, so
        // changing the whisper sizing changes all three icons.
        foundSongFriendViewHolder.concernImage.getLayoutParams().width = foundSongFriendViewHolder.whisperImage.getLayoutParams().width;
        foundSongFriendViewHolder.concernImage.getLayoutParams().height = foundSongFriendViewHolder.whisperImage.getLayoutParams().width;
        ((RelativeLayout.LayoutParams) foundSongFriendViewHolder.concernImage.getLayoutParams()).topMargin =
                ((RelativeLayout.LayoutParams) foundSongFriendViewHolder.whisperImage.getLayoutParams()).topMargin;
        ((RelativeLayout.LayoutParams) foundSongFriendViewHolder.concernImage.getLayoutParams()).bottomMargin =
                ((RelativeLayout.LayoutParams) foundSongFriendViewHolder.whisperImage.getLayoutParams()).topMargin;

        foundSongFriendViewHolder.cancelConcernImage.getLayoutParams().width = foundSongFriendViewHolder.whisperImage.getLayoutParams().width;
        foundSongFriendViewHolder.cancelConcernImage.getLayoutParams().height = foundSongFriendViewHolder.whisperImage.getLayoutParams().width;
        ((RelativeLayout.LayoutParams) foundSongFriendViewHolder.cancelConcernImage.getLayoutParams()).topMargin =
                ((RelativeLayout.LayoutParams) foundSongFriendViewHolder.whisperImage.getLayoutParams()).topMargin;
        ((RelativeLayout.LayoutParams) foundSongFriendViewHolder.cancelConcernImage.getLayoutParams()).bottomMargin =
                ((RelativeLayout.LayoutParams) foundSongFriendViewHolder.whisperImage.getLayoutParams()).topMargin;

        ((RelativeLayout.LayoutParams) foundSongFriendViewHolder.whisperText.getLayoutParams()).leftMargin =
                (int) (width * 0.0075);
        ((RelativeLayout.LayoutParams) foundSongFriendViewHolder.concernText.getLayoutParams()).leftMargin =
                ((RelativeLayout.LayoutParams) foundSongFriendViewHolder.whisperText.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams) foundSongFriendViewHolder.cancelConcernText.getLayoutParams()).leftMargin =
                ((RelativeLayout.LayoutParams) foundSongFriendViewHolder.whisperText.getLayoutParams()).leftMargin;

        // setTextSize(float) uses scaled pixels, so text follows the system font scale rather than
        // the constructor's width and height.
        foundSongFriendViewHolder.nicknameView.setTextSize(16);
        foundSongFriendViewHolder.songNameView.setTextSize(14);
        foundSongFriendViewHolder.artistNameView.setTextSize((float) 12.5);
        foundSongFriendViewHolder.whisperText.setTextSize(15);
        foundSongFriendViewHolder.concernText.setTextSize(15);
        foundSongFriendViewHolder.cancelConcernText.setTextSize(15);
        // The holder is stored as the tag so getView can reach the child views without calling
        // findViewById again.
        convertView.setTag(foundSongFriendViewHolder);
        return convertView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means the list has no row to reuse, so one is inflated; otherwise a
        // recycled row is rebound.
        if(convertView == null) {
            convertView = initAdapterView(parent);
        }

        // Every row passed back by the list must come from initAdapterView, or the tag will not be
        // a FoundSongFriendViewHolder.
        foundSongFriendViewHolder = (FoundSongFriendViewHolder) convertView.getTag();
        FoundSongFriend foundSongFriend = getItem(position);
        // If the user id is not in Constant.songFriendSparseArray, a temporary PriviDorSongFriend
        // is built from the item's id, nickname and photo URL. Nothing here stores it back, so it
        // is rebuilt on every bind while the id stays absent.
        PriviDorSongFriend songFriend = Constant.songFriendSparseArray.get(foundSongFriend.getSongFriendUserId());
        if(songFriend == null) {
            songFriend = new PriviDorSongFriend();
            songFriend.setSongFriendUserId(foundSongFriend.getSongFriendUserId());
            songFriend.setNickName(foundSongFriend.getNickName());
            songFriend.setPhotoUrl(foundSongFriend.getPhotoUrl());
            songFriend.initializeInformation();
        }

        // A recycled row keeps the visibility from its previous item, so the current state is
        // compared with getIsPass(). A value of 1 shows cancel-concern and hides concern; any
        // other value shows concern and hides cancel-concern. Visibility only changes when the row
        // is out of step.
        if(foundSongFriendViewHolder.cancelConcernLayout.getVisibility() == View.VISIBLE) {
            if(songFriend.getIsPass() != 1) {
                foundSongFriendViewHolder.concernLayout.setVisibility(View.VISIBLE);
                foundSongFriendViewHolder.cancelConcernLayout.setVisibility(View.GONE);
            }
        }else {
            if(songFriend.getIsPass() == 1) {
                foundSongFriendViewHolder.concernLayout.setVisibility(View.GONE);
                foundSongFriendViewHolder.cancelConcernLayout.setVisibility(View.VISIBLE);
            }
        }

        // The artwork is looked up by the artist name after CommonFunction.handleArtistName. A
        // null result falls back to the default music image, so the ImageView is always given a
        // bitmap.
        musicImage = ImageFunction.getArtistPhotoFromLocal(CommonFunction.handleArtistName(foundSongFriend.getArtistName()));
        if(musicImage == null) {
            musicImage = ImageFunction.getDefaultMusicImage();
        }

        foundSongFriendViewHolder.nicknameView.setText(songFriend.getNickName());
        foundSongFriendViewHolder.songNameView.setText(foundSongFriend.getSongName());
        // The artist name is shown after a fixed label prefix. A null name would appear as the
        // text "null" because of string concatenation.
        foundSongFriendViewHolder.artistNameView.setText("歌手:" + foundSongFriend.getArtistName());
        foundSongFriendViewHolder.photoView.setImageBitmap(songFriend.getRoundPhotoFromCache());
        foundSongFriendViewHolder.musicImageView.setImageBitmap(musicImage);

        foundSongFriendViewHolder.musicImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activityContext, MusicPlayerActivity.class);
                intent.putExtra("fromActivityId", 10);
                intent.putExtra("index", 0);
            }
        });

        // The listeners are reattached on every bind because rows are reused. Each one captures
        // position and calls getItem(position) only when clicked, so it acts on whichever item
        // sits at that position at click time.
        foundSongFriendViewHolder.photoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activityContext, SongFriendHomepageActivity.class);
                intent.putExtra("SongFriendUserId", getItem(position).getSongFriendUserId());
                activityContext.startActivity(intent);
            }
        });

        foundSongFriendViewHolder.whisperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the chat screen for the row's user, passing the same "SongFriendUserId"
                // extra key as the homepage listener.
                Intent intent = new Intent(activityContext, ChatMessageActivity.class);
                intent.putExtra("SongFriendUserId", getItem(position).getSongFriendUserId());
                activityContext.startActivity(intent);
            }
        });

        foundSongFriendViewHolder.concernLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the user id is forwarded; ConcernSongFriendActivity handles the concern
                // action.
                ConcernSongFriendActivity.notifyConcern(getItem(position).getSongFriendUserId());
            }
        });

        foundSongFriendViewHolder.cancelConcernLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This looks the user up in the current application user's sparse array rather
                // than in Constant.songFriendSparseArray. If the id is not found there, the click
                // does nothing.
                PriviDorSongFriend songFriend = (PriviDorSongFriend) PriviDorApplication.getInstance().getUser_2().getSongFriendSparseArray().
                        get(getItem(position).getSongFriendUserId());
                if(songFriend != null) {
                    ConcernSongFriendActivity.notifyCancelConcern(songFriend);
                }

            }
        });

        // The returned row is either the freshly inflated one or the recycled one, now filled with
        // this position's data.
        return convertView;
    }

}
