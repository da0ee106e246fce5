/*
 * Wraps a list of lyric views in a pager adapter and keeps the latest adapter in a static field,
 * which destroy clears.
 */
package com.prividor.MusicClient.Control.MediaPlayer;

import android.view.View;

import com.prividor.MusicClient.Tool.BaseClass.PriviDorPagerAdapter;

import java.util.ArrayList;

class LyricPagerAdapter extends PriviDorPagerAdapter{
	private static LyricPagerAdapter instance;
	private LyricPagerAdapter(ArrayList<View> lyricViewList)
	{
		super(lyricViewList);
	}
	
	public static LyricPagerAdapter getInstance(ArrayList<View> lyricViewList)
	{
		// Each call builds a fresh adapter and replaces the stored one, even when an instance
		// already exists.
		instance = new LyricPagerAdapter(lyricViewList);
		return instance;
	}
	
	public static void destroy()
	{
		instance = null;
	}
}
