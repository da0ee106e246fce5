/*
 * Holds a song found on the device. Its display metadata lives in an embedded PriviDorBaseSong,
 * and the name, artist, album, duration and header accessors hand off to it. addLocalMusic
 * registers the object in the shared localMusicSparseArray under LocalMusicSongId, so a later
 * entry with the same id replaces the earlier one.
 */
package com.prividor.MusicClient.Model.Music;

import com.prividor.MusicClient.Tool.Constant;

/**
 *本地音乐实体类
 */
public class LocalMusic {
    public PriviDorBaseSong baseSong=new PriviDorBaseSong();
    public long LocalMusicAlbumId;   //本地音乐AlbumId
    public long LocalMusicSongId;    //本地音乐SongID
    public String SongTypeId;        //歌曲类型的id
    public String SongSummary;       //歌曲简介
    /**
     * setListenFile writes this value into baseSong as well; assigning this public field directly
     * leaves baseSong holding the old value.
     */
    public String ListenFile;        //音频文件存储
    public void addLocalMusic(){
        Constant.localMusicSparseArray.put(LocalMusicSongId,this);
    }
     public char getHeader(){
         return baseSong.getHeader();
     }

    public void setSongName(String songName){
        baseSong.setSongName(songName);
    }

    public void setArtistName(String artistName){
        baseSong.setArtistName(artistName);
    }

    public void setAlbumName(String albumName){
        baseSong.setAlbumName(albumName);
    }

    public String getSongName(){
        return baseSong.getSongName();
    }

    public String getArtistName(){
        return baseSong.getArtistName();
    }

    public String getAlbumName(){
        return baseSong.getAlbumName();
    }

    public void setListenFile(String listenFile){
        baseSong.setListenFile(listenFile);
        ListenFile=listenFile;
    }

    /**
     * Reads this class's own field, not baseSong, so it matches baseSong only when the value was
     * set through setListenFile.
     */
    public String getListenFile(){
        return ListenFile;
    }


    public String getDurationTime() {
        return baseSong.getDurationTime();
    }

    public void setDurationTime(String durationTime){
        baseSong.setDurationTime(durationTime);
    }

}
