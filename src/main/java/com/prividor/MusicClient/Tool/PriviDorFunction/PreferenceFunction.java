/*
 * Turns comma-separated song-type id strings into SongTypeListFirst entries by looking each id up
 * in the language, year and genre groups held in Constant. The user's own ids, read from the
 * application's user, are stored into Constant.userPreferenceSongTypeSparseArray keyed by TypeId.
 * Another user's ids come back as a list instead. The groups must be filled before either entry
 * point runs, or every id resolves to null.
 */
package com.prividor.MusicClient.Tool.PriviDorFunction;

import com.prividor.MusicClient.Model.SongTypeListFirst;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Constant;

import java.util.ArrayList;

/**
 * 描述：用户偏好工具类\n
 */
public class PreferenceFunction {

    /**
     * 获取用户偏好子类型
     */
    public static void getUserPreferenceSonSongType() {

        // 用户偏好子类型Id组
        String userPreferenceIdList = PriviDorApplication.getInstance().getUser_2().getPreferenceSongType().getSongTypeIdList();

        SongTypeListFirst sonSongType = new SongTypeListFirst();

        DebugFunction.log("userPreferenceIdList", userPreferenceIdList);

        // 用户偏好子类型Id组
        String[] preferenceSongTypeIdGroup = userPreferenceIdList.split(",");

        // 遍历用户偏好子类型类型id组
        for (int i = 0, preferenceSongTypeIdGroupLength = preferenceSongTypeIdGroup.length; i < preferenceSongTypeIdGroupLength; i++)
        {
            sonSongType = convertSonSongTypeIdToSonSongType(preferenceSongTypeIdGroup[i]);
            if (null != sonSongType)
            {
                Constant.userPreferenceSongTypeSparseArray.put(sonSongType.TypeId, sonSongType);
                DebugFunction.log("歌曲类型名", sonSongType.TypeName);
            }
        }
    }

    /**
     * 获取歌曲类型Id字符串对应的ArrayList<SongTypeListFirst>，字符串为空时返回null
     */
    public static ArrayList<SongTypeListFirst> getSongFriendPreferenceSonSongType(String songFriendPreferenceSongTypeIdList) {

        SongTypeListFirst sonSongType = new SongTypeListFirst();

        ArrayList<SongTypeListFirst> sonSongTypeArrayList = new ArrayList<SongTypeListFirst>();
        // An empty string returns null rather than an empty list, while a non-empty string whose
        // ids all fail to resolve returns an empty list. The list keeps the input's order and
        // duplicates.
        if (songFriendPreferenceSongTypeIdList.length() == 0)sonSongTypeArrayList = null;
        else{
            String[] preferenceSongTypeIdGroup = songFriendPreferenceSongTypeIdList.split(",");
                for (int j = 0; j < preferenceSongTypeIdGroup.length; j++)
                {
                    sonSongType = new SongTypeListFirst();
                    sonSongType = convertSonSongTypeIdToSonSongType(preferenceSongTypeIdGroup[j]);
                    if (null != sonSongType)
                    {
                        sonSongTypeArrayList.add(sonSongType);
                    }
                }
        }
        return sonSongTypeArrayList;
    }

    /**
     * 将字符串Id转换为SongTypeListFirst
     */
    private static SongTypeListFirst convertSonSongTypeIdToSonSongType(String preferenceSongTypeId) {
        // Groups are searched language, then year, then genre, and the first match wins, so an id
        // present in two groups resolves to the earlier group. A non-numeric piece such as " 3" or
        // "a" makes parseInt throw, which is logged before null is returned.
        if (preferenceSongTypeId.equals("")) return null;
        try {
            int tmpPreferenceSongTypeId = Integer.parseInt(preferenceSongTypeId);//获取歌曲类型id
            SongTypeListFirst sonSongType = new SongTypeListFirst();
            sonSongType = getSonSongTypeIdInSongLanguageGroup(tmpPreferenceSongTypeId);
            if (null != sonSongType) {
                return sonSongType;
            }

            sonSongType = getSonSongTypeIdInSongYearGroup(tmpPreferenceSongTypeId);
            if (null != sonSongType) {
                return sonSongType;
            }

            sonSongType = getSonSongTypeIdInSongGenreGroup(tmpPreferenceSongTypeId);
            if (null != sonSongType) {
                return sonSongType;
            }
        } catch (Exception e) {
            DebugFunction.error("解析用户偏好失败", e.toString());
        }

        return null;
    }

    /**
     * 在语言组中查找id对应的类型
     */
    public static SongTypeListFirst getSonSongTypeIdInSongLanguageGroup(int preferenceSongTypeId) {
        if (null != Constant.songLanguageGroup) {
            // A linear scan that returns the same object held in the group array, not a copy, and
            // null when the group is unset or no TypeId matches. The year and genre lookups below
            // work the same way.
            for (int i = 0; i < Constant.songLanguageGroup.length; i++) {
                if (preferenceSongTypeId == Constant.songLanguageGroup[i].TypeId) {
                    return Constant.songLanguageGroup[i];
                }
            }
        }
        return null;
    }

    /**
     * 在年份组中查找id对应的类型
     */
    public static SongTypeListFirst getSonSongTypeIdInSongYearGroup(int preferenceSongTypeId) {
        if (null != Constant.songYearGroup) {
            for (int i = 0; i < Constant.songYearGroup.length; i++) {
                if (preferenceSongTypeId == Constant.songYearGroup[i].TypeId) {
                    return Constant.songYearGroup[i];
                }
            }
        }
        return null;
    }

    /**
     * 在流派组中查找id对应的类型
     */
    public static SongTypeListFirst getSonSongTypeIdInSongGenreGroup(int preferenceSongTypeId)
    {
        if (null != Constant.songGenreGroup) {
            for (int i = 0; i < Constant.songGenreGroup.length; i++) {
                if (preferenceSongTypeId == Constant.songGenreGroup[i].TypeId) {
                    return Constant.songGenreGroup[i];
                }
            }
        }
        return null;
    }

}
