/*
 * Collects a ticket code from the user, asks for confirmation and uploads it with the user id and
 * device MAC address through an IGeneTicket model. submitIGeneTicketCode validates the input and
 * shows a confirmation dialog. ok() reacts to that dialog by starting the upload and showing a
 * progress dialog. The outcome comes back through the static submitIGeneTicketCodeSuccess/Fail
 * entry points, which reach the live activity via the static instance field. They then post a
 * message to the handler, which dismisses the progress dialog and shows the result.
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

import com.prividor.MusicClient.Model.IGeneTicket;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.NetworkFunction;
import com.prividor.MusicClient.Tool.Data.DialogLevel;
import com.prividor.MusicClient.Tool.Data.DialogState;
import com.prividor.MusicClient.Tool.Data.DialogType;
import com.prividor.MusicClient.Tool.Data.ActivityId;

public class IGeneTicketSettingActivity extends PriviDorAdvanceActivity {
    /**
     * Set in init() and cleared in onDestroy(), so the static result callbacks can find the
     * activity only while it exists.
     */
    private static IGeneTicketSettingActivity instance;
    private TextView titleView;
    private ImageView backImage;
    private RelativeLayout titleLayout;
    private RelativeLayout backLayout;

    private RelativeLayout iGeneTicketCodeLayout;
    private TextView iGeneTicketCodeText;
    private EditText iGeneTicketCodeEditText;

    private Button submitButton;

    /**
     * Used as Message.what codes in the handler's switch; being final with constant initializers
     * makes them usable as case labels.
     */
    private final int submitIGeneTicketCodeSuccess = 0;
    private final int submitIGeneTicketCodeFail = 1;
    /**
     * Written by submitIGeneTicketCodeFailed just before the fail message is posted, and read by
     * the handler when it shows the failure text.
     */
    private String failMessage;

    private PriviDorHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_igene_ticket_setting);
        backImage = findViewById(R.id.backImage);
        titleView = findViewById(R.id.titleView);
        iGeneTicketCodeText = findViewById(R.id.iGeneTicketText);
        iGeneTicketCodeEditText = findViewById(R.id.iGeneTicketCodeEditText);
        submitButton = findViewById(R.id.sumbitButton);
        titleLayout = findViewById(R.id.titleLayout);
        backLayout = findViewById(R.id.backLayout);
        iGeneTicketCodeLayout = findViewById(R.id.iGeneTicketCodeLayout);
        init();
    }

    private void init() {
        initView();
        initData();
        instance = this;
    }

    private void initView() {
        // Sizes scale with the screen size from the base activity: on a 1080x1920 screen the title
        // bar is 1080x153, the back area 151 wide and the back icon 64x64.
        titleLayout.getLayoutParams().width = width;
        titleLayout.getLayoutParams().height = (int) (height * 0.08);
        backLayout.getLayoutParams().width = (int) (width * 0.14);
        backImage.getLayoutParams().width = (int) (width * 0.06);
        backImage.getLayoutParams().height = backImage.getLayoutParams().width;

        ((RelativeLayout.LayoutParams) (iGeneTicketCodeLayout.getLayoutParams())).leftMargin = (int) (width * 0.04);
        ((RelativeLayout.LayoutParams) (iGeneTicketCodeLayout.getLayoutParams())).rightMargin = ((RelativeLayout.LayoutParams) (iGeneTicketCodeLayout.getLayoutParams())).leftMargin;
        ((RelativeLayout.LayoutParams) (iGeneTicketCodeLayout.getLayoutParams())).topMargin = (int) (height * 0.025);
        iGeneTicketCodeEditText.getLayoutParams().height = (int) (height * 0.08);

        ((RelativeLayout.LayoutParams) (iGeneTicketCodeLayout.getLayoutParams())).topMargin = (int) (height * 0.05);
        ((RelativeLayout.LayoutParams) (iGeneTicketCodeLayout.getLayoutParams())).leftMargin = (int) (width * 0.05);
        ((RelativeLayout.LayoutParams) (iGeneTicketCodeLayout.getLayoutParams())).rightMargin = ((RelativeLayout.LayoutParams) (iGeneTicketCodeLayout.getLayoutParams())).leftMargin;


        // On a 1080x1920 screen the button is 864x138 with a 96 px top margin.
        submitButton.getLayoutParams().width = (int) (width * 0.8);
        submitButton.getLayoutParams().height = (int) (height * 0.072);
        ((RelativeLayout.LayoutParams) (submitButton.getLayoutParams())).topMargin = (int) (height * 0.05);

        titleView.setTextSize(Constant.titleSize);
        iGeneTicketCodeEditText.setTextSize(18);
        iGeneTicketCodeText.setTextSize(16);
        submitButton.setTextSize(Constant.largeButtonTextSize);
    }

    private void initData() {
        titleView.setText(R.string.iGene_ticket_setting);
        progressDialog.setMessage("正在核对您的击票编码,请稍后...");
        // Every result message first dismisses the progress dialog that ok() showed when the
        // upload started.
        handler = new PriviDorHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                IGeneTicketSettingActivity.this.progressDialog.dismiss();
                // Message codes other than the two declared ones only dismiss the progress dialog
                // and show nothing.
                switch (msg.what) {
                    case submitIGeneTicketCodeSuccess:
                        IGeneTicketSettingActivity.this.dialog.showText("提示", "提交成功，可以计入连续分享天数", DialogState.dialog_notice, DialogLevel.dialog_common);
                        break;
                    case submitIGeneTicketCodeFail:
                        IGeneTicketSettingActivity.this.dialog.showText("提示", IGeneTicketSettingActivity.this.failMessage, DialogState.dialog_notice, DialogLevel.dialog_common);
                        break;
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records which screen is in front; this activity's ok() override is what handles the
        // confirmation answer.
        Constant.currentActivityId = ActivityId.IGeneTicketActivityId;
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Hides the keyboard while the edit field is still attached, before the activity closes.
        CommonFunction.hideSoftInputFromWindow(iGeneTicketCodeEditText);
        super.finish();
    }

    public static IGeneTicketSettingActivity getInstance() {
        return instance;
    }

    public void submitIGeneTicketCode(View v) {
        String iGeneTicketCode = iGeneTicketCodeEditText.getText().toString();
        // Empty input is rejected first. Constant.canCountShareDays is then treated as "already
        // bound", so a second binding is refused before any confirmation is asked.
        if (CommonFunction.isEmpty(iGeneTicketCode)) {
            dialog.showText("提示", "请输入击票编码", DialogState.dialog_notice, DialogLevel.dialog_danger);
        } else if (Constant.canCountShareDays) {
            dialog.showText("提示", "此账户已绑定击票，不可重复绑定", DialogState.dialog_notice, DialogLevel.dialog_danger);
        } else {
            // confirmation dialog; the answer comes back through ok()
            dialog.showText("提示", "您打算使用此手机绑定击票吗，此后击票仅允许解绑一次", DialogState.dialog_changeSetting, DialogLevel.dialog_important, false);
        }
    }

    @Override
    public void ok() {
        // Acts only for a normal dialog in the dialog_changeSetting state, which is the state the
        // confirmation in submitIGeneTicketCode uses; other dialogs fall through with no effect.
        switch (Constant.currentDialogType) {
            case DialogType.NormalDialog:
                switch (Constant.normalDialogState) {
                    case DialogState.dialog_changeSetting:
                        IGeneTicket iGeneTicket = new IGeneTicket();
                        // The code is read again from the field at confirmation time, so edits
                        // made while the dialog was open are what get uploaded.
                        iGeneTicket.setJPCode(iGeneTicketCodeEditText.getText().toString());
                        iGeneTicket.setUserId(application.getUser_2().getUserId());
                        iGeneTicket.setMacAddress(NetworkFunction.getMacAddress());
                        iGeneTicket.upLoadIGeneTicket();
                        progressDialog.show();
                        break;
                }
                break;
        }
    }


    private void submitIGeneTicketCodeSuccessed() {
        Message.obtain(handler, submitIGeneTicketCodeSuccess).sendToTarget();
    }

    /**
     * Called when the upload succeeds; does nothing unless CommonFunction.isActivityEnable accepts
     * the current instance, e.g. after onDestroy has set it to null.
     */
    public static void submitIGeneTicketCodeSuccess() {
        if (CommonFunction.isActivityEnable(instance))
            instance.submitIGeneTicketCodeSuccessed();
    }

    private void submitIGeneTicketCodeFailed(String failMessage) {
        this.failMessage = failMessage;
        Message.obtain(handler, submitIGeneTicketCodeFail).sendToTarget();
    }

    /**
     * Called when the upload fails; the message is handed to the instance method, which stores it
     * before posting so the handler can display it.
     */
    public static void submitIGeneTicketCodeFail(String failMessage) {
        if (CommonFunction.isActivityEnable(instance))
            instance.submitIGeneTicketCodeFailed(failMessage);
    }
}
