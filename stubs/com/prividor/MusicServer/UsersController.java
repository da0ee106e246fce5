// Stand-in for the app server's Users controller: sign-up, sign-in, a user by id or account, field
// changes and search. Passwords are kept as the app sends them (its MD5 text) and compared as kept.
// A user row is the login answer: UserId, Account, Password, ChatPassword, JPCode, IsPass ("true"),
// CreateTime, ChannelId.
package com.prividor.MusicServer;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class UsersController extends Controller
{
	public UsersController(PriviDorServer server)
	{
		super(server, "/api/Users/");
	}

	@Override
	public Reply handle(Call call)
	{
		switch (call.action)
		{
		case "Login":
			return login(call.json());
		case "Post":
			return register(call.json());
		case "Get":
			return user(store.users.get(call.queryInt("UserId", 0)));
		case "GetByAccount":
			return user(byAccount(call.query("Account")));
		case "PutWithFields":
			return putWithFields(call.query("fields"), call.json());
		case "Search":
			return search(call.query("keyWord"), call.queryInt("pageIndex", 1), call.queryInt("pageSize", 10));
		default:
			return Reply.error(404, "没有 " + call.path);
		}
	}

	private JsonObject byAccount(String account)
	{
		for (JsonObject user : store.users.values())
		{
			if (account.equals(PriviDorServer.stringOf(user, "Account")))
			{
				return user;
			}
		}
		return null;
	}

	private static Reply user(JsonObject user)
	{
		// The app tells an unknown account by the message ending in 不存在
		return user == null ? Reply.error(404, "用户不存在") : Reply.json(user);
	}

	private Reply login(JsonObject body)
	{
		JsonObject user = byAccount(PriviDorServer.stringOf(body, "Account"));
		if (user == null)
		{
			return Reply.error(404, "用户不存在");
		}
		if (!PriviDorServer.stringOf(user, "Password").equals(PriviDorServer.stringOf(body, "Password")))
		{
			return Reply.error(400, "密码错误");
		}
		return Reply.json(user);
	}

	private Reply register(JsonObject body)
	{
		String account = PriviDorServer.stringOf(body, "Account");
		if (byAccount(account) != null)
		{
			return Reply.error(400, "账号已存在");
		}
		int userId = store.nextId("Users");
		String createTime = PriviDorServer.date(System.currentTimeMillis());
		JsonObject user = new JsonObject();
		user.addProperty("UserId", userId);
		user.addProperty("Account", account);
		user.addProperty("Password", PriviDorServer.stringOf(body, "Password"));
		user.addProperty("ChatPassword", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
		user.addProperty("IsPass", "true");
		user.addProperty("CreateTime", createTime);
		user.addProperty("ChannelId", PriviDorServer.intOf(body, "ChannelId"));
		store.users.put(userId, user);
		JsonObject config = new JsonObject();
		config.addProperty("UserId", userId);
		config.addProperty("CreateTime", createTime);
		config.addProperty("CreateMethodId", PriviDorServer.intOf(body, "ChannelId"));
		store.configs.put(userId, config);
		return Reply.json(user);
	}

	// fields: the names to change, separated by commas; the body holds UserId and the new values
	private Reply putWithFields(String fields, JsonObject body)
	{
		JsonObject user = store.users.get(PriviDorServer.intOf(body, "UserId"));
		if (user == null)
		{
			return Reply.error(404, "用户不存在");
		}
		for (String field : fields.split(","))
		{
			if (body.has(field.trim()))
			{
				user.add(field.trim(), body.get(field.trim()));
			}
		}
		return Reply.text("true");
	}

	// Users whose nickname or account holds the keyword (any case), as their information objects
	private Reply search(String keyWord, int pageIndex, int pageSize)
	{
		String key = keyWord.toLowerCase(Locale.ROOT);
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject user : store.users.values())
		{
			JsonObject config = store.configs.get(PriviDorServer.intOf(user, "UserId"));
			String nickName = PriviDorServer.stringOf(config, "NickName");
			if (PriviDorServer.stringOf(user, "Account").toLowerCase(Locale.ROOT).contains(key)
					|| (nickName != null && nickName.toLowerCase(Locale.ROOT).contains(key)))
			{
				found.add(config);
			}
		}
		return Reply.json(PriviDorServer.page(found, pageIndex, pageSize));
	}
}
