/*
 * A scroll listener for the multiple-column list view whose two callbacks are both empty. An
 * instance used as is ignores every scroll event, so a subclass overrides only the callback it
 * needs.
 */
package com.prividor.MusicClient.Tool.BaseClass;

import com.android.MultipleColumnListView.library.internal.MultipleColumnAbsListView;

/**
 * 瀑布流滚动监听类
 * 
 */
public class PriviDorMultipleOnScrollListener implements MultipleColumnAbsListView.OnScrollListener {

	@Override
	public void onScrollStateChanged(MultipleColumnAbsListView view,
			int scrollState) {
	}

	@Override
	public void onScroll(MultipleColumnAbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

}
