/*
 * Settings screen that turns synchronized sharing to Sina Weibo (platform index 0) on or off for
 * the logged-in user. Tapping the row records the platform index, then either switches sharing off
 * at once or, if it was off, starts third-party authorization behind a progress dialog. The
 * authorization listener calls back into AuthorizeSuccess, AuthorizeFail or CancelAction. These
 * post a message code to synchronizeShareHandler. The handler closes the dialog and, on success,
 * sets the global flag, the checkbox image and the per-user preference, then follows the official
 * account.
 */
package com.prividor.MusicClient.Control.HeadsetSetting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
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
import com.prividor.MusicClient.Tool.UserThirdPlatformInformation;
import com.prividor.MusicClient.Tool.Data.ActivityId;

public class SynchronizeShareSettingActivity extends PriviDorAdvanceActivity implements ThirdPlatformInterface
{
	/**
	 * Set at the end of init and cleared in onDestroy; the authorization callbacks pass it to
	 * CommonFunction.isActivityEnable before posting anything to the handler.
	 */
	private static SynchronizeShareSettingActivity instance;
	
	// 上面部分
	private TextView titleView;
	private RelativeLayout titleLayout;
	private RelativeLayout backLayout;
	private ImageView backImage;	
	
	// 同步分享设置
	private RelativeLayout synchronizeShareSettingLayout;
	// 同步新浪微博
	private RelativeLayout synchronizeShareSinaMicroBlogLayout;
	private TextView SinaMicroBlogText;
	private ImageView synchronizeShareSinaMicroBlogCheckbox;
	private View paddingView;
	
	// 当前操作的平台ID
	private int platformId;
	/**
	 * Kept so the handler can call followFriend on the same platform object that was authorized.
	 */
	private Platform platform;
	// 同步平台状态记录
	private SharedPreferences synchronizeSharePlatformPreferences;
	// 第三方平台认证监听器
	private PriviDorPlatformAuthorizeListener platformAuthorizeListener;
	// 成功授权ID
	private final int authorizeSuccess = 0;
	// 授权失败ID
	private final int authorizeFail = 1;
	// 取消授权ID
	private final int cancelAuthorize = 2;

	/**
	 * Receives authorizeSuccess, authorizeFail or cancelAuthorize as msg.what.
	 */
	private PriviDorHandler synchronizeShareHandler;

	/**
	 * Views are looked up before init because initView resizes them and initData sets their text
	 * and images.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_synchronize_share_setting);
		
		titleView = (TextView)findViewById(R.id.titleView);
		SinaMicroBlogText = (TextView)findViewById(R.id.SinaMicroBlogText);
		backImage = (ImageView)findViewById(R.id.backImage);
		synchronizeShareSinaMicroBlogCheckbox = (ImageView)findViewById(R.id.synchronizeShareSinaMicroBlogCheckbox);
		
		titleLayout = (RelativeLayout)findViewById(R.id.titleLayout);
		backLayout = (RelativeLayout)findViewById(R.id.backLayout);
		synchronizeShareSettingLayout = (RelativeLayout)findViewById(R.id.synchronizeShareSettingLayout);
		synchronizeShareSinaMicroBlogLayout = (RelativeLayout)findViewById(R.id.synchronizeShareSinaMicroBlogLayout);
		paddingView = findViewById(R.id.paddingView);
		
		init();
	}
		
	private void init()
	{
		initView();
		
		initData();
		
		// Assigned last, after the handler and listener exist.
		instance = this;
	}
	
	/**
	 * Sizes are fractions of the screen width and height fields; e.g. height 1920 gives a title
	 * bar of (int)(0.08*1920) = 153 px, and width 1080 gives a square back icon of 64 px.
	 */
	private void initView()
	{
		// 上面的部分
		titleLayout.getLayoutParams().width = width;
		titleLayout.getLayoutParams().height = (int)(0.08 * height);
		backLayout.getLayoutParams().width = (int)(0.14 * width);
		backImage.getLayoutParams().width = (int)(0.06 * width);
		backImage.getLayoutParams().height = backImage.getLayoutParams().width;
		
		// 同步分享设置
		((LayoutParams)synchronizeShareSettingLayout.getLayoutParams()).topMargin = (int)(0.025 * height);
		((LayoutParams)synchronizeShareSettingLayout.getLayoutParams()).leftMargin = (int)(0.04 * width);
		((LayoutParams)synchronizeShareSettingLayout.getLayoutParams()).rightMargin = ((LayoutParams)synchronizeShareSettingLayout.getLayoutParams()).leftMargin;
				// 同步新浪微博
		synchronizeShareSinaMicroBlogLayout.getLayoutParams().height = (int)(0.08 * height);
		((LayoutParams)SinaMicroBlogText.getLayoutParams()).leftMargin = (int)(0.04 * width);
		// 微博选框
		synchronizeShareSinaMicroBlogCheckbox.getLayoutParams().width = (int)(0.075 * width);
		synchronizeShareSinaMicroBlogCheckbox.getLayoutParams().height = synchronizeShareSinaMicroBlogCheckbox.getLayoutParams().width;
		((LayoutParams)synchronizeShareSinaMicroBlogCheckbox.getLayoutParams()).leftMargin = (int)(0.036 * width);
		((LayoutParams)synchronizeShareSinaMicroBlogCheckbox.getLayoutParams()).rightMargin = ((LayoutParams)synchronizeShareSinaMicroBlogCheckbox.getLayoutParams()).leftMargin;
		
		// 空隙
		((LayoutParams)paddingView.getLayoutParams()).height = (int)(0.05 * height);
		
		// 上面部分
		titleView.setTextSize(Constant.titleSize);
		// 各个选项
		SinaMicroBlogText.setTextSize(Constant.settingTextSize);
	}
	
	@SuppressLint("HandlerLeak")
	private void initData()
	{
		// 设置标题
		titleView.setText(R.string.synchronize_share_setting);
		
		// 同步平台状态记录
		synchronizeSharePlatformPreferences = application.getSharedPreferences(("User" + application.getUser_2().getUserId() + "SynchronizedSharePlatform"), Context.MODE_PRIVATE);
		
		// 同步新浪微博
		if(Constant.synchronizeShareSinaMicroBlog)
		{
			synchronizeShareSinaMicroBlogCheckbox.setImageResource(R.drawable.setting_checkbox_chosen);
		}
		
		// The dialog cannot be closed by an outside tap; only the handler dismisses it, on any
		// incoming message.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("正在开启同步分享...");
		
		synchronizeShareHandler = new PriviDorHandler(this)
			{

				public void handleMessage(Message msg)
				{
					// Dismissed before the switch, so unknown message codes also close the dialog.
					progressDialog.dismiss();
					switch(msg.what)
					{
						case authorizeSuccess:							
							switch(platformId) 
							{
								case 0:
									
									Constant.synchronizeShareSinaMicroBlog = true;									
									application.showToast("已开启新浪微博同步分享", "同步分享设置页面", false);									
									synchronizeShareSinaMicroBlogCheckbox.setImageResource(R.drawable.setting_checkbox_chosen);									
									// commit writes synchronously, so the saved state matches the
									// flag before the toast's screen moves on.
									synchronizeSharePlatformPreferences.edit().
										putBoolean("SynchronizeShareSinaMicroBlog", Constant.synchronizeShareSinaMicroBlog).commit();
									// 关注公众号
									platform.setPlatformActionListener(platformAuthorizeListener);
									platform.followFriend(Constant.sinaOfficialAccount);
									
									break;
								default:
									break;
							}							
							break;
						case authorizeFail:							
							application.showToast("开启同步分享失败", "同步分享设置页面", false);
							break;
						case cancelAuthorize:
							application.showToast("放弃开启同步分享", "同步分享设置页面", false);
							break;
						default:
							break;
					}
				}
			};
		
		// Wraps this activity as the ThirdPlatformInterface whose callbacks receive authorization
		// results.
		platformAuthorizeListener = new PriviDorPlatformAuthorizeListener(this);
	}
	
	public void onResume()
	{
		super.onResume();
		// 同步分享设置页面ID
		Constant.currentActivityId = ActivityId.SynchronizeShareSettingActivityId;
	}
	
	public void onDestroy()
	{
		// Cleared before super.onDestroy so callbacks arriving after destruction fail the
		// isActivityEnable check and post nothing.
		instance = null;
		super.onDestroy();
	}
	
	// 切换同步分享
	public void switchSynchronizeShareState(View v)
	{
		// Only the Sina Weibo row is handled; clicks from any other view id are ignored.
		switch(v.getId())
		{
			// 同步新浪微博
			case R.id.synchronizeShareSinaMicroBlogLayout:	
				
				platformId = 0;								
				switchSynchronizeShareState();
				
				break;
			default:
				break;
		}
	}
	
	// 切换同步分享状态
	private void switchSynchronizeShareState()
	{	
		// Looked up again on each toggle, using the index just set by the caller.
		platform = ShareSDK.getPlatform(this, ThirdPlatform.platform[platformId]);		
		// 未同步分享
		if(!platformSynchronizeShared())
		{
			ThirdPlatformFunction.authorize(platform, platformId, false, platformAuthorizeListener);			
			progressDialog.show();
		}
	}
	
	// 平台是否同步分享
	private boolean platformSynchronizeShared()
	{
		boolean result = false;
		switch(platformId)
		{
			// 新浪微博
			case 0:
				
				if(Constant.synchronizeShareSinaMicroBlog)
				{
					Constant.synchronizeShareSinaMicroBlog = false;
					
					application.showToast("已关闭新浪微博同步分享", "同步分享设置页面", false);
										
					synchronizeShareSinaMicroBlogCheckbox.setImageResource(R.drawable.setting_checkbox);										
					synchronizeSharePlatformPreferences.edit().
						putBoolean("SynchronizeShareSinaMicroBlog", Constant.synchronizeShareSinaMicroBlog).commit();
					
					result = true;
				}
				
				break;
			default:
				break;
		}
		
		return result;
	}

	/**
	 * The nickname from the platform's local store and the current platformId are uploaded first,
	 * whether or not this screen still exists; only the UI update is guarded.
	 */
	public void AuthorizeSuccess(Platform platform) 
	{
		UserThirdPlatformInformation userThirdPlatformInformation = new UserThirdPlatformInformation();
		userThirdPlatformInformation.PlatForm = platformId;		
		userThirdPlatformInformation.NickName = platform.getDb().getUserName();
		
		userThirdPlatformInformation.UploadThirdPlatformInformation();
		
		// The message is posted only while the activity is enabled and the handler has been built.
		if(CommonFunction.isActivityEnable(instance))
		{
			if(synchronizeShareHandler != null)
			{
				Message.obtain(synchronizeShareHandler, authorizeSuccess).sendToTarget();
			}
		}
		
	}
	
	public void AuthorizeFail(String failMessage)
	{
		if(CommonFunction.isActivityEnable(instance))
		{
			if(synchronizeShareHandler != null)
			{
				Message.obtain(synchronizeShareHandler, authorizeFail).sendToTarget();
			}
		}
	}
	
	public void CancelAction(String cancelMessage)
	{
		if(CommonFunction.isActivityEnable(instance))
		{
			if(synchronizeShareHandler != null)
			{
				Message.obtain(synchronizeShareHandler, cancelAuthorize).sendToTarget();
			}
		}
	}
	
	public void FollowingUserSuccess()
	{}
	
	public void ShareFail(String failMessage) 
	{}

}
