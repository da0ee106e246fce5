/*
 * Shows a settings dialog with one row that turns synchronized sharing to the Sina microblog
 * platform on or off, keeping the static flag Constant.synchronizeShareSinaMicroBlog and a
 * per-user SharedPreferences entry in step. Tapping the row sets platformId and calls
 * switchSynchronizeShareState. If sharing is on, it is switched off at once; otherwise ShareSDK
 * authorization starts with a listener that reports back through this class's
 * ThirdPlatformInterface callbacks. Those callbacks post message codes to the handler, and only
 * the success message turns sharing on, updates the checkbox and saves the flag. showDialog sets
 * the checkbox from the current flag before showing, and every dismissal notifies the
 * DialogInterface passed in.
 */
package com.prividor.MusicClient.Tool.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorDialogHandler;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorPlatformAuthorizeListener;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.Data.ThirdPlatform;
import com.prividor.MusicClient.Tool.PriviDorFunction.ThirdPlatformFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.DialogInterface;
import com.prividor.MusicClient.Tool.PriviDorInterface.ThirdPlatformInterface;
import com.prividor.MusicClient.Tool.UserThirdPlatformInformation;

public class CheckBoxDialog extends Dialog implements ThirdPlatformInterface {

	private TextView SinaMicroBlogText;
	private TextView SinaMicroBlogSynchronizeShareStateText;

	private ImageView synchronizeShareSinaMicroBlogCheckbox;
	private ImageView synchronizeShareSinaMicroBlogCheckboxChecked;
	
	private RelativeLayout dialogLayout;

	private RelativeLayout synchronizeShareSinaMicroBlogLayout;

	private Window window;

	private WindowManager.LayoutParams windowManagerLayoutParams;

	private DialogInterface dialogInterface;

	private Context context;

	private Platform platform;

	private PriviDorPlatformAuthorizeListener platformAuthorizeListener;

	private PriviDorApplication application;

	private SharedPreferences synchronizeSharePlatformPreferences;

	private PriviDorDialogHandler handler;

	/**
	 * The host's width and height, used only to size views as fractions in initView.
	 */
	private int width;
	private int height;

	/**
	 * Message codes for the handler; as final fields with constant initializers they are
	 * compile-time constants, which the switch cases in handleMessage require.
	 */
	private final int synchronizeShareSuccess = 0;
	private final int synchronizeFail = 1;
	private final int cancelAuthorize = 2;

	/**
	 * Index into ThirdPlatform.platform that selects the platform being toggled; only 0 is handled
	 * by the switches below.
	 */
	private int platformId;

	public CheckBoxDialog(Context context, int width, int height,
			DialogInterface dialogInterface) {
		super(context, R.style.PriviDorDialog);
		window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to be called before setContentView adds content, so this order
		// is required. init runs last because it looks up views and sizes them from the stored
		// width and height.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		windowManagerLayoutParams = window.getAttributes();
		// Makes the dialog window slightly translucent.
		windowManagerLayoutParams.alpha = 0.95F;
		window.setAttributes(windowManagerLayoutParams);
		// An outside tap closes the dialog through dismiss, which also notifies the
		// DialogInterface.
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.dialog_checkbox);
		this.width = width;
		this.height = height;
		this.context = context;
		this.dialogInterface = dialogInterface;
		init();
	}

	private void init() {
		SinaMicroBlogText = (TextView) findViewById(R.id.SinaMicroBlogText);
		SinaMicroBlogSynchronizeShareStateText = (TextView) findViewById(R.id.SinaMicroBlogSynchronizeShareStateText);
		synchronizeShareSinaMicroBlogCheckbox = (ImageView) findViewById(R.id.synchronizeShareSinaMicroBlogCheckbox);
		synchronizeShareSinaMicroBlogCheckboxChecked = (ImageView) findViewById(R.id.synchronizeShareSinaMicroBlogCheckboxChecked);
		dialogLayout = (RelativeLayout)findViewById(R.id.dialogLayout);
		synchronizeShareSinaMicroBlogLayout = (RelativeLayout)findViewById(R.id.synchronizeShareSinaMicroBlogLayout);
		initView();
		initData();
	}
	
	private void initView(){
		// For a width of 1080 the dialog is 972 px wide and each checkbox image 81 px square (1080
		// * 0.075).
		dialogLayout.getLayoutParams().width = (int)(width*0.9);
		synchronizeShareSinaMicroBlogLayout.getLayoutParams().height = (int)(height*0.08);
		((RelativeLayout.LayoutParams)SinaMicroBlogText.getLayoutParams()).leftMargin = (int)(width*0.04);
		((RelativeLayout.LayoutParams)SinaMicroBlogSynchronizeShareStateText.getLayoutParams()).leftMargin = (int)(width*0.04);
		synchronizeShareSinaMicroBlogCheckbox.getLayoutParams().width = (int)(width*0.075);
		synchronizeShareSinaMicroBlogCheckbox.getLayoutParams().height = synchronizeShareSinaMicroBlogCheckbox.getLayoutParams().width;
		((RelativeLayout.LayoutParams)synchronizeShareSinaMicroBlogCheckbox.getLayoutParams()).leftMargin = (int)(width*0.036);
		((RelativeLayout.LayoutParams)synchronizeShareSinaMicroBlogCheckbox.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)synchronizeShareSinaMicroBlogCheckbox.getLayoutParams()).leftMargin;
		synchronizeShareSinaMicroBlogCheckboxChecked.getLayoutParams().width = (int)(width*0.075);
		synchronizeShareSinaMicroBlogCheckboxChecked.getLayoutParams().height = synchronizeShareSinaMicroBlogCheckbox.getLayoutParams().width;
		((RelativeLayout.LayoutParams)synchronizeShareSinaMicroBlogCheckboxChecked.getLayoutParams()).leftMargin = (int)(width*0.036);
		((RelativeLayout.LayoutParams)synchronizeShareSinaMicroBlogCheckboxChecked.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)synchronizeShareSinaMicroBlogCheckbox.getLayoutParams()).leftMargin;
	
		SinaMicroBlogText.setTextSize(Constant.settingTextSize);
		SinaMicroBlogSynchronizeShareStateText.setTextSize(9);
	}

	// 存储SharedPreference
	public void initData() {
		application = PriviDorApplication.getInstance();
		// The file name embeds the current user's id, e.g. "User42SynchronizedSharePlatform", so
		// each account keeps its own setting; getUser_2() must return a user at this point.
		synchronizeSharePlatformPreferences = application.getSharedPreferences(
				"User" + application.getUser_2().getUserId() + "SynchronizedSharePlatform",
				Context.MODE_PRIVATE);
		synchronizeShareSinaMicroBlogLayout
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						platformId = 0;
						switchSynchronizeShareState();
					}
				});
		// Applies the outcomes posted by the authorization callbacks. For platform 0, success
		// shows the checked box, toasts, sets the state text, and sets and commits the flag;
		// failure and cancellation only toast.
		handler = new PriviDorDialogHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case synchronizeShareSuccess:
					switch (platformId) {
					case 0:
						synchronizeShareSinaMicroBlogCheckbox
								.setVisibility(View.GONE);
						synchronizeShareSinaMicroBlogCheckboxChecked
								.setVisibility(View.VISIBLE);
						application
								.showToast(
										"\u5df2\u5f00\u542f\u65b0\u6d6a\u5fae\u535a\u540c\u6b65\u5206\u4eab",
										"\u540c\u6b65\u5206\u4eab\u8bbe\u7f6e\u9875\u9762",
										false);
						SinaMicroBlogSynchronizeShareStateText
								.setText("\u5df2\u5f00\u542f\u65b0\u6d6a\u5fae\u535a\u540c\u6b65\u5206\u4eab\n\u60a8\u4e5f\u53ef\u4ee5\u5728\u8bbe\u7f6e\u91cc\u53d6\u6d88\u540c\u6b65\u5206\u4eab");
						Constant.synchronizeShareSinaMicroBlog = true;
						// commit writes synchronously, so the stored flag is saved before
						// handleMessage returns.
						synchronizeSharePlatformPreferences
								.edit()
								.putBoolean(
										"SynchronizeShareSinaMicroBlog",
										true).commit();
						break;

					default:
						break;
					}
					break;
				case synchronizeFail:
					application.showToast("\u6388\u6743\u5931\u8d25", "",
							false);
					break;
				case cancelAuthorize:
					application.showToast("\u653e\u5f03\u6388\u6743", "",
							false);
					break;
				default:
					break;
				}
			}
		};
		// Passes this dialog as the ThirdPlatformInterface whose AuthorizeSuccess, AuthorizeFail
		// and CancelAction receive the authorization result.
		platformAuthorizeListener = new PriviDorPlatformAuthorizeListener(this);
	}

	public void showDialog() {
		// The initial state comes from the static flag rather than the preferences file, so it
		// matches whatever any other screen last set.
		if (Constant.synchronizeShareSinaMicroBlog) {
			synchronizeShareSinaMicroBlogCheckbox.setVisibility(View.GONE);
			synchronizeShareSinaMicroBlogCheckboxChecked
					.setVisibility(View.VISIBLE);
			SinaMicroBlogSynchronizeShareStateText
					.setText("\u5df2\u5f00\u542f\u65b0\u6d6a\u5fae\u535a\u540c\u6b65\u5206\u4eab\n\u60a8\u4e5f\u53ef\u4ee5\u5728\u8bbe\u7f6e\u91cc\u53d6\u6d88\u540c\u6b65\u5206\u4eab");
		} else {
			synchronizeShareSinaMicroBlogCheckbox.setVisibility(View.VISIBLE);
			synchronizeShareSinaMicroBlogCheckboxChecked
					.setVisibility(View.GONE);
			SinaMicroBlogSynchronizeShareStateText.setText("");
		}
		show();
	}

	/**
	 * 改变同步分享状态，如果已经同步了，就关闭同步分享，否则进行授权，授权成功后打开同步分享
	 */
	private void switchSynchronizeShareState() {
		// Looks up the platform by the name stored at ThirdPlatform.platform[platformId]; an id
		// outside the array throws.
		platform = ShareSDK.getPlatform(context, ThirdPlatform.platform[platformId]);
			// platformSynchronizeShared both tests the state and, when sharing is on, switches it
			// off and saves it; only the checkbox swap happens here.
			if (platformSynchronizeShared()) {
				synchronizeShareSinaMicroBlogCheckbox.setVisibility(View.VISIBLE);
				synchronizeShareSinaMicroBlogCheckboxChecked.setVisibility(View.GONE);
			} else {// 需要授权
				ThirdPlatformFunction.authorize(platform,platformId,false,platformAuthorizeListener);
			}
	}

	/**
	 * 查看该第三方平台当前是否已经同步，如果已经同步则关闭同步分享
	 * 
	 * @return 之前是否已经同步
	 */
	private boolean platformSynchronizeShared() {
		// Returns true only when sharing was on for platform 0. In that case it has already
		// cleared the state text, reset the flag, toasted and committed false; any other id or an
		// off state returns false and changes nothing.
		boolean result = false;
		switch (platformId) {
		case 0:
			if (Constant.synchronizeShareSinaMicroBlog) {
				SinaMicroBlogSynchronizeShareStateText.setText("");
				result = true;
				Constant.synchronizeShareSinaMicroBlog = false;
				application.showToast(
						"\u5df2\u5173\u95ed\u65b0\u6d6a\u5fae\u535a\u540c\u6b65\u5206\u4eab",
						"\u540c\u6b65\u5206\u4eab\u8bbe\u7f6e\u9875\u9762", false);
				synchronizeSharePlatformPreferences
						.edit()
						.putBoolean(
								"SynchronizeShareSinaMicroBlog",
								Constant.synchronizeShareSinaMicroBlog)
						.commit();
			}
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Runs after super.dismiss for every dismissal, including an outside tap and cancel, since
		// Dialog.cancel ends in dismiss.
		dialogInterface.dialogDismiss();

	}

	
	@Override
	public void FollowingUserSuccess() {
		// 该Dialog不需要在该函数中实现关注用户的逻辑
	}

	@Override
	public void AuthorizeSuccess(Platform platform) {
		// 上传同步分享平台的用户名称
		UserThirdPlatformInformation userThirdPlatformInformation = new UserThirdPlatformInformation();
		// The nickname comes from the platform's stored account data after authorization and is
		// uploaded before the success message is posted.
		userThirdPlatformInformation.NickName = platform.getDb()
				.getUserName();
		userThirdPlatformInformation.UploadThirdPlatformInformation();
		// The null check skips the UI update if a callback arrives before initData has created the
		// handler.
		if (handler != null) {
			Message.obtain(handler, synchronizeShareSuccess)
					.sendToTarget();
		}
	}

	@Override
	public void AuthorizeFail(String failMessage) {
		if (handler != null) {
			Message.obtain(handler, synchronizeFail).sendToTarget();
		}
	}

	/**
	 * Share failures get no handling in this dialog, which only authorizes.
	 */
	@Override
	public void ShareFail(String failMessage) {

	}
	
	@Override
	public void CancelAction(String cancelMessage) {
		// Cancellation posts its own code, so the user sees a toast distinct from the failure one.
		if (handler != null) {
			Message.obtain(handler, cancelAuthorize).sendToTarget();
		}
	}

}
