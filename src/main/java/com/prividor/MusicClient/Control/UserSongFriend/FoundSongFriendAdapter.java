/*
 * Turns each FoundSongFriend entry into a list row that shows the friend's round photo, nickname,
 * song, artist and an artist image. Tapping a row opens the media player, the friend's homepage or
 * a chat screen, or follows or unfollows the friend through SongFriendFragment. initAdapterView
 * inflates a row once, sizes its views from the width and height passed to the constructor, and
 * stores the child views in a FoundSongFriendViewHolder kept as the row's tag. getView reuses that
 * holder for recycled rows and rebinds the data and click listeners on every call. Display data
 * comes from the SongFriend in Constant.songFriendSparseArray when one exists, otherwise from a
 * SongFriend built from the found entry.
 */
package com.prividor.MusicClient.Control.UserSongFriend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.Control.ChatMessage.ChatMessageActivity;
import com.prividor.MusicClient.Control.MediaPlayer.MediaPlayerActivity;
import com.prividor.MusicClient.Control.SongFriend.SongFriendHomepageActivity;
import com.prividor.MusicClient.Model.FoundSongFriend;
import com.prividor.MusicClient.Model.SongFriend;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.ImageFunction;

import java.util.List;

public class FoundSongFriendAdapter extends ArrayAdapter<FoundSongFriend> {
    /**
     * Base values for scaling row dimensions: sizes and margins in initAdapterView are fractions
     * of these two numbers, truncated to int.
     */
    private int width;
    private int height;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Working bitmaps for the row being bound; getView overwrites both on every call, so they only
     * hold the most recent row's images.
     */
    private Bitmap musicImage;
    private Bitmap songFriendPhoto;
    /**
     * Points to the holder of the row bound last; getView reassigns it from the view's tag before
     * any use, so a recycled row never uses a stale holder.
     */
    private FoundSongFriendViewHolder foundSongFriendViewHolder;
    //初始化：
    public FoundSongFriendAdapter(Context context, int textViewResourceId, List<FoundSongFriend> musicFoundList, int width, int height) {
        // The list is handed to ArrayAdapter, which backs getItem(position) in getView and in the
        // click listeners.
        super(context, textViewResourceId,musicFoundList);
        this.width = width;
        this.height = height;
        this.context = context;
        // One inflater is built from the context here and reused for every new row.
        layoutInflater = LayoutInflater.from(context);
    }
    /**
     * Builds a new row view, caches its children in a fresh holder, and applies the size rules
     * once per inflated view rather than on each bind.
     */
    private View initAdapterView(ViewGroup parent){
        View convertView;
        // attachToRoot is false so the parent's layout params are produced without adding the row;
        // the ListView attaches the returned view itself.
        convertView = layoutInflater.inflate(R.layout.row_found_song_friend,parent,false);
        // Assigned to the field as well, so the sizing code below works on this new row's views.
        foundSongFriendViewHolder = new FoundSongFriendViewHolder();
        foundSongFriendViewHolder.musicImageView = (ImageView)convertView.findViewById(R.id.musicImageView);
        foundSongFriendViewHolder.photoView = (ImageView)convertView.findViewById(R.id.photoView);
        foundSongFriendViewHolder.whisperImage = (ImageView)convertView.findViewById(R.id.whisperImage);
        foundSongFriendViewHolder.concernImage = (ImageView)convertView.findViewById(R.id.concernImage);
        foundSongFriendViewHolder.cancelConcernImage = (ImageView)convertView.findViewById(R.id.cancelConcernImage);
        foundSongFriendViewHolder.nicknameView = (TextView) convertView.findViewById(R.id.nicknameView);
        foundSongFriendViewHolder.songNameView = (TextView) convertView.findViewById(R.id.songNameView);
        foundSongFriendViewHolder.artistNameView = (TextView) convertView.findViewById(R.id.artistNameView);
        foundSongFriendViewHolder.whisperText = (TextView)convertView.findViewById(R.id.whisperText);
        foundSongFriendViewHolder.concernText = (TextView)convertView.findViewById(R.id.concernText);
        foundSongFriendViewHolder.cancelConcernText = (TextView)convertView.findViewById(R.id.cancelConcernText);
        foundSongFriendViewHolder.foundSongFriendLayout = (RelativeLayout)convertView.findViewById(R.id.foundSongFriendLayout);
        foundSongFriendViewHolder.mainBodyLayout = (RelativeLayout)convertView.findViewById(R.id.mainBodyLayout);
        foundSongFriendViewHolder.informationLayout = (RelativeLayout)convertView.findViewById(R.id.informationLayout);
        foundSongFriendViewHolder.userInformationLayout = (RelativeLayout)convertView.findViewById(R.id.userInformationLayout);
        foundSongFriendViewHolder.photoLayout = (RelativeLayout) convertView.findViewById(R.id.photoLayout);
        foundSongFriendViewHolder.musicInformationLayout = (RelativeLayout) convertView.findViewById(R.id.musicInformationLayout);
        foundSongFriendViewHolder.whisperLayout = (RelativeLayout) convertView.findViewById(R.id.whisperLayout);
        foundSongFriendViewHolder.concernLayout = (RelativeLayout) convertView.findViewById(R.id.concernLayout);
        foundSongFriendViewHolder.cancelConcernLayout = (RelativeLayout)convertView.findViewById(R.id.cancelConcernLayout);
        (( RelativeLayout.LayoutParams)foundSongFriendViewHolder.foundSongFriendLayout.getLayoutParams()).topMargin=(int)(height*0.015);
        (( RelativeLayout.LayoutParams)foundSongFriendViewHolder.foundSongFriendLayout.getLayoutParams()).bottomMargin = ((RelativeLayout.LayoutParams)foundSongFriendViewHolder.foundSongFriendLayout.getLayoutParams()).topMargin;
        (( RelativeLayout.LayoutParams)foundSongFriendViewHolder.foundSongFriendLayout.getLayoutParams()).leftMargin=(int)(width*0.03);
        (( RelativeLayout.LayoutParams)foundSongFriendViewHolder.foundSongFriendLayout.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)foundSongFriendViewHolder.foundSongFriendLayout.getLayoutParams()).leftMargin;
        // Artwork is square at 22.5% of height, and informationLayout gets the same height so the
        // text block lines up with the image; for example, height 1920 gives (int)432.0 = 432 px.
        foundSongFriendViewHolder.musicImageView.getLayoutParams().width=(int)(height*0.225);
        foundSongFriendViewHolder.musicImageView.getLayoutParams().height = foundSongFriendViewHolder.musicImageView.getLayoutParams().width;
        foundSongFriendViewHolder.informationLayout.getLayoutParams().height = foundSongFriendViewHolder.musicImageView.getLayoutParams().width;
        // Avatar is square at 10% of height, and the margins that follow set all four sides to
        // 2.5% of width; width 1080 gives (int)27.0 = 27 px on each side, and
        // musicInformationLayout reuses that left margin.
        foundSongFriendViewHolder.photoView.getLayoutParams().width = (int)(height*0.1);
        foundSongFriendViewHolder.photoView.getLayoutParams().height = foundSongFriendViewHolder.photoView.getLayoutParams().width;
        (( RelativeLayout.LayoutParams)foundSongFriendViewHolder.photoView.getLayoutParams()).leftMargin = (int)(width*0.025);
        (( RelativeLayout.LayoutParams)foundSongFriendViewHolder.photoView.getLayoutParams()).rightMargin = (( RelativeLayout.LayoutParams)foundSongFriendViewHolder.photoView.getLayoutParams()).leftMargin;
        (( RelativeLayout.LayoutParams)foundSongFriendViewHolder.photoView.getLayoutParams()).topMargin = (( RelativeLayout.LayoutParams)foundSongFriendViewHolder.photoView.getLayoutParams()).leftMargin;
        (( RelativeLayout.LayoutParams)foundSongFriendViewHolder.photoView.getLayoutParams()).bottomMargin = (( RelativeLayout.LayoutParams)foundSongFriendViewHolder.photoView.getLayoutParams()).leftMargin;
        (( RelativeLayout.LayoutParams)foundSongFriendViewHolder.musicInformationLayout.getLayoutParams()).leftMargin = (( RelativeLayout.LayoutParams)foundSongFriendViewHolder.photoView.getLayoutParams()).leftMargin;
        (( RelativeLayout.LayoutParams)foundSongFriendViewHolder.artistNameView.getLayoutParams()).topMargin = (int)(height*0.003);
        // The whisper icon is square at 5% of width (1080 gives 54 px). The concern and cancel
        // icons below copy its size and vertical margins so all three action buttons match.
        foundSongFriendViewHolder.whisperImage.getLayoutParams().width = (int)(width*0.05);
        foundSongFriendViewHolder.whisperImage.getLayoutParams().height = foundSongFriendViewHolder.whisperImage.getLayoutParams().width;
        (( RelativeLayout.LayoutParams)foundSongFriendViewHolder.whisperImage.getLayoutParams()).topMargin = (int)(height*0.005);
        (( RelativeLayout.LayoutParams)foundSongFriendViewHolder.whisperImage.getLayoutParams()).bottomMargin = (( RelativeLayout.LayoutParams)foundSongFriendViewHolder.whisperImage.getLayoutParams()).topMargin;
        // Copies the whisper icon size, so this line has to run after the whisper size is set.
        foundSongFriendViewHolder.concernImage.getLayoutParams().width = foundSongFriendViewHolder.whisperImage.getLayoutParams().width;
        foundSongFriendViewHolder.concernImage.getLayoutParams().height = foundSongFriendViewHolder.whisperImage.getLayoutParams().width;
        (( RelativeLayout.LayoutParams)foundSongFriendViewHolder.concernImage.getLayoutParams()).topMargin = (( RelativeLayout.LayoutParams)foundSongFriendViewHolder.whisperImage.getLayoutParams()).topMargin;
        (( RelativeLayout.LayoutParams)foundSongFriendViewHolder.concernImage.getLayoutParams()).bottomMargin = (( RelativeLayout.LayoutParams)foundSongFriendViewHolder.whisperImage.getLayoutParams()).topMargin;
        // Same copy for the cancel icon, which depends on the whisper icon values set above.
        foundSongFriendViewHolder.cancelConcernImage.getLayoutParams().width = foundSongFriendViewHolder.whisperImage.getLayoutParams().width;
        foundSongFriendViewHolder.cancelConcernImage.getLayoutParams().height = foundSongFriendViewHolder.whisperImage.getLayoutParams().width;
        (( RelativeLayout.LayoutParams)foundSongFriendViewHolder.cancelConcernImage.getLayoutParams()).topMargin = (( RelativeLayout.LayoutParams)foundSongFriendViewHolder.whisperImage.getLayoutParams()).topMargin;
        (( RelativeLayout.LayoutParams)foundSongFriendViewHolder.cancelConcernImage.getLayoutParams()).bottomMargin = (( RelativeLayout.LayoutParams)foundSongFriendViewHolder.whisperImage.getLayoutParams()).topMargin;
        (( RelativeLayout.LayoutParams)foundSongFriendViewHolder.whisperText.getLayoutParams()).leftMargin = (int)(width*0.005);
        (( RelativeLayout.LayoutParams)foundSongFriendViewHolder.concernText.getLayoutParams()).leftMargin = (( RelativeLayout.LayoutParams)foundSongFriendViewHolder.whisperText.getLayoutParams()).leftMargin;
        (( RelativeLayout.LayoutParams)foundSongFriendViewHolder.cancelConcernText.getLayoutParams()).leftMargin = (( RelativeLayout.LayoutParams)foundSongFriendViewHolder.whisperText.getLayoutParams()).leftMargin;
        // setTextSize(float) reads these Constant values as scaled pixels.
        foundSongFriendViewHolder.nicknameView.setTextSize(Constant.littleNameViewSize);
        foundSongFriendViewHolder.songNameView.setTextSize(Constant.informationViewSize);
        foundSongFriendViewHolder.artistNameView.setTextSize(Constant.littleInformationViewSize);
        foundSongFriendViewHolder.concernText.setTextSize(Constant.operateTextSize);
        foundSongFriendViewHolder.cancelConcernText.setTextSize(Constant.operateTextSize);
        foundSongFriendViewHolder.whisperText.setTextSize(Constant.operateTextSize);
        // The tag is how getView gets the holder back when ListView passes this view in again as
        // convertView.
        convertView.setTag(foundSongFriendViewHolder);
        return convertView;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A view is only inflated and sized when ListView has none to recycle; otherwise the
        // existing view is reused.
        if (convertView == null) {
            convertView = initAdapterView(parent);
        }
        // Read from the tag on every call because a recycled view brings its own holder, not the
        // one created last.
        this.foundSongFriendViewHolder = (FoundSongFriendViewHolder)convertView.getTag();
        //获取该位置的对象：
        FoundSongFriend foundSongFriend = getItem(position);
        // A SparseArray lookup keyed by the friend's user id, which returns null when that id has
        // no entry.
        SongFriend songFriend = Constant.songFriendSparseArray.get(foundSongFriend.getSongFriendUserId());
        // The fallback copies only the id, nickname and photo URL from the found entry.
        if(songFriend == null){
            songFriend = new SongFriend();
            songFriend.setSongFriendUserId(foundSongFriend.getSongFriendUserId());
            songFriend.setNickName(foundSongFriend.getNickName());
            songFriend.setPhotoUrl(foundSongFriend.getPhotoUrl());
        }
        // Recycled rows keep the follow and unfollow visibility of whatever row they showed
        // before. The layouts are only switched when they disagree with isPass: when isPass is 1
        // the unfollow layout is shown and the follow layout hidden, and any other value shows the
        // follow layout.
        if(foundSongFriendViewHolder.cancelConcernLayout.getVisibility()==View.VISIBLE){
            // Unfollow is currently showing but this friend's isPass is not 1, so the row switches
            // back to the follow layout.
            if(songFriend.getIsPass()!=1){
                foundSongFriendViewHolder.concernLayout.setVisibility(View.VISIBLE);
                foundSongFriendViewHolder.cancelConcernLayout.setVisibility(View.GONE);
            }
        }else{
            // Unfollow is hidden; it is revealed and follow hidden only when isPass equals 1.
            if(songFriend.getIsPass()==1){
                foundSongFriendViewHolder.concernLayout.setVisibility(View.GONE);
                foundSongFriendViewHolder.cancelConcernLayout.setVisibility(View.VISIBLE);
            }
        }
        // The avatar is taken from ImageFunction using this SongFriend; it is rounded before being
        // shown below.
        songFriendPhoto = ImageFunction.getSongFriendPhoto(songFriend);
        // The artist image is looked up locally by the artist name after
        // CommonFunction.handleArtistName has processed it.
        musicImage = ImageFunction.getArtistPhotoFromLocal(CommonFunction.handleArtistName(foundSongFriend.getArtistName()));
        // No local artist image was found, so the default music image is used.
        if(musicImage==null){
            musicImage = ImageFunction.getDefaultMusicImage();
        }
        //信息及图片显示
        foundSongFriendViewHolder.nicknameView.setText(songFriend.getNickName());
        foundSongFriendViewHolder.songNameView.setText(foundSongFriend.getSongName());
        // The artist name is shown after a fixed label prefix.
        foundSongFriendViewHolder.artistNameView.setText("歌手:" + foundSongFriend.getArtistName());
        foundSongFriendViewHolder.photoView.setImageBitmap(ImageFunction.toRoundBitmap(songFriendPhoto));
        foundSongFriendViewHolder.musicImageView.setImageBitmap(musicImage);
        // Listeners are set again on every bind so that a recycled row acts on its current
        // position, not the one it showed before.
        foundSongFriendViewHolder.musicImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the media player with fromActivityId 0 and index 0, whichever row was
                // tapped.
                Intent intent = new Intent(context , MediaPlayerActivity.class);
                intent.putExtra("fromActivityId",0);
                intent.putExtra("index",0);
                context.startActivity(intent);
            }
        });
        foundSongFriendViewHolder.photoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SongFriendHomepageActivity.class);
                // getItem(position) is read when the click happens, using the position captured
                // from this getView call.
                intent.putExtra("SongFriendUserId",getItem(position).getSongFriendUserId());
                context.startActivity(intent);
            }
        });
        foundSongFriendViewHolder.whisperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the chat screen for this row's user id under the same SongFriendUserId key
                // used for the homepage.
                Intent chatIntent = new Intent(context,ChatMessageActivity.class);
                chatIntent.putExtra("SongFriendUserId", getItem(position).getSongFriendUserId());
                context.startActivity(chatIntent);
            }
        });
        foundSongFriendViewHolder.concernLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follows this user through a static method on SongFriendFragment. The adapter
                // does not change the layouts here; they switch on the next getView that sees the
                // new isPass.
                SongFriendFragment.concern(getItem(position).getSongFriendUserId());
            }
        });
        foundSongFriendViewHolder.cancelConcernLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unfollows through the static SongFriendFragment method; as with follow, the
                // row's layouts only change on a later bind.
                SongFriendFragment.cancelConcern(getItem(position).getSongFriendUserId());
            }
        });
        // Returns either the new or the recycled view, now filled with this position's data.
        return convertView;
    }
}
