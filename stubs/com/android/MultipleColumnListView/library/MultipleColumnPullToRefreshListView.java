// Stand-in for the multi-column list library's pull-to-refresh view: the pull-to-refresh base
// around a two-column waterfall list, whose first row (position 0) is the pull label.
package com.android.MultipleColumnListView.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import com.android.MultipleColumnListView.library.internal.MultipleColumnListView;
import com.android.PullToRefresh.library.PullToRefreshBase;

public class MultipleColumnPullToRefreshListView extends PullToRefreshBase<MultipleColumnListView>
{
	public MultipleColumnPullToRefreshListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected MultipleColumnListView createRefreshableView(Context context, View headerRow, View footerRow)
	{
		MultipleColumnListView listView = new MultipleColumnListView(context);
		listView.addHeaderView(headerRow);
		listView.addFooterView(footerRow);
		return listView;
	}

	public void setAdapter(ListAdapter adapter)
	{
		getRefreshableView().setAdapter(adapter);
	}

	@Override
	public boolean isFirstItemVisible()
	{
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isLastItemVisible()
	{
		return !getRefreshableView().canScrollVertically(1);
	}
}
