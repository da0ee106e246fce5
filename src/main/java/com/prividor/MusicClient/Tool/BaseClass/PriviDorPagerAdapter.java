/*
 * Shows a list of ready-made views as ViewPager pages, each page being the view at its position in
 * the list.
 */
package com.prividor.MusicClient.Tool.BaseClass;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以View列表为页面的PagerAdapter
 * 
 */
public class PriviDorPagerAdapter extends PagerAdapter {

	/**
	 * The list is kept, not copied, so pages added to it later show after notifyDataSetChanged.
	 */
	protected List<View> viewList;

	public PriviDorPagerAdapter(List<View> viewList) {
		this.viewList = viewList;
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is the view itself, because instantiateItem returns the view.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = viewList.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view; it stays in viewList and is added again when the page comes
		// back.
		container.removeView((View) object);
	}

}
