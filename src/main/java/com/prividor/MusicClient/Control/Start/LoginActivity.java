/*
 * Runs the login screen: it checks a phone-number account and password typed by the user, or gets
 * an identity from a third-party platform through ShareSDK, and then calls PriviDorUser.login() or
 * PriviDorUser.register(). Results come back through the static loginSuccess, loginFail,
 * registerSuccess and registerFail methods and the ThirdPlatformInterface callbacks. Each of these
 * stores any data in fields and posts a code to loginHandler, which dismisses the progress dialog
 * and acts on the code. The static instance field links those callers to the live screen; it is
 * set in init() and cleared in onDestroy(). The shared application BaseInformation carries the
 * account, password and channel id between this screen and the login and register calls.
 */
package com.prividor.MusicClient.Control.Start;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.prividor.MusicClient.Control.Main.MainActivity;
import com.prividor.MusicClient.Model.BaseInformation;
import com.prividor.MusicClient.Model.PriviDorUser;
import com.prividor.MusicClient.Model.StorageData;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorPlatformAuthorizeListener;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorTextWatcher;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.Data.ThirdPlatform;
import com.prividor.MusicClient.Tool.PriviDorFunction.CheckFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.ImageFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.NetworkFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.ThirdPlatformInterface;
import com.prividor.MusicClient.Tool.Security;
import com.prividor.MusicClient.Tool.Data.DialogLevel;
import com.prividor.MusicClient.Tool.Data.DialogState;

public class LoginActivity extends PriviDorActivity implements ThirdPlatformInterface {
	
	/**
	 * The live screen, reached by the static callbacks; it stays null when onCreate leaves early
	 * for the welcome page or the main screen.
	 */
	private static LoginActivity instance;
	/**
	 * Distinct message codes that loginHandler switches on; each post site sends exactly one of
	 * them.
	 */
	private final int loginSuccess=1,loginFail=2,thirdAuthorizeSuccess=3,thirdAuthorizeFail=4,thirdAuthorizeCancel=5,registerSuccess=6,registerFail=7;
	/**
	 * platformId is the index into ThirdPlatform arrays picked by the last third-party button;
	 * userId holds the id from a third-party registration until the handler passes it on.
	 */
	private int userId,platformId;
	private PriviDorHandler loginHandler;
	private PriviDorPlatformAuthorizeListener platformAuthorizeListener;
	private Bitmap loginPhoto;
	private TextView loginWelcomeText,goRegisterText,findPasswordText,thirdLoginText;
	private EditText loginAccountEditText,loginPasswordEditText;
	private ImageView userPhotoView,userPhotoBackground,clearAccountImage,clearPasswordImage,accountIconImage,passwordIconImage,
			SinaMicroBlogLoginImage,QQLoginImage,WeChatLoginImage;
	private Button loginButton;
	private RelativeLayout userPhotoLayout,loginFrameLayout,accountLayout,passwordLayout,thirdLoginLayout;
	private LinearLayout optionLayout,thirdLoginStateLayout;
	/**
	 * failMessage is written before the matching message is posted, so the handler on the main
	 * thread reads the value for that message.
	 */
	private String loginPhotoUrl,account,password,failMessage,lastLoginAccount,thirdPlatformNickname,thirdPlatformPhotoUrl;
	/**
	 * True while the avatar shows the default photo because the typed account differs from the
	 * last one; it stops the default photo being rebuilt on every keystroke.
	 */
	private boolean defaultLoginPhoto;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		// Three outcomes: not initialised goes to the welcome page, an existing user goes straight
		// to the main screen, and only the last branch binds views and runs init().
		if(!application.isInitialised()){//如果程序未初始化，进入WelcomePageActivity
			startActivity(new Intent(this, WelcomePageActivity.class));
			finish();
		}else if(CommonFunction.isUserExist()){//如果存在用户信息，进入MainActivity
			goMain();//跳转到主界面
		}else{
			//映射变量
			loginWelcomeText=(TextView) findViewById(R.id.loginWelcomeText);
			goRegisterText=(TextView) findViewById(R.id.goRegisterText);
			loginAccountEditText=(EditText) findViewById(R.id.loginAccountEditText);
			loginPasswordEditText=(EditText) findViewById(R.id.loginPasswordEditText);
			findPasswordText=(TextView) findViewById(R.id.findPasswordText);
			thirdLoginText=(TextView) findViewById(R.id.thirdLoginText);
			userPhotoView=(ImageView) findViewById(R.id.userPhotoView);
			userPhotoBackground=(ImageView) findViewById(R.id.userPhotoBackground);
			clearAccountImage=(ImageView) findViewById(R.id.clearAccountImage);
			clearPasswordImage=(ImageView) findViewById(R.id.clearPasswordImage);
			accountIconImage=(ImageView) findViewById(R.id.accountIconImage);
			passwordIconImage=(ImageView) findViewById(R.id.passwordIconImage);
			SinaMicroBlogLoginImage=(ImageView) findViewById(R.id.SinaMicroBlogLoginImage);
			QQLoginImage=(ImageView) findViewById(R.id.QQLoginImage);
			WeChatLoginImage=(ImageView) findViewById(R.id.WeChatLoginImage);
			loginButton=(Button) findViewById(R.id.loginButton);
			userPhotoLayout=(RelativeLayout) findViewById(R.id.userPhotoLayout);
			loginFrameLayout=(RelativeLayout) findViewById(R.id.loginFrameLayout);
			accountLayout=(RelativeLayout) findViewById(R.id.accountLayout);
			passwordLayout=(RelativeLayout) findViewById(R.id.passwordLayout);
			thirdLoginLayout=(RelativeLayout) findViewById(R.id.thirdLoginLayout);
			optionLayout=(LinearLayout) findViewById(R.id.optionLayout);
			thirdLoginStateLayout=(LinearLayout) findViewById(R.id.thirdLoginStateLayout);
			
			init();
		}
	}
	
	private void init(){
		initView();
		initData();
		// instance is assigned last, after the handler exists, so static callbacks never find a
		// screen without loginHandler.
		instance=this;
	}
	
	private void initView(){
		((RelativeLayout.LayoutParams) userPhotoLayout.getLayoutParams()).topMargin=(int) (height*0.064);
		// Sizes are fractions of the screen size held in height and width; for a 1080 by 1920
		// screen the photo is (int)(1920*0.165)=316 px square and its background
		// (int)(316*1.12)=353 px.
		userPhotoView.getLayoutParams().width=(int) (height*0.165);
		userPhotoView.getLayoutParams().height=userPhotoView.getLayoutParams().width;
		userPhotoBackground.getLayoutParams().width=(int) (userPhotoView.getLayoutParams().width*1.12);
		userPhotoBackground.getLayoutParams().height=userPhotoBackground.getLayoutParams().width;
		((RelativeLayout.LayoutParams) loginWelcomeText.getLayoutParams()).topMargin=(int) (height*0.015);
		((RelativeLayout.LayoutParams) loginFrameLayout.getLayoutParams()).topMargin=(int) (height*0.05);
		// The frame takes 80% of the width, 864 px on a 1080 px wide screen, matching the login
		// button set below.
		loginFrameLayout.getLayoutParams().width=(int) (width*0.8);
		accountLayout.getLayoutParams().height=(int) (height*0.075);
		passwordLayout.getLayoutParams().height=accountLayout.getLayoutParams().height;
		accountIconImage.getLayoutParams().width=(int) (height*0.05);
		accountIconImage.getLayoutParams().height=accountIconImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams) accountIconImage.getLayoutParams()).leftMargin=(int) (width*0.03);
		((RelativeLayout.LayoutParams) accountIconImage.getLayoutParams()).rightMargin=
				((RelativeLayout.LayoutParams) accountIconImage.getLayoutParams()).leftMargin;
		// Both rows share the account icon's size and left margin, so only the account values need
		// changing.
		passwordIconImage.getLayoutParams().width=accountIconImage.getLayoutParams().width;
		passwordIconImage.getLayoutParams().height=accountIconImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams) passwordIconImage.getLayoutParams()).leftMargin=
				((RelativeLayout.LayoutParams) accountIconImage.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams) passwordIconImage.getLayoutParams()).rightMargin=
				((RelativeLayout.LayoutParams) accountIconImage.getLayoutParams()).leftMargin;
		clearAccountImage.getLayoutParams().width=(int) (height*0.03);
		clearAccountImage.getLayoutParams().height=clearAccountImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams) clearAccountImage.getLayoutParams()).leftMargin=(int) (width*0.03);
		((RelativeLayout.LayoutParams) clearAccountImage.getLayoutParams()).rightMargin=
				((RelativeLayout.LayoutParams) clearAccountImage.getLayoutParams()).leftMargin;
		// The password clear button copies the account clear button's size and margins.
		clearPasswordImage.getLayoutParams().width=clearAccountImage.getLayoutParams().width;
		clearPasswordImage.getLayoutParams().height=clearAccountImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams) clearPasswordImage.getLayoutParams()).leftMargin=
				((RelativeLayout.LayoutParams) clearAccountImage.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams) clearPasswordImage.getLayoutParams()).rightMargin=
				((RelativeLayout.LayoutParams) clearAccountImage.getLayoutParams()).leftMargin;
		loginButton.getLayoutParams().width=(int) (width*0.8);
		loginButton.getLayoutParams().height=(int) (height*0.072);
		((RelativeLayout.LayoutParams) loginButton.getLayoutParams()).topMargin=(int) (height*0.03);
		optionLayout.getLayoutParams().height=(int) (height*0.06);
		((RelativeLayout.LayoutParams) optionLayout.getLayoutParams()).topMargin=(int) (height*0.03);
		((RelativeLayout.LayoutParams) optionLayout.getLayoutParams()).leftMargin=(int) (width*0.1);
		((RelativeLayout.LayoutParams) optionLayout.getLayoutParams()).rightMargin=
				((RelativeLayout.LayoutParams) optionLayout.getLayoutParams()).leftMargin;
		thirdLoginLayout.getLayoutParams().width=(int) (width*0.64);
		thirdLoginLayout.getLayoutParams().height=(int) (height*0.18);
		((RelativeLayout.LayoutParams) thirdLoginLayout.getLayoutParams()).bottomMargin=(int) (height*0.036);
		// The three platform icons are square: each takes 6% of the height for both height and
		// width.
		thirdLoginStateLayout.getLayoutParams().height=(int) (height*0.12);
		((RelativeLayout.LayoutParams) SinaMicroBlogLoginImage.getLayoutParams()).height=(int) (height*0.06);
		((RelativeLayout.LayoutParams) QQLoginImage.getLayoutParams()).height=
				((RelativeLayout.LayoutParams) SinaMicroBlogLoginImage.getLayoutParams()).height;
		((RelativeLayout.LayoutParams) WeChatLoginImage.getLayoutParams()).height=
				((RelativeLayout.LayoutParams) SinaMicroBlogLoginImage.getLayoutParams()).height;
		((RelativeLayout.LayoutParams) SinaMicroBlogLoginImage.getLayoutParams()).width=
				((RelativeLayout.LayoutParams) SinaMicroBlogLoginImage.getLayoutParams()).height;
		((RelativeLayout.LayoutParams) QQLoginImage.getLayoutParams()).width=
				((RelativeLayout.LayoutParams) SinaMicroBlogLoginImage.getLayoutParams()).height;
		((RelativeLayout.LayoutParams) WeChatLoginImage.getLayoutParams()).width=
				((RelativeLayout.LayoutParams) SinaMicroBlogLoginImage.getLayoutParams()).height;
		loginWelcomeText.setTextSize(12);
		loginAccountEditText.setTextSize(Constant.accountTextSize);
		loginPasswordEditText.setTextSize(Constant.accountTextSize);
		loginButton.setTextSize(Constant.largeButtonTextSize);
		goRegisterText.setTextSize(16);
		findPasswordText.setTextSize(16);
		thirdLoginText.setTextSize(15);
	}
	
	private void initData(){
		defaultLoginPhoto=false;
		platformAuthorizeListener=new PriviDorPlatformAuthorizeListener(this);//初始化第三方平台授权监听器
		// The progress dialog cannot be dismissed by an outside touch; only loginHandler dismisses
		// it when a result arrives.
		progressDialog.setCanceledOnTouchOutside(false);
		//设置文本框监听器
		//账号编辑框文本改变监听器
		loginAccountEditText.addTextChangedListener(new PriviDorTextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear button shows only while the field has text; the visibility check
				// avoids setting VISIBLE again on each keystroke.
				if(s.length()>0){
					if(clearAccountImage.getVisibility()!=View.VISIBLE){
						clearAccountImage.setVisibility(View.VISIBLE);
					}
				}else{
					clearAccountImage.setVisibility(View.GONE);
				}
				// Every change, including the setText calls in initData and onResume, also updates
				// the avatar through changingAccount.
				changingAccount(s.toString());
			}
		});
		//密码编辑框文本改变监听器
		loginPasswordEditText.addTextChangedListener(new PriviDorTextWatcher() {
			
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
		// Created on the main thread during onCreate, so work posted from other threads by the
		// callbacks below runs here on that thread.
		loginHandler=new PriviDorHandler(this) {
			
			@Override
			public void handleMessage(Message msg) {
				// Dismissed first for every code; thirdAuthorizeSuccess then shows it again
				// through login().
				progressDialog.dismiss();
				switch (msg.what) {
				case loginSuccess://登陆成功
					// Only channel 0, the typed-account login, saves the login information for
					// next time; third-party channels skip the save.
					switch (application.getBaseInformation().getChannelId()) {
					case 0://登陆方式为撬撬账号登陆
						BaseInformation.saveLoginInformation(application.getUser_2().getUserId(),application.getBaseInformation());
						break;
					}
					goMain();//跳转到主界面
					break;
				case loginFail:
					// A failure text ending in the "does not exist" suffix means an unknown
					// account: channel 0 reports it, while any third-party channel registers the
					// derived account automatically.
					if(failMessage.endsWith("不存在")){//登陆者可能为新用户
						switch (application.getBaseInformation().getChannelId()) {
						case 0://登陆方式为撬撬账号登陆
							dialog.showText("通知", "用户不存在，请核对您的账号", DialogState.dialog_notice, DialogLevel.dialog_common);
							break;
						default://登陆方式为第三方登陆，需自动注册
							application.showToast("注册账号","LoginActivity",true);
							register();
							break;
						}
					}else{//用户存在或其他错误
						dialog.showText("通知", failMessage, DialogState.dialog_notice, DialogLevel.dialog_common);
					}
					break;
				case thirdAuthorizeSuccess://第三方平台授权成功
					login();//使用第三方平台登陆
					break;
				case thirdAuthorizeFail://第三方平台授权失败
					dialog.showText("通知", failMessage, DialogState.dialog_notice, DialogLevel.dialog_common);
					break;
				case thirdAuthorizeCancel://第三方平台授权取消
					application.showToast("放弃授权","LoginActivity",true);
					break;
				case registerSuccess://注册成功
					// The nickname, photo URL and new user id go to the information screen, and
					// the fields are cleared so a later third-party flow starts empty.
					Intent intent=new Intent(instance,RegisterInformationActivity.class);//注册信息补充界面
					intent.putExtra("Nickname", thirdPlatformNickname);
					intent.putExtra("PhotoUrl", thirdPlatformPhotoUrl);
					intent.putExtra("UserId", userId);
					thirdPlatformNickname=null;
					thirdPlatformPhotoUrl=null;
					userId=0;
					startActivity(intent);
					break;
				case registerFail://注册失败
					dialog.showText("通知", "注册失败，请检查您的网络连接", DialogState.dialog_notice, DialogLevel.dialog_common);
					break;
				}
			}
		};
		// The handler and watchers are set up before these fields are filled, because setText here
		// already fires the account watcher.
		application.setBaseInformation(BaseInformation.getLoginInformation());//获取最近一次登陆的基本信息
		lastLoginAccount=application.getBaseInformation().getAccount();//获取上一个登陆账号
		// The watcher runs changingAccount with the same account, but loginPhoto is still null
		// here, so the photo is set at the end of this method instead.
		loginAccountEditText.setText(lastLoginAccount);//填充账号输入框
		loginPasswordEditText.setText(application.getBaseInformation().getPassword());//填充密码输入框
		loginPhotoUrl=StorageData.getLoginPhotoUrl();//从存储设备中获取最近一次登陆用户的头像地址
		if(CommonFunction.notEmpty(loginPhotoUrl)){//如果头像地址不为空
			loginPhoto=ImageFunction.getImageFromSdcard(loginPhotoUrl);//获取该头像
		}
		// Null covers both an empty stored URL and an image that could not be read, and the
		// default photo is used in both cases.
		if(loginPhoto==null){//如果没有头像地址或者根据头像地址无法获取该头像
			loginPhoto=ImageFunction.getDefaultUserPhoto();//获取默认用户头像
		}
		userPhotoView.setImageBitmap(ImageFunction.toRoundBitmap(loginPhoto));//填充至头像组件
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// A successful password recovery sets this flag elsewhere; it is reset first so the
		// automatic login happens once per recovery.
		if(Constant.findPasswordSuccess){//如果经过找回密码成功后回到登陆页
			Constant.findPasswordSuccess=false;//记录标志复位
			application.setBaseInformation(BaseInformation.getLoginInformation());//重新获取最新的基本信息
			loginAccountEditText.setText(application.getBaseInformation().getAccount());//填充新账号输入框
			loginPasswordEditText.setText(application.getBaseInformation().getPassword());//填充新密码输入框
			login();//尝试登陆
		}
	}

	@Override
	public void back(View view) {
		
	}
	
	@Override
	public void onBackPressed() {
		// Back does not close the screen; it opens a quit dialog whose confirmation reaches ok().
		dialog.showText("请问您要退出击音吗？", "", DialogState.dialog_quit, DialogLevel.dialog_common);
	}
	
	@Override
	protected void onDestroy(){
		// Cleared before the superclass call so the static callbacks drop any result that arrives
		// after destruction.
		instance=null;
		super.onDestroy();
	}

	@Override
	protected void ok() {
		// Only the quit dialog state has an action; confirming any other dialog does nothing here.
		switch (Constant.normalDialogState) {
		case DialogState.dialog_quit:
			application.exit();//退出程序
			break;
		}
	}
	
	public static LoginActivity getInstance(){
		return instance;
	}
	
	public static void quit(){
		// Finishes the screen only when the CommonFunction.isActivityEnable check on instance
		// passes; otherwise the call does nothing.
		if(CommonFunction.isActivityEnable(instance)){//如果Activity可用
			instance.finish();//关闭登陆界面
		}
	}

	/**
	 * 清除账号文本框
	 * @param view 控件
	 */
	public void clearAccount(View view){
		// Clearing the field fires the account watcher, which hides the clear button and may
		// switch the avatar.
		account="";//重置字符串账号
		loginAccountEditText.setText(account);//清空账号文本框
	}
	
	/**
	 * 清除密码文本框
	 * @param view 控件
	 */
	public void clearPassword(View view){
		password="";//重置字符串密码
		loginPasswordEditText.setText(password);//清空密码文本框
	}

	/**
	 * 检查文本框输入的账号与密码是否合法，并尝试登陆
	 * @param view 控件
	 */
	public void loginCheck(View view){
		account=getAccount();//获取账号
		password=getPassword();//获取密码
		// Checks run in order and stop at the first failure: network, phone-number account, empty,
		// shorter than 6, longer than 64, illegal characters; for example, "abc12" fails as too
		// short.
		int passwordLength=password.length();//密码长度
		if(!NetworkFunction.isNetworkConnected()){
			dialog.showText("通知", "请打开网络连接", DialogState.dialog_notice, DialogLevel.dialog_common);
		}else if(!CheckFunction.isPhoneNumber(account)){//检测账号是否为手机号码
			dialog.showText("通知", "抱歉，账号处请输入不带区号的中国手机号码", DialogState.dialog_notice, DialogLevel.dialog_common,false);
		}else if(passwordLength==0){//检测密码是否为空
			dialog.showText("通知", "抱歉，密码不得为空", DialogState.dialog_notice, DialogLevel.dialog_common);
		}else if(passwordLength<6){//检测密码是否过短
			dialog.showText("通知", "抱歉，密码长度至少为六位", DialogState.dialog_notice, DialogLevel.dialog_common);
		}else if(passwordLength>64){//检测密码是否过长
			dialog.showText("通知", "抱歉，密码长度过长", DialogState.dialog_notice, DialogLevel.dialog_common);
		}else if(!CheckFunction.isLegal(password)){//检测密码是否合法
			dialog.showText("通知", "抱歉，密码中只可以包括字母或数字，您输入了不合法的字符", DialogState.dialog_notice, DialogLevel.dialog_common,false);
		}else{//输入均合法，尝试登陆
			// Channel 0 marks a typed-account login, which the handler uses to save login data on
			// success and to report rather than register an unknown account.
			application.getBaseInformation().setAccount(account);//设置账号
			application.getBaseInformation().setPassword(password);//设置密码
			application.getBaseInformation().setChannelId(0);//设置渠道为第零个渠道(撬撬账号登陆)
			login();//尝试登陆
		}
	}
	
	/**
	 * 注册新账号
	 * @param view 控件
	 */
	public void goRegister(View view){
		application.setBaseInformation(new BaseInformation());//重置基本信息
		startActivity(new Intent(this,RegisterActivity.class));//跳转到注册页面(手机号,验证码,密码)
	}
	
	/**
	 * 找回密码
	 * @param view 控件
	 */
	public void findPassword(View view){
		application.setBaseInformation(new BaseInformation());//重置基本信息
		startActivity(new Intent(this,FindPasswordActivity.class));//跳转到找回密码页面
	}
	
	/**
	 * 第三方平台登陆
	 * @param view 控件
	 */
	public void thirdLogin(View view){
		if(!NetworkFunction.isNetworkConnected()){//网络未连接
			dialog.showText("通知", "请打开网络连接", DialogState.dialog_notice, DialogLevel.dialog_common);
		}else{//网络已连接
			// The progress dialog is shown before the platform is chosen; the handler dismisses it
			// when an authorization result arrives.
			progressDialog.setMessage("正在授权...");
			progressDialog.show();
			Platform platform;
			// The switch uses the clicked layout ids; the three buttons map to platform indices 0,
			// 1 and 3, and these indices pick both the ShareSDK platform name and, later, the
			// channel id.
			switch (view.getId()) {
			case R.id.SinaMicroBlogLoginLayout://新浪微博登陆
				platformId=0;
				platform=ShareSDK.getPlatform(this, ThirdPlatform.platform[platformId]);
				authorize(platform, platformId);
				break;
			case R.id.QQLoginLayout://腾讯QQ登陆
				platformId=1;
				platform=ShareSDK.getPlatform(this, ThirdPlatform.platform[platformId]);
				authorize(platform, platformId);
				break;
			case R.id.WeChatLoginLayout://微信登陆
				platformId=3;
				platform=ShareSDK.getPlatform(this, ThirdPlatform.platform[platformId]);
				authorize(platform, platformId);
				break;
			}
		}
	}
	
	/**
	 * 获得用户账号
	 * @return String类型的账号
	 */
	private String getAccount(){
		// Reads the current field text directly, so spaces are kept and go to the phone-number
		// check unchanged.
		return loginAccountEditText.getText().toString();
	}
	
	/**
	 * 获得用户密码
	 * @return String类型的密码
	 */
	private String getPassword(){
		return loginPasswordEditText.getText().toString();
	}
	
	/***
	 * 根据账号变化，设定用户头像
	 * @param newAccount 新账号
	 */
	private void changingAccount(String newAccount){
		// Has an effect only when a previous account was stored; with no stored account the avatar
		// never changes while typing.
		if(CommonFunction.notEmpty(lastLoginAccount)){
			// Typing back the exact last account restores its photo; any other text shows the
			// default photo once, guarded by defaultLoginPhoto.
			if(lastLoginAccount.equals(newAccount)){
				if(loginPhoto!=null){//如果登陆者头像存在
					userPhotoView.setImageBitmap(ImageFunction.toRoundBitmap(loginPhoto));//还原登陆者头像
					defaultLoginPhoto=false;
				}
			}else{
				if(!defaultLoginPhoto){//如果非默认头像
					userPhotoView.setImageBitmap(ImageFunction.toRoundBitmap(ImageFunction.getDefaultUserPhoto()));//设置默认头像
					defaultLoginPhoto=true;
				}
			}
		}
	}
	
	/**
	 * 登陆
	 */
	private void login(){
		// The result arrives later through the static loginSuccess or loginFail callbacks, which
		// post to loginHandler.
		progressDialog.setMessage("正在登陆...");//显示进度对话框
		progressDialog.show();
		// PriviDorUser.login takes no arguments, so the account, password and channel must already
		// be stored in the application BaseInformation.
		PriviDorUser.login();
	}
	
	/**
	 * 注册
	 */
	private void register(){
		progressDialog.setMessage("正在注册...");//显示进度对话框
		progressDialog.show();
		// Uses the BaseInformation filled in by AuthorizeSuccess; success or failure returns
		// through registerSuccess or registerFail.
		PriviDorUser.register();
	}
	
	/**
	 * 跳转到主界面
	 */
	private void goMain(){
		// finish removes the login screen after the main screen starts, so Back from the main
		// screen does not return here.
		startActivity(new Intent(this,MainActivity.class));
		finish();
	}
	
	/**
	 * 尝试使用第三方平台登陆
	 * @param platform 第三方平台
	 * @param id 第三方平台编号
	 */
	private void authorize(Platform platform,int id){
		// The shared listener reports results to this screen's ThirdPlatformInterface methods;
		// showUser(null) asks the platform for the current user's profile, which requires
		// authorization.
		platform.setPlatformActionListener(platformAuthorizeListener);//监听第三方平台回调
		platform.showUser(null);
	}
	
	/**
	 * 登陆成功(非主线程调用)
	 */
	private void loginSuccessed(){
		// Posting through the handler moves the result onto the main thread, where the UI can be
		// changed.
		Message.obtain(loginHandler, loginSuccess).sendToTarget();//发送登陆成功消息
	}
	
	/**
	 * 登陆成功
	 */
	public static void loginSuccess(){
		// Called from the login code; a result that arrives when the screen is gone or finishing
		// is dropped.
		if(CommonFunction.isActivityEnable(instance)){//如果Activity非空并未关闭
			instance.loginSuccessed();//登陆成功
		}
	}
	
	/**
	 * 登陆失败(非主线程调用)
	 */
	private void loginFailed(String message){
		failMessage=message;//获取登陆失败信息
		Message.obtain(loginHandler, loginFail).sendToTarget();//发送登陆失败消息
	}
	
	/**
	 * 登陆失败
	 */
	public static void loginFail(String message){
		if(CommonFunction.isActivityEnable(instance)){//如果Activity非空并未关闭
			instance.loginFailed(message);//登陆失败
		}
	}
	
	/**
	 * 第三方平台注册成功(非主线程调用)
	 */
	private void registerSuccessed(int userId){
		// Stored before posting so the handler can put the id into the intent for the information
		// screen.
		this.userId=userId;
		Message.obtain(loginHandler, registerSuccess).sendToTarget();
	}
	
	/**
	 * 第三方平台注册成功
	 * @param id 用户编号
	 */
	public static void registerSuccess(int id){
		// Forwards the new user id only while the screen is usable; otherwise it is dropped.
		if(CommonFunction.isActivityEnable(instance)){//如果Activity非空并未关闭
			instance.registerSuccessed(id);
		}
	}
	
	/**
	 * 第三方平台注册失败(非主线程调用)
	 */
	private void registerFailed(String message){
		// Stored for the handler, though the registerFail case shows a fixed network message
		// instead.
		failMessage=message;//获取注册失败信息
		Message.obtain(loginHandler, registerFail).sendToTarget();
	}
	
	/**
	 * 第三方平台注册失败
	 * @param message 失败信息
	 */
	public static void registerFail(String message){
		if(CommonFunction.isActivityEnable(instance)){//如果Activity非空并未关闭
			instance.registerFailed(message);
		}
	}
	
	@Override
	public void switchOperateFrameState(View v) {
		
	}

	@Override
	public void AuthorizeSuccess(Platform platform) {
		// Index 0 also follows an account from Constant with followFriend, reattaching the same
		// listener first so that call also reports here.
		switch (platformId) {
		case 0://新浪微博登陆方式
			platform.setPlatformActionListener(platformAuthorizeListener);//监听第三方平台回调
			platform.followFriend(Constant.sinaOfficialAccount);//关注该平台官方微博
			break;
		}
		//成功获取用户资料后
		application.showToast("授权成功", "LoginActivity", true);
		// Nickname and icon URL are kept for the information screen if automatic registration
		// follows.
		thirdPlatformNickname=platform.getDb().getUserName();
		thirdPlatformPhotoUrl=platform.getDb().getUserIcon();
		// The account is the platform name joined to the platform user id; for index 3 the channel
		// id becomes 4, so channel ids are the platform index plus 1.
		application.getBaseInformation().setAccount(ThirdPlatform.platformName[platformId]+platform.getDb().getUserId());
		//由平台名与平台用户编号生成密码
		application.getBaseInformation().setPassword(Security.MixMD5(ThirdPlatform.platformName[platformId]+platform.getDb().getUserId(), "SALT_PLACEHOLDER", true).substring(2, 12));
		// A nonzero channel makes a later "does not exist" login failure start automatic
		// registration instead of a notice.
		application.getBaseInformation().setChannelId(platformId+1);
		// Posts only while the handler exists and the screen is usable, so a late callback after
		// closing is dropped.
		if(loginHandler!=null&&CommonFunction.isActivityEnable(instance)){//如果handler不为空并且Activity未关闭
			Message.obtain(loginHandler, thirdAuthorizeSuccess).sendToTarget();
		}
	}
	
	@Override
	public void AuthorizeFail(String message) {
		DebugFunction.error("第三方登录:失败", message+"失败");
		// A message ending in the missing-client exception name gets a specific text; every other
		// failure gets a generic one.
		if(message.endsWith("WechatClientNotExistException")){//微信未安装
			failMessage="微信登陆必须安装微信客户端";
		}else{//其他错误
			failMessage="获取用户信息失败";
		}
		if(loginHandler!=null&&CommonFunction.isActivityEnable(instance)){//如果handler不为空且Activity未关闭
			Message.obtain(loginHandler, thirdAuthorizeFail).sendToTarget();
		}
	}
	
	@Override
	public void CancelAction(String message) {
		// Cancelling sends only a toast through the handler; no state is changed and the progress
		// dialog is dismissed there.
		if(loginHandler!=null&&CommonFunction.isActivityEnable(instance)){//如果handler不为空且Activity未关闭
			Message.obtain(loginHandler, thirdAuthorizeCancel).sendToTarget();
		}
	}

	@Override
	public void ShareFail(String failMessage) {
		
	}

	@Override
	public void FollowingUserSuccess() {
		
	}
}
