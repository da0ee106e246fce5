// Stand-in for the search box library's result entry: a title with an icon, shown under the box.
package com.android.persistentsearch.library;

import android.graphics.drawable.Drawable;

public class SearchResult
{
	public String title;
	public Drawable icon;

	public SearchResult(String title, Drawable icon)
	{
		this.title = title;
		this.icon = icon;
	}
}
