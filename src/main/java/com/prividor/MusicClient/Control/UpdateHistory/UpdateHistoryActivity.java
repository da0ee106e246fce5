/*
 * Shows a fixed title bar and a block of change notes. onCreate binds the views, initView sizes
 * the title bar and back control from screen fractions, and initData fills in the title resource
 * and the notes text. onResume records this screen's id.
 */
package com.prividor.MusicClient.Control.UpdateHistory;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.Data.ActivityId;

/**
 * Static page that shows the change list. width and height come from PriviDorAdvanceActivity and
 * must already hold values when initView runs.
 */
public class UpdateHistoryActivity extends PriviDorAdvanceActivity
{
	// Variables
	private TextView titleView;
	private TextView introduction;
	private ImageView backImage;
	private RelativeLayout titleLayout;
	private RelativeLayout backLayout;
	private RelativeLayout contentLayout;

	@Override public void onCreate(Bundle saveInstanceState)
	{
		super.onCreate(saveInstanceState);
		setContentView(R.layout.activity_update_history);
		titleView = (TextView) findViewById(R.id.titleView);
		introduction = (TextView) findViewById(R.id.introductionText);
		backImage = (ImageView) findViewById(R.id.backImage);
		titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
		backLayout = (RelativeLayout) findViewById(R.id.backLayout);
		contentLayout = (RelativeLayout) findViewById(R.id.introductionLayout);
		init();
	}

	private void init()
	{
		initView();
		initData();
	}

	private void initView()
	{
		titleLayout.getLayoutParams().width = width;
		// The title bar takes 8% of screen height, for example 153 px on a 1920 px screen.
		titleLayout.getLayoutParams().height = (int) (height * 0.08);
		// On a 1080 px wide screen the back area is 151 px and the icon is 64 px.
		backLayout.getLayoutParams().width = (int) (width * 0.14);
		backImage.getLayoutParams().width = (int) (width * 0.06);
		// The back icon is kept square by copying its width into its height.
		backImage.getLayoutParams().height = backImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams) contentLayout.getLayoutParams()).topMargin = (int) (height * 0.1);
		titleView.setTextSize(Constant.titleSize);
		// The notes use a fixed size of 18 rather than a Constant value.
		introduction.setTextSize(18);
	}

	private void initData()
	{
		titleView.setText(R.string.update_history);
		// The notes are a literal here rather than a string resource, so changing them means
		// editing this line.
		introduction.setText("1.加入检测账号不同手机同时登陆\n2.优化设置界面");
	}

	@Override public void onResume()
	{
		super.onResume();
		// This is set in onResume rather than onCreate, so the id is refreshed each time the
		// screen returns to the foreground.
		Constant.currentActivityId = ActivityId.UpdateHistoryActivityId;
	}
}
