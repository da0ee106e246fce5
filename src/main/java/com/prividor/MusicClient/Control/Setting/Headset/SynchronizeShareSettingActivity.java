/*
 * Lets the user turn synchronized sharing to the SinaMicroBlog platform on or off from a settings
 * screen. A tap on the row goes through switchSynchronizeShareState. If the option is on, it is
 * turned off at once. If it is off, ShareSDK authorization starts and a progress dialog is shown.
 * The ThirdPlatformInterface callbacks post a message code to synchronizeShareHandler, which
 * dismisses the dialog and, on success, turns the option on. The state lives in the shared
 * Variable.synchronizeShareSinaMicroBlog flag, and each change also writes it to
 * SharedPreferences, so both are updated together. platformId carries the tapped platform from the
 * click to the later callbacks.
 */
package com.prividor.MusicClient.Control.Setting.Headset;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorPlatformActionListener;
import com.prividor.MusicClient.Tool.Data.ThirdPlatform;
import com.prividor.MusicClient.Tool.Global.Variable;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.ThirdPlatformFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.ThirdPlatformInterface;
import com.prividor.MusicClient.Tool.UserThirdPlatformInformation;

public class SynchronizeShareSettingActivity extends PriviDorAdvanceActivity implements ThirdPlatformInterface{
    /**
     * Message codes posted to synchronizeShareHandler, each matched by one case of its switch on
     * msg.what, so the three values must stay distinct.
     */
    private final int authorizeSuccess = 0, authorizeFail = 1, cancelAuthorize = 2;

    private RelativeLayout titleLayout, backLayout, synchronizeShareSettingLayout, synchronizeShareSinaMicroBlogLayout;

    private View paddingView;

    private TextView titleView, SinaMicroBlogText;

    private ImageView backImage, synchronizeShareSinaMicroBlogCheckbox;

    /**
     * Set in onResume and set to null in onDestroy. The authorization callbacks pass it to
     * CommonFunction.isActivityEnable before posting to the handler.
     */
    private static SynchronizeShareSettingActivity instance;

    /**
     * Opened once in initData. Every on/off change writes the SynchronizeShareSinaMicroBlog key
     * through it and commits.
     */
    private SharedPreferences.Editor editor;

    /**
     * Index into ThirdPlatform.platform chosen by the tapped row; only 0 is handled. It stays set
     * after the click so the asynchronous callbacks know which platform they report on.
     */
    private int platformId;

    private Platform platform;

    private PriviDorPlatformActionListener platformActionListener;

    private PriviDorHandler synchronizeShareHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_synchronize_share_setting);

        titleView = (TextView) findViewById(R.id.titleView);
        SinaMicroBlogText = (TextView) findViewById(R.id.SinaMicroBlogText);

        backImage = (ImageView) findViewById(R.id.backImage);
        synchronizeShareSinaMicroBlogCheckbox = (ImageView) findViewById(R.id.synchronizeShareSinaMicroBlogCheckbox);

        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        backLayout = (RelativeLayout) findViewById(R.id.backLayout);
        synchronizeShareSettingLayout = (RelativeLayout) findViewById(R.id.synchronizeShareSettingLayout);
        synchronizeShareSinaMicroBlogLayout = (RelativeLayout) findViewById(R.id.synchronizeShareSinaMicroBlogLayout);

        paddingView = findViewById(R.id.paddingView);

        init();
    }

    private void init() {
        initView();
        initData();
    }

    private void initView() {
        // width and height are not declared here, so they come from PriviDorAdvanceActivity. For a
        // 1080x1920 screen the title bar is 1080x153, since 1920*0.08 = 153.6 is truncated by the
        // int cast.
        titleLayout.getLayoutParams().width = width;
        titleLayout.getLayoutParams().height = (int)(height * 0.08);

        backLayout.getLayoutParams().width = (int)(width * 0.14);
        backImage.getLayoutParams().width = (int)(width * 0.06);
        backImage.getLayoutParams().height = backImage.getLayoutParams().width;

        ((RelativeLayout.LayoutParams)synchronizeShareSettingLayout.getLayoutParams()).topMargin = (int)(height * 0.025);
        ((RelativeLayout.LayoutParams)synchronizeShareSettingLayout.getLayoutParams()).leftMargin = (int)(width * 0.04);
        ((RelativeLayout.LayoutParams)synchronizeShareSettingLayout.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)synchronizeShareSettingLayout.getLayoutParams()).leftMargin;

        synchronizeShareSinaMicroBlogLayout.getLayoutParams().height = (int)(height * 0.08);

        ((RelativeLayout.LayoutParams)SinaMicroBlogText.getLayoutParams()).leftMargin = (int)(width * 0.04);

        // The checkbox is square and scales with width: at width 1080 it is 72 px (72.9
        // truncated), with 38 px margins on each side (1080*0.036 = 38.88).
        synchronizeShareSinaMicroBlogCheckbox.getLayoutParams().width = (int)(width * 0.0675);
        synchronizeShareSinaMicroBlogCheckbox.getLayoutParams().height = synchronizeShareSinaMicroBlogCheckbox.getLayoutParams().width;
        ((RelativeLayout.LayoutParams)synchronizeShareSinaMicroBlogCheckbox.getLayoutParams()).leftMargin =
                (int)(width * 0.036);
        ((RelativeLayout.LayoutParams)synchronizeShareSinaMicroBlogCheckbox.getLayoutParams()).rightMargin =
                ((RelativeLayout.LayoutParams)synchronizeShareSinaMicroBlogCheckbox.getLayoutParams()).leftMargin;

        ((RelativeLayout.LayoutParams)paddingView.getLayoutParams()).height = (int)(height * 0.05);

        titleView.setTextSize(20);
        SinaMicroBlogText.setTextSize(16);
    }

    private void initData() {
        activityId = 19;

        titleView.setText(R.string.synchronize_share_setting);

        // Mode 0 is Context.MODE_PRIVATE.
        editor = application.getSharedPreferences(CommonFunction.getSynchronizedSharePlatformPreferencesName(), 0).edit();

        // Only the chosen state swaps the image; when the flag is false, the image set by the
        // layout is left as is.
        if (Variable.synchronizeShareSinaMicroBlog)
            synchronizeShareSinaMicroBlogCheckbox.setImageResource(R.drawable.setting_checkbox_chosen);

        progressDialog.setMessage("正在开启同步分享...");

        // The handler is built during onCreate, on the main thread, so handleMessage runs there
        // and can update views, whichever thread the authorization callbacks arrive on.
        synchronizeShareHandler = new PriviDorHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                // Dismissed before the switch, so the dialog shown in switchSynchronizeShareState
                // closes for all three outcomes.
                progressDialog.dismiss();

                switch (msg.what) {
                    case authorizeSuccess:
                        switch (platformId) {
                            case 0:
                                Variable.synchronizeShareSinaMicroBlog = true;

                                application.showToast("已开启新浪微博同步分享", "同步分享设置页面", false);

                                synchronizeShareSinaMicroBlogCheckbox.setImageResource(R.drawable.setting_checkbox_chosen);

                                // commit writes synchronously, so the enabled state is stored
                                // before the follow request below is sent.
                                editor.putBoolean("SynchronizeShareSinaMicroBlog", Variable.synchronizeShareSinaMicroBlog).commit();

                                // The same listener used for authorize is attached before
                                // followFriend, so the follow result reaches it as well.
                                // followingUserSuccess in this class does nothing with it.
                                platform.setPlatformActionListener(platformActionListener);
                                platform.followFriend("示例官方账号");
                                break;
                        }
                        break;
                    case authorizeFail:
                        application.showToast("开启同步分享失败", "同步分享设置页面", false);
                        break;
                    case cancelAuthorize:
                        application.showToast("取消开启同步分享", "同步分享设置页面", false);
                        break;
                }
            }
        };

        platformActionListener = new PriviDorPlatformActionListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        instance = this;
    }

    @Override
    public void onDestroy() {
        instance = null;

        super.onDestroy();
    }

    /**
     * Takes a View as its only argument, the signature used for click handlers. It acts only for
     * the SinaMicroBlog row and sets platformId before any platform lookup.
     */
    public void switchSynchronizeShareState(View view) {
        switch (view.getId()) {
            case R.id.synchronizeShareSinaMicroBlogLayout:
                platformId = 0;

                switchSynchronizeShareState();
                break;
        }
    }

    private void switchSynchronizeShareState() {
        // Kept in a field because the success branch of the handler later calls followFriend on
        // this same object.
        platform = ShareSDK.getPlatform(this, ThirdPlatform.platform[platformId]);

        // Example: with the flag true, the call below turns sharing off and returns true, so no
        // authorization runs. With the flag false, it returns false, and authorization starts with
        // the dialog shown.
        if (!platformSynchronizeShared()) {
            ThirdPlatformFunction.authorize(platform, platformId, false, platformActionListener);

            progressDialog.show();
        }
    }

    /**
     * Returns true only when it has just switched an enabled platform off; an off or unknown
     * platform returns false and is left unchanged.
     */
    private boolean platformSynchronizeShared() {
        boolean hasShared = false;

        switch (platformId) {
            case 0:
                if (Variable.synchronizeShareSinaMicroBlog) {
                    Variable.synchronizeShareSinaMicroBlog = false;

                    application.showToast("已关闭新浪微博同步分享", "同步分享设置页面", false);

                    synchronizeShareSinaMicroBlogCheckbox.setImageResource(R.drawable.setting_checkbox);

                    editor.putBoolean("SynchronizeShareSinaMicroBlog", Variable.synchronizeShareSinaMicroBlog).commit();

                    hasShared = true;
                }
                break;
        }

        return hasShared;
    }

    @Override
    public void authorizeSuccess(Platform platform) {
        // The third-party nickname is read from the platform's stored data and uploaded before the
        // activity check, so the upload runs even when no message is posted.
        UserThirdPlatformInformation userThirdPlatformInformation = new UserThirdPlatformInformation();

        userThirdPlatformInformation.PlatForm = platformId;
        userThirdPlatformInformation.NickName = platform.getDb().getUserName();

        userThirdPlatformInformation.UploadThirdPlatformInformation();

        // Posting moves the toast, checkbox and preference update onto the handler's thread. The
        // platform argument is not passed along; the handler uses the platform field.
        if (CommonFunction.isActivityEnable(instance))
            Message.obtain(synchronizeShareHandler, authorizeSuccess).sendToTarget();
    }

    @Override
    public void authorizeFail(String error) {
        // The error text is not used; the handler shows a fixed failure toast.
        if (CommonFunction.isActivityEnable(instance))
            Message.obtain(synchronizeShareHandler, authorizeFail).sendToTarget();
    }

    @Override
    public void cancelAction(String message) {
        if (CommonFunction.isActivityEnable(instance))
            Message.obtain(synchronizeShareHandler, cancelAuthorize).sendToTarget();
    }

    /**
     * Follow and share results are accepted but not acted on in this screen.
     */
    @Override
    public void followingUserSuccess() {}

    @Override
    public void shareSuccess() {}

    @Override
    public void shareFail(String error) {}
}
