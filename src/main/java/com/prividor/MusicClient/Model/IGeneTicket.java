/*
 * Binds a ticket code to the user by posting this object, with mobile, user id, code, source and
 * MAC address, as JSON. On success the local user takes the code, the state and share-day data are
 * refreshed, and the settings screen is told. On failure the server's error body is parsed for a
 * message, with a fixed prompt as fallback, and that message goes to the settings screen.
 */
package com.prividor.MusicClient.Model;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringObjectRequest;
import com.google.gson.Gson;
import com.prividor.MusicClient.Control.Setting.IGeneTicketSettingActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.ServerErrorMessage;

/**绑定击票
 * 
 *
 */
public class IGeneTicket {
	/** 手机号码 */
	private String mobile;
	/** 用户ID */
	private int UserId;
	/** 击票号 */
	private String JPCode;
	/** 来源 */
	public int Source = 0;
	/** MAC地址 */
	private String MacAddress;

	public int getUserId()
	{
		return UserId;
	}

	public void setUserId(int userId)
	{
		UserId = userId;
	}

	public String getJPCode()
	{
		return JPCode;
	}

	public void setJPCode(String jPCode)
	{
		JPCode = jPCode;
	}

	public String getMobile()
	{
		return mobile;
	}

	public void setMobile(String mobile)
	{
		this.mobile = mobile;
	}

	public String getMacAddress()
	{
		return MacAddress;
	}

	public void setMacAddress(String macAddress)
	{
		MacAddress = macAddress;
	}

	/**
	 * 上传服务器，成功后更新本地绑定信息
	 */
	public void upLoadIGeneTicket()
	{
		Gson gson = new Gson();
		// Gson uses the field names as keys, including the lowercase mobile.
		StringObjectRequest request = new StringObjectRequest(Constant.PostIGeneTicketUrl, gson.toJson(this), new Response.Listener<String>() {

			@Override
			public void onResponse(String response)
			{
				// 将本地的绑定信息更新
				Constant.canCountShareDays = true;
				// JPCode is read from this object when the reply arrives, so a change made between
				// sending and the reply is what gets stored locally.
				PriviDorApplication.getInstance().getUser_2().setJPCode(JPCode);
				State.updateState();
				ShareState.GetShareDays();

				IGeneTicketSettingActivity.submitIGeneTicketCodeSuccess();
			}
		} , new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error)
			{
				String message = null;
				if (error.networkResponse != null)
				{
					int statusCode = error.networkResponse.statusCode;
					String responseBody = new String(error.networkResponse.data);
					DebugFunction.error("绑定击票失败", "失败码:" + String.valueOf(statusCode) + "   返回内容:" + responseBody);
					try
					{
						Gson gson2 = new Gson();
						// A body that is not JSON of this shape throws and is only logged; an
						// empty body gives null. In both cases message stays null.
						ServerErrorMessage serverErrorMessge = gson2.fromJson(responseBody, ServerErrorMessage.class);
						if (serverErrorMessge != null)
						{
							message = serverErrorMessge.getMessage();
						}
					}
					catch (Exception e)
					{
						DebugFunction.error("绑定击票返回错误数据解析异常", e.toString());
					}
				}
				// When no message came from the server, including when no response arrived at all,
				// the default prompt is used.
				if (CommonFunction.isEmpty(message))
				{
					message = "提交失败，请核对官网的击票号";
				}
				IGeneTicketSettingActivity.submitIGeneTicketCodeFail(message);
			}
		});

		PriviDorApplication.getInstance().getRequestQueue().add(request);
	}
}
