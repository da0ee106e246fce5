/*
 * Holds the child views of one collector row, so the adapter finds them once at inflation and
 * reads them back later from the row's tag.
 */
package com.prividor.MusicClient.Control.MusicDiary.Detail;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.Tool.View.RectangleImageView;

public class CollectMusicDiaryUserViewHolder
{
	public RectangleImageView userPhotoView; 
	public TextView userNicknameView,collectTimeView; 
	public ImageView collectedByOtherImage;
	
	public RelativeLayout userInformationLayout,informationLayout,collectInformationLayout;
}
