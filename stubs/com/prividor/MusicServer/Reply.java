// Stand-in for the answers of the app's own server: a status, a content type and the bytes.
// JSON text is sent as UTF-8 with the charset named, as the app's requests decode by it.
package com.prividor.MusicServer;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

public class Reply
{
	static final String JSON = "application/json; charset=utf-8";
	final int status;
	final String type;
	final byte[] data;

	Reply(int status, String type, byte[] data)
	{
		this.status = status;
		this.type = type;
		this.data = data;
	}

	/** A value written as JSON */
	public static Reply json(Object value)
	{
		return text(PriviDorServer.GSON.toJson(value));
	}

	/** JSON text as it is, e.g. "true" or an id */
	public static Reply text(String text)
	{
		return new Reply(200, JSON, text.getBytes(StandardCharsets.UTF_8));
	}

	public static Reply bytes(String type, byte[] data)
	{
		return new Reply(200, type, data);
	}

	/** A failure with the body the app reads as its server error message: {"Message": ...} */
	public static Reply error(int status, String message)
	{
		JsonObject body = new JsonObject();
		body.addProperty("Message", message);
		return new Reply(status, JSON, PriviDorServer.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
	}
}
