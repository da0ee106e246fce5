/*
 * Collects a new password twice, checks it locally, passes it to
 * application.getUser_2().changePassword, and then waits for the result to arrive through the
 * static notifyChangePasswordSuccess or notifyChangePasswordFail. onCreate binds the views, and
 * init then sizes them from the inherited width and height, wires the text watchers and the
 * handler, and only after that publishes the activity in the static instance field that the notify
 * methods read. Each result becomes a handler message, so the progress dialog is closed and the
 * notice shown from handleMessage. A success notice ends in finish through dialogDismiss, and
 * onDestroy clears instance before the superclass teardown.
 */
package com.prividor.MusicClient.Control.Setting.System;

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
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;

public class ChangePasswordActivity extends PriviDorAdvanceActivity {
    // 操作handler
    private PriviDorHandler changePasswordHandler;
    // handler消息
    private final int changePasswordSuccess = 0;
    /**
     * Used as the Message.what codes; handleMessage switches on these two values, so they must
     * stay distinct.
     */
    private final int changePasswordFail = 1;

    /********** 本地变量 **********/
    private String newPassword; // 新密码
    private String confirmPassword; // 确认密码
    /**
     * Written by changePasswordFail just before its message is sent and read later in
     * handleMessage; a second failure arriving before the first is handled overwrites it, so both
     * dialogs show the newer text.
     */
    private String failMessage; // 失败信息，用于显示
    /**
     * Static so the notify methods can reach the live screen without holding a reference; it is
     * set at the end of init and cleared in onDestroy.
     */
    private static ChangePasswordActivity instance;
    /********** 本地变量 **********/

    /********** 控件 **********/
    private RelativeLayout titleLayout, backLayout, newPasswordLayout, confirmPasswordLayout, changePasswordLayout; // 布局
    private Button submitButton; // 提交
    private TextView titleView; // 标题
    private EditText newPasswordEditText, confirmPasswordEditText; // 新密码，确认密码
    private ImageView backImage, passwordIconImage, confirmPasswordIconImage, clearPasswordImage, clearConfirmPasswordImage; // 后退按钮，密码图标，确认密码图标，清除密码，清除确认密码
    /********** 控件 **********/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        submitButton = (Button) findViewById(R.id.submitButton); // 提交
        titleView = (TextView) findViewById(R.id.titleView); // 标题
        newPasswordEditText = (EditText) findViewById(R.id.newPasswordEditText); // 新密码
        confirmPasswordEditText = (EditText) findViewById(R.id.confirmPasswordEditText); // 确认密码
        backImage = (ImageView) findViewById(R.id.backImage); // 后退按钮
        passwordIconImage = (ImageView) findViewById(R.id.passwordIconImage); // 密码图标
        confirmPasswordIconImage = (ImageView) findViewById(R.id.confirmPasswordIconImage); // 确认密码图标
        clearPasswordImage = (ImageView) findViewById(R.id.clearPasswordImage); // 清除密码
        clearConfirmPasswordImage = (ImageView) findViewById(R.id.clearConfirmPasswordImage); // 清除确认密码
        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout); // 标题布局
        backLayout = (RelativeLayout) findViewById(R.id.backLayout); // 后退按钮布局
        newPasswordLayout = (RelativeLayout) findViewById(R.id.newPasswordLayout); // 新密码布局
        confirmPasswordLayout = (RelativeLayout) findViewById(R.id.confirmPasswordLayout); // 确认密码布局
        changePasswordLayout = (RelativeLayout) findViewById(R.id.changePasswordLayout); // 密码修改布局
        init();
    }

    /**********************************
     * 初始化
     **********************************/
    private void init() {
        initView();
        initData();
        // Assigned last, so a notification can only reach this activity once changePasswordHandler
        // exists; setting it earlier would let changePasswordSuccess send to a null handler.
        instance = this;
    }

    private void initView() {
        // 标题布局
        titleLayout.getLayoutParams().width = width;
        // All sizes are fractions of the inherited screen width and height, truncated by the int
        // cast; for example, with height 1920 the title bar gets 153 pixels (153.6 truncated).
        titleLayout.getLayoutParams().height = (int)(height * 0.08);
        backLayout.getLayoutParams().width = (int)(width * 0.14);
        backImage.getLayoutParams().width = (int)(width * 0.06);
        // The back icon is made square by copying its width into its height, and the password
        // icons and clear icons below use the same pattern.
        backImage.getLayoutParams().height = backImage.getLayoutParams().width;

        // 密码修改布局
        changePasswordLayout.getLayoutParams().width = (int)(width * 0.8);
        ((RelativeLayout.LayoutParams)changePasswordLayout.getLayoutParams()).topMargin = (int)(height * 0.1);
        newPasswordLayout.getLayoutParams().height = (int)(height * 0.075);
        // Both input rows share one height, so they stay aligned if the fraction on the previous
        // line changes.
        confirmPasswordLayout.getLayoutParams().height = newPasswordLayout.getLayoutParams().height;
        ((RelativeLayout.LayoutParams)confirmPasswordLayout.getLayoutParams()).topMargin = (int)(height * 0.05);
        passwordIconImage.getLayoutParams().height = (int)(height * 0.05);
        passwordIconImage.getLayoutParams().width = passwordIconImage.getLayoutParams().height;
        ((RelativeLayout.LayoutParams)passwordIconImage.getLayoutParams()).leftMargin = (int)(width * 0.03);
        ((RelativeLayout.LayoutParams)passwordIconImage.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)passwordIconImage.getLayoutParams()).leftMargin;
        confirmPasswordIconImage.getLayoutParams().height = passwordIconImage.getLayoutParams().height;
        confirmPasswordIconImage.getLayoutParams().width = passwordIconImage.getLayoutParams().height;
        ((RelativeLayout.LayoutParams)confirmPasswordIconImage.getLayoutParams()).leftMargin = (int)(width * 0.03);
        ((RelativeLayout.LayoutParams)confirmPasswordIconImage.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)passwordIconImage.getLayoutParams()).leftMargin;
        // This width is derived from height rather than width, unlike most neighbouring sizes; the
        // confirm clear icon copies it, so both clear icons match.
        clearPasswordImage.getLayoutParams().width = (int)(height * 0.03);
        clearPasswordImage.getLayoutParams().height = clearPasswordImage.getLayoutParams().width;
        ((RelativeLayout.LayoutParams)clearPasswordImage.getLayoutParams()).leftMargin = (int)(width * 0.03);
        ((RelativeLayout.LayoutParams)clearPasswordImage.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)clearPasswordImage.getLayoutParams()).leftMargin;
        clearConfirmPasswordImage.getLayoutParams().width = clearPasswordImage.getLayoutParams().width;
        clearConfirmPasswordImage.getLayoutParams().height = clearPasswordImage.getLayoutParams().width;
        ((RelativeLayout.LayoutParams)clearConfirmPasswordImage.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)clearPasswordImage.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams)clearConfirmPasswordImage.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)clearPasswordImage.getLayoutParams()).leftMargin;

        // 提交
        submitButton.getLayoutParams().width = (int)(width * 0.8);
        submitButton.getLayoutParams().height = (int)(height * 0.072);
        ((RelativeLayout.LayoutParams)submitButton.getLayoutParams()).topMargin = (int)(height * 0.1);

        // 字体
        titleView.setTextSize(20);
        newPasswordEditText.setTextSize(17);
        confirmPasswordEditText.setTextSize(17);
        submitButton.setTextSize(22.5f);
    }

    private void initData() {
        // The same value 27 is passed to changePassword in changePassword(View).
        activityId = 27;
        // 标题
        titleView.setText(R.string.change_password);

        // 进度对话框
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在修改密码...");

        // 设置输入框监听
        newPasswordEditText.addTextChangedListener(new PriviDorTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Shows the clear icon as soon as there is text and removes it with GONE when the
                // field becomes empty, including after clearNewPassword sets it to "".
                if(charSequence.length() > 0) {
                    if(clearPasswordImage.getVisibility() != ImageView.VISIBLE) {
                        clearPasswordImage.setVisibility(ImageView.VISIBLE);
                    }
                } else {
                    clearPasswordImage.setVisibility(ImageView.GONE);
                }
            }
        });
        // Mirrors the new-password watcher for the confirm field and its own clear icon.
        confirmPasswordEditText.addTextChangedListener(new PriviDorTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if(charSequence.length() > 0) {
                    if(clearConfirmPasswordImage.getVisibility() != ImageView.VISIBLE) {
                        clearConfirmPasswordImage.setVisibility(ImageView.VISIBLE);
                    }
                } else {
                    clearConfirmPasswordImage.setVisibility(ImageView.GONE);
                }
            }
        });

        // 操作handler
        changePasswordHandler = new PriviDorHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                // Both outcomes close the progress dialog that changePassword(View) opened before
                // sending the request.
                progressDialog.dismiss();
                switch(msg.what) {
                    case changePasswordSuccess:
                        // The success dialog uses 3, the value dialogDismiss checks in
                        // normalDialogState before calling finish; the failure dialog uses 2,
                        // which dialogDismiss ignores.
                        showTextDialog("通知", "密码修改成功", 3, 0);
                        break;

                    case changePasswordFail:
                        showTextDialog("通知", failMessage, 2, 0);
                        break;
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }
    /**********************************
     * 初始化
     **********************************/

    /**********************************
     * 重写方法
     **********************************/
    @Override
    public void hideSoftInput() { // 隐藏软键盘重写回调
        CommonFunction.hideSoftInputFromWindow(newPasswordEditText);
    }
    /**********************************
     * 重写方法
     **********************************/

    public static ChangePasswordActivity getInstance() {
        return instance;
    }

    /**********************************
     * 界面控制方法
     **********************************/
    public void clearNewPassword(View v) { // 清除密码
        newPassword = "";
        // Setting the field to "" also fires the watcher with length 0, which hides
        // clearPasswordImage.
        newPasswordEditText.setText(newPassword);
    }

    public void clearConfirmPassword(View v) { // 清除确认密码
        confirmPassword = "";
        confirmPasswordEditText.setText(confirmPassword);
    }

    public void changePassword(View v) { // 修改密码
        newPassword = newPasswordEditText.getText().toString();
        confirmPassword = confirmPasswordEditText.getText().toString();
        // Length is checked before equality, so a short but matching pair such as "12345" twice is
        // rejected for length; only 6 or more characters that match exactly reach the request.
        if(newPassword.length() < 6) {
            showTextDialog("通知", "输入的密码长度至少六位", 2, 0, false);
        } else if(!newPassword.equals(confirmPassword)) {
            showTextDialog("通知", "两次输入的密码不一致，请检查输入", 2, 0, false);
        } else {
            progressDialog.show();
            // The result does not come back here; it arrives later through
            // notifyChangePasswordSuccess or notifyChangePasswordFail.
            application.getUser_2().changePassword(newPassword, 27);
        }
    }
    /**********************************
     * 界面控制方法
     **********************************/

    /**********************************
     * 消息通知
     **********************************/
    private void changePasswordSuccess() { // 密码修改成功
        // Posting a message instead of showing the dialog directly means the dialog work runs in
        // handleMessage on the handler's looper, not inside the caller of the notify method.
        Message.obtain(changePasswordHandler, changePasswordSuccess).sendToTarget();
    }
    public static void notifyChangePasswordSuccess() {
        // Calls are forwarded only when CommonFunction.isActivityEnable accepts the current static
        // instance.
        if(CommonFunction.isActivityEnable(instance)) {
            instance.changePasswordSuccess();
        }
    }

    private void changePasswordFail(String failMessage) { // 密码修改失败
        this.failMessage = failMessage;
        Message.obtain(changePasswordHandler, changePasswordFail).sendToTarget();
    }
    public static void notifyChangePasswordFail(String failMessage) {
        if(CommonFunction.isActivityEnable(instance)) {
            instance.changePasswordFail(failMessage);
        }
    }
    /**********************************
     * 消息通知
     **********************************/

    /********** 对话框操作 **********/
    @Override
    public void dialogDismiss() {
        // Only state 3, which the success dialog uses, finishes the activity; other dialog states
        // leave the screen open.
        switch (normalDialogState) {
            case 3:
                finish(); // 密码修改成功后直接finish Activity
                break;
        }
    }
    /********** 对话框操作 **********/
}
