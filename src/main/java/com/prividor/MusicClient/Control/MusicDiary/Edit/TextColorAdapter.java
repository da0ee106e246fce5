/*
 * An adapter for a palette of text colors in the diary editor. Each row shows a swatch image
 * chosen from its ColorId, plus a background marker that is visible only on the entry whose
 * ColorId equals index. Tapping a row while Variable.preferenceFrameClicked is set moves index to
 * that color and tells EditMusicDiaryActivity to change the text color. It then redraws the list
 * so the marker follows the choice.
 */
package com.prividor.MusicClient.Control.MusicDiary.Edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.Global.Variable;

import java.util.ArrayList;

public class TextColorAdapter extends ArrayAdapter<TextColor>
{
	// width
	private int width;
	// 当前被选中项的下标
	private int index;
	
	private TextColorViewHolder textColorViewHolder;
	
	private LayoutInflater layoutInflater;
	
	public TextColorAdapter(Context context, int textViewResourceId, ArrayList<TextColor> textColorList,int width,int height)
	{
		super(context, textViewResourceId, textColorList);
		this.width=width;
		layoutInflater = LayoutInflater.from(context);
		
		// The marker starts on ColorId 13, which getTextColorResouceId maps to its default color14
		// swatch.
		index=13;
	}
	
	// 该方法专门负责初始化本来的Adapter视图
	private View initAdapterView (ViewGroup parent)
	{
		View rowView=layoutInflater.inflate(R.layout.row_text_color, parent, false);
		textColorViewHolder = new TextColorViewHolder();
		
		// 获取所有的View元素
		textColorViewHolder.textColorImageBackground=rowView.findViewById(R.id.textColorImageBackground); 
		textColorViewHolder.textColorImageView=(ImageView)rowView.findViewById(R.id.textColorImageView); 
		textColorViewHolder.textColorLayout=(RelativeLayout)rowView.findViewById(R.id.textColorLayout); 

		// 设置元素的长和宽信息
		textColorViewHolder.textColorLayout.getLayoutParams().width=(int)(width*0.12);	
		// Widths scale with width: for 1000 the row is 120 wide, the swatch 50, and the square
		// marker 60 on each side.
		textColorViewHolder.textColorImageView.getLayoutParams().width=(int)(width*0.05);	
		
		textColorViewHolder.textColorImageBackground.getLayoutParams().width=(int)(width*0.06);	
		textColorViewHolder.textColorImageBackground.getLayoutParams().height=textColorViewHolder.textColorImageBackground.getLayoutParams().width;	
	
		rowView.setTag(textColorViewHolder);
		
		return rowView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		if(convertView==null) convertView=initAdapterView(parent);
		textColorViewHolder=(TextColorViewHolder) convertView.getTag();
		
		final TextColor textColor=getItem(position);
		
		// Visibility is flipped only when it disagrees with the selection. A recycled row from the
		// selected entry therefore loses the marker, and a row bound to the selected entry gains
		// it.
		if(textColorViewHolder.textColorImageBackground.getVisibility()==View.VISIBLE)
		{
			if(textColor.ColorId!=index)textColorViewHolder.textColorImageBackground.setVisibility(View.GONE);
		}
		else
		{
			if(textColor.ColorId==index)textColorViewHolder.textColorImageBackground.setVisibility(View.VISIBLE);
		}
		
		// A fresh listener captures this row's ColorId, so a recycled row never reports the color
		// it showed before.
		textColorViewHolder.textColorLayout.setOnClickListener(new TextColorOnClickListener(textColor.ColorId));
		
		textColorViewHolder.textColorImageView.setImageResource(getTextColorResouceId(textColor.ColorId));
		
		return convertView;
	}
	
	// 根据颜色ID决定颜色的资源ID
	private int getTextColorResouceId(int colorId)
	{
		// Ids 0 to 12 map to color1 through color13; any other id, including 13 and negatives,
		// keeps color14.
		int textColorRouceId=R.drawable.color14;
		switch(colorId)
		{
			case 0: textColorRouceId=R.drawable.color1; break;
			case 1: textColorRouceId=R.drawable.color2; break;
			case 2: textColorRouceId=R.drawable.color3; break;
			case 3: textColorRouceId=R.drawable.color4; break;
							
			case 4: textColorRouceId=R.drawable.color5; break;
			case 5: textColorRouceId=R.drawable.color6; break;
			case 6: textColorRouceId=R.drawable.color7; break;
			case 7: textColorRouceId=R.drawable.color8; break;

			case 8: textColorRouceId=R.drawable.color9; break;
			case 9: textColorRouceId=R.drawable.color10; break;
			case 10: textColorRouceId=R.drawable.color11; break;
			case 11: textColorRouceId=R.drawable.color12; break;

			case 12: textColorRouceId=R.drawable.color13; break;
		}
		
		return textColorRouceId;
	}
	
	// 内部类:设置本行的点击事件
	private class TextColorOnClickListener implements View.OnClickListener
	{
		int colorId;
		
		public TextColorOnClickListener(int colorId)
		{
			this.colorId=colorId;
		}

		@Override
		public void onClick(View v)
		{	
			// 偏好框架未处于点击状态时不处理
			if(!Variable.preferenceFrameClicked) return;

			index=colorId; // 更新当前选中项的下标
			
			// 通知Activity改变文字颜色
			EditMusicDiaryActivity.notifyChangeTextColor(colorId);
			
			// Rebinding the visible rows makes getView move the marker from the old index to the
			// new one.
			TextColorAdapter.this.notifyDataSetChanged();
		}
	}
}
