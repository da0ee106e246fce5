/*
 * Draws 28 labels in equal slots from top to bottom. A press or move maps the finger's y to a
 * slot, finds the section whose string equals that label and selects that section's first row in
 * the list, plus its header rows. The indexer is either given with a PullToRefreshListView or
 * looked up on each touch from the list's adapter. The background stays in the pressed colour
 * until the touch ends.
 */
package com.prividor.MusicClient.Tool.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.android.PullToRefresh.library.PullToRefreshListView;
import com.prividor.MusicClient.R;

/**
 * 联系人列表右侧的字母索引条:画出搜索项、A-Z和#,按下某个字母时列表滚到该字母下的第一个歌友
 */
public class Sidebar extends View
{
	private String[] letters;
	private Paint paint;
	private ListView listView;
	private SectionIndexer sectionIndexer;

	public Sidebar(Context context)
	{
		super(context);
		init();
	}

	public Sidebar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	private void init()
	{
		// The first entry is the adapters' search section label, so it matches section 0.
		letters = new String[28];
		letters[0] = getContext().getString(R.string.search_header);
		for (int i = 0; i < 26; i++)
		{
			letters[i + 1] = String.valueOf((char) ('A' + i));
		}
		letters[27] = "#";
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(getResources().getColor(R.color.normal_text_gray));
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * 列表的适配器(SectionIndexer)在按下字母时从列表取得
	 */
	public void setListView(ListView listView)
	{
		this.listView = listView;
		// Cleared so the adapter's own indexer is looked up at touch time.
		sectionIndexer = null;
	}

	public void setListView(PullToRefreshListView listView, SectionIndexer sectionIndexer)
	{
		// The inner ListView is the one that scrolls.
		this.listView = listView.getRefreshableView();
		this.sectionIndexer = sectionIndexer;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		float letterHeight = (float) getHeight() / letters.length;
		// Text fills 80 percent of the slot's height or of the width, whichever is smaller.
		paint.setTextSize(Math.min(letterHeight * 0.8f, getWidth() * 0.8f));
		float x = getWidth() / 2f;
		for (int i = 0; i < letters.length; i++)
		{
			// Baseline placed so the letter sits centred in its slot.
			float y = letterHeight * i + (letterHeight - paint.ascent() - paint.descent()) / 2f;
			canvas.drawText(letters[i], x, y, paint);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (listView == null)
		{
			return false;
		}
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
			{
				setBackgroundColor(getResources().getColor(R.color.sidebar_pressed_background));
				// Example: height 560 and y 100 give slot 5, "E"; the clamp covers moves outside
				// the view.
				int index = (int) (event.getY() / getHeight() * letters.length);
				index = Math.max(0, Math.min(letters.length - 1, index));
				scrollToLetter(letters[index]);
				break;
			}
			default:
			{
				// Up, cancel and any other action restore the background.
				setBackgroundColor(getResources().getColor(R.color.no));
				break;
			}
		}
		return true;
	}

	/**
	 * 列表滚到该字母所在分组的第一项;没有该分组时不滚动
	 */
	private void scrollToLetter(String letter)
	{
		SectionIndexer indexer = getSectionIndexer();
		if (indexer == null)
		{
			return;
		}
		Object[] sections = indexer.getSections();
		for (int section = 0; section < sections.length; section++)
		{
			if (letter.equals(String.valueOf(sections[section])))
			{
				// Rows the list adds above the adapter's items (the pull label) shift the position.
				listView.setSelection(indexer.getPositionForSection(section) + listView.getHeaderViewsCount());
				return;
			}
		}
	}

	private SectionIndexer getSectionIndexer()
	{
		if (sectionIndexer != null)
		{
			return sectionIndexer;
		}
		ListAdapter adapter = listView.getAdapter();
		// ListView wraps its adapter in HeaderViewListAdapter when it has headers or footers, so
		// it is unwrapped to reach the indexer.
		if (adapter instanceof HeaderViewListAdapter)
		{
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
	}
}
