/*
 * Empty versions of both list scroll callbacks, so a subclass overrides only the one it needs.
 */
package com.prividor.MusicClient.Tool.BaseClass;

import android.widget.AbsListView;

/**
 * 列表滚动监听基类
 * 
 */
public class PriviDorOnScrollListener implements AbsListView.OnScrollListener {

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

}
