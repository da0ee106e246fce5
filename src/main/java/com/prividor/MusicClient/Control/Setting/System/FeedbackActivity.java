/*
 * Sends a user's feedback, a required subject and body, to the server through
 * FeedbackText.UploadFeedbackText, and reports the outcome when the static notifyFeedbackSuccess
 * or notifyFeedbackFail is called. submit checks the sending flag, network state and both fields,
 * then locks the inputs and shows a progress dialog. Result notifications go through the static
 * instance to a handler message, and handleMessage unlocks the inputs through resume, closes the
 * progress dialog and shows the outcome. The instance field is set at the end of init and cleared
 * in onDestroy.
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

import com.prividor.MusicClient.Model.FeedbackText;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.NetworkFunction;

public class FeedbackActivity extends PriviDorAdvanceActivity {
    // 操作handler
    private PriviDorHandler handler;
    // handler消息
    private final int feedbackSuccess = 0;
    /**
     * These two codes are the only Message.what values handleMessage acts on.
     */
    private final int feedbackFail = 1;

    /********** 本地变量 **********/
    private boolean sending = false; // 反馈是否正在发送
    // feedback text
    private FeedbackText feedbackText;
    private static FeedbackActivity instance;
    /********** 本地变量 **********/

    /********** 控件 **********/
    private RelativeLayout titleLayout, backLayout, feedbackLayout, themeLayout, contentLayout; // 布局
    private TextView titleView; // 标题
    private ImageView backImage; // 后退按钮
    private EditText themeEditText, contentEditText; // 主题，内容
    private Button submitButton; // 提交按钮
    /********** 控件 **********/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        titleView = (TextView)findViewById(R.id.titleView); // 标题
        themeEditText = (EditText)findViewById(R.id.themeEditText); // 主题
        contentEditText = (EditText)findViewById(R.id.contentEditText); // 内容
        backImage = (ImageView)findViewById(R.id.backImage); // 后退
        submitButton = (Button)findViewById(R.id.submitButton); // 提交
        titleLayout = (RelativeLayout)findViewById(R.id.titleLayout); // 标题布局
        backLayout = (RelativeLayout)findViewById(R.id.backLayout); // 后退布局
        feedbackLayout = (RelativeLayout)findViewById(R.id.feedbackLayout); // 反馈布局
        themeLayout = (RelativeLayout)findViewById(R.id.themeLayout); // 主题布局
        contentLayout = (RelativeLayout)findViewById(R.id.contentLayout); // 内容布局

        init();
    }
    /**********************************
     * 初始化
     **********************************/
    private void init() {
        initView();
        initData();
        // Published after initData creates the handler, so a notification never sends to a null
        // handler.
        instance = this;
    }

    private void initView() {
        // 标题布局
        titleLayout.getLayoutParams().width = width;
        titleLayout.getLayoutParams().height = (int)(height * 0.08);
        backLayout.getLayoutParams().width = (int)(width * 0.14);
        backImage.getLayoutParams().width = (int)(width * 0.06);
        backImage.getLayoutParams().height = backImage.getLayoutParams().width;

        // 反馈布局
        ((RelativeLayout.LayoutParams)feedbackLayout.getLayoutParams()).leftMargin = (int)(width * 0.04);
        ((RelativeLayout.LayoutParams)feedbackLayout.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)feedbackLayout.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams)feedbackLayout.getLayoutParams()).topMargin = (int)(height * 0.025);
        // 主题布局
        themeLayout.getLayoutParams().height = (int)(height * 0.08);
        themeEditText.getLayoutParams().height = (int)(height * 0.06);
        ((RelativeLayout.LayoutParams)themeEditText.getLayoutParams()).leftMargin = (int)(width * 0.04);
        ((RelativeLayout.LayoutParams)themeEditText.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)themeEditText.getLayoutParams()).leftMargin;
        // 内容布局
        contentLayout.getLayoutParams().height = (int)(height * 0.3);
        ((RelativeLayout.LayoutParams)contentLayout.getLayoutParams()).topMargin = (int)(height * 0.05);
        // The field plus its top and bottom margins fills the content row; with height 2000, the
        // row is 600, the field 560 and each margin 20, so 560 + 20 + 20 = 600.
        contentEditText.getLayoutParams().height = (int)(height * 0.28);
        ((RelativeLayout.LayoutParams)contentEditText.getLayoutParams()).leftMargin = (int)(width * 0.04);
        ((RelativeLayout.LayoutParams)contentEditText.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)contentEditText.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams)contentEditText.getLayoutParams()).topMargin = (int)(height * 0.01);
        ((RelativeLayout.LayoutParams)contentEditText.getLayoutParams()).bottomMargin = ((RelativeLayout.LayoutParams)contentEditText.getLayoutParams()).topMargin;

        // 提交
        submitButton.getLayoutParams().width = (int)(width * 0.8);
        submitButton.getLayoutParams().height = (int)(height * 0.072);
        ((RelativeLayout.LayoutParams)submitButton.getLayoutParams()).topMargin = (int)(height * 0.1);

        // 字体
        titleView.setTextSize(20);
        themeEditText.setTextSize(18);
        contentEditText.setTextSize(16);
        submitButton.setTextSize(22.5f);
    }

    private void initData() {
        activityId = 28;
        // 标题
        titleView.setText(R.string.feedback);

        // 进度对话框
        progressDialog.setMessage("正在发送您的意见...");

        // 操作handler
        handler = new PriviDorHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                // Runs for both outcomes, so the fields are always unlocked and the sending flag
                // is cleared before the dialog appears.
                resume();
                progressDialog.dismiss();
                switch (msg.what) {
                    case feedbackSuccess:
                        showTextDialog("通知", "您的建议已被成功发送到服务器，感谢您的建议，我们团队将迅速解决您指出的问题", 2, 0, false);
                        break;
                    case feedbackFail:
                        // Connectivity is checked when the failure is handled, not when it was
                        // sent, to choose between asking for a retry and asking to check the
                        // network.
                        if(NetworkFunction.isNetworkConnected()) {
                            showTextDialog("通知", "十分抱歉，您的意见未被发送到我们的服务器，请再试一次", 2, 0, false);
                        } else {
                            showTextDialog("通知", "十分抱歉，您的意见未被发送到我们的服务器，请检查您的网络连接", 2, 0, false);
                        }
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
        CommonFunction.hideSoftInputFromWindow(themeEditText);
    }
    /**********************************
     * 重写方法
     **********************************/

    public static FeedbackActivity getInstance() {
        return instance;
    }

    /**********************************
     * 界面控制方法
     **********************************/
    public void submit(View v) { // 提交
        // Checked first, so a second tap during an upload only shows a notice and starts nothing.
        if(sending) {
            showTextDialog("通知", "您提出的建议正在发送中", 2, 0, false);
            return;
        }
        // The network is checked before the fields, so with no connection the user is not told
        // about an empty subject or body.
        if(!NetworkFunction.isNetworkConnected()) {
            showTextDialog("通知", "请打开网络连接", 2, 0);
            return;
        }
        String theme = themeEditText.getText().toString();
        String content = contentEditText.getText().toString();
        if(CommonFunction.isEmpty(theme)) {
            showTextDialog("通知", "请填写反馈的主题", 2, 0, false);
            return;
        }
        if(CommonFunction.isEmpty(content)) {
            showTextDialog("通知", "请填写反馈的内容", 2, 0, false);
            return;
        }

        // 改变控件状态
        sending = true;
        themeEditText.setEnabled(false);
        contentEditText.setEnabled(false);
        themeEditText.setTextColor(getResources().getColor(R.color.feedback_text_disable));
        contentEditText.setTextColor(getResources().getColor(R.color.feedback_text_disable));
        // 开始上传
        feedbackText = new FeedbackText();
        // Subject and body are joined into one labelled string; for example, subject "Bug" and
        // body "crash" become "主题:Bug\n内容:crash".
        feedbackText.setContext("主题:" + themeEditText.getText().toString() + "\n内容:" + contentEditText.getText().toString());
        feedbackText.UploadFeedbackText();
        // This dialog is closed in handleMessage; if no notify call ever comes, it stays open and
        // sending stays true.
        progressDialog.show();
    }

    private void resume() {
        sending = false;
        themeEditText.setEnabled(true);
        contentEditText.setEnabled(true);
        // Restores normal_text_gray, undoing the feedback_text_disable colour set in submit.
        themeEditText.setTextColor(getResources().getColor(R.color.normal_text_gray));
        contentEditText.setTextColor(getResources().getColor(R.color.normal_text_gray));
    }
    /**********************************
     * 界面控制方法
     **********************************/

    /**********************************
     * 消息通知
     **********************************/
    private void feedbackSuccess() { // 反馈提交成功
        // Routes the result through the handler so the UI changes in handleMessage run on its
        // looper rather than inside the caller.
        Message.obtain(handler, feedbackSuccess).sendToTarget();
    }
    public static void notifyFeedbackSuccess() {
        if(CommonFunction.isActivityEnable(instance)) {
            instance.feedbackSuccess();
        }
    }

    private void feedbackFail() { // 反馈提交失败
        Message.obtain(handler, feedbackFail).sendToTarget();
    }
    /**
     * Unlike the password screen, a failure carries no message; handleMessage builds its text from
     * the current network state.
     */
    public static void notifyFeedbackFail() {
        if(CommonFunction.isActivityEnable(instance)) {
            instance.feedbackFail();
        }
    }
    /**********************************
     * 消息通知
     **********************************/
}
