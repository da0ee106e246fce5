/*
 * Static helpers for an Android music client that read and write global state kept in Constant and
 * in the PriviDorApplication singleton: the logged-in user, storage paths, download lists, HTTP
 * headers and the current music type. The helpers cover app and process checks through
 * ActivityManager, service start and stop, image and touch-gesture math, lyric parsing and
 * excerpts, date formatting, a hand-built multipart upload, MediaStore scanning of downloaded
 * songs, and download bookkeeping. createDirectory fills the path fields in Constant, and
 * getDownloadedLyricPath, getPhotoUrlBySingerName and others read those fields, so it has to run
 * first. computeXcode ends by calling setHeaders, which copies the freshly hashed value into the
 * shared header map. downloadMusic and downloadAgain look up and edit the same downloading and
 * downloaded lists that the getters here search.
 */
package com.prividor.MusicClient.Tool.PriviDorFunction;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.util.HanziToPinyin;
import com.google.gson.Gson;
import com.prividor.MusicClient.Control.Main.MainActivity;
import com.prividor.MusicClient.Control.MediaPlayer.MediaPlayerActivity;
import com.prividor.MusicClient.Control.ReleaseMusicDiary.SongTypeTag;
import com.prividor.MusicClient.Model.BaseInformation;
import com.prividor.MusicClient.Model.Music.DownloadMusic;
import com.prividor.MusicClient.Model.Music.LocalMusic;
import com.prividor.MusicClient.Model.Music.MusicDiary;
import com.prividor.MusicClient.Model.Music.PriviDorBaseSong;
import com.prividor.MusicClient.Model.Music.UserLocalMusic;
import com.prividor.MusicClient.Model.SongTypeListFirst;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorSaveCallback;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.LrcRow;
import com.prividor.MusicClient.Tool.Lyric;
import com.prividor.MusicClient.Tool.LyricRow;
import com.prividor.MusicClient.Tool.PriviDorInterface.UploadFileInterface;
import com.prividor.MusicClient.Tool.RequestSongResponse;
import com.prividor.MusicClient.Tool.Security;
import com.prividor.MusicClient.Tool.Service.BluetoothService;
import com.prividor.MusicClient.Tool.Service.CommandService;
import com.prividor.MusicClient.Tool.Task.DisplayLyricTask;
import com.prividor.MusicClient.Tool.Task.DownloadPlayingMusicImageTask;
import com.prividor.MusicClient.Tool.Time;
import com.prividor.MusicClient.Tool.View.LyricView;
import com.prividor.MusicClient.Tool.Data.MusicType;
import com.prividor.MusicClient.Tool.Data.MusicDownloadState;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * 公共功能类
 * 
 * 
 */
public class CommonFunction {
	/**
	 * 改变应用为后台运行
	 * 
	 */
	public static void runInBackground() {
		DebugFunction.log("后台运行", "后台运行");
		// The foreground flag is cleared before either screen is asked to hide, so any code that
		// reads Constant.applicationInForeground from here on sees false.
		Constant.applicationInForeground = false;
		MainActivity.hideInBackground();
		MediaPlayerActivity.hideInBackground();
	}

	/**
	 * 获取当前线程ID，用来观察多线程
	 * 
	 */
	public static void getThreadId() {
		DebugFunction.log("观察当前线程Id", String.valueOf(Thread.currentThread().getId()));
	}

	/**
	 * 判断应用是否在后台运行
	 * 
	 */
	public static boolean isApplicationInBackground() {
		ActivityManager am = (ActivityManager) PriviDorApplication.getInstance()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the single top task is requested. The result is true only when that task's top
		// activity belongs to another package. An empty task list falls through to false, so the
		// app counts as foreground when nothing can be seen.
		List<RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(PriviDorApplication.getInstance().getPackageName())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 播放欢迎语
	 * 
	 */
	public static void playWelcome() {
		// The full path is the welcome folder joined with the file name. If the file is missing,
		// the method does nothing. prepare() is synchronous, so this call blocks until the file is
		// ready, and any failure is only logged.
		if (isFileExists(Constant.WelcomeSpeechPath + Constant.welcomeSpeechName)) {
			MediaPlayer welcomeSpeechMediaPlayer = new MediaPlayer();
			try {
				welcomeSpeechMediaPlayer.setDataSource(Constant.WelcomeSpeechPath + Constant.welcomeSpeechName);
				welcomeSpeechMediaPlayer.prepare();
				welcomeSpeechMediaPlayer.start();
			} catch (Exception e) {
				DebugFunction.error("播放欢迎语异常", e.toString());
			}
		}
	}

	/**
	 * 判断用户是否存在，存在返回ture,不存在返回false
	 * 
	 */
	public static boolean isUserExist() {
		// User id 0 means nobody is logged in. Every other id, negative ones included, counts as
		// an existing user.
		return PriviDorApplication.getInstance().getUser_2().getUserId() == 0 ? false : true;
	}

	/*
	 * 获取当前运行的进程名
	 */
	public static String getAppName() {
		String processName = "";
		ActivityManager activityManager = (ActivityManager) PriviDorApplication.getInstance().getSystemService(
				Context.ACTIVITY_SERVICE);
		// Walks the running processes until it reaches the entry whose pid is this process's pid.
		// It returns that entry's process name, not its label; the label is only written to the
		// debug log.
		Iterator<RunningAppProcessInfo> infoIterator = activityManager.getRunningAppProcesses().iterator();
		PackageManager packageManager = PriviDorApplication.getInstance().getPackageManager();
		while (infoIterator.hasNext()) {
			RunningAppProcessInfo runningAppProcessInfo = infoIterator.next();
			try {
				if (runningAppProcessInfo.pid != android.os.Process.myPid()) {
					continue;
				}
				// The process name is passed as a package name. If that lookup throws, the catch
				// moves on to the next entry, which has a different pid, so the method returns "".
				ApplicationInfo applicationInfo = packageManager.getApplicationInfo(runningAppProcessInfo.processName, PackageManager.GET_META_DATA);
				CharSequence applicationLabel = packageManager.getApplicationLabel(applicationInfo);
				if (Constant.debug) {
					Log.d("进程信息", "Id: " + runningAppProcessInfo.pid + " ProcessName: " + runningAppProcessInfo.processName + "  Label: "
							+ applicationLabel.toString());
				}
				processName = runningAppProcessInfo.processName;
				break;
			} catch (Exception e) {
				Log.e("敲敲进程", "查询进程出错:" + e.toString());
				continue;
			}
		}

		return processName;
	}

	/**
	 * 提升应用进程的优先级，使进程得以运行
	 * 
	 */
	public static void changeApplocationImportance() {
		// 得到ActivityManager
		ActivityManager activityManger = (ActivityManager) PriviDorApplication.getInstance().getSystemService(
				Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = activityManger.getRunningAppProcesses();
		if (list != null)
			for (int i = 0; i < list.size(); i++) {
				ActivityManager.RunningAppProcessInfo apinfo = list.get(i);
				// contains() is used rather than equals(), so processes named after the package
				// plus a suffix also match. Each matching entry in the returned list gets
				// importance 100.
				if (apinfo.processName.contains(PriviDorApplication.getInstance().getPackageName())) {
					apinfo.importance = 100;
				}
			}
	}

	/**
	 * 结束所有服务
	 * 
	 */
	public static void finishService() {
		PriviDorApplication application = PriviDorApplication.getInstance();
		// Both services are stopped through the application context, so this works no matter which
		// screen calls it.
		application.stopService(new Intent(application, BluetoothService.class));
		application.stopService(new Intent(application, CommandService.class));
	}

	/**
	 * 开启蓝牙耳机服务
	 */
	public static void startBluetoothService() {
		PriviDorApplication application = PriviDorApplication.getInstance();
		application.startService(new Intent(application, BluetoothService.class));
	}

	/**
	 * 关闭蓝牙耳机服务
	 */
	public static void stopBluetoothService() {
		PriviDorApplication application = PriviDorApplication.getInstance();
		application.stopService(new Intent(application, BluetoothService.class));
	}

	/**
	 * 转为小写, so device names compare without case
	 */
	public static String toLower(String text) {
		// A fixed Locale.US keeps case mapping the same on every device, whatever the user's
		// language setting, so comparisons give the same result everywhere.
		return text.toLowerCase(Locale.US);
	}

	/**
	 * 保存耳机电量: the headset reports its battery percent as two hex digits, e.g. "64" is 100.
	 */
	public static void getHeadsetBattery(String batteryHex) {
		// The value is parsed in base 16, so "1E" gives 30. Text that is not hex throws
		// NumberFormatException to the caller, since nothing here catches it. The result is stored
		// globally and not returned.
		Constant.headsetBattery = Integer.parseInt(batteryHex, 16);
	}

	/**
	 * 往OSS上传文件
	 * 
	 * @param dbName
	 * @param imageUrl
	 * @param uploadOSSFileInterface
	 */
	public static void uploadOSSFile(String dbName, String imageUrl, final UploadFileInterface uploadOSSFileInterface) {
		// With no local file, the failure callback fires at once on the calling thread. Otherwise
		// the outcome comes later from the background resumable upload, stored under the key
		// dbName in the fixed bucket.
		if (isFileExists(imageUrl)) {
			OSSService ossService = PriviDorApplication.getInstance().getOSSService();
			OSSBucket bucket = ossService.getOssBucket("example-images");
			OSSFile file = ossService.getOssFile(bucket, dbName);
			// If setting the upload path throws, the error is only logged and the resumable upload
			// below is still started.
			try {
				file.setUploadFilePath(imageUrl, "raw/binary");
			} catch (Exception e) {
				DebugFunction.error("设置上传OSS文件路径异常", e.toString());
			}
			file.ResumableUploadInBackground(new PriviDorSaveCallback() {
				@Override
				public void onSuccess(String objectKey) {
					DebugFunction.log("上传文件成功", "上传对象 :" + objectKey);
					uploadOSSFileInterface.uploadFileSuccess();
				}

				@Override
				public void onFailure(String objectKey, OSSException ossException) {
					DebugFunction.error("上传文件异常,上传对象:" + objectKey, ossException.toString());
					uploadOSSFileInterface.uploadFileFail();
				}
			});
		} else {
			uploadOSSFileInterface.uploadFileFail();
		}
	}

	/**
	 * 从OSS服务器获取用户头像
	 * 
	 * @return
	 */
	public static String getUserPhotoUrlFromOSS() {
		// Joins the host address, the server suffix, the same bucket name that uploadOSSFile uses,
		// and the path kept on the user record. No separator is added between the parts, so the
		// Constant values must carry their own slashes.
		return Constant.hostAddress + Constant.ServerUrlSuffix + "example-images/" + PriviDorApplication.getInstance().getUser_2().getUploadPhotoServerUrl();
	}

	/**
	 * 获取音乐日记发布图片图片的url
	 * 
	 * @param musicDiary
	 * @return
	 */
	public static String getMusicDiaryReleaseUrlFromOSS(MusicDiary musicDiary) {
		// Built the same way as the user photo URL, but the last part comes from the diary's
		// stored release-image path.
		return Constant.hostAddress + Constant.ServerUrlSuffix + "example-images/" + musicDiary.getMusicDiaryReleaseImageServerUrl();
	}

	/**
	 * 判断Activity是否可用
	 * 
	 * @param activity
	 * @return
	 */
	public static boolean isActivityEnable(Activity activity) {
		// A null activity, or one that is finishing, counts as unusable.
		if (activity != null && !activity.isFinishing()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断Fragment是否可用: it exists and its activity is enabled.
	 */
	public static boolean isFragmentEnable(Fragment fragment) {
		// A fragment that is null, or detached so that getActivity() is null, counts as unusable
		// because isActivityEnable rejects null.
		return fragment != null && isActivityEnable(fragment.getActivity());
	}

	/**
	 * 获取音乐来源图标
	 * 
	 * @return
	 */
	public static int getMusicSourceImageId() {
		// The local icon is the starting value, so any music type not listed, local and download
		// types included, keeps it.
		int musicSourceImageId = R.drawable.music_source_local;
		switch (Constant.currentMusicType) {
		case MusicType.OnlineMusic:
			musicSourceImageId = R.drawable.music_source_web;
			break;
		case MusicType.OnlineMusicFromSongFriend:
			musicSourceImageId = R.drawable.music_source_song_friend;
			break;
		case MusicType.MusicDiary:
		case MusicType.SearchMusicDiary:
			musicSourceImageId = R.drawable.music_source_web;
			break;
		default:
			break;
		}
		return musicSourceImageId;
	}

	/**
	 * 获取歌曲来源
	 * 
	 * @return
	 */
	public static String getMusicSource() {
		// Any music type not listed returns an empty string, not null.
		String source = "";
		switch (Constant.currentMusicType) {
		case MusicType.LocalMusic:
		case MusicType.LocalMusicFolder:
		case MusicType.SearchLocalMusic:
			source = "本地音乐";
			break;
		case MusicType.CollectFolderMusic:
			source = "我喜欢的";
			break;
		case MusicType.UserDefineMusicFolder:
			source = "歌单";
			break;
		case MusicType.DownloadedMusic:
		case MusicType.DownloadingMusic:
		case MusicType.SearchDownloadMusic:
			source = "下载歌曲";
			break;
		case MusicType.OnlineMusic:
			source = "推送歌曲";
			break;
		case MusicType.OnlineMusicFromSongFriend:
			source = "歌友日记";
			break;
		case MusicType.MusicDiary:
		case MusicType.SearchMusicDiary:
			source = "音乐日记";
			break;
		default:
			break;
		}
		return source;
	}

	/**
	 * 获取文件大小
	 * 
	 * @param path
	 * @return
	 */
	public static long getFileSize(String path) {
		int count = 0;
		File file = new File(path);
		try {
			// available() on a newly opened file stream gives the bytes left to read, which is the
			// whole file size here. A missing or unreadable file is logged and gives 0.
			FileInputStream fis = new FileInputStream(file);
			count = fis.available();
		} catch (Exception e) {
			DebugFunction.error("获取文件大小异常", e.toString());
		}
		return count;
	}

	/**
	 * 根据路径判断文件是否存在
	 * 
	 * @param url
	 * @return
	 */
	public static boolean isFileExists(String url) {
		// Null or empty paths return false without touching the file system.
		return (isEmpty(url)) ? false : (new File(url).exists()) ? true : false;
	}

	/**
	 * 根据歌词的传入一个指定下标为第一句，截取之后的歌词
	 * 
	 * @param lyricRowList
	 *            :歌词List
	 * @param beginPosition
	 *            :截取第一句歌词的下标
	 */

	public static String cutLrc(List<LrcRow> lyricRowList, int beginPosition) {
		int lyricRowListSize = lyricRowList.size();
		String markedLyric = "";

		// Takes up to Constant.markedLyricNumber rows starting at beginPosition, each followed by
		// a newline. With markedLyricNumber 4, 10 rows and begin 3, the test 10 > 7 holds and rows
		// 3 to 6 are taken. With 6 rows it fails, and the other branch takes 6 - 3 = 3 rows.
		if (lyricRowList.size() > Constant.markedLyricNumber + beginPosition) { // 如果拷贝下来的歌词大于默认行数
			for (int i = 0; i < Constant.markedLyricNumber; i++) {
				markedLyric += (lyricRowList.get(beginPosition + i).getContent() + "\n");
			}
		} else {
			// When beginPosition is at or past the end of the list, this loop runs zero times and
			// the result is "".
			for (int i = 0; i < lyricRowListSize - beginPosition; i++) {
				markedLyric += (lyricRowList.get(beginPosition + i).getContent() + "\n");
			}
		}
		return markedLyric;
	}

	/**
	 * 把标记的歌词截取为默认行数
	 * 
	 * @param markedLyric
	 *            :标记的歌词
	 */

	public static String resizeMarkedLryic(String markedLyric) {
		// split drops trailing empty strings. With markedLyricNumber 4, "a\nb\nc\nd\ne\n" splits
		// into 5 parts and becomes "a\nb\nc\nd\n". Input with 4 or fewer lines is returned as it
		// came, with or without a final newline.
		String[] markedLyricgroup = markedLyric.split("\n");
		String resizedMarkedLyric = "";
		int markedLyricgroupLength = markedLyricgroup.length;
		if (markedLyricgroupLength > Constant.markedLyricNumber) {
			for (int i = 0; i < Constant.markedLyricNumber; i++) {
				resizedMarkedLyric += (markedLyricgroup[i] + "\n");
			}
		} else {
			resizedMarkedLyric = markedLyric;
		}
		return resizedMarkedLyric;
	}

	/**
	 * 传入Uri获取剪裁照片Intent
	 * 
	 * 
	 * @param uri
	 */
	public static Intent getCropIntent(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// Setting aspectX and aspectY to 1 locks the crop to a square. Using the same
		// Constant.photoSize on both axes makes the output photoSize by photoSize pixels.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", Constant.photoSize); // 分辨率
		intent.putExtra("outputY", Constant.photoSize);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false); // 用Uri返回数据
		return intent;
	}

	/**
	 * 获取本地相册照片Intent
	 * 
	 */
	public static Intent getPictureIntent() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		// The pick is limited to images in the internal-storage media table, not the external one.
		intent.setDataAndType(MediaStore.Images.Media.INTERNAL_CONTENT_URI, "image/*");
		intent.putExtra("return-data", false); // 不返回Bitmap
		return intent;
	}

	/**
	 * 根据图片uri解析Uri返回Bitmap
	 * 
	 * @param uri
	 */
	public static Bitmap decodeUriToBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			// Any failure, such as a URI that cannot be opened, is logged and returns null.
			// decodeStream also returns null for data it cannot decode.
			bitmap = BitmapFactory.decodeStream(PriviDorApplication.getInstance().getContentResolver().openInputStream(uri));
		} catch (Exception e) {
			DebugFunction.error("通过Uri获取图片异常", e.toString());
		}
		return bitmap;
	}

	/**
	 * 从Intent中获取图片
	 * 
	 */
	public static Bitmap getBitmapFromIntent(Intent intent) {
		Bitmap photo = null;
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// The bitmap is read from the "data" extra. Null comes back when the intent has no
			// extras or that key is absent.
			photo = bundle.getParcelable("data");
		}
		return photo;
	}

	/**
	 * 将字符串转化为整型
	 * 
	 * @param string
	 * @return
	 */
	public static int convertStringToInteger(String string) {
		// -1 is returned for null, empty or non-numeric input. A real input of "-1" gives the same
		// value, so callers cannot tell the two apart.
		int integer = -1;
		try {
			if (notEmpty(string)) {
				integer = Integer.parseInt(string);
			}
		} catch (Exception e) {
			DebugFunction.error("convertStringToInteger错误", e.toString());
		}
		return integer;
	}

	/**
	 * 判断字符串不为空
	 * 
	 * @param str
	 * @return
	 */
	public static boolean notEmpty(CharSequence str) {
		return !isEmpty(str);
	}

	/**
	 * 判断字符串是否为空
	 * 
	 * @param str
	 * @return
	 */
	@SuppressLint("NewApi")
	public static boolean isEmpty(CharSequence str) {
		// Only null and length 0 count as empty. A string of spaces is not empty.
		if (str == null || str.length() == 0)
			return true;
		else
			return false;
	}

	/**
	 * 把手机电话号码从末尾起每4位加一个空格
	 * 
	 * @param phone
	 * @return
	 */
	public static String splitPhoneNumer(String phone) {
		StringBuilder builder = new StringBuilder(phone);
		// Reversing first lets spaces be counted from the end of the number. The step is 5 because
		// each inserted space moves the next slot one place further. For "13812345678" the
		// reversed text gets spaces at 4 and 9, and reversing again gives "138 1234 5678".
		builder.reverse();
		int len = builder.length();
		for (int i = 4; i < len; i += 5) {
			builder.insert(i, ' ');
		}
		builder.reverse();
		return builder.toString();
	}

	/**
	 * 检查手机号码是否合法
	 * 
	 * @param number
	 * @return
	 */
	public static boolean checkPhoneNumber(String number) {
		// Null or empty input is rejected before the pattern check runs.
		return !TextUtils.isEmpty(number) && CheckFunction.isPhoneNumber(number);
	}

	/**
	 * 处理接收到的环信系统消息时间 只保留小时和分钟
	 * 
	 * @return
	 */
	public static String handleSystemMessageSendTime(String systemSendTime) {
		String currentTime = systemSendTime;
		if (systemSendTime == null) {
			currentTime = "";
		} else {
			// Expects five dash-separated parts: year, month, day, hour and minute. Parts Y, M, D,
			// 14 and 05 give "14:05" when Y-M-D is today and "Y-M-D" otherwise. Numbers are
			// compared after parsing, so "03" equals 3.
			String[] times = systemSendTime.split("-");
			try {
				// Any other number of parts, or a date part that is not a number, leaves the
				// original string as the result.
				if (times.length == 5) {
					if (Integer.parseInt(times[0]) == Time.getInstance().getYear() && Integer.parseInt(times[1]) == Time.getInstance().getMonth()
							&& Integer.parseInt(times[2]) == Time.getInstance().getDay()) {
						currentTime = times[3] + ":" + times[4];
					} else {
						currentTime = times[0] + "-" + times[1] + "-" + times[2];
					}
				}
			} catch (Exception e) {
				DebugFunction.error("handleSystemMessageSendTime异常", e.toString());
			}
		}
		return currentTime;
	}

	/**
	 * 检查移动之后坐标是否合适
	 * 
	 * @param width
	 *            view的宽
	 * @param height
	 *            view的高
	 * @param newMatrix
	 *            移动之后的矩阵
	 * @param bitmap
	 *            图片
	 * @return
	 */
	public static boolean matrixCheck(int width, int height, Matrix newMatrix, Bitmap bitmap) {
		// Returns true when the moved image should be rejected. Each corner of the bitmap is run
		// through the affine part of the matrix (f[0..5]); the perspective entries are ignored.
		float[] f = new float[9];
		// 获取矩阵的值
		newMatrix.getValues(f);
		// 图片4个顶点的坐标
		float x1 = f[0] * 0 + f[1] * 0 + f[2];
		float y1 = f[3] * 0 + f[4] * 0 + f[5];
		float x2 = f[0] * bitmap.getWidth() + f[1] * 0 + f[2];
		float y2 = f[3] * bitmap.getWidth() + f[4] * 0 + f[5];
		float x3 = f[0] * 0 + f[1] * bitmap.getHeight() + f[2];
		float y3 = f[3] * 0 + f[4] * bitmap.getHeight() + f[5];
		float x4 = f[0] * bitmap.getWidth() + f[1] * bitmap.getHeight() + f[2];
		float y4 = f[3] * bitmap.getWidth() + f[4] * bitmap.getHeight() + f[5];
		// 图片宽度
		double imageWidth = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
		// width is an int, so width / 3 uses integer division. For a view 900 wide, scaled widths
		// below 300 or above 2700 are rejected.
		if (imageWidth < width / 3) {
			return true;
		}
		if (imageWidth > width * 3) {
			return true;
		}
		// Also rejected when every corner lies in the left third or every corner lies in the right
		// third. For a 900-wide view that means all x below 300, or all x above 600. The same test
		// is applied to y and height below.
		if ((x1 < width / 3 && x2 < width / 3 && x3 < width / 3 && x4 < width / 3)
				|| (x1 > width * 2 / 3 && x2 > width * 2 / 3 && x3 > width * 2 / 3 && x4 > width * 2 / 3)) {
			return true;
		}
		if ((y1 < height / 3 && y2 < height / 3 && y3 < height / 3 && y4 < height / 3)
				|| (y1 > height * 2 / 3 && y2 > height * 2 / 3 && y3 > height * 2 / 3 && y4 > height * 2 / 3)) {
			return true;
		}
		return false;
	}

	/**
	 * 多点触控操作，返回两个点的距离
	 * 
	 * @param event
	 * @return
	 */
	public static float spacing(MotionEvent event) {
		// Uses pointer indices 0 and 1, so it should only be called while at least two fingers are
		// down. The result is the straight-line distance between them.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * 多点触控操作，获取两点间的中点
	 * 
	 * @param point
	 * @param event
	 */
	public static void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		// The midpoint is written into the caller's PointF rather than returned as a new object.
		point.set(x / 2, y / 2);
	}

	/**
	 * 多点触控操作，获取两点连线的旋转角度
	 * 
	 * @param event
	 */
	public static float rotation(MotionEvent event) {
		double delta_x = (event.getX(0) - event.getX(1));
		double delta_y = (event.getY(0) - event.getY(1));
		// atan2(dy, dx) is converted to degrees in the range -180 to 180, measured from pointer 1
		// toward pointer 0. Screen y grows downward, so pointer 0 straight below pointer 1 gives
		// 90.
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}

	/**
	 * 创建新的bitmap
	 * 
	 * @param width
	 *            尺寸
	 * @param height
	 *            尺寸
	 */
	public Bitmap creatBitmap(int width, int height, Bitmap mbitmap, Matrix matrix) {
		// Unlike the other helpers, this is an instance method. The source bitmap is drawn through
		// the matrix onto a blank ARGB_8888 bitmap of the given size. Anything that falls outside
		// is clipped, and uncovered pixels stay transparent.
		Bitmap temp = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		Canvas canvas = new Canvas(temp);
		canvas.drawBitmap(mbitmap, matrix, null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return temp;
	}

	/**
	 * 判断是否是一次单击操作
	 * 
	 * @param currentX
	 * @param oldX
	 * @param currentY
	 * @param oldY
	 * @return
	 */
	public static boolean isInOneClickDistance(float currentX, float oldX, float currentY, float oldY) {
		// Each difference is cut to an int before comparing, so a move of 9.9 pixels counts as 9
		// and still passes the 10-pixel limit.
		if (Math.abs((int) (currentX - oldX)) < 10 && Math.abs((int) (currentY - oldY)) < 10) {
			return true;
		}
		return false;
	}

	/**
	 * 根据按下和抬起的时刻判断是否是一次单击操作
	 * 
	 * @param actionUpTime
	 * @param actionDownTime
	 * @return
	 */
	public static boolean isOneClick(long actionUpTime, long actionDownTime) {
		// A gap under 1000 ms counts as a click. A negative gap, where up comes before down, also
		// passes.
		return actionUpTime - actionDownTime < 1000L;
	}

	/**
	 * 获取用户设置的SharedPreferences名称
	 * 
	 * @return
	 */
	public static String getSettingSharedPreferencesName() {
		// The name includes the user id, so each user gets separate settings. With no logged-in
		// user the id is 0, giving a shared "User0Setting".
		return "User" + PriviDorApplication.getInstance().getUser_2().getUserId() + "Setting";
	}

	/**
	 * 获取敲一敲默认用户自定义音乐目录的SharedPreferences名称
	 * 
	 * @return
	 */
	public static String getKnockDefaultFolderSharedPreferencesName() {
		return "User" + PriviDorApplication.getInstance().getUser_2().getUserId() + "KnockDefaultUserDefineMusicFolder";
	}

	/**
	 * 获取第三方平台授权的SharedPreferences名称
	 * 
	 * @return
	 */
	public static String getAuthorizeThirdPlatformPreferencesName() {
		return "User" + PriviDorApplication.getInstance().getUser_2().getUserId() + "AuthorizeThirdPlatform";
	}

	/**
	 * 根据会话最后一条消息的时间对会话进行排序
	 * 
	 * @param conversationList
	 */
	public static void sortConversationByLastChatTime(List<EMConversation> conversationList) {
		// Sorts newest first: a later last-message time in con2 returns 1, which puts con2 ahead.
		// Every conversation in the list must have a last message, because both are dereferenced.
		Collections.sort(conversationList, new Comparator<EMConversation>() {
			@Override
			public int compare(final EMConversation con1, final EMConversation con2) {
				EMMessage con1LastMessage = con1.getLastMessage();
				EMMessage con2LastMessage = con2.getLastMessage();
				if (con2LastMessage.getMsgTime() == con1LastMessage.getMsgTime()) {
					return 0;
				} else if (con2LastMessage.getMsgTime() > con1LastMessage.getMsgTime()) {
					return 1;
				} else {
					return -1;
				}
			}
		});
	}

	/**
	 * 将对象转化为Json字符串
	 * 
	 * @param object
	 * @return
	 */
	public static String toJson(Object object) {
		// A new Gson with default settings is built for each call.
		return new Gson().toJson(object);
	}

	/**
	 * 获取bitmap长宽比
	 * 
	 * @param bitmap
	 * @return
	 */
	public static float getBitmapLengthWidthRatio(Bitmap bitmap) {
		// Height is cast to float before dividing, so a bitmap 300 wide and 600 high gives 2.0
		// rather than an integer result.
		return (float) bitmap.getHeight() / bitmap.getWidth();
	}

	/**
	 * 保存音乐日记发布图片内容
	 * 
	 * @param musicDiaryId
	 * @param bitmap
	 */
	public static void saveMusicDiaryReleaseImage(int musicDiaryId, Bitmap bitmap) {
		// A temporary MusicDiary holding only the id supplies both the sdcard path and the
		// memory-cache key, so the same bitmap is written to disk and cached under names taken
		// from that id.
		MusicDiary musicDiary = new MusicDiary();
		musicDiary.setMusicDiaryId(musicDiaryId);
		ImageFunction.saveImageToSdcard(musicDiary.getLocalMusicDiaryReleaseImageUrl(), bitmap, true);
		ImageFunction.cacheBitmap(musicDiary.getMusicDiaryImageCacheName(), bitmap);
	}

	/**
	 * 下载正在播放音乐的图片
	 */
	public static void downloadImage() {
		new DownloadPlayingMusicImageTask().execute(MusicFunction.getPlayingMusicLogo());
	}

	/**
	 * 下载歌词
	 * 
	 * @param baseSong
	 */
	public static void downloadLrc(PriviDorBaseSong baseSong) {
		// The song is passed through the global Constant.getLrcBaseSong, not as an argument to the
		// task.
		Constant.getLrcBaseSong = baseSong;
		new DisplayLyricTask().execute();
	}

	/**
	 * 把createTime更换成星期
	 * 
	 * @param createTime
	 * @return
	 */
	public static String convertCreateTimeToWeek(String createTime) {
		String[] timeArray = createTime.split(" ");
		// Only the text before the first space is used, split on '-' into year, month and day.
		String[] dateArray = timeArray[0].split("-"); // 年月日
		if (dateArray.length >= 3) {
			try {
				int week = DateFunction.getInstance().getWeek(Integer.parseInt(dateArray[0]), Integer.parseInt(dateArray[1]), Integer.parseInt(dateArray[2]));
				// getWeek's 1 to 7 are mapped starting from Sunday. Fewer than three date parts, a
				// part that fails to parse, or a week value outside 1 to 7 all give "".
				switch (week) {
				case 1:
					return "星期日";
				case 2:
					return "星期一";
				case 3:
					return "星期二";
				case 4:
					return "星期三";
				case 5:
					return "星期四";
				case 6:
					return "星期五";
				case 7:
					return "星期六";
				}
			} catch (Exception e) {
				DebugFunction.error("解析音乐日记收藏日期失败", e.toString());
			}
		}
		return "";
	}

	/**
	 * 获取歌手图片本地地址
	 * 
	 * @param singerName
	 * @return
	 */
	public static String getLocalSingerPhotoUrl(String singerName) {
		return Constant.SingerPhotoPath + singerName + ".ipg";
	}

	/**
	 * 把TBtypelist转化为SongTypeInfoTag列表
	 * 
	 * @param songTypeListFirstGroup
	 * @return
	 */
	public static ArrayList<SongTypeTag> getSongTypeTagList(SongTypeListFirst[] songTypeListFirstGroup) {
		ArrayList<SongTypeTag> songTypeTagList = new ArrayList<>();
		if (songTypeListFirstGroup != null) {
			// Packs the array into SongTypeTag objects, five entries per tag. j counts slots 0 to
			// 4. At the fifth slot the full tag is added, and j is set to -1 so the j++ below
			// brings it back to 0.
			int i = 0;
			int j = 0;
			int songTypeListFirstGroupLength = songTypeListFirstGroup.length;
			SongTypeTag songTypeTag = new SongTypeTag();
			for (i = 0; i < songTypeListFirstGroupLength; i++) {
				switch (j) {
				case 0:
					songTypeTag.firstSongTypeTag = songTypeListFirstGroup[i];
					break;
				case 1:
					songTypeTag.secondSongTypeTag = songTypeListFirstGroup[i];
					break;
				case 2:
					songTypeTag.thirdSongTypeTag = songTypeListFirstGroup[i];
					break;
				case 3:
					songTypeTag.fourthSongTypeTag = songTypeListFirstGroup[i];
					break;
				case 4:
					songTypeTag.fifthSongTypeTag = songTypeListFirstGroup[i];
					songTypeTagList.add(songTypeTag);
					songTypeTag = new SongTypeTag();
					j = -1;
					break;
				}
				j++;
			}

			// Adds the last, partly filled tag. With 12 entries, entries 10 and 11 fill a third
			// tag and j ends at 2, so it is added. With 10 entries j ends at 0 and no empty tag is
			// made. A null or empty array gives an empty list.
			if (j > 0) {
				songTypeTagList.add(songTypeTag);
			}
		}
		return songTypeTagList;
	}

	/**
	 * 歌曲类型不少于4个字的，分开显示
	 */
	public static String handleSongTypeText(String originalTagText) {
		StringBuilder sb = new StringBuilder();
		String songTypeText;
		if (originalTagText == null) {
			songTypeText = "";
		} else {
			// Texts of 4 or more characters are split after the second character. Two leading
			// spaces are added when the length is 5 or more, or when the length is exactly 4 and
			// the text starts with a digit. So "ABCDE" becomes "  AB\nCDE", "80AB" becomes "
			// 80\nAB", and "ABCD" becomes "AB\nCD".
			if (originalTagText.length() >= 4) {
				if (originalTagText.length() < 5) {
					if (Character.isDigit(originalTagText.charAt(0))) {
						sb.append("  ");
					}
				} else {
					sb.append("  ");
				}
				sb.append(originalTagText.substring(0, 2));
				sb.append("\n");
				sb.append(originalTagText.substring(2));
				songTypeText = sb.toString();
			} else {
				songTypeText = originalTagText;
			}
		}
		return songTypeText;
	}

	/**
	 * 把stringList转化为integsetList
	 * 
	 * @param stringList
	 * @return
	 */
	public static ArrayList<Integer> convertStringListToIntegerList(List<String> stringList) {
		int stringListLength = stringList.size();
		ArrayList<Integer> integerList = new ArrayList<Integer>();
		for (int i = 0; i < stringListLength; i++) {
			try {
				// Entries that fail to parse, null included, are logged and skipped. The output
				// can therefore be shorter than the input, and positions may no longer line up.
				integerList.add(Integer.parseInt(stringList.get(i)));
			} catch (Exception e) {
				DebugFunction.error("将字符串转换为数字失败", e.toString());
			}
		}
		return integerList;
	}

	/**
	 * 处理容易引起错误的字符串,主要是测试某些特殊字符串不能存入数据库
	 * 
	 * @param name
	 * @return
	 */
	public static String handleStringFromDataBase(String name) {
		int bit = getFirstByte(name);
		// The string is encoded with Android's default UTF-8. Lead bytes 192 to 203 (0xC0 to 0xCB)
		// come from characters up to U+02FF, such as Latin-1 letters produced when UTF-8 bytes
		// were read as ISO-8859-1. Those are turned back into bytes and decoded as UTF-8. Chinese
		// characters have lead bytes of 228 and above, so they are left alone.
		if (bit >= 192 && bit < 204) {
			try {
				name = changeCharset(name, "ISO-8859-1", "UTF-8");
			} catch (Exception e) {
				DebugFunction.error("转换来自数据库的字符串的编码失败", e.toString());
			}
		}
		return name;
	}

	/**
	 * 获取字符串中第一个大于127的字节值，没有则返回最后一个字节值
	 * 
	 * @param str
	 * @return
	 */
	private static int getFirstByte(final String str) {
		// Uses the platform default charset. An empty string returns 0, which fails the 192 to 203
		// test in the caller.
		byte[] bytes = str.getBytes();
		int result = 0;
		for (int i = 0, len = bytes.length; i < len; i++) {
			result = unsignedByteToInt(bytes[i]);
			if (result > 127)
				break;
		}
		return result;
	}

	/**
	 * byte变unsigned byte
	 * 
	 * @param b
	 * @return
	 */
	public static int unsignedByteToInt(byte b) {
		// Masking with 0xFF maps a signed byte to 0 to 255, so byte -61 becomes 195.
		return (int) b & 0xFF;
	}

	/**
	 * 隐藏键盘
	 * 
	 * @param editText
	 */
	public static void hideSoftInputFromWindow(EditText editText) {
		// A null EditText is ignored. The window token comes from the view, and flags 0 means no
		// special hide option.
		if (editText != null) {
			InputMethodManager imm = (InputMethodManager) PriviDorApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	/**
	 * 显示消息
	 * 
	 * @param toast
	 * @param toastType
	 *            toast来源
	 */
	public static void showToast(String toast, String toastType) {
		PriviDorApplication.getInstance().showToast(toast, toastType);
	}

	/**
	 * 显示消息
	 * 
	 * @param toast
	 * @param toastType
	 *            toast来源
	 * @param debugOnly
	 *            只有在调试的情形下才显示这个消息
	 */
	public static void showToast(String toast, String toastType, boolean debugOnly) {
		PriviDorApplication.getInstance().showToast(toast, toastType, debugOnly);
	}

	/**
	 * 获取应用的版本名
	 * 
	 * @return
	 */
	public static String getAppVersionName() {
		// Returns "" if the package lookup fails or the manifest has no version name, so callers
		// never get null.
		String versionName = null;
		try {
			PackageManager packageManager = PriviDorApplication.getInstance().getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(PriviDorApplication.getInstance().getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (Exception e) {
			DebugFunction.error("获取应用版本名异常", e.toString());
		}
		return (versionName == null) ? "" : versionName;
	}

	/**
	 * 获取应用的版本号
	 * 
	 * @return
	 */
	public static int getAppVersionCode() {
		// Returns 0 if the package lookup fails.
		int versionCode = 0;
		try {
			PackageManager packageManager = PriviDorApplication.getInstance().getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(PriviDorApplication.getInstance().getPackageName(), 0);
			versionCode = packInfo.versionCode;
		} catch (Exception e) {
			DebugFunction.error("获取应用版本号异常", e.toString());
		}
		return versionCode;
	}

	/**
	 * Get the current system version.
	 */
	public static int getSystemVersion() {
		return android.os.Build.VERSION.SDK_INT;
	}

	/**
	 * 判断是否存在sdcard卡
	 * 
	 * @return
	 */
	public static boolean isExitsSdcard() {
		// Only MEDIA_MOUNTED counts, so storage that is mounted read-only reports false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			return true;
		else
			return false;
	}

	/**
	 * 获取手机当前栈顶activity
	 * 
	 * @param context
	 * @return
	 */
	public static String getTopActivity(Context context) {
		String topActivity = "";
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first task is asked for, and the class name of its top activity is returned.
		List<RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
		if (runningTaskInfos != null) {
			topActivity = runningTaskInfos.get(0).topActivity.getClassName();
		}
		return topActivity;
	}

	/**
	 * 设置默认手机来电铃声
	 * 
	 * @param musicId
	 * @param url
	 */
	public static void setRingtone(long musicId, String url) {
		// The update marks the MediaStore row whose DATA column equals url as a ringtone only.
		// Then the system default ringtone is pointed at the row with id musicId, so url and
		// musicId must refer to the same audio row.
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		values.put(MediaStore.Audio.Media.IS_ALARM, false);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);

		PriviDorApplication.getInstance().getContentResolver()
				.update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, MediaStore.MediaColumns.DATA + "=?", new String[] { url });

		Uri ringtoneUri = ContentUris.withAppendedId(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, musicId);
		RingtoneManager.setActualDefaultRingtoneUri(
				PriviDorApplication.getInstance(), RingtoneManager.TYPE_RINGTONE,
				ringtoneUri);
		// debugOnly is false, so this confirmation shows in normal builds too.
		showToast("设置来电铃声成功", "Function", false);
	}

	/**
	 * 创建路径文件
	 * 
	 */
	public static void createDirectory(int userId) {
		// 创建String路径
		Constant.UserPhotoPath = Constant.StoragePath + "UserPhoto/";
		// All path fields in Constant are assigned before any folder is created, so other path
		// helpers see them even if creation fails. Shared folders sit directly under StoragePath,
		// and per-user folders under User/<userId>/.
		Constant.UserRecordPath = Constant.StoragePath + "UserRecord/";
		Constant.SongLyricPath = Constant.StoragePath + "SongLyric/";
		Constant.SongPhotoPath = Constant.StoragePath + "SongPhoto/";
		Constant.SingerPhotoPath = Constant.StoragePath + "SingerPhoto/";
		Constant.MusicDiaryImagePath = Constant.StoragePath + "User/" + userId + "/MusicDiaryImage/";
		Constant.MusicDiaryReleaseImagePath = Constant.StoragePath + "User/" + userId + "/MusicDiaryReleaseImage/";
		Constant.CameraFilePath = Constant.StoragePath + "User/" + userId + "/CameraFile/";
		Constant.SpeechMessagePath = Constant.StoragePath + "User/" + userId + "/SpeechMessage/";
		Constant.MySongRecordPath = Constant.StoragePath + "User/" + userId + "/MySongRecord/";
		Constant.MyMarkedLrcPath = Constant.StoragePath + "User/" + userId + "/MyMarkedLyric/";
		Constant.FriendSongRecordPath = Constant.StoragePath + "User/" + userId + "/FriendSongRecord/";
		Constant.FriendMarkedLrcPath = Constant.StoragePath + "User/" + userId + "/FriendMarkedLyric/";
		try {
			// A missing sdcard is only logged, and mkdirs is still attempted for every folder.
			if (!isExitsSdcard()) {
				DebugFunction.log("检测sdcard", "不存在sdcard");
			}
			// 创建
			File mUserPhotoPath = new File(Constant.UserPhotoPath);
			if (!mUserPhotoPath.exists()) {
				// mkdirs also creates any missing parent folders, so the User/<userId>/ level
				// needs no separate step. Its return value is not checked.
				mUserPhotoPath.mkdirs();
			}
			File mMusicDiaryImagePath = new File(Constant.MusicDiaryImagePath);
			if (!mMusicDiaryImagePath.exists()) {
				mMusicDiaryImagePath.mkdirs();
			}
			File mMusicDiaryReleaseImagePath = new File(Constant.MusicDiaryReleaseImagePath);
			if (!mMusicDiaryReleaseImagePath.exists()) {
				mMusicDiaryReleaseImagePath.mkdirs();
			}
			File mCameraFilePath = new File(Constant.CameraFilePath);
			if (!mCameraFilePath.exists()) {
				mCameraFilePath.mkdirs();
			}
			File mSpeechMessagePath = new File(Constant.SpeechMessagePath);
			if (!mSpeechMessagePath.exists()) {
				mSpeechMessagePath.mkdirs();
			}
			File mUserRecordPath = new File(Constant.UserRecordPath);
			if (!mUserRecordPath.exists()) {
				mUserRecordPath.mkdirs();
			}
			File mSongLyricPath = new File(Constant.SongLyricPath);
			if (!mSongLyricPath.exists()) {
				mSongLyricPath.mkdirs();
			}
			File mSongPhotoPath = new File(Constant.SongPhotoPath);
			if (!mSongPhotoPath.exists()) {
				mSongPhotoPath.mkdirs();
			}
			File mSingerPhotoPath = new File(Constant.SingerPhotoPath);
			if (!mSingerPhotoPath.exists()) {
				mSingerPhotoPath.mkdirs();
			}

			File mMySongRecordPath = new File(Constant.MySongRecordPath);
			if (!mMySongRecordPath.exists()) {
				mMySongRecordPath.mkdirs();
			}

			File mMyMarkedLyricPath = new File(Constant.MyMarkedLrcPath);
			if (!mMyMarkedLyricPath.exists()) {
				mMyMarkedLyricPath.mkdirs();
			}

			File mFriendSongRecordPath = new File(Constant.FriendSongRecordPath);
			if (!mFriendSongRecordPath.exists()) {
				mFriendSongRecordPath.mkdirs();
			}

			File mFriendMarkedLyricPath = new File(Constant.FriendMarkedLrcPath);
			if (!mFriendMarkedLyricPath.exists()) {
				mFriendMarkedLyricPath.mkdirs();
			}

			// DownloadMusicPath is neither assigned nor created here, although the download path
			// helpers use it.
			DebugFunction.log("敲敲", "创建路径");
		} catch (Exception e) {
			DebugFunction.error("敲敲:建立外文件错误", e.toString());
		}
	}

	/**
	 * 将歌名改为首字母
	 * 
	 * @param name
	 * @return
	 */
	public static char getHeader(String name) {
		char header = '#';
		try {
			// A name starting with a digit keeps '#'. Otherwise the first character is turned into
			// pinyin and the first letter is upper-cased. Any result outside A to Z, and any
			// exception (null or empty name, no pinyin result), also leaves '#', which groups
			// these names together.
			if (!Character.isDigit(name.charAt(0))) {
				header = HanziToPinyin.getInstance().get(name.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase(Locale.US)
						.toUpperCase(Locale.US).charAt(0);
				if (header < 'A' || header > 'Z') {
					header = '#';
				}
			}
		} catch (Exception e) {
		}
		return header;
	}

	/**
	 * 由资源id获取字符串资源
	 * 
	 * @param resourceId
	 * @return
	 */
	public static String getStringByResourceId(int resourceId) {
		return PriviDorApplication.getInstance().getResources().getString(resourceId);
	}

	/**
	 * 由资源id获取颜色
	 * 
	 * @param resourceId
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static int getColorByResourceId(int resourceId) {
		// The deprecated single-argument getColor is used, and the warning is suppressed.
		return PriviDorApplication.getInstance().getResources().getColor(resourceId);
	}

	/**
	 * 判断服务是否开启
	 * 
	 * @return
	 */
	public static boolean isBluetoothServiceWorking() {
		boolean isWork = false;
		ActivityManager myManager = (ActivityManager) PriviDorApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
		// At most 60 running services are checked, matched by full class name. If more services
		// are running, the Bluetooth service may not appear in the list and the method returns
		// false.
		ArrayList<RunningServiceInfo> runningService = (ArrayList<RunningServiceInfo>) myManager.getRunningServices(60);
		for (int i = 0; i < runningService.size(); i++) {
			if (runningService.get(i).service.getClassName().toString().equals("com.prividor.MusicClient.Tool.Service.BluetoothService")) {
				isWork = true;
				break;
			}
		}
		return isWork;
	}

	/**
	 * 获取当前时间
	 * 
	 */
	public static String getDate() {
		// Current time as local "yyyy-MM-dd HH:mm:ss". getDateTwo produces exactly the same
		// string.
		long time = System.currentTimeMillis();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		String longTime = sdf.format(time);
		return longTime;
	}

	/**
	 * 获取当前时间
	 * 
	 */
	public static String getDateTwo() {
		long time = System.currentTimeMillis();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		String longTime = sdf.format(time);
		return longTime;
	}

	/**
	 * 解析时间格式
	 * 
	 */
	public static String analyzeDate(String time) {
		String newTime = time;
		// Only applies when Constant.analyzeDate is on; otherwise the input is returned unchanged.
		// The millisecond count is taken from between '(' and '+', as in "/Date(0+0800)/", which
		// gives 0. The zone offset is ignored, and formatting uses the device's time zone.
		if (Constant.analyzeDate) {
			try {
				// 截取括号与加号之间的毫秒数
				long longTime = Long.parseLong(time.substring(time.indexOf("(") + 1, time.indexOf("+")));
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
				newTime = sdf.format(longTime);
			} catch (Exception e) {
				// Missing markers or a non-numeric count give "" rather than the raw input.
				newTime = "";
			}
		}
		return newTime;
	}

	/**
	 * 解析时间格式
	 * 
	 */
	public static String analyzeTime(long time) {
		String newTime = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			// Epoch milliseconds formatted in the device's time zone. Any exception leaves "".
			newTime = sdf.format(time);
		} catch (Exception e) {
		}
		return newTime;
	}

	/**
	 * 获取标记歌词
	 * 
	 */
	public static String getMarkedLrc() {
		int beginTime;
		int endTime;
		String markedLyric = "";
		int i = -1;
		// The first four non-blank rows are skipped, however close they are in time to the
		// playback position.
		int ignoreNumber = 4; // 距离开始位置忽略的行数
		int validNumber = 0; // 保存的有效歌词的行数

		// The window runs from 10 s before to 25 s after the current position. At position 60000
		// it is 50000 to 85000. It is clamped to start no earlier than 0, and to end at duration -
		// 1000 when 85000 would reach the end.
		beginTime = MusicFunction.getCurrentPosition() - 10000;
		endTime = MusicFunction.getCurrentPosition() + 25000;

		// 歌词管理
		LrcRow lrcRow;
		if (beginTime < 0) {
			beginTime = 0;
		}
		if (endTime >= MusicFunction.getDuration()) {
			endTime = MusicFunction.getDuration() - 1000;
		}
		if (!LyricView.getTreeMap().isEmpty()) {
			int size = LyricView.getTreeMap().size();
			while (i < size - 1) {
				// Rows are fetched by the integer keys 0 to size - 1, so the tree map's keys must
				// run from 0 without gaps.
				lrcRow = LyricView.getTreeMap().get(++i);
				if (lrcRow.getContent().trim().equals("\n") || lrcRow.getContent().trim().equals("")) {
					continue;
				}
				if (ignoreNumber > 0) {
					ignoreNumber--;
					continue;
				}
				// A row belongs to the window when its span, from begin time to begin time plus
				// time line, overlaps the window. Until three lines have been collected, rows
				// after the window are still added, so at least three lines come back when the
				// lyric has them; rows before the window are skipped. After three lines, the first
				// row outside the window ends the loop.
				if (lrcRow.getBeginTime() + lrcRow.getTimeLine() < beginTime || lrcRow.getBeginTime() > endTime) {
					if (validNumber < 3) {
						if (lrcRow.getBeginTime() > endTime) {
							markedLyric += lrcRow.getContent() + "\n";
							validNumber++;
						}
					} else {
						break;
					}
				} else {
					markedLyric += lrcRow.getContent() + "\n";
					validNumber++;
				}
			}
		}

		return markedLyric;
	}

	/**
	 * 处理歌手名：只取第一个歌手，并把空格替换为+
	 * 
	 * @return
	 */
	public static String handleArtistName(String artistName) {
		String actualArtistName;
		if (artistName == null) {
			actualArtistName = null;
		} else {
			// Keeps only the first name in a comma-separated list and turns spaces into '+', so "A
			// B,C" becomes "A+B". Null input, or text with nothing before the first comma, gives
			// null.
			actualArtistName = artistName.split(",")[0];
			if (actualArtistName.equals("")) {
				actualArtistName = null;
			} else {
				actualArtistName = actualArtistName.replace(" ", "+");
			}
		}
		return actualArtistName;
	}

	/**
	 * 解析从服务器获取的歌曲数据
	 * 
	 * @param response
	 * @return
	 */
	public static RequestSongResponse analyzeRequestSongResponseData(String response) {
		Gson gson = new Gson();
		RequestSongResponse requestSongResponse = gson.fromJson(response, RequestSongResponse.class);
		// 对歌曲路径进行解析
		String songLink = requestSongResponse.data.songList[0].songLink.replace("\\", "");
		if (songLink.contains("file.qianqian.com")) {
			// 还原路径中被转义的特殊字符
			songLink = songLink.replace("u0022", "\"").replace("u0026", "&");
		}
		// 对返回歌曲时间进行处理
		String time = requestSongResponse.data.songList[0].time;
		// The time field is taken to be in seconds. Appending "000" turns it into milliseconds as
		// a string, so "245" becomes "245000".
		time = time + "000";
		// 更新歌曲路径和时间
		requestSongResponse.data.songList[0].songLink = songLink;
		requestSongResponse.data.songList[0].time = time;
		return requestSongResponse;
	}

	/**
	 * 通过歌曲ID获取与歌曲相关联的音乐日记
	 * 
	 * @param songId
	 * @return
	 */
	public static MusicDiary getMusicDiaryBySongId(long songId) {
		// Linear search of the shared diary list. The first match wins, and null means no diary
		// has that song.
		int musicDiaryNumber = MusicFunction.getMusicDiaryList().size();
		for (int i = 0; i < musicDiaryNumber; i++) {
			if (MusicFunction.getMusicDiaryList().get(i).getSongId() == songId) {
				return MusicFunction.getMusicDiaryList().get(i);
			}
		}
		return null;
	}

	/**
	 * 通过musicDiaryId获取musicDiary
	 * 
	 * @param musicDiaryId
	 * @return
	 */
	public static MusicDiary getMusicDiaryByMusicDiaryId(long musicDiaryId) {
		int musicDiaryNumber = MusicFunction.getMusicDiaryList().size();
		for (int i = 0; i < musicDiaryNumber; i++) {
			if (MusicFunction.getMusicDiaryList().get(i).getMusicDiaryId() == musicDiaryId) {
				return MusicFunction.getMusicDiaryList().get(i);
			}
		}
		return null;
	}
	
	/**
	 * 通过localMusicSongId获取UserLocalMusic
	 * 
	 * @param localMusicId
	 * @return
	 */
	public static UserLocalMusic getUserLocalMusicByLocalMusicId(long localMusicId) {
		int userLocalMusicNumber = MusicFunction.getUserLocalMusicList().size();
		// Id 0 returns null without searching, so records with no local id never match.
		if (localMusicId != 0) {
			for (int i = 0; i < userLocalMusicNumber; i++) {
				if (MusicFunction.getUserLocalMusicList().get(i).getLocalMusicSongId() == localMusicId) {
					return MusicFunction.getUserLocalMusicList().get(i);
				}
			}
		}
		return null;
	}

	/**
	 * 计算xcode
	 * 
	 */
	public static void computeXcode() {
		// When the stored base password is empty, the login-response password goes into the hash
		// unchanged. The stored password is hashed once first. The two paths give the same xcode
		// only if the login-response value equals MD5 of the plain password.
		String psw = PriviDorApplication.getInstance().getBaseInformation().getPassword();
		if (psw.equals("")) {
			psw = PriviDorApplication.getInstance().getLoginResponseInformation().getPassword();
			Constant.xcode = Security.MD5(Constant.jy + psw + "XCODE_SALT_PLACEHOLDER");
		} else {
			Constant.xcode = Security.MD5(Constant.jy + Security.MD5(psw) + "XCODE_SALT_PLACEHOLDER");
		}
		// Constant.jy must already be set, because both the hash and the headers read it.
		setHeaders();
	}

	/**
	 * 设置Http请求需要传的headers
	 * 
	 */
	public static void setHeaders() {
		// Overwrites the previous values in the shared header map. It must be called again
		// whenever jy or xcode changes, since the map keeps copies, not references.
		Constant.httpHeaders.put("jy", Constant.jy);
		Constant.httpHeaders.put("xcode", Constant.xcode);
	}

	/**
	 * 格式化音乐播放时长
	 * 
	 * @param number
	 * @return
	 */
	public static String formatMusicDuration(int number) {
		// Negative inputs are shown as 00:00. The pattern has no hour field, so durations of an
		// hour or more wrap: 3700000 ms shows as "01:40".
		if (number < 0) {
			number = 0;
		}
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss", Locale.CHINA);
		return simpleDateFormat.format(number);
	}

	/**
	 * 歌词时间标签"mm:ss.xx"转为毫秒，例如"01:02.50"为62500；格式不对时抛出异常
	 */
	public static int formatLyricTimeToInteger(String lyricTime) {
		// A missing ':' or non-numeric parts throw to the caller, which the javadoc allows.
		String[] minuteAndSecond = lyricTime.trim().split(":");
		int minute = Integer.parseInt(minuteAndSecond[0]);
		String[] secondAndFraction = minuteAndSecond[1].split("\\.");
		int second = Integer.parseInt(secondAndFraction[0]);
		int millisecond = 0;
		if (secondAndFraction.length > 1) {
			// 小数位数决定单位：1位为十分之一秒，2位为百分之一秒，3位为毫秒
			String fraction = secondAndFraction[1];
			// The digit count sets the unit. "00:05.5" scales 5 up twice to 500, giving 5500.
			// "00:05.1234" scales 1234 down once to 123, giving 5123.
			millisecond = Integer.parseInt(fraction);
			for (int i = fraction.length(); i < 3; i++) {
				millisecond *= 10;
			}
			for (int i = fraction.length(); i > 3; i--) {
				millisecond /= 10;
			}
		}
		return (minute * 60 + second) * 1000 + millisecond;
	}

	/**
	 * 读取已下载到本地的歌词，没有时返回null
	 */
	public static List<LyricRow> getLyricFromLocal(PriviDorBaseSong baseSong) {
		// A null song gives null. Otherwise the lyric rows are read from the song's
		// downloaded-lyric path, and whatever the parser returns for a missing file is passed
		// through.
		if (baseSong == null) {
			return null;
		}
		return Lyric.CreateLyricRows(baseSong.getDownloadedLyricPath());
	}

	/**
	 * 根据歌手名字获取正确的图片路径
	 * 
	 * @param artistName
	 * @return
	 */
	public static String getPhotoUrlBySingerName(String artistName) {
		return Constant.SingerPhotoPath + handleArtistName(artistName) + ".jpg";
	}

	/**
	 * 使用HttpURLConnection模拟post表单进行文件上传
	 * 
	 * @param params
	 *            表单字段
	 * @param file
	 *            上传的文件
	 * @return 返回响应的内容
	 */
	public static String upLoadFile(Map<String, String> params, File file) {
		String MusicId = "";
		String BOUNDARY = "----------------------acebdf13572468";
		String PREFIX = "--";
		String LINEND = "\r\n";
		String MULTIPART_FORM_DATA = "multipart/form-data";
		String CHARSET = "UTF-8";
		try {
			// Sends a multipart/form-data POST to the diary endpoint. The body is written by hand
			// with a fixed boundary, so every part starts with "--" plus the boundary, and the
			// body ends with the boundary followed by "--".
			URL url = new URL(Constant.AddUserMusicDiaryUrl);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setReadTimeout(5000); // 设置超时的时间
			connection.setDoInput(true); // 允许输入
			connection.setDoOutput(true); // 允许输出
			connection.setUseCaches(false); // 不允许使用缓存
			connection.setRequestMethod("POST");
			connection.setRequestProperty("connection", "keep-alive");
			connection.setRequestProperty("Charsert", "UTF-8");
			connection.setRequestProperty("Content-Type", MULTIPART_FORM_DATA + ";boundary=" + BOUNDARY);
			int userId = PriviDorApplication.getInstance().getUser_2().getUserId();
			// 头域
			BaseInformation baseInformation = PriviDorApplication.getInstance().getBaseInformation();
			String jy = "";
			String xcode = "";
			if (baseInformation != null) {
				String psw = baseInformation.getPassword();
				// These header values use the same formula as computeXcode's plain-password
				// branch, but they are built from the user id here instead of Constant.jy. If
				// there is no base information, both headers are sent as empty strings.
				if (userId > -1) {
					jy = String.valueOf(userId);
					xcode = Security.MD5(userId + Security.MD5(psw) + "XCODE_SALT_PLACEHOLDER");
				}
			}

			if (jy != null && xcode != null) {
				connection.setRequestProperty("jy", jy);
				connection.setRequestProperty("xcode", xcode);
			}
			// 传TextBody
			StringBuilder sb = new StringBuilder();
			// Each form field becomes its own part: a boundary line, plain-text headers, a blank
			// line, then the value and CRLF. Text is turned into bytes with the platform default
			// charset.
			for (Map.Entry<String, String> entry : params.entrySet()) {// 构建表单字段内容
				sb.append(PREFIX);
				sb.append(BOUNDARY);
				sb.append(LINEND);
				sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINEND);
				sb.append("Content-Type: text/plain; charset=" + CHARSET + LINEND);
				sb.append("Content-Transfer-Encoding: 8bit" + LINEND);
				sb.append(LINEND);
				sb.append(entry.getValue());
				sb.append(LINEND);
			}
			DataOutputStream outStream = new DataOutputStream(connection.getOutputStream());
			outStream.write(sb.toString().getBytes());
			// 传ByteBody,解析时文件内容需要自己处理
			String[] fileName = { "VoiceUrl", "EnjoyLrcUrl" };
			Log.d("敲敲：上传日记", "上传的表单参数部分");
			// Only a file that exists is attached. It goes under the field name "VoiceUrl" and is
			// copied in 1 KB chunks, so a null or missing file sends only the text fields.
			if (file != null && file.exists()) {
				StringBuilder sb1 = new StringBuilder();
				sb1.append(PREFIX);
				sb1.append(BOUNDARY);
				sb1.append(LINEND);
				sb1.append("Content-Disposition: form-data; name=\"" + fileName[0] + "\"; filename=\"" + file.getName() + "\"" + LINEND);
				sb1.append("Content-Type: multipart/form-data; charset=" + CHARSET + LINEND);
				sb1.append(LINEND);
				outStream.write(sb1.toString().getBytes());
				InputStream is = new FileInputStream(file);
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
					outStream.write(buffer, 0, len);
				}
				is.close();
				outStream.write(LINEND.getBytes());
			}

			// 请求结束标志
			byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINEND).getBytes();
			outStream.write(end_data);
			outStream.flush();
			Log.d("敲敲：上传日记", "上传的文件部分");
			// 得到响应码
			// 流：返回的数据流
			if (connection.getResponseCode() == 200) {
				InputStream inStream = connection.getInputStream();
				InputStreamReader isReader = new InputStreamReader(inStream);
				BufferedReader bufReader = new BufferedReader(isReader);
				String line = "";
				while ((line = bufReader.readLine()) != null)
					MusicId += line;
				Log.d("MusicId", MusicId);
			} else {
				Log.d("敲敲：上传日记", "上传日记失败,错误代码" + connection.getResponseCode());
			}
			outStream.close();
			connection.disconnect();
			return MusicId;
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("敲敲:上传日记", "上传失败:" + e.getMessage());
		}
		return MusicId;
	}

	/**
	 * 转码
	 * 
	 * @param str
	 * @param oldCharset
	 * @param newCharset
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public static String changeCharset(String str, String oldCharset, String newCharset) throws UnsupportedEncodingException {
		String string;
		// Null input gives null. An unknown charset name throws UnsupportedEncodingException to
		// the caller.
		if (str != null) {
			// 用旧的字符编码解码字符串。解码可能会出现异常。
			byte[] bs = str.getBytes(oldCharset);
			// 用新的字符编码生成字符串
			string = new String(bs, newCharset);
		} else {
			string = null;
		}
		return string;
	}

	/**
	 * 获取用户标签List
	 * 
	 * @return
	 */
	public static String getTypeList() {
		String typeList = "";
		int userPreferenceSongTypeSparseArrayLength = Constant.userPreferenceSongTypeSparseArray.size();
		// Joins the keys in keyAt order and removes the trailing comma. Keys 3, 7 and 12 give
		// "3,7,12", and no keys give "".
		for (int i = 0; i < userPreferenceSongTypeSparseArrayLength; i++) {
			typeList += (Constant.userPreferenceSongTypeSparseArray.keyAt(i) + ",");
		}
		if (typeList.endsWith(",")) {
			typeList = typeList.substring(0, typeList.length() - 1);
		}
		return typeList;
	}

	/**
	 * 获取[0,maxNumber)之间的随机数
	 * 
	 * @param maxNumber
	 * @return
	 */
	public static int getRandomNumber(int maxNumber) {
		// maxNumber must be positive, because Random.nextInt throws IllegalArgumentException for 0
		// or less.
		return new Random().nextInt(maxNumber);
	}

	/**
	 * 获取下载后的歌曲路径
	 * 
	 * @param songName
	 * @param artistName
	 * @param albumName
	 * @return
	 */
	public static String getDownloadedMusicPath(String songName, String artistName, String albumName) {
		// The file name is "song-artist", with '/' replaced by '-' so it stays one path part:
		// "A/B" by "C" becomes "A-B-C.mp3". The album is not used. The lyric path below uses the
		// same base name, so a song's mp3 and lrc files match.
		String downloadedFileName = songName + "-" + artistName;
		return Constant.DownloadMusicPath + downloadedFileName.replace("/", "-") + ".mp3";
	}

	/**
	 * 获取下载后的歌词路径
	 * 
	 * @param songName
	 * @param artistName
	 * @param albumName
	 * @return
	 */
	public static String getDownloadedLyricPath(String songName, String artistName, String albumName) {
		String downloadedFileName = songName + "-" + artistName;
		return Constant.SongLyricPath + downloadedFileName.replace("/", "-") + ".lrc";
	}

	/**
	 * 根据传进来的songId查找下载中音乐
	 * 
	 * @param songId
	 * @return
	 */
	public static DownloadMusic getDownloadingMusicBySongId(long songId) {
		// Linear search of the global downloading list; the first match wins and null means not
		// found. The next two methods search the downloaded list and the combined download list
		// the same way.
		for (int i = 0; i < Constant.downloadingMusicList.size(); i++) {
			if (Constant.downloadingMusicList.get(i).getSongId() == songId) {
				return Constant.downloadingMusicList.get(i);
			}
		}
		return null;
	}

	/**
	 * 根据传进来的songId查找已经下载的音乐
	 * 
	 * @param songId
	 * @return
	 */
	public static DownloadMusic getDownloadedMusicBySongId(long songId) {
		for (int i = 0; i < Constant.downloadedMusicList.size(); i++) {
			if (Constant.downloadedMusicList.get(i).getSongId() == songId) {
				return Constant.downloadedMusicList.get(i);
			}
		}
		return null;
	}

	/**
	 * 再DownloadMusicList中查找是否存在这样的歌曲
	 * 
	 * @param songId
	 * @return
	 */
	public static DownloadMusic getDownloadMusicBySongId(long songId) {
		for (int i = 0; i < MusicFunction.getDownloadMusicList().size(); i++) {
			if (MusicFunction.getDownloadMusicList().get(i).getSongId() == songId) {
				return MusicFunction.getDownloadMusicList().get(i);
			}
		}
		return null;
	}
	
	/**
	 * 扫描本地下载文件夹
	 * 
	 * @param musicDownloadPath
	 */
	public static void scanDownloadMusicFolder(String musicDownloadPath) {
		// 扫描保存在手机上的音乐文件信息.这样可以使用户手机上播放器里面也能检测到新增的的mp3音乐
		MediaScannerConnection.scanFile(PriviDorApplication.getInstance(), new String[] { musicDownloadPath }, null,
				new MediaScannerConnection.OnScanCompletedListener() {
					@Override
					public void onScanCompleted(String musicPath, Uri uri) {
						// When scanning finishes, every audio row under DownloadMusicPath is
						// queried, and the row whose DATA equals the scanned path is looked for.
						Cursor cursor = PriviDorApplication.getInstance().getContentResolver()
								.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "_data like ?",
										new String[] { Constant.DownloadMusicPath + "%" }, null);
						// Column indices are looked up once before the loop. getColumnIndexOrThrow
						// throws if a column is missing.
						int artistIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
						int tilteIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
						int urlIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
						int durationIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
						int albumIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM);
						int id = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
						int alblumIdIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID);
						while (cursor.moveToNext()) {
							if (cursor.getString(urlIndex).equals(musicPath)) {
								long localMusicId = cursor.getLong(id);
								// 通过localMusicId获取用户的localmusic
								if (!Constant.localMusicSparseArray.containKey(localMusicId)) {
									LocalMusic localMusic = new LocalMusic();
									String title = cursor.getString(tilteIndex);
									String artistName = cursor.getString(artistIndex);
									String albumName = cursor.getString(albumIndex);
									localMusic.setSongName(title);
									localMusic.LocalMusicSongId = cursor.getLong(id);
									localMusic.LocalMusicAlbumId = cursor.getLong(alblumIdIndex);
									localMusic.setArtistName(artistName);
									localMusic.setAlbumName(albumName);
									localMusic.setListenFile(cursor.getString(urlIndex));
									localMusic.setDurationTime(cursor.getString(durationIndex));
									localMusic.addLocalMusic();

									// 更新UserLocalMusic相应信息
									if (!PriviDorApplication.getInstance().getUser_2().userLocalMusicSparseArray.containKey(localMusic.LocalMusicSongId)) {
										UserLocalMusic userLocalMusic = new UserLocalMusic();
										userLocalMusic.addUserLocalMusic(localMusic);
										PriviDorApplication.getInstance().getUser_2().userLocalMusicSparseArray.put(localMusic.LocalMusicSongId, userLocalMusic);
										MusicFunction.getUserLocalMusicList().add(userLocalMusic);
										MusicFunction.refershLocalAlbumList(userLocalMusic);
										MusicFunction.refershLocalSingerList(userLocalMusic);
									}
								}
								// Only the first row matching the scanned path is handled.
								break;
							}
						}
						// The local-music refresh and the main-screen counts run even when nothing
						// was added.
						UpdateFunction.updateLocalMusic();
						// 更新主页面本地音乐歌曲信息和专辑信息个数
						MainActivity.updateLocalMusicNumber();
						cursor.close();
					}
				});
	}

	/**
	 * 下载音乐
	 * 
	 * @param baseSong
	 *            下载的歌曲
	 * 
	 */
	public static void downloadMusic(PriviDorBaseSong baseSong) {
		// Downloads start only for http sources whose target file is missing and that are not
		// already downloading.
		if (baseSong.getListenFile().startsWith("http") && !(new File(baseSong.getDownloadedMusicPath()).exists())
				&& getDownloadingMusicBySongId(baseSong.getSongId()) == null) {
			DownloadMusic existDownloadedMusic = getDownloadedMusicBySongId(baseSong.getSongId());
			// A downloaded record whose file has disappeared is removed from both lists and
			// deleted before a new record is made, so each song keeps one download entry.
			if (existDownloadedMusic != null) {
				Constant.downloadedMusicList.remove(existDownloadedMusic);
				MusicFunction.getDownloadMusicList().remove(existDownloadedMusic);
				existDownloadedMusic.delete();
			}
			// 添加数据库下载信息
			DownloadMusic downloadMusic = new DownloadMusic();
			downloadMusic.baseSong = baseSong;
			downloadMusic.setUserId(PriviDorApplication.getInstance().getUser_2().getUserId());
			downloadMusic.getDataFromBaseSong();
			downloadMusic.setDownloadProgress(0);
			downloadMusic.setDownloadState(MusicDownloadState.downloadStart);
			// The new record, at progress 0 and state start, is saved before the download begins,
			// so the stored entry exists while the download runs.
			downloadMusic.saveThrows();
			downloadMusic.downloadMusic();
		}
	}

	/**
	 * 重新下载歌曲
	 * 
	 * 
	 */
	public static void downloadAgain(DownloadMusic downloadMusic) {
		// Unlike downloadMusic, this does not check the downloading list. The passed record itself
		// is removed from both lists and deleted, then replaced by a new record for the same song.
		if (downloadMusic.getListenFile().startsWith("http") && !(new File(downloadMusic.baseSong.getDownloadedMusicPath()).exists())) {
			DownloadMusic existDownloadedMusic = downloadMusic;
			if (existDownloadedMusic != null) {
				Constant.downloadedMusicList.remove(existDownloadedMusic);
				MusicFunction.getDownloadMusicList().remove(existDownloadedMusic);
				existDownloadedMusic.delete();
			}
			// 添加数据库下载信息
			DownloadMusic newDownloadMusic = new DownloadMusic();
			newDownloadMusic.baseSong = downloadMusic.baseSong;
			newDownloadMusic.setUserId(PriviDorApplication.getInstance().getUser_2().getUserId());
			newDownloadMusic.getDataFromBaseSong();
			newDownloadMusic.setDownloadProgress(0);
			newDownloadMusic.setDownloadState(MusicDownloadState.downloadStart);
			newDownloadMusic.saveThrows();
			newDownloadMusic.downloadMusic();
		}
	}
}
