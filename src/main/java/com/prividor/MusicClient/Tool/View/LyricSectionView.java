/*
 * Colours two lyric rows over time. The clock is SystemClock.uptimeMillis: beginTime is when the
 * current row started, so while running the sung time is now minus beginTime, and while stopped it
 * is the frozen passedTime. seekTo finds the row sung at a progress and passes it, its length, the
 * pause before the next row and the next row to SetlrcContent. onDraw turns the time into a
 * fraction per row and posts a frame every FRAME_DELAY ms while running until the next row is
 * sung.
 */
package com.prividor.MusicClient.Tool.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.LyricRow;

import java.util.List;

/**
 * Karaoke lyrics: the row being sung and the next row, each coloured from left to right over the
 * time it lasts. The current row is coloured first, then after the pause between the rows the
 * next row is coloured.
 */
public class LyricSectionView extends View
{
	/**
	 * Milliseconds between redraws while running.
	 */
	private static final int FRAME_DELAY = 30;

	private List<? extends LyricRow> lyricRowList;

	private Paint lyricPaint;

	private Paint sungLyricPaint;

	private String currentContent = "";

	private String nextContent = "";

	/**
	 * Milliseconds the current row takes; pauseTime and nextTimeLine are the gap after it and the
	 * next row's length.
	 */
	private int currentTimeLine;

	private int pauseTime;

	private int nextTimeLine;

	/**
	 * 当前行已唱的时间（毫秒），运行时由beginTime算出
	 */
	private long passedTime;

	/**
	 * 当前行开始的时刻
	 */
	private long beginTime;

	private boolean running = false;

	public LyricSectionView(Context context)
	{
		super(context);
		init();
	}

	public LyricSectionView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	private void init()
	{
		float textSize = (float) (Constant.height * 0.03);
		lyricPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		lyricPaint.setColor(0xFF8A8A8A);
		lyricPaint.setTextSize(textSize);
		sungLyricPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		sungLyricPaint.setColor(0xFF5ED8DD);
		sungLyricPaint.setTextSize(textSize);
	}

	/**
	 * 设置当前行和下一行：当前行在timeLine毫秒内唱完，停顿pauseTime毫秒后，下一行在nextTimeLine毫秒内唱完
	 */
	public void SetlrcContent(String content, int timeLine, int pauseTime, String nextContent, int nextTimeLine)
	{
		// Null becomes "" so drawRow and measureText can take it.
		this.currentContent = content == null ? "" : content;
		this.currentTimeLine = timeLine;
		this.pauseTime = pauseTime;
		this.nextContent = nextContent == null ? "" : nextContent;
		this.nextTimeLine = nextTimeLine;
		// New content restarts the timing at 0 from now; the running state is not changed.
		passedTime = 0;
		beginTime = SystemClock.uptimeMillis();
	}

	/**
	 * 开始（继续）走字
	 */
	public void Start()
	{
		if (!running)
		{
			running = true;
			// beginTime is moved back by the time already sung, so colouring goes on where it
			// stopped; for example, passedTime 1200 gives now minus 1200.
			beginTime = SystemClock.uptimeMillis() - passedTime;
			invalidate();
		}
	}

	/**
	 * 暂停走字
	 */
	public void Stop()
	{
		if (running)
		{
			// Frozen here so onDraw shows the same point while stopped.
			passedTime = SystemClock.uptimeMillis() - beginTime;
			running = false;
		}
	}

	public void setLyricRowList(List<LyricRow> lyricRowList)
	{
		reset();
		this.lyricRowList = lyricRowList;
	}

	/**
	 * 按播放进度显示正在唱的行和下一行
	 */
	public void seekTo(int progress)
	{
		if (lyricRowList == null || lyricRowList.size() == 0)
		{
			return;
		}
		// Example: row begins at 10000 and lasts 3000, next begins at 15000, so the pause is 2000;
		// progress 11000 gives passedTime 1000. Progress before the first row changes nothing.
		for (int i = lyricRowList.size() - 1; i >= 0; i--)
		{
			LyricRow currentRow = lyricRowList.get(i);
			if (progress >= currentRow.getBeginTime())
			{
				if (i + 1 < lyricRowList.size())
				{
					LyricRow nextRow = lyricRowList.get(i + 1);
					SetlrcContent(currentRow.getContent(), currentRow.getTotalTime(),
							nextRow.getBeginTime() - currentRow.getBeginTime() - currentRow.getTotalTime(),
							nextRow.getContent(), nextRow.getTotalTime());
				}
				else
				{
					SetlrcContent(currentRow.getContent(), currentRow.getTotalTime(), 0, "", 0);
				}
				passedTime = progress - currentRow.getBeginTime();
				beginTime = SystemClock.uptimeMillis() - passedTime;
				invalidate();
				return;
			}
		}
	}

	/**
	 * 清空歌词
	 */
	public void reset()
	{
		lyricRowList = null;
		SetlrcContent("", 0, 0, "", 0);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		long time = running ? SystemClock.uptimeMillis() - beginTime : passedTime;
		float currentFraction = getFraction(time, currentTimeLine);
		// The next row's clock starts after the current row and the pause. Example: 3000 and 2000
		// with time 6000 give 1000.
		float nextFraction = getFraction(time - currentTimeLine - pauseTime, nextTimeLine);
		// The current row starts at the left, the next row ends at the right, one row apart.
		float rowHeight = lyricPaint.getTextSize() * 2;
		// The first baseline sits half a row above the middle and the second half a row below.
		float firstRowY = getHeight() / 2 - rowHeight / 2;
		float margin = getWidth() * 0.05f;
		drawRow(canvas, currentContent, margin, firstRowY, currentFraction);
		// Right-aligned, but a long row is kept from starting left of the margin.
		float nextRowX = Math.max(getWidth() - margin - lyricPaint.measureText(nextContent), margin);
		drawRow(canvas, nextContent, nextRowX, firstRowY + rowHeight, nextFraction);
		// While running, frames follow until both rows are sung.
		if (running && nextFraction < 1f && (currentTimeLine > 0 || nextTimeLine > 0))
		{
			postInvalidateDelayed(FRAME_DELAY);
		}
	}

	/**
	 * 已唱的比例，0到1
	 */
	private float getFraction(long time, int timeLine)
	{
		// Example: time 1500 of a 3000 row gives 0.5. A row with no length counts as sung once its
		// time is past 0.
		if (time <= 0)
		{
			return 0f;
		}
		if (timeLine <= 0 || time >= timeLine)
		{
			return 1f;
		}
		return (float) time / timeLine;
	}

	/**
	 * 先画整行，再在已唱的部分上画走字颜色
	 */
	private void drawRow(Canvas canvas, String content, float x, float y, float fraction)
	{
		if (content.length() == 0)
		{
			return;
		}
		canvas.drawText(content, x, y, lyricPaint);
		if (fraction > 0f)
		{
			float sungWidth = lyricPaint.measureText(content) * fraction;
			canvas.save();
			// The strip from x to the sung width, tall enough for the glyphs above and below the
			// baseline, limits the coloured redraw over the grey text; save and restore keep the
			// clip from reaching later drawing.
			canvas.clipRect(x, y - lyricPaint.getTextSize() * 1.5f, x + sungWidth, y + lyricPaint.getTextSize());
			canvas.drawText(content, x, y, sungLyricPaint);
			canvas.restore();
		}
	}
}
