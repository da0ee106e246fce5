/*
 * Draws a ring that expands and fades out, then reports the end through a callback.
 * init(viewWidth) must be called before beginWave: it sets the centre, the growth steps and the
 * paint. beginWave starts a Handler loop that runs every 50 ms; on each tick, flushState grows the
 * radius and stroke width and lowers the alpha, then the view redraws. When the alpha reaches 0,
 * the next tick clears the paint, stops the loop and calls waveFinish.
 */
package com.prividor.MusicClient.Tool.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.prividor.MusicClient.Tool.PriviDorInterface.WaterWaveCallbackInterface;

@SuppressLint({"HandlerLeak", "ClickableViewAccessibility"})
public class WaterWave extends View {
    // 最大波纹透明
    private static final int MAX_ALPHA = 255;
    // 刷新时间
    private final int refreshTime = 10;
    // 波纹颜色
    private int roundBackgroundColor;
    // 中心圆和半径
    private int roundCentre;
    private float roundRadius;
    // 透明度和宽度
    private int alpha;
    private float roundWidth;
    // 加速半径和透明度
    private int roundincrease;
    private int alphaincrease;
    // 最大宽度-半径
    private float maxRoundWidth;
    // 波纹样式
    private Paint paint = new Paint();
    public static final int STROKE = 0; // 空心画线
    public static final int FILL = 1; // 实心画线
    protected static final int FLUSH_ALL= -1;

    /**
     * 处理绘画事件
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            flushState();
            invalidate();
            if (isWave) {
                // The next tick is scheduled only while isWave is true, so the tick that ends the
                // wave schedules nothing; 10 times 5 gives a 50 ms period.
                handler.sendEmptyMessageDelayed(0, refreshTime * 5);
            }
        }
    };
    // 波动回调
    private WaterWaveCallbackInterface waterWaveCallbackInterface;
    // 波动状态
    private boolean isWave = false;


    /**
     * 构造函数
     * @param context 上下文
     * @param attrs 属性
     * @param defStyle Style
     */
    public WaterWave(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 构造函数
     * @param context 上下文
     */
    public WaterWave(Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     * @param context 上下文
     * @param attrs 属性
     */
    public WaterWave(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 尺寸测量
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 重绘
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (isWave) {
            // roundCentre is used for both coordinates, so the ring is centred in the view only
            // when the view is as tall as the viewWidth passed to init.
            canvas.drawCircle(roundCentre, roundCentre, roundRadius, paint);
        }
    }

    /**
     * 初始化绘画
     * @param alpha 透明度
     */
    private void initPaint(int alpha) {
        // A new Paint is made on each init because flushState sets paint to null when a wave ends;
        // beginWave without another init would fail on the next tick.
        paint = new Paint();
        paint.setColor(roundBackgroundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setAntiAlias(true); // 消除锯齿
        paint.setAlpha(alpha);
    }

    /**
     * 初始化
     * @param viewWidth 视图宽度
     */
    public void init(int viewWidth) {
        roundRadius = 0;
        alpha = MAX_ALPHA;
        roundCentre = viewWidth / 2;
        // For viewWidth 200: the centre is 100, the radius grows by 10 per tick and the alpha
        // falls by 25 from 255, so it reaches 5 after 10 ticks, is clamped to 0 on the 11th, and
        // the 12th tick ends the wave.
        roundincrease = viewWidth / 10;
        alphaincrease = alpha / 10;
        maxRoundWidth = viewWidth;
        initPaint(alpha);
    }

    /**
     * 控制波的开始
     * @param waterWaveCallbackInterface 回调接口
     */
    public void beginWave(WaterWaveCallbackInterface waterWaveCallbackInterface) {
        // Removing pending tick messages first keeps a restarted wave from running two loops at
        // once.
        handler.removeMessages(0);
        isWave = true;
        this.waterWaveCallbackInterface = waterWaveCallbackInterface;
        invalidate();
        Message.obtain(handler,0).sendToTarget();
    }

    /**
     * 更新界面
     */
    private void flushState() {
        if (alpha == 0) {
            // 结束绘制
            paint = null;
            isWave = false;
            // The callback given to beginWave is called without a null check, so it must not be
            // null.
            waterWaveCallbackInterface.waveFinish();
        } else {
            // 重置进程
            roundRadius += roundincrease / 2;
            alpha -= alphaincrease;
            // A ring that grows beyond viewWidth forces alpha to 0, so the wave ends on the next
            // tick even if it has not faded out.
            if (roundRadius > maxRoundWidth) {
                alpha = 0;
            }
            if (alpha < 0) {
                alpha = 0;
            }
            // The stroke widens with the ring: a radius of 60 gives a stroke width of 5.
            roundWidth = roundRadius / 12;
            paint.setAlpha(alpha);
            paint.setStrokeWidth(roundWidth);
        }
    }

}
