// Stand-in for the app server's UsersPreferenceSongType controller: the song types a user prefers
// (SongTypeIdList, the ids of SongType/Get's child types, comma-separated) and how songs are asked
// for (SongTypeFlag 1 random, 2 by type, 3 by time; Sex and SongFriendTypeFlag for song friends).
package com.prividor.MusicServer;

import com.google.gson.JsonObject;

public class UsersPreferenceSongTypeController extends Controller
{
	public UsersPreferenceSongTypeController(PriviDorServer server)
	{
		super(server, "/api/UsersPreferenceSongType/");
	}

	@Override
	public Reply handle(Call call)
	{
		switch (call.action)
		{
		case "Get":
			return Reply.json(preference(call.queryInt("userId", 0)));
		case "Put":
			JsonObject preference = call.json();
			preference.addProperty("CreateTime", PriviDorServer.date(System.currentTimeMillis()));
			store.preferences.put(PriviDorServer.intOf(preference, "UserId"), preference);
			return Reply.text("true");
		default:
			return Reply.error(404, "没有 " + call.path);
		}
	}

	/** The user's kept preference, or the one a new user has */
	private JsonObject preference(int userId)
	{
		JsonObject preference = store.preferences.get(userId);
		if (preference == null)
		{
			preference = new JsonObject();
			preference.addProperty("UserId", userId);
			preference.addProperty("SongTypeIdList", "");
			preference.addProperty("Sex", -1);
			preference.addProperty("SongTypeFlag", 1);
			preference.addProperty("SongFriendTypeFlag", 0);
		}
		return preference;
	}
}
