/*
 * Loads the server's song type tree and publishes its four top-level groups into shared Constant
 * fields. GetSongType first replays any Volley cache entry for the URL, then always sends a fresh
 * request. Both paths go through GetSongTypeSuccess, which parses a JSON array of ParentSongType
 * and maps each element, by its position, to genre, time, year or language. The later network
 * result therefore overwrites whatever the cached copy set.
 */
package com.prividor.MusicClient.Model;

import com.android.volley.Cache;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;

/**
 * 系统歌曲类型
 */
public class ParentSongType {
    /**
     * 类型id
     */
    public String TypeId;
    /**
     * 类型名称
     */
    public String TypeName;
    /**
     * 父id
     */
    public String ParentId;
    /**
     * 父id为当前的歌曲类型列表
     */
    public SongTypeListFirst[] SongTypeList1;

    /**
     * 获取歌曲类型信息
     */
    public static void GetSongType() {
        //先尝试从缓存中获取数据
        Cache cache = PriviDorApplication.getInstance().getRequestQueue().getCache();
        // The cache is keyed by the request URL, so this reads what an earlier request to the same
        // address stored, letting the groups fill before the network answers.
        Cache.Entry entry = cache.get(Constant.GetSongTypeInformationUrl);
        if (entry != null) {
            if (entry.data != null) {
                // The bytes are decoded with the platform default charset.
                String data = new String(entry.data);
                GetSongTypeSuccess(data);
            }
        }
        // Sent even on a cache hit, so the live response replaces the cached data.
        StringRequest stringRequest = new StringRequest(
                Constant.GetSongTypeInformationUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String musicGroup) {
                        GetSongTypeSuccess(musicGroup);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only errors that carry an HTTP response are logged; on every error the Constant
                // groups keep their previous values.
                if (error.networkResponse != null) {
                    DebugFunction.error("获取歌曲类型信息失败,返回码:", String.valueOf(error.networkResponse.statusCode));
                    DebugFunction.error("获取歌曲类型信息失败,失败信息:", new String(error.networkResponse.data));
                }
            }
        });
        PriviDorApplication.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * 获取歌曲类型成功
     *
     * @param response
     */
    private static synchronized void GetSongTypeSuccess(String response) {
        ParentSongType[] songGenreGroup;
        Gson gson = new Gson();
        songGenreGroup = null;
        // Empty input or a parse failure leaves songGenreGroup null, so no Constant field changes.
        if (!CommonFunction.isEmpty(response)) {
            try {
                songGenreGroup = gson.fromJson(response, ParentSongType[].class);
            } catch (Exception e) {
                DebugFunction.error("获取歌曲类型出错",
                        e.toString());
            }
            if (songGenreGroup != null) {
                int length = songGenreGroup.length;
                for (int i = 0; i < length; i++) {
                    SongTypeListFirst[] songType = songGenreGroup[i].SongTypeList1;
                    // Position decides the group: index 0 is genre, 1 time, 2 year and 3 language,
                    // and any later element is ignored. With a three-element response, the
                    // language fields keep their old values.
                    switch (i) {
                        case 0:
                            if (songType != null) {
                                // The first child's TypeId becomes the starting id for this group.
                                Constant.songGenreBeginTypeId = songType[0].TypeId;
                                Constant.songGenreGroup = songType;
                            }
                            break;
                        case 1:
                            if (songType != null) {
                                Constant.songTimeBeginTypeId = songType[0].TypeId;
                                Constant.songTimeGroup = songType;
                            }
                            break;
                        case 2:
                            if (songType != null) {
                                Constant.songYearBeginTypeId = songType[0].TypeId;
                                Constant.songYearGroup = songType;
                            }
                            break;
                        case 3:
                            if (songType != null) {
                                Constant.songLanguageBeginTypeId = songType[0].TypeId;
                                Constant.songLanguageGroup = songType;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

}
