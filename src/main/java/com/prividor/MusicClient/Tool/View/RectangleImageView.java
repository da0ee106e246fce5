/*
 * Shows the image with the normal ImageView drawing and overlays the circular ripple from
 * RippleImageView, with ripple sizes suited to a rectangular button. The radius is recomputed on
 * each size change. prepareRippleAniamtion chooses the begin and end radii and the duration from
 * both the animation style and the press or click state.
 */
package com.prividor.MusicClient.Tool.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.ViewConfiguration;

/**
 * 矩形按钮
 */
public class RectangleImageView extends RippleImageView {

    /**
     * init() runs updateView while the width is still 0, so imageRadius stays 0 until
     * onSizeChanged recomputes it.
     */
    public RectangleImageView(Context context) {
        super(context);
        init();
    }

    public RectangleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RectangleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // 初始化参数
        touchable = true;
        hover = true;
        isAnimating = false;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop(); // 获取滑动因子
        rippleImageAnimationStyle = 0;
        // 更新视图
        updateView();
    }


    /**
     * 更新视图
     */
    private void updateView() {
        // 更新圆形半径
        updateRadius();
        // 冲画
        invalidate();
    }

    /**
     * 绘制
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first; the ripple is then clipped to its own circle and painted on
        // top of it.
        super.onDraw(canvas);
        // 绘制涟漪
        if (isAnimating) {
            ripplePath.reset();
            if (rippleImageAnimationStyle == 1 || rippleImageAnimationState == 0) {
                ripplePath.addCircle(downX, downY, animationRadius, Path.Direction.CW);
            } else {
                // For a style 0 click this centre is the view centre only when the view is square,
                // because imageRadius is the smaller half-dimension.
                ripplePath.addCircle(imageRadius, imageRadius, animationRadius, Path.Direction.CW); // 动画只在图片中显示
            }
            canvas.clipPath(ripplePath);
            if (rippleImageAnimationStyle == 1 || rippleImageAnimationState == 0) {
                canvas.drawCircle(downX, downY, animationRadius, ripplePaint);
            } else {
                canvas.drawCircle(imageRadius, imageRadius, animationRadius, ripplePaint); // 动画只在图片中显示
            }
        }
    }

    /**
     * 在尺寸改变时更新
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateView();
    }

    /**
     * 涟漪动画准备
     * @param rippleImageAnimationState 动画状态（0：按下，1：点击）
     */
    @Override
    protected synchronized void prepareRippleAniamtion(int rippleImageAnimationState) {
        // 动画状态判断和初始化
        if (isAnimating) {
            // Same guard as in the circular view: a click ripple runs to completion, a press
            // ripple is cancelled by a click, and duplicate requests are dropped.
            if (this.rippleImageAnimationState == 1) {
                // 点击动画进行中时不打断
                return;
            } else if (this.rippleImageAnimationState != rippleImageAnimationState) {
                rippleAnimator.cancel();
            } else {
                return;
            }
        }
        this.rippleImageAnimationState = rippleImageAnimationState;
        // 动画参数
        int animationDuration = 450;
        float beginAnimationRadius = startAnimationRadius;
        // 1.42 is slightly more than the square root of 2, so a click ripple centred in a square
        // view grows past its corners.
        float endAnimationRadius = (float) (imageRadius * 1.42);
        // Unknown styles fall through to style 0. For imageRadius 100: style 0 press grows from
        // 6.25 to 60 in 240 ms and click from 25 to 142 in 450 ms; style 1 press grows from 6.25
        // to 30 in 240 ms and click from 6.25 to 75 in 360 ms.
        switch (rippleImageAnimationStyle) {
            default:
            case 0:
                switch (rippleImageAnimationState) {
                    case 0:
                        // 按下
                        beginAnimationRadius *= 0.25;
                        endAnimationRadius = (float) (imageRadius * 0.6);
                        animationDuration = 240;
                        break;
                }
                break;
            case 1:
                beginAnimationRadius *= 0.25;
                switch (rippleImageAnimationState) {
                    case 0:
                        // 按下
                        endAnimationRadius = (float) (imageRadius * 0.3);
                        animationDuration = 240;
                        break;
                    case 1:
                        // 点击
                        endAnimationRadius = (float) (imageRadius * 0.75);
                        animationDuration = 360;
                        break;
                }
                break;
        }
        startRippleAniamtion(beginAnimationRadius, endAnimationRadius, animationDuration);
    }
}
