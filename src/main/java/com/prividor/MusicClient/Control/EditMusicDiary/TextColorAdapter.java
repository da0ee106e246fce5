/*
 * Supplies the rows of a text-colour picker: each row shows a swatch drawable chosen from the
 * colour's ColorId, plus a square highlight that is shown only on the row whose ColorId equals the
 * selected index. Tapping a row, while Constant.preferenceFrameClicked is true, stores that id as
 * the selection and passes it to EditMusicDiaryActivity.changeTextColor. It then asks the list to
 * redraw so the highlight moves. Row sizes come from the width given to the constructor.
 */
package com.prividor.MusicClient.Control.EditMusicDiary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.Constant;

import java.util.ArrayList;

/**
 * 文本颜色显示
 *
 */
public class TextColorAdapter extends ArrayAdapter<TextColor>{
	
	/**
	 * Holder of the row being built or bound; getView reloads it from the view tag on each call,
	 * so it always refers to the current row and never to a fixed one.
	 */
	private TextColorViewHolder textColorViewHolder;
	private LayoutInflater layoutInflater;
	private int index;
	private int width;
	
	public TextColorAdapter(Context context, int resource,
			ArrayList<TextColor> textColorList, int width, int height) {
		super(context, resource, textColorList);
		this.width = width;
		layoutInflater=LayoutInflater.from(context);
		// ColorId of the selected colour; it starts at 13, the id that maps to the color14 swatch.
		index = 13;
	}
	/**
	 * 初始化adapter的view
	 * @return
	 */
	private View initAdapterView(ViewGroup parent) {
	    View convertView = layoutInflater.inflate(R.layout.row_text_color, parent,
		     false);
		 textColorViewHolder = new TextColorViewHolder();
		 textColorViewHolder.textColorImageBackground = 
				 (View)convertView.findViewById(R.id.textColorImageBackground);
		 textColorViewHolder.textColorImageView = 
				 (ImageView)convertView.findViewById(R.id.textColorImageView);
		 textColorViewHolder.textColorLayout = 
				 (RelativeLayout)convertView.findViewById(R.id.textColorLayout);
		 // Sizes scale with the passed width; for width 1080 the row is 129, the swatch 54 and the
		 // highlight 64 by 64, since the highlight height is copied from its width.
		 textColorViewHolder.textColorLayout.getLayoutParams().width = (int)(width * 0.12);
		 
		 textColorViewHolder.textColorImageView.getLayoutParams().width = (int)(width * 0.05);
		 textColorViewHolder.textColorImageBackground.getLayoutParams().width = (int)(width * 0.06);
		 textColorViewHolder.textColorImageBackground.getLayoutParams().height = 
				 textColorViewHolder.textColorImageBackground.getLayoutParams().width;
		 convertView.setTag(textColorViewHolder);
		 return convertView;
	}
	public View getView(int position, View convertView, ViewGroup parent){
		if(convertView == null){
			convertView = initAdapterView(parent);
		}
		textColorViewHolder = (TextColorViewHolder)convertView.getTag();
		TextColor textColor = getItem(position);
		// Together the two branches leave the highlight visible exactly when ColorId equals index,
		// which matters because a recycled row keeps the visibility it had for the colour it
		// showed before.
		if(textColorViewHolder.textColorImageBackground.getVisibility()==View.VISIBLE){
			if(textColor.ColorId != index){
				textColorViewHolder.textColorImageBackground.setVisibility(View.GONE);
			}
		}else{
			if(textColor.ColorId == index){
				textColorViewHolder.textColorImageBackground.setVisibility(View.VISIBLE);
			}
		}
		
		// A new listener is attached on every bind so a recycled row reports the colour it now
		// shows, not the one it was created for.
		textColorViewHolder.textColorLayout.setOnClickListener(new TextColorOnClickListener(textColor.ColorId));
		textColorViewHolder.textColorImageView.setImageResource(getTextColorResouceId(textColor.ColorId));
		return convertView;
	}
	private class TextColorOnClickListener implements View.OnClickListener {
		int colorId;
		public TextColorOnClickListener(int colorId){
			this.colorId = colorId;
		}

		@Override
		public void onClick(View v) {
			// Clicks do nothing unless the shared flag is set; notifyDataSetChanged makes getView
			// run again so the old highlight hides and the new one shows.
			if(Constant.preferenceFrameClicked == true){
				index = colorId;
				EditMusicDiaryActivity.changeTextColor(colorId);
				notifyDataSetChanged();
			}
		}

	}
	/**
	 * Maps ids 0 to 13 to drawables color1 to color14, one number higher than the id; any other id
	 * keeps the color14 default.
	 */
	private int getTextColorResouceId(int colorId){
		int resourceId = R.drawable.color14;
		switch(colorId){
		case 0 :
			resourceId = R.drawable.color1;
			break;
		case 1 :
			resourceId = R.drawable.color2;
			break;
		case 2 :
			resourceId = R.drawable.color3;
			break;
		case 3 :
			resourceId = R.drawable.color4;
			break;
		case 4 :
			resourceId = R.drawable.color5;
			break;
		case 5 :
			resourceId = R.drawable.color6;
			break;
		case 6 :
			resourceId = R.drawable.color7;
			break;
		case 7 :
			resourceId = R.drawable.color8;
			break;
		case 8 :
			resourceId = R.drawable.color9;
			break;
		case 9 :
			resourceId = R.drawable.color10;
			break;
		case 10 :
			resourceId = R.drawable.color11;
			break;
		case 11 :
			resourceId = R.drawable.color12;
			break;
		case 12 :
			resourceId = R.drawable.color13;
			break;
		case 13 :
			resourceId = R.drawable.color14;
			break;	
		}
		return resourceId;
		
	}
	
}
