/*
 * Downloads one song over HTTP GET into a .tmp file beside its target .mp3 path, refreshing the
 * shown progress at most about once a second. On success it passes the temp file to the listener,
 * has the music SDK write the title, singer and album tags from the .tmp path to the final path,
 * marks the song downloaded on the main thread and rescans the folder. startThread queues a new
 * task on the fixed pool, and stop() sets a flag that is checked between reads. On any failure the
 * state becomes downloadFail, and the temp file is removed in every case.
 */
package com.prividor.MusicClient.Tool.Thread;

import android.os.Handler;
import android.os.Looper;

import com.prividor.MusicClient.Control.DownloadMusic.DownloadMusicActivity;
import com.prividor.MusicClient.Model.Music.DownloadMusic;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.DownloadListenerInterface;
import com.prividor.MusicClient.Tool.PriviDorThreadPool;
import com.prividor.MusicClient.Tool.Data.MusicDownloadState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class MusicDownloadThread implements Runnable {
	/**
	 * Holds only the most recently started task, because each startThread call overwrites it.
	 */
	private static MusicDownloadThread instance;
	private DownloadMusic downloadMusic;
	/**
	 * Checked once per 1024-byte read, so a stop takes effect after the current chunk is read but
	 * before it is written.
	 */
	private boolean stop = false;
	private DownloadListenerInterface downloadListenerInterface;

	// 实例化一个下载任务
	private MusicDownloadThread(DownloadMusic downloadMusic) {
		this.downloadMusic = downloadMusic;
	}

	// 添加下载任务
	public static MusicDownloadThread startThread(DownloadMusic downloadMusic) {
		// Only the new task is returned, so the caller can attach a listener or call stop() on it.
		instance = new MusicDownloadThread(downloadMusic);
		PriviDorThreadPool.getThreadPool().addFixedTask(instance);
		return instance;
	}

	// 设置下载监听
	public void setOnDownloadListener(DownloadListenerInterface downloadListenerInterface) {
		this.downloadListenerInterface = downloadListenerInterface;
	}

	// 暂停下载当前歌曲
	public void stop() {
		stop = true;
	}

	@Override
	public void run() {
		boolean downloadSuccess = true;
		int downloadedByte = 0;
		long lastTime = System.currentTimeMillis();
		int readByte = 0;
		int totalByte = 0;
		byte[] buffer = new byte[1024];
		FileOutputStream fileOutputStream = null;
		InputStream inputStream = null;
		// Turns the target path into the temp path, for example /music/a.mp3 into /music/a.tmp.
		File temp = new File(downloadMusic.baseSong.getDownloadedMusicPath().replace(".mp3", ".tmp"));
		if (temp.exists()) {
			// 缓存文件存在，把缓存文件删除
			temp.delete();
		}
		try {
			temp.createNewFile();
			fileOutputStream = new FileOutputStream(temp);
			URL url = new URL(downloadMusic.baseSong.getListenFile());
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.connect();
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				totalByte = connection.getContentLength();
				inputStream = connection.getInputStream();
				// A read returns -1 at end of stream, and only then does a download that was
				// neither stopped nor cut off by the Wi-Fi rule count as successful.
				while ((readByte = inputStream.read(buffer)) != -1) {
					if (stop) {
						downloadSuccess = false;
						break;
					} else {
						// Re-checked on every chunk, so losing Wi-Fi partway through aborts the
						// download as a failure.
						if (!Constant.wifiConnected && Constant.downloadMusicOnlyWifi) {
							// 当前不是WIFI链接，只能通过WIFI下载，暂停下载
							downloadSuccess = false;
							break;
						} else {
							downloadedByte += readByte;
							long currentTime = System.currentTimeMillis();
							// The multiplication is done in long so it cannot overflow an int for
							// large files; for example, 512000 of 2048000 bytes gives 51200000 /
							// 2048000 = 25.
							if (currentTime - lastTime > 1000 && totalByte != 0) {
								lastTime = currentTime;
								downloadMusic.setDownloadProgress((int) ((downloadedByte * 100L) / totalByte));
								DownloadMusicActivity.refreshDownloadMusicProgress();
							}
							fileOutputStream.write(buffer, 0, readByte);
						}
					}
				}
			} else {
				downloadSuccess = false;
				// 有可能播放地址已经过期，获取新地址
				downloadMusic.baseSong = MusicFunction.getBaseSongFromServer(downloadMusic.getSongId());
				// Saves the refreshed song so that a later retry uses the new address.
				downloadMusic.update(downloadMusic.getId());
				DebugFunction.error("下载歌曲失败", connection.getResponseCode() + ":" + connection.getResponseMessage());
			}
		} catch (Exception e) {
			downloadSuccess = false;
			DebugFunction.error("下载歌曲失败", e.toString());
		}
		// The streams are closed outside the try block, so they are closed after failures as well
		// as after success.
		if (fileOutputStream != null) {
			try {
				fileOutputStream.close();
			} catch (IOException e) {
				DebugFunction.error("下载歌曲失败", e.toString());
			}
		}
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				DebugFunction.error("下载歌曲失败", e.toString());
			}
		}
		// 下载结果
		if (downloadSuccess) {
			DebugFunction.log("下载歌曲结束", downloadMusic.getSongName());
			if (downloadListenerInterface != null) {
				downloadListenerInterface.onFinish(temp);
			}
			// 写入艺术家，专辑，歌曲信息到文件
			HashMap<String, String> fileTagsMap = new HashMap<>();
			fileTagsMap.put("TITLE", downloadMusic.getSongName());
			fileTagsMap.put("SINGER", downloadMusic.getArtistName());
			fileTagsMap.put("ALBUM", downloadMusic.getAlbumName());
			// This has to run before the temp file is deleted at the end of run(), because the
			// tags are read from the .tmp path and written to the final .mp3 path.
			PriviDorApplication.getInstance().getMusicSDK()
					.writeFileTags(downloadMusic.baseSong.getDownloadedMusicPath().replace(".mp3", ".tmp"),
							downloadMusic.baseSong.getDownloadedMusicPath(), fileTagsMap, null, null);
			// The lists it moves between are shown by the download screens, so it moves on the main
			// thread.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					downloadMusic.downloadSuccess();
				}
			});
			// Runs on this worker thread, without waiting for the success update posted to the
			// main thread.
			CommonFunction.scanDownloadMusicFolder(downloadMusic.baseSong.getDownloadedMusicPath());
		} else {
			// Stop requests, the Wi-Fi rule, non-200 replies and exceptions all end up here.
			downloadMusic.setDownloadState(MusicDownloadState.downloadFail);
			downloadMusic.downloadFail();
		}
		// 删除缓存文件
		if (temp.exists()) {
			temp.delete();
		}
	}

}
