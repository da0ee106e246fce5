/*
 * Shows a four-page swipeable introduction and then hands off to LoginActivity. onCreate inflates
 * the four page layouts with no parent and finds the button on the fourth page, initView sizes
 * that button from screen fractions, and initData gives the pages, in order, to a
 * PriviDorPagerAdapter. begin opens LoginActivity and finishes this screen. onDestroy then drops
 * the page views.
 */
package com.prividor.MusicClient.Control.Start;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorPagerAdapter;
import com.prividor.MusicClient.Tool.Constant;

import java.util.ArrayList;

@SuppressLint("InflateParams") public class GuideActivity extends Activity
{
	// Variables
	private ArrayList<View> guidePageViewList;
	private LayoutInflater inflater;
	private View guidePageFirst;
	private View guidePageSecond;
	private View guidePageThird;
	private View guidePageFourth;
	private Button goButton;
	private ViewPager guideViewPager;
	private PriviDorPagerAdapter guidePagerAdapter;
	private int width;
	private int height;

	@Override public void onCreate(Bundle saveInstanceState)
	{
		super.onCreate(saveInstanceState);
		setContentView(R.layout.activity_guide_page);
		guideViewPager = (ViewPager) findViewById(R.id.guideViewPager);
		inflater = LayoutInflater.from(this);
		guidePageFirst = inflater.inflate(R.layout.view_guide_page_first, null);
		guidePageSecond = inflater.inflate(R.layout.view_guide_page_second, null);
		guidePageThird = inflater.inflate(R.layout.view_guide_page_third, null);
		guidePageFourth = inflater.inflate(R.layout.view_guide_page_fourth, null);
		// The button must be looked up before init runs, because initView resizes it.
		goButton = (Button) guidePageFourth.findViewById(R.id.goButton);
		init();
	}

	private void init()
	{
		initView();
		initData();
	}

	private void initView()
	{
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		width = displayMetrics.widthPixels;
		height = displayMetrics.heightPixels;
		// Sizes come from screen fractions. On a 1080x1920 screen the button is 388 px wide
		// (1080*0.36=388.8, truncated by the cast), 138 px high (1920*0.072=138.24) and has a 192
		// px bottom margin.
		goButton.getLayoutParams().width = (int) (width * 0.36);
		goButton.getLayoutParams().height = (int) (height * 0.072);
		((RelativeLayout.LayoutParams) goButton.getLayoutParams()).bottomMargin = (int) (height * 0.1);
		goButton.setTextSize(Constant.buttonTextSize);
	}

	private void initData()
	{
		guidePageViewList = new ArrayList<View>();
		// The order of these adds is the swipe order, so the page holding goButton stays last.
		guidePageViewList.add(guidePageFirst);
		guidePageViewList.add(guidePageSecond);
		guidePageViewList.add(guidePageThird);
		guidePageViewList.add(guidePageFourth);
		guidePagerAdapter = new PriviDorPagerAdapter(guidePageViewList);
		guideViewPager.setAdapter(guidePagerAdapter);
	}

	@Override public void onBackPressed()
	{
		// Sends the whole task to the background before the default back handling finishes this
		// activity.
		moveTaskToBack(true);
		super.onBackPressed();
	}

	// EventHandler
	public void begin(View button)
	{
		startActivity(new Intent(this, LoginActivity.class));
		// Finishing removes the guide from the back stack, so back from login does not return
		// here.
		finish();
	}

	// Lifecycle
	@Override public void onDestroy()
	{
		super.onDestroy();
		// The list is null only if initData never ran. In that case there are no pages to release.
		if (guidePageViewList != null)
		{
			guideViewPager.removeAllViewsInLayout();
			guidePageViewList.clear();
			guidePageFirst = null;
			guidePageSecond = null;
			guidePageThird = null;
			guidePageFourth = null;
		}
	}
}
