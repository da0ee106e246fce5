/*
 * A LitePal-persisted row linking the current user to one local song, holding per-user state: a
 * soft-delete flag, a collect flag, play statistics and a marked lyric. Song details such as name,
 * artist, album, file, duration, lyric file, album id and header are not stored here. They are
 * read and written through the public localMusic field, which must be assigned first, for example
 * by addUserLocalMusic. Collecting, uncollecting and deleting each change a flag, persist the row,
 * then update the current user's collect folder or shared lists and the MainActivity counters.
 * compareTo orders rows by header character, then by song name.
 */
package com.prividor.MusicClient.Model.Music;

import com.prividor.MusicClient.Control.Main.MainActivity;
import com.prividor.MusicClient.Model.CollectFolderMusic;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.UpdateFunction;

import org.litepal.crud.DataSupport;

public class UserLocalMusic extends DataSupport implements Comparable<UserLocalMusic>{
	private int Id;
	private int UserId;
	private long LocalMusicSongId;		//本地音乐id
	/**
	 * Alive and Collect start at -1, distinct from the 0 and 1 this class writes, so an untouched
	 * row reads as neither set nor cleared; isCollected is true only when Collect is 1.
	 */
	private int Alive=-1;	//本音乐是否被标记为已删除
	private int LocalPlayCount;		//本地播放次数
	private int Collect=-1;	//是否被收藏
	private int AveragePlayTimePercentage;		//平均播放时长占比
	private int TotalPlayTime;		//总播放时长
	private String SongTypeId;
	private String SongUrl;
	private String SongPhotoUrl;
	private String SingerPhotoUrl;		
	private String SongSummary;
	private int SongId;
	private int SingerId;
	private String CreateTime;
	private int TotalHeardCount;	//偷看数
	private int TotalVoicedCount;	//留声数
	private int TotalCollectedCount;	//占藏数
	private String MarkedLrc;       //收藏标记歌词
	/**
	 * Every delegating accessor below dereferences this field, so calling any of them before it is
	 * assigned throws NullPointerException.
	 */
	public LocalMusic localMusic;			//本地音乐实体
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public int getUserId() {
		return UserId;
	}
	public void setUserId(int userId) {
		UserId = userId;
	}
	public boolean isCollected() {
		if(Collect==1){
			return true;
		}
		return false;
	}
	public int getCollect() {
		return Collect;
	}
	public void setCollect(int collect) {
		Collect = collect;
	}
	public long getLocalMusicSongId() {
		return LocalMusicSongId;
	}
	public void setLocalMusicSongId(long LocalMusicSongId) {
		this.LocalMusicSongId = LocalMusicSongId;
	}
	public int getLocalPlayCount() {
		return LocalPlayCount;
	}
	public void setLocalPlayCount(int localPlayCount) {
		LocalPlayCount = localPlayCount;
	}
	public int getAveragePlayTimePercentage() {
		return AveragePlayTimePercentage;
	}
	public void setAveragePlayTimePercentage(int averagePlayTimePercentage) {
		AveragePlayTimePercentage = averagePlayTimePercentage;
	}
	public int getTotalPlayTime() {
		return TotalPlayTime;
	}
	public void setTotalPlayTime(int totalPlayTime) {
		TotalPlayTime = totalPlayTime;
	}
	public int getAlive() {
		return Alive;
	}
	public void setAlive(int alive) {
		Alive = alive;
	}
	public String getSongTypeId() {
		return SongTypeId;
	}
	public void setSongTypeId(String songTypeId) {
		SongTypeId = songTypeId;
	}
	public String getSongUrl() {
		return SongUrl;
	}
	public void setSongUrl(String songUrl) {
		SongUrl = songUrl;
	}
	public String getSongLrcUrl() {
		// The lyric URL lives on localMusic.baseSong rather than in a field of this row, so both
		// accessors change the shared song object.
		return localMusic.baseSong.getLyricFile();
	}
	public void setSongLrcUrl(String SongLrcUrl) {
		localMusic.baseSong.setLyricFile(SongLrcUrl);
	}
	public String getSongPhotoUrl() {
		return SongPhotoUrl;
	}
	public void setSongPhotoUrl(String songPhotoUrl) {
		SongPhotoUrl = songPhotoUrl;
	}
	public String getSingerPhotoUrl() {
		return SingerPhotoUrl;
	}
	public void setSingerPhotoUrl(String singerPhotoUrl) {
		SingerPhotoUrl = singerPhotoUrl;
	}
	public String getSongSummary() {
		return SongSummary;
	}
	public void setSongSummary(String songSummary) {
		SongSummary = songSummary;
	}
	public int getSongId() {
		return SongId;
	}
	public void setSongId(int songId) {
		SongId = songId;
	}
	public long getAlbumId() {
		// Album id is read and written directly on LocalMusic's LocalMusicAlbumId field.
		return localMusic.LocalMusicAlbumId;
	}
	public void setAlbumId(long albumId) {
		localMusic.LocalMusicAlbumId = albumId;
	}
	public char getHeader() {
		// Taken from localMusic and used as the first sort key in compareTo.
		return localMusic.getHeader();
	}
	public int getSingerId() {
		return SingerId;
	}
	public void setSingerId(int singerId) {
		SingerId = singerId;
	}
	public String getSongName() {
		return localMusic.getSongName();
	}
	public void setSongName(String songName) {
		localMusic.setSongName(songName);
	}
	public String getArtistName() {
		return localMusic.getArtistName();
	}
	public void setArtistName(String singerName) {
		localMusic.setArtistName(singerName);
	}
	public String getAlbumName() {
		return localMusic.getAlbumName();
	}
	public void setAlbumName(String albumName) {
		localMusic.setAlbumName(albumName);
	}
	public String getListenFile() {
		return localMusic.getListenFile();
	}
	public void setListenFile(String localSongUrl) {
		 localMusic.setListenFile(localSongUrl);
	}
	public void setDurationTime(String durationTime) {
		localMusic.setDurationTime(durationTime);
	}
	public String getDurationTime() {
		return localMusic.getDurationTime();
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public int getTotalHeardCount() {
		return TotalHeardCount;
	}
	public void setTotalHeardCount(int totalHeardCount) {
		TotalHeardCount = totalHeardCount;
	}
	public int getTotalVoicedCount() {
		return TotalVoicedCount;
	}
	public void setTotalVoicedCount(int totalVoicedCount) {
		TotalVoicedCount = totalVoicedCount;
	}
	public int getTotalCollectedCount() {
		return TotalCollectedCount;
	}
	public void setTotalCollectedCount(int totalCollectedCount) {
		TotalCollectedCount = totalCollectedCount;
	}
	public String getMarkedLrc() {
		return MarkedLrc;
	}
	public void setMarkedLrc(String markedLrc) {
		MarkedLrc = markedLrc;
	}
	@Override
	public int compareTo(UserLocalMusic another) {
		// Only the sign of the char difference matters: 'A'(65) against 'B'(66) gives -1 and 'B'
		// against 'A' gives 1. Equal headers fall through to String.compareTo on the two baseSong
		// names, which may return any int, not just -1, 0 or 1.
		return (getHeader() - another.getHeader() > 0 ? 1 : ((getHeader() - another.getHeader()) == 0 ? localMusic.baseSong.getSongName().compareTo(another.localMusic.baseSong.getSongName()) : -1));
	}
	/**
	 * 取消收藏到我的默认歌单
	 */
	public void disCollect(){
		// There is no save branch here, unlike addToDefaultFolder: only update(Id) runs, and it
		// targets the row with this Id.
		this.setCollect(0);
		update(Id);
		// The in-memory folder and the counter are updated before the folder-link row is removed
		// from the database.
		PriviDorApplication.getInstance().getUser_2().collectFolder.removeMusicFromMusicFolder(this);
		MainActivity.updateCollectMusicNumber();
		// A throwaway CollectFolderMusic carries the local song id and the user's default folder
		// id, so deleteDefaultFolderMusic can locate the link row to remove.
		CollectFolderMusic collectFolderMusic=new CollectFolderMusic();
		collectFolderMusic.setLocalMusicId(getLocalMusicSongId());
		collectFolderMusic.setDefaultFolderId(PriviDorApplication.getInstance().getUser_2().collectFolder.getId());
		collectFolderMusic.deleteDefaultFolderMusic();
	}
	/**
	 * 收藏到我的默认歌单
	 */
	public void collect(){
		// Passing 0 and "" leads addToDefaultFolder to pick one of the default marked lyrics.
		addToDefaultFolder(0, "");
	}
	public void collect(int MarkedTime,String MarkedLrc){
		addToDefaultFolder(MarkedTime, MarkedLrc);
	}
	public void addToDefaultFolder(){
		addToDefaultFolder(0, "");
	}
	public void addToDefaultFolder(int MarkedTime,String MarkedLrc){
		DebugFunction.log("收藏", "本地音乐localMusicId:"+LocalMusicSongId+"\n将本地歌曲收藏到默认歌单中:"+getSongName());
		// A null or empty lyric is replaced by an entry of Constant.DefaultMarkedLrc, chosen by
		// CommonFunction.getRandomNumber with the array length as its argument.
		if(MarkedLrc==null||MarkedLrc.equals("")){
			MarkedLrc=Constant.DefaultMarkedLrc[CommonFunction.getRandomNumber(Constant.DefaultMarkedLrc.length)];
		}
		this.setCollect(1);
		this.setMarkedLrc(MarkedLrc);
		// An Id of 0 means the row was never stored, so save inserts it; otherwise update(Id)
		// rewrites the existing row.
		if(Id==0){
			save();
		}else{
			update(Id);
		}
		// The folder move, folder refresh and counter update run only after the row has been
		// persisted with Collect set to 1 and the marked lyric.
		PriviDorApplication.getInstance().getUser_2().collectFolder.moveMusicToFolder(this);
		UpdateFunction.updateCollectFolderMusic();
		MainActivity.updateCollectMusicNumber();
		DebugFunction.log("收藏", "已将"+getSongName()+"收藏到默认歌单");
	}
	public void updateUserLocalMusic(){
		update(Id);
	}
	/**
	 * 将当前用户的本地歌曲全部标注为存在
	 */
	public void refreshUserLocalMusicTable() {
		// A fresh instance acts as a template: updateAll writes its Alive value of 1 into every
		// row whose UserId equals the current user's id, which is passed as a string for the ?
		// placeholder.
		UserLocalMusic userLocalMusic = new UserLocalMusic();
		userLocalMusic.setAlive(1);
		userLocalMusic.updateAll("UserId = ?",
				PriviDorApplication.getInstance().getUser_2().getUserId() + "");
	}
	/**
	 * 添加指定用户的本地音乐
	 */
	public void addUserLocalMusic(LocalMusic localMusic){
		// The song is bound first so the delegating accessors work. The row then takes the current
		// user's id and the song's id, is marked alive and is inserted with save.
		this.localMusic=localMusic;
		this.setUserId(PriviDorApplication.getInstance().getUser_2().getUserId());
		this.setLocalMusicSongId(localMusic.LocalMusicSongId);
		this.setAlive(1);
		save();
	}
	public void deleteLocalMusic(){
		DebugFunction.log("删除", "删除本地音乐:"+localMusic.getSongName());
		// The row leaves the shared list before its flag changes. Alive 0 marks it deleted while
		// keeping the row, which is inserted first if it has no Id yet.
		MusicFunction.getUserLocalMusicList().remove(this);
		this.setAlive(0);
		if (Id==0) {
			DebugFunction.log("删除", "删除本地音乐1:"+localMusic.getSongName());
			save();
		} else {
			DebugFunction.log("删除", "删除本地音乐2:"+localMusic.getSongName());
			update(Id);
		}
		// The song is also dropped from Constant.localMusicSparseArray under its song id before
		// the local-music counter on MainActivity refreshes.
		Constant.localMusicSparseArray.remove(localMusic.LocalMusicSongId);
		MusicFunction.getUserLocalMusicList().remove(this);
		MainActivity.updateLocalMusicNumber();
	}
}
