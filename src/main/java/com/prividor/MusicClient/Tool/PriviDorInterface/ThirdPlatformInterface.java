package com.prividor.MusicClient.Tool.PriviDorInterface;

import cn.sharesdk.framework.Platform;

/**
 * Outcomes of third-party platform authorisation, sharing and following a user.
 */
public interface ThirdPlatformInterface {
    void AuthorizeSuccess(Platform platform);
    void AuthorizeFail(String userId);
    void CancelAction(String userId);
    void ShareFail(String userId);
    void FollowingUserSuccess();

    /**
     * A finished share; the share listener has already recorded it, and screens that show
     * nothing for it keep this.
     */
    default void ShareSuccess() {
    }
}
