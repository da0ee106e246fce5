/*
 * Removes a user from the chat blacklist on a cached pool thread and then restores the friend
 * relationship. A SongFriend with a nonzero id is either marked as passed and updated on the
 * server, or has its concern cancelled, depending on the concern flag. With an id of 0, the
 * blacklist screen is told of the success directly, and the friend's information is fetched when
 * concern is set. Any exception reports the failure to the blacklist screen.
 */
package com.prividor.MusicClient.Tool.Thread;

import com.easemob.chat.EMContactManager;
import com.prividor.MusicClient.Control.Blacklist.BlacklistActivity;
import com.prividor.MusicClient.Model.SongFriend;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorThreadPool;

public class RemoveFromBlacklistThread implements Runnable {
	private static RemoveFromBlacklistThread instance;
	private SongFriend songFriend;
	private int updateSongFriendFromId;
	private boolean concern;

	private RemoveFromBlacklistThread(SongFriend songFriend, int updateSongFriendFromId, boolean concern) {
		this.concern = concern;
		this.updateSongFriendFromId = updateSongFriendFromId;
		this.songFriend = songFriend;
	}

	public static void startThread(SongFriend songFriend, int updateSongFriendFromId, boolean concern) {
		instance = new RemoveFromBlacklistThread(songFriend, updateSongFriendFromId, concern);
		PriviDorThreadPool.getThreadPool().addCachedTask(instance);
	}

	@Override
	public void run() {
		try {
			EMContactManager.getInstance().deleteUserFromBlackList(String.valueOf(songFriend.getSongFriendUserId())); // 删除黑名单
			// An id of 0 takes the second branch, where the blacklist screen is notified here
			// rather than through the server update.
			if (songFriend.getId() != 0) {
				if (concern) {
					songFriend.setIsPass(1);
					songFriend.updateSongFriendOnServer(3, updateSongFriendFromId);
				} else {
					songFriend.cancelConcern(updateSongFriendFromId);
				}
			} else {
				BlacklistActivity.removeOutBlacklistSuccess(songFriend);
				if (concern) {
					SongFriend.getSongFriendInformation(songFriend.getSongFriendUserId(), true);
				}
			}
		} catch (Exception e) {
			// The screen hears of the failure even when the blacklist removal itself succeeded and
			// only a later step threw.
			DebugFunction.error("将用户移除黑名单失败", e.toString());
			BlacklistActivity.removeOutBlacklistFail(songFriend);
		}

	}

}
