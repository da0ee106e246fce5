package com.prividor.MusicClient.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * One lyric row as the player's lyric views use it: a LyricRow whose time line (how long the row
 * lasts) is LyricRow's total time. Parsing is LyricRow's.
 */
public class LrcRow extends LyricRow
{
	public LrcRow()
	{
		super();
	}

	public LrcRow(String beginTimeString, int beginTime, String content)
	{
		super(beginTimeString, beginTime, content);
	}

	public void setContent(String content)
	{
		setLyricContent(content);
	}

	public int getTimeLine()
	{
		return getTotalTime();
	}

	public void setTimeLine(int timeLine)
	{
		setTotalTime(timeLine);
	}

	/**
	 * Rows of one lyric line, one per time tag; null when the line holds no time tag.
	 */
	public static List<LrcRow> createRows(String lyricLine)
	{
		List<LyricRow> lyricRowList = createRow(lyricLine);
		if (lyricRowList == null)
		{
			return null;
		}
		List<LrcRow> lrcRowList = new ArrayList<LrcRow>();
		for (LyricRow lyricRow : lyricRowList)
		{
			lrcRowList.add(new LrcRow(lyricRow.getBeginTimeString(), lyricRow.getBeginTime(), lyricRow.getContent()));
		}
		return lrcRowList;
	}
}
