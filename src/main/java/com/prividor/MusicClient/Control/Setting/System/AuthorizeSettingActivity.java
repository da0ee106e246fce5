/*
 * Screen that links or unlinks three ShareSDK platforms and shows each one's state as a chosen or
 * plain checkbox image. initData reads each platform's isValid() to set the images, then builds
 * the handler and listener. A tapped row goes through authorize(View), which stores the row's
 * index in platformId, then authorize(), which either removes the account at once or starts
 * authorization and shows the progress dialog. The ThirdPlatformInterface callbacks only post a
 * message code; the handler dismisses the dialog and updates the row named by platformId. So
 * platformId and platform must still describe the pending request when its result arrives.
 */
package com.prividor.MusicClient.Control.Setting.System;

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
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.ThirdPlatformFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.ThirdPlatformInterface;

public class AuthorizeSettingActivity extends PriviDorAdvanceActivity implements ThirdPlatformInterface{
	//views
	private TextView titleView; //标题
	private TextView SinaMicroBlogText,QQText,WeChatText;//新浪微博文本，QQ文本，微信文本
	private ImageView backImage;//返回图片
	private ImageView authorizeSinaMicroBlogCheckBox,authorizeQQCheckBox,authorizeWeChatCheckBox;//新浪微博授权，QQ授权，微信授权单选框
	
	private RelativeLayout titleLayout;             //标题布局
	private RelativeLayout backLayout;              //返回布局
	private RelativeLayout authorizeSettingLayout;  //授权设置布局
	private RelativeLayout authorizeSinaMicroBlogLayout,authorizeQQLayout,authorizeWeChatLayout;//新浪微博授权，QQ授权，微信授权布局
	private View paddingView;                       //填充布局
	
	//datas
	private int channelId;                          //登录渠道id
	/**
	 * Written by authorizeFail before its message is posted, then read by the handler for the
	 * dialog text.
	 */
	private String failMessage;                     //失败信息
	private boolean authorizeSinaMicroBlog,authorizeQQ,authorizeWeChat;//新浪微博,QQ,微信是否授权
	/**
	 * Reused: initData points it at each platform in turn, authorize() at the tapped one, and the
	 * handler calls followFriend on it after a Sina success.
	 */
	private Platform platform;             //平台
	/**
	 * Index into ThirdPlatform.platform; this screen sets only 0, 1 or 3, and authorize() compares
	 * it with channelId-1.
	 */
	private int platformId;                //平台id
	
	private PriviDorHandler handler;       //消息处理
	/**
	 * Message codes posted by the callbacks and read by the handler's switch; they must stay
	 * distinct.
	 */
	private final int authorizeSuccess=0,authorizeFail=1,cancelAuthorize=2;//授权成功，授权失败，取消授权
	private PriviDorPlatformActionListener platformActionListener;//平台监听
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authorize_setting);
		
		//获取视图
		titleView=(TextView)findViewById(R.id.titleView);
		SinaMicroBlogText=(TextView)findViewById(R.id.SinaMicroBlogText);
		QQText=(TextView)findViewById(R.id.QQText);
		WeChatText=(TextView)findViewById(R.id.WeChatText);
		backImage=(ImageView)findViewById(R.id.backImage);
		authorizeSinaMicroBlogCheckBox=(ImageView)findViewById(R.id.authorizeSinaMicroBlogCheckBox);
		authorizeQQCheckBox=(ImageView)findViewById(R.id.authorizeQQCheckBox);
		authorizeWeChatCheckBox=(ImageView)findViewById(R.id.authorizeWeChatCheckBox);
		titleLayout=(RelativeLayout)findViewById(R.id.titleLayout);
		backLayout=(RelativeLayout)findViewById(R.id.backLayout);
		authorizeSettingLayout=(RelativeLayout)findViewById(R.id.authorizeSettingLayout);
		authorizeSinaMicroBlogLayout=(RelativeLayout)findViewById(R.id.authorizeSinaMicroBlogLayout);
		authorizeQQLayout=(RelativeLayout)findViewById(R.id.authorizeQQLayout);
		authorizeWeChatLayout=(RelativeLayout)findViewById(R.id.authorizeWeChatLayout);

		paddingView=(View)findViewById(R.id.paddingView);
		
		init();
	}
	
	private void init(){
		initView();
		initData();
	}
	
	//初始化视图
	private void initView(){
		// Sizes are fractions of the inherited width and height, e.g. at width 1080 backLayout
		// gets (int)(1080*0.14)=151 px and the back icon (int)(1080*0.06)=64 px, with height
		// copied from width to keep it square.
		titleLayout.getLayoutParams().width=width;
		titleLayout.getLayoutParams().height=(int)(height*0.08);
		backLayout.getLayoutParams().width=(int)(width*0.14);
		backImage.getLayoutParams().width=(int)(width*0.06);
		backImage.getLayoutParams().height=backImage.getLayoutParams().width;
		
		((RelativeLayout.LayoutParams)authorizeSettingLayout.getLayoutParams()).leftMargin=(int)(width*0.04);
		((RelativeLayout.LayoutParams)authorizeSettingLayout.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)authorizeSettingLayout.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)authorizeSettingLayout.getLayoutParams()).topMargin=(int)(height*0.025);
		
		authorizeSinaMicroBlogLayout.getLayoutParams().height=(int)(height*0.08);
		
		// Copies the Sina row's height, so it must stay after that height is set.
		authorizeQQLayout.getLayoutParams().height=authorizeSinaMicroBlogLayout.getLayoutParams().height;
		authorizeWeChatLayout.getLayoutParams().height=authorizeSinaMicroBlogLayout.getLayoutParams().height;
		
		((RelativeLayout.LayoutParams)SinaMicroBlogText.getLayoutParams()).leftMargin=(int)(width*0.04);
		((RelativeLayout.LayoutParams)QQText.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)SinaMicroBlogText.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)WeChatText.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)SinaMicroBlogText.getLayoutParams()).leftMargin;
		
		// At width 1080 this gives (int)72.9=72 px; the QQ and WeChat checkboxes copy the size and
		// margins so all three rows line up.
		authorizeSinaMicroBlogCheckBox.getLayoutParams().width=(int)(width*0.0675);
		authorizeSinaMicroBlogCheckBox.getLayoutParams().height=authorizeSinaMicroBlogCheckBox.getLayoutParams().width;
		((RelativeLayout.LayoutParams)authorizeSinaMicroBlogCheckBox.getLayoutParams()).leftMargin=(int)(width*0.04);
		((RelativeLayout.LayoutParams)authorizeSinaMicroBlogCheckBox.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)authorizeSinaMicroBlogCheckBox.getLayoutParams()).leftMargin;
		
		authorizeQQCheckBox.getLayoutParams().width=authorizeSinaMicroBlogCheckBox.getLayoutParams().width;
		authorizeQQCheckBox.getLayoutParams().height=authorizeSinaMicroBlogCheckBox.getLayoutParams().width;
		((RelativeLayout.LayoutParams)authorizeQQCheckBox.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)authorizeSinaMicroBlogCheckBox.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)authorizeQQCheckBox.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)authorizeSinaMicroBlogCheckBox.getLayoutParams()).leftMargin;
		
		authorizeWeChatCheckBox.getLayoutParams().width=authorizeSinaMicroBlogCheckBox.getLayoutParams().width;
		authorizeWeChatCheckBox.getLayoutParams().height=authorizeSinaMicroBlogCheckBox.getLayoutParams().width;
		((RelativeLayout.LayoutParams)authorizeWeChatCheckBox.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)authorizeSinaMicroBlogCheckBox.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)authorizeWeChatCheckBox.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)authorizeSinaMicroBlogCheckBox.getLayoutParams()).leftMargin;
		
		((RelativeLayout.LayoutParams)paddingView.getLayoutParams()).height=(int)(height*0.05);
		
		titleView.setTextSize(20);
		SinaMicroBlogText.setTextSize(16);
		QQText.setTextSize(16);
		WeChatText.setTextSize(16);
	}
	
	//初始化数据
	public void initData(){
		activityId=26;
		titleView.setText(R.string.third_platform_authorize_setting);
		
		failMessage="";
		channelId=application.getBaseInformation().getChannelId();
		
		// Only authorized rows get the chosen image here; the rest keep the layout's image. WeChat
		// uses index 3, matching the platformId set in authorize(View).
		platform=ShareSDK.getPlatform(AuthorizeSettingActivity.this, ThirdPlatform.platform[0]);
		authorizeSinaMicroBlog=platform.isValid();
		platform=ShareSDK.getPlatform(AuthorizeSettingActivity.this, ThirdPlatform.platform[1]);
		authorizeQQ=platform.isValid();
		platform=ShareSDK.getPlatform(AuthorizeSettingActivity.this, ThirdPlatform.platform[3]);
		authorizeWeChat=platform.isValid();
		if(authorizeSinaMicroBlog){
			authorizeSinaMicroBlogCheckBox.setImageResource(R.drawable.setting_checkbox_chosen);
		}
		if(authorizeQQ){
			authorizeQQCheckBox.setImageResource(R.drawable.setting_checkbox_chosen);
		}
		if(authorizeWeChat){
			authorizeWeChatCheckBox.setImageResource(R.drawable.setting_checkbox_chosen);
		}
		
		// Keeps the dialog up against outside taps while a request is pending, so another row is
		// not tapped mid-request.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("正在授权...");
		
		handler=new PriviDorHandler(AuthorizeSettingActivity.this){

			@Override
			public void handleMessage(Message msg) {
				progressDialog.dismiss();
				switch(msg.what){
				case authorizeSuccess:
					application.showToast("授权成功","授权设置界面",true);
					// Uses the platformId stored at tap time, so only the row that started the
					// request is marked.
					switch (platformId) {
					case 0:
						authorizeSinaMicroBlog=true;
						authorizeSinaMicroBlogCheckBox.setImageResource(R.drawable.setting_checkbox_chosen);
						
						//关注微博
						platform.setPlatformActionListener(platformActionListener); 
						// The listener is attached before the follow call so its result reaches
						// platformActionListener; this runs after every successful Sina
						// authorization.
						platform.followFriend("示例音乐官方");
						break;
					case 1:
						authorizeQQ=true;
						authorizeQQCheckBox.setImageResource(R.drawable.setting_checkbox_chosen);
						break;
					case 3:
						authorizeWeChat=true;
						authorizeWeChatCheckBox.setImageResource(R.drawable.setting_checkbox_chosen);
						break;
					}
					break;
				case authorizeFail:
					// Shows the text chosen in authorizeFail.
					showTextDialog("通知",failMessage,2,0, false);
					break;
				case cancelAuthorize:
					application.showToast("放弃授权","", false);
					break;
				}
			}

		};
		
		platformActionListener=new PriviDorPlatformActionListener(AuthorizeSettingActivity.this);
	}
	
	//授权
	public void authorize(View v){
		// Maps each row's id to its ThirdPlatform index; a view with any other id does nothing.
		switch (v.getId()) {
		case R.id.authorizeSinaMicroBlogLayout:
			platformId=0;
			authorize();
			break;
		case R.id.authorizeQQLayout:
			platformId=1;
			authorize();
			break;
		case R.id.authorizeWeChatLayout:
			platformId=3;
			authorize();
			break;
		}
	}
	
	//是否授权，授权，取消授权
	private void authorize(){
		// Blocks the row for the platform used to log in: channelId 1 blocks index 0, 2 blocks 1,
		// and 4 blocks 3. The check comes before isValid, so it stops both linking and unlinking
		// that row.
		if(channelId-1==platformId){
			showTextDialog("通知","你使用了此平台的账号登陆示例音乐，所以无法取消此平台的授权",2,0,false);
		}else{
			platform=ShareSDK.getPlatform(AuthorizeSettingActivity.this, ThirdPlatform.platform[platformId]);
			if(platform.isValid()){
				application.showToast("取消授权", "授权设置界面", true);
				// Unlinking finishes here without the progress dialog or the handler; only the row
				// image is reset.
				platform.removeAccount(true);
				switch(platformId){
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
			}else{
				// The dialog is shown after the request starts; the handler dismisses it when a
				// success, fail or cancel code arrives.
				ThirdPlatformFunction.authorize(platform, platformId, false,platformActionListener);
				progressDialog.show();
			}
		}
	}

	@Override
	public void authorizeSuccess(Platform platform) {
		// The result goes through the handler instead of touching views here; nothing is posted
		// when isActivityEnable returns false, so the dialog is not dismissed.
		if(CommonFunction.isActivityEnable(AuthorizeSettingActivity.this)){
			Message.obtain(handler, authorizeSuccess).sendToTarget();
		}
	}


	@Override
	public void authorizeFail(String failMessage) {
		// Only a message ending with that exception name gets the install-WeChat text; every other
		// failure gets the generic one.
		if(failMessage.endsWith("WechatClientNotExistException")){
			this.failMessage="微信授权必须安装微信客户端";
		}else{
			this.failMessage="授权失败";
		}
		// failMessage is stored even when nothing is posted.
		if(CommonFunction.isActivityEnable(AuthorizeSettingActivity.this)){
			Message.obtain(handler, authorizeFail).sendToTarget();
		}
	}
	

	@Override
	public void cancelAction(String cancelMessage) {
		if(CommonFunction.isActivityEnable(AuthorizeSettingActivity.this)){
			Message.obtain(handler, cancelAuthorize).sendToTarget();
		}
	}

	/**
	 * Follow and share results are not used on this screen.
	 */
	@Override
	public void followingUserSuccess() {
		
	}

	@Override
	public void shareSuccess() {
		
	}

	@Override
	public void shareFail(String failMessage) {
		
	}

}
