/*
 * Plain holder of references to the views of one local song row: the two checkbox images, the song
 * picture, name and information text, the pull-down and push-up arrows, and the collect, delete,
 * bell, move-to-folder and collected controls. It carries public fields only and no behaviour. The
 * fields start null and are set by the code that inflates the row, and nothing here checks that
 * they are filled.
 */
package com.prividor.MusicClient.Control.LocalMusic;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LocalMusicViewHolder {

    public RelativeLayout checkboxLayout;
    public RelativeLayout musicLayout;
    public RelativeLayout musicInformationLayout;
    public RelativeLayout changeStateLayout;
    public LinearLayout musicOperationLayout;
    public RelativeLayout collectLayout;
    public RelativeLayout deleteLayout;
    public RelativeLayout bellLayout;
    public RelativeLayout moveToFolderLayout;
    public RelativeLayout collectedLayout;

    public ImageView checkboxImage;
    public ImageView checkboxCheckedImage;
    public ImageView musicImageView;
    public TextView songNameView;
    public TextView songInformationView;
    public ImageView pullDownImage;
    public ImageView pushUpImage;
    public ImageView collectImage;
    public ImageView deleteImage;
    public ImageView bellImage;
    public ImageView moveToFolderImage;
    public ImageView collectedImage;

    public TextView collectText;
    public TextView deleteText;
    public TextView bellText;
    public TextView moveToFolderText;
}
