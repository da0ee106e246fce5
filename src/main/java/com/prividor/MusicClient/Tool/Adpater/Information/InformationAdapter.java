/*
 * Shows a list of Information values as rows with one text view each, sized from the given height,
 * and marks one chosen row by giving its text a different color. initAdapterView inflates a row
 * once and keeps its views in an InformationViewHolder set as the view's tag. getView reuses that
 * holder for recycled rows, sets the text and picks the chosen or normal color. chooseItem and
 * getChooseItemPosition share selectPosition, storing the index shifted by one and shifting it
 * back.
 */
package com.prividor.MusicClient.Tool.Adpater.Information;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.ChooseItemInterface;

import java.util.ArrayList;

//显示Information列表并记录选中项的适配器
public class InformationAdapter extends ArrayAdapter<Information> implements
		ChooseItemInterface {
	/**
	 * The same layout id is given to the ArrayAdapter superclass and inflated by initAdapterView.
	 */
	private static final int adapterViewResourceId = R.layout.row_information;// getView方法中要使用到的适配器中所用的Item;
	/**
	 * Overwritten on every inflate and getView; each row's own holder lives in that row view's
	 * tag, so this field only points at the last row touched.
	 */
	private InformationViewHolder informationViewHolder;
	private int height;// 控件的高度根据该值乘上一个因子算出最终值
	private LayoutInflater layoutInflater;
	/**
	 * Starts at -1, so getView matches no row before chooseItem is called, because list positions
	 * start at 0.
	 */
	private int selectPosition;// 选择的标签，根据标签提供的值来改变UI

	public InformationAdapter(Context context,
			ArrayList<Information> informationList, int width, int height) {
		super(context, adapterViewResourceId, informationList);
		this.height = height;
		layoutInflater = LayoutInflater.from(context);
		selectPosition = -1;
	}

	// 绑定界面的内容
	private View initAdapterView(ViewGroup parent) {
		// Passing parent with attachToRoot false gives the row layout params without adding it, so
		// getLayoutParams() below is non-null and the ListView attaches the row itself.
		View adapterView = layoutInflater.inflate(adapterViewResourceId,
				parent, false);
		informationViewHolder = new InformationViewHolder();
		informationViewHolder.valueView = (TextView) adapterView
				.findViewById(R.id.valueView);
		informationViewHolder.valueLayout = (RelativeLayout) adapterView
				.findViewById(R.id.valueLayout);
		// Row height is 7% of the height passed in, truncated: 1920 gives 134 px.
		informationViewHolder.valueLayout.getLayoutParams().height = (int) (height * 0.07);
		informationViewHolder.valueView.setTextSize(16.5f);
		adapterView.setTag(informationViewHolder);
		return adapterView;
	}

	// getView
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a new row is inflated; a recycled convertView already carries its holder in the
		// tag.
		if (convertView == null) {
			convertView = initAdapterView(parent);
		}
		informationViewHolder = (InformationViewHolder) convertView.getTag();
		Information value = this.getItem(position);
		informationViewHolder.valueView.setText(value.value);
		// Both colors are set each time because a recycled row keeps the color from its previous
		// position.
		if (selectPosition == position) {
			informationViewHolder.valueView.setTextColor(CommonFunction
					.getColorByResourceId(R.color.list_dialog_item_chosen));
		} else {
			informationViewHolder.valueView.setTextColor(CommonFunction
					.getColorByResourceId(R.color.list_dialog_item_no_chosen));
		}
		return convertView;
	}

	// 设置选取哪个Item
	@Override
	public void chooseItem(int position) {
		// The index is stored shifted up by one, and getChooseItemPosition subtracts the one
		// again, so chooseItem(2) reads back as 2.
		selectPosition = position + 1;
	}

	// 得到哪个Item被选上
	public int getChooseItemPosition() {
		return selectPosition - 1;
	}
}
