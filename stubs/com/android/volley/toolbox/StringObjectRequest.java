// Stand-in for the app's volley request that posts a JSON string: sends the body as UTF-8 JSON
// and hands the reply to the listener as a UTF-8 string.
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.nio.charset.StandardCharsets;

public class StringObjectRequest extends Request<String>
{
	private final String body;
	private final Response.Listener<String> listener;

	public StringObjectRequest(String url, String body, Response.Listener<String> listener,
			Response.ErrorListener errorListener)
	{
		super(Method.POST, url, errorListener);
		this.body = body;
		this.listener = listener;
	}

	@Override
	public String getBodyContentType()
	{
		return "application/json; charset=utf-8";
	}

	@Override
	public byte[] getBody()
	{
		return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response)
	{
		return Response.success(new String(response.data, StandardCharsets.UTF_8),
				HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response)
	{
		listener.onResponse(response);
	}
}
