/*
 * Routes ShareSDK platform callbacks to a ThirdPlatformInterface, choosing the callback by the
 * action code the SDK reports. Codes 1 and 8 reach the authorization callbacks on cancel and
 * error, and code 9 reaches the share callbacks. On completion, code 6 reports
 * FollowingUserSuccess and any other code except 9 counts as an authorization. The one-argument
 * constructor leaves platformId, shareFlag and musicDiary at 0 and null, and these three fields
 * are read only on a completed action 9.
 */
package com.prividor.MusicClient.Tool.BaseClass;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.prividor.MusicClient.Model.Music.MusicDiary;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.ThirdPlatformInterface;

import java.util.HashMap;

/**
 * 第三方社交平台回调
 * 
 */
public class PriviDorPlatformActionListener implements PlatformActionListener {

	/**
	 * Read only in onComplete for action 9, where this field, shareFlag and musicDiary are
	 * forwarded to a PriviDorPlatformShareListener.
	 */
	private int platformId;
	private int shareFlag;
	private MusicDiary musicDiary;

	private ThirdPlatformInterface thirdPlatformInterface;

	/**
	 * 授权/关注
	 * 
	 * @param thirdPlatformInterface
	 */
	public PriviDorPlatformActionListener(
			ThirdPlatformInterface thirdPlatformInterface) {
		this.thirdPlatformInterface = thirdPlatformInterface;
	}

	/**
	 * 分享
	 * 
	 * @param platformId
	 * @param shareFlag
	 * @param musicDiary
	 * @param thirdPlatformInterface
	 */
	public PriviDorPlatformActionListener(int platformId, int shareFlag,
			MusicDiary musicDiary,
			ThirdPlatformInterface thirdPlatformInterface) {
		this.platformId = platformId;
		this.shareFlag = shareFlag;
		this.musicDiary = musicDiary;
		this.thirdPlatformInterface = thirdPlatformInterface;
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Codes other than 1, 8 and 9 produce no callback; a cancelled action 6, for example, is
		// ignored.
		switch (action) {
		case 1:
		case 8:
			thirdPlatformInterface.CancelAction("放弃授权");
			break;
		case 9:
			thirdPlatformInterface.CancelAction("取消分享");
			break;
		default:
			break;
		}
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		switch (action) {
		case 9:
			// A new PriviDorPlatformShareListener handles the share result first, with the stored
			// diary and flags; ShareSuccess is reported only after its onComplete returns on this
			// thread.
			new PriviDorPlatformShareListener(platformId, shareFlag, musicDiary, thirdPlatformInterface).onComplete(platform, action, res);
			thirdPlatformInterface.ShareSuccess();
			break;
		case 6:
			thirdPlatformInterface.FollowingUserSuccess();
			break;
		default:
			// Any code not matched above, including 1 and 8, reports AuthorizeSuccess with the
			// platform.
			thirdPlatformInterface.AuthorizeSuccess(platform);
			break;
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		switch (action) {
		case 1:
		case 8:
			// t.toString() throws if the SDK passes a null Throwable, so this path needs a
			// non-null error.
			thirdPlatformInterface.AuthorizeFail(t.toString());
			DebugFunction.error("第三方授权出错", t.toString());
			break;
		case 9:
			thirdPlatformInterface.ShareFail(t.toString());
			DebugFunction.error("第三方分享失败", t.toString());
			break;
		default:
			break;
		}
	}
}
