/*
 * A report of a failed HTTP request, holding the user id, status code, message, client IP and
 * request URL, which posts itself as JSON to the error-log endpoint. Before sending, it fills in
 * the IP, trying the Wi-Fi address first and falling back to the general IP lookup. The outcome is
 * only logged, and nothing is reported back to a caller.
 */
package com.prividor.MusicClient.Model;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringObjectRequest;
import com.google.gson.Gson;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.NetworkFunction;

/**Http请求错误日志
 * 
 *
 */
public class HttpRequestErrorLog {

	// 用户ID
	public int UserId;
	// 状态码
	public int StatusCode;
	// 返回的错误信息
	public String Message;
	// 用户IP
	public String IP;
	// 请求地址
	public String RequestUrl;

	/**
	 * 返回日志内容
	 * 
	 * @return 日志内容
	 */
	@Override
	public String toString()
	{
		// This text leaves out RequestUrl, which only the JSON upload carries.
		return "HttpRequestErrorLog\nUserId:" + this.UserId + "\n状态码:" + this.StatusCode + "\n错误内容:" + this.Message + "\n用户IP:" + this.IP;
	}

	/**
	 * 上传对象至服务器
	 */
	public void uploadHttpRequestErrorLog()
	{
		try
		{
			// An exception here is swallowed and IP keeps its previous value, so a caller-set IP
			// is kept, and the fallback below runs only while IP is still null.
			this.IP = NetworkFunction.getWiFiAddress();
		}
		catch (Exception e)
		{

		}
		if (this.IP == null)
		{
			this.IP = NetworkFunction.getIPAddress();
		}

		// Gson serialises the public fields by name, so UserId, StatusCode, Message, IP and
		// RequestUrl form the body.
		Gson gson = new Gson();
		PriviDorApplication application = PriviDorApplication.getInstance();
		DebugFunction.log("上传HttpRequestErrorLog", "请求数据" + gson.toJson(this));
		StringObjectRequest uploadErrorLogRequest = new StringObjectRequest(Constant.PostHttpRequestErrorLogTextUrl, gson.toJson(this), new Response.Listener<String>() {
			@Override
			public void onResponse(String response)
			{
				DebugFunction.log("上传HttpRequestErrorLog", "服务器返回" + response);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error)
			{
				if (error.networkResponse != null)
				{
					int statusCode = error.networkResponse.statusCode;
					String responseBody = new String(error.networkResponse.data);
					DebugFunction.error("上传HttpRequestErrorLog失败码", String.valueOf(statusCode));
					DebugFunction.error("上传HttpRequestErrorLog失败", responseBody);
				}
			}
		});
		// The request is queued and sent asynchronously; this method returns at once.
		application.getRequestQueue().add(uploadErrorLogRequest);
	}
}
