/*
 * Parses LRC-style lyrics into LyricRow objects sorted by start time, either by downloading them
 * over plain http and caching a copy to a file, or by reading such a cached file back. Both
 * loaders sort the rows, give each row a duration equal to the gap to the next row's start, and
 * refill the shared static map that getTreeMap exposes. Any exception, including the one raised
 * when no rows were parsed, is logged and makes the return value null.
 */
package com.prividor.MusicClient.Tool;

import android.util.Log;

import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class Lyric {
	/**
	 * Shared by both loaders and cleared on each parse that gets that far; keyed by position in
	 * the sorted list.
	 */
	private static TreeMap<Integer, LyricRow> lrcmap = new TreeMap<Integer, LyricRow>();

	public Lyric() {
	}

	/**
	 * Downloads the lyrics from an http url, saves them to the file and returns the sorted rows
	 */
	public static List<LyricRow> CreateLyricRows(String url, String file){
		List<LyricRow> lyricrow = new ArrayList<LyricRow>();
		boolean isNet = url.startsWith("http://");
		
		try{
			if (isNet) {
				File saveFile = new File(file);
				OutputStream fos = new FileOutputStream(saveFile);

				URL url1 = new URL(url);

				HttpURLConnection conn1 = (HttpURLConnection) url1
					.openConnection();

				InputStream inputStr = conn1.getInputStream();
				InputStreamReader inputReader;
				BufferedReader buffReader = null;

				if (url.contains("bdlrc")) {
					inputReader = new InputStreamReader(inputStr, "GBK");
					buffReader = new BufferedReader(inputReader);
					// This 6-byte marker line lets the file reader detect GBK from the file's
					// first bytes.
					fos.write("bdlrc\n".getBytes());
				} else {
					inputReader = new InputStreamReader(inputStr, "UTF-8");
					buffReader = new BufferedReader(inputReader);
				}

				String lrcLine = null;
				while ((lrcLine = buffReader.readLine()) != null) {
					// Each line is written back in the charset it was decoded with, so the cached
					// file matches its marker.
					fos.write((lrcLine + "\n").getBytes(url.contains("bdlrc") ? "GBK" : "UTF-8"));
					List<LyricRow> lrcRow = LyricRow.createRow(lrcLine);
					
					if (lrcRow != null && lrcRow.size() > 0)
						lyricrow.addAll(lrcRow);
				}

				if (buffReader != null)
					buffReader.close();

				fos.flush();
				fos.close();
				Log.d("敲敲Lyric","保存歌词成功");

				java.util.Collections.sort(lyricrow);
				
				lrcmap.clear();
				
				// Stops one short of the end because each duration needs the next row; starts of
				// 1000 and 3500 give the first row 2500.
				for (int i = 0; i < lyricrow.size() - 1; i++) {
					lyricrow.get(i).setTotalTime(
						lyricrow.get(i + 1).getBeginTime()
							- lyricrow.get(i).getBeginTime());
					lrcmap.put(i, lyricrow.get(i));
				}
					
				// The last row has no successor, so it gets a fixed 5 * 1000; with zero rows this
				// index is -1 and the catch returns null.
				lyricrow.get(lyricrow.size() - 1).setTotalTime(5 * 1000);
			}
			
			return lyricrow;
		}catch (Exception e) {
			DebugFunction.error("存储歌词异常", "保存歌词失败"+e.toString());
			lyricrow = null;
			return lyricrow;
		}
	}
	
	public static List<LyricRow> CreateLyricRows(String file) {
		List<LyricRow> lyricrow = new ArrayList<LyricRow>();
		DebugFunction.log("歌词:歌词文件地址", file);
		try {
			File saveFile = new File(file);
			if (saveFile.exists()) {
				
				byte[] header=new byte[6];
				
				FileInputStream inputStrbuffer = new FileInputStream(saveFile);
				// The first 6 bytes are checked for the header. Without it the file is read again
				// from the start.
				inputStrbuffer.read(header);
				
				BufferedReader buffReader = null;
				
				// When the marker is present, the stream is already past it, so the marker line is
				// never parsed as lyrics.
				if (new String(header).contains("bdlrc")) {
					InputStreamReader inputReader = new InputStreamReader(inputStrbuffer, "GBK");
					buffReader = new BufferedReader(inputReader);
				} else {
					inputStrbuffer.close();
					inputStrbuffer = new FileInputStream(saveFile);
					InputStreamReader inputReader = new InputStreamReader(inputStrbuffer, "UTF-8");
					buffReader = new BufferedReader(inputReader);
				}

				String lrcLine = null;
				while ((lrcLine = buffReader.readLine()) != null) {
					List<LyricRow> lrcRow = LyricRow.createRow(lrcLine);
					if (lrcRow != null && lrcRow.size() > 0) {
						lyricrow.addAll(lrcRow);
					}
				}

				if (buffReader != null)
					buffReader.close();
			}else {
				// A missing file yields null directly rather than an empty list.
				lyricrow = null;
				return lyricrow;
			}
			
			java.util.Collections.sort(lyricrow);

			lrcmap.clear();
			for (int i = 0; i < lyricrow.size() - 1; i++) {
				lyricrow.get(i).setTotalTime(
					lyricrow.get(i + 1).getBeginTime()
						- lyricrow.get(i).getBeginTime());
				lrcmap.put(i, lyricrow.get(i));
			}
			lyricrow.get(lyricrow.size() - 1).setTotalTime(5 * 1000);
			
			return lyricrow;
		} catch (Exception e) {
			DebugFunction.error("获取歌词异常", e.toString());
			lyricrow = null;
			return lyricrow;
		}
	}

	/**
	 * Returns the rows of the last parsed lyrics by index
	 */
	public static TreeMap<Integer, LyricRow> getTreeMap() {
		return lrcmap;
	}

	public static void saveLyric(String url, String fileName) {
		try{
			if (url == null || url.equals("")) {
				DebugFunction.log("敲敲Lyric", "无效Url");
			}
		}catch (Exception e) {
			DebugFunction.error("存储歌词异常", e.toString());
		}
	}

}
