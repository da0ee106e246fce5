/*
 * Holds the child views of one folder row, looked up once when the row is inflated and kept in the
 * row's tag so recycled rows skip the lookups; the adapter then toggles and resizes them directly.
 */
package com.prividor.MusicClient.Control.Folder.Local;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LocalFolderViewHolder {
    public TextView folderNameView;
    public TextView folderMusicNumberView;

    public TextView deleteText;
    public TextView collectText;

    public ImageView folderImageView;

    public ImageView checkboxImage;
    public ImageView checkboxCheckedImage;
    public ImageView pullDownImage;
    public ImageView pushUpImage;
    public ImageView deleteImage;
    public ImageView collectImage;

    public RelativeLayout folderLayout;
    public RelativeLayout folderInformationLayout;
    public RelativeLayout checkboxLayout;
    public RelativeLayout deleteLayout;
    public RelativeLayout collectLayout;
    public RelativeLayout changeStateLayout;
    /**
     * The action panel with delete and collect, shown only when its row is the expanded one.
     */
    public LinearLayout musicOperationLayout;
}
