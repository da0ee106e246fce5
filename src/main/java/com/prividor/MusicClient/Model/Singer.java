/*
 * Plain data holder for one singer's profile, with only getters and setters. Every field,
 * including age and sex, is a String, so numeric or enumerated handling is left to callers, and
 * CreateTime is kept as unparsed text.
 */
package com.prividor.MusicClient.Model;

/**
 * 歌手数据类
 */
public class Singer{
	private String SingerId;
	private String SingerName;
	private String SingerSex;		//歌手性别
	private String SingerAge;		//歌手年龄
	private String SingerPhotoUrl;		//歌手头像
	private String SingerSummary;
	private String SingerDomicile;  //歌手所在地
	private String CreateTime;
	
	public void setSingerId(String SingerId){
		this.SingerId = SingerId;
	}
	public String getSingerId(){
		return SingerId;
	}
	
	public void setSingerName(String SingerName){
		this.SingerName = SingerName;
	}
	public String getSingerName(){
		return SingerName;
	}
	
	public void setSingerSex(String SingerSex){
		this.SingerSex = SingerSex;
	}
	public String getSingerSex(){
		return SingerSex;
	}
	
	public void setSingerAge(String SingerAge){
		this.SingerAge = SingerAge;
	}
	public String getSingerAge(){
		return SingerAge;
	}
	
	public void setSingerDomicile(String SingerDomicile){
		this.SingerDomicile = SingerDomicile;
	}
	public String getSingerDomicile(){
		return SingerDomicile;
	}
	
	public void setSingerPhotoUrl(String SingerPhotoUrl){
		this.SingerPhotoUrl = SingerPhotoUrl;
	}
	/**
	 * Returns what setSingerPhotoUrl stored. The getter's name has a lowercase p, so it does not
	 * pair by name with its setter.
	 */
	public String getSingerphotoUrl(){
		return SingerPhotoUrl;
	}
	
	public void setSingerSummary(String SingerSummary){
		this.SingerSummary = SingerSummary;
	}
	public String getSingerSummary(){
		return SingerSummary;
	}
	
	public void setCreateTime(String CreateTime){
		this.CreateTime = CreateTime;
	}
	public String getCreateTime(){
		return CreateTime;
	}
}
