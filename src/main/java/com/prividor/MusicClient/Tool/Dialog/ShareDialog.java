/*
 * Presents a share dialog with three tappable platform tiles. A tap records a platform index,
 * looks up that ShareSDK Platform and asks it for the user's account through an authorize listener
 * handed this dialog. On success it uploads the platform index and account nickname, starts
 * sharing the given MusicDiary through ThirdPlatformFunction.manualShare, and closes itself.
 * Failures go to the ThirdPlatformInterface passed in by the caller, so this dialog sits between
 * ShareSDK callbacks and the caller's own handler. View sizes are fractions of the global Constant
 * width and height.
 */
package com.prividor.MusicClient.Tool.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.prividor.MusicClient.Model.Music.MusicDiary;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorPlatformAuthorizeListener;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.Data.ThirdPlatform;
import com.prividor.MusicClient.Tool.PriviDorFunction.ThirdPlatformFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.ThirdPlatformInterface;
import com.prividor.MusicClient.Tool.UserThirdPlatformInformation;

public class ShareDialog extends Dialog
	implements ThirdPlatformInterface

{
//	程序变量

	private Context context;
	
	/**
	 * Copied from Constant in initView, not passed in by the caller.
	 */
	private int width,height;
	
	/**
	 * The caller's handler, which receives share and failure results; this dialog itself is what
	 * the authorize listener is given.
	 */
	private ThirdPlatformInterface thirdPlatformInterface;
	
	private PriviDorPlatformAuthorizeListener platformAuthorizeListener;
	
	/**
	 * Index into ThirdPlatform.platform set by the last tile tapped. AuthorizeSuccess reads this
	 * field rather than deriving it from the Platform it receives, so it reflects the most recent
	 * tap.
	 */
	private int platformId;
	
	private MusicDiary musicDiary;
	
//	程序界面组件
	
	private Window window;
	
	private WindowManager.LayoutParams dialogLayoutParams;
	
	private TextView titleView;
	
	private TextView SinaMicroBlogShareText;
	
	private TextView QQShareText;
	
	private TextView WeChatShareText;
	
	private ImageView SinaMicroBlogShareImage;
	
	private ImageView QQShareImage;
	
	private ImageView WeChatShareImage;
	
	private RelativeLayout shareBySinaLayout;
	
	private RelativeLayout shareByQQLayout;
	
	private RelativeLayout shareByWeChatLayout;
	
	private LinearLayout thirdShareLayout;
	
	
	
	/** 
	* 创建一个新的实例 ShareDialog. 
	* @param context 
	* @param thirdPlatformInterface
	* @param musicDiary 
	*/
	public ShareDialog (Context context,ThirdPlatformInterface thirdPlatformInterface,MusicDiary musicDiary)
	{
		super(context,R.style.PriviDorDialog);
		this.context = context;
		this.thirdPlatformInterface = thirdPlatformInterface;
		this.musicDiary = musicDiary;
		window = getWindow();
		window.setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogLayoutParams = window.getAttributes();
		// Alpha 0.95 makes the whole dialog window slightly see-through. The attributes are read,
		// changed and written back so the window applies the change.
		dialogLayoutParams.alpha = 0.95f;
		window.setAttributes(dialogLayoutParams);
		// Unlike the list dialog, a touch outside closes this one.
		setCanceledOnTouchOutside(true);
		// requestWindowFeature above must precede this call, and the lookups below need the
		// inflated layout.
		setContentView(R.layout.dialog_share);
		titleView = (TextView) findViewById(R.id.titleView);
		SinaMicroBlogShareText = (TextView) findViewById(R.id.SinaMicroBlogShareText);
		QQShareText = (TextView) findViewById(R.id.QQShareText);
		WeChatShareText = (TextView) findViewById(R.id.WeChatShareText);
		SinaMicroBlogShareImage = (ImageView) findViewById(R.id.SinaMicroBlogShareImage);
		QQShareImage = (ImageView) findViewById(R.id.QQShareImage);
		WeChatShareImage = (ImageView) findViewById(R.id.WeChatShareImage);
		shareBySinaLayout = (RelativeLayout) findViewById(R.id.shareBySinaMicroBlogLayout);
		shareByQQLayout = (RelativeLayout) findViewById(R.id.shareByQQLayout);
		shareByWeChatLayout = (RelativeLayout) findViewById(R.id.shareByWeChatLayout);
		thirdShareLayout = (LinearLayout) findViewById(R.id.thirdShareLayout);
		init();
		
	}

	
	/** 
	* @Title: init 
	* @Description: 初始化
	* @return void 
	*/
	private void init()
	{
		initView();
		initData();
	}
	
	
	/** 
	* @Title: initView 
	* @Description: 初始化组件
	* @return void 
	*/
	private void initView()
	{		
		width = Constant.width;
		height = Constant.height;
		((RelativeLayout.LayoutParams) titleView.getLayoutParams()).topMargin=(int)(height*0.02);
		((RelativeLayout.LayoutParams) titleView.getLayoutParams()).bottomMargin=(int)(height*0.01);
		thirdShareLayout.getLayoutParams().width = (int) (width*0.8);
		// Each tile is 15% of the height tall, and the row holding them is 80% of the width.
		shareBySinaLayout.getLayoutParams().height = (int) (height*0.15);
		shareByQQLayout.getLayoutParams().height = shareBySinaLayout.getLayoutParams().height;
		shareByWeChatLayout.getLayoutParams().height = shareBySinaLayout.getLayoutParams().height;
		// Icons are squares with side 0.072 × height, and all three copy the first. Height 1280
		// gives 92 px (92.16 truncated).
		SinaMicroBlogShareImage.getLayoutParams().width = (int) (height*0.072);
		SinaMicroBlogShareImage.getLayoutParams().height = SinaMicroBlogShareImage.getLayoutParams().width;
		QQShareImage.getLayoutParams().width = SinaMicroBlogShareImage.getLayoutParams().width;
		QQShareImage.getLayoutParams().height = SinaMicroBlogShareImage.getLayoutParams().width;
		WeChatShareImage.getLayoutParams().width = SinaMicroBlogShareImage.getLayoutParams().width;
		WeChatShareImage.getLayoutParams().height = SinaMicroBlogShareImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams) SinaMicroBlogShareText.getLayoutParams()).topMargin=(int)(height*0.01);
		((RelativeLayout.LayoutParams) QQShareText.getLayoutParams()).topMargin=((RelativeLayout.LayoutParams) SinaMicroBlogShareText.getLayoutParams()).topMargin;
		((RelativeLayout.LayoutParams) WeChatShareText.getLayoutParams()).topMargin=((RelativeLayout.LayoutParams) SinaMicroBlogShareText.getLayoutParams()).topMargin;
		titleView.setTextSize(Constant.titleSize);
		// Labels use a fixed 12 sp rather than a Constant size like the title.
		SinaMicroBlogShareText.setTextSize(12.0f);
		QQShareText.setTextSize(12.0f);
		WeChatShareText.setTextSize(12.0f);
	}
	
	
	/** 
	* @Title: initData 
	* @Description: 初始化数据
	* @return void 
	*/
	private void initData()
	{
		// One listener serves all three tiles and is handed this dialog.
		platformAuthorizeListener = new PriviDorPlatformAuthorizeListener(ShareDialog.this);
		shareBySinaLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tile stores its own index (0, 2 or 4) before the lookup so AuthorizeSuccess
				// later knows which tile started the request.
				platformId = 0;
				Platform platform = ShareSDK.getPlatform(context,
						ThirdPlatform.platform[platformId]);
				authorize(platform, platformId);
			}
		});
		
		shareByQQLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				platformId = 2;
				Platform platform = ShareSDK.getPlatform(context,
						ThirdPlatform.platform[platformId]);
				authorize(platform, platformId);
			}
		});
		
		shareByWeChatLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				platformId=4;
				Platform platform = ShareSDK.getPlatform(context,
						ThirdPlatform.platform[platformId]);
				authorize(platform, platformId);
			}
		});
	}
	
	
	/** 
	* @Title: authorize 
	* @Description: 验证第三方平台
	* @param platform
	* @param platformId 
	* @return void 
	*/
	private void authorize(Platform platform,int platformId)
	{
		// The listener is set before showUser so the outcome of the request reaches it.
		// showUser(null) asks about the current account rather than a named one.
		platform.setPlatformActionListener(platformAuthorizeListener);
		platform.showUser(null);
	}
	
	
	/**
	 * <p>
	 * Title: AuthorizeSuccess
	 * </p>
	 * <p>
	 * Description: 验证成功
	 * </p>
	 * 
	 * @param platform
	 * @see com.prividor.MusicClient.Tool.PriviDorInterface.ThirdPlatformInterface#AuthorizeSuccess(cn.sharesdk.framework.Platform)
	 */
	@Override
	public void AuthorizeSuccess(Platform platform)
	{
		UserThirdPlatformInformation userThirdPlatformInformation = new UserThirdPlatformInformation();
		userThirdPlatformInformation.PlatForm = platformId;
		// The nickname comes from the platform's stored account data (getDb) once authorization
		// has succeeded.
		userThirdPlatformInformation.NickName = platform.getDb().getUserName();
		// The account record is uploaded before the share starts.
		userThirdPlatformInformation.UploadThirdPlatformInformation();
//		调用第三方平台分享
		ThirdPlatformFunction.manualShare(context,platformId,false,musicDiary,thirdPlatformInterface); 
		// Dismissed right after manualShare returns.
		dismiss();
	}
	
	
	/**
	 * <p>
	 * Title: AuthorizeFail
	 * </p>
	 * <p>
	 * Description: 验证失败
	 * </p>
	 * 
	 * @param failMessage
	 * @see com.prividor.MusicClient.Tool.PriviDorInterface.ThirdPlatformInterface#AuthorizeFail(java.lang.String)
	 */
	@Override
	public void AuthorizeFail(String failMessage)
	{
		// An authorization failure reaches the caller as a share failure, and the dialog stays
		// open so another tile can be tried.
		thirdPlatformInterface.ShareFail(failMessage);
	}
	/**
	 * <p>
	 * Title: CancelAction
	 * </p>
	 * <p>
	 * Description: 取消操作
	 * </p>
	 * 
	 * @param cancelMessage
	 * @see com.prividor.MusicClient.Tool.PriviDorInterface.ThirdPlatformInterface#CancelAction(java.lang.String)
	 */
	@Override
	public void CancelAction(String cancelMessage)
	{
		
	}
	/**
	 * <p>
	 * Title: FollowingUserSuccess
	 * </p>
	 * <p>
	 * Description: 关注用户成功
	 * </p>
	 * 
	 * @see com.prividor.MusicClient.Tool.PriviDorInterface.ThirdPlatformInterface#FollowingUserSuccess()
	 */
	@Override
	public void FollowingUserSuccess()
	{
		
	}
	
	
	/**
	 * <p>
	 * Title: ShareFail
	 * </p>
	 * <p>
	 * Description: 分享失败
	 * </p>
	 * 
	 * @param failMessage
	 * @see com.prividor.MusicClient.Tool.PriviDorInterface.ThirdPlatformInterface#ShareFail(java.lang.String)
	 */
	@Override
	public void ShareFail(String failMessage)
	{
		// A share failure reported to this dialog is passed on unchanged, without dismissing it.
		thirdPlatformInterface.ShareFail(failMessage); 
	}

}
