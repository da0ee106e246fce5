// Stand-in for the music catalogue SDK's song base class: the song's ids, names and addresses.
package com.xiami.sdk.entities;

import java.io.Serializable;

public class BaseSong implements Serializable
{
	private static final long serialVersionUID = 1L;
	private long songId;
	private String songName;
	private long artistId;
	private String artistName;
	private long albumId;
	private String albumName;
	private String listenFile;
	private String lyricFile;
	private String logo;
	private String artistLogo;

	public long getSongId()
	{
		return songId;
	}

	public void setSongId(long songId)
	{
		this.songId = songId;
	}

	public String getSongName()
	{
		return songName;
	}

	public void setSongName(String songName)
	{
		this.songName = songName;
	}

	public long getArtistId()
	{
		return artistId;
	}

	public void setArtistId(long artistId)
	{
		this.artistId = artistId;
	}

	public String getArtistName()
	{
		return artistName;
	}

	public void setArtistName(String artistName)
	{
		this.artistName = artistName;
	}

	public long getAlbumId()
	{
		return albumId;
	}

	public void setAlbumId(long albumId)
	{
		this.albumId = albumId;
	}

	public String getAlbumName()
	{
		return albumName;
	}

	public void setAlbumName(String albumName)
	{
		this.albumName = albumName;
	}

	// Address of the audio file
	public String getListenFile()
	{
		return listenFile;
	}

	public void setListenFile(String listenFile)
	{
		this.listenFile = listenFile;
	}

	// Address of the LRC lyric file
	public String getLyricFile()
	{
		return lyricFile;
	}

	public void setLyricFile(String lyricFile)
	{
		this.lyricFile = lyricFile;
	}

	// Address of the album picture
	public String getLogo()
	{
		return logo;
	}

	public void setLogo(String logo)
	{
		this.logo = logo;
	}

	// Address of the artist picture
	public String getArtistLogo()
	{
		return artistLogo;
	}

	public void setArtistLogo(String artistLogo)
	{
		this.artistLogo = artistLogo;
	}
}
