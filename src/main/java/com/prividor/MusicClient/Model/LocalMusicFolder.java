/*
 * Groups a user's local songs under one singer or album name, chosen by folderType, and keeps the
 * folders in the shared Constant.singerArrayList or Constant.albumArrayList. Folders sort first by
 * a header character derived from the name, then by the name itself. Deleting a folder, or
 * removing a song from one, also removes each affected song from the other grouping through
 * MusicFunction, so singer and album folders stay in step.
 */
package com.prividor.MusicClient.Model;

import com.prividor.MusicClient.Model.Music.UserLocalMusic;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;

import java.util.ArrayList;

/**
 * 用户的本地音乐文件夹
 */
public class LocalMusicFolder implements Comparable<LocalMusicFolder> {
    /**
     * 文件夹的歌手名/专辑名
     */
    private String folderName;
    /**
     * 文件夹里的音乐数量
     */
    private int musicNumber;
    /**
     * 文件夹名的拼音首字母
     */
    private char Header;
    /**
     * 文件夹里的音乐列表
     */
    private ArrayList<UserLocalMusic> localMusicList = new ArrayList<UserLocalMusic>();
    /**
     * 文件夹次序:0:按歌手 1:按专辑
     */
    public int folderType;

    public int getMusicNumber() {
        return musicNumber;
    }

    public void setMusicNumber(int musicNumber) {
        this.musicNumber = musicNumber;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        // The header is recomputed from the name on each rename, so compareTo sees a header that
        // matches the current name unless setHeader is called afterwards.
        this.setHeader(CommonFunction.getHeader(folderName));
        this.folderName = folderName;
    }

    public void subMusicNumber() {
        this.musicNumber--;
    }

    public void addItem(UserLocalMusic item) {
        // Adding a song does not raise musicNumber; the count is set separately through
        // setMusicNumber and lowered only through subMusicNumber.
        localMusicList.add(item);
    }

    public ArrayList<UserLocalMusic> getLocalMusicList() {
        return localMusicList;
    }

    /**
     * 把这个文件夹里的所有音乐都添加到用户的默认收藏夹里
     */
    public void collectLocalMusicFolder() {
        for (int i = 0; i < getLocalMusicList().size(); i++) {
            // Each song is passed to addToDefaultFolder with 0 and an empty string; nothing here
            // checks whether a song is already collected.
            getLocalMusicList().get(i).addToDefaultFolder(0, "");
        }
    }

    /**
     * 删除这个文件夹及文件夹里的所有音乐
     */
    public void deleteLocalMusicFolder() {
        // A singer folder (0) leaves singerArrayList and its songs are removed from their album
        // folders before being deleted; an album folder (1) does the mirror image; any other type
        // changes nothing.
        switch (folderType) {
            case 0:
                Constant.singerArrayList.remove(this);
                for (int i = 0; i < getLocalMusicList().size(); i++) {
                    UserLocalMusic musicItem = getLocalMusicList().get(i);
                    MusicFunction.removeMusicInAlbumFolder(musicItem);
                    musicItem.deleteLocalMusic();
                }
                break;
            case 1:
                Constant.albumArrayList.remove(this);
                for (int i = 0; i < getLocalMusicList().size(); i++) {
                    UserLocalMusic musicItem = getLocalMusicList().get(i);
                    MusicFunction.removeMusicInSingerFolder(musicItem);
                    musicItem.deleteLocalMusic();
                }
                break;
            default:
                break;
        }
    }

    public void removeMusic(UserLocalMusic musicItem) {
        // The count drops before the check, so a folder holding 1 song reaches 0 here and the
        // folder held in Constant.currentLocalMusicFolder is dropped from its list. The song
        // itself stays in localMusicList, and for a folderType other than 0 or 1 only the count
        // changes.
        subMusicNumber();
        switch (folderType) {
            case 0:
                MusicFunction.removeMusicInAlbumFolder(musicItem);
                if (musicNumber == 0) {
                    Constant.singerArrayList.remove(Constant.currentLocalMusicFolder);
                }
                break;
            case 1:
                MusicFunction.removeMusicInSingerFolder(musicItem);
                if (musicNumber == 0) {
                    Constant.albumArrayList.remove(Constant.currentLocalMusicFolder);
                }
                break;
            default:
                break;
        }
    }

    public char getHeader() {
        return Header;
    }

    public void setHeader(char header) {
        Header = header;
    }

    @Override
    public int compareTo(LocalMusicFolder another) {
        // Orders by header first, so 'A' against 'B' gives -1; equal headers fall back to
        // String.compareTo on folderName.
        return this.getHeader() - another.getHeader() > 0 ? 1 : this.getHeader() - another.getHeader() == 0 ? this.folderName.compareTo(another.getFolderName()) : -1;
    }
}
