/*
 * Builds and runs the system settings screen. onCreate looks up every row view, then init sizes
 * the views as fractions of the screen width and height, fills them from the static flags in
 * Constant and from the signed-in user, and stores the activity in a static field. Toggle rows
 * flip a Constant flag, swap the checkbox image, show a toast and commit the new value to a
 * per-user preferences file. Most rows start another activity, but the remove-account row opens a
 * confirm dialog whose confirmation is handled in ok(). An error-log upload shows a progress
 * dialog, and its outcome arrives through the static notify methods, which post to the handler
 * that closes the dialog and shows a toast.
 */
package com.prividor.MusicClient.Control.Setting.System;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.prividor.MusicClient.Control.Blacklist.BlacklistActivity;
import com.prividor.MusicClient.Control.HeadsetSetting.SynchronizeShareSettingActivity;
import com.prividor.MusicClient.Control.Setting.AboutUsActivity;
import com.prividor.MusicClient.Control.Setting.AuthorizeSettingActivity;
import com.prividor.MusicClient.Control.Setting.ChangePasswordActivity;
import com.prividor.MusicClient.Control.Setting.FeedbackActivity;
import com.prividor.MusicClient.Control.Setting.IGeneTicketSettingActivity;
import com.prividor.MusicClient.Control.UpdateHistory.UpdateHistoryActivity;
import com.prividor.MusicClient.Control.Start.LoginActivity;
import com.prividor.MusicClient.Model.PriviDorLog;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.Data.ThirdPlatform;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.Service.GetConnectedBluetoothDeviceService;
import com.prividor.MusicClient.Tool.Data.DialogLevel;
import com.prividor.MusicClient.Tool.Data.DialogState;
import com.umeng.update.UmengUpdateAgent;

/**
 * Function:系统设置界面
 */
public class SystemSettingActivity extends PriviDorAdvanceActivity{
    //布局元素
    private RelativeLayout titleLayout;//上方菜单栏
    /**
     * Set in initView to 14% of the screen width, e.g. (int)(1080*0.14) = 151 px on a 1080 px wide
     * screen.
     */
    private RelativeLayout backLayout;//返回布局
    private ImageView backImage;//后退按钮
    private TextView titleView;//菜单标题
    private RelativeLayout settingLayout;//系统设置布局
    /**
     * initView sets its height to 5% of the screen height, e.g. 96 px on a 1920 px tall screen,
     * which leaves space after the last settings row.
     */
    private View settingLayoutPaddingView;//系统设置布局点缀
    private RelativeLayout thirdPlatformAuthorizeLayout;//第三方平台授权布局
    private TextView authorizeText;//授权文本
    private ImageView goThirdPlatformAuthorize;//直达第三方平台
    /**
     * initData appends the user ID to its label, the same ID that uploadErrorLog writes into the
     * log record.
     */
    private RelativeLayout uploadErrorLogLayout;//上传错误日志布局
    private TextView uploadErrorLogText;//上传错误日志文本
    /**
     * changeSppState switches the label of stopSppText together with the value of
     * Constant.stopSpp.
     */
    private RelativeLayout stopSppLayout;//关闭智能硬件布局
    private TextView stopSppText;//关闭智能硬件文本
    /**
     * initData makes this row visible only when channelId is not 0, which is the third-party
     * sign-in case.
     */
    private RelativeLayout removeAccountLayout;//移除账号布局
    private TextView removeAccountText;//移除账号文本
    private RelativeLayout updateRemindLayout;//更新提醒布局
    private TextView updateRemindText;//更新提醒文本
    /**
     * The drawable is the only on/off indicator. initData and the open/close helpers swap it to
     * match Constant.updateRemind.
     */
    private ImageView updateRemindCheckbox;//更新提醒开关
    private RelativeLayout systemNoticeLayout;//系统提醒布局
    private TextView systemNoticeText;//系统提醒文本
    private ImageView systemNoticeCheckbox;//系统提醒开关
    /**
     * Its checkbox mirrors Constant.convenientMusicPlayer, and the value is saved under the key
     * "ConvenientMusicPlayer".
     */
    private RelativeLayout convenientMusicPlayerStateLayout;//快捷音乐播放器状态布局
    private TextView convenientMusicPlayerText;//快捷音乐播放器状态文本
    private ImageView convenientMusicPlayerStateCheckBox;//快捷音乐播放器状态开关
    private RelativeLayout iGeneTicketLayout;//智能电单布局
    private TextView iGeneTicketText;//智能电单文本
    private ImageView goIGeneTicket;//直达智能电单
    private RelativeLayout goBlacklistLayout;//直达黑名单布局
    private TextView goBlacklistText;//直达黑名单文本
    private ImageView goBlacklist;//直达黑名单
    private RelativeLayout watchUpdateHistoryLayout;//浏览更新历史布局
    private TextView watchUpdateHistoryText;//浏览更新历史文本
    private ImageView goWatchUpdateHistory;//直达更新历史
    /**
     * A click runs updateRank, which either reports the installed version or starts the update
     * flow.
     */
    private RelativeLayout updateRankLayout;//更新版本布局
    private TextView updateRankText;//更新版本文本
    /**
     * Shown only when Constant.newVersionName is not empty. Its text is then a fixed prefix
     * followed by that version name.
     */
    private TextView newVersionName;//新版本文本
    /**
     * initData hides this row when channelId is not 0, so third-party sign-ins get no password
     * change row.
     */
    private RelativeLayout changePasswordLayout;//修改密码布局
    private TextView changePasswordText;//修改密码文本
    private ImageView goChangePassword;//直达修改密码
    private RelativeLayout feedbackLayout;//反馈布局
    private TextView feedbackText;//反馈文本
    private ImageView goFeedback;//直达反馈
    private RelativeLayout aboutUsLayout;//关于我们布局
    private TextView aboutUsText;//关于我们文本
    private ImageView goAboutUs;//直达关于我们
    /**
     * A click goes through logout(View), which opens the login screen before the application ends
     * the session.
     */
    private Button logoutButton;//登出按键
    private View paddingView;//登出按键下方点缀
    //常量
    private final int removeAccount = 0;//移除账户
    /**
     * Message codes for the handler. The upload methods below send one of them and handleMessage
     * branches on it. They share the value 0 with removeAccount, but removeAccount is only
     * compared with changeSettingType, so the two values never meet.
     */
    private final int uploadLogSuccess = 0;//上传日志成功
    private final int uploadLogFail = 1;//上传日志失败
    //变量
    private int changeSettingType;//选项改变类型
    /**
     * A value of 0 means no third-party channel. Any other value picks the ShareSDK platform at
     * index channelId-1 in ThirdPlatform.platform, so channelId 1 maps to entry 0.
     */
    private int channelId;//渠道编号
    /**
     * Edits the signed-in user's preferences file. Each toggle method writes one key through it
     * and commits at once.
     */
    private SharedPreferences.Editor editor;//Editor修改器
    /**
     * Set at the end of init and cleared in onDestroy, so the static notify methods can reach the
     * live screen. It is null before creation finishes and after destruction.
     */
    private static SystemSettingActivity instance;//主体
    /**
     * Set before an upload starts. A result is shown only when the log type passed to a notify
     * method equals this value, so results for any other type are dropped. In handleMessage, 0
     * selects the share-log texts and 1 the error-log texts.
     */
    private int uploadLogType;//上传日志类型
    /**
     * Created in initData. Its handleMessage closes the progress dialog and shows a toast with the
     * upload result.
     */
    private PriviDorHandler handler;//处理器
    //生命周期
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //重载父类
        super.onCreate(savedInstanceState);
        //显示组建
        setContentView(R.layout.activity_system_setting);
        //布局元素初始化
        titleView=(TextView)findViewById(R.id.titleView);
        // Every lookup here must run before init(), because initView reads and writes the layout
        // params of these views.
        authorizeText=(TextView)findViewById(R.id.thirdPlatformAuthorizeText);
        uploadErrorLogText=(TextView)findViewById(R.id.uploadErrorLogText);
        stopSppText=(TextView)findViewById(R.id.stopSppText);
        removeAccountText=(TextView)findViewById(R.id.removeAccountText);
        updateRemindText=(TextView)findViewById(R.id.updateRemindText);
        systemNoticeText =(TextView)findViewById(R.id.systemNoticeText);
        convenientMusicPlayerText=(TextView)findViewById(R.id.convenientMusicPlayerText);
        goBlacklistText =(TextView)findViewById(R.id.goBlacklistText);
        watchUpdateHistoryText=(TextView)findViewById(R.id.watchUpdateHistoryText);
        updateRankText=(TextView)findViewById(R.id.updateRankText);
        newVersionName=(TextView)findViewById(R.id.newVersionName);
        changePasswordText=(TextView)findViewById(R.id.changePasswordText);
        feedbackText=(TextView)findViewById(R.id.feedbackText);
        aboutUsText=(TextView)findViewById(R.id.aboutUsText);
        iGeneTicketText=(TextView)findViewById(R.id.iGeneTicketText);
        backImage=(ImageView)findViewById(R.id.backImage);
        updateRemindCheckbox =(ImageView)findViewById(R.id.updateRemindCheckBox);
        systemNoticeCheckbox =(ImageView)findViewById(R.id.systemNoticeCheckBox);
        convenientMusicPlayerStateCheckBox=(ImageView)findViewById(R.id.convenientMusicPlayerStateCheckBox);
        goThirdPlatformAuthorize=(ImageView)findViewById(R.id.goThirdPlatformAuthorize);
        goBlacklist=(ImageView)findViewById(R.id.goBlacklist);
        goWatchUpdateHistory=(ImageView)findViewById(R.id.goWatchUpdateHistory);
        goChangePassword=(ImageView)findViewById(R.id.goChangePassword);
        goFeedback=(ImageView)findViewById(R.id.goFeedback);
        goAboutUs=(ImageView)findViewById(R.id.goAboutUs);
        goIGeneTicket=(ImageView)findViewById(R.id.goIGeneTicket);
        logoutButton=(Button)findViewById(R.id.logoutButton);
        titleLayout=(RelativeLayout)findViewById(R.id.titleLayout);
        backLayout=(RelativeLayout)findViewById(R.id.backLayout);
        settingLayout=(RelativeLayout)findViewById(R.id.settingLayout);
        // The resource ID differs from the field name. The view is the row that opens third-party
        // authorization.
        thirdPlatformAuthorizeLayout=(RelativeLayout)findViewById(R.id.goThirdPlatformAuthorizeLayout);
        uploadErrorLogLayout=(RelativeLayout)findViewById(R.id.uploadErrorLogLayout);
        stopSppLayout=(RelativeLayout)findViewById(R.id.stopSppLayout);
        removeAccountLayout=(RelativeLayout)findViewById(R.id.removeAccountLayout);
        updateRemindLayout=(RelativeLayout)findViewById(R.id.updateRemindLayout);
        systemNoticeLayout=(RelativeLayout)findViewById(R.id.systemNoticeLayout);
        convenientMusicPlayerStateLayout=(RelativeLayout)findViewById(R.id.convenientMusicPlayerStateLayout);
        goBlacklistLayout =(RelativeLayout)findViewById(R.id.goBlacklistLayout);
        updateRankLayout=(RelativeLayout)findViewById(R.id.updateRankLayout);
        watchUpdateHistoryLayout=(RelativeLayout)findViewById(R.id.watchUpdateHistoryLayout);
        changePasswordLayout=(RelativeLayout)findViewById(R.id.changePasswordLayout);
        feedbackLayout=(RelativeLayout)findViewById(R.id.feedbackLayout);
        aboutUsLayout=(RelativeLayout)findViewById(R.id.aboutUsLayout);
        iGeneTicketLayout=(RelativeLayout)findViewById(R.id.iGeneTicketLayout);
        paddingView=(View)findViewById(R.id.paddingView);
        settingLayoutPaddingView=(View)findViewById(R.id.settingLayoutPaddingView);
        //组建初始化
        init();
    }
    //定制方法
    //初始化
    private void init(){
        //初始化视图
        initView();
        //初始化数据
        initData();
        //初始化实例
        instance=this;
    }
    //初始化视图
    private void initView(){
        //设置上方标题栏
        titleLayout.getLayoutParams().width=width;
        // Sizes are fractions of the screen. On 1080 x 1920 the title bar is 1080 wide and
        // (int)(1920*0.08) = 153 tall; the cast truncates 153.6 to 153.
        titleLayout.getLayoutParams().height=(int)(height*0.08);
        //设置返回布局
        backLayout.getLayoutParams().width=(int)(width*0.14);
        //设置后退按钮
        backImage.getLayoutParams().width=(int)(width*0.06);
        // The height is copied from the width just set, which makes the icon square, e.g.
        // (int)(1080*0.06) = 64 px each way.
        backImage.getLayoutParams().height=backImage.getLayoutParams().width;
        //设置系统布局
        ((RelativeLayout.LayoutParams)settingLayout.getLayoutParams()).leftMargin=(int)(width*0.04);
        ((RelativeLayout.LayoutParams)settingLayout.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)settingLayout.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams)settingLayout.getLayoutParams()).topMargin=(int)(height*0.025);
        //设置各选项布局高度
        thirdPlatformAuthorizeLayout.getLayoutParams().height=(int)(height*0.08);
        // Every row copies the height computed for the first row, so that assignment must stay
        // above these copies. On a 1920 px tall screen each row is 153 px.
        removeAccountLayout.getLayoutParams().height=thirdPlatformAuthorizeLayout.getLayoutParams().height;
        uploadErrorLogLayout.getLayoutParams().height=thirdPlatformAuthorizeLayout.getLayoutParams().height;
        stopSppLayout.getLayoutParams().height=thirdPlatformAuthorizeLayout.getLayoutParams().height;
        updateRemindLayout.getLayoutParams().height=thirdPlatformAuthorizeLayout.getLayoutParams().height;
        systemNoticeLayout.getLayoutParams().height=thirdPlatformAuthorizeLayout.getLayoutParams().height;
        convenientMusicPlayerStateLayout.getLayoutParams().height=thirdPlatformAuthorizeLayout.getLayoutParams().height;
        goBlacklistLayout.getLayoutParams().height=thirdPlatformAuthorizeLayout.getLayoutParams().height;
        updateRankLayout.getLayoutParams().height = thirdPlatformAuthorizeLayout.getLayoutParams().height;
        watchUpdateHistoryLayout.getLayoutParams().height=thirdPlatformAuthorizeLayout.getLayoutParams().height;
        changePasswordLayout.getLayoutParams().height = thirdPlatformAuthorizeLayout.getLayoutParams().height;
        feedbackLayout.getLayoutParams().height = thirdPlatformAuthorizeLayout.getLayoutParams().height;
        aboutUsLayout.getLayoutParams().height = thirdPlatformAuthorizeLayout.getLayoutParams().height;
        iGeneTicketLayout.getLayoutParams().height = thirdPlatformAuthorizeLayout.getLayoutParams().height;
        //设置更新提醒布局
        updateRemindCheckbox.getLayoutParams().width=(int)(width*0.0675);
        // The checkbox is square: (int)(1080*0.0675) = 72 px wide and high, with left and right
        // margins of (int)(1080*0.04) = 43 px.
        updateRemindCheckbox.getLayoutParams().height= updateRemindCheckbox.getLayoutParams().width;
        ((RelativeLayout.LayoutParams) updateRemindCheckbox.getLayoutParams()).leftMargin=(int)(width*0.04);
        ((RelativeLayout.LayoutParams) updateRemindCheckbox.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams) updateRemindCheckbox.getLayoutParams()).leftMargin;
        //设置系统提醒布局
        systemNoticeCheckbox.getLayoutParams().width= updateRemindCheckbox.getLayoutParams().width;
        // The height is taken from the update-remind checkbox width, so this checkbox is square
        // and matches it.
        systemNoticeCheckbox.getLayoutParams().height= updateRemindCheckbox.getLayoutParams().width;
        ((RelativeLayout.LayoutParams) systemNoticeCheckbox.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams) updateRemindCheckbox.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams) systemNoticeCheckbox.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams) updateRemindCheckbox.getLayoutParams()).leftMargin;
        //设置快捷音乐播放器按钮
        convenientMusicPlayerStateCheckBox.getLayoutParams().width= updateRemindCheckbox.getLayoutParams().width;
        // The quick-player checkbox copies the same size and margins, so all three toggle rows
        // line up.
        convenientMusicPlayerStateCheckBox.getLayoutParams().height= updateRemindCheckbox.getLayoutParams().width;
        ((RelativeLayout.LayoutParams) convenientMusicPlayerStateCheckBox.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams) updateRemindCheckbox.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams) convenientMusicPlayerStateCheckBox.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams) updateRemindCheckbox.getLayoutParams()).leftMargin;
        //设置直达第三方授权图标布局
        goThirdPlatformAuthorize.getLayoutParams().width=(int)(width*0.03);
        // The arrow icon is narrower than it is tall: 32 x 54 px on a 1080 px wide screen, with
        // margins of (int)(1080*0.055) = 59 px on both sides.
        goThirdPlatformAuthorize.getLayoutParams().height=(int)(width*0.05);
        ((RelativeLayout.LayoutParams)  goThirdPlatformAuthorize.getLayoutParams()).leftMargin=(int)(width*0.055);
        ((RelativeLayout.LayoutParams)  goThirdPlatformAuthorize.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)  goThirdPlatformAuthorize.getLayoutParams()).leftMargin;
        // The other row arrows copy the first arrow's size and margins, so the first arrow's
        // values must be set before these lines.
        goBlacklist.getLayoutParams().width=goThirdPlatformAuthorize.getLayoutParams().width;
        goBlacklist.getLayoutParams().height = goThirdPlatformAuthorize.getLayoutParams().height;
        ((RelativeLayout.LayoutParams)  goBlacklist.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)  goThirdPlatformAuthorize.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams)  goBlacklist.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)  goThirdPlatformAuthorize.getLayoutParams()).leftMargin;
        goWatchUpdateHistory.getLayoutParams().width = goThirdPlatformAuthorize.getLayoutParams().width;
        goWatchUpdateHistory.getLayoutParams().height = goThirdPlatformAuthorize.getLayoutParams().height;
        ((RelativeLayout.LayoutParams) goWatchUpdateHistory.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams) goThirdPlatformAuthorize.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams) goWatchUpdateHistory.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams) goThirdPlatformAuthorize.getLayoutParams()).leftMargin;
        //设置修改密码图标布局
        goChangePassword.getLayoutParams().width = goThirdPlatformAuthorize.getLayoutParams().width;
        goChangePassword.getLayoutParams().height = goThirdPlatformAuthorize.getLayoutParams().height;
        ((RelativeLayout.LayoutParams) goChangePassword.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams) goThirdPlatformAuthorize.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams) goChangePassword.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams) goThirdPlatformAuthorize.getLayoutParams()).leftMargin;
        //设置反馈图标布局
        goFeedback.getLayoutParams().width=goThirdPlatformAuthorize.getLayoutParams().width;
        goFeedback.getLayoutParams().height=goThirdPlatformAuthorize.getLayoutParams().height;
        ((RelativeLayout.LayoutParams) goFeedback.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)  goThirdPlatformAuthorize.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams) goFeedback.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)  goThirdPlatformAuthorize.getLayoutParams()).leftMargin;
        //设置关于我们图标布局
        goAboutUs.getLayoutParams().width=goThirdPlatformAuthorize.getLayoutParams().width;
        // The height comes from goBlacklist, which already holds the first arrow's height from the
        // earlier copy, so it is the same 54 px on a 1080 px wide screen.
        goAboutUs.getLayoutParams().height=goBlacklist.getLayoutParams().height;
        ((RelativeLayout.LayoutParams)  goAboutUs.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)  goThirdPlatformAuthorize.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams)  goAboutUs.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)  goThirdPlatformAuthorize.getLayoutParams()).leftMargin;
        //设置iGene票图标布局
        goIGeneTicket.getLayoutParams().width=goThirdPlatformAuthorize.getLayoutParams().width;
        goIGeneTicket.getLayoutParams().height=goBlacklist.getLayoutParams().height;
        ((RelativeLayout.LayoutParams)  goIGeneTicket.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)  goThirdPlatformAuthorize.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams)  goIGeneTicket.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)  goThirdPlatformAuthorize.getLayoutParams()).leftMargin;
        //设置文本左边距
        ((RelativeLayout.LayoutParams)  authorizeText.getLayoutParams()).leftMargin=(int)(width*0.04);
        ((RelativeLayout.LayoutParams)  uploadErrorLogText.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)  authorizeText.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams)  stopSppText.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)  authorizeText.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams)  removeAccountText.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)  authorizeText.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams)  updateRemindText.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)  authorizeText.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams)  iGeneTicketText.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)  authorizeText.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams)  systemNoticeText.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)  authorizeText.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams)  convenientMusicPlayerText.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)  authorizeText.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams)  goBlacklistText.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)  authorizeText.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams)  watchUpdateHistoryText.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams) authorizeText.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams)  updateRankText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)  authorizeText.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams)  changePasswordText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) authorizeText.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams)  feedbackText.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams) authorizeText.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams)  aboutUsText.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams) authorizeText.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams)  newVersionName.getLayoutParams()).leftMargin = (int)(width*0.01);
        //设置登出布局
        logoutButton.getLayoutParams().width=(int)(width*0.8);
        // The logout button spans 80% of the width and 7.2% of the height, e.g. 864 x 138 px on
        // 1080 x 1920.
        logoutButton.getLayoutParams().height=(int)(height*0.072);
        ((RelativeLayout.LayoutParams)  logoutButton.getLayoutParams()).topMargin=(int)(height*0.05);
        //设置点缀下边距
        ((RelativeLayout.LayoutParams) paddingView.getLayoutParams()).bottomMargin=(int)(height*0.05);
        ((RelativeLayout.LayoutParams) settingLayoutPaddingView.getLayoutParams()).height=(int)(height*0.05);
        //设置文本大小
        titleView.setTextSize(20);
        // setTextSize with a plain number uses scaled pixels, so these labels follow the user's
        // font scale. The layout sizes above are in raw pixels.
        authorizeText.setTextSize(16);
        uploadErrorLogText.setTextSize(16);
        stopSppText.setTextSize(16);
        removeAccountText.setTextSize(16);
        updateRemindText.setTextSize(16);
        systemNoticeText.setTextSize(16);
        convenientMusicPlayerText.setTextSize(16);
        goBlacklistText.setTextSize(16);
        watchUpdateHistoryText.setTextSize(16);
        updateRankText.setTextSize(16);
        changePasswordText.setTextSize(16);
        feedbackText.setTextSize(16);
        aboutUsText.setTextSize(16);
        iGeneTicketText.setTextSize(16);
        newVersionName.setTextSize(16);
        // The button text is set larger than the 16 used for the row labels.
        logoutButton.setTextSize(22.5f);
    }
    //初始化数据
    public void initData(){
        //设置Activity序号
        activityId=31;
        //设置菜单标题
        titleView.setText(R.string.setting);
        //读取Id
        String userId=" (击音ID:"+application.getUser_2().getUserId()+")";
        //不允许取消
        progressDialog.setCanceledOnTouchOutside(false);
        //修改上传错误日志布局
        uploadErrorLogText.setText(uploadErrorLogText.getText()+userId);
        //变量初始化
        channelId=application.getBaseInformation().getChannelId();
        // The preferences file is named "User" + user ID + "Setting", so each account keeps its
        // own toggle values. Mode 0 keeps the file private to the app.
        editor=getSharedPreferences("User"+application.getUser_2().getUserId()+"Setting",0).edit();
        //第三方渠道登录时隐藏修改密码，显示移除账号
        if(channelId!=0){
            // A third-party channel swaps the password row for the remove-account row. When
            // channelId is 0, both keep the visibility from the layout file.
            changePasswordLayout.setVisibility(View.GONE);
            removeAccountLayout.setVisibility(View.VISIBLE);
        }
        //根据变量设置选项
        //更新提醒
        if(Constant.updateRemind){
            // Only the on state is painted here. When a flag is false, the checkbox keeps the
            // drawable given by the layout.
            updateRemindCheckbox.setImageResource(R.drawable.setting_checkbox_chosen);
        }
        //系统提醒
        if(Constant.systemNotice){
            systemNoticeCheckbox.setImageResource(R.drawable.setting_checkbox_chosen);
        }
        //快捷音乐播放器
        if(Constant.convenientMusicPlayer){
            convenientMusicPlayerStateCheckBox.setImageResource(R.drawable.setting_checkbox_chosen);
        }
        // An empty version name leaves the label with its layout visibility. updateRank applies
        // the same emptiness test to choose between a notice and the update flow.
        if(CommonFunction.notEmpty(Constant.newVersionName)){
            newVersionName.setVisibility(View.VISIBLE);
            newVersionName.setText("击音新版本   "+Constant.newVersionName);
        }
        //初始化handler
        handler=new PriviDorHandler(this){
            public void handleMessage(Message msg){
                // The dialog is dismissed first for either outcome. A message code other than the
                // two below still closes it but shows no toast.
                progressDialog.dismiss();
                switch(msg.what){
                    case uploadLogSuccess://上传日志成功
                        // The toast text depends on uploadLogType at handling time: 0 gives the
                        // share-log text, 1 the error-log text, and any other value shows nothing.
                        switch(uploadLogType){
                            case 0:
                                application.showToast("上传分享日志成功","SettingActivity");
                                break;
                            case 1:
                                application.showToast("上传错误日志成功","SettingActivity");
                                break;
                        }
                        break;
                    case uploadLogFail://上传日志失败
                        // The same choice as for success, using the failure texts.
                        switch(uploadLogType){
                            case 0:
                                application.showToast("上传分享日志失败","SettingActivity");
                                break;
                            case 1:
                                application.showToast("上传错误日志失败","SettingActivity");
                                break;
                        }
                        break;
                }
            }
        };
    }

    /**
     * Clearing instance after the superclass teardown keeps the static notify methods from
     * reaching this destroyed screen.
     */
    @Override
    public void onDestroy(){
        //重载父类
        super.onDestroy();
        //实例清空
        instance=null;
    }
    //反射方法
    //获取实例
    public static SystemSettingActivity getInstance(){
        // May return null, before init has run or after onDestroy.
        return instance;
    }
    //更新提醒选项开启关闭
    public void switchUpdateRemindOption(View view){
        //判断是否开启
        if(Constant.updateRemind){//如果已经开启
            // The helpers flip the flag before the commit below, so the stored value is the new
            // state. For example, a true flag becomes false and false is written.
            closeUpdateRemind();
        }else{//如果已经关闭
            openUpdateRemind();
        }
        //保存提醒内容
        editor.putBoolean("UpdateRemind", Constant.updateRemind).commit();
    }
    //系统提醒选项开启关闭
    public void switchSystemNoticeOption(View view){
        //判断是否开启
        if(Constant.systemNotice){//如果已经开启
            // Follows the same pattern as the update-remind toggle, using the key "SystemNotice".
            closeSystemNotice();
        }else{//如果已经关闭
            openSystemNotice();
        }
        //保存系统提醒内容
        editor.putBoolean("SystemNotice",Constant.systemNotice).commit();
    }
    //快捷音乐播放器开启关闭
    public void switchConvenientMusicPlayerOption(View view){
        //判断是否开启
        if(Constant.convenientMusicPlayer){//如果已经开启
            // Follows the same pattern again, saved under "ConvenientMusicPlayer".
            closeConvenientMusicPlayer();
        }else{//如果已经关闭
            openConvenientMusicPlayer();
        }
        //保存快捷音乐播放器内容
        editor.putBoolean("ConvenientMusicPlayer",Constant.convenientMusicPlayer).commit();
    }
    //直达第三方平台授权界面
    public void goThirdPlatformAuthorizeSetting(View view){
        //直达授权界面
        startActivity(new Intent(this,AuthorizeSettingActivity.class));
    }
    //直达同步分享界面
    public void goSynchronizeShareSetting(View view){
        //直达同步分享界面
        startActivity(new Intent(this, SynchronizeShareSettingActivity.class));
    }
    //直达智能电单
    public void goIGeneTicketSetting(View view){
        //直达智能电单
        startActivity(new Intent(this, IGeneTicketSettingActivity.class));
    }
    //直达修改密码界面
    public void changePassword(View view){
        //直达修改密码界面
        startActivity(new Intent(this,ChangePasswordActivity.class));
    }
    //直达反馈界面
    public void feedback(View view){
        //直达反馈界面
        startActivity(new Intent(this,FeedbackActivity.class));
    }
    //直达更新历史界面
    public void watchUpdateHistory(View view){
        //直达更新历史界面
        startActivity(new Intent(this, UpdateHistoryActivity.class));
    }
    //直达关于我们界面
    public void aboutUs(View view){
        //直达关于我们界面
        startActivity(new Intent(this,AboutUsActivity.class));
    }
    //更新版本
    public void updateRank(View view){
        //无信息可以更新
        if(CommonFunction.isEmpty(Constant.newVersionName)){
            // Reached when no newer version is known. The notice includes the installed version
            // name when one can be read.
            String currentVersionName= CommonFunction.getAppVersionName();
            if(CommonFunction.isEmpty(currentVersionName)){
                // Without a readable version name, the notice omits it.
                showTextDialog("通知","您已经是最新的版本",DialogState.dialog_notice,DialogLevel.dialog_common,false);
            }else{
                // The installed version name is appended to the fixed notice text.
                showTextDialog("通知","您已经是最新的版本,您的版本为"+currentVersionName,DialogState.dialog_notice,DialogLevel.dialog_common,false);
            }
        }else{
            //显示对话框
            UmengUpdateAgent.setUpdateAutoPopup(true);
            // With auto popup turned on, the Umeng update agent checks for an update now and shows
            // its own prompt. This path is not gated by Constant.updateRemind.
            UmengUpdateAgent.forceUpdate(this);
        }
    }
    //移除账户
    public void removeAccount(View view){
        //选项改变类型
        changeSettingType=removeAccount;
        //显示对话框
        showTextDialog("通知","选择移除账号会让您退出登录，请问是否继续此操作",DialogState.dialog_changeSetting,DialogLevel.dialog_danger,false);
    }
    //登出
    public void logout(View view){
        //退出操作
        logout();
    }
    //退出操作
    private void logout(){
        //直达登录界面
        startActivity(new Intent(this,LoginActivity.class));
        //应用登出
        application.logout();
    }
    //直达黑名单
    public void goBlacklist(View view){
        //直达黑名单界面
        startActivity(new Intent(this,BlacklistActivity.class));
    }
    //上传日志
    public void uploadErrorLog(View view){
        //上传错误日志
        uploadLogType=1;
        //创建对象
        PriviDorLog log=new PriviDorLog();
        //设置日志相关数据
        log.UserId=application.getUser_2().getUserId();
        // Type 1 marks an error log. uploadLogType was set to the same 1 above, so a notification
        // carrying type 1 passes the check and is shown.
        log.LogType=1;
        // The file at Constant.ErrorLogPath is the one uploaded. The upload runs through
        // PriviDorLog, and its outcome comes back through notifyUploadLogSuccess or
        // notifyUploadLogFail.
        log.FilePath= Constant.ErrorLogPath;
        //上传日志
        PriviDorLog.UploadLog(log);
        //显示等待对话框
        progressDialog.setMessage("上传错误日志......");
        // initData made the dialog non-cancelable by an outside touch, so it stays open until
        // handleMessage dismisses it.
        progressDialog.show();
    }
    //切换智能硬件状态
    public void changeSppState(View view){
        // A stopSpp value of true means the smart functions are off, and this branch turns them
        // back on.
        if(Constant.stopSpp){
            Constant.stopSpp=false;
            // If the application already holds a Bluetooth device, the Bluetooth service starts
            // directly. Otherwise, a service is started that first looks up the connected
            // Bluetooth device.
            if(application.getBluetoothDevice()!=null){
                CommonFunction.startBluetoothService();
            }else{
                // This screen does not wait for that service or check its result. The toast below
                // only reports the attempt.
                startService(new Intent(this,GetConnectedBluetoothDeviceService.class));
            }
            //显示提示
            application.showToast("尝试开启智能功能","SettingActivity");
            //切换文字
            stopSppText.setText(R.string.stop_spp);
        }else{
            // Turning off sets the flag before the Bluetooth service is stopped, and the label
            // changes to offer turning it on again.
            Constant.stopSpp=true;
            //显示提示
            application.showToast("关闭智能功能","SettingActivity");
            //关闭蓝牙服务
            CommonFunction.stopBluetoothService();
            //切换文字
            stopSppText.setText(R.string.start_spp);
        }
    }
    //Ok功能
    @Override
    public void ok(){
        //判断激活警告
        switch(normalDialogState){
            // normalDialogState records which dialog was confirmed. Only the change-setting dialog
            // raised by removeAccount does anything here.
            case DialogState.dialog_changeSetting://更改设置
                switch(changeSettingType){
                    // Indexes ThirdPlatform.platform with channelId-1; for example, channelId 2
                    // removes the account of entry 1. The row that leads here is shown only when
                    // channelId is not 0. The return skips the switch fall-through below.
                    case removeAccount://移除账户
                        //清除账号
                        ShareSDK.getPlatform(this,ThirdPlatform.platform[channelId-1]).removeAccount(true);
                        //退出操作
                        logout();
                        //结束代码
                        return;
                    // Any other change type breaks out of the inner switch and then falls through
                    // into the outer default, which also does nothing.
                    default:
                        break;
                }
            default:
                break;
        }
    }
    //开启更新提醒
    private void openUpdateRemind(){
        //开启更新提醒
        Constant.updateRemind=true;
        //修改图标
        updateRemindCheckbox.setImageResource(R.drawable.setting_checkbox_chosen);
        //显示提示
        application.showToast("已开启更新提醒","SettingActivity",false);
    }
    //关闭更新提醒
    private void closeUpdateRemind(){
        //关闭更新提醒
        Constant.updateRemind=false;
        //修改图标
        updateRemindCheckbox.setImageResource(R.drawable.setting_checkbox);
        //显示提示
        application.showToast("已关闭更新提醒","SettingActivity",false);
    }
    //开启系统通知
    private void openSystemNotice(){
        //开启系统通知
        Constant.systemNotice=true;
        //修改图标
        systemNoticeCheckbox.setImageResource(R.drawable.setting_checkbox_chosen);
        //显示提示
        application.showToast("已开启系统通知","SettingActivity",false);
    }
    //关闭系统通知
    private void closeSystemNotice(){
        //关闭系统通知
        Constant.systemNotice=false;
        //修改图标
        systemNoticeCheckbox.setImageResource(R.drawable.setting_checkbox);
        //显示提示
        application.showToast("已关闭系统通知","SettingActivity",false);
    }
    //开启快捷音乐播放器
    private void openConvenientMusicPlayer(){
        //开启快捷音乐播放器
        Constant.convenientMusicPlayer=true;
        //修改图标
        convenientMusicPlayerStateCheckBox.setImageResource(R.drawable.setting_checkbox_chosen);
        //显示提示
        application.showToast("已开启快捷播放器","SettingActivity",false);
    }
    //关闭快捷音乐播放器
    private void closeConvenientMusicPlayer(){
        //关闭快捷音乐播放器
        Constant.convenientMusicPlayer=false;
        //修改图标
        convenientMusicPlayerStateCheckBox.setImageResource(R.drawable.setting_checkbox);
        //显示提示
        application.showToast("已关闭快捷播放器","SettingActivity",false);
    }
    //上传日志成功
    private void uploadLogSuccess(int logType){
        //确认日志类型
        if(uploadLogType==logType){
            //发送上传成功信息
            Message.obtain(handler,uploadLogSuccess).sendToTarget();
        }
    }
    //通知上传日志成功
    public static void notifyUploadLogSuccess(int logType){
        //确认激活状态
        if(CommonFunction.isActivityEnable(instance)){
            //上传成功
            instance.uploadLogSuccess(logType);
        }
    }
    //上传日志失败
    private void uploadLogFail(int logType){
        //确认日志类型
        if(uploadLogType==logType){
            //发送上传失败信息
            Message.obtain(handler,uploadLogFail).sendToTarget();
        }
    }
    //通知上传日志失败
    public static void notifyUploadLogFail(int uploadLogType){
        //确认激活状态
        if(CommonFunction.isActivityEnable(instance)){
            //上传失败
            instance.uploadLogFail(uploadLogType);
        }
    }
}
