/*
 * Loads saved settings from SharedPreferences into static fields of Constant.
 * getDataFromSharedPreferences is the entry point and runs each private reader in turn. Most
 * readers open a per-user preferences file named "User" plus the current user id plus a suffix, so
 * the application must have a current user before the call. Each reader falls back to a fixed
 * default when a key is missing. The last-heard reader checks saved positions against the music
 * lists held by MusicFunction and Constant, so its result depends on what those lists contain at
 * that moment.
 */
package com.prividor.MusicClient.Tool.PriviDorFunction;

import android.app.Activity;
import android.content.SharedPreferences;

import com.prividor.MusicClient.Model.UserDefineFolder;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.Data.MusicType;

import java.util.ArrayList;

/**
 * 获取关于本地存储的一些信息
 */
public class GetStorageDataFunction {
    /**
     * 从sharedPreference中获取到保存的数据
     * */
    public static void getDataFromSharedPreferences(){
        //从sharedPreferences获取设置
        getSetting();
        //从sharedPreferences获取音乐日记设置
        getMusicDiarySetting();
        //获取上次收听的数据
        getLastHeardMusicState();
        //获取knock类型
        getKnockType();
        //获取同步分享平台
        getSynchronizedSharePlatform();
        //获取knock默认分组
        getKnockDefaultUserDefineMusicFolder();
    }

    /**
     * 从sharedPreferences中获取SettingActivity设置的一些信息
     * */
    private static void getSetting(){
        PriviDorApplication application = PriviDorApplication.getInstance();
        // Missing keys default to true for every switch and to 0 for the playback mode, so a new
        // user starts with all options on.
        SharedPreferences settingSharedPreferences = application.getSharedPreferences("User" + application.getUser_2().getUserId() + "Setting", Activity.MODE_PRIVATE);
        Constant.requestMusicOnlyWifi = settingSharedPreferences.getBoolean("RequestMusicOnlyWifi",true);
        Constant.downloadMusicWhenCollect = settingSharedPreferences.getBoolean("DownloadMusicWhenCollect", true);
        Constant.downloadMusicWhenCollectOnlyWifi = settingSharedPreferences.getBoolean("DownloadMusicWhenCollectOnlyWifi",true);
        Constant.updateRemind = settingSharedPreferences.getBoolean("UpdateRemind", true);
        Constant.systemNotice = settingSharedPreferences.getBoolean("SystemNotice", true);
        Constant.speechNotice = settingSharedPreferences.getBoolean("SpeechNotice", true);
        Constant.lineControl = settingSharedPreferences.getBoolean("LineControl", true);
        Constant.bluetoothRemind = settingSharedPreferences.getBoolean("BluetoothRemind", true);
        Constant.convenientMusicPlayer = settingSharedPreferences.getBoolean("ConvenientMusicPlayer",true);
        Constant.playbackMode = settingSharedPreferences.getInt("PlaybackMode",0);
    }

    /**
     * 从sharedPreferences中获取到音乐日记设置界面的设置信息
     * */
    private static void getMusicDiarySetting(){
        PriviDorApplication application = PriviDorApplication.getInstance();
        SharedPreferences sharedPreferences = application.getSharedPreferences("User" + application.getUser_2().getUserId() + "MusicDiarySetting", Activity.MODE_PRIVATE);
        // Defaults to false when the user has never saved this setting.
        Constant.noMusicDiaryNoticeShow = sharedPreferences.getBoolean("NoMusicDiaryNoticeShow", false);
    }

    /**
     * 获取到上次听的音乐状态
     * */
    private static void getLastHeardMusicState(){
        PriviDorApplication application = PriviDorApplication.getInstance();
        SharedPreferences sharedPreferences = application.getSharedPreferences("User" + application.getUser_2().getUserId() + "LastHeardMusic", Activity.MODE_PRIVATE);
        int musicType = sharedPreferences.getInt("MusicType", 0);//要初始化的播放音乐的类型,1为自定义音乐文件夹
        int index = sharedPreferences.getInt("Index", 0);
        // These defaults also act as the "nothing saved" markers tested in the folder case below.
        int localMusicFolderType = -1;
        String folderName = "";
        switch (musicType){
            case MusicType.LocalMusic://本地列表
                // A saved position past the end of the list restarts at 0: for example, position 5
                // in a list of 3 gives 0, and Constant.localMusicPosition stays unchanged.
                if(index < MusicFunction.getUserLocalMusicList().size()){
                    Constant.localMusicPosition = index;
                }else{
                    index = 0;
                    musicType = MusicType.LocalMusic;
                }
                break;
            case MusicType.LocalMusicFolder://用户自定义的列表
                folderName = sharedPreferences.getString("FolderName","");
                localMusicFolderType = sharedPreferences.getInt("LocalMusicFolderType",-1);
                // Without a saved folder name and type the folder can't be found, so playback
                // falls back to the local list.
                if(localMusicFolderType == -1 || folderName.equals("")){
                    musicType = MusicType.LocalMusic;
                    break;
                }
                // When the saved folder can't be loaded, the local list is used instead, with the
                // same bounds check on the position.
                if(!MusicFunction.getUserDefineLocalMusicListByFolderName(folderName,localMusicFolderType)){
                    musicType = MusicType.LocalMusic;
                    if(index < MusicFunction.getUserLocalMusicList().size()){
                        Constant.localMusicPosition = index;
                    }else{
                        index = 0;
                    }
                }else{
                    musicType = MusicType.LocalMusicFolder;
                    // A folder that now holds fewer songs than the saved position restarts at 0.
                    if(index >= Constant.playingLocalMusicFolderMusicList.size()) index = 0;
                }
                break;
            case MusicType.MusicDiary:
                if(index < MusicFunction.getMusicDiaryList().size()){
                    Constant.musicDiaryPosition = index;
                }else{
                    index = 0;
                }
                break;
            // An unknown saved type restarts the local list from the first song.
            default:
                musicType = MusicType.LocalMusic;
                index = 0;
                break;
        }
        // A negative saved index passes the upper-bound checks above, so it is clamped here; for
        // example, -1 becomes 0.
        if(index < 0) index = 0;
        Constant.currentMusicType = musicType;
        Constant.playingMusicIndex = index;
    }

    /**
     * 获取到当前的knockType
     * */
    private static void getKnockType(){
        PriviDorApplication application = PriviDorApplication.getInstance();
        // Defaults to 0 when no knock type was saved.
        Constant.knockType = application.getSharedPreferences("User" + application.getUser_2().getUserId() + "KnockType",Activity.MODE_PRIVATE).getInt("KnockType",0);
    }

    /**
     * 获取到当前的synchronizeSharePlatform
     * */
    private static void getSynchronizedSharePlatform(){
        PriviDorApplication application = PriviDorApplication.getInstance();
        // Sync sharing stays off unless the user turned it on.
        Constant.synchronizeShareSinaMicroBlog = application.getSharedPreferences("User" + application.getUser_2().getUserId() + "SynchronizedSharePlatform",Activity.MODE_PRIVATE).getBoolean("SynchronizeShareSinaMicroBlog",false);
    }

    /**
     * 获取knock默认分组，将其赋给Constant
     * */
    private static void getKnockDefaultUserDefineMusicFolder(){
        PriviDorApplication application = PriviDorApplication.getInstance();
        // Unlike the other readers, this one takes its preferences file name from CommonFunction;
        // a missing id defaults to 0.
        int knockDefaultUserDefineMusicFolderId = application.getSharedPreferences(CommonFunction.getKnockDefaultFolderSharedPreferencesName(),Activity.MODE_PRIVATE).getInt("KnockDefaultUserDefineMusicFolderId",0);
        ArrayList<UserDefineFolder> UserDefineFolderList = PriviDorApplication.getInstance().getUser_2().getUserDefineFolderList();
        int userDefineFolderListLength = UserDefineFolderList.size();
        // Every folder is checked, so with duplicate ids the last match wins; when no folder
        // matches, Constant.knockDefaultUserDefineMusicFolder keeps its previous value.
        for(int i = 0; i < userDefineFolderListLength; i++){
            if(UserDefineFolderList.get(i).getId() == knockDefaultUserDefineMusicFolderId){
                Constant.knockDefaultUserDefineMusicFolder = UserDefineFolderList.get(i);
            }
        }
    }
}
