/*
 * Holds one user's music preference profile: liked song type ids, sex, whether and how preferences
 * were set, a rank value, a self-introduction and a creation time. It carries no logic; getters
 * return fields and setters overwrite them unchecked.
 */
package com.prividor.MusicClient.Model;

public class PreferenceSongType {
    /**
     *用户ID
     */
    private int UserId;
    /**
     * 用户喜欢的歌曲类型id列表:歌曲类型id结成字符串id1,id2,id3
     */
    private String SongTypeIdList = "";
    /**
     * 性别:0男,1女
     */
    private int Sex=-1;
    /**
     * 是否设置了歌曲类型偏好
     * 0:未设置 1:已设置
     */
    private int SongTypeFlag=1;

    /**
     * 偏好歌曲类型来源
     * 0：来自喜爱的歌曲  1：来自手动设置偏好
     */
    private int SongFriendTypeFlag =0;
    /**
     * 再来一首的次数
     */
    private String Rank;
    /**
     * 用户的自我介绍
     */
    private String Summary;
    /**
     * 创建时间
     */
    private String CreateTime;

    public void setUserId(int userId) {
        this.UserId = userId;
    }

    public int getUserId() {
        return UserId;
    }

    public void setSongTypeIdList(String songTypeIdList) {
        this.SongTypeIdList = songTypeIdList;
    }
    /**
     * The ids are joined into one comma-separated string such as "3,7,12"; a new object starts
     * with an empty string, meaning no ids.
     */
    public String getSongTypeIdList() {
        return SongTypeIdList;
    }

    public void setSummary(String summary) {
        this.Summary = summary;
    }
    public String getSummary() {
        return Summary;
    }

    public void setRank(String rank) {
        this.Rank = rank;
    }
    /**
     * Rank is kept as a String, although its documentation describes a count.
     */
    public String getRank() {
        return Rank;
    }

    /**
     * 获取用户的性别
     * @return 用户的性别
     */
    public int getSex() {
        // A fresh object returns -1, which lies outside the documented 0 and 1 values, until
        // setSex is called.
        return Sex;
    }

    /**
     * 设置用户的性别
     * @param sex 用户的性别
     */
    public void setSex(int sex) {
        this.Sex = sex;
    }

    /**
     * 获取用户是否设置了歌曲偏好
     * @return 用户是否设置了歌曲偏好
     */
    public int getSongTypeFlag() {
        // Defaults to 1, the documented value for preferences already set.
        return SongTypeFlag;
    }

    /**
     * 设置用户是否设置了歌曲偏好
     * @param settingFlag
     */
    public void setSongTypeFlag(int settingFlag) {
        this.SongTypeFlag = settingFlag;
    }


    /**
     * 获取用户设置偏好的来源
     * @return
     */
    public int getSongFriendTypeFlag ( ) {
        // Defaults to 0, the value documented as preferences derived from liked songs.
        return this.SongFriendTypeFlag;
    }

    /**
     * 设置用户偏好来源
     * @param songFriendFlag
     */
    public void setSongFriendTypeFlag (int songFriendFlag) {
        this.SongFriendTypeFlag=songFriendFlag;
    }

    /**
     * 设置数据创建时间
     * @param createTime
     */
    public void setCreateTime(String createTime) {
        this.CreateTime=createTime;
    }

    public String getCreateTime() {
        return CreateTime;
    }
}
