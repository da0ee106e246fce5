// Stand-in for the app server's UsersIGeneTicket controller: Post binds a ticket code (JPCode) to
// the user, who then carries it in his login answer; the posted ticket is kept.
package com.prividor.MusicServer;

import com.google.gson.JsonObject;

public class UsersIGeneTicketController extends Controller
{
	public UsersIGeneTicketController(PriviDorServer server)
	{
		super(server, "/api/UsersIGeneTicket/");
	}

	@Override
	public Reply handle(Call call)
	{
		if (!call.action.equals("Post"))
		{
			return Reply.error(404, "没有 " + call.path);
		}
		JsonObject ticket = call.json();
		JsonObject user = store.users.get(PriviDorServer.intOf(ticket, "UserId"));
		if (user == null)
		{
			return Reply.error(404, "用户不存在");
		}
		user.addProperty("JPCode", PriviDorServer.stringOf(ticket, "JPCode"));
		store.records("UsersIGeneTicket").add(ticket);
		return Reply.text("true");
	}
}
