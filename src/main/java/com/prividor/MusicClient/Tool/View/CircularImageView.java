/*
 * Draws the view's image as a filled circle whose paint carries a BitmapShader, so the bitmap is
 * center-cropped to cover the view and clipped to the circle, with the ripple from RippleImageView
 * drawn on top. Every image setter and onSizeChanged store a Bitmap and call updateView, which
 * rebuilds the shader, its matrix and the radius, then redraws. If updateView runs before init()
 * has run, it only sets a flag, and init() later replays the update. prepareRippleAniamtion picks
 * the radii and duration for a press or a click ripple and hands them to startRippleAniamtion.
 */
package com.prividor.MusicClient.Tool.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewConfiguration;

import com.prividor.MusicClient.Tool.PriviDorFunction.ImageFunction;

/**
 * 圆形按钮
 */
public class CircularImageView extends RippleImageView {
    // 图片Bitmap
    private Bitmap bitmap;
    // BitmapShader
    private BitmapShader bitmapShader;
    // 位图矩阵
    private final RectF bitmapRect = new RectF();
    // BitmapShader 转换矩阵
    private final Matrix bitmapShaderMatrix = new Matrix();
    // 位图Paint
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // 初始化状态
    private boolean init;
    // 标记初始化前是否已设置图像
    private boolean setImageBeforeInit;

    /**
     * Each constructor calls init() only after the superclass constructor returns, so an image set
     * during superclass construction is drawn only once init() replays it.
     */
    public CircularImageView(Context context) {
        super(context);
        init();
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // 标记初始化成功
        init = true;
        // 初始化参数
        touchable = true;
        hover = true;
        isAnimating = false;
        // touchSlop is the platform's scaled slop; RippleImageView uses it to decide whether a
        // touch-up still counts as a click.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop(); // 获取滑动因子
        rippleImageAnimationStyle = 0;
        // 判断是否现在进行绘图
        if (setImageBeforeInit) {
            // init and setImageBeforeInit have no field initializers, so Java does not reset a
            // flag that was set before this constructor body ran; adding an initializer would drop
            // the deferred update.
            updateView();
            setImageBeforeInit = false;
        }
    }

    /**
     * 绘制
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Only draws when a drawable is set, and super.onDraw is never called, so the ImageView's
        // own image drawing is replaced by this shader-filled circle centred in the view.
        if (getDrawable() != null) {
            // 绘制图片
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, imageRadius, bitmapPaint);
            // 绘制涟漪
            if (isAnimating) {
                ripplePath.reset();
                // Press ripples, and all ripples in style 1, grow from the touch point; a style 0
                // click ripple is centred at (imageRadius, imageRadius), which is the view centre
                // only when the view is square.
                if (rippleImageAnimationStyle == 1 || rippleImageAnimationState == 0) {
                    ripplePath.addCircle(downX, downY, animationRadius, Path.Direction.CW);
                } else {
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
     * 设置位图
     * @param bm 图片
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        updateView();
    }

    /**
     * 设置Drawable
     * @param drawable
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // If the conversion returns null, updateView keeps the previous shader and bitmapPaint, so
        // the old picture can still be drawn.
        bitmap = ImageFunction.getBitmapFromDrawable(drawable);
        updateView();
    }

    /**
     * 根据ID设置可绘制项对象
     * @param resId 资源ID
     */
    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Reads the drawable back after the superclass has loaded it from the resource;
        // setImageURI below does the same.
        bitmap = ImageFunction.getBitmapFromDrawable(getDrawable());
        updateView();
    }

    /**
     * 设置图片的URI
     * @param uri 图片URI
     */
    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        bitmap = ImageFunction.getBitmapFromDrawable(getDrawable());
        updateView();
    }

    /**
     * 更新视图
     */
    private void updateView() {
        // 判断初始化状态
        if (!init) {
            setImageBeforeInit = true;
        } else if (bitmap != null) {
            // 创建图片BitmapShader
            bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            bitmapPaint.setShader(bitmapShader);
            // The shader is fitted to the whole view bounds, so before the first layout, when the
            // width and height are 0, the matrix and radius are placeholders that onSizeChanged
            // recomputes.
            bitmapRect.set(0, 0, getWidth(), getHeight());
            // 更新转换矩阵
            updateBitmapShaderMatrix();
            // 更新圆形半径
            updateRadius();
            // 冲画
            invalidate();
        }
    }

    /**
     * 更新BitmapShader绘制方法
     */
    private void updateBitmapShaderMatrix() {
        // 获取高宽
        int bitmapHeight = bitmap.getHeight();
        int bitmapWidth = bitmap.getWidth();
        float scale;
        float dx = 0;
        float dy = 0;

        // 平移并缩放以居中裁剪填充
        bitmapShaderMatrix.set(null);
        // Comparing cross-products avoids division: it is true when the bitmap is relatively wider
        // than the view, so it is scaled to the view height and centred horizontally. For example,
        // a 200x100 bitmap in a 100x100 view gives scale 1 and dx -50, which shifts it left so its
        // middle shows.
        if (bitmapWidth * bitmapRect.height() > bitmapRect.width() * bitmapHeight) {
            scale = bitmapRect.height() / (float) bitmapHeight;
            dx = (bitmapRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = bitmapRect.width() / (float) bitmapWidth;
            dy = (bitmapRect.height() - bitmapHeight * scale) * 0.5f;
        }

        // 设置BitmapShader变换
        bitmapShaderMatrix.setScale(scale, scale);
        // Scaling is applied first and the translation second, so dx and dy are in view pixels;
        // they are rounded to whole pixels by adding 0.5 and truncating.
        bitmapShaderMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
        bitmapShader.setLocalMatrix(bitmapShaderMatrix);
    }

    /**
     * 涟漪动画准备
     * @param rippleImageAnimationState 动画状态（0：按下，1：点击）
     */
    @Override
    protected synchronized void prepareRippleAniamtion(int rippleImageAnimationState) {
        // 动画状态判断和初始化
        if (isAnimating) {
            // A running click ripple is never interrupted; a running press ripple is cancelled
            // when a click arrives; a repeated request for the same state is ignored.
            if (this.rippleImageAnimationState == 1) {
                // 点击动画进行中时不打断
                return;
            } else if (this.rippleImageAnimationState != rippleImageAnimationState) {
                rippleAnimator.cancel();
            } else {
                return;
            }
        }
        // The state is stored after the cancel, so the cancelled animator's listeners still see
        // the old press state and do not fire a click.
        this.rippleImageAnimationState = rippleImageAnimationState;
        // 动画参数
        int animationDuration = 360;
        float beginAnimationRadius = startAnimationRadius;
        float endAnimationRadius = imageRadius;
        // With imageRadius 100 and startAnimationRadius 25, a press grows from 6.25 to 40 in 240
        // ms and a click grows from 25 to 100 in 360 ms.
        switch (rippleImageAnimationState) {
            case 0:
                // 按下
                beginAnimationRadius *= 0.25;
                endAnimationRadius *= 0.4;
                animationDuration = 240;
                break;
        }
        startRippleAniamtion(beginAnimationRadius, endAnimationRadius, animationDuration);
    }
}
