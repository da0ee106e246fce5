// Stand-in for the multi-column list library's list base: reports scrolling to its scroll
// listener (touch scroll, fling, and idle once the scrolling has stopped).
package com.android.MultipleColumnListView.library.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;

public abstract class MultipleColumnAbsListView extends MultipleColumnAdapterView<ListAdapter>
{
	public interface OnScrollListener
	{
		int SCROLL_STATE_IDLE = 0;
		int SCROLL_STATE_TOUCH_SCROLL = 1;
		int SCROLL_STATE_FLING = 2;

		void onScrollStateChanged(MultipleColumnAbsListView view, int scrollState);

		void onScroll(MultipleColumnAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	private static final int IDLE_DELAY = 100;

	private OnScrollListener onScrollListener;
	private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
	private boolean touching;
	/**
	 * Idle is reported 100 ms after the last scroll change or touch release with no finger down,
	 * where the library, following AbsListView, reports idle when its own fling ends.
	 */
	private final Runnable idleCheck = new Runnable()
	{
		@Override
		public void run()
		{
			if (!touching)
				reportScrollState(OnScrollListener.SCROLL_STATE_IDLE);
		}
	};

	public MultipleColumnAbsListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener listener)
	{
		onScrollListener = listener;
	}

	protected void reportScrollState(int state)
	{
		if (state == scrollState)
			return;
		scrollState = state;
		if (onScrollListener != null)
			onScrollListener.onScrollStateChanged(this, state);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			touching = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			removeCallbacks(idleCheck);
			postDelayed(idleCheck, IDLE_DELAY);
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onScrollChanged(int left, int top, int oldLeft, int oldTop)
	{
		super.onScrollChanged(left, top, oldLeft, oldTop);
		reportScrollState(touching ? OnScrollListener.SCROLL_STATE_TOUCH_SCROLL : OnScrollListener.SCROLL_STATE_FLING);
		if (onScrollListener != null)
		{
			int first = getFirstVisiblePosition();
			onScrollListener.onScroll(this, first, getLastVisiblePosition() - first + 1, getCount());
		}
		removeCallbacks(idleCheck);
		postDelayed(idleCheck, IDLE_DELAY);
	}
}
