/*
 * Holds the views of one row_download_music row, filled once by
 * DownloadMusicAdapter.initAdapterView and stored as the row's tag so getView can rebind recycled
 * rows without looking views up again.
 */
package com.prividor.MusicClient.Control.DownloadMusic;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DownloadMusicViewHolder {
    public ImageView musicImageView, checkboxImage, checkboxCheckedImage, pushUpImage, pullDownImage, deleteImage, downloadAgainImage;
    public RelativeLayout downloadMusicLayout, musicLayout, checkboxLayout, changeStateLayout, deleteLayout, downloadAgainLayout;
    public TextView songNameView, songInformationView, downloadMusicProgressView, deleteText, downloadAgainText;
    public LinearLayout musicOperationLayout;
}
