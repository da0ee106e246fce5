/*
 * Sends a music diary entry to the server on a background pool thread and updates local state from
 * the reply. startThread wraps the diary and a share flag in a task and queues it on the cached
 * thread pool. run picks a high-resolution logo and uploads the song details when a base song
 * exists. It then posts the diary as JSON under "UsersMusicDiary", together with an optional voice
 * recording. The reply is parsed as the new diary id, after which the entry may be shared
 * silently, its artist image is cached and stored, and the diary views are refreshed.
 */
package com.prividor.MusicClient.Tool.Thread;

import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.prividor.MusicClient.Control.MusicDiary.MusicDiaryFragment;
import com.prividor.MusicClient.Model.Music.MusicDiary;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.ImageCache;
import com.prividor.MusicClient.Tool.PostData.UploadMusicDiaryData;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.ImageFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.ThirdPlatformFunction;
import com.prividor.MusicClient.Tool.PriviDorThreadPool;
import com.prividor.MusicClient.Tool.XSongInfo;

import java.io.File;
import java.util.HashMap;

public class UploadMusicDiaryThread implements Runnable {
	
	private MusicDiary musicDiary;
	private boolean delayShare;

	/**
	 * Holds only the most recently started task; each startThread call overwrites it, while run
	 * reads the task's own fields, so tasks already queued keep their own diary.
	 */
	private static UploadMusicDiaryThread instance;
	
	private UploadMusicDiaryThread(MusicDiary musicDiary,boolean delayShare){
		this.musicDiary=musicDiary;
		this.delayShare=delayShare;
	}
	
	public static void startThread(MusicDiary musicDiary,boolean delayShare){
		instance=new UploadMusicDiaryThread(musicDiary,delayShare);
		PriviDorThreadPool.getThreadPool().addCachedTask(instance);
	}

	@Override
	public void run() {
		if (musicDiary != null) {
			String artistLogoUrl=musicDiary.getArtistLogo();
			// A logo URL that already ends in "400-400" is kept, and any other non-empty URL is
			// rewritten by getHighLogoUrl. When the artist logo is empty, the diary's own logo
			// goes through the same rule, so artistLogoUrl is empty only if both are.
			if (CommonFunction.notEmpty(artistLogoUrl)&&!artistLogoUrl.endsWith("400-400")) {
				artistLogoUrl=ImageFunction.getHighLogoUrl(artistLogoUrl);
			}
			if (CommonFunction.isEmpty(artistLogoUrl)) {
				String highLogo=musicDiary.getLogo();
				if (CommonFunction.notEmpty(highLogo)&&!highLogo.endsWith("400-400")) {
					highLogo=ImageFunction.getHighLogoUrl(highLogo);
				}
				artistLogoUrl=highLogo;
			}
			// 上传
			if (musicDiary.baseSong!=null) {
				// Song details are sent separately through XSongInfo only when a base song is
				// attached, with the tag looked up from the song id.
				XSongInfo xSongInfo=new XSongInfo();
				xSongInfo.AristId=musicDiary.baseSong.getArtistId();
				xSongInfo.ArtistLogo=artistLogoUrl;
				xSongInfo.ArtistName=musicDiary.baseSong.getArtistName();
				xSongInfo.SongId=musicDiary.baseSong.getSongId();
				xSongInfo.SongName=musicDiary.baseSong.getSongName();
				xSongInfo.SongTag=MusicFunction.getSongTag(xSongInfo.SongId);
				xSongInfo.UploadXSongInformation();
			}
			DebugFunction.log("音乐上传", musicDiary.getSongId()+"");
			HashMap<String, String> params = new HashMap<String, String>();
			File uploadFile;
			// A voice diary attaches the recording named after the song, so a song "Hello" maps to
			// MySongRecordPath + "Hellorecord.3gp"; otherwise a File with an empty path is passed.
			if (musicDiary.getHasVoice() == 1) {
				uploadFile = new File(Constant.MySongRecordPath
						+ musicDiary.getSongName() + "record.3gp");
			} else {
				uploadFile = new File("");
			}
			Gson gson = new Gson();
			UploadMusicDiaryData uploadMusicDiaryData = new UploadMusicDiaryData();
			uploadMusicDiaryData.UserId = PriviDorApplication.getInstance()
					.getUser_2().getUserId();
			uploadMusicDiaryData.SongId = musicDiary.getSongId();
			uploadMusicDiaryData.MarkedLrc = musicDiary.getMarkedLrc();
			uploadMusicDiaryData.FromMusicDiaryId = musicDiary
					.getFromMusicDiaryId();
			// Sampled when this task runs, from the player's current position.
			uploadMusicDiaryData.EnjoySongTime = String
					.valueOf(MusicFunction.getCurrentPosition());
			uploadMusicDiaryData.CheckPermission = 1;
			uploadMusicDiaryData.CollectFlag = musicDiary.getCollectFlag();
			uploadMusicDiaryData.ArtistName = musicDiary.getSingerName();
			uploadMusicDiaryData.SongName = musicDiary.getSongName();
			uploadMusicDiaryData.ArtistLogo = artistLogoUrl;
			uploadMusicDiaryData.Source = musicDiary.Source;
			String json = gson.toJson(uploadMusicDiaryData);
			params.put("UsersMusicDiary", json);
			// The response body is read as the new diary id in decimal.
			String result = CommonFunction.upLoadFile(params, uploadFile);
			try{
				// A non-numeric reply throws here and jumps to the catch, so sharing, image
				// caching and both refreshes are skipped. An id of 0 is not stored, but the steps
				// after this if still run.
				int musicDiaryId=Integer.parseInt(result);
				if (musicDiaryId!=0) {
					DebugFunction.log("日记Id", musicDiaryId+"");
					musicDiary.setMusicDiaryId(musicDiaryId);
					Constant.musicDiarySparseArray.put(musicDiaryId, true);
				}
				if (delayShare&&Constant.synchronizeShareSinaMicroBlog) {
					ThirdPlatformFunction.slientShare(0, musicDiary, null);
				}
				// The artist image cached under the normalised singer name is copied under the
				// diary's cache key and written to its local path, so the diary has an image
				// without fetching it again.
				String cacheName=CommonFunction.handleArtistName(musicDiary.getSingerName());
				Bitmap cacheBitmap=ImageCache.getInstance().get(cacheName);
				if (cacheBitmap!=null) {
					ImageCache.getInstance().put(musicDiary.getMusicDiaryImageCacheName(), cacheBitmap);
					ImageFunction.saveImageToSdcard(musicDiary.getLocalMusicDiaryImageUrl(), cacheBitmap, true);
				}
				MusicDiary.refreshMusicDairy(musicDiary);
				MusicDiaryFragment.refreshMusicDiary();
			}catch(Exception e){
				DebugFunction.error("解析音乐日记Id失败", e.toString());
			}
		}
	}

}
