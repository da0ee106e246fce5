/*
 * Sets up the app's third-party SDKs and handles the chat account's register and login steps.
 * initService runs the TuSdk, ShareSDK, EMChat and Umeng setups in that order, each in its own
 * try/catch, so one failing setup does not stop the rest. The Umeng part configures update checks
 * and a push handler that turns custom pushes into SystemMessage objects in
 * Constant.systemMessageList. The EMChat part sets chat options and notification callbacks, and
 * collects voice messages into Constant.voiceMessageList. registerInChatServer and
 * loginInChatServer read the current user's chat password and share login state through Constant
 * flags. A failed login starts registration unless the error code is -1015.
 */
package com.prividor.MusicClient.Tool.PriviDorFunction;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import cn.sharesdk.framework.ShareSDK;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.OnNotificationClickListener;
import com.google.gson.Gson;
import com.prividor.MusicClient.Control.ChatMessage.ChatMessageActivity;
import com.prividor.MusicClient.Control.Main.MainActivity;
import com.prividor.MusicClient.Control.Message.MessageFragment;
import com.prividor.MusicClient.Model.PriviDorUser;
import com.prividor.MusicClient.Model.SystemMessage;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorConnectionListener;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorThreadPool;
import com.prividor.MusicClient.Tool.Service.BluetoothService;
import com.prividor.MusicClient.Tool.Thread.RegisterEMChatThread;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.List;

import org.lasque.tusdk.core.TuSdk;

/**
 * 第三方服务功能类
 */
public class ThirdServiceFunction {
	/**
	 * 初始化第三方服务
	 */
	public static void initService() {
		//初始化图片处理模块
		try{
			initTuSdk();
		}catch(Exception e){
			DebugFunction.error("初始化TuSdk异常", e.toString());
		}
		
		//初始化分享模块
		try{
			initShareSdk();
		}catch(Exception e){
			DebugFunction.error("初始化ShareSDK异常", e.toString());
		}
		
		//初始化环信相关服务
		try{
			initEMChat();
		}catch(Exception e){
			DebugFunction.error("初始化EMChat异常", e.toString());
		}
		
		//初始化Umeng模块
		try{
			initUmeng();
		}catch(Exception e){
			DebugFunction.error("初始化Umeng异常", e.toString());
		}		
	}
	
	/**
	 * 初始化图片处理
	 */
	public static void initTuSdk(){
		TuSdk.init(PriviDorApplication.getInstance(),"YOUR_TUSDK_APP_KEY");
	}
	
	/**
	 * 初始化分享模块
	 */
	public static void initShareSdk(){
		ShareSDK.initSDK(PriviDorApplication.getInstance());
	}
	
	/**
	 * 初始化Umeng模块
	 */
	public static void initUmeng(){
		//**************************************** 友盟自动更新模块开始 ****************************************//
		//开启增量更新
		UmengUpdateAgent.setDeltaUpdate(true);
		//非WIFI下也更新
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		//自动更新
		if(Constant.updateRemind){
			// Constant.updateRemind also decides, in the push handler below, whether an update
			// push starts a new check.
			UmengUpdateAgent.setUpdateAutoPopup(true);			
		}else{
			UmengUpdateAgent.setUpdateAutoPopup(false);		
		} 
				
		//显示是否有更新
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				// Status 0 also stores the new version name in Constant.newVersionName; statuses
				// other than 0 and 2 do nothing.
				switch(updateStatus) {
				case 0: // has update
					CommonFunction.showToast("有新的更新"+updateInfo.version, "MainActivity", true);
					Constant.newVersionName = updateInfo.version;
					DebugFunction.log("更新", "版本号"+updateInfo.version);
					break;
				case 2: // none wifi
					CommonFunction.showToast("当前无WiFi", "MainActivity", true);
					break;
				default:
					break;
				}
			}
		});
		
		//启动更新检测
		UmengUpdateAgent.update(PriviDorApplication.getInstance());
		//**************************************** 友盟自动更新模块结束 ****************************************//

		// **************************************** 友盟消息通知模块开始 ************************************//
		PushAgent mPushAgent = PushAgent.getInstance(PriviDorApplication.getInstance()); 
		mPushAgent.setDebugMode(false);
		UmengMessageHandler messageHandler = new UmengMessageHandler() {
			//自定义消息的回调方法
			@Override
			public void dealWithCustomMessage(Context context, UMessage msg) {
				// The message is reported as clicked to UTrack as soon as it arrives, before it is
				// parsed.
				UTrack.getInstance(PriviDorApplication.getInstance()).trackMsgClick(msg);
				DebugFunction.log("收到推送消息", msg.custom);
				//解析文字消息
				try{
					Gson gson = new Gson();
					// msg.custom must be JSON matching SystemMessage; a parse failure throws and
					// is logged by the catch below, and a null result is skipped.
					SystemMessage systemMessage = gson.fromJson(msg.custom, SystemMessage.class);
					if(systemMessage!=null){
						// An update push that arrives while updateRemind is off takes the else
						// branch and is listed like any other system message.
						if(systemMessage.isUpdateMessage() && Constant.updateRemind){
							//启动更新检测
							UmengUpdateAgent.update(PriviDorApplication.getInstance());
						}else{
							//把文字消息添加例表中
							Constant.systemMessageList.add(systemMessage);
							//更新系统通知(消息)
							MessageFragment.refreshSystemMessage(); 
							//更新未读消息
							MainActivity.updateSystemMessageNumber();
						}
					}
				}catch(Exception e){
					DebugFunction.error("解析推送消息异常", e.toString());
				} 
			}
			
			//自定义通知栏样式的回调方法  
			@Override
			public Notification getNotification(Context context,UMessage msg) {
				switch (msg.builder_id) {
				// builder_id 1 gets a notification built with the app icon and the app name as its
				// title. Every other id uses the SDK default.
				case 1:
					NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
					builder.setSmallIcon(context.getApplicationInfo().icon)
							.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()));
					return builder.getNotification();
				default:
					//其他builder_id使用默认样式
					return super.getNotification(context, msg);
				}
			}
		};
		mPushAgent.setMessageHandler(messageHandler);
		
		// dealWithCustomAction is left empty, so tapping a notification with a custom action does
		// nothing.
		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
			    //nothing
			}
		};
		mPushAgent.setNotificationClickHandler(notificationClickHandler);
		mPushAgent.enable();
		// **************************************** 友盟消息通知模块结束 ************************************//
	}

	/**
	 * 初始化环信相关
	 */
	public static void initEMChat() {
		/* 环信  */
		EMChat.getInstance().init(PriviDorApplication.getInstance());

		//设置连接的监听器
		EMChatManager.getInstance().addConnectionListener(new PriviDorConnectionListener());

		EMChatOptions chatOptions = EMChatManager.getInstance().getChatOptions();

		// Contact invitations are accepted automatically.
		chatOptions.setAcceptInvitationAlways(true);
		//设置使用扬声器播放语音
		chatOptions.setUseSpeaker(true);

		//开启通知，声音和振动提示
		chatOptions.setNotificationEnable(true);
		chatOptions.setNoticeBySound(true);
		chatOptions.setNoticedByVibrate(true);
		//设置notification消息点击时，跳转到聊天界面
		chatOptions.setOnNotificationClickListener(new OnNotificationClickListener() { 
			@Override
			public Intent onNotificationClick(EMMessage message) { 
			// The sender name is turned into an integer user id; this matches loginInChatServer,
			// which uses the numeric user id as the chat account name.
			int userId = CommonFunction.convertStringToInteger(message.getFrom());
			Intent intent = new Intent(PriviDorApplication.getInstance(), ChatMessageActivity.class);
			intent.putExtra("SongFriendUserId", userId);
			intent.putExtra("chatType", 1);
			return intent; 
			} 
			});
		//自定义通知栏提示文字
		chatOptions.setNotifyText(new OnMessageNotifyListener() { 
			@Override 
			public String onNewMessageNotify(EMMessage message) { 
			//设置状态栏的消息提示，可以根据message的类型做相应提示
			//加入共鸣的语音消息 
			if(message.getType()==EMMessage.Type.VOICE){
				// Each incoming voice message is queued in Constant.voiceMessageList while its
				// notification text is built. If Constant.isCanVibrate is set, BluetoothService is
				// also sent the motor.warning command.
				Constant.voiceMessageList.add(message);
				//当前能振动时，通知耳机振动
				if(Constant.isCanVibrate){
					BluetoothService.getInstance().sendCMD("motor.warning");					
				}
			}
			// The single-message text is fixed and does not depend on the message type.
			return "你的歌友发来了1条消息";
			} 
			@Override 
			public String onLatestMessageNotify(EMMessage message, 
					int fromUsersNum, int messageNum) { 
			// For example, 2 senders and 5 messages give "2个歌友，发来了5条消息".
			return fromUsersNum + "个歌友，发来了" + messageNum + "条消息"; 
			} 
			@Override 
			public String onSetNotificationTitle(EMMessage message) { 
			//修改标题
			return "击音"; 
			} 
			@Override 
			public int onSetSmallIcon(EMMessage message) { 
			//设置小图标，这里为默认
			return 0; 
			} 
			});		
	}

	/**
	 * 在环信中注册账号
	 */
	public static void registerInChatServer(){
		PriviDorUser user = PriviDorApplication.getInstance().getUser_2();
		// An empty chat password returns before anything is queued; otherwise RegisterEMChatThread
		// is handed to the cached thread pool.
		if(!CommonFunction.notEmpty(user.getChatPassword())){
			return;
		}
		DebugFunction.log("注册环信账号", "环信账号:"+user.getUserId());
		PriviDorThreadPool.getThreadPool().addCachedTask(new RegisterEMChatThread());
	}

	/**
	 * 在环信服务器登录
	 */
	public static void loginInChatServer(){
		PriviDorUser user = PriviDorApplication.getInstance().getUser_2();
		if(!CommonFunction.notEmpty(user.getChatPassword())){
			// Clears loginingChatServer even though no login is attempted; this exit, onSuccess
			// and onError all reset the flag.
			Constant.loginingChatServer = false;
			return;
		}

		DebugFunction.log("环信聊天模块登录开始", "环信账号:"+user.getUserId());

		// The chat account name is the numeric user id as a string; the result arrives later in
		// the callback below.
		EMChatManager.getInstance().login(String.valueOf(user.getUserId()), user.getChatPassword(), new EMCallBack() {//回调
			@Override
			public void onSuccess() {
				try {
					// Both flags are set before the blacklist is loaded, so a failure there is
					// only logged and the login still counts as successful.
					Constant.loginingChatServer = false;
					Constant.loginChatServerSuccess = true;
					//加载黑名单等操作必须要在登录后
					List<String> contactList = EMContactManager.getInstance().getBlackListUsernamesFromServer();
					// The blacklist fetched from the server is saved locally.
					EMContactManager.getInstance().saveBlackList(contactList);
					DebugFunction.log("登录环信成功", "环信登录成功");
				} catch (Exception e) {
					DebugFunction.error("登录环信异常", e.toString());
				}

			}

			@Override
			public void onProgress(int progress, String status) {
				//正在登录
			}

			@Override
			public void onError(int code, String message) {
				//登录失败				
				Constant.loginingChatServer = false;
				
				//错误码为-1015时不再重新注册
				if(code!=-1015){
					registerInChatServer();			
				} 
				// The error is logged whether or not registration was started.
				DebugFunction.error("环信登录错误", "错误代码:"+code+",错误信息:"+message);
			}
		});
	}
}
