/*
 * Carries a user's feedback text, user id and app source, and posts itself as JSON to the feedback
 * endpoint through the application's Volley queue. The result goes back through static callbacks
 * on FeedbackActivity. On failure, any HTTP status and body are logged before the failure callback
 * runs.
 */
package com.prividor.MusicClient.Model;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringObjectRequest;
import com.google.gson.Gson;
import com.prividor.MusicClient.Control.Setting.FeedbackActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;

/**用户意见反馈类
 * 
 *
 */
public class FeedbackText {
	/** 用户ID */
	private int UserId;
	/** 反馈内容 */
	private String Context;
	/** 来源,为当前App来源 */
	private int Source = Constant.AppSource;
	public int getSource()
	{
		return Source;
	}
	public void setSource(int source)
	{
		Source = source;
	}
	public int getUserId()
	{
		return UserId;
	}
	public void setUserId(int userId)
	{
		UserId = userId;
	}
	public String getContext()
	{
		return Context;
	}
	public void setContext(String context)
	{
		Context = context;
	}
	/**
	 * 将反馈内容通过POST方式上传给服务器
	 */
	public void UploadFeedbackText()
	{
		Gson gson = new Gson();
		PriviDorApplication application = PriviDorApplication.getInstance();
		// Gson serialises the fields by name, so UserId, Context and Source become the keys of the
		// request body.
		StringObjectRequest uploadFeedbackTextRequest = new StringObjectRequest(Constant.PostUserFeedBackUrl, gson.toJson(this), new Response.Listener<String>() {
			@Override
			public void onResponse(String response)
			{
				DebugFunction.log("敲敲:用户意见反馈", "服务器返回" + response);
				FeedbackActivity.feedbackSuccess();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error)
			{
				// networkResponse is null when no HTTP response arrived, as on a timeout or with
				// no connection; then only the failure callback runs.
				if (error.networkResponse != null)
				{
					int statusCode = error.networkResponse.statusCode;
					// The body bytes are decoded with the platform default charset.
					String responseBody = new String(error.networkResponse.data);
					DebugFunction.error("意见反馈失败码", String.valueOf(statusCode));
					DebugFunction.error("意见反馈失败", responseBody);
				}
				FeedbackActivity.feedbackFail();
			}
		});
		// The request runs asynchronously, so this method returns before either callback fires.
		application.getRequestQueue().add(uploadFeedbackTextRequest);
	}
}
