package com.prividor.MusicClient.Tool.BaseClass;

import android.support.v4.view.ViewPager;

/**
 * 页面切换监听基类
 * 
 */
public class PriviDorOnPageChangeListener implements ViewPager.OnPageChangeListener {

	/**
	 * Every callback does nothing, so subclasses override only the one they need.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

}
