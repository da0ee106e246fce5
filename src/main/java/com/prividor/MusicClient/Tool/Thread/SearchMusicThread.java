/*
 * Fetches one page of an online song search through the music SDK's synchronous search, ten songs
 * per page, on the cached pool. Each OnlineSong is wrapped in an OnlineMusic. The results are
 * appended to the caller's list on the main thread, and then the search screen is told that the
 * query succeeded. A missing response or song list reports failure for that query. Each start
 * queues an independent run, and the caller picks the page by index.
 */
package com.prividor.MusicClient.Tool.Thread;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.prividor.MusicClient.Control.WebSearch.Music.SearchMusicActivity;
import com.prividor.MusicClient.Model.Music.OnlineMusic;
import com.prividor.MusicClient.Model.Music.PriviDorBaseSong;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.PriviDorThreadPool;
import com.xiami.sdk.entities.OnlineSong;
import com.xiami.sdk.entities.QueryInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchMusicThread implements Runnable{
    private static SearchMusicThread instance;
    private String searchContent;
    private int searchMusicPageIndex = 0;
    private ArrayList<OnlineMusic> searchMusicList;

    private SearchMusicThread(String searchContent, ArrayList<OnlineMusic> searchMuiscList,int searchMusicPageIndex){
        this.searchMusicPageIndex = searchMusicPageIndex;
        this.searchContent = searchContent;
        this.searchMusicList = searchMuiscList;
    }

    public static void startThread(String searchContent, ArrayList<OnlineMusic> searchMuiscList,int searchMusicPageIndex){
        instance = new SearchMusicThread(searchContent,searchMuiscList,searchMusicPageIndex);
        PriviDorThreadPool.getThreadPool().addCachedTask(instance);
    }

    @Override
    public void run() {
        List<OnlineSong> songs = null;
        // Blocks this pool thread until the SDK answers; 10 is the page size, and
        // searchMusicPageIndex selects the page.
        Pair<QueryInfo, List<OnlineSong>> res = PriviDorApplication.getInstance().getMusicSDK().searchSongSync(searchContent, 10, searchMusicPageIndex);
        if (res != null) {
            songs = res.second;
        }
        // A null response or null song list counts as failure. An empty list counts as success and
        // adds nothing.
        if(songs != null){
            // Built off the main thread, so the shared list changes only once, in the posted step.
            final ArrayList<OnlineMusic> foundMusic = new ArrayList<>();
            int size = songs.size();
            for (int i = 0;i < size;i++){
                OnlineMusic onlineMusic = new OnlineMusic();
                onlineMusic.baseSong = new PriviDorBaseSong(songs.get(i));
                foundMusic.add(onlineMusic);
            }
            // The list is the one the screen's adapter shows, so it grows on the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    searchMusicList.addAll(foundMusic);
                    SearchMusicActivity.notifySearchMusicSuccess(searchContent);
                }
            });
        }else {
            // Unlike success, the failure notice is sent directly from this worker thread.
            SearchMusicActivity.notifySearchMusicFail(searchContent);
        }
    }
}
