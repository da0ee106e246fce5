/*
 * Provides the shared touch handling and ripple animation for image buttons. A touch-down records
 * the point and asks the subclass for a press ripple; a touch-up within touchSlop of it asks for a
 * click ripple. An ObjectAnimator then drives animationRadius through setAnimationRadius, which
 * rebuilds the radial gradient paint and redraws on each frame. performClick runs only when a
 * click ripple finishes, not on the touch-up itself.
 */
package com.prividor.MusicClient.Tool.View;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public class RippleImageView extends ImageView {
    // 涟漪颜色
    protected static final int beginRippleColor = 0x20cccccc;
    /**
     * ARGB colours for the gradient's centre and its edge.
     */
    protected static final int endRippleColor = 0x30ffffff;

    // 涟漪画笔
    protected final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 涟漪路径
    protected final Path ripplePath = new Path();

    // 涟漪渐变
    protected RadialGradient rippleGradient;

    // 可点击状态
    protected boolean hover;
    protected boolean touchable;
    protected float downX;
    protected float downY;
    protected int touchSlop;
    // 动画状态（0：按下，1：点击）
    protected int rippleImageAnimationState;
    protected int rippleImageAnimationStyle;


    // 涟漪动画是否进行中
    protected boolean isAnimating;
    // 圆半径
    protected float imageRadius;

    // 动画起始半径和涟漪半径
    protected float startAnimationRadius;
    protected float animationRadius;
    /**
     * Holds the latest animator, so subclasses can cancel a running press ripple before they start
     * a click ripple.
     */
    protected ObjectAnimator rippleAnimator;

    public RippleImageView(Context context) {
        super(context);
    }

    public RippleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RippleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean doing;

        // When touch is disabled or the view is disabled, the event is refused; when hover is off,
        // the plain ImageView touch handling is used and no ripple appears.
        if (touchable && isEnabled()) {
            if (hover) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        // 启动按下动画
                        prepareRippleAniamtion(0);
                        doing = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        doing = true;
                        // A click is only recognised when the finger moved less than touchSlop on
                        // both axes since the down event; a longer drag starts no click ripple and
                        // so never reaches performClick.
                        if (Math.abs(downX - event.getX()) < touchSlop && Math.abs(downY - event.getY()) < touchSlop) {
                            // 启动点击动画
                            prepareRippleAniamtion(1);
                        }
                        break;
                    default:
                        // Move, cancel and other actions go to ImageView, so a cancelled gesture
                        // does not stop a running press ripple.
                        doing = super.onTouchEvent(event);
                        break;
                }
            } else {
                doing = super.onTouchEvent(event);
            }
        } else {
            doing = false;
        }
        return doing;
    }


    /**
     * 设置动画显示
     * @param hover 状态
     */
    public void setHover(boolean hover) {
        this.hover = hover;
    }

    /**
     * 设置涟漪动画显示方式
     * @param rippleImageAniamtionStyle 动画方式
     */
    public void setAnimationStyle(int rippleImageAniamtionStyle) {
        this.rippleImageAnimationStyle = rippleImageAniamtionStyle;
    }

    /**
     * 控件可触摸
     */
    public void enableTouch() {
        touchable = true;
    }

    /**
     * 控件不可触摸
     */
    public void disableTouch() {
        touchable = false;
    }

    /**
     * 控件开始点击动画
     */
    public void onClick() {
        // Starts a click ripple by code; performClick follows when it ends, and a subclass that
        // does not override prepareRippleAniamtion does nothing here.
        prepareRippleAniamtion(1);
    }

    /**
     * 涟漪动画准备，由子类实现
     * @param rippleImageAnimationState 动画状态
     */
    protected synchronized void prepareRippleAniamtion(int rippleImageAnimationState) {
    }

    /**
     * 启动涟漪动画
     * @param beginAnimationRadius 动画开始半径
     * @param endAnimationRadius  动画结束半径
     * @param animationDuration 动画时长
     */
    protected synchronized void startRippleAniamtion(float beginAnimationRadius, float endAnimationRadius, int animationDuration) {
        // 动画参数初始化
        rippleAnimator = ObjectAnimator.ofFloat(this, "animationRadius", beginAnimationRadius, endAnimationRadius);
        // The animator sets the property named "animationRadius" by calling setAnimationRadius, so
        // renaming that setter stops the ripple from updating.
        rippleAnimator.setDuration(animationDuration);
        // A factor of 2.0 makes the ripple grow quickly at first and slow down toward the end
        // radius.
        rippleAnimator.setInterpolator(new DecelerateInterpolator(2.0f));
        rippleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // 动画开始
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 动画结束
                // 不同状态时的执行方法
                switch (rippleImageAnimationState) {
                    // Both a short tap and onClick() come here, so the click is delivered after
                    // the ripple has finished.
                    case 1:
                        // 点击动画结束后执行点击
                        performClick();
                        break;
                }
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled ripple only clears the flag, so a cancelled animation never triggers
                // a click.
                isAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        rippleAnimator.start();
    }

    /**
     * 更新半径
     */
    public void updateRadius() {
        // Integer halves are used, so a 101x80 view gives imageRadius 40 and startAnimationRadius
        // 10.
        imageRadius = Math.min(getWidth() / 2, getHeight() / 2);
        startAnimationRadius = imageRadius * 0.25f;
    }

    /**
     * 设置涟漪动画半径
     * @param animationRadius 半径
     */
    public void setAnimationRadius(float animationRadius) {
        this.animationRadius = animationRadius;
        // 设置径向渐变
        if (animationRadius > 0) {
            switch (rippleImageAnimationStyle) {
                default:
                case 0:
                    // Style 0 centres the gradient at (imageRadius, imageRadius) and style 1
                    // centres it on the touch point.
                    rippleGradient = new RadialGradient(imageRadius, imageRadius, animationRadius, beginRippleColor, endRippleColor, Shader.TileMode.CLAMP);
                    break;
                case 1:
                    rippleGradient = new RadialGradient(downX, downY, animationRadius, beginRippleColor, endRippleColor, Shader.TileMode.CLAMP);
                    break;
            }
            ripplePaint.setShader(rippleGradient);
        }
        // 冲画
        invalidate();
    }
}
