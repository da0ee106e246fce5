/*
 * Runs the feedback screen, where the user enters a subject and a body and sends them. submit
 * refuses a new send while one is in progress, when there is no network, or when either field is
 * empty. Otherwise it sets the sending flag, locks and greys both fields, and uploads a
 * FeedbackText holding the user id and the combined text. The upload result returns through the
 * static feedbackSuccess or feedbackFail methods. These post a code to the handler, which restores
 * the fields with resume() before showing the outcome.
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

import com.prividor.MusicClient.Model.FeedbackText;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.NetworkFunction;
import com.prividor.MusicClient.Tool.Data.DialogLevel;
import com.prividor.MusicClient.Tool.Data.DialogState;
import com.prividor.MusicClient.Tool.Data.ActivityId;

public class FeedbackActivity extends PriviDorAdvanceActivity {
	/* 画面实例 */
	private static FeedbackActivity instance;
	/* 自定义控件 */
	private TextView titleView;
	private EditText themeEditText,contentEditText;
	private Button submitButton;
	/**
	 * Receives the feedbackSuccess (0) and feedbackFail (1) codes posted by the private relay
	 * methods.
	 */
	private PriviDorHandler handler;
	/* 实体类 */
	private FeedbackText feedbackText;
	/* 成员变量 */
	//发送动作
	private boolean sending = false;		
	/* 变量 */
	// Handler
	private final int feedbackSuccess = 0,feedbackFail = 1;
	/* 布局相对布局*/
	private RelativeLayout titleLayout,backLayout,feedbackLayout,themeLayout,contentLayout;
	/* ImageView */
	private ImageView backImage;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every view must be found before init, since initView dereferences them all.
		setContentView(R.layout.activity_feedback);
		/* 自定义控件 */
		// textview
		titleView = (TextView)findViewById(R.id.titleView);
		// editview
		themeEditText = (EditText)findViewById(R.id.themeEditText);
		contentEditText = (EditText)findViewById(R.id.contentEditText);
		// imageview
		backImage = (ImageView)findViewById(R.id.backImage);
		// button
		submitButton = (Button)findViewById(R.id.submitButton);
		// 布局
		titleLayout = (RelativeLayout)findViewById(R.id.titleLayout);
		backLayout = (RelativeLayout)findViewById(R.id.backLayout);
		feedbackLayout = (RelativeLayout)findViewById(R.id.feedbackLayout);
		themeLayout = (RelativeLayout)findViewById(R.id.themeLayout);
		contentLayout = (RelativeLayout)findViewById(R.id.contentLayout);
		init();
	}
	
	/**
	 * 画面初始化
	 */
	private void init(){
		// The instance is published only after the handler exists, so the static result methods
		// always have a handler to post to.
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
		titleLayout.getLayoutParams().height = (int) (height * 0.08);
		// 返回键区宽度
		backLayout.getLayoutParams().width = (int) (width * 0.14);
		// 返回箭头
		backImage.getLayoutParams().width = (int) (width * 0.06);
		// The title bar and back arrow use the same screen fractions as the other setting screens;
		// the arrow is kept square.
		backImage.getLayoutParams().height = backImage.getLayoutParams().width;
		/* feedbackLayout */
		// 上、左、右边距
		((RelativeLayout.LayoutParams) feedbackLayout.getLayoutParams()).leftMargin = (int) (width * 0.04);
		((RelativeLayout.LayoutParams) feedbackLayout.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) feedbackLayout.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams) feedbackLayout.getLayoutParams()).topMargin = (int) (height * 0.025);
		/* theme内容 */
		// 主题设计
		themeLayout.getLayoutParams().height = (int) (height * 0.08);
		// The subject box takes 6% of the screen height inside a row of 8%, leaving room for its
		// vertical centring.
		themeEditText.getLayoutParams().height = (int) (height * 0.06);
		// 左右边距
		((RelativeLayout.LayoutParams) themeEditText.getLayoutParams()).leftMargin = (int) (width * 0.04);
		((RelativeLayout.LayoutParams) themeEditText.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) themeEditText.getLayoutParams()).leftMargin;
		/* 反馈内容 */
		// 内容高度
		contentLayout.getLayoutParams().height = (int) (height * 0.3);
		// 上边距
		((RelativeLayout.LayoutParams) contentLayout.getLayoutParams()).topMargin = (int) (height * 0.05);
		// The body box is slightly shorter than its container: on a 1920-high screen it is 537 px,
		// plus top and bottom margins of 19 px each (1920*0.01), giving 575 px inside the 576 px
		// layout.
		contentEditText.getLayoutParams().height = (int) (height * 0.28);
		// 左右边距
		((RelativeLayout.LayoutParams) contentEditText.getLayoutParams()).leftMargin = (int) (width * 0.04);
		((RelativeLayout.LayoutParams) contentEditText.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) contentEditText.getLayoutParams()).leftMargin;
		// 上下边距
		((RelativeLayout.LayoutParams) contentEditText.getLayoutParams()).topMargin = (int) (height * 0.01);
		((RelativeLayout.LayoutParams) contentEditText.getLayoutParams()).bottomMargin = ((RelativeLayout.LayoutParams) contentEditText.getLayoutParams()).topMargin;
		/* 提交按钮 */
		// 按钮宽度
		submitButton.getLayoutParams().width = (int) (width * 0.8);
		submitButton.getLayoutParams().height = (int) (height * 0.072);
		// 上边距
		((RelativeLayout.LayoutParams)submitButton.getLayoutParams()).topMargin = (int) (height * 0.1);
		/* 文字大小 */
		// title文字大小
		titleView.setTextSize(Constant.titleSize);
		// 主题、内容文字大小
		themeEditText.setTextSize(18);
		// These are fixed sizes in sp, unlike the title and button, which take their sizes from
		// Constant.
		contentEditText.setTextSize(16);
		// 提交按钮文字大小
		submitButton.setTextSize(Constant.largeButtonTextSize);
	}
	
	private void initData(){
		/* 文字 */
		// title文字
		titleView.setText(R.string.feedback);
		// 加载对话框
		progressDialog.setMessage("正在发送您的意见...");
		/* handler添加 */
		handler = new PriviDorHandler(this){
			@Override
			public void handleMessage(Message msg) {
				// resume() runs before anything else, so the fields unlock and sending clears
				// whether the upload succeeded or failed.
				resume();
				progressDialog.dismiss();
				switch(msg.what){
					case feedbackSuccess:
						dialog.showText("通知", "您的建议已被成功发送到服务器，感谢您的建议，我们团队将迅速解决您指出的问题", DialogState.dialog_notice, DialogLevel.dialog_common, false);
						break;
					case feedbackFail:
						// The failure text depends on connectivity at the time the result arrives:
						// the user is asked to retry if online, or to check the network if
						// offline.
						if(NetworkFunction.isNetworkConnected()){
							dialog.showText("通知", "十分抱歉，您的意见未被发送到我们的服务器，请再试一次", DialogState.dialog_notice, DialogLevel.dialog_common, false);
						}else{
							dialog.showText("通知", "十分抱歉，您的意见未被发送到我们的服务器，请检查您的网络连接", DialogState.dialog_notice, DialogLevel.dialog_common, false);
						}
						break;
				}
			}
		
		};
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Records this screen as the current one in the shared Constant each time it is resumed.
		Constant.currentActivityId = ActivityId.FeedbackActivityId;
	}
	
	@Override
	public void onDestroy() {
		// Clearing the static reference first means later upload results find no instance and are
		// dropped.
		instance = null;
		super.onDestroy();
	}
	
	@Override
	public void finish() {
		/* 隐藏软键盘 */
		CommonFunction.hideSoftInputFromWindow(themeEditText);
		// The keyboard is hidden before the window closes.
		super.finish();
	}
	
	/**
	 * 获取实例
	 */
	public static FeedbackActivity getInstance(){
		// Returns null when no feedback screen is alive.
		return instance;
	}
	
	/**
	 * 提交
	 */
	public void submit(View view){
		/* feedback发送情况判断 */
		// 意见发送中
		if(sending){
			// While sending is true, another tap only shows a notice; the flag is cleared only by
			// resume(), which runs when the handler gets a result.
			dialog.showText("通知", "您提出的建议正在发送中", DialogState.dialog_notice, DialogLevel.dialog_common, false);
			return ;
		}
		// 检查网络连接
		if(!NetworkFunction.isNetworkConnected()){
			// Connectivity is checked before the field contents, so an offline user sees the
			// network prompt even when the fields are empty.
			dialog.showText("通知", "请打开网络连接", DialogState.dialog_notice, DialogLevel.dialog_common);
			return ;
		}
		/* 信息检查 */
		if(CommonFunction.isEmpty(themeEditText.getText().toString())){
			dialog.showText("通知", "请填写反馈的主题", DialogState.dialog_notice, DialogLevel.dialog_common, false);
			return ;
		}
		//检查反馈内容
		if(CommonFunction.isEmpty(contentEditText.getText().toString())){
			dialog.showText("通知", "请填写反馈的内容", DialogState.dialog_notice, DialogLevel.dialog_common, false);
			return ;
		}
		/* feedback发送 */
		sending = true;
		// The subject and body are joined into one text with a label on each part and a newline
		// between them, for example a subject of "Bug" and a body of "Crash" become the subject
		// label plus "Bug", a newline, then the body label plus "Crash".
		feedbackText = new FeedbackText();
		feedbackText.setUserId(application.getUser_2().getUserId());
		feedbackText.setContext("主题:" + themeEditText.getText().toString() + "\n内容:" + contentEditText.getText().toString());
		//设置不可编辑状态
		themeEditText.setEnabled(false);
		// Both fields are disabled and greyed while the upload runs, so the text cannot change
		// mid-send; resume() undoes this.
		contentEditText.setEnabled(false);
		themeEditText.setTextColor(getResources().getColor(R.color.feedback_text_disable));
		contentEditText.setTextColor(getResources().getColor(R.color.feedback_text_disable));
		//上传文字
		feedbackText.UploadFeedbackText();
		// The progress dialog opens after the upload starts and closes in the handler.
		progressDialog.show();
	}
	
	/**
	 * 发送完成后恢复
	 */
	private void resume(){
		//设置可编辑状态
		sending = false;
		// Re-enables the fields and restores the normal grey text colour, undoing the lock applied
		// in submit.
		themeEditText.setEnabled(true);
		contentEditText.setEnabled(true);
		themeEditText.setTextColor(getResources().getColor(R.color.normal_text_gray));
		contentEditText.setTextColor(getResources().getColor(R.color.normal_text_gray));
	}
	
	private void feedbackSuccessed(){
		// Only the result code is posted; no message text is carried.
		Message.obtain(handler, feedbackSuccess).sendToTarget();
	}
	
	/**
	 * Feedback上传成功
	 */
	public static void feedbackSuccess(){
		// The result is forwarded only when CommonFunction.isActivityEnable accepts the current
		// instance; otherwise sending stays set on any screen that missed it.
		if(CommonFunction.isActivityEnable(instance)){
			instance.feedbackSuccessed();
		}
	}
	
	private void feedbackFailed(){
		Message.obtain(handler, feedbackFail).sendToTarget();
	}
	
	/**
	 * Feedback上传失败
	 */
	public static void feedbackFail(){
		// The failure path uses the same guard, so a closed screen ignores the failure.
		if(CommonFunction.isActivityEnable(instance)){
			instance.feedbackFailed();
		}
	}
	
}
