// Stand-in for the app server's UsersShareState controller: how much a user has shared, counted
// from his share history: DurationShareDay the days (China time) with a share, TotalShareNum the
// shares. Both paths answer both counts.
package com.prividor.MusicServer;

import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.HashSet;
import java.util.Set;

public class UsersShareStateController extends Controller
{
	public UsersShareStateController(PriviDorServer server)
	{
		super(server, "/api/UsersShareState/");
	}

	@Override
	public Reply handle(Call call)
	{
		if (!call.action.equals("GetShareDays") && !call.action.equals("GetShareCount"))
		{
			return Reply.error(404, "没有 " + call.path);
		}
		int userId = call.queryInt("UserId", 0);
		Set<LocalDate> days = new HashSet<>();
		int shares = 0;
		for (JsonObject shareHistory : store.shareHistories.values())
		{
			if (PriviDorServer.intOf(shareHistory, "UserId") == userId)
			{
				shares++;
				long millis = PriviDorServer.millis(PriviDorServer.stringOf(shareHistory, "ShareTime"));
				days.add(Instant.ofEpochMilli(millis).atOffset(ZoneOffset.ofHours(8)).toLocalDate());
			}
		}
		JsonObject shareState = new JsonObject();
		shareState.addProperty("UserId", userId);
		shareState.addProperty("DurationShareDay", days.size());
		shareState.addProperty("TotalShareNum", shares);
		return Reply.json(shareState);
	}
}
