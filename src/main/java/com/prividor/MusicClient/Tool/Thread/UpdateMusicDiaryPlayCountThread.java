/*
 * Tells the server that a music diary was played by posting {"MusicDiaryId": id} as JSON on the
 * fixed pool. The reply only goes to the debug log and is never returned to the caller.
 */
package com.prividor.MusicClient.Tool.Thread;

import com.google.gson.Gson;
import com.prividor.MusicClient.Model.HttpResponseResult;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.HttpFunction;
import com.prividor.MusicClient.Tool.PriviDorThreadPool;

public class UpdateMusicDiaryPlayCountThread implements Runnable {
	/**
	 * Holds only the most recently started task, because each startThread call overwrites it.
	 */
	private static UpdateMusicDiaryPlayCountThread instance;
	private int MusicDiaryId;

	private UpdateMusicDiaryPlayCountThread(int MusicDiaryId) {
		this.MusicDiaryId = MusicDiaryId;
	}

	public static void startThread(int MusicDiaryId) {
		instance = new UpdateMusicDiaryPlayCountThread(MusicDiaryId);
		PriviDorThreadPool.getThreadPool().addFixedTask(instance);
	}

	@Override
	public void run() {
		Gson gson = new Gson();
		PostData postData = new PostData();
		postData.MusicDiaryId = MusicDiaryId;
		HttpResponseResult httpResponseResult = HttpFunction.post(Constant.UpdateMusicDiaryPlayCountUrl,
				gson.toJson(postData).getBytes());
		// The reply is read before the success check so that it can be included in the failure
		// log.
		String responseString = httpResponseResult.getResponseString();
		if (httpResponseResult.isResponseSuccess()) {
			DebugFunction.log("更新音乐日记播放数目成功", responseString);
		} else {
			DebugFunction.error("获取用户分享状况失败", "失败原因" + responseString);
		}
	}

	/**
	 * Gson uses the field name as the JSON key, so renaming this field changes the request the
	 * server receives.
	 */
	class PostData {
		int MusicDiaryId;
	}

}
