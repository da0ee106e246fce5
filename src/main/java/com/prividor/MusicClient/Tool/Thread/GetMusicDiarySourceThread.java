/*
 * Fetches the song for a given diary on a fixed-pool thread and attaches it. If no diary with that
 * id is in the shared list, the passed diary is added and the main screen's diary count is
 * updated; otherwise the listed diary gets the song. The id is then marked in
 * Constant.musicDiarySparseArray, the same lock GetMusicDiaryInformationThread uses.
 */
package com.prividor.MusicClient.Tool.Thread;

import com.prividor.MusicClient.Control.Main.MainActivity;
import com.prividor.MusicClient.Model.Music.MusicDiary;
import com.prividor.MusicClient.Model.Music.PriviDorBaseSong;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.PriviDorThreadPool;

public class GetMusicDiarySourceThread implements Runnable
{
    private MusicDiary musicDiary;
    private static GetMusicDiarySourceThread instance;

    private GetMusicDiarySourceThread(MusicDiary musicDiary)
    {
        this.musicDiary = musicDiary;
    }

    public static void startThread(MusicDiary musicDiary)
    {
        instance = new GetMusicDiarySourceThread(musicDiary);
        PriviDorThreadPool.getThreadPool().addFixedTask(instance);
    }

    @Override
    public void run()
    {
        // The server call is made before taking the lock; a null song leaves both the list and the
        // id map untouched.
        PriviDorBaseSong baseSong = MusicFunction.getBaseSongFromServer(musicDiary.getSongId());
        if (baseSong != null)
        {
            synchronized (Constant.musicDiarySparseArray)
            {
            MusicDiary nowMusicDiary = CommonFunction.getMusicDiaryByMusicDiaryId(musicDiary.getMusicDiaryId());
            if (nowMusicDiary == null)
            {
                musicDiary.baseSong = baseSong;
                // Unlike the information thread, this path does not re-sort the list, so the new
                // diary stays at the end.
                MusicFunction.getMusicDiaryList().add(musicDiary);
                MainActivity.updateMusicDiaryNumber();
            }
            else
            {
                nowMusicDiary.baseSong = baseSong;
            }
            Constant.musicDiarySparseArray.put(musicDiary.getMusicDiaryId(), true);
            }
        }
    }
}
