/*
 * A single-row LitePal table that remembers the id of the last user who logged in. Saving inserts
 * the row when the table is empty and otherwise overwrites the row with id 1. Reading returns 0
 * when no row exists. Clearing writes -1 into that row and deletes every StorageData row.
 */
package com.prividor.MusicClient.Model;

import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;

import org.litepal.crud.DataSupport;

/**上次软件使用的登录数据
 * 
 *
 */
public class LastLoginData extends DataSupport {

	private int lastLoginUserId;

	public int getLastLoginUserId()
	{
		return lastLoginUserId;
	}

	public void setLastLoginUserId(int lastLoginUserId)
	{
		this.lastLoginUserId = lastLoginUserId;
	}

	/** 更新数据库 */
	public void updateFirst()
	{
		// Always writes to the row with id 1, so updates only land if the single stored row has
		// that id.
		this.update(1);
	}

	/**
	 * 清空登陆数据库
	 */
	public void emptyLoginDataBase()
	{
		DebugFunction.log("数据库操作", "清空登录信息");
		try
		{
			LastLoginData userId = new LastLoginData();
			// After clearing, getLastLoginId returns -1, not the 0 it gives for an empty table.
			userId.setLastLoginUserId(-1);
			userId.updateFirst();
			DataSupport.deleteAll(StorageData.class);
		}
		catch (Exception e)
		{
			DebugFunction.error("数据库第68行处出错", "emptyLoginDataBase操作出错:"+e.toString());
		}
	}

	/**
	 * 保存登录数据
	 * @param userId 用户Id
	 */
	public static void saveLastLoginData(int userId)
	{
		LastLoginData lastLoginData = new LastLoginData();
		lastLoginData.setLastLoginUserId(userId);
		// Inserting only when no row exists keeps the table at a single row across repeated
		// logins.
		if(DataSupport.findFirst(LastLoginData.class) == null)
		{
			lastLoginData.saveThrows();
		}
		else
		{
			lastLoginData.updateFirst();
		}
	}

	/**
	 * 获取上次登陆的用户Id
	 * @return 用户Id
	 */
	public static int getLastLoginId()
	{
		LastLoginData lastLoginData  = DataSupport.findFirst(LastLoginData.class);
		if(lastLoginData != null)
		{
			return lastLoginData.getLastLoginUserId();
		}
		else
		{
			return 0;
		}
	}
}
