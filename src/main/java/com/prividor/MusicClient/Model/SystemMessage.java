/*
 * Holds system messages stored with LitePal and feeds them into the app's message lists. Messages
 * whose SenderName is Update are treated as update notices: isUpdateMessage detects them, and both
 * loaders leave them out. getMessageTime turns SendTime into milliseconds, and read marks a
 * message as read and saves it by Id.
 */
package com.prividor.MusicClient.Model;

import com.prividor.MusicClient.Tool.Constant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.litepal.crud.DataSupport;

/**
 * 系统消息
 */
public class SystemMessage extends DataSupport {
	
	private int Id;//数据库中的id
	private String SenderName = "系统消息";//消息名字(发送者)
	private String SendTime;//消息发送时间
	private String MessageContent = "";//消息内容
	private boolean Unread = true;//是否未读
	
	
	public int getId() {
		return Id;
	}
	public String getSenderName() {
		return SenderName;
	}
	public void setSenderName(String senderName) {
		SenderName = senderName;
	}
	public String getSendTime() {
		return SendTime;
	}
	public void setSendTime(String sendTime) {
		SendTime = sendTime;
	}
	public String getMessageContent() {
		return MessageContent;
	}
	public void setMessageContent(String messageContent) {
		MessageContent = messageContent;
	}
	
	/**
	 * 从数据库中获取系统消息
	 */
	public void getSystemMessageFromDataBase(){
		// Replaces Constant.systemMessageList as a whole rather than appending to it.
		Constant.systemMessageList = (ArrayList<SystemMessage>)DataSupport.where("SenderName != ?","Update").find(SystemMessage.class);
	}
	
	/**
	 * 判断是否为更新消息
	 */
	public boolean isUpdateMessage(){
		return getSenderName().equals("Update");
	}
	
	/**
	 * 消息发送时间的毫秒数: SendTime is "year-month-day-hour-minute" (e.g. "2014-3-10-10-00");
	 * 0 when it can't be read.
	 */
	public long getMessageTime() {
		try {
			// The single-letter pattern fields accept numbers with or without leading zeros. A
			// null SendTime or unreadable text falls to the catch and yields 0.
			return new SimpleDateFormat("yyyy-M-d-H-m", Locale.CHINA).parse(SendTime).getTime();
		} catch (Exception e) {
			return 0;
		}
	}
	
	public boolean isUnread() {
		return Unread;
	}
	
	/**
	 * 标记为已读, in the database too when the message is stored there
	 */
	public void read() {
		Unread = false;
		update(Id);
	}
	
	/**
	 * 从数据库中删除系统消息
	 */
	public void deleteSystemMessage() {
		delete();
	}
	
	/**
	 * 把数据库中的系统消息加入消息列表: update messages are left out, as in getSystemMessageFromDataBase.
	 */
	public static void fetchSystemMessage() {
		// Each call appends again without clearing Constant.messageList;
		// PriviDorMessage.sortMessage then reorders the whole list.
		for (SystemMessage systemMessage : DataSupport.where("SenderName != ?","Update").find(SystemMessage.class)) {
			Constant.messageList.add(new PriviDorMessage(systemMessage));
		}
		PriviDorMessage.sortMessage();
	}
}
