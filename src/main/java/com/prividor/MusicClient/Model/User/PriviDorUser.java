/*
 * Models the signed-in user of the music client: profile fields, collections of music, folders,
 * diaries, downloads, share history and song friends, and the network calls that register, log in,
 * load and update that user. Login is static and works on the application singleton's current
 * user. It posts hashed credentials, stores the response and sets the user id. getUserConfig then
 * swaps in a user parsed from the config response, and getUserConfigFinish refreshes a cache,
 * signs into chat and notifies the login screen. initialize expects the id and profile fields to
 * be set already: it derives display fields, then starts local, cache and server loads, and
 * destroy clears the collections on logout. Photo methods keep a square and a round bitmap under
 * two fixed cache keys.
 */
package com.prividor.MusicClient.Model.User;

import android.graphics.Bitmap;

import com.android.volley.Cache;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.easemob.chat.EMContact;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prividor.MusicClient.Control.Setting.System.ChangePasswordActivity;
import com.prividor.MusicClient.Control.Start.FindPasswordActivity;
import com.prividor.MusicClient.Control.Start.LoginActivity;
import com.prividor.MusicClient.Control.Start.RegisterInformationActivity;
import com.prividor.MusicClient.Model.FoundSongFriend;
import com.prividor.MusicClient.Model.Music.DownloadMusic;
import com.prividor.MusicClient.Model.Music.MusicDiary;
import com.prividor.MusicClient.Model.Music.UserLocalMusic;
import com.prividor.MusicClient.Model.PreferenceSongType;
import com.prividor.MusicClient.Model.PriviDorSongFriend;
import com.prividor.MusicClient.Model.ShareHistory;
import com.prividor.MusicClient.Model.ShareState;
import com.prividor.MusicClient.Model.SystemMessage;
import com.prividor.MusicClient.Model.UserDefineFolder;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.BaseInformation;
import com.prividor.MusicClient.Tool.Global.Constant;
import com.prividor.MusicClient.Tool.Global.Variable;
import com.prividor.MusicClient.Tool.PostData.ChangePasswordPostData;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DateFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.FileFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.ImageFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.NetworkFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.ThirdServiceFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.UpdateFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.UploadFileInterface;
import com.prividor.MusicClient.Tool.PriviDorSparseArray;
import com.prividor.MusicClient.Tool.ResponseData.LoginResponseInformation;
import com.prividor.MusicClient.Tool.ResponseData.ServerErrorMessage;
import com.prividor.MusicClient.Tool.Security;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Extends the chat library's contact class so a user can stand in a contact list, and equality is
 * by username. The capitalised private fields are filled by Gson from the user config response,
 * which by default matches JSON keys to field names, so renaming a field breaks that mapping.
 * registerInformation serialises the whole object back to the server the same way.
 */
public class PriviDorUser extends EMContact {
	protected PreferenceSongType preferenceSongType;    //音乐喜好设置
	protected ShareState shareState;                    //分享状态
	protected UserDefineFolder collectFolder;           //收集文件夹
		
	/**
	 * Master collection of song friends. updateSongFriendList and getBlacklist rebuild
	 * songFriendList and blacklistList from it by filtering on isPass, so those lists are derived
	 * and should not be edited on their own.
	 */
	protected PriviDorSparseArray<PriviDorSongFriend> songFriendSparseArray;
	protected ArrayList<UserLocalMusic> userLocalMusicList;           //用户本地音乐数据
	protected ArrayList<UserDefineFolder> userDefineFolderList;       //用户自定义音乐数据
	protected ArrayList<MusicDiary> musicDiaryList;                   //乐轨列表
	protected ArrayList<DownloadMusic> downloadMusicList;
	protected ArrayList<ShareHistory> shareHistoryList;
	protected ArrayList<PriviDorSongFriend> songFriendList;         //isPass == 1的songFriend
	protected ArrayList<PriviDorSongFriend> concernSongFriendList;  //特别关系的悦友
	protected ArrayList<PriviDorSongFriend> followSongFriendList;   //关注的用户
	protected ArrayList<PriviDorSongFriend> blacklistList;          //isPass == 2的songFriend
	protected ArrayList<FoundSongFriend> foundSongFriendList;
	/**
	 * These counts are set through their setters from elsewhere. Nothing in this class computes
	 * them from the sizes of the matching lists.
	 */
	protected int musicDiaryNumber;
	protected int concernSongFriendNumber;
	protected int followSongFriendNumber;
	protected int blacklistNumber;
	
	private int UserId;
	private char Header;                 //用于联系人列表进行分组，由NickName得出
	private String NickName;             //昵称
	private String RealName;            //真实姓名
	private String JPCode;
	private int Sex = -7;                //性别  0 男  1 女  -1 保密   -7  无效值
	private int Age;                     //年龄
	private String Birthday;             //生日
	private boolean WearHeadSet;
	/**
	 * Index into Constant.Domicile; getDomicileString does the bounds check and lookup.
	 */
	private int Domicile;                //籍贯
	private String PhoneNumber;          //电话号码
	private String EmailAddress;         //邮箱地址
	private String PhotoUrl;             //用户图片存储路径
	private String VoiceIntroduceUrl;    //语音介绍url
	private String LocalVoiceIntroduceUrl; //本地语音介绍url
	private String SocialAccount;          //社交账号
	private int SocialAccountTypeId;       //社交账号类型编号
	private String Location;             //定位信息
	private String Longitude;            //经度
	private String Latitude;             //纬度
	private String CreateTime;          //创建时间(注册时间)
	private int CreateMethodId;         //创建来源类型编号
	private int RemainRequestSongNumber;   //剩余点歌次数
	/**
	 * Public and set from Constant.source when the object is created, so it is sent whenever the
	 * object is serialised.
	 */
	public int Source = Constant.source;
	private String ChatPassword;          //聊天密码
	private int unreadMsgCount;
	
	/**
	 * Gson uses this no-argument constructor when it builds a user from JSON, so field
	 * initialisers such as Sex = -7 and Source still apply to any key missing from the response.
	 */
	public PriviDorUser() {
	}
		
	/**
	 * Creates the per-user holders and collections, then starts loading them.
	 * initializeInformation runs first so the nickname, header, age and photo are ready before any
	 * loads begin. The three holder objects are stamped with the current UserId, so the id must be
	 * set before this call. Calling it again replaces every list with a new empty one.
	 */
	public void initialize() {
		initializeInformation();
		preferenceSongType = new PreferenceSongType();
		preferenceSongType.setUserId(getUserId());
		shareState = new ShareState();
		shareState.setUserId(getUserId());
		collectFolder = new UserDefineFolder();
		collectFolder.setUserId(getUserId());
		
		// Fresh lists are made here, so whatever an earlier initialize or Gson deserialisation
		// left in these fields is dropped.
		userLocalMusicList = new ArrayList<>();
		musicDiaryList = new ArrayList<>();
		downloadMusicList = new ArrayList<>();
		userDefineFolderList = new ArrayList<>();
		shareHistoryList = new ArrayList<>();
		songFriendList = new ArrayList<>();
		concernSongFriendList = new ArrayList<>();
		followSongFriendList = new ArrayList<>();
		blacklistList = new ArrayList<>();
		foundSongFriendList = new ArrayList<>();
		
		songFriendSparseArray = new PriviDorSparseArray<>();
		
		// The first group loads device-side data, the next group reads earlier network responses
		// from cache, and the last group requests fresh data from the server.
		UserLocalMusic.fetchUserLocalMusicList();
		UserDefineFolder.fetchUserDefineMusicFolderList();
		DownloadMusic.fetchDownloadMusicList();
		FoundSongFriend.fetchFoundSongFriendList();
		
		SystemMessage.fetchSystemMessage();
		
		PreferenceSongType.fetchPreferenceSongTypeFromCache();
		ShareState.fetchShareStateFromCache();
		ShareHistory.fetchShareHistoryListFromCache();
		MusicDiary.fetchMusicDiaryListFromCache();
		PriviDorSongFriend.fetchSongFriendSparseArrayFromCache();
				
		PreferenceSongType.getUserPreferenceSongType();
		PriviDorSongFriend.getSongFriendFromServer();
		PriviDorSongFriend.getFollowSongFriendFromServer(1);
		MusicDiary.GetMusicDiaryList(1);
		MusicDiary.GetConcernMusicDiary(1);
		MusicDiary.GetHotMusicDiaryCollectMost(1);
		ShareHistory.getShareHistory(1);
		
		// A non-empty JPCode sets the global hasIGeneTicket flag and asks for share days.
		// Otherwise the flag is cleared and the share count is requested instead.
		if (CommonFunction.notEmpty(getJPCode())) {
			Variable.hasIGeneTicket = true;
			ShareState.getShareDays();
		} else {
			Variable.hasIGeneTicket = false;
			ShareState.getShareCount();
		}
	}
	
	//内部用于初始化一些信息
	private void initializeInformation() {
	    // Falls back to a nickname built from the id: UserId 42 gives "击音42". This runs before the
	    // header is computed, so the header is never taken from an empty name.
	    if (CommonFunction.isEmpty(NickName)) {
	        NickName = "击音" + UserId;
	    }
		Header = CommonFunction.getHeader(NickName);
		// An empty birthday gives Age -1, which getAgeString shows as the hidden text.
		if (CommonFunction.isEmpty(Birthday)) {
			Age = -1;
		} else {
			// Expects a year-first birthday: "1995-03-12" splits into ["1995","03","12"], and only
			// "1995" goes to DateFunction.getAge. A birthday without "-" passes the whole string.
			String[] parts = Birthday.split("-");
			Age = DateFunction.getAge(parts[0]);
		}
		// Empty phone and email are replaced with the same hidden text that the display getters
		// use, so afterwards these fields are non-empty.
		if (CommonFunction.isEmpty(PhoneNumber)) {
			PhoneNumber = "保密";
		}
		if (CommonFunction.isEmpty(EmailAddress)) {
			EmailAddress = "保密";
		}
		// Fills both photo cache keys and also starts a fetch of the photo from the network.
		getUserPhoto(true);
	}
	
	//退出登录时释放数据
	public void destroy() {
		// A zero id is what isExist tests for, so once this runs on the application's user, it
		// counts as absent.
		UserId = 0;
		
		// The lists are cleared in place rather than set to null, so their getters keep returning
		// the same, now empty, list objects.
		userLocalMusicList.clear();
		musicDiaryList.clear();
		downloadMusicList.clear();
		userDefineFolderList.clear();
		shareHistoryList.clear();
		songFriendList.clear();
		foundSongFriendList.clear();
		
		songFriendSparseArray.clear();
		
		// Shared collections in Constant are cleared too, so the next user who logs in starts
		// without this user's music or preferences.
		Constant.onlineMusicList.clear();
		Constant.downloadedMusicList.clear();
		Constant.downloadingMusicList.clear();
		Constant.userLocalMusicSparseArray.clear();
		Constant.userPreferenceSongTypeSparseArray.clear();
		
		// The photo cache keys are fixed rather than per user, so removing them keeps the next
		// user from seeing this photo.
		ImageFunction.removeBitmap(getUserPhotoCacheName());
		ImageFunction.removeBitmap(getUserRoundPhotoCacheName());
	}
	
	//=====================================Getter&Setter==============================================
	
	public int getUserId() {
		return UserId;
	}

	public void setUserId(int userId) {
		this.UserId = userId;
	}

	/**
	 * Applies the same fallback as initializeInformation lazily and stores it, so a getter call
	 * can change the field.
	 */
	public String getNickName() {
	    if (CommonFunction.isEmpty(NickName)) {
	        NickName = "击音" + getUserId();
	    }
		return NickName;
	}

	/**
	 * An empty or null argument is replaced at once with the id-based fallback name, which uses
	 * whatever UserId holds at that moment.
	 */
	public void setNickName(String nickName) {
		NickName = nickName;
		if (CommonFunction.isEmpty(NickName)) {
            NickName = "击音" + getUserId();
        }
	}

	public String getRealName() {
		return RealName;
	}

	public void setRealName(String realName) {
		this.RealName = realName;
	}
	
	public String getJPCode() {
		return JPCode;
	}

	public void setJPCode(String jPCode) {
		this.JPCode = jPCode;
	}

	/**
	 * Only 0 and 1 map to a gender. -1, the -7 default and any other value all show the hidden
	 * text.
	 */
	public String getSexString() {
		String sexString = "";
		switch (Sex) {
		case -1:
			sexString = "保密";
			break;
		case 0:
			sexString = "男性";
			break;
		case 1:
			sexString = "女性";
			break;
		default:
			sexString = "保密";
			break;
		}
		return sexString;
	}
	
	public int getSex() {
		return Sex;
	}

	public void setSex(int sex) {
		this.Sex = sex;
	}
	
	public boolean isWearHeadSet() {
		return WearHeadSet;
	}

	public void setWearHeadSet(boolean wearHeadSet) {
		WearHeadSet = wearHeadSet;
	}

	/**
	 * -1 shows the hidden text and any other value is printed with the age suffix: 25 gives "25岁".
	 * Age starts at 0, so before initialize it prints "0岁".
	 */
	public String getAgeString() {
		String ageString = "";
		switch (Age) {
		case -1:
			ageString = "保密";
			break;

		default:
			ageString = Age + "岁";
			break;
		}
		return ageString;
	}

	public void setAge(int age) {
		this.Age = age;
	}
	
	public String getBirthday() {
		return Birthday;
	}

	public void setBirthday(String birthday) {
		this.Birthday = birthday;
	}

	//为负数，表示值无效
	public int getDomicile() {
		return Domicile;
	}

	/**
	 * Guards the array lookup. A negative value or one at or past Constant.Domicile.length gives
	 * the hidden text instead of throwing.
	 */
	public String getDomicileString() {
		return (Domicile >= 0 && Domicile < Constant.Domicile.length) ? Constant.Domicile[Domicile] : "保密";
	}

	public void setDomicile(int domicile) {
		this.Domicile = domicile;
	}

	public String getPhoneNumber() {
		return PhoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.PhoneNumber = phoneNumber;
	}

	public String getEmailAddress() {
		return EmailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.EmailAddress = emailAddress;
	}

	/**
	 * Normalises null, and any path beginning with "/Upload", to an empty string and stores that
	 * back, so both later reads and the web photo fetch see "".
	 */
	public String getPhotoUrl() {
		if(PhotoUrl == null)
		{
			PhotoUrl = "";
		}
		else if(PhotoUrl.startsWith("/Upload"))
		{
			PhotoUrl = "";
		}
		return PhotoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		PhotoUrl = photoUrl;
	}
	
	//获取本地存储路径
	public String getLocalPhotoUrl() {
		// For UserId 42 this gives Constant.UserPhotoPath + "User42Photo.png". The local file and
		// the uploaded object share that file name.
		return Constant.UserPhotoPath + "User" + UserId + "Photo.png";
	}
		
	//获取OSS存储的路径
	public String getUploadPhotoName() {
		// For UserId 42 this gives "api/user/img/photo/User42Photo.png". getUserPhotoUrlInOSS
		// prefixes it with the static host to build a full address.
		return "api/user/img/photo/" + "User" + UserId + "Photo.png";
	}

	//获取OSS存储后的用户照片URL
	public String getUserPhotoUrlInOSS() {
		return "http://static.music-app.example/" + getUploadPhotoName();
	}
	
	//获取本地背景图URL
	public String getLocalBackgroundUrl() {
		// Built like the photo path but under Constant.UserBackgroundPath with the
		// "Background.png" suffix.
		return Constant.UserBackgroundPath + "User" + UserId + "Background.png";
	}
	
	//获取上传的背景图URL
	public String getUploadBackgroundName() {
		// Background uploads go to the same remote directory as photos and differ only in the file
		// name suffix.
		return "api/user/img/photo/" + "User" + UserId + "Background.png";
	}
	
	//获取上传到OSS存储后的用户背景图URL
	public String getUserBackgroundUrlInOSS() {
		return "http://static.music-app.example/" + getUploadBackgroundName();
	}
	
	/**
	 * Fixed keys, not per user, so the bitmap cache holds one user's photo at a time.
	 */
	public static String getUserPhotoCacheName() {
		return "UserPhoto";
	}
	
	public static String getUserRoundPhotoCacheName() {
		return "UserRoundPhoto";
	}
	
	public String getVoiceIntroduceUrl() {
		return VoiceIntroduceUrl;
	}

	public void setVoiceIntroduceUrl(String voiceIntroduceUrl) {
		this.VoiceIntroduceUrl = voiceIntroduceUrl;
	}

	public String getLocalVoiceIntroduceUrl() {
		return LocalVoiceIntroduceUrl;
	}

	public void setLocalVoiceIntroduceUrl(String localVoiceIntroduceUrl) {
		this.LocalVoiceIntroduceUrl = localVoiceIntroduceUrl;
	}

	public String getSocialAccount() {
		return SocialAccount;
	}

	public void setSocialAccount(String socialAccount) {
		this.SocialAccount = socialAccount;
	}

	public int getSocialAccountTypeId() {
		return SocialAccountTypeId;
	}
	
	/**
	 * Same bounds-checked lookup as getDomicileString, using Constant.SocialAccountType.
	 */
	public String getSocialAccountTypeString() {
		return (SocialAccountTypeId >= 0 && SocialAccountTypeId < Constant.SocialAccountType.length) ? Constant.SocialAccountType[SocialAccountTypeId] : "保密";
	}

	public void setSocialAccountTypeId(int socialAccountTypeId) {
		this.SocialAccountTypeId = socialAccountTypeId;
	}

	public String getLocation() {
		return Location;
	}

	public void setLocation(String location) {
		this.Location = location;
	}

	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String longitude) {
		this.Longitude = longitude;
	}

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		this.Latitude = latitude;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		this.CreateTime = createTime;
	}

	public int getCreateMethodId() {
		return CreateMethodId;
	}

	public void setCreateMethodId(int createMethodId) {
		this.CreateMethodId = createMethodId;
	}
	
	public int getRemainRequestSongNumber() {
		return RemainRequestSongNumber;
	}

	public void setRemainRequestSongNumber(int remainRequestSongNumber) {
		this.RemainRequestSongNumber = remainRequestSongNumber;
	}

	public char getHeader() {
		return Header;
	}
	
	public String getChatPassword() {
		return ChatPassword;
	}

	public void setChatPassword(String chatPassword) {
		this.ChatPassword = chatPassword;
	}
	
	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void setUnreadMsgCount(int unreadMsgCount) {
		this.unreadMsgCount = unreadMsgCount;
	}
		
	/**
	 * Joins the id and the current milliseconds with no separator: id 42 at 1700000000000 gives
	 * "421700000000000.ipg".
	 */
	public String takePhotoUrl() {
		return String.valueOf(UserId) + System.currentTimeMillis() + ".ipg";
	}
	
	public PreferenceSongType getPreferenceSongType() {
		return preferenceSongType;
	}

	public void setPreferenceSongType(PreferenceSongType preferenceSongType) {
		this.preferenceSongType = preferenceSongType;
	}
	
	public void setShareState(ShareState shareState) {
		this.shareState = shareState;
	}

	public ShareState getShareState() {
		return shareState;
	}
	
	//特别关系的数量
	public int getConcernSongFriendNumber() {
		return concernSongFriendNumber;
	}

	//乐轨数量
	public int getMusicDiaryNumber() {
		return musicDiaryNumber;
	}

	public void setMusicDiaryNumber(int musicDiaryNumebr) {
		this.musicDiaryNumber = musicDiaryNumebr;
	}
	
	public void setConcernSongFriendNumber(int concernSongFriendNumber) {
		this.concernSongFriendNumber = concernSongFriendNumber;
	}

	public int getFollowSongFriendNumber() {
		return followSongFriendNumber;
	}

	public void setFollowSongFriendNumber(int followSongFriendNumber) {
		this.followSongFriendNumber = followSongFriendNumber;
	}
	
	public int getBlacklistNumber() {
		return blacklistNumber;
	}

	public void setBlacklistNumber(int blacklistNumber) {
		this.blacklistNumber = blacklistNumber;
	}

	public void setShareHistoryList(ArrayList<ShareHistory> shareHistoryList) {
		this.shareHistoryList = shareHistoryList;
	}

	public ArrayList<ShareHistory> getShareHistoryList() {
		return shareHistoryList;
	}

	public UserDefineFolder getCollectFolder() {
		return collectFolder;
	}

	public void setCollectFolder(UserDefineFolder collectFolder) {
		this.collectFolder = collectFolder;
	}

	public ArrayList<UserLocalMusic> getUserLocalMusicList() {
		return userLocalMusicList;
	}

	public void setUserLocalMusicList(ArrayList<UserLocalMusic> userLocalMusicList) {
		this.userLocalMusicList = userLocalMusicList;
	}
	
	public ArrayList<UserDefineFolder> getUserDefineFolderList() {
		return userDefineFolderList;
	}

	public void setUserDefineFolderList(ArrayList<UserDefineFolder> userDefineFolderList) {
		this.userDefineFolderList = userDefineFolderList;
	}
	
	public ArrayList<MusicDiary> getMusicDiaryList() {
		return musicDiaryList;
	}
	
	public void setDownloadMusicList(ArrayList<DownloadMusic> downloadMusicList) {
		this.downloadMusicList = downloadMusicList;
	}

	public ArrayList<DownloadMusic> getDownloadMusicList() {
		return downloadMusicList;
	}
	
	public void setFoundSongFriendList(ArrayList<FoundSongFriend> foundSongFriendList) {
		this.foundSongFriendList = foundSongFriendList;
	}

	public ArrayList<FoundSongFriend> getFoundSongFriendList() {
		return foundSongFriendList;
	}
	
	public PriviDorSparseArray<PriviDorSongFriend> getSongFriendSparseArray() {
		return songFriendSparseArray;
	}

	public ArrayList<PriviDorSongFriend> getSongFriendList() {
		return songFriendList;
	}

	public ArrayList<PriviDorSongFriend> getConcernSongFriendList() {
		return concernSongFriendList;
	}

	public ArrayList<PriviDorSongFriend> getFollowSongFriendList() {
		return followSongFriendList;
	}

	public ArrayList<PriviDorSongFriend> getBlacklistList() {
		return blacklistList;
	}

	//将songFriendSparseArray中isPass = 2的SongFriend添加到blacklist中
	public void getBlacklist() {		
		blacklistList.clear();
		int songFriendSparseArrayLength = songFriendSparseArray.size();
		for (int i = 0; i < songFriendSparseArrayLength; i++) {
			PriviDorSongFriend songFriend = songFriendSparseArray.valueAt(i);
			switch (songFriend.getIsPass()) {
			case 2:
				blacklistList.add(songFriend);
				break;

			default:
				break;
			}
		}
	}
	//=================================================================================================
	
	
	@Override  
	public String getNick() {
		// Returns the field directly, without the fallback that getNickName applies.
		return NickName;
	}
	  
	@Override
	public void setNick(String NickName) {
		super.setNick(NickName);
	}
	
	@Override        //由用户名计算
	public int hashCode() {
		// Built from the username alone, matching equals, so two users equal by username always
		// share a hash code.
		final int HASHSEED = 17;
		return getUsername().hashCode() * HASHSEED;
	}
	
	@Override     //用户名相同即视为同一用户
	public boolean equals(Object object) {
		boolean result = false;
		if (object != null && (object instanceof PriviDorUser)) {
			PriviDorUser user = (PriviDorUser) object;
			result = getUsername().equals(user.getUsername());
		}
		return result;
	}
	
	@Override
	public String toString() {
		// Dereferences preferenceSongType, so it expects initialize or deserialisation to have set
		// that field.
		return "UserId:" + UserId + "\n" +
			   "Header:" + Header + "\n" +
			   "NickName:" + NickName + "\n" +
			   "RealName:" + RealName + "\n" +
			   "Sex:" + Sex + "\n" +
			   "Age:" + Age + "\n" +
			   "Birthday:" + Birthday + "\n" +
			   "Domicile:" + Domicile + "\n" +
			   "PhoneNumber:" + PhoneNumber + "\n" +
			   "EmailAddress:" + EmailAddress + "\n" +
			   "PhotoUrl:" + PhotoUrl + "\n" +
			   "VoiceIntroduceUrl:" + VoiceIntroduceUrl + "\n" +
			   "LocalVoiceIntroduceUrl:" + LocalVoiceIntroduceUrl + "\n" +
			   "PreferenceSongTypeIdList:" + preferenceSongType.getSongTypeIdList() + "\n" +
			   "SocialAccountTypeId:" + SocialAccountTypeId + "\n" +
			   "SocialAccount:" + SocialAccount + "\n" +
			   "ChatPassword" + ChatPassword;
	}
	
	//判断用户是否已创建（UserId不为0）
	public static boolean isExist() {
		// Checks the application's current user, not the instance it is called on. A zero id means
		// no logged-in user.
		return PriviDorApplication.getInstance().getUser_2().getUserId() != 0;
	}
	
	//==============================Methods Of User Photo=====================================================

	/** 
	 * 获取用户图片. 
	 * @return Bitmap 
	 * @param getUserPhotoFromWeb 是否同时从网络获取
	 */  
	private Bitmap getUserPhoto(boolean getUserPhotoFromWeb) {
		// Lookup order is cache, then the local file, then the default picture, so the result is
		// never taken from the web on this call. Both square and round cache entries are rewritten
		// even on a cache hit.
		Bitmap userPhoto = ImageFunction.getBitmap(getUserPhotoCacheName());
		if (userPhoto == null) {
			userPhoto = getUserPhotoFromLocal();  //先到本地获取，若获取不了，则使用默认图片
			if (userPhoto == null) {
				userPhoto = ImageFunction.getUserDefaultPhoto();
			}
		}
		if (getUserPhotoFromWeb) {
			// Passes the remote photo URL and the local photo path. The returned bitmap does not
			// wait for this fetch.
			getUserPhotoFromWeb();
		}
		updatePhotoCache(userPhoto);
		return userPhoto;
	}  
	
	/** 
	 * 本地获得用户图片，不添加到缓存中. 
	 * @return Bitmap
	 */
	private Bitmap getUserPhotoFromLocal() {
		// Reads only the local file and leaves the cache to the caller.
		return ImageFunction.getImageFromSdcard(getLocalPhotoUrl());	
	}
	
	//从网络获取
 	private void getUserPhotoFromWeb() {
		ImageFunction.getWebImage(getPhotoUrl(), getLocalPhotoUrl(), null, 2);
	}
	
	/** 
	 * 设置新的用户图片. 
	 * @return void 
	 */  	
	public void uploadUserPhoto(Bitmap userPhoto, UploadFileInterface uploadOSSFileInterface) {
		// Caches first so screens that read the cache show the new photo at once. The bitmap is
		// saved to the local path before the upload because uploadOSSFile is given that path, not
		// the bitmap.
		updatePhotoCache(userPhoto);
		UpdateFunction.updateUserPhoto();
		ImageFunction.saveImageToSdcard(getLocalPhotoUrl(), userPhoto, true);   //更新用户照片到本地
		FileFunction.uploadOSSFile(getLocalPhotoUrl(), getUploadPhotoName(), uploadOSSFileInterface);
	}
	
	/**
	 * Static so it can be called without a user instance. It always stores a rounded copy next to
	 * the square one, so both keys stay in step.
	 */
	public static void updatePhotoCache(Bitmap userPhoto) {
		ImageFunction.cacheBitmap(getUserPhotoCacheName(), userPhoto);
		ImageFunction.cacheBitmap(getUserRoundPhotoCacheName(), ImageFunction.toRoundBitmap(userPhoto));
	}

	public Bitmap getUserPhotoFromCache() {
		Bitmap userPhotoBitmap = ImageFunction.getBitmap(getUserPhotoCacheName());
		if (userPhotoBitmap == null) {
			// On a miss, getUserPhoto(false) also refills both cache keys without starting a
			// network fetch.
			userPhotoBitmap = getUserPhoto(false);
		}
   		return userPhotoBitmap;
   	}
	
	public Bitmap getUserRoundPhotoFromCache() {
		Bitmap userPhotoBitmap = ImageFunction.getBitmap(getUserRoundPhotoCacheName());
		if (userPhotoBitmap == null) {
			// On a miss the photo is rounded again here, although getUserPhoto has already cached
			// a round copy for later calls.
			userPhotoBitmap = ImageFunction.toRoundBitmap(getUserPhoto(false));
		}
   		return userPhotoBitmap;
   	}
	//==============================Methods Of User Background=====================================================

	public void uploadUserBackground(Bitmap userBackground, UploadFileInterface uploadOSSFileInterface) {
	}

	/**
	 * Reads only the local background file with no cache layer. The result is whatever
	 * getImageFromSdcard returns for a missing file.
	 */
	public Bitmap getUserBackground() {
		Bitmap userBackgroundBitmap = ImageFunction.getImageFromSdcard(getLocalBackgroundUrl());
   		return userBackgroundBitmap;
   	}
	
	//===================================PriviDorUser相关服务器操作=================================================
	
	/**
	 * 从网络缓存中读取用户信息和配置，生成用户并登录聊天服务器
	 * @param userId
	 */
	public static void getUser(int userId) {
		// Builds the user only from earlier network responses and does nothing unless both the
		// user and config entries are in the cache. The config becomes the application's user, and
		// its chat password and create time are copied from the user response. initialize is not
		// called here.
		PriviDorApplication priviDorApplication = PriviDorApplication.getInstance();
		Cache.Entry userInformationCacheEntry =NetworkFunction.getNetworkCache("http://203.0.113.10/api/Users/Get?UserId=" + userId);
		Cache.Entry userConfigCacheEntry =NetworkFunction.getNetworkCache("http://203.0.113.10/api/UsersConfig/Get?UserId=" + userId);
		if (userInformationCacheEntry != null && userConfigCacheEntry != null) {
			Gson gson = new Gson();
			LoginResponseInformation loginResponseInformation = gson.fromJson(new String(userInformationCacheEntry.data), LoginResponseInformation.class);
			priviDorApplication.setLoginResponseInformation(loginResponseInformation);
			FileFunction.createDirectory(userId);
			Constant.jy = String.valueOf(userId);
			CommonFunction.computeXcode();
			priviDorApplication.setUser(gson.fromJson(new String(userConfigCacheEntry.data), PriviDorUser.class));	
			priviDorApplication.getUser_2().setChatPassword(priviDorApplication.getLoginResponseInformation().getChatPassword());
			priviDorApplication.getUser_2().setCreateTime(CommonFunction.analyzeDate(priviDorApplication.getLoginResponseInformation().getCreateTime()));
			ThirdServiceFunction.loginInChatServer();
		}
	}
	
	/**
	 * 注册
	 */
	public static void register() {
		// Only the account, MD5 of the password and channel id are copied into a new object, so
		// the stored base information keeps the plain password.
		BaseInformation registerInformation = new BaseInformation();
		BaseInformation baseInformation = PriviDorApplication.getInstance().getBaseInformation();
		String MD5Password = Security.MD5(baseInformation.getPassword());
		registerInformation.setAccount(baseInformation.getAccount());	
		registerInformation.setPassword(MD5Password);	
		registerInformation.setChannelId(baseInformation.getChannelId());
		
		StringObjectRequest registerRequest = new StringObjectRequest("http://203.0.113.10/api/Users/Post", CommonFunction.toJson(registerInformation), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Stores the login response globally, creates the user's directory, and passes the
				// new id to the login screen.
				DebugFunction.log("注册账号", "成功");
				Gson gson = new Gson();
				LoginResponseInformation loginResponseInformation = gson.fromJson(response, LoginResponseInformation.class);
				PriviDorApplication.getInstance().setLoginResponseInformation(loginResponseInformation);
				int userId = loginResponseInformation.getUserId();
				FileFunction.createDirectory(userId);
				Constant.jy = String.valueOf(userId);
				CommonFunction.computeXcode();
				LoginActivity.notifyRegisterSuccess(loginResponseInformation.getUserId());
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The default message stays unless the server sent a body that Gson can parse into
				// ServerErrorMessage. With no HTTP response at all, networkResponse is null and
				// parsing is skipped.
				String failMessage = "网络不稳定，请您再次尝试";  
				if (error.networkResponse != null) {
					int statusCode = error.networkResponse.statusCode;
					String response = new String(error.networkResponse.data);
					DebugFunction.error("注册失败,返回码:" + String.valueOf(statusCode), "注册失败,失败信息:" + response);
					try {
						Gson gson = new Gson();
						ServerErrorMessage errorMessage = gson.fromJson(response, ServerErrorMessage.class);
						failMessage = errorMessage.getMessage();
					} catch (Exception e) {
						DebugFunction.error("注册用户异常,异常信息:", response);
					}
				}
				LoginActivity.notifyRegisterFail(failMessage);
			}
		});
		NetworkFunction.requestNetwork(registerRequest);	
	}
	
	public void registerInformation() {
		Gson gson = new Gson();
		// gson.toJson(this) sends every non-transient field, including the collections and counts,
		// not just the profile fields.
		StringObjectRequest registerInformationRequest = new StringObjectRequest("http://203.0.113.10/api/UsersConfig/Put", gson.toJson(this), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				DebugFunction.log("完善用户资料", "完善成功");
				registerInformationFinish(true);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				registerInformationFinish(false);
			}
		});
		NetworkFunction.requestNetwork(registerInformationRequest);	
	}
	
	/**
	 * Only routes the outcome to the registration screen, which gets no error detail on failure.
	 */
	public void registerInformationFinish(boolean registerInformationSuccess) {
		if (registerInformationSuccess) {
			RegisterInformationActivity.notifyRegisterInformationFinish();
		} else {
			RegisterInformationActivity.notifyRegisterInformationFail();
		}
	}

	/**
	 * 登录
	 */
	public static void login() {
		PriviDorApplication priviDorApplication = PriviDorApplication.getInstance();
		BaseInformation loginInformation = new BaseInformation();
		loginInformation.setAccount(priviDorApplication.getBaseInformation().getAccount());
		// The password is hashed the same way as in register, so both calls must use the same
		// Security.MD5 for login to match.
		loginInformation.setPassword(Security.MD5(priviDorApplication.getBaseInformation().getPassword()));
		loginInformation.setChannelId(priviDorApplication.getBaseInformation().getChannelId());
	    StringObjectRequest loginRequest = new StringObjectRequest("http://203.0.113.10/api/Users/Login", CommonFunction.toJson(loginInformation), new Response.Listener<String>() {
	        @Override
	        public void onResponse(String response) {
	        	
	        	PriviDorApplication priviDorApplication = PriviDorApplication.getInstance();
	            Gson gson = new Gson();
	            try {
		        	LoginResponseInformation loginResponseInformation = gson.fromJson(response, LoginResponseInformation.class);
		            priviDorApplication.setLoginResponseInformation(loginResponseInformation);
		            int userId = loginResponseInformation.getUserId();
		            FileFunction.createDirectory(userId);
		            Constant.jy = String.valueOf(userId);
		            CommonFunction.computeXcode();
		            CommonFunction.setHeaders();
		            // IsPass is compared as the string "true". Any other value, including null,
		            // means a blocked account or a parse error caught below, which ends the login
		            // with a failure message.
		            if (loginResponseInformation.getIsPass().equals("true")) {
		            	// The id must be set before getUserConfig because that request builds its
		            	// URL from UserId.
		            	priviDorApplication.getUser_2().setUserId(userId);
		            	priviDorApplication.getUser_2().getUserConfig();
		            } else {
		            	LoginActivity.notifyLoginFail("您好，您的账号已被暂时禁止登录，如有疑问请向我们的客服申诉");
		            }
		        } catch (Exception e) {
		        	DebugFunction.error("登陆异常", e.toString());
		        	LoginActivity.notifyLoginFail("网络不稳定，请您再次尝试");
		        }
	        }
	    }, new Response.ErrorListener() {
	        @Override
	        public void onErrorResponse(VolleyError error) {
	        	String failMessage = "网络不稳定，请您再次尝试";
	        	// Resetting the id keeps isExist false after a failed login.
	        	PriviDorApplication.getInstance().getUser_2().setUserId(0);
	        	if (error.networkResponse != null) {
	        		int statusCode = error.networkResponse.statusCode;
					String response = new String(error.networkResponse.data);
					DebugFunction.error("登录失败,返回码:" + String.valueOf(statusCode), "登录失败,失败信息:" + response);
					try {
						Gson gson = new Gson();
						ServerErrorMessage errorMessage = gson.fromJson(response, ServerErrorMessage.class);
						failMessage = errorMessage.getMessage();
					} catch (Exception e) {
						DebugFunction.error("解析登陆失败字符串异常", e.toString());
					}
				}
	        	LoginActivity.notifyLoginFail(failMessage);
				} 
	    	});
		NetworkFunction.requestNetwork(loginRequest);
	}
	
	//获取用户的配置信息
	public void getUserConfig() {
		// The success path, parse failure and error path all call getUserConfigFinish, so login
		// always completes even when the profile could not be loaded.
		StringRequest getUserConfigRequest = new StringRequest("http://203.0.113.10/api/UsersConfig/Get?UserId=" + UserId, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					Gson gson = new Gson();
					PriviDorApplication priviDorApplication = PriviDorApplication.getInstance();
					// Replaces the application's user with a new parsed instance. The instance
					// running this method is no longer the current user, so getUserConfigFinish
					// reads the new one through the application.
					priviDorApplication.setUser(gson.fromJson(response, PriviDorUser.class));
					priviDorApplication.getUser_2().setChatPassword(priviDorApplication.getLoginResponseInformation().getChatPassword());
				} catch (Exception e) {
					DebugFunction.error("获取用户信息异常", e.toString());
				}
				
				getUserConfigFinish();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				CommonFunction.showToast("获取您的资料出错,请您在个人中心完善资料", "LoginActivity", false);
				getUserConfigFinish();
			} 
	    	});
		NetworkFunction.requestNetwork(getUserConfigRequest);
	}
	
	//使用用户配置
	public void getUserConfigFinish() {
		// Runs on the instance that started getUserConfig, whose UserId matches the new user's.
		// JPCode is copied onto the application's current user after the chat login.
		PriviDorApplication priviDorApplication = PriviDorApplication.getInstance();
		updateUserInformationCache();
		
		ThirdServiceFunction.loginInChatServer();
		priviDorApplication.getUser_2().setJPCode(priviDorApplication.getLoginResponseInformation().getJPCode());
		LoginActivity.notifyLoginSuccess();
	}
	
	public void findPassword(String account) {
		// If encoding fails, the raw account is used unchanged in the query.
		String encodedAccount = account;
		try {
			if (account != null) {
				encodedAccount = URLEncoder.encode(account, "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			DebugFunction.error("找回密码:异常", e.toString());
		}
		StringRequest findPasswordRequest = new StringRequest("http://203.0.113.10/api/Users/GetByAccount?Account=" + encodedAccount, new Response.Listener<String>() {
	        @Override
	        public void onResponse(String response){
	        	try {
		        	Gson gson = new Gson();
		        	// Only the user id is used from the response. A body that Gson cannot parse is
		        	// reported as a failed lookup.
		        	LoginResponseInformation loginResponseInformation = gson.fromJson(response, LoginResponseInformation.class);
		        	FindPasswordActivity.notifyGetUserIdSuccess(loginResponseInformation.getUserId());
	        	} catch (Exception e) {
	        		DebugFunction.error("找回密码:异常", e.toString());
	        		FindPasswordActivity.notifyGetUserIdFail();
	        	}
			}
		}, new Response.ErrorListener() {
	        @Override
	        public void onErrorResponse(VolleyError error) {
	        	FindPasswordActivity.notifyGetUserIdFail();
			} 
    	});
		NetworkFunction.requestNetwork(findPasswordRequest);
	}
	
	//用户重置密码
	public void changePassword(final String newPassword, final int activityId) {
		// The new password is hashed for the request, but on success the plain text is stored in
		// the base information, the same form login reads before hashing.
		ChangePasswordPostData postData = new ChangePasswordPostData();
		postData.UserId = UserId;
		postData.Password = Security.MD5(newPassword);
		StringObjectRequest changePasswordRequest = new StringObjectRequest("http://203.0.113.10/api/Users/PutWithFields?fields=Password", CommonFunction.toJson(postData), new Response.Listener<String>() {
	        @Override
	        public void onResponse(String response) {
	        	PriviDorApplication.getInstance().getBaseInformation().setPassword(newPassword);
	        	StorageData.saveStorageData(UserId);
	        	// activityId picks which screen is told the result: 2 goes to
	        	// FindPasswordActivity, 27 to ChangePasswordActivity, and any other value produces
	        	// no notification. Only the 27 path also recomputes state and refreshes the user
	        	// cache.
	        	switch(activityId) {
	        	case 2:
	        		FindPasswordActivity.notifyChangePasswordSuccess();
	        		break;
	        	case 27:
	        		CommonFunction.computeXcode();
					State.updateState();
					updateUserInformationCache();
					ChangePasswordActivity.notifyChangePasswordSuccess();
	        		break;
	        	default:
	        		break;
	        	}
	        }
	    }, new Response.ErrorListener() {
	        @Override
	        public void onErrorResponse(VolleyError error) {
				switch(activityId) {
	        	case 2:
	        		FindPasswordActivity.notifyChangePasswordFail("修改密码失败");
	        		break;
	        	case 27:
	        		ChangePasswordActivity.notifyChangePasswordFail("修改密码失败");
	        		break;
	        	default:
	        		break;
	        	}
			} 
    	});
		NetworkFunction.requestNetwork(changePasswordRequest);
	}
		
	public void updateUserInformationCache() {
		// Requests the same address that getUser later looks up in the network cache. No listener
		// is attached, so the response is not handled here.
		StringRequest getUserInformationRequest = new StringRequest("http://203.0.113.10/api/Users/Get?UserId=" + UserId);
		NetworkFunction.requestNetwork(getUserInformationRequest);
	}
	
	public void updateUserConfigCache() {
		// Like updateUserInformationCache, but for the config address that getUser also reads from
		// the cache.
		StringRequest getUserConfigRequest = new StringRequest("http://203.0.113.10/api/UsersConfig/Get?UserId=" + UserId);
		NetworkFunction.requestNetwork(getUserConfigRequest);
	}
	
	/**
	 * 修改字符串配置
	 * 
	 * @param key
	 * @param value
	 */
	public void changeConfig(final String key, final String value) {
		// Builds a partial update: key "NickName" with value "x" for UserId 42 gives
		// {"UserId":"42","NickName":"x"} and fields=NickName. UserId is sent as a string, and the
		// key also goes unencoded into the query.
		JsonObject postObject = new JsonObject();
		postObject.addProperty("UserId", String.valueOf(UserId));
		postObject.addProperty(key, value);
		String postString = postObject.toString();
		StringObjectRequest changeConfigRequest = new StringObjectRequest("http://203.0.113.10/api/UsersConfig/PutWithFields?fields=" + key, postString, new Response.Listener<String>() {
			// Both listeners are empty, so callers get no signal of success or failure, and the
			// local fields are not changed by this call.
			@Override
			public void onResponse(String response) {
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		NetworkFunction.requestNetwork(changeConfigRequest);
	}
	
	public void updateSongFriendList() {
		// Rebuilds songFriendList from the sparse array, keeping friends whose isPass is 1.
		// Clearing first keeps repeat calls from duplicating entries.
		songFriendList.clear();
		int songFriendSparseArrayLength = songFriendSparseArray.size();
		for (int i = 0; i < songFriendSparseArrayLength; i++) {
			PriviDorSongFriend songFriend = songFriendSparseArray.valueAt(i);
			switch (songFriend.getIsPass()) {
			case 1:
				songFriendList.add(songFriend);
				break;

			default:
				break;
			}
		}
		// Sorts by PriviDorSongFriend's natural order, so that class must implement Comparable.
		Collections.sort(songFriendList);
	}
}
