package com.prividor.MusicClient.Tool.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring showing a progress: a full ring in the background colour, and over it an arc in the
 * progress colour that starts at the top and runs clockwise by currentProgress / maxProgress.
 */
public class RoundProgressBar extends View {

	private Paint paint;
	private RectF ringRect;
	private int roundBackgroundColor;
	private int roundProgressColor;
	private int maxProgress;
	private int currentProgress;

	public RoundProgressBar(Context context) {
		super(context);
		initPaint();
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		ringRect = new RectF();
	}

	/**
	 * size is the ring's outer diameter in pixels and roundWidth its stroke width. The stroke is
	 * centred on the ring, so the ring is inset by half the stroke.
	 */
	public void init(int size, int roundWidth) {
		float inset = roundWidth / 2f;
		ringRect.set(inset, inset, size - inset, size - inset);
		paint.setStrokeWidth(roundWidth);
		invalidate();
	}

	public void setRoundBackgroundColor(int color) {
		roundBackgroundColor = color;
		invalidate();
	}

	public void setRoundProgressColor(int color) {
		roundProgressColor = color;
		invalidate();
	}

	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
		invalidate();
	}

	public void setCurrentProgress(int currentProgress) {
		this.currentProgress = currentProgress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(roundBackgroundColor);
		canvas.drawArc(ringRect, 0, 360, false, paint);
		// With no duration yet (maxProgress 0) only the background ring is drawn.
		if (maxProgress > 0) {
			paint.setColor(roundProgressColor);
			canvas.drawArc(ringRect, -90, 360f * currentProgress / maxProgress, false, paint);
		}
	}
}
