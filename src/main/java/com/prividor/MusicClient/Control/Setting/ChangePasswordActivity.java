/*
 * Runs the change-password screen. onCreate finds the views, scales them to the screen's width and
 * height, and sets up the text watchers and a handler. changePassword checks the two entries,
 * shows a progress dialog and passes the new password to application.getUser_2(). The result comes
 * back through the static changePasswordSuccess or changePasswordFail methods, which reach the
 * live screen through the static instance field and post a message to changePasswordHandler. That
 * handler shows the result dialog. When a success dialog with an empty message is dismissed, the
 * screen closes.
 */
package com.prividor.MusicClient.Control.Setting;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorTextWatcher;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.Data.DialogLevel;
import com.prividor.MusicClient.Tool.Data.DialogState;
import com.prividor.MusicClient.Tool.Data.ActivityId;

/**
 * 修改密码画面
 */
public class ChangePasswordActivity extends PriviDorAdvanceActivity {
	/* 画面实例 */
	private static ChangePasswordActivity instance;
	/* 自定义控件 */
	private TextView titleView;
	private EditText newPasswordEditText,confirmPasswordEditText;
	private Button submitButton;
	/**
	 * Receives the changePasswordSuccess (0) and changePasswordFail (1) codes; it is created in
	 * initData, so it exists before any result is posted.
	 */
	private PriviDorHandler changePasswordHandler;
	/* 成员变量 */
	private String newPassword,confirmPassword,message,failMessage;
	/* 变量 */
	// Handler
	private final int changePasswordSuccess = 0,changePasswordFail = 1;
	/* 布局相对布局*/
	private RelativeLayout titleLayout,backLayout,newPasswordLayout,confirmPasswordLayout,changePasswordLayout;
	/* ImageView */
	private ImageView backImage,passwordIconImage,confirmPasswordIconImage,clearPasswordImage,clearConfirmPasswordImage;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set and every view looked up before init runs, because initView
		// dereferences all of these fields.
		setContentView(R.layout.activity_change_password);
		/* 自定义控件 */
		// button
		submitButton = (Button)findViewById(R.id.submitButton);
		// textview
		titleView = (TextView)findViewById(R.id.titleView);
		// editview
		newPasswordEditText = (EditText)findViewById(R.id.newPasswordEditText);
		confirmPasswordEditText = (EditText)findViewById(R.id.confirmPasswordEditText);
		// imageview
		backImage = (ImageView)findViewById(R.id.backImage);
		passwordIconImage = (ImageView)findViewById(R.id.passwordIconImage);
		confirmPasswordIconImage = (ImageView)findViewById(R.id.confirmPasswordIconImage);
		clearPasswordImage = (ImageView)findViewById(R.id.clearPasswordImage);
		clearConfirmPasswordImage = (ImageView)findViewById(R.id.clearConfirmPasswordImage);
		// 布局
		titleLayout = (RelativeLayout)findViewById(R.id.titleLayout);
		backLayout = (RelativeLayout)findViewById(R.id.backLayout);
		newPasswordLayout = (RelativeLayout)findViewById(R.id.newPasswordLayout);
		confirmPasswordLayout = (RelativeLayout)findViewById(R.id.confirmPasswordLayout);
		changePasswordLayout = (RelativeLayout)findViewById(R.id.changePasswordLayout);
		init();
	}
	
	/**
	 * 画面初始化
	 */
	private void init(){
		// Sizes are applied first, then listeners and the handler, and the static instance is
		// published last, so any static callback that finds the instance also finds a handler to
		// post to.
		initView();
		initData();
		// 设置实例
		instance = this;
	}
	
	@SuppressWarnings("deprecation")
	private void initView(){
		/* title */
		// 背景宽、高度
		titleLayout.getLayoutParams().width = width;
		// All sizes are fractions of the width and height fields from the base class; on a
		// 1080x1920 screen the title bar is 1920*0.08 = 153 px tall and the back area 1080*0.14 =
		// 151 px wide.
		titleLayout.getLayoutParams().height = (int) (height * 0.08);
		// 返回键区宽度
		backLayout.getLayoutParams().width = (int) (width * 0.14);
		// 返回箭头
		backImage.getLayoutParams().width = (int) (width * 0.06);
		// Copying the width into the height keeps the back arrow square.
		backImage.getLayoutParams().height = backImage.getLayoutParams().width;
		/* 输入密码区域 */
		// 背景宽度
		changePasswordLayout.getLayoutParams().width = (int) (width * 0.8);
		// 上边距
		((RelativeLayout.LayoutParams)changePasswordLayout.getLayoutParams()).topMargin = (int) (height * 0.1);
		// 新密码区高度
		newPasswordLayout.getLayoutParams().height = (int) (height * 0.075);
		// 确认密码区
		confirmPasswordLayout.getLayoutParams().height = newPasswordLayout.getLayoutParams().height;
		// 上边距
		((RelativeLayout.LayoutParams)confirmPasswordLayout.getLayoutParams()).topMargin = (int) (height * 0.05);
		// 密码Icon
		passwordIconImage.getLayoutParams().height = (int) (height * 0.05);
		// The password icons are square and sized from the screen height (1920*0.05 = 96 px on a
		// 1920-high screen), with equal left and right margins of 3% of the width.
		passwordIconImage.getLayoutParams().width = passwordIconImage.getLayoutParams().height;
		// 左右边距
		((RelativeLayout.LayoutParams)passwordIconImage.getLayoutParams()).leftMargin = (int) (width * 0.03);
		((RelativeLayout.LayoutParams)passwordIconImage.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)passwordIconImage.getLayoutParams()).leftMargin;
		// 确认密码Icon
		confirmPasswordIconImage.getLayoutParams().height = passwordIconImage.getLayoutParams().height;
		confirmPasswordIconImage.getLayoutParams().width = passwordIconImage.getLayoutParams().height;
		// 左右边距
		((RelativeLayout.LayoutParams)confirmPasswordIconImage.getLayoutParams()).leftMargin = (int) (width * 0.03);
		((RelativeLayout.LayoutParams)confirmPasswordIconImage.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)passwordIconImage.getLayoutParams()).leftMargin;
		// 清除密码区图标
		clearPasswordImage.getLayoutParams().width = (int) (height * 0.03);
		// The clear icons are also sized from the height, not the width, so they keep their
		// height-based proportions on any screen shape.
		clearPasswordImage.getLayoutParams().height = clearPasswordImage.getLayoutParams().width;
		// 左右边距
		((RelativeLayout.LayoutParams)clearPasswordImage.getLayoutParams()).leftMargin = (int) (width * 0.03);
		((RelativeLayout.LayoutParams)clearPasswordImage.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)clearPasswordImage.getLayoutParams()).leftMargin;
		// 确认清除密码区图标
		clearConfirmPasswordImage.getLayoutParams().width = clearPasswordImage.getLayoutParams().width;
		clearConfirmPasswordImage.getLayoutParams().height = clearPasswordImage.getLayoutParams().width;
		// 左右边距
		((RelativeLayout.LayoutParams)clearConfirmPasswordImage.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)clearPasswordImage.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)clearConfirmPasswordImage.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)clearPasswordImage.getLayoutParams()).leftMargin;
		/* 提交按钮 */
		// 按钮宽度
		submitButton.getLayoutParams().width = (int) (width * 0.8);
		submitButton.getLayoutParams().height = (int) (height * 0.072);
		// 上边距
		((RelativeLayout.LayoutParams)submitButton.getLayoutParams()).topMargin = (int) (height * 0.1);
		/* 文字大小 */
		// title文字大小
		titleView.setTextSize(Constant.titleSize);
		// 输入内容大小
		newPasswordEditText.setTextSize(Constant.accountTextSize);
		confirmPasswordEditText.setTextSize(Constant.accountTextSize);
		// 提交按钮文字大小
		submitButton.setTextSize(Constant.largeButtonTextSize);
	}
	
	private void initData(){
		/* 文字 */
		// title文字
		titleView.setText(R.string.change_password);
		// 加载对话框
		progressDialog.setCanceledOnTouchOutside(false);
		// The progress dialog cannot be dismissed by touching outside it, so it stays up until the
		// handler dismisses it.
		progressDialog.setMessage("正在修改密码...");
		// addTextChanged
		newPasswordEditText.addTextChangedListener(new PriviDorTextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear icon is shown only while the field holds text and is GONE (takes no
				// space) when it is empty; the visibility check skips a redundant set on every
				// keystroke.
				if(s.length() > 0){
					if(clearPasswordImage.getVisibility() != View.VISIBLE){
						clearPasswordImage.setVisibility(View.VISIBLE);
					}
				}else{
					clearPasswordImage.setVisibility(View.GONE);
				}
			}
			
		});
		confirmPasswordEditText.addTextChangedListener(new PriviDorTextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(s.length() > 0){
					if(clearConfirmPasswordImage.getVisibility() != View.VISIBLE){
						clearConfirmPasswordImage.setVisibility(View.VISIBLE);
					}
				}else{
					clearConfirmPasswordImage.setVisibility(View.GONE);
				}
			}
			
		});
		/* handler添加 */
		changePasswordHandler = new PriviDorHandler(this){
			@Override
			public void handleMessage(Message msg) {
				// The progress dialog is dismissed first so that both outcomes leave it closed
				// before the result dialog appears.
				progressDialog.dismiss();
				switch(msg.what){
					case changePasswordSuccess:
						// An empty message means plain success and uses the dialog_finish state,
						// which dialogDismiss uses to close the screen; a non-empty message is
						// shown as an ordinary notice and the screen stays open.
						if(message.length() == 0){
							dialog.showText("通知", "密码修改成功", DialogState.dialog_finish, DialogLevel.dialog_common);
						}else{
							dialog.showText("通知", message, DialogState.dialog_notice, DialogLevel.dialog_common);
						}
						break;
					case changePasswordFail:
						dialog.showText("通知", failMessage, DialogState.dialog_notice, DialogLevel.dialog_common);
						break;
				}
			}
		
		};
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Records this screen as the current one in the shared Constant each time it comes to the
		// front.
		Constant.currentActivityId = ActivityId.ChangePasswordActivityId;
	}
	
	@Override
	public void onDestroy() {
		// The static reference is cleared before teardown, so later static callbacks find no
		// instance and drop the result.
		instance = null;
		super.onDestroy();
	}
	
	@Override
	public void finish() {
		/* 隐藏软键盘 */
		CommonFunction.hideSoftInputFromWindow(newPasswordEditText);
		super.finish();
	}
	
	/**
	 * 获取实例
	 */
	public static ChangePasswordActivity getInstance(){
		// Returns null when no change-password screen is alive.
		return instance;
	}
	
	/**
	 * 清除新密码信息
	 */
	public void clearNewPassword(View view){
		newPassword = "";
		// Setting empty text fires the watcher, which hides the matching clear icon.
		newPasswordEditText.setText(newPassword);
	}
	
	/**
	 * 清除确认密码信息
	 */
	public void clearConfirmPassword(View view){
		confirmPassword = "";
		confirmPasswordEditText.setText(confirmPassword);
	}
	
	/**
	 * 修改密码
	 */
	public void changePassword(View view){
		/* 获取输入 */
		newPassword = newPasswordEditText.getText().toString();
		confirmPassword = confirmPasswordEditText.getText().toString();
		/* 合法性验证 */
		if(newPassword.length() < 6){
			dialog.showText("通知", "输入的密码长度至少六位", DialogState.dialog_notice, DialogLevel.dialog_common, false);
			return ;
		}
		if(!newPassword.equals(confirmPassword)){
			dialog.showText("通知", "两次输入的密码不一致，请检查输入", DialogState.dialog_notice, DialogLevel.dialog_common, false);
			return ;
		}
		/* 提交修改 */
		progressDialog.show();
		// Nothing more happens here; the outcome arrives later through the static success or
		// failure entry points.
		application.getUser_2().changePassword(newPassword, 1);
	}
	
	private void changePasswordSuccessed(String message){
		// The message is stored in a field before posting, because the handler reads it from there
		// and the posted Message carries only the code.
		this.message = message;
		Message.obtain(changePasswordHandler, changePasswordSuccess).sendToTarget();
	}
	
	/**
	 * 更改密码成功
	 */
	public static void changePasswordSuccess(String message){
		// The result is forwarded only if CommonFunction.isActivityEnable accepts the current
		// instance; otherwise it is dropped.
		if(CommonFunction.isActivityEnable(instance)){
			instance.changePasswordSuccessed(message);
		}
	}
	
	private void changePasswordFailed(String failMessage){
		this.failMessage = failMessage;
		Message.obtain(changePasswordHandler, changePasswordFail).sendToTarget();
	}
	
	/**
	 * 更改密码失败
	 */
	public static void changePasswordFail(String failMessage){
		if(CommonFunction.isActivityEnable(instance)){
			instance.changePasswordFailed(failMessage);
		}
	}
	
	@Override
	public void dialogDismiss() {
		// Only a dismissed dialog_finish dialog acts, and only when message is empty; this repeats
		// the handler's check, so notice dialogs leave the screen open.
		switch(Constant.normalDialogState){
			case DialogState.dialog_finish:
				if(message.length() == 0){
					finish();
				}
				break;
		}
	}
	
}
