// Stand-in for the pull-to-refresh library's base view: holds the refreshable view, watches for a
// drag down at its start or up at its end, shows a small label row while pulling, and calls the
// refresh listener when the pull is released past the threshold.
package com.android.PullToRefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout
{
	public interface OnRefreshListener2<V extends View>
	{
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final TextView headerText;
	private final TextView footerText;
	private final int touchSlop;
	private final int threshold;
	private OnRefreshListener2<T> onRefreshListener;
	private boolean refreshing;
	private float downY;
	// 1: pulling down at the start, -1: pulling up at the end, 0: not pulling
	private int pullDirection;
	private int pullDistance;

	public PullToRefreshBase(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		headerText = new TextView(context);
		footerText = new TextView(context);
		refreshableView = createRefreshableView(context, labelRow(headerText), labelRow(footerText));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Builds the inner view; the header row becomes its first row, the footer row its last.
	 */
	protected abstract T createRefreshableView(Context context, View headerRow, View footerRow);

	public abstract boolean isFirstItemVisible();

	protected abstract boolean isLastItemVisible();

	public final T getRefreshableView()
	{
		return refreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener)
	{
		onRefreshListener = listener;
	}

	public final boolean isRefreshing()
	{
		return refreshing;
	}

	/**
	 * The label is hidden at once, where the library scrolls the header back into place with an
	 * animation.
	 */
	public final void onRefreshComplete()
	{
		refreshing = false;
		showLabel(headerText, 0, null);
		showLabel(footerText, 0, null);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			pullDirection = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			startPull(event.getY() - downY);
			break;
		}
		return pullDirection != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			pullDirection = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pullDirection == 0)
				startPull(event.getY() - downY);
			if (pullDirection != 0)
			{
				pullDistance = Math.max(0, (int) ((event.getY() - downY) * pullDirection / 2));
				boolean release = pullDistance >= threshold;
				if (pullDirection > 0)
					showLabel(headerText, pullDistance, release ? "松开刷新" : "下拉刷新");
				else
					showLabel(footerText, pullDistance, release ? "松开加载更多" : "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pullDirection != 0)
			{
				if (event.getActionMasked() == MotionEvent.ACTION_UP && pullDistance >= threshold)
					refresh(pullDirection > 0);
				else
					onRefreshComplete();
			}
			pullDirection = 0;
			return true;
		}
		return true;
	}

	/**
	 * A pull from either end is taken whenever a listener is set, with no mode to limit it, unlike
	 * the library, whose default mode allows pulling from the start only.
	 */
	private void startPull(float dy)
	{
		if (refreshing || onRefreshListener == null)
			return;
		if (dy > touchSlop && isFirstItemVisible())
			pullDirection = 1;
		else if (dy < -touchSlop && isLastItemVisible())
			pullDirection = -1;
		pullDistance = 0;
	}

	private void refresh(boolean fromStart)
	{
		refreshing = true;
		if (fromStart)
		{
			showLabel(headerText, threshold, "正在刷新...");
			onRefreshListener.onPullDownToRefresh(this);
		}
		else
		{
			showLabel(footerText, threshold, "正在加载...");
			onRefreshListener.onPullUpToRefresh(this);
		}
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
