/*
 * Draws a vertically scrolling list of timed lyric rows, centred on the row that playback has
 * reached. It highlights a selection from beginRow to endRow and fades the other rows by their
 * distance from the current one. seekTo maps a playback time to a row and scrolls there, either at
 * once or through the Scroller that computeScroll drives, and overly long lines also get a
 * horizontal marquee from a ValueAnimator. A vertical drag moves the selection through scroll,
 * which seeks to the dragged row; on release, that row's start time goes to OnSeekToListener, and
 * a tap without dragging goes to OnLrcClickListener. Nothing is drawn and no touch is consumed
 * until setLrcRows supplies rows.
 */
package com.prividor.MusicClient.Tool.View;

import android.animation.ValueAnimator;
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
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;

import java.util.List;

public class ChooseLrcView extends View {

	private List<LrcRow> lrcRowList;

	private Paint chooseLrcPaint;

	private Paint otherLrcPaint;

	public int beginRow;

	public int endRow;

	private float rowSizeForLrc;

	private float rowPadding;

	private int rowColorForChooseLrc;

	private int rowColorForOtherLrc;

	private float rowXForHighLightLrc;

	private float firstRowY;

	private int totalCanDrawRow;

	/**
	 * Index of the row playback has reached, or -1 until seekTo finds one; lastRow keeps the
	 * previous value.
	 */
	private int currentRow = -1;

	private int lastRow = -1;

	/**
	 * Progress from 0 to 1 of the row-change animation, advanced in computeScroll and forced to 1
	 * when a drag starts.
	 */
	private float rowFraction = 0f;

	private int alpha;

	private int onePageRowCount;

	private int chooseLrcimageWidth;
	
	private float mCurScalingFactor = DEFAULT_SCALING_FACTOR;

	private int minRaw;

	private int maxRaw;

	private Scroller scroller;

	private int touchSlop;

	private static final int DURATION_FOR_LRC_SCROLL = 1500;
	
	private static final float DEFAULT_SCALING_FACTOR = 1.0f;
	
	public static final float MIN_SCALING_FACTOR = 0.5f;
	
	public static final float MAX_SCALING_FACTOR = 1.5f;
	
	private static final int DURATION_FOR_ACTION_UP = 400;

	private float lastY;

	private float lastX;

	private float firstY;

	private boolean canDrag = false;
	
	private boolean sizeChanged = false;
	
	private ValueAnimator mAnimator;
	
	private OnLrcClickListener onLrcClickListener;
	
	private OnSeekToListener onSeekToListener;
	

	public ChooseLrcView(Context context) {
		super(context);
		init();
	}

	public ChooseLrcView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void init() {
		beginRow = 0;
		endRow = 1;
		chooseLrcimageWidth = 100;
		rowColorForChooseLrc = 0xFF5ED8DD;
		rowColorForOtherLrc = 0xFF5ED8DD;
		// Sizes follow the screen height: with Constant.height 800, the text is 24 and the padding
		// 16, giving 40 px per row.
		rowSizeForLrc = (float) (Constant.height * 0.03);
		rowPadding = (float) (Constant.height * 0.02);
		chooseLrcPaint = new Paint();
		chooseLrcPaint.setColor(rowColorForChooseLrc);
		chooseLrcPaint.setTextSize(rowSizeForLrc);
		otherLrcPaint = new Paint();
		otherLrcPaint.setColor(rowColorForOtherLrc);
		otherLrcPaint.setTextSize(rowSizeForLrc);
		scroller = new Scroller(getContext());
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		rowXForHighLightLrc = chooseLrcimageWidth;
	}

	/**
	 * The paints pick up the new size on the next onDraw, which sets the text size on every pass;
	 * the visible row count stays as it is until the view is resized.
	 */
	public void setTextSize(float rowSize, float rowPadding) {
		this.rowSizeForLrc = rowSize;
		this.rowPadding = rowPadding;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (lrcRowList == null) {
			return;
		}
		if (totalCanDrawRow == 0||sizeChanged){
			// Rows that fit the height, plus four spare: an 800 px view with 40 px rows gives 24,
			// so rows currentRow-11 to currentRow+11 are drawn, clipped to the list.
			totalCanDrawRow = (int) (getHeight() / (rowSizeForLrc + rowPadding)) + 4;
			sizeChanged=false;
		}
		minRaw = currentRow - (totalCanDrawRow - 1) / 2;
		maxRaw = currentRow + (totalCanDrawRow - 1) / 2;
		minRaw = Math.max(minRaw, 0);
		maxRaw = Math.min(maxRaw, lrcRowList.size() - 1);
		onePageRowCount = Math.max(maxRaw - currentRow, currentRow - minRaw);
		alpha = 0;
		if (onePageRowCount != 0) {
			// Fade step per row of distance: with 7 rows on the longer side alpha is 34, and a row
			// three away from currentRow gets 255 - 2*34 = 187, while neighbouring rows stay
			// opaque.
			alpha = 238 / (onePageRowCount);
		}
		// Row i sits at height/2 + i*rowHeight in content coordinates; since the scroll offset is
		// currentRow*rowHeight, the current row lands at the vertical centre.
		firstRowY = getHeight() / 2 + minRaw * (rowSizeForLrc + rowPadding); // 第一行的Y值
		String lrcText;
		for (int i = minRaw; i <= maxRaw; i++) {
			lrcText = lrcRowList.get(i).getContent();
			if (i >= beginRow && i <= endRow) {
				float curTextSize = rowSizeForLrc + (rowSizeForLrc - rowSizeForLrc) * rowFraction;
				chooseLrcPaint.setTextSize(curTextSize);
				float textWidth = chooseLrcPaint.measureText(lrcText);
				// Rows wider than the width minus two image margins are drawn from the animated x
				// offset, which starts at the image width and is then driven by the marquee;
				// narrower rows are centred.
				if (textWidth > getWidth() - chooseLrcimageWidth * 2) {
					canvas.drawText(lrcText, rowXForHighLightLrc, firstRowY, chooseLrcPaint);
				} else {
					float drawStartX = (getWidth() - textWidth) / 2;
					canvas.drawText(lrcText, drawStartX, firstRowY, chooseLrcPaint);
				}
			} else {
				float textSize;
				if (i == lastRow) {
					textSize = rowSizeForLrc - (rowSizeForLrc - rowSizeForLrc) * rowFraction;
					otherLrcPaint.setTextSize(textSize);
				} else {
					otherLrcPaint.setTextSize(rowSizeForLrc);
				}
				float textWidth = otherLrcPaint.measureText(lrcText);
				float drawStartX = Math.max((getWidth() - textWidth) / 2, 0);
				int alphaTemp = 255 - Math.max(Math.abs(i - currentRow) - 1, 0) * alpha;
				// 16777216 is 1<<24, so alphaTemp goes into the top byte over white RGB, and 255
				// gives 0xFFFFFFFF. The int product wraps for values of 128 and above, but it
				// still yields the same bits.
				otherLrcPaint.setColor(16777216 * alphaTemp + 0x00FFFFFF);
				canvas.drawText(lrcText, drawStartX, firstRowY, otherLrcPaint);
			}
			firstRowY += rowSizeForLrc + rowPadding;
		}
	}
			
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Makes the next onDraw recompute totalCanDrawRow for the new height.
		sizeChanged = true;
	}

	public void scroll(float dy) {
		// A drag down past the top or up past the last row moves only a third of the finger
		// distance, which gives a rubber-band effect.
		if (getScrollY() - dy < 0) {
			if (dy > 0) {
				dy = dy / 3;
			}
		} else if (getScrollY() - dy > lrcRowList.size() * (rowSizeForLrc + rowPadding) - rowPadding && dy < 0) {
			dy = dy / 3;
		}
		scrollBy(getScrollX(), -(int) dy);
		// The row under the scroll offset becomes the selection (row and row+1), and playback is
		// sought to that row's start. While canDrag is set, computeScroll does not apply the
		// resulting smooth scroll, so it does not fight the finger.
		int row = (int) (getScrollY() / (rowSizeForLrc + rowPadding));
		row = Math.max(Math.min(row, lrcRowList.size() - 1), 0);
		beginRow = row;
		endRow = row + 1;
		int progress = lrcRowList.get(row).getBeginTime();
		seekTo(progress, false, false);

	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (lrcRowList == null || lrcRowList.size() == 0) {
			return false;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			firstY = event.getRawY();
			lastX = event.getRawX();
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// On release after a drag, the current row's start time is reported and any overscroll
			// is animated back inside the list bounds. Without a drag, both UP and CANCEL count as
			// a click.
			if (canDrag) {
				if (onSeekToListener!=null&&currentRow!=-1) {
					onSeekToListener.onSeekTo(lrcRowList.get(currentRow).getBeginTime());
				}
				if (getScrollY() < 0) {
					smoothScrollTo(0, DURATION_FOR_ACTION_UP);
				} else if (getScrollY() > lrcRowList.size() * (rowSizeForLrc + rowPadding) - rowPadding) {
					smoothScrollTo((int) (lrcRowList.size() * (rowSizeForLrc + rowPadding) - rowPadding),
							DURATION_FOR_ACTION_UP);
				}

				canDrag = false;
				invalidate();
			} else {
				if (onLrcClickListener!=null) {
					onLrcClickListener.onClick();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!canDrag) {
				// A drag starts only once vertical travel from the down point exceeds the touch
				// slop and also exceeds horizontal travel; starting one stops any pending scroll
				// and the marquee.
				if ((Math.abs(event.getRawY() - firstY) > touchSlop)
						&& (Math.abs(event.getRawY() - firstY) > Math.abs(event.getRawX() - lastX))) {
					canDrag = true;
					scroller.forceFinished(true);
					stopScrollLrc();
					rowFraction = 1f;
				}
				lastY = event.getRawY();
			}

			if (canDrag) {
				float dy = event.getRawY() - lastY;
				scroll(dy);
				lastY = event.getRawY();
				return true;
			} else {
				lastY = event.getRawY();
			}
			break;
		}
		return true;
	}

	public void setLrcRows(List<LrcRow> lrcRows) {
		reset();
		lrcRowList = lrcRows;
		invalidate();
	}

	public void seekTo(int progress, boolean fromSeekBar, boolean isChangedByUser) {
		if (lrcRowList == null || lrcRowList.size() == 0) {
			return;
		}
		// Updates from the seek bar are ignored during a drag, so the finger keeps control.
		if (fromSeekBar && canDrag) {
			return;
		}
		// Scanning from the end picks the last row whose begin time has been reached: begin times
		// 0, 5000 and 9000 with progress 7000 give row 1. Progress before the first row matches
		// nothing and leaves the state unchanged.
		for (int i = lrcRowList.size() - 1; i >= 0; i--) {
			if (progress >= lrcRowList.get(i).getBeginTime()) {
				if (currentRow != i) {
					lastRow = currentRow;
					currentRow = i;
					DebugFunction.log("ChooseLyric", "mCurRow=i=" + currentRow);
					// User seeks jump straight to the row, while playback-driven changes scroll
					// smoothly over 1500 ms.
					if (isChangedByUser) {
						if (!scroller.isFinished())
							scroller.forceFinished(true);
						scrollTo(getScrollX(), (int) (currentRow * (rowSizeForLrc + rowPadding)));
					} else {
						smoothScrollTo((int) (currentRow * (rowSizeForLrc + rowPadding)), DURATION_FOR_LRC_SCROLL);
					}
					float lrcTextWidth = chooseLrcPaint.measureText(lrcRowList.get(currentRow).getContent());
					DebugFunction.log("ChooseLyric", "textWidth=" + lrcTextWidth + "getWidth()="+getWidth());
					// A line wider than the view starts a marquee from 0 to width - textWidth, a
					// negative value. It runs for 60% of the row's timeLine after a delay of 30%
					// of that duration.
					if (lrcTextWidth > getWidth()) {
						if (isChangedByUser) {
							scroller.forceFinished(true);
						}
						DebugFunction.log("ChooseLyric", "开始水平滚动歌词:"+lrcRowList.get(currentRow).getContent());
						startScrollLrc(getWidth() - lrcTextWidth, (long)(lrcRowList.get(currentRow).getTimeLine()*0.6));
					}
					invalidate();
				}
				break;
			}
		}
	}

	private void startScrollLrc(float end, long duration) {// 开始水平滚动歌词
		if (mAnimator == null) {
			mAnimator = ValueAnimator.ofFloat(0, end);
			mAnimator.addUpdateListener(updateListener);
		} else {// animator不为空，只需要重设参数即可
			// The offset is reset before restarting, so the line begins again from the left edge.
			rowXForHighLightLrc=0;
			mAnimator.cancel();
			mAnimator.setFloatValues(0, end);
		}
		mAnimator.setDuration(duration);
		mAnimator.setStartDelay((long) (duration*0.3));
		mAnimator.start();
	}

	private void stopScrollLrc() {// 停止水平滚动歌词
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		rowXForHighLightLrc=0;
	}
	
	ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			rowXForHighLightLrc = (Float) animation.getAnimatedValue();
			DebugFunction.log("ChooseLyric", "mCurTextXForHighLightLrc="+rowXForHighLightLrc);
			invalidate();
		}
	};

	/**
	 * 清空歌词，恢复初始状态。
	 */
	public void reset() {
		// Stops any scroll animation first, so computeScroll does not move the view after the list
		// is cleared.
		if (!scroller.isFinished()) {
			scroller.forceFinished(true);
		}
		lrcRowList = null;
		scrollTo(getScrollX(), 0);
		invalidate();
	}

	/**
	 * 平滑滚动到纵向位置row(像素)
	 */
	private void smoothScrollTo(int row, int duration) {
		int startY = getScrollY();
		int dy = row - startY;
		// The Scroller only records the target; computeScroll applies it frame by frame once
		// invalidate triggers a redraw.
		scroller.startScroll(getScrollX(), startY, getScrollX(), dy, duration);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (!scroller.isFinished()) {
			if (scroller.computeScrollOffset()) {
				int scrollY = getScrollY();
				int currY = scroller.getCurrY();
				// While dragging, the scroller's position is not applied, so the finger alone sets
				// the scroll offset.
				if (scrollY != currY && !canDrag) {
					scrollTo(getScrollX(), currY);
				}
				// rowFraction reaches 1 after a third of DURATION_FOR_LRC_SCROLL: it is 0.5 at 250
				// ms and stays at 1 from 500 ms on.
				rowFraction = scroller.timePassed() * 3.0f / DURATION_FOR_LRC_SCROLL;
				rowFraction = Math.min(rowFraction, 1.0f);
				invalidate();
			}
		}
	}

	public float getCurScalingFactor() {
		return mCurScalingFactor;
	}

	public static interface OnLrcClickListener {
		public void onClick();
	}

	public static interface OnSeekToListener {
		public void onSeekTo(int progress);
	}

	public void setOnSeekToListener(OnSeekToListener onSeekToListener) {
		this.onSeekToListener = onSeekToListener;
	}

	public void setOnLrcClickListener(OnLrcClickListener onLrcClickListener) {
		this.onLrcClickListener = onLrcClickListener;
	}
}
