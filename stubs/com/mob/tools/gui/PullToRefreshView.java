// Stand-in for the share UI toolkit's pull-to-refresh list: a header label over a ListView; a drag
// down at the list's top (or performPulling) shows the label and asks the adapter to reload.
package com.mob.tools.gui;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshView extends LinearLayout
{
	/**
	 * The list's adapter; it reloads in onPullDown and calls stopPulling when done.
	 */
	public static abstract class Adapter extends BaseAdapter
	{
		private final PullToRefreshView view;

		public Adapter(PullToRefreshView view)
		{
			this.view = view;
		}

		public ListView getListView()
		{
			return view.listView;
		}

		public PullToRefreshView getPullToRefreshView()
		{
			return view;
		}

		public abstract void onPullDown();
	}

	private final TextView headerText;
	private final ListView listView;
	private final int touchSlop;
	private final int threshold;
	private Adapter adapter;
	private float downY;
	private boolean pulling;
	private int pullDistance;

	public PullToRefreshView(Context context)
	{
		super(context);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		headerText.setVisibility(View.GONE);
		listView = new ListView(context);
		addView(headerText, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	public void setAdapter(Adapter adapter)
	{
		this.adapter = adapter;
		listView.setAdapter(adapter);
	}

	/**
	 * Reloads as if pulled down; the header shows while it runs when showHeader.
	 */
	public void performPulling(boolean showHeader)
	{
		if (showHeader)
			showHeader(threshold, "正在刷新...");
		adapter.onPullDown();
	}

	public void stopPulling()
	{
		showHeader(0, null);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
		{
			downY = event.getY();
			pulling = false;
		}
		else if (event.getActionMasked() == MotionEvent.ACTION_MOVE)
			pulling = event.getY() - downY > touchSlop && isListAtTop();
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!pulling)
				pulling = event.getY() - downY > touchSlop && isListAtTop();
			if (pulling)
			{
				pullDistance = Math.max(0, (int) ((event.getY() - downY) / 2));
				showHeader(pullDistance, pullDistance >= threshold ? "松开刷新" : "下拉刷新");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pulling && event.getActionMasked() == MotionEvent.ACTION_UP && pullDistance >= threshold && adapter != null)
				performPulling(true);
			else
				stopPulling();
			pulling = false;
			return true;
		}
		return true;
	}

	private boolean isListAtTop()
	{
		return listView.getChildCount() == 0
				|| (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop());
	}

	private void showHeader(int height, String text)
	{
		headerText.setText(text);
		headerText.getLayoutParams().height = height;
		headerText.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
		headerText.requestLayout();
	}
}
