/*
 * Shows lyric rows and keeps the row being sung in the middle. onDraw puts row i at half the
 * height plus i row heights, so scrolling to currentRow row heights centres that row. Playback
 * calls seekTo, which picks currentRow from the rows' begin times and scrolls there, either at
 * once or animated through the Scroller and computeScroll. A vertical drag moves the scroll and
 * currentRow together; on release the listener receives that row's begin time. currentRow, the
 * scroll position and canDrag are shared by the touch, seek and draw paths.
 */
package com.prividor.MusicClient.Tool.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.LrcRow;
import com.prividor.MusicClient.Tool.LyricRow;
import com.prividor.MusicClient.Tool.PriviDorInterface.LrcViewInterface;
import com.prividor.MusicClient.Tool.PriviDorInterface.LyricViewInterface;

import java.util.List;

/**
 * Scrolling lyrics: the row being sung is highlighted in the middle of the view, the others fade
 * towards the edges. Dragging the lyrics seeks to the row left in the middle.
 */
public class LrcView extends View implements LrcViewInterface, LyricViewInterface
{
	/**
	 * Milliseconds for scrolls driven by playback; DURATION_FOR_ACTION_UP is for the snap after a
	 * drag.
	 */
	private static final int DURATION_FOR_LRC_SCROLL = 800;

	private static final int DURATION_FOR_ACTION_UP = 400;

	private static final float DEFAULT_SCALING_FACTOR = 1.0f;

	public static final float MIN_SCALING_FACTOR = 0.5f;

	public static final float MAX_SCALING_FACTOR = 1.5f;

	private List<? extends LyricRow> lrcRowList;

	private Paint highLightLrcPaint;

	private Paint otherLrcPaint;

	private float rowSizeForLrc;

	private float rowSizeForHighLightLrc;

	private float rowPadding;

	/**
	 * Kept between MIN_SCALING_FACTOR and MAX_SCALING_FACTOR by setLrcScalingFactor.
	 */
	private float scalingFactor = DEFAULT_SCALING_FACTOR;

	private int rowColorForHighLightLrc;

	private int rowColorForOtherLrc;

	/**
	 * -1 while no row has begun or no lyrics are set.
	 */
	private int currentRow = -1;

	private Scroller scroller;

	private int touchSlop;

	private float firstY;

	private float firstX;

	private float lastY;

	private boolean canDrag = false;

	private OnSeekToListener onSeekToListener;

	public LrcView(Context context)
	{
		super(context);
		init();
	}

	public LrcView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	@Override
	public void init()
	{
		rowColorForHighLightLrc = 0xFF5ED8DD;
		rowColorForOtherLrc = 0xFF8A8A8A;
		highLightLrcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		highLightLrcPaint.setColor(rowColorForHighLightLrc);
		otherLrcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		otherLrcPaint.setColor(rowColorForOtherLrc);
		setTextSize();
		scroller = new Scroller(getContext());
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	/**
	 * 根据屏幕高度和缩放比例设置字体大小
	 */
	private void setTextSize()
	{
		rowSizeForLrc = (float) (Constant.height * 0.025) * scalingFactor;
		rowSizeForHighLightLrc = (float) (Constant.height * 0.028) * scalingFactor;
		rowPadding = (float) (Constant.height * 0.02) * scalingFactor;
		highLightLrcPaint.setTextSize(rowSizeForHighLightLrc);
		otherLrcPaint.setTextSize(rowSizeForLrc);
	}

	/**
	 * Row spacing uses the normal text size plus padding, both scaled, so the larger highlighted
	 * text does not change the spacing.
	 */
	private float getRowHeight()
	{
		return rowSizeForLrc + rowPadding;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (lrcRowList == null || lrcRowList.size() == 0)
		{
			return;
		}
		float rowHeight = getRowHeight();
		if (rowHeight <= 0)
		{
			return;
		}
		// Only the rows inside the visible part of the scrolled content are drawn. Row i sits at
		// half the height plus i rows, so scrolling to currentRow rows puts it in the middle.
		int firstRow = Math.max((int) ((getScrollY() - getHeight() / 2) / rowHeight) - 1, 0);
		int lastRow = Math.min((int) ((getScrollY() + getHeight() / 2) / rowHeight) + 1, lrcRowList.size() - 1);
		// Rows from the middle to an edge, at least 1 so the fade below never divides by zero.
		int halfRowCount = Math.max((int) (getHeight() / 2 / rowHeight), 1);
		for (int i = firstRow; i <= lastRow; i++)
		{
			String lrcText = lrcRowList.get(i).getContent();
			if (lrcText == null)
			{
				continue;
			}
			float rowY = getHeight() / 2 + i * rowHeight;
			Paint paint;
			if (i == currentRow)
			{
				paint = highLightLrcPaint;
			}
			else
			{
				paint = otherLrcPaint;
				// Rows fade with their distance from the middle row, down to a quarter alpha.
				int distance = Math.min(Math.abs(i - Math.max(currentRow, 0)), halfRowCount);
				paint.setAlpha(255 - 191 * distance / halfRowCount);
			}
			float textWidth = paint.measureText(lrcText);
			// Centred, but text wider than the view starts at the left edge.
			float drawStartX = Math.max((getWidth() - textWidth) / 2, 0);
			canvas.drawText(lrcText, drawStartX, rowY, paint);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (lrcRowList == null || lrcRowList.size() == 0)
		{
			return false;
		}
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			firstY = event.getRawY();
			firstX = event.getRawX();
			lastY = firstY;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!canDrag)
			{
				// A drag starts once the finger moves further than the touch slop, and more up or
				// down than sideways, so the pager around the view still gets horizontal swipes.
				if (Math.abs(event.getRawY() - firstY) > touchSlop
						&& Math.abs(event.getRawY() - firstY) > Math.abs(event.getRawX() - firstX))
				{
					canDrag = true;
					scroller.forceFinished(true);
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			if (canDrag)
			{
				// A finger moving down gives a positive dy, which lowers the scroll and shows
				// earlier rows.
				scroll(event.getRawY() - lastY);
			}
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (canDrag)
			{
				canDrag = false;
				// The row left in the middle is sought, then snapped so it is exactly centred.
				if (onSeekToListener != null && currentRow != -1)
				{
					onSeekToListener.onSeekTo(lrcRowList.get(currentRow).getBeginTime());
				}
				smoothScrollTo((int) (currentRow * getRowHeight()), DURATION_FOR_ACTION_UP);
			}
			break;
		}
		return true;
	}

	/**
	 * 拖动歌词，中间的行成为当前行
	 */
	private void scroll(float dy)
	{
		// The scroll is clamped between the first and last row. Example: rowHeight 40 and scrollY
		// 70 round to row 2.
		float maxScrollY = (lrcRowList.size() - 1) * getRowHeight();
		float scrollY = Math.max(Math.min(getScrollY() - dy, maxScrollY), 0);
		scrollTo(getScrollX(), (int) scrollY);
		currentRow = Math.min(Math.round(scrollY / getRowHeight()), lrcRowList.size() - 1);
		invalidate();
	}

	@Override
	public void seekTo(int progress, boolean fromSeekBar, boolean isChangedByUser)
	{
		if (lrcRowList == null || lrcRowList.size() == 0)
		{
			return;
		}
		// Playback ticks are ignored during a drag, so the lyrics stay under the finger.
		if (fromSeekBar && canDrag)
		{
			return;
		}
		// The last row that has begun by progress becomes the current row.
		for (int i = lrcRowList.size() - 1; i >= 0; i--)
		{
			if (progress >= lrcRowList.get(i).getBeginTime())
			{
				// On the same row nothing restarts, so a smooth scroll already running is not
				// reset on each tick.
				if (currentRow != i)
				{
					currentRow = i;
					// A seek made by the user jumps, playback scrolls smoothly.
					if (isChangedByUser)
					{
						scroller.forceFinished(true);
						scrollTo(getScrollX(), (int) (currentRow * getRowHeight()));
					}
					else
					{
						smoothScrollTo((int) (currentRow * getRowHeight()), DURATION_FOR_LRC_SCROLL);
					}
					invalidate();
				}
				break;
			}
		}
	}

	private void smoothScrollTo(int y, int duration)
	{
		// Any running animation is stopped, and the new one starts from the present scroll.
		scroller.forceFinished(true);
		scroller.startScroll(getScrollX(), getScrollY(), 0, y - getScrollY(), duration);
		invalidate();
	}

	@Override
	public void computeScroll()
	{
		if (scroller.computeScrollOffset())
		{
			// During a drag the scroller's values are not applied, so the finger keeps control.
			if (!canDrag)
			{
				scrollTo(getScrollX(), scroller.getCurrY());
			}
			invalidate();
		}
	}

	@Override
	public void setLrcRows(List<LrcRow> lrcRows)
	{
		// reset first clears the old rows, currentRow, the drag and the scroll.
		reset();
		lrcRowList = lrcRows;
		invalidate();
	}

	@Override
	public void setLyricRowList(List<LyricRow> lyricRowList)
	{
		reset();
		lrcRowList = lyricRowList;
		invalidate();
	}

	/**
	 * 清空歌词，回到顶部
	 */
	@Override
	public void reset()
	{
		scroller.forceFinished(true);
		lrcRowList = null;
		currentRow = -1;
		canDrag = false;
		scrollTo(getScrollX(), 0);
		invalidate();
	}

	/**
	 * 缩放歌词字体，比例限制在MIN_SCALING_FACTOR和MAX_SCALING_FACTOR之间
	 */
	@Override
	public void setLrcScalingFactor(float factor)
	{
		// Example: 2.0 becomes 1.5. Row height changes with the factor, so the current row is
		// scrolled back to the middle.
		scalingFactor = Math.max(MIN_SCALING_FACTOR, Math.min(factor, MAX_SCALING_FACTOR));
		setTextSize();
		if (currentRow != -1)
		{
			scrollTo(getScrollX(), (int) (currentRow * getRowHeight()));
		}
		invalidate();
	}

	@Override
	public void setLyricScalingFactor(float scalingFactor)
	{
		setLrcScalingFactor(scalingFactor);
	}

	public void setOnSeekToListener(OnSeekToListener onSeekToListener)
	{
		this.onSeekToListener = onSeekToListener;
	}

	public static interface OnSeekToListener
	{
		public void onSeekTo(int progress);
	}
}
