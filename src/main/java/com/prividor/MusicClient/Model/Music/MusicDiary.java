/*
 * Holds one music diary: a song, kept in a PriviDorBaseSong that may be shared, plus the marked
 * lyric, play and share counts, view permission and release-image data, along with the Volley
 * requests that sync it with the server. Song metadata accessors pass through to baseSong, while
 * diary fields live here, and some string getters swap null for "" in place. Instance methods
 * change the app-wide diary list from MusicFunction and then ask MainActivity and
 * MusicDiaryFragment to redraw. Static methods post Gson JSON to the application's request queue
 * and report back through static methods of activities and fragments. Square lists load one page
 * at a time: parsed on the thread pool, spliced into the list on the main thread.
 */
package com.prividor.MusicClient.Model.Music;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.prividor.MusicClient.Control.EditMusicDiary.EditMusicDiaryActivity;
import com.prividor.MusicClient.Control.Main.MainActivity;
import com.prividor.MusicClient.Control.MusicDiary.MusicDiaryFragment;
import com.prividor.MusicClient.Control.ReleaseMusicDiary.ReleaseMusicDiaryActivity;
import com.prividor.MusicClient.Control.SongFriend.SongFriendHomepageActivity;
import com.prividor.MusicClient.Control.Square.SquareFragment;
import com.prividor.MusicClient.Model.PriviDorSongFriend;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PostData.UpdateCheckPermissionData;
import com.prividor.MusicClient.Tool.PostData.UpdateMusicDiaryMarkecLrcData;
import com.prividor.MusicClient.Tool.PostData.UploadReleaseMusicDiaryData;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.ImageFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.PriviDorThreadPool;
import com.prividor.MusicClient.Tool.ResponseData.AnalyzeSongId;

import java.util.ArrayList;
import java.util.Collections;

public class MusicDiary implements Comparable<MusicDiary>{
	
	/**
	 * Song metadata behind every song getter and setter below; the OnlineMusic, DownloadMusic and
	 * copy constructors assign the source's object rather than a new one, so an edit through one
	 * diary reaches every object holding it.
	 */
	public PriviDorBaseSong baseSong;
	
	private int MusicDiaryId;
	private int Id;//Id
	private int UserId;//用户Id
	private long LocalMusicSongId;//Mark的歌曲id
	private int LocalPlayCount;//播放次数
	private int AveragePlayTimePercentage;//平均播放百分比
	private int TotalPlayTime;//累计播放次数
	private int FromMusicDiaryId;//释放分享出来的音乐日记的用音乐日记id
	private String CreateTime;//创建时间
	
	private int TotalHeardCount;//总分享
	private int TotalCollectedCount;//总收藏
	private int TotalVoicedCount;//总发声
	/**
	 * Server-side counts that ContainMusicDiary and isContain copy onto a diary already held; no
	 * constructor copies them.
	 */
	private int HeardCount=0;//分享(服务器返回)
	private int CollectedCount=0;//收藏(服务器返回)
	private int VoicedCount=0;//点赞(服务器返回)
	
	private String SongTypeId;//歌曲类型Id
	private String MarkedLrc;//标注歌词
	private String SingerPhotoUrl;//照片路径
	private String SongSummary;//歌曲介绍
	
	private int SourceId=0;//来源id
	/**
	 * The field starts at 0, but the no-argument, copy and OnlineMusic constructors set it to 1; a
	 * diary built from a DownloadMusic keeps 0.
	 */
	private int CheckPermission=0;//查看权限
	private int HasVoice;//是否有配音
	
	private int SongFriendUserId;
	private String SongFriendMarkedTime;
	private String SongFriendMarkedLrc;
	private String SongFriendVoiceUrl;
	private String LocalSongFriendVoiceUrl;
	
	private boolean HearVoice;//是否听过声音
	/**
	 * Playback position when the lyric was marked, from MusicFunction.getCurrentPosition;
	 * updateMusicDiaryMarkedLrcInServer sends it as EnjoySongTime.
	 */
	private int MarkedTime;
	
	private int ReleaseSingerTagExist;
	private int ReleaseImageWidth;
	private int ReleaseImageHeight;
		
	private int CollectFlag;//收藏标志
	private int EditReleaseImageType=0;
	
	private String ReleaseTag;//发布图片标签
	private String Comment;//日记内容
	private int MarkedLrcChanged=0;//标注歌词是否更改
	private String MusicDiaryReleaseImageUrl;
	private String LocalVoiceUrl;
	private String VoiceUrl;
	private String SharePlatformWhenRelease;
	private int HeardVoice;//日记的声音是否被听过

	public String getListenFile(){
		return baseSong.getListenFile();
	}
	public int getId(){
		return Id;
	}
	
	public void setId(int Id){
		this.Id=Id;
	}
	
	public int getUserId(){
		return UserId;
	}
	
	public void setUserId(int UserId){
		this.UserId=UserId;
	}
	
	public char getHeader(){
		return baseSong.getHeader();
	}
	
	public int getLocalPlayCount() {
		return LocalPlayCount;
	}

	public void setLocalPlayCount(int localPlayCount) {
		this.LocalPlayCount = localPlayCount;
	}

	public int getAveragePlayTimePercentage() {
		return AveragePlayTimePercentage;
	}

	public void setAveragePlayTimePercentage(int averagePlayTimePercentage) {
		this.AveragePlayTimePercentage = averagePlayTimePercentage;
	}

	public int getTotalPlayTime() {
		return TotalPlayTime;
	}

	public void setTotalPlayTime(int totalPlayTime) {
		TotalPlayTime = totalPlayTime;
	}

	/**
	 * Setting the song id, name, artist, album, file or duration writes into baseSong, not into
	 * this diary.
	 */
	public long getSongId() {
		return baseSong.getSongId();
	}

	public void setSongId(long songId) {
		baseSong.setSongId(songId);
	}

	public long getSingerId() {
		return baseSong.getArtistId();
	}

	public void setSingerId(long singerId) {
		baseSong.setArtistId(singerId);
	}

	public String getSongName() {
		return baseSong.getSongName();
	}

	public void setSongName(String songName) {
		baseSong.setSongName(songName);
	}

	public String getSingerName() {
		return baseSong.getArtistName();
	}

	public void setSingerName(String singerName) {
		baseSong.setArtistName(singerName);
	}

	public String getSongAlbum() {
		return baseSong.getAlbumName();
	}

	public void setSongAlbum(String songAlbum) {
		baseSong.setAlbumName(songAlbum);
	}

	/**
	 * Same value as getListenFile; both read baseSong's listen file.
	 */
	public String getSongUrl() {
		return baseSong.getListenFile();
	}

	public void setSongUrl(String songUrl) {
		baseSong.setListenFile(songUrl);
	}

	public String getDurationTime() {
		return baseSong.getDurationTime();
	}

	public void setDurationTime(String durationTime) {
		baseSong.setDurationTime(durationTime);
	}

	public String getSongTypeId() {
		return SongTypeId;
	}

	public void setSongTypeId(String songTypeId) {
		this.SongTypeId = songTypeId;
	}
	
	public String getSongLrcUrl(){
		return baseSong.getLyricFile();
	}
	
	public void setSongLrcUrl(String songLrcUrl){
		baseSong.setLyricFile(songLrcUrl);
	}
	public String getLogo(){
		return baseSong.getLogo();
	}
	public String getArtistLogo(){
		return baseSong.getArtistLogo();
	}
	
	public String getSingerPhotoUrl() {
		return SingerPhotoUrl;
	}

	public void setSingerPhotoUrl(String singerPhotoUrl) {
		this.SingerPhotoUrl = singerPhotoUrl;
	}

	public String getSongSummary() {
		return SongSummary;
	}

	public void setSongSummary(String songSummary) {
		this.SongSummary = songSummary;
	}

	

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		this.CreateTime = createTime;
	}

	public int getTotalHeardCount() {
		return TotalHeardCount;
	}

	public void setTotalHeardCount(int totalHeardCount) {
		this.TotalHeardCount = totalHeardCount;
	}

	public int getTotalCollectedCount() {
		return TotalCollectedCount;
	}

	public void setTotalCollectedCount(int totalCollectedCount) {
		this.TotalCollectedCount = totalCollectedCount;
	}

	public int getTotalVoicedCount() {
		return TotalVoicedCount;
	}

	public void setTotalVoicedCount(int totalVoicedCount) {
		this.TotalVoicedCount = totalVoicedCount;
	}
	

	public int getSongFriendUserId() {
		return SongFriendUserId;
	}
	public void setSongFriendUserId(int songFriendUserId) {
		SongFriendUserId = songFriendUserId;
	}
	public String getSongFriendMarkedTime() {
		return SongFriendMarkedTime;
	}
	public void setSongFriendMarkedTime(String songFriendMarkedTime) {
		SongFriendMarkedTime = songFriendMarkedTime;
	}
	public String getSongFriendMarkedLrc() {
		return SongFriendMarkedLrc;
	}
	public void setSongFriendMarkedLrc(String songFriendMarkedLrc) {
		SongFriendMarkedLrc = songFriendMarkedLrc;
	}
	public String getSongFriendVoiceUrl() {
		return SongFriendVoiceUrl;
	}
	public void setSongFriendVoiceUrl(String songFriendVoiceUrl) {
		SongFriendVoiceUrl = songFriendVoiceUrl;
	}	
	

	public String getLocalSongFriendVoiceUrl() {
		return LocalSongFriendVoiceUrl;
	}
	public void setLocalSongFriendVoiceUrl(String localSongFriendVoiceUrl) {
		this.LocalSongFriendVoiceUrl = localSongFriendVoiceUrl;
	}
	public int getFromMusicDiaryId() {
		return FromMusicDiaryId;
	}
	public void setFromMusicDiaryId(int fromMusicDiaryId) {
		FromMusicDiaryId = fromMusicDiaryId;
	}
	public boolean isHearVoice() {
		return HearVoice;
	}
	public void setHearVoice(boolean hearVoice) {
		HearVoice = hearVoice;
	}
	public int getSourceId() {
		return SourceId;
	}
	public void setSourceId(int sourceId) {
		SourceId = sourceId;
	}
	public int getCheckPermission() {
		return CheckPermission;
	}
	public void setCheckPermission(int checkPermission) {
		CheckPermission = checkPermission;
	}
	public int getHasVoice() {
		return HasVoice;
	}
	public void setHasVoice(int hasVoice) {
		HasVoice = hasVoice;
	}
	public int getMusicDiaryId() {
		return MusicDiaryId;
	}
	
	public void setMusicDiaryId(int MusicDiaryId) {
		this.MusicDiaryId=MusicDiaryId;
	}
	public int getMarkedTime() {
		return MarkedTime;
	}
	public void setMarkedTime(int markedTime) {
		MarkedTime = markedTime;
	}
	public int getReleaseSingerTagExist() {
		return ReleaseSingerTagExist;
	}
	public void setReleaseSingerTagExist(int releaseSingerTagExist) {
		ReleaseSingerTagExist = releaseSingerTagExist;
	}
	
	public int getReleaseImageWidth() {
		return ReleaseImageWidth;
	}
	public void setReleaseImageWidth(int releaseImageWidth) {
		ReleaseImageWidth = releaseImageWidth;
	}
	public int getReleaseImageHeight() {
		return ReleaseImageHeight;
	}
	public void setReleaseImageHeight(int releaseImageHeight) {
		ReleaseImageHeight = releaseImageHeight;
	}
	public int getCollectFlag() {
		return CollectFlag;
	}
	public void setCollectFlag(int collectFlag) {
		CollectFlag = collectFlag;
	}
	public int getEditReleaseImageType() {
		return EditReleaseImageType;
	}
	public void setEditReleaseImageType(int editReleaseImageType) {
		EditReleaseImageType = editReleaseImageType;
	}
	
	public int getMarkedLrcChanged() {
		return MarkedLrcChanged;
	}
	public void setMarkedLrcChanged(int makeLrcChanged) {
		this.MarkedLrcChanged = makeLrcChanged;
	}
	/**
	 * A null lyric is replaced by "" and stored, so after the first call the field is never null
	 * until setMarkedLrc(null); getComment and getReleaseTag work the same way.
	 */
	public String getMarkedLrc() {
		if(this.MarkedLrc==null){
			this.MarkedLrc="";
		}
		return MarkedLrc;
	}
	
	public long getLocalMusicSongId() {
		return LocalMusicSongId;
	}
	public void setLocalMusicSongId(long localMusicSongId) {
		this.LocalMusicSongId = localMusicSongId;
	}
	public void setMarkedLrc(String markedLrc) {
		this.MarkedLrc = markedLrc;
	}
	public String getVoiceUrl() {
		return VoiceUrl;
	}
	public void setVoiceUrl(String voiceUrl) {
		this.VoiceUrl = voiceUrl;
	}
	public String getLocalVoiceUrl() {
		return LocalVoiceUrl;
	}
	public void setLocalVoiceUrl(String localVoiceUrl) {
		this.LocalVoiceUrl = localVoiceUrl;
	}
	public String getSharePlatformWhenRelease() {
		return SharePlatformWhenRelease;
	}
	public void setSharePlatformWhenRelease(String sharePlatformWhenRelease) {
		SharePlatformWhenRelease = sharePlatformWhenRelease;
	}

	public int getHeardCount() {
		return HeardCount;
	}
	public void setHeardCount(int heardCount) {
		this.HeardCount = heardCount;
	}
	public int getCollectedCount() {
		return CollectedCount;
	}
	public void setCollectedCount(int collectedCount) {
		this.CollectedCount = collectedCount;
	}
	public int getVoicedCount() {
		return VoicedCount;
	}
	public void setVoicedCount(int voicedCount) {
		this.VoicedCount = voicedCount;
	}
	
	public int getHeardVoice() {
		return HeardVoice;
	}
	public void setHeardVoice(int heardVoice) {
		this.HeardVoice = heardVoice;
	}
	public String getComment() {
		if(this.Comment==null ){
			this.Comment="";
		}
		return Comment;
	}
	public void setComment(String comment) {
		this.Comment = comment;
	}
	public String getReleaseTag() {
		if(this.ReleaseTag==null){
			this.ReleaseTag="";
		}
		return ReleaseTag;
	}
	public void setReleaseTag(String releaseTag) {
		this.ReleaseTag = releaseTag;
	}
	
	
	
	/**
	 * A fresh diary has id 0, so until an id is set it shares every id-based file and cache name
	 * with other unsaved diaries.
	 */
	public MusicDiary(){
		baseSong=new PriviDorBaseSong();
		CheckPermission=1;
		MusicDiaryId=0;
	}
	
	/**
	 * With MusicDiaryId 42 this gives "MusicDiary42"; the release variant below gives
	 * "MusicDiaryRelease42".
	 */
	public String getMusicDiaryImageCacheName() {
		return "MusicDiary"+MusicDiaryId;
	}
	
	public String getMusicDiaryReleaseImageCacheName() {
		return "MusicDiaryRelease"+MusicDiaryId;
	}
	
	public String getMusicDiaryReleaseImageName() {
		return "MusicDiaryRelease"+MusicDiaryId+".jpg";
	}
	
	/**
	 * For MusicDiaryId 42 the result is "api/user/img/diary/release/MusicDiaryRelease42.jpg", a
	 * path relative to the server.
	 */
	public String getMusicDiaryReleaseImageServerUrl(){
		return "api/user/img/diary/release/"+getMusicDiaryReleaseImageName();
	}
	/**
	 * Local file paths are built from the directory constants and the id alone, so two diaries
	 * with the same id map to the same files.
	 */
	public String getLocalMusicDiaryImageUrl() {
		return Constant.MusicDiaryImagePath + "MusicDiary"+MusicDiaryId+".ipg";
	}
	public String getMusicDiaryImageTempUrl() {
		return Constant.MusicDiaryImagePath + "MusicDiary"+MusicDiaryId+".tmp";
	}
	
	public String getLocalMusicDiaryReleaseImageUrl() {
		return Constant.MusicDiaryReleaseImagePath + "MusicDiaryRelease"+MusicDiaryId+".jpg";
	}
	
	public String getMusicDiaryReleaseImageTempUrl() {
		return Constant.MusicDiaryReleaseImagePath + "MusicDiaryRelease"+MusicDiaryId+".tmp";
	}
	
	public void setMusicDiaryReleaseImageUrl(String musicDiaryReleaseImageUrl) {
		this.MusicDiaryReleaseImageUrl = musicDiaryReleaseImageUrl;
	}
	
	public String getMusicDiaryReleaseImageUrl() {
		// The field itself is rewritten: null becomes "", and a value starting with
		// Constant.ServerUrlSuffix gets Constant.hostAddress put in front, so later calls return
		// the stored result.
		if(MusicDiaryReleaseImageUrl==null){
			MusicDiaryReleaseImageUrl="";
		}else if(MusicDiaryReleaseImageUrl.startsWith(Constant.ServerUrlSuffix)){
			MusicDiaryReleaseImageUrl=Constant.hostAddress+MusicDiaryReleaseImageUrl;
		}
		return MusicDiaryReleaseImageUrl;
	}
	
	/**
	 * Writes the bitmap to the release ".tmp" path and caches it under the release cache name,
	 * both keyed by MusicDiaryId.
	 */
	public void tempReleaseImage(Bitmap tempBitmap){
		ImageFunction.saveImageToSdcard(getMusicDiaryReleaseImageTempUrl(), tempBitmap, true);
		ImageFunction.cacheBitmap(getMusicDiaryReleaseImageCacheName(), tempBitmap);
	}
	

	/**
	 * Sends the release fields as JSON; the activity is told of success or failure only through
	 * ReleaseMusicDiaryActivity's static methods.
	 */
	public void uploadReleaseMusicDiary(){
		//发布音乐日记
		UploadReleaseMusicDiaryData uploadData=new UploadReleaseMusicDiaryData();
		
		uploadData.MusicDiaryId=getMusicDiaryId();
		uploadData.MarkedLrcChanged=getMarkedLrcChanged();
		uploadData.ReleaseImageWidth=getReleaseImageWidth();
		uploadData.ReleaseImageHeight=getReleaseImageHeight();
		uploadData.EditReleaseImageType=getEditReleaseImageType();
		uploadData.ReleaseSingerTagExist=getReleaseSingerTagExist();
		uploadData.Comment=getComment();
		uploadData.ReleaseTag=getReleaseTag();
		// Calling the getter here may rewrite the stored release URL with the host prefix before
		// it is sent.
		uploadData.MusicDiaryReleaseImageUrl=getMusicDiaryReleaseImageUrl();
		uploadData.SharePlatformWhenRelease=getSharePlatformWhenRelease();
        StringObjectRequest updateReleaseImageRequest=new StringObjectRequest(Constant.UpdateReleaseMusicDiaryImageUrl, CommonFunction.toJson(uploadData),
        		new Response.Listener<String>(){
					@Override
					public void onResponse(String response) {
						// Any response body counts as success; the body is not examined.
						ReleaseMusicDiaryActivity.releaseMusicDiarySuccess();
					}	
	        	},
	        	new Response.ErrorListener(){

					@Override
					public void onErrorResponse(VolleyError error) {
						// Volley leaves networkResponse null when no HTTP response arrived, so the
						// status and body are logged only when present, and the failure callback
						// runs either way.
						if (error.networkResponse != null) {
							int errorCode=error.networkResponse.statusCode;
							String errorMessage=new String(error.networkResponse.data);
							DebugFunction.error("更新服务器音乐日记失败", String.valueOf(errorCode));
							DebugFunction.error("更新服务器音乐日记失败", errorMessage);
						}
						ReleaseMusicDiaryActivity.releaseMusicDiaryFail();
					}
	        	}
        	);
       	PriviDorApplication.getInstance().getRequestQueue().add(updateReleaseImageRequest);
	}
	

	/**
	 * Reads the field directly, so it sees the value without the host prefixing done by
	 * getMusicDiaryReleaseImageUrl, unless that getter has already rewritten it.
	 */
	public boolean isRelease(){
		return CommonFunction.notEmpty(MusicDiaryReleaseImageUrl);
	}
	
	
	@Override
	public int compareTo(MusicDiary another) {
		// Negating String.compareTo sorts larger CreateTime strings first; both diaries need a
		// non-null CreateTime, or a NullPointerException is thrown.
		return -CreateTime.compareTo(another.getCreateTime());
	}
	

	public int Source=0;//来源

	/**
	 * Copies ids, permission, counts and song-friend data from another diary but shares its
	 * baseSong; UserId, Comment, ReleaseTag, release-image fields and server counts are not
	 * copied.
	 */
	public MusicDiary(MusicDiary musicDiary) {
		MusicDiaryId=musicDiary.MusicDiaryId;
		CheckPermission=musicDiary.CheckPermission;
		baseSong=musicDiary.baseSong;
		SourceId=musicDiary.getSourceId();
		LocalPlayCount=musicDiary.getLocalPlayCount();
		AveragePlayTimePercentage=musicDiary.getAveragePlayTimePercentage();
		TotalPlayTime=musicDiary.getTotalPlayTime();
		FromMusicDiaryId=musicDiary.getFromMusicDiaryId();
		// Reading through the getter also turns a null lyric on the source into "".
		MarkedLrc=musicDiary.getMarkedLrc();
		CreateTime=musicDiary.getCreateTime();	
		SongFriendUserId=musicDiary.getSongFriendUserId();
		SongFriendMarkedTime=musicDiary.getSongFriendMarkedTime();
		SongFriendMarkedLrc=musicDiary.getSongFriendMarkedLrc();
		SongFriendVoiceUrl=musicDiary.getSongFriendVoiceUrl();	
		LocalSongFriendVoiceUrl=musicDiary.getLocalSongFriendVoiceUrl();
		TotalHeardCount=musicDiary.getTotalHeardCount();
		TotalCollectedCount=musicDiary.getTotalCollectedCount();
		TotalVoicedCount=musicDiary.getTotalVoicedCount();
		SongTypeId=musicDiary.getSongTypeId();
		// The singer photo comes from the source's baseSong logo, not from its own SingerPhotoUrl
		// field.
		SingerPhotoUrl=musicDiary.getLogo();
		SongSummary=musicDiary.getSongSummary();
		LocalMusicSongId=musicDiary.getLocalMusicSongId();
	}

	/**
	 * A new, not-yet-saved diary for an online song: id 0, permission 1, song-friend data and
	 * totals taken from the song.
	 */
	public MusicDiary(OnlineMusic onlineSong) {
		CheckPermission=1;
		MusicDiaryId=0;
		this.baseSong=onlineSong.baseSong;
		LocalPlayCount=onlineSong.getLocalPlayCount();
		AveragePlayTimePercentage=onlineSong.getAveragePlayTimePercentage();
		TotalPlayTime=onlineSong.getTotalPlayTime();
		FromMusicDiaryId=onlineSong.getFromMusicDiaryId();	
		SongFriendUserId=onlineSong.getSongFriendUserId();
		SongFriendMarkedTime=onlineSong.getSongFriendMarkedTime();
		SongFriendMarkedLrc=onlineSong.getSongFriendMarkedLrc();
		SongFriendVoiceUrl=onlineSong.getSongFriendVoiceUrl();	
		LocalSongFriendVoiceUrl=onlineSong.getLocalSongFriendVoiceUrl();
		TotalHeardCount=onlineSong.getTotalHeardCount();
		TotalCollectedCount=onlineSong.getTotalCollectedCount();
		TotalVoicedCount=onlineSong.getTotalVoicedCount();
		
		SongTypeId=onlineSong.getSongTypeId();
		SingerPhotoUrl=onlineSong.getLogo();
		SongSummary=onlineSong.getSongSummary();		
	}
	/**
	 * Builds a song friend's diary: its id is the song's FromMusicDiaryId and its owner the song
	 * friend, so it matches that diary on the server.
	 */
	public MusicDiary(OnlineMusic onlineSong,boolean songFriendMusicDiary) {
		CheckPermission=1;
		this.UserId=onlineSong.getSongFriendUserId();
		//歌友的音乐日记:使用来源音乐日记的id
		this.MusicDiaryId=onlineSong.getFromMusicDiaryId();
		this.baseSong=onlineSong.baseSong;
		LocalPlayCount=onlineSong.getLocalPlayCount();
		AveragePlayTimePercentage=onlineSong.getAveragePlayTimePercentage();
		TotalPlayTime=onlineSong.getTotalPlayTime();
		FromMusicDiaryId=onlineSong.getFromMusicDiaryId();	
		SongFriendUserId=onlineSong.getSongFriendUserId();
		SongFriendMarkedTime=onlineSong.getSongFriendMarkedTime();
		SongFriendMarkedLrc=onlineSong.getSongFriendMarkedLrc();
		SongFriendVoiceUrl=onlineSong.getSongFriendVoiceUrl();	
		LocalSongFriendVoiceUrl=onlineSong.getLocalSongFriendVoiceUrl();
		TotalHeardCount=onlineSong.getTotalHeardCount();
		TotalCollectedCount=onlineSong.getTotalCollectedCount();
		TotalVoicedCount=onlineSong.getTotalVoicedCount();
		SongTypeId=onlineSong.getSongTypeId();
		SingerPhotoUrl=onlineSong.getLogo();
		SongSummary=onlineSong.getSongSummary();
	}

	/**
	 * Only the song is set, so every other field keeps its declared default.
	 */
	public MusicDiary(DownloadMusic downloadMusic) {
		this.baseSong=downloadMusic.baseSong;
	}

	public boolean gettingPhoto=false;
	
	/**
	 * Fetches the diary by id, but only the marked lyric from the reply is copied into the given
	 * object before the diary page redraws; other server fields are dropped.
	 */
	public static void refreshMusicDairy(final MusicDiary musicDiary){
		StringRequest getUserMusicDiaryRequest=new StringRequest(Constant.GetMusicDiaryUrl+musicDiary.MusicDiaryId,
    			new Response.Listener<String>(){
					@Override
					public void onResponse(String response) {
						Gson gson=new Gson();
						// Gson fills a new MusicDiary; its MarkedLrc getter returns "" if the
						// reply had none, so the local lyric becomes "" rather than null.
						MusicDiary responseMusicDiary=gson.fromJson(response, MusicDiary.class);
						musicDiary.setMarkedLrc(responseMusicDiary.getMarkedLrc());
						MusicDiaryFragment.refreshMusicDiary();
					}
    				
    			},
    			new Response.ErrorListener(){
    				@Override
    				public void onErrorResponse(VolleyError error) {
    					if (error.networkResponse != null) {
							DebugFunction.error("获取音乐日记失败,返回码:",String.valueOf(error.networkResponse.statusCode));
							DebugFunction.error("获取音乐日记失败,失败信息:",new String(error.networkResponse.data));
						}
    				}
    			}
    	);
    	PriviDorApplication.getInstance().getRequestQueue().add(getUserMusicDiaryRequest);
	}
	
	/**
	 * The lyric sent is the argument, not the diary's own field; the local diary only gets the new
	 * lyric when the refresh after a "true" reply copies it back from the server.
	 */
	public static void updateMusicDiaryMarkedLrcInServer(final MusicDiary musicDiary, String MarkedLrc) {
		Gson gson=new Gson();
		UpdateMusicDiaryMarkecLrcData data=new UpdateMusicDiaryMarkecLrcData();
		data.MusicDiaryId=musicDiary.MusicDiaryId;
		data.EnjoySongTime=musicDiary.MarkedTime;
		data.MarkedLrc=MarkedLrc;
		
		PriviDorApplication application=PriviDorApplication.getInstance();
        StringObjectRequest updateMusicDiaryRequest=new StringObjectRequest(Constant.UpdateMusicDiaryUrl, gson.toJson(data),
        		new Response.Listener<String>(){
					@Override
					public void onResponse(String response) {
						DebugFunction.log("response", response);
						// Only "true" refreshes the diary and tells the activity of success; any
						// other body and a failed request are reported as a failure.
						if(response.equals("true")){
							MusicDiary.refreshMusicDairy(musicDiary);
							EditMusicDiaryActivity.updateMusicDiaryInServerSuccess(musicDiary.getMusicDiaryId());
						}else{
							EditMusicDiaryActivity.updateMusicDiaryInServerFail(musicDiary.getMusicDiaryId());
						}
					}	
	        	},
	        	new Response.ErrorListener(){
					@Override
					public void onErrorResponse(VolleyError error) {
						EditMusicDiaryActivity.updateMusicDiaryInServerFail(musicDiary.getMusicDiaryId());
						if (error.networkResponse != null) {
							int errorCode=error.networkResponse.statusCode;
							String errorMessage=new String(error.networkResponse.data);
							DebugFunction.error("更新服务器音乐日记失败", String.valueOf(errorCode));
							DebugFunction.error("更新服务器音乐日记失败", errorMessage);
						}
					}
	        	}
        	);
       	application.getRequestQueue().add(updateMusicDiaryRequest);
	}
	
	/**
	 * Removal matches this very instance, since the class defines no equals; the diary count and
	 * list views are refreshed after the list has changed, so they show the removal.
	 */
	public void deleteMusicDiary(){
		DebugFunction.error("删除音乐日记", "删除音乐日记开始");
		try{
			MusicFunction.getMusicDiaryList().remove(this);
			MainActivity.updateMusicDiaryNumber();
			MusicFunction.refreshMusicDiaryList();
			MusicDiaryFragment.refreshMusicDiary();	
		} catch (Exception e) {
			DebugFunction.error("删除日记", "失败"+e.getMessage());
		}
	}
	
	/**
	 * Looks up the locally held diary with the same MusicDiaryId; when one exists it takes this
	 * diary's permission, lyric and counts and true is returned, and false means no match or an
	 * exception during the lookup.
	 */
	public boolean ContainMusicDiary(){
		try {
			DebugFunction.log("添加日记", "添加开始");
			DebugFunction.log("添加日记", String.valueOf(this.LocalMusicSongId));
			MusicDiary localMD=CommonFunction.getMusicDiaryByMusicDiaryId(this.getMusicDiaryId());
			if(localMD!=null){
				localMD.setMusicDiaryId(this.getMusicDiaryId());
				localMD.setCheckPermission(this.getCheckPermission());			
				localMD.setMarkedLrc(this.getMarkedLrc());	
				localMD.setCollectedCount(this.getCollectedCount());		
				localMD.setHeardCount(this.getHeardCount());
				DebugFunction.log("更新日记", String.valueOf(this.getMusicDiaryId())+this.getSongName()+this.getMarkedLrc());
				return true;
			}
		} catch (Exception e) {
			DebugFunction.log("数据库错误", "ContainMusicDiary操作出错:"+e.toString());
			return false;
		}
		DebugFunction.log("添加日记", "添加开始2");
		return false;
	}
	
	public void addMusicDiary(){
		DebugFunction.log("添加日记开始", "start addMusicDiary操作"+getSongName());
		try{
			// Inserting at index 0 keeps the newest diary first, the same order compareTo gives.
			MusicFunction.getMusicDiaryList().add(0,this);
			MainActivity.updateMusicDiaryNumber();
			MusicDiaryFragment.refreshMusicDiary();	
		} catch (Exception e) {
			DebugFunction.error("数据库错误", "addMusicDiary操作出错:"+e.toString());
		}	
	}

	/**
	 * A newly collected diary marks a random default lyric at the play position, dated now.
	 */
	public void setDefaultMarkedState(){
		setMarkedLrc(Constant.DefaultMarkedLrc[CommonFunction.getRandomNumber(Constant.DefaultMarkedLrc.length)]);
		setMarkedTime(MusicFunction.getCurrentPosition());
		setCreateTime(CommonFunction.getDate());
	}
	
	/**
	 * Whether a diary with this MusicDiaryId is in the list; with update set, the one found
	 * takes this diary's permission, marked lyric and counts, as ContainMusicDiary does.
	 */
	public boolean isContain(ArrayList<MusicDiary> musicDiaryList, boolean update){
		// The scan stops at the first diary with a matching id, so later duplicates are neither
		// updated nor counted.
		for (MusicDiary listMusicDiary : musicDiaryList) {
			if (listMusicDiary.getMusicDiaryId() == getMusicDiaryId()) {
				if (update) {
					listMusicDiary.setCheckPermission(getCheckPermission());
					listMusicDiary.setMarkedLrc(getMarkedLrc());
					listMusicDiary.setCollectedCount(getCollectedCount());
					listMusicDiary.setHeardCount(getHeardCount());
				}
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Puts this diary at the head of the given list (a song friend's diaries).
	 */
	public void addMusicDiary(ArrayList<MusicDiary> musicDiaryList){
		musicDiaryList.add(0,this);
	}
	
	/**
	 * A song friend's diaries are all in: newest first, then the song friend's homepage redraws.
	 */
	public static void GetSongFriendMusicDiaryListFinish(PriviDorSongFriend songFriend){
		// Sorting uses compareTo, so the list ends up in descending CreateTime string order.
		Collections.sort(songFriend.getMusicDiaryList());
		SongFriendHomepageActivity.refreshSongFriendMusicDiary();
	}

	/**
	 * 获取关注歌友的音乐日记(最新的在前)
	 */
	public static void GetConcernMusicDiary(int pageIndex){
		GetConcernMusicDiary(pageIndex,10);
	}
	
	/**
	 * A pull-down asks page 1 with the list's size as pageSize, so the diaries already shown come
	 * again in one page.
	 */
	public static void GetConcernMusicDiary(int pageIndex,int pageSize){
		// The concern list is keyed by the signed-in user's id from the application.
		int userId=PriviDorApplication.getInstance().getUser_2().getUserId();
		// The start index is (pageIndex-1)*pageSize: page 3 of 10 replaces the list from index 20,
		// and page 1 from index 0.
		GetSquareMusicDiary(Constant.GetConcernMusicDiaryUrl+userId+"&pageIndex="+pageIndex+"&pagesize="+pageSize,
				Constant.concernMusicDiaryList,(pageIndex-1)*pageSize);
	}
	
	/**
	 * 获取被收藏最多的公开音乐日记
	 */
	public static void GetHotMusicDiaryCollectMost(int pageIndex){
		// Page size is fixed at 10, so page 2 replaces the hot list from index 10 on.
		GetSquareMusicDiary(Constant.GetHotMusicDiaryUrl+"pageIndex="+pageIndex+"&pagesize="+10,
				Constant.hotMusicDiaryList,(pageIndex-1)*10);
	}
	
	/**
	 * The square page's lists: the page answered (diaries in the server's order) replaces the
	 * list from index from on. Songs are looked up on the pool, then the square page is told; it
	 * is told on a failure too, so its refresh ends.
	 */
	private static void GetSquareMusicDiary(String requestUrl,final ArrayList<MusicDiary> musicDiaryList,final int from){
		StringRequest getSquareMusicDiaryRequest=new StringRequest(requestUrl,
    			new Response.Listener<String>(){
					@Override
					public void onResponse(final String response) {
						// Parsing and the song lookup for each diary run on the pool instead of
						// inside the Volley listener.
						PriviDorThreadPool.getThreadPool().addCachedTask(new Runnable(){
							@Override
							public void run() {
								GetSquareMusicDiarySuccess(response,musicDiaryList,from);
								// GetSquareMusicDiarySuccess catches its own exceptions, so the
								// square page is notified even when the reply could not be parsed.
								notifySquareMusicDiary(musicDiaryList);
							}
						});
					}
    			},
    			new Response.ErrorListener(){
    				@Override
    				public void onErrorResponse(VolleyError error) {
    					if (error.networkResponse != null) {
							DebugFunction.error("获取音乐日记列表失败,返回码:",String.valueOf(error.networkResponse.statusCode));
							DebugFunction.error("获取音乐日记列表失败,失败信息:",new String(error.networkResponse.data));
						}
    					// The square page is notified on failure as well, with the list unchanged.
    					notifySquareMusicDiary(musicDiaryList);
    				}
    			}
    	);
    	PriviDorApplication.getInstance().getRequestQueue().add(getSquareMusicDiaryRequest);
	}
	
	/**
	 * Parses the page as GetMusicDiaryInformationThread parses one diary: the diary, its SongId
	 * and its song from the catalogue.
	 */
	private static void GetSquareMusicDiarySuccess(String response,final ArrayList<MusicDiary> musicDiaryList,final int from){
		try{
			Gson gson=new Gson();
			MusicDiary[] musicDiaryGroup=gson.fromJson(response, MusicDiary[].class);
			// The same JSON array is read twice, once as diaries and once for each element's
			// SongId, so index i of both arrays refers to the same diary.
			AnalyzeSongId[] analyzeSongIdGroup=gson.fromJson(response, AnalyzeSongId[].class);
			final ArrayList<MusicDiary> pageList=new ArrayList<MusicDiary>();
			for(int i=0;i<musicDiaryGroup.length;i++){
				MusicDiary musicDiary=musicDiaryGroup[i];
				// The server's CreateTime is turned into the app's format through
				// CommonFunction.analyzeDate before storing.
				musicDiary.setCreateTime(CommonFunction.analyzeDate(musicDiary.getCreateTime()));
				musicDiary.baseSong=MusicFunction.getBaseSongFromServer(analyzeSongIdGroup[i].SongId);
				// The song comes from the catalogue by SongId; its id is then set again on that
				// song object.
				musicDiary.setSongId(analyzeSongIdGroup[i].SongId);
				pageList.add(musicDiary);
			}
			// The list change is posted to the main thread, and only runs once every diary of the
			// page has been built.
			new Handler(Looper.getMainLooper()).post(new Runnable(){
				@Override
				public void run() {
					// With 25 items and from 20, items 20 to 24 are dropped before the page is
					// appended; with from 30, min gives 25, nothing is dropped and the page starts
					// at index 25.
					musicDiaryList.subList(Math.min(from,musicDiaryList.size()),musicDiaryList.size()).clear();
					musicDiaryList.addAll(pageList);
				}
			});
		}catch(Exception e){
			DebugFunction.error("获取音乐日记:异常", e.toString());
		}
	}
	
	private static void notifySquareMusicDiary(ArrayList<MusicDiary> musicDiaryList){
		// Matched by reference: only Constant.concernMusicDiaryList triggers the concern update,
		// and any other list triggers the hot update.
		if(musicDiaryList==Constant.concernMusicDiaryList){
			SquareFragment.notifyUpdateConcernMusicDiary();
		}else{
			SquareFragment.notifyUpdateHotMusicDiary();
		}
	}
	
	/**
	 * JSON body for the delete request; Gson uses the field names as keys.
	 */
	class DeleteMusicDiaryData{
		int UserId;
		long SongId;
		int MusicDiaryId;
	}
	
	/**
	 * Asks the server to delete; it does not touch the local list (deleteMusicDiary does that),
	 * and the reply is only logged.
	 */
	public void deleteMusicDiaryFromServer(){
		
		Gson gson=new Gson();
		PriviDorApplication application=PriviDorApplication.getInstance();
		DeleteMusicDiaryData deleteData=new DeleteMusicDiaryData();
		// UserId is whatever was set on this diary; constructors other than the song-friend one
		// leave it at 0.
		deleteData.UserId=this.UserId;
		deleteData.SongId=this.getSongId();
		deleteData.MusicDiaryId=this.MusicDiaryId;
        StringObjectRequest deleteMDRequest=new StringObjectRequest(Constant.DeleteMusicDiaryUrl, gson.toJson(deleteData),
        		new Response.Listener<String>(){
					@Override
					public void onResponse(String response) {
						DebugFunction.log("response", response);
						if(response.equals("true")){
							DebugFunction.log("敲敲:删除音乐日记成功", "");
						}
					}	
	        	},
	        	new Response.ErrorListener(){
					@Override
					public void onErrorResponse(VolleyError error) {
						DebugFunction.log("response error",error.toString());
						if (error.networkResponse != null) {
							int errorCode=error.networkResponse.statusCode;
							String errorMessage=new String(error.networkResponse.data);
							DebugFunction.error("修改歌曲偏好失败", String.valueOf(errorCode));
							DebugFunction.error("修改歌曲偏好失败", errorMessage);
						}
					}
	        	}
        	);
       	application.getRequestQueue().add(deleteMDRequest);
	}
	
	/**
	 * Posts the diary's current CheckPermission; a "true" reply triggers refreshMusicDairy, and
	 * any other reply or error is only logged.
	 */
	public static void updateCheckPermission(final MusicDiary musicDiary){
		Gson gson=new Gson();
		UpdateCheckPermissionData data=new UpdateCheckPermissionData();
		data.MusicDiaryId=musicDiary.MusicDiaryId;
		data.CheckPermission=musicDiary.CheckPermission;
		
		PriviDorApplication application=PriviDorApplication.getInstance();
        StringObjectRequest updateCheckPermissionRequest=new StringObjectRequest(Constant.UpdateMusicDiaryCheckPermisssonUrl, gson.toJson(data),
        		new Response.Listener<String>(){
					@Override
					public void onResponse(String response) {
						DebugFunction.log("response", response);
						if(response.equals("true")){
							MusicDiary.refreshMusicDairy(musicDiary);
							DebugFunction.log("敲敲:更新音乐日记成功", "");
						}
					}	
	        	},
	        	new Response.ErrorListener(){
					@Override
					public void onErrorResponse(VolleyError error) {
						DebugFunction.log("response error",error.toString());
						if (error.networkResponse != null) {
							int errorCode=error.networkResponse.statusCode;
							String errorMessage=new String(error.networkResponse.data);
							DebugFunction.error("修改歌曲偏好失败", String.valueOf(errorCode));
							DebugFunction.error("修改歌曲偏好失败", errorMessage);
						}
					}
	        	}
        	);
       	application.getRequestQueue().add(updateCheckPermissionRequest);
	}
	/**
	 * Sends the same id and permission body as updateCheckPermission, to the collect-state URL,
	 * and handles the reply the same way.
	 */
	public static void requestMusicDiaryCollectState(final MusicDiary musicDiary){
		Gson gson=new Gson();
		UpdateCheckPermissionData data=new UpdateCheckPermissionData();
		data.MusicDiaryId=musicDiary.MusicDiaryId;
		data.CheckPermission=musicDiary.CheckPermission;
		
		PriviDorApplication application=PriviDorApplication.getInstance();
        StringObjectRequest collectStateRequest=new StringObjectRequest(Constant.RequestMusicDiaryCollectStateUrl, gson.toJson(data),
        		new Response.Listener<String>(){
					@Override
					public void onResponse(String response) {
						DebugFunction.log("response", response);
						if(response.equals("true")){
							MusicDiary.refreshMusicDairy(musicDiary);
							DebugFunction.log("敲敲:更新音乐日记成功", "");
						}
					}	
	        	},
	        	new Response.ErrorListener(){
					@Override
					public void onErrorResponse(VolleyError error) {
						DebugFunction.log("response error",error.toString());
						if (error.networkResponse != null) {
							int errorCode=error.networkResponse.statusCode;
							String errorMessage=new String(error.networkResponse.data);
							DebugFunction.error("修改歌曲偏好失败", String.valueOf(errorCode));
							DebugFunction.error("修改歌曲偏好失败", errorMessage);
						}
					}
	        	}
        	);
       	application.getRequestQueue().add(collectStateRequest);
	}
}
