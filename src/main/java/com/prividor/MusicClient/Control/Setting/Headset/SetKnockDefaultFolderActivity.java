/*
 * Lists the user's own folders so that one can be picked as the knock default folder. onCreate
 * finds the title bar and list, sizes the title bar from the inherited width and height, then
 * binds a SetKnockDefaultFolderAdapter over the user's folder list. A static reference to the
 * screen is set in onResume and cleared in onDestroy. The adapter uses it to close the screen
 * through quit() once a folder is chosen.
 */
package com.prividor.MusicClient.Control.Setting.Headset;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;

public class SetKnockDefaultFolderActivity extends PriviDorAdvanceActivity
{		
	private ImageView backImage;
	private TextView titleView;
	private ListView setKnockDefaultFoldeListView;
	private RelativeLayout backLayout, titleLayout;
	
	private SetKnockDefaultFolderAdapter setKnockDefaultFolderAdapter;
	
	/**
	 * Static so that quit() can reach the screen without being passed a reference. It is held from
	 * the first resume until destroy.
	 */
	private static SetKnockDefaultFolderActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_knock_default_folder);
		
		titleView = (TextView)findViewById(R.id.titleView);
		backImage = (ImageView)findViewById(R.id.backImage);
		titleLayout = (RelativeLayout)findViewById(R.id.titleLayout);
		backLayout = (RelativeLayout)findViewById(R.id.backLayout);
		
		setKnockDefaultFoldeListView = (ListView)findViewById(R.id.setKnockDefaultFoldeListView);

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
		titleLayout.getLayoutParams().height = (int)(height * 0.08);
		backLayout.getLayoutParams().width = (int)(width * 0.14);
		backImage.getLayoutParams().width = (int)(width * 0.06);
		backImage.getLayoutParams().height = backImage.getLayoutParams().width;
		titleView.setTextSize(20);
	}
	
	private void initData()
	{
		activityId = 18;
		titleView.setText(R.string.set_knock_default_folder);
		setKnockDefaultFolderAdapter = new SetKnockDefaultFolderAdapter(SetKnockDefaultFolderActivity.this, application.getUser_2().getUserDefineFolderList(), width, height);
		setKnockDefaultFoldeListView.setAdapter(setKnockDefaultFolderAdapter);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		instance = this;
	}
	
	@Override
	public void onDestroy()
	{
		// Cleared before super so that quit() no longer reaches a screen that is being torn down.
		instance = null;
		super.onDestroy();
	}

	public static void quit()
	{
		// Finishes the stored screen only if the helper accepts it. The adapter calls this right
		// after saving a choice.
		if (CommonFunction.isActivityEnable(instance))
			instance.finish();
	}
}
