/*
 * Gathers the values other code reads through static fields: server endpoints, storage folders,
 * fixed limits and text sizes, option flags, and the live state of screens, player, headset and
 * loaded lists. The class has no methods, so each non-final field keeps the default written here
 * until other code assigns it, and a reader sees whichever value was written last. Lists declared
 * final keep one identity and change only in place, while non-final lists and folders can be
 * swapped for new objects. Every URL built from hostAddress is joined once, when the class is
 * first loaded.
 */
package com.prividor.MusicClient.Tool;

import java.util.ArrayList;
import java.util.HashMap;

import android.graphics.Bitmap;
import android.os.Environment;

import com.easemob.chat.EMMessage;
import com.prividor.MusicClient.Model.LocalFolder;
import com.prividor.MusicClient.Model.LocalMusicFolder;
import com.prividor.MusicClient.Model.PriviDorMessage;
import com.prividor.MusicClient.Model.SongFriend;
import com.prividor.MusicClient.Model.SongTypeListFirst;
import com.prividor.MusicClient.Model.SystemMessage;
import com.prividor.MusicClient.Model.UpdateHistory;
import com.prividor.MusicClient.Model.UserDefineFolder;
import com.prividor.MusicClient.Model.Music.DownloadMusic;
import com.prividor.MusicClient.Model.Music.LocalMusic;
import com.prividor.MusicClient.Model.Music.MusicDiary;
import com.prividor.MusicClient.Model.Music.OnlineMusic;
import com.prividor.MusicClient.Model.Music.PriviDorBaseSong;
import com.prividor.MusicClient.Model.Music.UserLocalMusic;
import com.prividor.MusicClient.Tool.Data.ActivityId;
import com.prividor.MusicClient.Tool.Data.KnockType;
import com.prividor.MusicClient.Tool.Data.MusicType;
import com.prividor.MusicClient.Tool.Data.PlaybackMode;

/**
 * Shared constants and process-wide state. The mutable fields are plain statics with no locking,
 * and all of them return to these defaults when the process restarts.
 */
public class Constant
{
	/**
	 * Server. Every address of the app's server is built from hostAddress, read once from the
	 * system property prividor.server.
	 */
	public static final String hostAddress = System.getProperty("prividor.server", "http://203.0.113.10");
	/**
	 * Holds the same string as hostAddress. A relative path such as "/Upload/a.jpg" is appended as
	 * is, and the default hostAddress has no trailing slash, so the path has to bring its own
	 * leading slash.
	 */
	public static final String address = hostAddress; // 头像等相对地址("/Upload...")的前缀
	/**
	 * Slashes at both ends let it sit between hostAddress and a name that has none, as in
	 * defaultShareImage: hostAddress + "/oss/" + "example-images/DefaultShareImage.png".
	 */
	public static final String ServerUrlSuffix = "/oss/"; // 服务器返回的上传文件相对地址的开头
	// Users
	public static final String LoginDataUrl = hostAddress + "/api/Users/Login";
	public static final String RegisterDataUrl = hostAddress + "/api/Users/Post";
	/**
	 * A URL ending in "=" expects the caller to append that parameter's value; for example,
	 * appending 12 gives "...Get?UserId=12". Nothing here encodes the value, so one with spaces or
	 * reserved characters has to be encoded first.
	 */
	public static final String GetUserInformationUrl = hostAddress + "/api/Users/Get?UserId=";
	public static final String GetUserInformationByAccountUrl = hostAddress + "/api/Users/GetByAccount?Account=";
	/**
	 * The caller appends the names of the fields to change after "fields="; ChangeUserConfigUrl
	 * takes the same shape.
	 */
	public static final String ChangeUserInformationUrl = hostAddress + "/api/Users/PutWithFields?fields=";
	// UsersConfig
	public static final String GetConfigUrl = hostAddress + "/api/UsersConfig/Get?UserId=";
	public static final String UpdateConfigUrl = hostAddress + "/api/UsersConfig/Put";
	public static final String ChangeUserConfigUrl = hostAddress + "/api/UsersConfig/PutWithFields?fields=";
	// UsersPreferenceSongType
	public static final String GetUserPreferenceSongTypeUrl = hostAddress + "/api/UsersPreferenceSongType/Get?userId=";
	public static final String PutUserPreferenceSongTypeUrl = hostAddress + "/api/UsersPreferenceSongType/Put";
	// UsersFriends
	public static final String getSongFriendUrl = hostAddress + "/api/UsersFriends/GetByUserId?UserId=";
	public static final String uploadSongFriendUrl = hostAddress + "/api/UsersFriends/Post";
	public static final String updateSongFriendUrl = hostAddress + "/api/UsersFriends/Put";
	public static final String deleteSongFriendUrl = hostAddress + "/api/UsersFriends/Delete";
	// UsersMusicDiary
	public static final String GetMusicDiaryUrl = hostAddress + "/api/UsersMusicDiary/Get?MusicDiaryId=";
	public static final String GetUserMusicDiaryUrl = hostAddress + "/api/UsersMusicDiary/GetByUserId?UserId=";
	public static final String AddUserMusicDiaryUrl = hostAddress + "/api/UsersMusicDiary/Post";
	public static final String UpdateMusicDiaryUrl = hostAddress + "/api/UsersMusicDiary/Put";
	public static final String DeleteMusicDiaryUrl = hostAddress + "/api/UsersMusicDiary/Delete";
	public static final String UpdateMusicDiaryCheckPermisssonUrl = hostAddress + "/api/UsersMusicDiary/UpdateCheckPermission";
	public static final String RequestMusicDiaryCollectStateUrl = hostAddress + "/api/UsersMusicDiary/GetCollectState";
	public static final String UpdateReleaseMusicDiaryImageUrl = hostAddress + "/api/UsersMusicDiary/UpdateReleaseImage";
	public static final String UpdateMusicDiaryPlayCountUrl = hostAddress + "/api/UsersMusicDiary/UpdateHeardCount";
	public static final String GetConcernMusicDiaryUrl = hostAddress + "/api/UsersMusicDiary/GetConcern?UserId="; // 调用者接 userId&pageIndex=...&pagesize=...
	/**
	 * Ends in "?" rather than in a key, so the caller supplies the whole query, keys included;
	 * getPartShareHistoryUrl and GetLocalSongLrcUrl work the same way.
	 */
	public static final String GetHotMusicDiaryUrl = hostAddress + "/api/UsersMusicDiary/GetHot?"; // 调用者接 pageIndex=...&pagesize=...
	// UsersShareState, UsersShareHistory
	public static final String getShareDaysUrl = hostAddress + "/api/UsersShareState/GetShareDays?UserId=";
	public static final String GetShareCountUrl = hostAddress + "/api/UsersShareState/GetShareCount?UserId=";
	public static final String getShareHistoryUrl = hostAddress + "/api/UsersShareHistory/GetByUserId?UserId=";
	public static final String getPartShareHistoryUrl = hostAddress + "/api/UsersShareHistory/GetPage?"; // 调用者接 userId=...&pageIndex=...&pagesize=...
	public static final String postShareHistoryUrl = hostAddress + "/api/UsersShareHistory/Post";
	// Songs, song types, singers, lyrics
	public static final String GetSongTypeInformationUrl = hostAddress + "/api/SongType/Get";
	public static final String GetSongDataUrl = hostAddress + "/api/Songs/GetByType"; // 调用者接 ?UserId=...
	public static final String GetMusicWithFriendDataUrl = hostAddress + "/api/Songs/GetWithFriend"; // 调用者接 ?UserId=...
	public static final String GetSingerImageUrl = hostAddress + "/api/Singers/GetImageUrl?Name=";
	public static final String GetLocalSongLrcUrl = hostAddress + "/api/SongLyric/Get?"; // 调用者接 SongName=...
	// Feedback, report, logs and other uploads
	public static final String PostUserFeedBackUrl = hostAddress + "/api/UsersFeedback/Post";
	public static final String PostReportTextUrl = hostAddress + "/api/UsersReport/Post";
	public static final String PostIGeneTicketUrl = hostAddress + "/api/UsersIGeneTicket/Post";
	public static final String PostHttpRequestErrorLogTextUrl = hostAddress + "/api/HttpRequestErrorLog/Post";
	public static final String UploadLogUrl = hostAddress + "/api/UsersLog/Post";
	public static final String postXSongInfoUrl = hostAddress + "/api/XSongInfo/Post";
	public static final String postUserThirdPlatformUrl = hostAddress + "/api/UsersThirdPlatform/Post";
	public static final String defaultShareImage = hostAddress + ServerUrlSuffix + "example-images/DefaultShareImage.png"; // 分享时没有图片用的默认图
	public static final String sinaOfficialAccount = "PriviDorOfficial"; // 授权新浪微博后关注的官方账号
	// 请求头
	public static String jy = ""; // 用户id
	public static String xcode = ""; // 校验码
	/**
	 * Starts empty. Being final fixes only the map object, so entries can still be put and
	 * removed, and a HashMap keeps no order, so iterating it yields the headers in no fixed order.
	 */
	public static final HashMap<String, String> httpHeaders = new HashMap<String, String>();

	/**
	 * Storage paths. The ones under a user folder are set by CommonFunction.createDirectory.
	 */
	public static final String StoragePath = Environment.getExternalStorageDirectory().getPath() + "/PriviDor/";
	public static String UserPhotoPath = StoragePath + "UserPhoto/";
	/**
	 * This one is final while UserPhotoPath is not. If UserPhotoPath is reassigned to another
	 * folder, background pictures stay in the shared one and the two paths no longer match.
	 */
	public static final String UserBackgroundPath = StoragePath + "UserPhoto/"; // 背景图与头像放在同一文件夹
	public static String UserRecordPath = StoragePath + "UserRecord/";
	public static String SongLyricPath = StoragePath + "SongLyric/";
	public static String SongPhotoPath = StoragePath + "SongPhoto/";
	public static String SingerPhotoPath = StoragePath + "SingerPhoto/";
	/**
	 * These paths start equal to StoragePath itself. Until they are reassigned, a file name
	 * appended to any of them lands directly in the root folder, next to files of the other kinds.
	 */
	public static String MusicDiaryImagePath = StoragePath;
	public static String MusicDiaryReleaseImagePath = StoragePath;
	public static String CameraFilePath = StoragePath;
	public static String SpeechMessagePath = StoragePath;
	public static String MySongRecordPath = StoragePath;
	public static String MyMarkedLrcPath = StoragePath; // 我标记的歌词的文件夹(本地路径)
	public static String FriendSongRecordPath = StoragePath;
	public static String FriendMarkedLrcPath = StoragePath;
	/**
	 * The paths from here on are final and include no user folder, so downloads, the error log and
	 * the welcome speech are the same for every user of the device.
	 */
	public static final String DownloadMusicPath = StoragePath + "DownloadMusic/";
	/**
	 * A file, not a folder, so it has no trailing slash and nothing should be appended to it.
	 */
	public static final String ErrorLogPath = StoragePath + "ErrorLog.txt";
	public static final String WelcomeSpeechPath = StoragePath + "WelcomeSpeech/";
	public static final String welcomeSpeechName = "WelcomeSpeech.mp3";

	/**
	 * Fixed values
	 */
	public static final boolean debug = true;
	public static final boolean k1Test = false; // k1测试
	public static final boolean guide = true; // 版本变化时是否显示引导页
	public static final boolean analyzeDate = true; // 是否解析服务器的"/Date(毫秒+时区)/"时间
	public static final boolean isCanVibrate = false; // 来语音消息时是否让耳机振动
	public static final int AppSource = com.prividor.MusicClient.Tool.Data.AppSource.fromAndroid;
	public static final int source = com.prividor.MusicClient.Tool.Data.AppSource.fromAndroid;
	public static final int oneSecond = 1000; // ms
	public static final int disableCollectMusicTime = 5000; // 播放后可以收藏的时长 ms
	public static final int updateMusicEnableTime = 3000; // 再次允许更新音乐列表的延时 ms
	public static final int requestMusicMaxWaitDuration = 10000; // 领取歌曲的最长等待 ms
	/**
	 * There are two duration thresholds: a file needs 10000 ms to be kept by a scan and 60000 ms
	 * to survive the short-audio filter. A 30-second clip therefore passes the scan but not the
	 * filter.
	 */
	public static final int filterMusicMinDuration = 10000; // 扫描时歌曲的最短时长 ms
	public static final int filterMusicDuration = 60000; // 过滤短音频时歌曲的最短时长 ms
	/**
	 * 100 * 1024 = 102400 bytes, held as a long so it compares with File.length() without a cast.
	 */
	public static final long filterMusicMinSpace = 100 * 1024; // 歌曲文件的最小字节数
	public static final int totalFileCount = 1000; // 扫描进度条的最大值
	public static final int markedLyricNumber = 4; // 标记歌词的最多行数
	public static final int photoSize = 400; // 裁剪头像的分辨率
	public static int headsetBattery = 0; // 耳机电量 %, set from the headset's report
	public static final String bluetoothDeviceNumber = ""; // 蓝牙设备编码
	/**
	 * Eight suffixes, all lower case, so a file name must be lower-cased before its ending is
	 * compared; "SONG.MP3" matches only once it becomes "song.mp3".
	 */
	public static final String[] ext = { ".mp3", ".wma", ".aac", ".m4a", ".flac", ".ape", ".wav", ".ogg" }; // 扫描的音乐后缀, 小写
	/**
	 * With index = value + 1, the values -1, 0 and 1 give indexes 0, 1 and 2. Any other value
	 * falls outside the three entries and throws ArrayIndexOutOfBoundsException.
	 */
	public static final String[] Sex = { "保密", "男", "女" }; // 下标为性别值+1
	public static final String[] SocialAccountType = { "保密", "QQ", "微信", "新浪微博" };
	/**
	 * Thirty-five entries, so valid indexes run from 0 to 34. Index 0 is the same undisclosed
	 * choice that opens Sex and SocialAccountType.
	 */
	public static final String[] Domicile = { "保密", "北京", "天津", "河北", "山西", "内蒙古", "辽宁", "吉林", "黑龙江", "上海", "江苏", "浙江",
			"安徽", "福建", "江西", "山东", "河南", "湖北", "湖南", "广东", "广西", "海南", "重庆", "四川", "贵州", "云南", "西藏", "陕西", "甘肃",
			"青海", "宁夏", "新疆", "台湾", "香港", "澳门" };
	/**
	 * Four entries, so a random pick needs an index from 0 to 3, such as one from
	 * Random.nextInt(4).
	 */
	public static final String[] DefaultMarkedLrc = { "这首歌送给你", "此刻正在听这首歌", "分享一首好听的歌", "耳机里循环着这首歌" }; // 没有标记歌词时随机取一句

	/**
	 * Text sizes (sp) and screen size (px)
	 */
	public static final float titleSize = 20f;
	public static final float dialogTitleSize = 20f;
	public static final float dialogMessageSize = 16f;
	public static final float dialogButtonTextSize = 18f;
	public static final float listDialogItemTextSize = 16.5f;
	public static final float operateTextSize = 15f;
	public static final float settingTextSize = 16f;
	public static final float settingHintTextSize = 12f;
	public static final float accountTextSize = 17f;
	public static final float verifyCodeTextSize = 17f;
	public static final float buttonTextSize = 18f;
	public static final float largeButtonTextSize = 22.5f;
	public static final float lessButtonTextSize = 14f;
	public static final float littleButtonTextSize = 16f;
	public static final float categoryTextSize = 13.5f;
	public static final float introductionTextSize = 16f;
	public static final float modeText = 15f;
	public static final float tagTextSize = 13.5f;
	public static final float floatHeaderTextSize = 56f;
	public static final float listViewNameTextSize = 18f;
	public static final float listViewInformationTextSize = 12.5f;
	public static final float listViewOperateTextSize = 14f;
	public static final float nameViewSize = 18f;
	public static final float littleNameViewSize = 16f;
	public static final float informationViewSize = 14f;
	public static final float littleInformationViewSize = 12.5f;
	public static final float unreadMessgeNumberTextSize = 12.5f;
	/**
	 * Both stay 0 until assigned. A size derived from them before then is 0, and an int division
	 * by either throws ArithmeticException.
	 */
	public static int width = 0;
	public static int height = 0;
	public static final int statusBarHeight = 0;

	/**
	 * Flags of the application, login and settings
	 */
	public static boolean applicationInForeground = true; // 程序是否位于最前端
	public static boolean register = false; // 是否注册成功
	public static boolean logout = false; // 用户是否登出成功
	public static boolean findPasswordSuccess = false; // 密码找回是否成功
	public static boolean loginingChatServer = false; // 是否正在登录聊天服务器
	public static boolean loginChatServerSuccess = false; // 是否登录聊天服务器成功
	public static boolean hasIGeneTicket = false; // 是否拥有爱吉的票
	public static boolean canCountShareDays = false; // 有JPCode时按累计分享天数, 否则按分享总数
	public static boolean convenientMusicPlayer = true; // 便捷音乐播放器
	public static boolean updateRemind = true; // 是否需要更新新版本提醒
	public static boolean systemNotice = true; // 是否开启系统信件提醒
	public static boolean systemMessageNotice = true; // 系统信件提示音
	public static boolean speechNotice = true; // 语音提示
	public static boolean lineControl = true; // 线控
	public static boolean bluetoothRemind = false; // 是否提醒打开蓝牙
	public static boolean requestMusicOnlyWifi = true; // 是否只在wifi中从网络读取音乐
	public static boolean downloadMusicOnlyWifi = true; // 是否只在wifi下下载音乐
	public static boolean downloadMusicWhenCollect = false; // 收藏时下载音乐
	public static boolean downloadMusicWhenCollectOnlyWifi = false; // 收藏时下载音乐--仅wifi上
	public static boolean synchronizeShareSinaMicroBlog = false; // 是否同步分享到新浪微博
	public static boolean noMusicDiaryNoticeShow = false; // 没有音乐日记通知
	public static boolean preferenceFrameClicked = false; // 是否点击偏好设置
	public static boolean musicNotificationClosed = false; // 便捷播放条是否被关闭
	public static boolean wifiConnected = false; // wifi是否连接
	public static boolean hasPhone = false; // 是否在通话中
	public static String newVersionName = ""; // 可更新的新版本名
	public static int lastLoginUserId = 0;
	public static String lastLoginPhotoUrl = "";
	public static int unreadSystemMessgeNumber = 0;

	/**
	 * Headset, Bluetooth and knock
	 */
	public static boolean supportBLE = false; // 是否支持蓝牙BLE
	public static boolean BLEConnected = false; // 蓝牙是否连接上
	public static boolean stopSpp = false; // 是否停止转发手机信息至蓝牙
	public static boolean requestDataFromBluetooth = true; // 是否在超级音乐盒领取信息
	public static boolean requestMusic = false; // 是否正在领取歌曲
	public static boolean cancelRequestMusic = false; // 是否取消领取歌曲
	public static boolean readyForCollect = false; // 准备完毕，可以收藏
	public static boolean updateMusicEnable = true; // 是否允许请求更新音乐列表
	public static boolean switchingKnockMode = false; // 是否正在切换敲击模式
	public static int knockType = KnockType.knockForSong;
	public static String blueConnList = ""; // 蓝牙设备列表
	public static int totalHookPressedNumberFromEa = 0; // 来自EA耳机的脉冲数
	public static int totalHookPressedNumberType = 0;
	public static int hookPressedNumber = 0;
	public static long lastHookPressedTime = 0;
	/**
	 * Final, so the list object never changes. Nothing in this class clears it, so intervals stay
	 * in it until other code removes them.
	 */
	public static final ArrayList<Long> hookPressedDurationList = new ArrayList<Long>(); // 两次按键的间隔 ms
	public static UserDefineFolder knockDefaultFolder; // 敲敲歌单
	public static UserDefineFolder knockDefaultUserDefineMusicFolder; // 敲敲歌单

	/**
	 * Screens and dialogs
	 */
	public static int currentActivityId = ActivityId.MainActivityId;
	public static int currentDialogType = 0; // DialogType
	public static int normalDialogState = 0; // DialogState
	public static int listDialogState = 0;
	public static boolean normalDialogExist = false;
	public static boolean listDialogExist = false;
	public static int chatFriendId = 0; // 正在聊天的歌友
	/**
	 * A static reference, so the bitmap stays reachable after the preview screen closes, until
	 * this field is reassigned or set to null.
	 */
	public static Bitmap previewImage; // 要预览的图片
	public static int localMusicPosition = 0; // 列表第一个可见项
	public static int singerFolderPosition = 0;
	public static int albumFolderPosition = 0;
	public static int musicDiaryPosition = 0;
	public static String scanPath = ""; // 正在扫描的路径
	public static int scanProgress = 0;
	public static int scanMusicNumber = 0;

	/**
	 * Player
	 */
	public static int currentMusicType = MusicType.LocalMusic;
	public static int playbackMode = PlaybackMode.Repeat;
	/**
	 * Stays 0 even when the playing list is empty, so the index alone does not prove that an item
	 * exists there.
	 */
	public static int playingMusicIndex = 0;
	public static String playingListenFile = "";
	public static boolean initMediaPlayer = false; // 播放器刚初始化, 尚未开始第一次播放
	public static boolean isKalaOkLyric = false; // 是否在卡拉OK歌词页
	public static PriviDorBaseSong getLrcBaseSong; // 要取歌词的歌曲
	/**
	 * Each current/playing pair is two separate references, so the folder on screen and the one
	 * playing can differ; all of them start null.
	 */
	public static LocalMusicFolder currentLocalMusicFolder;
	public static LocalMusicFolder playingLocalMusicFolder;
	public static LocalFolder currentLocalFolder;
	public static LocalFolder playingLocalFolder;
	public static UserDefineFolder currentFolder;
	public static UserDefineFolder currentUserDefineMusicFolder;
	public static MusicDiary DetailMusicDiary; // 详情页的音乐日记
	public static MusicDiary EditMusicDiary; // 编辑、发布中的音乐日记

	/**
	 * Lists and maps of music, music diaries, song friends and messages
	 */
	public static final ArrayList<LocalMusicFolder> singerArrayList = new ArrayList<LocalMusicFolder>();
	public static final ArrayList<LocalMusicFolder> albumArrayList = new ArrayList<LocalMusicFolder>();
	public static final ArrayList<UserLocalMusic> searchLocalMusicList = new ArrayList<UserLocalMusic>();
	/**
	 * The playing lists are not final, so a new list can replace one, and a reference taken before
	 * the swap keeps pointing at the old list. The final lists above change only in place.
	 */
	public static ArrayList<UserLocalMusic> playingSearchLocalMusicList = new ArrayList<UserLocalMusic>();
	public static ArrayList<UserLocalMusic> playingLocalMusicFolderMusicList = new ArrayList<UserLocalMusic>();
	public static ArrayList<UserLocalMusic> userDefineMusicFolderMusicList = new ArrayList<UserLocalMusic>();
	public static ArrayList<UserLocalMusic> playingUserDefineMusicFolderMusicList = new ArrayList<UserLocalMusic>();
	public static final ArrayList<DownloadMusic> downloadedMusicList = new ArrayList<DownloadMusic>();
	public static final ArrayList<DownloadMusic> downloadingMusicList = new ArrayList<DownloadMusic>();
	public static ArrayList<OnlineMusic> onlineMusicList = new ArrayList<OnlineMusic>();
	public static final ArrayList<OnlineMusic> searchMusicList = new ArrayList<OnlineMusic>();
	public static final ArrayList<MusicDiary> searchMusicDiaryList = new ArrayList<MusicDiary>();
	public static ArrayList<MusicDiary> playingSearchMusicDiaryList = new ArrayList<MusicDiary>();
	public static final ArrayList<MusicDiary> songFriendMusicDiaryList = new ArrayList<MusicDiary>();
	public static ArrayList<MusicDiary> playingSongFriendMusicDiaryList = new ArrayList<MusicDiary>();
	public static final ArrayList<MusicDiary> hotMusicDiaryList = new ArrayList<MusicDiary>();
	public static final ArrayList<MusicDiary> concernMusicDiaryList = new ArrayList<MusicDiary>();
	public static final ArrayList<PriviDorMessage> messageList = new ArrayList<PriviDorMessage>();
	public static ArrayList<SystemMessage> systemMessageList = new ArrayList<SystemMessage>();
	public static final ArrayList<UpdateHistory> updateHistorList = new ArrayList<UpdateHistory>();
	public static final ArrayList<EMMessage> voiceMessageList = new ArrayList<EMMessage>(); // 歌友发来的语音消息
	public static final PriviDorLongSparseArray<LocalMusic> localMusicSparseArray = new PriviDorLongSparseArray<LocalMusic>(); // 键为LocalMusicSongId
	public static final PriviDorLongSparseArray<UserLocalMusic> userLocalMusicSparseArray = new PriviDorLongSparseArray<UserLocalMusic>();
	/**
	 * Holds one Boolean per diary id rather than the diaries themselves.
	 */
	public static final PriviDorSparseArray<Boolean> musicDiarySparseArray = new PriviDorSparseArray<Boolean>(); // 键为MusicDiaryId
	public static final PriviDorSparseArray<SongFriend> songFriendSparseArray = new PriviDorSparseArray<SongFriend>(); // 键为SongFriendUserId
	public static final PriviDorSparseArray<SongTypeListFirst> userPreferenceSongTypeSparseArray = new PriviDorSparseArray<SongTypeListFirst>(); // 键为TypeId
	public static int getMusicDiaryQueueLength = 0; // 还在取的音乐日记数
	public static int getSongFriendQueueLength = 0; // 还在取的歌友数

	/**
	 * Song types from the server
	 */
	public static SongTypeListFirst[] songGenreGroup;
	public static SongTypeListFirst[] songLanguageGroup;
	public static SongTypeListFirst[] songYearGroup;
	public static SongTypeListFirst[] songTimeGroup;
	/**
	 * Final and null, so it can never hold a group; any loop over it needs a null check first.
	 */
	public static final SongTypeListFirst[] singerGroup = null; // 服务器的分组里没有歌手
	/**
	 * Like the groups, these first type ids stay 0 until assigned.
	 */
	public static int songGenreBeginTypeId = 0;
	public static int songLanguageBeginTypeId = 0;
	public static int songYearBeginTypeId = 0;
	public static int songTimeBeginTypeId = 0;
}
