/*
 * Lets the user switch ShareSDK authorization on and off for three platforms. initData reads each
 * platform's isValid state into the flags and checkbox images, then builds the message handler and
 * the authorize listener. A click on a row stores a platform index (0, 1 or 3) in platformId. The
 * private authorize() then either refuses because it is the login channel, removes the stored
 * account, or starts authorization behind a progress dialog. The ThirdPlatformInterface callbacks
 * post a what code to the handler, which dismisses the dialog and, on success, updates the flag
 * and image for the platformId saved at click time.
 */
package com.prividor.MusicClient.Control.Setting;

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
import com.prividor.MusicClient.Tool.BaseClass.PriviDorPlatformAuthorizeListener;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.Data.ThirdPlatform;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.ThirdPlatformFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.ThirdPlatformInterface;
import com.prividor.MusicClient.Tool.Data.DialogLevel;
import com.prividor.MusicClient.Tool.Data.DialogState;
import com.prividor.MusicClient.Tool.Data.ActivityId;

/**
 * 第三方平台授权界面，用来设置这个应用授权使用哪些平台的账号。
 */
public class AuthorizeSettingActivity extends PriviDorAdvanceActivity implements ThirdPlatformInterface
{
    //布局控件
    private TextView titleView, SinaMicroBlogText, QQText, WeChatText;//标题, 新浪微博文字, QQ文字, 微信文字
    /**
     * Each checkbox is an ImageView whose drawable is swapped between setting_checkbox and
     * setting_checkbox_chosen to show the state.
     */
    private ImageView backImage, authorizeSinaMicroBlogCheckBox, authorizeQQCheckBox, authorizeWeChatCheckBox;//返回按钮, 新浪微博图片, QQ图片, 微信图片
    private RelativeLayout titleLayout, backLayout, authorizeSettingLayout, authorizeSinaMicroBlogLayout,
            authorizeQQLayout, authorizeWeChatLayout;//标题, 返回按钮, 授权设置布局, 新浪微博布局, QQ布局, 微信布局

    private View paddingView;//间隔控件

    /**
     * These flags are set from isValid in initData and set to true only in the handler's success
     * branch.
     */
    private boolean authorizeSinaMicroBlog, authorizeQQ, authorizeWeChat;//是否授权新浪微博, QQ, 微信
    /**
     * Compared as channelId - 1 == platformId, so a channel id is one above its platform index;
     * for example, channelId 2 matches platformId 1, the QQ row.
     */
    private int channelId;//当前应用的登陆渠道id
    /**
     * Only 0, 1 or 3 is stored, used as an index into ThirdPlatform.platform; index 2 has no row
     * on this screen.
     */
    private int platformId;//用户点击的平台
    /**
     * Reassigned three times in initData and again on each click; the Sina success branch uses
     * whatever instance the latest authorize() fetched.
     */
    private Platform platform;//第三方平台
    /**
     * Written by AuthorizeFail just before it posts authorizeFail, then read by the handler when
     * it shows the dialog.
     */
    private String failMessage;//授权失败信息
    private PriviDorHandler handler;//消息处理器
    /**
     * These three values are the Message.what codes that the callbacks post and that the handler
     * switches on.
     */
    private final int authorizeSuccess = 0;//授权成功
    private final int authorizeFail = 1;//授权失败
    private final int cancelAuthorize = 2;//取消授权
    /**
     * Built with this activity, which implements ThirdPlatformInterface; the same listener serves
     * both authorization and the Sina follow request.
     */
    private PriviDorPlatformAuthorizeListener platformAuthorizeListener;//授权监听器

    /**
     * 初始化应用信息
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the lookups below.
        setContentView(R.layout.activity_authorize_setting);

        //初始化界面上的控件
        titleView = (TextView) findViewById(R.id.titleView);
        SinaMicroBlogText = (TextView) findViewById(R.id.SinaMicroBlogText);
        QQText = (TextView) findViewById(R.id.QQText);
        WeChatText = (TextView) findViewById(R.id.WeChatText);
        backImage = (ImageView) findViewById(R.id.backImage);
        authorizeSinaMicroBlogCheckBox = (ImageView) findViewById(R.id.authorizeSinaMicroBlogCheckBox);
        authorizeQQCheckBox = (ImageView) findViewById(R.id.authorizeQQCheckBox);
        authorizeWeChatCheckBox = (ImageView) findViewById(R.id.authorizeWeChatCheckBox);
        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        backLayout = (RelativeLayout) findViewById(R.id.backLayout);
        authorizeSettingLayout = (RelativeLayout) findViewById(R.id.authorizeSettingLayout);
        authorizeSinaMicroBlogLayout = (RelativeLayout) findViewById(R.id.authorizeSinaMicroBlogLayout);
        authorizeQQLayout = (RelativeLayout) findViewById(R.id.authorizeQQLayout);
        authorizeWeChatLayout = (RelativeLayout) findViewById(R.id.authorizeWeChatLayout);
        paddingView = findViewById(R.id.paddingView);

        //初始化应用的信息
        init();
    }

    /**
     * 初始化设置界面
     */
    private void init()
    {
        //调整界面的布局
        initView();

        //初始化数据
        initData();
    }

    /**
     * 调整界面的布局
     */
    private void initView()
    {
        //标题布局
        titleLayout.getLayoutParams().width = width;
        // The title bar is 8% of the inherited height, the same ratio used on the other setting
        // screens.
        titleLayout.getLayoutParams().height = (int) (height * 0.08);

        //返回按钮布局
        backLayout.getLayoutParams().width = (int) (width * 0.14);

        //返回按钮的图片
        backImage.getLayoutParams().width = (int) (width * 0.06);
        // The back icon is square at 6% of width.
        backImage.getLayoutParams().height = backImage.getLayoutParams().width;

        //授权界面布局
        ((RelativeLayout.LayoutParams)authorizeSettingLayout.getLayoutParams()).leftMargin = (int) (width * 0.04);
        ((RelativeLayout.LayoutParams)authorizeSettingLayout.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)authorizeSettingLayout.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams)authorizeSettingLayout.getLayoutParams()).topMargin = (int) (height * 0.025);

        //新浪微博布局
        authorizeSinaMicroBlogLayout.getLayoutParams().height = (int) (height * 0.08);

        //QQ布局
        authorizeQQLayout.getLayoutParams().height = authorizeSinaMicroBlogLayout.getLayoutParams().height;

        //微信布局
        authorizeWeChatLayout.getLayoutParams().height = authorizeSinaMicroBlogLayout.getLayoutParams().height;

        //新浪微博文字
        ((RelativeLayout.LayoutParams)SinaMicroBlogText.getLayoutParams()).leftMargin = (int) (width * 0.04);

        //QQ文字
        ((RelativeLayout.LayoutParams)QQText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)SinaMicroBlogText.getLayoutParams()).leftMargin;

        //微信文字
        ((RelativeLayout.LayoutParams)WeChatText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)SinaMicroBlogText.getLayoutParams()).leftMargin;

        //新浪微博授权情况图片
        authorizeSinaMicroBlogCheckBox.getLayoutParams().width = (int) (width * 0.075);
        // The checkbox is square at 7.5% of width; for example, a width of 1080 gives 81 by 81.
        authorizeSinaMicroBlogCheckBox.getLayoutParams().height = authorizeSinaMicroBlogCheckBox.getLayoutParams().width;
        ((RelativeLayout.LayoutParams)authorizeSinaMicroBlogCheckBox.getLayoutParams()).leftMargin = (int) (width * 0.04);
        ((RelativeLayout.LayoutParams)authorizeSinaMicroBlogCheckBox.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)authorizeSinaMicroBlogCheckBox.getLayoutParams()).leftMargin;

        //QQ授权情况图片
        authorizeQQCheckBox.getLayoutParams().width = authorizeSinaMicroBlogCheckBox.getLayoutParams().width;
        // The QQ and WeChat checkboxes copy the Sina size and margins, so all three rows line up.
        authorizeQQCheckBox.getLayoutParams().height = authorizeSinaMicroBlogCheckBox.getLayoutParams().width;
        ((RelativeLayout.LayoutParams)authorizeQQCheckBox.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)authorizeSinaMicroBlogCheckBox.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams)authorizeQQCheckBox.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)authorizeSinaMicroBlogCheckBox.getLayoutParams()).leftMargin;

        //微信授权情况图片
        authorizeWeChatCheckBox.getLayoutParams().width = authorizeSinaMicroBlogCheckBox.getLayoutParams().width;
        authorizeWeChatCheckBox.getLayoutParams().height = authorizeSinaMicroBlogCheckBox.getLayoutParams().width;
        ((RelativeLayout.LayoutParams)authorizeWeChatCheckBox.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)authorizeSinaMicroBlogCheckBox.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams)authorizeWeChatCheckBox.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)authorizeSinaMicroBlogCheckBox.getLayoutParams()).leftMargin;

        //间隔控件
        ((RelativeLayout.LayoutParams)paddingView.getLayoutParams()).height = (int) (height * 0.05);

        //文字大小
        titleView.setTextSize(Constant.titleSize);
        // All three row labels share Constant.settingTextSize.
        SinaMicroBlogText.setTextSize(Constant.settingTextSize);
        QQText.setTextSize(Constant.settingTextSize);
        WeChatText.setTextSize(Constant.settingTextSize);
    }

    /**
     * 初始化数据
     */
    public void initData()
    {
        //标题名称
        titleView.setText(R.string.third_platform_authorize_setting);

        //初始化授权失败的信息
        failMessage = "";

        //获取当前应用的登陆渠道
        channelId = application.getBaseInformation().getChannelId();

        //判断是否授权新浪微博账户
        platform = ShareSDK.getPlatform(this, ThirdPlatform.platform[0]);
        // isValid tells whether ShareSDK holds an authorization for that platform; the result
        // seeds the flag for the row.
        authorizeSinaMicroBlog = platform.isValid();

        //判断是否授权QQ账户
        platform = ShareSDK.getPlatform(this, ThirdPlatform.platform[1]);
        authorizeQQ = platform.isValid();

        //判断是否授权微信账户
        platform = ShareSDK.getPlatform(this, ThirdPlatform.platform[3]);
        // Index 3 is used for WeChat and index 2 is skipped, matching the platformId values set in
        // authorize(View).
        authorizeWeChat = platform.isValid();

        // Only the chosen image is set here; a platform that is not authorized keeps whatever
        // image the layout gives it.
        if(authorizeSinaMicroBlog)
        {
            authorizeSinaMicroBlogCheckBox.setImageResource(R.drawable.setting_checkbox_chosen);
        }
        if(authorizeQQ)
        {
            authorizeQQCheckBox.setImageResource(R.drawable.setting_checkbox_chosen);
        }
        if(authorizeWeChat)
        {
            authorizeWeChatCheckBox.setImageResource(R.drawable.setting_checkbox_chosen);
        }

        //设置进度框
        progressDialog.setCanceledOnTouchOutside(false);
        // Touching outside cannot close the progress dialog; it stays until the handler dismisses
        // it.
        progressDialog.setMessage("正在授权...");

        // The handler is built at the end of initData, so a callback arriving before this point is
        // dropped by the handler != null checks below.
        handler = new PriviDorHandler(this)
        {
            @Override
            public void handleMessage(Message msg)
            {
                //关闭进度条
                progressDialog.dismiss();

                // The progress dialog is dismissed before the switch, so it closes for every
                // result code, including cancel.
                switch (msg.what)
                {
                    case authorizeSuccess://授权成功
                        application.showToast("授权成功", "授权设置界面", true);
                        // platformId still holds the value set by the click that started this
                        // authorization.
                        switch (platformId)
                        {
                            case 0:
                                authorizeSinaMicroBlog = true;
                                authorizeSinaMicroBlogCheckBox.setImageResource(R.drawable.setting_checkbox_chosen);
                                // The follow request reports through the same listener, so its
                                // result comes back to the ThirdPlatformInterface methods of this
                                // activity.
                                platform.setPlatformActionListener(platformAuthorizeListener);
                                platform.followFriend(Constant.sinaOfficialAccount);
                                break;
                            case 1:
                                authorizeQQ = true;
                                authorizeQQCheckBox.setImageResource(R.drawable.setting_checkbox_chosen);
                                break;
                            case 3:
                                authorizeWeChat = true;
                                authorizeWeChatCheckBox.setImageResource(R.drawable.setting_checkbox_chosen);
                                break;
                        }
                        break;
                    case authorizeFail://授权失败
                        dialog.showText("通知", failMessage, DialogState.dialog_notice, DialogLevel.dialog_common, false);
                        break;
                    case cancelAuthorize://取消授权
                        // A cancel shows only a toast and leaves the flags and images unchanged.
                        application.showToast("放弃授权", "", false);
                        break;
                }
            }
        };

        // The listener is created after the handler, and a click must come after initData for a
        // listener to be passed on.
        platformAuthorizeListener = new PriviDorPlatformAuthorizeListener(this);
    }

    /**
     * 授权按钮点击事件, 启动授权并设置授权情况
     * @param view
     */
    public void authorize(View view)
    {
        // The id of the clicked row picks the platform index; any other view id does nothing.
        switch (view.getId())
        {
            case R.id.authorizeSinaMicroBlogLayout://授权新浪微博
                platformId = 0;
                authorize();
                break;
            case R.id.authorizeQQLayout://授权QQ
                platformId = 1;
                authorize();
                break;
            case R.id.authorizeWeChatLayout://授权微信
                platformId = 3;
                authorize();
                break;
        }
    }

    /**
     * 授权操作
     */
    private void authorize()
    {
        //判断这个平台是否是登陆应用的平台，如果是则不能取消授权
        if(channelId - 1 == platformId)
        {
            // Removing the account of the login platform is refused; for example, with channelId 1
            // and a click on the Sina row, platformId 0 gives 1 - 1 == 0.
            dialog.showText("通知", "你使用了此平台的账号登陆击音，所以无法取消此平台的授权", DialogState.dialog_notice, DialogLevel.dialog_common, false);
        }
        else
        {
            //使用第三方平台
            platform = ShareSDK.getPlatform(AuthorizeSettingActivity.this, ThirdPlatform.platform[platformId]);

            //判断这个平台是否授权
            if(platform.isValid())
            {
                // An authorized platform is removed at once, without the progress dialog or the
                // handler, and only its checkbox image is reset.
                application.showToast("取消授权", "授权设置界面", true);
                platform.removeAccount(true);
                switch (platformId)
                {
                    case 0:
                        authorizeSinaMicroBlogCheckBox.setImageResource(R.drawable.setting_checkbox);
                        break;
                    case 1:
                        authorizeQQCheckBox.setImageResource(R.drawable.setting_checkbox);
                        break;
                    case 3:
                        authorizeWeChatCheckBox.setImageResource(R.drawable.setting_checkbox);
                        break;
                }
            }
            else
            {
                // The result of this call arrives later through platformAuthorizeListener, which
                // reaches AuthorizeSuccess, AuthorizeFail or CancelAction.
                ThirdPlatformFunction.authorize(platform, platformId, false, platformAuthorizeListener);
                // The dialog is shown after the request starts and is dismissed only by the
                // handler.
                progressDialog.show();
            }
        }
    }

    @Override
    public void AuthorizeSuccess(Platform platform)
    {
        // The message is posted only while CommonFunction.isActivityEnable reports this activity
        // usable and the handler exists; otherwise the result is dropped.
        if(CommonFunction.isActivityEnable(this) && handler != null)
        {
            Message.obtain(handler, authorizeSuccess).sendToTarget();
        }
    }

    @Override
    public void AuthorizeFail(String failCause)
    {
        // The cause string is matched by suffix; a cause ending in WechatClientNotExistException
        // gets the message that the WeChat client must be installed.
        if(failCause.endsWith("WechatClientNotExistException"))
        {
            failMessage = "微信授权必须安装微信客户端";
        }
        else
        {
            failMessage  = "授权失败";
        }
        // failMessage is set before this check, so it is updated even when the message is then
        // dropped.
        if(CommonFunction.isActivityEnable(this) && handler != null)
        {
            Message.obtain(handler, authorizeFail).sendToTarget();
        }
    }

    /**
     * The method argument is ignored; every cancel posts the same code.
     */
    @Override
    public void CancelAction(String method)
    {
        if(CommonFunction.isActivityEnable(this) && handler != null)
        {
            Message.obtain(handler, cancelAuthorize).sendToTarget();

        }
    }

    /**
     * With no body here, the follow that runs after a Sina authorization has no visible effect on
     * this screen.
     */
    @Override
    public void FollowingUserSuccess()
    {

    }

    /**
     * With no body here, share failures have no effect on this screen.
     */
    @Override
    public void ShareFail(String errorMessage)
    {

    }

    @Override
    public void onResume()
    {
        // The id is set on every resume, so it names this screen whenever the screen comes back to
        // the front.
        super.onResume();

        //保持当前界面的id
        Constant.currentActivityId = ActivityId.AuthorizeSettingActivityId;
    }
}
