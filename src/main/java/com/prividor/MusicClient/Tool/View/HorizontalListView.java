/*
 * Lays the adapter's rows out side by side and scrolls them sideways. onLayout calls fillList,
 * which keeps the children a run of consecutive adapter positions starting at firstPosition, with
 * the first child's left edge at firstLeft, enough of them to cover the width; positionChildren
 * then places them. Drags in onTouchEvent and flings stepped by computeScroll both go through
 * scrollList, which shifts firstLeft and refills. Rows that leave are queued by view type in
 * recycledViews and handed back to the adapter as convertView. An adapter change only sets
 * dataChanged, so the next layout rebuilds every child from the same firstPosition.
 */
package com.prividor.MusicClient.Tool.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * List that lays its adapter's rows out from left to right and scrolls them sideways (drag and
 * fling); rows that leave the screen are reused for the rows that come in.
 */
@SuppressLint("ClickableViewAccessibility")
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	/**
	 * One queue of spare views per adapter view type, indexed by getItemViewType; setAdapter
	 * rebuilds it so its size matches getViewTypeCount.
	 */
	private ArrayList<LinkedList<View>> recycledViews = new ArrayList<LinkedList<View>>();
	/**
	 * Set by the observer and consumed by onLayout, which then rebuilds all children instead of
	 * keeping the old ones.
	 */
	private boolean dataChanged = false;

	// Adapter position of the leftmost child and its left edge (0 or less)
	private int firstPosition = 0;
	private int firstLeft = 0;
	/**
	 * Only setSelection writes it and only getSelectedView reads it; INVALID_POSITION means
	 * nothing is selected.
	 */
	private int selectedPosition = INVALID_POSITION;

	private Scroller scroller;
	/**
	 * Scroller x at the previous computeScroll frame; the difference to the new x is the pixels to
	 * move in this frame, so it restarts at 0 with each fling.
	 */
	private int lastFlingX;
	private VelocityTracker velocityTracker;
	/**
	 * downX is where the gesture began and is compared with touchSlop; lastX is the x of the
	 * previous move, and the change drives scrollList.
	 */
	private float downX, lastX;
	/**
	 * True once a move passes the touch slop, or when a down lands on a fling that is still
	 * running, so that down is intercepted and stops the fling without reaching a child.
	 */
	private boolean dragging = false;
	private int touchSlop, minimumFlingVelocity, maximumFlingVelocity;

	/**
	 * onChanged keeps the scroll place, while onInvalidated also returns to the first row.
	 */
	private DataSetObserver dataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			firstPosition = 0;
			firstLeft = 0;
			dataChanged = true;
			requestLayout();
			invalidate();
		}
	};

	public HorizontalListView(Context context) {
		super(context);
		init(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter is unregistered first so its changes no longer trigger layouts here; its
		// spare views are dropped because their types need not match the new adapter.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
		this.adapter = adapter;
		recycledViews.clear();
		if (adapter != null) {
			adapter.registerDataSetObserver(dataSetObserver);
			for (int i = 0; i < adapter.getViewTypeCount(); i++) {
				recycledViews.add(new LinkedList<View>());
			}
		}
		removeAllViewsInLayout();
		scroller.forceFinished(true);
		firstPosition = 0;
		firstLeft = 0;
		selectedPosition = INVALID_POSITION;
		dataChanged = false;
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		// Children map to positions firstPosition to firstPosition + childCount - 1, so a
		// selection outside that run has no view.
		if (selectedPosition < firstPosition || selectedPosition >= firstPosition + getChildCount()) {
			return null;
		}
		return getChildAt(selectedPosition - firstPosition);
	}

	/**
	 * Scrolls so that the row at this position is the leftmost one.
	 */
	@Override
	public void setSelection(int position) {
		// Negative positions start the list at row 0; selectedPosition keeps the value as given.
		selectedPosition = position;
		scroller.forceFinished(true);
		// Recycled before firstPosition changes, because recycleAllChildren finds each child's
		// type through firstPosition + index.
		recycleAllChildren();
		firstPosition = Math.max(position, 0);
		firstLeft = 0;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// With an EXACTLY height the spec is kept. Otherwise, for example, under AT_MOST 300 a row
		// 120 high with padding 10 and 10 gives 140.
		if (heightMode != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
			// Wraps around the height of the first row
			View child = obtainView(0);
			// An UNSPECIFIED height lets the first row report its natural height.
			measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			// The measured row goes back to the pool, so the first layout can reuse it.
			recycleView(0, child);
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		// A new size or new data can change row widths, so every row is fetched again. If the list
		// shrank past firstPosition (count 5, firstPosition 8), the last row (4) becomes the
		// first, and fillList then shifts it so it ends at the right edge.
		if (dataChanged || changed) {
			// Rows are fetched again from the adapter, starting at the same position
			dataChanged = false;
			recycleAllChildren();
			if (firstPosition >= adapter.getCount()) {
				firstPosition = Math.max(adapter.getCount() - 1, 0);
				firstLeft = 0;
			}
		}
		fillList();
		positionChildren();
	}

	/**
	 * A spare view of the row's type is passed as convertView, and the adapter may reuse it or
	 * return another. Types outside the queues, such as the negative ITEM_VIEW_TYPE_IGNORE, get
	 * null.
	 */
	private View obtainView(int position) {
		int type = adapter.getItemViewType(position);
		View convertView = null;
		if (type >= 0 && type < recycledViews.size()) {
			convertView = recycledViews.get(type).poll();
		}
		return adapter.getView(position, convertView, this);
	}

	/**
	 * The position is needed only to pick the type queue; views of types outside the queues are
	 * not kept.
	 */
	private void recycleView(int position, View view) {
		int type = adapter.getItemViewType(position);
		if (type >= 0 && type < recycledViews.size()) {
			recycledViews.get(type).offer(view);
		}
	}

	private void recycleAllChildren() {
		for (int i = 0; i < getChildCount(); i++) {
			// Only children whose position still exists are pooled, since their type is asked for
			// by position; the rest are just removed.
			if (adapter != null && firstPosition + i < adapter.getCount()) {
				recycleView(firstPosition + i, getChildAt(i));
			}
		}
		removeAllViewsInLayout();
	}

	/**
	 * Fixed widths are exact, any other width is UNSPECIFIED so the row takes the width it wants.
	 * A fixed height is exact; an UNSPECIFIED parent height (from onMeasure) passes through;
	 * MATCH_PARENT fills the given height and WRAP_CONTENT stays within it.
	 */
	private void measureChild(View child, int heightMeasureSpec) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			child.setLayoutParams(params);
		}
		int widthSpec = params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec;
		if (params.height >= 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
		} else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			heightSpec = heightMeasureSpec;
		} else if (params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
			heightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
		}
		child.measure(widthSpec, heightSpec);
	}

	/**
	 * Added with addViewInLayout so no new layout pass is requested, then measured at once against
	 * the content height, because fillList adds up the measured widths.
	 */
	private void addChild(View child, int index) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, index, params, true);
		// Clamped at 0 so padding taller than the view cannot give a negative size.
		int childHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		measureChild(child, MeasureSpec.makeMeasureSpec(Math.max(childHeight, 0), MeasureSpec.EXACTLY));
	}

	/**
	 * Adds the rows that come into sight, drops the ones that left it and keeps the rows
	 * inside the list's ends. Returns whether an end stopped the scrolling.
	 */
	private boolean fillList() {
		// Children stay consecutive positions from firstPosition, with firstLeft measured from the
		// content's left edge. A second pass runs only after the last row was pulled to the right
		// end, which can open a gap on the left. Example: width 1000, five rows 300 wide,
		// firstPosition 3, firstLeft 0: rows 3 and 4 end at 600, so firstLeft becomes 400; pass
		// two adds rows 2 and 1, giving firstLeft -200 and a right edge of 1000. Returns true.
		int count = adapter.getCount();
		int listRight = getWidth() - getPaddingLeft() - getPaddingRight();
		boolean atEdge = false;
		// With no rows, true is returned so a running fling stops.
		if (count == 0) {
			recycleAllChildren();
			firstPosition = 0;
			firstLeft = 0;
			return true;
		}
		for (int pass = 0; pass < 2; pass++) {
			// Rows that left on the left
			while (getChildCount() > 0 && firstLeft + getChildAt(0).getMeasuredWidth() <= 0
					&& firstPosition + 1 < count) {
				View child = getChildAt(0);
				firstLeft += child.getMeasuredWidth();
				removeViewInLayout(child);
				recycleView(firstPosition, child);
				firstPosition++;
			}
			// Rows coming in on the left
			while (firstLeft > 0 && firstPosition > 0) {
				firstPosition--;
				View child = obtainView(firstPosition);
				addChild(child, 0);
				firstLeft -= child.getMeasuredWidth();
			}
			// Past the start the rows are pinned at 0, which ends a fling.
			if (firstPosition == 0 && firstLeft > 0) {
				firstLeft = 0;
				atEdge = true;
			}
			// Rows coming in on the right
			int right = firstLeft;
			for (int i = 0; i < getChildCount(); i++) {
				right += getChildAt(i).getMeasuredWidth();
			}
			// Rows are added until the right edge reaches listRight or the adapter runs out.
			while (right < listRight && firstPosition + getChildCount() < count) {
				View child = obtainView(firstPosition + getChildCount());
				addChild(child, getChildCount());
				right += child.getMeasuredWidth();
			}
			// Rows that left on the right
			while (getChildCount() > 1 && right - getChildAt(getChildCount() - 1).getMeasuredWidth() >= listRight) {
				View child = getChildAt(getChildCount() - 1);
				right -= child.getMeasuredWidth();
				removeViewInLayout(child);
				// After removal the child count equals the removed child's index, so this sum is
				// its position.
				recycleView(firstPosition + getChildCount(), child);
			}
			// The last row stops at the right end, unless all rows fit
			if (firstPosition + getChildCount() == count && right < listRight
					&& (firstPosition > 0 || firstLeft < 0)) {
				firstLeft += listRight - right;
				atEdge = true;
				continue;
			}
			break;
		}
		return atEdge;
	}

	/**
	 * Children are placed left to right at their measured widths, starting at the left padding
	 * plus firstLeft.
	 */
	private void positionChildren() {
		int left = getPaddingLeft() + firstLeft;
		int top = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
	}

	/**
	 * Moves the rows by distance pixels (positive: towards the end of the list).
	 */
	private boolean scrollList(int distance) {
		// A positive distance lowers firstLeft, so rows move left and later rows come in; for
		// example, 20 moves every row 20 pixels left. The result is fillList's end flag.
		if (adapter == null || distance == 0) {
			return false;
		}
		firstLeft -= distance;
		boolean atEdge = fillList();
		positionChildren();
		invalidate();
		return atEdge;
	}

	@Override
	public void computeScroll() {
		// The scroller gives x from the fling's start, so only the change since lastFlingX is
		// moved. Hitting an end stops the fling; otherwise another frame is posted.
		if (scroller.computeScrollOffset()) {
			int x = scroller.getCurrX();
			boolean atEdge = scrollList(x - lastFlingX);
			lastFlingX = x;
			if (atEdge) {
				scroller.forceFinished(true);
			} else {
				postInvalidateOnAnimation();
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Children get taps until the horizontal move passes touchSlop, when true takes the
		// gesture from them.
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				lastX = downX;
				dragging = !scroller.isFinished();
				scroller.forceFinished(true);
				trackVelocity(event, true);
				break;
			case MotionEvent.ACTION_MOVE:
				trackVelocity(event, false);
				if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
					startDragging(event);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Always returns true so the rest of the gesture arrives even when no child took the down.
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				lastX = downX;
				scroller.forceFinished(true);
				trackVelocity(event, true);
				return true;
			case MotionEvent.ACTION_MOVE:
				trackVelocity(event, false);
				if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
					startDragging(event);
				}
				if (dragging) {
					float x = event.getX();
					// A finger moving left makes lastX - x positive, which moves the list towards
					// its end.
					scrollList((int) (lastX - x));
					lastX = x;
				}
				return true;
			case MotionEvent.ACTION_UP:
				trackVelocity(event, false);
				if (dragging) {
					// Velocity in pixels per second, capped at maximumFlingVelocity.
					velocityTracker.computeCurrentVelocity(1000, maximumFlingVelocity);
					int velocity = (int) velocityTracker.getXVelocity();
					if (Math.abs(velocity) > minimumFlingVelocity) {
						lastFlingX = 0;
						// The velocity is negated so the scroller's x grows as the list moves
						// towards its end, matching scrollList's sign. The bounds are open because
						// fillList's end flag stops the fling.
						scroller.fling(0, 0, -velocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
						postInvalidateOnAnimation();
					}
				}
				dragging = false;
				return true;
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				return true;
		}
		return true;
	}

	/**
	 * lastX is reset here so the slop distance is not applied as a jump; the parent is told not to
	 * intercept so it cannot take the drag.
	 */
	private void startDragging(MotionEvent event) {
		dragging = true;
		lastX = event.getX();
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	/**
	 * Created on first use and cleared on each down, so an earlier gesture's motion does not enter
	 * this velocity.
	 */
	private void trackVelocity(MotionEvent event, boolean restart) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		} else if (restart) {
			velocityTracker.clear();
		}
		velocityTracker.addMovement(event);
	}
}
