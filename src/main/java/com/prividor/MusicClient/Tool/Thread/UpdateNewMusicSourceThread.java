/*
 * Fetches a fresh playback address for the current song from the server and restarts the given
 * MediaPlayer with it. Constant.currentMusicType decides whether the playing download, online or
 * diary song is refreshed, and only the downloaded song is saved locally. If no non-empty address
 * results, because of another type, a null item, a null reply or an exception, playback skips to
 * the next song.
 */
package com.prividor.MusicClient.Tool.Thread;

import android.media.MediaPlayer;

import com.prividor.MusicClient.Model.Music.DownloadMusic;
import com.prividor.MusicClient.Model.Music.MusicDiary;
import com.prividor.MusicClient.Model.Music.OnlineMusic;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.PriviDorThreadPool;
import com.prividor.MusicClient.Tool.Data.MusicType;

public class UpdateNewMusicSourceThread implements Runnable {
	private static UpdateNewMusicSourceThread instance;
	private MediaPlayer mediaPlayer;

	private UpdateNewMusicSourceThread(MediaPlayer mediaPlayer) {
		this.mediaPlayer = mediaPlayer;
	}

	public static void startThread(MediaPlayer mediaPlayer) {
		instance = new UpdateNewMusicSourceThread(mediaPlayer);
		PriviDorThreadPool.getThreadPool().addFixedTask(instance);
	}

	@Override
	public void run() {
		// Stays empty unless one of the branches finds an address, and an empty value makes the
		// player skip to the next song.
		String listenFile = "";
		try {
			switch (Constant.currentMusicType) {
			case MusicType.DownloadedMusic:
			case MusicType.DownloadingMusic:
				DownloadMusic downloadMusic = MusicFunction.getPlayingDownloadMusic();
				if (downloadMusic != null) {
					downloadMusic.baseSong = MusicFunction.getBaseSongFromServer(downloadMusic.getSongId());
					if (downloadMusic.baseSong != null) {
						listenFile = downloadMusic.baseSong.getListenFile();
						listenFile = downloadMusic.baseSong.getListenFile();
						// Saves the refreshed song so that later plays and downloads of this item
						// start from the new address.
						downloadMusic.update(downloadMusic.getId());
					}
				}
				break;
			case MusicType.OnlineMusic:
			case MusicType.OnlineMusicFromSongFriend:
				OnlineMusic onlineMusic = MusicFunction.getPlayingOnlineMusic();
				if (onlineMusic != null) {
					// Only the in-memory object is refreshed for online music, and nothing is
					// saved.
					onlineMusic.baseSong = MusicFunction.getBaseSongFromServer(onlineMusic.getSongId());
					if (onlineMusic.baseSong != null) {
						listenFile = onlineMusic.baseSong.getListenFile();
					}
				}
				break;
			case MusicType.MusicDiary:
			case MusicType.SearchMusicDiary:
				MusicDiary musicDiary = MusicFunction.getPlayingMusicDiary();
				if (musicDiary != null) {
					musicDiary.baseSong = MusicFunction.getBaseSongFromServer(musicDiary.getSongId());
					if (musicDiary.baseSong != null) {
						listenFile = musicDiary.baseSong.getListenFile();
					}
				}
				break;
			}
		} catch (Exception e) {
			DebugFunction.error("播放器:更新播放地址异常", "" + e.toString());
		}
		if (CommonFunction.notEmpty(listenFile)) {
			try {
				// MediaPlayer only accepts setDataSource from its idle state, so reset comes
				// first.
				mediaPlayer.reset();
				mediaPlayer.setDataSource(listenFile);
				// prepareAsync returns immediately, and preparation finishes in the background.
				mediaPlayer.prepareAsync();
				// Recorded only after the player calls succeed, so a failure leaves the previous
				// address in place.
				Constant.playingListenFile = listenFile;
			} catch (Exception e) {
				DebugFunction.error("播放器:更新播放地址异常", "" + e.toString());
			}
		} else {
			// Runs only when no address was found, not when the player calls above throw.
			MusicFunction.next();
		}
	}
}
