/*
 * Adapter that shows Information values as rows with a single text view and marks one selected row
 * with a different text color. setSelelctPosition stores the given index plus one and
 * getSelectPosition subtracts one again, while getView compares the stored value with the row
 * position. For example, setSelelctPosition(2) stores 3 and highlights row 3, and
 * getSelectPosition then returns 2. The initial value of -1 matches no row, so nothing is
 * highlighted until a position is set.
 */
package com.prividor.MusicClient.Control.Information;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;

import java.util.ArrayList;

public class InformationAdapter extends ArrayAdapter<Information>
{
	private LayoutInflater layoutInflater;	
	private int selectPosition;	
	/**
	 * Reused field, overwritten by each getView call with the holder of the row being bound.
	 */
	private InformationViewHolder informationViewHolder;
	// 当前屏幕高
	private int height;
	
	public InformationAdapter(Context context, int textViewResourceId, ArrayList<Information> information, int width, int height)
	{
		super(context, textViewResourceId, information);
		
		this.height = height;
		
		this.layoutInflater = LayoutInflater.from(context);
		this.selectPosition = -1;
	}
	
	/**
	 * Inflated without attaching to parent, as the list adds it; row height is 7% of the screen,
	 * e.g. 1920 gives 134 px.
	 */
	private View initAdapterView(ViewGroup parent)
	{
		View convertView = layoutInflater.inflate(R.layout.row_information, parent, false);
		informationViewHolder = new InformationViewHolder();
		informationViewHolder.valueLayout = (RelativeLayout) convertView.findViewById(R.id.valueLayout);
		informationViewHolder.valueView = (TextView) convertView
				.findViewById(R.id.valueView);		
		
		informationViewHolder.valueLayout.getLayoutParams().height = (int)(0.07 * height);	
		informationViewHolder.valueView.setTextSize(Constant.listDialogItemTextSize);
		
		convertView.setTag(informationViewHolder);
		
		return convertView;
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// Recycled rows keep their holder in the tag, so only new rows are inflated and sized.
		if (convertView == null) 
		{
			convertView = initAdapterView(parent);
		}
		informationViewHolder = (InformationViewHolder) convertView.getTag();
		informationViewHolder.valueView.setText(getItem(position).value);
		
		// Each bound row gets a color on both branches, so a recycled row never keeps the previous
		// highlight.
		if (selectPosition == position) 
		{
			informationViewHolder.valueView.setTextColor(CommonFunction.getColorByResourceId(R.color.list_dialog_item_chosen));
		}
		else
		{
			informationViewHolder.valueView.setTextColor(CommonFunction.getColorByResourceId(R.color.list_dialog_item_no_chosen));
		}
		
		return convertView;
	}
	
	// 设置选择的位置	
	public void setSelelctPosition(int selectPosition)
	{
		this.selectPosition = selectPosition + 1;
	}
	
	// 获取选择的位置
	public int getSelectPosition()
	{
		return selectPosition - 1;
	}
	
}
