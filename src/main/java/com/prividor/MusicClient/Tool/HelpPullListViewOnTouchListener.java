/*
 * Routes every touch on a host view either to a header layout or to a pull-to-refresh list below
 * it, and slides the layout vertically between a top offset of 0 and minus maxMoveHeight before
 * letting the list scroll. onTouch converts raw screen Y into each target's local coordinates,
 * moves the layout with layout() during a drag, and writes the final offset into both views'
 * layout params on release. setMaxMoveHeight and setListViewTopLayoutHeight should be called
 * before touches arrive, because both feed the offset math.
 */
package com.prividor.MusicClient.Tool;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.PullToRefresh.library.PullToRefreshListView;
import com.prividor.MusicClient.Tool.Constant;

@SuppressLint("ClickableViewAccessibility")
public class HelpPullListViewOnTouchListener implements View.OnTouchListener{

	private View layout;
	private PullToRefreshListView pullToRefreshListView;
	private RelativeLayout.LayoutParams layoutParams;
	private RelativeLayout.LayoutParams listViewLayoutParams;
	/**
	 * listViewScrollable is set on DOWN when the layout rests at either end; listViewScrolled
	 * marks that the current gesture now scrolls the list; listViewDispatchTouchEvent records
	 * whether DOWN landed on the list.
	 */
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
	
	
	public HelpPullListViewOnTouchListener(View layout , PullToRefreshListView pullToRefreshListView , RelativeLayout.LayoutParams layoutParams , RelativeLayout.LayoutParams listViewLayoutParams ,int width , int height){
		this.layout = layout;
		this.pullToRefreshListView = pullToRefreshListView;
		this.layoutParams = layoutParams;
		this.listViewLayoutParams = listViewLayoutParams;
		this.width = width;
		this.height = height;
		layout.setLayoutParams(layoutParams);
	}
	
	public void setMaxMoveHeight(int movelimit){
		maxMoveHeight = movelimit;
		// The list's bottom margin goes negative by the room the layout can still rise, so the
		// list extends down to fill it; with layoutTopMargin 0 and a limit of 300 it becomes -300.
		listViewLayoutParams.bottomMargin = (layoutTopMargin + movelimit) * -1;
		pullToRefreshListView.setLayoutParams(listViewLayoutParams);
	}
	
	public void setListViewTopLayoutHeight(int listViewTopLayoutHeight){
		this.listViewTopLayoutHeight = listViewTopLayoutHeight;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		nowY = (int) event.getRawY() - Constant.statusBarHeight;
		// Screen Y of the list's top edge; a touch at nowY has list-local Y of nowY minus this
		// value.
		listViewTopMargin = listViewTopLayoutHeight + layoutTopMargin;
		
		switch (event.getAction()) {
		
		case MotionEvent.ACTION_DOWN:
			
			listViewScrolled = false;
			listViewScrollable = false;
			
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
				pullToRefreshListView.dispatchTouchEvent(event);
			}
			break;
			
		case MotionEvent.ACTION_MOVE:
			
			// Doubled finger delta: dragging up from 500 to 490 gives -20 and raises the layout by
			// 20.
			int offsetY = (nowY - lastY) * 2;
			
			if(!listViewScrolled){
				if(offsetY < 0){
					layoutTopMargin = layoutTopMargin + offsetY;
					if(layoutTopMargin < (maxMoveHeight * -1)){
						layoutTopMargin = maxMoveHeight * -1;
						// The list takes over only if this gesture began with the layout resting
						// at an end; a gesture that started mid-slide keeps moving the layout
						// only.
						listViewScrolled = listViewScrollable;
					}
				}else if(pullToRefreshListView.isFirstItemVisible()){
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
						pullToRefreshListView.dispatchTouchEvent(event);
					}
				}else{
					if(Math.abs(nowY - downY) > 20){
						// Until the list takes over, moves reach it only after more than 20 pixels
						// of travel, and then with X forced to -1.
						event.setLocation(-1, nowY - listViewTopMargin);
						pullToRefreshListView.dispatchTouchEvent(event);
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
			// Repositions the layout at once without a layout pass; the offset reaches
			// layoutParams only on UP.
			layout.layout(0, layoutTopMargin, width, height);
			break;
		
		case MotionEvent.ACTION_UP:
			
			if(listViewDispatchTouchEvent){
				event.setLocation(event.getX(), nowY - listViewTopMargin);
				pullToRefreshListView.dispatchTouchEvent(event);
			}else{
				event.setLocation(event.getX(), nowY - layoutTopMargin);
				layout.dispatchTouchEvent(event);
			}
			layoutParams.topMargin = layoutTopMargin;
			layout.setLayoutParams(layoutParams);
		
			listViewLayoutParams.bottomMargin = (maxMoveHeight + layoutTopMargin) * -1;
			pullToRefreshListView.setLayoutParams(listViewLayoutParams);
			break;
		}
		lastY = nowY;
		// Consumes every event, so the target views see only what this method forwards.
		return true;
	}
}
