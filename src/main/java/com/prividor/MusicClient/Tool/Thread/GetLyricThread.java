/*
 * Loads a song's lyrics on the fixed pool and reports the rows to the player screen and, when the
 * editor holds that same song, to the music diary editor. The source is the song's lyric file, or,
 * when that is empty, a local lookup by song, singer and album name. Lyric.CreateLyricRows takes
 * that source together with the downloaded lyric path. When no source is found, nothing is
 * reported to either screen.
 */
package com.prividor.MusicClient.Tool.Thread;

import com.prividor.MusicClient.Control.EditMusicDiary.EditMusicDiaryActivity;
import com.prividor.MusicClient.Control.MusicPlayer.MusicPlayerActivity;
import com.prividor.MusicClient.Model.Music.PriviDorBaseSong;
import com.prividor.MusicClient.Tool.PriviDorThreadPool;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.FindLocalMusicLyric;
import com.prividor.MusicClient.Tool.Lyric;
import com.prividor.MusicClient.Tool.LyricRow;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.View.LyricView;

import java.util.List;

public class GetLyricThread implements Runnable{

    /**
     * Overwritten by every start. It does not stop several runs from being queued at once.
     */
    private static GetLyricThread instance;
    private PriviDorBaseSong baseSong;

    private GetLyricThread(PriviDorBaseSong baseSong){
        this.baseSong = baseSong;
    }

    /**
     * A null song is ignored; every other call queues a new run, even for the same song.
     */
    public synchronized static void startThread(PriviDorBaseSong baseSong){
        if (baseSong != null){
            instance = new GetLyricThread(baseSong);
            PriviDorThreadPool.getThreadPool().addFixedTask(instance);
        }
    }

    @Override
    public void run() {
        String musicName = baseSong.getSongName();
        String singerName = baseSong.getArtistName();
        String albumName = baseSong.getAlbumName();
        String lyricLocal = baseSong.getDownloadedLyricPath();
        String lyricUrl = baseSong.getLyricFile();
        if (CommonFunction.isEmpty(lyricUrl)) {
            // Spaces become '+', so "Let It Be" is looked up as "Let+It+Be". The song, singer and
            // album names must be non-null here.
            lyricUrl = FindLocalMusicLyric.getLocalMusicLyric(musicName.replace(" ", "+"),singerName.replace(" ", "+"), albumName.replace(" ", "+"));
        }
        if (CommonFunction.notEmpty(lyricUrl)) {
            List<LyricRow> lyricRowList = Lyric.CreateLyricRows(lyricUrl, lyricLocal);
            if (lyricRowList != null) {
                //获取歌词成功
                MusicPlayerActivity.notifyGetLyricSuccess(lyricRowList);
                // The == check matches only the same song object, not an equal copy, so the editor
                // updates only for the song it is showing.
                if (Constant.EditMusicDiary != null && Constant.EditMusicDiary.baseSong == baseSong){
                    // The editor takes its rows as its lyric view reads them, from the saved copy.
                    EditMusicDiaryActivity.getLyricSuccess(LyricView.CreateLyricRows(lyricLocal));
                }
            } else {
                // A parse failure is reported only to the editor; the player screen gets no
                // failure notice.
                if (Constant.EditMusicDiary != null && Constant.EditMusicDiary.baseSong == baseSong){
                    EditMusicDiaryActivity.getLyricFail();
                }
            }
        }
    }
}
