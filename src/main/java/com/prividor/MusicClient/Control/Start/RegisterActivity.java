/*
 * Registers a new account from a phone number checked by an SMS code. sendVerifyCode stores the
 * number and asks SMSSDK to text a code to it. register checks the password, then submits the
 * typed code for that stored number. SMSSDK answers through eventHandler, which posts
 * verifySuccess or verifyFail to handler. On success, handler saves the account and password in
 * the application's base information, calls PriviDorUser.register() and closes the screen. The
 * SMSSDK event handler is registered in onCreate and unregistered in onDestroy.
 */
package com.prividor.MusicClient.Control.Start;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.prividor.MusicClient.Model.PriviDorUser;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.PriviDorFunction.CheckFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.Data.DialogLevel;
import com.prividor.MusicClient.Tool.Data.DialogState;

/**
 * 注册: a phone number and the SMS code sent to it (the steps of FindPasswordActivity), then a
 * password. PriviDorUser.register() creates the account; LoginActivity takes its answer on to
 * RegisterInformationActivity.
 */
public class RegisterActivity extends PriviDorActivity
{
	/**
	 * Message codes that carry the verification outcome from eventHandler to handler.
	 */
	private final int verifySuccess = 0;
	private final int verifyFail = 1;
	/**
	 * China's dialling code, used both when sending the code and when checking it.
	 */
	private final String countryCode = "86";
	private EditText phoneNumberEditText, verifyCodeEditText, newPasswordEditText, confirmPasswordEditText;
	private String phoneNumber = "", password;
	private PriviDorHandler handler;
	private EventHandler eventHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		((TextView) findViewById(R.id.titleView)).setText(R.string.register);
		phoneNumberEditText = (EditText) findViewById(R.id.phoneNumberEditText);
		verifyCodeEditText = (EditText) findViewById(R.id.verifyCodeEditText);
		newPasswordEditText = (EditText) findViewById(R.id.newPasswordEditText);
		confirmPasswordEditText = (EditText) findViewById(R.id.confirmPasswordEditText);
		progressDialog.setCanceledOnTouchOutside(false);
		// Built in onCreate on the UI thread, so it runs on the main looper. The progress dialog
		// is dismissed first, whatever the outcome.
		handler = new PriviDorHandler(this)
		{
			@Override
			public void handleMessage(Message msg)
			{
				progressDialog.dismiss();
				switch (msg.what)
				{
				case verifySuccess:
					application.getBaseInformation().setAccount(phoneNumber);
					application.getBaseInformation().setPassword(password);
					application.getBaseInformation().setChannelId(0);//撬撬账号
					PriviDorUser.register();
					finish();
					break;
				case verifyFail:
					dialog.showText("通知", "抱歉，验证失败，请检查你的验证码", DialogState.dialog_notice, DialogLevel.dialog_common);
					break;
				}
			}
		};
		SMSSDK.initSDK(this, "YOUR_SMS_APP_KEY", "YOUR_SMS_APP_SECRET");
		eventHandler = new EventHandler()
		{
			@Override
			public void afterEvent(int event, int result, Object data)
			{
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE)
				{
					// Other SMSSDK events are ignored, including the answer to the send request.
					// Any result other than RESULT_COMPLETE counts as a failed check.
					Message.obtain(handler, result == SMSSDK.RESULT_COMPLETE ? verifySuccess : verifyFail).sendToTarget();
				}
			}
		};
		SMSSDK.registerEventHandler(eventHandler);
	}

	@Override
	protected void onDestroy()
	{
		// Stops SMSSDK from calling back into this activity's handler once the activity is gone.
		SMSSDK.unregisterEventHandler(eventHandler);
		super.onDestroy();
	}

	public void sendVerifyCode(View view)
	{
		// Kept in the field because register submits the code for this number, even if the text
		// box is changed later.
		phoneNumber = phoneNumberEditText.getText().toString().trim();
		if (CommonFunction.checkPhoneNumber(phoneNumber))
		{
			SMSSDK.getVerificationCode(countryCode, phoneNumber);
			application.showToast("验证码已发送", "RegisterActivity");
		}
		else
		{
			application.showToast("请输入正确的中国电话号码", "RegisterActivity");
		}
	}

	/**
	 * Checks the password as the login screen does, then the SMS code; a right code registers.
	 */
	public void register(View view)
	{
		password = newPasswordEditText.getText().toString();
		// Length is checked before content. For example, a five-character password such as abc12
		// stops here with the too-short notice.
		if (password.length() < 6)
		{
			dialog.showText("通知", "抱歉，密码长度至少为六位", DialogState.dialog_notice, DialogLevel.dialog_common);
		}
		else if (password.length() > 64)
		{
			dialog.showText("通知", "抱歉，密码长度过长", DialogState.dialog_notice, DialogLevel.dialog_common);
		}
		else if (!CheckFunction.isLegal(password))
		{
			dialog.showText("通知", "抱歉，密码中只可以包括字母或数字，您输入了不合法的字符", DialogState.dialog_notice, DialogLevel.dialog_common, false);
		}
		else if (!password.equals(confirmPasswordEditText.getText().toString()))
		{
			dialog.showText("通知", "两次输入的密码不一致，请检查输入", DialogState.dialog_notice, DialogLevel.dialog_common, false);
		}
		else
		{
			progressDialog.setMessage("开始验证...");
			progressDialog.show();
			// The progress dialog stays up until handler receives the outcome.
			SMSSDK.submitVerificationCode(countryCode, phoneNumber, verifyCodeEditText.getText().toString());
		}
	}
}
