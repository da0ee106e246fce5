// Stand-in for the app server's Singers controller: GetImageUrl answers, as a JSON string, the
// address of the picture of a singer of the catalogue, which the server generates
// (/image/<name>.png); for a singer it doesn't know it answers 404.
package com.prividor.MusicServer;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class SingersController extends Controller
{
	public SingersController(PriviDorServer server)
	{
		super(server, "/api/Singers/");
	}

	@Override
	public Reply handle(Call call)
	{
		if (!call.action.equals("GetImageUrl"))
		{
			return Reply.error(404, "没有 " + call.path);
		}
		if (!server.catalogue.hasSinger(call.query("Name")))
		{
			return Reply.error(404, "没有歌手 " + call.query("Name"));
		}
		String name = URLEncoder.encode(call.query("Name"), StandardCharsets.UTF_8).replace("+", "%20");
		return Reply.json(server.getAddress() + "/image/" + name + ".png");
	}
}
