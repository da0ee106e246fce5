// Stand-in for the circular progress library's view: draws a spinning arc while its animation runs.
package com.android.CircularProgressView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class CircularProgressView extends View
{
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private ValueAnimator animator;
	private float startAngle;

	public CircularProgressView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		// Thickness and color are fixed here and attrs is not read, unlike the library, which
		// takes both from the view's attributes.
		paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
		paint.setColor(0xff888888);
	}

	/**
	 * Starts spinning again from the top.
	 */
	public void startAnimation()
	{
		stopAnimation();
		startAngle = -90;
		animator = ValueAnimator.ofFloat(-90, 270);
		animator.setDuration(1000);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setInterpolator(new LinearInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				startAngle = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	public void stopAnimation()
	{
		if (animator != null)
		{
			animator.cancel();
			animator = null;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// wrap_content gives a 48dp circle.
		int size = (int) (48 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDetachedFromWindow()
	{
		stopAnimation();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		float inset = paint.getStrokeWidth() / 2;
		bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset, getWidth() - getPaddingRight() - inset,
				getHeight() - getPaddingBottom() - inset);
		canvas.drawArc(bounds, startAngle, 270, false, paint);
	}
}
