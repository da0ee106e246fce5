// Stand-in for the app server's SongLyric controller: Get finds the catalogue song by SongName (any
// case) and, when given and matching, SingerName, and answers [{SongId, LrcLink}] with the address of
// its LRC text (/lyric/<songId>.lrc); without such a song, 404 and a message.
package com.prividor.MusicServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class SongLyricController extends Controller
{
	public SongLyricController(PriviDorServer server)
	{
		super(server, "/api/SongLyric/");
	}

	@Override
	public Reply handle(Call call)
	{
		if (!call.action.equals("Get"))
		{
			return Reply.error(404, "没有 " + call.path);
		}
		Catalogue.Song found = null;
		// A song of that name, the one by that singer when there is one
		for (Catalogue.Song song : server.catalogue.songs)
		{
			if (song.name.equalsIgnoreCase(call.query("SongName").trim()))
			{
				if (song.artist.equalsIgnoreCase(call.query("SingerName").trim()))
				{
					found = song;
					break;
				}
				if (found == null)
				{
					found = song;
				}
			}
		}
		if (found == null || found.lyric == null)
		{
			return Reply.error(404, "歌词不存在");
		}
		JsonObject lyric = new JsonObject();
		lyric.addProperty("SongId", found.id);
		lyric.addProperty("LrcLink", server.getAddress() + "/lyric/" + found.id + ".lrc");
		JsonArray lyrics = new JsonArray();
		lyrics.add(lyric);
		return Reply.json(lyrics);
	}
}
