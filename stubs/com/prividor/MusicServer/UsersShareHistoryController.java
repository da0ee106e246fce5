// Stand-in for the app server's UsersShareHistory controller: Post keeps a share as sent (UserId,
// MusicDiaryId, SongName, SingerName, SharePlatform, ...) with a new ShareId and the ShareTime, and
// answers the ShareId; GetByUserId and GetPage answer a user's shares, newest first.
package com.prividor.MusicServer;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UsersShareHistoryController extends Controller
{
	public UsersShareHistoryController(PriviDorServer server)
	{
		super(server, "/api/UsersShareHistory/");
	}

	@Override
	public Reply handle(Call call)
	{
		switch (call.action)
		{
		case "Post":
			JsonObject shareHistory = call.json();
			int shareId = store.nextId("UsersShareHistory");
			shareHistory.addProperty("ShareId", shareId);
			shareHistory.addProperty("ShareTime", PriviDorServer.date(System.currentTimeMillis()));
			store.shareHistories.put(shareId, shareHistory);
			return Reply.text(String.valueOf(shareId));
		case "GetByUserId":
			return Reply.json(shares(call.queryInt("UserId", 0)));
		case "GetPage":
			return Reply.json(PriviDorServer.page(shares(call.queryInt("userId", 0)), call.queryInt("pageIndex", 1),
					call.queryInt("pagesize", 10)));
		default:
			return Reply.error(404, "没有 " + call.path);
		}
	}

	private List<JsonObject> shares(int userId)
	{
		List<JsonObject> shares = new ArrayList<>();
		for (JsonObject shareHistory : store.shareHistories.values())
		{
			if (PriviDorServer.intOf(shareHistory, "UserId") == userId)
			{
				shares.add(shareHistory);
			}
		}
		Collections.reverse(shares);
		return shares;
	}
}
