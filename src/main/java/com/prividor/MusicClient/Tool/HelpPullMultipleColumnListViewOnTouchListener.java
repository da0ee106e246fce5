/*
 * Drives a two-part screen in which a ScrollLayout header sits above a multi-column
 * pull-to-refresh list. Each touch is moved into the coordinates of whichever view lay under the
 * DOWN point and forwarded there, while vertical drags first slide the header between offsets 0
 * and minus maxMoveHeight. The offset lives in layoutTopMargin, is applied with layout() while the
 * finger moves, and becomes real layout params on UP. Both setters should run before the first
 * touch, because the margin formulas read their values.
 */
package com.prividor.MusicClient.Tool;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.MultipleColumnListView.library.MultipleColumnPullToRefreshListView;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.View.ScrollLayout;

@SuppressLint("ClickableViewAccessibility")
public class HelpPullMultipleColumnListViewOnTouchListener implements View.OnTouchListener{

	private ScrollLayout layout;
	private MultipleColumnPullToRefreshListView multipleColumnPullToRefreshListView;
	private RelativeLayout.LayoutParams layoutParams;
	private RelativeLayout.LayoutParams listViewLayoutParams;
	private boolean listViewScrollable , listViewScrolled , listViewDispatchTouchEvent;
	
	private int height;
	private int width;
	
	private int nowY;
	private int lastY;
	private int downY;
	private int listViewTopLayoutHeight;
	private int listViewTopMargin;
	
	private int layoutTopMargin;
	private int maxMoveHeight;
	
	
	public HelpPullMultipleColumnListViewOnTouchListener(ScrollLayout layout , MultipleColumnPullToRefreshListView pullToRefreshListView , RelativeLayout.LayoutParams layoutParams , RelativeLayout.LayoutParams listViewLayoutParams ,int width , int height){
		this.layout = layout;
		this.multipleColumnPullToRefreshListView = pullToRefreshListView;
		this.layoutParams = layoutParams;
		this.listViewLayoutParams = listViewLayoutParams;
		this.width = width;
		this.height = height;
		layout.setLayoutParams(layoutParams);
	}
	
	public void setMaxMoveHeight(int movelimit){
		maxMoveHeight = movelimit;
		// Makes the list's bottom margin negative by maxMoveHeight plus the current offset; a
		// limit of 250 with an offset of -100 gives -150.
		listViewLayoutParams.bottomMargin = (layoutTopMargin + movelimit) * -1;
		multipleColumnPullToRefreshListView.setLayoutParams(listViewLayoutParams);
	}
	
	public void setListViewTopLayoutHeight(int listViewTopLayoutHeight){
		this.listViewTopLayoutHeight = listViewTopLayoutHeight;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		nowY = (int) event.getRawY() - Constant.statusBarHeight;
		// Recomputed for each event because layoutTopMargin changes during a drag.
		listViewTopMargin = listViewTopLayoutHeight + layoutTopMargin;
		
		switch (event.getAction()) {
		
		case MotionEvent.ACTION_DOWN:
			
			listViewScrolled = false;
			listViewScrollable = false;
			
			// Only a gesture that starts with the header fully collapsed or fully expanded may
			// later pass scrolling to the list; one starting mid-slide only moves the header.
			if(layoutTopMargin == (maxMoveHeight * -1)){
				listViewScrollable = true;
			}else if( layoutTopMargin == 0){
				listViewScrollable = true;
			}
	
			downY = nowY;
			
			if(nowY < listViewTopMargin){
				listViewDispatchTouchEvent = false;
				event.setLocation(event.getX(), nowY - layoutTopMargin);
				layout.dispatchTouchEvent(event);
			}else{
				listViewDispatchTouchEvent = true;
				event.setLocation(event.getX(), nowY - listViewTopMargin);
				multipleColumnPullToRefreshListView.dispatchTouchEvent(event);
			}
			break;
			
		case MotionEvent.ACTION_MOVE:
			
			int offsetY = (nowY - lastY) * 2;
			
			if(!listViewScrolled){
				if(offsetY < 0){
					layoutTopMargin = layoutTopMargin + offsetY;
					if(layoutTopMargin < (maxMoveHeight * -1)){
						layoutTopMargin = maxMoveHeight * -1;
						listViewScrolled = listViewScrollable;
					}
				}else if(multipleColumnPullToRefreshListView.isFirstItemVisible()){
					layoutTopMargin = layoutTopMargin + offsetY;
					if(layoutTopMargin > 0){
						layoutTopMargin = 0;
						listViewScrolled = listViewScrollable;
					}
				}else{
					listViewScrolled = listViewScrollable;
				}
			}
			
			if(listViewDispatchTouchEvent){
				if(listViewScrolled){
					if(nowY >= listViewTopMargin){
						event.setLocation(event.getX(), nowY - listViewTopMargin);
						multipleColumnPullToRefreshListView.dispatchTouchEvent(event);
					}
				}else{
					// Before the list takes over, moves are forwarded only past a 20-pixel
					// threshold and with X set to -1.
					if(Math.abs(nowY - downY) > 20){
						event.setLocation(-1, nowY - listViewTopMargin);
						multipleColumnPullToRefreshListView.dispatchTouchEvent(event);
					}
				}
			}else{
				if(Math.abs(nowY - downY) > 20){
					event.setLocation(-1, nowY - layoutTopMargin);
				}else{
					event.setLocation(event.getX(), nowY - layoutTopMargin);
				}
				layout.dispatchTouchEvent(event);
			}
			layout.layout(0, layoutTopMargin, width, height);
			break;
		
		case MotionEvent.ACTION_UP:
			
			if(listViewDispatchTouchEvent){
				event.setLocation(event.getX(), nowY - listViewTopMargin);
				multipleColumnPullToRefreshListView.dispatchTouchEvent(event);
			}else{
				event.setLocation(event.getX(), nowY - layoutTopMargin);
				layout.dispatchTouchEvent(event);
			}
			layoutParams.topMargin = layoutTopMargin;
			layout.setLayoutParams(layoutParams);
		
			// Same formula as setMaxMoveHeight, so after release the list stretches by the
			// header's unused travel: a limit of 250 with an offset of -250 gives 0.
			listViewLayoutParams.bottomMargin = (maxMoveHeight + layoutTopMargin) * -1;
			multipleColumnPullToRefreshListView.setLayoutParams(listViewLayoutParams);
			break;
		}
		// Stored after every action, so the first MOVE measures its delta from the DOWN position.
		lastY = nowY;
		return true;
	}
}
