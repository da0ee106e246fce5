/*
 * Picks raw audio resource ids for spoken notices about requesting singers and song friends,
 * cancelling, collecting, switching song lists and network failures, and plays a chosen id through
 * the shared notice player. Each ...SpeechId method reads the sex value of the application's
 * current user on every call. A value of 0 selects the clips whose names end in Girl, 1 selects
 * those ending in Boy, and any other value draws from both sets with
 * CommonFunction.getRandomNumber. Callers pass the returned id to speechNotice, which plays it
 * only while the global speech-notice switch is on.
 */
package com.prividor.MusicClient.Tool.PriviDorFunction;

import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.Player.SpeechNoticePlayerEngine;

/** 与声音系统通知提醒相关的函数接口 */
public class SpeechFunction {
	
	/** 请歌手女声1 */
	private static int requestMusicGirl1 = R.raw.request_music_girl_1;
	/** 请歌手女声2 */
	private static int requestMusicGirl2 = R.raw.request_music_girl_2;
	/** 请歌友女声1 */
	private static int requestSongFriendGirl1 = R.raw.request_song_friend_girl_1;
	/** 请歌友女声2 */
	private static int requestSongFriendGirl2 = R.raw.request_song_friend_girl_2;
	/** 正在请歌手女声1 */
	private static int requestingMusicGirl1 = R.raw.requesting_music_girl_1;
	/** 正在请歌手女声2 */
	private static int requestingMusicGirl2 = R.raw.requesting_music_girl_2;
	/** 正在请歌友女声 */
	private static int requestingSongFriendGirl = R.raw.requesting_song_friend_girl_1;
	/** 取消请歌手女声 */
	private static int cancelRequestMusicGirl = R.raw.cancel_request_music_girl;
	/** 取消请歌友女声 */
	private static int cancelRequestSongFriendGirl = R.raw.cancel_request_song_friend_girl;
	/** 收藏女声 */
	private static int collectGirl = R.raw.collect_girl;
	/** 已收藏女声 */
	private static int collectedGirl = R.raw.collected_girl;
	/** 请歌手成功女声1 */
	private static int requestMusicSuccessGirl1 = R.raw.request_music_success_girl_1;
	/** 请歌手成功女声2 */
	private static int requestMusicSuccessGirl2 = R.raw.request_music_success_girl_2;
	/** 请歌友成功女声1 */
	private static int requestSongFriendSuccessGirl1 = R.raw.request_song_friend_success_girl_1;
	/** 请歌友成功女声2 */
	private static int requestSongFriendSuccessGirl2 = R.raw.request_song_friend_success_girl_2;
	/** 切换到收藏歌曲男声 */
	private static int chanegToCollectMusicBoy = R.raw.change_to_collect_music_boy;
	/** 切换到本地歌曲男声 */
	private static int chanegToLocalMusicBoy = R.raw.change_to_local_music_boy;
	/** 没有WiFi时请歌男声 */
	private static int requestNoWifiBoy = R.raw.request_no_wifi_boy;
	/** 请歌失败男声 */
	private static int requestSongFailBoy = R.raw.request_song_fail_boy;
	/** 请歌友失败男声 */
	private static int requestSongFriendFailBoy = R.raw.request_song_friend_fail_boy;
	/** 没有网络连接时请歌男声 */
	private static int requestWhenNoConnectNetworkBoy = R.raw.request_when_no_connect_network_boy;


	/** 请歌手男声1 */
	private static int requestMusicBoy1 = R.raw.request_music_boy_1;
	/** 请歌手男声2 */
	private static int requestMusicBoy2 = R.raw.request_music_boy_2;
	/** 请歌友男声1 */
	private static int requestSongFriendBoy1 = R.raw.request_song_friend_boy_1;
	/** 请歌友男声2 */
	private static int requestSongFriendBoy2 = R.raw.request_song_friend_boy_2;
	/** 正在请歌手男声1 */
	private static int requestingMusicBoy1 = R.raw.requesting_music_boy_1;
	/** 正在请歌手男声2 */
	private static int requestingMusicBoy2 = R.raw.requesting_music_boy_2;
	/** 正在请歌友男声 */
	private static int requestingSongFriendBoy = R.raw.requesting_song_friend_boy_1;
	/** 取消请歌手男声 */
	private static int cancelRequestMusicBoy = R.raw.cancel_request_music_boy;
	/** 取消请歌友男声 */
	private static int cancelRequestSongFriendBoy = R.raw.cancel_request_song_friend_boy;
	/** 收藏男声 */
	private static int collectBoy = R.raw.collect_boy;
	/** 已收藏男声 */
	private static int collectedBoy = R.raw.collected_boy;
	/** 请歌手成功男声1 */
	private static int requestMusicSuccessBoy1 = R.raw.request_music_success_boy_1;
	/** 请歌手成功男声2 */
	private static int requestMusicSuccessBoy2 = R.raw.request_music_success_boy_2;
	/** 请歌友成功男声1 */
	private static int requestSongFriendSuccessBoy1 = R.raw.request_song_friend_success_boy_1;
	/** 请歌友成功男声2 */
	private static int requestSongFriendSuccessBoy2 = R.raw.request_song_friend_success_boy_2;
	/** 切换到收藏歌曲女声 */
	private static int chanegToCollectMusicGirl = R.raw.change_to_collect_music_girl;
	/** 切换到本地歌曲女声 */
	private static int chanegToLocalMusicGirl = R.raw.change_to_local_music_girl;
	/** 没有WiFi时请歌女声 */
	private static int requestNoWifiGirl = R.raw.request_no_wifi_girl;
	/** 请歌失败女声 */
	private static int requestSongFailGirl = R.raw.request_song_fail_girl;
	/** 请歌友失败女声 */
	private static int requestSongFriendFailGirl = R.raw.request_song_friend_fail_girl;
	/** 没有网络连接时请歌女声 */
	private static int requestWhenNoConnectNetworkGirl = R.raw.request_when_no_connect_network_girl;
	
	/**
	 * 根据用户是否启用语音通知提醒，语音播放
	 * @param resourceId 要播放的语音资源id
	 */
	public static void speechNotice(int resourceId) {
		int resource = resourceId;
		// When Constant.speechNotice is false the call does nothing, so callers can fetch an id
		// and pass it here without checking the setting themselves.
		if(Constant.speechNotice) {
			SpeechNoticePlayerEngine mPlayerEngine = SpeechNoticePlayerEngine.getInstance();
			// The engine is one shared instance, so a clip that is still playing is released
			// before the new id is started on it.
			if(mPlayerEngine.isPlaying()) {
				mPlayerEngine.release();
			}
			mPlayerEngine.play(resource);
		}
	}
	/**
	 * 请歌手时发出的声音id
	 */
	public static int requestMusicSpeechId() {
		int sex,seed;
		// The sex is read again on each call rather than cached, so the chosen voice follows
		// whatever user object the application holds at that moment.
		sex = PriviDorApplication.getInstance().getUser_2().getSex();
		switch(sex) {
		case 0:
			// Two clips per known voice: a seed of 1 returns clip 1, and every other seed value
			// returns clip 2.
			seed = CommonFunction.getRandomNumber(2);
			switch(seed) {
			case 1:
				return requestMusicGirl1;
			default:
				return requestMusicGirl2;
			}
		case 1:
			seed = CommonFunction.getRandomNumber(2);
			switch(seed) {
			case 1:
				return requestMusicBoy1;
			default:
				return requestMusicBoy2;
			}
		default:
			// For any other sex value both voices are mixed. Seed 1 or 2 gives the two Girl clips,
			// 3 gives requestMusicBoy1, and any other value falls through to requestMusicBoy2.
			seed = CommonFunction.getRandomNumber(4);
			switch(seed) {
			case 1:
				return requestMusicGirl1;
			case 2:
				return requestMusicGirl2;
			case 3:
				return requestMusicBoy1;
			default:
				return requestMusicBoy2;
			}
		}
		
	}
	/**
	 * 请歌友时发出的声音id
	 */
	public static int requestSongFriendSpeechId() {
		int sex,seed;
		// Same selection as requestMusicSpeechId, using the song-friend request clips instead of
		// the singer ones.
		sex = PriviDorApplication.getInstance().getUser_2().getSex();
		switch(sex) {
		case 0:
			seed = CommonFunction.getRandomNumber(2);
			switch(seed) {
			case 1:
				return requestSongFriendGirl1;
			default:
				return requestSongFriendGirl2;
			}
		case 1:
			seed = CommonFunction.getRandomNumber(2);
			switch(seed) {
			case 1:
				return requestSongFriendBoy1;
			default:
				return requestSongFriendBoy2;
			}
		default:
			// For example, a seed of 3 returns requestSongFriendBoy1, while a seed of 2 returns
			// requestSongFriendGirl2.
			seed = CommonFunction.getRandomNumber(4);
			switch(seed) {
			case 1:
				return requestSongFriendGirl1;
			case 2:
				return requestSongFriendGirl2;
			case 3:
				return requestSongFriendBoy1;
			default:
				return requestSongFriendBoy2;
			}
		}
		
	}
	
	/**
	 * 正在请歌手时发出的声音id
	 */
	public static int requestingMusicSpeechId() {
		int sex,seed;
		sex = PriviDorApplication.getInstance().getUser_2().getSex();
		// Follows the same two-clips-per-voice scheme as requestMusicSpeechId, using the clips for
		// a request still in progress.
		switch(sex) {
		case 0:
			seed = CommonFunction.getRandomNumber(2);
			switch(seed) {
			case 1:
				return requestingMusicGirl1;
			default:
				return requestingMusicGirl2;
			}
		case 1:
			seed = CommonFunction.getRandomNumber(2);
			switch(seed) {
			case 1:
				return requestingMusicBoy1;
			default:
				return requestingMusicBoy2;
			}
		default:
			// Four-way draw over both voices. Any seed other than 1, 2 or 3 lands on
			// requestingMusicBoy2.
			seed = CommonFunction.getRandomNumber(4);
			switch(seed) {
			case 1:
				return requestingMusicGirl1;
			case 2:
				return requestingMusicGirl2;
			case 3:
				return requestingMusicBoy1;
			default:
				return requestingMusicBoy2;
			}
		}
	}
	/**
	 * 正在请歌友时发出的声音id
	 */
	public static int requestingSongFriendSpeechId() {
		int sex,seed;
		
		sex = PriviDorApplication.getInstance().getUser_2().getSex();
		// Only one in-progress song-friend clip exists per voice, so a known sex returns it
		// directly with no random draw.
		switch(sex) {
		case 0:
			return requestingSongFriendGirl;
		case 1:
			return requestingSongFriendBoy;
		default:
			// For any other sex value, a seed of 1 picks the Girl clip and every other value picks
			// the Boy clip.
			seed = CommonFunction.getRandomNumber(2);
			switch(seed) {
			case 1:
				return requestingSongFriendGirl;
			default:
				return requestingSongFriendBoy;
			}
		}
	}
	/**
	 * 取消请歌请求时发出的声音id
	 */
	public static int cancelRequestMusicSpeechId() {
		int sex,seed;
		
		sex = PriviDorApplication.getInstance().getUser_2().getSex();
		// Single clip per voice: 0 and 1 map straight to a clip. Any other sex value uses a
		// two-way draw in which only seed 1 yields the Girl clip.
		switch(sex) {
		case 0:
			return cancelRequestMusicGirl;
		case 1:
			return cancelRequestMusicBoy;
		default:
			seed = CommonFunction.getRandomNumber(2);
			switch(seed) {
			case 1:
				return cancelRequestMusicGirl;
			default:
				return cancelRequestMusicBoy;
			}
		}
	}
	/**
	 * 取消歌友请求时发出的声音id
	 */
	public static int cancelRequestSongFriendSpeechId() {
		int sex,seed;
		sex = PriviDorApplication.getInstance().getUser_2().getSex();
		// Same fixed-or-random choice as cancelRequestMusicSpeechId, using the song-friend cancel
		// clips.
		switch(sex) {
		case 0:
			return cancelRequestSongFriendGirl;
		case 1:
			return cancelRequestSongFriendBoy;
		default:
			seed = CommonFunction.getRandomNumber(2);
			switch(seed) {
			case 1:
				return cancelRequestSongFriendGirl;
			default:
				return cancelRequestSongFriendBoy;
			}
		}
	}
	
	/**
	 * 切换到收藏歌曲时发出的声音id
	 */
	public static int chanegToCollectMusicSpeechId() {
		int sex,seed;
		sex = PriviDorApplication.getInstance().getUser_2().getSex();
		// Sex 0 returns the Girl clip and 1 returns the Boy clip. Any other value returns the Girl
		// clip on seed 1 and the Boy clip otherwise.
		switch(sex) {
		case 0:
			return chanegToCollectMusicGirl;
		case 1:
			return chanegToCollectMusicBoy;
		default:
			seed = CommonFunction.getRandomNumber(2);
			switch(seed) {
			case 1:
				return chanegToCollectMusicGirl;
			default:
				return chanegToCollectMusicBoy;
			}
		}
	}
	
	/**
	 * 切换到本地歌曲时发出的声音id
	 */
	public static int chanegToLocalMusicSpeechId() {
		int sex,seed;
		sex = PriviDorApplication.getInstance().getUser_2().getSex();
		// Mirrors chanegToCollectMusicSpeechId, with the local-music clips.
		switch(sex) {
		case 0:
			return chanegToLocalMusicGirl;
		case 1:
			return chanegToLocalMusicBoy;
		default:
			seed = CommonFunction.getRandomNumber(2);
			switch(seed) {
			case 1:
				return chanegToLocalMusicGirl;
			default:
				return chanegToLocalMusicBoy;
			}
		}
	}
	
	/**
	 * 无网络时请歌发出的声音id
	 */
	public static int requestWhenNoConnectNetworkSpeechId() {
		int sex,seed;
		sex = PriviDorApplication.getInstance().getUser_2().getSex();
		// Used for the no-network case. Same fixed-or-random selection between the two clips.
		switch(sex) {
		case 0:
			return requestWhenNoConnectNetworkGirl;
		case 1:
			return requestWhenNoConnectNetworkBoy;
		default:
			seed = CommonFunction.getRandomNumber(2);
			switch(seed) {
			case 1:
				return requestWhenNoConnectNetworkGirl;
			default:
				return requestWhenNoConnectNetworkBoy;
			}
		}
	}
	
	/**
	 * 没有WiFi时请歌发出的声音id
	 */
	public static int requestNoWifiSpeechId() {
		int sex,seed;
		sex = PriviDorApplication.getInstance().getUser_2().getSex();
		// Used for the no-WiFi case, kept separate from the no-network id above. Selection follows
		// the same two-clip rule.
		switch(sex) {
		case 0:
			return requestNoWifiGirl;
		case 1:
			return requestNoWifiBoy;
		default:
			seed = CommonFunction.getRandomNumber(2);
			switch(seed) {
			case 1:
				return requestNoWifiGirl;
			default:
				return requestNoWifiBoy;
			}
		}
	}
	/**
	 * 当网络点歌失败时发出的声音id
	 */
	public static int requestSongFailSpeechId() {
		int sex,seed;
		sex = PriviDorApplication.getInstance().getUser_2().getSex();
		// Song request failure. Sex 0 or 1 is fixed, and any other value draws a seed where only 1
		// means the Girl clip.
		switch(sex) {
		case 0:
			return requestSongFailGirl;
		case 1:
			return requestSongFailBoy;
		default:
			seed = CommonFunction.getRandomNumber(2);
			switch(seed) {
			case 1:
				return requestSongFailGirl;
			default:
				return requestSongFailBoy;
			}
		}
		
	}
	/**
	 * 当网络请歌友失败时发出的声音id
	 */
	public static int requestSongFriendFailSpeechId() {
		int sex,seed;
		sex = PriviDorApplication.getInstance().getUser_2().getSex();
		// Song-friend request failure, chosen the same way as requestSongFailSpeechId.
		switch(sex) {
		case 0:
			return requestSongFriendFailGirl;
		case 1:
			return requestSongFriendFailBoy;
		default:
			seed = CommonFunction.getRandomNumber(2);
			switch(seed) {
			case 1:
				return requestSongFriendFailGirl;
			default:
				return requestSongFriendFailBoy;
			}
		}
	}
	
	/**
	 * 收藏时发出的声音id
	 */
	public static int collectSpeechId() {
		int sex,seed;
		sex = PriviDorApplication.getInstance().getUser_2().getSex();
		// Collect clip: fixed per known sex, random between the two voices otherwise.
		switch(sex) {
		case 0:
			return collectGirl;
		case 1:
			return collectBoy;
		default:
			seed = CommonFunction.getRandomNumber(2);
			switch(seed) {
			case 1:
				return collectGirl;
			default:
				return collectBoy;
			}
		}
	}
	
	/**
	 * 已收藏时发出的声音id
	 */
	public static int collectedSpeechId() {
		int sex,seed;
		sex = PriviDorApplication.getInstance().getUser_2().getSex();
		// Already-collected clip, using the same selection as collectSpeechId.
		switch(sex) {
		case 0:
			return collectedGirl;
		case 1:
			return collectedBoy;
		default:
			seed = CommonFunction.getRandomNumber(2);
			switch(seed) {
			case 1:
				return collectedGirl;
			default:
				return collectedBoy;
			}
		}
	}
	/**
	 * 请歌手成功时发出的声音id
	 */
	public static int requestMusicSuccessSpeechId() {
		int sex,seed;
		sex = PriviDorApplication.getInstance().getUser_2().getSex();
		// Success notices have two clips per voice, like requestMusicSpeechId. Seed 1 gives clip 1
		// and anything else gives clip 2.
		switch(sex) {
		case 0:
			seed = CommonFunction.getRandomNumber(2);
			switch(seed) {
			case 1:
				return requestMusicSuccessGirl1;
			default:
				return requestMusicSuccessGirl2;
			}
		case 1:
			seed = CommonFunction.getRandomNumber(2);
			switch(seed) {
			case 1:
				return requestMusicSuccessBoy1;
			default:
				return requestMusicSuccessBoy2;
			}
		default:
			// Four-way draw for any other sex value. For example, a seed of 1 returns
			// requestMusicSuccessGirl1, and a seed outside 1 to 3 returns requestMusicSuccessBoy2.
			seed = CommonFunction.getRandomNumber(4);
			switch(seed) {
			case 1:
				return requestMusicSuccessGirl1;
			case 2:
				return requestMusicSuccessGirl2;
			case 3:
				return requestMusicSuccessBoy1;
			default:
				return requestMusicSuccessBoy2;
			}
		}
	}
	/**
	 * 请歌友成功时发出的声音id
	 */
	public static int requestSongFriendSuccessSpeechId() {
		int sex,seed;
		sex = PriviDorApplication.getInstance().getUser_2().getSex();
		// Same two-clips-per-voice scheme as requestMusicSuccessSpeechId, using the song-friend
		// success clips.
		switch(sex) {
		case 0:
			seed = CommonFunction.getRandomNumber(2);
			switch(seed) {
			case 1:
				return requestSongFriendSuccessGirl1;
			default:
				return requestSongFriendSuccessGirl2;
			}
		case 1:
			seed = CommonFunction.getRandomNumber(2);
			switch(seed) {
			case 1:
				return requestSongFriendSuccessBoy1;
			default:
				return requestSongFriendSuccessBoy2;
			}
		default:
			// Four-way mixed draw. Seeds 1 and 2 give the Girl clips, 3 gives Boy1, and anything
			// else gives Boy2.
			seed = CommonFunction.getRandomNumber(4);
			switch(seed) {
			case 1:
				return requestSongFriendSuccessGirl1;
			case 2:
				return requestSongFriendSuccessGirl2;
			case 3:
				return requestSongFriendSuccessBoy1;
			default:
				return requestSongFriendSuccessBoy2;
			}
		}
	}
	
}
