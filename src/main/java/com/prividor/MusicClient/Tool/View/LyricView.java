/*
 * Reads timed lyric rows from an http address or a local file, sorts them, and gives each row the
 * gap until the next row begins; saveLyric downloads a lyric file to a local path. Addresses
 * containing "bdlrc" are read as GBK, and saveLyric marks such saved files with a six-byte
 * "bdlrc\n" header so CreateLyricRows picks GBK again when it reads the file from disk. Each
 * successful parse also refills the shared static map that getTreeMap returns.
 */
package com.prividor.MusicClient.Tool.View;

import android.util.Log;

import com.prividor.MusicClient.Tool.LrcRow;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

public class LyricView {
	/**
	 * Keyed by position in the sorted list and refilled on each parse; the last row is left out
	 * because the loop stops one short.
	 */
	private static TreeMap<Integer, LrcRow> lrc_map =new TreeMap<Integer, LrcRow>();
	// 从网络地址或本地文件读取歌词内容
	public static List<LrcRow> CreateLyricRows(String url) {
		BufferedReader br = null;
		ArrayList<LrcRow> lrcRows = new ArrayList<LrcRow>();
		DebugFunction.log("歌词:歌词文件地址" ,url);
		try {
			if(url.startsWith("http")){
				URL lrcUrl = new URL(url);
				HttpURLConnection conn=(HttpURLConnection)lrcUrl.openConnection();
            	InputStream is=conn.getInputStream();
				if(url.contains("bdlrc")){//解决中文歌词GBK编码问题
					br = new BufferedReader(new InputStreamReader(is, "GBK"));
				}else{
					br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				}
			}else{
				File file=new File(url);
				// Returning here happens before the map is cleared, so it keeps the previous
				// lyrics.
				if(!file.exists()){
					return null;
				}
				FileInputStream in =new FileInputStream(file);
				// The header "bdlrc\n" is exactly six bytes, so on a match the stream is already
				// past it and the reader starts at the first lyric line.
				byte[] head=new byte[6];
				in.read(head);
				if(new String(head).contains("bdlrc")){
					br = new BufferedReader(new InputStreamReader(in, "GBK"));
				}else{
					// Without saveLyric's header the file is read from its start
					in.close();
					br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
				}
				
			}
		} catch (Exception e) {
			// If opening fails, br stays null, readLine below throws, and the method returns null.
			DebugFunction.error("获取歌词异常",e.toString());
		}
		String temp;
		lrc_map.clear();
		try {
			while ((temp = br.readLine()) != null) {
				List<LrcRow> rows = LrcRow.createRows(temp);
				if (rows != null && rows.size() > 0) {
					lrcRows.addAll(rows);
				}
			}
			Collections.sort(lrcRows);
			for(int indexad=0;indexad<lrcRows.size()-1;indexad++){//设置歌词时间轴前一个时间
				// Begin times 1000 and 3500 give the first row a time line of 2500.
				lrcRows.get(indexad).setTimeLine(lrcRows.get(indexad+1).getBeginTime()-lrcRows.get(indexad).getBeginTime());
				lrc_map.put(indexad,lrcRows.get(indexad));
			}
			// The last row has no successor, so it gets a fixed 5000; with no rows at all, get(-1)
			// throws and the method returns null.
			lrcRows.get(lrcRows.size()-1).setTimeLine(5000);
		} catch (Exception e) {
			DebugFunction.error("获取歌词异常2",e.toString());
			return null;
		}
		try {
			if(br!=null){
				br.close();
			}
		} catch (IOException e) {
			DebugFunction.error("获取歌词异常3",e.toString());
		}
		DebugFunction.log("获取歌词7","获取歌词结束");
		return lrcRows;
	}
	public static TreeMap<Integer, LrcRow> getTreeMap(){
		return lrc_map;
	}
	//保存歌词到本地
	public static void saveLyric(String url,String commonName){
	try {
		
		if(url==null||url.equals("")){
			DebugFunction.log("敲敲Lyric","无效Url");
			return;
		}
		File saveFile = new File(commonName);
		OutputStream os = new FileOutputStream(saveFile);
		URL lrcUrl = new URL(url);
		HttpURLConnection conn=(HttpURLConnection)lrcUrl.openConnection();
		InputStream is=conn.getInputStream();
		BufferedReader br;
		if(url.contains("bdlrc")){//解决中文歌词GBK编码问题
			br = new BufferedReader(new InputStreamReader(is, "GBK"));
			// Written only for GBK sources; it is the marker CreateLyricRows looks for in a file's
			// first six bytes.
			String header="bdlrc\n";
			os.write(header.getBytes());
		}else{
			br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		}
		String temp="";
		try {
			while((temp=br.readLine())!=null){
				// Lines are written in the same charset they were read in.
				os.write(temp.concat("\n").getBytes(url.contains("bdlrc")?"GBK":"UTF-8"));
			}
			br.close();
			os.flush();
			os.close();
			Log.d("敲敲Lyric","保存歌词成功");
		} catch (Exception e) {
			if (os!=null){
				try {
					os.close();
				} catch (IOException e1) {
					DebugFunction.error("存储歌词异常","保存歌词失败"+e1.toString());
				}
			}
			DebugFunction.error("存储歌词异常","保存歌词失败"+e.toString());
			return;
		}
	} catch (Exception e) {
		DebugFunction.error("存储歌词异常",e.toString());
		return;
	}
	
	}
}
