// Stand-in for the app server's Songs controller. GetByType answers one way to find songs (a
// SongTypeList2 entry of SongType/Get) for the asking user: by SongTypeFlag 2 one of the types in
// IdList, 3 the time-of-day type of the hour (China time), else any genre. GetWithFriend answers
// other users' music diaries of catalogue songs that song friends may see (CheckPermission 1, as
// the app sets it; any other value is private), of users of the asked Sex (-1 any), newest first,
// as the app's OnlineMusic entries.
package com.prividor.MusicServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

public class SongsController extends Controller
{
	/** How many diaries GetWithFriend answers at most */
	private static final int FRIEND_SONGS = 10;

	public SongsController(PriviDorServer server)
	{
		super(server, "/api/Songs/");
	}

	@Override
	public Reply handle(Call call)
	{
		switch (call.action)
		{
		case "GetByType":
			return Reply.json(byType(call.queryInt("SongTypeFlag", 1), Arrays.asList(call.query("IdList").split(","))));
		case "GetWithFriend":
			return Reply.json(withFriend(call.queryInt("UserId", 0), call.queryInt("Sex", -1)));
		default:
			return Reply.error(404, "没有 " + call.path);
		}
	}

	private JsonObject byType(int songTypeFlag, List<String> idList)
	{
		int hour = ZonedDateTime.now(ZoneOffset.ofHours(8)).getHour();
		String timeTypeId = hour >= 5 && hour < 11 ? "201" : hour >= 11 && hour < 17 ? "202" : hour >= 17 && hour < 22 ? "203" : "204";
		List<JsonObject> ways = new ArrayList<>();
		List<JsonObject> genreWays = new ArrayList<>();
		for (JsonElement parent : SongTypeController.TYPES)
		{
			for (JsonElement child : parent.getAsJsonObject().getAsJsonArray("SongTypeList1"))
			{
				String typeId = child.getAsJsonObject().get("TypeId").getAsString();
				for (JsonElement way : child.getAsJsonObject().getAsJsonArray("SongTypeList2"))
				{
					if ((songTypeFlag == 2 && idList.contains(typeId)) || (songTypeFlag == 3 && typeId.equals(timeTypeId)))
					{
						ways.add(way.getAsJsonObject());
					}
					if (parent.getAsJsonObject().get("TypeId").getAsString().equals("1"))
					{
						genreWays.add(way.getAsJsonObject());
					}
				}
			}
		}
		if (ways.isEmpty())
		{
			ways = genreWays;
		}
		return ways.get(ThreadLocalRandom.current().nextInt(ways.size()));
	}

	private JsonArray withFriend(int userId, int sex)
	{
		List<JsonObject> diaries = new ArrayList<>(store.diaries.values());
		JsonArray songs = new JsonArray();
		for (int i = diaries.size() - 1; i >= 0 && songs.size() < FRIEND_SONGS; i--)
		{
			JsonObject diary = diaries.get(i);
			int friendId = PriviDorServer.intOf(diary, "UserId");
			int checkPermission = PriviDorServer.intOf(diary, "CheckPermission");
			JsonObject friend = store.configs.get(friendId);
			if (friendId == userId || friend == null || server.catalogue.song(diary.get("SongId").getAsLong()) == null
					|| checkPermission != 1
					|| (sex != -1 && PriviDorServer.intOf(friend, "Sex") != sex))
			{
				continue;
			}
			JsonObject song = new JsonObject();
			song.addProperty("Id", PriviDorServer.intOf(diary, "MusicDiaryId"));
			song.add("SongId", diary.get("SongId"));
			song.addProperty("FromMusicDiaryId", PriviDorServer.intOf(diary, "MusicDiaryId"));
			song.addProperty("SongFriendUserId", friendId);
			song.addProperty("HeardCount", PriviDorServer.intOf(diary, "HeardCount"));
			song.addProperty("CollectedCount", PriviDorServer.intOf(diary, "CollectedCount"));
			song.addProperty("SongFriendMarkedTime", String.valueOf(PriviDorServer.intOf(diary, "MarkedTime")));
			song.addProperty("SongFriendMarkedLrc", PriviDorServer.stringOf(diary, "MarkedLrc"));
			song.addProperty("SongFriendComment", PriviDorServer.stringOf(diary, "Comment"));
			song.addProperty("SongFriendVoiceUrl", PriviDorServer.stringOf(diary, "VoiceUrl"));
			song.addProperty("SongFriendMusicDiaryReleaseImageUrl", PriviDorServer.stringOf(diary, "MusicDiaryReleaseImageUrl"));
			song.addProperty("SingerPhotoUrl", PriviDorServer.stringOf(diary, "SingerPhotoUrl"));
			song.addProperty("CreateTime", PriviDorServer.stringOf(diary, "CreateTime"));
			songs.add(song);
		}
		return songs;
	}
}
