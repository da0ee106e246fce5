/*
 * Walks a directory tree, picks files whose names end in one of the listed extensions, and asks
 * the Android media scanner to index each one. Every subdirectory is handled by its own recursive
 * call with its own list, so each level requests scans only for its direct files. Each finished
 * scan starts CommandService with action "21".
 */
package com.prividor.MusicClient.Tool;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.Service.CommandService;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class MediaScanner
{
	/** 音乐文件后缀名 */
	private static String[]	ext	= { ".mp3", ".wav", ".mid", ".asf", ".mpg", ".avi", ".tti", ".aac", ".m4a", ".ogg", ".flac", ".ape" };

	public static void doMediaStoreScanner(Context context, String Path)
	{
		// 递归收集目录下的音乐文件路径
		ArrayList<String> filePathList = new ArrayList<String>();
		try
		{
			File scanFile = new File(Path);
			// listFiles returns null for a missing or unreadable path; the loop then throws and
			// the catch below logs it.
			File[] files = scanFile.listFiles();
			for (File file : files)
			{
				if (file.isDirectory())
				{
					doMediaStoreScanner(context, file.getAbsolutePath());
				}
				else if (file.isFile())
				{
					String filePath = file.getAbsolutePath();
					for (int i = 0; i < ext.length; i++)
					{
						// Lowercasing with a fixed locale makes "SONG.MP3" match ".mp3" whatever
						// the device language.
						if (filePath.toLowerCase(Locale.US).endsWith(ext[i]))
						{
							filePathList.add(filePath);
							break;
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			// Files gathered before the failure are still scanned by the loop below.
			DebugFunction.error("扫描歌曲出错", e.toString());
		}
		for (int i = 0; i < filePathList.size(); i++)
		{
			// 用来调用该方法的context
			// 需要扫描的文件,多个文件输入一个String数组
			// 录入扫描完成后的回调接口
			// path是我们所要扫描的文件或目录 MediaScanner 服务完成scan后会自动将path的数据存入媒体库
			MediaScannerConnection.scanFile(context, new String[] { filePathList.get(i) }, null, new MediaScannerConnection.OnScanCompletedListener()
			{
				/**
				 * scanFile执行完毕后的回调函数
				 */
				@Override
				public void onScanCompleted(String path, Uri uri)
				{
					Intent intent = new Intent(PriviDorApplication.getInstance(), CommandService.class);
					intent.setAction("21");
					PriviDorApplication.getInstance().startService(intent);
				}
			});
		}
	}

}
