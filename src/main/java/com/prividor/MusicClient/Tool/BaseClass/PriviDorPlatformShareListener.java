/*
 * Handles ShareSDK callbacks for sharing one music diary to one platform. The constructor fixes
 * the platform id, share flag, diary and callback interface. A completed share, action 9, combines
 * them with the current user, date and MAC address into a ShareHistory and uploads it; other
 * completed actions do nothing. Cancel and error are passed to the interface, and the diary is
 * read only on completion.
 */
package com.prividor.MusicClient.Tool.BaseClass;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.prividor.MusicClient.Model.Music.MusicDiary;
import com.prividor.MusicClient.Model.ShareHistory;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.NetworkFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.ThirdPlatformInterface;

import java.util.HashMap;

public class PriviDorPlatformShareListener implements PlatformActionListener {
    /**
     * 第三方平台id，详情参照ThirdPlatform
     */
    private int platformId;
    /**
     * 分享标记
     */
    private int shareFlag;
    /**
     * 音乐日记
     */
    private MusicDiary musicDiary;
    /**
     *  第三方接口
     */
    private ThirdPlatformInterface thirdPlatformInterface;

    /**
     * 构造函数
     */
    public PriviDorPlatformShareListener(int platformId, int shareFlag, MusicDiary musicDiary,
                                         ThirdPlatformInterface thirdPlatformInterface) {
        this.platformId = platformId;
        this.shareFlag = shareFlag;
        this.musicDiary = musicDiary;
        this.thirdPlatformInterface = thirdPlatformInterface;
    }

    /**
     * 对应平台完成动作
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Only action 9 records history, and musicDiary and the application's user are
        // dereferenced here, so both must be non-null when a share completes.
        switch (action) {
            case 9:// 分享
                ShareHistory shareHistory = new ShareHistory();
                shareHistory.setShareTime(CommonFunction.getDate());
                shareHistory.setSharePlatform(platformId);
                shareHistory.setUserId(PriviDorApplication.getInstance().getUser_2().getUserId());
                shareHistory.setMusicDiaryId(musicDiary.getMusicDiaryId());
                shareHistory.setShareFlag(shareFlag);
                shareHistory.setSongName(musicDiary.getSongName());
                shareHistory.setSingerName(musicDiary.getSingerName());
                shareHistory.setMacAddress(NetworkFunction.getMacAddress());
                // The record passes itself as the upload argument; nothing here reacts to the
                // upload's outcome, and a completed share is never reported through
                // thirdPlatformInterface.
                shareHistory.uploadShareHistory(shareHistory);
                break;
            default:
                break;
        }
    }

    /**
     *  取消分享
     */
    @Override
    public void onCancel(Platform platform, int action) {
        // The interface call and the toast share one catch, so a null interface or a toast failure
        // is logged instead of escaping onCancel; if the interface call throws, the toast is
        // skipped.
        try {
            thirdPlatformInterface.CancelAction("取消分享");
            CommonFunction.showToast("取消分享", "PriviDorPlatformShareListener");
        }catch (Exception ce){
            DebugFunction.error("showToast异常", ce.toString());
        }
    }

    /**
     *  分享失败
     */
    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        DebugFunction.error("分享结果", throwable.toString());
        // Unlike onCancel, this path checks for a null interface, so an error is still logged when
        // no interface was given.
        if (thirdPlatformInterface != null) {
            thirdPlatformInterface.ShareFail(throwable.toString());
        }
    }
}
