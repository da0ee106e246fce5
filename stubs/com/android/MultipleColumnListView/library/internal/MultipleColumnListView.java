// Stand-in for the multi-column list library's waterfall list: lays the adapter's items out in two
// columns, each item going to the column that is shortest at the time, inside a scroll view.
// Header rows span both columns and come first in the positions.
package com.android.MultipleColumnListView.library.internal;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * Every adapter item gets a view, built on each data change and kept in a cell, where the library,
 * like ListView, builds views only for the rows on screen and recycles them.
 */
public class MultipleColumnListView extends MultipleColumnAbsListView
{
	private static final int COLUMN_COUNT = 2;

	private final LinearLayout headerLayout;
	private final LinearLayout columnLayout;
	private final LinearLayout footerLayout;
	private final LinearLayout[] columns = new LinearLayout[COLUMN_COUNT];
	// One cell per adapter position; the item view inside is handed back to the adapter.
	private final ArrayList<FrameLayout> cells = new ArrayList<>();
	private ListAdapter adapter;
	private final DataSetObserver dataSetObserver = new DataSetObserver()
	{
		@Override
		public void onChanged()
		{
			fillColumns();
		}

		@Override
		public void onInvalidated()
		{
			fillColumns();
		}
	};

	public MultipleColumnListView(Context context)
	{
		this(context, null);
	}

	public MultipleColumnListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LinearLayout body = new LinearLayout(context);
		body.setOrientation(LinearLayout.VERTICAL);
		headerLayout = new LinearLayout(context);
		headerLayout.setOrientation(LinearLayout.VERTICAL);
		columnLayout = new LinearLayout(context);
		columnLayout.setOrientation(LinearLayout.HORIZONTAL);
		footerLayout = new LinearLayout(context);
		footerLayout.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < COLUMN_COUNT; i++)
		{
			columns[i] = new LinearLayout(context);
			columns[i].setOrientation(LinearLayout.VERTICAL);
			columnLayout.addView(columns[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		body.addView(headerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		body.addView(columnLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		body.addView(footerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(body, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void addHeaderView(View view)
	{
		headerLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void addFooterView(View view)
	{
		footerLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void setAdapter(ListAdapter adapter)
	{
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		this.adapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(dataSetObserver);
		fillColumns();
	}

	@Override
	public int getCount()
	{
		// Footer rows are not counted here, unlike a ListView-style count, which takes in footers
		// as well as headers.
		return headerLayout.getChildCount() + (adapter == null ? 0 : adapter.getCount());
	}

	@Override
	public int getFirstVisiblePosition()
	{
		int first = -1;
		for (int position = getCount() - 1; position >= 0; position--)
			if (isVisible(position))
				first = position;
		return first;
	}

	@Override
	public int getLastVisiblePosition()
	{
		for (int position = getCount() - 1; position >= 0; position--)
			if (isVisible(position))
				return position;
		return -1;
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
	{
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		// Which column is shortest depends on the width, so the items are placed again.
		if (width != oldWidth)
			post(new Runnable()
			{
				@Override
				public void run()
				{
					fillColumns();
				}
			});
	}

	private void fillColumns()
	{
		for (LinearLayout column : columns)
			column.removeAllViews();
		int count = adapter == null ? 0 : adapter.getCount();
		int columnWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / COLUMN_COUNT;
		int[] heights = new int[COLUMN_COUNT];
		for (int i = 0; i < count; i++)
		{
			if (i == cells.size())
				cells.add(new FrameLayout(getContext()));
			FrameLayout cell = cells.get(i);
			View convertView = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
			final View itemView = adapter.getView(i, convertView, cell);
			if (itemView != convertView)
			{
				cell.removeAllViews();
				if (itemView.getParent() != null)
					((ViewGroup) itemView.getParent()).removeView(itemView);
				cell.addView(itemView);
			}
			final int position = headerLayout.getChildCount() + i;
			final long id = adapter.getItemId(i);
			cell.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					performItemClick(itemView, position, id);
				}
			});
			cell.setOnLongClickListener(new OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					return performItemLongClick(itemView, position, id);
				}
			});
			int shortest = 0;
			for (int c = 1; c < COLUMN_COUNT; c++)
				if (heights[c] < heights[shortest])
					shortest = c;
			columns[shortest].addView(cell, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			cell.measure(MeasureSpec.makeMeasureSpec(Math.max(columnWidth, 0), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			heights[shortest] += cell.getMeasuredHeight();
		}
		while (cells.size() > count)
			cells.remove(cells.size() - 1);
	}

	/**
	 * Whether the row at this position lies at least partly inside the scrolled window.
	 */
	private boolean isVisible(int position)
	{
		View row;
		int top;
		int headerCount = headerLayout.getChildCount();
		if (position < headerCount)
		{
			row = headerLayout.getChildAt(position);
			top = headerLayout.getTop() + row.getTop();
		}
		else
		{
			row = cells.get(position - headerCount);
			View column = (View) row.getParent();
			if (column == null)
				return false;
			top = columnLayout.getTop() + column.getTop() + row.getTop();
		}
		return top + row.getHeight() > getScrollY() && top < getScrollY() + getHeight();
	}
}
