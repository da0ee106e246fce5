/*
 * Keeps a one-row LitePal table holding the id of the user who last logged in. saveLastLoginData
 * inserts the row when the table is empty and otherwise updates row id 1; fetchLastLoginData
 * returns the stored id, or 0 when no row exists, and StorageData uses that id to choose which
 * saved login to load.
 */
package com.prividor.MusicClient.Model.User;

import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;

import org.litepal.crud.DataSupport;

public class LastLoginData extends DataSupport {
    private int LastLoginUserId;

    public int getLastLoginUserId() {
        return LastLoginUserId;
    }

    public void setLastLoginUserId(int lastLoginUserId) {
        LastLoginUserId = lastLoginUserId;
    }

    /**
     * 更新数据库中的第一条数据
     */
    public void updateFirst() {
        // Writes to row id 1 only.
        this.update(1);
    }

    /**
     * 保存最后一次登录的用户数据
     *
     * @param userId 用户ID
     */
    public static void saveLastLoginData(int userId) {
        LastLoginData lastLoginData = new LastLoginData();
        lastLoginData.setLastLoginUserId(userId);
        try {
            if (DataSupport.findFirst(LastLoginData.class) == null) {
                //如果没有上次登录数据则保存
                lastLoginData.saveThrows();
            } else {
                //如果有上次登录数据则更新
                lastLoginData.updateFirst();
            }
        } catch (Exception e) {
            // Failures are only logged and the caller gets no signal.
            DebugFunction.error("数据库操作异常", "异常原因:" + e.toString());
        }
    }

    /**
     * 获取最后一次登录的用户数据
     *
     * @return 登录的用户ID
     */
    public static int fetchLastLoginData() {
        int userId;
        LastLoginData lastLoginData = DataSupport.findFirst(LastLoginData.class);
        if (lastLoginData != null) {
            userId = lastLoginData.getLastLoginUserId();
        } else {
            // 0 means no saved user, which fetchStorageData treats as nothing to restore.
            userId = 0;
        }
        return userId;
    }
}
