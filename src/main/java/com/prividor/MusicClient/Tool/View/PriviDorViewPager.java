/*
 * ViewPager whose finger paging can be switched off: after stopScroll() both touch callbacks
 * return false, so the pager neither intercepts nor consumes touches and its children still get
 * them; startScroll() hands events back to ViewPager.
 */
package com.prividor.MusicClient.Tool.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

@SuppressLint("ClickableViewAccessibility")
public class PriviDorViewPager extends ViewPager {
	
	private boolean stopScroll=false;
	
	public PriviDorViewPager(Context context) {
		super(context);
	}

	public PriviDorViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void stopScroll(){
		stopScroll=true;
	}
	
	public void startScroll(){
		stopScroll=false;
	}
    
	@Override
	public boolean onTouchEvent(MotionEvent event){
		return stopScroll ? false:super.onTouchEvent(event);
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
        return stopScroll ? false:super.onInterceptTouchEvent(event);
	}
}
