/*
 * Lyric display contract: init or reset, take lyric rows and a scaling factor, and seek to a
 * position with refresh and detail flags.
 */
package com.prividor.MusicClient.Tool.PriviDorInterface;

import com.prividor.MusicClient.Tool.LyricRow;

import java.util.List;

public interface LyricViewInterface
{
	public abstract void init();

	public abstract void reset();

	public abstract void seekTo(int nowPosition, boolean forceRefresh,
			boolean showDetail);

	public abstract void setLyricRowList(List<LyricRow> lyricRowList);

	public abstract void setLyricScalingFactor(float scalingFactor);
}
