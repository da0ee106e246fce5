/*
 * Models one share record and exchanges share history with the server through the shared Volley
 * queue. uploadShareHistory posts a record; once the server returns its new id, it adds the record
 * to the logged-in user's list, refreshes the cached history and updates the share days or the
 * share count. getShareHistory, in a full and a paged form, fetches records, and
 * getShareHistorySuccess reformats each share time, passes the records to ShareState and then
 * calls UpdateFunction.updateShareHistoryFromServer. Gson serializes the private fields, so their
 * names form the JSON shape; Source starts at 0.
 */
package com.prividor.MusicClient.Model;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.prividor.MusicClient.Control.Main.MainActivity;
import com.prividor.MusicClient.Control.ShareHistory.ShareHistoryActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.UpdateFunction;

public class ShareHistory implements Comparable<ShareHistory> {
    /**
     * 用户ID
     */
    private int UserId;
    /**
     * 用户的MAC地址
     */
    private String MacAddress;
    /**
     * 分享ID ,自增长的，表PK
     */
    private int ShareId;
    /**
     * 歌曲日志表ID
     */
    private int MusicDiaryId;
    /**
     * 歌曲名称
     */
    private String SongName;
    /**
     * 歌手名称
     */
    private String SingerName;
    /**
     * 分享时间
     */
    private String ShareTime;
    /**
     * 分享平台（微信朋友圈、微信好友）
     */
    private int SharePlatform;
    /**
     * 分享状态：默认为0，修改状态后为1，表示有分享
     */
    private int ShareFlag;
    /**
     * 分享来源
     * 0:点击分享按钮
     * 1:听歌弹窗分享
     * 2:听歌弹窗入口
     * 3:听歌提车入口
     */
    public int Source = 0;

    public int getShareFlag() {
        return ShareFlag;
    }

    public void setShareFlag(int shareFlag) {
        this.ShareFlag = shareFlag;
    }

    /**
     * 获取用户的userId
     *
     * @return userId
     */
    public int getUserId() {
        return UserId;
    }

    /**
     * 设置用户的userId
     *
     * @param userId
     */
    public void setUserId(int userId) {
        this.UserId = userId;
    }

    /**
     * 获取歌曲日志表id
     *
     * @return 歌曲日志表id
     */
    public int getMusicDiaryId() {
        return MusicDiaryId;
    }

    /**
     * 设置歌曲日志表id
     *
     * @param musicDiaryId 歌曲日志表id
     */
    public void setMusicDiaryId(int musicDiaryId) {
        this.MusicDiaryId = musicDiaryId;
    }

    /**
     * 获取歌曲名称
     *
     * @return 歌曲名称
     */
    public String getSongName() {
        return SongName;
    }

    /**
     * 设置歌曲名称
     *
     * @param songName 歌曲名称
     */
    public void setSongName(String songName) {
        this.SongName = songName;
    }

    /**
     * 获取分享时间
     *
     * @return 分享时间
     */
    public String getShareTime() {
        return ShareTime;
    }

    /**
     * 设置分享时间
     *
     * @param shareTime 分享时间
     */
    public void setShareTime(String shareTime) {
        this.ShareTime = shareTime;
    }

    /**
     * 获取歌手名称
     *
     * @return 歌手名称
     */
    public String getSingerName() {
        return SingerName;
    }

    /**
     * 设置歌手名称
     *
     * @param singerName 歌手名称
     */
    public void setSingerName(String singerName) {
        this.SingerName = singerName;
    }

    /**
     * 获得分享Id
     *
     * @return 分享Id
     */
    public int getShareId() {
        return ShareId;
    }

    /**
     * 设置分享Id
     *
     * @param shareId 分享Id
     */
    public void setShareId(int shareId) {
        this.ShareId = shareId;
    }

    /**
     * 获得分享平台
     *
     * @return 分享平台
     */
    public int getSharePlatform() {
        return SharePlatform;
    }

    /**
     * 设置分享平台
     *
     * @param sharePlatform 分享平台
     */
    public void setSharePlatform(int sharePlatform) {
        this.SharePlatform = sharePlatform;
    }

    /**
     * 获取用户的Mac地址
     *
     * @return 用户的Mac地址
     */
    public String getMacAddress() {
        return MacAddress;
    }

    /**
     * 设置用户的Mac地址
     *
     * @param macAddress 用户的Mac地址
     */
    public void setMacAddress(String macAddress) {
        this.MacAddress = macAddress;
    }

    /**
     * 上传分享历史
     *
     * @param shareHistory 分享历史
     */
    public void uploadShareHistory(final ShareHistory shareHistory) {
        // The record sent is the parameter, not this object, and that same object later receives
        // its id and is stored.
        Gson gson = new Gson();
        StringObjectRequest uploadShareHistoryRequest = new StringObjectRequest(
                Constant.postShareHistoryUrl,
                gson.toJson(shareHistory), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // An empty body, or one that convertStringToInteger turns into -1, ends here: no
                // id is set and nothing is stored or announced.
                if (CommonFunction.notEmpty(response)) {
                    int shareId = CommonFunction.convertStringToInteger(response);
                    if (shareId != -1) {
                        shareHistory.setShareId(shareId);
                        // This request's response is discarded; it only fetches the history URL
                        // again so that the queue's cached copy is renewed after this share.
                        ShareHistory.refreshShareHistory();
                        // The same object, now carrying its server id, joins the current user's
                        // in-memory list.
                        PriviDorApplication.getInstance().getUser_2().getShareHistoryList().add(shareHistory);
                        // Constant.canCountShareDays decides which statistic is refreshed: share
                        // days when true, the share count otherwise.
                        if (Constant.canCountShareDays) {
                            ShareState.GetShareDays();
                        } else {
                            ShareState.GetShareCount();
                        }
                        MainActivity.shareSuccess();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Upload errors are only logged; MainActivity is not told and the record is not
                // stored.
                DebugFunction.log("response error", error.toString());
                if (error.networkResponse != null) {
                    int statusCode = error.networkResponse.statusCode;
                    String failMessage = new String(error.networkResponse.data);
                    DebugFunction.error("上传分享历史失败", String.valueOf(statusCode));
                    DebugFunction.error("上传分享历史失败", failMessage);
                }
            }
        });
        PriviDorApplication.getInstance().getRequestQueue().add(uploadShareHistoryRequest);
    }

    /**
     * 刷新分享历史(只用来刷新缓存)
     */
    public static void refreshShareHistory() {
        int userId = PriviDorApplication.getInstance().getUser_2().getUserId();
        // Uses the same URL as getShareHistory, for example the base URL followed by 42 for user
        // 42, so the fresh response lands in the cache entry for that address.
        StringRequest getShareHistoryRequest = new StringRequest(
                Constant.getShareHistoryUrl + userId,
                new Response.Listener<String>() {
                    // Left empty because the response matters only for the cache.
                    @Override
                    public void onResponse(String response) {
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.networkResponse != null) {
                    DebugFunction.error("获取分享历史失败,返回码:", String.valueOf(error.networkResponse.statusCode));
                    DebugFunction.error("获取分享历史失败,失败信息:", new String(error.networkResponse.data));
                }
            }
        });
        PriviDorApplication.getInstance().getRequestQueue().add(getShareHistoryRequest);
    }

    /**
     * 获取历史分享
     */
    public static void getShareHistory() {
        int userId = PriviDorApplication.getInstance().getUser_2().getUserId();
        StringRequest getShareHistoryRequest = new StringRequest(
                Constant.getShareHistoryUrl + userId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        DebugFunction.log("shareHistory", response);
                        getShareHistorySuccess(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.networkResponse != null) {
                    DebugFunction.error("获取分享历史失败,返回码:", String.valueOf(error.networkResponse.statusCode));
                    DebugFunction.error("获取分享历史失败,失败信息:", new String(error.networkResponse.data));
                }
                // Also runs on failure, so the screen is updated even when nothing new arrived; on
                // success the matching step runs through UpdateFunction inside
                // getShareHistorySuccess.
                ShareHistoryActivity.updateShareHistoryFromServer();
            }
        });
        PriviDorApplication.getInstance().getRequestQueue().add(getShareHistoryRequest);
    }

    /**
     * 分页获取历史分享
     */
    public static void getShareHistory(int pageIndex, int pageSize) {
        int userId = PriviDorApplication.getInstance().getUser_2().getUserId();
        // The query is appended directly: userId 42, page 2 and size 20 give
        // userId=42&pageIndex=2&pagesize=20, so the base URL must already end with the separator
        // before userId. The last key is lowercase pagesize.
        StringRequest getShareHistoryRequest = new StringRequest(
                Constant.getPartShareHistoryUrl
                + "userId=" + userId + "&pageIndex=" + pageIndex + "&pagesize=" + pageSize,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        DebugFunction.log("shareHistory", response);
                        getShareHistorySuccess(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.networkResponse != null) {
                    DebugFunction.error("获取分享历史失败,返回码:", String.valueOf(error.networkResponse.statusCode));
                    DebugFunction.error("获取分享历史失败,失败信息:", new String(error.networkResponse.data));
                }
                // Unlike the unpaged call, a failure here goes to UpdateFunction rather than to
                // ShareHistoryActivity.
                UpdateFunction.updateShareHistoryFromServer();
            }
        });
        PriviDorApplication.getInstance().getRequestQueue().add(getShareHistoryRequest);
    }

    /**
     * 获取历史分享成功
     *
     * @param response 响应参数
     */
    private static void getShareHistorySuccess(String response) {
        try {
            Gson gson = new Gson();
            // Gson returns null for an empty body and the length read then throws; that case, and
            // any malformed JSON, end in the catch below.
            ShareHistory[] shareHistoryGroup = gson.fromJson(response,
                    ShareHistory[].class);
            int historyLen = shareHistoryGroup.length;
            for (int i = 0; i < historyLen; i++) {
                // Each share time is rewritten in place through CommonFunction.analyzeDate before
                // the record goes to ShareState.
                shareHistoryGroup[i]
                        .setShareTime(CommonFunction
                                .analyzeDate(shareHistoryGroup[i].getShareTime()));
                ShareState.addShareHistory(shareHistoryGroup[i]);
            }
        } catch (Exception e) {
            // Records handled before the exception stay in ShareState; the rest are skipped.
            DebugFunction.error("获取用户分享历史异常", "异常原因" + e.toString());
        }
        // Placed after the try, so the update runs whether parsing succeeded or not.
        UpdateFunction.updateShareHistoryFromServer();
    }

    /**
     * 按分享Id从大到小排序
     *
     * @param another 分享条目
     * @return 比较结果
     */
    @Override
    public int compareTo(ShareHistory another) {
        // The reversed subtraction sorts in descending order: this id 5 against another id 9 gives
        // 4, so the record with id 9 comes first.
        return another.getShareId() - this.getShareId();
    }
}
