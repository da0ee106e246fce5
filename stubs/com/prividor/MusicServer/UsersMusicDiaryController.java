// Stand-in for the app server's UsersMusicDiary controller. Post takes a multipart body: the diary
// as JSON in the field UsersMusicDiary and, when recorded, the voice file in the field VoiceUrl
// (kept in the object storage); it answers the new MusicDiaryId. A diary keeps what was posted
// (SongId, SongName, ArtistName, MarkedLrc, CheckPermission 1 song friends may see it, as the app
// sets and reads it, any other value private, ...) with MusicDiaryId, MarkedTime, CreateTime,
// VoiceUrl, HasVoice and its counts; a diary posted with a FromMusicDiaryId (a song collected from
// that diary) counts one collect there.
// GetConcern and GetHot answer the square page's lists in GetByUserId's shape.
package com.prividor.MusicServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class UsersMusicDiaryController extends Controller
{
	/** The fields UpdateReleaseImage sets */
	private static final String[] RELEASE_FIELDS = { "ReleaseTag", "SharePlatformWhenRelease", "ReleaseSingerTagExist",
			"EditReleaseImageType", "MusicDiaryReleaseImageUrl", "ReleaseImageWidth", "ReleaseImageHeight", "Comment" };

	public UsersMusicDiaryController(PriviDorServer server)
	{
		super(server, "/api/UsersMusicDiary/");
	}

	@Override
	public Reply handle(Call call)
	{
		if (call.action.equals("Post"))
		{
			return post(call.multipart());
		}
		if (call.action.equals("GetByUserId"))
		{
			int userId = call.queryInt("UserId", 0);
			List<JsonObject> diaries = new ArrayList<>();
			for (JsonObject diary : store.diaries.values())
			{
				if (PriviDorServer.intOf(diary, "UserId") == userId)
				{
					diaries.add(diary);
				}
			}
			Collections.reverse(diaries);
			return Reply.json(PriviDorServer.page(diaries, call.queryInt("pageIndex", 1), call.queryInt("pagesize", 10)));
		}
		if (call.action.equals("GetConcern"))
		{
			// The diaries of the users UserId follows (IsPass 1) that song friends may see
			// (CheckPermission 1), newest first.
			int userId = call.queryInt("UserId", 0);
			List<Integer> follows = new ArrayList<>();
			for (JsonObject row : store.friends.values())
			{
				if (PriviDorServer.intOf(row, "UserId") == userId && PriviDorServer.intOf(row, "IsPass") == 1)
				{
					follows.add(PriviDorServer.intOf(row, "SongFriendUserId"));
				}
			}
			List<JsonObject> diaries = new ArrayList<>();
			for (JsonObject diary : store.diaries.values())
			{
				if (follows.contains(PriviDorServer.intOf(diary, "UserId")) && PriviDorServer.intOf(diary, "CheckPermission") == 1)
				{
					diaries.add(diary);
				}
			}
			Collections.reverse(diaries);
			return Reply.json(PriviDorServer.page(diaries, call.queryInt("pageIndex", 1), call.queryInt("pagesize", 10)));
		}
		if (call.action.equals("GetHot"))
		{
			// The diaries others may see (CheckPermission 1), most collected first, the newer
			// first among equals
			List<JsonObject> diaries = new ArrayList<>();
			for (JsonObject diary : store.diaries.values())
			{
				if (PriviDorServer.intOf(diary, "CheckPermission") == 1)
				{
					diaries.add(diary);
				}
			}
			Collections.reverse(diaries);
			diaries.sort(Comparator.comparingInt((JsonObject diary) -> PriviDorServer.intOf(diary, "CollectedCount")).reversed());
			return Reply.json(PriviDorServer.page(diaries, call.queryInt("pageIndex", 1), call.queryInt("pagesize", 10)));
		}
		JsonObject body = call.action.equals("Get") ? new JsonObject() : call.json();
		int musicDiaryId = call.action.equals("Get") ? call.queryInt("MusicDiaryId", 0) : PriviDorServer.intOf(body, "MusicDiaryId");
		JsonObject diary = store.diaries.get(musicDiaryId);
		if (diary == null)
		{
			return Reply.error(404, "音乐日记不存在");
		}
		switch (call.action)
		{
		case "Get":
			return Reply.json(diary);
		case "Put":
			diary.addProperty("MarkedLrc", PriviDorServer.stringOf(body, "MarkedLrc"));
			diary.addProperty("MarkedTime", PriviDorServer.intOf(body, "EnjoySongTime"));
			return Reply.text("true");
		case "Delete":
			store.diaries.remove(musicDiaryId);
			return Reply.text("true");
		case "UpdateCheckPermission":
			diary.addProperty("CheckPermission", PriviDorServer.intOf(body, "CheckPermission"));
			return Reply.text("true");
		case "GetCollectState":
			// Whether the diary's song is collected (CollectFlag 1, as posted)
			return Reply.text(String.valueOf(PriviDorServer.intOf(diary, "CollectFlag") == 1));
		case "UpdateReleaseImage":
			for (String field : RELEASE_FIELDS)
			{
				if (body.has(field))
				{
					diary.add(field, body.get(field));
				}
			}
			return Reply.text("true");
		case "UpdateHeardCount":
			diary.addProperty("HeardCount", PriviDorServer.intOf(diary, "HeardCount") + 1);
			diary.addProperty("TotalHeardCount", PriviDorServer.intOf(diary, "TotalHeardCount") + 1);
			return Reply.text("true");
		default:
			return Reply.error(404, "没有 " + call.path);
		}
	}

	private Reply post(Map<String, Call.Part> parts)
	{
		JsonObject diary = JsonParser.parseString(parts.get("UsersMusicDiary").text()).getAsJsonObject();
		int musicDiaryId = store.nextId("UsersMusicDiary");
		diary.addProperty("MusicDiaryId", musicDiaryId);
		diary.addProperty("Id", musicDiaryId);
		diary.addProperty("MarkedTime", PriviDorServer.intOf(diary, "EnjoySongTime"));
		diary.addProperty("SingerPhotoUrl", PriviDorServer.stringOf(diary, "ArtistLogo"));
		diary.addProperty("CreateTime", PriviDorServer.date(System.currentTimeMillis()));
		diary.addProperty("HeardCount", 0);
		diary.addProperty("CollectedCount", 0);
		diary.addProperty("VoicedCount", 0);
		JsonObject fromDiary = store.diaries.get(PriviDorServer.intOf(diary, "FromMusicDiaryId"));
		if (fromDiary != null)
		{
			fromDiary.addProperty("CollectedCount", PriviDorServer.intOf(fromDiary, "CollectedCount") + 1);
			fromDiary.addProperty("TotalCollectedCount", PriviDorServer.intOf(fromDiary, "TotalCollectedCount") + 1);
		}
		Call.Part voice = parts.get("VoiceUrl");
		if (voice != null && voice.data.length > 0)
		{
			String key = "diary-voices/MusicDiary" + musicDiaryId + ".3gp";
			store.objects.put(key, voice.data);
			diary.addProperty("VoiceUrl", server.getAddress() + "/oss/" + key);
			diary.addProperty("HasVoice", 1);
		}
		else
		{
			diary.addProperty("HasVoice", 0);
		}
		store.diaries.put(musicDiaryId, diary);
		return Reply.text(String.valueOf(musicDiaryId));
	}
}
