/*
 * Holds one song for the client: a PriviDorBaseSong built from the music SDK plus counters,
 * song-friend fields, play statistics and a collect flag that the client's own server supplies.
 * getOnlineMusicFromSongFriend and getOnlineMusic each build a list of these objects. They store
 * it in the shared Constant.onlineMusicList and report success through the caller's Handler with a
 * message code. The first uses code 3 and the second code 2. Both call the server and SDK
 * synchronously and return false when nothing usable came back. delete, collect and compareTo then
 * act on single entries of that shared list.
 */
package com.prividor.MusicClient.Model.Music;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prividor.MusicClient.Model.HttpResponseResult;
import com.prividor.MusicClient.Model.PreferenceSongType;
import com.prividor.MusicClient.Model.SongFriend;
import com.prividor.MusicClient.Model.SongTypeListSecond;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.HttpFunction;
import com.xiami.music.model.RadioCategory;
import com.xiami.sdk.entities.OnlineCollect;
import com.xiami.sdk.entities.OnlineSong;
import com.xiami.sdk.entities.QueryInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class OnlineMusic implements Comparable<OnlineMusic>{

	// 使用SDK接口提供的音频类
	public PriviDorBaseSong baseSong = new PriviDorBaseSong();
	public PriviDorOnlineArtist onlineArtist;
	private int Id;// 分享音乐数据表Id
	/**
	 * Defaults to 0 until a setter or Gson fills it.
	 */
	private int FromMusicDiaryId = 0;
	//  本地发现界面使用字段
	private int TotalHeardCount;
	private int TotalCollectedCount;
	private int TotalVoicedCount;
	//  歌友关联字段
	private int SongFriendUserId;
	private int HeardCount;
	private int CollectedCount;
	private String SongFriendMarkedTime;
	private String SongFriendMarkedLrc;
	private String SongFriendComment;
	private String SongFriendVoiceUrl;
	private String LocalSongFriendVoiceUrl;
	//  封面
	private String SongPhotoUrl;
	//  总结字段
	private String SongSummary;
	//  歌手图片
	private String SingerPhotoUrl;
	
	private String SharePhotoUrl;
	private String SongFriendMusicDiaryReleaseImageUrl;
	//  发布时间
	private String CreateTime;

	//  判断收藏
	private int Collect;
	//  弹窗使用字段
	private String SongTypeId;
	//  本地播放次数
	private int LocalPlayCount;
	//  平均播放进度百分比 (乘以 100，如40%，存放结果为 40)
	private int AveragePlayTimePercentage;
	//  总播放时间字段，以秒为单位
	private int TotalPlayTime;

	public String getListenFile() {
		return baseSong.getListenFile();
	}
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public int getTotalHeardCount() {
		return TotalHeardCount;
	}
	public void setTotalHeardCount(int totalHeardCount) {
		TotalHeardCount = totalHeardCount;
	}
	public int getTotalCollectedCount() {
		return TotalCollectedCount;
	}
	public void setTotalCollectedCount(int totalCollectedCount) {
		TotalCollectedCount = totalCollectedCount;
	}
	public int getTotalVoicedCount() {
		return TotalVoicedCount;
	}
	public void setTotalVoicedCount(int totalVoicedCount) {
		TotalVoicedCount = totalVoicedCount;
	}
	public int getSongFriendUserId() {
		return SongFriendUserId;
	}
	public void setSongFriendUserId(int songFriendUserId) {
		SongFriendUserId = songFriendUserId;
	}
	public int getHeardCount() {
		return HeardCount;
	}
	public void setHeardCount(int heardCount) {
		HeardCount = heardCount;
	}
	public int getCollectedCount() {
		return CollectedCount;
	}
	public void setCollectedCount(int collectedCount) {
		CollectedCount = collectedCount;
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
	public String getSongFriendComment() {
		return SongFriendComment;
	}
	public void setSongFriendComment(String songFriendComment) {
		SongFriendComment = songFriendComment;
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
		LocalSongFriendVoiceUrl = localSongFriendVoiceUrl;
	}
	public int getFromMusicDiaryId() {
		return FromMusicDiaryId;
	}
	public void setFromMusicDiaryId(int fromMusicDiaryId) {
		FromMusicDiaryId = fromMusicDiaryId;
	}
	/**
	 * Only the value 1 counts as collected; the default 0 or any other value reads as false.
	 */
	public boolean isCollected(){
		return (Collect == 1);
	}
	public int getCollect() {
		return Collect;
	}
	public void setCollect(int collect) {
		Collect = collect;
	}
	public char getHeader() {
		return baseSong.getHeader();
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

	/**
	 * Song id, singer id, name, album, url, duration and lyric getters and setters all go through
	 * baseSong, so anything set here is lost when baseSong is replaced with a new object.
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
	public void setSingerName(String artistName) {
		baseSong.setArtistName(artistName);
	}
	public String getSongAlbum() {
		return baseSong.getAlbumName();
	}
	public void setSongAlbum(String albumName) {
		baseSong.setAlbumName(albumName);
	}
	/**
	 * Returns the same value as getListenFile.
	 */
	public String getSongUrl() {
		return baseSong.getListenFile();
	}
	public void setSongUrl(String songUrl) {
		baseSong.setListenFile(songUrl);
	}
	public void setDurationTime(String durationTime){
		baseSong.setDurationTime(durationTime);
	}
	public String getDurationTime() { 
		return baseSong.getDurationTime(); 
	}
	public String getSongTypeId() {
		return SongTypeId;
	}
	public void setSongTypeId(String songTypeId) {
		SongTypeId = songTypeId;
	}
	public String getSongLrcUrl() {
		return baseSong.getLyricFile();
	}
	public void setSongLrcUrl(String songLrcUrl) {
		baseSong.setLyricFile(songLrcUrl);
	}
	public String getSongPhotoUrl() {
		return SongPhotoUrl;
	}
	public void setSongPhotoUrl(String songPhotoUrl) {
		SongPhotoUrl = songPhotoUrl;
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
		SingerPhotoUrl = singerPhotoUrl;
	}
	public String getSongSummary() {
		return SongSummary;
	}
	public void setSongSummary(String songSummary) {
		SongSummary = songSummary;
	}
	public String getSongFriendMusicDiaryReleaseImageUrl() {
		return SongFriendMusicDiaryReleaseImageUrl;
	}
	public void setSongFriendMusicDiaryReleaseImageUrl(
			String songFriendMusicDiaryReleaseImageUrl) {
		SongFriendMusicDiaryReleaseImageUrl = songFriendMusicDiaryReleaseImageUrl;
	}
	
	public String getSharePhotoUrl() {
		return SharePhotoUrl;
	}
	public void setSharePhotoUrl(String sharePhotoUrl) {
		SharePhotoUrl = sharePhotoUrl;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	
	
	
	
	/**
	 * Asks the server for songs that song friends marked, then resolves each one through the music
	 * SDK. Songs the SDK cannot find are dropped, and the remaining list is published.
	 */
	public static boolean getOnlineMusicFromSongFriend(Handler handler){
		
		int userId = PriviDorApplication.getInstance().getUser_2().getUserId();
		ArrayList<String> songFriendIdList = new ArrayList<String>();
		PreferenceSongType preferenceSongType = PriviDorApplication.getInstance().getUser_2().preferenceSongType;
		String songTypeIdList = preferenceSongType.getSongTypeIdList();
		// An empty preference list is sent as IdList=0 so the query parameter is never blank.
		if (songTypeIdList.equals("")){
			songTypeIdList = "0";
		}
		HttpResponseResult httpResponseResult = 
				HttpFunction.get(Constant.GetMusicWithFriendDataUrl + "?UserId=" + userId + "&Sex=" + 
						preferenceSongType.getSex() + "&SongFriendTypeFlag=" + preferenceSongType.getSongFriendTypeFlag() + "&IdList=" + songTypeIdList);
		String httpResponseString = httpResponseResult.getResponseString();
		if (httpResponseResult.isResponseSuccess()){
			
			
			Gson gson = new Gson();
			// The same response is parsed twice. OnlineMusic has no SongId field, so Gson does not
			// set the id on these objects. The second, index-aligned list of getSongIdData picks
			// up each element's SongId instead.
			Type listType = new TypeToken<ArrayList<OnlineMusic>>(){}.getType(); 
			Type songIdListType = new TypeToken<ArrayList<getSongIdData>>(){}.getType(); 
			try {
				ArrayList<OnlineMusic> onlineMusicListFromSongFriend = gson.fromJson(httpResponseString, listType);
				ArrayList<getSongIdData> getSongIdDataList = gson.fromJson(httpResponseString, songIdListType);
				DebugFunction.log("求歌友回应", httpResponseString);
			
				// Gson yields null for an empty body, which counts as failure.
				if (onlineMusicListFromSongFriend == null)return false;
				
				// Removing an entry also removes the matching id entry and steps i back, so both
				// lists stay aligned. For [A,B,C] with B missing at i=1, i drops to 0 and then
				// rises to 1, which now holds C.
				for (int i = 0; i < onlineMusicListFromSongFriend.size();i++){
					OnlineMusic onlineMusic = onlineMusicListFromSongFriend.get(i);
					//  获得SongData中的SongId
					onlineMusic.setSongId(getSongIdDataList.get(i).SongId);
					
					//  时间解析
					String createTime = onlineMusic.getCreateTime();
					onlineMusic.setCreateTime(CommonFunction.analyzeDate(createTime));
					
					// A blocking SDK lookup at quality L. A null result or a song id of 0 sends
					// the entry to the removal branch.
					OnlineSong song = PriviDorApplication.getInstance().getMusicSDK().findSongByIdSync(onlineMusic.getSongId(), OnlineSong.Quality.L);
					
					if (song != null && song.getSongId() != 0){
						PriviDorBaseSong baseSong = new PriviDorBaseSong(song);
						// Replacing baseSong discards the id set above, and the SDK song supplies
						// the id, name and other delegated fields from now on.
						onlineMusic.baseSong = baseSong;
	
						DebugFunction.log("监测songFriendUserId", onlineMusic.getSongFriendUserId() + "");
						// The id is stored with a null value before its details are requested. A
						// second song from the same friend in this response, for example two songs
						// from user 7, then triggers only one request.
						if (!Constant.songFriendSparseArray.containsKey(onlineMusic.getSongFriendUserId())){
							
							DebugFunction.log("监测songFriendUserId1", onlineMusic.getSongFriendUserId() + "");
							Constant.songFriendSparseArray.put(onlineMusic.getSongFriendUserId(), null);
							
							SongFriend.getSongFriendInformation(onlineMusic.getSongFriendUserId(), false);
							songFriendIdList.add(String.valueOf(onlineMusic.getSongFriendUserId()));
						}
					}
					else{
						//  找不到该歌曲，从列表中移除
						onlineMusicListFromSongFriend.remove(onlineMusic);
						getSongIdDataList.remove(i);
						i--;
					}
				}
				
				// If every song was dropped, the shared list is left untouched and the method
				// falls through to return false.
				if (onlineMusicListFromSongFriend.size() > 0){
					
				Constant.onlineMusicList = onlineMusicListFromSongFriend;
				
				Message msg = Message.obtain();
				msg.what = 3;    //  提醒状态发生改变
				handler.sendMessage(msg);
				return true;
				}
				
			} catch (Exception e) {
				// Any exception, including a body that is not a JSON array or a size mismatch
				// between the two parsed lists, ends in false.
				DebugFunction.error("敲敲:求歌友失败", "失败原因:" + e.toString());
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Receives only the SongId of each response element during the second parse.
	 */
	public class getSongIdData{
		public int SongId;
		
	}
	
	/**
	 * Picks songs for the user's preferred type, with up to five passes of the loop. The first
	 * pass only loads the preference, so at most four passes actually search, and the first
	 * non-empty result is published.
	 */
	public static boolean getOnlineMusic(Handler handler) {
		
		int songTypeCount = 0;
		int pageCount = 0;
		String songTypeName = "";
		SongTypeListSecond songTypeListSecond = null;

		List<OnlineSong> onlineSongList = null;
		ArrayList<OnlineMusic> onlineMusicList = new ArrayList<OnlineMusic>();
		Gson gson = new Gson();
		PreferenceSongType preferenceSongType = PriviDorApplication.getInstance().getUser_2().preferenceSongType;
		String songTypeIdList = preferenceSongType.getSongTypeIdList();
		//  计算循环到直到直到成功次数（最多5次）
		int randNum = 0;
		// The loop ends on the first pass that yields songs, or after five passes.
		while(onlineMusicList.size() == 0 && randNum < 5){
			randNum++;
		// A failed parse leaves songTypeListSecond null, so the next pass fetches the preference
		// again instead of searching. That pass yields no songs and continues.
		if (songTypeListSecond == null){
		HttpResponseResult httpResponseResult = 
				HttpFunction.get(Constant.GetSongDataUrl + "?UserId=" + PriviDorApplication.getInstance().getUser_2().getUserId() + "&IdList=" + songTypeIdList +
					"&SongTypeFlag=" + preferenceSongType.getSongTypeFlag());
		String httpResponseString = httpResponseResult.getResponseString();
			try {
				songTypeListSecond = gson.fromJson(httpResponseString, SongTypeListSecond.class);
			} catch (Exception e) {
				DebugFunction.error("获取歌曲偏好失败", e.toString());
			}
		}
		else{

			songTypeName = songTypeListSecond.TypeName;
			DebugFunction.log("正在求歌曲", "开始向服务器求歌,当前偏好为:" + songTypeName);
			// Source selects the search: 1 or 4 search songs, 2 searches collects, 3 reads a
			// radio. Any other value leaves onlineSongList as it was.
			switch (songTypeListSecond.Source) {
			case 1:
			case 4:
				//  按歌曲搜索，先算出总页数（每页10首），再随机取一页
				if (pageCount == 0){
					Pair<QueryInfo, List<OnlineSong>> countPair = PriviDorApplication.getInstance().getMusicSDK().searchSongSync(songTypeListSecond.TypeName, 10, 1);
					if (countPair == null) continue;
					songTypeCount = countPair.first.getResultCount();
					// Pages of 10 are rounded up. For example, 95 results give 9 + 1 = 10 pages,
					// and 0 results give 0, which is raised to 1.
					pageCount = songTypeCount / 10;
					if (songTypeCount % 10 != 0) {
						pageCount += 1;
					}
					
					if (pageCount <= 0) pageCount = 1;
				}
				Pair<QueryInfo, List<OnlineSong>> pair = PriviDorApplication
						.getInstance()
						.getMusicSDK()
						.searchSongSync(songTypeListSecond.TypeName, 10,
								CommonFunction.getRandomNumber(pageCount));
				if (pair != null) onlineSongList = pair.second;
			
				break;
			case 2:
				//  按歌单搜索，随机取一个歌单中的歌曲
				if (pageCount == 0){
					Pair<QueryInfo, List<OnlineCollect>> countPair = PriviDorApplication.getInstance().getMusicSDK().searchCollectsSync(
						songTypeListSecond.TypeName, 1, 1);
					// A null count result skips to the next pass with pageCount still 0.
					if (countPair == null)continue;
					// No collects found leaves pageCount at 0, so the next pass runs the count query
					// again.
					if (countPair.second.size() == 0)continue;
					songTypeCount = countPair.first.getResultCount();
					// Each page holds one collect, so the number of pages equals the number of
					// results.
					pageCount = songTypeCount;
				}
				Pair<QueryInfo, List<OnlineCollect>> collectPair = PriviDorApplication
						.getInstance()
						.getMusicSDK()
						.searchCollectsSync(songTypeListSecond.TypeName, 1,
								CommonFunction.getRandomNumber(pageCount));
				// An empty or null page skips the pass. The cached pageCount is reused on the next
				// pass.
				if (collectPair == null || collectPair.second.size() == 0) continue;
				OnlineCollect onlineCollect = collectPair.second.get(0);
				if (onlineCollect == null) continue;
				// The search result is only a summary, so the collect's song list comes from a
				// second detail call by list id.
				OnlineCollect mCollect = PriviDorApplication.getInstance().getMusicSDK().getCollectDetailSync(onlineCollect.getListId());
				if (mCollect == null) continue;
				onlineSongList = mCollect.getSongs();
					
				
				break;
			case 3:
				//  电台
				onlineSongList = PriviDorApplication
						.getInstance().getMusicSDK()
						.fetchRadioDetailSync(songTypeListSecond.RadioType, songTypeListSecond.RadioId);
				break;
		
			}
		}
		
		//  解析onlineSongList成功 ，现在准备加到onlineMusicList中
		if (onlineSongList != null) {
			Log.d("观察onlineSongList", onlineSongList.size() + " 长度");
				for (int i = 0; i < onlineSongList.size(); i++) {
					OnlineMusic onlineMusic = new OnlineMusic();
					onlineMusic.baseSong = new PriviDorBaseSong(onlineSongList.get(i));
					onlineMusicList.add(onlineMusic);
				}
			
		}
		if (onlineMusicList.size() == 0){
			if (songTypeName != null){
			DebugFunction.error("当前求歌失败歌曲类型", songTypeName);
			}
			// An empty result from this pass starts the next pass, if any remain.
			continue;

		}
		
				// The shared list is replaced, not appended to, before the handler is told.
				Constant.onlineMusicList = onlineMusicList;
				
				Message msg = Message.obtain();
				msg.what = 2;    //  提醒状态发生改变
				handler.sendMessage(msg);
				return true;
			}
			
		
		// Reached only when all five passes produced no songs.
		return false;
	}
	
	/**
	 * Walks the radio categories in order and returns the detail of the first radio whose name
	 * equals RadioName. RadioName must be non-null, since equals is called on it.
	 */
	public static List<OnlineSong> fetchRadioListsSync(String RadioName){
		List<RadioCategory> radioList = PriviDorApplication.getInstance().getMusicSDK().fetchRadioListsSync();
		if (radioList != null){
			for (int i = 0; i < radioList.size(); i++){
				DebugFunction.log("电台信息", "分类Id:" + radioList.get(i).getTypeId() + "分类名:" + radioList.get(i).getTypeName());
				for (int j = 0; j < radioList.get(i).getRadios().size(); j++){
					if (RadioName.equals(radioList.get(i).getRadios().get(j).getName())){
						DebugFunction.log("电台信息", "电台类型:" + radioList.get(i).getRadios().get(j).getType() + "电台Id:" + radioList.get(i).getRadios().get(j).getRadioId()
								 + "目录:" + radioList.get(i).getRadios().get(j).getName() + "额外数据:" + radioList.get(i).getRadios().get(j).getTitle());
						return PriviDorApplication.getInstance().getMusicSDK().fetchRadioDetailSync(radioList.get(i).getRadios().get(j).getType(), radioList.get(i).getRadios().get(j).getRadioId());
						
					}
				}
			}
			
		}
		// A null category list, or no radio with that name, gives an empty list rather than null.
		return new ArrayList<OnlineSong>();
	}

	public void delete(){ 
		// ArrayList.remove uses equals, which OnlineMusic does not override. So only this exact
		// instance is removed from the shared list.
		Constant.onlineMusicList.remove(this);
	}
	
	//  主要作用是取歌友信息，不加歌友到收藏！
	public void collect(){
		// Sets the flag that isCollected reads.
		setCollect(1);
		// A friend id of 0 is skipped. The id is stored with a null value before the request, so
		// collecting again does not request the same friend twice. This uses the user's own sparse
		// array and passes true, unlike the friend lookup above.
		if (getSongFriendUserId() != 0 && !PriviDorApplication.getInstance().getUser_2().getSongFriendSparseArray().containsKey(getSongFriendUserId())){
			PriviDorApplication.getInstance().getUser_2().getSongFriendSparseArray().put(getSongFriendUserId(), null);
			SongFriend.getSongFriendInformation(getSongFriendUserId(), true);
		}
	}
	
	@Override
	public int compareTo(OnlineMusic another) {
		// Orders entries by ascending Id. For example, Id 3 against Id 5 gives -2, so 3 sorts
		// first.
		return Id - another.getId();
		}
	
	
	
}
