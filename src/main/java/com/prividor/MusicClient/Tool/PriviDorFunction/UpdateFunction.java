/*
 * Pushes a change in playback, user, song-friend, local-music or diary data out to the screen
 * classes by calling their static refresh methods. Every screen call sits behind the shared
 * Constant.applicationInForeground flag, so while that flag is false only the music notification
 * can change. Several methods then switch on Constant.currentActivityId so that only the screen
 * recorded as current is refreshed, while others refresh a fixed set of screens whichever one is
 * showing. The class keeps no state of its own; its results depend entirely on what other code has
 * written into Constant beforehand.
 */
package com.prividor.MusicClient.Tool.PriviDorFunction;

import com.prividor.MusicClient.Control.Blacklist.BlacklistActivity;
import com.prividor.MusicClient.Control.ChatMessage.ChatMessageActivity;
import com.prividor.MusicClient.Control.CollectFolder.CollectFolderMusicActivity;
import com.prividor.MusicClient.Control.DownloadMusic.DownloadMusicActivity;
import com.prividor.MusicClient.Control.LocalMusic.LocalMusicActivity;
import com.prividor.MusicClient.Control.LocalMusic.LocalMusicFolderMusicActivity;
import com.prividor.MusicClient.Control.LocalMusic.SearchLocalMusicActivity;
import com.prividor.MusicClient.Control.Main.MainActivity;
import com.prividor.MusicClient.Control.MediaPlayer.MediaPlayerActivity;
import com.prividor.MusicClient.Control.Message.MessageFragment;
import com.prividor.MusicClient.Control.MusicDiary.MusicDiaryFragment;
import com.prividor.MusicClient.Control.MusicDiary.SearchMusicDiaryActivity;
import com.prividor.MusicClient.Control.MusicDiaryDetail.MusicDiaryDetailActivity;
import com.prividor.MusicClient.Control.OnlineMusic.OnlineMusicActivity;
import com.prividor.MusicClient.Control.ShareHistory.ShareHistoryActivity;
import com.prividor.MusicClient.Control.SongFriend.SongFriendHomepageActivity;
import com.prividor.MusicClient.Control.User.ChangeUserInformationActivity;
import com.prividor.MusicClient.Control.UserDefineFolder.UserDefineFolderActivity;
import com.prividor.MusicClient.Control.UserDefineFolder.UserDefineFolderMusicActivity;
import com.prividor.MusicClient.Control.UserSongFriend.SongFriendFragment;
import com.prividor.MusicClient.Model.SongFriend;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.Data.ActivityId;
import com.prividor.MusicClient.Tool.Data.MusicType;

public class UpdateFunction {
    /**
     * 更新播放状态UI
     */
    public static void updatePlayStateUI(){
        // When the foreground flag is false this returns without touching any screen; whatever
        // sets the flag decides whether the player screen sees the change.
        if(Constant.applicationInForeground) {
            MediaPlayerActivity.updatePlayStateUI();
        }
    }

    /**
     * 更新新歌信息
     */
    public static void updateNewMusicInformation(){
        // The notification is refreshed before the foreground check, so it reflects the new song
        // even while the app is in the background.
        MusicFunction.updatePlayingMusicNotification();
        if(Constant.applicationInForeground) {
            // Only the screen whose id matches Constant.currentActivityId is refreshed; there is
            // no default, so an id without a case gets no screen refresh here.
            switch (Constant.currentActivityId) {
                case ActivityId.MainActivityId:
                    MainActivity.updateNewMusicInformation();
                    break;

                case ActivityId.MediaPlayerActivityId:
                    MediaPlayerActivity.updateNewMusicInformation();
                    break;

                // The three local-music cases use the same calls as updateLocalMusic, so the
                // marked playing song in those lists is redrawn by reloading the list.
                case ActivityId.LocalMusicActivityId:
                    LocalMusicActivity.updateLocalMusic();
                    break;

                case ActivityId.LocalMusicFolderActivityId:
                    LocalMusicFolderMusicActivity.updateLocalMusicFolderMusic();
                    break;

                case ActivityId.SearchLocalMusicActivityId:
                    SearchLocalMusicActivity.updateSearchLocalMusic();
                    break;

                case ActivityId.UserDefineFolderMusicActivityId:
                    UserDefineFolderMusicActivity.refreshUserDefineFolderMusic();
                    break;

                case ActivityId.CollectFolderMusicActivityId:
                    CollectFolderMusicActivity.updateCollectFolderMusic();
                    break;

                case ActivityId.SearchMusicDiaryActivityId:
                    SearchMusicDiaryActivity.updateSearchMusicDiary();
                    break;

                case ActivityId.OnlineMusicActivityId:
                    OnlineMusicActivity.updateOnlineMusic();
                    break;

                case ActivityId.DownloadMusicActivityId:
                    DownloadMusicActivity.updateDownloadMusic();
                    break;
            }

            // This switch runs independently of the one above: even after a screen case matched, a
            // current music type of MusicDiary also refreshes the diary fragment, and any other
            // type adds nothing.
            switch (Constant.currentMusicType){
                case MusicType.MusicDiary:
                    MusicDiaryFragment.refreshMusicDiary();
                    break;
            }
        }
    }

    /**
     * 更新正在播放歌曲的相关图片
     */
    public static void updatePlayingMusicImage(){
        // As in updateNewMusicInformation, the notification image changes whether or not the app
        // is in the foreground.
        MusicFunction.updatePlayingMusicNotification();
        if(Constant.applicationInForeground) {
            // Only the main and player screens are given a new image; any other current id leaves
            // screens untouched.
            switch (Constant.currentActivityId) {
                case ActivityId.MainActivityId:
                    MainActivity.updateMusicImage();
                    break;

                case ActivityId.MediaPlayerActivityId:
                    MediaPlayerActivity.updateMusicImage();
                    break;
            }
        }
    }

    /**
     * 更新播放切换界面
     */
    public static void updatePlayToggleUI() {
        // Unlike the other two notification updates in this class, this one is skipped when
        // Constant.musicNotificationClosed is set.
        if(!Constant.musicNotificationClosed) {
            /*更新歌曲应用通知*/
            MusicFunction.updateMusicToggleNotification();
        }
        if(Constant.applicationInForeground) {
            // Only the main and player ids select a screen here, with the main screen handled
            // through the diary fragment; after the switch the search-diary screen is refreshed
            // whatever id is current.
            switch (Constant.currentActivityId) {
                case ActivityId.MainActivityId:
                    /*更新音乐日记*/
                    MusicDiaryFragment.refreshMusicDiary();
                    break;

                case ActivityId.MediaPlayerActivityId:
                    /*更新歌曲播放界面*/
                    MediaPlayerActivity.updatePlayToggleUI();
                    break;
            }

            /*更新搜索音乐日记界面*/
            SearchMusicDiaryActivity.updateSearchMusicDiary();
        }
    }

    /**
     * 更新用户头像
     */
    public static void updateUserPhoto(){
        // The three screens are refreshed in turn regardless of which one is current, with no
        // currentActivityId check.
        if(Constant.applicationInForeground) {
            MainActivity.updateUserPhoto();
            MusicDiaryDetailActivity.updateUserPhoto();
            ChangeUserInformationActivity.updateUserPhoto();
        }
    }

    /**
     * 更新用户信息
     */
    public static void updateUserInformation(){
        if(Constant.applicationInForeground) {
            MainActivity.updateUserInformation();
        }
    }

    /**
     * 更新歌曲好友信息
     * @param songFriend 新的歌曲好友信息
     */
    public static void updateSongFriendInformation(SongFriend songFriend){
        // In the foreground songFriend must be non-null, since getSongFriendUserId is called on
        // it; the chat screen receives the whole object and the player only the id. In the
        // background the argument is never read.
        if(Constant.applicationInForeground) {
            /*更新与歌曲好友的聊天*/
            ChatMessageActivity.updateSongFriendInformation(songFriend);

            /*更新歌曲播放器界面中的歌曲好友信息*/
            MediaPlayerActivity.updateSongFriendInformation(songFriend.getSongFriendUserId());
        }
    }

    /**
     * 更新歌曲好友头像
     */
    public static void updateSongFriendPhoto() {
        // Six screen classes are refreshed one after another without consulting currentActivityId,
        // so every place that can show a friend's photo is asked to redraw.
        if(Constant.applicationInForeground) {
            /*更新与歌曲好友的聊天*/
            ChatMessageActivity.updateSongFriendPhoto();

            /*更新歌曲好友界面*/
            MessageFragment.refreshSongFriendPhoto();
            SongFriendFragment.refreshSongFriendFragment();

            /*更新黑名单界面*/
            BlacklistActivity.refreshBlacklist();

            /*更新播放器界面*/
            MediaPlayerActivity.updateSongFriendPhoto();

            /*更新歌曲好友个人主页*/
            SongFriendHomepageActivity.refreshSongFriendPhoto();
        }
    }

    /**
     * 更新歌曲好友
     */
    public static void updateSongFriend(){
        // A smaller fan-out than updateSongFriendPhoto: the friend list, blacklist and homepage
        // only, and the homepage reloads its information rather than just the photo.
        if(Constant.applicationInForeground) {
            /*更新歌曲好友界面*/
            SongFriendFragment.refreshSongFriendFragment();

            /*更新黑名单界面*/
            BlacklistActivity.refreshBlacklist();

            /*更新个人主页*/
            SongFriendHomepageActivity.refreshSongFriendInformation();
        }
    }

    /**
     * 更新分享状态
     */
    public static void updateShareState(){
        if(Constant.applicationInForeground) {
            MainActivity.updateShareState();
        }
    }

    /**
     * 更新本地歌曲
     */
    public static void updateLocalMusic(){
        if(Constant.applicationInForeground) {
            // Same three local-music cases as updateNewMusicInformation; after the switch the main
            // screen's local-music count is refreshed even when none of these three screens is
            // current.
            switch (Constant.currentActivityId) {
                case ActivityId.LocalMusicActivityId:
                    /*更新本地歌曲界面*/
                    LocalMusicActivity.updateLocalMusic();
                    break;

                case ActivityId.LocalMusicFolderActivityId:
                    /*更新本地歌曲文件夹下的歌曲界面*/
                    LocalMusicFolderMusicActivity.updateLocalMusicFolderMusic();
                    break;

                case ActivityId.SearchLocalMusicActivityId:
                    /*更新搜索本地歌曲界面*/
                    SearchLocalMusicActivity.updateSearchLocalMusic();
                    break;
            }

            /*更新本地歌曲数量*/
            MainActivity.updateLocalMusicNumber();
        }
    }

    /**
     * 更新下载歌曲
     */
    public static void updateDownloadMusic(){
        if(Constant.applicationInForeground) {
            // Single-case switch: the download list is refreshed only when it is the current
            // screen, and any other id does nothing.
            switch (Constant.currentActivityId) {
                case ActivityId.DownloadMusicActivityId:
                    /*更新下载歌曲*/
                    DownloadMusicActivity.updateDownloadMusic();
                    break;
            }
        }
    }

    /**
     * 更新收藏文件夹下的歌曲
     */
    public static void updateCollectFolderMusic(){
        if(Constant.applicationInForeground) {
            // Acts only when the collect-folder music screen is current; any other id leaves it
            // alone.
            switch (Constant.currentActivityId) {
                case ActivityId.CollectFolderMusicActivityId:
                    /*更新收藏文件夹下的歌曲*/
                    CollectFolderMusicActivity.updateCollectFolderMusic();
                    break;
            }
        }
    }

    /**
     * 更新用户自定义文件夹
     */
    public static void updateUserDefineFolder(){
        // Unlike the collect-folder update, this refresh is not tied to currentActivityId.
        if(Constant.applicationInForeground) {
            /*更新用户自定义文件夹*/
            UserDefineFolderActivity.refreshUserDefineFolder();
        }
    }

    /**
     * 更新音乐日记
     */
    public static void updateMusicDiary(){
        // Both the diary list fragment and the diary detail screen are refreshed, regardless of
        // which screen is current.
        if(Constant.applicationInForeground) {
            /*更新主界面中的音乐日记*/
            MusicDiaryFragment.refreshMusicDiary();

            /*更新音乐日记详情界面*/
            MusicDiaryDetailActivity.updateMusicDiaryDetail();
        }
    }

    /**
     * 更新歌曲好友的音乐日记
     */
    public static void updateSongFriendMusicDiary(){
        // Only the player screen is asked to refresh a friend's diary.
        if(Constant.applicationInForeground) {
            /*更新播放界面*/
            MediaPlayerActivity.updateSongFriendMusicDiary();
        }
    }

    /**
     * 更新分享历史
     */
    public static void updateShareHistoryFromServer(){
        // The share-history screen is refreshed whenever the app is in the foreground, whichever
        // screen is current.
        if(Constant.applicationInForeground) {
            /*更新分享历史界面*/
            ShareHistoryActivity.updateShareHistoryFromServer();
        }
    }

    /**
     * 更新在线歌曲
     */
    public static void reloadOnlineMusic() {
        if(Constant.applicationInForeground) {
            /*更新在线歌曲界面*/
            OnlineMusicActivity.reloadOnlineMusic();
        }
    }
}
