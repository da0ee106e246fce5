/*
 * Holds the fields of a login response, each private with a plain getter and setter that neither
 * checks nor converts the value. UserId and ChannelId are ints, while CreaterId, IsPass and
 * CreateTime stay strings, so callers must parse those themselves.
 */
package com.prividor.MusicClient.Tool.ResponseData;

public class LoginResponseInformation
{
	/**
     * 用户id
     */
    private int UserId;
    
    /**
     * 用户名
     */
    private String Account;
    
    /**
     * 登录密码
     */
    private String Password;
    
    /**
     * 聊天密码
     */
    private String ChatPassword;
    
    /**
     * 极光唯一代码
     */
    private String JPCode;

    /**
     * 通过否
     */
    private String IsPass;

    /**
     * 创建者id
     */
    private String CreaterId;

    /**
     * 声纹
     */
    private String VoiceFeature;

    /**
     * 频道id
     */
    private int ChannelId;

    /**
     * 创建时间
     */
    private String CreateTime;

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

	public String getChatPassword() {
		return ChatPassword;
	}

	public void setChatPassword(String chatPassword) {
		ChatPassword = chatPassword;
	}

	public String getJPCode() {
		return JPCode;
	}

	/**
	 * The parameter is jPCode while the field is JPCode, so the two names differ only in case and
	 * the assignment needs no "this".
	 */
	public void setJPCode(String jPCode) {
		JPCode = jPCode;
	}

	/**
	 * Returns the pass status as whatever text the response held, or null if it was never set.
	 */
	public String getIsPass() {
		return IsPass;
	}

	public void setIsPass(String isPass) {
		IsPass = isPass;
	}

	public String getCreaterId() {
		return CreaterId;
	}

	public void setCreaterId(String createrId) {
		CreaterId = createrId;
	}

	public String getVoiceFeature() {
		return VoiceFeature;
	}

	public void setVoiceFeature(String voiceFeature) {
		VoiceFeature = voiceFeature;
	}

	/**
	 * Returns 0, the int default, if the value was never set, as getUserId does.
	 */
	public int getChannelId() {
		return ChannelId;
	}

	public void setChannelId(int channelId) {
		ChannelId = channelId;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
}
