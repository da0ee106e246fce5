package com.prividor.MusicClient.Model;

import com.prividor.MusicClient.Tool.Constant;

import java.util.ArrayList;

import org.litepal.crud.DataSupport;

/**
 * 系统消息
 */
public class SystemMessage extends DataSupport {
	
	/**
	 * The sender "Update" marks update messages. The default name keeps an unset message from
	 * counting as one.
	 */
	private String SenderName = "系统消息";//消息名字(发送者)
	private String SendTime;//消息发送时间
	private String MessageContent = "";//消息内容
	
	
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
		// Update messages are excluded. The cast expects the query result to be an ArrayList.
		Constant.systemMessageList = (ArrayList<SystemMessage>)DataSupport.where("SenderName != ?","Update").find(SystemMessage.class);
	}
	
	/**
	 * 判断是否为更新消息
	 */
	public boolean isUpdateMessage(){
		// Exact, case-sensitive match against "Update".
		return getSenderName().equals("Update");
	}
}
