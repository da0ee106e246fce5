/*
 * Routes ShareSDK platform callbacks to the ThirdPlatformInterface given at construction, choosing
 * by the integer action code. A completed action 6 reports a follow success, and any other
 * completed action reports an authorization success. An error with code 1 or 8 is an authorization
 * failure, code 9 is a share failure, code 6 is ignored, and other codes get a generic failure;
 * every error is logged afterwards. Cancel always reports an abandoned authorization.
 */
package com.prividor.MusicClient.Tool.BaseClass;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.ThirdPlatformInterface;

import java.util.HashMap;

public class PriviDorPlatformAuthorizeListener implements PlatformActionListener {

    /**
     * 第三方接口响应
     */
    private ThirdPlatformInterface thirdPlatformInterface;

    /**
     * 构造函数
     */
    public PriviDorPlatformAuthorizeListener(ThirdPlatformInterface authorizeInterface) {
        // Nothing checks this for null, and every callback dereferences it, so a null argument
        // fails at the first callback.
        thirdPlatformInterface = authorizeInterface;
    }


    /**
     * 授权成功
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        switch (action) {
            case 6:// 关注用户
                thirdPlatformInterface.FollowingUserSuccess();
                break;
            default:
                thirdPlatformInterface.AuthorizeSuccess(platform);
        }
    }

    /**
     * 授权失败
     */
    @Override
    public void onError(Platform platform, int action, Throwable t) {
        switch (action) {
            case 1:// 授权出错
                thirdPlatformInterface.AuthorizeFail(t.toString());
                break;
            case 6:// 关注出错
                // A follow error reaches no interface method; only the log call after the switch
                // records it.
                break;
            case 8:// 获取用户信息出错
                thirdPlatformInterface.AuthorizeFail(t.toString());
                break;
            case 9:// 分享出错
                thirdPlatformInterface.ShareFail(t.toString());
                break;
            default:
                thirdPlatformInterface.AuthorizeFail("授权失败");
                break;
        }
        DebugFunction.error("第三方授权出错", t.toString());
    }

    /**
     * 取消授权
     */
    @Override
    public void onCancel(Platform platform, int action) {
        thirdPlatformInterface.CancelAction("放弃授权");
    }
}
