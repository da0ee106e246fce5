/*
 * Holds one song friend's profile, parsed by Gson from the server's JSON, and drives the follow,
 * unfollow and blacklist requests for that friend through the application's Volley request queue.
 * Fetched profiles pass through initializeInformation for display defaults and are then merged
 * into the current user's song-friend sparse array and into Constant.songFriendSparseArray. Bulk
 * fetches share the static counter Constant.getSongFriendQueueLength: it is raised once per
 * request issued and lowered once per reply, success or error, and reaching zero or below signals
 * SongFriendFragment that the refresh is complete. Each relation change sets IsPass locally before
 * its request, and the reply handlers pick which screen to notify from an integer source id passed
 * in by the caller.
 */
package com.prividor.MusicClient.Model;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.Gson;
import com.prividor.MusicClient.Control.Blacklist.BlacklistActivity;
import com.prividor.MusicClient.Control.Main.MainActivity;
import com.prividor.MusicClient.Control.MediaPlayer.MediaPlayerActivity;
import com.prividor.MusicClient.Control.Report.ReportActivity;
import com.prividor.MusicClient.Control.SongFriend.SongFriendHomepageActivity;
import com.prividor.MusicClient.Control.User.ConcernSongFriend.ConcernSongFriendActivity;
import com.prividor.MusicClient.Control.User.FollowSongFriend.FollowSongFriendActivity;
import com.prividor.MusicClient.Control.UserSongFriend.SongFriendFragment;
import com.prividor.MusicClient.Model.Music.MusicDiary;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PostData.SongFriendDataOnServer;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DateFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.ImageFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.UpdateFunction;
import com.prividor.MusicClient.Tool.PriviDorSparseArray;

import java.util.ArrayList;

/**
 * 该类保存歌友用户信息
 */
public class SongFriend implements Comparable<SongFriend> {

	/** 数字用户编号 */
	private int SongFriendUserId;
	/** 数字用户编号 */
	private int UserId;
	/** 一起听音乐的次数 */
	private String TogetherHeardMusic;
	/** 登陆用Token */
	private String Token;
	/** 昵称 */
	private String NickName;
	/** 真实姓名 */
	private String RealName;
	/** 性别 */
	private int Sex;
	/** 年龄 */
	private String Age;
	/** 生日. */
	private String Birthday;
	/** 所在城市在Constant.Domicile中的下标 */
	private int Domicile;
	/** 电话号码 */
	private String PhoneNumber;
	/** 电子邮箱 */
	private String EmailAddress;
	/** ServerUrl头像Url */
	private String PhotoUrl;
	/** 本地头像Url */
	private String LocalPhotoUrl;
	/** 个人录音简介ServerUrl地址 */
	private String VoiceIntroduceUrl;
	/** 个人录音简介本地缓存地址 */
	private String LocalVoiceIntroduceUrl;
	/** 音乐日记帐号 */
	private String MusicDiaryAccount;
	/** 音乐日记列表 */
	private ArrayList<MusicDiary> musicDiaryList;
	/** 偏爱歌曲类型列表 */
	private PreferenceSongType preferenceSongType;
	/** 登陆第三方用的Id */
	private String SocialAccountTypeId;
	/** 社交帐号 */
	private String SocialAccount;
	/** 是否在线 */
	private String OnLine;
	/** 是否佩戴耳机 */
	private String WearHeadSet;
	/** 所在地 */
	private String Location;
	/** 经度 */
	private String Longitude;
	/** 纬度 */
	private String Latitude;
	/** 注册时间 */
	private String CreateTime;
	/** 注册方式Id */
	private String CreateMethodId;
	/** 今日剩余的点歌次数 */
	private String RemainRequestSongNumber;
	/** 首字母,只作为SongFriend使用 */
	private char Header;
	/** 背景图片 */
	private String BackgroundUrl;
	/** 本地背景图 */
	private String LocalBackgroundUrl;
	/** 表中的Id */
	private int Id;
	/** 与歌友的关系: 0取消关注, 1关注, 2黑名单 */
	private int IsPass;

	/**
	 * 初始化歌友信息
	 */
	public void initializeInformation() {
		// Fills display defaults after parsing; an empty nickname becomes "击音" plus the numeric
		// id, so id 25 gives "击音25", which is why SongFriendUserId must be set before this is
		// called.
		if (CommonFunction.isEmpty(NickName)) {
			NickName = "击音" + SongFriendUserId;
		}
		// Header is derived only after the nickname fallback, so it is always computed from a
		// non-empty name.
		Header = CommonFunction.getHeader(NickName);
		if (CommonFunction.isEmpty(Birthday)) {
			Age = "保密";
		} else {
			// 如果设置了生日信息才设置年龄
			try {
				// Only the text before the first dash is used as the year, so "1990-05-01" passes
				// 1990 to getAge; any parse failure lands in the catch and falls back to the same
				// placeholder as an empty birthday.
				int birthdayYear = Integer.parseInt(Birthday.split("-")[0]);
				Age = String.valueOf(DateFunction.getInstance().getAge(
						birthdayYear));
			} catch (Exception ex) {
				Age = "保密";
			}
		}
		// After this call the phone and email getters return placeholder text instead of null or
		// empty strings, so callers that need to know whether a value was really set must check
		// before initialization.
		if (CommonFunction.isEmpty(PhoneNumber)) {
			PhoneNumber = "保密";
		}
		if (CommonFunction.isEmpty(EmailAddress)) {
			EmailAddress = "保密";
		}
	}

	/**
	 * Creating preferenceSongType here lets getPreferenceSongTypeIdList and toString use it
	 * without a null check; Sex -7 falls into the default branch of getSexString, and IsPass -1 is
	 * none of the 0, 1, 2 relation codes listed on the field.
	 */
	public SongFriend() {
		preferenceSongType = new PreferenceSongType();
		Sex = -7;
		IsPass = -1;
		NickName = "";
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getTogetherHeardMusic() {
		return TogetherHeardMusic;
	}

	public void setTogetherHeardMusic(String togetherHeardMusic) {
		TogetherHeardMusic = togetherHeardMusic;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	/**
	 * Replaces a null nickname with an empty string and stores it, so later reads and
	 * CommonFunction.isEmpty checks see "" rather than null.
	 */
	public String getNickName() {
		if (NickName == null) {
			NickName = "";
		}
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getRealName() {
		return RealName;
	}

	public void setRealName(String realName) {
		RealName = realName;
	}

	/**
	 * Only 0 and 1 map to named sexes; -1, the constructor's -7 and any other value all give the
	 * same placeholder text.
	 */
	public String getSexString() {
		String sex = "";
		switch (Sex) {
		case 0:
			sex = "男性";
			break;
		case 1:
			sex = "女性";
			break;
		case -1:
			sex = "保密";
			break;
		default:
			sex = "保密";
			break;
		}
		return sex;
	}

	public int getSex() {
		return Sex;
	}

	public void setSex(int sex) {
		Sex = sex;
	}

	public String getAge() {
		return Age;
	}

	public void setAge(String age) {
		Age = age;
	}

	public String getBirthday() {
		return Birthday;
	}

	public void setBirthday(String birthday) {
		Birthday = birthday;
	}

	/**
	 * Domicile is an index into Constant.Domicile; negative or too large values, such as -1 or the
	 * array length, return the placeholder instead of throwing.
	 */
	public String getDomicileString() {
		String domicile = "保密";
		if (Domicile >= 0 && Domicile < Constant.Domicile.length) {
			domicile = Constant.Domicile[Domicile];
		}
		return domicile;
	}

	public int getDomicile() {
		return Domicile;
	}

	public void setDomicile(int domicile) {
		Domicile = domicile;
	}

	public String getPhoneNumber() {
		return PhoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		PhoneNumber = phoneNumber;
	}

	public String getEmailAddress() {
		return EmailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		EmailAddress = emailAddress;
	}

	/**
	 * A stored path that begins with Constant.ServerUrlSuffix gets Constant.hostAddress prepended,
	 * and the result is written back into the field, so the stored value itself changes on read;
	 * null is likewise stored as "".
	 */
	public String getPhotoUrl() {
		if (PhotoUrl == null) {
			PhotoUrl = "";
		} else {
			if (PhotoUrl.startsWith(Constant.ServerUrlSuffix))
				PhotoUrl = Constant.hostAddress + PhotoUrl;
		}
		return PhotoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		PhotoUrl = photoUrl;
	}

	/**
	 * Built from the id rather than read from the LocalPhotoUrl field, so id 25 gives
	 * UserPhotoPath + "User25Photo.png"; values passed to setLocalPhotoUrl only show up in
	 * toString.
	 */
	public String getLocalPhotoUrl() {
		return Constant.UserPhotoPath + "User" + SongFriendUserId + "Photo.png";
	}

	/**
	 * Cache key derived from the id alone, for example "SongFriend25Photo" for id 25.
	 */
	public String getCacheName() {
		return "SongFriend" + SongFriendUserId + "Photo";
	}

	public void setLocalPhotoUrl(String localPhotoUrl) {
		LocalPhotoUrl = localPhotoUrl;
	}

	public String getVoiceIntroduceUrl() {
		return VoiceIntroduceUrl;
	}

	public void setVoiceIntroduceUrl(String voiceIntroduceUrl) {
		VoiceIntroduceUrl = voiceIntroduceUrl;
	}

	public String getLocalVoiceIntroduceUrl() {
		return LocalVoiceIntroduceUrl;
	}

	public void setLocalVoiceIntroduceUrl(String localVoiceIntroduceUrl) {
		LocalVoiceIntroduceUrl = localVoiceIntroduceUrl;
	}

	public String getMusicDiaryAccount() {
		return MusicDiaryAccount;
	}

	public void setMusicDiaryAccount(String musicDiaryAccount) {
		MusicDiaryAccount = musicDiaryAccount;
	}

	/**
	 * Reads through the current PreferenceSongType instance, which setPreferenceSongType replaces
	 * when the preference reply from getSongFriendPreferenceSongType arrives.
	 */
	public String getPreferenceSongTypeIdList() {
		return preferenceSongType.getSongTypeIdList();
	}

	public void setPreferenceSongTypeIdList(String preferenceSongTypeIdList) {
		preferenceSongType.setSongTypeIdList(preferenceSongTypeIdList);
	}

	public void setSocialAccountTypeId(String socialAccountTypeId) {
		SocialAccountTypeId = socialAccountTypeId;
	}

	public String getSocialAccount() {
		return SocialAccount;
	}

	public void setSocialAccount(String socialAccount) {
		SocialAccount = socialAccount;
	}

	public String getOnLine() {
		return OnLine;
	}

	public void setOnLine(String onLine) {
		OnLine = onLine;
	}

	public String getWearHeadSet() {
		return WearHeadSet;
	}

	public void setWearHeadSet(String wearHeadSet) {
		WearHeadSet = wearHeadSet;
	}

	public String getSocialAccountTypeId() {
		return SocialAccountTypeId;
	}

	public String getLocation() {
		return Location;
	}

	public void setLocation(String location) {
		Location = location;
	}

	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	public String getCreateTime() {
		// Null creation time is stored as "" so callers can compare or format the result without a
		// null check.
		if (CreateTime == null) {
			CreateTime = "";
		}
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getCreateMethodId() {
		return CreateMethodId;
	}

	public void setCreateMethodId(String createMethodId) {
		CreateMethodId = createMethodId;
	}

	public String getRemainRequestSongNumber() {
		return RemainRequestSongNumber;
	}

	public void setRemainRequestSongNumber(String remainRequestSongNumber) {
		RemainRequestSongNumber = remainRequestSongNumber;
	}

	public char getHeader() {
		return Header;
	}

	public void setHeader(char header) {
		Header = header;
	}

	public String getBackgroundUrl() {
		return BackgroundUrl;
	}

	public void setBackgroundUrl(String backgroundUrl) {
		BackgroundUrl = backgroundUrl;
	}

	public String getLocalBackgroundUrl() {
		return LocalBackgroundUrl;
	}

	public void setLocalBackgroundUrl(String localBackgroundUrl) {
		LocalBackgroundUrl = localBackgroundUrl;
	}

	@Override
	public String toString() {
		// Reads the fields directly, so getter fallbacks such as the built local photo path or the
		// host-prefixed photo URL appear only if they were already written back.
		return "UserId:" + UserId + "\n" + "Header:" + Header + "\n"
				+ "NickName:" + NickName + "\n" + "RealName:" + RealName + "\n"
				+ "Sex:" + Sex + "\n" + "Age:" + Age + "\n" + "Birthday:"
				+ Birthday + "\n" + "Domicile:" + Domicile + "\n"
				+ "PhoneNumber:" + PhoneNumber + "\n" + "EmailAddress:"
				+ EmailAddress + "\n" + "PhotoUrl:" + PhotoUrl + "\n"
				+ "LocalPhotoUrl:" + LocalPhotoUrl + "\n"
				+ "VoiceIntroduceUrl:" + VoiceIntroduceUrl + "\n"
				+ "LocalVoiceIntroduceUrl:" + LocalVoiceIntroduceUrl + "\n"
				+ "MusicDiaryAccount:" + MusicDiaryAccount + "\n"
				+ "PreferenceSongTypeIdList:"
				+ preferenceSongType.getSongTypeIdList() + "\n"
				+ "SocialAccountTypeId:" + SocialAccountTypeId + "\n"
				+ "SocialAccount:" + SocialAccount;
	}

	public PreferenceSongType getPreferenceSongType() {
		return preferenceSongType;
	}

	public void setPreferenceSongType(PreferenceSongType preferenceSongType) {
		this.preferenceSongType = preferenceSongType;
	}

	public ArrayList<MusicDiary> getMusicDiaryList() {
		// The list is created on first read and kept, so callers can add diary entries without
		// checking for null.
		if (musicDiaryList == null) {
			musicDiaryList = new ArrayList<MusicDiary>();
		}
		return musicDiaryList;
	}

	public void setMusicDiaryList(ArrayList<MusicDiary> musicDiaryList) {
		this.musicDiaryList = musicDiaryList;
	}

	public int getSongFriendUserId() {
		return SongFriendUserId;
	}

	public void setSongFriendUserId(int songFriendUserId) {
		SongFriendUserId = songFriendUserId;
	}

	public int getUserId() {
		return UserId;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}

	public int getIsPass() {
		return IsPass;
	}

	public void setIsPass(int isPass) {
		IsPass = isPass;
	}

	@Override
	public int compareTo(SongFriend another) {
		// Orders friends by their initial letter only, clamping the difference to -1, 0 or 1; for
		// example 'A' against 'C' gives -2 and so -1, and two friends with the same Header compare
		// equal.
		return Header - another.getHeader() > 0 ? 1
				: Header - another.getHeader() == 0 ? 0 : -1;
	}

	/**
	 * 接收SongFriend信息
	 */
	public static void getSongFriendListInformation(boolean concern) {
		// Copies the ids out of the current user's song-friend list first, then requests a fresh
		// profile for each id that is also a key of the user's sparse array.
		ArrayList<Integer> songFriendIdList = new ArrayList<Integer>();
		//得到SongFriendIdList
		int songFriendListLength = PriviDorApplication.getInstance()
				.getUser_2().getSongFriendList().size();

		for (int i = 0; i < songFriendListLength; i++) {
			songFriendIdList.add(PriviDorApplication.getInstance().getUser_2()
					.getSongFriendList().get(i).getSongFriendUserId());
		}

		int songFriendIdListLength = songFriendIdList.size();

		DebugFunction.log("刷新歌友信息成功长度", songFriendIdListLength + ":"
				+ songFriendIdList.toString());
		
		PriviDorSparseArray<SongFriend> songFriendSparseArray = PriviDorApplication.getInstance()
		.getUser_2().getSongFriendSparseArray();
		int i = 0;
		// Each request issued raises the shared counter, and each reply handler lowers it, so the
		// last reply to finish is the one that calls
		// SongFriendFragment.refreshDataFromServerComplete; ids missing from the sparse array are
		// skipped and never counted.
		for (i = 0; i < songFriendIdListLength; i++) {
			if (songFriendSparseArray.containsKey(songFriendIdList.get(i))) {
				getSongFriendInformation(songFriendIdList.get(i), concern);
				DebugFunction.log("你好刷新歌友信息成功长度", songFriendIdListLength
						+ "：" + songFriendIdList.toString());
				
				Constant.getSongFriendQueueLength++;
			}
		}
	}
	
	/**
	 * 接收歌友信息
	 */
	public static void getSongFriendInformation(int songFriendId,
			boolean concern) {
		// Source id 0 matches no case in the concern success and failure switches, so following
		// through this overload notifies no screen.
		getSongFriendInformation(0, songFriendId, concern);
	}

	public static void getSongFriendInformation(int fromId, int songFriendId,
			boolean concern) {
		// A null FoundSongFriend means the parsed friend is not passed to
		// saveSongFriendInformation.
		getSongFriendInformation(fromId, songFriendId, concern, null);

	}

	/**
	 * 接收歌友信息
	 */
	public static void getSongFriendInformation(final int fromId,
			int songFriendId, final boolean concern,
			final FoundSongFriend foundSongFriend) {
		// Non-positive ids send no request and leave the shared counter unchanged.
		if (songFriendId > 0) {
			// The friend's id is appended directly to Constant.GetConfigUrl to form the request
			// address.
			StringRequest getSongFriendInformationRequest = new StringRequest(
					Constant.GetConfigUrl + songFriendId,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							getSongFriendInformationSuccess(fromId, response,
									concern, foundSongFriend);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Volley leaves networkResponse null when no HTTP reply arrived, such
							// as on a timeout, so the status and body are logged only when
							// present.
							if (error.networkResponse != null) {
								DebugFunction.error("获取歌友信息失败,返回码:",
										String.valueOf(error.networkResponse.statusCode));
								DebugFunction.error("获取歌友信息失败,失败信息:",
										new String(error.networkResponse.data));
							}
							// A failed request still lowers the counter, so a single error cannot
							// keep the refresh-complete notification from ever firing.
							Constant.getSongFriendQueueLength--;
							if (Constant.getSongFriendQueueLength <= 0) {
								SongFriendFragment.refreshDataFromServerComplete();
							}
						}
					});

			PriviDorApplication.getInstance().getRequestQueue()
					.add(getSongFriendInformationRequest);
		}
	}

	/**
	 * 接收到歌友信息后的操作
	 */
	private static synchronized void getSongFriendInformationSuccess(
			int fromId, String response, boolean concern,
			FoundSongFriend foundSongFriend) {
		// Declared static synchronized so parallel replies merge into the shared sparse arrays and
		// adjust the counter one at a time.
		Gson gson = new Gson();
		SongFriend songFriend = new SongFriend();
		PriviDorUser user = PriviDorApplication.getInstance()
				.getUser_2();
		try {
			DebugFunction.log("你好获取歌友信息成功", response);
			// The server sends the friend's own id in UserId, so it is moved into SongFriendUserId
			// and UserId is replaced with the current user's id before initialization builds the
			// nickname fallback from it.
			songFriend = gson.fromJson(response, SongFriend.class);
			// 服务器返回SongFriendUserId是UserId
			songFriend.setSongFriendUserId(songFriend.getUserId());
			songFriend.setUserId(user.getUserId());
			songFriend.initializeInformation();
			// 接收歌友喜好的音乐信息
			songFriend.getSongFriendPreferenceSongType();

			// 如果传递过来了用户信息,那么就可以添加到本地数据库中
			if (foundSongFriend != null) {
				// The caller-supplied FoundSongFriend receives the fully initialized object, with
				// both ids already corrected.
				foundSongFriend.saveSongFriendInformation(songFriend, true);
			}

			// 接收用户头像
			ImageFunction.getSongFriendPhoto(songFriend);

			// Merges only friends already in the user's sparse array; a cached entry with a
			// non-zero database Id hands its Id and IsPass to the fresh object before being
			// replaced, an entry with Id 0 is replaced as is, and unknown friends are not added
			// here.
			if (user.getSongFriendSparseArray().get(
					songFriend.getSongFriendUserId()) != null) {
				if (user.getSongFriendSparseArray()
						.get(songFriend.getSongFriendUserId()).getId() != 0) {
					// 如果该歌友在数据库中有,那么覆盖并添加到UserSongfriend中
					songFriend.setId(user.getSongFriendSparseArray()
							.get(songFriend.getSongFriendUserId()).getId());
					songFriend.setIsPass(user.getSongFriendSparseArray()
							.get(songFriend.getSongFriendUserId()).getIsPass());
					// 覆盖SongFriendSparseArray中这位歌友
					user.getSongFriendSparseArray().put(
							songFriend.getSongFriendUserId(), songFriend);
					// 刷新SongFriendList
					user.refreshSongFriendList();
				} else {
					// 如果该歌友在SongFriendSparseArray中,但是数据库中没有这位歌友
					user.getSongFriendSparseArray().put(
							songFriend.getSongFriendUserId(), songFriend);
				}
			}
			// 除了存放在本地数据库中,还要存放在临时List方便在SongFriend中查找
			Constant.songFriendSparseArray .put(songFriend.getSongFriendUserId(), songFriend);
			// 接收完歌友信息就关注此歌友
			if (concern) {
				// Following happens after the merge, so concernSongFriend sees the updated sparse
				// array when deciding between the upload path and the local-only path.
				songFriend.concernSongFriend(fromId);
			}
			//更新UserSongFriendListFragment中的ListView
			UpdateFunction.updateSongFriend();
			// 更新被接收歌友的信息
			UpdateFunction.updateSongFriendInformation(songFriend);

		} catch (Exception ex) {
			// Any parse or merge exception is only logged; control still reaches the counter
			// update below, so the bulk refresh can still complete.
			DebugFunction.error("获取歌友信息异常", ex.toString());
		}
		DebugFunction.log("你好获取歌友信息成功长度", Constant.getSongFriendQueueLength
				+ "");
		// Lowered once per reply on both success and exception paths, matching the single raise
		// made when the request was queued.
		Constant.getSongFriendQueueLength--;
		if (Constant.getSongFriendQueueLength <= 0) {
			SongFriendFragment.refreshDataFromServerComplete();
		}
	}

	/**
	 * 接收歌友偏好歌曲类型
	 */
	public void getSongFriendPreferenceSongType() {
		// Runs asynchronously; when the reply arrives, this object's preferenceSongType instance
		// is replaced, so earlier reads may still see the empty one created by the constructor.
		StringRequest getSongFriendPreferenceSongTypeRequest = new StringRequest(
				Constant.GetUserPreferenceSongTypeUrl + SongFriendUserId,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						DebugFunction.log("你好", response);
						getSongFriendPreferenceSongTypeSuccess(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (error.networkResponse != null) {
							DebugFunction.error("获取歌友信息失败,返回码:",
									String.valueOf(error.networkResponse.statusCode));
							DebugFunction.error("获取歌友信息失败,失败信息:",
									new String(error.networkResponse.data));
						}
					}
				});

		PriviDorApplication.getInstance().getRequestQueue()
				.add(getSongFriendPreferenceSongTypeRequest);
	}

	/**
	 * 接收到歌友的喜好歌曲类型列表的操作
	 */
	public void getSongFriendPreferenceSongTypeSuccess(String response) {
		Gson gson = new Gson();
		// The whole PreferenceSongType is rebuilt from the reply rather than merged, so any
		// earlier list on this object is discarded.
		PreferenceSongType songFriendPreferenceSongType = gson.fromJson(
				response, PreferenceSongType.class);
		setPreferenceSongType(songFriendPreferenceSongType);
	}

	/**
	 * 从服务器端获取完整SongFriend信息
	 */
	public void refreshSongFriend() {
		// Requests the current user's friend list from Constant.getSongFriendUrl with topCount
		// fixed at 1000; the success listener does not read the response.
		StringRequest getSongFriendDataRequest = new StringRequest(
				Constant.getSongFriendUrl
						+ PriviDorApplication.getInstance().getUser_2()
								.getUserId() + "&topCount=1000",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (error.networkResponse != null) {
							DebugFunction.error("获取歌友信息失败,返回码:",
									String.valueOf(error.networkResponse.statusCode));
							DebugFunction.error("获取歌友信息失败,失败信息:",
									new String(error.networkResponse.data));
						}
					}
				});

		PriviDorApplication.getInstance().getRequestQueue()
				.add(getSongFriendDataRequest);
	}

	/**
	 * 是否已经有了此歌友
	 */
	public boolean ContainSongFriend() {
		// Membership is tested by SongFriendUserId in the user's sparse array, not by object
		// identity, so a different instance with the same id still counts as present.
		return PriviDorApplication.getInstance().getUser_2()
				.getSongFriendSparseArray().get(getSongFriendUserId()) != null;
	}

	/**
	 * 关注歌友成功
	 */
	private void concernSongFriendSuccess(int operateSongFriendRelationFromId) {
		// Called after a successful upload; it stores this object under its id, rebuilds the
		// friend list and refreshes counts before notifying the screen chosen by the source id.
		PriviDorApplication application = PriviDorApplication.getInstance();
		application.getUser_2().getSongFriendSparseArray()
				.put(getSongFriendUserId(), this);
		application.getUser_2().refreshSongFriendList();
		
		// 更新SongFriend中的歌友列表
		UpdateFunction.updateSongFriend();
		MainActivity.updateSongFriendNumber();

		// Source 1 is the media player, 2 the song-friend fragment and 5 the friend homepage; any
		// other id, including 0, updates data but notifies no screen.
		switch (operateSongFriendRelationFromId) {
		case 1:
			MediaPlayerActivity.concernSongFriendSuccess();
			break;
		case 2:
			SongFriendFragment.concernSuccess();
			break;
		case 5:
			// 在歌友主页
			SongFriendHomepageActivity.concernSuccess();
			break;
		}
	}

	/**
	 * 关注歌友失败
	 */
	private void concernSongFriendFail(int operateSongFriendRelationFromId) {
		// Mirrors the success switch with the same source ids, so a source that receives success
		// callbacks also receives failure callbacks.
		switch (operateSongFriendRelationFromId) {
		case 1:
			MediaPlayerActivity.concernSongFriendFail();
			break;
		case 2:
			SongFriendFragment.concernFail();
			break;
		case 5:
			SongFriendHomepageActivity.concernFail();
			break;
		}
	}

	/**
	 * 关注歌友
	 */
	public void concernSongFriend() {
		concernSongFriend(0);
	}

	/**
	 * 关注歌友
	 * 
	 * @param concernFromId
	 *            发起关注的来源Id
	 */
	public void concernSongFriend(int concernFromId) {
		PriviDorApplication application = PriviDorApplication.getInstance();
		// The previous relation is captured before IsPass is set to 1, so a failed upload can put
		// it back.
		int lastRelation = getIsPass();

		// 如果当前并无此歌友则添加
		if (!ContainSongFriend()) {
			// 将自己设定为添加到歌友后的UserId
			setUserId(PriviDorApplication.getInstance().getUser_2().getUserId());
			// IsPass 1 marks a follow and must be set before the upload, because the payload is
			// built from the current field values.
			setIsPass(1);
			uploadSongFriendOnServer(concernFromId, lastRelation);
		} else {
			// 已有此歌友,只更新本地数据
			application.getUser_2().getSongFriendSparseArray()
					.put(getSongFriendUserId(), this);
			// A friend already present is only updated locally, without a server call, and IsPass
			// keeps its current value; only sources 2 and 5 are notified on this path, not source
			// 1.
			setUserId(application.getUser_2().getUserId());
			application.getUser_2().refreshSongFriendList();
			switch (concernFromId) {
			case 2:
				SongFriendFragment.concernSuccess();
				break;
			case 5:
				SongFriendHomepageActivity.concernSuccess();
				break;
			}
		}
	}

	/**
	 * 取消关注歌友
	 */
	public void cancelConcern(int updateSongFriendFromID) {
		// IsPass 0 is written first because cancelConcernSongFriendOnServer copies the field into
		// the request payload.
		setIsPass(0);
		cancelConcernSongFriendOnServer(updateSongFriendFromID);
	}

	/**
	 * 将歌友添加到黑名单
	 */
	public void addToBlackList(int updateSongFriendFromID) {
		DebugFunction.log("拉黑歌友", "拉黑歌友歌友Id" + SongFriendUserId);
		PriviDorApplication application = PriviDorApplication.getInstance();
		// isPass为2则是黑名单
		setIsPass(2);
		// UserId is reset to the current user so the update payload pairs the right owner with
		// this friend.
		setUserId(application.getUser_2().getUserId());
		// updateType 2 selects the blacklist branch in both updateSongFriendOnServerSuccess and
		// updateSongFriendOnServerFail.
		updateSongFriendOnServer(2, updateSongFriendFromID);
		try {
			// The chat-service blacklist call runs on its own thread, independently of the server
			// update's outcome; its exception is only logged and does not undo IsPass.
			new Thread(new Runnable() {
				public void run() {
					try {
						// 将该用户保存在黑名单中
						EMContactManager.getInstance()
								.addUserToBlackList(String.valueOf(SongFriendUserId), true);
					} catch (EaseMobException e) {
						DebugFunction.error("环信异常","将用户移至黑名单出错:" + e.toString());
					}
				}
			}).start();
		} catch (Exception ex) {
			DebugFunction.error("拉黑歌友异常","删除SongFriend操作出错:" + ex.toString());
		}
	}

	/**
	 * 将歌友数据上传到服务器
	 */
	public void uploadSongFriendOnServer(
			int operateSongFriendRelationFromId) {
			// Passing 0 as lastRelation means a failed upload leaves IsPass at 0.
			uploadSongFriendOnServer(operateSongFriendRelationFromId, 0);
	}

	/**
	 * 将歌友数据上传到服务器,lastRelation表示上传后失败后恢复的默认数据
	 */
	public void uploadSongFriendOnServer(final int operateSongFriendRelationFromId, final int lastRelation) {
		SongFriendDataOnServer songFriendDataOnServer = new SongFriendDataOnServer();
		// No Id is sent because the row is being created; the server's reply supplies it.
		songFriendDataOnServer.UserId = UserId;
		songFriendDataOnServer.SongFriendUserId = SongFriendUserId;
		songFriendDataOnServer.IsPass = IsPass;
		// 上传信息到服务器

		StringObjectRequest uploadSongFriendRequest = new StringObjectRequest(
				Constant.uploadSongFriendUrl,
				CommonFunction.toJson(songFriendDataOnServer),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							// A reply that does not parse as an integer is treated as failure:
							// IsPass is restored to lastRelation and the failure callback runs
							// instead of the success one.
							Id = Integer.parseInt(response);
							DebugFunction.log("上传歌友数据成功", response);
							concernSongFriendSuccess(operateSongFriendRelationFromId);
						} catch (Exception ex) {
							DebugFunction.log("上传歌友数据异常","response:" + response + " 异常原因:" 
									+ex.toString());
							setIsPass(lastRelation);
							concernSongFriendFail(operateSongFriendRelationFromId);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (error.networkResponse != null) {
							int statusCodes = error.networkResponse.statusCode;
							String response = new String(
									error.networkResponse.data);
							DebugFunction.error("更新歌友数据失败,返回码:",String.valueOf(statusCodes));
							DebugFunction.error("更新歌友数据失败,失败信息:",response);
						}
						// HTTP errors restore the previous relation too, so local state matches
						// what the server still holds.
						setIsPass(lastRelation);
						concernSongFriendFail(operateSongFriendRelationFromId);
					}
				});

		PriviDorApplication.getInstance().getRequestQueue()
				.add(uploadSongFriendRequest);
	}

	/**
	 * 更新服务器中的用户信息
	 */
	public void updateSongFriendOnServer(final int updateType,
			final int updateSongFriendFromID) {
		// Unlike the upload, this payload includes the database Id so the server can find the
		// existing row.
		Gson gson = new Gson();
		SongFriendDataOnServer songFriendDataOnServer = new SongFriendDataOnServer();
		songFriendDataOnServer.Id = Id;
		songFriendDataOnServer.UserId = UserId;
		songFriendDataOnServer.SongFriendUserId = SongFriendUserId;
		songFriendDataOnServer.IsPass = IsPass;
		// 上传信息到服务器

		StringObjectRequest updateSongFriendRequest = new StringObjectRequest(
				Constant.updateSongFriendUrl,
				gson.toJson(songFriendDataOnServer),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						DebugFunction.log("更新歌友数据成功", response);
						updateSongFriendOnServerSuccess(updateType,
								updateSongFriendFromID);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (error.networkResponse != null) {
							int statusCodes = error.networkResponse.statusCode;
							String response = new String(
									error.networkResponse.data);
							DebugFunction.error("更新歌友数据失败,返回码:",String.valueOf(statusCodes));
							DebugFunction.error("更新歌友数据失败,失败信息:",response);
						}
						updateSongFriendOnServerFail(updateType,
								updateSongFriendFromID);
					}
				});

		PriviDorApplication.getInstance().getRequestQueue()
				.add(updateSongFriendRequest);
	}

	/**
	 * 上传数据到服务器成功之后的操作
	 */
	private void updateSongFriendOnServerSuccess(int updateType,
			int updateSongFriendFromID) {
		// Success first refreshes counts and the friend list view, then notifies screens chosen by
		// both the update type and the source id.
		refreshSongFriend();
		MainActivity.updateSongFriendNumber();
		// 更新SongFriend中的歌友列表
		UpdateFunction.updateSongFriend();
		// Type 2 means moved into the blacklist and is reported to sources 2, 4 and 55; type 3
		// means moved out and is reported to sources 3, 55 and 56; other types notify nothing.
		switch (updateType) {
		case 2:
			// 更新到了黑名单
			switch (updateSongFriendFromID) {
			case 2:
				SongFriendFragment.addToBlacklistSuccess();
				break;
			case 4:
				ReportActivity.addToBlacklistSuccess();
				SongFriendFragment.addToBlacklistSuccess();
				break;
			case 55:
				ConcernSongFriendActivity.notifyAddToBlacklistFinish(true);
				break;
			}
			break;
		case 3:
			// 脱离黑名单
			switch (updateSongFriendFromID) {
			case 3:
				// Only the blacklist screen path puts this friend back into the user's friend
				// list; sources 55 and 56 get a callback with no list change.
				PriviDorApplication.getInstance().getUser_2().getSongFriendList()
						.add(SongFriend.this);
				BlacklistActivity.removeOutBlacklistSuccess(SongFriend.this);
				break;
			case 55:
				ConcernSongFriendActivity.notifyConcernFinish(true);
				break;
			case 56:
				FollowSongFriendActivity.notifyConcernFinish(true);
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 上传数据失败之后的操作
	 */
	private void updateSongFriendOnServerFail(int updateType,
			int updateSongFriendFromID) {
		// Mirrors the success switch, so each source that hears about success also hears about
		// failure, with no local state rolled back here.
		switch (updateType) {
		case 2:
			// 更新到了黑名单
			switch (updateSongFriendFromID) {
			case 2:
				SongFriendFragment.addToBlacklistFail();
				break;
			case 4:
				ReportActivity.addToBlacklistFail();
				SongFriendFragment.addToBlacklistFail();
				break;
			case 55:
				ConcernSongFriendActivity.notifyAddToBlacklistFinish(false);
				break;
			}
			break;
		case 3:
			// 脱离黑名单
			switch (updateSongFriendFromID) {
			case 3:
				BlacklistActivity.removeOutBlacklistFail(SongFriend.this);
				break;
			case 55:
				ConcernSongFriendActivity.notifyConcernFinish(false);
				break;
			case 56:
				FollowSongFriendActivity.notifyConcernFinish(false);
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 从用户中移除歌友
	 */
	private void removeFromUserSongFriend() {
		// SongFriend does not override equals, so list removal matches this exact instance, while
		// the sparse array removal matches by id.
		PriviDorApplication.getInstance().getUser_2().getSongFriendList()
				.remove(SongFriend.this);
		PriviDorApplication.getInstance().getUser_2().getSongFriendSparseArray()
				.remove(getSongFriendUserId());
	}

	/**
	 * 取消关注歌友
	 */
	public void cancelConcernSongFriendOnServer(
			final int operateSongFriendRelationFromId) {
		SongFriendDataOnServer songFriendDataOnServer = new SongFriendDataOnServer();
		// Id is included so the server can delete the existing relation row.
		songFriendDataOnServer.Id = Id;
		songFriendDataOnServer.UserId = UserId;
		songFriendDataOnServer.SongFriendUserId = SongFriendUserId;
		songFriendDataOnServer.IsPass = IsPass;
		// 上传信息到服务器

		StringObjectRequest deleteSongFriendRequest = new StringObjectRequest(
				Constant.deleteSongFriendUrl,
				CommonFunction.toJson(songFriendDataOnServer),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						DebugFunction.log("取消关注歌友成功", response);
						cancelConcernSongFriendOnServerSucccess(operateSongFriendRelationFromId);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (error.networkResponse != null) {
							int statusCodes = error.networkResponse.statusCode;
							String response = new String(
									error.networkResponse.data);
							DebugFunction.error("更新歌友数据失败,返回码:",String.valueOf(statusCodes));
							DebugFunction.error("更新歌友数据失败,失败信息:",response);
						}
						cancelConcernSongFriendOnServerFail(operateSongFriendRelationFromId);
					}
				});

		PriviDorApplication.getInstance().getRequestQueue()
				.add(deleteSongFriendRequest);
	}

	/**
	 * 取消关注歌友在服务器中处理成功
	 * 
	 * @param operateSongFriendRelationFromId
	 *            操作歌友关系的Id号
	 */
	private void cancelConcernSongFriendOnServerSucccess(
			int operateSongFriendRelationFromId) {
		// The local list and sparse array entry are removed only after the server confirms, so a
		// failed request leaves the friend in place.
		refreshSongFriend();
		removeFromUserSongFriend();
		MainActivity.updateSongFriendNumber();
		switch (operateSongFriendRelationFromId) {
		case 1:
			MediaPlayerActivity.cancelConcernSongFriendSuccess();
			break;
		case 2:
			SongFriendFragment.cancelConcernSuccess();
			break;
		// Source 3 reuses the blacklist screen's removal callback, since cancelling the relation
		// also takes the friend off that list.
		case 3:
			BlacklistActivity.removeOutBlacklistSuccess(this);
			break;
		case 5:
			SongFriendHomepageActivity.cancelConcernSuccess();
			break;
		case 55:
			ConcernSongFriendActivity.notifyCancelConcernFinish(true);
			break;
		case 56:
			FollowSongFriendActivity.notifyCancelConcernFinish(true);
			break;
		}
	}

	/**
	 * 取消关注歌友在服务器中处理失败
	 * 
	 * @param operateSongFriendRelationFromId
	 *            操作歌友关系的Id号
	 */
	private void cancelConcernSongFriendOnServerFail(
			int operateSongFriendRelationFromId) {
		// Failure only notifies the screen; IsPass keeps the 0 set by cancelConcern.
		switch (operateSongFriendRelationFromId) {
		case 1:
			MediaPlayerActivity.cancelConcernSongFriendFail();
			break;
		case 2:
			SongFriendFragment.cancelConcernFail();
			break;
		case 3:
			BlacklistActivity.removeOutBlacklistFail(this);
			break;
		case 5:
			SongFriendHomepageActivity.cancelConcernFail();
			break;
		case 55:
			ConcernSongFriendActivity.notifyCancelConcernFinish(false);
			break;
		case 56:
			FollowSongFriendActivity.notifyCancelConcernFinish(false);
			break;
		}
	}
}
