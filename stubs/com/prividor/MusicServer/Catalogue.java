// Stand-in for the song data of the app's own server: the songs of the music catalogue data file
// (the same file the catalogue SDK stand-in reads from the class path), with their lyrics.
package com.prividor.MusicServer;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

class Catalogue
{
	private static final String FILE = "/com/xiami/sdk/catalogue.json";
	List<Song> songs = new ArrayList<>();

	/** The catalogue from the class path; without the file, no songs */
	static Catalogue load()
	{
		InputStream in = Catalogue.class.getResourceAsStream(FILE);
		if (in == null)
		{
			return new Catalogue();
		}
		try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8))
		{
			return new Gson().fromJson(reader, Catalogue.class);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	Song song(long id)
	{
		for (Song song : songs)
		{
			if (song.id == id)
			{
				return song;
			}
		}
		return null;
	}

	/** Whether a song of the catalogue is sung by the singer */
	boolean hasSinger(String name)
	{
		for (Song song : songs)
		{
			if (song.artist.equalsIgnoreCase(name.trim()))
			{
				return true;
			}
		}
		return false;
	}

	static class Song
	{
		long id;
		String name;
		String artist;
		String lyric;
	}
}
