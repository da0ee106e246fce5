// Stand-in for the pull-to-refresh library's list: a ListView whose first row is the pull label
// (so adapter item i sits at list position i + 1) and whose last row is the pull-up label.
package com.android.PullToRefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView>
{
	public PullToRefreshListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, View headerRow, View footerRow)
	{
		ListView listView = new ListView(context);
		listView.addHeaderView(headerRow, null, false);
		listView.addFooterView(footerRow, null, false);
		return listView;
	}

	public void setAdapter(ListAdapter adapter)
	{
		getRefreshableView().setAdapter(adapter);
	}

	@Override
	public boolean isFirstItemVisible()
	{
		ListView listView = getRefreshableView();
		if (listView.getChildCount() == 0)
			return true;
		return listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}

	@Override
	protected boolean isLastItemVisible()
	{
		ListView listView = getRefreshableView();
		int childCount = listView.getChildCount();
		if (childCount == 0)
			return true;
		return listView.getLastVisiblePosition() == listView.getCount() - 1
				&& listView.getChildAt(childCount - 1).getBottom() <= listView.getHeight() - listView.getPaddingBottom();
	}
}
