/*
 * Stores account, password and local photo path per user id in a LitePal table. saveStorageData
 * inserts or updates the row for a user id. getLoginPhotoUrl and getStorageInformation read the
 * row for Constant.lastLoginUserId, while saveLoginPhotoUrl writes to the row for the
 * application's current user. Both ids must refer to the same user for a saved photo to be read
 * back.
 */
package com.prividor.MusicClient.Model;

import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;

import java.util.List;

import org.litepal.crud.DataSupport;

public class StorageData extends DataSupport{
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
	 * 更新当前登录用户的头像
	 */
	public static void saveLoginPhotoUrl(String localPhotoUrl){
		try {
			StorageData storageData = new StorageData();
			storageData.setLocalPhotoUrl(localPhotoUrl);
			// updateAll applies to every row with the current user's id, and no row is created
			// when none exists.
			storageData.updateAll("UserId = ?", PriviDorApplication.getInstance().getUser_2().getUserId()+"");
		} catch (Exception e) {
			DebugFunction.error("数据库:StorageData", "setLoginPhotoUrl操作错误:"+e.toString());
		}
	}
	/**
	 * 获取当前用户的头像
	 */
	public static String getLoginPhotoUrl(){
		try {
			List<StorageData> storageDataList =  DataSupport.where("UserId = ?",Constant.lastLoginUserId+"").find(StorageData.class);
			// Only the first matching row is used. No rows, or a query failure, give an empty
			// string.
			if(storageDataList.size()>0)
				return storageDataList.get(0).getLocalPhotoUrl();
		} catch (Exception e) {
			DebugFunction.error("数据库:StorageData", "getLoginPhotoUrl操作错误:"+e.toString());
		}
		return "";
	}
	
	/**
	 * 通过特定的账号来获取对应的密码
	 */
	public String getPasswordByAccount(String account){
		try {
			List<StorageData>oStorageDatas = DataSupport.where("Account = ?",account).find(StorageData.class);
			// Looks up by account rather than by user id. The first match wins, and an empty
			// string means no match or an error.
			if(oStorageDatas.size() > 0){
				return oStorageDatas.get(0).getPassword();
			}
		} catch (Exception e) {
			DebugFunction.error("数据库", "getPasswordByAccount操作出错:"+e.toString());
		}
		return "";
	}
	/**
	 * 将账号保存到数据库中
	 */
	public static void saveStorageData(int userId,BaseInformation baseInformation){
		try {
			List<StorageData> oStorageDatas = DataSupport.where("UserId = ?", userId+"").find(StorageData.class);
			// Update-or-insert keyed by user id: the first matching row gets the new account and
			// password under its own Id; otherwise a new row is saved.
			if(oStorageDatas.size() > 0){
				DebugFunction.log("数据库操作", "更新登录信息"+userId+baseInformation.getAccount());
				StorageData storageData = oStorageDatas.get(0);
				storageData.setAccount(baseInformation.getAccount());
				storageData.setPassword(baseInformation.getPassword());
				storageData.update(storageData.getId());
			}
			else{
				DebugFunction.log("数据库操作", "存储登录信息"+userId);
				StorageData storageData = new StorageData();
				storageData.setUserId(userId);
				storageData.setAccount(baseInformation.getAccount());
				storageData.setPassword(baseInformation.getPassword());
				// saveThrows raises on failure, and the catch below logs it.
				storageData.saveThrows();
			}
		} catch (Exception e) {
			DebugFunction.error("数据库操作", "saveStorageData出错，错误原因:"+e.toString());
		}
	}
	
	/**
	 * 获取当前登录用户的账户信息
	 */
	public static StorageData getStorageInformation(){
		// Unlike the other readers this has no try block, so query errors propagate. null means
		// there is no row for the last login id.
		List<StorageData> oStorageDatas = DataSupport.where("UserId = ?", Constant.lastLoginUserId+"").find(StorageData.class);
		if(oStorageDatas.size() > 0){
			return oStorageDatas.get(0);
		}
		return null;
	}
	
}
