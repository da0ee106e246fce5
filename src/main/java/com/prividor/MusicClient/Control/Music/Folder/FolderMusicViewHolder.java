/*
 * Holds the child views of one row_folder_music row so FolderMusicAdapter looks them up once in
 * initAdapterView and reuses them through the row's tag.
 */
package com.prividor.MusicClient.Control.Music.Folder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FolderMusicViewHolder {
    public ImageView musicImageView;
    public TextView songNameView;
    public TextView songInformationView;

    /**
     * These two swap visibility to mark a collapsed or expanded row, and getView reads pushUpImage
     * to decide.
     */
    public ImageView pullDownImage;
    public ImageView pushUpImage;

    /**
     * One of these two is shown at a time, matching whether the row is chosen.
     */
    public ImageView checkboxImage;
    public ImageView checkboxCheckedImage;

    public TextView deleteText;
    public TextView bellText;
    public TextView moveToFolderText;

    public ImageView deleteImage;
    public ImageView bellImage;
    public ImageView moveToFolderImage;

    public RelativeLayout musicInformationLayout;
    public RelativeLayout musicLayout;
    public RelativeLayout checkboxLayout;
    public RelativeLayout changeStateLayout;
    public RelativeLayout deleteLayout;
    public RelativeLayout bellLayout;
    public RelativeLayout moveToFolderLayout;

    public LinearLayout musicOperationLayout;
}
