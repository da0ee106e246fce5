// Stand-in for the music catalogue SDK's entry object: song, collect, tag and radio lookups over the
// small catalogue data file beside it (catalogue.json, read from the class path). Listen, lyric and
// picture addresses point at the server stand-in given as serverAddress:
// <serverAddress>/audio/<songId>.wav, <serverAddress>/lyric/<songId>.lrc and
// <serverAddress>/image/<name>.png (album or artist name, URL-encoded).
// Every method runs in the calling thread. Pages are counted from 0.
package com.xiami.sdk;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.google.gson.Gson;
import com.xiami.music.model.RadioCategory;
import com.xiami.music.model.RadioInfo;
import com.xiami.sdk.entities.OnlineCollect;
import com.xiami.sdk.entities.OnlineSong;
import com.xiami.sdk.entities.OnlineTag;
import com.xiami.sdk.entities.QueryInfo;
import com.xiami.sdk.entities.TagType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class XiamiSDK
{
	private static final String CATALOGUE = "/com/xiami/sdk/catalogue.json";
	private final String serverAddress;
	private final Catalogue catalogue;

	public XiamiSDK(Context context, String serverAddress)
	{
		this.serverAddress = serverAddress;
		try (Reader reader = new InputStreamReader(XiamiSDK.class.getResourceAsStream(CATALOGUE), StandardCharsets.UTF_8))
		{
			catalogue = new Gson().fromJson(reader, Catalogue.class);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * The song with this id, or null when the catalogue has none. Every quality gets the same audio.
	 */
	public OnlineSong findSongByIdSync(long songId, OnlineSong.Quality quality)
	{
		Song song = findSong(songId);
		return song == null ? null : toOnlineSong(song);
	}

	/**
	 * Songs whose name, artist, album or tag contains the keyword (any case): the total count and the
	 * given page; null when no song matches.
	 */
	public Pair<QueryInfo, List<OnlineSong>> searchSongSync(String keyword, int pageSize, int page)
	{
		List<Song> found = new ArrayList<>();
		for (Song song : catalogue.songs)
		{
			if (matches(keyword, song.tags, song.name, song.artist, song.album))
			{
				found.add(song);
			}
		}
		if (found.isEmpty())
		{
			return null;
		}
		List<OnlineSong> songs = new ArrayList<>();
		for (Song song : page(found, pageSize, page))
		{
			songs.add(toOnlineSong(song));
		}
		return new Pair<>(new QueryInfo(found.size()), songs);
	}

	/**
	 * Collects whose name or tag contains the keyword (any case): the total count and the given page.
	 * Each result carries only its list id.
	 */
	public Pair<QueryInfo, List<OnlineCollect>> searchCollectsSync(String keyword, int pageSize, int page)
	{
		List<Collect> found = new ArrayList<>();
		for (Collect collect : catalogue.collects)
		{
			if (matches(keyword, collect.tags, collect.name))
			{
				found.add(collect);
			}
		}
		List<OnlineCollect> collects = new ArrayList<>();
		for (Collect collect : page(found, pageSize, page))
		{
			OnlineCollect onlineCollect = new OnlineCollect();
			onlineCollect.setListId(collect.id);
			collects.add(onlineCollect);
		}
		return new Pair<>(new QueryInfo(found.size()), collects);
	}

	/**
	 * The collect with this list id and its songs, or null when there is none.
	 */
	public OnlineCollect getCollectDetailSync(long listId)
	{
		for (Collect collect : catalogue.collects)
		{
			if (collect.id == listId)
			{
				OnlineCollect onlineCollect = new OnlineCollect();
				onlineCollect.setListId(collect.id);
				onlineCollect.setSongs(toOnlineSongs(collect.songs));
				return onlineCollect;
			}
		}
		return null;
	}

	/**
	 * Every radio category with its radios.
	 */
	public List<RadioCategory> fetchRadioListsSync()
	{
		List<RadioCategory> categories = new ArrayList<>();
		for (Category category : catalogue.radioCategories)
		{
			List<RadioInfo> radios = new ArrayList<>();
			for (Radio radio : category.radios)
			{
				radios.add(new RadioInfo(radio.type, radio.id, radio.name, radio.title));
			}
			categories.add(new RadioCategory(category.id, category.name, radios));
		}
		return categories;
	}

	/**
	 * The songs of the radio with this type and id, or null when there is none.
	 */
	public List<OnlineSong> fetchRadioDetailSync(int radioType, long radioId)
	{
		for (Category category : catalogue.radioCategories)
		{
			for (Radio radio : category.radios)
			{
				if (radio.type == radioType && radio.id == radioId)
				{
					return toOnlineSongs(radio.songs);
				}
			}
		}
		return null;
	}

	/**
	 * The tags of the song with this id (tags are kept for songs only), or null when there is no such
	 * song.
	 */
	public List<OnlineTag> getOnlineTagsSync(int id, TagType type)
	{
		Song song = findSong(id);
		if (song == null)
		{
			return null;
		}
		List<OnlineTag> tags = new ArrayList<>();
		for (String tag : song.tags)
		{
			tags.add(new OnlineTag(tag));
		}
		return tags;
	}

	/**
	 * Copies the downloaded file to its target and writes the tags TITLE, SINGER and ALBUM into an
	 * ID3v1 tag at its end. The app passes no cover and no lyric; they are not written.
	 */
	public boolean writeFileTags(String sourcePath, String targetPath, Map<String, String> tags, String coverPath, String lyricPath)
	{
		File target = new File(targetPath);
		try
		{
			Files.copy(new File(sourcePath).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			byte[] id3 = new byte[128];
			System.arraycopy("TAG".getBytes(StandardCharsets.ISO_8859_1), 0, id3, 0, 3);
			putTagField(id3, 3, tags.get("TITLE"));
			putTagField(id3, 33, tags.get("SINGER"));
			putTagField(id3, 63, tags.get("ALBUM"));
			// No genre
			id3[127] = (byte) 255;
			try (FileOutputStream out = new FileOutputStream(target, true))
			{
				out.write(id3);
			}
			return true;
		}
		catch (IOException e)
		{
			Log.e("XiamiSDK", "writeFileTags: " + e);
			return false;
		}
	}

	// One 30-byte ID3v1 text field
	private static void putTagField(byte[] id3, int offset, String value)
	{
		if (value != null)
		{
			byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
			System.arraycopy(bytes, 0, id3, offset, Math.min(bytes.length, 30));
		}
	}

	private Song findSong(long songId)
	{
		for (Song song : catalogue.songs)
		{
			if (song.id == songId)
			{
				return song;
			}
		}
		return null;
	}

	private List<OnlineSong> toOnlineSongs(List<Long> songIds)
	{
		List<OnlineSong> songs = new ArrayList<>();
		for (long songId : songIds)
		{
			Song song = findSong(songId);
			if (song != null)
			{
				songs.add(toOnlineSong(song));
			}
		}
		return songs;
	}

	private OnlineSong toOnlineSong(Song song)
	{
		OnlineSong onlineSong = new OnlineSong();
		onlineSong.setSongId(song.id);
		onlineSong.setSongName(song.name);
		onlineSong.setArtistId(song.artistId);
		onlineSong.setArtistName(song.artist);
		onlineSong.setAlbumId(song.albumId);
		onlineSong.setAlbumName(song.album);
		onlineSong.setListenFile(serverAddress + "/audio/" + song.id + ".wav");
		onlineSong.setLyricFile(serverAddress + "/lyric/" + song.id + ".lrc");
		onlineSong.setLogo(imageAddress(song.album));
		onlineSong.setArtistLogo(imageAddress(song.artist));
		return onlineSong;
	}

	private String imageAddress(String name)
	{
		return serverAddress + "/image/" + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20") + ".png";
	}

	// Whether the keyword is in one of the texts or the tags, in any case
	private static boolean matches(String keyword, List<String> tags, String... texts)
	{
		String key = keyword.toLowerCase(Locale.ROOT);
		for (String text : texts)
		{
			if (text.toLowerCase(Locale.ROOT).contains(key))
			{
				return true;
			}
		}
		for (String tag : tags)
		{
			if (tag.toLowerCase(Locale.ROOT).contains(key))
			{
				return true;
			}
		}
		return false;
	}

	// Page number page (from 0) of pageSize items
	private static <T> List<T> page(List<T> items, int pageSize, int page)
	{
		int from = Math.min(page * pageSize, items.size());
		int to = Math.min(from + pageSize, items.size());
		return items.subList(from, to);
	}

	// The catalogue file's shape
	private static class Catalogue
	{
		List<Song> songs;
		List<Collect> collects;
		List<Category> radioCategories;
	}

	private static class Song
	{
		long id;
		String name;
		long artistId;
		String artist;
		long albumId;
		String album;
		List<String> tags;
	}

	private static class Collect
	{
		long id;
		String name;
		List<String> tags;
		List<Long> songs;
	}

	private static class Category
	{
		int id;
		String name;
		List<Radio> radios;
	}

	private static class Radio
	{
		int type;
		long id;
		String name;
		String title;
		List<Long> songs;
	}
}
