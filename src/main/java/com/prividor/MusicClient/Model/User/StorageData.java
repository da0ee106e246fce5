/*
 * Stores saved login credentials and a cached avatar path per user in LitePal, one row per UserId.
 * saveStorageData records the user as last logged in through LastLoginData, then updates or
 * inserts that user's row from the application's base information. fetchStorageData reads the last
 * user id back, loads the matching row into a new BaseInformation for the application and
 * publishes the avatar path through Constant. emptyLoginDataBase clears both tables, after which
 * nothing is restored.
 */
package com.prividor.MusicClient.Model.User;

import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.BaseInformation;
import com.prividor.MusicClient.Tool.Global.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 登录数据
 */
public class StorageData extends DataSupport {
    private int Id;
    private int UserId;
    private String Account;
    private String Password;
    private String LocalPhotoUrl;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getLocalPhotoUrl() {
        return LocalPhotoUrl;
    }

    public void setLocalPhotoUrl(String localPhotoUrl) {
        LocalPhotoUrl = localPhotoUrl;
    }

    /**
     * 将头像url转存到数据库中,方便下次登录的时候直接使用
     *
     * @param url 地址
     */
    public static void saveLoginPhotoUrl(String url) {
        try {
            StorageData storageData = new StorageData();
            storageData.setLocalPhotoUrl(url);
            // Updates every row matching the current user's id; if saveStorageData has not yet
            // created one, no row changes.
            storageData.updateAll("UserId = ?", String.valueOf(PriviDorApplication.getInstance().getUser_2().getUserId()));
        } catch (Exception e) {
            DebugFunction.error("数据库操作异常", "setLoginPhotoUrl操作异常，异常原因:" + e.toString());
        }
    }

    /**
     * 根据提供的账户查找对应的密码
     *
     * @param account 用户名
     * @return password
     */
    public String getPasswordByAccount(String account) {
        try {
            // If several rows share the account the first returned row is used; no match or a
            // failure yields the empty string.
            List<StorageData> dataList = DataSupport.where("Account = ?", account).find(StorageData.class);
            if (dataList.size() > 0) {
                StorageData data = dataList.get(0);
                return data.getPassword();
            }
        } catch (Exception e) {
            DebugFunction.error("数据库操作异常", "getPasswordByAccount操作异常，异常原因:" + e.toString());
        }
        return "";
    }

    /**
     * 保存登录数据
     *
     * @param userId 为userId保存登录信息
     */
    public static void saveStorageData(int userId) {
        BaseInformation information = PriviDorApplication.getInstance().getBaseInformation();
        //保存最后一次登录信息
        LastLoginData.saveLastLoginData(userId);

        //检验是否存在，存在更新，不存在保存
        try {
            List<StorageData> storageDataList = DataSupport.where("UserId = ?", String.valueOf(userId)).find(StorageData.class);
            // Keying on UserId keeps one row per user: an existing row is updated, otherwise a new
            // one is inserted.
            if (storageDataList.size() > 0) {
                //更新
                DebugFunction.log("数据库操作", "更新登录信息" + userId + ":" + information.getAccount());
                StorageData data = storageDataList.get(0);
                data.setAccount(information.getAccount());
                data.setPassword(information.getPassword());
                // Updates by the row's own Id so only this user's row changes.
                data.update(data.getId());
            } else {
                //保存
                DebugFunction.log("数据库操作", "存储登录信息" + userId);
                StorageData data = new StorageData();
                data.setUserId(userId);
                data.setAccount(information.getAccount());
                data.setPassword(information.getPassword());
                data.saveThrows();
            }
        } catch (Exception e) {
            DebugFunction.error("数据库操作异常", "saveStorageData操作异常，异常原因:" + e.toString());
        }
    }

    /**
     * 获取登录信息
     */
    public static void fetchStorageData() {
        //获取上次登录信息
        int localLastUserId = LastLoginData.fetchLastLoginData();
        // 0 means no last login was recorded, and the application's base information is left as
        // is.
        if (localLastUserId != 0) {
            //获取对应登录信息
            List<StorageData> storageDataList = DataSupport.where("UserId = ?", String.valueOf(localLastUserId)).find(StorageData.class);
            // No credentials row for the stored id means nothing is loaded.
            if (storageDataList.size() != 0) {
                BaseInformation information = new BaseInformation();
                StorageData data = storageDataList.get(0);

                DebugFunction.log("数据库操作", "获取登录信息,上次登录用户UserId为" + localLastUserId);
                try {
                    DebugFunction.log("数据库操作", data.getUserId() + ":" + "获取登录信息,上次登录用户账号为" + data.getAccount());
                    information.setAccount(data.getAccount());
                    information.setPassword(data.getPassword());
                    // The channel id is always reset to 0, since no channel is stored here.
                    information.setChannelId(0);
                    // Published through a static field; it may be null if no avatar path was saved
                    // for this user.
                    Constant.lastLoginPhotoUrl = data.LocalPhotoUrl;
                } catch (Exception e) {
                    DebugFunction.error("数据库操作异常", "fetchStorageData操作异常，异常原因:" + e.toString());
                }
                // Set even if the try block failed partway, so the application can receive partly
                // filled information.
                PriviDorApplication.getInstance().setBaseInformation(information);
            }
        }
    }

    /**
     * 清空登录数据库Table中的数据
     */
    public void emptyLoginDataBase() {
        DebugFunction.log("数据库操作", "清空登录信息");
        try {
            // With both tables cleared, fetchLastLoginData returns 0 and fetchStorageData loads
            // nothing.
            DataSupport.deleteAll(LastLoginData.class);
            DataSupport.deleteAll(StorageData.class);
        } catch (Exception e) {
            DebugFunction.error("emptyLoginDataBase出错", "emptyLoginDataBase操作出错:" + e.toString());
        }
    }
}
