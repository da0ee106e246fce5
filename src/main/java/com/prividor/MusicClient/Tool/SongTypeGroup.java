/*
 * Groups six SongTypeListFirst values in fixed named slots, first through sixth, with no behavior.
 */
package com.prividor.MusicClient.Tool;

import com.prividor.MusicClient.Model.SongTypeListFirst;

public class SongTypeGroup
{
	public SongTypeListFirst	first;
	public SongTypeListFirst	second;
	public SongTypeListFirst	third;
	public SongTypeListFirst	fourth;
	public SongTypeListFirst	fifth;
	public SongTypeListFirst sixth;
}
