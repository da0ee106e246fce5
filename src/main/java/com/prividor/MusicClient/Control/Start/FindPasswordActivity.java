/*
 * Runs a two-step password recovery inside one activity. First the user proves they own a phone
 * number with an SMS verification code. Then the same activity swaps its layout to a new-password
 * form. Results from the SMS SDK, the user model and the password-change call each arrive as a
 * Message on one of two PriviDorHandler instances, so all view updates happen in handleMessage.
 * Code outside the activity reaches it through static methods that go through the static instance
 * field, which is set in init and cleared in onDestroy.
 */
package com.prividor.MusicClient.Control.Start;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.gui.SMSReceiver;

import com.prividor.MusicClient.Model.PriviDorUser;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorTextWatcher;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.Data.DialogLevel;
import com.prividor.MusicClient.Tool.Data.DialogState;

import org.json.JSONObject;

public class FindPasswordActivity extends PriviDorActivity {

    private RelativeLayout titleLayout,backLayout,phoneNumberLayout,findPasswordVerifyCodeLayout;
    private EditText phoneNumberEditText,verifyCodeEditText;
    private ImageView backImage,clearPhoneNumberImage;
    private Button sendVerifyCodeButton,submitButton;
    private String phoneNumber,countryCode;
    private TextView titleView;
    /**
     * Length of the resend countdown. waitTime is reset to this after each countdown ends and
     * after a send or verification fails.
     */
    private final int retryDuration = 60;
    /**
     * Counts down from 60. countDown decrements before it displays, so the button shows 59 down to
     * 1, and the tick that reaches 0 re-enables it.
     */
    private int waitTime;
    private PriviDorHandler handler;
    /**
     * Set at the end of init and cleared in onDestroy. The static verify, getUserId and
     * changePassword entry points read it and do nothing when CommonFunction.isActivityEnable
     * rejects it.
     */
    private static FindPasswordActivity instance;

    private EventHandler eventHandler;
    private BroadcastReceiver smsReceiver;
    private String findPasswordVerifyCode;
    /**
     * Message codes for handler. They reuse 0 and 1 with the change-password codes below, which
     * works because those are posted to changePasswordHandler instead.
     */
    private final int sendVerifyCodeSuccess = 0;
    private final int sendVerifyCodeFail = 1;
    private final int verifySuccess = 2;
    private final int verifyFail = 3;
    private final int getUserIdSuccess = 4;
    private final int getUserIdFail = 5;
    private final int changePasswordSuccess = 0;
    private final int changePasswordFail = 1;
    /**
     * Filled by changePasswordSuccessed and changePasswordFailed just before their message is
     * posted, so changePasswordHandler reads the text that came with that result.
     */
    private String message;
    private String failMessage;

    private RelativeLayout newPasswordLayout,confirmPasswordLayout,changePasswordLayout;
    private EditText newPasswordEditText,confirmPasswordEditText;
    private ImageView passwordIconImage,confirmPasswordIconImage,clearPasswordImage,clearConfirmPasswordImage;
    private String newPassword,confirmPassword;
    private PriviDorHandler changePasswordHandler;

    private PriviDorUser user;
    /**
     * Stored by getUserIdSuccessed before it posts getUserIdSuccess. The handler then copies it
     * into application.getUser_2().
     */
    private int userId;

    /**
     * The verification layout's views are bound here before init, because initView sizes them and
     * initData attaches listeners to them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        submitButton = (Button) findViewById(R.id.submitButton);
        sendVerifyCodeButton = (Button) findViewById(R.id.sendVerifyCodeButton);
        titleView = (TextView) findViewById(R.id.titleView);
        phoneNumberEditText = (EditText) findViewById(R.id.phoneNumberEditText);
        verifyCodeEditText = (EditText) findViewById(R.id.verifyCodeEditText);
        backImage = (ImageView) findViewById(R.id.backImage);
        clearPhoneNumberImage = (ImageView) findViewById(R.id.clearPhoneNumberImage);
        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        backLayout = (RelativeLayout) findViewById(R.id.backLayout);
        phoneNumberLayout = (RelativeLayout) findViewById(R.id.phoneNumberLayout);
        findPasswordVerifyCodeLayout = (RelativeLayout) findViewById(R.id.findPasswordVerifyCodeLayout);
        init();
    }

    /**
     * Views are sized before data is set up, and instance is published last, so static callbacks
     * only reach an activity whose handler already exists.
     */
    private void init() {
        initView();
        initData();
        initSMSSDk();
        instance = this;
    }

    /**
     * One Runnable object is reused for every tick, so removeCallbacks(countThread) can cancel any
     * pending tick, whichever code path scheduled it.
     */
    private Runnable countThread = new Runnable() {
        @Override
        public void run() {
            countDown();
        }
    };

    /**
     * Sizes views as fractions of the inherited screen width and height. For example, with width
     * 1080 the back layout gets (int)(1080*0.14)=151 pixels and the back icon gets
     * (int)(1080*0.06)=64 pixels, made square by copying its width into its height.
     */
    private void initView() {
        titleLayout.getLayoutParams().width = width;
        titleLayout.getLayoutParams().height = (int) (height*0.08);
        backLayout.getLayoutParams().width = (int) (width*0.14);
        backImage.getLayoutParams().width = (int) (width*0.06);
        backImage.getLayoutParams().height = backImage.getLayoutParams().width;
        phoneNumberLayout.getLayoutParams().width = (int) (width*0.8);
        phoneNumberLayout.getLayoutParams().height = (int) (height*0.075);
        ((RelativeLayout.LayoutParams)phoneNumberLayout.getLayoutParams()).topMargin = (int) (height*0.1);
        // The clear icon is sized from the screen height rather than the width and kept square.
        // Its right margin copies its left margin.
        clearPhoneNumberImage.getLayoutParams().width = (int)(height*0.03);
        clearPhoneNumberImage.getLayoutParams().height = clearPhoneNumberImage.getLayoutParams().width;
        ((RelativeLayout.LayoutParams)clearPhoneNumberImage.getLayoutParams()).leftMargin = (int)(width*0.03);
        ((RelativeLayout.LayoutParams)clearPhoneNumberImage.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)clearPhoneNumberImage.getLayoutParams()).leftMargin;
        findPasswordVerifyCodeLayout.getLayoutParams().width = (int) (width*0.8);
        findPasswordVerifyCodeLayout.getLayoutParams().height = phoneNumberLayout.getLayoutParams().height;
        ((RelativeLayout.LayoutParams)findPasswordVerifyCodeLayout.getLayoutParams()).topMargin = (int) (height*0.05);
        verifyCodeEditText.getLayoutParams().width = (int) (width*0.32);
        sendVerifyCodeButton.getLayoutParams().width = (int) (width*0.36);
        ((RelativeLayout.LayoutParams)sendVerifyCodeButton.getLayoutParams()).leftMargin = (int) (width*0.12);
        submitButton.getLayoutParams().width = (int) (width*0.8);
        submitButton.getLayoutParams().height = (int) (height*0.072);

        ((RelativeLayout.LayoutParams)submitButton.getLayoutParams()).topMargin = (int) (height*0.1);

        titleView.setTextSize(Constant.titleSize);
        phoneNumberEditText.setTextSize(Constant.accountTextSize);
        verifyCodeEditText.setTextSize(Constant.verifyCodeTextSize);
        sendVerifyCodeButton.setTextSize(Constant.lessButtonTextSize);
        submitButton.setTextSize(Constant.largeButtonTextSize);
    }

    /**
     * Resets the phone and countdown state and builds the first-phase handler. countryCode is
     * later joined with the number, both in the confirmation text and in the SDK calls.
     */
    private void initData() {
        titleView.setText(R.string.find_password);
        phoneNumber = "";
        countryCode = "86";
        waitTime = 60;
        user = new PriviDorUser();
        // Keeps the progress dialog up until a handler message dismisses it, so an outside tap
        // cannot hide it while an SMS request is in flight.
        progressDialog.setCanceledOnTouchOutside(false);
        // Shows the clear icon only while the phone field holds text. The visibility check avoids
        // a redundant setVisibility call on each keystroke.
        phoneNumberEditText.addTextChangedListener(new PriviDorTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()>0){
                    if(clearPhoneNumberImage.getVisibility()!=View.VISIBLE){
                        clearPhoneNumberImage.setVisibility(View.VISIBLE);
                    }
                }else{
                    clearPhoneNumberImage.setVisibility(View.GONE);
                }
            }
        });
        // Handles every result of the verification phase. It dismisses the progress dialog first,
        // so a case that starts a new step, such as verifySuccess, shows the dialog again itself.
        handler = new PriviDorHandler(this){
            @Override
            public void handleMessage(Message msg) {
                progressDialog.dismiss();
                switch (msg.what){
                    case sendVerifyCodeSuccess:
                        application.showToast("验证码已发送", "RegisterActivity");
                        break;
                    // A failed send or verification cancels the pending countdown tick and
                    // restores waitTime and the button, so the user can request a new code right
                    // away.
                    case sendVerifyCodeFail:
                        dialog.showText("通知", "抱歉，获取验证码失败，请检查你的网络连接", DialogState.dialog_notice,DialogLevel.dialog_common);
                        handler.removeCallbacks(countThread);
                        waitTime = retryDuration;
                        sendVerifyCodeButton.setText("发送验证码");
                        sendVerifyCodeButton.setEnabled(true);
                        break;
                    case verifyFail:
                        dialog.showText("通知", "抱歉，验证失败，请检查你的验证码",DialogState.dialog_notice,DialogLevel.dialog_common);
                        handler.removeCallbacks(countThread);
                        waitTime = retryDuration;
                        sendVerifyCodeButton.setText("发送验证码");
                        sendVerifyCodeButton.setEnabled(true);
                        break;
                    case verifySuccess:
                        progressDialog.setMessage("正在获取用户信息...");
                        progressDialog.show();
                        // Verification passed, so the countdown stops and the user lookup by phone
                        // number starts. The getUserIdSuccess and getUserIdFail cases handle its
                        // outcome when the matching static methods are called.
                        handler.removeCallbacks(countThread);
                        user.findPassword(phoneNumber);
                        break;
                    case getUserIdFail:
                        CommonFunction.showToast("找回密码失败，请核对您的账号", "FindPasswordActivity");
                        break;
                    // Records the found id on the application's user object before switching to
                    // the password form. changePassword later works on that same object through
                    // getUser_2().
                    case getUserIdSuccess:
                        application.getUser_2().setUserId(userId);
                        beginChangePassword();
                        break;
                }
            }
        };
    }

    /**
     * Initialises the SMS SDK and registers an event handler for its results, plus an SMS
     * broadcast receiver that fills in the code. onDestroy undoes both registrations.
     */
    private void initSMSSDk() {
        SMSSDK.initSDK(this, "YOUR_SMS_APP_KEY", "YOUR_SMS_APP_SECRET");
        eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // Results for event 2 go to afterGetVerifyCode and results for event 3 go to
                // afterSubmitVerifyCode. Every other event is ignored.
                switch (event) {
                    case 2:
                        afterGetVerifyCode(result, data);
                        break;
                    case 3:
                        afterSubmitVerifyCode(result, data);
                        break;
                }
            }

        };
        SMSSDK.registerEventHandler(eventHandler);
        // When an incoming SMS yields a verification code, it is kept in findPasswordVerifyCode
        // and written into the code field, so the user does not have to type it.
        smsReceiver = new SMSReceiver(
                new SMSSDK.VerifyCodeReadListener() {

                    @Override
                    public void onReadVerifyCode(String verifyCode) {
                        findPasswordVerifyCode = verifyCode;
                        verifyCodeEditText.setText(findPasswordVerifyCode);
                    }
                });
        registerReceiver(smsReceiver,
                new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
    }

    @Override
    protected void onDestroy() {
        // Clearing instance first stops static callbacks from posting into a dying activity. Then
        // pending countdown ticks are removed and both SDK registrations are undone.
        instance = null;
        handler.removeCallbacks(countThread);
        SMSSDK.unregisterEventHandler(eventHandler);
        unregisterReceiver(smsReceiver);
        super.onDestroy();
    }

    @Override
    public void finish() {
        if(!Constant.findPasswordSuccess){
            application.getUser_2().setUserId(0);
        }
        CommonFunction.hideSoftInputFromWindow(newPasswordEditText);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly. It opens a quit confirmation, and its dialog_quit state
        // makes ok() call finish.
        dialog.showText("提示", "是否放弃找回密码", DialogState.dialog_quit,DialogLevel.dialog_common);
    }

    /**
     * Called when the common dialog is confirmed. Constant.normalDialogState tells which dialog it
     * was.
     */
    @Override
    public void ok() {
        switch (Constant.normalDialogState) {
            case DialogState.dialog_quit:
                finish();
                break;
            case DialogState.dialog_getVerifyCode:
                // The code is requested only after the user confirms the number. The countdown
                // starts at once rather than on success, and a failed send cancels it again in the
                // handler.
                SMSSDK.getVerificationCode(countryCode, phoneNumber.trim());
                countDown();
                break;
        }
    }

    /**
     * Only the dialog_finish dialog, which is shown for a success with empty message text, ends
     * the activity. The flag is set before finish so that finish keeps the user id.
     */
    @Override
    public void dialogDismiss(){
        switch (Constant.normalDialogState){
            case DialogState.dialog_finish:
                if(message.length()==0){
                    Constant.findPasswordSuccess = true;
                    finish();
                }
                break;
        }
    }

    /**
     * Lets other code reach the live activity. It returns null before init and after onDestroy.
     */
    public static FindPasswordActivity getInstance(){
        return instance;
    }

    public void clearPhoneNumber(View v) {
        phoneNumberEditText.setText("");
    }

    /**
     * Reads and trims the number and keeps it in phoneNumber, which the later calls reuse. A valid
     * number only opens a confirmation dialog; the SMS request itself is sent from ok().
     */
    public void sendVerifyCode(View v) {
        phoneNumber = phoneNumberEditText.getText().toString().trim();
        if (CommonFunction.checkPhoneNumber(phoneNumber)) {
            // Builds the display form from "+", countryCode, a space and the number split by
            // CommonFunction.splitPhoneNumer.
            String newPhoneNumber = "+"+countryCode+" "+CommonFunction.splitPhoneNumer(phoneNumber);
            dialog.showText("发送验证码", "验证码将会被发到"+newPhoneNumber, DialogState.dialog_getVerifyCode,DialogLevel.dialog_common);
        }else{
            application.showToast("请输入正确的中国电话号码", "");
        }
    }

    /**
     * Submits the typed code against the phoneNumber stored by sendVerifyCode, not the current
     * field text, so editing the number after sending does not change which number is checked. The
     * code text is passed untrimmed.
     */
    public void findPassword(View v){
        progressDialog.setMessage("开始验证...");
        progressDialog.show();
        SMSSDK.submitVerificationCode(countryCode, phoneNumber, verifyCodeEditText.getText().toString());
    }

    /**
     * Turns the SDK's send result into handler messages. On failure the message is posted first;
     * then data is cast to a Throwable whose message is parsed as JSON for a "detail" field to
     * log. Any cast or parse error is logged instead.
     */
    private void afterGetVerifyCode(int result, Object data) {
        switch (result) {
            case SMSSDK.RESULT_COMPLETE:
                Message.obtain(handler, sendVerifyCodeSuccess).sendToTarget();
                break;
            default:
                Message.obtain(handler, sendVerifyCodeFail).sendToTarget();
                try {
                    JSONObject object = new JSONObject(((Throwable) data).getMessage());
                    String detail = object.optString("detail");
                    if (CommonFunction.notEmpty(detail)){
                        DebugFunction.error("获取验证码异常", detail);
                    }
                } catch (Exception e) {
                    DebugFunction.error("获取验证码异常", e.toString());
                }
                break;
        }

    }

    /**
     * Only RESULT_COMPLETE counts as verified. Every other result posts verifyFail.
     */
    private void afterSubmitVerifyCode(int result, Object data) {
        switch (result) {
            case SMSSDK.RESULT_COMPLETE:
                Message.obtain(handler, verifySuccess).sendToTarget();
                break;
            default:
                Message.obtain(handler, verifyFail).sendToTarget();
                break;
        }
    }

    /**
     * One tick of the resend countdown, rescheduled on handler every Constant.oneSecond. Starting
     * from 60, the first call shows 59. The call that reaches 0 re-enables the button with a
     * "can't receive the code?" label and resets waitTime to 60.
     */
    private void countDown() {
        waitTime--;
        if (waitTime <= 0) {
            sendVerifyCodeButton.setText("收不到验证码？");
            sendVerifyCodeButton.setEnabled(true);
            handler.removeCallbacks(countThread);
            waitTime = retryDuration;
        } else {
            sendVerifyCodeButton.setText("接收短信大约需要" + waitTime + "秒");
            sendVerifyCodeButton.setEnabled(false);
            handler.postDelayed(countThread, Constant.oneSecond);
        }
    }

    /**
     * The private half of each pair below only posts a message. Its public static half first
     * checks the stored instance with CommonFunction.isActivityEnable, so calls that arrive when
     * the activity is gone are dropped.
     */
    private void verifyCodeFailed(){
        Message.obtain(handler,verifyFail).sendToTarget();
    }
    public static void verifyCodeFail(){
        if (CommonFunction.isActivityEnable(instance)){
            instance.verifyCodeFailed();
        }
    }

    private void verifyCodeSuccessed(){
        Message.obtain(handler,verifySuccess).sendToTarget();
    }
    public static void verifyCodeSuccess(){
        if (CommonFunction.isActivityEnable(instance)){
            instance.verifyCodeSuccessed();
        }
    }

    public void getUserIdFailed(){
        Message.obtain(handler,getUserIdFail).sendToTarget();
    }
    public static void getUserIdFail(){
        if (CommonFunction.isActivityEnable(instance)){
            instance.getUserIdFailed();
        }
    }

    /**
     * The id goes into a field before the message is posted, because a Message built with
     * Message.obtain(handler, what) carries no payload.
     */
    public void getUserIdSuccessed(int userId){
        this.userId = userId;
        Message.obtain(handler,getUserIdSuccess).sendToTarget();
    }
    public static void getUserIdSuccess(int userId){
        if (CommonFunction.isActivityEnable(instance)){
            instance.getUserIdSuccessed(userId);
        }
    }

    /**
     * Switches the same activity to the password form. The shared view fields (submitButton,
     * titleView, backImage, titleLayout, backLayout) are rebound because setContentView replaces
     * the views they pointed to, and sizing must come after binding.
     */
    private void beginChangePassword(){
        setContentView(R.layout.activity_change_password);
        submitButton = (Button) findViewById(R.id.submitButton);
        titleView = (TextView) findViewById(R.id.titleView);
        newPasswordEditText = (EditText) findViewById(R.id.newPasswordEditText);
        confirmPasswordEditText = (EditText) findViewById(R.id.confirmPasswordEditText);
        backImage = (ImageView) findViewById(R.id.backImage);
        passwordIconImage = (ImageView) findViewById(R.id.passwordIconImage);
        confirmPasswordIconImage = (ImageView) findViewById(R.id.confirmPasswordIconImage);
        clearPasswordImage = (ImageView) findViewById(R.id.clearPasswordImage);
        clearConfirmPasswordImage = (ImageView) findViewById(R.id.clearConfirmPasswordImage);
        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        backLayout = (RelativeLayout) findViewById(R.id.backLayout);
        newPasswordLayout = (RelativeLayout) findViewById(R.id.newPasswordLayout);
        confirmPasswordLayout = (RelativeLayout) findViewById(R.id.confirmPasswordLayout);
        changePasswordLayout = (RelativeLayout) findViewById(R.id.changePasswordLayout);
        initChangePassword();
    }
    private void initChangePassword(){
        initChangePasswordView();
        initChangePasswordData();
    }
    /**
     * Uses the same fraction-of-screen sizing as initView. For example, with height 1920 each
     * password row is (int)(1920*0.075)=144 pixels tall and each lock icon is (int)(1920*0.05)=96
     * pixels square.
     */
    private void initChangePasswordView(){
        titleLayout.getLayoutParams().width = width;
        titleLayout.getLayoutParams().height = (int) (height*0.08);
        backLayout.getLayoutParams().width = (int) (width*0.14);
        backImage.getLayoutParams().width = (int) (width*0.06);
        backImage.getLayoutParams().height = backImage.getLayoutParams().width;
        changePasswordLayout.getLayoutParams().width = (int) (width*0.8);
        ((RelativeLayout.LayoutParams)changePasswordLayout.getLayoutParams()).topMargin = (int) (height*0.1);
        newPasswordLayout.getLayoutParams().height = (int) (height*0.075);
        confirmPasswordLayout.getLayoutParams().height = newPasswordLayout.getLayoutParams().height;
        ((RelativeLayout.LayoutParams)confirmPasswordLayout.getLayoutParams()).topMargin = (int) (height*0.05);
        passwordIconImage.getLayoutParams().height = (int) (height*0.05);
        passwordIconImage.getLayoutParams().width = passwordIconImage.getLayoutParams().height;
        ((RelativeLayout.LayoutParams)passwordIconImage.getLayoutParams()).leftMargin = (int)(width*0.03);
        ((RelativeLayout.LayoutParams)passwordIconImage.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)passwordIconImage.getLayoutParams()).leftMargin;
        confirmPasswordIconImage.getLayoutParams().height = passwordIconImage.getLayoutParams().height;
        confirmPasswordIconImage.getLayoutParams().width = passwordIconImage.getLayoutParams().height;
        ((RelativeLayout.LayoutParams)confirmPasswordIconImage.getLayoutParams()).leftMargin = (int)(width*0.03);
        ((RelativeLayout.LayoutParams)confirmPasswordIconImage.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)passwordIconImage.getLayoutParams()).leftMargin;
        clearPasswordImage.getLayoutParams().width = (int)(height*0.03);
        clearPasswordImage.getLayoutParams().height = clearPasswordImage.getLayoutParams().width;
        ((RelativeLayout.LayoutParams)clearPasswordImage.getLayoutParams()).leftMargin = (int)(width*0.03);
        ((RelativeLayout.LayoutParams)clearPasswordImage.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)clearPasswordImage.getLayoutParams()).leftMargin;
        clearConfirmPasswordImage.getLayoutParams().width = clearPasswordImage.getLayoutParams().width;
        clearConfirmPasswordImage.getLayoutParams().height = clearPasswordImage.getLayoutParams().width;
        ((RelativeLayout.LayoutParams)clearConfirmPasswordImage.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)clearPasswordImage.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams)clearConfirmPasswordImage.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)clearPasswordImage.getLayoutParams()).leftMargin;
        submitButton.getLayoutParams().width = (int) (width*0.8);
        submitButton.getLayoutParams().height = (int) (height*0.072);

        ((RelativeLayout.LayoutParams)submitButton.getLayoutParams()).topMargin = (int) (height*0.1);

        titleView.setTextSize(Constant.titleSize);
        newPasswordEditText.setTextSize(Constant.accountTextSize);
        confirmPasswordEditText.setTextSize(Constant.accountTextSize);
        submitButton.setTextSize(Constant.largeButtonTextSize);
    }
    private void initChangePasswordData(){
        titleView.setText(R.string.change_password);
        // The clear icons follow the same show-while-non-empty rule as the phone field.
        newPasswordEditText.addTextChangedListener(new PriviDorTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()>0){
                    if(clearPasswordImage.getVisibility()!=View.VISIBLE){
                        clearPasswordImage.setVisibility(View.VISIBLE);
                    }
                }else{
                    clearPasswordImage.setVisibility(View.GONE);
                }
            }
        });
        confirmPasswordEditText.addTextChangedListener(new PriviDorTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()>0){
                    if(clearConfirmPasswordImage.getVisibility()!=View.VISIBLE){
                        clearConfirmPasswordImage.setVisibility(View.VISIBLE);
                    }
                }else{
                    clearConfirmPasswordImage.setVisibility(View.GONE);
                }
            }
        });

        // A separate handler for the password result. A success with empty message text shows the
        // dialog_finish dialog. Non-empty success text or failure text is shown as a plain notice,
        // and the activity stays open.
        changePasswordHandler = new PriviDorHandler(this){
            @Override
            public void handleMessage(Message msg) {
                progressDialog.dismiss();
                switch (msg.what){
                    case changePasswordSuccess:
                        if (message.equals(""))
                            dialog.showText("通知", "密码修改成功", DialogState.dialog_finish,DialogLevel.dialog_common);
                        else
                            dialog.showText("通知", message, DialogState.dialog_notice,DialogLevel.dialog_common);
                        break;
                    case changePasswordFail:
                        dialog.showText("通知", failMessage, DialogState.dialog_notice,DialogLevel.dialog_common);
                        break;
                }

            }
        };
    }
    public void clearNewPassword(View v){
        newPassword = "";
        newPasswordEditText.setText(newPassword);
    }
    public void clearConfirmPassword(View v){
        confirmPassword = "";
        confirmPasswordEditText.setText(confirmPassword);
    }
    /**
     * Validates locally before any request: a password shorter than six characters, or one that
     * differs from the confirmation, is rejected with a dialog. Example: "abc12" fails the length
     * check, and "abc123" with confirmation "abc124" fails the match check.
     */
    public void changePassword(View v){
        newPassword = newPasswordEditText.getText().toString();
        confirmPassword = confirmPasswordEditText.getText().toString();
        if(newPassword.length()<6){
            dialog.showText("通知", "输入的密码长度至少六位", DialogState.dialog_notice,DialogLevel.dialog_common,false);
        }else if(!newPassword.equals(confirmPassword)){
            dialog.showText("通知", "两次输入的密码不一致，请检查输入", DialogState.dialog_notice,DialogLevel.dialog_common,false);
        }else{
            progressDialog.setMessage("正在修改密码...");
            progressDialog.show();
            // The account is set to the verified phone number before changePassword runs on the
            // user object that received the id in the getUserIdSuccess case.
            application.getBaseInformation().setAccount(phoneNumber);
            application.getUser_2().changePassword(newPassword,0);
        }
    }
    private void changePasswordSuccessed(String message){
        this.message = message;
        Message.obtain(changePasswordHandler,changePasswordSuccess).sendToTarget();
    }
    /**
     * Result entry points for the password change. The message or failure text is stored first so
     * that changePasswordHandler can show it.
     */
    public static void changePasswordSuccess(String message){
        if (CommonFunction.isActivityEnable(instance)){
            instance.changePasswordSuccessed(message);
        }
    }
    private void changePasswordFailed(String failMessage){
        this.failMessage = failMessage;
        Message.obtain(changePasswordHandler,changePasswordFail).sendToTarget();
    }

    public static void changePasswordFail(String failMessage){
        if (CommonFunction.isActivityEnable(instance)){
            instance.changePasswordFailed(failMessage);
        }
    }

    /**
     * The on-screen back button goes through the same quit confirmation as the hardware back key.
     */
    @Override
    public void back(View v){
        onBackPressed();
    }

    @Override
    public void switchOperateFrameState(View v) {

    }
}
