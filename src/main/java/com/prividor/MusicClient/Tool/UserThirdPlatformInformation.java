/*
 * Sends the current user's third-party platform details to a server.
 * UploadThirdPlatformInformation fills UserId from the application's current user, serializes this
 * object with Gson and queues a StringObjectRequest carrying that JSON on the application's
 * request queue. The outcome is only logged.
 */
package com.prividor.MusicClient.Tool;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringObjectRequest;
import com.google.gson.Gson;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;

public class UserThirdPlatformInformation
{
 public int UserId;
 public int PlatForm;
 public String NickName;

 public void UploadThirdPlatformInformation()
 {
	 Gson gson = new Gson();
	 PriviDorApplication priviDorApplication = PriviDorApplication.getInstance();
	 // UserId must be set before toJson so that the body carries the current user; the caller must
	 // fill PlatForm and NickName beforehand.
	 UserId = priviDorApplication.getUser_2().getUserId();
	 StringObjectRequest request = new StringObjectRequest(Constant.postUserThirdPlatformUrl, gson.toJson(this), new Response.Listener<String>()
		{

			@Override
			public void onResponse(String s)
			{
				DebugFunction.log("上传用户第三方平台信息","服务器返回" + s);
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError volleyError)
			{
				// Errors that arrive without a server response log nothing.
				if (volleyError.networkResponse != null)
				{
					int statusCode = volleyError.networkResponse.statusCode;
					String data = new String(volleyError.networkResponse.data);
					DebugFunction.error("上传用户第三方平台信息失败码", String.valueOf(statusCode));
					DebugFunction.error("上传用户第三方平台信息失败", data);
				}
			}
		});
	 priviDorApplication.getRequestQueue().add(request);
 }
}
