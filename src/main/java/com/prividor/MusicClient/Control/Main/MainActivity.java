/*
 * Hosts the app's five bottom-bar screens as fragments, plus a floating round player button that
 * can be dragged and that opens the full player when tapped. onCreate sends the user to the
 * welcome screen if the application is not initialised. Otherwise initView sizes the bar from the
 * screen metrics, and initData checks for a stored user, starts data requests, receivers and
 * services, and adds every fragment with only the main one shown. The single live instance is kept
 * in a static field. Other code calls static wrappers that check that instance is usable and then
 * either act on it directly or post a message code to updateHandler, whose handleMessage refreshes
 * the fragments. currentMenuIndex is shared by menu switching, touch dispatch, resume refreshes
 * and the handler, and it decides which fragment gets updated.
 */
package com.prividor.MusicClient.Control.Main;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.ConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.prividor.MusicClient.Control.ChoosePreference.ChoosePreferenceActivity;
import com.prividor.MusicClient.Control.CollectFolder.CollectFolderMusicActivity;
import com.prividor.MusicClient.Control.DownloadMusic.DownloadMusicActivity;
import com.prividor.MusicClient.Control.HeadsetSetting.HeadsetSettingActivity;
import com.prividor.MusicClient.Control.LocalMusic.LocalMusicActivity;
import com.prividor.MusicClient.Control.MediaPlayer.MediaPlayerActivity;
import com.prividor.MusicClient.Control.Message.MessageFragment;
import com.prividor.MusicClient.Control.MusicDiary.MusicDiaryFragment;
import com.prividor.MusicClient.Control.MusicDiary.SearchMusicDiaryActivity;
import com.prividor.MusicClient.Control.Setting.SettingActivity;
import com.prividor.MusicClient.Control.ShareHistory.ShareHistoryActivity;
import com.prividor.MusicClient.Control.Start.LoginActivity;
import com.prividor.MusicClient.Control.Start.WelcomePageActivity;
import com.prividor.MusicClient.Control.User.ChangeUserInformationActivity;
import com.prividor.MusicClient.Control.User.UserHomepageFragment;
import com.prividor.MusicClient.Control.UserDefineFolder.UserDefineFolderActivity;
import com.prividor.MusicClient.Control.UserSongFriend.SongFriendFragment;
import com.prividor.MusicClient.Model.ShareHistory;
import com.prividor.MusicClient.Model.ShareState;
import com.prividor.MusicClient.Model.SongFriend;
import com.prividor.MusicClient.Model.State;
import com.prividor.MusicClient.Model.SystemMessage;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorFragment;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.Dialog.PriviDorDialog;
import com.prividor.MusicClient.Tool.Player.MusicPlayerEngine;
import com.prividor.MusicClient.Tool.Player.SpeechNoticePlayerEngine;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.GetStorageDataFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.ImageFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.StorageDataFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.ThirdServiceFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.UpdateFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.DialogInterface;
import com.prividor.MusicClient.Tool.Receiver.BluetoothStateReceiver;
import com.prividor.MusicClient.Tool.Receiver.HeadsetPlugReceiver;
import com.prividor.MusicClient.Tool.Receiver.HomekeyBroadcastReceiver;
import com.prividor.MusicClient.Tool.Receiver.MediaButtonReceiver;
import com.prividor.MusicClient.Tool.Receiver.NetworkConnectionReceiver;
import com.prividor.MusicClient.Tool.Receiver.ScreenBroadcastReceiver;
import com.prividor.MusicClient.Tool.Service.BleBluetoothService;
import com.prividor.MusicClient.Tool.Service.BluetoothService;
import com.prividor.MusicClient.Tool.Service.CommandService;
import com.prividor.MusicClient.Tool.Data.DialogLevel;
import com.prividor.MusicClient.Tool.Data.DialogState;
import com.prividor.MusicClient.Tool.Data.ActivityId;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Implements DialogInterface so that PriviDorDialog can report OK, cancel and dismiss back here.
 * Those callbacks read Constant.normalDialogState to tell which prompt was answered: the
 * open-Bluetooth prompt or the account-conflict notice.
 */
@SuppressLint("ClickableViewAccessibility")
public class MainActivity extends FragmentActivity implements DialogInterface
{
	//该界面实例
	private static MainActivity instance;
	// 程序实例
	private PriviDorApplication application;
	//提示框
	private PriviDorDialog dialog;
	//线控
	private ComponentName componentName;
	//蓝牙适配器
	private BluetoothAdapter bluetoothAdapter;
	//屏幕
	private int width;
	private int height;
	//记录上一次按返回键的时间
	private long lastPressedTime;
	//Fragment管理者
	private FragmentTransaction fragmentTransaction;
	//FragmentList
	private PriviDorFragment[] fragments;

	//我的Fragment
	private UserHomepageFragment userInformationFragment;
	//乐记Fragment
	private MusicDiaryFragment musicDiaryFragment;
	//首页Fragment
	private MainFragment mainFragment;
	//曲友Fragment
	private SongFriendFragment songFriendFragment;
	//消息Fragment
	private MessageFragment messageHistoryFragment;

	//当前菜单
	private int currentMenuIndex;

	//菜单布局组
	private RelativeLayout menuLayoutGroup[];
	//菜单文本组
	private TextView menuTextGroup[];
	//菜单图片组
	private ImageView menuImageGroup[];
	//菜单选中图片组
	private ImageView menuChosenImageGroup[];
	//消息提醒图片
	private ImageView messageRemindImage;

	//菜单文本
	private TextView myMenuText;
	private TextView musicDiaryMenuText;
	private TextView songFriendMenuText;
	private TextView messageMenuText;
	//菜单图片
	private ImageView myMenuImage;
	private ImageView musicDiaryMenuImage;
	private ImageView mainMenuImage;
	private ImageView songFriendMenuImage;
	private ImageView messageMenuImage;
	//菜单选中图片
	private ImageView myMenuChosenImage;
	private ImageView musicDiaryMenuChosenImage;
	private ImageView songFriendMenuChosenImage;
	private ImageView messageMenuChosenImage;
	//菜单布局
	private RelativeLayout myMenuLayout;
	private RelativeLayout musicDiaryMenuLayout;
	private RelativeLayout mainMenuLayout;
	private RelativeLayout songFriendMenuLayout;
	private RelativeLayout messageMenuLayout;
	//菜单图片布局
	private RelativeLayout myMenuImageLayout;
	private RelativeLayout musicDiaryMenuImageLayout;
	private RelativeLayout songFriendMenuImageLayout;
	private RelativeLayout messageMenuImageLayout;

	//音乐图片
	private Bitmap musicBitmap;
	//便捷播放器图片
	private ImageView convenientMusicPlayerImage;
	//便捷播放器布局
	private RelativeLayout convenientMusicPlayerLayout;
	//注册广播
	private HeadsetPlugReceiver headsetPlugReceiver;
	private BluetoothStateReceiver bluetoothStateReceiver;
	private NetworkConnectionReceiver networkConnectionReceiver;
	private ScreenBroadcastReceiver screenBroadcastReceiver;
	private HomekeyBroadcastReceiver homeKeyReceiver;

	//更新UI显示Handler
	private PriviDorHandler updateHandler;

	/**
	 * Values for Message.what, sent by the updated* methods and switched on in
	 * updateHandler.handleMessage. Each code must stay distinct, because the switch compares them
	 * as case labels.
	 */
	private final int updateUserPhoto=0;
	private final int updateUserInformation=1;
	private final int updateShareState=2;
	private final int updateLocalMusicNumber=3;
	private final int updateUserDefineFolderNumber=4;
	private final int updateDownloadMusicNumber=5;
	private final int updateCollectMusicNumber=6;
	private final int updateMusicDiaryNumber=7;
	private final int updateSongFriendNumber=8;
	private final int updateSystemMessageNumber=9;
	private final int updateMusicImage=10;
	private final int updateNewMusicInformation=11;
	private final int updatePlayToggleUI=12;
	private final int shareSuccess=13;
	private final int goOpenLineControl=14;

	//底部布局
	private LinearLayout menuLayout;

	/**
	 * Holds the dragged position of the floating player as left and top margins. It is rewritten
	 * on every ACTION_UP so that later layout passes put the view back where the user dropped it.
	 */
	private RelativeLayout.LayoutParams convenientMusicPlayerLayoutParams;

	//以下用于判断是否为冲突（某用户在别处登陆）
	private MyConnectionListener connectionListener;
	private MyContactListener contactListener;
	/**
	 * Set as soon as showConflictDialog runs. onNewIntent reads it so the conflict notice is not
	 * shown twice.
	 */
	private boolean isConflictDialogShow;

	//当前菜单索引
	private final int userHomepageMenuIndex=0;
	/**
	 * Indexes 0 to 4 run in this order and are positions in fragments and in all four menu*Group
	 * arrays. Index 2 (main) is null in the text, image and chosen-image arrays, so code must not
	 * touch those arrays at mainMenuIndex.
	 */
	private final int musicDiaryMenuIndex=1;
	private final int mainMenuIndex=2;
	private final int songFriendMenuIndex=3;
	private final int messageMenuIndex=4;
	//底部布局高度占屏幕高度比例
	private final double bottomBarHeightScale=0.108;
	//主页播放图片宽度占屏幕宽度比例
	private final double convenientMusicPlayerWidthPercentage=0.125;

	/**
	 * If the application has not been initialised, the activity hands off to the welcome screen
	 * and finishes without calling init. In that case instance stays null, and onResume uses this
	 * to relaunch the welcome screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		application=PriviDorApplication.getInstance();
		if(!application.isInitialised())
		{
			//判断程序是否初始化
			startActivity(new Intent(this,WelcomePageActivity.class));
			finish();
		}
		else
		{
			// Logs the application's user and base information as JSON, so both must already be
			// loaded; that holds in this branch because isInitialised returned true.
			DebugFunction.log("MainActivity初始化", "获取数据"+CommonFunction.toJson(application.getUser_2())+"      "+
			CommonFunction.toJson(application.getBaseInformation()));
			//variable初始化/List初始化/findViewById
			myMenuText=(TextView)findViewById(R.id.myMenuText);
			musicDiaryMenuText=(TextView)findViewById(R.id.musicDiaryMenuText);
			songFriendMenuText=(TextView)findViewById(R.id.songFriendMenuText);
			messageMenuText=(TextView)findViewById(R.id.messageMenuText);

			convenientMusicPlayerImage=(ImageView)findViewById(R.id.convenientMusicPlayerImage);

			myMenuImage=(ImageView)findViewById(R.id.myMenuImage);
			musicDiaryMenuImage=(ImageView)findViewById(R.id.musicDiaryMenuImage);
			myMenuChosenImage=(ImageView)findViewById(R.id.myMenuChosenImage);
			musicDiaryMenuChosenImage=(ImageView)findViewById(R.id.musicDiaryMenuChosenImage);
			mainMenuImage=(ImageView)findViewById(R.id.mainMenuImage);
			songFriendMenuImage=(ImageView)findViewById(R.id.songFriendMenuImage);
			messageMenuImage=(ImageView)findViewById(R.id.messageMenuImage);
			songFriendMenuChosenImage=(ImageView)findViewById(R.id.songFriendMenuChosenImage);
			messageMenuChosenImage=(ImageView)findViewById(R.id.messageMenuChosenImage);
			messageRemindImage=(ImageView)findViewById(R.id.messageRemindImage);

			convenientMusicPlayerLayout=(RelativeLayout) findViewById(R.id.convenientMusicPlayerLayout);

			myMenuLayout=(RelativeLayout)findViewById(R.id.myMenuLayout);
			musicDiaryMenuLayout=(RelativeLayout)findViewById(R.id.musicDiaryMenuLayout);
			mainMenuLayout=(RelativeLayout)findViewById(R.id.mainMenuLayout);
			songFriendMenuLayout=(RelativeLayout)findViewById(R.id.songFriendMenuLayout);
			messageMenuLayout=(RelativeLayout)findViewById(R.id.messageMenuLayout);

			myMenuImageLayout=(RelativeLayout)findViewById(R.id.myMenuImageLayout);
			musicDiaryMenuImageLayout=(RelativeLayout)findViewById(R.id.musicDiaryMenuImageLayout);
			songFriendMenuImageLayout=(RelativeLayout)findViewById(R.id.songFriendMenuImageLayout);
			messageMenuImageLayout=(RelativeLayout)findViewById(R.id.messageMenuImageLayout);

			menuLayout=(LinearLayout)findViewById(R.id.menuLayout);

			// Runs only after every findViewById above, because initView writes to the layout
			// params of these views.
			init();
		}
	}
	//初始化界面布局
	private void init()
	{
		// initView must run first: it sets width and height, which initData passes to the dialog
		// and copies into Constant.
		initView();
		initData();
		// Published last, so the static wrappers reach this instance only after setup has run. It
		// is set even when initData has returned early to the login screen.
		instance=this;		
	}
	/**
	 * Sizes the bar and its icons from the pixel size of the display. For a 1080×1920 screen: the
	 * player image is 1080×0.125 = 135 px square, the bar is (int)(1920×0.108) = 207 px tall, the
	 * side icon boxes are (int)(1920×0.036) = 69 px with a 48 px top margin, the centre image is
	 * (int)(1920×0.09) = 172 px, the label margin is (int)(1920×0.002) = 3 px and the unread dot
	 * is 27 px.
	 */
	private void initView()
	{
		DisplayMetrics displayMetrics=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		width=displayMetrics.widthPixels;
		height=displayMetrics.heightPixels;
		//便捷播放器图片大小
		convenientMusicPlayerImage.getLayoutParams().width=(int)(width*convenientMusicPlayerWidthPercentage);
		convenientMusicPlayerImage.getLayoutParams().height=convenientMusicPlayerImage.getLayoutParams().width;
		//底部布局高度
		menuLayout.getLayoutParams().height=(int)(height*bottomBarHeightScale);
		//菜单图片布局长宽
		myMenuImageLayout.getLayoutParams().width=(int)(height*0.036);
		// The other three icon boxes copy the "my" box's width and top margin, so all four side
		// items stay the same size and line up.
		myMenuImageLayout.getLayoutParams().height=myMenuImageLayout.getLayoutParams().width;
		musicDiaryMenuImageLayout.getLayoutParams().width=myMenuImageLayout.getLayoutParams().width;
		musicDiaryMenuImageLayout.getLayoutParams().height=myMenuImageLayout.getLayoutParams().width;
		songFriendMenuImageLayout.getLayoutParams().width=myMenuImageLayout.getLayoutParams().width;
		songFriendMenuImageLayout.getLayoutParams().height=myMenuImageLayout.getLayoutParams().width;
		messageMenuImageLayout.getLayoutParams().width=myMenuImageLayout.getLayoutParams().width;
		messageMenuImageLayout.getLayoutParams().height=myMenuImageLayout.getLayoutParams().width;
		((RelativeLayout.LayoutParams)myMenuImageLayout.getLayoutParams()).topMargin=(int)(height*0.025);
		((RelativeLayout.LayoutParams)musicDiaryMenuImageLayout.getLayoutParams()).topMargin=((RelativeLayout.LayoutParams)myMenuImageLayout.getLayoutParams()).topMargin;
		((RelativeLayout.LayoutParams)songFriendMenuImageLayout.getLayoutParams()).topMargin=((RelativeLayout.LayoutParams)myMenuImageLayout.getLayoutParams()).topMargin;
		((RelativeLayout.LayoutParams)messageMenuImageLayout.getLayoutParams()).topMargin=((RelativeLayout.LayoutParams)myMenuImageLayout.getLayoutParams()).topMargin;
		//中间图片大小
		mainMenuImage.getLayoutParams().width=(int)(height*0.09);
		mainMenuImage.getLayoutParams().height=mainMenuImage.getLayoutParams().width;
		//菜单文本布局展边
		((RelativeLayout.LayoutParams)myMenuText.getLayoutParams()).topMargin=(int)(height*0.002);
		((RelativeLayout.LayoutParams)musicDiaryMenuText.getLayoutParams()).topMargin=((RelativeLayout.LayoutParams)myMenuText.getLayoutParams()).topMargin;
		((RelativeLayout.LayoutParams)songFriendMenuText.getLayoutParams()).topMargin=((RelativeLayout.LayoutParams)myMenuText.getLayoutParams()).topMargin;
		((RelativeLayout.LayoutParams)messageMenuText.getLayoutParams()).topMargin=((RelativeLayout.LayoutParams)myMenuText.getLayoutParams()).topMargin;
		//信息提醒图片大小
		messageRemindImage.getLayoutParams().width=(int)(width*0.025);
		messageRemindImage.getLayoutParams().height=messageRemindImage.getLayoutParams().width;
		//菜单文本字号
		myMenuText.setTextSize(12.5f);
		musicDiaryMenuText.setTextSize(12.5f);
		songFriendMenuText.setTextSize(12.5f);
		messageMenuText.setTextSize(12.5f);
	}
	/**
	 * Order matters here. The menu arrays and the dialog are built before any check can send the
	 * user away, receivers are registered before the player engine and services start, and
	 * updateHandler is created last, so the updated* wrappers skip posting until it exists.
	 */
	private void initData()
	{
		// The main tab is the starting tab; this matches the fragment transaction below, which
		// shows only mainFragment.
		currentMenuIndex=mainMenuIndex;
		//线控
		componentName = new ComponentName(application, MediaButtonReceiver.class.getName());
		// The dialog calls back through this activity's DialogInterface methods.
		dialog = new PriviDorDialog(this, width, height, this);
		//在自动模式的情况下，需要在每个 Activity 的 onResume（）响应中调用 MobclickAgent.onResume (Context context)，在 onPause() 中相应的调用 MobclickAgent.onPause (Context context)。
		MobclickAgent.openActivityDurationTrack(false);
		//友盟在线参数更新
		MobclickAgent.updateOnlineConfig(this);
		//以下为实现主页绑定的布局拖动
		convenientMusicPlayerLayoutParams=new RelativeLayout.LayoutParams
		(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The floating player starts hidden; shownConvenientMusicPlayer and onMenuClicked decide
		// later whether it appears.
		convenientMusicPlayerLayout.setOnTouchListener(new ConvenientMusicPlayerLayoutDragOnTouchListener());
		convenientMusicPlayerLayout.setVisibility(View.GONE);
		// Entries line up with the menu index constants; slot 2 is null because the main tab has
		// no label or swap icon.
		menuTextGroup=new TextView[]{myMenuText, musicDiaryMenuText, null, songFriendMenuText, messageMenuText};
		menuImageGroup=new ImageView[]{myMenuImage, musicDiaryMenuImage, null, songFriendMenuImage, messageMenuImage};
		menuChosenImageGroup=new ImageView[]{myMenuChosenImage, musicDiaryMenuChosenImage,null, songFriendMenuChosenImage, messageMenuChosenImage};
		menuLayoutGroup=new RelativeLayout[]{myMenuLayout, musicDiaryMenuLayout, mainMenuLayout, songFriendMenuLayout, messageMenuLayout};

		// If no user is found, State.getState is called and the check is repeated once. If there
		// is still no user, the state is cleared and the login screen replaces this activity. The
		// return leaves receivers, services, fragments and updateHandler all unset.
		if(!CommonFunction.isUserExist())
		{
			//判断用户本地数据是否存在
			State.getState();
			// Second check after State.getState; only its failure sends the user to login.
			if(!CommonFunction.isUserExist())
			{
				//判断用户本地数据是否存在
				State.destoryState();
				startActivity(new Intent(this,LoginActivity.class));
				finish();
				return;
			}
		}
		// From here on the user is known to exist, so the user object's fetches and the first
		// music-diary page (page 1, 10 items) and share-history page (page 1, 10 items) are
		// requested.
		application.addActivity(this);
		application.getUser_2().initialize();
		application.getUser_2().getUserPreferenceSongType();
		application.getUser_2().getUserSongFriendFromServer();
		MusicFunction.requestMusicDiaryPage(1, 10);
		// A non-empty JPCode turns on counting share days and fetches days; otherwise share
		// counting is by count and ShareState.GetShareCount is used.
		if(CommonFunction.notEmpty(application.getUser_2().getJPCode()))
		{
			Constant.canCountShareDays=true;
			ShareState.GetShareDays();
		}
		else
		{
			Constant.canCountShareDays=false;
			ShareState.GetShareCount();
		}
		ShareHistory.getShareHistory(1,10);
		//开始状态更新
		State.updateState();
		//获取用户头像
		ImageFunction.getUserPhotoFromWeb();
		//登陆聊天服务器
		if(!Constant.loginChatServerSuccess)
		{
			Constant.loginingChatServer=true;
			ThirdServiceFunction.loginInChatServer();
		}
		// The current user id is stored as a string in Constant.jy; xcode is computed only when
		// Constant.xcode is still empty, so it is not recomputed on later creates.
		Constant.jy=String.valueOf(application.getUser_2().getUserId());
		if(Constant.xcode.length()==0)
		{
			CommonFunction.computeXcode();
		}
		// Screen size is also shared through Constant for code that has no view to measure.
		Constant.width=width;
		Constant.height=height;
		//判断手机是否支持蓝牙4.0
		if(!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
		{
            Constant.supportBLE=false;
        }else{
        	Constant.supportBLE=true;
        }
		//获取本设备的蓝牙适配器
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		//获取缓存数据
		GetStorageDataFunction.getDataFromSharedPreferences();
		//注册广播
		registerReceiver();
		// The player engine is initialised before the services are started. BleBluetoothService
		// starts only when the device reports the Bluetooth LE feature.
		MusicPlayerEngine.init();
		startService(new Intent(this, BluetoothService.class));
		//支持蓝牙4.0时开启Ble服务
		if(Constant.supportBLE)
		{
			startService(new Intent(this, BleBluetoothService.class));
		}
		startService(new Intent(this, CommandService.class));
		//登陆聊天服务器
		loginChatServerSuccess();
		//加入欢迎信息
		if(Constant.register)
		{
			// On a fresh registration, a local welcome system message is added to the list and the
			// unread system-message count goes up by one.
			SystemMessage systemMessage=new SystemMessage();
			systemMessage.setSenderName("示例团队");
			systemMessage.setSendTime("2014-3-10-10-00");
			systemMessage.setMessageContent
			("亲爱的用户，你好，欢迎您使用击音APP。\n        击音APP专为全球首款超级无线耳机——\"iGene击音\"而定制。" +
			"如果你身边有一台击音超级耳机，只需连接上蓝牙，就可以敲三下寻歌觅友，敲两下收藏下载喜欢的音乐。" +
			"多达500万的音乐曲库，敲出你喜欢的！\n还没有击音耳机？现在就去看看！");
			Constant.systemMessageList.add(systemMessage);
			Constant.unreadSystemMessgeNumber++;
		}
		//Fragment初始化
		mainFragment=MainFragment.getInstance();
		userInformationFragment=UserHomepageFragment.getInstance();
		musicDiaryFragment=MusicDiaryFragment.getInstance();
		songFriendFragment=SongFriendFragment.getInstance();
		messageHistoryFragment=MessageFragment.getInstance();
		// Every fragment is added at once and only the main one is shown, so switchFragemnt
		// normally only hides and shows; its isAdded check covers a fragment that is not attached.
		fragments=new PriviDorFragment[]{userInformationFragment, musicDiaryFragment, mainFragment, songFriendFragment, messageHistoryFragment};
		//添加进Activity的容器中
		getSupportFragmentManager().beginTransaction()
		.add(R.id.fragmentContainerLayout, userInformationFragment)
		.add(R.id.fragmentContainerLayout, musicDiaryFragment)
		.add(R.id.fragmentContainerLayout, mainFragment)
		.add(R.id.fragmentContainerLayout, songFriendFragment)
		.add(R.id.fragmentContainerLayout, messageHistoryFragment)
		//分别隐藏
		.hide(userInformationFragment)
		.hide(musicDiaryFragment)
		.show(mainFragment)
		.hide(songFriendFragment)
		.hide(messageHistoryFragment)
		//提交修改
		.commit();

		// Offers to turn Bluetooth on only when the device has an adapter, the adapter is off and
		// the Bluetooth reminder setting is on.
		if(bluetoothAdapter!=null&&!bluetoothAdapter.isEnabled()&&Constant.bluetoothRemind)
		{
			// Skipped while the conflict notice is the current dialog state, so this prompt does
			// not replace the forced-logout notice.
			if(Constant.normalDialogState!=DialogState.dialog_conflict)
			{
				dialog.showText("通知", "是否打开蓝牙", DialogState.dialog_openBluetooth, DialogLevel.dialog_common);
			}
		}

		// Each static update* wrapper ends here through a message code. The music-image, new-music
		// and play-toggle codes change MainFragment only while the main tab is current, because
		// the other tabs do not show that content.
		updateHandler=new PriviDorHandler(this)
		{
			@Override
			public void handleMessage(android.os.Message msg) 
			{
				// The shareSuccess case has no break, so after the toast and the share-history
				// refresh it continues into default, which does nothing.
				switch(msg.what)
				{
				case updateUserPhoto:
				{
					UserHomepageFragment.updateUserPhoto();
					break;
				}
				case updateUserInformation:
				{
					UserHomepageFragment.updateUserInformation();
					break;
				}
				case updateShareState:
				{
					UserHomepageFragment.updateShareState();
					break;
				}
				case updateLocalMusicNumber:
				{
					UserHomepageFragment.updateLocalMusicNumber();
					break;
				}
				case updateUserDefineFolderNumber:
				{
					UserHomepageFragment.updateUserDefineFolderNumber();
					break;
				}
				case updateDownloadMusicNumber:
				{
					UserHomepageFragment.updateDownloadMusicNumber();
					break;
				}
				case updateCollectMusicNumber:
				{
					UserHomepageFragment.updateCollectMusicNumber();
					break;
				}
				case updateMusicImage:
				{
					// Music-image and new-music updates also refresh the floating player's image
					// through showMusicImage, whichever tab is current.
					switch(currentMenuIndex)
					{
					case mainMenuIndex:
					{
						MainFragment.updateMusicImage();
						break;
					}
					default:
					{
						break;
					}
					}
					showMusicImage();
					break;
				}
				case updateNewMusicInformation:
				{
					switch(currentMenuIndex)
					{
					case mainMenuIndex:
					{
						MainFragment.updateNewMusicInformation();
						break;
					}
					default:
					{
						break;
					}
					}
					showMusicImage();
					break;
				}
				case updatePlayToggleUI:
				{
					// Play-toggle changes are shown only on the main tab; the floating player
					// shows only the cover image.
					switch(currentMenuIndex)
					{
					case mainMenuIndex:
					{
						MainFragment.updatePlayToggleState();
						break;
					}
					default:
					{
						break;
					}
					}
					break;
				}
				case goOpenLineControl:
				{
					openedLineControl();
					break;
				}
				case shareSuccess:
				{
					// Confirms the share to the user, then reloads share history from the server
					// so the share list and counts match.
					application.showToast("分享成功", "MainActivity");
					UpdateFunction.updateShareHistoryFromServer();
				}
				default:
				{
					break;
				}
				}
			}
		};
	}
	@Override
	protected void onResume() 
	{
		// Marks this activity as current and the app as in the foreground, resumes analytics,
		// re-registers the media-button receiver if line control is on, then refreshes whichever
		// tab is showing.
		super.onResume();
		Constant.currentActivityId=ActivityId.MainActivityId;
		Constant.applicationInForeground=true;
		//计算页面停留时间
		MobclickAgent.onResume(this);	
		//Session、Activity 等)基于页面的统计。
		MobclickAgent.onPageStart("MainActicity");
		//判断是否能开启线控
		openedLineControl();
		// instance is null when onCreate skipped init, so the welcome screen is opened again.
		if(instance==null)
		{
			startActivity(new Intent(this, WelcomePageActivity.class));
		}
		// Shows or hides the floating player and its cover, then the unread-message dot, before
		// the tab-specific refresh.
		shownConvenientMusicPlayer();
		showMusicImage();
		updateUnreadLabel();
		EMChatManager.getInstance().activityResumed(); 
		// Only the visible tab is refreshed; the user-homepage and message tabs get no extra
		// refresh here.
		switch(currentMenuIndex)
		{
		case musicDiaryMenuIndex:
		{
			MusicDiaryFragment.refreshMusicDiary();
			break;
		}
		case mainMenuIndex:
		{
			MainFragment.updateMusicImage();
			MainFragment.updateNewMusicInformation();
			MainFragment.updatePlayToggleState();
			break;
		}
		case songFriendMenuIndex:
		{
			SongFriendFragment.refreshSongFriendFragment();
			break;
		}
		default:
		{
			break;
		}
		}
	}
	@Override
	public void onPause() 
	{
		// Pairs with the analytics calls in onResume; the page name must match the one passed to
		// onPageStart.
		super.onPause();
		MobclickAgent.onPause(this);
		//Session、Activity 等)基于页面的统计。
		MobclickAgent.onPageEnd("MainActicity");
	}

	@Override
	protected void onDestroy() 
	{
		// Tears down in this order: clear the static instance so the wrappers stop forwarding,
		// drop the fragments, unregister receivers, close the dialog, stop services and players,
		// release line control, and then, unless this is a logout, save playback state and exit
		// the application.
		DebugFunction.log("MainActivity销毁", "销毁开始");
		// Cleared first, so any static wrapper called during teardown fails its isActivityEnable
		// check and does nothing.
		instance=null;
		// mainFragment is null when initialisation never reached the fragment setup.
		if(mainFragment!=null)
		{
			mainFragment.stopRefreshProgressBarState();
		}
		userInformationFragment=null;
		musicDiaryFragment=null;
		mainFragment=null;
		songFriendFragment=null;
		messageHistoryFragment=null;
		//取消注册广播
		try
		{
			// unregisterReceiver throws for a receiver that was never registered, for example when
			// initData returned early to the login screen. One try covers the whole group, so
			// after the first failure the remaining receivers are not unregistered.
			unregisterReceiver(headsetPlugReceiver);
			unregisterReceiver(bluetoothStateReceiver);

			unregisterReceiver(messageReceiver);
			unregisterReceiver(ackMessageReceiver);
			unregisterReceiver(offlineMessageReceiver);
			unregisterReceiver(networkConnectionReceiver);
			unregisterReceiver(screenBroadcastReceiver);
			unregisterReceiver(homeKeyReceiver);
		}
		catch(Exception e)
		{
			DebugFunction.error("MainActivity注销广播接收器异常", e.toString());
		}
		// Removes the chat connection listener added in loginChatServerSuccess.
		EMChatManager.getInstance().removeConnectionListener(connectionListener);
		//未初始化时提示框为空
		if(dialog!=null&&dialog.isShowing())
		{
			dialog.dismiss();
		}

		//finishService
		CommonFunction.finishService();
		//停止MusicPlayer
		MusicPlayerEngine.destroy();
		SpeechNoticePlayerEngine.destroy();

		//关闭线控
		closedLineControl();
		// On a normal close, the last-heard music state is saved before application.exit; on
		// logout, both are skipped.
		if(!Constant.logout)
		{
			//保存数据
			StorageDataFunction.saveLastHeardMusicState();
			application.exit();
		}
		super.onDestroy();
	}
	@Override
	protected void onNewIntent(Intent intent) 
	{
		// Reads the "conflict" extra through getIntent and shows the forced-logout notice unless
		// it is already up.
		super.onNewIntent(intent);
		DebugFunction.log("MainActivity onNewIntent", "onNewIntent");
		if (getIntent().getBooleanExtra("conflict", false)&&!isConflictDialogShow)
		{
			showConflictDialog();
		}
	}
	@Override
	public void onBackPressed() 
	{
		// Two presses within 2000 ms send the task to the background instead of closing the
		// activity. For example, a press at 10000 ms shows the toast, and a press at 11500 ms
		// (1500 < 2000) moves the app back. Because lastPressedTime starts at 0, the first press
		// always shows the toast.
		long backPressedTime=System.currentTimeMillis();
		if(backPressedTime-lastPressedTime<2000)
		{
			// Reset to 0 so that a press soon after returning starts a new two-press sequence.
			lastPressedTime=0;
			moveTaskToBack(true);
			CommonFunction.runInBackground();
		}
		else
		{
			lastPressedTime=backPressedTime;
			application.showToast("再按一次退出击音", "MainActivity");
		}
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) 
	{
		// While the main tab is showing, every touch goes to the main fragment's gesture detector
		// before normal dispatch. The result is ignored and super still dispatches, so child views
		// get the event as well.
		if(currentMenuIndex==mainMenuIndex)
		{
			if(mainFragment!=null)
			{
				mainFragment.getGestureDetector().onTouchEvent(ev);
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	/**
	 * Returns null before init and after onDestroy; the static wrappers check it with
	 * CommonFunction.isActivityEnable before use.
	 */
	public static MainActivity getInstance()
	{
		return instance;
	}
	public PriviDorDialog getDialog()
	{
		return dialog;
	}
	//****Tool****//
	public class ConvenientMusicPlayerLayoutDragOnTouchListener implements View.OnTouchListener
	{
		/**
		 * Last raw position seen, used to work out the delta for each ACTION_MOVE. The lastDown
		 * fields keep the press point and time so ACTION_UP can tell a tap from a drag.
		 */
		private int lastX;
		private int lastY;
		private int lastDownX;
		private int lastDownY;
		private long lastDownTime;
		private long lastUpTime;
		@Override
		public boolean onTouch(View view, MotionEvent event) 
		{
			// Returning true for every action, ACTION_DOWN included, keeps this listener receiving
			// the rest of the gesture.
			switch(event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
			{
				lastDownTime=System.currentTimeMillis();
				lastX=(int)event.getRawX();
				lastY=(int)event.getRawY();
				lastDownX=lastX;
				lastDownY=lastY;
				break;
			}
			case MotionEvent.ACTION_UP:
			{
				lastUpTime=System.currentTimeMillis();
				// A tap is a short press that ends within click distance of where it started; it
				// opens the full player. The position is saved in both cases, because a tap can
				// still have moved the view a little.
				if(CommonFunction.isOneClick(lastUpTime,lastDownTime)&&
					CommonFunction.isInOneClickDistance(event.getRawX(), lastDownX, event.getRawY(), lastDownY))
				{
					startActivity(new Intent(MainActivity.instance, MediaPlayerActivity.class));
				}
				//保存拖动后的位置
				adjustedGoMusicPlayerLayout();
				// Moves the position from the view's current bounds into layout params; without
				// this, the next layout pass would put the view back.
				break;
			}
			case MotionEvent.ACTION_MOVE:
			{
				// 移动中动态设置位置
				int dx=(int)event.getRawX()-lastX;
				// The delta is from the previous event, not from the press point, so the view
				// follows the finger step by step.
				int dy=(int)event.getRawY()-lastY;
				int left=view.getLeft()+dx;
				int top=view.getTop()+dy;
				int right=view.getRight()+dx;
				int bottom=view.getBottom()+dy;
				// The lower limit is the top of the bottom bar, so the player cannot be dragged
				// over the menu.
				int bottomMax=menuLayout.getTop();
				// Each limit moves the view back inside while keeping its size. For example, with
				// a 135 px view, left = −20 becomes left 0, right 135; on a 1080 px screen, right
				// = 1100 becomes right 1080, left 945.
				if(left<0)
				{
					left=0;
					right=left+view.getWidth();
				}
				if(right>width)
				{
					right=width;
					left=right-view.getWidth();
				}
				if(top<0)
				{
					top=0;
					bottom=top+view.getHeight();
				}
				if(bottom>bottomMax)
				{
					bottom=bottomMax;
					top=bottom-view.getHeight();
				}
				// 按照上面调整好的位置完成布局
				view.layout(left, top, right, bottom);
				// 将当前的位置再次设置
				lastX=(int)event.getRawX();
				lastY=(int)event.getRawY();
				break;
			}
			default:
			{
				break;
			}
			}
			// Consumes every event so touches on the player do not reach views underneath.
			return true;
		}
	}

	/**
	 * Only onDisConnected acts: a disconnect whose error text contains "conflict" shows the
	 * forced-logout notice. The other callbacks are empty.
	 */
	private class MyConnectionListener implements ConnectionListener 
	{
		@Override
		public void onConnected() 
		{
		}

		@Override
		public void onDisConnected(String errorString) 
		{
			if (errorString != null && errorString.contains("conflict")) 
			{
				showConflictDialog();
			}
		}
		@Override
		public void onReConnected() {
		}
		@Override
		public void onReConnecting() 
		{
		}
		@Override
		public void onConnecting(String progress) 
		{
		}
	}
	/**
	 * Registered with the contact manager, but every callback is empty, so contact changes cause
	 * no UI change here.
	 */
	private class MyContactListener implements EMContactListener 
	{

		@Override
		public void onContactAdded(List<String> usernameList) 
		{
		}
		@Override
		public void onContactDeleted(List<String> usernameList) 
		{
		}
		@Override
		public void onContactInvited(String username, String reason)
		{
		}
		@Override
		public void onContactAgreed(String username) 
		{
		}
		@Override
		public void onContactRefused(String username)
		{
		}
	}

	/**
	 * The floating player is visible only when the convenient-player setting is on and the current
	 * tab is not the main one; otherwise it is hidden.
	 */
	private void shownConvenientMusicPlayer()
	{
		if(Constant.convenientMusicPlayer)
		{
			if(currentMenuIndex!=mainMenuIndex)
			{
				convenientMusicPlayerLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				convenientMusicPlayerLayout.setVisibility(View.GONE);
			}
		}
		else
		{
			convenientMusicPlayerLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * Reads the cover of the music now playing and shows it cut to a round bitmap on the floating
	 * player.
	 */
	private void showMusicImage()
	{
		musicBitmap=ImageFunction.getPlayingMusicImage();
		convenientMusicPlayerImage.setImageBitmap(ImageFunction.toRoundBitmap(musicBitmap));
	}
	private void hidedInBackground()
	{
		MainFragment.hideInBackground();
	}
	/**
	 * Registers receivers for headset plug, Bluetooth adapter and headset connection changes,
	 * connectivity, screen on/off/unlock, and system-dialog closing. onDestroy unregisters all
	 * five.
	 */
	private void registerReceiver()
	{
		//注册耳机插拔广播
		IntentFilter headsetIntentFilter = new IntentFilter();
		headsetIntentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		headsetPlugReceiver = new HeadsetPlugReceiver();
		registerReceiver(headsetPlugReceiver, headsetIntentFilter);
		//注册蓝牙广播
		IntentFilter bluetoothIntentFilter = new IntentFilter();
		bluetoothIntentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED); //蓝牙设备状态
		bluetoothIntentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED); //蓝牙连接状态
		bluetoothStateReceiver = new BluetoothStateReceiver();
		registerReceiver(bluetoothStateReceiver, bluetoothIntentFilter);
		//监听网络连接
		IntentFilter networkIntentFilter = new IntentFilter();
		networkIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		networkConnectionReceiver = new NetworkConnectionReceiver();
		registerReceiver(networkConnectionReceiver, networkIntentFilter);
		//屏幕
		IntentFilter screenIntentFilter=new IntentFilter();
		screenIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
		screenIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenIntentFilter.addAction(Intent.ACTION_USER_PRESENT);
		screenBroadcastReceiver=new ScreenBroadcastReceiver();
		registerReceiver(screenBroadcastReceiver, screenIntentFilter);
		//Home键
		IntentFilter homeKeyIntentFilter=new IntentFilter();
		homeKeyIntentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		homeKeyReceiver=new HomekeyBroadcastReceiver();
		registerReceiver(homeKeyReceiver, homeKeyIntentFilter);
	}

	/**
	 * 新消息广播接收者
	 */
	private BroadcastReceiver messageReceiver = new BroadcastReceiver() 
	{
		// Handles a new chat message: looks the message up by its "msgid" extra, requests the
		// sender's song-friend information using the sender name parsed as an integer, and
		// refreshes the unread dot.
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			String messageId=intent.getStringExtra("msgid");
			EMMessage message = EMChatManager.getInstance().getMessage(messageId);
			SongFriend.getSongFriendInformation(CommonFunction.convertStringToInteger(message.getFrom()), false);
			// 刷新bottom bar消息图标
			updateUnreadLabel();
			// Stops the ordered broadcast so lower-priority receivers of the same chat broadcast
			// do not get it.
			abortBroadcast();
		}
	};
	/**
	 * Marks an acknowledged message as read in its conversation; a missing conversation or message
	 * is skipped.
	 */
	private BroadcastReceiver ackMessageReceiver = new BroadcastReceiver() 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			// 需要更新已读回执
			String messageId = intent.getStringExtra("msgid");
			String from = intent.getStringExtra("from");
			EMConversation conversation = EMChatManager.getInstance().getConversation(from);
			if (conversation != null) 
			{
				// 标记该消息已读
				EMMessage msg = conversation.getMessage(messageId);
				if (msg != null) 
				{
					// Sets the library's read-acknowledgement flag on the message object held by
					// the conversation.
					msg.isAcked = true;
				}
			}
			abortBroadcast();
		}
	};

	/**
	 * Logs the sender of each offline message and then aborts the broadcast; a null sender array
	 * just skips the log loop.
	 */
	private BroadcastReceiver offlineMessageReceiver = new BroadcastReceiver() 
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String[] users = intent.getStringArrayExtra("fromuser");
			if(users!=null)
			{
				for (String user : users)
				{
					DebugFunction.log("收到user离线消息", user);
				}
			}
			abortBroadcast();
		}
	};
	/**
	 * Always called from initData, whether or not the chat login has finished. It registers the
	 * three chat broadcast receivers and the connection and contact listeners, then tells the chat
	 * library the app is initialised.
	 */
	public void loginChatServerSuccess()
	{
		connectionListener=new MyConnectionListener();
		contactListener=new MyContactListener();
		IntentFilter messageIntentFilter=new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		// Priority 3 on the new-message and ack filters puts these receivers ahead of
		// lower-priority ones, so their abortBroadcast calls take effect; the offline filter keeps
		// the default priority.
		messageIntentFilter.setPriority(3);
		registerReceiver(messageReceiver, messageIntentFilter);
		IntentFilter ackMessageIntentFilter = new IntentFilter(EMChatManager.getInstance().getAckMessageBroadcastAction());
		ackMessageIntentFilter.setPriority(3);
		registerReceiver(ackMessageReceiver, ackMessageIntentFilter);
		IntentFilter offlineMessageIntentFilter = new IntentFilter(EMChatManager.getInstance().getOfflineMessageBroadcastAction());
		registerReceiver(offlineMessageReceiver, offlineMessageIntentFilter);

		EMContactManager.getInstance().setContactListener(contactListener);
		EMChatManager.getInstance().addConnectionListener(connectionListener);
		EMChat.getInstance().setAppInited();

	}
	/**
	 * 刷新消息lable
	 */
	public void updateUnreadLabel() 
	{
		// The red dot is shown when the chat library reports at least one unread message. The
		// message fragment's history is refreshed either way.
		if(EMChatManager.getInstance().getUnreadMsgsCount()>0)
		{
			messageRemindImage.setVisibility(View.VISIBLE);
		}
		else
		{
			messageRemindImage.setVisibility(View.GONE);
		}
		MessageFragment.refreshChatMessageHistory();
	}
	/**
	 * Maps a tapped bottom-bar layout to its menu index. An unknown view id leaves chooseId at the
	 * current index, so the call below does nothing.
	 */
	public void onMenuClicked(View view)
	{
		int chooseId=currentMenuIndex;
		switch(view.getId())
		{
		case R.id.myMenuLayout:
		{
			chooseId=userHomepageMenuIndex;
			break;
		}
		case R.id.musicDiaryMenuLayout:
		{
			chooseId=musicDiaryMenuIndex;
			break;
		}
		case R.id.mainMenuLayout:
		{
			chooseId=mainMenuIndex;
			break;
		}
		case R.id.songFriendMenuLayout:
		{
			chooseId=songFriendMenuIndex;
			break;
		}
		case R.id.messageMenuLayout:
		{
			chooseId=messageMenuIndex;
			break;
		}
		default:
		{
			break;
		}
		}
		onMenuClicked(chooseId);
	}
	/**
	 * Does nothing when the tab is already current. Otherwise it switches the fragment first,
	 * because switchFragemnt hides fragments[currentMenuIndex], which must still be the old index.
	 * Only after that is currentMenuIndex updated.
	 */
	public void onMenuClicked(int menuId)
	{
		if(currentMenuIndex!=menuId)
		{
			switchFragemnt(menuId);
			// The old tab is unstyled only when it is not main, because the main slot in the label
			// and icon arrays is null.
			if(currentMenuIndex!=mainMenuIndex)
			{
				menuLayoutGroup[currentMenuIndex].setSelected(false);
				menuImageGroup[currentMenuIndex].setVisibility(View.VISIBLE);
				menuChosenImageGroup[currentMenuIndex].setVisibility(View.GONE);
				menuTextGroup[currentMenuIndex].setTextColor(CommonFunction.getColorByResourceId(R.color.bottom_bar_text_gray));
			}
			// The new tab is styled as selected and the floating player is shown only if its
			// setting is on; moving to main always hides the floating player.
			if(menuId!=mainMenuIndex)
			{
				menuLayoutGroup[menuId].setSelected(true);
				menuImageGroup[menuId].setVisibility(View.GONE);
				menuChosenImageGroup[menuId].setVisibility(View.VISIBLE);
				menuTextGroup[menuId].setTextColor(CommonFunction.getColorByResourceId(R.color.theme_color));
				if(Constant.convenientMusicPlayer)
				{
					convenientMusicPlayerLayout.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				convenientMusicPlayerLayout.setVisibility(View.GONE);
			}
			currentMenuIndex=menuId;
		}
	}
	//切换显示的Fragment
	private void switchFragemnt(int indexToShow)
	{
		// Hides the current fragment, adds the target if it is not attached, calls its OnSelected
		// hook, and shows it. commitAllowingStateLoss avoids an exception when this runs after the
		// activity's state has been saved.
		fragmentTransaction=getSupportFragmentManager().beginTransaction();

		//隐藏正在显示的Fragment
		fragmentTransaction.hide(fragments[currentMenuIndex]);

		//判断要显示的Fragment是否添加
		if(!fragments[indexToShow].isAdded())
		{
			fragmentTransaction.add(R.id.fragmentContainerLayout, fragments[indexToShow]);
		}
		fragments[indexToShow].OnSelected();
		//显示需要显示的Fragment
		fragmentTransaction.show(fragments[indexToShow]).commitAllowingStateLoss();
	}
	private void adjustedGoMusicPlayerLayout()
	{
		convenientMusicPlayerLayoutParams.leftMargin=convenientMusicPlayerLayout.getLeft();
		convenientMusicPlayerLayoutParams.topMargin=convenientMusicPlayerLayout.getTop();
		convenientMusicPlayerLayout.setLayoutParams(convenientMusicPlayerLayoutParams);
	}
	public void updateUnreadAddressLable() 
	{
		getUnreadAddressCountTotal();
	}
	private int getUnreadAddressCountTotal() 
	{
		return 0;
	}
	/**
	 * The flag is set even when the activity cannot show the dialog, so a later onNewIntent will
	 * not try again. The notice's dismissal leads to conflict() through dialogDismiss.
	 */
	private void showConflictDialog() 
	{
		isConflictDialogShow=true;
		if(CommonFunction.isActivityEnable(instance))
		{
			dialog.showText("下线通知", "同一帐号已在其他设备登录", DialogState.dialog_conflict, DialogLevel.dialog_danger);
		}
	}
	/**
	 * Static entry for other code to show a text dialog on the live instance; the call is dropped
	 * if the instance is null or not usable.
	 */
	public static void showDialog(String title, String message, int normalDialogState, int level, boolean center)
	{
		if(CommonFunction.isActivityEnable(instance))
		{
			instance.dialog.showText(title, message, normalDialogState, level, center);
		}
	}
	/**
	 * The static wrappers from here on all check the instance before forwarding, so calls made
	 * before init or after onDestroy are ignored.
	 */
	public static void notifyShowConflictDialog()
	{
		if(CommonFunction.isActivityEnable(instance))
		{
			instance.showConflictDialog();
		}
	}
	public static void notifyUpdateUnreadLabel()
	{
		if(CommonFunction.isActivityEnable(instance))
		{
			instance.updateUnreadLabel();
		}
	}
	/**
	 * Runs when the conflict notice is dismissed: logs the application out, opens the login screen
	 * and finishes this activity.
	 */
	private void conflict() 
	{
		application.logout();
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}
	public static void hideInBackground()
	{
		if(CommonFunction.isActivityEnable(instance))
		{
			instance.hidedInBackground();
		}
	}
	/**
	 * Registers the media-button receiver only while the line-control setting is on; calling it
	 * again on each resume re-registers the same component.
	 */
	private void openedLineControl()
	{
		if(Constant.lineControl)
		{
			AudioManager audioManager = (AudioManager) PriviDorApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
			audioManager.registerMediaButtonEventReceiver(componentName);
		}
	}
	public static void openLineControl()
	{
		if(CommonFunction.isActivityEnable(instance))
		{
			instance.openedLineControl();
		}
	}
	/**
	 * Always unregisters, whatever the setting, so onDestroy releases the media buttons even if
	 * line control was turned off in the meantime.
	 */
	private void closedLineControl()
	{
		AudioManager audioManager = (AudioManager) PriviDorApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
		audioManager.unregisterMediaButtonEventReceiver(componentName);
	}
	public static void closeLineControl()
	{
		if(CommonFunction.isActivityEnable(instance))
		{
			instance.closedLineControl();
		}
	}
	/**
	 * Each updated* method posts its code to updateHandler, so the fragment change runs in
	 * handleMessage and not inside the caller. The null check skips the post until initData has
	 * created the handler.
	 */
	private void updatedUserPhoto()
	{
		if(updateHandler!=null)
		{
			Message.obtain(updateHandler, updateUserPhoto).sendToTarget();
		}
	}
	/**
	 * Posts goOpenLineControl, which lets code that is not on the handler's thread ask for the
	 * media-button registration.
	 */
	private void wentOpenLineControl()
	{
		Message.obtain(updateHandler, goOpenLineControl).sendToTarget();
	}
	public static void goOpenLineControl()
	{
		if(CommonFunction.isActivityEnable(instance))
		{
			instance.wentOpenLineControl();
		}
	}
	public static void updateUserPhoto()
	{
		if(CommonFunction.isActivityEnable(instance))
		{
			instance.updatedUserPhoto();
		}
	}
	private void updatedUserInformation()
	{
		if(updateHandler!=null)
		{
			Message.obtain(updateHandler, updateUserInformation).sendToTarget();
		}
	}
	public static void updateUserInformation()
	{
		if(CommonFunction.isActivityEnable(instance))
		{
			instance.updatedUserInformation();
		}
	}
	private void updatedShareState()
	{
		if(updateHandler!=null)
		{
			Message.obtain(updateHandler, updateShareState).sendToTarget();
		}
	}
	public static void updateShareState()
	{
		if(CommonFunction.isActivityEnable(instance))
		{
			instance.updatedShareState();
		}
	}
	private void updatedLocalMusicNumber()
	{
		if(updateHandler!=null)
		{
			Message.obtain(updateHandler, updateLocalMusicNumber).sendToTarget();
		}
	}
	public static void updateLocalMusicNumber()
	{
		if(CommonFunction.isActivityEnable(instance))
		{
			instance.updatedLocalMusicNumber();
		}
	}
	private void updatedUserDefineFolderNumber()
	{
		if(updateHandler!=null)
		{
			Message.obtain(updateHandler, updateUserDefineFolderNumber).sendToTarget();
		}
	}
	public static void updateUserDefineFolderNumber()
	{
		if(CommonFunction.isActivityEnable(instance))
		{
			instance.updatedUserDefineFolderNumber();
		}
	}
	private void updatedMusicDiaryNumber()
	{
		if(updateHandler!=null)
		{
			Message.obtain(updateHandler, updateMusicDiaryNumber).sendToTarget();
		}
	}
	public static void updateMusicDiaryNumber()
	{
		if(CommonFunction.isActivityEnable(instance))
		{
			instance.updatedMusicDiaryNumber();
		}
	}
	private void updatedSongFriendNumber()
	{
		if(updateHandler!=null)
		{
			Message.obtain(updateHandler, updateSongFriendNumber).sendToTarget();
		}
	}
	public static void updateSongFriendNumber()
	{
		if(CommonFunction.isActivityEnable(instance))
		{
			instance.updatedSongFriendNumber();
		}
	}
	private void updatedDownloadMusicNumber()
	{
		if(updateHandler!=null)
		{
			Message.obtain(updateHandler, updateDownloadMusicNumber).sendToTarget();
		}
	}
	public static void updateDownloadMusicNumber()
	{
		if(CommonFunction.isActivityEnable(instance))
		{
			instance.updatedDownloadMusicNumber();
		}
	}
	private void updatedCollectMusicNumber()
	{
		if(updateHandler!=null)
		{
			Message.obtain(updateHandler, updateCollectMusicNumber).sendToTarget();
		}
	}
	public static void updateCollectMusicNumber()
	{
		if(CommonFunction.isActivityEnable(instance))
		{
			instance.updatedCollectMusicNumber();
		}
	}
	private void updatedSystemMessageNumber()
	{
		if(updateHandler!=null)
		{
			Message.obtain(updateHandler, updateSystemMessageNumber).sendToTarget();
		}
	}
	public static void updateSystemMessageNumber()
	{
		if(CommonFunction.isActivityEnable(instance))
		{
			instance.updatedSystemMessageNumber();
		}
	}
	private void updatedNewMusicInformation()
	{
		if(updateHandler!=null)
		{
			Message.obtain(updateHandler, updateNewMusicInformation).sendToTarget();
		}
	}
	public static void updateNewMusicInformation()
	{
		if(CommonFunction.isActivityEnable(instance))
		{
			instance.updatedNewMusicInformation();
		}
	}
	private void updatedMusicImage()
	{
		if(updateHandler!=null)
		{
			Message.obtain(updateHandler, updateMusicImage).sendToTarget();
		}
	}
	public static void updateMusicImage()
	{
		if(CommonFunction.isActivityEnable(instance))
		{
			instance.updatedMusicImage();
		}
	}
	private void updatedPlayToggleUI()
	{
		if(updateHandler!=null)
		{
			Message.obtain(updateHandler, updatePlayToggleUI).sendToTarget();
		}
	}
	public static void updatePlayToggleUI()
	{
		if(CommonFunction.isActivityEnable(instance))
		{
			instance.updatedPlayToggleUI();
		}
	}
	private void sharedSuccess()
	{
		if(updateHandler!=null)
		{
			Message.obtain(updateHandler, shareSuccess).sendToTarget();
		}
	}
	/**
	 * Triggers the toast and share-history reload handled under shareSuccess in updateHandler.
	 */
	public static void shareSuccess()
	{
		if(CommonFunction.isActivityEnable(instance))
		{
			instance.sharedSuccess();
		}
	}
	//XML
	//****onClick****//
	public void playToggle(View v)
	{
		// Click handlers named from the layout XML: play, previous and next go to MusicFunction,
		// and the go* handlers either open an activity or switch tabs.
		MusicFunction.playToggle();
	}
	public void playPrevious(View v)
	{
		MusicFunction.previousMusic();
	}
	public void playNext(View v)
	{
		MusicFunction.nextMusic();
	}
	public void goChangeInfomration(View v)
	{
		startActivity(new Intent(MainActivity.this, ChangeUserInformationActivity.class));
	}
	public void goLocalMusic(View v)
	{
		startActivity(new Intent(MainActivity.this, LocalMusicActivity.class));
	}
	/**
	 * Switches tabs through onMenuClicked instead of opening an activity, so the bottom-bar
	 * styling stays in step.
	 */
	public void goMusicDiary(View v)
	{
		onMenuClicked(musicDiaryMenuIndex);
	}
	public void goMusicCollect(View v)
	{
		startActivity(new Intent(MainActivity.this, CollectFolderMusicActivity.class));
	}
	public void goSongFriend(View v)
	{
		onMenuClicked(songFriendMenuIndex);
	}
	public void goSongFriendMessage(View v)
	{
		onMenuClicked(messageMenuIndex);
	}
	public void goUserDefineFolder(View v)
	{
		startActivity(new Intent(MainActivity.this, UserDefineFolderActivity.class));
	}
	public void goShareHistory(View v)
	{
		startActivity(new Intent(MainActivity.this, ShareHistoryActivity.class));
	}
	public void goDownloadMusic(View v)
	{
		startActivity(new Intent(MainActivity.this, DownloadMusicActivity.class));
	}
	public void goMusicPlayer(View v)
	{
		startActivity(new Intent(MainActivity.this, MediaPlayerActivity.class));
	}
	public void goSetting(View v)
	{
		startActivity(new Intent(MainActivity.this, SettingActivity.class));
	}
	public void goHeadsetSetting(View v)
	{
		startActivity(new Intent(MainActivity.this, HeadsetSettingActivity.class));
	}
	public void goChoosePreference(View v)
	{
		startActivity(new Intent(MainActivity.this, ChoosePreferenceActivity.class));
	}
	public void goSearchMusicDiary(View v)
	{
		startActivity(new Intent(MainActivity.this, SearchMusicDiaryActivity.class));
	}

	/**
	 * OK on a dialog: only the open-Bluetooth prompt acts, by turning on the adapter. The prompt
	 * is offered only when an adapter exists, so the adapter is not null here.
	 */
	@Override
	public void sendOkMessage(String message) 
	{
		switch(Constant.normalDialogState)
		{
		case DialogState.dialog_openBluetooth:
		{
			bluetoothAdapter.enable();
			break;
		}
		default:
		{
			break;
		}
		}
	}
	@Override
	public void sendCancelMessage() 
	{
	}
	/**
	 * Dismissing the conflict notice forces logout through conflict(); dismissing any other dialog
	 * does nothing.
	 */
	@Override
	public void dialogDismiss()
	{
		switch(Constant.normalDialogState)
		{
		case DialogState.dialog_conflict:
		{
			conflict();
			break;
		}
		default:
		{
			break;
		}
		}
	}
}
