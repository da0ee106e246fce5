/*
 * Lets the user pick songs from the local music list and move them into the playlist held in
 * Constant.currentFolder. onCreate binds the views, then init sizes them from the inherited width
 * and height and builds a MoveMusicAdapter over the local music list. Row clicks and the header
 * checkbox go to the adapter, which keeps the selection. The adapter reports the chosen count back
 * through the static notifyUpdateMultipleChosenNumber, which relies on the static instance set in
 * onResume and cleared in onDestroy.
 */
package com.prividor.MusicClient.Control.MoveMusic;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.Global.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.MultipleChooseActivityInterface;

public class MoveMusicActivity extends PriviDorAdvanceActivity implements
		MultipleChooseActivityInterface {
	/**
	 * Set in onResume and cleared in onDestroy, so the adapter's static callback reaches only a
	 * screen that has been resumed and not yet destroyed; it stays set while the screen is merely
	 * paused.
	 */
	private static MoveMusicActivity instance = null;

	private TextView titleView;
	private TextView chosenMusicNumberText;
	private TextView multipleMoveToFolderText;
	private ImageView backImage;
	private ImageView checkboxImage;
	private ImageView checkboxCheckedImage;
	private ImageView multipleMoveToFolderImage;
	private RelativeLayout titleLayout;
	private RelativeLayout backLayout;
	private RelativeLayout checkboxLayout;
	private RelativeLayout cancelLayout;
	private RelativeLayout multipleChooseControlLayout;
	private LinearLayout multipleOperationLayout;
	private ListView moveMusicListView;
	private View multipleChooseControlDivideLine;

	private MoveMusicAdapter moveMusicAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before the findViewById calls below, or they find no views.
		setContentView(R.layout.activity_move_music);

		titleView = (TextView) findViewById(R.id.titleView);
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
		// init runs only after every view field is bound, because both initView and initData
		// dereference those fields.
		init();
	}

	/* 初始化操作 */
	private void init() {
		initView();
		initData();
	}

	/* 初始化视图 */
	private void initView() {
		// Sizes are fractions of the screen; for a 1080x1920 screen the title bar is 1080x153
		// (1920*0.08 = 153.6, truncated), the title text 648 wide and the back area 151 wide.
		titleLayout.getLayoutParams().width = width;
		titleLayout.getLayoutParams().height = (int) (height * 0.08);

		titleView.getLayoutParams().width = (int) (width * 0.6);

		backLayout.getLayoutParams().width = (int) (width * 0.14);

		backImage.getLayoutParams().width = (int) (width * 0.06);
		// Height copies the width just computed, keeping the icon square.
		backImage.getLayoutParams().height = backImage.getLayoutParams().width;

		checkboxLayout.getLayoutParams().width = (int) (width * 0.135);

		checkboxImage.getLayoutParams().width = (int) (width * 0.0675);
		checkboxImage.getLayoutParams().height = checkboxImage
				.getLayoutParams().width;
		// The checked image takes the unchecked image's size (72 for width 1080), so swapping
		// visibility between the two does not shift the layout.
		checkboxCheckedImage.getLayoutParams().width = checkboxImage
				.getLayoutParams().width;
		checkboxCheckedImage.getLayoutParams().height = checkboxImage
				.getLayoutParams().width;

		multipleChooseControlLayout.getLayoutParams().height = (int) (height * 0.075);

		// The operation bar reuses the control bar's height so both bars line up.
		multipleOperationLayout.getLayoutParams().height = multipleChooseControlLayout
				.getLayoutParams().height;

		multipleMoveToFolderImage.getLayoutParams().width = (int) (width * 0.072);
		multipleMoveToFolderImage.getLayoutParams().height = multipleMoveToFolderImage
				.getLayoutParams().width;

		((RelativeLayout.LayoutParams) multipleMoveToFolderText
				.getLayoutParams()).leftMargin = (int) (width * 0.01);

		titleView.setTextSize(20);
		chosenMusicNumberText.setTextSize(16.5f);
		multipleMoveToFolderText.setTextSize(16.5f);
	}

	/* 初始化数据 */
	private void initData() {
		activityId = 36;
		// Constant.currentFolder must be non-null here, since getFolderName is called on it
		// directly.
		titleView.setText("移动至歌单:"
				+ (Constant.currentFolder).getFolderName());
		titleView.setSelected(true);

		cancelLayout.setVisibility(View.GONE);
		multipleChooseControlDivideLine.setVisibility(View.GONE);

		// The adapter gets the same width and height so its rows scale with this screen.
		moveMusicAdapter = new MoveMusicAdapter(this,
				MusicFunction.getUserLocalMusicList(), width, height);
		moveMusicListView.setAdapter(moveMusicAdapter);

		moveMusicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only toggles the row; the adapter itself pushes the new count back through
				// notifyUpdateMultipleChosenNumber.
				moveMusicAdapter.chooseItem(position);
			}
		});

		// The adapter starts with an empty selection, so the counter starts at zero.
		updateMultipleChosenNumber(0);
	}

	@Override
	public void onResume() {
		super.onResume();
		instance = this;
	}

	@Override
	public void onDestroy() {
		instance = null;
		super.onDestroy();
	}

	public static MoveMusicActivity getInstance() {
		return instance;
	}

	public void moveToFolder(View view) {
		moveMusicAdapter.moveToFolder();

		// The header box is unchecked after every call, including the case where the adapter finds
		// nothing selected and returns early.
		cancelCheck();
	}

	@Override
	public void multipleChoose(View view) {

	}

	@Override
	public void finishMultipleChoose() {

	}

	@Override
	public void chooseAll(View view) {
		// Works as a toggle: a checked header clears every row, an unchecked one selects every
		// row, and the header image is flipped to match.
		if (isCheck()) {
			moveMusicAdapter.clearAll();

			cancelCheck();
		} else {
			moveMusicAdapter.chooseAll();

			check();
		}
	}

	@Override
	public void cancel(View view) {

	}

	@Override
	public boolean isCheck() {
		// The header state has no separate field; it is read from whether the checked image is
		// visible.
		return (checkboxCheckedImage.getVisibility() == View.VISIBLE);
	}

	@Override
	public void check() {
		checkboxImage.setVisibility(View.GONE);
		checkboxCheckedImage.setVisibility(View.VISIBLE);
	}

	@Override
	public void cancelCheck() {
		checkboxImage.setVisibility(View.VISIBLE);
		checkboxCheckedImage.setVisibility(View.GONE);
	}

	@Override
	public void updateMultipleChosenNumber(int chosenNumber) {
		chosenMusicNumberText.setText("已选" + chosenNumber + "首");
	}

	public static void notifyUpdateMultipleChosenNumber(int chosenNumber) {
		// The count is forwarded only when CommonFunction.isActivityEnable accepts the current
		// instance; otherwise it is dropped.
		if (CommonFunction.isActivityEnable(instance)) {
			instance.updateMultipleChosenNumber(chosenNumber);
		}
	}
}
