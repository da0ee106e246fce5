// Stand-in for the push SDK's message: the custom content and the notification style id, read
// from the message's JSON body.
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage
{
	public String custom;
	public int builder_id;

	public UMessage(JSONObject json)
	{
		custom = json.optString("custom");
		builder_id = json.optInt("builder_id");
	}
}
