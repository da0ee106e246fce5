/*
 * Binds a ticket code typed by the user to the account. submitIGeneTicketCode checks the input and
 * shows a confirmation prompt, and ok(), in dialog state 8, uploads the code through IGeneTicket
 * and shows the progress dialog. The result comes back through the static notify methods. They
 * reach the open screen through instance and post a what code to handler, whose handleMessage
 * closes the progress dialog and shows either the success text or the stored failMessage.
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

import com.prividor.MusicClient.Model.IGeneTicket;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.Global.Variable;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;

public class IGeneTicketSettingActivity extends PriviDorAdvanceActivity {
    private ImageView backImage;
    private TextView titleView;
    private EditText iGeneTicketCodeEditText;
    private Button submitButton;
    private TextView iGeneTicketCodeText;
    private RelativeLayout titleLayout;
    private RelativeLayout backLayout;
    private RelativeLayout iGeneTicketCodeLayout;
    /**
     * Message what codes for handler; each shares its name with the private method that posts it.
     */
    private final int submitIGeneTicketCodeSuccess = 0;
    private final int submitIGeneTicketCodeFail = 1;
    private PriviDorHandler handler;
    /**
     * Written just before the failure message is posted and read later in handleMessage, so the
     * dialog shows whichever text was stored last.
     */
    private String failMessage;
    /**
     * Static so the notify methods can find the open screen; null when none is open.
     */
    private static IGeneTicketSettingActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_igene_ticket_setting);
        backImage = (ImageView) findViewById(R.id.backImage);
        titleView = (TextView) findViewById(R.id.titleView);
        iGeneTicketCodeText = (TextView) findViewById(R.id.iGeneTicketText);
        iGeneTicketCodeEditText = (EditText) findViewById(R.id.iGeneTicketCodeEditText);
        submitButton = (Button) findViewById(R.id.sumbitButton);
        titleLayout = (RelativeLayout)findViewById(R.id.titleLayout);
        backLayout = (RelativeLayout) findViewById(R.id.backLayout);
        iGeneTicketCodeLayout = (RelativeLayout)findViewById(R.id.iGeneTicketCodeLayout);
        init();
    }

    /**
     * instance is assigned only after initData has created handler, because the notify methods
     * post to handler as soon as instance is set.
     */
    private void init(){
        initView();
        initData();
        // 供静态通知方法把提交结果转交给当前页面
        instance = this;
    }

    /**
     * Sizes are fractions of the inherited width and height fields and truncate toward zero. With
     * height 1920 the title bar is (int)(1920*0.08) = 153, and with width 1080 the back icon is 64
     * by 64, since its height copies its width.
     */
    private void initView(){
        titleLayout.getLayoutParams().width = width;
        titleLayout.getLayoutParams().height = (int)(height * 0.08);
        backLayout.getLayoutParams().width = (int)(width * 0.14);
        backImage.getLayoutParams().width = (int)(width * 0.06);
        backImage.getLayoutParams().height = backImage.getLayoutParams().width;
        ((RelativeLayout.LayoutParams)iGeneTicketCodeLayout.getLayoutParams()).leftMargin = (int)(width * 0.04);
        ((RelativeLayout.LayoutParams)iGeneTicketCodeLayout.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)iGeneTicketCodeLayout.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams)iGeneTicketCodeLayout.getLayoutParams()).topMargin = (int)(height * 0.025);
        iGeneTicketCodeEditText.getLayoutParams().height = (int)(height * 0.08);
        submitButton.getLayoutParams().width = (int)(width * 0.8);
        submitButton.getLayoutParams().height = (int)(height * 0.072);
        ((RelativeLayout.LayoutParams)submitButton.getLayoutParams()).topMargin = (int)(height * 0.05);
        titleView.setTextSize(20.0f);
        iGeneTicketCodeEditText.setTextSize(18.0f);
        iGeneTicketCodeText.setTextSize(16.0f);
        submitButton.setTextSize(22.5f);
    }

    private void initData(){
        activityId = 29;
        titleView.setText(R.string.iGene_ticket_setting);
        progressDialog.setMessage("正在核对您的击票编码,请稍后...");
        handler = new PriviDorHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                // Runs for success and failure alike, closing the progress dialog that ok()
                // opened.
                progressDialog.dismiss();
                switch (msg.what){
                    case submitIGeneTicketCodeSuccess:
                        showTextDialog("提示", "提交成功，可以计入连续分享天数", 2, 0);
                        break;
                    case submitIGeneTicketCodeFail:
                        showTextDialog("提示",failMessage, 2, 0);
                        break;
                }
            }
        };
    }

    @Override
    public void onDestroy(){
        // Cleared so later notify calls skip the destroyed screen.
        instance = null;
        super.onDestroy();
    }

    @Override
    public void hideSoftInput() {
        CommonFunction.hideSoftInputFromWindow(iGeneTicketCodeEditText);
    }

    public static IGeneTicketSettingActivity getInstance(){
        return instance;
    }
    /**
     * Checks run in order: empty input first, then the account-wide Variable.hasIGeneTicket flag.
     * Only when both pass is the confirmation prompt shown, and nothing is uploaded here.
     */
    public void submitIGeneTicketCode(View view){
        String iGeneTicketCode = iGeneTicketCodeEditText.getText().toString();
        if(CommonFunction.isEmpty(iGeneTicketCode)){
            showTextDialog("提示", "请输入击票编码", 2, 2);
        }else if(Variable.hasIGeneTicket){
            showTextDialog("提示","此账户已绑定击票，不可重复绑定", 2, 2);
        }else{
            showTextDialog("提示", "您打算使用此手机绑定击票吗，此后击票仅允许解绑一次", 8, 1, false);
        }
    }

    @Override
    public void ok(){
        // Acts only for state 8, the same value passed with the bind prompt in
        // submitIGeneTicketCode; any other state does nothing.
        switch (normalDialogState){
            case 8:
                IGeneTicket iGeneTicket = new IGeneTicket();
                // Rereads the edit text, so the uploaded code is whatever the field holds when the
                // user confirms.
                iGeneTicket.setJPCode(iGeneTicketCodeEditText.getText().toString());
                iGeneTicket.upLoadIGeneTicket();
                progressDialog.show();
                break;
            default:break;
        }
    }

    private void submitIGeneTicketCodeSuccess(){
        Message.obtain(handler, submitIGeneTicketCodeSuccess).sendToTarget();
    }

    /**
     * Does nothing unless CommonFunction.isActivityEnable accepts the current instance.
     */
    public static void notifySubmitIGeneTicketCodeSuccess(){
        if(CommonFunction.isActivityEnable(instance)){
            instance.submitIGeneTicketCodeSuccess();
        }
    }

    /**
     * Stores the text first because the posted message carries only the what code.
     */
    private void submitIGeneTicketCodeFail(String failMessage){
        this.failMessage = failMessage;
        Message.obtain(handler, submitIGeneTicketCodeFail).sendToTarget();
    }

    public static void notifySubmitIGeneTicketCodeFail(String failMessage){
        if(CommonFunction.isActivityEnable(instance)){
            instance.submitIGeneTicketCodeFail(failMessage);
        }
    }
}
