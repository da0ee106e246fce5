/*
 * Uploads song and artist details to a server. UploadXSongInformation serializes all twelve public
 * fields with Gson and queues the request on the application's shared Volley queue. It logs the
 * server reply, or on failure the error status and body when a response exists.
 */
package com.prividor.MusicClient.Tool;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringObjectRequest;
import com.google.gson.Gson;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;

public class XSongInfo
{
	public long SongId;
	public String SongName;
	public long AristId;
	public String ArtistName;
	public String SongTag;
	public String ArtistLogo;
	public String Nationality;
    public String Constellation;
    public String Height;
    public String Weight;
    public String Blood;
    public String Birthday;

	public void UploadXSongInformation()
	{
		Gson gson = new Gson();
		// Gson skips null fields by default, so unset strings are left out of the body, while
		// SongId and AristId are always sent, as 0 when unset.
		StringObjectRequest request = new StringObjectRequest(Constant.postXSongInfoUrl, gson.toJson(this), new Response.Listener<String>()
		{

			@Override
			public void onResponse(String s)
			{
				DebugFunction.log("上传XSongInfo","服务器返回" + s);
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError volleyError)
			{
				if (volleyError.networkResponse != null)
				{
					int statusCode = volleyError.networkResponse.statusCode;
					String data = new String(volleyError.networkResponse.data);
					DebugFunction.error("上传XSongInfo信息失败码", String.valueOf(statusCode));
					DebugFunction.error("上传XSongInfo信息失败", data);
				}
			}
		});
		PriviDorApplication.getInstance().getRequestQueue().add(request);
	}
}
