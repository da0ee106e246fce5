/*
 * Lets the user tick songs from the local music list and move them into the folder held in
 * Constant.currentUserDefineMusicFolder. onCreate binds the views, initView sizes them from screen
 * fractions, and initData sets the title, builds a MoveMusicAdapter and resets the counter.
 * Select-all state lives only in which of the two checkbox images is visible. A static instance
 * lets updateMultipleChosenNumber refresh the counter from a static context while this screen is
 * alive.
 */
package com.prividor.MusicClient.Control.UserDefineFolder;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.MultipleChooseActivityInterface;
import com.prividor.MusicClient.Tool.Data.ActivityId;

public class MoveMusicActivity extends PriviDorAdvanceActivity implements MultipleChooseActivityInterface
{
	// Variable
	private RelativeLayout titleLayout;
	private RelativeLayout backLayout;
	private RelativeLayout checkboxLayout;
	private RelativeLayout cancelLayout;
	private RelativeLayout multipleChooseControlLayout;
	private LinearLayout multipleOperationLayout;
	private View multipleChooseControlDivideLine;
	private TextView titleView;
	private TextView chooseAllText;
	private TextView chosenMusicNumberText;
	private TextView multipleMoveToFolderText;
	private ImageView backImage;
	private ImageView checkboxImage;
	private ImageView checkboxCheckedImage;
	private ImageView multipleMoveToFolderImage;
	private ListView moveMusicListView;
	private MoveMusicAdapter moveMusicAdapter;
	/**
	 * instance is set at the end of init and cleared in onDestroy. It is null before creation and
	 * after destruction.
	 */
	private static MoveMusicActivity instance;

	@Override protected void onCreate(Bundle saveInstanceState)
	{
		super.onCreate(saveInstanceState);
		setContentView(R.layout.activity_move_music);
		titleView = (TextView) findViewById(R.id.titleView);
		chooseAllText = (TextView) findViewById(R.id.chooseAllText);
		chosenMusicNumberText = (TextView) findViewById(R.id.chosenMusicNumberText);
		multipleMoveToFolderText = (TextView) findViewById(R.id.multipleMoveToFolderText);
		backImage = (ImageView) findViewById(R.id.backImage);
		checkboxImage = (ImageView) findViewById(R.id.checkboxImage);
		checkboxCheckedImage = (ImageView) findViewById(R.id.checkboxCheckedImage);
		multipleMoveToFolderImage = (ImageView) findViewById(R.id.multipleMoveToFolderImage);
		titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
		backLayout = (RelativeLayout) findViewById(R.id.backLayout);
		checkboxLayout = (RelativeLayout) findViewById(R.id.checkboxLayout);
		cancelLayout = (RelativeLayout) findViewById(R.id.cancelLayout);
		multipleChooseControlLayout = (RelativeLayout) findViewById(R.id.multipleChooseControlLayout);
		multipleOperationLayout = (LinearLayout) findViewById(R.id.multipleOperationLayout);
		moveMusicListView = (ListView) findViewById(R.id.moveMusicListView);
		multipleChooseControlDivideLine = findViewById(R.id.multipleChooseControlDivideLine);
		init();
	}

	private void init()
	{
		initView();
		initData();
		// instance is assigned after initData, so initData sets the counter through the instance
		// method rather than the static wrapper.
		instance = this;
	}

	private void initView()
	{
		titleLayout.getLayoutParams().width = width;
		titleLayout.getLayoutParams().height = (int) (height * 0.08);
		titleView.getLayoutParams().width = (int) (width * 0.6);
		backLayout.getLayoutParams().width = (int) (width * 0.14);
		backImage.getLayoutParams().width = (int) (width * 0.06);
		backImage.getLayoutParams().height = backImage.getLayoutParams().width;
		checkboxLayout.getLayoutParams().width = (int) (width * 0.15);
		checkboxImage.getLayoutParams().width = (int) (width * 0.075);
		// Both checkbox images get the same square size, 81 px on a 1080 px wide screen, so
		// swapping them does not shift the layout.
		checkboxImage.getLayoutParams().height = checkboxImage.getLayoutParams().width;
		checkboxCheckedImage.getLayoutParams().width = checkboxImage.getLayoutParams().width;
		checkboxCheckedImage.getLayoutParams().height = checkboxImage.getLayoutParams().width;
		multipleChooseControlLayout.getLayoutParams().height = (int) (height * 0.09);
		((RelativeLayout.LayoutParams) chosenMusicNumberText.getLayoutParams()).leftMargin = (int) (width * 0.05);
		// The operation bar matches the control bar's height of 9% of screen height.
		multipleOperationLayout.getLayoutParams().height = multipleChooseControlLayout.getLayoutParams().height;
		multipleMoveToFolderImage.getLayoutParams().width = (int) (width * 0.06);
		multipleMoveToFolderImage.getLayoutParams().height = multipleMoveToFolderImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams) multipleMoveToFolderText.getLayoutParams()).leftMargin = (int) (width * 0.005);
		titleView.setTextSize(Constant.titleSize);
		chooseAllText.setTextSize(Constant.operateTextSize);
		chosenMusicNumberText.setTextSize(Constant.operateTextSize);
		multipleMoveToFolderText.setTextSize(Constant.operateTextSize);
	}

	private void initData()
	{
		// Constant.currentUserDefineMusicFolder must be non-null before this screen starts, or
		// this line throws.
		titleView.setText("移动至歌单:" + Constant.currentUserDefineMusicFolder.getFolderName());
		titleView.setSelected(true);
		// Cancel and the divider are hidden for the whole life of this screen. Nothing here shows
		// them again.
		cancelLayout.setVisibility(View.GONE);
		multipleChooseControlDivideLine.setVisibility(View.GONE);
		moveMusicAdapter = new MoveMusicAdapter(this, R.layout.row_move_music, MusicFunction.getUserLocalMusicList(),
				width, height);
		moveMusicListView.setAdapter(moveMusicAdapter);
		// The counter starts at zero because nothing is ticked yet.
		updatedMultipleChosenNumber(0);
	}

	@Override public void onResume()
	{
		super.onResume();
		Constant.currentActivityId = ActivityId.MoveMusicActivityId;
	}

	@Override public void onDestroy()
	{
		// instance is cleared before super, so later static updates are skipped.
		instance = null;
		super.onDestroy();
	}

	public static MoveMusicActivity getInstance()
	{
		return instance;
	}

	// EventHandler
	public void moveToFolder(View button)
	{
		// After the adapter moves the chosen songs, the select-all box is unticked.
		moveMusicAdapter.moveToUserDefineFolder();
		cancelCheck();
	}

	// Interface
	@Override public void multipleChoose(View button)
	{
	}

	@Override public void chooseAll(View button)
	{
		// This toggles the selection. When the box is ticked, everything is cleared and the box is
		// unticked; otherwise everything is selected and the box is ticked.
		if (isCheck())
		{
			moveMusicAdapter.clearAll();
			cancelCheck();
		} else
		{
			moveMusicAdapter.chooseAll();
			check();
		}
	}

	@Override public void finishMultipleChoose()
	{
	}

	@Override public void cancel(View button)
	{
	}

	@Override public boolean isCheck()
	{
		// The select-all state is read back from image visibility, so check and cancelCheck must
		// always swap both images together.
		return (checkboxCheckedImage.getVisibility() == View.VISIBLE);
	}

	@Override public void check()
	{
		checkboxImage.setVisibility(View.GONE);
		checkboxCheckedImage.setVisibility(View.VISIBLE);
	}

	@Override public void cancelCheck()
	{
		checkboxImage.setVisibility(View.VISIBLE);
		checkboxCheckedImage.setVisibility(View.GONE);
	}

	@Override public void updatedMultipleChosenNumber(int chosenNumber)
	{
		// For example, chosenNumber 3 shows "已选3首".
		chosenMusicNumberText.setText("已选" + chosenNumber + "首");
	}

	public static void updateMultipleChosenNumber(int chosenNumber)
	{
		// The update is forwarded only when CommonFunction.isActivityEnable accepts the current
		// instance, which may be null.
		if (CommonFunction.isActivityEnable(instance))
		{
			instance.updatedMultipleChosenNumber(chosenNumber);
		}
	}
}
