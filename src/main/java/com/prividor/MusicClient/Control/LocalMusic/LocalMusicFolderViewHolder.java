/*
 * Plain holder of references to the views of one local music folder row: the folder icon, name and
 * song count, the two checkbox images, the pull-down and push-up arrows, and the delete and
 * collect operations. It has only public fields and no logic, so whoever builds the row fills them
 * in.
 */
package com.prividor.MusicClient.Control.LocalMusic;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LocalMusicFolderViewHolder {

    public RelativeLayout folderLayout;
    public RelativeLayout folderInformationLayout;
    public RelativeLayout changeStateLayout;
    public RelativeLayout checkboxLayout;
    public LinearLayout musicOperationLayout;
    public RelativeLayout deleteLayout;
    public RelativeLayout collectLayout;

    public ImageView folderImageView;
    public TextView folderNameView;
    public TextView folderMusicNumberView;
    public ImageView checkboxImage;
    public ImageView checkboxCheckedImage;
    public ImageView pullDownImage;
    public ImageView pushUpImage;
    public ImageView deleteImage;
    public ImageView collectImage;

    public TextView deleteText;
    public TextView collectText;
}
