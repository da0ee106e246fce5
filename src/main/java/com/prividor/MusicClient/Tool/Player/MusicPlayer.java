/*
 * Wraps the Android MediaPlayer as one shared music player that takes the current track from
 * MusicFunction, prepares it asynchronously and starts it once ready. play() first refreshes
 * artwork and lyrics, then checks the source according to Constant.currentMusicType. Missing local
 * files are removed from the libraries and the current index is played again, while online tracks
 * trigger source refreshes, song-friend lookups and diary play counts. The prepared listener calls
 * the overridden start(), which refuses to play during a phone call and is what sets
 * prepareSuccess. Stream errors reload the source, and reset, stop and pause keep the pause and
 * prepareSuccess flags in step with the underlying player.
 */
package com.prividor.MusicClient.Tool.Player;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.PowerManager;

import com.prividor.MusicClient.Control.LocalMusic.LocalMusicFolderMusicActivity;
import com.prividor.MusicClient.Control.Main.MainActivity;
import com.prividor.MusicClient.Model.FoundSongFriend;
import com.prividor.MusicClient.Model.Music.UserLocalMusic;
import com.prividor.MusicClient.Model.SongFriend;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.UpdateFunction;
import com.prividor.MusicClient.Tool.Service.CommandService;
import com.prividor.MusicClient.Tool.Thread.UpdateMusicDiaryPlayCountThread;
import com.prividor.MusicClient.Tool.Thread.UpdateNewMusicSourceThread;
import com.prividor.MusicClient.Tool.View.LyricView;
import com.prividor.MusicClient.Tool.Data.MusicType;

import java.io.File;

/***
 * 音乐播放器
 */
public class MusicPlayer extends MediaPlayer {

    /**
     * Created lazily by getInstance and cleared by destroy, so a call after destroy builds a fresh
     * player.
     */
    private static MusicPlayer instance;

    /***
     * 音频源是否已经准备好
     */

    private boolean prepareSuccess = false;

    /***
     * 是否暂停
     */

    private boolean pause = false;

    private MusicPlayer() {
        super();
        // A partial wake lock keeps the CPU running while audio plays with the screen off.
        setWakeMode(PriviDorApplication.getInstance(), PowerManager.PARTIAL_WAKE_LOCK);

        //播放错误监听器
        setOnErrorListener(new OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                // 网络流媒体加载失败，重新加载
                if (
                        ((what == -38) && (extra == 0))
                                || ((what == MediaPlayer.MEDIA_ERROR_UNKNOWN) && (extra == MediaPlayer.MEDIA_ERROR_IO)
                        )) {

                    // For error code -38 with extra 0, or an unknown error with an IO extra, the
                    // local-file types simply start again, while every other type asks
                    // UpdateNewMusicSourceThread for a new source.
                    switch (Constant.currentMusicType) {

                        case MusicType.LocalMusic:
                        case MusicType.LocalMusicFolder:
                        case MusicType.SearchLocalMusic:
                        case MusicType.CollectFolderMusic:
                        case MusicType.UserDefineMusicFolder:
                            mp.start();
                            break;

                        default:
                            UpdateNewMusicSourceThread.startThread(instance);
                            break;
                    }
                }

                // Returning true marks every error as handled, so MediaPlayer does not also call
                // the completion listener, and the engine does not skip to the next track.
                return true;
            }
        });


        setOnPreparedListener(new OnPreparedListener() {

            // Fires after prepareAsync finishes. Starting through the overridden start() applies
            // the phone and file checks and sets prepareSuccess before the play-state UI is
            // refreshed.
            @Override
            public void onPrepared(MediaPlayer mp) {

                // 开始播放
                // 更新播放暂停按钮

                instance.start();
                UpdateFunction.updatePlayStateUI();

            }
        });
    }


    /**
     * Builds the player on first use; the constructor installs the error and prepared listeners
     * once.
     */
    public static MusicPlayer getInstance() {

        if (instance == null) {

            instance = new MusicPlayer();
        }

        return instance;

    }

    public boolean isPause(){

        return pause;

    }

    public boolean prepareSuccess() {
        return prepareSuccess;
    }

    /**
     * Both flags are cleared before the native reset, so prepareSuccess stays false until the next
     * successful start.
     */
    @Override
    public void reset() {
        prepareSuccess = false;
        pause = false;
        super.reset();
    }

    public void play() {

        // Clears the flag that MusicPlayerEngine.init sets, on the first play request.
        if (Constant.initMediaPlayer) {

            Constant.initMediaPlayer = false;

        }

        // 取消准备就绪状态
        Constant.readyForCollect = false;

        MainActivity.goOpenLineControl();

        String listenFile = MusicFunction.getPlayingListenFile();

        // The previous track's lyrics are cleared before the new ones are downloaded.
        LyricView.getTreeMap().clear();
        CommonFunction.downloadImage();

        // 下载歌词文件
        CommonFunction.downloadLrc(MusicFunction.getPlayingBaseSong());



        DebugFunction.log("播放器:音乐播放开始", "歌曲地址" + listenFile);

        switch (Constant.currentMusicType) {
            // 播放本地音乐
            case MusicType.LocalMusic:
            	// A missing local file is dropped from the library, and MusicFunction.play() is
            	// called again with the current index only when songs remain.
            	File localMusic = new File(listenFile);
            	// 检查音频源是否存在
                if (!localMusic.exists()) {
                    UserLocalMusic userLocalMusic = MusicFunction.getPlayingLocalMusic();
                    if (userLocalMusic != null) {
                        MusicFunction.removeMusicInLocalMusicFolder(userLocalMusic);
                        MusicFunction.getUserLocalMusicList().remove(userLocalMusic);
                        UpdateFunction.updateLocalMusic();
                        MainActivity.updateLocalMusicNumber();
                    }
                    // 更新默认列表播放的音乐
                    if (MusicFunction.getUserLocalMusicList().size() > 0) {
                        MusicFunction.setPlaingMusicIndex(Constant.playingMusicIndex);
                        MusicFunction.play();
                    }
                    // Every missing-file case returns here, so setDataSource is never reached with
                    // that path.
                    return;
                    
                }
                break;

            // 播放用户本地文件夹音乐
            case MusicType.LocalMusicFolder:
            	localMusic = new File(listenFile);
            	// 检查音频源是否存在
                if ( ! localMusic.exists()) {
                    UserLocalMusic userLocalMusic = MusicFunction.getPlayingLocalMusic();

                    if (userLocalMusic != null) {
                        // For folder types 0 and 1, the folder's count is reduced and the folder
                        // leaves its list when the count reaches zero; other types go straight to
                        // removing the song.
                        switch (Constant.playingLocalMusicFolder.folderType) {
                            case 0:
                                Constant.playingLocalMusicFolder.subMusicNumber();
                                if (Constant.playingLocalMusicFolder.getMusicNumber() == 0) {
                                    Constant.singerArrayList.remove(Constant.playingLocalMusicFolder);
                                }
                                MusicFunction.removeMusicInAlbumFolder(userLocalMusic);
                                break;

                            case 1:
                                Constant.playingLocalMusicFolder.subMusicNumber();
                                if (Constant.playingLocalMusicFolder.getMusicNumber() == 0) {
                                    Constant.albumArrayList.remove(Constant.playingLocalMusicFolder);
                                }
                                MusicFunction.removeMusicInSingerFolder(userLocalMusic);
                                break;

                            default:
                                break;
                        }


                        Constant.playingLocalMusicFolderMusicList.remove(userLocalMusic);
                        MusicFunction.getUserLocalMusicList().remove(userLocalMusic);
                        UpdateFunction.updateLocalMusic();
                        MainActivity.updateLocalMusicNumber();
                    }
                    
                    // When the folder is now empty, its activity is closed instead of playing on.
                    if (Constant.playingLocalMusicFolderMusicList.size() == 0) {
                        LocalMusicFolderMusicActivity.quit();
                        return;
                    }
                    // 更新默认列表播放的音乐
                    
                    MusicFunction.setPlaingMusicIndex(Constant.playingMusicIndex);
                    MusicFunction.play();
                    return;
                }
                break;

            case MusicType.CollectFolderMusic:

                // An empty path or a missing file only shows a toast; nothing is prepared.
                if (listenFile.equals("") || ! new File(listenFile).exists()) {

                PriviDorApplication.getInstance().showToast("抱歉。无法找到此歌曲", "musicPlayer");
                    return;
                }

            break;
            case MusicType.DownloadedMusic:
            case MusicType.DownloadingMusic:
            case MusicType.OnlineMusic:
            case MusicType.OnlineMusicFromSongFriend:
            case MusicType.MusicDiary:
            case MusicType.SearchMusicDiary:

                int songFriendUserId = MusicFunction.getPlayingMusicSongFriendUserId();
                int musicDiaryId = MusicFunction.getPlayingMusicFromMusicDiaryId();

                // 音频源为空时重新获取
                if(CommonFunction.isEmpty(listenFile)){
                    // With no source yet, a new one is requested, but the method carries on; the
                    // notEmpty check below then skips preparing.
                    UpdateNewMusicSourceThread.startThread(instance);
                }

                // 获取歌友信息
                if (songFriendUserId > 0) {

                    // A song friend id above zero loads that user's details, from the cached array
                    // when present and otherwise through SongFriend.getSongFriendInformation.
                    SongFriend songFriend = Constant.songFriendSparseArray.get(songFriendUserId);

                    if (MusicFunction.getPlayingBaseSong() != null) {

                        // When a song is playing, its details are stored together with the
                        // friend's details in a FoundSongFriend.
                        FoundSongFriend foundsongFriend = new FoundSongFriend();
                        foundsongFriend.saveSongInformation(MusicFunction.getPlayingBaseSong());

                        if(songFriend == null){
                            SongFriend.getSongFriendInformation(0 ,songFriendUserId, false, foundsongFriend);
                        }else {
                            foundsongFriend.saveSongFriendInformation(songFriend, true);
                        }

                    }else {
                        if(songFriend == null){
                            SongFriend.getSongFriendInformation(songFriendUserId, false);
                        }
                    }
                }

                // 更新音乐日记播放数量
                if (musicDiaryId != 0) {
                    // A nonzero diary id sends one play-count update for each play call.
                    UpdateMusicDiaryPlayCountThread.startThread(musicDiaryId);
                }


                break;

            default:
                break;
        }

        // 更新在线歌曲信息
        UpdateFunction.updateNewMusicInformation();


        // 如果音频源不为空
        if (CommonFunction.notEmpty(listenFile)) {

            try {

                // reset clears pause and prepareSuccess, so duration queries return 0 until the
                // new track starts.
                reset();
                setDataSource(listenFile);
                // prepareAsync returns at once, and onPrepared starts playback later.
                prepareAsync();

                // Recorded only when setDataSource and prepareAsync did not throw.
                Constant.playingListenFile = listenFile;

            } catch (Exception e) {

                DebugFunction.error("音乐播放异常", e.toString());

            }
        }
    }

    /**
     * Plays only when no phone call is active and a listen file exists; otherwise the call is
     * ignored and prepareSuccess keeps its value. The pause flag is not touched here, since only
     * stop and reset clear it.
     */
    @Override
    public void start() {
    	
    	// 不在通话中才能播放
        if ( ! Constant.hasPhone && MusicFunction.getPlayingListenFile() != null) {
            super.start();
            prepareSuccess = true;

            // If the music notification was closed, CommandService is asked to restore the
            // foreground state.
            if (Constant.musicNotificationClosed) {

                Constant.musicNotificationClosed = false;
                refershStayForegroundState();
            }
            UpdateFunction.updatePlayToggleUI();
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        pause = false;
        super.stop();
    }

    @Override
    public void pause() throws IllegalStateException {
        // The flag is set before the native pause so that MusicPlayerEngine.start can later tell a
        // paused player from a fresh one.
        pause = true;
        super.pause();
        UpdateFunction.updatePlayToggleUI();
    }

    private void refershStayForegroundState() {


        // Sends the action "22" to CommandService, and the service decides how to handle it.
        Intent intent = new Intent(PriviDorApplication.getInstance(), CommandService.class);
        intent.setAction("22");
        PriviDorApplication.getInstance().startService(intent);

    }

    /***
     * 销毁播放器
     */

    public static void destroy() {

        // Releasing frees the native player; nulling the instance makes getInstance build a new
        // one with fresh listeners.
        if(instance != null){
            instance.release();
        }

        instance = null;
    }


}
