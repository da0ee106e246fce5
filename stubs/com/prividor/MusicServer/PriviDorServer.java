// Stand-in for the app's own server: a small HTTP server on loopback that answers the /api/... paths
// the app calls (one Controller per server controller, listed in controllers()), the object storage
// paths (/oss/...) and the generated audio, pictures and lyrics the catalogue points at. What it is
// sent is kept in memory (the Store) for the life of the server.
package com.prividor.MusicServer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PriviDorServer
{
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	final Store store = new Store();
	final Catalogue catalogue = Catalogue.load();

	private PriviDorServer(int port) throws IOException
	{
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		for (final Controller controller : controllers())
		{
			server.createContext(controller.path, exchange -> dispatch(controller, exchange));
		}
		server.setExecutor(executor);
	}

	/**
	 * The controllers, each answering under its own path. MediaController takes every other path.
	 */
	private List<Controller> controllers()
	{
		return Arrays.asList(
				new UsersController(this),
				new UsersConfigController(this),
				new UsersPreferenceSongTypeController(this),
				new UsersFriendsController(this),
				new UsersMusicDiaryController(this),
				new UsersShareStateController(this),
				new UsersShareHistoryController(this),
				new SongTypeController(this),
				new SongsController(this),
				new SingersController(this),
				new SongLyricController(this),
				new UsersIGeneTicketController(this),
				new RecordsController(this, "UsersFeedback"),
				new RecordsController(this, "UsersReport"),
				new RecordsController(this, "HttpRequestErrorLog"),
				new RecordsController(this, "UsersLog"),
				new RecordsController(this, "XSongInfo"),
				new RecordsController(this, "UsersThirdPlatform"),
				new MediaController(this));
	}

	/**
	 * Starts a server on the loopback address; port 0 takes a free port.
	 */
	public static PriviDorServer start(int port) throws IOException
	{
		PriviDorServer priviDorServer = new PriviDorServer(port);
		priviDorServer.server.start();
		return priviDorServer;
	}

	public int getPort()
	{
		return server.getAddress().getPort();
	}

	/**
	 * The base address the app takes as its server, e.g. http://127.0.0.1:8099
	 */
	public String getAddress()
	{
		return "http://127.0.0.1:" + getPort();
	}

	public static void main(String[] args) throws IOException
	{
		PriviDorServer priviDorServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
		System.out.println(priviDorServer.getAddress());
	}

	private void dispatch(Controller controller, HttpExchange exchange) throws IOException
	{
		Reply reply;
		try
		{
			Call call = new Call(exchange, controller.path);
			synchronized (store)
			{
				reply = controller.handle(call);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			reply = Reply.error(500, e.toString());
		}
		exchange.getResponseHeaders().set("Content-Type", reply.type);
		exchange.sendResponseHeaders(reply.status, reply.data.length == 0 ? -1 : reply.data.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(reply.data);
		}
	}

	/**
	 * What the server keeps for the run: rows as the JSON objects the app reads, by id.
	 */
	public static class Store
	{
		/** Users rows (the login answer), by UserId */
		public final Map<Integer, JsonObject> users = new LinkedHashMap<>();
		/** UsersConfig (the user's information), by UserId */
		public final Map<Integer, JsonObject> configs = new HashMap<>();
		/** UsersPreferenceSongType, by UserId */
		public final Map<Integer, JsonObject> preferences = new HashMap<>();
		/** UsersFriends rows {Id, UserId, SongFriendUserId, IsPass}, by Id */
		public final Map<Integer, JsonObject> friends = new LinkedHashMap<>();
		/** UsersMusicDiary, by MusicDiaryId */
		public final Map<Integer, JsonObject> diaries = new LinkedHashMap<>();
		/** UsersShareHistory, by ShareId */
		public final Map<Integer, JsonObject> shareHistories = new LinkedHashMap<>();
		/** Object storage: "bucket/key" to content */
		public final Map<String, byte[]> objects = new HashMap<>();
		private final Map<String, List<JsonObject>> records = new HashMap<>();
		private final Map<String, Integer> lastIds = new HashMap<>();

		/** The next id of a table, from 1 */
		public int nextId(String table)
		{
			return lastIds.merge(table, 1, Integer::sum);
		}

		/** Posted records kept as they came, by controller name */
		public List<JsonObject> records(String name)
		{
			return records.computeIfAbsent(name, key -> new ArrayList<>());
		}
	}

	// ----- small helpers -----

	/** A time as the app parses it: /Date(ms+0800)/ */
	static String date(long millis)
	{
		return "/Date(" + millis + "+0800)/";
	}

	/** The milliseconds of a /Date(ms+0800)/ time */
	static long millis(String date)
	{
		return Long.parseLong(date.substring(date.indexOf('(') + 1, date.indexOf('+')));
	}

	static int intOf(JsonObject object, String name)
	{
		JsonElement value = object.get(name);
		if (value == null || value.isJsonNull())
		{
			return 0;
		}
		try
		{
			return value.getAsInt();
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	static String stringOf(JsonObject object, String name)
	{
		JsonElement value = object.get(name);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}

	/** Page pageIndex (from 1) of pageSize items; a size of 0 or less gives all */
	static <T> List<T> page(List<T> items, int pageIndex, int pageSize)
	{
		if (pageSize <= 0)
		{
			return items;
		}
		int from = Math.min((Math.max(pageIndex, 1) - 1) * pageSize, items.size());
		return items.subList(from, Math.min(from + pageSize, items.size()));
	}
}
