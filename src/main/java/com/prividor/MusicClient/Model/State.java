/*
 * Persists, through LitePal, the login details needed to sign the user back in after a restart.
 * When a user exists, updateState writes the current user's id, JPCode, account, password and
 * channel into the stored row with id 1. getState is called while no user exists. If that row's
 * Resume flag is canResume, it rebuilds BaseInformation and loads the user; if the table is empty,
 * it inserts a blank cannotResume row. destoryState writes cannotResume into the same row.
 */
package com.prividor.MusicClient.Model;

import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;

import org.litepal.crud.DataSupport;

/**
 * 程序运行状态的数据库保存类，保存是否需要重新获取可用的数据
 * 
 */
public class State extends DataSupport{
	
	/**
	 * 不能恢复
	 */
	private static final int cannotResume	= 0;
	/**
	 * 可以恢复
	 */
	private static final int canResume	= 1;
	/**
	 * 判断当前的状态是否可以恢复到之前的状态
	 */
	private int Resume	= -1;
	private int UserId;
	private int ChannelId	= -1;
	private String Account;
	private String Password;
	private String JPCode;
	
	public int getResume() {
		return Resume;
	}
	public void setResume(int resume) {
		Resume = resume;
	}
	public int getUserId() {
		return UserId;
	}
	public void setUserId(int userId) {
		UserId = userId;
	}
	public int getChannelId() {
		return ChannelId;
	}
	public void setChannelId(int channelId) {
		ChannelId = channelId;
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
	public String getJPCode() {
		return JPCode;
	}
	public void setJPCode(String jPCode) {
		JPCode = jPCode;
	}
	/**
	 * 更新第一个状态值
	 */
	private void updateFirst() {
		// Targets the row with id 1, which is the row getState inserts when the table is empty.
		update(1);
	}
	/**
	 * 更新用户状态，保存可以恢复的状态
	 */
	public static void updateState(){
		PriviDorApplication priviDorApplication = PriviDorApplication.getInstance();

		DebugFunction.log("数据库操作", "保存程序状态，以保证程序重启时可获取必要数据");
		// Without a logged-in user nothing is saved, so the previously stored state stays as it
		// was.
		if (CommonFunction.isUserExist()) {
			try {
				BaseInformation baseInfromation = priviDorApplication
						.getBaseInformation();
				State state = new State();
				state.setResume(canResume);
				state.setUserId(priviDorApplication.getUser_2().getUserId());
				state.setJPCode(priviDorApplication.getUser_2().getJPCode());
				state.setAccount(baseInfromation.getAccount());
				state.setPassword(baseInfromation.getPassword());
				state.setChannelId(baseInfromation.getChannelId());
				
				state.updateFirst();
			} catch (Exception e) {
				DebugFunction.error("数据库操作:更新用户状态操作异常", e.toString());
			}
		}
	}
	
	/**
	 * 获取之前退出时是否为可以恢复的状态，若为可以恢复的状态则自动登录
	 */
	public static void getState(){
		PriviDorApplication priviDorApplication = PriviDorApplication.getInstance();
		// Restoring is tried only before any user is loaded, so a later call cannot replace the
		// current session.
		if(CommonFunction.isUserExist() == false) {
			try {
				State state = DataSupport.findFirst(State.class);
				if (state != null) {

					DebugFunction.log("数据库操作", "检查存储的用户状态情况 Resume" + state.getResume());

					// A row whose Resume is anything other than canResume is left alone, and no
					// login happens.
					if (state.getResume() == canResume) {
						BaseInformation baseInformation = new BaseInformation();
						baseInformation.setAccount(state.getAccount());
						baseInformation.setPassword(state.getPassword());
						baseInformation.setChannelId(state.getChannelId());
						priviDorApplication
								.setBaseInformation(baseInformation);
						int userId = state.getUserId();
						// The user's directory is created before PriviDorUser.getUser loads the
						// user for that id.
						CommonFunction.createDirectory(userId);
						PriviDorUser.getUser(userId);
						
						// A stored user id of 0, as in the blank seeded row, skips setting JPCode
						// on the application user.
						if(userId!=0)
							priviDorApplication.getUser_2().setJPCode(state.getJPCode()); 
					}
				} else {

					// On first run this seeds the single state row with cannotResume and empty
					// values, so later updateFirst calls have a row to update.
					State newState = new State();
					newState.setResume(cannotResume);
					newState.setUserId(0);
					newState.setAccount("");
					newState.setPassword("");
					newState.setChannelId(0);
					newState.setJPCode("");
					newState.saveThrows();

					DebugFunction.log("数据库操作", "保存用户状态数据 ");
				}
			} catch (Exception e) {
				DebugFunction.error("数据库操作:获取用户状态异常", e.toString());
			}
		}
	}
	
	/**
	 * 销毁保存的用户状态数据
	 */
	public static void destoryState(){
		try {
			DebugFunction.log("数据库操作", "销毁存储的用户状态数据 ");
			State state = new State();
			state.setResume(cannotResume);
			state.updateFirst();
		} catch (Exception e) {
			DebugFunction.error("数据库操作:销毁存储的用户状态数据异常", e.toString());
		}
	}
}
