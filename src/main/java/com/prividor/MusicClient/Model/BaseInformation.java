/*
 * Holds the account, password and channel number of a login session, plus static helpers that save
 * them and read them back through StorageData and LastLoginData. Saving stores the credentials
 * under a user id and then records that id as the last login. Loading first asks LastLoginData for
 * that id and reads StorageData only when the id is not 0.
 */
package com.prividor.MusicClient.Model;

import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;

/**登陆会话信息，包括账号,密码,渠道
 * 
 *
 */
public class BaseInformation {

	/** 用户账号 */
	private String Account = "";
	/** 用户密码 */
	private String Password = "";
	/** 渠道号 */
	private int ChannelId = 0;

	public String getAccount()
	{
		return Account;
	}

	public void setAccount(String account)
	{
		this.Account = account;
	}

	public String getPassword()
	{
		return Password;
	}

	public void setPassword(String password)
	{
		this.Password = password;
	}

	public int getChannelId()
	{
		return ChannelId;
	}

	public void setChannelId(int channelId)
	{
		this.ChannelId = channelId;
	}

	/**
	 * 保存登陆信息到数据库
	 * @param userId 用户Id
	 * @param baseInformation 账户信息
	 */
	public static void saveLoginInformation(int userId, BaseInformation baseInformation)
	{
		try
		{
			// Credentials are stored before the last-login id, so if storing throws, the id is not
			// recorded and the catch only logs the error.
			StorageData.saveStorageData(userId, baseInformation);
			LastLoginData.saveLastLoginData(userId);
		}
		catch (Exception e)
		{
			DebugFunction.error("数据库操作", "错误原因:" + e.toString());
		}
	}

	/**
	 * 从数据库中读取登陆信息
	 * @return 之前保存的登陆信息
	 */
	public static BaseInformation getLoginInformation()
	{
		BaseInformation loginInformation = new BaseInformation();
		StorageData storageDataBean = new StorageData();
		int userId = LastLoginData.getLastLoginId();
		// With no LastLoginData row the id is 0, and the returned object keeps its defaults: empty
		// account, empty password and channel 0.
		if(userId != 0)
		{
			Constant.lastLoginUserId = userId;
			DebugFunction.log("数据库操作","获取登录信息,上次登录用户UserId为" + Constant.lastLoginUserId);
			try
			{
				storageDataBean = StorageData.getStorageInformation();
				if (storageDataBean != null)
				{
					DebugFunction.log("数据库操作", storageDataBean.getUserId() + ":" + "获取登录信息,上次登录用户账号为" + storageDataBean.getAccount());
					loginInformation.setAccount(storageDataBean.getAccount());
					loginInformation.setPassword(storageDataBean.getPassword());
					// The channel is set to 0 whatever was stored, since only account and password
					// are read back.
					loginInformation.setChannelId(0);
				}
			}
			catch (Exception e)
			{
				DebugFunction.error("数据库", "getLoginInformation操作出错:"+e.toString());
			}
		}
		return loginInformation;
	}
}
