/*
 * Runs as a foreground Android service that parses each command intent's action string into an
 * integer code and turns it into a player action: track skipping, play/pause, switching between
 * local and downloaded lists, double-knock collecting and triple-knock song requests. A
 * triple-knock request runs on a worker thread that reports back through the handler. A delayed
 * timeout runnable and the waitTimeTooLong/requestMusicFinish flags decide whether the reply or
 * the timeout wins. Most state lives in static Constant fields shared with MusicFunction, so
 * setting currentMusicType, then the index, then calling play is the order the code follows. The
 * recording methods pair a MediaRecorder with a polling runnable that stops it on silence or after
 * 10 s.
 */
package com.prividor.MusicClient.Tool.Service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.wifi.WifiManager;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.Message;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;
import com.prividor.MusicClient.Control.Main.MainActivity;
import com.prividor.MusicClient.Control.MediaPlayer.MediaPlayerActivity;
import com.prividor.MusicClient.Control.Notification.PriviDorMusicNotification;
import com.prividor.MusicClient.Control.Start.WelcomePageActivity;
import com.prividor.MusicClient.Model.Music.DownloadMusic;
import com.prividor.MusicClient.Model.Music.MusicDiary;
import com.prividor.MusicClient.Model.Music.OnlineMusic;
import com.prividor.MusicClient.Model.Music.PriviDorBaseSong;
import com.prividor.MusicClient.Model.Music.UserLocalMusic;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorServiceHandler;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.Player.MusicPlayerEngine;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.ImageFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.NetworkFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.SpeechFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.ThirdPlatformFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.UpdateFunction;
import com.prividor.MusicClient.Tool.Data.MusicType;
import com.prividor.MusicClient.Tool.Data.PlaybackMode;
import com.prividor.MusicClient.Tool.Data.KnockType;

import java.io.File;

public class CommandService extends Service {

	/**
	 * Set by the handler when a knock request replies; the timeout runnable reports failure only
	 * while this is still false.
	 */
	private boolean requestMusicFinish = false;
	
	/**
	 * 录制消息
	 */
	private boolean recordMessage = false;
	
	/**
	 * 能否开始录制
	 */
	private boolean canRecord = false;
	
	/**
	 * 开始Speak
	 */
	private boolean startSpeak = false;
	
	/**
	 * 是否来自蓝牙
	 */
	private boolean fromBluetooth = false;
	
	/**
	 * 等待时间过长
	 */
	private boolean waitTimeTooLong = false;
	
	/**
	 * 能否敲敲音乐
	 */
	private boolean canKnockForMusic = false;

	/**
	 * 上次播放的本地音乐的索引
	 */
	private static int lastLocalMusicIndex = 0;
	
	/**
	 * 上次播放的我的音乐的索引
	 */
	private static int lastPlayingMusicIndex = 0;
	
	/**
	 * 敲三下的次数
	 */
	private int knockThreeNumber = 0;
	
	private PriviDorApplication application;
	
	/**
	 * Cap in ms checked by updateMicStatusTimer; a recording running longer than 10000 ms since
	 * startTime is stopped.
	 */
	private static long maxtime = 10000; // 最大录音时长10s
	
	/**
	 * hold counts consecutive polls whose computed level is 0, base divides the raw amplitude, and
	 * space is the poll interval in ms; with polls every 500 ms, hold > 5 means six silent polls
	 * in a row, about 3 s.
	 */
	private int hold = 0;
	private int base = 600;
	private int space = 500;
	
	/**
	 * 批注歌词
	 */
	private String markedLrc = " ";
	
	/**
	 * 录音机
	 */
	private MediaRecorder recoder = null;
	
	/**
	 * 媒体播放器
	 */
	private MediaPlayer player = null;
	
	/**
	 * 音频管理器
	 */
	private AudioManager audioManager;
	
	/**
	 * 锁
	 */
	private WifiManager.WifiLock wifiLock;
	
	/**
	 * Wifi管理器
	 */
	private WifiManager wifiManager;
	
	/**
	 * Start of the current recording in ms; used both for the 10 s cap and for the voice message
	 * length in case 17.
	 */
	private long startTime = 0;
	
	/**
	 * Diary built by the latest collectMusic call; stopRecording uploads it when startSpeak is
	 * set.
	 */
	private MusicDiary musicDiary;
	
	@Override
	public IBinder onBind(Intent intent) {
		// The service is driven only through startService intents, so no binder is offered.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		application = PriviDorApplication.getInstance();
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		wifiLock = wifiManager.createWifiLock("Command");
		// Not reference counted, so a single release drops the lock however many times it was
		// acquired.
		wifiLock.setReferenceCounted(false);
		audioManager.setMicrophoneMute(false);
		// Entering the foreground with the music notification here keeps the service running while
		// music plays.
		startForeground(PriviDorMusicNotification.getInstance().getMusicNotificationId(), PriviDorMusicNotification.getInstance().getMusicNotification());
	}

	@SuppressLint("InlinedApi")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// The system passes a null intent when it restarts a sticky service; nothing is executed
		// then and 1, the value of START_STICKY, is returned.
		if (intent != null) {
			if (Constant.hasPhone) {
				application.showToast("正在通话中，操作无效", "BluetoothService", false);
			} else {
				fromBluetooth = intent.getBooleanExtra("fromBluetooth", false);	
				String actionName = intent.getAction();
				// The action string carries the numeric command code, e.g. "8" becomes 8 and
				// toggles playback.
				int action = CommonFunction.convertStringToInteger(actionName);
				DebugFunction.log("指令", actionName);
				// Without a live MainActivity the command is dropped and the app is launched
				// through its welcome page, as a launcher tap would do.
				if (MainActivity.getInstance() == null) { 
					Intent notificationIntent = new Intent(this, WelcomePageActivity.class);
					notificationIntent.setAction("android.intent.action.MAIN");
					notificationIntent.addCategory("android.intent.category.LAUNCHER");
					notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					startActivity(notificationIntent);
				} else {
					switch (action) {
						case 13:
							PriviDorApplication.getInstance().showToast("HeadOn", CommandService.class.getSimpleName(), true);
							break;
						case 14:
							PriviDorApplication.getInstance().showToast("HeadsetOff", CommandService.class.getSimpleName(), true);
							break;
						case 3:
							MusicFunction.previousMusic();
							break;
						case 2:
							MusicFunction.nextMusic();
							break;
						case 8:
							MusicFunction.playToggle();
							break;
						case 10:
							LongClick();
							break;
						case 11:
							// Collecting needs a playing file; canRecord is cleared before
							// TwoKnock runs.
							if (CommonFunction.notEmpty(MusicFunction.getPlayingListenFile())) { 
								canRecord = false;
								TwoKnock();
							}
							break;
						case 16:
							if (CommonFunction.notEmpty(MusicFunction.getPlayingListenFile())) {
								MusicFunction.pause();
							}
							break;
						case 12:
							// Sets canKnockForMusic: no network blocks it, WiFi allows it, and
							// mobile data allows it unless the WiFi-only setting is on.
							if (!NetworkFunction.isNetworkConnected()) {
								SpeechFunction.speechNotice(SpeechFunction.requestWhenNoConnectNetworkSpeechId());
								canKnockForMusic = false;
								application.showToast("抱歉，您尚未连接至网络，为您播放本地歌曲", "BluetoothService", false);
							} else {
								if (NetworkFunction.isWifiConnected()) {
									canKnockForMusic = true;
								} else {
									if (Constant.requestMusicOnlyWifi) {
										SpeechFunction.speechNotice(SpeechFunction.requestNoWifiSpeechId());
										application.showToast("抱歉，你开启了仅WiFi下敲敲求歌，您目前的网络不是WiFi网络，无法求歌", "BluetoothService", true);
										canKnockForMusic = false;
									} else {
										canKnockForMusic = true;
									}
								}
							}
							
							if (canKnockForMusic) {
								if (!Constant.hasPhone) {
									// First triple knock of a request: arm the timeout, reset both
									// result flags so an earlier outcome cannot leak in, pause
									// playback, speak the prompt for the knock type and start the
									// worker.
									if (!Constant.requestMusic) {
										requestMusicMaxWait();
										waitTimeTooLong = false;
										requestMusicFinish = false;
										Constant.requestMusic = true;
										Constant.cancelRequestMusic = false;
										if (MusicFunction.isPlaying()) {
											MusicFunction.pause();
										}
										UpdateFunction.updatePlayToggleUI();
										switch (Constant.knockType) {
											case KnockType.knockForSong:
												SpeechFunction.speechNotice(SpeechFunction.requestMusicSpeechId());
												break;
											case KnockType.knockForSongFriend:
												SpeechFunction.speechNotice(SpeechFunction.requestSongFriendSpeechId());
												break;
										}
										ThreeKnock();
										knockThreeNumber = 1;
									} else {
										// A request is already running: the next triple knock
										// (count 2) repeats the "requesting" prompt, and the one
										// after (count 3) speaks the failure prompt and returns
										// early.
										knockThreeNumber++;
										if (knockThreeNumber > 2) {
											switch (Constant.knockType) {
												case KnockType.knockForSong:
													SpeechFunction.speechNotice(SpeechFunction.requestSongFailSpeechId());
													break;
												case KnockType.knockForSongFriend:
													SpeechFunction.speechNotice(SpeechFunction.requestSongFriendFailSpeechId());
													break;
											}
											return super.onStartCommand(intent, flags, startId); 
										} else {
											switch (Constant.knockType) {
												case KnockType.knockForSong:
													SpeechFunction.speechNotice(SpeechFunction.requestingMusicSpeechId());
													break;
												case KnockType.knockForSongFriend:
													SpeechFunction.speechNotice(SpeechFunction.requestingSongFriendSpeechId());
													break;
											}
										}
									}
								}
							} else {
								// Fallback when an online request is not allowed: shuffle the
								// default user folder if one is set, otherwise local music,
								// starting from index 0 through next().
								if (Constant.knockDefaultUserDefineMusicFolder != null) {
									Constant.playingUserDefineMusicFolderMusicList = Constant.knockDefaultUserDefineMusicFolder.getFolderMusicList();
									Constant.currentMusicType = MusicType.UserDefineMusicFolder;
									Constant.playbackMode = PlaybackMode.Shuffle;
									MusicFunction.setPlaingMusicIndex(0);
									MusicFunction.next();
								} else {
									Constant.currentMusicType = MusicType.LocalMusic;
									Constant.playbackMode = PlaybackMode.Shuffle;
									MusicFunction.setPlaingMusicIndex(0);
									MusicFunction.next();
								}
							}
							break;
						case 17:  
							// Sends the file written by startRecordingMessage; the length is whole
							// seconds since startTime, e.g. 4500 ms gives 4.
							if (recordMessage) {
								stopRecording();
								EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
								VoiceMessageBody body = new VoiceMessageBody(new File(Constant.UserRecordPath + "MessageRecord.amr"),(int)(System.currentTimeMillis() - startTime)/ 1000);
								message.setReceipt("80");
								message.addBody(body);
								EMChatManager.getInstance().sendMessage(message, null);
								PriviDorApplication.getInstance().showToast("发送消息...", CommandService.class.getSimpleName(), true);
							}
							break;
						case 20:
							// Closing the notification: mark it closed, leave the foreground and
							// remove its notification, then pause playback.
							Constant.musicNotificationClosed = true;
							stopForeground(true);
							MusicPlayerEngine.getInstance().pause();
							MusicFunction.cancelNotification();
							break;
						case 22:
							// Re-enters the foreground with the same notification id that onCreate
							// used.
							startForeground(PriviDorMusicNotification.getInstance().getMusicNotificationId(), PriviDorMusicNotification.getInstance().getMusicNotification());
							break;
					}
				}
				return super.onStartCommand(intent, flags, startId);
			}
		} 
		return 1;
	}
	
	@Override
	public void onDestroy() {
		// Removes the notification and turns Bluetooth SCO off if it is still on.
		stopForeground(true);
		MusicFunction.cancelNotification();
		PriviDorMusicNotification.destroy();
		if (audioManager.isBluetoothScoOn()) {
			audioManager.setBluetoothScoOn(false);
			audioManager.stopBluetoothSco();
		}
		super.onDestroy();
	}

	/**
	 * 信号量等待时间的handler
	 */
	private PriviDorServiceHandler disableCollectMusicHandler = new PriviDorServiceHandler(CommandService.this);
	/**
	 * Runs enableUpdateMusicThread after Constant.updateMusicEnableTime when updateMusicEnable is
	 * called.
	 */
	private PriviDorServiceHandler enableUpdateMusicHandler = new PriviDorServiceHandler(CommandService.this);
	/**
	 * Carries the request timeout; requestMusicMaxWait clears it and posts it again.
	 */
	private PriviDorServiceHandler requestMusicMaxWaitDurationHandler = new PriviDorServiceHandler(CommandService.this);
	
	/**
	 * 禁用收藏音乐线程
	 */
	private Runnable disableCollectMusicThread = new Runnable() {
		
		@Override
		public void run() {
			// Closes the window in which a second double knock collects the track.
			Constant.readyForCollect = false;
		}
	};

	/**
	 * 启用更新音乐线程
	 */
	private Runnable enableUpdateMusicThread = new Runnable() {
		
		@Override
		public void run() {
			Constant.updateMusicEnable = true;
		}
	};

	/**
	 * 最长等待请求歌曲时间线程
	 */
	private Runnable requestMusicMaxWaitDurationThread = new Runnable() {
		
		@Override
		public void run() {
			// Acts only if no handler reply has arrived; waitTimeTooLong then makes the handler
			// ignore a late reply, and cancelRequestMusic stops a late success from switching
			// tracks.
			if (!requestMusicFinish) {
				SpeechFunction.speechNotice(SpeechFunction.requestSongFailSpeechId());
				waitTimeTooLong = true;
				Constant.requestMusic = false;
				Constant.cancelRequestMusic = true;
			}
		}
	};

	public void disableCollectMusic() {
		// Disarms collecting after Constant.disableCollectMusicTime; TwoKnock removes this
		// runnable when the second knock lands in time.
		disableCollectMusicHandler.postDelayed(this.disableCollectMusicThread, Constant.disableCollectMusicTime);
	}
	
	/**
	 * 延时启用音乐更新
	 */
	public void updateMusicEnable() {
		enableUpdateMusicHandler.postDelayed(this.enableUpdateMusicThread, Constant.updateMusicEnableTime);
	}
	
	/**
	 * 限制最长等待时间
	 */
	public void requestMusicMaxWait() {
		// A timer left from an earlier request that finished in time must not end this one.
		requestMusicMaxWaitDurationHandler.removeCallbacks(this.requestMusicMaxWaitDurationThread);
		requestMusicMaxWaitDurationHandler.postDelayed(this.requestMusicMaxWaitDurationThread, Constant.requestMusicMaxWaitDuration);
	}
	
	/**
	 * 切换音乐列表
	 */
	private void LongClick() {
		// From local music it saves the index and moves to downloaded music at index 0; from any
		// other type it returns to local music at the saved index.
		switch (Constant.currentMusicType) {
			case MusicType.LocalMusic:
				lastLocalMusicIndex = Constant.playingMusicIndex;
				if (Constant.downloadedMusicList != null && Constant.downloadedMusicList.size() > 0) {
					SpeechFunction.speechNotice(SpeechFunction.chanegToCollectMusicSpeechId());
					Constant.currentMusicType = MusicType.DownloadedMusic;
					MusicFunction.setPlaingMusicIndex(0);
					MusicFunction.play();
					application.showToast("切换至下载歌曲", CommandService.class.getSimpleName(), true);
				} else {
					PriviDorApplication.getInstance().showToast("没有下载歌曲", CommandService.class.getSimpleName(), true);
				}
				break;
			default:
				if (!MusicFunction.getUserLocalMusicList().isEmpty()) {
					SpeechFunction.speechNotice(SpeechFunction.chanegToLocalMusicSpeechId());
					Constant.currentMusicType = MusicType.LocalMusic;
					// The saved index may be past the end of a list that shrank, e.g. index 12
					// with 5 songs restarts at 0.
					if (lastLocalMusicIndex >= MusicFunction.getUserLocalMusicList().size()) {
						lastLocalMusicIndex = 0;
					}
					MusicFunction.setPlaingMusicIndex(lastLocalMusicIndex);
					MusicFunction.play();
					application.showToast("切换至本地歌曲", CommandService.class.getSimpleName(), true);
				} else {
					PriviDorApplication.getInstance().showToast("没有本地歌曲", CommandService.class.getSimpleName(), true);
				}			
				break;
		}
	}

	/**
	 * 敲两下, 有蓝牙耳机时为喜欢，无蓝牙耳机时为收藏
	 */
	private void TwoKnock() {
		// 蓝牙耳机来的时说喜欢
		if (fromBluetooth) {
				// Local types are collected at once; other types need two double knocks inside the
				// disable window: the first speaks a prompt and arms readyForCollect, the second
				// cancels the disarm timer and collects into a music diary.
				switch (Constant.currentMusicType) {
				case MusicType.LocalMusic:
				case MusicType.LocalMusicFolder:
				case MusicType.SearchLocalMusic:
				case MusicType.CollectFolderMusic:
				case MusicType.UserDefineMusicFolder:
					collectMusic(false,0);
					break;
				default:
					if (Constant.readyForCollect) {
						disableCollectMusicHandler.removeCallbacks(disableCollectMusicThread);
						Constant.readyForCollect = false;
						collectMusic(true,0);
					} else {
						SpeechFunction.speechNotice(SpeechFunction.collectSpeechId());
						Constant.readyForCollect = true;
						disableCollectMusic();
					}
					break;
			}
		} else {
			// Without Bluetooth the track is collected straight away with operate flag 1 instead
			// of 0.
			collectMusic(false,1);
		}
	}
	
	/**
	 * 收藏音乐
	 */
	private void collectMusic(boolean collectInMusicDiary,int operateFlag) {
		// Saves a bookmark of the playing track at its current position with a lyric line: local
		// tracks go to the default folder, the others become a MusicDiary that is added and then
		// uploaded.
		boolean clearMusicDiary = false;
		musicDiary = null;
		PriviDorBaseSong baseSong = MusicFunction.getPlayingBaseSong();

		if (collectInMusicDiary) {
			SpeechFunction.speechNotice(SpeechFunction.collectedSpeechId());
		}
		markedLrc = CommonFunction.getMarkedLrc();
		if (CommonFunction.isEmpty(markedLrc)) { // 如果得到的歌词为空，则使用预先设定的默认歌词
			markedLrc = Constant.DefaultMarkedLrc[CommonFunction.getRandomNumber(Constant.DefaultMarkedLrc.length)];
		}
		switch (Constant.currentMusicType) {
			case MusicType.LocalMusic:
			case MusicType.LocalMusicFolder:
			case MusicType.SearchLocalMusic:
			case MusicType.CollectFolderMusic:
			case MusicType.UserDefineMusicFolder:
				UserLocalMusic userLocalMusic = MusicFunction.getPlayingLocalMusic();
				if (userLocalMusic != null) {
					ImageFunction.saveLocalMusicImage(userLocalMusic);
					// Stores the current position and lyric in the default folder of the local
					// track.
					MusicFunction.getPlayingLocalMusic().addToDefaultFolder(MusicFunction.getCurrentPosition(), markedLrc);
					application.showToast("添加本地歌曲为我喜欢的", MediaPlayerActivity.class.getSimpleName(), true);
				}
				break;
			case MusicType.DownloadedMusic:
			case MusicType.DownloadingMusic:
				DownloadMusic downloadMusic = MusicFunction.getPlayingDownloadMusic();
				if (downloadMusic != null) {
					musicDiary = new MusicDiary(downloadMusic);
					musicDiary.setMarkedLrc(markedLrc);
					musicDiary.setMarkedTime(MusicFunction.getCurrentPosition());
					// The flag is 0 for Bluetooth double knocks and 1 otherwise, as passed in by
					// TwoKnock.
					musicDiary.setCollectFlag(operateFlag);
					musicDiary.setCreateTime(CommonFunction.getDate());
					musicDiary.addMusicDiary();
					clearMusicDiary = true;
					MusicFunction.UploadMusicDiary(musicDiary, clearMusicDiary);
					application.showToast("添加了音乐日记", CommandService.class.getSimpleName(), true);
				}
				break;
			case MusicType.OnlineMusic:
			case MusicType.OnlineMusicFromSongFriend:
				OnlineMusic onlineMusic = MusicFunction.getPlayingOnlineMusic();
				if (onlineMusic != null) {
					// Online tracks are also collected on their own before the diary is built.
					onlineMusic.collect();
					musicDiary = new MusicDiary(onlineMusic);
					musicDiary.setMarkedLrc(markedLrc);
					musicDiary.setMarkedTime(MusicFunction.getCurrentPosition());
					musicDiary.setCollectFlag(operateFlag);
					musicDiary.setCreateTime(CommonFunction.getDate());
					musicDiary.addMusicDiary();
					clearMusicDiary = true;
					MusicFunction.UploadMusicDiary(musicDiary, clearMusicDiary);
					application.showToast("添加了音乐日记", CommandService.class.getSimpleName(), true);
				}
				break;
			case MusicType.MusicDiary:
			case MusicType.SearchMusicDiary:
				musicDiary = MusicFunction.getPlayingMusicDiary();
				if (musicDiary != null) {
					// Works on a copy of the playing diary, with its id set to 0 before it is
					// added.
					musicDiary = new MusicDiary(musicDiary);
					musicDiary.setMusicDiaryId(0);
					musicDiary.setMarkedLrc(markedLrc);
					musicDiary.setMarkedTime(MusicFunction.getCurrentPosition());
					musicDiary.setCollectFlag(operateFlag);
					musicDiary.setCreateTime(CommonFunction.getDate());
					musicDiary.addMusicDiary();
					clearMusicDiary = true;
					MusicFunction.UploadMusicDiary(musicDiary, clearMusicDiary);
					application.showToast("添加了音乐日记", CommandService.class.getSimpleName(), true);
				}
				break;
		}
		// musicDiary is a field. Every branch that builds a diary also sets clearMusicDiary and
		// has the upload share it, so this runs only for a diary of this call that was not
		// uploaded; none is, and a diary of an earlier call is not shared again.
		if ((musicDiary != null) && (!clearMusicDiary)) {  
			// 是否开启自动分享到新浪
			if (Constant.synchronizeShareSinaMicroBlog) {
				ThirdPlatformFunction.slientShare(0, musicDiary, null);
			}
			WaitForVoice();
		}
		// Downloads the song only when the setting is on and the song has a nonzero id.
		if (Constant.downloadMusicWhenCollect && (baseSong != null) && (baseSong.getSongId() != 0)) {
			CommonFunction.downloadMusic(baseSong);
		}
	}
	
	/**
	 * 等待语音
	 */
	private void WaitForVoice(){
		// Counts 3000 ms in 1000 ms ticks; both callbacks are empty.
		new CountDownTimer(3000, 1000) { 
			@Override
			public void onTick(long millisUntilFinished) {
				
			}

			@Override
			public void onFinish()
			{
				
			}
		}.start();
	}

	/**
	 * 敲三下处理
	 */
	private void ThreeKnock() {
		// The OnlineMusic call runs off the main thread and is given the handler; a false return
		// becomes message 0 (song) or 1 (song friend). The try covers only creating and starting
		// the thread.
		try {
			switch (Constant.knockType) {
				case KnockType.knockForSong:
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							if (!OnlineMusic.getOnlineMusic(handler)) {
								Message.obtain(handler, 0).sendToTarget();
							}
						}
					}).start();
					break;
				case KnockType.knockForSongFriend:
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							if (!OnlineMusic.getOnlineMusicFromSongFriend(handler)) {
								Message.obtain(handler, 1).sendToTarget();
							}
						}
					}).start();
					break;
			}
		} catch (Exception e) {
			DebugFunction.error("敲三下求歌异常", e.toString());
		}
	}
	
	/**
	 * Codes 0 and 1 report failure for song and song-friend requests; 2 and 3 report success and
	 * switch playback to the online list. Each code is ignored once the timeout has set
	 * waitTimeTooLong; otherwise it clears requestMusic and sets requestMusicFinish so the timeout
	 * stays silent. The handler also runs the updateMicStatusTimer posts.
	 */
	private PriviDorServiceHandler handler = new PriviDorServiceHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (!waitTimeTooLong) {
					Constant.requestMusic = false;
					requestMusicFinish = true;
					if (Constant.speechNotice) {
						PriviDorApplication.getInstance().showToast("抱歉，求歌失败", CommandService.class.getSimpleName(), true);
						SpeechFunction.speechNotice(SpeechFunction.requestSongFailSpeechId());
					}
				}
				break;
			case 1:
				if (!waitTimeTooLong) {
					Constant.requestMusic = false;
					requestMusicFinish = true;
					if (Constant.speechNotice) {
						PriviDorApplication.getInstance().showToast("抱歉，求歌友失败", CommandService.class.getSimpleName(), true);
						SpeechFunction.speechNotice(SpeechFunction.requestSongFriendFailSpeechId());
					}
				}
				break;
			case 2:
				if (!waitTimeTooLong) {
					Constant.requestMusic = false;
					requestMusicFinish = true;
					// A cancelled request still ends the wait but does not switch tracks.
					if (!Constant.cancelRequestMusic) {
						SpeechFunction.speechNotice(SpeechFunction.requestMusicSuccessSpeechId());
						switch (Constant.currentMusicType) {
							case MusicType.LocalMusic:
								// Remembers the local position so that a long click can return to
								// it.
								lastLocalMusicIndex = Constant.playingMusicIndex;
								break;
						}
						Constant.currentMusicType = MusicType.OnlineMusic;
						MusicFunction.setPlaingMusicIndex(0);
						MusicFunction.play();
						UpdateFunction.reloadOnlineMusic();
					} 
				}
				break;
			case 3:
				if (!waitTimeTooLong) {
					Constant.requestMusic = false;
					requestMusicFinish = true;
					if (!Constant.cancelRequestMusic) {
						SpeechFunction.speechNotice(SpeechFunction.requestSongFriendSuccessSpeechId());
						DebugFunction.log("求歌友回应2", Constant.onlineMusicList.get(0).getFromMusicDiaryId() + "");
						switch (Constant.currentMusicType) {
							case MusicType.LocalMusic:
								lastLocalMusicIndex = Constant.playingMusicIndex;
								break;
						}
						Constant.currentMusicType = MusicType.OnlineMusicFromSongFriend;
						MusicFunction.setPlaingMusicIndex(0);
						MusicFunction.play();
						UpdateFunction.reloadOnlineMusic();
					} 
				}
				break;
			}
			
		}
	};
	

	private Runnable updateMicStatusTimer = new Runnable() {
		public void run() {
			// Each poll has three outcomes: stop once the 10 s cap is passed, stop after more than
			// 5 silent polls in a row when not recording a message, otherwise poll again.
			if (startTime > 0 && (System.currentTimeMillis() - startTime) > maxtime) {
				DebugFunction.log("testactivity", "超时的录音时间，直接停止");
				stopRecording();
			} else if (!recordMessage && hold > 5) {
				DebugFunction.log("testactivity", "chenmo");
				stopRecording();
			}else {
				updateMicStatus();
			}
		}
	};
	
	protected void stopRecording() {
		// Clears the silence count and canRecord, then releases the recorder and player and nulls
		// them so the poll loop stops rescheduling. It then turns off SCO, unmutes, and resumes
		// the music only if it is paused and prepared.
		hold = 0;
		canRecord = false;
		if (recoder != null) {
			DebugFunction.log("testactivity","停止录音");
			recoder.stop();
			recoder.release();
			recoder = null;
		}
		if (player != null) {
			DebugFunction.log("testactivity","停止播放");
			player.stop();
			player.release();
			player = null;
		}
		PriviDorApplication.getInstance().showToast("录音结束", CommandService.class.getSimpleName(), true);
		if (audioManager.isBluetoothScoOn()) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
			audioManager.setBluetoothScoOn(false);
			audioManager.stopBluetoothSco();
		}
		if (recordMessage) {
			recordMessage = false;
		}
		audioManager.setMicrophoneMute(false);
		UpdateFunction.updatePlayToggleUI();
		if (MusicFunction.isPause() && MusicFunction.prepareSuccess()) {
			MusicFunction.start();
		}
		if (MediaPlayerActivity.getInstance() != null) {
			MediaPlayerActivity.getInstance().changePlayState();
		}
		if (startSpeak) {
			startSpeak = false;
			 // Uploads the diary from the latest collectMusic when startSpeak is set.
			 MusicFunction.UploadMusicDiary(musicDiary,false);
		}
	}

	protected void startRecordingMessage(final Context context) {
		// Records to the fixed file that case 17 sends; the silence stop is skipped while
		// recordMessage is true, so here only the 10 s cap or case 17 ends the recording.
		recordMessage = true;
		PriviDorApplication.getInstance().showToast("录音开始", CommandService.class.getSimpleName(), true);
		recoder = new MediaRecorder();
		recoder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recoder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		recoder.setOutputFile(Constant.UserRecordPath + "MessageRecord.amr");
		recoder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		startTime = System.currentTimeMillis();
		updateMicStatus();
		try {
			recoder.prepare();
			recoder.start();
		} catch (Exception e) {
			PriviDorApplication.getInstance().showToast(e.toString(), CommandService.class.getSimpleName(), true);
			recoder.release();
			recoder = null;
		}
	}
	
	protected void startRecording(final Context context) {
		UpdateFunction.updatePlayToggleUI();
		// Pauses the music, then waits 1 s before opening the recorder; the output file is named
		// after the playing song.
		MusicFunction.pause();
		if (MediaPlayerActivity.getInstance() != null) {
			MediaPlayerActivity.getInstance().changePlayState();
		}
		new CountDownTimer(1000, 1000) { 
			@Override
			public void onTick(long millisUntilFinished) {
				
			}

			@Override
			public void onFinish()
			{
				PriviDorApplication.getInstance().showToast("开始寄语", CommandService.class.getSimpleName(), true);
				recoder = new MediaRecorder();
				recoder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recoder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				recoder.setOutputFile(Constant.MySongRecordPath + MusicFunction.getPlayingMusicSongName() + "record.3gp");
				recoder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				try {
					recoder.prepare();
					recoder.start();
					// canRecord becomes true only when the recorder actually started.
					canRecord = true;
				} catch (Exception e) {
					PriviDorApplication.getInstance().showToast(e.toString(), CommandService.class.getSimpleName(), true);
					recoder.release();
					recoder = null;
				}
				// Also runs after a failed start; updateMicStatus then sees a null recorder and
				// schedules nothing.
				startTime = System.currentTimeMillis();
				updateMicStatus();
			}
		}.start();
		
	}

	private void updateMicStatus() {
		if (recoder != null) {
			// getMaxAmplitude gives the peak since the previous call; the peak is divided by base
			// (600) and turned into 20·log10 of the ratio. For example, 6000 gives ratio 10 and
			// level 20, while any peak below 1200 gives ratio 1 or less and level 0.
			int ratio = recoder.getMaxAmplitude() / base;
			int db = 0;
			if (ratio > 1) {
				db = (int) (20 * Math.log10(ratio));
			}
			if (db == 0) {
				hold++;
			} else {
				hold = 0;
			}
			// The poll is posted again every 500 ms only while a recorder exists.
			handler.postDelayed(updateMicStatusTimer, space); 
		}
	}
	
	

}
