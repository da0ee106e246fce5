/*
 * Loads lyrics in the background for the song held in Constant.getLrcBaseSong. It finds a lyric
 * source path, saves that lyric to the song's download path, and parses the stored file into
 * LrcRow lines. The lines go to the player screen, and also to the diary editor when it shows the
 * same song. The song is captured in baseSong during doInBackground, so onPostExecute compares
 * against the song the lyrics were built for, even if the shared field changes in the meantime.
 */
package com.prividor.MusicClient.Tool.Task;

import android.os.AsyncTask;

import com.prividor.MusicClient.Control.EditMusicDiary.EditMusicDiaryActivity;
import com.prividor.MusicClient.Control.MediaPlayer.MediaPlayerActivity;
import com.prividor.MusicClient.Model.Music.PriviDorBaseSong;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.FindLocalMusicLyric;
import com.prividor.MusicClient.Tool.LrcRow;
import com.prividor.MusicClient.Tool.View.LyricView;

import java.io.File;
import java.util.List;

public class DisplayLyricTask extends AsyncTask<String, Integer, List<LrcRow>>
{
    private PriviDorBaseSong baseSong;

    @Override
    protected List<LrcRow> doInBackground(String... params)
    {
        List<LrcRow> sysFromServer = null;
        if (Constant.getLrcBaseSong == null)
        {
            return null;
        }

        baseSong = Constant.getLrcBaseSong;
        String songName = Constant.getLrcBaseSong.getSongName();
        String singerName = Constant.getLrcBaseSong.getArtistName();
        String albumName = Constant.getLrcBaseSong.getAlbumName();
        String storeLyricPath = Constant.getLrcBaseSong.getDownloadedLyricPath();
        String lyricPath = Constant.getLrcBaseSong.getLyricFile();

        // 没有歌词地址时按歌名、歌手和专辑查找
        if (lyricPath == null || lyricPath.equals(""))
        {
            // Spaces in each search term are replaced with '+' before the local lookup.
            lyricPath = FindLocalMusicLyric.getLocalMusicLyric(songName.replace(" ", "+"), singerName.replace(" ", "+"), albumName.replace(" ", "+"));
        }
        if (lyricPath != null)
        {
            LyricView.saveLyric(lyricPath, storeLyricPath);
        }
        // The stored file is parsed whenever it exists, so lyrics saved earlier are still shown
        // when no new path was found.
        if (new File(storeLyricPath).exists())
        {
            sysFromServer = LyricView.CreateLyricRows(storeLyricPath);
        }
        return sysFromServer;
    }

    @Override
    protected void onPostExecute(List<LrcRow> sysFromServer)
    {
        if (sysFromServer != null)
        {
            MediaPlayerActivity.getLyricSuccess(sysFromServer);
            // This is a reference comparison: the editor gets the lines only if it holds the very
            // same song object that was captured in doInBackground.
            if (Constant.EditMusicDiary != null && Constant.EditMusicDiary.baseSong == baseSong)
            {
                EditMusicDiaryActivity.getLyricSuccess(sysFromServer);
            }
        }
        else if (Constant.EditMusicDiary != null && Constant.EditMusicDiary.baseSong == baseSong)
        {
            EditMusicDiaryActivity.getLyricFail();
        }
    }
}
