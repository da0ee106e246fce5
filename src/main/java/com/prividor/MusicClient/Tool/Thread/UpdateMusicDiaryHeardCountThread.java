/*
 * Sends a music diary id to the server's UpdateHeardCount endpoint as a JSON POST on the fixed
 * pool, then logs whether the server accepted it. Unless the diary type is 0, the run then asks
 * the UI to refresh the music diary.
 */
package com.prividor.MusicClient.Tool.Thread;

import com.google.gson.Gson;
import com.prividor.MusicClient.Tool.PriviDorThreadPool;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Model.HttpResponseResult;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.HttpFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.UpdateFunction;

public class UpdateMusicDiaryHeardCountThread implements Runnable{

    private static UpdateMusicDiaryHeardCountThread instance;
    private int MusicDiaryId;
    private int musicDiaryType;

    private UpdateMusicDiaryHeardCountThread(int MusicDiaryId, int musicDiaryType){
        this.MusicDiaryId = MusicDiaryId;
        this.musicDiaryType = musicDiaryType;
    }

    public static void startThread(int MusicDiaryId, int musicDiaryType){
        instance = new UpdateMusicDiaryHeardCountThread(MusicDiaryId,musicDiaryType);
        PriviDorThreadPool.getThreadPool().addFixedTask(instance);
    }

    @Override
    public void run() {
        Gson gson = new Gson();
        // Gson turns PostData into a body such as {"MusicDiaryId":42} for id 42.
        PostData postData = new PostData();
        postData.MusicDiaryId = MusicDiaryId;
        //发送请求,然后分析返回数据
        HttpResponseResult result = HttpFunction.post(Constant.hostAddress + "/api/UsersMusicDiary/UpdateHeardCount",gson.toJson(postData).getBytes());
        String res = result.getResponseString();
        if (result.isResponseSuccess()){
            DebugFunction.log("更新音乐日记播放数目成功",res);
        }else {
            DebugFunction.error("更新音乐日记播放数目失败", "失败原因" + res);
        }
        // The refresh does not depend on the request's success; only type 0 skips it.
        if (musicDiaryType != 0){
            UpdateFunction.updateMusicDiary();
        }
    }

    /**
     * The field name becomes the JSON key, so renaming it changes the request body.
     */
    class PostData{
        int MusicDiaryId;
    }
}
