/*
 * Plain holder for the account data returned after login: user id, account and passwords, the
 * short spelling code, pass status, creator, creation time, chat channel and voice feature. It has
 * no logic of its own; each getter returns its field and each setter overwrites it without any
 * checks.
 */
package com.prividor.MusicClient.Model;

/**
 * 用户登录好才去到的登录信息
 */
public class LoginResponseInformation {
    // userId
    private int UserId;
    // 用户账号
    private String Account;
    // 用户密码
    private String Password;
    // 聊天用户密码
    private String ChatPassword;
    // 用户的简拼
    private String JPCode;
    // 是否通过
    private String IsPass;
    //创建者Id
    private String CreaterId;
    //创建时间
    private String CreateTime;
    //聊天频道
    private int ChannelId;
    //声纹特征
    private String VoiceFeature;
    // 获取userId
    public int getUserId() {
        return UserId;
    }

    // 设置userId
    public void setUserId(int userId) {
        UserId = userId;
    }

    // 获取用户账号
    public String getAccount() {
        return Account;
    }

    // 设置用户账号
    public void setAccount(String account) {
        Account = account;
    }

    // 获取用户密码
    public String getPassword() {
        return Password;
    }

    // 设置用户密码
    public void setPassword(String password) {
        // Stored exactly as given; this class applies no encoding or validation.
        Password = password;
    }

    // 获取聊天用户密码
    public String getChatPassword() {
        return ChatPassword;
    }

    // 设置聊天用户密码
    public void setChatPassword(String chatPassword) {
        ChatPassword = chatPassword;
    }

    // 获取简拼
    public String getJPCode() {
        return JPCode;
    }

    // 设置简拼
    public void setJPCode(String jPCode) {
        JPCode = jPCode;
    }

    // 获取是否通过
    public String getIsPass() {
        // IsPass is held as text rather than a boolean, so callers must compare its string value.
        return IsPass;
    }

    // 设置是否通过
    public void setIsPass(String isPass) {
        IsPass = isPass;
    }

    // 获取创建者Id
    public String getCreaterId() {
        // The creator id is a String, while UserId and ChannelId are ints.
        return CreaterId;
    }

    // 设置创建者Id
    public void setCreaterId(String createrId) {
        CreaterId = createrId;
    }

    // 获取声纹特征
    public String getVoiceFeature() {
        // The voice feature is kept as a single string; this class does not parse it.
        return VoiceFeature;
    }

    // 设置声纹特征
    public void setVoiceFeature(String voiceFeature) {
        VoiceFeature = voiceFeature;
    }

    // 获取频道Id
    public int getChannelId() {
        // ChannelId is an int and reads 0 until it is set.
        return ChannelId;
    }

    // 设置频道Id
    public void setChannelId(int channelId) {
        ChannelId = channelId;
    }

    // 获取创建时间
    public String getCreateTime() {
        return CreateTime;
    }

    // 设置创建时间
    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }
}
