/*
 * Holds the signed-in user's profile and in-memory collections: local music, collect and
 * user-defined folders, downloads, song friends, music diaries and share history. `initialize`
 * rebuilds this state from Volley's response cache and the LitePal database. The network methods
 * send Volley requests, and their callbacks report results through static methods on the login,
 * register, password and settings screens. State is shared through the `PriviDorApplication`
 * singleton (request queue, login response, `getUser_2`) and static collections in `Constant`.
 * Several GET requests have empty listeners. Their cached responses are read back by the cache
 * loaders, which look them up under the same URLs.
 */
package com.prividor.MusicClient.Model;

import com.android.volley.Cache;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.easemob.chat.EMContact;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.prividor.MusicClient.Control.Main.MainActivity;
import com.prividor.MusicClient.Control.MusicDiary.MusicDiaryFragment;
import com.prividor.MusicClient.Control.Setting.ChangePasswordActivity;
import com.prividor.MusicClient.Control.Start.FindPasswordActivity;
import com.prividor.MusicClient.Control.Start.LoginActivity;
import com.prividor.MusicClient.Control.Start.RegisterInformationActivity;
import com.prividor.MusicClient.Control.UserDefineFolder.UserDefineFolderAdapter;
import com.prividor.MusicClient.Model.Music.DownloadMusic;
import com.prividor.MusicClient.Model.Music.LocalMusic;
import com.prividor.MusicClient.Model.Music.MusicDiary;
import com.prividor.MusicClient.Model.Music.PriviDorBaseSong;
import com.prividor.MusicClient.Model.Music.UserLocalMusic;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PostData.ChangePasswordPostData;
import com.prividor.MusicClient.Tool.PostData.ResponseMusicDiaryListData;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DateFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.PreferenceFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.ThirdServiceFunction;
import com.prividor.MusicClient.Tool.PriviDorLongSparseArray;
import com.prividor.MusicClient.Tool.PriviDorSparseArray;
import com.prividor.MusicClient.Tool.ResponseData.AnalyzeSongId;
import com.prividor.MusicClient.Tool.Security;
import com.prividor.MusicClient.Tool.ServerErrorMessage;
import com.prividor.MusicClient.Tool.Thread.GetMusicDiarySourceThread;
import com.prividor.MusicClient.Tool.Data.MusicDownloadState;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * As an `EMContact` subclass, an instance doubles as a chat contact. `hashCode` and `equals`
 * compare `getUsername()`, not `UserId`, so the username must be set before the object goes into a
 * hash-based collection.
 */
@SuppressWarnings({ "serial", "unused" })
public class PriviDorUser extends EMContact
{
	public int Source = 0;
	private int UserId;//用户唯一的id
	private String Token;//每次登录产生的缓存密码
	private String Header;//用户标签
	private String NickName = "";//用户昵称
	private String RealName;//用户真实姓名
	private String JPCode;//首字母
	// The default `-7` is outside the `-1`/`0`/`1` values `getSexString` names, so an unset sex
	// falls through that switch to its default text.
	private int Sex = -7;//用户性别，0表示男,1表示女
	private boolean OnLine;//用户是否正在在线
	private boolean WearHeadSet;//用户是否佩戴着耳机
	private String Age;//用户年龄
	private String Birthday;//用户出生日期
	private int Domicile;//籍贯
	private String PhoneNumber;//用户手机号码
	private String EmailAddress;//用户邮箱地址
	// `Year`, `Month` and `Day` are stored independently of `Birthday`. The age computed in
	// `initializeInformation` reads only `Birthday`.
	private int Year = 0; //出生日期年
	private int Month = 1; //出生日期月
	private int Day = 1; //出生日期日
	//-----------------------------------
	//注册选项
	private String PhotoUrl;//用户头像图片的保存路径
	private String VoiceIntroduceUrl;//用户语音自我介绍的保存路径
	private String LocalVoiceIntroduceUrl;//用户语音自我介绍本地的保存路径
	// This is a stored field. `getTotalMusicDiaryNumber` instead counts the diaries currently
	// loaded into `musicDiaryList`, so the two can differ.
	private int MusicDiaryAccount;
	// Both `getPreferenceSongTypeFromCache` and `getUserPreferenceSongTypeSuccess` replace this
	// whole object, so other code should not hold on to an old reference.
	public PreferenceSongType preferenceSongType = new PreferenceSongType();//用户偏好听的音乐风格种类
	
	//第三方账号同步使用
	private String SocialAccount;//同步的社交账号
	private int SocialAccountTypeId;//同步的账号类型id
	private String Location;//定位信息
	private String Longitude;//经度
	private String Latitude;//纬度
	//--------------------------------------
	private String CreateTime;//注册时间
	private int CreateMethodId = 0;//注册的方式
	private int RemainRequestSongNumber;//剩余的请求歌曲次数
	//用户本地资料
	private int unreadMsgCount;//未读消息数目
	private String LocalBackgroundUrl;//用户背景图本地保存的url
	// After a `PriviDorUser` is parsed from the config response, this is copied from the
	// `LoginResponseInformation` held by the application.
	private String ChatPassword;//用户聊天密码
	//用户本地数据库资料
	public ArrayList<UserLocalMusic> userLocalMusicList;//用户本地音乐列表
	// Maps each local song id to its `UserLocalMusic`. The folder loaders resolve stored song ids
	// through this map, so it must be built before them.
	public PriviDorLongSparseArray<UserLocalMusic> userLocalMusicSparseArray;//用户本地音乐列表解析
	// Holds every song friend keyed by friend user id. `songFriendList` holds only the entries
	// whose `IsPass` is `1`, and `refreshSongFriendList` rebuilds the list from this map.
	public PriviDorSparseArray<SongFriend> songFriendSparseArray = new PriviDorSparseArray<SongFriend>();//用户的聊天歌友
	public ArrayList<SongFriend> songFriendList = new ArrayList<SongFriend>();//用户的聊天歌友
	public ArrayList<DownloadMusic> downloadMusicList;//用户的下载的音乐
	public ArrayList<FoundSongFriend> foundSongFriendList = new ArrayList<FoundSongFriend>();//用户觅到的歌友
	public ArrayList<PriviDorSongFriend> followSongFriendList = new ArrayList<PriviDorSongFriend>();//关注用户的歌友
	public ArrayList<PriviDorSongFriend> blacklistList = new ArrayList<PriviDorSongFriend>();//黑名单中的歌友
	private int followSongFriendNumber;//关注用户的歌友总数
	private int blacklistNumber;//黑名单总数
	public ArrayList<MusicDiary> musicDiaryList = new ArrayList<MusicDiary>();//用户的音乐日记
	//用户音乐收藏夹，一个收藏夹中的音乐都在本地，是不需要下载的。
	public CollectFolder collectFolder;
	//用户音乐分享状态
	public ShareState shareState;
	// Stays null until `getShareHistoryFromCache` runs; `getShareHistoryList` creates it lazily.
	public ArrayList<ShareHistory> shareHistoryList;
	//用户本地创建的音乐收藏夹
	public ArrayList<UserDefineFolder> userDefineFolderList;
	
	/**
	 * 取消登录并且重置用户信息
	 */
	public void destroy()
	{
		// `shareHistoryList`, `userLocalMusicList`, `userDefineFolderList`, `downloadMusicList`
		// and `userLocalMusicSparseArray` are assigned only during `initialize`. `destroy`
		// therefore expects `initialize` to have run first, or the `clear()` calls meet null.
		UserId = 0;
		shareHistoryList.clear();
		userLocalMusicList.clear();
		musicDiaryList.clear();
		userDefineFolderList.clear();
		downloadMusicList.clear();
		songFriendList.clear();
		foundSongFriendList.clear();
		userLocalMusicSparseArray.clear();
		songFriendSparseArray.clear();
		
		// `getDownloadMusicFromDataBase` appends to these shared lists and never empties them.
		// Clearing them here keeps the next user's `initialize` from adding to the previous user's
		// entries.
		Constant.onlineMusicList.clear();
		Constant.downloadedMusicList.clear();
		Constant.downloadingMusicList.clear();;
		
		Constant.userPreferenceSongTypeSparseArray.clear();
		// `getMusicDiaryListFromCache` skips diary ids already in this map. Clearing it lets the
		// next load add those diaries again.
		Constant.musicDiarySparseArray.clear();
	}
	
	public void initialize()
	{
		// Order matters. `getUserLocalMusicListFromDataBase` must precede
		// `getDefaultFolderFromDataBase` and `getUserDefineMusicFolderFromDataBase`, because both
		// look songs up in `userLocalMusicSparseArray`, which it creates. `initializeInformation`
		// needs `UserId` and `Birthday` already set.
		initializeInformation();
		getPreferenceSongTypeFromCache();
		getShareStateFromCache();
		getShareHistoryFromCache();
		getMusicDiaryListFromCache();
		
		getSongFriendMapFromCache();
		
		getUserLocalMusicListFromDataBase();
		getDefaultFolderFromDataBase();
		getUserDefineMusicFolderFromDataBase();
		getDownloadMusicFromDataBase();
		getFoundSongFriendFromDataBase();
	}
	
	/**
	 * 初始化用户信息
	 */
	public void initializeInformation()
	{
		// Builds a fallback nickname from a fixed prefix and the id; for `UserId` 42, the prefix
		// is followed by `42`.
		if(CommonFunction.isEmpty(NickName))
			NickName = "击音"+UserId;
		if(CommonFunction.isEmpty(Birthday))
		{
			Age = "保密";
		}
		else
		{
			// The year is the text before the first `-`. For `Birthday` `1990-05-01`,
			// `getAge(1990)` is called and a suffix is appended. A non-numeric year throws
			// `NumberFormatException`, which the catch turns into the placeholder text.
			try
			{
				//根据出生年份计算年龄
				Age = DateFunction.getInstance().getAge(Integer.parseInt(Birthday.split("-")[0]))+"岁";
			}
			catch(Exception e)
			{
				Age = "保密";
			}
		}
		// Empty phone and email fields are overwritten with placeholder text, so the getters
		// return that text rather than an empty string after `initialize`.
		if(CommonFunction.isEmpty(PhoneNumber))
			PhoneNumber = "保密";
		if(CommonFunction.isEmpty(EmailAddress))
			EmailAddress = "保密";
	}
	
	public int getUserId()
	{
		return UserId;
	}
	
	public void setUserId(int userId)
	{
		UserId = userId;
	}
	
	public String getToken()
	{
		return Token;
	}
	
	public void setToken(String token)
	{
		Token = token;
	}
	
	public String getNickName()
	{
		return NickName;
	}
	
	public void setNickName(String nickName)
	{
		this.NickName = nickName;
	}
	
	public String getRealName()
	{
		return RealName;
	}
	
	@SuppressWarnings("static-access")
	public void setRealName(String realName)
	{
		this.RealName = realName;
	}
	
	public String getJPCode()
	{
		return JPCode;
	}
	
	public void setJPCode(String jPCode)
	{
		JPCode = jPCode;
	}
	
	// Only `-1`, `0` and `1` are mapped. Any other value, including the field's default `-7`,
	// returns the initial placeholder.
	public String getSexString()
	{
		String SexString = "保密";
		switch(Sex)
		{
		case -1:
			SexString = "保密";
			break;
		case 0:
			SexString = "男性";
			break;
		case 1:
			SexString = "女性";
			break;
		}
		return SexString;
	}
	
	public int getSex()
	{
		return Sex;
	}

	public void setSex(int sex)
	{
		this.Sex = sex;
	}
	
	public boolean isOnLine()
	{
		return OnLine;
	}
	
	public void setOnLine(boolean onLine)
	{
		this.OnLine = onLine;
	}
	
	public boolean isWearHeadSet()
	{
		return WearHeadSet;
	}
	
	public void setWearHeadSet(boolean wearHeadSet)
	{
		this.WearHeadSet = wearHeadSet;
	}
	
	public String getAge()
	{
		return Age;
	}
	
	public void setAge(String age)
	{
		this.Age = age;
	}
	
	public String getBirthday()
	{
		return Birthday;
	}
	
	public void setBirthday(String birthday)
	{
		this.Birthday = birthday;
	}
	
	public String getDomicileString()
	{
		// `Domicile` is an index into `Constant.Domicile`. A negative value, or one equal to or
		// beyond the array length, yields the placeholder instead of throwing.
		if(Domicile<Constant.Domicile.length&&Domicile>=0)
			return Constant.Domicile[Domicile];
		else
			return "保密";
	}


	public int getDomicile()
	{
		return Domicile;
	}
	
	public void setDomicile(int domicile)
	{
		this.Domicile = domicile;
	}
	
	public String getPhoneNumber()
	{
		return this.PhoneNumber;
	}
	
	public void setPhoneNumber(String phoneNumber)
	{
		this.PhoneNumber = phoneNumber;
	}
	
	public String getEmailAddress()
	{
		return this.EmailAddress;
	}
	
	public void setEmailAddress(String emailAddress)
	{
		this.EmailAddress = emailAddress;
	}
	
	public String getPhotoUrl()
	{
		// This getter also writes the field: null is stored as `""`. A server path starting with
		// `ServerUrlSuffix` is stored with `hostAddress` prepended, so later calls return it
		// unchanged. `toString` reads the raw field and shows the prefix only after this has run.
		if(this.PhotoUrl==null)
		{
			this.PhotoUrl = "";
			return this.PhotoUrl;
		}
		else if(this.PhotoUrl.startsWith(Constant.ServerUrlSuffix))
		{
			//服务器端的path只含有路径时补全主机地址
			this.PhotoUrl = Constant.hostAddress+this.PhotoUrl;
			return this.PhotoUrl;
		}
		else
			return this.PhotoUrl;
	}
	
	public void setPhotoUrl(String photoUrl)
	{
		this.PhotoUrl = photoUrl;
	}
	
	public String getLocalPhotoUrl()
	{
		// Derived from `UserId` alone, independent of `PhotoUrl`. For `UserId` 42 the result is
		// `UserPhotoPath` followed by `User42Photo.png`.
		return Constant.UserPhotoPath+"User"+UserId+"Photo.png";
	}
	
	public String getUploadPhotoServerUrl()
	{
		// Uses the same `User<id>Photo.png` file name as `getLocalPhotoUrl`, under a relative
		// server path.
		return "api/user/img/photo/User"+UserId+"Photo.png";
	}
	
	public String getCacheName()
	{
		return "UserPhoto";
	}
	
	public String getVoiceIntroduceUrl()
	{
		return this.VoiceIntroduceUrl;
	}
	
	public void setVoiceIntroduceUrl(String voiceIntroduceUrl)
	{
		this.VoiceIntroduceUrl = voiceIntroduceUrl;
	}
	
	public String getLocalVoiceIntroduceUrl()
	{
		return this.LocalVoiceIntroduceUrl;
	}
	
	public void setLocalVoiceIntroduceUrl(String localVoiceIntroduceUrl)
	{
		LocalVoiceIntroduceUrl = localVoiceIntroduceUrl;
	}
	
	public int getMusicDiaryAccount()
	{
		return MusicDiaryAccount;
	}
	
	public void setMusicDiaryAccount(int musicDiaryAccount)
	{
		MusicDiaryAccount = musicDiaryAccount;
	}
	
	public String getSocialAccount()
	{
		return SocialAccount;
	}

	public void setSocialAccount(String socialAccount)
	{
		SocialAccount = socialAccount;
	}

	public int getSocialAccountTypeId()
	{
		return SocialAccountTypeId;
	}

	public void setSocialAccountTypeId(int socialAccountTypeId)
	{
		SocialAccountTypeId = socialAccountTypeId;
	}
	
	public String getLocation()
	{
		return Location;
	}
	
	public void setLocation(String location)
	{
		Location = location;
	}

	public String getLongitude()
	{
		return Longitude;
	}

	public void setLongitude(String longitude)
	{
		Longitude = longitude;
	}

	public String getLatitude()
	{
		return Latitude;
	}

	public void setLatitude(String latitude)
	{
		Latitude = latitude;
	}

	public String getCreateTime()
	{
		return CreateTime;
	}
	
	public void setCreateTime(String createTime)
	{
		CreateTime = createTime;
	}
	
	public int getCreateMethodId()
	{
		return CreateMethodId;
	}
	
	public void setCreateMethodId(int createMethodId)
	{
		CreateMethodId = createMethodId;
	}
	
	public int getRemainRequestSongNumber()
	{
		return RemainRequestSongNumber;
	}
	
	public void setRemainRequestSongNumber(int remainRequestSongNumber)
	{
		RemainRequestSongNumber = remainRequestSongNumber;
	}
	
	public String getHeader()
	{
		return this.Header;
	}
	
	public void setHeader(String header)
	{
		this.Header = header;
	}
	
	public String getBackgroundUrl()
	{
		// Built from `UserId` like the photo path, and separate from the stored
		// `LocalBackgroundUrl` field.
		return Constant.UserBackgroundPath+"User"+UserId+"Background.png";
	}
	
	public String getLocalBackgroundUrl()
	{
		return LocalBackgroundUrl;
	}

	public void setLocalBackgroundUrl(String localBackgroundUrl)
	{
		LocalBackgroundUrl = localBackgroundUrl;
	}
	
	public String getChatPassword()
	{
		return ChatPassword;
	}

	public void setChatPassword(String chatPassword)
	{
		ChatPassword = chatPassword;
	}
	
	public int getYear()
	{
		return Year;
	}

	public void setYear(int year)
	{
		this.Year = year;
	}

	public int getMonth()
	{
		return Month;
	}

	public void setMonth(int month)
	{
		this.Month = month;
	}

	public int getDay()
	{
		return Day;
	}

	public void setDay(int day)
	{
		this.Day = day;
	}
	
	public int getUnreadMsgCount()
	{
		return unreadMsgCount;
	}

	public void setUnreadMsgCount(int unreadMsgCount)
	{
		this.unreadMsgCount = unreadMsgCount;
	}

	public String takePhotoUrl()
	{
		// Concatenates the id and the current millisecond time with no separator. `UserId` 42 at
		// time 1000 gives `421000.ipg`.
		return UserId+""+System.currentTimeMillis()+".ipg";
	}
	
	//-----环信----
	
	@Override
	public String getNick()
	{
		// Reads this class's `NickName`. `setNick` passes its value only to `EMContact`, so that
		// value is not what this returns. `setNickName` changes the field read here.
		return NickName;
	}
	
	@Override
    public void setNick(String NickName)
    {
        super.setNick(NickName);
    }
	
	@Override
	public int hashCode()
	{
		// `17 * username hash`. A null username makes this throw, as it does in `equals`.
		return 17*getUsername().hashCode();
	}
	
	@Override
    public boolean equals(Object o)
    {
        // Two users are equal exactly when both are `PriviDorUser` instances with equal usernames.
        // Null or any other type gives `false`.
        return o == null ?false : (o instanceof PriviDorUser)
        		? getUsername().equals(((PriviDorUser)o).getUsername()) : false;
    }
	
	@Override
	public String toString()
	{
		// `preferenceSongType` must be non-null here, since its `getSongTypeIdList()` is called.
		// `PhotoUrl` is the raw field, without the host prefix `getPhotoUrl` may add.
		String des ="UserId:"+UserId
				+"\nHeader:"+Header
				+"\nNickName:"+NickName
				+"\nRealName:"+RealName
				+"\nSex:"+Sex
				+"\nAge:"+Age
				+"\nBirthday:"+Birthday
				+"\nDomicile:"+Domicile
				+"\nPhoneNumber:"+PhoneNumber
				+"\nEmailAddress:"+EmailAddress
				+"\nPhotoUrl:"+PhotoUrl
				+"\nVoiceIntroduceUrl:"+VoiceIntroduceUrl
				+"\nLocalVoiceIntroduceUrl:"+LocalVoiceIntroduceUrl
				+"\nMusicDiaryAccount:"+MusicDiaryAccount
				+"\nPreferenceSongTypeIdList:"+preferenceSongType.getSongTypeIdList()
				+"\nSocialAccountTypeId:"+SocialAccountTypeId
				+"\nSocialAccount:"+SocialAccount
				+"\nChatPassword"+ChatPassword;
		return des;
	}
	
	//----缓存机制，用于减少反复从服务器端取数据-----;
	
	/**
	 * 先从Cache获取用户偏好歌曲风格
	 */
	@SuppressWarnings("deprecation")
	private void getPreferenceSongTypeFromCache()
	{
		PriviDorApplication priviDorApplication = PriviDorApplication.getInstance();
		// The cache key `GetUserPreferenceSongTypeUrl + UserId` is the URL requested by
		// `updateUserPreferenceSongType` and `getUserPreferenceSongType`. A response fetched by
		// either is what this reads on the next `initialize`.
		Cache.Entry entry = priviDorApplication.getRequestQueue().getCache().get(
				Constant.GetUserPreferenceSongTypeUrl+UserId);
		// On a cache miss or a parse exception, the assignment does not happen and the existing
		// `preferenceSongType` stays.
		if(entry!=null)
		{
			try
			{
				Gson gson = new Gson();
				preferenceSongType = 
						gson.fromJson(new String(entry.data), PreferenceSongType.class);
			}
			catch(Exception e)
			{
				DebugFunction.error("数据:用户:取用户存储偏好歌曲异常", e.toString());
			}
		}
	}
	
	private void getShareStateFromCache()
	{
		PriviDorApplication priviDorApplication = PriviDorApplication.getInstance();
		Cache.Entry entry = priviDorApplication.getRequestQueue().getCache().get(
				Constant.getShareDaysUrl + UserId);
		if(entry != null)
		{
			try
			{
				Gson gson = new Gson();
				shareState = gson.fromJson(new String(entry.data), ShareState.class);
			}
			catch(Exception e)
			{
				DebugFunction.error("数据:用户:取用户分享历史异常", e.toString());
			}
		}
		// Guarantees a non-null `shareState` after `initialize`; the fallback carries only the
		// `UserId`.
		if(shareState == null)
		{
			shareState = new ShareState();
			shareState.setUserId(UserId);
		}
	}
	
	private void getShareHistoryFromCache()
	{
		PriviDorApplication priviDorApplication = PriviDorApplication.getInstance();
		// Only the first page (`pageIndex` 1, `pagesize` 10) is looked up, so at most what that
		// cached page holds is restored.
		Cache.Entry entry = priviDorApplication.getRequestQueue().getCache().get(
				Constant.getPartShareHistoryUrl + "userId=" + UserId + "&pageIndex=" + 1 + "&pagesize=" + 10);
		if(entry != null)
		{
			try
			{
				Gson gson = new Gson();
				Type arrayListType = new TypeToken<List<ShareHistory>>(){}.getType();
				shareHistoryList = gson.fromJson(new String(entry.data), arrayListType);
				// Each `ShareTime` is rewritten in place through `analyzeDate`. An exception
				// partway through leaves the list assigned with only the earlier items converted.
				int shareHistoryListLength = shareHistoryList.size();
				for(int i = 0; i < shareHistoryListLength; i ++)
				{
					ShareHistory shareHistoryItem = shareHistoryList.get(i);
					String date = shareHistoryItem.getShareTime();
					shareHistoryItem.setShareTime(CommonFunction.analyzeDate(date));
				}
			}
			catch(Exception e)
			{
				DebugFunction.error("数据:用户:取用户存储偏好歌曲异常", e.toString());
			}
		}
		// After a miss or an exception before assignment, the list is created empty so later
		// callers never see null from this path.
		if(shareHistoryList == null)
			shareHistoryList = new ArrayList<ShareHistory>();
	}
	
	/**
	 * 从数据库获得用户本地歌曲
	 */
	@SuppressWarnings("unchecked")
	private void getUserLocalMusicListFromDataBase()
	{
		// The map is created fresh on every call, so ids from an earlier load do not survive a
		// reload.
		userLocalMusicSparseArray = new PriviDorLongSparseArray<UserLocalMusic>();
		try
		{
			// The list is built in three passes: this user's database rows are indexed by song id,
			// merged with the shared `Constant.localMusicSparseArray`, then filtered. Example:
			// database ids 5 and 7, shared ids 7 and 9. Entry 7 gets its `LocalMusic` attached, 9
			// becomes a new entry, and 5 keeps a null `localMusic`, so the filter removes it.
			userLocalMusicList = (ArrayList<UserLocalMusic>) 
					DataSupport.where("UserId = ?",UserId+"").find(UserLocalMusic.class);
			for(int i = 0; i < userLocalMusicList.size(); i ++)
			{
				userLocalMusicSparseArray.put
				(userLocalMusicList.get(i).getLocalMusicSongId(), userLocalMusicList.get(i));
			}
			
			int localMusicSparseArrayLength = Constant.localMusicSparseArray.size();
			for(int i = 0; i <localMusicSparseArrayLength; i ++)
			{
				LocalMusic localMusic = Constant.localMusicSparseArray.valueAt(i);
				// Ids without a database row get a new `UserLocalMusic` built from the shared
				// entry. Ids already present only have their `localMusic` reference refreshed.
				if(!userLocalMusicSparseArray.containKey(localMusic.LocalMusicSongId))
				{
					UserLocalMusic userLocalMusic = new UserLocalMusic();
					userLocalMusic.addUserLocalMusic(localMusic);
					
					userLocalMusicList.add(userLocalMusic);
					userLocalMusicSparseArray.put(localMusic.LocalMusicSongId, userLocalMusic);
				}
				else
					userLocalMusicSparseArray.get(localMusic.LocalMusicSongId).localMusic = localMusic;
			}
				
			int userLocalMusicListLength = userLocalMusicList.size();
			for(int i = 0; i < userLocalMusicListLength; i ++)
			{
				// Rows with no matching shared entry, or whose alive flag is not `1`, are removed
				// from the list only. The map still holds them, so the folder loaders can still
				// resolve those ids.
				if(userLocalMusicList.get(i).localMusic == null ||
						userLocalMusicList.get(i).getAlive() != 1)
				{
					// Decrementing `i` rechecks the element shifted into slot `i`. Decrementing
					// the length keeps the bound equal to the shrinking list size.
					userLocalMusicList.remove(i);
					i--;
					userLocalMusicListLength--;
				}
			}
			MusicFunction.sortLocalMusic();
			DebugFunction.log("数据:UserLocalMusicList长度", userLocalMusicList.size()+"");
		}
		catch(Exception e)
		{
			DebugFunction.error("数据:用户:取用户本地歌曲异常", e.toString());
		}
	}
	
	/**
	 * 从数据库获取觅到的歌友
	 */
	@SuppressWarnings("unchecked")
	private void getFoundSongFriendFromDataBase()
	{
		// This query runs outside any `try`. The reverse flips database order, so rows returned as
		// A, B, C end up C, B, A.
		foundSongFriendList = (ArrayList<FoundSongFriend>)DataSupport.where("UserId = ?",UserId+"")
				.find(FoundSongFriend.class);
		Collections.reverse(foundSongFriendList);
	}
	
	/**
	 * 从数据库获取用户默认歌单
	 */
	@SuppressWarnings("unchecked")
	private void getDefaultFolderFromDataBase()
	{
		try
		{
			ArrayList<CollectFolder> defaultFolderList = (ArrayList<CollectFolder>) DataSupport.where("UserId = ?",UserId+"")
					.find(CollectFolder.class);
			// With no stored default folder, one is created with the fixed name and saved.
			// `saveThrows` raises on failure, which the catch below logs, leaving `collectFolder`
			// unsaved.
			if(defaultFolderList.size() == 0)
			{
				collectFolder = new CollectFolder();
				collectFolder.folderMusicList = new ArrayList<UserLocalMusic>();
				collectFolder.folderMusicSparseArray = new PriviDorLongSparseArray<Integer>();
				collectFolder.setUserId(UserId);
				collectFolder.setFolderName("收藏的本地音乐");
				collectFolder.saveThrows();
			}
			else
			{
				// Only the first stored folder is used. Its in-memory song list and map are
				// replaced with empty ones and refilled from `CollectFolderMusic` rows whose
				// `DefaultFolderId` is this folder's id.
				collectFolder = defaultFolderList.get(0);
				collectFolder.folderMusicList = new ArrayList<UserLocalMusic>();
				collectFolder.folderMusicSparseArray = new PriviDorLongSparseArray<Integer>();
				
				collectFolder.setFolderName("收藏的本地音乐");
				ArrayList<CollectFolderMusic> defaultFolderMusicList = (ArrayList<CollectFolderMusic>)
						DataSupport.where("DefaultFolderId = ?",collectFolder.getId()+"").find(CollectFolderMusic.class);
				DebugFunction.log("观察默认歌单中音乐数目", defaultFolderMusicList.size()+"首歌曲");
				for(int i = 0; i < defaultFolderMusicList.size(); ++i)
				{
					// Stored ids with no entry in `userLocalMusicSparseArray` are skipped. The `0`
					// put into the folder map only marks membership.
					UserLocalMusic userLocalMusic = userLocalMusicSparseArray.get(defaultFolderMusicList.get(i).getLocalMusicId());
					if(userLocalMusic!=null)
					{
						DebugFunction.log("观察歌单中音乐", defaultFolderMusicList.get(i).getLocalMusicId()+":"+userLocalMusic.getSongName()+"歌曲");
						collectFolder.folderMusicList.add(userLocalMusic);
						collectFolder.folderMusicSparseArray.put(userLocalMusic.getLocalMusicSongId(), 0);
					}
				}
			}
		}
		catch(Exception e)
		{
			DebugFunction.error("用户:取用户默认歌单异常", e.toString());
		}
	}
	
	/**
	 * 用户自定义歌单
	 */
	@SuppressWarnings("unchecked")
	private void getUserDefineMusicFolderFromDataBase()
	{
		// The folder screen's adapter outlives its screen and holds the list replaced here, so it goes too
		UserDefineFolderAdapter.destroy();
		// Assigned before the query so that, if the query throws, the field is an empty list
		// rather than null.
		userDefineFolderList = new ArrayList<UserDefineFolder>();
		ArrayList<UserDefineFolderMusic> userDefineFolderMusicList = 
				new ArrayList<UserDefineFolderMusic>();
		try
		{
			userDefineFolderList = (ArrayList<UserDefineFolder>) DataSupport.where("UserId = ?",UserId+"")
					.find(UserDefineFolder.class);
			DebugFunction.log("观察歌单数目", userDefineFolderList.size()+"条歌单");
			// One `UserDefineFolderMusic` query runs per folder. Each row is resolved through
			// `userLocalMusicSparseArray`, and unknown ids are skipped just as for the default
			// folder.
			for(int i = 0; i < userDefineFolderList.size(); ++i)
			{
				DebugFunction.log("观察歌单中音乐", "第"+(i+1)+"条歌单");
				userDefineFolderMusicList = (ArrayList<UserDefineFolderMusic>) DataSupport.where("FolderId = ?",userDefineFolderList.get(i).getId()+"")
						.find(UserDefineFolderMusic.class);
				DebugFunction.log("观察歌单中音乐数目", userDefineFolderMusicList.size()+"首歌曲");
				for(int j = 0;j<userDefineFolderMusicList.size();++j)
				{
					UserLocalMusic userLocalMusic = userLocalMusicSparseArray.get(userDefineFolderMusicList.get(j).getLocalMusicId());
					if(userLocalMusic!=null)
					{
						DebugFunction.log("观察歌单中音乐", userDefineFolderMusicList.get(j).getLocalMusicId()+":"+userLocalMusic.getSongName()+"歌曲");
						userDefineFolderList.get(i).getFolderMusicList().add
						(userLocalMusic);
						userDefineFolderList.get(i).getFolderMusicSparseArray().put(userLocalMusic.getLocalMusicSongId(), 0);
					}
				}
			}
		}
		catch(Exception e)
		{
			DebugFunction.error("数据:用户:取用户存储音乐日记异常", e.toString());
		}
	}
	
	@SuppressWarnings("unchecked")
	private void getDownloadMusicFromDataBase()
	{
		try
		{
			// Rows are reversed from database order before being split between the shared
			// downloaded and downloading lists, which preserves that reversed order.
			downloadMusicList = (ArrayList<DownloadMusic>)DataSupport.where("UserId = ?",UserId+"").find(DownloadMusic.class);
			DebugFunction.log("观察已下载歌曲数目", downloadMusicList.size()+"首歌曲");
			Collections.reverse(downloadMusicList);
			for(int i = 0; i < downloadMusicList.size(); ++i)
			{
				downloadMusicList.get(i).initBaseSongData();
				// Only `downloadSuccess` counts as finished. Any other stored state, including a
				// download still running when the app last stopped, is set to `downloadFail` in
				// memory and goes to the downloading list.
				if(downloadMusicList.get(i).getDownloadState() == MusicDownloadState.downloadSuccess)
					Constant.downloadedMusicList.add(downloadMusicList.get(i));
				else
				{
					downloadMusicList.get(i).setDownloadState(MusicDownloadState.downloadFail);
					Constant.downloadingMusicList.add(downloadMusicList.get(i));
				}
			}
		}
		catch(Exception e)
		{
			DebugFunction.error("用户:取用户下载歌曲异常", e.toString());
		}
	}
	
	@SuppressWarnings("deprecation")
	public void getMusicDiaryListFromCache()
	{
		DebugFunction.log("数据:取保存用户分享状态", "开始取");
		PriviDorApplication priviDorApplication = PriviDorApplication.getInstance();
		Cache.Entry	entry = priviDorApplication.getRequestQueue().getCache().get(
				Constant.GetUserMusicDiaryUrl+UserId+"&pageIndex="+1+"&pagesize="+10);
		Gson gson = new Gson();
		if(entry!=null)
		{
			try
			{
				ResponseMusicDiaryListData[] responseMusicDiaryListData = 
						gson.fromJson(new String(entry.data), ResponseMusicDiaryListData[].class);
				int responseMusicDiaryListDataLength = responseMusicDiaryListData.length;
				if(responseMusicDiaryListDataLength!=0)
				{
					for(int i = 0; i < responseMusicDiaryListDataLength; i++)
					{
						Cache.Entry temp = priviDorApplication.getRequestQueue().getCache().get(
								Constant.GetMusicDiaryUrl+responseMusicDiaryListData[i].MusicDiaryId);
						//添加MusicDiaryId映射,加速用户的新消息通知
						if(temp!=null&&!Constant.musicDiarySparseArray.containsKey
								(responseMusicDiaryListData[i].MusicDiaryId))
						{
							// The id is marked before parsing. If parsing throws, the id stays
							// marked and the outer catch ends the loop for the remaining ids.
							Constant.musicDiarySparseArray.put(responseMusicDiaryListData[i].MusicDiaryId, true);
							MusicDiary musicDiary = gson.fromJson(new String(temp.data),MusicDiary.class);
							// The same JSON is parsed a second time as `AnalyzeSongId` to read
							// `SongId`, which is then set on the diary after a fresh `baseSong` is
							// attached.
							AnalyzeSongId analyzeSongId = gson.fromJson(new String(temp.data),AnalyzeSongId.class);
							musicDiary.baseSong = new PriviDorBaseSong();
							musicDiary.setSongId(analyzeSongId.SongId);
							musicDiary.setCreateTime(CommonFunction.analyzeDate(musicDiary.getCreateTime()));
							musicDiaryList.add(musicDiary);
							GetMusicDiarySourceThread.startThread(musicDiary);
						}
					}
					Collections.sort(musicDiaryList);
				}
				else
				{
					// An empty cached list tells the diary fragment that loading is complete,
					// because the loop that adds diaries will not run.
					MusicDiaryFragment.refreshDataFromServerComplete();
				}
			}
			catch(Exception e)
			{
				DebugFunction.error("数据:用户:取用户存储音乐日记异常", e.toString());
			}
			
		}
	}
	
	/**
	 * 从服务器端，更新用户的歌友
	 */
	public void getUserSongFriendFromServer()
	{
		// `topCount=1000` makes this URL identical to the key `getSongFriendMapFromCache` reads,
		// so this response becomes the cached friend list for the next start. Exceptions while
		// parsing are swallowed without logging.
		StringRequest getSongFriendDataRequest = new StringRequest(Constant.getSongFriendUrl+UserId+"&topCount=1000", new Response.Listener<String>()
		{
			@Override
            public void onResponse(String response) 
            {
				Gson gson = new Gson();
				try
				{
					SongFriend[] songFriendGroup = gson.fromJson(response, SongFriend[].class);
					for(int i=0;i<songFriendGroup.length;i++)
					{	
						// Entries whose friend id equals this user's own id are ignored.
						if(songFriendGroup[i].getSongFriendUserId()!=UserId)
						{
							DebugFunction.log("数据:用户:存储歌友长度", songFriendGroup[i].getIsPass()+" "+songFriendGroup.length);
							SongFriend  songFriend = songFriendGroup[i];
							
							int SongFriendUserId = songFriend.getSongFriendUserId();
								// Known friends only have `Id` and `IsPass` updated in place. A
								// friend whose `IsPass` turns to `1` is not added to
								// `songFriendList` here; `refreshSongFriendList` rebuilds that
								// list.
								if(songFriendSparseArray.containsKey(SongFriendUserId))
								{
									songFriendSparseArray.get(SongFriendUserId).setId(songFriend.getId());
									songFriendSparseArray.get(SongFriendUserId).setIsPass(songFriend.getIsPass());
								}
								else
								{
									// New friends go into both the shared `Constant` map and this
									// user's map. They reach the visible list only when `IsPass`
									// is `1`.
									Constant.songFriendSparseArray.put(SongFriendUserId, songFriend);
									songFriendSparseArray.put(SongFriendUserId, songFriend);
									
									if(songFriend.getIsPass()==1)
										songFriendList.add(songFriend);
									DebugFunction.log("观察聊天歌友数目", songFriendList.size()+"");
									MainActivity.updateSongFriendNumber();
								}
							// Called for every non-self entry, known or new.
							SongFriend.getSongFriendInformation(SongFriendUserId,true);
						}
					}
				}
				catch(Exception e)
				{
					
				}
			}
			
		},new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				if (error.networkResponse != null)
				{
					DebugFunction.error("获取歌友信息失败,返回码:",error.networkResponse.statusCode+"");
					String errorString = new String(error.networkResponse.data);
					DebugFunction.error("获取歌友信息失败,失败信息:",errorString);
				}
			}	
		});
		PriviDorApplication.getInstance().getRequestQueue().add(getSongFriendDataRequest);
	}
	
	/**
	 * 从缓存读取歌友列表，并按歌友的用户Id建立映射
	 */
	public void getSongFriendMapFromCache()
	{
		// Every cached entry that passes the check below is added to `songFriendList` without a
		// duplicate check. `destroy` clears that list so a later `initialize` starts empty.
		if(songFriendSparseArray == null)
			songFriendSparseArray = new PriviDorSparseArray<SongFriend>();
		PriviDorApplication priviDorApplication = 
				PriviDorApplication.getInstance();
		Cache.Entry entry = priviDorApplication.getRequestQueue()
				.getCache().get(Constant.getSongFriendUrl+UserId+"&topCount=1000");
		try
		{
			if(entry!=null)
			{
				Gson gson = new Gson();
				SongFriend[] songFriendGroup = gson.fromJson(new String(entry.data), SongFriend[].class);
				DebugFunction.log("用户:存储歌友长度", " "+songFriendGroup.length);
				for(int i = 0; i < songFriendGroup.length; i++)
				{
					DebugFunction.log("用户:存储歌友长度", songFriendGroup[i].getIsPass()+" "+songFriendGroup.length);
					// Compares the entry's `getUserId()` with the id of the application's
					// `getUser_2()` user, not the friend id as the server method does.
					if(songFriendGroup[i].getUserId()!=PriviDorApplication.getInstance().getUser_2().getUserId())
					{
						SongFriend.getSongFriendInformation(songFriendGroup[i].getSongFriendUserId(),true);
						Constant.songFriendSparseArray.put(songFriendGroup[i].getSongFriendUserId(),songFriendGroup[i]);
						songFriendSparseArray.put(songFriendGroup[i].getSongFriendUserId(),songFriendGroup[i]);
						if(songFriendGroup[i].getIsPass()==1)
							songFriendList.add(songFriendGroup[i]);
						MainActivity.updateSongFriendNumber();
					}
				}
			}
		}
		catch(Exception e)
		{
			DebugFunction.error("用户:获取歌友列表失败", e.toString());
		}	
	}
	
	//-----get方法----
	public PreferenceSongType getPreferenceSongType()
	{
		// The lazy getters below create an empty collection or default object on first use when
		// the field is null. Callers therefore get a non-null value even before `initialize`.
		if(preferenceSongType == null)
		{
			preferenceSongType = new PreferenceSongType();
			preferenceSongType.setUserId(UserId);
		}
		return preferenceSongType;	
	}
	
	public ArrayList<ShareHistory> getShareHistoryList()
	{
		if(shareHistoryList == null)
			shareHistoryList = new ArrayList<ShareHistory>();
		return shareHistoryList;
	}
	
	public ShareState getShareState()
	{
		// Returns null if `getShareStateFromCache` has not run.
		return shareState;
	}
	
	public ArrayList<MusicDiary> getMusicDiaryList()
	{
		if(musicDiaryList == null)
			musicDiaryList = new ArrayList<MusicDiary>();
		return musicDiaryList;
	}
	
	public ArrayList<DownloadMusic> getDownloadMusicList()
	{
		if(downloadMusicList == null)
			downloadMusicList = new ArrayList<DownloadMusic>();	
		return downloadMusicList;
	}
	
	public ArrayList<UserLocalMusic> getUserLocalMusicList()
	{
		if(userLocalMusicList == null)
			userLocalMusicList = new ArrayList<UserLocalMusic>();
		return userLocalMusicList;
	}
	
	public PriviDorSparseArray<SongFriend> getSongFriendSparseArray()
	{
		if(songFriendSparseArray == null)
			songFriendSparseArray = new PriviDorSparseArray<SongFriend>();
			
		return songFriendSparseArray;
	}
	
	public void setShareState(ShareState shareState)
	{
		this.shareState = shareState;
	}
	
	public ArrayList<SongFriend> getSongFriendList()
	{
		if(songFriendList == null)
			songFriendList = new ArrayList<SongFriend>();
		return songFriendList;
	}
	
	public ArrayList<FoundSongFriend> getFoundSongFriendList()
	{
		if(foundSongFriendList == null)
			foundSongFriendList = new ArrayList<FoundSongFriend>();
		return foundSongFriendList;
	}
	
	public ArrayList<PriviDorSongFriend> getFollowSongFriendList()
	{
		return followSongFriendList;
	}
	
	public ArrayList<PriviDorSongFriend> getBlacklistList()
	{
		return blacklistList;
	}
	
	public void setFollowSongFriendNumber(int followSongFriendNumber)
	{
		this.followSongFriendNumber = followSongFriendNumber;
	}
	
	public void setBlacklistNumber(int blacklistNumber)
	{
		this.blacklistNumber = blacklistNumber;
	}
	
	public ArrayList<UserDefineFolder> getUserDefineFolderList()
	{	
		return userDefineFolderList;
	}
	
	/**
	 * 用户音乐日记的总数
	 */
	public int getTotalMusicDiaryNumber()
	{
		// Counts only the diaries loaded into memory, creating the list if needed.
		return getMusicDiaryList().size();
	}
	
	/**
	 * 刷新歌友列表
	 */
	public void refreshSongFriendList()
	{
		DebugFunction.error("观察歌友数目1", songFriendList.size()+"");
		// Rebuilds the visible list from the map, keeping non-null friends with `IsPass` `1`, then
		// sorts by `SongFriend`'s own ordering before updating the count on the main screen.
		songFriendList.clear();
		int length = songFriendSparseArray.size();
		for(int i = 0; i < length; ++i)
		{
			SongFriend songFriend = songFriendSparseArray.valueAt(i);
			if(songFriend != null && songFriend.getIsPass() == 1)
				songFriendList.add(songFriend);
		}
		Collections.sort(songFriendList);
		MainActivity.updateSongFriendNumber();
		DebugFunction.error("观察歌友数目2", songFriendList.size()+"");
	}
	
	/**
	 * 根据Id从缓存获取用户信息
	 * @param UserId
	 */
	public static void getUser(int UserId)
	{
		DebugFunction.log("数据UserId",UserId+"");
		PriviDorApplication priviDorApplication = PriviDorApplication.getInstance();
		// Restores a session from cache alone. Both `GetUserInformationUrl + id` (parsed as
		// `LoginResponseInformation`) and `GetConfigUrl + id` (parsed as the user) must be
		// present; otherwise nothing changes.
		Cache.Entry pushMusicEntry = priviDorApplication.getRequestQueue().getCache().get(
				Constant.GetUserInformationUrl+UserId);
		Cache.Entry userEntry = priviDorApplication.getRequestQueue().getCache().get(
				Constant.GetConfigUrl+UserId);
		if(pushMusicEntry!=null && userEntry!=null)
		{
			Gson gson = new Gson();
			// This first parse is outside the `try`, so a malformed cached body throws out of
			// `getUser`.
			LoginResponseInformation loginResponseInformation = 
					gson.fromJson(new String(pushMusicEntry.data), LoginResponseInformation.class);
			priviDorApplication.setLoginResponseInformation(loginResponseInformation);

			// Same sequence as `register` and `login`: `createDirectory`, then `jy`, then
			// `computeXcode`.
			CommonFunction.createDirectory(UserId);
			Constant.jy = UserId+"";
			CommonFunction.computeXcode();
			
			priviDorApplication.getUser_2().setUserId(UserId);
			try
			{
				// A parse failure here is only logged. The chat login below still runs.
				priviDorApplication.setUser(gson.fromJson(new String(userEntry.data), PriviDorUser.class));
				priviDorApplication.getUser_2().setChatPassword(priviDorApplication.getLoginResponseInformation().getChatPassword());
				priviDorApplication.getUser_2().setCreateTime(CommonFunction.analyzeDate(priviDorApplication.getLoginResponseInformation().getCreateTime()));
			}
			catch(Exception e)
			{
				DebugFunction.error("获取用户信息异常", e.toString());
			}
			ThirdServiceFunction.loginInChatServer();
		}
	}
	
	//----network---
	public static void register()
	{
		Gson gson = new Gson();
		BaseInformation registerInformation = new BaseInformation();
		BaseInformation baseInformation = PriviDorApplication.getInstance().getBaseInformation();
		// Only the account, the MD5 of the password and the channel id are copied into a new
		// object for sending. The application's stored `BaseInformation` keeps its original
		// password.
		String MD5Password = Security.MD5(baseInformation.getPassword());
		registerInformation.setAccount(baseInformation.getAccount());
		registerInformation.setPassword(MD5Password);
		registerInformation.setChannelId(baseInformation.getChannelId());
		String registerInformationString = gson.toJson(registerInformation);
		StringObjectRequest registerRequest = new StringObjectRequest(Constant.RegisterDataUrl,registerInformationString, 
				new Response.Listener<String>() 
		{
			@Override
            public void onResponse(String response)
            {
				DebugFunction.log("注册账号","成功");
				Gson gson = new Gson();
				LoginResponseInformation loginResponseInformation = 
						gson.fromJson(response, LoginResponseInformation.class);//userId
				PriviDorApplication.getInstance().setLoginResponseInformation(loginResponseInformation);
				int UserId = loginResponseInformation.getUserId();
				CommonFunction.createDirectory(UserId);
				Constant.jy = UserId+"";
				CommonFunction.computeXcode();
				LoginActivity.registerSuccess(loginResponseInformation.getUserId());
            }
        }, new Response.ErrorListener() 
		{
			@Override
			public void onErrorResponse(VolleyError error) 
			{
				// The default message is kept when there is no network response, when the status
				// is `408`, or when the body does not parse as `ServerErrorMessage`. For any other
				// status, the server's message replaces it.
				String failMessage = "网络不稳定，请您再次尝试";
				if (error.networkResponse != null)
				{
					int returnCode = error.networkResponse.statusCode;
					String response = new String(error.networkResponse.data);
					
					DebugFunction.error("注册失败,返回码",returnCode+"");
					DebugFunction.error("注册失败,失败信息",response);
					
					if(returnCode!=408)//408时保留默认提示
					{
						try
						{
							Gson gson = new Gson();
							ServerErrorMessage serverErrorMessage = gson.fromJson(response, ServerErrorMessage.class);
							failMessage = serverErrorMessage.getMessage();
						}
						catch(Exception e)
						{
							DebugFunction.error("注册用户异常,异常信息:",response);
						}
					}
					
				}
				LoginActivity.registerFail(failMessage);
			}
        }) ;
		PriviDorApplication.getInstance().getRequestQueue().add(registerRequest);
	}
	
	public void registerInformation()
	{
		Gson gson = new Gson();
		StringObjectRequest registerInformationRequest = new StringObjectRequest(Constant.UpdateConfigUrl,
				gson.toJson(this), new Response.Listener<String>()
		{
			@Override
            public void onResponse(String response)
            {
				DebugFunction.log("完善用户资料", "完善成功");
				registerInformationFinish(true);
            }
        }, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error) 
			{
				String failMessage = "网络不稳定，请您再次尝试";
				if (error.networkResponse != null)
				{
					int returnCode = error.networkResponse.statusCode;
					String response = new String(error.networkResponse.data);
					DebugFunction.error("注册用户信息失败,返回码",returnCode+"");
					DebugFunction.error("注册用户信息失败,失败信息",response);
					
					if(returnCode!=408)//408时不解析服务器错误信息
					{
						try
						{
							Gson gson = new Gson();
							ServerErrorMessage serverErrorMessage = gson.fromJson(response, ServerErrorMessage.class);
							serverErrorMessage.getMessage();
						}
						catch(Exception e)
						{
							DebugFunction.error("注册用户信息异常,异常信息:",failMessage);
						}
					}
					
				}
				// The screen is told only success or failure; no error text is passed on.
				registerInformationFinish(false);
			}
        }) ;
		PriviDorApplication.getInstance().getRequestQueue().add(registerInformationRequest);
	}
	
	public void registerInformationFinish(boolean isSuccess)
	{
		if(isSuccess)
			RegisterInformationActivity.registerInformationFinish();
		else
			RegisterInformationActivity.registerInformationFail();
	}
	
	public static void login()
	{
		Gson gson = new Gson();
		PriviDorApplication priviDorApplication = PriviDorApplication.getInstance();
		BaseInformation loginInformation = new BaseInformation();
		loginInformation.setAccount(priviDorApplication.getBaseInformation().getAccount());
		// The password is hashed with `Security.MD5` the same way as in `register`.
		loginInformation.setPassword(Security.MD5(priviDorApplication.getBaseInformation().getPassword()));
		loginInformation.setChannelId(priviDorApplication.getBaseInformation().getChannelId());
			StringObjectRequest loginRequest = new StringObjectRequest(Constant.LoginDataUrl,
				gson.toJson(loginInformation), new Response.Listener<String>()
		{
			@Override
            public void onResponse(String response)
            {
				PriviDorApplication priviDorApplication = PriviDorApplication.getInstance();
				Gson gson = new Gson();
				try
				{
					LoginResponseInformation loginResponseInformation = gson.fromJson(response,LoginResponseInformation.class);
					priviDorApplication.setLoginResponseInformation(loginResponseInformation);
					int UserId = loginResponseInformation.getUserId();
					//----创建文件夹----
					CommonFunction.createDirectory(UserId);
					Constant.jy = UserId+"";
					CommonFunction.computeXcode();
					// `setHeaders` runs after `jy` and `computeXcode` are set, and is called here
					// but not in `register` or `getUser`.
					CommonFunction.setHeaders();
					//账号未被禁止登录
					if(loginResponseInformation.getIsPass().equals("true"))
					{
						priviDorApplication.getUser_2().setUserId(UserId);
						// Continues the login chain: `getUserInformation`, then
						// `getUserInformationFinish`, which calls `LoginActivity.loginSuccess`.
						priviDorApplication.getUser_2().getUserInformation();
					}
					else
					{
						String errorMessage = "您好，您的账号已被暂时禁止登录，如有疑问请向我们的客服申诉";
						LoginActivity.loginFail(errorMessage);
					}
				}
				catch (Exception e)
				{
					DebugFunction.error("登陆异常", e.toString());
					LoginActivity.loginFail("网络不稳定，请您再次尝试");
				}
			}
        }, new Response.ErrorListener() 
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				String failMessage = "网络不稳定，请您再次尝试";
				// A failed login resets the application user's id to `0` before any message is
				// chosen.
				PriviDorApplication.getInstance().getUser_2().setUserId(0);
				if(error.networkResponse!=null)
				{
					int returnCode = error.networkResponse.statusCode;
					String response = new String(error.networkResponse.data);
					DebugFunction.error("登录失败,返回码", returnCode+"");
					DebugFunction.error("登录失败,失败信息", response);
					if(error.networkResponse.statusCode!=408)//408时保留默认提示
					{
						try
						{
							Gson gson = new Gson();
							ServerErrorMessage serverErrorMessage = gson.fromJson(response, ServerErrorMessage.class);
							failMessage = serverErrorMessage.getMessage();
						}
						catch(Exception e)
						{
							DebugFunction.error("解析登陆失败字符串异常", e.toString());
						}
					}
				}
				LoginActivity.loginFail(failMessage);
			}
        }) ;
        priviDorApplication.getRequestQueue().add(loginRequest); 
	}
	
	/**
	 * 获取本用户的信息
	 */
	public void getUserInformation()
	{
		PriviDorApplication priviDorApplication = PriviDorApplication.getInstance();
		// Both the success path, including a parse failure, and the error path end in
		// `getUserInformationFinish`. Login therefore completes even when the profile cannot be
		// fetched; the error path only shows a toast.
		StringRequest getUserInformationRequest = new StringRequest(Constant.GetConfigUrl+UserId,
				new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response) 
			{
				try
				{
					Gson gson = new Gson();
					PriviDorApplication priviDorApplication = PriviDorApplication.getInstance();
					// `setUser` installs a freshly parsed object. The chat password from the login
					// response is then copied onto whatever `getUser_2()` returns.
					priviDorApplication.setUser(gson.fromJson(response, PriviDorUser.class));
					priviDorApplication.getUser_2().setChatPassword
							(priviDorApplication.getLoginResponseInformation().getChatPassword());
				}
				catch (Exception e)
				{
					DebugFunction.error("获取用户信息异常", e.toString());
				}
				getUserInformationFinish();
			}
		},new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				CommonFunction.showToast("获取您的资料出错,请您在个人中心完善资料", "LoginActivity", false);
				if (error.networkResponse != null)
				{
					int returnCode = error.networkResponse.statusCode;
					String response = new String(error.networkResponse.data);
					DebugFunction.error("获取用户信息失败,返回码", returnCode+"");
					DebugFunction.error("获取用户信息失败,失败信息", response);
				}
				getUserInformationFinish();
			}	
		});
		priviDorApplication.getRequestQueue().add(getUserInformationRequest);
	}
	
	/**
	 *  获取完本人信息之后的动作
	 */
	public void getUserInformationFinish()
	{
		PriviDorApplication priviDorApplication = PriviDorApplication.getInstance();
		// Runs on the instance that sent the request. `updateUserInformation` uses that instance's
		// `UserId`, which `login` set before the request.
		updateUserInformation();
		ThirdServiceFunction.loginInChatServer();
		priviDorApplication.getUser_2().setJPCode(priviDorApplication.getLoginResponseInformation().getJPCode());
		LoginActivity.loginSuccess();
	}
	
	/**
	 * 找回密码
	 */
	public void findPassword(String Account)
	{
		PriviDorApplication priviDorApplication = PriviDorApplication.getInstance();
		// Success reports the `UserId` the server returns for the account. A parse failure, or any
		// error response, reports failure.
		StringRequest findPasswordRequest = new StringRequest(Constant.GetUserInformationByAccountUrl+Account,
				new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response) 
			{
				try
				{
					Gson gson = new Gson();
					LoginResponseInformation loginResponseInformation = gson.fromJson(response, LoginResponseInformation.class);
					FindPasswordActivity.getUserIdSuccess(loginResponseInformation.getUserId());
				}
				catch (Exception e)
				{
					DebugFunction.error("找回密码:异常", e.toString());
					FindPasswordActivity.getUserIdFail();
				}
			}
		},new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				if (error.networkResponse != null)
				{
					int returnCode = error.networkResponse.statusCode;
					String response = new String(error.networkResponse.data);
					DebugFunction.error("找回密码失败,返回码", returnCode+"");
					DebugFunction.error("找回密码失败,失败信息", response);
				}
				FindPasswordActivity.getUserIdFail();
			}	
		});
		priviDorApplication.getRequestQueue().add(findPasswordRequest);
	}
	
	/**
	 * 修改密码
	 * @param password
	 */
	public void changePassword(final String password,final int activityId)
	{
		// `activityId` `0` routes callbacks to the find-password screen and `1` to the
		// change-password screen. Any other value sends the request but notifies no screen.
		Gson gson = new Gson();
		PriviDorApplication priviDorApplication = PriviDorApplication.getInstance();
		ChangePasswordPostData changePasswordPostData = new ChangePasswordPostData();
		changePasswordPostData.UserId = UserId;
		changePasswordPostData.Password = Security.MD5(password);
		StringObjectRequest changePasswordRequest = new StringObjectRequest(Constant.ChangeUserInformationUrl+"Password", 
				gson.toJson(changePasswordPostData), 
		new Response.Listener<String>()
		{
			@Override
            public void onResponse(String response)
            {
				// Only the exact response `"true"` counts as success. Then the plaintext password
				// is stored in the application's `BaseInformation` and saved under this `UserId`.
				if(response.equals("true"))
				{
					PriviDorApplication.getInstance().getBaseInformation().setPassword(password);
					BaseInformation.saveLoginInformation(UserId,
							PriviDorApplication.getInstance().getBaseInformation());

					switch(activityId)
					{
						case 0:
							FindPasswordActivity.changePasswordSuccess("");
							break;
						case 1:
							// Only the change-password path (`1`) also calls `computeXcode`,
							// `State.updateState` and `updateUserInformation`.
							CommonFunction.computeXcode();
							State.updateState();
							updateUserInformation();
							ChangePasswordActivity.changePasswordSuccess("");
							break;
					}
				}
				else
				{
					switch(activityId)
					{
					case 0:
						FindPasswordActivity.changePasswordFail("修改密码失败");
						break;
					case 1:
						ChangePasswordActivity.changePasswordFail("修改密码失败");
						break;
					}
				}
            }
        }, new Response.ErrorListener() 
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				if (error.networkResponse != null)
				{
					int returnCode = error.networkResponse.statusCode;
					String response = new String(error.networkResponse.data);
					DebugFunction.error("修改密码失败,返回码",returnCode+"");
					DebugFunction.error("修改密码失败,失败信息",response);
				}
				switch(activityId)
				{
				case 0:
					FindPasswordActivity.changePasswordFail("修改密码失败");
					break;
				case 1:
					ChangePasswordActivity.changePasswordFail("修改密码失败");
					break;
				}
			}
        }) ;
		priviDorApplication.getRequestQueue().add(changePasswordRequest);
	}
	
	//重新请求以刷新Cache中的数据
	
	public void updateUserInformation()
	{
		PriviDorApplication priviDorApplication = PriviDorApplication.getInstance();
		// The URL is the key `getUser` reads as `LoginResponseInformation`.
		StringRequest getUserInformationRequest = new StringRequest(Constant.GetUserInformationUrl+UserId,
				new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response) 
			{
			}
		},new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
			}	
		});
		priviDorApplication.getRequestQueue().add(getUserInformationRequest);
	}
	
	public void updateUserConfig()
	{
		PriviDorApplication priviDorApplication = PriviDorApplication.getInstance();
		// The URL is the key `getUser` reads as the user profile, and `getUserInformation`
		// requests it too.
		StringRequest getUserInformationRequest = new StringRequest(Constant.GetConfigUrl+UserId,
				new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response) 
			{
			}
		},new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
			}	
		});
		priviDorApplication.getRequestQueue().add(getUserInformationRequest);
	}
	
	// 网络音乐偏好类型

	public void uploadUserPreferenceSongType()
	{
		Gson gson = new Gson();
		// The current `preferenceSongType` is sent as JSON. Only an exact `"true"` reply triggers
		// the follow-up GET.
		StringObjectRequest uploadPreferenceSongTypeRequest = new StringObjectRequest(Constant.PutUserPreferenceSongTypeUrl, 
				gson.toJson(preferenceSongType), 
		new Response.Listener<String>()
		{
			@Override
            public void onResponse(String response) 
            {
				DebugFunction.log("response", response);
				if(response.equals("true"))
				{
					updateUserPreferenceSongType();
				}
            }
        }, new Response.ErrorListener() 
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				DebugFunction.log("response error", error.toString());
				if (error.networkResponse != null)
				{
					int returnCode = error.networkResponse.statusCode;
					String response = new String(error.networkResponse.data);
					DebugFunction.error("修改歌曲偏好失败,返回码",returnCode+"");
					DebugFunction.error("修改歌曲偏好失败,失败信息",response);
				}
			}
        }) ;
		PriviDorApplication.getInstance().getRequestQueue().add(uploadPreferenceSongTypeRequest);
	}
	
	public void updateUserPreferenceSongType()
	{
		// The URL matches the key `getPreferenceSongTypeFromCache` reads on the next `initialize`.
		StringRequest getPreferenceSongTypeRequest = new StringRequest(Constant.GetUserPreferenceSongTypeUrl+UserId,
				new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response) 
			{
			}
		},new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
			}	
		});
		PriviDorApplication.getInstance().getRequestQueue().add(getPreferenceSongTypeRequest);
	}
	
	public void getUserPreferenceSongType()
	{
		// Unlike `updateUserPreferenceSongType`, this one applies the result: the body is handed
		// to `getUserPreferenceSongTypeSuccess`.
		StringRequest getUserPreferenceSongTypeRequest = new StringRequest(Constant.GetUserPreferenceSongTypeUrl+UserId,
				new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response) 
			{
				getUserPreferenceSongTypeSuccess(response);
			}
		},new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				if (error.networkResponse != null)
				{
					DebugFunction.error("获取用户偏好歌曲类型失败,返回码",error.networkResponse.statusCode+"");
					DebugFunction.error("获取用户偏好歌曲类型失败,失败信息",new String(error.networkResponse.data));
				}
			}	
		});
		PriviDorApplication.getInstance().getRequestQueue().add(getUserPreferenceSongTypeRequest);
	}

	private void getUserPreferenceSongTypeSuccess(String response)
	{
			Gson gson = new Gson();
			try
			{
				DebugFunction.log("获取用户偏好歌曲类型","成功,偏好歌曲类型:"+response);
				// A parse failure skips the assignment, so the previous `preferenceSongType`
				// stays.
				PreferenceSongType userPreferenceSongType = gson.fromJson(response, PreferenceSongType.class);
				preferenceSongType = userPreferenceSongType;
				PreferenceFunction.getUserPreferenceSonSongType();
			}
			catch(Exception e)
			{
				DebugFunction.error("解析用户偏好歌曲类型异常", "异常原因:"+e.toString());
			}
		 PreferenceFunction.getUserPreferenceSonSongType();
	}
	
	/**
	 * 用于更改用户一些信息
	 * @param field
	 * @param value
	 */
	public void changeInformation(String field,String value)
	{
		//用JsonObject拼装，保证字段值被正确转义
		JsonObject postJson = new JsonObject();
		// `UserId` is sent as a string. `field` is both the JSON key and the URL suffix. For
		// `field` `NickName`, value `abc` and `UserId` 42, the body
		// `{"UserId":"42","NickName":"abc"}` goes to `ChangeUserConfigUrl + "NickName"`.
		postJson.addProperty("UserId", UserId+"");
		postJson.addProperty(field, value);
		String postString = postJson.toString();
		StringObjectRequest changeInformationRequest = new StringObjectRequest
				(Constant.ChangeUserConfigUrl+field,postString,new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response) 
			{
				// The local field is not changed here. Success only re-requests the config so the
				// cached copy picks up the new value.
				updateUserConfig();
			}
		},new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				if (error.networkResponse != null)
				{
					DebugFunction.error("改变用户信息失败,返回码",error.networkResponse.statusCode+"");
					String response = new String(error.networkResponse.data);
					DebugFunction.error("改变用户信息失败,失败信息",response);
				}
			}	
		});
		PriviDorApplication.getInstance().getRequestQueue().add(changeInformationRequest);
	}
	
}
