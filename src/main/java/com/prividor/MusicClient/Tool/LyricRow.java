/*
 * Holds one timed lyric line and builds rows from raw LRC text; rows sort by start time, which
 * Lyric relies on before computing each row's duration.
 */
package com.prividor.MusicClient.Tool;

import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;

import java.util.ArrayList;
import java.util.List;

public class LyricRow implements Comparable<LyricRow>{
	 private int BeginTime; 
	 private int TotalTime;
	 private String BeginTimeString;  
	 private String Content;  
	  
	 public LyricRow() {  
	   super();  
	 }  
	  
	 public LyricRow(String beginTimeString,int beginTime, String content) {  
		
		 super();  
		 this.BeginTimeString = beginTimeString;
		 this.BeginTime = beginTime;  
		 this.Content = content;  
	 }  
	  
	 public int getBeginTime() {  
	  return BeginTime;  
	 }  
	  
	 public void setBeginTime(int beginTime) {  
	  BeginTime = beginTime;  
	 }  
	  
	 public int getTotalTime() {  
	  return TotalTime;  
	 }  
	  
	 public void setTotalTime(int totalTime) {  
	  TotalTime = totalTime;  
	 }  
	  
	 public String getBeginTimeString() {  
	  return BeginTimeString;  
	 }  
	  
	 public void setBeginTimeString(String beginTimeString) {
	  BeginTimeString = beginTimeString;  
	 }  
	  
	 public String getContent() {  
	  return Content;  
	 }  
	  
	 public void setLyricContent(String content) {  
	  Content = content;  
	 }  
	  
	 //Splits a lyric line into one row per time tag; tags that fail to parse are logged and skipped
	 public static final List<LyricRow> createRow(String lyricLine) {  
	 
		 List<LyricRow> lyricRowList = null;
		 // Only lines opening with '[' whose first ']' sits at index 9 are parsed; anything else
		 // returns null, which callers check for.
		 if(lyricLine.startsWith("[")&&lyricLine.indexOf("]")==9){
			 int index = lyricLine.lastIndexOf("]");   
			 String lrcContent = lyricLine.substring(index + 1, lyricLine.length());   
			 String lrcTime = lyricLine.substring(0, index + 1).replace("[", "-"); 
			 
			 lrcTime = lrcTime.replace("]", "-");  
			 // Several leading tags share one content string: "[00:12.34][01:02.00]Hi" becomes
			 // "-00:12.34--01:02.00-", which splits to "", "00:12.34", "", "01:02.00", so the
			 // blanks are skipped and two rows are made.
			 String[] timeStr = lrcTime.split("-");   
			 lyricRowList = new ArrayList<LyricRow>();  
			 
			 for (String s : timeStr) { 
				 if (CommonFunction.isEmpty(s.trim()))   
					 continue;
				 try{
					 LyricRow lrcRow = new LyricRow(s,CommonFunction.formatLyricTimeToInteger(s), lrcContent);
					 lyricRowList.add(lrcRow);   
				 }catch (Exception e) {
					 DebugFunction.error("LrcRow", e.getMessage());
				 }
			}   
		}
		return lyricRowList;    	 
	}  
	
	@Override  
	public int compareTo(LyricRow another) {  
		// Ascending by BeginTime; Collections.sort in Lyric uses this order.
		return this.BeginTime - another.BeginTime;
	 }  
	 
	 @Override
	public String toString() {
		
		 return " 单行歌词  [BeginTime=" + BeginTime + ", TotalTime=" + TotalTime
				+ "BeginTimeString=" + BeginTimeString + ", Content=" + Content + "]";
	}
}
