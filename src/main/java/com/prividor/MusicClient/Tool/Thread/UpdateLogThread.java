/*
 * Uploads a log file as a multipart POST that carries the log object as JSON under "ErrorLog", the
 * file under "FilePath", and the jy and xcode headers, then reports the result for log.LogType to
 * the settings screen. An empty file counts as success without sending any request. A missing file
 * counts as failure. After a 200 reply the file is recreated empty, and for type 1 the
 * application's error output is re-opened.
 */
package com.prividor.MusicClient.Tool.Thread;

import com.google.gson.Gson;
import com.prividor.MusicClient.Control.Setting.SettingActivity;
import com.prividor.MusicClient.Model.PriviDorLog;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorThreadPool;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.File;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class UpdateLogThread implements Runnable {
	/**
	 * Holds only the most recently started task, because each startThread call overwrites it.
	 */
	private static UpdateLogThread instance;
	private PriviDorLog log;

	private UpdateLogThread(PriviDorLog log) {
		this.log = log;
	}

	public static void startThread(PriviDorLog log) {
		instance = new UpdateLogThread(log);
		PriviDorThreadPool.getThreadPool().addFixedTask(instance);
	}

	@Override
	public void run() {
		Gson gson = new Gson();
		HashMap<String, String> params = new HashMap<>();
		params.put("ErrorLog", gson.toJson(log));
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(Constant.UploadLogUrl);
			// Uses UTF-8 so that non-ASCII text in the JSON part is sent intact.
			MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null,
					Charset.forName("UTF-8"));
			httpPost.addHeader("jy", Constant.jy);
			httpPost.addHeader("xcode", Constant.xcode);
			if (params != null) {
				Iterator<String> keys = params.keySet().iterator();
				while (keys.hasNext()) {
					String key = keys.next();
					multipartEntity.addPart(key, new StringBody(params.get(key), Charset.forName("UTF-8")));
				}
			}
			File file = new File(log.FilePath);
			if (file.exists()) {
				// A zero length reports success for this log type without contacting the server.
				if (file.length() == 0) {
					// 日志为空无需上传，直接返回
					SettingActivity.uploadLogSuccess(log.LogType);
				} else {
					FileBody fileBody = new FileBody(file);
					multipartEntity.addPart("FilePath", fileBody);
					httpPost.setEntity(multipartEntity);
					HttpResponse httpResponse = httpClient.execute(httpPost);
					// The body is read before the status check, so the error log can include the
					// server's reply.
					String responseString = EntityUtils.toString(httpResponse.getEntity());
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						DebugFunction.log("上传日志", "成功:" + responseString);
						SettingActivity.uploadLogSuccess(log.LogType);
					} else {
						DebugFunction.error("上传日志出错", "回应码:" + httpResponse.getStatusLine().getStatusCode() + "\t回应内容:"
								+ responseString);
						SettingActivity.uploadLogFail(log.LogType);
					}
					// Runs only after a 200 reply, so the log is cleared once it has been sent.
					// A non-200 reply or an exception before this point keeps its content.
					if (file != null && httpResponse.getStatusLine().getStatusCode() == 200) {
						// 清空日志文件
						file.delete();
						// Leaves an empty file at the same path, so later file.exists() checks
						// still pass and the next upload is skipped as empty.
						file.createNewFile();
						// Only type 1 gets its output stream re-opened, and other types just keep
						// the new empty file.
						switch (log.LogType) {
						case 1:
							// 重新定向错误日志
							PriviDorApplication.getInstance().refreshErrorOutputStream();
							break;
						}
					}
				}
			} else {
				// 日志不存在，无需上传，直接返回
				SettingActivity.uploadLogFail(log.LogType);
			}
		} catch (Exception e) {
			DebugFunction.error("上传日志失败", "失败原因:" + e.toString());
			SettingActivity.uploadLogFail(log.LogType);
		}
	}
}
