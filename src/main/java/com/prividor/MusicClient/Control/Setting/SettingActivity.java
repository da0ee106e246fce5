/*
 * Runs the settings screen. It sizes each row and icon as a fraction of width and height, shows
 * three global switches from Constant as checkbox images, and saves each toggle to a per-user
 * SharedPreferences file. It also opens the sub-screens, checks for updates, removes a third-party
 * account after a confirmation dialog, logs out, and uploads the error log. The live activity is
 * kept in a static field, so the static uploadLogSuccess/uploadLogFail entry points can reach it.
 * They post a message to handler, which closes the progress dialog and shows a toast chosen by
 * uploadLogType.
 */
package com.prividor.MusicClient.Control.Setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.prividor.MusicClient.Control.Blacklist.BlacklistActivity;
import com.prividor.MusicClient.Control.HeadsetSetting.SynchronizeShareSettingActivity;
import com.prividor.MusicClient.Control.Start.LoginActivity;
import com.prividor.MusicClient.Control.UpdateHistory.UpdateHistoryActivity;
import com.prividor.MusicClient.Model.PriviDorLog;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.Data.ThirdPlatform;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.Data.DialogLevel;
import com.prividor.MusicClient.Tool.Data.DialogState;
import com.prividor.MusicClient.Tool.Data.ActivityId;
import com.umeng.update.UmengUpdateAgent;

/**
 * 设置
 */
public class SettingActivity extends PriviDorAdvanceActivity {

    //initView
    private TextView titleView, authorizeText, uploadErrorLogText, removeAccountText, updateRemindText, systemNoticeText, convenientMusicPlayerText, goBlacklistText, watchUpdateHistoryText, updateRankText, newVersionName, changePasswordText, feedbackText, aboutUsText, iGeneTicketText;
    private ImageView backImage, updateRemindCheckbox, systemNoticeCheckbox, convenientMusicPlayerStateCheckBox, goThirdPlatformAuthorize, goBlacklist, goWatchUpdateHistory, goChangePassword, goFeedback, goAboutUs, goIGeneTicket;
    private RelativeLayout titleLayout, backLayout, settingLayout, thirdPlatformAuthorizeLayout, uploadErrorLogLayout, removeAccountLayout, updateRemindLayout, systemNoticeLayout, convenientMusicPlayerStateLayout, goBlacklistLayout, updateRankLayout, watchUpdateHistoryLayout, changePasswordLayout, feedbackLayout, aboutUsLayout, iGeneTicketLayout;
    private Button logoutButton;
    private View paddingView, settingLayoutPaddingView;

    /**
     * Stored in changeSettingType before the confirmation dialog opens, so ok() can tell which
     * pending change the user accepted.
     */
    private final int removeAccount = 0;//移除账号

    /**
     * Message what codes sent to handler by the upload callbacks. They are read only in handler's
     * switch, apart from the removeAccount code used in ok().
     */
    private final int uploadLogSuccess = 0;//上传日志成功
    private final int uploadLogFail = 1;//上传日志失败

    /**
     * Opened in initData on a file named after the current user id; editor writes the three switch
     * values into it.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * uploadLogType: 0 is the share log and 1 the error log, as the toasts show; uploadErrorLog
     * sets 1. channelId: above 0 marks a third-party login and is a 1-based index into
     * ThirdPlatform.platform.
     */
    private int uploadLogType = 0, channelId = 0, changeSettingType = 0;

    /**
     * Assigned at the end of init and cleared in onDestroy, so the static callbacks only reach a
     * fully set-up activity.
     */
    private static SettingActivity instance;

    /**
     * Created in initData; receives upload results and turns them into toasts.
     */
    private PriviDorHandler handler;

    /**
     * Looks up every view before init, because initView and initData dereference these fields and
     * would fail on any that were still null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);

        titleView = (TextView) findViewById(R.id.titleView);
        authorizeText = (TextView) findViewById(R.id.thirdPlatformAuthorizeText);
        uploadErrorLogText = (TextView) findViewById(R.id.uploadErrorLogText);
        removeAccountText = (TextView) findViewById(R.id.removeAccountText);
        updateRemindText = (TextView) findViewById(R.id.updateRemindText);
        systemNoticeText = (TextView) findViewById(R.id.systemNoticeText);
        convenientMusicPlayerText = (TextView) findViewById(R.id.convenientMusicPlayerText);
        goBlacklistText = (TextView) findViewById(R.id.goBlacklistText);
        watchUpdateHistoryText = (TextView) findViewById(R.id.watchUpdateHistoryText);
        updateRankText = (TextView) findViewById(R.id.updateRankText);
        newVersionName = (TextView) findViewById(R.id.newVersionName);
        changePasswordText = (TextView) findViewById(R.id.changePasswordText);
        feedbackText = (TextView) findViewById(R.id.feedbackText);
        aboutUsText = (TextView) findViewById(R.id.aboutUsText);
        iGeneTicketText = (TextView) findViewById(R.id.iGeneTicketText);

        backImage = (ImageView) findViewById(R.id.backImage);
        updateRemindCheckbox = (ImageView) findViewById(R.id.updateRemindCheckBox);
        systemNoticeCheckbox = (ImageView) findViewById(R.id.systemNoticeCheckBox);
        convenientMusicPlayerStateCheckBox = (ImageView) findViewById(R.id.convenientMusicPlayerStateCheckBox);
        goThirdPlatformAuthorize = (ImageView) findViewById(R.id.goThirdPlatformAuthorize);
        goBlacklist = (ImageView) findViewById(R.id.goBlacklist);
        goWatchUpdateHistory = (ImageView) findViewById(R.id.goWatchUpdateHistory);
        goChangePassword = (ImageView) findViewById(R.id.goChangePassword);
        goFeedback = (ImageView) findViewById(R.id.goFeedback);
        goAboutUs = (ImageView) findViewById(R.id.goAboutUs);
        goIGeneTicket = (ImageView) findViewById(R.id.goIGeneTicket);

        logoutButton = (Button) findViewById(R.id.logoutButton);

        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        backLayout = (RelativeLayout) findViewById(R.id.backLayout);
        settingLayout = (RelativeLayout) findViewById(R.id.settingLayout);
        thirdPlatformAuthorizeLayout = (RelativeLayout) findViewById(R.id.goThirdPlatformAuthorizeLayout);
        uploadErrorLogLayout = (RelativeLayout) findViewById(R.id.uploadErrorLogLayout);
        removeAccountLayout = (RelativeLayout) findViewById(R.id.removeAccountLayout);
        updateRemindLayout = (RelativeLayout) findViewById(R.id.updateRemindLayout);
        systemNoticeLayout = (RelativeLayout) findViewById(R.id.systemNoticeLayout);
        convenientMusicPlayerStateLayout = (RelativeLayout) findViewById(R.id.convenientMusicPlayerStateLayout);
        goBlacklistLayout = (RelativeLayout) findViewById(R.id.goBlacklistLayout);
        updateRankLayout = (RelativeLayout) findViewById(R.id.updateRankLayout);
        watchUpdateHistoryLayout = (RelativeLayout) findViewById(R.id.watchUpdateHistoryLayout);
        changePasswordLayout = (RelativeLayout) findViewById(R.id.changePasswordLayout);
        feedbackLayout = (RelativeLayout) findViewById(R.id.feedbackLayout);
        aboutUsLayout = (RelativeLayout) findViewById(R.id.aboutUsLayout);
        iGeneTicketLayout = (RelativeLayout) findViewById(R.id.iGeneTicketLayout);

        paddingView = findViewById(R.id.paddingView);
        settingLayoutPaddingView = findViewById(R.id.settingLayoutPaddingView);

        init();
    }

    /**
     * instance is published only after initData has created handler, so a static upload callback
     * that finds the instance never meets a null handler.
     */
    private void init() {
        initView();
        initData();

        instance = this;
    }

    /**
     * Every size is a fraction of width or height, truncated by the int cast. For example, with
     * width 1080, the back area is 151 (from 151.2) and the back image is 64 (from 64.8), a
     * square.
     */
    private void initView() {
        titleLayout.getLayoutParams().width = width;
        // The title bar is 8% of height; with height 1920 that is 153 (from 153.6).
        titleLayout.getLayoutParams().height = (int) (height * 0.08);

        backLayout.getLayoutParams().width = (int) (width * 0.14);

        backImage.getLayoutParams().width = (int) (width * 0.06);
        backImage.getLayoutParams().height = backImage.getLayoutParams().width;

        ((LayoutParams) settingLayout.getLayoutParams()).leftMargin = (int) (width * 0.04);
        ((LayoutParams) settingLayout.getLayoutParams()).rightMargin = ((LayoutParams) settingLayout.getLayoutParams()).leftMargin;
        ((LayoutParams) settingLayout.getLayoutParams()).topMargin = (int) (height * 0.025);

        // The third-party row height is the single source for all rows below, so changing the 0.08
        // here resizes every row.
        thirdPlatformAuthorizeLayout.getLayoutParams().height = (int) (height * 0.08);
        removeAccountLayout.getLayoutParams().height = thirdPlatformAuthorizeLayout.getLayoutParams().height;
        uploadErrorLogLayout.getLayoutParams().height = thirdPlatformAuthorizeLayout.getLayoutParams().height;
        updateRemindLayout.getLayoutParams().height = thirdPlatformAuthorizeLayout.getLayoutParams().height;
        systemNoticeLayout.getLayoutParams().height = thirdPlatformAuthorizeLayout.getLayoutParams().height;
        convenientMusicPlayerStateLayout.getLayoutParams().height = thirdPlatformAuthorizeLayout.getLayoutParams().height;
        goBlacklistLayout.getLayoutParams().height = thirdPlatformAuthorizeLayout.getLayoutParams().height;
        updateRankLayout.getLayoutParams().height = thirdPlatformAuthorizeLayout.getLayoutParams().height;
        watchUpdateHistoryLayout.getLayoutParams().height = thirdPlatformAuthorizeLayout.getLayoutParams().height;
        changePasswordLayout.getLayoutParams().height = thirdPlatformAuthorizeLayout.getLayoutParams().height;
        feedbackLayout.getLayoutParams().height = thirdPlatformAuthorizeLayout.getLayoutParams().height;
        aboutUsLayout.getLayoutParams().height = thirdPlatformAuthorizeLayout.getLayoutParams().height;
        iGeneTicketLayout.getLayoutParams().height = thirdPlatformAuthorizeLayout.getLayoutParams().height;

        // The update checkbox is a square 7.5% of width (81 for width 1080). The other two
        // checkboxes copy its size and margins.
        updateRemindCheckbox.getLayoutParams().width = (int) (width * 0.075);
        updateRemindCheckbox.getLayoutParams().height = updateRemindCheckbox.getLayoutParams().width;
        ((LayoutParams) updateRemindCheckbox.getLayoutParams()).leftMargin = (int) (width * 0.04);
        ((LayoutParams) updateRemindCheckbox.getLayoutParams()).rightMargin = ((LayoutParams) updateRemindCheckbox.getLayoutParams()).leftMargin;

        systemNoticeCheckbox.getLayoutParams().width = updateRemindCheckbox.getLayoutParams().width;
        systemNoticeCheckbox.getLayoutParams().height = updateRemindCheckbox.getLayoutParams().width;
        ((LayoutParams) systemNoticeCheckbox.getLayoutParams()).leftMargin = ((LayoutParams) updateRemindCheckbox.getLayoutParams()).leftMargin;
        ((LayoutParams) systemNoticeCheckbox.getLayoutParams()).rightMargin = ((LayoutParams) updateRemindCheckbox.getLayoutParams()).leftMargin;

        convenientMusicPlayerStateCheckBox.getLayoutParams().width = updateRemindCheckbox.getLayoutParams().width;
        convenientMusicPlayerStateCheckBox.getLayoutParams().height = updateRemindCheckbox.getLayoutParams().width;
        ((LayoutParams) convenientMusicPlayerStateCheckBox.getLayoutParams()).leftMargin = ((LayoutParams) updateRemindCheckbox.getLayoutParams()).leftMargin;
        ((LayoutParams) convenientMusicPlayerStateCheckBox.getLayoutParams()).rightMargin = ((LayoutParams) updateRemindCheckbox.getLayoutParams()).leftMargin;

        // The arrow icon is 3% of width wide and 5% of width high (32 by 54 for width 1080). Both
        // are based on width, so the proportions stay the same on any height.
        goThirdPlatformAuthorize.getLayoutParams().width = (int) (width * 0.03);
        goThirdPlatformAuthorize.getLayoutParams().height = (int) (width * 0.05);
        ((LayoutParams) goThirdPlatformAuthorize.getLayoutParams()).leftMargin = (int) (width * 0.055);
        ((LayoutParams) goThirdPlatformAuthorize.getLayoutParams()).rightMargin = ((LayoutParams) goThirdPlatformAuthorize.getLayoutParams()).leftMargin;

        // The other arrow icons copy this size and margin so they line up in one column.
        goBlacklist.getLayoutParams().width = goThirdPlatformAuthorize.getLayoutParams().width;
        goBlacklist.getLayoutParams().height = goThirdPlatformAuthorize.getLayoutParams().height;
        ((LayoutParams) goBlacklist.getLayoutParams()).leftMargin = ((LayoutParams) goThirdPlatformAuthorize.getLayoutParams()).leftMargin;
        ((LayoutParams) goBlacklist.getLayoutParams()).rightMargin = ((LayoutParams) goThirdPlatformAuthorize.getLayoutParams()).leftMargin;

        goWatchUpdateHistory.getLayoutParams().width = goThirdPlatformAuthorize.getLayoutParams().width;
        goWatchUpdateHistory.getLayoutParams().height = goThirdPlatformAuthorize.getLayoutParams().height;
        ((LayoutParams) goWatchUpdateHistory.getLayoutParams()).leftMargin = ((LayoutParams) goThirdPlatformAuthorize.getLayoutParams()).leftMargin;
        ((LayoutParams) goWatchUpdateHistory.getLayoutParams()).rightMargin = ((LayoutParams) goThirdPlatformAuthorize.getLayoutParams()).leftMargin;

        goChangePassword.getLayoutParams().width = goThirdPlatformAuthorize.getLayoutParams().width;
        goChangePassword.getLayoutParams().height = goThirdPlatformAuthorize.getLayoutParams().height;
        ((LayoutParams) goChangePassword.getLayoutParams()).leftMargin = ((LayoutParams) goThirdPlatformAuthorize.getLayoutParams()).leftMargin;
        ((LayoutParams) goChangePassword.getLayoutParams()).rightMargin = ((LayoutParams) goThirdPlatformAuthorize.getLayoutParams()).leftMargin;

        goFeedback.getLayoutParams().width = goThirdPlatformAuthorize.getLayoutParams().width;
        goFeedback.getLayoutParams().height = goThirdPlatformAuthorize.getLayoutParams().height;
        ((LayoutParams) goFeedback.getLayoutParams()).leftMargin = ((LayoutParams) goThirdPlatformAuthorize.getLayoutParams()).leftMargin;
        ((LayoutParams) goFeedback.getLayoutParams()).rightMargin = ((LayoutParams) goThirdPlatformAuthorize.getLayoutParams()).leftMargin;

        goAboutUs.getLayoutParams().width = goThirdPlatformAuthorize.getLayoutParams().width;
        // Copies goBlacklist's height, which was itself copied from goThirdPlatformAuthorize, so
        // it is the same value.
        goAboutUs.getLayoutParams().height = goBlacklist.getLayoutParams().height;
        ((LayoutParams) goAboutUs.getLayoutParams()).leftMargin = ((LayoutParams) goThirdPlatformAuthorize.getLayoutParams()).leftMargin;
        ((LayoutParams) goAboutUs.getLayoutParams()).rightMargin = ((LayoutParams) goThirdPlatformAuthorize.getLayoutParams()).leftMargin;

        goIGeneTicket.getLayoutParams().width = goThirdPlatformAuthorize.getLayoutParams().width;
        goIGeneTicket.getLayoutParams().height = goBlacklist.getLayoutParams().height;
        ((LayoutParams) goIGeneTicket.getLayoutParams()).leftMargin = ((LayoutParams) goThirdPlatformAuthorize.getLayoutParams()).leftMargin;
        ((LayoutParams) goIGeneTicket.getLayoutParams()).rightMargin = ((LayoutParams) goThirdPlatformAuthorize.getLayoutParams()).leftMargin;

        ((LayoutParams) authorizeText.getLayoutParams()).leftMargin = (int) (width * 0.04);
        ((LayoutParams) uploadErrorLogText.getLayoutParams()).leftMargin = ((LayoutParams) authorizeText.getLayoutParams()).leftMargin;
        ((LayoutParams) removeAccountText.getLayoutParams()).leftMargin = ((LayoutParams) authorizeText.getLayoutParams()).leftMargin;
        ((LayoutParams) updateRemindText.getLayoutParams()).leftMargin = ((LayoutParams) authorizeText.getLayoutParams()).leftMargin;
        ((LayoutParams) iGeneTicketText.getLayoutParams()).leftMargin = ((LayoutParams) authorizeText.getLayoutParams()).leftMargin;
        ((LayoutParams) systemNoticeText.getLayoutParams()).leftMargin = ((LayoutParams) authorizeText.getLayoutParams()).leftMargin;
        ((LayoutParams) convenientMusicPlayerText.getLayoutParams()).leftMargin = ((LayoutParams) authorizeText.getLayoutParams()).leftMargin;
        ((LayoutParams) goBlacklistText.getLayoutParams()).leftMargin = ((LayoutParams) authorizeText.getLayoutParams()).leftMargin;
        ((LayoutParams) watchUpdateHistoryText.getLayoutParams()).leftMargin = ((LayoutParams) authorizeText.getLayoutParams()).leftMargin;
        ((LayoutParams) updateRankText.getLayoutParams()).leftMargin = ((LayoutParams) authorizeText.getLayoutParams()).leftMargin;
        ((LayoutParams) changePasswordText.getLayoutParams()).leftMargin = ((LayoutParams) authorizeText.getLayoutParams()).leftMargin;
        ((LayoutParams) feedbackText.getLayoutParams()).leftMargin = ((LayoutParams) authorizeText.getLayoutParams()).leftMargin;
        ((LayoutParams) aboutUsText.getLayoutParams()).leftMargin = ((LayoutParams) authorizeText.getLayoutParams()).leftMargin;

        ((LayoutParams) newVersionName.getLayoutParams()).rightMargin = (int) (width * 0.02);

        // The logout button is 80% of width and 7.2% of height, with a top margin of 5% of height.
        logoutButton.getLayoutParams().width = (int) (width * 0.8);
        logoutButton.getLayoutParams().height = (int) (height * 0.072);
        ((LayoutParams) logoutButton.getLayoutParams()).topMargin = (int) (height * 0.05);

        ((LayoutParams) paddingView.getLayoutParams()).bottomMargin = (int) (height * 0.05);

        ((LayoutParams) settingLayoutPaddingView.getLayoutParams()).height = (int) (height * 0.05);

        // Text sizes come from shared Constant values rather than the layout, so every settings
        // screen using them looks the same.
        titleView.setTextSize(Constant.titleSize);
        authorizeText.setTextSize(Constant.settingTextSize);
        uploadErrorLogText.setTextSize(Constant.settingTextSize);
        removeAccountText.setTextSize(Constant.settingTextSize);
        updateRemindText.setTextSize(Constant.settingTextSize);
        systemNoticeText.setTextSize(Constant.settingTextSize);
        convenientMusicPlayerText.setTextSize(Constant.settingTextSize);
        goBlacklistText.setTextSize(Constant.settingTextSize);
        watchUpdateHistoryText.setTextSize(Constant.settingTextSize);
        updateRankText.setTextSize(Constant.settingTextSize);
        changePasswordText.setTextSize(Constant.settingTextSize);
        feedbackText.setTextSize(Constant.settingTextSize);
        aboutUsText.setTextSize(Constant.settingTextSize);
        iGeneTicketText.setTextSize(Constant.settingTextSize);
        newVersionName.setTextSize(Constant.settingTextSize);
        logoutButton.setTextSize(Constant.largeButtonTextSize);
    }

    /**
     * Fills in text and the initial checkbox images, opens the user's preference file and creates
     * handler. It runs after initView, and its handler must exist before init publishes instance.
     */
    public void initData() {
        titleView.setText(R.string.setting);

        String logShowMessage = "";

        // Adds the user's id in brackets after the upload-log row label.
        logShowMessage += " (击音ID:" + application.getUser_2().getUserId() + ")";

        // The progress dialog cannot be dismissed by tapping outside it; only handler closes it,
        // once an upload result arrives.
        progressDialog.setCanceledOnTouchOutside(false);//点击阴影时ProgressDialog不消失

        uploadErrorLogText.setText(uploadErrorLogText.getText() + logShowMessage);

        channelId = application.getBaseInformation().getChannelId();

        // The file name contains the user id, so each account keeps its own switches; user id 42
        // gives "User42Setting".
        sharedPreferences = getSharedPreferences("User" + application.getUser_2().getUserId() + "Setting", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // Third-party accounts have no password here, so the change-password row is hidden and the
        // remove-account row is shown.
        if (channelId > 0) {//第三方账号登录
            changePasswordLayout.setVisibility(View.GONE);
            removeAccountLayout.setVisibility(View.VISIBLE);
        }

        // Only the chosen image is set here; when a flag is false, the checkbox keeps whatever
        // image the layout gives it.
        if (Constant.updateRemind) {
            updateRemindCheckbox.setImageResource(R.drawable.setting_checkbox_chosen);
        }

        if (Constant.systemNotice) {
            systemNoticeCheckbox.setImageResource(R.drawable.setting_checkbox_chosen);
        }

        if (Constant.convenientMusicPlayer) {
            convenientMusicPlayerStateCheckBox.setImageResource(R.drawable.setting_checkbox_chosen);
        }

        // The row shows a new-version label only when Constant.newVersionName holds text.
        if (CommonFunction.notEmpty(Constant.newVersionName)) {
            newVersionName.setVisibility(TextView.VISIBLE);
            newVersionName.setText("击音新版本   " + Constant.newVersionName);
        }

        // handleMessage always dismisses the progress dialog first, whatever the code, then picks
        // a toast by result and by uploadLogType.
        handler = new PriviDorHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                progressDialog.dismiss();

                switch (msg.what) {
                    case uploadLogSuccess:
                        // The inner switch tells the two log kinds apart; a type other than 0 or 1
                        // closes the dialog with no toast.
                        switch (uploadLogType) {
                            case 0:
                                application.showToast("上传分享日志成功", "SettingActivity");
                                break;
                            case 1:
                                application.showToast("上传错误日志成功", "SettingActivity");
                                break;
                            default:
                                break;
                        }
                        break;
                    case uploadLogFail:
                        switch (uploadLogType) {
                            case 0:
                                application.showToast("上传分享日志失败", "SettingActivity");
                                break;
                            case 1:
                                application.showToast("上传错误日志失败", "SettingActivity");
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();

        // Marks this screen as the current one in the shared Constant state every time it comes
        // back to the front.
        Constant.currentActivityId = ActivityId.SettingActivityId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        DebugFunction.log("销毁", "SettingActivity销毁");

        // Clearing the static reference means getInstance returns null, and the static upload
        // callbacks pass null to CommonFunction.isActivityEnable.
        instance = null;
    }

    /**
     * Returns the live activity, or null before init or after onDestroy.
     */
    public static SettingActivity getInstance() {
        return instance;
    }

    //开启/关闭更新提醒
    public void switchUpdateRemindOption(View view) {
        // The open/close helpers flip Constant.updateRemind first, so the putBoolean below saves
        // the new value, not the old one.
        if (Constant.updateRemind) {
            closeUpdateRemind();
        } else {
            openUpdateRemind();
        }

        // commit writes the change at once, before returning, so the preference file matches the
        // global flag.
        editor.putBoolean("UpdateRemind", Constant.updateRemind).commit();
    }

    //开启/关闭系统通知
    public void switchSystemNoticeOption(View view) {
        // Same flip-then-save pattern as the update reminder, on the SystemNotice key.
        if (Constant.systemNotice) {
            closeSystemNotice();
        } else {
            openSystemNotice();
        }

        editor.putBoolean("SystemNotice", Constant.systemNotice).commit();
    }

    //开启/关闭快捷播放器
    public void switchConvenientMusicPlayerOption(View view) {
        // Same flip-then-save pattern, on the ConvenientMusicPlayer key.
        if (Constant.convenientMusicPlayer) {
            closeConvenientMusicPlayer();
        } else {
            openConvenientMusicPlayer();
        }

        editor.putBoolean("ConvenientMusicPlayer", Constant.convenientMusicPlayer).commit();
    }

    //跳转到第三方平台设置页面
    public void goThirdPlatformAuthorizeSetting(View view) {
        startActivity(new Intent(this, AuthorizeSettingActivity.class));
    }

    //同步分享
    public void goSynchronizeShareSetting(View view) {
        startActivity(new Intent(SettingActivity.this, SynchronizeShareSettingActivity.class));
    }

    //跳转到艾吉券设置
    public void goIGeneTicketSetting(View view) {
        startActivity(new Intent(this, IGeneTicketSettingActivity.class));
    }

    //修改密码
    public void changePassword(View view) {
        startActivity(new Intent(this, ChangePasswordActivity.class));
    }

    //问题反馈
    public void feedback(View view) {
        startActivity(new Intent(this, FeedbackActivity.class));
    }

    //更新历史
    public void watchUpdateHistory(View view) {
        startActivity(new Intent(this, UpdateHistoryActivity.class));
    }

    //关于我们
    public void aboutUs(View view) {
        startActivity(new Intent(this, AboutUsActivity.class));
    }

    /**
     * An empty Constant.newVersionName is treated as "no newer version". If the installed version
     * name is empty, the notice leaves it out of the message.
     */
    public void updateRank(View view) {
        // This reads length() directly, so Constant.newVersionName must not be null here, unlike
        // the notEmpty check in initData.
        if (Constant.newVersionName.length() == 0) {
            String version = CommonFunction.getAppVersionName();
            if (version.length() == 0) {
                dialog.showText("通知", "您已经是最新的版本", DialogState.dialog_notice, DialogLevel.dialog_common, false);
            } else {
                dialog.showText("通知", "您已经是最新的版本,您的版本为" + version, DialogState.dialog_notice, DialogLevel.dialog_common, false);
            }
        } else {
            // When a newer version is known, Umeng's update check runs with its own dialog allowed
            // to pop up.
            UmengUpdateAgent.setUpdateAutoPopup(true);
            UmengUpdateAgent.forceUpdate(this);
        }
    }

    //移除账号
    public void removeAccount(View view) {
        // changeSettingType must be set before the dialog shows, because ok() reads it only after
        // the user confirms.
        changeSettingType = removeAccount;
        // The dialog_changeSetting state is the case ok() matches, which links this dialog to the
        // removal code.
        dialog.showText("通知", "选择移除账号会让您退出登录，请问是否继续此操作", DialogState.dialog_changeSetting, DialogLevel.dialog_danger, false);
    }

    public void logout(View view) {
        logout();
    }

    /**
     * Opens the login screen first, then clears the session through application.logout. Both the
     * logout button and account removal use this path.
     */
    private void logout() {
        startActivity(new Intent(SettingActivity.this, LoginActivity.class));
        application.logout();
    }

    //黑名单
    public void goBlacklist(View view) {
        startActivity(new Intent(this, BlacklistActivity.class));
    }

    //上传错误日志
    public void uploadErrorLog(View view) {
        // Must be set before the upload starts, so that result callbacks carrying log kind 1 pass
        // the match in uploadLogSuccessed/uploadLogFailed.
        uploadLogType = 1;

        PriviDorLog priviDorLog = new PriviDorLog();

        priviDorLog.UserId = application.getUser_2().getUserId();
        priviDorLog.LogType = 1;
        // The uploader reads the error log from Constant.ErrorLogPath, tagged with kind 1 and the
        // current user id.
        priviDorLog.FilePath = Constant.ErrorLogPath;

        // The result comes back through the static uploadLogSuccess or uploadLogFail below.
        PriviDorLog.UploadLog(priviDorLog);

        // The dialog stays open until handler receives a result message, because it cannot be
        // cancelled by an outside tap.
        progressDialog.setMessage("上传错误日志......");
        progressDialog.show();
    }

    /**
     * Runs when the user confirms a dialog. It acts only when the shared dialog state is
     * dialog_changeSetting; any other state does nothing here.
     */
    @Override
    public void ok() {
        switch (Constant.normalDialogState) {
            case DialogState.dialog_changeSetting:
                switch (changeSettingType) {
                    case removeAccount:
                        // channelId is 1-based, so channel 1 maps to ThirdPlatform.platform[0].
                        // The remove-account row is made visible only when channelId is above 0.
                        Platform platform = ShareSDK.getPlatform(SettingActivity.this, ThirdPlatform.platform[channelId - 1]);
                        // Clears the stored login for that platform before logging out, so the
                        // next login does not reuse it.
                        platform.removeAccount(true);//清除缓存

                        logout();
                        break;
                    default:
                        break;
                }

                break;
            default:
                break;
        }
    }

    //开启更新提醒
    private void openUpdateRemind() {
        // Sets the global flag, updates the checkbox image and shows a toast; the caller saves the
        // flag afterwards.
        Constant.updateRemind = true;

        updateRemindCheckbox.setImageResource(R.drawable.setting_checkbox_chosen);

        application.showToast("已开启更新提醒", "SettingActivity", false);
    }

    //关闭更新提醒
    private void closeUpdateRemind() {
        // Turns the global flag off and restores the unchosen checkbox image.
        Constant.updateRemind = false;

        updateRemindCheckbox.setImageResource(R.drawable.setting_checkbox);

        application.showToast("已关闭更新提醒", "SettingActivity", false);
    }

    //开启系统通知
    private void openSystemNotice() {
        // Sets the system notice flag and the chosen image; switchSystemNoticeOption saves it
        // afterwards.
        Constant.systemNotice = true;

        systemNoticeCheckbox.setImageResource(R.drawable.setting_checkbox_chosen);

        application.showToast("已开启系统通知", "SettingActivity", false);
    }

    //关闭系统通知
    private void closeSystemNotice() {
        // Turns the system notice flag off and restores the unchosen image.
        Constant.systemNotice = false;

        systemNoticeCheckbox.setImageResource(R.drawable.setting_checkbox);

        application.showToast("已关闭系统通知", "SettingActivity", false);
    }

    //开启快捷播放器
    private void openConvenientMusicPlayer() {
        // Sets the shortcut player flag and the chosen image; switchConvenientMusicPlayerOption
        // saves it afterwards.
        Constant.convenientMusicPlayer = true;

        convenientMusicPlayerStateCheckBox.setImageResource(R.drawable.setting_checkbox_chosen);

        application.showToast("已开启快捷播放器", "SettingActivity", false);
    }

    //关闭快捷播放器
    private void closeConvenientMusicPlayer() {
        // Turns the shortcut player flag off and restores the unchosen image.
        Constant.convenientMusicPlayer = false;

        convenientMusicPlayerStateCheckBox.setImageResource(R.drawable.setting_checkbox);

        application.showToast("已关闭快捷播放器", "SettingActivity", false);
    }

    /**
     * Passes a result on only if its log kind matches the last upload started here. For example,
     * after uploadErrorLog sets type 1, uploadLogSuccess(0) is ignored and the dialog stays open.
     */
    private void uploadLogSuccessed(int log) {
        if (uploadLogType == log) {
            // Message.obtain reuses a pooled message aimed at handler; sendToTarget queues it for
            // handleMessage.
            Message.obtain(handler, uploadLogSuccess).sendToTarget();
        }
    }

    /**
     * Static entry for the uploader. It goes through instance, guarded by
     * CommonFunction.isActivityEnable, so a result that arrives after onDestroy is dropped.
     */
    public static void uploadLogSuccess(int log) {
        if (CommonFunction.isActivityEnable(instance)) {
            instance.uploadLogSuccessed(log);
        }
    }

    /**
     * Same kind check as uploadLogSuccessed, but posts the failure code.
     */
    private void uploadLogFailed(int log) {
        if (uploadLogType == log) {
            Message.obtain(handler, uploadLogFail).sendToTarget();
        }
    }

    /**
     * Static failure entry, guarded the same way as uploadLogSuccess.
     */
    public static void uploadLogFail(int log) {
        if (CommonFunction.isActivityEnable(instance)) {
            instance.uploadLogFailed(log);
        }
    }
}
