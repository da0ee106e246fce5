/*
 * Completes a friend's music diaries and adds them to that friend's list, then signals that the
 * list is finished. The two startThread overloads take either a single diary, wrapped in a
 * one-element array, or an array, and queue a run on the cached pool. The run handles the diaries
 * in order: it skips those the list already contains, converts the create time, fetches the song
 * from the server by id, and appends the diary. The finish call is made once per run.
 */
package com.prividor.MusicClient.Tool.Thread;

import com.prividor.MusicClient.Model.Music.MusicDiary;
import com.prividor.MusicClient.Model.Music.PriviDorBaseSong;
import com.prividor.MusicClient.Model.PriviDorSongFriend;
import com.prividor.MusicClient.Tool.PriviDorThreadPool;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;

public class GetSongFriendMusicDiaryInformationThread implements Runnable{

    /**
     * Overwritten by each start; earlier runs keep going independently.
     */
    private static GetSongFriendMusicDiaryInformationThread instance;
    private MusicDiary[] musicDiaryGroup;
    private PriviDorSongFriend songFriend;

    private GetSongFriendMusicDiaryInformationThread(MusicDiary musicDiary, PriviDorSongFriend songFriend){
        this.musicDiaryGroup = new MusicDiary[1];
        this.musicDiaryGroup[0] = musicDiary;
        this.songFriend = songFriend;
    }

    private GetSongFriendMusicDiaryInformationThread(MusicDiary[] musicDiaryGroup,PriviDorSongFriend songFriend){
        this.musicDiaryGroup = musicDiaryGroup;
        this.songFriend = songFriend;
    }

    public static void startThread(MusicDiary[] musicDiaries, PriviDorSongFriend songFriend){
        //创建线程
        instance = new GetSongFriendMusicDiaryInformationThread(musicDiaries,songFriend);
        PriviDorThreadPool.getThreadPool().addCachedTask(instance);
    }

    public static void startThread(MusicDiary musicDiary, PriviDorSongFriend songFriend){
        //创建线程
        instance = new GetSongFriendMusicDiaryInformationThread(musicDiary,songFriend);
        PriviDorThreadPool.getThreadPool().addCachedTask(instance);
    }

    @Override
    public void run() {
        // The array and each of its elements must be non-null.
        int len = musicDiaryGroup.length;
        for (int i = 0;i < len;i++){
            MusicDiary musicDiary = musicDiaryGroup[i];
            // isContain checks against the friend's current list, so a diary already present is
            // not fetched or added again.
            if (musicDiary.isContain(songFriend.getMusicDiaryList(),true))
                continue;
            //获取歌曲信息
            long songId = musicDiary.getSongId();
            String createTime = musicDiary.getCreateTime();
            musicDiary.setCreateTime(CommonFunction.analyzeDate(createTime));
            PriviDorBaseSong baseSong = MusicFunction.getBaseSongFromServer(musicDiary.getSongId());
            // A failed fetch keeps the diary's existing base song, and the diary is still added.
            if (baseSong != null)
                musicDiary.baseSong = baseSong;
            musicDiary.setSongId(songId);
            musicDiary.addMusicDiary(songFriend.getMusicDiaryList());
        }
        // Called even when every diary was skipped or the array was empty.
        MusicDiary.GetSongFriendMusicDiaryListFinish(songFriend);
    }
}
