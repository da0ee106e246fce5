// Stand-in for the app server's SongType controller: a fixed tree of song types. The parents come
// in the order the app reads them (genre, time of day, year, language); their child types
// (SongTypeList1) are what a user prefers, and each child's SongTypeList2 says how songs of it are
// found in the music catalogue: Source 1 a song search by TypeName, 2 a collect search by TypeName,
// 3 the radio RadioType/RadioId. The catalogue tags its songs by genre and mood only, so the year
// and language types search every song (an empty TypeName).
package com.prividor.MusicServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class SongTypeController extends Controller
{
	static final JsonArray TYPES = new JsonArray();

	static
	{
		TYPES.add(parent(1, "曲风",
				child(101, "流行", search(1011, 1, "Pop"), search(1012, 2, "Pop"), radio(1013, "Pop Radio", 1, 1)),
				child(102, "摇滚", search(1021, 1, "Rock"), search(1022, 2, "Rock"), radio(1023, "Rock Radio", 1, 2)),
				child(103, "民谣", search(1031, 1, "Folk"), search(1032, 2, "Folk"), radio(1033, "Folk Radio", 1, 3)),
				child(104, "电子", search(1041, 1, "Electronic"), search(1042, 2, "Electronic"),
						radio(1043, "Electronic Radio", 1, 4))));
		TYPES.add(parent(2, "时段",
				child(201, "清晨", search(2011, 2, "Mornings")),
				child(202, "午后", radio(2021, "Upbeat Radio", 2, 2)),
				child(203, "傍晚", search(2031, 2, "Evenings")),
				child(204, "深夜", radio(2041, "Calm Radio", 2, 1))));
		TYPES.add(parent(3, "年代",
				child(301, "00年代", search(3011, 1, "")),
				child(302, "10年代", search(3021, 1, ""))));
		TYPES.add(parent(4, "语种",
				child(401, "英语", search(4011, 1, ""))));
	}

	public SongTypeController(PriviDorServer server)
	{
		super(server, "/api/SongType/");
	}

	@Override
	public Reply handle(Call call)
	{
		return call.action.equals("Get") ? Reply.json(TYPES) : Reply.error(404, "没有 " + call.path);
	}

	private static JsonObject parent(int typeId, String typeName, JsonObject... children)
	{
		JsonObject parent = new JsonObject();
		parent.addProperty("TypeId", String.valueOf(typeId));
		parent.addProperty("TypeName", typeName);
		parent.addProperty("ParentId", "0");
		JsonArray list = new JsonArray();
		for (JsonObject child : children)
		{
			child.addProperty("ParentId", typeId);
			list.add(child);
		}
		parent.add("SongTypeList1", list);
		return parent;
	}

	private static JsonObject child(int typeId, String typeName, JsonObject... ways)
	{
		JsonObject child = new JsonObject();
		child.addProperty("TypeId", typeId);
		child.addProperty("TypeName", typeName);
		JsonArray list = new JsonArray();
		for (JsonObject way : ways)
		{
			way.addProperty("ParentId", typeId);
			list.add(way);
		}
		child.add("SongTypeList2", list);
		return child;
	}

	private static JsonObject search(int typeId, int source, String keyword)
	{
		JsonObject way = new JsonObject();
		way.addProperty("TypeId", typeId);
		way.addProperty("TypeName", keyword);
		way.addProperty("Source", source);
		return way;
	}

	private static JsonObject radio(int typeId, String name, int radioType, int radioId)
	{
		JsonObject way = search(typeId, 3, name);
		way.addProperty("RadioType", radioType);
		way.addProperty("RadioId", radioId);
		return way;
	}
}
