// Stand-in for the app server's controllers that only take records (feedback, reports, error logs,
// song information, third-platform accounts): Post keeps the JSON body, or for a multipart body its
// text fields (JSON) with each file kept in the object storage and its address under the file's
// field name, and answers "true".
package com.prividor.MusicServer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

public class RecordsController extends Controller
{
	private final String name;

	/** name: the controller's name in the path, e.g. UsersFeedback */
	public RecordsController(PriviDorServer server, String name)
	{
		super(server, "/api/" + name + "/");
		this.name = name;
	}

	@Override
	public Reply handle(Call call)
	{
		if (!call.action.equals("Post"))
		{
			return Reply.error(404, "没有 " + call.path);
		}
		int id = store.nextId(name);
		JsonObject record;
		if (call.isMultipart())
		{
			record = new JsonObject();
			for (Map.Entry<String, Call.Part> part : call.multipart().entrySet())
			{
				if (part.getValue().fileName == null)
				{
					for (Map.Entry<String, JsonElement> field
							: JsonParser.parseString(part.getValue().text()).getAsJsonObject().entrySet())
					{
						record.add(field.getKey(), field.getValue());
					}
				}
				else
				{
					String key = "records/" + name + "/" + id + "-" + part.getValue().fileName;
					store.objects.put(key, part.getValue().data);
					record.addProperty(part.getKey(), server.getAddress() + "/oss/" + key);
				}
			}
		}
		else
		{
			record = call.json();
		}
		record.addProperty("Id", id);
		record.addProperty("CreateTime", PriviDorServer.date(System.currentTimeMillis()));
		store.records(name).add(record);
		return Reply.text("true");
	}
}
