/*
 * Records a song download as a LitePal row and drives it from start to finish. downloadMusic looks
 * in the shared downloading list for the same SongId. downloadStart puts this object at the front
 * of two shared lists, launches a MusicDownloadThread and refreshes the screens. downloadSuccess
 * and downloadFail both save the row and refresh screens through downloadFinish. The flat fields
 * and baseSong match only after getDataFromBaseSong or initBaseSongData is called.
 * deleteDownloadMusic removes the list entries in a way that depends on the current state.
 */
package com.prividor.MusicClient.Model.Music;

import com.prividor.MusicClient.Control.DownloadMusic.DownloadMusicActivity;
import com.prividor.MusicClient.Control.Main.MainActivity;
import com.prividor.MusicClient.Control.MusicDiary.MusicDiaryFragment;
import com.prividor.MusicClient.Control.MusicDiaryDetail.MusicDiaryDetailActivity;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.Thread.MusicDownloadThread;
import com.prividor.MusicClient.Tool.Data.MusicDownloadState;

import org.litepal.crud.DataSupport;

/**
 * 下载的音乐
 */
public class DownloadMusic extends DataSupport{
    /**
     * Not kept in sync on its own: copy it into the stored columns with getDataFromBaseSong, and
     * rebuild it from them with initBaseSongData.
     */
    public PriviDorBaseSong baseSong;
    private int Id;               //id
    private int UserId;           //这里保存的应该为用户Id
    
    private int DownloadProgress; //下载进度
    private int DownloadState;    //下载状态（0下载中，2下载成功，3下载失败）
    private long SongId;          //歌曲id
    private String ListenFile;    //歌曲存储URL
    private String SongName;      //歌曲名字
    private String ArtistName;    //歌手名字
    private String AlbumName;     //专辑名字
    private String DurationTime;  //歌曲时长
    private String Logo;          //图片URL
    /**
     * Set by downloadStart and null until then, so deleteDownloadMusic checks it before stopping
     * the thread.
     */
    public MusicDownloadThread musicDownloadThread;

    public int getId(){return Id;}

    public void setId(int id){
        Id=id;
    }

    public int getUserId(){
        return UserId;
    }

    public void setUserId(int userId){
        UserId=userId;
    }

    /**
     * Copies every metadata field from baseSong into the persisted columns; baseSong must be
     * non-null or this throws NullPointerException.
     */
    public void getDataFromBaseSong(){
        setSongId(baseSong.getSongId());
        setListenFile(baseSong.getListenFile());
        setSongName(baseSong.getSongName());
        setArtistName(baseSong.getArtistName());
        setAlbumName(baseSong.getAlbumName());
        setDurationTime(baseSong.getDurationTime());
        setLogo(baseSong.getLogo());
    }

    /**
     * Replaces baseSong with a new object built from the stored columns, so changes made to the
     * previous baseSong are dropped.
     */
    public void initBaseSongData(){
        baseSong=new PriviDorBaseSong();
        baseSong.setSongId(getSongId());
        baseSong.setListenFile(getListenFile());
        baseSong.setSongName(getSongName());
        baseSong.setArtistName(getArtistName());
        baseSong.setAlbumName(getAlbumName());
        baseSong.setDurationTime(getDurationTime());
        baseSong.setLogo(getLogo());
    }

    public int getDownloadProgress(){
        return DownloadProgress;
    }

    public void setDownloadProgress(int downloadProgress){
        DownloadProgress=downloadProgress;
    }

    public int getDownloadState(){
        return DownloadState;
    }

    public void setDownloadState(int downloadState){
        DownloadState=downloadState;
    }
    public long getSongId() {
        return SongId;
    }

    public void setSongId(long songId){
        SongId=songId;
    }

    public String getListenFile(){
       return ListenFile;
    }

    public void setListenFile(String listenFile){
        ListenFile=listenFile;
    }

    public String getSongName(){
        return SongName;
    }

    public void setSongName(String songName){
        SongName=songName;
    }

    public String getArtistName(){
        return ArtistName;
    }

    public void setArtistName(String artistName){
        ArtistName=artistName;
    }

    public String getAlbumName(){
        return AlbumName;
    }

    public void setAlbumName(String albumName){
        AlbumName=albumName;
    }

    public String getDurationTime(){
        return DurationTime;
    }

    public void setDurationTime(String durationTime){
        DurationTime=durationTime;
    }

    public String getLogo(){
        return Logo;
    }

    public void setLogo(String logo){
        Logo=logo;
    }


    //开始下载
    public void downloadMusic(){
        // The lookup is by SongId only, so any entry for the same song counts as the same
        // download.
        DownloadMusic downloadMusic= CommonFunction.getDownloadingMusicBySongId(SongId);
        // An entry in any state other than downloadFail leaves everything unchanged, so asking
        // again for a song already in the downloading list starts nothing.
        if(downloadMusic==null){
            //不在下载列表中可以直接下载
            downloadStart();
        }else if(downloadMusic.getDownloadState()==MusicDownloadState.downloadFail){
            //已存在而且是下载错误的状态，那么可以再次下载
            Constant.downloadingMusicList.remove(downloadMusic);
            // The failed entry must leave both lists before downloadStart adds this one, or the
            // song would be listed twice.
            MusicFunction.getDownloadMusicList().remove(downloadMusic);
            downloadStart();
        }
    }

    //下载开始函数
    public void downloadStart(){
        // The state is set before the thread starts, so the worker and the refreshed screens both
        // see the download as running.
        setDownloadState(MusicDownloadState.downloadStart);
        // Inserting at index 0 keeps the newest download first in both lists.
        Constant.downloadingMusicList.add(0,this);
        MusicFunction.getDownloadMusicList().add(0, this);
        musicDownloadThread=MusicDownloadThread.startThread(this);
        //更新数据
        DownloadMusicActivity.updateDownloadMusic();
        MainActivity.updateDownloadMusicNumber();
        MusicDiaryFragment.refreshMusicDiary();
    }

    //下载成功
    public void downloadSuccess(){
        // Progress is forced to 100 so the finished entry shows as complete, whatever progress was
        // last reported.
        setDownloadProgress(100);
        setDownloadState(MusicDownloadState.downloadSuccess);
        // On success the entry moves from the downloading list to the front of the downloaded
        // list. On failure it stays in the downloading list, which is how downloadMusic later
        // finds it and allows a retry.
        Constant.downloadingMusicList.remove(this);
        Constant.downloadedMusicList.add(0,this);
        downloadFinish();
    }

    //下载失败
    public void downloadFail(){
        setDownloadState(MusicDownloadState.downloadFail);
        downloadFinish();
    }

    //下载完毕
    public void downloadFinish(){
        //下载结束保存数据并更新相关UI
        update(getId());
        // The screens refresh after update(getId()) has written the row, so they show the final
        // state and progress.
        DownloadMusicActivity.updateDownloadMusic();
        MusicDiaryFragment.refreshMusicDiary();
        MusicDiaryDetailActivity.updateDownloadState();
    }

    //删除下载的音乐以及设置相关的状态
    public void deleteDownloadMusic() {
       // Only a finished download has its database row deleted. In any other state the entry
       // leaves the downloading list, and its thread is stopped if one was started.
       switch (DownloadState){
           case MusicDownloadState.downloadSuccess:
               Constant.downloadedMusicList.remove(this);
               delete();
               break;
           default:
               Constant.downloadingMusicList.remove(this);
               if(musicDownloadThread!=null){
                    musicDownloadThread.stop();
               }
               break;
       }
       // This runs for every state, so the song leaves the list kept by MusicFunction and the
       // count on the main screen is refreshed.
       MusicFunction.getDownloadMusicList().remove(this);
        MainActivity.updateDownloadMusicNumber();
    }
}
