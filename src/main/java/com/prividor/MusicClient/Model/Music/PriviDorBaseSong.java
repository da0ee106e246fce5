/*
 * Wraps the xiami SDK's BaseSong with a sort header character, a duration string and checks
 * against local files. Most accessors pass straight through to BaseSong. The song, artist and
 * album name getters turn null into an empty string, and setSongName recomputes the header on
 * every call. The download helpers build a local path from the raw name fields through
 * CommonFunction, then test whether that file, or its .tmp sibling, exists on disk.
 */
package com.prividor.MusicClient.Model.Music;

import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.xiami.sdk.entities.BaseSong;
import com.xiami.sdk.entities.OnlineSong;

import java.io.File;

public class PriviDorBaseSong extends BaseSong {
    private static final long serialVersionUID = 1L;
    /**
     * Header stays '#' until setSongName runs. The OnlineSong constructor sets the name through
     * setSongName, so songs built that way get their header.
     */
    private char Header='#';
    /**
     * Held only in this class and never passed to BaseSong; it stays null until setDurationTime is
     * called.
     */
    private String DurationTime;    //歌曲时长
    public PriviDorBaseSong() {
        super();
    }

    /**
     * Fields are copied one by one from the online result, so anything not listed here keeps
     * BaseSong's default and DurationTime stays null.
     */
    public PriviDorBaseSong(OnlineSong MusicInfo) {
        super();
        super.setSongId(MusicInfo.getSongId());
        setSongName(MusicInfo.getSongName());
        super.setArtistId(MusicInfo.getArtistId());
        super.setArtistName(MusicInfo.getArtistName());
        super.setAlbumId(MusicInfo.getAlbumId());
        super.setAlbumName(MusicInfo.getAlbumName());
        super.setListenFile(MusicInfo.getListenFile());
        super.setLyricFile(MusicInfo.getLyricFile());
        super.setLogo(MusicInfo.getLogo());
        super.setArtistLogo(MusicInfo.getArtistLogo());
    }

    public long getSongId() {
        return super.getSongId();
    }

    public void setSongId(long songId) {
        super.setSongId(songId);
    }

    public char getHeader() {
        return Header;
    }
    
    public String getSongName() {
    	// Null becomes "" so callers can display or compare without a null check; the value stored
    	// in BaseSong stays null.
    	String SongName=super.getSongName();
    	if(SongName==null){
    		SongName="";
    	}
        return SongName;
    }

    public void setSongName(String songName) {
    	// Header is recomputed from each new name, so it matches the last name set through this
    	// method; a name set by calling BaseSong's setter directly would leave Header unchanged.
    	Header=CommonFunction.getHeader(songName);
        super.setSongName(songName);
    }

    public long getArtistId() {
        return super.getArtistId();
    }

    public void setArtistId(long artistId) {
        super.setArtistId(artistId);
    }

    public String getArtistName() {
    	String ArtistName=super.getArtistName();
    	if(ArtistName==null){
    		ArtistName="";
    	}
        return ArtistName;
    }

    public void setArtistName(String artistName) {
        super.setArtistName(artistName);
    }

    public long getAlbumId() {
        return super.getAlbumId();
    }

    public void setAlbumId(Long albumId) {
        super.setAlbumId(albumId);
    }

    public void setAlbumName(String albumName) {
        super.setAlbumName(albumName);
    }

    public String getAlbumName() {
    	String AlbumName=super.getAlbumName();
    	if(AlbumName==null){
    		AlbumName="";
    	}
        return AlbumName;
    }

    public void setListenFile(String listenFile) {
        super.setListenFile(listenFile);
    }

    public String getListenFile() {
        return super.getListenFile();
    }

    public void setLyricFile(String lyricFile) {
        super.setLyricFile(lyricFile);
    }

    public String getLyricFile() {
        return super.getLyricFile();
    }

    public String getLogo() {
        return super.getLogo();
    }

    public void setLogo(String logo) {
        super.setLogo(logo);
    }

    public String getArtistLogo() {
        return super.getArtistLogo();
    }

    public void setArtistLogo(String artistLogo) {
        super.setArtistLogo(artistLogo);
    }

	public String getDurationTime() {
		return DurationTime;
	}


	public void setDurationTime(String durationTime) {
		DurationTime = durationTime;
	}

	/**
	 * 是否已下载
	 */
	public boolean isDownloaded(){
		// Only the existence of a file at the download path is tested, not its size or contents.
		if(new File(getDownloadedMusicPath()).exists()){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * 是否正在下载
	 */
	public boolean isDownloading(){
		// The temporary path is the music path with ".mp3" replaced, e.g. "x/Song.mp3" becomes
		// "x/Song.tmp"; String.replace swaps every occurrence, and a path without ".mp3" is
		// checked unchanged.
		if(new File(getDownloadedMusicPath().replace(".mp3", ".tmp")).exists()){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * 获取已下载/下载的本地歌曲路径
	 */
	public String getDownloadedMusicPath(){
		// Uses the super getters, so a null name, artist or album reaches CommonFunction as null
		// rather than the "" the public getters return.
		return CommonFunction.getDownloadedMusicPath(super.getSongName(), super.getArtistName(), super.getAlbumName());
	}
	/**
	 * 获取已下载/下载的本地歌词路径
	 */
	public String getDownloadedLyricPath(){
		// Built from the same three fields as the music path, so the lyric and music locations
		// change together when any of them changes.
		return CommonFunction.getDownloadedLyricPath(super.getSongName(), super.getArtistName(), super.getAlbumName());
	}
}
