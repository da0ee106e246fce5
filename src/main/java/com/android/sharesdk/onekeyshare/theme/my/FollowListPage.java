/*
 * List page for choosing friends on one platform to mention in a share. It builds a title bar with
 * back and complete buttons, then a pull-to-refresh list backed by FollowAdapter. Tapping an item
 * toggles its checked flag; single-choice platforms also clear the previous pick. Complete gathers
 * the checked names, passes them to setResultForChecked and closes the page.
 */
package com.android.sharesdk.onekeyshare.theme.my;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sharesdk.onekeyshare.FollowerListFakeActivity;
import com.mob.tools.gui.PullToRefreshView;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.Constant;

import java.util.ArrayList;

/**
 * 已关注的页面
 *
 */
public class FollowListPage extends FollowerListFakeActivity implements
		OnClickListener, OnItemClickListener {
	
	private RelativeLayout mainLayout;

	/**
	 * Last picked index in single-choice mode; -1 means nothing has been picked yet.
	 */
	private int lastPosition = -1;
	private FollowAdapter adapter;

	public void onCreate() {
		activity.setContentView(R.layout.activity_follow_list);
		initView();
	}

	/**
	 * 初始化各种视图
	 */
	private void initView() {
		initTitleView();
		initBodyView();
	}

	/**
	 * 初始化头部
	 */
	private void initTitleView() {
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
		RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.backLayout);
		RelativeLayout completeLayout = (RelativeLayout) findViewById(R.id.completeLayout);
		View backImage = findViewById(R.id.backImage);
		
		// 标题高度
		titleLayout.getLayoutParams().height = (int) (Constant.height * 0.08);
		// 左侧按钮布局宽度
		backLayout.getLayoutParams().width = (int) (Constant.width * 0.14);
		// 左侧按钮大小
		backImage.getLayoutParams().width = (int) (Constant.width * 0.06);
		backImage.getLayoutParams().height = (int) (Constant.width * 0.06);
		// 右侧按钮布局宽度
		completeLayout.getLayoutParams().width = (int) (Constant.width * 0.16);
		
		((TextView) findViewById(R.id.titleView)).setTextSize(20.0F);
		((TextView) findViewById(R.id.completeText)).setTextSize(15.0F);

		backLayout.setTag("close");
		backLayout.setOnClickListener(this);
		completeLayout.setTag("complete");
		completeLayout.setOnClickListener(this);
	}

	/**
	 * 初始化主体
	 */
	private void initBodyView() {
		mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
		
		// The list is created in code and fills mainLayout. The adapter is set before
		// performPulling(true) is called once the list has been added.
		PullToRefreshView followList = new PullToRefreshView(getContext());
		RelativeLayout.LayoutParams lpLv = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		followList.setLayoutParams(lpLv);
		
		adapter = new FollowAdapter(followList);
		adapter.setPlatform(platform);// 设置平台
		followList.setAdapter(adapter);
		adapter.getListView().setOnItemClickListener(this);
		mainLayout.addView(followList);
		followList.performPulling(true);
	}

	/**
	 * 点击事件
	 */
	public void onClick(View v) {
		if (v.getTag() == null) {
			return;
		}
		String tag = (String) v.getTag();
		if (tag.equals("close")) {
			finish();
		} else if (tag.equals("complete")) {
			/**
			 * 从列表中查看选中的条目
			 */
			ArrayList<String> selected = new ArrayList<String>();
			// Collects atName from every checked item in adapter order, so an empty selection
			// still passes an empty list back.
			int size = adapter.getCount();
			for (int i = 0; i < size; i++) {
				if (adapter.getItem(i).checked) {
					selected.add(adapter.getItem(i).atName);
				}
			}
			setResultForChecked(selected);
			finish();
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String name = platform.getName();
		if (isRadioMode(name)) {// 单选模式
			// In single-choice mode the previous pick is cleared first, then the tapped item is
			// toggled. Tapping the same item twice first sets it false, then toggles it back to
			// true, so it stays selected.
			if (lastPosition >= 0) {
				Following lastFollwing = adapter.getItem(lastPosition);
				lastFollwing.checked = false;// 取消选择
			}
			lastPosition = position;
		}
		Following following = adapter.getItem(position);
		following.checked = !following.checked;
		adapter.notifyDataSetChanged();
	}
}
