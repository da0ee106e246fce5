// Stand-in for one request to the app's own server: method, path, query (names in any case, as the
// server binds them), body as JSON or as multipart/form-data parts.
package com.prividor.MusicServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class Call
{
	public final String method;
	/** The decoded path */
	public final String path;
	/** The path after the controller's path */
	public final String action;
	public final byte[] body;
	private final String contentType;
	private final Map<String, String> query = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

	Call(HttpExchange exchange, String controllerPath) throws IOException
	{
		method = exchange.getRequestMethod();
		path = exchange.getRequestURI().getPath();
		action = path.substring(controllerPath.length());
		body = exchange.getRequestBody().readAllBytes();
		contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		String rawQuery = exchange.getRequestURI().getRawQuery();
		if (rawQuery != null)
		{
			for (String pair : rawQuery.split("&"))
			{
				int equals = pair.indexOf('=');
				String name = equals < 0 ? pair : pair.substring(0, equals);
				String value = equals < 0 ? "" : pair.substring(equals + 1);
				query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
	}

	/** A query value, or "" when it is not given */
	public String query(String name)
	{
		String value = query.get(name);
		return value == null ? "" : value;
	}

	public int queryInt(String name, int fallback)
	{
		try
		{
			return Integer.parseInt(query(name).trim());
		}
		catch (NumberFormatException e)
		{
			return fallback;
		}
	}

	/** The body as a JSON object; an empty body gives an empty object */
	public JsonObject json()
	{
		String text = new String(body, StandardCharsets.UTF_8).trim();
		return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
	}

	public boolean isMultipart()
	{
		return contentType != null && contentType.toLowerCase().startsWith("multipart/form-data");
	}

	/** The parts of a multipart/form-data body, by field name */
	public Map<String, Part> multipart()
	{
		Map<String, Part> parts = new LinkedHashMap<>();
		String boundary = null;
		for (String parameter : contentType.split(";"))
		{
			parameter = parameter.trim();
			if (parameter.regionMatches(true, 0, "boundary=", 0, 9))
			{
				boundary = parameter.substring(9).replace("\"", "");
			}
		}
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, delimiter, 0);
		while (start >= 0)
		{
			int headersStart = start + delimiter.length;
			// "--" after the delimiter ends the body
			if (headersStart + 2 > body.length || (body[headersStart] == '-' && body[headersStart + 1] == '-'))
			{
				break;
			}
			headersStart += 2;
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
			int next = indexOf(body, delimiter, headersEnd);
			if (headersEnd < 0 || next < 0)
			{
				break;
			}
			Part part = new Part();
			String name = null;
			for (String header : new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8).split("\r\n"))
			{
				if (header.toLowerCase().startsWith("content-disposition:"))
				{
					name = parameter(header, "name");
					part.fileName = parameter(header, "filename");
				}
			}
			// The content ends with the line break before the next delimiter
			part.data = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
			parts.put(name, part);
			start = next;
		}
		return parts;
	}

	// A quoted parameter of a part header, e.g. name="VoiceUrl"
	private static String parameter(String header, String name)
	{
		String key = " " + name + "=\"";
		int at = header.indexOf(key);
		if (at < 0)
		{
			key = ";" + name + "=\"";
			at = header.indexOf(key);
		}
		return at < 0 ? null : header.substring(at + key.length(), header.indexOf('"', at + key.length()));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from)
	{
		outer:
		for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++)
		{
			for (int j = 0; j < pattern.length; j++)
			{
				if (data[i + j] != pattern[j])
				{
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** One part of a multipart body: a text field or a file */
	public static class Part
	{
		public String fileName;
		public byte[] data;

		public String text()
		{
			return new String(data, StandardCharsets.UTF_8);
		}
	}
}
