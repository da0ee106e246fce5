/*
 * Holds application-wide mutable state as public static fields that any class can read or
 * overwrite directly. Each field starts with the value set here when the class loads. No field has
 * a lock or an accessor, so the last write from any code wins. The booleans cover login,
 * Bluetooth, Wi-Fi, music requests and notification settings, and the counters at the end cover
 * hook presses and unread system messages.
 */
package com.prividor.MusicClient.Tool.Global;

public class Variable {
	/**
	 * Variable for Application
	 */
	public static boolean debug = true;
	public static boolean applicationInForeground = true; // 程序是否位于最前端
	public static boolean register = false; // 是否注册成功
	public static boolean logout = false; // 用户是否登出成功(退出客户端就需要二次登陆)
	public static boolean loginingChatServer = false; // 是否正在登录聊天服务器
	public static boolean loginChatServerSuccess = false; // 是否登录聊天服务器成功
	public static boolean supportBLE = false; // 是否支持蓝牙
	public static boolean BLEConnected = false; // 蓝牙是否连接上
	public static boolean isWiredHeadsetOn = false; // 耳机是否接入
	public static boolean convenientMusicPlayer = true; // 便捷音乐播放器
	public static boolean findPasswordSuccess = false; // 密码找回是否成功
	public static boolean preferenceFrameClicked = false; // 是否点击偏好设置
	public static boolean noMusicDiaryNoticeShow = false; // 没有音乐日记通知
	public static boolean requestDataFromBluetooth = true; // 是否在超级音乐盒领取信息
	/**
	 * These three flags describe one music request as in progress, cancelled or finished, and
	 * nothing here keeps them consistent with each other.
	 */
	public static boolean requestMusic = false; // 是否正在领取超级音乐盒信息
	public static boolean cancelRequestMusic = false; // 是否取消领取超级音乐盒信息
	public static boolean finishRequestMusic = false; // 是否完成领取超级音乐盒信息
	public static boolean readyForCollect = false; // 准备完毕，可以收藏
	public static boolean downloadMusicWhenCollect = false; // 收藏时下载音乐
	/**
	 * This flag is separate from downloadMusicOnlyWifi below, so each one must be set on its own.
	 */
	public static boolean downloadMusicWhenCollectOnlyWifi = false; // 收藏时下载音乐--仅wifi上
	public static boolean musicNotificationClosed = false; // 便捷播放条是否被关闭
	public static boolean updateMusicEnable = true; // 是否允许请求更新音乐列表
	public static boolean stopSpp = false; // 是否停止转发手机信息至蓝牙
	public static boolean hasPhone = false;
	public static boolean canVibrate = false; // 是否可以震动
	public static boolean wifiConnected = false; // wifi是否连接
	public static boolean downloadMusicOnlyWifi = true; // 是否只在wifi下下载音乐
	public static boolean bluetoothRemind = false; // 盒子是否提醒过没有蓝牙
	public static boolean hasIGeneTicket = false; // 是否拥有爱吉的票
	public static boolean requestMusicOnlyWifi = true; // 是否只在wifi中从网络读取音乐
	public static boolean updateRemind = true; // 是否需要更新新版本提醒
	public static boolean systemMessageNotice = true; // 是否开启系统信件提醒
	public static boolean speechNotice = true;
	public static boolean lineControl = true;
	public static boolean synchronizeShareSinaMicroBlog = false; // 是否将sina
																// weibo中输入的内容同步分享
	public static int totalHookPressedNumberFromEa = 0; // 来自环信的
	public static int totalHookPressedNumberType = 0;
	public static int hookPressedNumber = 0;
	public static int unreadSystemMessageNumber = 0;
	/**
	 * This is a long, unlike the int counters above it, and it starts at 0.
	 */
	public static long lastHookPressedTime = 0;
}
