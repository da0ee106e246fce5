/*
 * Parses one music diary JSON response on a cached-pool thread and merges it into the shared diary
 * list. A diary with a new id gets a parsed create time, its song id and the song fetched from the
 * server, and is then added and the list re-sorted. A known id instead updates the stored diary's
 * fields in place. Constant.musicDiarySparseArray records the known ids and serves as the lock for
 * the merge. The diary fragment is then refreshed, and MusicFunction.GetMusicDiaryFinish is called
 * whether or not parsing succeeded.
 */
package com.prividor.MusicClient.Tool.Thread;

import com.google.gson.Gson;
import com.prividor.MusicClient.Control.MusicDiary.MusicDiaryFragment;
import com.prividor.MusicClient.Model.Music.MusicDiary;
import com.prividor.MusicClient.Model.Music.PriviDorBaseSong;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.PriviDorThreadPool;
import com.prividor.MusicClient.Tool.ResponseData.AnalyzeSongId;

import java.util.Collections;

public class GetMusicDiaryInformationThread implements Runnable
{
    private String response;

    private static GetMusicDiaryInformationThread instance;

    private GetMusicDiaryInformationThread(String response)
    {
        this.response = response;
    }

    public static void startThread(String response)
    {
        GetMusicDiaryInformationThread.instance = new GetMusicDiaryInformationThread(response);
        PriviDorThreadPool.getThreadPool().addCachedTask(GetMusicDiaryInformationThread.instance);
    }

    @Override
    public void run()
    {
        try
        {
            Gson gson = new Gson();
            MusicDiary musicDiary = gson.fromJson(response, MusicDiary.class);
            MusicDiary mLatestMusicDiary = gson.fromJson(response, MusicDiary.class);
            // The same JSON is read again as AnalyzeSongId to get its SongId field, which is later
            // copied onto the diary.
            AnalyzeSongId analyzeSongId = gson.fromJson(response, AnalyzeSongId.class);
            // The raw create time is kept before setCreateTime overwrites it; both branches parse
            // it with analyzeDate.
            String createTime = musicDiary.getCreateTime();

            // Diaries arrive on several pool threads at once: the known-id check, the list insert
            // and sort, and the lookup of an existing diary run one thread at a time, so that none
            // is lost.
            synchronized (Constant.musicDiarySparseArray)
            {
                if (!Constant.musicDiarySparseArray.containsKey(musicDiary.getMusicDiaryId()))
                {
                    Constant.musicDiarySparseArray.put(musicDiary.getMusicDiaryId(), true);
                    musicDiary.setCreateTime(CommonFunction.analyzeDate(createTime));
                    musicDiary.setSongId(analyzeSongId.SongId);
                    // The server lookup runs while the lock is held, so other diary threads wait
                    // for it to finish.
                    PriviDorBaseSong priviDorBaseSong = MusicFunction.getBaseSongFromServer(musicDiary.getSongId());
                    musicDiary.baseSong = priviDorBaseSong;
                    MusicFunction.getMusicDiaryList().add(musicDiary);
                    // The list is re-sorted in MusicDiary's natural order after every insert.
                    Collections.sort(MusicFunction.getMusicDiaryList());
                }
                else
                {
                    // The id is known, but if no diary with it is found in the list, this response
                    // changes nothing.
                    MusicDiary oldMusicDiary = CommonFunction.getMusicDiaryByMusicDiaryId(musicDiary.getMusicDiaryId());
                    if (oldMusicDiary != null)
                    {
                        oldMusicDiary.setCreateTime(CommonFunction.analyzeDate(createTime));
                        oldMusicDiary.setCheckPermission(musicDiary.getCheckPermission());
                        oldMusicDiary.setMarkedLrc(musicDiary.getMarkedLrc());
                        oldMusicDiary.setFromMusicDiaryId(musicDiary.getFromMusicDiaryId());
                        oldMusicDiary.setCollectedCount(musicDiary.getCollectedCount());
                        oldMusicDiary.setHeardCount(musicDiary.getHeardCount());
                        oldMusicDiary.setMusicDiaryReleaseImageUrl(musicDiary.getMusicDiaryReleaseImageUrl());
                        oldMusicDiary.setComment(musicDiary.getComment());
                    }
                }
            }
            // The refresh runs only after a successful parse; GetMusicDiaryFinish below also runs
            // after failures.
            MusicDiaryFragment.refreshMusicDiary();
        }
        catch (Exception ex)
        {
            DebugFunction.error("获取音乐日记:异常", ex.toString());
        }

        MusicFunction.GetMusicDiaryFinish();
    }
}
