// Stand-in for the app server's UsersConfig controller: a user's information (nickname, sex,
// birthday, photo, ...). Put takes the app's whole user object and keeps the information fields of
// it; PutWithFields sets the named fields. Get answers the kept fields with UserId and CreateTime.
package com.prividor.MusicServer;

import com.google.gson.JsonObject;

public class UsersConfigController extends Controller
{
	/** The information fields Put keeps */
	private static final String[] FIELDS = { "NickName", "RealName", "Sex", "Birthday", "Domicile", "PhoneNumber",
			"EmailAddress", "PhotoUrl", "VoiceIntroduceUrl", "SocialAccount", "SocialAccountTypeId", "Location",
			"Longitude", "Latitude", "CreateMethodId", "RemainRequestSongNumber", "OnLine", "WearHeadSet" };

	public UsersConfigController(PriviDorServer server)
	{
		super(server, "/api/UsersConfig/");
	}

	@Override
	public Reply handle(Call call)
	{
		switch (call.action)
		{
		case "Get":
			JsonObject config = store.configs.get(call.queryInt("UserId", 0));
			return config == null ? Reply.error(404, "用户不存在") : Reply.json(config);
		case "Put":
			return put(FIELDS, call.json());
		case "PutWithFields":
			return put(call.query("fields").split(","), call.json());
		default:
			return Reply.error(404, "没有 " + call.path);
		}
	}

	private Reply put(String[] fields, JsonObject body)
	{
		JsonObject config = store.configs.get(PriviDorServer.intOf(body, "UserId"));
		if (config == null)
		{
			return Reply.error(404, "用户不存在");
		}
		for (String field : fields)
		{
			field = field.trim();
			if (body.has(field) && !body.get(field).isJsonNull())
			{
				config.add(field, body.get(field));
			}
		}
		return Reply.text("true");
	}
}
