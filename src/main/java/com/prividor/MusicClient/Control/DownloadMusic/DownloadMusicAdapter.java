/*
 * Binds each DownloadMusic in a shared list to a row_download_music row, sizing the row's widgets
 * from the screen width and height given at construction. Rows work in one of two modes. In
 * multi-choose mode (check true), a tap toggles that position in musicChooseSparseArray and pushes
 * the chosen count to DownloadMusicActivity. In normal mode, a tap opens MediaPlayerActivity, the
 * arrow area expands one row (index) to show delete and download-again actions, and the
 * download-again area follows the downloading flag or a missing local file. State changes end in
 * notifyDataSetChanged so getView re-applies them, and one adapter is kept in a static field until
 * destroy.
 */
package com.prividor.MusicClient.Control.DownloadMusic;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.Control.MediaPlayer.MediaPlayerActivity;
import com.prividor.MusicClient.Model.Music.DownloadMusic;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.MultipleChooseAdapterInterface;
import com.prividor.MusicClient.Tool.PriviDorSparseArray;
import com.prividor.MusicClient.Tool.Data.MusicDownloadState;

import java.io.File;
import java.util.ArrayList;

/**
 * DownloadMusicActivity类中ListView的适配器
 */
public class DownloadMusicAdapter extends ArrayAdapter<DownloadMusic> implements MultipleChooseAdapterInterface {
    /**
     * Same list object handed to ArrayAdapter, so the size checks here and chooseAll see the same
     * items that getItem returns.
     */
    private ArrayList<DownloadMusic> downloadMusicList;
    //文件夹中歌曲的类型
    private int songType;
    /**
     * Chosen rows keyed by list position, each holding the item that sat at that position when
     * chosen; its size is the count shown by DownloadMusicActivity.
     */
    private PriviDorSparseArray<DownloadMusic> musicChooseSparseArray;
    private LayoutInflater layoutInflater;
    /**
     * Scratch reference reassigned by initAdapterView and getView; the holder that belongs to each
     * row lives in that row view's tag.
     */
    private DownloadMusicViewHolder downloadMusicViewHolder;
    //处于多选状态中
    private boolean check;
    //正在下载
    private boolean downloading;
    /**
     * Screen size in pixels, from which initAdapterView scales every row's widgets.
     */
    private int width;
    private int height;
    /**
     * Position of the single expanded row in normal mode, or -1 when no row is expanded, so at
     * most one row shows its action bar.
     */
    private int index;
    /**
     * Adapter returned by getInstance; null before the first call and again after destroy.
     */
    private static DownloadMusicAdapter instance = null;

    public DownloadMusicAdapter(Context context, int resource, ArrayList<DownloadMusic> downloadMusicList, int songType, int width, int height) {
        super(context, resource, downloadMusicList);
        this.width = width;
        this.height = height;
        this.songType = songType;
        this.downloadMusicList = downloadMusicList;
        layoutInflater = LayoutInflater.from(context);
        check = false;
        downloading = false;
        // Starts with no expanded row.
        index = (-1);
        musicChooseSparseArray = new PriviDorSparseArray<DownloadMusic>();
    }

    /**
     * Arguments only count on the first call; later calls return the existing adapter with its
     * original list, type and sizes until destroy resets it. Synchronized so two threads cannot
     * each build one.
     */
    synchronized public static DownloadMusicAdapter getInstance(Context context, int resource, ArrayList<DownloadMusic> downloadMusicList, int songType, int width, int height) {
        if (instance == null) {
            instance = new DownloadMusicAdapter(context, resource, downloadMusicList, songType, width, height);
        }
        return instance;
    }

    public static void destroy() {
        if (instance != null) {
            // ArrayAdapter.clear empties the list it wraps, which is the list passed in; the
            // static reference is then dropped so the next getInstance builds a new adapter.
            instance.clear();
            instance = null;
        }
    }

    /**
     * 初始化Adapter显示的View
     * @param parent
     * @return 封装的View
     */
    private View initAdapterView(ViewGroup parent) {
        // Inflates one row and caches its children in a holder stored as the view tag, so recycled
        // rows skip the findViewById lookups.
        View convertView = layoutInflater.inflate(R.layout.row_download_music, parent, false);
        downloadMusicViewHolder = new DownloadMusicViewHolder();

        downloadMusicViewHolder.songNameView = (TextView) convertView.findViewById(R.id.songNameView);
        downloadMusicViewHolder.songInformationView = (TextView) convertView.findViewById(R.id.songInformationView);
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

        //设置子控件高宽等属性
        downloadMusicViewHolder.downloadMusicLayout.getLayoutParams().height = (int)(height * 0.12);
        // Sizes are fractions of the screen; for example width 1080 and height 1920 give a 230 px
        // row, a 162 px checkbox column and an 81 px checkbox image.
        downloadMusicViewHolder.checkboxLayout.getLayoutParams().width = (int)(width * 0.15);
        downloadMusicViewHolder.checkboxImage.getLayoutParams().width = (int)(width * 0.075);
        // Each icon's height copies its width to keep it square; the checked image and the other
        // icon pairs below reuse the same measured width.
        downloadMusicViewHolder.checkboxImage.getLayoutParams().height = downloadMusicViewHolder.checkboxImage.getLayoutParams().width;
        downloadMusicViewHolder.checkboxCheckedImage.getLayoutParams().width = downloadMusicViewHolder.checkboxImage.getLayoutParams().width;
        downloadMusicViewHolder.checkboxCheckedImage.getLayoutParams().height = downloadMusicViewHolder.checkboxImage.getLayoutParams().width;
        ((RelativeLayout.LayoutParams)downloadMusicViewHolder.musicLayout.getLayoutParams()).leftMargin = (int)(width * 0.04);
        ((RelativeLayout.LayoutParams)downloadMusicViewHolder.songInformationView.getLayoutParams()).topMargin = (int)(height * 0.003);
        // Arrow column takes 16% of the width; at width 1080 that is 172 px, with 64 px arrow
        // icons.
        downloadMusicViewHolder.changeStateLayout.getLayoutParams().width = (int)(width * 0.16);
        downloadMusicViewHolder.pullDownImage.getLayoutParams().width = (int)(width * 0.06);
        downloadMusicViewHolder.pullDownImage.getLayoutParams().height = downloadMusicViewHolder.pullDownImage.getLayoutParams().width;
        downloadMusicViewHolder.pushUpImage.getLayoutParams().width = downloadMusicViewHolder.pullDownImage.getLayoutParams().width;
        downloadMusicViewHolder.pushUpImage.getLayoutParams().height = downloadMusicViewHolder.pullDownImage.getLayoutParams().width;
        // Delete and download-again bar is 8% of the height, about 153 px at height 1920.
        downloadMusicViewHolder.musicOperationLayout.getLayoutParams().height = (int)(height * 0.08);
        downloadMusicViewHolder.deleteImage.getLayoutParams().width = (int)(width * 0.06);
        downloadMusicViewHolder.deleteImage.getLayoutParams().height = downloadMusicViewHolder.deleteImage.getLayoutParams().width;
        downloadMusicViewHolder.downloadAgainImage.getLayoutParams().width = downloadMusicViewHolder.deleteImage.getLayoutParams().width;
        downloadMusicViewHolder.downloadAgainImage.getLayoutParams().height = downloadMusicViewHolder.deleteImage.getLayoutParams().width;
        ((RelativeLayout.LayoutParams)downloadMusicViewHolder.deleteText.getLayoutParams()).leftMargin = (int)(height * 0.005);
        ((RelativeLayout.LayoutParams)downloadMusicViewHolder.downloadAgainText.getLayoutParams()).leftMargin = (((RelativeLayout.LayoutParams)downloadMusicViewHolder.deleteText.getLayoutParams()).leftMargin);
        // Name, information and action text sizes come from shared constants; only the progress
        // text uses a fixed 12.5.
        downloadMusicViewHolder.songNameView.setTextSize(Constant.listViewNameTextSize);
        downloadMusicViewHolder.songInformationView.setTextSize(Constant.listViewInformationTextSize);
        downloadMusicViewHolder.downloadMusicProgressView.setTextSize(12.5f);
        downloadMusicViewHolder.deleteText.setTextSize(Constant.listViewOperateTextSize);
        downloadMusicViewHolder.downloadAgainText.setTextSize(Constant.listViewOperateTextSize);

        // getView reads the holder back from this tag, so it must be set before the view is
        // returned.
        convertView.setTag(downloadMusicViewHolder);
        return convertView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a new view is inflated and sized; a recycled view keeps its holder and the
        // visibility left by its last row, which the checks below compare against.
        if (convertView == null) {
            convertView = initAdapterView(parent);
        }
        // A position past the end of the list returns the view unbound.
        if (position < downloadMusicList.size()) {
            downloadMusicViewHolder = (DownloadMusicViewHolder) convertView.getTag();
            DownloadMusic downloadMusic = getItem(position);
            downloadMusicViewHolder.songInformationView.setText(downloadMusic.getArtistName() + " - " + downloadMusic.getAlbumName());
            downloadMusicViewHolder.songNameView.setText(downloadMusic.getSongName());
            // Highlighted only when the playing music type equals this adapter's songType and the
            // playing item is this very object (reference comparison).
            if (Constant.currentMusicType == songType && MusicFunction.getPlayingDownloadMusic() == downloadMusic){
                downloadMusicViewHolder.songNameView.setTextColor(CommonFunction.getColorByResourceId(R.color.theme_color));
                downloadMusicViewHolder.songInformationView.setTextColor(CommonFunction.getColorByResourceId(R.color.theme_color));
            }else {
                downloadMusicViewHolder.songNameView.setTextColor(CommonFunction.getColorByResourceId(R.color.normal_text_deep_gray));
                downloadMusicViewHolder.songInformationView.setTextColor(CommonFunction.getColorByResourceId(R.color.normal_text_shallow_gray));
            }
            // Multi-choose mode shows checkboxes, hides the arrow column and removes the action
            // bar from the layout.
            if (check == true) {
                //处于多选状态中
                downloadMusicViewHolder.checkboxLayout.setVisibility(View.VISIBLE);
                downloadMusicViewHolder.changeStateLayout.setVisibility(View.INVISIBLE);
                downloadMusicViewHolder.musicOperationLayout.setVisibility(View.GONE);
                // A recycled view carries the previous row's checkbox images, so they swap only
                // when the shown state differs from whether this position is in the chosen set.
                if (downloadMusicViewHolder.checkboxCheckedImage.getVisibility() == View.VISIBLE) {
                    //显示为选中，但本条目未被选中时切换为未选中的图片
                    if (!musicChooseSparseArray.containsKey(position)) {
                        downloadMusicViewHolder.checkboxCheckedImage.setVisibility(View.GONE);
                        downloadMusicViewHolder.checkboxImage.setVisibility(View.VISIBLE);
                    }

                } else {
                    //未选中
                    if (musicChooseSparseArray.containsKey(position)) {
                        downloadMusicViewHolder.checkboxCheckedImage.setVisibility(View.VISIBLE);
                        downloadMusicViewHolder.checkboxImage.setVisibility(View.GONE);
                    }
                }

                //切换到多选状态中的的处理
                downloadMusicViewHolder.downloadMusicLayout.setOnClickListener(new View.OnClickListener() {
                    // Toggles this position in the chosen set, then refreshes the count and
                    // redraws so the checkbox images follow.
                    @Override
                    public void onClick(View view) {
                        //选中或取消选中的处理
                        if (musicChooseSparseArray.containsKey(position)) {
                            musicChooseSparseArray.remove(position);
                        } else {
                            musicChooseSparseArray.put(position, getItem(position));
                        }
                        updateMultipleChosenNumber();
                        notifyDataSetChanged();
                    }
                });
            } else {
                // Normal mode hides the checkbox column; the checked image state inside it is left
                // as it was.
                downloadMusicViewHolder.checkboxLayout.setVisibility(View.GONE);
                downloadMusicViewHolder.changeStateLayout.setVisibility(View.VISIBLE);
                // Only the row at index shows the up arrow and action bar; visibility changes only
                // when the recycled view shows the other state.
                if (position == index) {
                    if (downloadMusicViewHolder.pushUpImage.getVisibility() == View.GONE) {
                        //切换到展开状态
                        downloadMusicViewHolder.pushUpImage.setVisibility(View.VISIBLE);
                        downloadMusicViewHolder.pullDownImage.setVisibility(View.GONE);
                        downloadMusicViewHolder.musicOperationLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (downloadMusicViewHolder.pushUpImage.getVisibility() == View.VISIBLE) {
                        //切换到折叠状态
                        downloadMusicViewHolder.pushUpImage.setVisibility(View.GONE);
                        downloadMusicViewHolder.pullDownImage.setVisibility(View.VISIBLE);
                        downloadMusicViewHolder.musicOperationLayout.setVisibility(View.GONE);
                    }
                }
                // Arrow tap example: with index -1, tapping row 3 sets index 3 and expands it;
                // tapping row 3 again sets -1 and folds it; tapping row 5 while 3 is open sets 5,
                // so row 3 folds on the redraw.
                downloadMusicViewHolder.changeStateLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //切换状态的处理
                        if (index == position) {
                            //在展开状态
                            clearIndex();
                        } else {
                            //在折叠状态
                            index = position;
                        }
                        notifyDataSetChanged();
                    }
                });
                // The flag is set from outside through setDownloading; while it is true every row
                // shows a status text and the download-again area.
                if (downloading == true) {
                    //正在下载中
                    downloadMusicViewHolder.downloadAgainLayout.setVisibility(View.VISIBLE);
                    downloadMusicViewHolder.downloadMusicProgressView.setVisibility(View.VISIBLE);
                    // A failed download gets a retry through the item's downloadMusic; any other
                    // state shows the progress as a percentage, e.g. 37 becomes "37%", and tapping
                    // only shows a toast.
                    switch (downloadMusic.getDownloadState()) {
                        case MusicDownloadState.downloadFail:
                            //下载失败
                            downloadMusicViewHolder.downloadMusicProgressView.setText("下载失败");
                            downloadMusicViewHolder.downloadAgainLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //重新下载未下载完的歌曲
                                    CommonFunction.showToast("歌曲开始下载", "DownloadMusic");
                                    // Index is cleared so the row folds on the next redraw; no
                                    // notify is made here.
                                    clearIndex();
                                    getItem(position).downloadMusic();
                                }
                            });
                            break;
                        default:
                            //正在下载中
                            downloadMusicViewHolder.downloadMusicProgressView.setText(downloadMusic.getDownloadProgress() + "%");
                            downloadMusicViewHolder.downloadAgainLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    CommonFunction.showToast("歌曲正在下载", "DownloadMusic");
                                }
                            });
                            break;
                    }
                } else {
                    //不在下载中
                    //判断是否丢失本地文件
                    File downloadedFileSDCard = new File(downloadMusic.baseSong.getDownloadedMusicPath());
                    // Outside a download run, the row checks for the file at the item's download
                    // path; if it is missing, the same retry area appears but restarts through
                    // CommonFunction.downloadAgain.
                    if (!downloadedFileSDCard.exists()) {
                        //丢失本地歌曲文件，提供重新下载功能
                        downloadMusicViewHolder.downloadAgainLayout.setVisibility(View.VISIBLE);
                        downloadMusicViewHolder.downloadMusicProgressView.setVisibility(View.VISIBLE);
                        downloadMusicViewHolder.downloadMusicProgressView.setText("丢失本地文件");
                        downloadMusicViewHolder.downloadAgainLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CommonFunction.showToast("歌曲开始下载", "DownloadMusic");
                                clearIndex();
                                CommonFunction.downloadAgain(getItem(position));
                            }
                        });
                    } else {
                        // File present: both are hidden because a recycled view may still show
                        // them from another row.
                        downloadMusicViewHolder.downloadAgainLayout.setVisibility(View.GONE);
                        downloadMusicViewHolder.downloadMusicProgressView.setVisibility(View.GONE);
                    }
                }
                //删除按钮
                downloadMusicViewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The item is looked up by position at click time, so it is whatever sits
                        // at that position when tapped.
                        DownloadMusic downloadMusic = getItem(position);
                        deleteChoose(downloadMusic);
                        //Index清零
                        clearIndex();
                        notifyDataSetChanged();
                        CommonFunction.showToast("删除了" + downloadMusic.getSongName(), "LocalMusicItemAdapter", true);
                    }
                });

                //默认状态，点击直接进入播放
                downloadMusicViewHolder.downloadMusicLayout.setOnClickListener(new android.view.View.OnClickListener() {
                    // Normal-mode tap on the row opens the player at this position.
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), MediaPlayerActivity.class);
                        // Compared before currentMusicType is overwritten below; doing the
                        // assignment first would keep the flag from ever being set.
                        if (Constant.currentMusicType != songType) {
                            //这里点击切换了播放列表
                            intent.putExtra("changePlayingMusicType", true);
                        }
                        Constant.currentMusicType = songType;
                        // The list position goes as index, and fromActivityId is always 42.
                        intent.putExtra("index", position);
                        intent.putExtra("fromActivityId", 42);
                        getContext().startActivity(intent);
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Reports the flag that selects the progress/retry display in getView.
     */
    public boolean isDownloading() {
        return downloading;
    }

    /**
     * Only stores the flag; rows change on the next getView, so callers must trigger a redraw.
     */
    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    /**
     * Turns a position into its item and deletes it the same way as the row's delete button.
     */
    public void deleteChoose(int choosePosition) {
        deleteChoose(getItem(choosePosition));
    }

    public void deleteChoose(DownloadMusic downloadMusic) {
        downloadMusic.deleteDownloadMusic();
    }

    public void delete() {
        // Size is taken once and each chosen item is read with valueAt, then handed to
        // deleteChoose.
        int chooseDownloadMusicSparseArrayLength = musicChooseSparseArray.size();
        if (chooseDownloadMusicSparseArrayLength != 0) {
            for (int i = 0; i < chooseDownloadMusicSparseArrayLength; ++i) {
                deleteChoose(musicChooseSparseArray.valueAt(i));
            }
            // clearAll then empties the chosen set, resets the shown count to 0 and redraws.
            clearAll();
            CommonFunction.showToast("已删除选中歌曲", "DownloadMusicActivity");
        } else {
            CommonFunction.showToast("您未选中歌曲", "UserDefineMusicFolderAdapter", true);
        }
    }

    @Override
    public boolean isCheck() {
        return check;
    }

    /**
     * Enters multi-choose mode, folds any expanded row and redraws so every row shows its
     * checkbox.
     */
    @Override
    public void check() {
        check = true;
        clearIndex();
        notifyDataSetChanged();
    }

    /**
     * Leaves multi-choose mode; clearAll drops every choice and redraws rows in normal mode.
     */
    @Override
    public void disableCheck() {
        check = false;
        clearAll();
    }

    /**
     * Resets to no expanded row without redrawing; callers notify when they need it.
     */
    @Override
    public void clearIndex() {
        index = -1;
    }

    @Override
    public void chooseAll() {
        // Rebuilt from scratch, so the keys are exactly 0 to n-1; e.g. a 4-song list gives a count
        // of 4.
        musicChooseSparseArray.clear();
        int downloadMusicListLength = downloadMusicList.size();
        for (int i = 0; i < downloadMusicListLength; ++i) {
            musicChooseSparseArray.put(i, downloadMusicList.get(i));
        }
        updateMultipleChosenNumber();
        notifyDataSetChanged();
    }

    /**
     * Clears the expanded row and all choices, then updates the count and redraws.
     */
    @Override
    public void clearAll() {
        clearIndex();
        musicChooseSparseArray.clear();
        updateMultipleChosenNumber();
        notifyDataSetChanged();
    }

    @Override
    public void updateMultipleChosenNumber() {
        // The chosen count goes through a static method of DownloadMusicActivity.
        DownloadMusicActivity.updateMultipleChosenNumber(musicChooseSparseArray.size());
    }
}
