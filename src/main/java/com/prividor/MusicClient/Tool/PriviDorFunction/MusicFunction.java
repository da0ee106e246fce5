/*
 * Turns the device's MediaStore audio rows into the current user's local music list and into
 * singer and album folder lists held in Constant. It also searches those lists and the music diary
 * list, and loads diary pages and single diaries over Volley. It reads fields of the song at
 * Constant.playingMusicIndex in whichever list Constant.currentMusicType selects, and it forwards
 * player controls to the MusicPlayerEngine singleton. The folder builders read the user's local
 * music list, so getLocalMusicList must have filled that list first, and sortLocalMusic sorts it
 * before rebuilding the folders. Diary loading works as a counter: GetMusicDiaryListSuccess sets
 * Constant.getMusicDiaryQueueLength to the number of ids, and GetMusicDiaryFinish counts it down
 * to sort and notify MusicDiaryFragment.
 */
package com.prividor.MusicClient.Tool.PriviDorFunction;

import android.database.Cursor;
import android.provider.MediaStore;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.prividor.MusicClient.Control.MusicDiary.MusicDiaryFragment;
import com.prividor.MusicClient.Control.Notification.PriviDorMusicNotification;
import com.prividor.MusicClient.Model.LocalMusicFolder;
import com.prividor.MusicClient.Model.Music.DownloadMusic;
import com.prividor.MusicClient.Model.Music.LocalMusic;
import com.prividor.MusicClient.Model.Music.MusicDiary;
import com.prividor.MusicClient.Model.Music.OnlineMusic;
import com.prividor.MusicClient.Model.Music.PriviDorBaseSong;
import com.prividor.MusicClient.Model.Music.UserLocalMusic;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.Data.MusicPlayerState;
import com.prividor.MusicClient.Tool.Player.MusicPlayerEngine;
import com.prividor.MusicClient.Tool.PostData.ResponseMusicDiaryListData;
import com.prividor.MusicClient.Tool.Thread.GetMusicDiaryInformationThread;
import com.prividor.MusicClient.Tool.Thread.UploadMusicDiaryThread;
import com.prividor.MusicClient.Tool.Data.MusicType;
import com.prividor.MusicClient.Tool.Data.KnockType;
import com.xiami.sdk.entities.OnlineSong;
import com.xiami.sdk.entities.OnlineTag;
import com.xiami.sdk.entities.TagType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers over shared state held in Constant and the current user from PriviDorApplication.
 * Lists are read and changed in place, not copied.
 */
public class MusicFunction {

    /**
     * 获取音乐歌曲的特性
     */
    public static String getSongTag(long songId) {

        // Tags come from a synchronous music SDK call and are joined with a comma after each one.
        // The long id is narrowed to int for that call, so an id outside the int range keeps only
        // its low 32 bits.
        StringBuilder TagBuilder = new StringBuilder();
        List<OnlineTag> onlineTagList = PriviDorApplication.getInstance().getMusicSDK().getOnlineTagsSync((int) songId, TagType.song);
        // A null tag list is treated as zero tags, so the loop is skipped and the method returns
        // the empty string.
        int onlineTagListLength = onlineTagList != null ? onlineTagList.size() : 0;
        for (int i = 0; i < onlineTagListLength; i++) {
            TagBuilder.append(onlineTagList.get(i).getTag() + ",");
        }

        // Worked example: tags rock and pop build "rock,pop,", and the trim below removes only the
        // final comma to give "rock,pop". With no tags the builder stays empty and nothing is
        // trimmed.
        String Tag = TagBuilder.toString();
        //去掉最后一个","号
        if (Tag.endsWith(",")) {
            Tag = Tag.substring(0, Tag.length() - 1);
        }

        return Tag;

    }


    /**
     * 更新已经被移除的文件
     */
    public static void refreshLocalMusic() {
        // The bound is read once and then adjusted by hand inside the loop. The loop therefore
        // counts on deleteLocalMusic taking the entry out of the user's list.
        int localMusicListLength = getUserLocalMusicList().size();
        for (int i = 0; i < localMusicListLength; i++) {
            UserLocalMusic UserLocalMusic = getUserLocalMusicList().get(i);
            boolean isExists = CommonFunction.isFileExists(UserLocalMusic.getListenFile());
            // The check uses the stored listen path, so a song whose file was moved or deleted
            // outside the app fails it and is deleted here.
            if (!isExists) {
                UserLocalMusic.deleteLocalMusic();
                // Stepping i back, and shrinking the bound with it, makes the next pass look at
                // slot i again. The entry that followed the deleted one has moved into that slot,
                // so it is not skipped. Example: with three songs where the first is gone, i goes
                // 0, back to -1, then 0 again, and the bound drops from 3 to 2.
                i--;
                localMusicListLength--;
            }
        }
    }

    /**
     * Each call reaches through getUser_2, so the list always belongs to whichever user object the
     * application holds at that moment. Callers that loop over it see changes made during the
     * loop.
     */
    public static ArrayList<UserLocalMusic> getUserLocalMusicList() {
        return PriviDorApplication.getInstance().getUser_2().getUserLocalMusicList();
    }

    /**
     * This list backs the CollectFolderMusic type in the lookups further down, through the user's
     * collectFolder.
     */
    public static ArrayList<UserLocalMusic> getDefaultFolderMusicList() {
        return PriviDorApplication.getInstance().getUser_2().collectFolder.folderMusicList;
    }

    public static ArrayList<MusicDiary> getMusicDiaryList() {
        return PriviDorApplication.getInstance().getUser_2().getMusicDiaryList();
    }

    public static ArrayList<DownloadMusic> getDownloadMusicList() {
        return PriviDorApplication.getInstance().getUser_2().getDownloadMusicList();
    }

    /**
     * Matches are appended to the list the caller passes in, and that list is never cleared here.
     * The caller must hand in a fresh or emptied list, or results from an earlier search remain.
     */
    public static void searchLocalMusic(String searchContent, ArrayList<UserLocalMusic> searchLocalMusicList) {
        int userLocalMusicLength = getUserLocalMusicList().size();
        for (int i = 0; i < userLocalMusicLength; i++) {
            UserLocalMusic userLocalMusic = getUserLocalMusicList().get(i);
            matchSearchResultBySearchContent(searchContent, userLocalMusic, searchLocalMusicList);
        }
    }

    /**
     * Each field is checked with a case-sensitive String.contains, and the first field that
     * matches adds the song and returns. A song matching on both name and artist is therefore
     * added only once. Empty search text matches any song, because contains("") is always true.
     */
    private static void matchSearchResultBySearchContent(String searchContent, UserLocalMusic userLocalMusic, ArrayList<UserLocalMusic> searchLocalMusicList) {
        if (userLocalMusic.getSongName().contains(searchContent)) {
            searchLocalMusicList.add(userLocalMusic);
            return;
        }

        if (userLocalMusic.getArtistName().contains(searchContent)) {
            searchLocalMusicList.add(userLocalMusic);
            return;
        }

        if (userLocalMusic.getAlbumName().contains(searchContent)) {
            searchLocalMusicList.add(userLocalMusic);
            return;
        }
    }


    /**
     * Same append-only search over Constant.singerArrayList, matching on folder name only. The
     * singer list must already be built by getLocalSingerList.
     */
    public static void searchLocalMusicSinger(String searchContent, ArrayList<LocalMusicFolder> searchLocalMusicSingerList) {
        int userLocalMusicLength = Constant.singerArrayList.size();
        for (int i = 0; i < userLocalMusicLength; i++) {
            LocalMusicFolder LocalMusicSingerFolder = Constant.singerArrayList.get(i);
            matchSearchResultBySearchContent(searchContent, LocalMusicSingerFolder, searchLocalMusicSingerList);
        }
    }

    /**
     * Album counterpart of the singer search: it scans Constant.albumArrayList and appends each
     * folder whose name contains the text.
     */
    public static void searchLocalMusicAlbum(String searchContent, ArrayList<LocalMusicFolder> searchLocalMusicAlbumList) {
        int userLocalMusicLength = Constant.albumArrayList.size();
        for (int i = 0; i < userLocalMusicLength; i++) {
            LocalMusicFolder UserLocalMusicFolder = Constant.albumArrayList.get(i);
            matchSearchResultBySearchContent(searchContent, UserLocalMusicFolder, searchLocalMusicAlbumList);
        }
    }

    /**
     * Folder search has a single criterion: a case-sensitive substring match on the folder name.
     * Empty text therefore adds every folder.
     */
    private static void matchSearchResultBySearchContent(String searchContent, LocalMusicFolder UserLocalMusicFolder, ArrayList<LocalMusicFolder> searchLocalMusicFolderList) {
        if (UserLocalMusicFolder.getFolderName().contains(searchContent)) {
            searchLocalMusicFolderList.add(UserLocalMusicFolder);
            return;
        }
    }

    /**
     * Searches the whole diary list with no date filter. Empty text adds every diary, in list
     * order.
     */
    public static void searchMusicDiary(String searchContent, ArrayList<MusicDiary> searchMusicDiaryList) {
        int musicDiaryListLength = getMusicDiaryList().size();
        for (int i = 0; i < musicDiaryListLength; i++) {
            MusicDiary musicDiary = getMusicDiaryList().get(i);
            matchSearchResultBySearchContent(searchContent, musicDiary, searchMusicDiaryList);
        }
    }

    /**
     * The date test runs first, and the text match runs only for diaries it accepts. Empty year,
     * month or day strings act as wildcards, so passing three empty strings behaves like the
     * unfiltered overload.
     */
    public static void searchMusicDiary(String searchContent, ArrayList<MusicDiary> searchMusicDiaryList, String year, String month, String day) {
        int musicDiaryListLength = getMusicDiaryList().size();
        for (int i = 0; i < musicDiaryListLength; i++) {
            MusicDiary musicDiary = getMusicDiaryList().get(i);
            if (matchSearchResultByTime(musicDiary, musicDiary.getCreateTime(), year, month, day)) {
                matchSearchResultBySearchContent(searchContent, musicDiary, searchMusicDiaryList);
            }
        }
    }

    /**
     * Empty text adds the diary before any field is read, so every diary is listed even if one of
     * its fields is unset. Otherwise the song name, then the singer, then the album is checked,
     * and the first match adds once and returns.
     */
    public static void matchSearchResultBySearchContent(String searchContent, MusicDiary musicDiary, ArrayList<MusicDiary> searchMusicDiaryList) {

        if (searchContent.equals("")) {
            searchMusicDiaryList.add(musicDiary);
            return;
        }

        if (musicDiary.getSongName().contains(searchContent)) {
            searchMusicDiaryList.add(musicDiary);
            return;
        }

        if (musicDiary.getSingerName().contains(searchContent)) {
            searchMusicDiaryList.add(musicDiary);
            return;
        }

        if (musicDiary.getSongAlbum().contains(searchContent)) {
            searchMusicDiaryList.add(musicDiary);
            return;
        }
    }

    /**
     * The createTime parameter is not read; the date comes from musicDiary.getCreateTime(). The
     * part before the first space is split on dashes into year, month and day. A time string with
     * fewer than three dash parts throws ArrayIndexOutOfBoundsException. Parts are compared as
     * strings, so a month of "5" does not match a stored "05".
     */
    public static boolean matchSearchResultByTime(MusicDiary musicDiary, String createTime, String year, String month, String day) {

        String strTime[] = musicDiary.getCreateTime().split(" ")[0].split("-");

        boolean isConditionYear = year.equals("") || strTime[0].equals(year);
        boolean isConditionMonth = month.equals("") || strTime[1].equals(month);
        boolean isConditionDay = day.equals("") || strTime[2].equals(day);

        // All three conditions must hold. Example: year "" with month and day set matches that
        // month and day in every year.
        return isConditionYear && isConditionMonth && isConditionDay;
    }

    /**
     * Synchronized on the class, like the other builders below, so two rebuilds of the shared
     * folder lists cannot interleave. An album becomes a folder only if at least one song in the
     * user's local list carries its name.
     */
    public static synchronized void getLocalAlbumList() {

        // Cleared first so that the name check below only sees folders added in this pass.
        Constant.albumArrayList.clear();
        //读取手机sd卡里面的音乐专辑媒体文件
        Cursor albumCursor = PriviDorApplication.getInstance().getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, null, null, null, null);
        // getColumnIndexOrThrow throws IllegalArgumentException when the column is absent, and
        // that ends the rebuild with the list left partly filled.
        int albumIndex = albumCursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM);

        while (albumCursor.moveToNext()) {
            String albumName = albumCursor.getString(albumIndex);
            // Rows with a null album name are skipped, so they never form a folder.
            if (albumName != null) {

                boolean isExistInLocalList = false;
                int musicCount = 0;
                LocalMusicFolder LocalMusicAlbumFolder = new LocalMusicFolder();

                // Several MediaStore album rows can share one name. This linear check keeps a
                // single folder per name, and later rows with that name are ignored.
                for (int i = 0; i < Constant.albumArrayList.size(); i++) {
                    String singerName1 = Constant.albumArrayList.get(i).getFolderName();
                    if (albumName.equals(singerName1)) {
                        isExistInLocalList = true;
                        break;
                    }
                }

                if (!isExistInLocalList) {
                    // Collects every user song whose album name equals this row's name, in list
                    // order. The cost is the number of album rows times the number of songs.
                    for (int i = 0; i < getUserLocalMusicList().size(); i++) {
                        String singerName2 = getUserLocalMusicList().get(i).getAlbumName();
                        if (albumName.equals(singerName2)) {
                            LocalMusicAlbumFolder.addItem(getUserLocalMusicList().get(i));
                            musicCount++;
                        }
                    }
                    // An album that only holds songs missing from the user's list, for example
                    // ones the duration or size filters dropped, gets no folder.
                    if (musicCount != 0) {
                        LocalMusicAlbumFolder.setFolderName(albumName);
                        LocalMusicAlbumFolder.setMusicNumber(musicCount);
                        // folderType 1 marks an album folder and matches case 1 of
                        // getUserDefineLocalMusicListByFolderName. Singer folders use 0.
                        LocalMusicAlbumFolder.folderType = 1;
                        Constant.albumArrayList.add(LocalMusicAlbumFolder);
                    }
                }
            }
        }
        if (albumCursor != null) {
            albumCursor.close();
        }

        DebugFunction.log("初始化专辑列表", "专辑数目:" + Constant.albumArrayList.size());
    }

    /**
     * Adds one song to its album folder without rescanning MediaStore. The new folder object is
     * used only when no existing folder has the song's album name. Each call adds the song and
     * bumps the count by one, so calling twice for the same song lists and counts it twice.
     */
    public static synchronized void refershLocalAlbumList(UserLocalMusic localMusic) {

        boolean isExistInLocalList = false;
        LocalMusicFolder LocalMusicFolder = new LocalMusicFolder();

        for (int i = 0; i < Constant.albumArrayList.size(); i++) {
            String albumName = Constant.albumArrayList.get(i).getFolderName();
            // The name comparison is exact and case-sensitive, the same rule the full rebuild
            // uses. A song therefore lands in the same folder either way.
            if (albumName.equals(localMusic.getAlbumName())) {
                Constant.albumArrayList.get(i).addItem(localMusic);
                Constant.albumArrayList.get(i).setMusicNumber(Constant.albumArrayList.get(i).getMusicNumber() + 1);
                isExistInLocalList = true;
                break;
            }
        }

        if (!isExistInLocalList) {

            // A new album starts with this one song and a count of 1. It is appended at the end,
            // so the list is out of sort order until sortLocalMusic runs.
            LocalMusicFolder.addItem(localMusic);
            LocalMusicFolder.setFolderName(localMusic.getAlbumName());
            LocalMusicFolder.setMusicNumber(1);
            LocalMusicFolder.folderType = 1;
            Constant.albumArrayList.add(LocalMusicFolder);

        }
    }

    /**
     * Singer counterpart of refershLocalAlbumList. It groups by artist name and creates folders
     * with folderType 0.
     */
    public static synchronized void refershLocalSingerList(UserLocalMusic localMusic) {

        boolean isExistInLocalList = false;
        LocalMusicFolder LocalMusicFolder = new LocalMusicFolder();

        for (int i = 0; i < Constant.singerArrayList.size(); i++) {
            String singerName = Constant.singerArrayList.get(i).getFolderName();
            if (singerName.equals(localMusic.getArtistName())) {
                Constant.singerArrayList.get(i).addItem(localMusic);
                Constant.singerArrayList.get(i).setMusicNumber(Constant.singerArrayList.get(i).getMusicNumber() + 1);
                isExistInLocalList = true;
                break;
            }
        }

        // An unseen artist gets a one-song folder, appended unsorted like new albums.
        if (!isExistInLocalList) {
            LocalMusicFolder.addItem(localMusic);
            LocalMusicFolder.setFolderName(localMusic.getArtistName());
            LocalMusicFolder.setMusicNumber(1);
            LocalMusicFolder.folderType = 0;
            Constant.singerArrayList.add(LocalMusicFolder);
        }
    }

    /**
     * Rebuilds Constant.singerArrayList from MediaStore artist rows. The same rules apply as for
     * albums: null names are skipped, one folder is kept per name, and a folder is made only if
     * user songs match.
     */
    public static synchronized void getLocalSingerList() {

        Constant.singerArrayList.clear();
        //读取手机sd卡里面的音乐歌手媒体文件
        Cursor singerCursor = PriviDorApplication.getInstance().getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, null, null, null, null);
        // Throws IllegalArgumentException if the ARTIST column is missing, like the album index
        // lookup.
        int singerIndex = singerCursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST);

        while (singerCursor.moveToNext()) {

            String singerName = singerCursor.getString(singerIndex);
            if (singerName != null) {

                boolean isExistInLocalList = false;
                int musicCount = 0;
                LocalMusicFolder LocalMusicSingerFolder = new LocalMusicFolder();

                // Artist rows can repeat a name, and this check keeps the first folder for each
                // name.
                for (int i = 0; i < Constant.singerArrayList.size(); i++) {
                    String singerName1 = Constant.singerArrayList.get(i).getFolderName();
                    if (singerName.equals(singerName1)) {
                        isExistInLocalList = true;
                        break;
                    }
                }

                if (!isExistInLocalList) {
                    // Songs are matched on exact artist name. Songs by an artist the MediaStore
                    // artist table does not list never get a singer folder here.
                    for (int i = 0; i < getUserLocalMusicList().size(); i++) {
                        String singerName2 = getUserLocalMusicList().get(i).getArtistName();
                        if (singerName.equals(singerName2)) {
                            LocalMusicSingerFolder.addItem(getUserLocalMusicList().get(i));
                            musicCount++;
                        }
                    }
                    // A count of zero means none of the user's songs carry this artist, so no
                    // empty folder is stored.
                    if (musicCount != 0) {
                        LocalMusicSingerFolder.setFolderName(singerName);
                        LocalMusicSingerFolder.setMusicNumber(musicCount);
                        LocalMusicSingerFolder.folderType = 0;
                        Constant.singerArrayList.add(LocalMusicSingerFolder);
                    }
                }
            }
        }

        if (singerCursor != null) {
            singerCursor.close();
        }
        DebugFunction.log("初始化歌手列表", "歌手数目:" + Constant.singerArrayList.size());
    }

    /**
     * Default scan: the stricter duration filter is on, and add mode is off, so new songs are not
     * appended to the user's list.
     */
    public static synchronized void getLocalMusicList() {
        getLocalMusicList(true, false);
    }

    /**
     * canFilterMusic adds the Constant.filterMusicDuration limit on top of the always-applied
     * minimum. In add mode, songs whose ids are already in Constant.localMusicSparseArray are
     * skipped, and new ones are appended to the user's list.
     */
    public static synchronized void getLocalMusicList(boolean canFilterMusic, boolean add) {

        // The query has no projection, selection or sort order, so every audio row comes back in
        // the provider's default order.
        Cursor audioCursor = PriviDorApplication.getInstance().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);

        int artistIndex = audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
        int titleIndex = audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
        int urlIndex = audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
        int durationIndex = audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
        int albumIndex = audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM);
        int SongIdIndex = audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
        int displayNameIndex = audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
        int albumIdIndex = audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID);

        while (audioCursor.moveToNext()) {

            int durationTime = audioCursor.getInt(durationIndex);
            String listenFile = audioCursor.getString(urlIndex);
            // Duration must always exceed Constant.filterMusicMinDuration. Only when
            // canFilterMusic is true must it also exceed Constant.filterMusicDuration. A track
            // longer than the minimum but not the filter duration therefore passes only with
            // filtering off.
            if (durationTime > Constant.filterMusicMinDuration && (!canFilterMusic || durationTime > Constant.filterMusicDuration)) {
                // Size is read from the file at the DATA path, and the row is kept only at or
                // above Constant.filterMusicMinSpace.
                if ((CommonFunction.getFileSize(listenFile) >= Constant.filterMusicMinSpace)) {
                    // The extension loop accepts a row at the first matching entry of Constant.ext
                    // and then breaks. A row is therefore handled at most once, even if several
                    // extensions match its name.
                    for (int i = 0; i < Constant.ext.length; i++) {
                        String musicFileName = audioCursor.getString(displayNameIndex);//文件名
                        // Lower-casing with Locale.US keeps the suffix test independent of the
                        // device locale, where some languages change letter case differently. An
                        // empty display name never matches.
                        if (CommonFunction.notEmpty(musicFileName) && musicFileName.toLowerCase(Locale.US).endsWith(Constant.ext[i])) {
                            long songId = audioCursor.getLong(SongIdIndex);
                            // Outside add mode there is no duplicate check. A full scan runs every
                            // qualifying row through addLocalMusic again.
                            boolean isExistInLocalList = add && Constant.localMusicSparseArray.containKey(songId);
                            if (isExistInLocalList) {
                                break;
                            }
                            LocalMusic localMusic = new LocalMusic();
                            // Title, artist and album pass through
                            // CommonFunction.handleStringFromDataBase before being stored, so the
                            // search and folder code compare against the handled values.
                            String songName = CommonFunction.handleStringFromDataBase(audioCursor.getString(titleIndex));
                            String artistName = CommonFunction.handleStringFromDataBase(audioCursor.getString(artistIndex));
                            String albumName = CommonFunction.handleStringFromDataBase(audioCursor.getString(albumIndex));
                            localMusic.LocalMusicSongId = songId;
                            localMusic.LocalMusicAlbumId = audioCursor.getLong(albumIdIndex);
                            localMusic.setSongName(songName);
                            localMusic.setArtistName(artistName);
                            localMusic.setAlbumName(albumName);
                            // Duration is stored as the string form of the cursor value.
                            // getPlayingMusicDurationTime later parses it back with
                            // Integer.parseInt.
                            localMusic.setDurationTime(audioCursor.getString(durationIndex));
                            localMusic.setListenFile(listenFile);
                            localMusic.addLocalMusic();

                            // Only add mode appends the new song to the user's list, as a row of
                            // the user. A full scan only registers it through addLocalMusic.
                            if (add) {
                                UserLocalMusic userLocalMusic = new UserLocalMusic();
                                userLocalMusic.addUserLocalMusic(localMusic);
                                getUserLocalMusicList().add(userLocalMusic);
                            }
                            // Stops the extension loop once the row is handled. This also covers
                            // the case where add mode skipped an existing id above.
                            break;
                        }
                    }
                }
            }
        }
        if (audioCursor != null) {
            audioCursor.close();
        }
    }

    /**
     * The order matters. The user list is sorted first, and the folder builders then walk it in
     * that order, so each folder's songs come out sorted too. Only then are the folder lists
     * sorted by the folders' own compareTo.
     */
    public static void sortLocalMusic() {
        if (getUserLocalMusicList() != null) {
            Collections.sort(getUserLocalMusicList());
            getLocalAlbumList();
            getLocalSingerList();
            Collections.sort(Constant.singerArrayList);
            Collections.sort(Constant.albumArrayList);
        }
    }

    /**
     * Drops the song from both its singer folder and its album folder. A folder that ends up with
     * zero songs is removed.
     */
    public static void removeMusicInLocalMusicFolder(UserLocalMusic localMusic) {
        removeMusicInSingerFolder(localMusic);
        removeMusicInAlbumFolder(localMusic);
    }

    /**
     * Only the first folder whose name equals the song's artist is touched; the builders keep one
     * folder per name. The count is decremented and the song removed from that folder's list.
     * Removing index i and then breaking at once avoids the index shift a further loop pass would
     * suffer.
     */
    public static void removeMusicInSingerFolder(UserLocalMusic localMusic) {
        for (int i = 0; i < Constant.singerArrayList.size(); i++) {
            LocalMusicFolder localFolder = Constant.singerArrayList.get(i);
            if (localFolder.getFolderName().equals(localMusic.getArtistName())) {
                localFolder.subMusicNumber();
                localFolder.getLocalMusicList().remove(localMusic);
                // The count, not the list size, decides removal. Example: a folder at count 1 goes
                // to 0 and is removed from singerArrayList even if the song was not found in its
                // list.
                if (localFolder.getMusicNumber() == 0) {
                    Constant.singerArrayList.remove(i);
                }
                break;
            }
        }
    }

    /**
     * Album twin of removeMusicInSingerFolder, matched on album name, with the same rule of
     * removing the folder at a count of zero.
     */
    public static void removeMusicInAlbumFolder(UserLocalMusic localMusic) {
        for (int i = 0; i < Constant.albumArrayList.size(); i++) {
            LocalMusicFolder localFolder = Constant.albumArrayList.get(i);
            if (localFolder.getFolderName().equals(localMusic.getAlbumName())) {
                localFolder.subMusicNumber();
                localFolder.getLocalMusicList().remove(localMusic);
                if (localFolder.getMusicNumber() == 0) {
                    Constant.albumArrayList.remove(i);
                }
                break;
            }
        }

    }


    /**
     * folderType 0 searches singer folders and 1 searches album folders, matching the folderType
     * values the builders set. A found folder becomes the current folder, the playing folder, and
     * the source of playingLocalMusicFolderMusicList, which the LocalMusicFolder lookups read.
     * Returns false, leaving Constant untouched, for any other type or when no name matches.
     */
    public static boolean getUserDefineLocalMusicListByFolderName(String folderName, int folderType) {
        switch (folderType) {
            case 0:
                for (int i = 0; i < Constant.singerArrayList.size(); i++) {
                    LocalMusicFolder musicFolder = Constant.singerArrayList.get(i);
                    if (musicFolder.getFolderName().equals(folderName)) {
                        Constant.currentLocalMusicFolder = musicFolder;
                        Constant.playingLocalMusicFolder = musicFolder;
                        Constant.playingLocalMusicFolderMusicList = musicFolder.getLocalMusicList();
                        return true;
                    }
                }
                break;
            case 1:
                for (int i = 0; i < Constant.albumArrayList.size(); i++) {
                    LocalMusicFolder musicFolder = Constant.albumArrayList.get(i);
                    if (musicFolder.getFolderName().equals(folderName)) {
                        Constant.currentLocalMusicFolder = musicFolder;
                        Constant.playingLocalMusicFolder = musicFolder;
                        Constant.playingLocalMusicFolderMusicList = musicFolder.getLocalMusicList();
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    /**
     * 获取音乐日记列表
     */
    public static void requestMusicDiaryPage(int pageIndex, int pageSize) {

        // Page loading starts here. On success the body goes to GetMusicDiaryListSuccess, which
        // fans out one request per diary id.
        int userId = PriviDorApplication.getInstance().getUser_2().getUserId();

        // The user id is appended directly to Constant.GetUserMusicDiaryUrl, so that URL must end
        // where the id value belongs. The page index and size follow as query parameters.
        StringRequest GetUserMusicDiaryListRequest = new StringRequest(Constant.GetUserMusicDiaryUrl + userId + "&pageIndex=" + pageIndex + "&pagesize=" + pageSize,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        GetMusicDiaryListSuccess(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley leaves networkResponse null for failures with no HTTP reply, such as
                // timeouts or no connection. In that case only the fragment notice below runs.
                if (error.networkResponse != null) {
                    DebugFunction.error("获取音乐日记列表失败,返回码:", error.networkResponse.statusCode + "");
                    DebugFunction.error("获取音乐日记列表失败,失败信息:", new String(error.networkResponse.data));
                }
                // Called on every failure, so the fragment's refresh ends even when nothing was
                // loaded.
                MusicDiaryFragment.refreshDataFromServerComplete();
            }
        });

        PriviDorApplication.getInstance().getRequestQueue().add(GetUserMusicDiaryListRequest);

    }

    public static void refreshMusicDiaryList() {

        // Always requests page 1 with a size of 10.
        int userId = PriviDorApplication.getInstance().getUser_2().getUserId();

        StringRequest GetUserMusicDiaryListRequest = new StringRequest(Constant.GetUserMusicDiaryUrl + userId + "&pageIndex=" + 1 + "&pagesize=" + 10,
                new Response.Listener<String>() {
                    // The success listener does nothing with the body; only the error path acts,
                    // by logging and ending the fragment's refresh.
                    @Override
                    public void onResponse(String response) {
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.networkResponse != null) {
                    DebugFunction.error("获取音乐日记列表失败,返回码:", error.networkResponse.statusCode + "");
                    DebugFunction.error("获取音乐日记列表失败,失败信息:", new String(error.networkResponse.data));
                }
                MusicDiaryFragment.refreshDataFromServerComplete();
            }
        });

        PriviDorApplication.getInstance().getRequestQueue().add(GetUserMusicDiaryListRequest);
    }


    private static void GetMusicDiaryListSuccess(String response) {
        try {

            Gson gson = new Gson();
            // The body must be a JSON array of ResponseMusicDiaryListData. A body that is not
            // valid JSON throws, and the catch below handles it.
            ResponseMusicDiaryListData ResponseMusicDiaryListDataGroup[] = gson.fromJson(response, ResponseMusicDiaryListData[].class);
            int groupLength = ResponseMusicDiaryListDataGroup.length;
            // An empty page has no diaries to wait for, so the fragment is told at once that the
            // refresh is complete.
            if (groupLength == 0) {
                MusicDiaryFragment.refreshDataFromServerComplete();
            } else {
                // The counter is set before any request is queued, so each completion counts down
                // from the full total. Example: three ids set it to 3, and the third
                // GetMusicDiaryFinish brings it to 0. The assignment replaces any count left from
                // an earlier load.
                Constant.getMusicDiaryQueueLength = groupLength;
                for (int i = 0; i < groupLength; i++) {
                    requestMusicDiary(ResponseMusicDiaryListDataGroup[i].MusicDiaryId);
                }
            }
        } catch (Exception e) {
            // On a parse exception only a log line is written; refreshDataFromServerComplete is
            // not called on this path.
            DebugFunction.error("获取音乐日记:异常", e.toString());
        }
    }

    /**
     * 获取音乐日记
     */
    public static void requestMusicDiary(int musicDiaryId) {

        // Logs the full request URL, then fetches one diary by id appended to
        // Constant.GetMusicDiaryUrl.
        DebugFunction.log("获取音乐日记地址", "内容:" + Constant.GetMusicDiaryUrl + musicDiaryId);
        StringRequest getUserMusicDiaryRequest = new StringRequest(Constant.GetMusicDiaryUrl + musicDiaryId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        GetMusicDiarySuccess(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (error.networkResponse != null) {
                    DebugFunction.error("获取音乐日记失败,返回码:", error.networkResponse.statusCode + "");
                    DebugFunction.error("获取音乐日记失败,失败信息:", new String(error.networkResponse.data));
                }
                // A failed diary still counts toward the queue counter, so one error does not stop
                // the others from reaching zero.
                GetMusicDiaryFinish();
            }
        });

        PriviDorApplication.getInstance().getRequestQueue().add(getUserMusicDiaryRequest);
    }

    public static PriviDorBaseSong getBaseSongFromServer(long songId) {
        // A second lookup at quality L runs only when the M lookup returns no song or a song with
        // an empty listen file.
        OnlineSong onlineSong = PriviDorApplication.getInstance().getMusicSDK().findSongByIdSync(songId, OnlineSong.Quality.M);

        if (onlineSong == null || CommonFunction.isEmpty(onlineSong.getListenFile())) {
            onlineSong = PriviDorApplication.getInstance().getMusicSDK().findSongByIdSync(songId, OnlineSong.Quality.L);
        }

        // A missing song, or one whose id is 0, gives an empty PriviDorBaseSong rather than null.
        // Callers test getSongId() against 0, as UploadMusicDiary does.
        return onlineSong != null && onlineSong.getSongId() != 0 ? new PriviDorBaseSong(onlineSong) : new PriviDorBaseSong();
    }


    public static void GetMusicDiarySuccess(String response) {

        // The whole response body is logged before being handed to GetMusicDiaryInformationThread
        // for processing.
        DebugFunction.log("获取音乐日记成功", "内容:" + response);
        GetMusicDiaryInformationThread.startThread(response);
    }


    /**
     * Synchronized so that two completions cannot both read the counter before either writes it.
     * Only the call that brings the counter to exactly zero sorts the diary list and notifies the
     * fragment.
     */
    public static synchronized void GetMusicDiaryFinish() {
        Constant.getMusicDiaryQueueLength--;
        if (Constant.getMusicDiaryQueueLength == 0) {
            Collections.sort(getMusicDiaryList());
            MusicDiaryFragment.refreshDataFromServerComplete();
        }
    }

    /**
     * 上传音乐日记
     */
    public static void UploadMusicDiary(MusicDiary musicDiary, boolean delayShare) {
        // Diaries with song id 0 are not uploaded. That is the id carried by the empty
        // PriviDorBaseSong that getBaseSongFromServer returns when a lookup fails.
        if (musicDiary.getSongId() != 0) {
            UploadMusicDiaryThread.startThread(musicDiary, delayShare);
        }
    }

    /**
     * Maps a music type to its local list: the user's list, the playing folder, the playing search
     * result, the collect folder or the playing user-defined folder. Any other type gives null.
     */
    private static ArrayList<UserLocalMusic> getLocalMusicList(int musicType) {
        ArrayList<UserLocalMusic> userLocalMusicList = null;
        switch (musicType) {
            case MusicType.LocalMusic:
                userLocalMusicList = getUserLocalMusicList();
                break;
            case MusicType.LocalMusicFolder:
                userLocalMusicList = Constant.playingLocalMusicFolderMusicList;
                break;
            case MusicType.SearchLocalMusic:
                userLocalMusicList = Constant.playingSearchLocalMusicList;
                break;
            case MusicType.CollectFolderMusic:
                userLocalMusicList = getDefaultFolderMusicList();
                break;
            case MusicType.UserDefineMusicFolder:
                userLocalMusicList = Constant.playingUserDefineMusicFolderMusicList;
                break;
        }
        return userLocalMusicList;
    }

    /**
     * Only MusicDiary and SearchMusicDiary map to a list; any other type gives null.
     */
    private static ArrayList<MusicDiary> getMusicDiaryList(int musicType) {
        ArrayList<MusicDiary> musicDiaryList = null;
        switch (musicType) {
            case MusicType.MusicDiary:
                musicDiaryList = getMusicDiaryList();
                break;
            case MusicType.SearchMusicDiary:
                musicDiaryList = Constant.playingSearchMusicDiaryList;
                break;
        }
        return musicDiaryList;
    }

    /**
     * Both online types share Constant.onlineMusicList; other types give null.
     */
    private static ArrayList<OnlineMusic> getOnlineMusicList(int musicType) {
        ArrayList<OnlineMusic> onlineMusicList = null;
        switch (musicType) {
            case MusicType.OnlineMusicFromSongFriend:
            case MusicType.OnlineMusic:
                onlineMusicList = Constant.onlineMusicList;
                break;
        }
        return onlineMusicList;
    }

    /**
     * DownloadedMusic and DownloadingMusic each map to their own Constant list; other types give
     * null.
     */
    private static ArrayList<DownloadMusic> getDownloadMusicList(int musicType) {
        ArrayList<DownloadMusic> downloadedMusicList = null;
        switch (musicType) {
            case MusicType.DownloadedMusic:
                downloadedMusicList = Constant.downloadedMusicList;
                break;
            case MusicType.DownloadingMusic:
                downloadedMusicList = Constant.downloadingMusicList;
                break;
        }
        return downloadedMusicList;
    }

    public boolean isMusicListEmpty() {
        return getMusicListSize() == 0;
    }

    /**
     * Sizes the list for Constant.currentMusicType. Each case passes the type on only to a getter
     * that handles it, so no null list is sized here. A type outside the switch gives 0. Example:
     * DownloadingMusic returns Constant.downloadingMusicList.size().
     */
    public static int getMusicListSize() {
        int size = 0;
        switch (Constant.currentMusicType) {
            case MusicType.SearchLocalMusic:
            case MusicType.LocalMusic:
            case MusicType.LocalMusicFolder:
            case MusicType.CollectFolderMusic:
            case MusicType.UserDefineMusicFolder:
                size = getLocalMusicList(Constant.currentMusicType).size();
                break;
            case MusicType.OnlineMusic:
                size = getOnlineMusicList(Constant.currentMusicType).size();
                break;
            case MusicType.OnlineMusicFromSongFriend:
                size = getOnlineMusicList(Constant.currentMusicType).size();
                break;
            case MusicType.MusicDiary:
            case MusicType.SearchMusicDiary:
                size = getMusicDiaryList(Constant.currentMusicType).size();
                break;
            case MusicType.DownloadedMusic:
            case MusicType.DownloadingMusic:
                size = getDownloadMusicList(Constant.currentMusicType).size();
                break;
        }
        return size;
    }

    /**
     * Local types and online types ask the playing entry itself. Diary types and the collect
     * folder always count as collected, and any other type counts as not collected. A missing
     * entry leaves the result false.
     */
    public static boolean isPlayingMusicCollected() {

        boolean isCollected = false;

        switch (Constant.currentMusicType) {
            case MusicType.LocalMusic:
            case MusicType.LocalMusicFolder:
            case MusicType.SearchLocalMusic:
            case MusicType.UserDefineMusicFolder:
                UserLocalMusic userLocalMusic = getPlayingLocalMusic();
                if (userLocalMusic != null) {
                    isCollected = userLocalMusic.isCollected();
                }
                break;
            case MusicType.OnlineMusic:
            case MusicType.OnlineMusicFromSongFriend:
                OnlineMusic onlineMusic = getPlayingOnlineMusic();
                if (onlineMusic != null) {
                    isCollected = onlineMusic.isCollected();
                }
                break;
            case MusicType.MusicDiary:
            case MusicType.SearchMusicDiary:
            case MusicType.CollectFolderMusic:
                isCollected = true;
                break;
        }
        return isCollected;
    }

    /**
     * Uses the same mapping as isPlayingMusicCollected, but returns the entry's collect count and
     * 1 for diary and collect-folder types. Any exception is swallowed and leaves collect at the
     * value reached so far, 0 if none.
     */
    public static int getPlayingMusicCollect() {
        int collect = 0;
        try {
            switch (Constant.currentMusicType) {
                case MusicType.LocalMusic:
                case MusicType.LocalMusicFolder:
                case MusicType.SearchLocalMusic:
                case MusicType.UserDefineMusicFolder:
                    UserLocalMusic userLocalMusic = getPlayingLocalMusic();
                    if (userLocalMusic != null) {
                        collect = userLocalMusic.getCollect();
                    }
                    break;
                case MusicType.OnlineMusic:
                case MusicType.OnlineMusicFromSongFriend:
                    OnlineMusic onlineMusic = getPlayingOnlineMusic();
                    if (onlineMusic != null) {
                        collect = onlineMusic.getCollect();
                    }
                    break;
                case MusicType.MusicDiary:
                case MusicType.SearchMusicDiary:
                case MusicType.CollectFolderMusic:
                    collect = 1;
                    break;
            }
        } catch (Exception e) {
        }
        return collect;
    }

    /**
     * Each playing-song getter below falls back to a default, 0 or the empty string, when no base
     * song is found for the current index and type.
     */
    public static long getPlayingMusicSongId() {
        PriviDorBaseSong baseSong = getPlayingBaseSong();
        return baseSong != null ? baseSong.getSongId() : 0;
    }

    public static String getPlayingMusicSongName() {
        PriviDorBaseSong baseSong = getPlayingBaseSong();
        return baseSong != null ? baseSong.getSongName() : "";
    }

    public static String getPlayingMusicSingerName() {
        PriviDorBaseSong baseSong = getPlayingBaseSong();
        return baseSong != null ? baseSong.getArtistName() : "";
    }

    public static String getPlayingMusicSongAlbum() {
        PriviDorBaseSong baseSong = getPlayingBaseSong();
        return baseSong != null ? baseSong.getAlbumName() : "";
    }

    /**
     * The stored duration string is parsed with Integer.parseInt, and a non-numeric value throws
     * NumberFormatException, which is not caught here. A missing song or a null duration formats 0
     * instead.
     */
    public static String getPlayingMusicDurationTime() {
        PriviDorBaseSong baseSong = getPlayingBaseSong();
        if (baseSong != null) {
            String durationStr = baseSong.getDurationTime();
            if (durationStr != null) {
                return CommonFunction.formatMusicDuration(Integer.parseInt(durationStr));
            }
        }
        return CommonFunction.formatMusicDuration(0);
    }

    public static String getPlayingMusicLogo() {
        PriviDorBaseSong baseSong = getPlayingBaseSong();
        return baseSong != null ? baseSong.getLogo() : "";
    }

    /**
     * Local types return the user entry's own listen path. Every other type prefers the downloaded
     * file when it exists on disk and falls back to the remote listen file. Returns "" when there
     * is no base song, or when the local entry lookup fails and the break falls through.
     */
    public static String getPlayingListenFile() {
        PriviDorBaseSong baseSong = getPlayingBaseSong();
        if (baseSong != null) {
            switch (Constant.currentMusicType) {
                case MusicType.LocalMusic:
                case MusicType.LocalMusicFolder:
                case MusicType.SearchLocalMusic:
                case MusicType.CollectFolderMusic:
                case MusicType.UserDefineMusicFolder:
                    UserLocalMusic userLocalMusic = getPlayingLocalMusic();
                    if (userLocalMusic != null) {
                        return userLocalMusic.getListenFile();
                    }
                    break;
                default:
                    return new File(baseSong.getDownloadedMusicPath()).exists() ? baseSong.getDownloadedMusicPath() : baseSong.getListenFile();
            }
        }
        return "";
    }

    /**
     * The switch picks the list by Constant.currentMusicType, while the musicType argument is only
     * handed to getBaseSong in the remote and download cases. Indexes are checked against the
     * upper bound only. A negative index throws inside the try, is logged, and yields "". A base
     * song whose listen file is null still returns null, because isSuccess is set.
     */
    public static String getListenFile(int musicType, int index) {
        String listenFile = null;
        boolean isSuccess = false;
        try {
            switch (Constant.currentMusicType) {
                case MusicType.LocalMusic:
                    if (index < getUserLocalMusicList().size()) {
                        listenFile = getUserLocalMusicList().get(index).getListenFile();
                        isSuccess = true;
                    }
                    break;
                case MusicType.LocalMusicFolder:
                    if (index < Constant.playingLocalMusicFolderMusicList.size()) {
                        listenFile = Constant.playingLocalMusicFolderMusicList.get(index).getListenFile();
                        isSuccess = true;
                    }
                    break;
                case MusicType.SearchLocalMusic:
                    if (index < Constant.playingSearchLocalMusicList.size()) {
                        listenFile = Constant.playingSearchLocalMusicList.get(index).getListenFile();
                        isSuccess = true;
                    }
                    break;
                case MusicType.CollectFolderMusic:
                    if (index < MusicFunction.getDefaultFolderMusicList().size()) {
                        listenFile = MusicFunction.getDefaultFolderMusicList().get(index).getListenFile();
                        isSuccess = true;
                    }
                    break;
                case MusicType.UserDefineMusicFolder:
                    if (index < Constant.playingUserDefineMusicFolderMusicList.size()) {
                        listenFile = Constant.playingUserDefineMusicFolderMusicList.get(index).getListenFile();
                        isSuccess = true;
                    }
                    break;
                case MusicType.MusicDiary:
                case MusicType.SearchMusicDiary:
                case MusicType.OnlineMusicFromSongFriend:
                case MusicType.OnlineMusic:
                case MusicType.DownloadedMusic:
                case MusicType.DownloadingMusic:
                    PriviDorBaseSong baseSong = getBaseSong(musicType, index);
                    if (baseSong != null) {
                        listenFile = baseSong.getListenFile();
                        isSuccess = true;
                    }
                    break;
            }
        } catch (Exception e) {
            DebugFunction.error("获取ListenFile", e.toString());
        }

        if (!isSuccess) {
            listenFile = "";
        }
        return listenFile;
    }

    /**
     * Local and download types use the base song's downloaded lyric path. Online and diary types
     * use the entry's lyric URL.
     */
    public static String getPlayingMusicLrcUrl() {
        String lrcUrl = null;
        try {
            switch (Constant.currentMusicType) {
                case MusicType.LocalMusic:
                case MusicType.LocalMusicFolder:
                case MusicType.SearchLocalMusic:
                case MusicType.CollectFolderMusic:
                case MusicType.UserDefineMusicFolder:
                    UserLocalMusic userLocalMusic = getPlayingLocalMusic();
                    if (userLocalMusic != null) {
                        lrcUrl = userLocalMusic.localMusic.baseSong.getDownloadedLyricPath();
                    }
                    break;
                case MusicType.OnlineMusic:
                case MusicType.OnlineMusicFromSongFriend:
                    OnlineMusic onlineMusic = getPlayingOnlineMusic();
                    if (onlineMusic != null) {
                        lrcUrl = onlineMusic.getSongLrcUrl();
                    }
                    break;
                case MusicType.MusicDiary:
                case MusicType.SearchMusicDiary:
                    MusicDiary musicDiary = getPlayingMusicDiary();
                    if (musicDiary != null) {
                        lrcUrl = musicDiary.getSongLrcUrl();
                    }
                    break;
                case MusicType.DownloadedMusic:
                case MusicType.DownloadingMusic:
                    DownloadMusic downloadedMusic = getPlayingDownloadMusic();
                    if (downloadedMusic != null) {
                        lrcUrl = downloadedMusic.baseSong.getDownloadedLyricPath();
                    }
                    break;
            }
        } catch (Exception e) {
            DebugFunction.error("获取LrcUrl异常", e.toString());
        }
        // A missing lyric source becomes a single space, not the empty string, so callers receive
        // " " when there is no lyric.
        if (lrcUrl == null) {
            lrcUrl = " ";
        }
        return lrcUrl;
    }

    /**
     * The playing song is the entry at Constant.playingMusicIndex in the list for
     * Constant.currentMusicType. Changing either field changes what every getPlaying method
     * returns.
     */
    public static PriviDorBaseSong getPlayingBaseSong() {
        return getBaseSong(Constant.playingMusicIndex);
    }

    public static PriviDorBaseSong getBaseSong(int index) {
        return getBaseSong(Constant.currentMusicType, index);
    }

    /**
     * An index at or past the list size gives null with no log. A negative index throws inside the
     * try, is logged, and also gives null. Each case reads the baseSong held by the entry, so
     * changes to it affect the listed entry.
     */
    public static PriviDorBaseSong getBaseSong(int musicType, int index) {
        PriviDorBaseSong baseSong = null;
        try {
            switch (musicType) {
                case MusicType.LocalMusic:
                    if (index < getUserLocalMusicList().size()) {
                        baseSong = getUserLocalMusicList().get(index).localMusic.baseSong;
                    }
                    break;
                case MusicType.LocalMusicFolder:
                    if (index < Constant.playingLocalMusicFolderMusicList.size()) {
                        baseSong = Constant.playingLocalMusicFolderMusicList.get(index).localMusic.baseSong;
                    }
                    break;
                case MusicType.SearchLocalMusic:
                    if (index < Constant.playingSearchLocalMusicList.size()) {
                        baseSong = Constant.playingSearchLocalMusicList.get(index).localMusic.baseSong;
                    }
                    break;
                case MusicType.CollectFolderMusic:
                    if (index < MusicFunction.getDefaultFolderMusicList().size()) {
                        baseSong = MusicFunction.getDefaultFolderMusicList().get(index).localMusic.baseSong;
                    }
                    break;
                case MusicType.UserDefineMusicFolder:
                    if (index < Constant.playingUserDefineMusicFolderMusicList.size()) {
                        baseSong = Constant.playingUserDefineMusicFolderMusicList.get(index).localMusic.baseSong;
                    }
                    break;
                case MusicType.DownloadedMusic:
                    if (index < Constant.downloadedMusicList.size()) {
                        baseSong = Constant.downloadedMusicList.get(index).baseSong;
                    }
                    break;
                case MusicType.DownloadingMusic:
                    if (index < Constant.downloadingMusicList.size()) {
                        baseSong = Constant.downloadingMusicList.get(index).baseSong;
                    }
                    break;
                case MusicType.OnlineMusicFromSongFriend:
                case MusicType.OnlineMusic:
                    if (index < Constant.onlineMusicList.size()) {
                        baseSong = Constant.onlineMusicList.get(index).baseSong;
                    }
                    break;
                case MusicType.MusicDiary:
                    if (index < getMusicDiaryList().size()) {
                        baseSong = getMusicDiaryList().get(index).baseSong;
                    }
                    break;
                case MusicType.SearchMusicDiary:
                    if (index < Constant.playingSearchMusicDiaryList.size()) {
                        baseSong = Constant.playingSearchMusicDiaryList.get(index).baseSong;
                    }
                    break;
            }
        } catch (Exception e) {
            DebugFunction.error("获取BaseSong异常", e.toString());
        }
        return baseSong;
    }

    public static String getPlayingMusicVoiceUrl() {
        return getVoiceUrl(Constant.playingMusicIndex);
    }

    /**
     * Voice URLs exist only for online and diary types, and other types give null. Online entries
     * supply a song friend's voice URL, while diaries supply their own.
     */
    public static String getVoiceUrl(int index) {
        String voiceUrl = null;
        switch (Constant.currentMusicType) {
            case MusicType.OnlineMusicFromSongFriend:
            case MusicType.OnlineMusic:
                if (index < Constant.onlineMusicList.size()) {
                    voiceUrl = Constant.onlineMusicList.get(index).getSongFriendVoiceUrl();
                }
                break;
            case MusicType.MusicDiary:
                if (index < getMusicDiaryList().size()) {
                    voiceUrl = getMusicDiaryList().get(index).getVoiceUrl();
                }
                break;
            case MusicType.SearchMusicDiary:
                if (index < Constant.playingSearchMusicDiaryList.size()) {
                    voiceUrl = Constant.playingSearchMusicDiaryList.get(index).getVoiceUrl();
                }
                break;
        }
        return voiceUrl;
    }

    /**
     * True only for a non-null, non-empty URL, so types without voice and out-of-range indexes
     * both read as no voice.
     */
    public static boolean isPlayingMusicHaveVoice() {
        String voiceUrl = getVoiceUrl(Constant.playingMusicIndex);
        return (voiceUrl != null && !voiceUrl.equals(""));
    }

    public static int getPlayingMusicSongFriendUserId() {
        return getSongFriendUserId(Constant.playingMusicIndex);
    }

    /**
     * Returns -1 when there is no song friend. Unlike the voice lookup, plain OnlineMusic is not
     * included, so it also gives -1.
     */
    public static int getSongFriendUserId(int index) {
        int songFriendUserId = -1;
        switch (Constant.currentMusicType) {
            case MusicType.OnlineMusicFromSongFriend:
                if (index < Constant.onlineMusicList.size()) {
                    songFriendUserId = Constant.onlineMusicList.get(index).getSongFriendUserId();
                }
                break;
            case MusicType.MusicDiary:
                if (index < getMusicDiaryList().size()) {
                    songFriendUserId = getMusicDiaryList().get(index).getSongFriendUserId();
                }
                break;
            case MusicType.SearchMusicDiary:
                if (index < Constant.playingSearchMusicDiaryList.size()) {
                    songFriendUserId = Constant.playingSearchMusicDiaryList.get(index).getSongFriendUserId();
                }
                break;
        }
        return songFriendUserId;
    }

    public static int getPlayingMusicFromMusicDiaryId() {
        return getFromMusicDiaryId(Constant.playingMusicIndex);
    }

    /**
     * Returns 0 when the type or index gives no entry. The same three types as the song friend
     * lookup are handled.
     */
    public static int getFromMusicDiaryId(int index) {
        int songFriendUserId = 0;
        switch (Constant.currentMusicType) {
            case MusicType.OnlineMusicFromSongFriend:
                if (index < Constant.onlineMusicList.size()) {
                    songFriendUserId = Constant.onlineMusicList.get(index).getFromMusicDiaryId();
                }
                break;
            case MusicType.MusicDiary:
                if (index < getMusicDiaryList().size()) {
                    songFriendUserId = getMusicDiaryList().get(index).getFromMusicDiaryId();
                }
                break;
            case MusicType.SearchMusicDiary:
                if (index < Constant.playingSearchMusicDiaryList.size()) {
                    songFriendUserId = Constant.playingSearchMusicDiaryList.get(index).getFromMusicDiaryId();
                }
                break;
        }
        return songFriendUserId;
    }

    public static UserLocalMusic getPlayingLocalMusic() {
        return getLocalMusic(Constant.playingMusicIndex);
    }


    /**
     * Only the five local types resolve. For any other current type this returns null, which the
     * callers above check for.
     */
    public static UserLocalMusic getLocalMusic(int index) {
        UserLocalMusic userLocalMusic = null;
        switch (Constant.currentMusicType) {
            case MusicType.LocalMusic:
                if (index < getUserLocalMusicList().size()) {
                    userLocalMusic = getUserLocalMusicList().get(index);
                }
                break;
            case MusicType.LocalMusicFolder:
                if (index < Constant.playingLocalMusicFolderMusicList.size()) {
                    userLocalMusic = Constant.playingLocalMusicFolderMusicList.get(index);
                }
                break;
            case MusicType.SearchLocalMusic:
                if (index < Constant.playingSearchLocalMusicList.size()) {
                    userLocalMusic = Constant.playingSearchLocalMusicList.get(index);
                }
                break;
            case MusicType.CollectFolderMusic:
                if (index < MusicFunction.getDefaultFolderMusicList().size()) {
                    userLocalMusic = MusicFunction.getDefaultFolderMusicList().get(index);
                }
                break;
            case MusicType.UserDefineMusicFolder:
                if (index < Constant.playingUserDefineMusicFolderMusicList.size()) {
                    userLocalMusic = Constant.playingUserDefineMusicFolderMusicList.get(index);
                }
                break;
        }
        return userLocalMusic;
    }

    public static OnlineMusic getPlayingOnlineMusic() {
        return getOnlineMusic(Constant.playingMusicIndex);
    }

    /**
     * Both online types read Constant.onlineMusicList; other types give null.
     */
    public static OnlineMusic getOnlineMusic(int index) {
        OnlineMusic onlineMusic = null;
        switch (Constant.currentMusicType) {
            case MusicType.OnlineMusicFromSongFriend:
            case MusicType.OnlineMusic:
                if (index < Constant.onlineMusicList.size()) {
                    onlineMusic = Constant.onlineMusicList.get(index);
                }
                break;
        }
        return onlineMusic;
    }

    public static MusicDiary getPlayingMusicDiary() {
        return getMusicDiary(Constant.playingMusicIndex);
    }

    /**
     * Private lookup used by the lyric code for the two diary types; other types give null.
     */
    private static MusicDiary getMusicDiary(int index) {
        MusicDiary musicDiary = null;
        switch (Constant.currentMusicType) {
            case MusicType.MusicDiary:
                if (index < getMusicDiaryList().size()) {
                    musicDiary = getMusicDiaryList().get(index);
                }
                break;
            case MusicType.SearchMusicDiary:
                if (index < Constant.playingSearchMusicDiaryList.size()) {
                    musicDiary = Constant.playingSearchMusicDiaryList.get(index);
                }
                break;
        }
        return musicDiary;
    }

    public static DownloadMusic getPlayingDownloadedMusic() {
        return getDownloadedMusic(Constant.playingMusicIndex);
    }


    /**
     * Resolves only while the current type is DownloadedMusic; getDownloadMusic below also covers
     * the downloading list.
     */
    public static DownloadMusic getDownloadedMusic(int index) {
        DownloadMusic downloadMusic = null;
        switch (Constant.currentMusicType) {
            case MusicType.DownloadedMusic:
                if (index < Constant.downloadedMusicList.size()) {
                    downloadMusic = Constant.downloadedMusicList.get(index);
                }
                break;
        }
        return downloadMusic;
    }

    public static DownloadMusic getPlayingDownloadingMusic() {
        return getDownloadedingMusic(Constant.playingMusicIndex);
    }


    /**
     * Resolves only while the current type is DownloadingMusic.
     */
    public static DownloadMusic getDownloadedingMusic(int index) {
        DownloadMusic downloadMusic = null;
        switch (Constant.currentMusicType) {
            case MusicType.DownloadingMusic:
                if (index < Constant.downloadingMusicList.size()) {
                    downloadMusic = Constant.downloadingMusicList.get(index);
                }
                break;
        }
        return downloadMusic;
    }


    public static DownloadMusic getPlayingDownloadMusic() {
        return getDownloadMusic(Constant.playingMusicIndex);
    }

    /**
     * Covers both download types. It backs getPlayingDownloadMusic, which the lyric lookup uses.
     */
    public static DownloadMusic getDownloadMusic(int index) {
        DownloadMusic downloadMusic = null;
        switch (Constant.currentMusicType) {
            case MusicType.DownloadedMusic:
                if (index < Constant.downloadedMusicList.size()) {
                    downloadMusic = Constant.downloadedMusicList.get(index);
                }
                break;
            case MusicType.DownloadingMusic:
                if (index < Constant.downloadingMusicList.size()) {
                    downloadMusic = Constant.downloadingMusicList.get(index);
                }
                break;
        }
        return downloadMusic;
    }

    /**
     * Each of these control methods forwards to the MusicPlayerEngine singleton without the
     * phone-call check used by the toggle and skip methods.
     */
    public static void play() {
        MusicPlayerEngine.getInstance().play();
    }

    public static void start() {
        MusicPlayerEngine.getInstance().start();
    }

    public static void pause() {
        MusicPlayerEngine.getInstance().pause();
    }

    public static void previous() {
        MusicPlayerEngine.getInstance().previous();
    }

    public static void next() {
        MusicPlayerEngine.getInstance().next();
    }

    public static void reset() {
        MusicPlayerEngine.getInstance().reset();
    }


    /**
     * While Constant.hasPhone is set, a toast is shown and nothing else happens.
     */
    public static void playToggle() {
        if (Constant.hasPhone) {
            CommonFunction.showToast("正在通话中，操作无效", "BluetoothService", false);
            return;
        }
        // The first toggle goes through play() instead of start(). The flag is cleared before
        // play() runs, so a later toggle takes the pause or start branch.
        if (Constant.initMediaPlayer) {
            Constant.initMediaPlayer = false;
            play();
        } else if (isPlaying()) {
            pause();
        } else {
            start();
        }
    }


    public static void previousMusic() {
        if (Constant.hasPhone) {
            CommonFunction.showToast("正在通话中，操作无效", "BluetoothService", false);
            return;
        }
        // While a song request is pending, this button cancels the request instead of skipping. It
        // clears requestMusic, sets cancelRequestMusic, speaks the cancel notice that matches
        // Constant.knockType, and resumes a paused, prepared player.
        if (Constant.requestMusic) {
            Constant.requestMusic = false;
            Constant.cancelRequestMusic = true;
            switch (Constant.knockType) {
                case KnockType.knockForSong:
                    SpeechFunction.speechNotice(SpeechFunction.cancelRequestMusicSpeechId());
                    break;
                case KnockType.knockForSongFriend:
                    SpeechFunction.speechNotice(SpeechFunction.cancelRequestSongFriendSpeechId());
                    break;
            }
            // Playback resumes only if the player is paused and its source is ready. A player that
            // is still preparing is left alone.
            if (isPause() && prepareSuccess()) {
                start();
            }
        } else {
            previous();
        }
    }

    public static void nextMusic() {
        if (Constant.hasPhone) {
            CommonFunction.showToast("正在通话中，操作无效", "BluetoothService", false);
            return;
        }
        // Same cancel-or-skip rule as previousMusic. A pending request is cancelled rather than
        // moving to the next song.
        if (Constant.requestMusic) {
            Constant.requestMusic = false;
            Constant.cancelRequestMusic = true;
            switch (Constant.knockType) {
                case KnockType.knockForSong:
                    SpeechFunction.speechNotice(SpeechFunction.cancelRequestMusicSpeechId());
                    break;
                case KnockType.knockForSongFriend:
                    SpeechFunction.speechNotice(SpeechFunction.cancelRequestSongFriendSpeechId());
                    break;
            }
            if (isPause() && prepareSuccess()) {
                start();
            }
        } else {
            next();
        }
    }


    /**
     * Ignored during a phone call. Otherwise the position is passed to the engine unchanged.
     */
    public static void seekTo(int playSec) {
        if (Constant.hasPhone) {
            CommonFunction.showToast("正在通话中，操作无效", "BluetoothService", false);
            return;
        }
        MusicPlayerEngine.getInstance().seekTo(playSec);
    }


    /**
     * Only moves the index that every getPlaying lookup reads; playback is not started or changed
     * here.
     */
    public static void setPlaingMusicIndex(int index) {
        Constant.playingMusicIndex = index;
    }


    public static boolean isPlaying() {
        return MusicPlayerEngine.getInstance().isPlaying();
    }

    public static boolean isPause() {
        return MusicPlayerEngine.getInstance().isPause();
    }

    public static boolean prepareSuccess() {
        return MusicPlayerEngine.getInstance().prepareSuccess();
    }

    /**
     * 播放器状态（MusicPlayerState）：首次播放前为init，播放中为playing，暂停为pausing，
     * 播放过但既不在播放也未暂停（停止或播完）为reset，其余（正在准备音频源）为preparing
     */
    public static int getMusicPlayerState() {
        // The checks run in order. A paused player that is also prepared reports pausing, because
        // isPause is tested before prepareSuccess.
        if (Constant.initMediaPlayer) {
            return MusicPlayerState.init;
        } else if (isPlaying()) {
            return MusicPlayerState.playing;
        } else if (isPause()) {
            return MusicPlayerState.pausing;
        } else if (prepareSuccess()) {
            return MusicPlayerState.reset;
        }
        return MusicPlayerState.preparing;
    }

    public static int getDuration() {
        return MusicPlayerEngine.getInstance().getDuration();
    }

    public static int getCurrentPosition() {
        return MusicPlayerEngine.getInstance().getCurrentPosition();
    }

    public static String getCurrentTime() {
        return MusicPlayerEngine.getInstance().getCurrentTime();
    }

    public static String getDurationTime() {
        return MusicPlayerEngine.getInstance().getDurationTime();
    }

    /**
     * These notification helpers forward to the PriviDorMusicNotification singleton. Callers
     * invoke them after changing the playing song or toggling playback.
     */
    public static void updatePlayingMusicNotification() {
        PriviDorMusicNotification.getInstance().updatePlayingMusicNotification();
    }

    public static void updateMusicToggleNotification() {
        PriviDorMusicNotification.getInstance().updatePlayToggleUI();

    }

    public static void cancelNotification() {
        PriviDorMusicNotification.getInstance().cancelNotification();
    }

}
