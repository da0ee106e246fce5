/*
 * Binds a list of DownloadMusic items to rows of an Android list and runs two modes on them. In
 * normal mode each row shows song text and a toggle that expands one row at a time to reveal
 * delete and re-download actions, plus either download progress or a re-download offer. Tapping a
 * row through chooseItem opens MusicPlayerActivity at that position. After check() the rows show
 * checkboxes instead: chooseItem toggles a position in a sparse array of selections, and delete()
 * removes every selected item. Most state changes end with notifyDataSetChanged, so getView
 * redraws the visible rows from the index, check and selection fields.
 */
package com.prividor.MusicClient.Control.Music.Download;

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
import com.prividor.MusicClient.Model.Music.DownloadMusic;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.Global.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.UpdateFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.ChooseItemInterface;
import com.prividor.MusicClient.Tool.PriviDorInterface.MultipleChooseAdapterInterface;
import com.prividor.MusicClient.Tool.PriviDorSparseArray;

import java.util.ArrayList;

public class DownloadMusicAdapter extends ArrayAdapter<DownloadMusic> implements ChooseItemInterface, MultipleChooseAdapterInterface
{
    private static final int adapterViewResourceId = R.layout.row_download_music;

    /**
     * Width and height that initAdapterView scales every row measurement from.
     */
    private int width, height;
    /**
     * Compared with Constant.currentMusicType to decide highlighting and whether opening the
     * player switches type, and used by updateMultipleChosenNumber to pick which activity gets the
     * selection count.
     */
    private int musicType;

    /**
     * Fixed at construction. When true, every row shows download state and progress; otherwise a
     * row offers re-download only when its local file is missing.
     */
    private boolean downloading;
    /**
     * True while in multi-select mode; set by check() and cleared by disableCheck().
     */
    private boolean check;
    /**
     * Position of the single expanded row in normal mode, or -1 when none is expanded; being one
     * int, it allows at most one expanded row.
     */
    private int index;

    private ArrayList<DownloadMusic> downloadMusicList;
    /**
     * Selected items keyed by list position, so a selection refers to a position rather than to an
     * item object.
     */
    private PriviDorSparseArray<DownloadMusic> musicChooseSparseArray;
    private LayoutInflater layoutInflater;
    /**
     * Holder of the row most recently inflated or bound; getView overwrites it on each bind, so it
     * only means something within one call.
     */
    private DownloadMusicViewHolder downloadMusicViewHolder;

    /**
     * The same list object is handed to ArrayAdapter and kept here, so getItem and the size checks
     * in getView and chooseAll read one list.
     */
    public DownloadMusicAdapter(Activity activityContext, ArrayList<DownloadMusic> downloadMusicList, int width, int height, int musicType, boolean downloading)
    {
        super(activityContext, R.layout.row_download_music, downloadMusicList);
        this.width = width;
        this.height = height;
        this.musicType = musicType;
        this.downloading = downloading;
        this.downloadMusicList = downloadMusicList;

        layoutInflater = LayoutInflater.from(activityContext);
        check = false;
        index = -1;
        musicChooseSparseArray = new PriviDorSparseArray<DownloadMusic>();
    }

    /**
     * Inflates one row, caches its views in a new holder stored as the view's tag, and sizes them
     * from width and height once, so recycled rows skip this work.
     */
    private View initAdapterView(ViewGroup parent) {
        View convertView = layoutInflater.inflate(R.layout.row_download_music, parent, false);

        downloadMusicViewHolder = new DownloadMusicViewHolder();
        downloadMusicViewHolder.songNameView = (TextView) convertView.findViewById(R.id.musicNameView);
        downloadMusicViewHolder.songInformationView = (TextView) convertView.findViewById(R.id.musicInformationView);
        downloadMusicViewHolder.downloadMusicProgressView = (TextView) convertView.findViewById(R.id.downloadMusicProgressView);
        downloadMusicViewHolder.deleteText = (TextView) convertView.findViewById(R.id.deleteText);
        downloadMusicViewHolder.downloadAgainText = (TextView) convertView.findViewById(R.id.downloadAgainText);
        downloadMusicViewHolder.checkboxImage = (ImageView) convertView.findViewById(R.id.checkboxImage);
        downloadMusicViewHolder.checkboxCheckedImage = (ImageView) convertView.findViewById(R.id.checkboxCheckedImage);
        downloadMusicViewHolder.musicImageView = (ImageView) convertView.findViewById(R.id.musicImageView);
        downloadMusicViewHolder.pullDownImage = (ImageView) convertView.findViewById(R.id.pullDownImage);
        downloadMusicViewHolder.pushUpImage = (ImageView) convertView.findViewById(R.id.pushUpImage);
        downloadMusicViewHolder.deleteImage = (ImageView) convertView.findViewById(R.id.deleteImage);
        downloadMusicViewHolder.downloadAgainImage = (ImageView) convertView.findViewById(R.id.downloadAgainImage);
        downloadMusicViewHolder.downloadMusicLayout = (RelativeLayout) convertView.findViewById(R.id.downloadMusicLayout);
        downloadMusicViewHolder.musicLayout = (RelativeLayout) convertView.findViewById(R.id.musicLayout);
        downloadMusicViewHolder.checkboxLayout = (RelativeLayout) convertView.findViewById(R.id.checkboxLayout);
        downloadMusicViewHolder.changeStateLayout = (RelativeLayout) convertView.findViewById(R.id.changeStateLayout);
        downloadMusicViewHolder.deleteLayout = (RelativeLayout) convertView.findViewById(R.id.deleteLayout);
        downloadMusicViewHolder.downloadAgainLayout = (RelativeLayout) convertView.findViewById(R.id.downloadAgainLayout);
        downloadMusicViewHolder.musicOperationLayout = (LinearLayout) convertView.findViewById(R.id.musicOperationLayout);

        // Sizes are fractions of the screen values truncated to int. With height 1920 the row is
        // (int)220.8 = 220 tall; with width 1080 the checkbox column is 145 wide and its images
        // are 72 square.
        downloadMusicViewHolder.downloadMusicLayout.getLayoutParams().height = (int) (height * 0.115);
        downloadMusicViewHolder.checkboxLayout.getLayoutParams().width = (int) (width * 0.135);
        downloadMusicViewHolder.checkboxImage.getLayoutParams().width = (int) (width * 0.0675);
        downloadMusicViewHolder.checkboxImage.getLayoutParams().height = downloadMusicViewHolder.checkboxImage.getLayoutParams().width;
        downloadMusicViewHolder.checkboxCheckedImage.getLayoutParams().width = downloadMusicViewHolder.checkboxImage.getLayoutParams().width;
        downloadMusicViewHolder.checkboxCheckedImage.getLayoutParams().height = downloadMusicViewHolder.checkboxImage.getLayoutParams().width;
        ((RelativeLayout.LayoutParams) downloadMusicViewHolder.musicLayout.getLayoutParams()).leftMargin = (int) (width * 0.04);
        ((RelativeLayout.LayoutParams) downloadMusicViewHolder.musicLayout.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) downloadMusicViewHolder.musicLayout.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams) downloadMusicViewHolder.songInformationView.getLayoutParams()).topMargin = (int) (height * 0.009);
        // With width 1080 the toggle column is 151 wide and its arrows are 60 square; the action
        // bar is 8% of height, 153 for height 1920.
        downloadMusicViewHolder.changeStateLayout.getLayoutParams().width = (int) (width * 0.14);
        downloadMusicViewHolder.pullDownImage.getLayoutParams().width = (int) (width * 0.056);
        downloadMusicViewHolder.pullDownImage.getLayoutParams().height = downloadMusicViewHolder.pullDownImage.getLayoutParams().width;
        downloadMusicViewHolder.pushUpImage.getLayoutParams().width = downloadMusicViewHolder.pullDownImage.getLayoutParams().width;
        downloadMusicViewHolder.pushUpImage.getLayoutParams().height = downloadMusicViewHolder.pullDownImage.getLayoutParams().width;
        downloadMusicViewHolder.musicOperationLayout.getLayoutParams().height = (int) (height * 0.08);
        downloadMusicViewHolder.deleteImage.getLayoutParams().width = (int) (width * 0.06);
        downloadMusicViewHolder.deleteImage.getLayoutParams().height = downloadMusicViewHolder.deleteImage.getLayoutParams().width;
        downloadMusicViewHolder.downloadAgainImage.getLayoutParams().width = downloadMusicViewHolder.deleteImage.getLayoutParams().width;
        downloadMusicViewHolder.downloadAgainImage.getLayoutParams().height = downloadMusicViewHolder.deleteImage.getLayoutParams().width;
        ((RelativeLayout.LayoutParams) downloadMusicViewHolder.deleteText.getLayoutParams()).leftMargin = (int) (height * 0.0075);
        ((RelativeLayout.LayoutParams) downloadMusicViewHolder.downloadAgainText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) downloadMusicViewHolder.deleteText.getLayoutParams()).leftMargin;

        // Text sizes use the setTextSize default unit and do not follow width or height.
        downloadMusicViewHolder.songNameView.setTextSize(18.0F);
        downloadMusicViewHolder.songInformationView.setTextSize(12.5F);
        downloadMusicViewHolder.downloadMusicProgressView.setTextSize(12.5F);
        downloadMusicViewHolder.deleteText.setTextSize(14.0F);
        downloadMusicViewHolder.downloadAgainText.setTextSize(14.0F);

        // getView reads the holder back from this tag when the row is recycled.
        convertView.setTag(downloadMusicViewHolder);

        return convertView;
    }

    /**
     * Rebinds a new or recycled row. Visibilities and click listeners are reset here because a
     * recycled view still carries what its previous position left on it.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = initAdapterView(parent);

        // A position at or past the list size skips all binding.
        if (position < downloadMusicList.size()) {
            // The holder comes from the tag set in initAdapterView, so new and recycled rows are
            // bound the same way.
            downloadMusicViewHolder = (DownloadMusicViewHolder) convertView.getTag();
            final DownloadMusic downloadMusic = getItem(position);
            downloadMusicViewHolder.songInformationView.setText(downloadMusic.getArtistName() + " - " + downloadMusic.getAlbumName());
            downloadMusicViewHolder.songNameView.setText(downloadMusic.getSongName());

            // 为正在播放的下载音乐设置特殊颜色
            if (Constant.currentMusicType == musicType && MusicFunction.getPlayingDownloadMusic() == downloadMusic) {
                // The highlight needs both the same music type and the very same DownloadMusic
                // object, compared by reference rather than equals.
                downloadMusicViewHolder.songNameView.setTextColor(CommonFunction.getColorByResourceId(R.color.theme));
                downloadMusicViewHolder.songInformationView.setTextColor(CommonFunction.getColorByResourceId(R.color.theme));
            }
            else {
                downloadMusicViewHolder.songNameView.setTextColor(CommonFunction.getColorByResourceId(R.color.normal_text_deep_gray));
                downloadMusicViewHolder.songInformationView.setTextColor(CommonFunction.getColorByResourceId(R.color.normal_text_shallow_gray));
            }

            // Multi-select mode shows the checkbox column, hides the expand toggle while keeping
            // its space (INVISIBLE), and removes the action bar.
            if (check) {
                downloadMusicViewHolder.checkboxLayout.setVisibility(View.VISIBLE);
                downloadMusicViewHolder.changeStateLayout.setVisibility(View.INVISIBLE);
                downloadMusicViewHolder.musicOperationLayout.setVisibility(View.GONE);

                // The two checkbox images are swapped only when their state disagrees with the
                // selection. For example, a recycled row left checked by position 3 and reused for
                // unselected position 8 flips back to the empty box.
                if(downloadMusicViewHolder.checkboxCheckedImage.getVisibility() == View.VISIBLE) {
                    if(!musicChooseSparseArray.containsKey(position)) {
                        downloadMusicViewHolder.checkboxCheckedImage.setVisibility(View.GONE);
                        downloadMusicViewHolder.checkboxImage.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    if (musicChooseSparseArray.containsKey(position)) {
                        downloadMusicViewHolder.checkboxCheckedImage.setVisibility(View.VISIBLE);
                        downloadMusicViewHolder.checkboxImage.setVisibility(View.GONE);
                    }
                }
            }
            else {
                downloadMusicViewHolder.checkboxLayout.setVisibility(View.GONE);
                downloadMusicViewHolder.changeStateLayout.setVisibility(View.VISIBLE);

                // Expansion is likewise changed only on a mismatch, with a visible pushUpImage
                // meaning expanded. The row at index shows the up arrow and actions; any other
                // expanded row collapses.
                if (position == index) {
                    if (downloadMusicViewHolder.pushUpImage.getVisibility() == View.GONE) {
                        downloadMusicViewHolder.pushUpImage.setVisibility(View.VISIBLE);
                        downloadMusicViewHolder.pullDownImage.setVisibility(View.GONE);
                        downloadMusicViewHolder.musicOperationLayout.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    if (downloadMusicViewHolder.pushUpImage.getVisibility() == View.VISIBLE) {
                        downloadMusicViewHolder.pushUpImage.setVisibility(View.GONE);
                        downloadMusicViewHolder.pullDownImage.setVisibility(View.VISIBLE);
                        downloadMusicViewHolder.musicOperationLayout.setVisibility(View.GONE);
                    }
                }

                // The listener is replaced on each bind so the captured position matches the row's
                // current item.
                downloadMusicViewHolder.changeStateLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the expanded row collapses it; tapping another row moves the
                        // expansion there, and the old row collapses on redraw.
                        if (index == position)
                            clearIndex();
                        else
                            index = position;

                        notifyDataSetChanged();
                    }
                });

                // In downloading lists the re-download action and progress text are always shown;
                // the item's download state picks the text and what a re-download tap does.
                if (downloading) {
                    downloadMusicViewHolder.downloadAgainLayout.setVisibility(View.VISIBLE);
                    downloadMusicViewHolder.downloadMusicProgressView.setVisibility(View.VISIBLE);

                    // State 1 gets a listener that clears index and calls downloadAgain on the
                    // item; every other state shows the progress, and its listener only shows a
                    // toast.
                    switch(downloadMusic.getDownloadState()) {
                        case 1 :
                            downloadMusicViewHolder.downloadMusicProgressView.setText("下载失败");

                            // 设置重新下载事件
                            downloadMusicViewHolder.downloadAgainLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    clearIndex();
                                    getItem(position).downloadAgain();
                                    CommonFunction.showToast("歌曲开始下载", "DownloadMusic");
                                }
                            });

                            break;
                        default:
                            // Progress is shown as a number with a percent sign, so 42 becomes
                            // "42%".
                            downloadMusicViewHolder.downloadMusicProgressView.setText(downloadMusic.getDownloadProgress() + "%");

                            downloadMusicViewHolder.downloadAgainLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CommonFunction.showToast("歌曲正在下载", "DownloadMusic");
                                }
                            });
                            break;
                    }
                }
                else {
                    // In other lists the re-download action appears only when baseSong reports the
                    // file as not downloaded; otherwise both the action and the status text are
                    // hidden.
                    if (!downloadMusic.baseSong.isDownloadedMusic()) {
                        downloadMusicViewHolder.downloadAgainLayout.setVisibility(View.VISIBLE);
                        downloadMusicViewHolder.downloadMusicProgressView.setVisibility(View.VISIBLE);
                        downloadMusicViewHolder.downloadMusicProgressView.setText("\u4e1f\u5931\u672c\u5730\u6587\u4ef6");

                        // 设置重新下载事件
                        downloadMusicViewHolder.downloadAgainLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clearIndex();
                                getItem(position).downloadAgain();
                                CommonFunction.showToast("歌曲开始下载", "DownloadMusic");
                            }
                        });
                    }
                    else {
                        downloadMusicViewHolder.downloadAgainLayout.setVisibility(View.GONE);
                        downloadMusicViewHolder.downloadMusicProgressView.setVisibility(View.GONE);
                    }
                }

                // Deletes this row's item immediately, collapses the expansion and redraws. Unlike
                // delete(), it leaves the selection alone and does not notify MainActivity.
                downloadMusicViewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DownloadMusic downloadMusic = getItem(position);
                        deleteChoose(downloadMusic);
                        clearIndex();
                        notifyDataSetChanged();
                        CommonFunction.showToast("删除了" + downloadMusic.getSongName(), "LocalMusicItemAdapter", true);
                    }
                });

            }
        }

        return convertView;
    }

    /**
     * Lets callers tell a downloading-list adapter from one built with downloading false.
     */
    public boolean isDownloading() {
        return downloading;
    }

    /**
     * Position-based entry point for deleting one item; the deletion itself is done by
     * DownloadMusic.deleteDownloadMusic.
     */
    public void deleteChoose(int choosePosition) {
        deleteChoose(getItem(choosePosition));
    }
    private void deleteChoose(DownloadMusic downloadMusic) {
        downloadMusic.deleteDownloadMusic();
    }

    /**
     * Deletes every selected item, then clears selection and expansion, refreshes the count in
     * MainActivity and the download state through UpdateFunction, and shows a toast. With nothing
     * selected it only shows a toast.
     */
    public void delete() {
        int chooseDownloadMusicSparseArrayLength = musicChooseSparseArray.size();
        if (chooseDownloadMusicSparseArrayLength != 0) {
            // The loop reads the selection slot by slot with valueAt, so clearAll must run only
            // after it finishes.
            for (int i = 0; i < chooseDownloadMusicSparseArrayLength; i++) {
                deleteChoose(musicChooseSparseArray.valueAt(i));
            }
            // 删除之后要将选中项目清空
            clearAll();
            // 将待下载歌曲的个数更新
            MainActivity.notifyUpdateDownloadMusicNumber();
            UpdateFunction.updateDownloadMusicState();

            CommonFunction.showToast("已删除选中歌曲", "DownloadMusicActivity");
        }
        else {
            CommonFunction.showToast("您未选中歌曲", "UserDefineMusicFolderAdapter", true);
        }
    }

    /**
     * Tap handler with two meanings. In multi-select mode it toggles the position's selection and
     * refreshes the shown count; otherwise it opens MusicPlayerActivity at that position.
     */
    public void chooseItem(int position) {
        if (check) {
            if (musicChooseSparseArray.containsKey(position))
                musicChooseSparseArray.remove(position);
            else
                musicChooseSparseArray.put(position, getItem(position));

            // 更新多选个数
            updateMultipleChosenNumber();
            notifyDataSetChanged();
        }
        else {
            Intent intent = new Intent();
            intent.setClass(getContext(), MusicPlayerActivity.class);

            // Switching lists sets the global type first and flags the change in the intent. A tap
            // in type 6 while type 5 is current stores 6 and adds changePlayingMusicType=true; a
            // tap in the current type adds no flag.
            if (Constant.currentMusicType != musicType) {
                Constant.currentMusicType = musicType;
                intent.putExtra("changePlayingMusicType", true);
            }

            // The player receives the row position plus a fixed fromActivityId value.
            intent.putExtra("index", position);
            intent.putExtra("fromActivityId", 52);

            getContext().startActivity(intent);
        }
    }

    public boolean isCheck() {
        return check;
    }

    /**
     * Enters multi-select mode, clearing any expanded index first so no expansion carries into the
     * mode.
     */
    public void check() {
        check = true;

        clearIndex();
        notifyDataSetChanged();
    }

    @Override
    public void disableCheck() {
        // Leaving the mode drops every selection; clearAll also resets index, pushes a count of 0
        // and redraws.
        check = false;

        clearAll();
    }

    @Override
    public void clearIndex() {
        // Only resets the field; callers that need the rows redrawn call notifyDataSetChanged
        // themselves.
        index = -1;
    }

    @Override
    public void chooseAll() {
        // Rebuilding from empty maps positions 0 to size-1 to their items; an empty list leaves no
        // selection and reports 0.
        musicChooseSparseArray.clear();

        int downloadMusicListLength = downloadMusicList.size();
        for(int i = 0; i < downloadMusicListLength; i++) {
            musicChooseSparseArray.put(i, downloadMusicList.get(i));
        }

        updateMultipleChosenNumber();
        notifyDataSetChanged();
    }

    /**
     * Resets expansion and selection, then reports the new count (0) and redraws.
     */
    public void clearAll() {
        clearIndex();
        musicChooseSparseArray.clear();

        updateMultipleChosenNumber();
        notifyDataSetChanged();
    }

    /**
     * Routes the selection count by music type: types 5 and 6 go to DownloadMusicActivity, type 7
     * goes to SearchDownloadMusicActivity, and any other type reports nothing.
     */
    public void updateMultipleChosenNumber() {
        switch (musicType) {
            case 5:
            case 6:
                DownloadMusicActivity.notifyUpdateMultipleChosenNumber(musicChooseSparseArray.size());
                break;
            case 7:
                SearchDownloadMusicActivity.notifyUpdateMultipleChosenNumber(musicChooseSparseArray.size());
                break;
            default:
                break;
        }
    }
}
