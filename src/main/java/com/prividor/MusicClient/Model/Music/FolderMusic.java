/*
 * Stores one song's place in a user-defined folder as a LitePal row, either a local song (type 0)
 * or an online song (type 1). Each row mirrors an in-memory PriviDorBaseSong held in baseSong:
 * getDataFromBaseSong copies the song into the row fields, and initBaseSongData rebuilds baseSong
 * from a loaded row. The static move methods skip a song the target folder already holds;
 * otherwise they build a row, save it and append it to the folder's in-memory folderMusicList. The
 * delete methods remove the row by Id and drop it from that list, and lyric and duration live only
 * on baseSong, so their accessors need it set first.
 */
package com.prividor.MusicClient.Model.Music;

import android.graphics.Bitmap;

import com.prividor.MusicClient.Model.UserDefineFolder;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Global.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.ImageFunction;

import org.litepal.crud.DataSupport;

public class FolderMusic extends DataSupport {
    private int Id;                 //主键
    private int FolderId;           //UserDefineFolder中的主键
    /**
     * Picks the identifying id: 0 uses LocalMusicSongId and 1 uses SongId, and the listen-file
     * accessors, move and delete methods all branch on it.
     */
    private int BaseMusicType;      //0:本地音乐 1:在线音乐
    private long SongId;            //qiaoqiao在线音乐主键
    private long LocalMusicSongId;  //本地音乐主键
    private String SongName;
    private String ArtistName;
    private String AlbumName;
    private String ListenFile;
    private String CreateTime;
    private String Logo;
    /**
     * In-memory song that the lyric, duration and non-local listen-file accessors read and write;
     * it stays null until assigned directly or rebuilt by initBaseSongData.
     */
    public PriviDorBaseSong baseSong;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getFolderId() {
        return FolderId;
    }

    public void setFolderId(int folderId) {
        FolderId = folderId;
    }

    public int getBaseMusicType() {
        return BaseMusicType;
    }

    public void setBaseMusicType(int baseMusicType) {
        BaseMusicType = baseMusicType;
    }

    public long getSongId() {
        return SongId;
    }

    public void setSongId(long songId) {
        SongId = songId;
    }

    public long getLocalMusicSongId() {
        return LocalMusicSongId;
    }

    public void setLocalMusicSongId(long localMusicId) {
        LocalMusicSongId = localMusicId;
    }

    public String getSongName() {
        return SongName;
    }

    public void setSongName(String songName) {
        SongName = songName;
    }

    public String getArtistName() {
        return ArtistName;
    }

    public void setArtistName(String artistName) {
        ArtistName = artistName;
    }

    public String getAlbumName() {
        return AlbumName;
    }

    public void setAlbumName(String albumName) {
        AlbumName = albumName;
    }

    /**
     * Delegates to baseSong, so calling it before baseSong is set throws NullPointerException.
     */
    public String getSongLrcUrl() {
        return baseSong.getLyricFile();
    }

    public void setSongLrcUrl(String songLrcUrl) {
        baseSong.setLyricFile(songLrcUrl);
    }

    /**
     * Type 0 returns the row's own ListenFile, while any other type returns baseSong's value,
     * which can differ from the field.
     */
    public String getListenFile() {
        String listenFile;
        switch (getBaseMusicType()) {
            //本地音乐
            case 0:
                listenFile = ListenFile;
                break;
            //其他
            default:
                listenFile = baseSong.getListenFile();
                break;
        }
        return listenFile;
    }

    /**
     * Type 0 writes only the field, and any other type also writes baseSong, so the type must be
     * set before this call.
     */
    public void setListenFile(String listenFile) {
        switch (getBaseMusicType()) {
            //本地音乐
            case 0:
                ListenFile = listenFile;
                break;
            //其他
            default:
                ListenFile = listenFile;
                baseSong.setListenFile(listenFile);
                break;
        }
    }

    /**
     * Duration has no row field of its own and is held only on baseSong.
     */
    public void setDurationTime(String durationTime) {
        baseSong.setDurationTime(durationTime);
    }

    public String getDurationTime() {
        return baseSong.getDurationTime();
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    /**
     * 从baseSong获取数据,内存数据转存为数据库数据
     */
    public void getDataFromBaseSong() {
        // Needs baseSong non-null and BaseMusicType already set, because setListenFile below
        // branches on the type.
        setSongId(baseSong.getSongId());
        setListenFile(baseSong.getListenFile());
        setSongName(baseSong.getSongName());
        setArtistName(baseSong.getArtistName());
        setAlbumName(baseSong.getAlbumName());
        setDurationTime(baseSong.getDurationTime());
        setLogo(baseSong.getLogo());
    }

    /**
     * 从数据库中获取数据,数据库数据转存为内存数据
     */
    public void initBaseSongData() {
        // Replaces any existing baseSong, and reads the ListenFile field directly because
        // getListenFile would read the old baseSong for non-local types.
        baseSong = new PriviDorBaseSong();
        baseSong.setSongId(getSongId());
        baseSong.setListenFile(ListenFile);
        baseSong.setSongName(getSongName());
        baseSong.setArtistName(getArtistName());
        baseSong.setAlbumName(getAlbumName());
        baseSong.setDurationTime(getDurationTime());
        baseSong.setLogo(getLogo());
    }

    /**
     * 获取本地文件中的专辑图Bitmap
     *
     * @return 内容
     */
    public Bitmap getBitmapFromMediaStore() {
        Bitmap bitmap;
        // A negative local id returns null without a lookup, while zero and above go to
        // ImageFunction.
        if (getLocalMusicSongId() < 0) {
            bitmap = null;
        } else {
            bitmap = ImageFunction.getMusicImageByLocalSongMusicId(getLocalMusicSongId());
        }
        return bitmap;
    }

    /**
     * 将本地音乐添加到收藏文件夹
     *
     * @param localMusic 音乐
     */
    public static void moveLocalMusicToCollectFolder(UserLocalMusic localMusic) {
        // Targets the collect folder of the user held by the application instance.
        moveLocalMusicToFolder(PriviDorApplication.getInstance().getUser_2().getCollectFolder(), localMusic);
    }

    /**
     * 将在线音乐添加到收藏文件夹
     */
    public static void moveOnlineMusicToCollectFolder(PriviDorBaseSong song) {
        moveOnlineMusicToFolder(PriviDorApplication.getInstance().getUser_2().getCollectFolder(), song);
    }

    /**
     * 从本地音乐添加音乐到folder中
     *
     * @param folder     folder
     * @param localMusic 音乐
     */
    public static void moveLocalMusicToFolder(UserDefineFolder folder, UserLocalMusic localMusic) {
        // Duplicate guard: if the folder already holds this local song id, nothing is saved or
        // added.
        if (folder.getLocalMusicFromFolder(localMusic.getLocalMusicSongId()) == null) {
            FolderMusic musicFolder = new FolderMusic();
            musicFolder.setFolderId(folder.getId());
            musicFolder.setLocalMusicSongId(localMusic.getLocalMusicSongId());
            musicFolder.setBaseMusicType(0);
            // Shares the local music's baseSong object rather than copying it, so edits through
            // either reference show in both.
            musicFolder.baseSong = localMusic.localMusic.baseSong;
            musicFolder.getDataFromBaseSong();
            // Runs after getDataFromBaseSong so the listen file from localMusic replaces the
            // copied one, and with type 0 only the row field is written.
            musicFolder.setListenFile(localMusic.getListenFile());
            musicFolder.setCreateTime(CommonFunction.getDate());
            // saveThrows throws on failure, so a failed save leaves folderMusicList unchanged.
            musicFolder.saveThrows();
            folder.folderMusicList.add(musicFolder);
        }
    }

    /**
     * 将在线音乐添加到qiaoqiao播放列表中
     *
     * @param priviDorFolder folder
     * @param song           音乐
     */
    public static void moveOnlineMusicToFolder(UserDefineFolder priviDorFolder, PriviDorBaseSong song) {
        if (priviDorFolder.getOnlineMusicFromFolder(song.getSongId()) == null) {
            FolderMusic musicFolder = new FolderMusic();
            musicFolder.setFolderId(priviDorFolder.getId());
            musicFolder.setBaseMusicType(1);
            // Because the type is 1, setListenFile inside getDataFromBaseSong also writes the same
            // value back into song.
            musicFolder.baseSong = song;
            musicFolder.getDataFromBaseSong();
            musicFolder.setCreateTime(CommonFunction.getDate());
            musicFolder.saveThrows();
            priviDorFolder.folderMusicList.add(musicFolder);
        }
    }


    /**
     * 将歌曲从一个列表移动到另一个列表中
     *
     * @param defineFolder 目标列表
     * @param musicFolder  歌曲
     */
    public static void moveFolderMusicToFolder(UserDefineFolder defineFolder, FolderMusic musicFolder) {
        FolderMusic newMusicFolder = new FolderMusic();
        // has stays true unless the type-specific lookup finds no match, so an unknown type copies
        // nothing.
        boolean has = true;
        switch (musicFolder.getBaseMusicType()) {
            case 0:
                if (defineFolder.getLocalMusicFromFolder(musicFolder.getLocalMusicSongId()) == null) {
                    has = false;
                    // getDataFromBaseSong later sets SongId from baseSong for any type, so the
                    // local id is the value this step keeps.
                    newMusicFolder.setLocalMusicSongId(musicFolder.getLocalMusicSongId());
                }
                break;
            case 1:
                if (defineFolder.getOnlineMusicFromFolder(musicFolder.getSongId()) == null) {
                    has = false;
                    newMusicFolder.setSongId(musicFolder.getSongId());
                }
                break;
            default:
                break;
        }

        if (!has) {
            newMusicFolder.setFolderId(defineFolder.getId());
            newMusicFolder.setBaseMusicType(musicFolder.getBaseMusicType());
            // The source row stays in its own folder; this adds a second row that shares the same
            // baseSong object.
            newMusicFolder.baseSong = musicFolder.baseSong;
            newMusicFolder.getDataFromBaseSong();
            newMusicFolder.saveThrows();
            defineFolder.folderMusicList.add(newMusicFolder);
        }

    }

    /**
     * 删除收藏夹中的数据
     */
    public void deleteCollectFolderMusic() {
        deleteFolderMusic(PriviDorApplication.getInstance().getUser_2().getCollectFolder());
    }

    /**
     * 删除在文件夹folder中的数据
     */
    public void deleteFolderMusic(UserDefineFolder folder) {
        // A type other than 0 or 1 deletes nothing.
        switch (getBaseMusicType()) {
            case 0:
                //从收藏夹取消收藏本地音乐
                if (folder == PriviDorApplication.getInstance().getUser_2().getCollectFolder()) {
                    UserLocalMusic localMusic = Constant.userLocalMusicSparseArray.get(LocalMusicSongId);
                    // If the song is absent from the shared local music collection, only the
                    // folder row is removed.
                    if (localMusic != null) {
                        localMusic.discollectInDatabase();
                    }
                }
                deleteFolderMusicInDataBase(folder);
                break;
            case 1:
                //取消收藏在线音乐
                deleteFolderMusicInDataBase(folder);
                break;
            default:
                break;
        }
    }

    /**
     * 删除内容
     */
    public void deleteFolderMusicInDataBase(UserDefineFolder folder) {
        // Deletes by primary key, then removes this instance from the folder's in-memory list so
        // list and table stay in step.
        DataSupport.deleteAll(FolderMusic.class, "Id = ?", String.valueOf(getId()));
        folder.folderMusicList.remove(this);
    }
}
