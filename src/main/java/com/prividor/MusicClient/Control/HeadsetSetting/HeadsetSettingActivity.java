/*
 * Shows the headset settings screen. onCreate binds every view, initView sizes them as fractions
 * of the inherited width and height, and initData opens the settings SharedPreferences and marks
 * the checkboxes whose flags in Constant are already true. Each switch...Option method flips the
 * matching static flag in Constant, swaps the checkbox image, shows a toast and commits the new
 * value under a fixed key, so the in-memory flag and the stored value change together. Turning off
 * either of the two Wi-Fi-only options waits for a danger dialog: changeSettingType records which
 * option asked, and ok(), overriding the base class, finishes the change when
 * Constant.normalDialogState is dialog_changeSetting. Four headers expand or collapse their
 * sub-menus, and two rows start further setting activities.
 */
package com.prividor.MusicClient.Control.HeadsetSetting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.Control.Main.MainActivity;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.Data.DialogLevel;
import com.prividor.MusicClient.Tool.Data.DialogState;
import com.prividor.MusicClient.Tool.Data.ActivityId;

/**
 * 耳机设置页面
 */
public class HeadsetSettingActivity extends PriviDorAdvanceActivity {
	
	/**
	 * Labels of the page. Each one gets its margins and text size in initView, and only titleView
	 * has its text set in code.
	 */
	private TextView titleView;
	private TextView knockTwoSettingText;
	private TextView knockThreeSettingText;
	private TextView longClickSettingText;
	private TextView generalSettingText;
	private TextView goSynchronizeShareMusicText;
	private TextView requestMusicText;
	private TextView requestMusicOnlyWifiText;
	private TextView downloadMusicWhenCollectText;
	private TextView downloadMusicWhenCollectOnlyWifiText;
	private TextView speechNoticeText;
	private TextView goSetKnockDefaultFolderText;
	private TextView lineControlText;
	private TextView bluetoothRemindText;
	
	/**
	 * Checkbox images. The drawable itself, swapped between setting_checkbox and
	 * setting_checkbox_chosen, is the only record of the checked state on screen.
	 * goSynchronizeShareMusic and goSetKnockDefaultFolder are sized apart from the checkboxes in
	 * initView.
	 */
	private ImageView backImage;
	private ImageView requestMusicCheckBox;
	private ImageView downloadMusicWhenCollectCheckBox;
	private ImageView downloadMusicWhenCollectOnlyWifiCheckBox;
	private ImageView speechNoticeCheckBox;
	private ImageView lineControlCheckBox;
	private ImageView bluetoothRemindCheckBox;
	private ImageView goSynchronizeShareMusic;
	private ImageView goSetKnockDefaultFolder;
	/**
	 * Rows and containers. The four *SubSettingLayout views are the collapsible parts shown and
	 * hidden by the switch...SubSettingState methods, and paddingView only receives a bottom
	 * margin.
	 */
	private RelativeLayout titleLayout;
	private RelativeLayout backLayout;
	private RelativeLayout settingLayout;
	private RelativeLayout knockTwoSettingLayout;
	private RelativeLayout knockTwoSubSettingLayout;
	private RelativeLayout knockThreeSettingLayout;
	private RelativeLayout knockThreeSubSettingLayout;
	private RelativeLayout longClickSettingLayout;
	private RelativeLayout longClickSubSettingLayout;
	private RelativeLayout generalSettingLayout;
	private RelativeLayout generalSubSettingLayout;
	private RelativeLayout downloadMusicWhenCollectLayout;
	private RelativeLayout downloadMusicWhenCollectOnlyWifiLayout;
	private RelativeLayout speechNoticeLayout;
	private RelativeLayout goSynchronizeShareMusicLayout;
	private RelativeLayout requestMusicLayout;
	private RelativeLayout goSetKnockDefaultFolderLayout;
	private RelativeLayout lineControlLayout;
	private RelativeLayout bluetoothRemindLayout;
	private View paddingView;
	
	/**
	 * Opened in initData from the file name supplied by CommonFunction, and null until initData
	 * has run.
	 */
	private SharedPreferences sharedPreferences;
	/**
	 * A single editor reused by every toggle and by ok(). Each write ends in commit(), which
	 * stores the value before returning.
	 */
	private SharedPreferences.Editor editor;
	
	/**
	 * Tags that tell ok() which Wi-Fi-only option the open dialog is about. Being final fields
	 * with constant initializers makes them compile-time constants, which is what allows them as
	 * case labels in ok().
	 */
	private final int changeRequestMusicSetting = 0;
	private final int changeDownloadMusicOnlyWifiSetting = 1;
	
	/**
	 * Set just before the warning dialog is shown and read back in ok(). It starts as the
	 * request-music tag.
	 */
	private int changeSettingType = changeRequestMusicSetting;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views can only be looked up after setContentView, and all of them must be bound before
		// init(), because initView and initData dereference every field without null checks.
		setContentView(R.layout.activity_headset_setting);
		
		titleView = (TextView) findViewById(R.id.titleView);
		knockTwoSettingText = (TextView) findViewById(R.id.knockTwoSettingText);
		knockThreeSettingText = (TextView) findViewById(R.id.knockThreeSettingText);
		longClickSettingText = (TextView) findViewById(R.id.longClickSettingText);
		generalSettingText = (TextView) findViewById(R.id.generalSettingText);
		goSynchronizeShareMusicText = (TextView) findViewById(R.id.synchronizeShareMusicText);
		requestMusicText = (TextView) findViewById(R.id.requestMusicText);
		requestMusicOnlyWifiText = (TextView) findViewById(R.id.requestMusicOnlyWifiText);
		downloadMusicWhenCollectText = (TextView) findViewById(R.id.downloadMusicWhenCollectText);
		downloadMusicWhenCollectOnlyWifiText = (TextView) findViewById(R.id.downloadMusicWhenCollectOnlyWifiText);
		speechNoticeText = (TextView) findViewById(R.id.speechNoticeText);
		goSetKnockDefaultFolderText = (TextView) findViewById(R.id.setKnockDefaultFolderText);
		lineControlText = (TextView) findViewById(R.id.lineControlText);
		bluetoothRemindText = (TextView) findViewById(R.id.bluetoothRemindText);
		
		backImage = (ImageView) findViewById(R.id.backImage);
		requestMusicCheckBox = (ImageView) findViewById(R.id.requestMusicCheckBox);
		downloadMusicWhenCollectCheckBox = (ImageView) findViewById(R.id.downloadMusicWhenCollectCheckBox);
		downloadMusicWhenCollectOnlyWifiCheckBox = (ImageView) findViewById(R.id.downloadMusicWhenCollectOnlyWifiCheckBox);
		speechNoticeCheckBox = (ImageView) findViewById(R.id.speechNoticeCheckBox);
		lineControlCheckBox = (ImageView) findViewById(R.id.lineControlCheckBox);
		bluetoothRemindCheckBox = (ImageView) findViewById(R.id.bluetoothRemindCheckBox);
		goSynchronizeShareMusic = (ImageView) findViewById(R.id.goSynchronizeShareMusic);
		goSetKnockDefaultFolder = (ImageView) findViewById(R.id.goSetKnockDefaultFolder);
		
		titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
		backLayout = (RelativeLayout) findViewById(R.id.backLayout);
		settingLayout = (RelativeLayout) findViewById(R.id.settingLayout);
		knockTwoSettingLayout = (RelativeLayout) findViewById(R.id.knockTwoSettingLayout);
		knockTwoSubSettingLayout = (RelativeLayout) findViewById(R.id.knockTwoSubSettingLayout);
		knockThreeSettingLayout = (RelativeLayout) findViewById(R.id.knockThreeSettingLayout);
		knockThreeSubSettingLayout = (RelativeLayout) findViewById(R.id.knockThreeSubSettingLayout);
		longClickSettingLayout = (RelativeLayout) findViewById(R.id.longClickSettingLayout);
		longClickSubSettingLayout = (RelativeLayout) findViewById(R.id.longClickSubSettingLayout);
		generalSettingLayout = (RelativeLayout) findViewById(R.id.generalSettingLayout);
		generalSubSettingLayout = (RelativeLayout) findViewById(R.id.generalSubSettingLayout);
		downloadMusicWhenCollectLayout = (RelativeLayout) findViewById(R.id.downloadMusicWhenCollectLayout);
		downloadMusicWhenCollectOnlyWifiLayout = (RelativeLayout) findViewById(R.id.downloadMusicWhenCollectOnlyWifiLayout);
		speechNoticeLayout = (RelativeLayout) findViewById(R.id.speechNoticeLayout);
		goSynchronizeShareMusicLayout = (RelativeLayout) findViewById(R.id.goSynchronizeShareMusicLayout);
		requestMusicLayout = (RelativeLayout) findViewById(R.id.requestMusicLayout);
		goSetKnockDefaultFolderLayout = (RelativeLayout) findViewById(R.id.goSetKnockDefaultFolderLayout);
		lineControlLayout = (RelativeLayout) findViewById(R.id.lineControlLayout);
		bluetoothRemindLayout = (RelativeLayout) findViewById(R.id.bluetoothRemindLayout);
		paddingView = (View) findViewById(R.id.paddingView);

		// Runs once per creation, since onResume does not repeat it. The checkbox images therefore
		// reflect Constant as it stood at creation, plus changes made on this screen.
		init();
	}
	
	//初始化页面
	private void init() {
		initView();
		// initData also creates editor, so no toggle or ok() may run before init() has finished.
		initData();
	}
	
	//初始化view
	private void initView() {
		// Every size below is a fraction of the width and height fields inherited from the base
		// class, cast to int so the fraction is truncated. For example, with height 1920 the title
		// bar is (int) 153.6 = 153 pixels tall. settingLayout then gets a top margin of 2.5% of
		// height and side margins of 4% of width each.
		titleLayout.getLayoutParams().width = width;
		titleLayout.getLayoutParams().height = (int) (height * 0.08);
		
		// The back area is 14% of width and the icon inside it 6% of width, so a width of 1080
		// gives 151 and 64.
		backLayout.getLayoutParams().width = (int) (width * 0.14);
		backImage.getLayoutParams().width = (int) (width * 0.06);
		// Height copies the already truncated width, so the icon stays exactly square.
		backImage.getLayoutParams().height = backImage.getLayoutParams().width;
		
		((RelativeLayout.LayoutParams) settingLayout.getLayoutParams()).topMargin = (int) (height * 0.025);
		((RelativeLayout.LayoutParams) settingLayout.getLayoutParams()).leftMargin = (int) (width * 0.04);
		((RelativeLayout.LayoutParams) settingLayout.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) settingLayout
				.getLayoutParams()).leftMargin;
		
		// The four header rows share one height, read back from the first header so all four stay
		// equal after truncation.
		knockTwoSettingLayout.getLayoutParams().height = (int) (height * 0.08);
		knockThreeSettingLayout.getLayoutParams().height = knockTwoSettingLayout.getLayoutParams().height;
		longClickSettingLayout.getLayoutParams().height = knockTwoSettingLayout.getLayoutParams().height;
		generalSettingLayout.getLayoutParams().height = knockTwoSettingLayout.getLayoutParams().height;
		
		// Option rows use 7.2% of height, so 1920 gives (int) 138.24 = 138, and every other option
		// row copies that value.
		goSynchronizeShareMusicLayout.getLayoutParams().height = (int) (height * 0.072);
		goSetKnockDefaultFolderLayout.getLayoutParams().height = goSynchronizeShareMusicLayout.getLayoutParams().height;
		requestMusicLayout.getLayoutParams().height = goSynchronizeShareMusicLayout.getLayoutParams().height;
		downloadMusicWhenCollectLayout.getLayoutParams().height = goSynchronizeShareMusicLayout.getLayoutParams().height;
		downloadMusicWhenCollectOnlyWifiLayout.getLayoutParams().height = goSynchronizeShareMusicLayout.getLayoutParams().height;
		speechNoticeLayout.getLayoutParams().height = goSynchronizeShareMusicLayout.getLayoutParams().height;
		lineControlLayout.getLayoutParams().height = goSynchronizeShareMusicLayout.getLayoutParams().height;
		bluetoothRemindLayout.getLayoutParams().height = goSynchronizeShareMusicLayout.getLayoutParams().height;
		
		// This checkbox is a square of 6% of width with equal side margins of 3.6% of width, so
		// 1080 gives 64 and 38. The five checkboxes after it copy its width for both sides and its
		// left margin for both margins.
		requestMusicCheckBox.getLayoutParams().width = (int) (width * 0.06);
		requestMusicCheckBox.getLayoutParams().height = requestMusicCheckBox.getLayoutParams().width;
		((RelativeLayout.LayoutParams) requestMusicCheckBox.getLayoutParams()).leftMargin = (int) (width * 0.036);
		((RelativeLayout.LayoutParams) requestMusicCheckBox.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) requestMusicCheckBox
				.getLayoutParams()).leftMargin;
		
		downloadMusicWhenCollectCheckBox.getLayoutParams().width = requestMusicCheckBox.getLayoutParams().width;
		downloadMusicWhenCollectCheckBox.getLayoutParams().height = requestMusicCheckBox.getLayoutParams().width;
		((RelativeLayout.LayoutParams) downloadMusicWhenCollectCheckBox.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) requestMusicCheckBox
				.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams) downloadMusicWhenCollectCheckBox.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) requestMusicCheckBox
				.getLayoutParams()).leftMargin;
		
		downloadMusicWhenCollectOnlyWifiCheckBox.getLayoutParams().width = requestMusicCheckBox.getLayoutParams().width;
		downloadMusicWhenCollectOnlyWifiCheckBox.getLayoutParams().height = requestMusicCheckBox.getLayoutParams().width;
		((RelativeLayout.LayoutParams) downloadMusicWhenCollectOnlyWifiCheckBox.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) requestMusicCheckBox
				.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams) downloadMusicWhenCollectOnlyWifiCheckBox.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) requestMusicCheckBox
				.getLayoutParams()).leftMargin;
		
		speechNoticeCheckBox.getLayoutParams().width = requestMusicCheckBox.getLayoutParams().width;
		speechNoticeCheckBox.getLayoutParams().height = requestMusicCheckBox.getLayoutParams().width;
		((RelativeLayout.LayoutParams) speechNoticeCheckBox.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) requestMusicCheckBox
				.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams) speechNoticeCheckBox.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) requestMusicCheckBox
				.getLayoutParams()).leftMargin;
		
		lineControlCheckBox.getLayoutParams().width = requestMusicCheckBox.getLayoutParams().width;
		lineControlCheckBox.getLayoutParams().height = requestMusicCheckBox.getLayoutParams().width;
		((RelativeLayout.LayoutParams) lineControlCheckBox.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) requestMusicCheckBox
				.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams) lineControlCheckBox.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) requestMusicCheckBox
				.getLayoutParams()).leftMargin;
		
		bluetoothRemindCheckBox.getLayoutParams().width = requestMusicCheckBox.getLayoutParams().width;
		bluetoothRemindCheckBox.getLayoutParams().height = requestMusicCheckBox.getLayoutParams().width;
		((RelativeLayout.LayoutParams) bluetoothRemindCheckBox.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) requestMusicCheckBox
				.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams) bluetoothRemindCheckBox.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) requestMusicCheckBox
				.getLayoutParams()).leftMargin;
		
		// The two icons for rows that open other screens are 3% by 5% of width, so not square,
		// with side margins of 5.5% of width. At 1080 that gives 32 by 54 with 59 each side.
		goSynchronizeShareMusic.getLayoutParams().width = (int) (width * 0.03);
		goSynchronizeShareMusic.getLayoutParams().height = (int) (width * 0.05);
		((RelativeLayout.LayoutParams) goSynchronizeShareMusic.getLayoutParams()).leftMargin = (int) (width * 0.055);
		((RelativeLayout.LayoutParams) goSynchronizeShareMusic.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) goSynchronizeShareMusic
				.getLayoutParams()).leftMargin;
		
		// goSetKnockDefaultFolder copies every value above. The following lines indent header
		// labels by 4% of width and option labels by 15%, so options sit deeper than their
		// headers, and paddingView gets a bottom margin of 5% of height.
		goSetKnockDefaultFolder.getLayoutParams().width = goSynchronizeShareMusic.getLayoutParams().width;
		goSetKnockDefaultFolder.getLayoutParams().height = goSynchronizeShareMusic.getLayoutParams().height;
		((RelativeLayout.LayoutParams) goSetKnockDefaultFolder.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) goSynchronizeShareMusic
				.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams) goSetKnockDefaultFolder.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) goSynchronizeShareMusic
				.getLayoutParams()).leftMargin;
		
		((RelativeLayout.LayoutParams) knockTwoSettingText.getLayoutParams()).leftMargin = (int) (width * 0.04);
		((RelativeLayout.LayoutParams) knockThreeSettingText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) knockTwoSettingText
				.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams) longClickSettingText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) knockTwoSettingText
				.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams) generalSettingText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) knockTwoSettingText
				.getLayoutParams()).leftMargin;
		
		((RelativeLayout.LayoutParams) downloadMusicWhenCollectText.getLayoutParams()).leftMargin = (int) (width * 0.15);
		((RelativeLayout.LayoutParams) downloadMusicWhenCollectOnlyWifiText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) downloadMusicWhenCollectText
				.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams) speechNoticeText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) downloadMusicWhenCollectText
				.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams) goSynchronizeShareMusicText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) downloadMusicWhenCollectText
				.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams) lineControlText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) downloadMusicWhenCollectText
				.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams) bluetoothRemindText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) downloadMusicWhenCollectText
				.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams) requestMusicText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) downloadMusicWhenCollectText
				.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams) goSetKnockDefaultFolderText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) downloadMusicWhenCollectText
				.getLayoutParams()).leftMargin;
		
		((RelativeLayout.LayoutParams) paddingView.getLayoutParams()).bottomMargin = (int) (height * 0.05);
		
		titleView.setTextSize(Constant.titleSize);
		knockTwoSettingText.setTextSize(Constant.settingTextSize);
		knockThreeSettingText.setTextSize(Constant.settingTextSize);
		longClickSettingText.setTextSize(Constant.settingTextSize);
		generalSettingText.setTextSize(Constant.settingTextSize);
		goSynchronizeShareMusicText.setTextSize(Constant.settingTextSize);
		requestMusicText.setTextSize(Constant.settingTextSize);
		// requestMusicOnlyWifiText alone uses settingHintTextSize, while every other label uses
		// settingTextSize.
		requestMusicOnlyWifiText.setTextSize(Constant.settingHintTextSize);
		downloadMusicWhenCollectText.setTextSize(Constant.settingTextSize);
		downloadMusicWhenCollectOnlyWifiText.setTextSize(Constant.settingTextSize);
		speechNoticeText.setTextSize(Constant.settingTextSize);
		goSetKnockDefaultFolderText.setTextSize(Constant.settingTextSize);
		lineControlText.setTextSize(Constant.settingTextSize);
		bluetoothRemindText.setTextSize(Constant.settingTextSize);
	}
	
	//初始化页面上的数据
	public void initData() {
		titleView.setText(R.string.headset_setting);
		
		// MODE_PRIVATE keeps the file to this app. Every commit in this activity lands in this one
		// file.
		sharedPreferences = getSharedPreferences(CommonFunction.getSettingSharedPreferencesName(), Context.MODE_PRIVATE);
		// editor is kept for the activity's lifetime and shared by every toggle method and by
		// ok().
		editor = sharedPreferences.edit();
		// Only true flags change the image. A false flag leaves the checkbox with whatever
		// drawable the layout gave it, which is why this step relies on freshly inflated views.
		if (Constant.requestMusicOnlyWifi) {
			requestMusicCheckBox.setImageResource(R.drawable.setting_checkbox_chosen);
		}
		if (Constant.downloadMusicWhenCollect) {
			downloadMusicWhenCollectCheckBox.setImageResource(R.drawable.setting_checkbox_chosen);
		}
		if (Constant.downloadMusicWhenCollectOnlyWifi) {
			downloadMusicWhenCollectOnlyWifiCheckBox.setImageResource(R.drawable.setting_checkbox_chosen);
		}
		if (Constant.speechNotice) {
			speechNoticeCheckBox.setImageResource(R.drawable.setting_checkbox_chosen);
		}
		if (Constant.lineControl) {
			lineControlCheckBox.setImageResource(R.drawable.setting_checkbox_chosen);
		}
		if (Constant.bluetoothRemind) {
			bluetoothRemindCheckBox.setImageResource(R.drawable.setting_checkbox_chosen);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Records this screen as current in shared state each time it returns to the foreground,
		// including when coming back from the two sub-screens.
		Constant.currentActivityId = ActivityId.HeadsetSettingActivityId;
	}
	
	@Override
	public void ok() {
		// Only the change-setting dialog state is handled here. For any other value of
		// Constant.normalDialogState, ok() does nothing.
		switch (Constant.normalDialogState) {
			case DialogState.dialog_changeSetting:
				// changeSettingType selects the option that raised the warning. For example, after
				// switchDownloadMusicOnlyWifiOption it is 1, so only the download-only-on-Wi-Fi
				// flag is cleared and stored.
				switch (changeSettingType) {
					case changeRequestMusicSetting:
						closeRequestMusicOnlyWifi();
						// The commit comes after the close, so the stored value is the new false
						// and matches Constant.
						editor.putBoolean("RequestMusicOnlyWifi", Constant.requestMusicOnlyWifi).commit();
					break;
					case changeDownloadMusicOnlyWifiSetting:
						closeDownloadMusicWhenCollectOnlyWifi();
						editor.putBoolean("DownloadMusicWhenCollectOnlyWifi", Constant.downloadMusicWhenCollectOnlyWifi).commit();
					break;
				}
				
			break;
		}
	}
	
	// 切换是否显示双击子菜单状态
	public void switchKnockTwoSubSettingState(View v) {
		// GONE is used rather than INVISIBLE so the collapsed sub-menu frees its space and the
		// rows below move up. The other three toggles below work the same way on their own
		// sub-layout.
		if (knockTwoSubSettingLayout.getVisibility() == View.VISIBLE) {
			knockTwoSubSettingLayout.setVisibility(View.GONE);
		} else {
			knockTwoSubSettingLayout.setVisibility(View.VISIBLE);
		}
	}
	
	// 切换是否显示三击子菜单状态
	public void switchKnockThreeSubSettingState(View v) {
		if (knockThreeSubSettingLayout.getVisibility() == View.VISIBLE) {
			knockThreeSubSettingLayout.setVisibility(View.GONE);
		} else {
			knockThreeSubSettingLayout.setVisibility(View.VISIBLE);
		}
	}
	
	// 切换是否长按子菜单状态
	public void switchLongClickSubSettingState(View v) {
		if (longClickSubSettingLayout.getVisibility() == View.VISIBLE) {
			longClickSubSettingLayout.setVisibility(View.GONE);
		} else {
			longClickSubSettingLayout.setVisibility(View.VISIBLE);
		}
	}
	
	// 切换是否常规子菜单状态
	public void switchGeneralSubSettingState(View v) {
		if (generalSubSettingLayout.getVisibility() == View.VISIBLE) {
			generalSubSettingLayout.setVisibility(View.GONE);
		} else {
			generalSubSettingLayout.setVisibility(View.VISIBLE);
		}
	}
	
	//切换是否仅wifi网络下求歌选项的状态
	public void switchRequestMusicOnlyWifiOption(View v) {
		// Only switching this option off needs confirmation. The tag is set before the dialog so
		// that ok() knows which flag to clear, and nothing changes or is stored until ok() runs.
		// Switching it on applies and commits at once.
		if (Constant.requestMusicOnlyWifi) {
			changeSettingType = changeRequestMusicSetting;
			dialog.showText("警告", "关闭仅wifi下求歌会迅速消耗用户流量,请问是否继续操作", DialogState.dialog_changeSetting, DialogLevel.dialog_danger, false);
		} else {
			openRequestMusicOnlyWifi();
			editor.putBoolean("RequestMusicOnlyWifi", Constant.requestMusicOnlyWifi).commit();
		}
	}
	
	//切换是否收藏时下载音乐选项的状态
	public void switchDownloadMusicOption(View v) {
		// Options without a warning flip directly. The commit after the branch writes whichever
		// value the open or close helper has just set.
		if (Constant.downloadMusicWhenCollect) {
			closeDownloadMusicWhenCollect();
		} else {
			openDownloadMusicWhenCollect();
		}
		editor.putBoolean("DownloadMusicWhenCollect", Constant.downloadMusicWhenCollect).commit();
	}
	
	//切换是否仅wifi网络下载音乐选项的状态
	public void switchDownloadMusicOnlyWifiOption(View v) {
		// Same confirmation flow as the request-music option, but with tag 1 so that ok() clears
		// the download flag instead.
		if (Constant.downloadMusicWhenCollectOnlyWifi) {
			changeSettingType = changeDownloadMusicOnlyWifiSetting;
			dialog.showText("警告", "关闭仅wifi下载音乐可能会迅速消耗用户流量,请问是否继续操作", DialogState.dialog_changeSetting, DialogLevel.dialog_danger, false);
		} else {
			openDownloadMusicWhenCollectOnlyWifi();
			editor.putBoolean("DownloadMusicWhenCollectOnlyWifi", Constant.downloadMusicWhenCollectOnlyWifi).commit();
		}
	}
	
	//切换是否开启功能语音提示选项的状态
	public void switchSpeechNoticeOption(View v) {
		if (Constant.speechNotice) {
			closeSpeechNotice();
		} else {
			openSpeechNotice();
		}
		editor.putBoolean("SpeechNotice", Constant.speechNotice).commit();
	}
	
	//切换是否开启耳机线控选项的状态
	public void switchLineControlOption(View v) {
		// Beyond flag, image and toast, line control also calls MainActivity's static
		// openLineControl or closeLineControl before the new value is committed.
		if (Constant.lineControl) {
			closeLineControl();
		} else {
			openLineControl();
		}
		editor.putBoolean("LineControl", Constant.lineControl).commit();
	}
	
	//切换是否开启蓝牙状态提醒
	public void switchBluetoothRemindOption(View v) {
		if (Constant.bluetoothRemind) {
			closeBluetoothRemind();
		} else {
			openBluetoothRemind();
		}
		editor.putBoolean("BluetoothRemind", Constant.bluetoothRemind).commit();
	}
	
	//访问并同步分享音乐设置页面
	public void goSynchronizeShareSetting(View v) {
		// Starts the sub-screen through an explicit Intent with no extras. This activity stays
		// underneath, and onResume runs again on return.
		startActivity(new Intent(HeadsetSettingActivity.this, SynchronizeShareSettingActivity.class));
	}
	
	//访问设置敲敲默认文件夹页面
	public void goSetKnockDefaultFolder(View v) {
		startActivity(new Intent(HeadsetSettingActivity.this, SetKnockDefaultFolderActivity.class));
	}
	
	//打开仅wifi网络下求歌
	private void openRequestMusicOnlyWifi() {
		// Each open and close helper follows the same steps: set the flag in Constant, swap the
		// checkbox drawable, then show a toast. None of them writes preferences, which is left to
		// the caller.
		Constant.requestMusicOnlyWifi = true;
		requestMusicCheckBox.setImageResource(R.drawable.setting_checkbox_chosen);
		application.showToast("已开启仅WiFi模式下敲敲求歌", "SettingActivity", false);
	}
	
	//关闭仅wifi网络下求歌
	private void closeRequestMusicOnlyWifi() {
		// Reached only from ok() after the warning dialog. ok() then commits the false value.
		Constant.requestMusicOnlyWifi = false;
		requestMusicCheckBox.setImageResource(R.drawable.setting_checkbox);
		application.showToast("已关闭仅WiFi模式下敲敲求歌", "SettingActivity", false);
	}
	
	//打开收藏时下载音乐
	private void openDownloadMusicWhenCollect() {
		Constant.downloadMusicWhenCollect = true;
		downloadMusicWhenCollectCheckBox.setImageResource(R.drawable.setting_checkbox_chosen);
		application.showToast("已开启收藏时下载音乐", "SettingActivity", false);
	}
	
	//关闭收藏时下载音乐
	private void closeDownloadMusicWhenCollect() {
		Constant.downloadMusicWhenCollect = false;
		downloadMusicWhenCollectCheckBox.setImageResource(R.drawable.setting_checkbox);
		application.showToast("已关闭收藏时下载音乐", "SettingActivity", false);
	}
	
	//打开仅wifi下载音乐
	private void openDownloadMusicWhenCollectOnlyWifi() {
		// Reached only from switchDownloadMusicOnlyWifiOption when the flag was false, with no
		// dialog shown.
		Constant.downloadMusicWhenCollectOnlyWifi = true;
		downloadMusicWhenCollectOnlyWifiCheckBox.setImageResource(R.drawable.setting_checkbox_chosen);
		application.showToast("已开启仅wifi下载音乐", "SettingActivity", false);
	}
	
	//关闭仅wifi下载音乐
	private void closeDownloadMusicWhenCollectOnlyWifi() {
		// Like closeRequestMusicOnlyWifi, this is reached only from ok() once the dialog state
		// matches, and the caller commits.
		Constant.downloadMusicWhenCollectOnlyWifi = false;
		downloadMusicWhenCollectOnlyWifiCheckBox.setImageResource(R.drawable.setting_checkbox);
		application.showToast("已关闭仅wifi下载音乐", "SettingActivity", false);
	}
	
	//开启功能语音提示
	private void openSpeechNotice() {
		Constant.speechNotice = true;
		speechNoticeCheckBox.setImageResource(R.drawable.setting_checkbox_chosen);
		application.showToast("已开启功能语音提示", "SettingActivity", false);
	}
	
	//关闭功能语音提示
	private void closeSpeechNotice() {
		Constant.speechNotice = false;
		speechNoticeCheckBox.setImageResource(R.drawable.setting_checkbox);
		application.showToast("已关闭功能语音提示", "SettingActivity", false);
	}
	
	//开启耳机线控
	private void openLineControl() {
		Constant.lineControl = true;
		lineControlCheckBox.setImageResource(R.drawable.setting_checkbox_chosen);
		// The static call into MainActivity comes after the flag is set to true, so
		// Constant.lineControl already reads true while that call runs.
		MainActivity.openLineControl();
		application.showToast("已开启耳机线控", "SettingActivity", false);
	}
	
	//关闭耳机线控
	private void closeLineControl() {
		Constant.lineControl = false;
		lineControlCheckBox.setImageResource(R.drawable.setting_checkbox);
		// Mirrors openLineControl: the flag is cleared before MainActivity.closeLineControl runs.
		MainActivity.closeLineControl();
		application.showToast("已关闭耳机线控", "SettingActivity", false);
	}
	
	//开启手机蓝牙状态提醒
	private void openBluetoothRemind() {
		Constant.bluetoothRemind = true;
		bluetoothRemindCheckBox.setImageResource(R.drawable.setting_checkbox_chosen);
		application.showToast("已开启手机蓝牙状态提醒", "SettingActivity", false);
	}
	
	//关闭手机蓝牙状态提醒
	private void closeBluetoothRemind() {
		// As with the other unguarded options, switching off takes effect at once without a
		// dialog, and switchBluetoothRemindOption commits the result.
		Constant.bluetoothRemind = false;
		bluetoothRemindCheckBox.setImageResource(R.drawable.setting_checkbox);
		application.showToast("已关闭手机蓝牙状态提醒", "SettingActivity", false);
	}
	
}
