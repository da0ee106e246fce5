// Stand-in for the multi-column list library's self-pulling waterfall list: a two-column list that
// notes a pull down at its top or up at its end in public flags and then reports the scroll as
// idle, so its scroll listener starts the load.
package com.android.MultipleColumnListView.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.MultipleColumnListView.library.internal.MultipleColumnListView;

public class MultiColumnPullToRefreshListView extends MultipleColumnListView
{
	public boolean pullFromStartToRefresh;
	public boolean pullFromEndToRefresh;
	// Whether the finger last moved down (toward the start of the list).
	public boolean moveDown;

	private final TextView headerText;
	private final TextView footerText;
	private final int touchSlop;
	private final int threshold;
	private float downY;
	private float lastY;
	// 1: pulling down at the top, -1: pulling up at the end, 0: not pulling
	private int pullDirection;
	private int pullDistance;

	public MultiColumnPullToRefreshListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		headerText = new TextView(context);
		footerText = new TextView(context);
		addHeaderView(labelRow(headerText));
		addFooterView(labelRow(footerText));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		float y = event.getY();
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			downY = y;
			pullDirection = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (y != lastY)
				moveDown = y > lastY;
			break;
		}
		lastY = y;
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		boolean scrolling = super.onInterceptTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && pullDirection == 0)
			startPull(event.getY() - downY);
		return pullDirection != 0 || scrolling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE && pullDirection == 0)
			startPull(event.getY() - downY);
		if (pullDirection == 0)
			return super.onTouchEvent(event);
		if (action == MotionEvent.ACTION_MOVE)
		{
			pullDistance = Math.max(0, (int) ((event.getY() - downY) * pullDirection / 2));
			boolean release = pullDistance >= threshold;
			if (pullDirection > 0)
				showLabel(headerText, pullDistance, release ? "松开刷新" : "下拉刷新");
			else
				showLabel(footerText, pullDistance, release ? "松开加载更多" : "上拉加载更多");
			reportScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		}
		else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
		{
			if (action == MotionEvent.ACTION_UP && pullDistance >= threshold)
			{
				if (pullDirection > 0)
					pullFromStartToRefresh = true;
				else
					pullFromEndToRefresh = true;
			}
			pullDirection = 0;
			showLabel(headerText, 0, null);
			showLabel(footerText, 0, null);
			super.onTouchEvent(event);
			reportScrollState(OnScrollListener.SCROLL_STATE_IDLE);
		}
		return true;
	}

	private void startPull(float dy)
	{
		if (dy > touchSlop && getScrollY() == 0)
			pullDirection = 1;
		else if (dy < -touchSlop && !canScrollVertically(1))
			pullDirection = -1;
		pullDistance = 0;
	}

	private static View labelRow(TextView label)
	{
		// The row wraps the label, so it takes no room while the label is gone.
		FrameLayout row = new FrameLayout(label.getContext());
		label.setGravity(Gravity.CENTER);
		label.setVisibility(View.GONE);
		row.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0));
		return row;
	}

	private static void showLabel(TextView label, int height, String text)
	{
		if (height <= 0)
		{
			label.setVisibility(View.GONE);
			return;
		}
		label.setText(text);
		label.getLayoutParams().height = height;
		label.setVisibility(View.VISIBLE);
		label.requestLayout();
	}
}
