/*
 * Plain holder for one search result row's views, filled once by
 * SearchMusicAdapter.initAdapterView() and kept as the row's tag so recycled rows skip repeated
 * findViewById lookups.
 */
package com.prividor.MusicClient.Control.WebSearch.Music;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SearchMusicViewHolder
{
    public RelativeLayout musicInformationLayout, musicLayout;
    public RelativeLayout checkboxLayout, changeStateLayout, collectedLayout;
    public RelativeLayout collectLayout;
    public LinearLayout musicOperationLayout;

    public ImageView checkboxImage, checkboxCheckedImage;
    public ImageView musicImageView, collectedImage, collectImage;
    public ImageView pullDownImage, pushUpImage;
    public TextView songNameView, songInformationView, collectText;
}
