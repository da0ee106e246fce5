/*
 * Keeps a user's sharing figures and share history for the current user held by
 * PriviDorApplication. GetShareDays and GetShareCount each queue a Volley GET built from a base
 * URL plus the user id. Both success callbacks go through getShareStateSuccess, which parses the
 * JSON with Gson, copies one figure into the current user's own ShareState and then asks
 * UpdateFunction to refresh. containShareHistory and addShareHistory work on the current user's
 * in-memory share history list, so getUser_2() must already return a user.
 */
package com.prividor.MusicClient.Model;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.UpdateFunction;

import java.util.List;

/**
 * FunctionName:用户分享状况
 */
public class ShareState {
	
	/**
	 * Gson fills these fields by their exact names, so the JSON keys must be DurationShareDay,
	 * TotalShareNum and UserId.
	 */
	private int DurationShareDay;
	private int TotalShareNum;
	private int UserId;
	
	public int getDurationShareDay() {
		return DurationShareDay;
	}

	public void setDurationShareDay(int durationShareDay) {
		DurationShareDay = durationShareDay;
	}

	public int getTotalShareNum() {
		return TotalShareNum;
	}

	public void setTotalShareNum(int totalShareCount) {
		TotalShareNum = totalShareCount;
	}

	public int getUserId() {
		return UserId;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}

	/**
	 * 查看用户的分享历史中是否包含参数中的分享对象
	 */
	public static boolean containShareHistory(ShareHistory shareHistory){
		boolean flag = false;
		List<ShareHistory> shareHistoryList = PriviDorApplication.getInstance().getUser_2().getShareHistoryList();
		int length = shareHistoryList.size();
		for (int i = 0; i < length; i++) {
			// Entries match when getShareId() values compare equal with ==. The first hit ends the
			// scan, and an empty list gives false.
			if(shareHistory.getShareId() == shareHistoryList.get(i).getShareId()){
				flag = true;
				break;
			}
		}
		return flag;
	}
	
	public static void addShareHistory(ShareHistory shareHistory){
		// Checking before adding keeps at most one entry per ShareId, as long as every addition
		// goes through this method.
		if(!containShareHistory(shareHistory)){
			PriviDorApplication.getInstance().getUser_2().getShareHistoryList().add(shareHistory);
		}
	}
	/**
	 * 获取用户累计分享天数状况
	 */
	public static void GetShareDays(){
		int UserId = PriviDorApplication.getInstance().getUser_2().getUserId();
		// The id is appended straight to the base URL, so for user 42 the request goes to
		// Constant.getShareDaysUrl followed by 42.
		StringRequest getUserShareStateRequest = new StringRequest(Constant.getShareDaysUrl+UserId, 
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						getShareStateSuccess(response);
					}
				}, 
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// networkResponse is null when no HTTP reply arrived, for example with no
						// connection, so only failures with a status code are logged. No error
						// path calls updateShareState.
						if(error.networkResponse!=null){
							DebugFunction.error("获取分享状况失败,返回码:", String.valueOf(error.networkResponse.statusCode));
							DebugFunction.error("获取分享状况失败,失败信息:", new String(error.networkResponse.data));
						}
					}
				});
		PriviDorApplication.getInstance().getRequestQueue().add(getUserShareStateRequest);
	}
	/**
	 * 获取用户分享总数
	 */
	public static void GetShareCount(){
		int UserId = PriviDorApplication.getInstance().getUser_2().getUserId();
		StringRequest getUserShareStateRequest = new StringRequest(Constant.GetShareCountUrl+UserId, 
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						getShareStateSuccess(response);
					}
				}, 
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if(error.networkResponse!=null){
							DebugFunction.error("获取分享状况失败,返回码:", String.valueOf(error.networkResponse.statusCode));
							DebugFunction.error("获取分享状况失败,失败信息:", new String(error.networkResponse.data));
						}
					}
				});
		PriviDorApplication.getInstance().getRequestQueue().add(getUserShareStateRequest);
	}
	/**
	 * 获取用户分享状况请求成功
	 */
	private static void getShareStateSuccess(String response){
		try {
			Gson gson = new Gson();
			DebugFunction.log("分享状况", response);
			ShareState shareState = gson.fromJson(response, ShareState.class);
			
			// Which field is copied depends only on Constant.canCountShareDays, not on which
			// request produced the response. The other field of the user's ShareState keeps its
			// earlier value.
			if(Constant.canCountShareDays)
				PriviDorApplication.getInstance().getUser_2().getShareState().setDurationShareDay(shareState.getDurationShareDay());
			else
				PriviDorApplication.getInstance().getUser_2().getShareState().setTotalShareNum(shareState.getTotalShareNum());
		} catch (Exception e) {
			DebugFunction.error("获取用户分享状况异常", "异常原因"+e.toString());
		}
		// This runs after the try block, so the refresh happens even when parsing fails.
		UpdateFunction.updateShareState();
	}
}
