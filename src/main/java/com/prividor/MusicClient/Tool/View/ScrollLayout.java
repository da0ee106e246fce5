package com.prividor.MusicClient.Tool.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Header layout above a multi-column list. HelpPullMultipleColumnListViewOnTouchListener slides
 * it up and down through its top margin and hands it the touches above the list.
 */
public class ScrollLayout extends RelativeLayout {

	public ScrollLayout(Context context) {
		super(context);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
