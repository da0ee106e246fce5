/*
 * Shows the user's own music folders so that one can be picked as the knock default folder.
 * onCreate binds the title bar and list, initView sizes the bar from the inherited width and
 * height, and initData fills the list from application.getUser_2(). The static instance, set once
 * setup ends, lets SetKnockDefaultFolderAdapter close this screen through quit() after a folder is
 * chosen.
 */
package com.prividor.MusicClient.Control.HeadsetSetting;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.Data.ActivityId;

/**
 * 设置敲敲默认歌单界面
 */
public class SetKnockDefaultFolderActivity
		extends
			PriviDorAdvanceActivity {

	private TextView titleView;
	private ImageView backImage;
	private RelativeLayout titleLayout;
	private RelativeLayout backLayout;
	private ListView setKnockDefaultFoldeListView;
	private SetKnockDefaultFolderAdapter setKnockDefaultFolderAdapter;
	/**
	 * Most recently created screen of this type, read only by quit(); nothing here clears it when
	 * the screen closes.
	 */
	private static SetKnockDefaultFolderActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_set_knock_default_folder);

		titleView = (TextView) findViewById(R.id.titleView);
		backImage = (ImageView) findViewById(R.id.backImage);
		titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
		backLayout = (RelativeLayout) findViewById(R.id.backLayout);
		setKnockDefaultFoldeListView = (ListView) findViewById(R.id.setKnockDefaultFoldeListView);

		// The views must be looked up before init, because init sizes them and attaches the
		// adapter to the list.
		init();
	}

	/**
	 * 初始化方法
	 */
	private void init() {
		initView();// 初始化样式
		initData();// 初始化数据
		// Set after the view and data setup, so quit() cannot reach the screen until the list is
		// in place.
		instance = SetKnockDefaultFolderActivity.this;
	}

	/**
	 * 初始化样式,要求如下：
	 *       1.文字大小.
	 *       2.背景高度;
	 *       3.布局大小.
	 */
	private void initView() {
		// 设置样式
		titleLayout.getLayoutParams().width = width;
		// width and height are inherited from PriviDorAdvanceActivity. For width 1080, the back
		// layout is 151 and the back image is 64 by 64.
		titleLayout.getLayoutParams().height = (int) (0.08 * height);
		backLayout.getLayoutParams().width = (int) (0.14 * width);

		backImage.getLayoutParams().width = (int) (0.06 * width);
		backImage.getLayoutParams().height = backImage.getLayoutParams().width;

		titleView.setTextSize(Constant.titleSize);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// 放入默认歌单数据
		titleView.setText(R.string.set_knock_default_folder);

		// The adapter receives the same width and height so its rows scale with this screen; its
		// rows come from the user's folder list.
		setKnockDefaultFolderAdapter = new SetKnockDefaultFolderAdapter(
				SetKnockDefaultFolderActivity.this,
				R.layout.row_user_define_folder,
				application.getUser_2().getUserDefineFolderList(), width,
				height);
		setKnockDefaultFoldeListView
				.setAdapter(setKnockDefaultFolderAdapter);
	}

	/**
	 * 重写onResume
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Marks this screen as the current one each time it comes back to the front, not only when
		// it is first created.
		Constant.currentActivityId = ActivityId.SetKnockDefaultFolderActivityId;
	}

	/**
	 * Called by the adapter once a folder is chosen; it finishes the screen only when
	 * CommonFunction.isActivityEnable returns true for the stored instance.
	 */
	public static void quit() {
		if (CommonFunction.isActivityEnable(instance)) {
			instance.finish();
		}
	}

}
