/*
 * Shows and edits a screen of headset-related settings: it binds the views from the
 * activity_headset_setting layout, sizes them as fractions of the inherited width and height, and
 * marks each checkbox from the static flags in Variable. Each toggle handler flips a Variable flag
 * through a matched open/close helper, which swaps the checkbox image and shows a toast, then
 * commits the new value to the settings SharedPreferences under a fixed key. Turning off either
 * wifi-only option is deferred: the handler records which option in changeSettingType and opens a
 * dialog, and ok() applies and commits the change only when that dialog is confirmed. Four section
 * headers collapse or expand their sub-layouts, and two rows start other settings activities.
 */
package com.prividor.MusicClient.Control.Setting.Headset;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.Global.Variable;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;

/**
 * Extends PriviDorAdvanceActivity, from which it uses width, height, activityId,
 * normalDialogState, application and showTextDialog; ok() overrides a hook of that base class.
 */
public class HeadsetSettingActivity extends PriviDorAdvanceActivity {
	/**
	 * Editor for the settings preferences, fetched in initData; every toggle handler and ok()
	 * commit through it, so it must be assigned before any click handler runs.
	 */
	private SharedPreferences.Editor editor;
	
	private View paddingView;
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
	
	private ImageView backImage;
	private ImageView requestMusicCheckbox;
	private ImageView downloadMusicWhenCollectCheckbox;
	private ImageView downloadMusicWhenCollectOnlyWifiCheckbox;
	private ImageView speechNoticeCheckbox;
	private ImageView lineControlCheckbox;
	private ImageView bluetoothRemindCheckbox;
	private ImageView goSynchronizeShareMusic;
	private ImageView goSetKnockDefaultFolder;
	
	private RelativeLayout titleLayout;
	private RelativeLayout backLayout;	
	private RelativeLayout headsetSettingLayout;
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
	
	/**
	 * Tags for the pending confirmation kept in changeSettingType; being final ints initialised
	 * with literals makes them constant expressions, which the case labels in ok() require.
	 */
	private final int changeRequestMusicSetting = 0;
	private final int changeDownloadMusicOnlyWifiSetting = 1;
	/**
	 * Which wifi-only option the open warning dialog is about; set just before showTextDialog and
	 * read in ok(). It starts at 0, the request-music tag, and is not reset after ok() uses it.
	 */
	private int changeSettingType = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before the findViewById calls below, or each lookup finds
		// nothing.
		setContentView(R.layout.activity_headset_setting);

		titleView = (TextView)findViewById(R.id.titleView);
		this.knockTwoSettingText = (TextView)findViewById(R.id.knockTwoSettingText);
		this.knockThreeSettingText = (TextView)findViewById(R.id.knockThreeSettingText);
		this.longClickSettingText = (TextView)findViewById(R.id.longClickSettingText);
		this.generalSettingText = (TextView)findViewById(R.id.generalSettingText);
		this.goSynchronizeShareMusicText = (TextView)findViewById(R.id.synchronizeShareMusicText);
		this.requestMusicText = (TextView)findViewById(R.id.requestMusicText);
		this.requestMusicOnlyWifiText = (TextView)findViewById(R.id.requestMusicOnlyWifiText);
		this.downloadMusicWhenCollectText = (TextView)findViewById(R.id.downloadMusicWhenCollectText);
		this.downloadMusicWhenCollectOnlyWifiText = (TextView)findViewById(R.id.downloadMusicWhenCollectOnlyWifiText);
		this.speechNoticeText = (TextView)findViewById(R.id.speechNoticeText);
		this.goSetKnockDefaultFolderText = (TextView)findViewById(R.id.setKnockDefaultFolderText);
		this.lineControlText = (TextView)findViewById(R.id.lineControlText);
		this.bluetoothRemindText = (TextView)findViewById(R.id.bluetoothRemindText);
		
		backImage = (ImageView)findViewById(R.id.backImage);
		requestMusicCheckbox = (ImageView)findViewById(R.id.requestMusicCheckbox);
		this.downloadMusicWhenCollectCheckbox = (ImageView)findViewById(R.id.downloadMusicWhenCollectCheckbox);
		this.downloadMusicWhenCollectOnlyWifiCheckbox = (ImageView)findViewById(R.id.downloadMusicWhenCollectOnlyWifiCheckbox);
		this.speechNoticeCheckbox = (ImageView)findViewById(R.id.speechNoticeCheckbox);
		this.lineControlCheckbox = (ImageView)findViewById(R.id.lineControlCheckbox);
		this.bluetoothRemindCheckbox = (ImageView)findViewById(R.id.bluetoothRemindCheckbox);
		this.goSynchronizeShareMusic = (ImageView)findViewById(R.id.goSynchronizeShareMusic);
		this.goSetKnockDefaultFolder = (ImageView)findViewById(R.id.goSetKnockDefaultFolder);
		
		titleLayout = (RelativeLayout)findViewById(R.id.titleLayout);
		backLayout = (RelativeLayout)findViewById(R.id.backLayout);			
		headsetSettingLayout = (RelativeLayout)findViewById(R.id.headsetSettingLayout);
		knockTwoSettingLayout = (RelativeLayout)findViewById(R.id.knockTwoSettingLayout);
		knockTwoSubSettingLayout = (RelativeLayout)findViewById(R.id.knockTwoSubSettingLayout);
		knockThreeSettingLayout = (RelativeLayout)findViewById(R.id.knockThreeSettingLayout);
		knockThreeSubSettingLayout = (RelativeLayout)findViewById(R.id.knockThreeSubSettingLayout);
		longClickSettingLayout = (RelativeLayout)findViewById(R.id.longClickSettingLayout);
		longClickSubSettingLayout = (RelativeLayout)findViewById(R.id.longClickSubSettingLayout);
		generalSettingLayout = (RelativeLayout)findViewById(R.id.generalSettingLayout);
		generalSubSettingLayout = (RelativeLayout)findViewById(R.id.generalSubSettingLayout);
		downloadMusicWhenCollectLayout = (RelativeLayout)findViewById(R.id.downloadMusicWhenCollectLayout);
		downloadMusicWhenCollectOnlyWifiLayout = (RelativeLayout)findViewById(R.id.downloadMusicWhenCollectOnlyWifiLayout);
		speechNoticeLayout = (RelativeLayout)findViewById(R.id.speechNoticeLayout);
		goSynchronizeShareMusicLayout = (RelativeLayout)findViewById(R.id.goSynchronizeShareMusicLayout);
		requestMusicLayout = (RelativeLayout)findViewById(R.id.requestMusicLayout);
		goSetKnockDefaultFolderLayout = (RelativeLayout)findViewById(R.id.goSetKnockDefaultFolderLayout);
		lineControlLayout = (RelativeLayout)findViewById(R.id.lineControlLayout);
		bluetoothRemindLayout = (RelativeLayout)findViewById(R.id.bluetoothRemindLayout);
		paddingView = findViewById(R.id.paddingView);
		
		// Runs only after every view field is assigned, since initView and initData dereference
		// them.
		init();
	}

	private void init(){
		// Sizing first, then the title, the preferences editor and the checkbox images.
		initView();
		initData();
	}
	
	private void initView(){
		// Every size here scales with the inherited width and height; the title bar takes 8% of
		// height, so a height of 1920 gives (int)153.6 = 153 px.
		titleLayout.getLayoutParams().width = width;
		titleLayout.getLayoutParams().height = (int)(height * 0.08);
		// The back area is 14% of width and its icon 6% of width, made square by copying width
		// into height; with width 1080 that is 151 and 64 px.
		backLayout.getLayoutParams().width = (int)(width * 0.14);
		backImage.getLayoutParams().width = (int)(width * 0.06);
		backImage.getLayoutParams().height = backImage.getLayoutParams().width;
		
		((RelativeLayout.LayoutParams)headsetSettingLayout.getLayoutParams()).topMargin = (int)(height * 0.025);
		((RelativeLayout.LayoutParams)headsetSettingLayout.getLayoutParams()).leftMargin = (int)(width * 0.04);
		((RelativeLayout.LayoutParams)headsetSettingLayout.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)headsetSettingLayout.getLayoutParams()).leftMargin;
		
		// The four section headers share one height, 8% of height, copied from the first header so
		// they stay equal.
		knockTwoSettingLayout.getLayoutParams().height = (int)(height * 0.08);
		knockThreeSettingLayout.getLayoutParams().height = knockTwoSettingLayout.getLayoutParams().height;
		longClickSettingLayout.getLayoutParams().height = knockTwoSettingLayout.getLayoutParams().height;
		generalSettingLayout.getLayoutParams().height = knockTwoSettingLayout.getLayoutParams().height;
				
		// Option rows are a little shorter at 7.2% of height (1920 gives 138 px), and the seven
		// rows below copy this first row's value.
		goSynchronizeShareMusicLayout.getLayoutParams().height = (int)(height * 0.072);
		goSetKnockDefaultFolderLayout.getLayoutParams().height = goSynchronizeShareMusicLayout.getLayoutParams().height;
		requestMusicLayout.getLayoutParams().height = goSynchronizeShareMusicLayout.getLayoutParams().height;
		downloadMusicWhenCollectLayout.getLayoutParams().height = goSynchronizeShareMusicLayout.getLayoutParams().height;
		downloadMusicWhenCollectOnlyWifiLayout.getLayoutParams().height = goSynchronizeShareMusicLayout.getLayoutParams().height;
		speechNoticeLayout.getLayoutParams().height = goSynchronizeShareMusicLayout.getLayoutParams().height;
		lineControlLayout.getLayoutParams().height = goSynchronizeShareMusicLayout.getLayoutParams().height;
		bluetoothRemindLayout.getLayoutParams().height = goSynchronizeShareMusicLayout.getLayoutParams().height;
			
		// Square checkbox of 4.5% of width (48 px at width 1080) with equal 3.6% side margins; the
		// other five checkboxes copy these numbers, so changing them here resizes all six.
		requestMusicCheckbox.getLayoutParams().width = (int)(width * 0.045);
		requestMusicCheckbox.getLayoutParams().height = requestMusicCheckbox.getLayoutParams().width;
		((RelativeLayout.LayoutParams)requestMusicCheckbox.getLayoutParams()).leftMargin = (int)(width * 0.036);
		((RelativeLayout.LayoutParams)requestMusicCheckbox.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)requestMusicCheckbox.getLayoutParams()).leftMargin;
	
		// Width, height and both margins are copied from the request-music checkbox; the same
		// pattern repeats for each checkbox below.
		downloadMusicWhenCollectCheckbox.getLayoutParams().width = requestMusicCheckbox.getLayoutParams().width;
		downloadMusicWhenCollectCheckbox.getLayoutParams().height = requestMusicCheckbox.getLayoutParams().width;	
		((RelativeLayout.LayoutParams)downloadMusicWhenCollectCheckbox.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)requestMusicCheckbox.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)downloadMusicWhenCollectCheckbox.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)requestMusicCheckbox.getLayoutParams()).leftMargin;
		
		this.downloadMusicWhenCollectOnlyWifiCheckbox.getLayoutParams().width = requestMusicCheckbox.getLayoutParams().width;
		this.downloadMusicWhenCollectOnlyWifiCheckbox.getLayoutParams().height = requestMusicCheckbox.getLayoutParams().width;
		((RelativeLayout.LayoutParams)downloadMusicWhenCollectOnlyWifiCheckbox.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)requestMusicCheckbox.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)downloadMusicWhenCollectOnlyWifiCheckbox.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)requestMusicCheckbox.getLayoutParams()).leftMargin;
		
		this.speechNoticeCheckbox.getLayoutParams().width = requestMusicCheckbox.getLayoutParams().width;
		this.speechNoticeCheckbox.getLayoutParams().height = requestMusicCheckbox.getLayoutParams().width;
		((RelativeLayout.LayoutParams)speechNoticeCheckbox.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)requestMusicCheckbox.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)speechNoticeCheckbox.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)requestMusicCheckbox.getLayoutParams()).leftMargin;
		
		this.lineControlCheckbox.getLayoutParams().width = requestMusicCheckbox.getLayoutParams().width;
		this.lineControlCheckbox.getLayoutParams().height = requestMusicCheckbox.getLayoutParams().width;
		((RelativeLayout.LayoutParams)lineControlCheckbox.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)requestMusicCheckbox.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)lineControlCheckbox.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)requestMusicCheckbox.getLayoutParams()).leftMargin;
		
		this.bluetoothRemindCheckbox.getLayoutParams().width = requestMusicCheckbox.getLayoutParams().width;
		this.bluetoothRemindCheckbox.getLayoutParams().height = requestMusicCheckbox.getLayoutParams().width;
		((RelativeLayout.LayoutParams)bluetoothRemindCheckbox.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)requestMusicCheckbox.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)bluetoothRemindCheckbox.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)requestMusicCheckbox.getLayoutParams()).leftMargin;
		
		// The arrow icons are 3% by 5% of width, taller than wide (32 by 54 px at width 1080),
		// with 5.5% side margins; the folder row's arrow copies all four values.
		goSynchronizeShareMusic.getLayoutParams().width = (int)(width * 0.03);
		goSynchronizeShareMusic.getLayoutParams().height = (int)(width * 0.05);
		((RelativeLayout.LayoutParams)goSynchronizeShareMusic.getLayoutParams()).leftMargin = (int)(width * 0.055);
		((RelativeLayout.LayoutParams)goSynchronizeShareMusic.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)goSynchronizeShareMusic.getLayoutParams()).leftMargin;
		
		goSetKnockDefaultFolder.getLayoutParams().width = goSynchronizeShareMusic.getLayoutParams().width;
		goSetKnockDefaultFolder.getLayoutParams().height = goSynchronizeShareMusic.getLayoutParams().height;
		((RelativeLayout.LayoutParams)goSetKnockDefaultFolder.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)goSynchronizeShareMusic.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)goSetKnockDefaultFolder.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)goSynchronizeShareMusic.getLayoutParams()).leftMargin;
		
		((RelativeLayout.LayoutParams)knockTwoSettingText.getLayoutParams()).leftMargin = (int)(width * 0.04);
		((RelativeLayout.LayoutParams)knockThreeSettingText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)knockTwoSettingText.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)longClickSettingText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)knockTwoSettingText.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)generalSettingText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)knockTwoSettingText.getLayoutParams()).leftMargin;
		
		((RelativeLayout.LayoutParams)downloadMusicWhenCollectText.getLayoutParams()).leftMargin = (int)(width * 0.15);
		((RelativeLayout.LayoutParams)downloadMusicWhenCollectOnlyWifiText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)downloadMusicWhenCollectText.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)speechNoticeText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)downloadMusicWhenCollectText.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)goSynchronizeShareMusicText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)downloadMusicWhenCollectText.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)lineControlText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)downloadMusicWhenCollectText.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)bluetoothRemindText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)downloadMusicWhenCollectText.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)requestMusicText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)downloadMusicWhenCollectText.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)goSetKnockDefaultFolderText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)downloadMusicWhenCollectText.getLayoutParams()).leftMargin;
		
		((RelativeLayout.LayoutParams)paddingView.getLayoutParams()).bottomMargin = (int)(height * 0.05);
	
		// setTextSize(float) takes scaled pixels, so text sizes stay fixed while the layout
		// dimensions above scale with the screen.
		titleView.setTextSize(20);
		knockTwoSettingText.setTextSize(16);
		knockThreeSettingText.setTextSize(16);
		longClickSettingText.setTextSize(16);
		generalSettingText.setTextSize(16);
		goSynchronizeShareMusicText.setTextSize(16);
		requestMusicText.setTextSize(16);
		// requestMusicOnlyWifiText is the one smaller label, at 12, and gets no left margin in the
		// code above.
		requestMusicOnlyWifiText.setTextSize(12);
		downloadMusicWhenCollectText.setTextSize(16);
		downloadMusicWhenCollectOnlyWifiText.setTextSize(16);
		speechNoticeText.setTextSize(16);
		goSetKnockDefaultFolderText.setTextSize(16);
		lineControlText.setTextSize(16);
		bluetoothRemindText.setTextSize(16);
	}
	
	
	public void initData(){
		activityId = 17;
		
		titleView.setText(R.string.headset_setting);
		
		// Fetched once here; switch handlers and ok() reuse this same editor for every commit.
		editor = CommonFunction.getSettingSharedPreferencesEditor();
		
		// Only the chosen image is set; a false flag leaves the image the layout gives the
		// checkbox.
		if(Variable.requestMusicOnlyWifi)
			requestMusicCheckbox.setImageResource(R.drawable.setting_checkbox_chosen);
		
		if(Variable.downloadMusicWhenCollect)
			downloadMusicWhenCollectCheckbox.setImageResource(R.drawable.setting_checkbox_chosen);
		
		if(Variable.downloadMusicWhenCollectOnlyWifi)
			downloadMusicWhenCollectOnlyWifiCheckbox.setImageResource(R.drawable.setting_checkbox_chosen);
		
		if(Variable.speechNotice)
			speechNoticeCheckbox.setImageResource(R.drawable.setting_checkbox_chosen);
		
		if(Variable.lineControl)
			lineControlCheckbox.setImageResource(R.drawable.setting_checkbox_chosen);
		
		if(Variable.bluetoothRemind)
			bluetoothRemindCheckbox.setImageResource(R.drawable.setting_checkbox_chosen);
	}		
		
	/**
	 * Confirm callback of the dialog. It acts only when normalDialogState is 8, the value both
	 * wifi-only handlers pass to showTextDialog, and then finishes the change changeSettingType
	 * names; any other state does nothing.
	 */
	@Override
	public void ok(){
		switch(normalDialogState){
		case 8:
			switch(changeSettingType){
			case changeRequestMusicSetting:
				// The helper clears the flag before the commit, so the stored value is the new
				// false state.
				closeRequestMusicOnlyWifi();
				editor.putBoolean("RequestMusicOnlyWifi", Variable.requestMusicOnlyWifi).commit();
		
				break;
			case changeDownloadMusicOnlyWifiSetting:
				// Same order as above: clear the flag and image first, then persist under the key
				// the click handler also uses.
				closeDownloadMusicWhenCollectOnlyWifi();
				editor.putBoolean("DownloadMusicWhenCollectOnlyWifi", Variable.downloadMusicWhenCollectOnlyWifi).commit();
		
				break;
			}
			break;
		}
	}
	
	/**
	 * Shows or hides the sub-settings under a header; anything other than VISIBLE, including
	 * INVISIBLE, becomes VISIBLE.
	 */
	public void switchKnockTwoSubSettingState(View v){
		if(knockTwoSubSettingLayout.getVisibility() == View.VISIBLE)
			knockTwoSubSettingLayout.setVisibility(View.GONE);
		else
			knockTwoSubSettingLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Same visibility toggle for the triple-knock section.
	 */
	public void switchKnockThreeSubSettingState(View v){
		if(knockThreeSubSettingLayout.getVisibility() == View.VISIBLE)
			knockThreeSubSettingLayout.setVisibility(View.GONE);
		else
			knockThreeSubSettingLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Same visibility toggle for the long-click section.
	 */
	public void switchLongClickSubSettingState(View v){
		if(longClickSubSettingLayout.getVisibility() == View.VISIBLE)
			longClickSubSettingLayout.setVisibility(View.GONE);
		else
			longClickSubSettingLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Same visibility toggle for the general section.
	 */
	public void switchGeneralSubSettingState(View v){
		if(generalSubSettingLayout.getVisibility() == View.VISIBLE)
			generalSubSettingLayout.setVisibility(View.GONE);
		else
			generalSubSettingLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Enabling applies and commits at once, but disabling only opens a warning dialog; the flag
	 * and the stored value stay true until ok() runs for this choice.
	 */
	public void switchRequestMusicOnlyWifiOption(View v){
        if(Variable.requestMusicOnlyWifi){
        	// Recorded before the dialog opens so ok() knows which option to close.
        	this.changeSettingType = this.changeRequestMusicSetting;
        	// The 8 passed here is the dialog state that ok() matches; the other arguments are
        	// taken as showTextDialog defines them.
        	showTextDialog("警告","关闭仅wifi下求歌会迅速消耗用户流量,请问是否继续操作", 8, 2,false);
        }
        else{
        	openRequestMusicOnlyWifi();
        	// The key RequestMusicOnlyWifi must match the one ok() writes, since both paths store
        	// the same option.
        	editor.putBoolean("RequestMusicOnlyWifi", Variable.requestMusicOnlyWifi).commit();
		}
	}
	
	/**
	 * Plain toggle with no confirmation in either direction; the helper changes the flag first, so
	 * the commit after the if/else stores the new value.
	 */
	public void switchDownloadMusicOption(View v){
        if(Variable.downloadMusicWhenCollect)
        	closeDownloadMusicWhenCollect();
        else
        	openDownloadMusicWhenCollect();
        
        editor.putBoolean("DownloadMusicWhenCollect", Variable.downloadMusicWhenCollect).commit();
	}
	
	/**
	 * Same deferred pattern as the request-music option: enabling commits now, disabling waits for
	 * the dialog and ok().
	 */
	public void switchDownloadMusicOnlyWifiOption(View v){
        if(Variable.downloadMusicWhenCollectOnlyWifi){
			// Set without this., unlike the request-music handler, but it is the same field that
			// ok() reads.
			changeSettingType = changeDownloadMusicOnlyWifiSetting;
        	showTextDialog("警告","关闭仅wifi下载音乐可能会迅速消耗用户流量,请问是否继续操作", 8, 2,false);
	    }
	    else{
	    	openDownloadMusicWhenCollectOnlyWifi();
	    	// Key must match the DownloadMusicWhenCollectOnlyWifi key written in ok().
	    	editor.putBoolean("DownloadMusicWhenCollectOnlyWifi", Variable.downloadMusicWhenCollectOnlyWifi).commit();
	    }
	}
	
	/**
	 * Plain toggle; the commit after the branch stores whatever the helper just set.
	 */
	public void switchSpeechNoticeOption(View v){
        if(Variable.speechNotice)
        	closeSpeechNotice();
        else
        	openSpeechNotice();
        
        editor.putBoolean("SpeechNotice", Variable.speechNotice).commit();
	}
	
	/**
	 * Besides the flag and image, the helpers call CommonFunction.openLineControl or
	 * closeLineControl, so the commit happens after that call returns.
	 */
	public void switchLineControlOption(View v){
        if(Variable.lineControl)
        	closeLineControl();
        else
        	openLineControl();

        editor.putBoolean("LineControl", Variable.lineControl).commit();
	}
	
	/**
	 * Plain toggle like the speech option, stored under the BluetoothRemind key.
	 */
	public void switchBluetoothRemindOption(View v){
        if(Variable.bluetoothRemind)
        	closeBluetoothRemind();
        else
        	openBluetoothRemind();
        
        editor.putBoolean("BluetoothRemind", Variable.bluetoothRemind).commit();
	}
	
	//跳转到同步分享设置界面
	public void goSynchronizeShareSetting(View v){
		// Starts SynchronizeShareSettingActivity with no extras; this activity is not finished
		// here.
		Intent intent = new Intent(this, SynchronizeShareSettingActivity.class);
		
		startActivity(intent);
	}

	//跳转到设置敲敲默认文件夹界面
	public void goSetKnockDefaultFolder(View v){
		// Starts SetKnockDefaultFolderActivity with no extras, the same way as the share-settings
		// row.
		Intent intent = new Intent(this, SetKnockDefaultFolderActivity.class);
		
		startActivity(intent);
	}
	
	/**
	 * Each open/close helper does three steps in order: set the Variable flag, swap the checkbox
	 * image, and show a toast through the inherited application; none persists, so each caller
	 * commits afterwards.
	 */
	private void openRequestMusicOnlyWifi(){
		Variable.requestMusicOnlyWifi = true;
	
		requestMusicCheckbox.setImageResource(R.drawable.setting_checkbox_chosen);
		application.showToast("已开启仅WiFi模式下敲敲求歌", "SettingActivity", false);
	}
	
	/**
	 * Reached only from ok() after the warning dialog is confirmed, never straight from the click
	 * handler.
	 */
	private void closeRequestMusicOnlyWifi(){
		Variable.requestMusicOnlyWifi = false;
	
		requestMusicCheckbox.setImageResource(R.drawable.setting_checkbox);
		application.showToast("已关闭仅WiFi模式下敲敲求歌", "SettingActivity", false);
	}
	
	/**
	 * Reached from switchDownloadMusicOption when the flag is false; no dialog guards this option.
	 */
	private void openDownloadMusicWhenCollect(){
		Variable.downloadMusicWhenCollect = true;
	
		downloadMusicWhenCollectCheckbox.setImageResource(R.drawable.setting_checkbox_chosen);
		application.showToast("已开启收藏时下载音乐", "SettingActivity", false);
	}
	
	private void closeDownloadMusicWhenCollect(){
		Variable.downloadMusicWhenCollect = false;
	
		downloadMusicWhenCollectCheckbox.setImageResource(R.drawable.setting_checkbox);
		application.showToast("已关闭收藏时下载音乐", "SettingActivity", false);
	}
	
	private void openDownloadMusicWhenCollectOnlyWifi(){
		Variable.downloadMusicWhenCollectOnlyWifi = true;
	
		downloadMusicWhenCollectOnlyWifiCheckbox.setImageResource(R.drawable.setting_checkbox_chosen);
		application.showToast("已开启仅wifi下载音乐", "SettingActivity", false);
	}
	
	/**
	 * Like closeRequestMusicOnlyWifi, reached only through ok() after confirmation.
	 */
	private void closeDownloadMusicWhenCollectOnlyWifi(){
		Variable.downloadMusicWhenCollectOnlyWifi = false;
	
		downloadMusicWhenCollectOnlyWifiCheckbox.setImageResource(R.drawable.setting_checkbox);
		application.showToast("已关闭仅wifi下载音乐", "SettingActivity", false);
	}
	
	/**
	 * Changes only the flag and image; the caller commits the SpeechNotice key.
	 */
	private void openSpeechNotice(){
		Variable.speechNotice = true;
	
		speechNoticeCheckbox.setImageResource(R.drawable.setting_checkbox_chosen);
		application.showToast("已开启功能语音提示", "SettingActivity", false);
	}
	
	private void closeSpeechNotice(){
		Variable.speechNotice = false;
	
		speechNoticeCheckbox.setImageResource(R.drawable.setting_checkbox);
		application.showToast("已关闭功能语音提示", "SettingActivity", false);
	}
	
	/**
	 * The only helper pair that also calls into CommonFunction, after the flag and image have
	 * changed.
	 */
	private void openLineControl(){
		Variable.lineControl = true;
	
		lineControlCheckbox.setImageResource(R.drawable.setting_checkbox_chosen);
		CommonFunction.openLineControl();
		application.showToast("已开启耳机线控", "SettingActivity",false);
	}
	
	/**
	 * Mirrors openLineControl: the flag goes false, then CommonFunction.closeLineControl runs
	 * before the toast.
	 */
	private void closeLineControl(){
		Variable.lineControl = false;
	
		lineControlCheckbox.setImageResource(R.drawable.setting_checkbox);
		CommonFunction.closeLineControl();
		application.showToast("已关闭耳机线控", "SettingActivity",false);
	}
	
	/**
	 * Changes only the flag, image and toast; switchBluetoothRemindOption commits afterwards.
	 */
	private void openBluetoothRemind(){
		Variable.bluetoothRemind = true;
	
		bluetoothRemindCheckbox.setImageResource(R.drawable.setting_checkbox_chosen);
		application.showToast("已开启手机蓝牙状态提醒", "SettingActivity",false);
	}
	
	/**
	 * Mirror of openBluetoothRemind with the unchecked image.
	 */
	private void closeBluetoothRemind(){
		Variable.bluetoothRemind = false;
	
		bluetoothRemindCheckbox.setImageResource(R.drawable.setting_checkbox);
		application.showToast("已关闭手机蓝牙状态提醒", "SettingActivity",false);
	}
}
