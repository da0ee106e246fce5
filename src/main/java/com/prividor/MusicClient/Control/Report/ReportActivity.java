/*
 * Runs the screen for reporting one song friend. onCreate finds the friend by the id in the intent
 * and closes the screen if there is none, then binds the views and sizes them from the inherited
 * width and height. Five toggle handlers keep one flag per category, and submit joins the checked
 * ones into a code list and uploads it with the detail text. The static success and failure
 * methods reach the live screen through instance and post to the handler. After a report succeeds,
 * a dialog offers blacklisting, and ok and dialogDismiss decide between starting that call and
 * closing.
 */
package com.prividor.MusicClient.Control.Report;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.Control.UserSongFriend.SongFriendFragment;
import com.prividor.MusicClient.Model.ReportText;
import com.prividor.MusicClient.Model.SongFriend;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.Data.DialogLevel;
import com.prividor.MusicClient.Tool.Data.DialogState;
import com.prividor.MusicClient.Tool.Data.ActivityId;

/**
 * Description: 提交举报界面:
 * 		选择举报分类，填写详细说明
 */
public class ReportActivity extends PriviDorAdvanceActivity {

	/**
	 * The live report screen that the static callbacks forward to; it is set only at the end of
	 * init, so the handler already exists when it is seen.
	 */
	private static ReportActivity instance = null;
	
	private RelativeLayout titleLayout;
	private RelativeLayout backLayout;
	private RelativeLayout eroticLayout;
	private RelativeLayout fakeLayout;
	private RelativeLayout curseLayout;
	private RelativeLayout advertisementLayout;
	private RelativeLayout polityLayout;
	private RelativeLayout detailReportLayout;
	
	private Button submitButton;
	
	private ImageView backImage;
	
	private TextView titleView;
	private TextView eroticText;
	private TextView fakeText;
	private TextView curseText;
	private TextView advertisementText;
	private TextView polityText;
	private TextView detailReportText;
	
	private ImageView eroticCheckboxImage;
	private ImageView eroticCheckboxCheckedImage;
	private ImageView fakeCheckboxImage;
	private ImageView fakeCheckboxCheckedImage;
	private ImageView curseCheckboxImage;
	private ImageView curseCheckboxCheckedImage;
	private ImageView advertisementCheckboxImage;
	private ImageView advertisementCheckboxCheckedImage;
	private ImageView polityCheckboxImage;
	private ImageView polityCheckboxCheckedImage;
	
	private EditText detailReportEditText;
	
	private View paddingView;
	
	/**
	 * Stays 0 when the intent carries no "SongFriendUserId" extra, which onCreate treats as having
	 * no user to report.
	 */
	private int songFriendUserId;
	private SongFriend toBeReportUser;
	
	private PriviDorHandler handler;
	/**
	 * Message codes shared by the private post methods and the handler's switch; each of the four
	 * values must stay distinct.
	 */
	private final int reportSuccess = 0;
	private final int reportFail = 1;
	private final int addToBlacklistSuccess = 2;
	private final int addToBlacklistFail = 3;
	
	/**
	 * Set by ok when the blacklist dialog is confirmed, so dialogDismiss knows not to close the
	 * screen while the blacklist call is pending.
	 */
	private boolean addToBlackList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// getIntExtra returns the default 0 when the extra is absent, so a missing id and an id of
		// 0 both end the screen at once.
		songFriendUserId = getIntent().getIntExtra("SongFriendUserId", 0);
		if(songFriendUserId == 0) {
			finish();
		} else {
			// Looks the id up in the current user's song-friend sparse array; the result is null
			// when the friend is not in that list, and the screen then finishes without a layout.
			toBeReportUser = application.getUser_2().getSongFriendSparseArray().get(songFriendUserId);
			if(toBeReportUser == null) {
				finish();
			} else {
				setContentView(R.layout.activity_report);
				
				submitButton = (Button)findViewById(R.id.submitButton);
				titleView = (TextView)findViewById(R.id.titleView);
				eroticText = (TextView)findViewById(R.id.eroticText);
				fakeText = (TextView)findViewById(R.id.fakeText);
				curseText = (TextView)findViewById(R.id.curseText);
				advertisementText = (TextView)findViewById(R.id.advertisementText);
				polityText = (TextView)findViewById(R.id.polityText);
				detailReportText = (TextView)findViewById(R.id.detailReportText);
				detailReportEditText = (EditText)findViewById(R.id.detailReportEditText);
				
				backImage = (ImageView)findViewById(R.id.backImage);
				eroticCheckboxImage = (ImageView)findViewById(R.id.eroticCheckboxImage);
				eroticCheckboxCheckedImage = (ImageView)findViewById(R.id.eroticCheckboxCheckedImage);
				fakeCheckboxImage = (ImageView)findViewById(R.id.fakeCheckboxImage);
				fakeCheckboxCheckedImage = (ImageView)findViewById(R.id.fakeCheckboxCheckedImage);
				curseCheckboxImage = (ImageView)findViewById(R.id.curseCheckboxImage);
				curseCheckboxCheckedImage = (ImageView)findViewById(R.id.curseCheckboxCheckedImage);
				advertisementCheckboxImage = (ImageView)findViewById(R.id.advertisementCheckboxImage);
				advertisementCheckboxCheckedImage = (ImageView)findViewById(R.id.advertisementCheckboxCheckedImage);
				polityCheckboxImage = (ImageView)findViewById(R.id.polityCheckboxImage);
				polityCheckboxCheckedImage = (ImageView)findViewById(R.id.polityCheckboxCheckedImage);
				
				titleLayout = (RelativeLayout)findViewById(R.id.titleLayout);
				backLayout = (RelativeLayout)findViewById(R.id.backLayout);
				eroticLayout = (RelativeLayout)findViewById(R.id.eroticLayout);
				fakeLayout = (RelativeLayout)findViewById(R.id.fakeLayout);
				curseLayout = (RelativeLayout)findViewById(R.id.curseLayout);
				advertisementLayout = (RelativeLayout)findViewById(R.id.advertisementLayout);
				polityLayout = (RelativeLayout)findViewById(R.id.polityLayout);
				detailReportLayout = (RelativeLayout)findViewById(R.id.detailReportLayout);
				
				paddingView = findViewById(R.id.paddingView);
				
				init();
			}
		}
	}

	/**
	 * initView and initData need the views bound by onCreate; instance is assigned last, so a
	 * callback cannot reach a screen whose handler is still unset.
	 */
	private void init() {
		initView();
		initData();
		
		instance = this;
	}

	private void initView() {
		// All sizes are fractions of the inherited width and height; with width 1080, backLayout
		// is (int)(1080*0.14) = 151 and backImage is (int)(1080*0.06) = 64 pixels square.
		titleLayout.getLayoutParams().width = width;
		titleLayout.getLayoutParams().height = (int)(height * 0.08);
		
		backLayout.getLayoutParams().width = (int)(width * 0.14);
		backImage.getLayoutParams().width = (int)(width * 0.06);
		backImage.getLayoutParams().height = backImage.getLayoutParams().width;
		
		// The fake, curse, advertisement and polity rows copy the erotic row's size; with height
		// 1920 each row is (int)(1920*0.09) = 172 pixels tall.
		eroticLayout.getLayoutParams().width = (int)(width * 0.9);
		fakeLayout.getLayoutParams().width = eroticLayout.getLayoutParams().width;
		curseLayout.getLayoutParams().width = eroticLayout.getLayoutParams().width;
		advertisementLayout.getLayoutParams().width = eroticLayout.getLayoutParams().width;
		polityLayout.getLayoutParams().width = eroticLayout.getLayoutParams().width;
		
		eroticLayout.getLayoutParams().height = (int)(height * 0.09);
		fakeLayout.getLayoutParams().height = eroticLayout.getLayoutParams().height;
		curseLayout.getLayoutParams().height = eroticLayout.getLayoutParams().height;
		advertisementLayout.getLayoutParams().height = eroticLayout.getLayoutParams().height;
		polityLayout.getLayoutParams().height = eroticLayout.getLayoutParams().height;
		
		// Each checked and unchecked image gets the same square side, (int)(1080*0.075) = 81 for
		// width 1080, so swapping their visibility does not shift the row.
		eroticCheckboxImage.getLayoutParams().width = (int)(width * 0.075);
		eroticCheckboxImage.getLayoutParams().height = eroticCheckboxImage.getLayoutParams().width;
		eroticCheckboxCheckedImage.getLayoutParams().width = eroticCheckboxImage.getLayoutParams().width;
		eroticCheckboxCheckedImage.getLayoutParams().height = eroticCheckboxImage.getLayoutParams().width;
		fakeCheckboxImage.getLayoutParams().width = (int)(width * 0.075);
		fakeCheckboxImage.getLayoutParams().height = eroticCheckboxImage.getLayoutParams().width;
		fakeCheckboxCheckedImage.getLayoutParams().width = eroticCheckboxImage.getLayoutParams().width;
		fakeCheckboxCheckedImage.getLayoutParams().height = eroticCheckboxImage.getLayoutParams().width;
		curseCheckboxImage.getLayoutParams().width = (int)(width * 0.075);
		curseCheckboxImage.getLayoutParams().height = eroticCheckboxImage.getLayoutParams().width;
		curseCheckboxCheckedImage.getLayoutParams().width = eroticCheckboxImage.getLayoutParams().width;
		curseCheckboxCheckedImage.getLayoutParams().height = eroticCheckboxImage.getLayoutParams().width;
		advertisementCheckboxImage.getLayoutParams().width = (int)(width * 0.075);
		advertisementCheckboxImage.getLayoutParams().height = eroticCheckboxImage.getLayoutParams().width;
		advertisementCheckboxCheckedImage.getLayoutParams().width = eroticCheckboxImage.getLayoutParams().width;
		advertisementCheckboxCheckedImage.getLayoutParams().height = eroticCheckboxImage.getLayoutParams().width;
		polityCheckboxImage.getLayoutParams().width = (int)(width * 0.075);
		polityCheckboxImage.getLayoutParams().height = eroticCheckboxImage.getLayoutParams().width;
		polityCheckboxCheckedImage.getLayoutParams().width = eroticCheckboxImage.getLayoutParams().width;
		polityCheckboxCheckedImage.getLayoutParams().height = eroticCheckboxImage.getLayoutParams().width;
		
		detailReportLayout.getLayoutParams().width = (int)(width * 0.9);
		((RelativeLayout.LayoutParams)detailReportLayout.getLayoutParams()).topMargin = (int)(height * 0.03);
		// The detail edit box takes a quarter of the height, e.g. 480 pixels when the height is
		// 1920.
		detailReportEditText.getLayoutParams().height = (int)(height * 0.25);
		
		submitButton.getLayoutParams().width = (int)(width * 0.8);
		submitButton.getLayoutParams().height = (int)(height * 0.072);
		((RelativeLayout.LayoutParams)submitButton.getLayoutParams()).topMargin = (int)(height * 0.05);
		
		paddingView.getLayoutParams().height = (int)(height * 0.1);
		
		titleView.setTextSize(Constant.titleSize);
		eroticText.setTextSize(18.0f);
		fakeText.setTextSize(18.0f);
		curseText.setTextSize(18.0f);
		advertisementText.setTextSize(18.0f);
		polityText.setTextSize(18.0f);
		detailReportText.setTextSize(18.5f);
		submitButton.setTextSize(Constant.largeButtonTextSize);
	}

	private void initData() {
		titleView.setText(R.string.report);
		
		// Touching outside cannot dismiss the progress dialog; only the handler dismisses it, once
		// a result message arrives.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("正在举报......");
		
		// Each message first closes the progress dialog. A report success shows the blacklist
		// dialog, whose answer arrives through ok and dialogDismiss. A report failure leaves the
		// screen open so the user can submit again. Both blacklist results end the screen, and
		// only success refreshes the song-friend fragment.
		handler = new PriviDorHandler(this) {
			
			@Override
			public void handleMessage(Message msg) {
				progressDialog.dismiss();
				switch(msg.what) {
				case reportSuccess:
					application.showToast("举报成功", "ReportActivity");
					dialog.showText("通知", "同时拉黑用户", DialogState.dialog_add_to_blacklist , DialogLevel.dialog_common);
					break;
				case reportFail:
					application.showToast("举报失败,请检查您的网络连接", "ReportActivity");
					break;
				case addToBlacklistSuccess:
					SongFriendFragment.refreshSongFriendFragment();
					application.showToast("拉黑用户成功", "ReportActivity");
					finish();
					break;
				case addToBlacklistFail:
					application.showToast("拉黑用户失败,请检查您的网络连接", "ReportActivity");
					finish();
					break;
				}
			}
		};
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Records this screen in the shared Constant field each time it comes to the front.
		Constant.currentActivityId = ActivityId.ReportActivityId;
	}
	
	@Override
	public void onDestroy() {
		// Cleared before the base teardown, so callbacks arriving afterwards find no instance to
		// forward to.
		instance = null;
		super.onDestroy();
	}

	
	@Override
	public void finish() {
		super.finish();
		// Hides the soft keyboard tied to the detail edit box once the screen is finishing.
		CommonFunction.hideSoftInputFromWindow(detailReportEditText);
	}

	@Override
	public void ok() {
		// Constant.normalDialogState holds the state passed when the dialog was shown; only the
		// blacklist dialog is handled here.
		switch(Constant.normalDialogState) {
		case DialogState.dialog_add_to_blacklist:
			//拉黑用户
			addToBlackList = true;
			toBeReportUser.addToBlackList(4);
			break;
		}
	}

	@Override
	public void dialogDismiss() {
		switch(Constant.normalDialogState) {
		case DialogState.dialog_add_to_blacklist:
			// Dismissing the dialog without confirming ends the screen, because the report has
			// already been sent.
			if(!addToBlackList) {
				finish();
			}
			break;
		}
	}

	public static ReportActivity getInstance() {
		return instance;
	}

	/**
	 * Each category keeps one flag and two images, and exactly one of the two images is visible:
	 * the checked one while the flag is true.
	 */
	private boolean isEroticChecked;
	
	/**
	 * 选择色情
	 */
	public void chooseErotic(View view) {
		// Flips the erotic flag and swaps which checkbox image is shown.
		if(isEroticChecked) {
			isEroticChecked = false;
			eroticCheckboxImage.setVisibility(View.VISIBLE);
			eroticCheckboxCheckedImage.setVisibility(View.GONE);
		} else {
			isEroticChecked = true;
			eroticCheckboxImage.setVisibility(View.GONE);
			eroticCheckboxCheckedImage.setVisibility(View.VISIBLE);
		}
	}
	
	private boolean isFakeChecked;
	
	/**
	 * 选择虚假
	 */
	public void chooseFake(View view) {
		// Flips the fake flag and swaps which checkbox image is shown.
		if(isFakeChecked) {
			isFakeChecked = false;
			fakeCheckboxImage.setVisibility(View.VISIBLE);
			fakeCheckboxCheckedImage.setVisibility(View.GONE);
		} else {
			isFakeChecked = true;
			fakeCheckboxImage.setVisibility(View.GONE);
			fakeCheckboxCheckedImage.setVisibility(View.VISIBLE);
		}
	}
	
	private boolean isCurseChecked;
	
	/**
	 * 选择谩骂
	 */
	public void chooseCurse(View view) {
		// Flips the curse flag and swaps which checkbox image is shown.
		if(isCurseChecked) {
			isCurseChecked = false;
			curseCheckboxImage.setVisibility(View.VISIBLE);
			curseCheckboxCheckedImage.setVisibility(View.GONE);
		} else {
			isCurseChecked = true;
			curseCheckboxImage.setVisibility(View.GONE);
			curseCheckboxCheckedImage.setVisibility(View.VISIBLE);
		}
	}
	
	private boolean isAdvertisementChecked;
	
	/**
	 * 选择广告
	 */
	public void chooseAdvertisement(View view) {
		// Flips the advertisement flag and swaps which checkbox image is shown.
		if(isAdvertisementChecked) {
			isAdvertisementChecked = false;
			advertisementCheckboxImage.setVisibility(View.VISIBLE);
			advertisementCheckboxCheckedImage.setVisibility(View.GONE);
		} else {
			isAdvertisementChecked = true;
			advertisementCheckboxImage.setVisibility(View.GONE);
			advertisementCheckboxCheckedImage.setVisibility(View.VISIBLE);
		}
	}
	
	private boolean isPolityChecked;
	
	/**
	 * 选择政治
	 */
	public void choosePolity(View view) {
		// Flips the polity flag and swaps which checkbox image is shown.
		if(isPolityChecked) {
			isPolityChecked = false;
			polityCheckboxImage.setVisibility(View.VISIBLE);
			polityCheckboxCheckedImage.setVisibility(View.GONE);
		} else {
			isPolityChecked = true;
			polityCheckboxImage.setVisibility(View.GONE);
			polityCheckboxCheckedImage.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 提交举报信息
	 */
	public void submit(View view) {
		// Builds the reason as comma-separated codes 1 to 5 in a fixed order; for example, erotic
		// and curse checked gives "1,3,", which is trimmed to "1,3".
		StringBuilder buffer = new StringBuilder();
		if(isEroticChecked) {	
			buffer.append("1,");
		}
		if(isFakeChecked) {
			buffer.append("2,");
		}
		if(isCurseChecked) {
			buffer.append("3,");
		}
		if(isAdvertisementChecked) {
			buffer.append("4,");
		}
		if(isPolityChecked) {
			// Code 5 is appended without a comma because it always comes last; all five checked
			// gives "1,2,3,4,5".
			buffer.append("5");
		}
		String reportReason = buffer.toString();
		// Drops the trailing comma left when polity is unchecked; with nothing checked the reason
		// stays empty and is still sent.
		if(reportReason.endsWith(",")) {
			reportReason = reportReason.substring(0, reportReason.length() - 1);
		}
		ReportText reportText = new ReportText();
		reportText.UserId = application.getUser_2().getUserId();
		reportText.ReportObjectUserId = toBeReportUser.getSongFriendUserId();
		reportText.ReportContent = detailReportEditText.getText().toString();
		reportText.ReportReason = reportReason;
		// The progress dialog is shown after the upload starts and stays up until reportSuccess or
		// reportFail posts a message to the handler.
		reportText.UploadReportText();
		progressDialog.show();
		
		DebugFunction.log("举报", reportText.toString());	
	}
	
	/**
	 * 举报成功
	 */
	private void reportedSuccess() {
		// Posts a code instead of touching views, so the UI work runs in handleMessage on the
		// handler's thread whatever thread calls this.
		Message.obtain(handler, reportSuccess).sendToTarget();
	}
	
	/**
	 * 举报成功
	 */
	public static void reportSuccess() {
		// Static entry point for the report-success result; it forwards only when
		// CommonFunction.isActivityEnable accepts the current instance.
		if(CommonFunction.isActivityEnable(instance)) {
			instance.reportedSuccess();
		}
	}
	
	
	/**
	 * 举报失败
	 */
	private void reportedFail() {
		Message.obtain(handler, reportFail).sendToTarget();
	}
	
	/**
	 * 举报失败
	 */
	public static void reportFail() {
		// Same guard as reportSuccess, but it posts the failure code, which keeps the screen open.
		if(CommonFunction.isActivityEnable(instance)) {
			instance.reportedFail();
		}
	}
	
	/**
	 * 成功拉黑用户
	 */
	private void addedToBlacklistSuccess() {
		Message.obtain(handler, addToBlacklistSuccess).sendToTarget();
	}
	
	/**
	 * 成功拉黑用户
	 */
	public static void addToBlacklistSuccess() {
		// Forwards the blacklist success to the live screen, whose handler refreshes the
		// song-friend fragment and finishes.
		if(CommonFunction.isActivityEnable(instance)) {
			instance.addedToBlacklistSuccess();
		}
	}
	
	/**
	 * 拉黑用户失败
	 */
	private void addedToBlacklistFail() {
		Message.obtain(handler, addToBlacklistFail).sendToTarget();
	}
	
	/**
	 * 拉黑用户失败
	 */
	public static void addToBlacklistFail() {
		// Forwards the blacklist failure; the handler shows a toast and still finishes the screen.
		if(CommonFunction.isActivityEnable(instance)) {
			instance.addedToBlacklistFail();
		}
	}
}
