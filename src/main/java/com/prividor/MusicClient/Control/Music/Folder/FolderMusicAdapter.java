/*
 * Shows a list of UserLocalMusic as rows of row_folder_music, sized from the width and height it
 * is given, in one of two modes. In normal mode a row tap starts MusicPlayerActivity at that
 * position, and each row's toggle expands at most one operation strip, tracked by index, with
 * delete, ringtone and move actions. In check mode, entered by check() and left by disableCheck(),
 * rows show checkboxes and chooseItem toggles entries in musicChooseSparseArray keyed by position.
 * delete() removes the chosen songs and then clears that set. Each change to index, check or the
 * selection ends in notifyDataSetChanged, so getView redraws every row from those three fields,
 * and selection changes also report the count to FolderMusicActivity.
 */
package com.prividor.MusicClient.Control.Music.Folder;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.Control.Main.MainActivity;
import com.prividor.MusicClient.Control.MusicPlayer.MusicPlayerActivity;
import com.prividor.MusicClient.Model.Music.UserLocalMusic;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.Dialog.MoveDialog;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.ChooseItemInterface;
import com.prividor.MusicClient.Tool.PriviDorInterface.MultipleChooseAdapterInterface;
import com.prividor.MusicClient.Tool.PriviDorSparseArray;
import com.prividor.MusicClient.Tool.Data.MusicType;

import java.util.ArrayList;

/**
 * Implements ChooseItemInterface and MultipleChooseAdapterInterface so the hosting screen can send
 * row taps and select-mode commands here.
 */
public class FolderMusicAdapter extends ArrayAdapter<UserLocalMusic> implements ChooseItemInterface, MultipleChooseAdapterInterface {

    /**
     * Every row, new or recycled, is inflated from this one layout, so getView can assume the tag
     * of any convertView is a FolderMusicViewHolder.
     */
    private static final int adapterViewResourceId = R.layout.row_folder_music;

    private LayoutInflater layoutInflater;
    /**
     * Scratch reference that initAdapterView overwrites, and each getView overwrites again from
     * the row's tag, so it points only at the row being built or bound.
     */
    private FolderMusicViewHolder folderMusicViewHolder;


    /**
     * Chosen songs keyed by list position. A key is present exactly when that row's checkbox
     * should show ticked. The positions only match the list order at the time of choosing.
     */
    private PriviDorSparseArray<UserLocalMusic> musicChooseSparseArray;
    private ArrayList<UserLocalMusic> folderMusicList;

    /**
     * Screen dimensions in pixels, used as the base for every row size set in initAdapterView.
     */
    private int width;
    private int height;
    /**
     * Compared with Constant.currentMusicType to decide the highlight and whether starting
     * playback switches the playing list type.
     */
    private int musicType;

    /**
     * Position of the one row whose operation strip is expanded, or -1 when none is. It is only
     * read outside check mode.
     */
    private int index;
    /**
     * True while in multiple-choice mode.
     */
    private boolean check;

    /**
     * The same list is given to ArrayAdapter and kept in folderMusicList, so getItem and the size
     * bound in getView read one list.
     */
    public FolderMusicAdapter(Activity activityContext, ArrayList<UserLocalMusic> folderMusicList, int width, int height, int musicType) {
        super(activityContext, adapterViewResourceId, folderMusicList);
        this.width = width;
        this.height = height;
        this.musicType = musicType;
        this.folderMusicList = folderMusicList;

        layoutInflater = LayoutInflater.from(activityContext);

        check = false;
        index = -1;
        musicChooseSparseArray = new PriviDorSparseArray<>();
    }

    /**
     * Inflates one row, caches its children in a new holder stored as the view's tag, and sizes
     * them as fractions of width and height. The int casts truncate.
     */
    public View initAdapterView(ViewGroup parent) {
        View convertView = layoutInflater.inflate(adapterViewResourceId, parent, false);

        folderMusicViewHolder = new FolderMusicViewHolder();
        folderMusicViewHolder.songNameView = (TextView) convertView.findViewById(R.id.musicNameView);
        folderMusicViewHolder.songInformationView = (TextView) convertView.findViewById(R.id.musicInformationView);
        folderMusicViewHolder.deleteText = (TextView) convertView.findViewById(R.id.deleteText);
        folderMusicViewHolder.bellText = (TextView) convertView.findViewById(R.id.bellText);
        folderMusicViewHolder.moveToFolderText = (TextView) convertView.findViewById(R.id.moveToFolderText);

        folderMusicViewHolder.checkboxImage = (ImageView) convertView.findViewById(R.id.checkboxImage);
        folderMusicViewHolder.checkboxCheckedImage = (ImageView) convertView.findViewById(R.id.checkboxCheckedImage);

        folderMusicViewHolder.musicImageView = (ImageView) convertView.findViewById(R.id.musicImageView);
        folderMusicViewHolder.pullDownImage = (ImageView) convertView.findViewById(R.id.pullDownImage);
        folderMusicViewHolder.pushUpImage = (ImageView) convertView.findViewById(R.id.pushUpImage);
        folderMusicViewHolder.deleteImage = (ImageView) convertView.findViewById(R.id.deleteImage);
        folderMusicViewHolder.bellImage = (ImageView) convertView.findViewById(R.id.bellImage);
        folderMusicViewHolder.moveToFolderImage = (ImageView) convertView.findViewById(R.id.moveToFolderImage);


        folderMusicViewHolder.musicInformationLayout = (RelativeLayout) convertView.findViewById(R.id.musicInformationLayout);
        folderMusicViewHolder.musicLayout = (RelativeLayout) convertView.findViewById(R.id.musicLayout);
        folderMusicViewHolder.checkboxLayout = (RelativeLayout) convertView.findViewById(R.id.checkboxLayout);
        folderMusicViewHolder.changeStateLayout = (RelativeLayout) convertView.findViewById(R.id.changeStateLayout);

        folderMusicViewHolder.deleteLayout = (RelativeLayout) convertView.findViewById(R.id.deleteLayout);
        folderMusicViewHolder.bellLayout = (RelativeLayout) convertView.findViewById(R.id.bellLayout);
        folderMusicViewHolder.moveToFolderLayout = (RelativeLayout) convertView.findViewById(R.id.moveToFolderLayout);

        folderMusicViewHolder.musicOperationLayout = (LinearLayout) convertView.findViewById(R.id.musicOperationLayout);

        // With height 1920 the info row is 220 px (1920 × 0.115 = 220.8, truncated). With width
        // 1080 the checkbox column is 145 px and each checkbox image is 72 px square.
        folderMusicViewHolder.musicInformationLayout.getLayoutParams().height = (int) (height * 0.115);
        folderMusicViewHolder.checkboxLayout.getLayoutParams().width = (int) (width * 0.135);

        folderMusicViewHolder.checkboxImage.getLayoutParams().width = (int) (width * 0.0675);
        // Height copies width so the icon stays square. The checked image reuses the same size so
        // swapping the two images does not shift the row.
        folderMusicViewHolder.checkboxImage.getLayoutParams().height = folderMusicViewHolder.checkboxImage.getLayoutParams().width;

        folderMusicViewHolder.checkboxCheckedImage.getLayoutParams().width = folderMusicViewHolder.checkboxImage.getLayoutParams().width;
        folderMusicViewHolder.checkboxCheckedImage.getLayoutParams().height = folderMusicViewHolder.checkboxImage.getLayoutParams().width;

        ((RelativeLayout.LayoutParams) folderMusicViewHolder.musicLayout.getLayoutParams()).leftMargin = (int) (width * 0.04);
        ((RelativeLayout.LayoutParams) folderMusicViewHolder.songInformationView.getLayoutParams()).topMargin = (int) (height * 0.009);

        folderMusicViewHolder.changeStateLayout.getLayoutParams().width = (int) (width * 0.14);

        folderMusicViewHolder.pullDownImage.getLayoutParams().width = (int) (width * 0.056);
        folderMusicViewHolder.pullDownImage.getLayoutParams().height = folderMusicViewHolder.pullDownImage.getLayoutParams().width;

        folderMusicViewHolder.pushUpImage.getLayoutParams().width = folderMusicViewHolder.pullDownImage.getLayoutParams().width;
        folderMusicViewHolder.pushUpImage.getLayoutParams().height = folderMusicViewHolder.pullDownImage.getLayoutParams().width;

        // The operation strip's three icons share one square size taken from deleteImage. The
        // three labels share deleteText's left margin, which is derived from height rather than
        // width.
        folderMusicViewHolder.musicOperationLayout.getLayoutParams().height = (int) (height * 0.08);
        folderMusicViewHolder.deleteImage.getLayoutParams().width = (int) (width * 0.06);

        folderMusicViewHolder.deleteImage.getLayoutParams().height = folderMusicViewHolder.deleteImage.getLayoutParams().width;
        folderMusicViewHolder.bellImage.getLayoutParams().width = folderMusicViewHolder.deleteImage.getLayoutParams().width;
        folderMusicViewHolder.bellImage.getLayoutParams().height = folderMusicViewHolder.deleteImage.getLayoutParams().width;
        folderMusicViewHolder.moveToFolderImage.getLayoutParams().width = folderMusicViewHolder.deleteImage.getLayoutParams().width;
        folderMusicViewHolder.moveToFolderImage.getLayoutParams().height = folderMusicViewHolder.deleteImage.getLayoutParams().width;

        ((RelativeLayout.LayoutParams) folderMusicViewHolder.deleteText.getLayoutParams()).leftMargin = (int) (height * 0.0075);
        ((RelativeLayout.LayoutParams) folderMusicViewHolder.bellText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) folderMusicViewHolder.deleteText.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams) folderMusicViewHolder.moveToFolderText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) folderMusicViewHolder.deleteText.getLayoutParams()).leftMargin;

        // These are plain numbers, which TextView.setTextSize treats as sp.
        folderMusicViewHolder.songNameView.setTextSize(18);
        folderMusicViewHolder.songInformationView.setTextSize(12.5f);

        folderMusicViewHolder.deleteText.setTextSize(14);
        folderMusicViewHolder.bellText.setTextSize(14);
        folderMusicViewHolder.moveToFolderText.setTextSize(14);

        convertView.setTag(folderMusicViewHolder);
        return convertView;
    }

    /**
     * Binds the row at position. Recycled views keep their old visibility, so each branch below
     * flips views only when they disagree with the current state.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = initAdapterView(parent);
        }

        // A position at or past the list's end returns the view unbound rather than calling
        // getItem out of range.
        if (position < folderMusicList.size()) {

            folderMusicViewHolder = (FolderMusicViewHolder) convertView.getTag();

            final UserLocalMusic folderMusic = getItem(position);

            folderMusicViewHolder.songInformationView.setText(folderMusic.getArtistName() + " - " + folderMusic.getAlbumName());
            folderMusicViewHolder.songNameView.setText(folderMusic.getSongName());

            // Highlighting needs both the same music type and the same object reference. An equal
            // but different UserLocalMusic instance is not highlighted.
            if (Constant.currentMusicType == musicType && MusicFunction.getPlayingLocalMusic() == folderMusic){
                folderMusicViewHolder.songNameView.setTextColor(CommonFunction.getColorByResourceId(R.color.theme));
                folderMusicViewHolder.songInformationView.setTextColor(CommonFunction.getColorByResourceId(R.color.theme));
            } else {
                folderMusicViewHolder.songNameView.setTextColor(CommonFunction.getColorByResourceId(R.color.normal_text_deep_gray));
                folderMusicViewHolder.songInformationView.setTextColor(CommonFunction.getColorByResourceId(R.color.normal_text_shallow_gray));
            }

            // Check mode shows the checkbox column, hides the expand toggle and hides any
            // operation strip.
            if (check) {
                folderMusicViewHolder.checkboxLayout.setVisibility(View.VISIBLE);
                folderMusicViewHolder.changeStateLayout.setVisibility(View.INVISIBLE);
                folderMusicViewHolder.musicOperationLayout.setVisibility(View.GONE);

                // The ticked image shows only when musicChooseSparseArray has this position. For
                // example, a view ticked for position 2 and reused at unchosen position 9 switches
                // back to the empty box.
                if (folderMusicViewHolder.checkboxCheckedImage.getVisibility() == View.VISIBLE) {
                    if (!musicChooseSparseArray.containsKey(position)) {
                        folderMusicViewHolder.checkboxCheckedImage.setVisibility(View.GONE);
                        folderMusicViewHolder.checkboxImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (musicChooseSparseArray.containsKey(position)) {
                        folderMusicViewHolder.checkboxCheckedImage.setVisibility(View.VISIBLE);
                        folderMusicViewHolder.checkboxImage.setVisibility(View.GONE);
                    }
                }
            } else {
                folderMusicViewHolder.checkboxLayout.setVisibility(View.GONE);
                folderMusicViewHolder.changeStateLayout.setVisibility(View.VISIBLE);

                // Outside check mode only the row at index shows the push-up arrow and the
                // operation strip. Every other row shows the pull-down arrow with the strip
                // hidden.
                if (position == index) {
                    if (folderMusicViewHolder.pushUpImage.getVisibility() == View.GONE) {
                        folderMusicViewHolder.pushUpImage.setVisibility(View.VISIBLE);
                        folderMusicViewHolder.pullDownImage.setVisibility(View.GONE);
                        folderMusicViewHolder.musicOperationLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (folderMusicViewHolder.pushUpImage.getVisibility() == View.VISIBLE) {
                        folderMusicViewHolder.pushUpImage.setVisibility(View.GONE);
                        folderMusicViewHolder.pullDownImage.setVisibility(View.VISIBLE);
                        folderMusicViewHolder.musicOperationLayout.setVisibility(View.GONE);
                    }
                }

                // Listeners are re-created on each bind so they capture this row's position.
                // Tapping the expanded row collapses it by setting index back to -1, and tapping
                // another row moves the single expansion there.
                folderMusicViewHolder.changeStateLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (index == position) {
                            clearIndex();
                        } else {
                            index = position;
                        }
                        notifyDataSetChanged();
                    }
                });

                // Removes this song from the current user folder, collapses the strip and redraws.
                // getItem is read again at click time.
                folderMusicViewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserLocalMusic folderMusic = getItem(position);
                        deleteChoose(folderMusic);
                        clearIndex();
                        notifyDataSetChanged();

                        CommonFunction.showToast("删除了" + folderMusic.getSongName(), "CollectFolderMusicAdapter", true);
                    }
                });

                folderMusicViewHolder.bellLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserLocalMusic folderMusic = getItem(position);
                        // A folder holds local songs only, so each one can become a ringtone.
                        CommonFunction.setRingtone(folderMusic.getLocalMusicSongId(), folderMusic.getListenFile());
                    }
                });

                folderMusicViewHolder.moveToFolderLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog gets the row's song and the global screen size, and is shown
                        // over the current FolderMusicActivity instance.
                        new MoveDialog(FolderMusicActivity.getInstance(), Constant.width, Constant.height, getItem(position)).showDialog();
                    }
                });
            }
        }

        return convertView;
    }


    /**************** delete ****************/

    public void deleteChoose(UserLocalMusic folderMusic) {
        // Removal is always from Constant.currentUserDefineMusicFolder, whichever folder built this
        // adapter.
        Constant.currentUserDefineMusicFolder.removeMusicFromMusicFolder(folderMusic);
    }


    /**************** multiple choose ****************/

    public void delete() {
        // The loop bound is read once, which holds because deleteChoose does not touch the
        // selection. clearAll() then empties the position-keyed selection, since those positions
        // may no longer match the list.
        int musicChooseSparseArrayLength = musicChooseSparseArray.size();
        if (musicChooseSparseArrayLength != 0) {
            for (int i = 0; i < musicChooseSparseArrayLength; i++) {
                deleteChoose(musicChooseSparseArray.valueAt(i));
            }
            clearAll();
            notifyDataSetChanged();

            // Only the collect-folder type refreshes the count shown by MainActivity. Other types
            // skip the switch.
            switch (musicType) {
                case MusicType.CollectFolderMusic:
                    MainActivity.updateCollectMusicNumber();
                    break;
            }

            CommonFunction.showToast("已删除选中歌曲", "FolderMusicAdapter", true);
        } else {
            CommonFunction.showToast("您未选中歌曲", "FolderMusicAdapter", true);
        }
    }

    public void moveToOtherFolder() {
        int musicChooseSparseArrayLength = musicChooseSparseArray.size();
        if (musicChooseSparseArrayLength != 0) {
            for (int i = 0; i < musicChooseSparseArrayLength; i++) {
            }
            clearAll();
            notifyDataSetChanged();

            CommonFunction.showToast("已将选中歌曲移动至指定歌单", "FolderMusicAdapter", true);
        } else {
            CommonFunction.showToast("您未选中歌曲", "FolderMusicAdapter", true);
        }
    }

    /**
     * Handles a row tap. In check mode it toggles that position in the selection and reports the
     * new count. Otherwise it opens the player at that position.
     */
    @Override
    public void chooseItem(final int position) {
        if (check) {
            if (musicChooseSparseArray.containsKey(position)) {
                musicChooseSparseArray.remove(position);
            } else {
                // Stores the item itself with its position, so delete() can act on the songs
                // without looking them up again.
                musicChooseSparseArray.put(position, getItem(position));
            }
            updateMultipleChosenNumber();
            notifyDataSetChanged();
        } else {
            // Type 4 plays from a shallow copy of the user folder list. Later changes to the
            // folder's list order do not reorder the playing list, but the UserLocalMusic objects are
            // shared.
            switch (musicType){
                case MusicType.UserDefineMusicFolder:
                    Constant.playingUserDefineMusicFolderMusicList = (ArrayList<UserLocalMusic>) Constant.userDefineMusicFolderMusicList.clone();
                    break;
            }

            Intent intent = new Intent();
            intent.setClass(getContext(), MusicPlayerActivity.class);

            // The type and the changePlayingMusicType extra are set only when the type differs.
            // Replaying within the same type sends just the index and the source id.
            if (Constant.currentMusicType != musicType) {
                Constant.currentMusicType = musicType;
                intent.putExtra("changePlayingMusicType", true);
            }

            intent.putExtra("index", position);
            intent.putExtra("fromActivityId", 47);
            getContext().startActivity(intent);
        }
    }

    /**
     * Collapses any expanded row first so no operation strip stays open in check mode.
     */
    @Override
    public void check() {
        check = true;
        clearIndex();
        notifyDataSetChanged();
    }

    @Override
    public boolean isCheck() {
        return check;
    }

    @Override
    public void disableCheck() {
        // Drops the whole selection and resets the count shown by the activity through clearAll.
        check = false;
        clearAll();
    }

    @Override
    public void clearIndex() {
        index = -1;
    }

    @Override
    public void chooseAll() {
        // Rebuilds the selection from scratch so the keys are exactly 0 to size − 1. For example,
        // three songs give keys 0, 1 and 2 and a reported count of 3.
        musicChooseSparseArray.clear();

        int collectFolderMusicListLength = folderMusicList.size();
        for (int i = 0; i < collectFolderMusicListLength; i++) {
            musicChooseSparseArray.put(i, folderMusicList.get(i));
        }

        updateMultipleChosenNumber();
        notifyDataSetChanged();
    }

    @Override
    public void clearAll() {
        // Also collapses any expanded row, reports a count of 0 and redraws.
        clearIndex();
        musicChooseSparseArray.clear();
        updateMultipleChosenNumber();
        notifyDataSetChanged();
    }

    @Override
    public void updateMultipleChosenNumber() {
        // Sends the selection size through a static call on FolderMusicActivity, so no reference
        // to the activity is held here.
        FolderMusicActivity.notifyUpdateMultipleChosenNumber(musicChooseSparseArray.size());
    }
}
