// Stand-in for the app server's UsersFriends controller. A row {Id, UserId, SongFriendUserId, IsPass}
// says how UserId stands to SongFriendUserId: IsPass 1 follows, 2 blacklisted. GetByUserId answers a
// user's rows; GetFollowFriendByUserId the users following him and GetBlacklistByUserId the users
// he blacklisted, as information objects (their UserId) with the row's Id and IsPass, paged.
package com.prividor.MusicServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UsersFriendsController extends Controller
{
	public UsersFriendsController(PriviDorServer server)
	{
		super(server, "/api/UsersFriends/");
	}

	@Override
	public Reply handle(Call call)
	{
		int userId = call.queryInt("UserId", 0);
		switch (call.action)
		{
		case "GetByUserId":
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject row : store.friends.values())
			{
				if (PriviDorServer.intOf(row, "UserId") == userId)
				{
					rows.add(row);
				}
			}
			return Reply.json(PriviDorServer.page(rows, 1, call.queryInt("topCount", 0)));
		case "Post":
			return Reply.text(String.valueOf(PriviDorServer.intOf(put(call.json()), "Id")));
		case "Put":
			put(call.json());
			return Reply.text("true");
		case "Delete":
			JsonObject row = find(call.json());
			if (row == null)
			{
				return Reply.error(404, "歌友关系不存在");
			}
			store.friends.remove(PriviDorServer.intOf(row, "Id"));
			return Reply.text("true");
		case "GetFollowFriendByUserId":
			return people(userId, "SongFriendUserId", 1, "UserId", call);
		case "GetBlacklistByUserId":
			return people(userId, "UserId", 2, "SongFriendUserId", call);
		default:
			return Reply.error(404, "没有 " + call.path);
		}
	}

	// The row by its Id, or else by its two users
	private JsonObject find(JsonObject body)
	{
		JsonObject row = store.friends.get(PriviDorServer.intOf(body, "Id"));
		if (row != null)
		{
			return row;
		}
		for (JsonObject each : store.friends.values())
		{
			if (PriviDorServer.intOf(each, "UserId") == PriviDorServer.intOf(body, "UserId")
					&& PriviDorServer.intOf(each, "SongFriendUserId") == PriviDorServer.intOf(body, "SongFriendUserId"))
			{
				return each;
			}
		}
		return null;
	}

	// Sets the relation, making the row when the two users have none
	private JsonObject put(JsonObject body)
	{
		JsonObject row = find(body);
		if (row == null)
		{
			row = new JsonObject();
			row.addProperty("Id", store.nextId("UsersFriends"));
			row.addProperty("UserId", PriviDorServer.intOf(body, "UserId"));
			row.addProperty("SongFriendUserId", PriviDorServer.intOf(body, "SongFriendUserId"));
			store.friends.put(PriviDorServer.intOf(row, "Id"), row);
		}
		row.addProperty("IsPass", PriviDorServer.intOf(body, "IsPass"));
		return row;
	}

	// The users on the other side (otherSide) of the rows where side is userId with this IsPass,
	// newest first
	private Reply people(int userId, String side, int isPass, String otherSide, Call call)
	{
		List<JsonObject> people = new ArrayList<>();
		for (JsonObject row : store.friends.values())
		{
			if (PriviDorServer.intOf(row, side) == userId && PriviDorServer.intOf(row, "IsPass") == isPass)
			{
				int personId = PriviDorServer.intOf(row, otherSide);
				JsonObject config = store.configs.get(personId);
				JsonObject person = config == null ? new JsonObject() : config.deepCopy();
				person.addProperty("UserId", personId);
				person.addProperty("Id", PriviDorServer.intOf(row, "Id"));
				person.addProperty("IsPass", isPass);
				people.add(person);
			}
		}
		Collections.reverse(people);
		JsonArray list = new JsonArray();
		for (JsonObject person : PriviDorServer.page(people, call.queryInt("pageIndex", 1), call.queryInt("pagesize", 10)))
		{
			list.add(person);
		}
		JsonObject data = new JsonObject();
		data.add("Data", list);
		data.addProperty("TotalCount", people.size());
		JsonObject answer = new JsonObject();
		answer.addProperty("IsSuccess", true);
		answer.addProperty("Code", 200);
		answer.addProperty("Message", "");
		answer.add("Data", data);
		return Reply.json(answer);
	}
}
