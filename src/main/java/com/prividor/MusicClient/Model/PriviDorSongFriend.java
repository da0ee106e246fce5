/*
 * Models another user as the signed-in user sees them: a followed friend, a follower, a
 * blacklisted user or a search result. It also runs the server calls that read or change that
 * relationship. Gson fills instances from JSON returned by the UsersFriends, UsersConfig and Users
 * endpoints, and initializeInformation then derives the display fields. toSongFriend copies the
 * state into one cached SongFriend, which is stored in the current user's sparse array and list
 * and in Constant.songFriendSparseArray. Relation changes go through updateSongFriendRelation or
 * addToBlackList, which set IsPass locally first and then POST, PUT or Delete on the server. The
 * response handlers update the shared collections and notify the screen chosen by a numeric caller
 * id, so those collections change only after a response arrives.
 */
package com.prividor.MusicClient.Model;

import android.graphics.Bitmap;
import android.net.Uri;

import com.android.volley.Cache;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prividor.MusicClient.Control.Main.MainActivity;
import com.prividor.MusicClient.Control.Report.ReportActivity;
import com.prividor.MusicClient.Control.Blacklist.BlacklistActivity;
import com.prividor.MusicClient.Control.SongFriend.SongFriendHomepageActivity;
import com.prividor.MusicClient.Control.Square.SquareFragment;
import com.prividor.MusicClient.Control.User.ConcernSongFriend.ConcernSongFriendActivity;
import com.prividor.MusicClient.Control.User.FollowSongFriend.FollowSongFriendActivity;
import com.prividor.MusicClient.Control.WebSearch.Person.SearchPersonActivity;
import com.prividor.MusicClient.Model.Music.MusicDiary;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PostData.SongFriendDataOnServer;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DateFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.ImageFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.NetworkFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.UpdateFunction;
import com.prividor.MusicClient.Tool.PriviDorSparseArray;
import com.prividor.MusicClient.Tool.ResponseData.RequestUserSongFriendResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * compareTo looks only at Header, so two different friends with the same initial compare as 0 and
 * keep their relative order in a stable sort.
 */
public class PriviDorSongFriend implements Comparable<PriviDorSongFriend>
{
	/**
	 * Id of the relation row on the server. uploadSongFriendOnServer sets it from the POST
	 * response, and the PUT and Delete bodies send it back.
	 */
	private int Id;
	/**
	 * After parsing a server list this still holds the other user's id, until callers move it into
	 * SongFriendUserId and overwrite it with the current user's id (or with 0 for follower and
	 * blacklist rows).
	 */
	private int UserId;
	/**
	 * Id of the other user. It is the key for the sparse array and list lookups here, and it forms
	 * the photo cache names and the local photo path.
	 */
	private int SongFriendUserId;
	private String NickName;
	private String RealName;
	/**
	 * -7 is outside the -1/0/1 cases of getSexString, so an object whose JSON carries no Sex shows
	 * the default placeholder text.
	 */
	private int Sex=-7;
	private int Age;
	private String Birthday;
	private int Domicile;
	private String PhoneNumber;
	private String EmailAddress;
	private String TogetherHeardMusic;
	private String PhotoUrl;
	private String VoiceIntroduceUrl;
	private String LocalVoiceIntroduceUrl;
	private String SocialAccountTypeId;
	private String SocialAccount;
	private String Location;
	private String Longitude;
	private String Latitude;
	private String CreateTime;
	/**
	 * Relation state. 0 means none, updateSongFriendRelation sets 2 for a blacklist operation and
	 * 1 for any other, and addSongFriend puts the friend in the followed list only when it is 1.
	 */
	private int IsPass=0;
	private int RemainRequestSongNumber;
	/**
	 * Initial derived from NickName by initializeInformation and used by compareTo. It stays the
	 * char 0 until initializeInformation runs.
	 */
	private char Header;
	private int MusicDiaryCount;
	private int CreateMethodId;
	private boolean WearHeadSet;
	private PreferenceSongType preferenceSongType;
	private ArrayList<MusicDiary> musicDiaryList;
	/**
	 * The single SongFriend reused by toSongFriend. Being transient, Gson neither reads nor writes
	 * it when parsing or serialising this class.
	 */
	private transient SongFriend programSongFriend;
	
	/**
	 * Must run after Gson parsing and before Header, the age text or the cached photo are used.
	 * Birthday's year is the text before the first '-': "1990-05-01" passes 1990 to getAge. A
	 * non-numeric year throws NumberFormatException to the caller, which
	 * getSongFriendInformationSuccess and searchPerson catch. Empty phone and e-mail are replaced
	 * by the same placeholder text used for unknown sex and age. The method ends by filling the
	 * photo caches, which may start a download.
	 */
	public void initializeInformation()
	{
		if(CommonFunction.isEmpty(NickName))
		{
			// Fallback nickname is a fixed prefix plus the user id, e.g. id 42 gives "击音42".
			// Header is taken after this, so it comes from the fallback text.
			NickName="击音"+SongFriendUserId;
		}
		Header=CommonFunction.getHeader(NickName);
		if(CommonFunction.isEmpty(Birthday))
		{
			// -1 is the marker getAgeString turns into the placeholder.
			Age=-1;
		}
		else
		{
			Age=DateFunction.getInstance().getAge(Integer.parseInt(Birthday.split("-")[0]));
		}
		if(CommonFunction.isEmpty(PhoneNumber))
		{
			PhoneNumber="保密";
		}
		if(CommonFunction.isEmpty(EmailAddress))
		{
			EmailAddress="保密";
		}
		getSongFriendPhoto(true);
	}
	
	public PriviDorSongFriend()
	{
		
	}
	
	public int getId()
	{
		return Id;
	}

	public void setId(int id)
	{
		Id = id;
	}

	public String getTogetherHeardMusic()
	{
		return TogetherHeardMusic;
	}
	
	public void setTogetherHeardMusic(String togetherHeardMusic)
	{
		TogetherHeardMusic = togetherHeardMusic;
	}
	
	public String getNickName()
	{
		// Same fallback as initializeInformation, written back to the field, so a nickname cleared
		// through setNickName is refilled on the next read.
		if(CommonFunction.isEmpty(NickName))
		{
			NickName="击音"+SongFriendUserId;
		}
		return NickName;
	}
	
	public void setNickName(String nickName)
	{
		NickName = nickName;
	}
	
	public String getRealName()
	{
		return RealName;
	}
	
	public void setRealName(String realName)
	{
		RealName = realName;
	}
	
	public String getSexString()
	{
		String SexString;
		// 0 gives "男" and 1 gives "女". -1 and any other value, including the field's initial -7,
		// give the placeholder.
		switch(Sex)
		{
			case -1:
			{
				SexString="保密";
				break;
			}
			case 0:
			{
				SexString="男";
				break;
			}
			case 1:
			{
				SexString="女";
				break;
			}
			default:
			{
				SexString="保密";
				break;
			}
		}
		return SexString;
	}
	
	public int getSex()
	{
		return Sex;
	}
	
	public void setSex(int sex)
	{
		Sex = sex;
	}
	
	public String getAgeString()
	{
		String AgeString;
		// -1, set by initializeInformation for an empty birthday, gives the placeholder. Any other
		// value is the number plus a suffix, e.g. 25 gives "25岁".
		switch(Age)
		{
			case -1:
			{
				AgeString="保密";
				break;
			}
			default:
			{
				AgeString=Age+"岁";
			}
		}
		return AgeString;
	}
	
	public void setAge(int age)
	{
		Age = age;
	}
	
	public String getBirthday()
	{
		return Birthday;
	}
	
	public void setBirthday(String birthday)
	{
		Birthday = birthday;
	}
	
	public String getDomicileString()
	{
		String DomicileString;
		// Domicile indexes Constant.Domicile. A value below 0 or at or past its length, such as
		// -1, yields the placeholder instead of throwing ArrayIndexOutOfBoundsException.
		if(Domicile<0||Domicile>=Constant.Domicile.length)
			DomicileString="保密";
		else
			DomicileString=Constant.Domicile[Domicile];
		return DomicileString;
	}

	public int getDomicile()
	{
		return Domicile;
	}
	
	public void setDomicile(int domicile)
	{
		Domicile = domicile;
	}
	
	public String getPhoneNumber()
	{
		return PhoneNumber;
	}
	
	public void setPhoneNumber(String phoneNumber)
	{
		PhoneNumber = phoneNumber;
	}
	
	public String getEmailAddress()
	{
		return EmailAddress;
	}
	
	public void setEmailAddress(String emailAddress)
	{
		EmailAddress = emailAddress;
	}
	
	public String getPhotoUrl()
	{
		// Normalises the field in place. Both null and server-relative paths starting with
		// "/Upload" become "", so this getter never returns null.
		if(PhotoUrl==null)
		{
			PhotoUrl="";
		}
		else
		{
			if(PhotoUrl.startsWith("/Upload"))
			{
				PhotoUrl="";
			}
		}
		return PhotoUrl;
	}
	
	public void setPhotoUrl(String photoUrl)
	{
		PhotoUrl = photoUrl;
	}
	
	public String getLocalPhotoUrl()
	{
		// The local photo file is keyed by SongFriendUserId. getPhotoFromLocal reads this path,
		// and getPhotoFromWeb downloads to it.
		return Constant.UserPhotoPath+"User"+SongFriendUserId+"Photo.png";
	}
	
	public String getPhotoCacheName()
	{
		// Square and round cache keys differ only by suffix. updatePhotoCache always writes both
		// together.
		return "SongFriend"+SongFriendUserId+"Photo";
	}
	
	public String getRoundPhotoCacheName()
	{
		return "SongFriend"+SongFriendUserId+"RoundPhoto";
	}
	
	public String getLocalBackgroundUrl()
	{
		// Unlike the photo path, the background paths use UserId, the owner side of the relation,
		// not SongFriendUserId.
		return Constant.UserBackgroundPath+"User"+UserId+"Background.png";
	}
	
	public String getUploadBackgroundName()
	{
		return "api/user/img/photo/User"+UserId+"Background.png";
	}
	
	public String getSongFriendBackgroundUrlInOSS()
	{
		// Joins host, server suffix, a fixed folder and the relative name from
		// getUploadBackgroundName into one URL.
		return Constant.hostAddress + Constant.ServerUrlSuffix + "example-images/"+getUploadBackgroundName();
	}
	
	public String getVoiceIntroduceUrl()
	{
		return VoiceIntroduceUrl;
	}

	public void setVoiceIntroduceUrl(String voiceIntroduceUrl)
	{
		VoiceIntroduceUrl = voiceIntroduceUrl;
	}

	public String getLocalVoiceIntroduceUrl()
	{
		return LocalVoiceIntroduceUrl;
	}
	
	public void setLocalVoiceIntroduceUrl(String localVoiceIntroduceUrl)
	{
		LocalVoiceIntroduceUrl = localVoiceIntroduceUrl;
	}
	
	public void setSocialAccountTypeId(String socialAccountTypeId)
	{
		SocialAccountTypeId = socialAccountTypeId;
	}
	
	public String getSocialAccount()
	{
		return SocialAccount;
	}
	
	public void setSocialAccount(String socialAccount)
	{
		SocialAccount = socialAccount;
	}
	
	public String getSocialAccountTypeId()
	{
		return SocialAccountTypeId;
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
		// null is replaced by "" in the field itself, so later reads need no null check.
		if(CreateTime==null)
		{
			CreateTime="";
		}
		return CreateTime;
	}

	public void setCreateTime(String createTime)
	{
		CreateTime = createTime;
	}
	
	public int getRemainRequestSongNumber()
	{
		return RemainRequestSongNumber;
	}

	public void setRemainRequestSongNumber(int remainRequestSongNumber)
	{
		RemainRequestSongNumber = remainRequestSongNumber;
	}

	public char getHeader()
	{
		return Header;
	}

	public void setHeader(char header)
	{
		Header = header;
	}

	public int getMusicDiaryCount()
	{
		return MusicDiaryCount;
	}

	public void setMusicDiaryCount(int musicDiaryCount)
	{
		MusicDiaryCount = musicDiaryCount;
	}

	public boolean isWearHeadSet()
	{
		return WearHeadSet;
	}

	public void setWearHeadSet(boolean wearHeadSet)
	{
		WearHeadSet = wearHeadSet;
	}

	public int getCreateMethodId()
	{
		return CreateMethodId;
	}

	public void setCreateMethodId(int createMethodId)
	{
		CreateMethodId = createMethodId;
	}
	
	public PreferenceSongType getPreferenceSongType()
	{
		// Created on first read, so toString and toSongFriend always get an instance.
		if(preferenceSongType==null)
		{
			preferenceSongType=new PreferenceSongType();
		}
		return preferenceSongType;
	}

	public void setPreferenceSongType(PreferenceSongType preferenceSongType)
	{
		this.preferenceSongType = preferenceSongType;
	}

	public ArrayList<MusicDiary> getMusicDiaryList()
	{
		// Created on first read, so toSongFriend always passes a list rather than null.
		if(musicDiaryList==null)
		{
			musicDiaryList=new ArrayList<MusicDiary>();
		}
		return musicDiaryList;
	}

	public void setMusicDiaryList(ArrayList<MusicDiary> musicDiaryList)
	{
		this.musicDiaryList = musicDiaryList;
	}
	
	public int getSongFriendUserId()
	{
		return SongFriendUserId;
	}

	public void setSongFriendUserId(int songFriendUserId)
	{
		SongFriendUserId = songFriendUserId;
	}
	
	public int getUserId()
	{
		return UserId;
	}
	
	public void setUserId(int userId)
	{
		UserId = userId;
	}
	
	public int getIsPass()
	{
		return IsPass;
	}
	
	public void setIsPass(int isPass)
	{
		IsPass = isPass;
	}

	/**
	 * 输出SongFriend全部信息
	 */
	@Override
	public String toString()
	{
		// Reads fields directly, so NickName or PhotoUrl print as null if initializeInformation or
		// getPhotoUrl has not filled them yet. Only the preference song type goes through its lazy
		// getter.
		String output="UserId:"+UserId+
					  "\nHeader:"+Header+
					  "\nNickName:"+NickName+
					  "\nRealName:"+RealName+
					  "\nSex:"+Sex+
					  "\nAge:"+Age+
					  "\nBirthday:"+Birthday+
					  "\nDomicile:"+Domicile+
					  "\nPhoneNumber:"+PhoneNumber+
					  "\nEmailAddress:"+EmailAddress+
					  "\nPhotoUrl:"+PhotoUrl+
					  "\nVoiceIntroduceUrl:"+VoiceIntroduceUrl+
					  "\nLocalVoiceIntroduceUrl:"+LocalVoiceIntroduceUrl+
					  "\nPreferenceSongTypeIdList:"+getPreferenceSongType().getSongTypeIdList()+
					  "\nSocialAccountTypeId:"+SocialAccountTypeId+
					  "\nSocialAccount:"+SocialAccount;
		return output;
	}
	
	/**
	 * 程序的歌友模型(SongFriend)中的该歌友,存入用户歌友列表和Constant.songFriendSparseArray;
	 * 每次取得时按本歌友当前的信息更新,同一歌友对象始终对应同一个SongFriend
	 */
	public SongFriend toSongFriend()
	{
		// Because the mirror is created only once, repeated calls return the same object. A
		// SongFriend already stored in a list or sparse array is therefore updated in place by the
		// next call.
		if(programSongFriend==null)
		{
			programSongFriend=new SongFriend();
		}
		programSongFriend.setId(Id);
		programSongFriend.setUserId(UserId);
		programSongFriend.setSongFriendUserId(SongFriendUserId);
		programSongFriend.setIsPass(IsPass);
		programSongFriend.setNickName(NickName);
		programSongFriend.setRealName(RealName);
		programSongFriend.setSex(Sex);
		programSongFriend.setBirthday(Birthday);
		programSongFriend.setDomicile(Domicile);
		programSongFriend.setPhoneNumber(PhoneNumber);
		programSongFriend.setEmailAddress(EmailAddress);
		programSongFriend.setTogetherHeardMusic(TogetherHeardMusic);
		programSongFriend.setPhotoUrl(PhotoUrl);
		programSongFriend.setVoiceIntroduceUrl(VoiceIntroduceUrl);
		programSongFriend.setLocalVoiceIntroduceUrl(LocalVoiceIntroduceUrl);
		programSongFriend.setSocialAccountTypeId(SocialAccountTypeId);
		programSongFriend.setSocialAccount(SocialAccount);
		programSongFriend.setLocation(Location);
		programSongFriend.setLongitude(Longitude);
		programSongFriend.setLatitude(Latitude);
		programSongFriend.setCreateTime(CreateTime);
		// These three fields are passed as text, e.g. WearHeadSet true becomes "true" and
		// CreateMethodId 3 becomes "3".
		programSongFriend.setCreateMethodId(String.valueOf(CreateMethodId));
		programSongFriend.setRemainRequestSongNumber(String.valueOf(RemainRequestSongNumber));
		programSongFriend.setWearHeadSet(String.valueOf(WearHeadSet));
		programSongFriend.setPreferenceSongType(getPreferenceSongType());
		programSongFriend.setMusicDiaryList(getMusicDiaryList());
		// Header, age and the default nickname are derived the program's way.
		programSongFriend.initializeInformation();
		return programSongFriend;
	}
	
	/**
	 * 获取用户头像
	 */
	private Bitmap getSongFriendPhoto(boolean getPhotoFromWeb)
	{
		// Lookup order is the memory cache, then the local file, then the default photo. With
		// getPhotoFromWeb true, a cache miss also starts a download to the local path, but the
		// bitmap returned now is still the local or default one. The result is written to both
		// square and round keys even on a cache hit.
		Bitmap bitmap=ImageFunction.getBitmap(getPhotoCacheName());
		if(bitmap==null)
		{
			bitmap=getPhotoFromLocal();
			if(bitmap==null)
			{
				bitmap=ImageFunction.getDefaultUserPhoto();
			}
			if(getPhotoFromWeb)
			{
				getPhotoFromWeb();
			}
		}
		updatePhotoCache(bitmap);
		return bitmap;
	}
	
	/**
	 * 获取本地用户头像
	 */
	private Bitmap getPhotoFromLocal()
	{
		return ImageFunction.getImageFromSdcard(getLocalPhotoUrl());
	}

	/**
	 * 获取网络用户头像
	 */
	private void getPhotoFromWeb()
	{
		// Asynchronous download from getPhotoUrl to getLocalPhotoUrl. With a null third argument
		// nothing here is told when it finishes, so the new file is only read on a later cache
		// miss.
		ImageFunction.getWebImage(getPhotoUrl(),getLocalPhotoUrl(),null,3);
	}
	
	/**
	 * 更新头像缓存
	 */
	public void updatePhotoCache(Bitmap userPhoto)
	{
		// Writing both keys on every update keeps the round bitmap matching the square one.
		ImageFunction.cacheBitmap(getPhotoCacheName(), userPhoto);
		ImageFunction.cacheBitmap(getRoundPhotoCacheName(),ImageFunction.toRoundBitmap(userPhoto));
	}

	/**
	 * 获取用户缓存头像
	 */
	public Bitmap getPhotoFromCache()
	{
		// On a miss, falls back to getSongFriendPhoto(false), which never goes to the network and
		// refills both caches.
		Bitmap bitmap=ImageFunction.getBitmap(getPhotoCacheName());
		if(bitmap==null)
		{
			bitmap=getSongFriendPhoto(false);
		}
		return bitmap;
	}
	
	/**
	 * 获取圆角用户缓存头像
	 */
	public Bitmap getRoundPhotoFromCache()
	{
		// On a miss, the photo is rounded here for the return value, while getSongFriendPhoto also
		// stores its own round copy under the round key.
		Bitmap roundBitmap=ImageFunction.getBitmap(getRoundPhotoCacheName());
		if(roundBitmap==null)
		{
			roundBitmap=ImageFunction.toRoundBitmap(getSongFriendPhoto(false));
		}
		return roundBitmap;
	}
	
	/**
	 * 获取用户头像作为背景图片
	 */
	public Bitmap getBackground()
	{
		// Same lookup as getPhotoFromCache: the friend's photo doubles as the background bitmap.
		Bitmap bitmap=ImageFunction.getBitmap(getPhotoCacheName());
		if(bitmap==null)
		{
			bitmap=getSongFriendPhoto(false);
		}
		return bitmap;
	}

	/**
	 * Subtracts the Header chars and clamps the result to -1, 0 or 1. Header 'A' against 'C' gives
	 * -2, hence -1; equal initials give 0.
	 */
	@Override
	public int compareTo(PriviDorSongFriend another)
	{
		int compareResult;
		if(Header-another.getHeader()>0)
		{
			compareResult=1;
		}
		else if(Header-another.getHeader()==0)
		{
			compareResult=0;
		}
		else
		{
			compareResult=-1;
		}
		return compareResult;
	}
	
	/**
	 * 从缓存中获取所有关注的歌友列表
	 */
	public static void fetchSongFriendSparseArrayFromCache()
	{
		// Uses the same URL as getSongFriendFromServer and updateSongFriendCache because Volley's
		// cache is keyed by the request URL. Changing the query text in only one place would make
		// this lookup miss.
		String requestUrl=Constant.hostAddress + "/api/UsersFriends/GetByUserId?UserId="
				+PriviDorApplication.getInstance().getUser_2().getUserId()+"&topCount=1000";
		Cache.Entry songFriendEntry=PriviDorApplication.getInstance().getRequestQueue().getCache().get(requestUrl);
		try
		{
			// Nothing is restored when no response is cached yet. Each cached friend goes through
			// addSongFriend, which stores it and, when online, queues a details refresh. Parse
			// errors are only logged.
			if(songFriendEntry!=null)
			{
				Gson gson=new Gson();
				PriviDorSongFriend[] songFriendGroup=gson.fromJson(new String(songFriendEntry.data),
						PriviDorSongFriend[].class);
				for(PriviDorSongFriend songFriend:songFriendGroup)
				{
					songFriend.addSongFriend();
				}
			}
		}
		catch(Exception e)
		{
			DebugFunction.error("用户:获取缓存歌友列表失败", e.toString());
		}
	}

	/**
	 * 从服务器获取所有关注的歌友列表
	 */
	public static void getSongFriendFromServer()
	{
		// Merges the followed list into the shared collections. Failures are logged only, and an
		// error with no networkResponse, such as a lost connection, is silent.
		String requestUrl=Constant.hostAddress + "/api/UsersFriends/GetByUserId?UserId="
						+PriviDorApplication.getInstance().getUser_2().getUserId()+"&topCount=1000";
		StringRequest getSongFriendDataRequest=new StringRequest(requestUrl,
				new Response.Listener<String>()
				{
					@Override
					public void onResponse(String response)
					{
						Gson gson=new Gson();
						try
						{
							PriviDorSongFriend[] songFriendGroup=gson.fromJson(response,PriviDorSongFriend[].class);
							SongFriend existSongFriend=null;
							for(PriviDorSongFriend songFriend:songFriendGroup)
							{
								// A friend already in Constant.songFriendSparseArray only takes
								// the server's Id and IsPass and keeps its other details. An
								// unknown one goes through addSongFriend, which skips the
								// signed-in user's own id.
								existSongFriend=Constant.songFriendSparseArray.get(songFriend.getSongFriendUserId());
								if(existSongFriend!=null)
								{
									existSongFriend.setId(songFriend.getId());
									existSongFriend.setIsPass(songFriend.getIsPass());
								}
								else
								{
									songFriend.addSongFriend();
								}
							}
						}
						catch(Exception e)
						{
							DebugFunction.error("用户:从服务器获取歌友失败", e.toString());
						}
					}
				},
				new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{
						if(error.networkResponse!=null)
						{
							int statusCode=error.networkResponse.statusCode;
							String response=new String(error.networkResponse.data);
							DebugFunction.error("获取歌友信息失败,返回码:", String.valueOf(statusCode));
							DebugFunction.error("获取歌友信息失败,失败信息:", response);
						}
					}
				});
		PriviDorApplication.getInstance().getRequestQueue().add(getSongFriendDataRequest);
	}

	/**
	 * 更新关注的全部歌友的信息
	 */
	public static void getSongFriendListInformation(boolean concern)
	{
		// The ids are copied from the user's list before any request is queued. The concern flag
		// is passed through, so with true each friend also goes through
		// updateSongFriendRelation(0, -1) once its details arrive.
		ArrayList<Integer> songFriendIdList=new ArrayList<Integer>();
		for(int i=0,songFriendListLength=PriviDorApplication.getInstance().getUser_2()
				.getSongFriendList().size();i<songFriendListLength;i++)
		{
			songFriendIdList.add(PriviDorApplication.getInstance().getUser_2().getSongFriendList()
					.get(i).getSongFriendUserId());
		}
		int songFriendIdListLength=songFriendIdList.size();
		DebugFunction.log("刷新歌友信息成功长度",String.valueOf(songFriendIdListLength)+":"+songFriendIdList.toString());
		PriviDorSparseArray<SongFriend> songFriendSparseArray=
					PriviDorApplication.getInstance().getUser_2().getSongFriendSparseArray();
		for(int i=0;i<songFriendIdListLength;i++)
		{
			// Only ids that are in both the list and the user's sparse array are refreshed.
			if(songFriendSparseArray.containsKey(songFriendIdList.get(i)))
			{
				getSongFriendInformation(songFriendIdList.get(i),concern);
			}
		}
	}
	
	/**
	 * 从服务器获取粉丝列表
	 */
	public static void getFollowSongFriendFromServer(int pageIndex)
	{
		// Defaults to 10 rows per page.
		getFollowSongFriendFromServer(pageIndex,10);
	}

	/**
	 * 从服务器获取粉丝列表
	 */
	public static void getFollowSongFriendFromServer(int pageIndex,int pageSize)
	{
		String requestUrl=Constant.hostAddress + "/api/UsersFriends/GetFollowFriendByUserId?UserId="
						+PriviDorApplication.getInstance().getUser_2().getUserId()+"&pageIndex="+pageIndex+"&pagesize="+pageSize;
		StringRequest getSongFriendDataRequest=new StringRequest(requestUrl, 
				new Response.Listener<String>()
				{
					@Override
					public void onResponse(String response)
					{
						getFollowSongFriendSuccess(response);
					}
				},
				new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{
						if(error.networkResponse!=null)
						{
							int statusCode=error.networkResponse.statusCode;
							String response=new String(error.networkResponse.data);
							DebugFunction.error("获取歌友信息失败,返回码:", String.valueOf(statusCode));
							DebugFunction.error("获取歌友信息失败,失败信息:", response);
						}
					}
				});
		PriviDorApplication.getInstance().getRequestQueue().add(getSongFriendDataRequest);
	}

	/**
	 * Parses a paged response whose Data.Data holds the rows and Data.TotalCount the overall
	 * count. TotalCount is stored as the follower number before the loop. The follower screen is
	 * notified after the try block, so it refreshes even when parsing failed.
	 */
	private static void getFollowSongFriendSuccess(String response)
	{
		try
		{
			Gson gson=new Gson();
			RequestUserSongFriendResponse followSongFriendResponse=gson.fromJson(response,RequestUserSongFriendResponse.class);
			PriviDorSongFriend[] songFriendGroup=followSongFriendResponse.Data.Data;
			PriviDorSongFriend existSongFriend=null;
			PriviDorUser user=PriviDorApplication.getInstance().getUser_2();
			user.setFollowSongFriendNumber(followSongFriendResponse.Data.TotalCount);
			for(PriviDorSongFriend songFriend:songFriendGroup)
			{
				// In follower rows the server's UserId is the follower, so it moves to
				// SongFriendUserId and UserId is cleared to 0. The lookup below depends on this
				// swap.
				songFriend.setSongFriendUserId(songFriend.getUserId());
				songFriend.setUserId(0);
				// Followers already in the list only take Id and IsPass. New ones are appended
				// through addFollowSongFriend.
				existSongFriend=getSongFriendBySongFriendUserId(user.getFollowSongFriendList(),songFriend.getSongFriendUserId());
				if(existSongFriend!=null)
				{
					existSongFriend.updateSongFriend(songFriend);
				}
				else
				{
					songFriend.addFollowSongFriend();
				}
			}
		}
		catch(Exception e)
		{
			DebugFunction.error("用户:从服务器获取粉丝失败", e.toString());
		}
		FollowSongFriendActivity.notifyUpdateFollowSongFriend();
	}
	
	/**
	 * 获取黑名单中最新一页用户
	 */
	public static void getLatestPageBlacklistFromServer()
	{
		// Page 1 stands for the latest page.
		getBlacklistFromServer(1);
	}
	
	/**
	 * 获取黑名单中下一页用户
	 */
	public static void getNextPageBlacklistFromServer()
	{
		// With entries present, the Id of the last one is handed on as the starting point. An
		// empty list starts from page 1.
		int blacklistLength=PriviDorApplication.getInstance().getUser_2().getBlacklistList().size();
		if(blacklistLength>0)
		{
			getBlacklistAfterIdFromServer(PriviDorApplication.getInstance().getUser_2().getBlacklistList().get(blacklistLength-1).getId());
		}
		else
		{
			getBlacklistFromServer(1);
		}
	}
	
	/**
	 * 获取某个歌友之后的黑名单用户
	 */
	private static void getBlacklistAfterIdFromServer(int afterId)
	{
		//暂未使用afterId,总是获取第一页
		getBlacklistFromServer(1);
	}
	
	/**
	 * 从服务器获取黑名单
	 */
	public static void getBlacklistFromServer(int pageIndex)
	{
		getBlacklistFromServer(pageIndex,10);
	}

	/**
	 * 从服务器获取黑名单
	 */
	public static void getBlacklistFromServer(int pageIndex,int pageSize)
	{
		// Unlike the follower request, the error path here also calls getBlacklistFail, so the
		// blacklist screen refreshes even when the request fails.
		String requestUrl=Constant.hostAddress + "/api/UsersFriends/GetBlacklistByUserId?UserId="
						+PriviDorApplication.getInstance().getUser_2().getUserId()+"&pageIndex="+pageIndex+"&pagesize="+pageSize;
		StringRequest getBlacklistDataRequest=new StringRequest(requestUrl, 
				new Response.Listener<String>()
				{
					@Override
					public void onResponse(String response)
					{
						getBlacklistSuccess(response);
					}
				},
				new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{
						if(error.networkResponse!=null)
						{
							int statusCode=error.networkResponse.statusCode;
							String response=new String(error.networkResponse.data);
							DebugFunction.error("获取黑名单信息失败,返回码:", String.valueOf(statusCode));
							DebugFunction.error("获取黑名单信息失败,失败信息:", response);
						}
						getBlacklistFail();
					}
				});
		PriviDorApplication.getInstance().getRequestQueue().add(getBlacklistDataRequest);
	}
	
	private static void getBlacklistSuccess(String response)
	{
		// Same id swap and merge as getFollowSongFriendSuccess, but against the blacklist list and
		// addBlacklist. TotalCount becomes the blacklist number, and the screen refreshes after
		// the try block either way.
		try
		{
			Gson gson=new Gson();
			RequestUserSongFriendResponse followSongFriendResponse=gson.fromJson(response,RequestUserSongFriendResponse.class);
			PriviDorSongFriend[] blacklistGroup=followSongFriendResponse.Data.Data;
			PriviDorSongFriend existSongFriend=null;
			PriviDorUser user=PriviDorApplication.getInstance().getUser_2();
			user.setBlacklistNumber(followSongFriendResponse.Data.TotalCount);
			for(PriviDorSongFriend songFriend:blacklistGroup)
			{
				songFriend.setSongFriendUserId(songFriend.getUserId());
				songFriend.setUserId(0);
				existSongFriend=getSongFriendBySongFriendUserId(user.getBlacklistList(),songFriend.getSongFriendUserId());
				if(existSongFriend!=null)
				{
					existSongFriend.updateSongFriend(songFriend);
				}
				else
				{
					songFriend.addBlacklist();
				}
			}
		}
		catch(Exception e)
		{
			DebugFunction.error("用户:从服务器获取粉丝失败", e.toString());
		}
		BlacklistActivity.refreshBlacklist();
	}
	
	private static void getBlacklistFail()
	{
		BlacklistActivity.refreshBlacklist();
	}
	
	/**
	 * 更新歌友信息
	 */
	public static void getSongFriendInformation(int songFriendUserId,boolean concern)
	{
		// -1 as activityId matches none of the caller ids in the success and failure handlers, so
		// no screen hears about any relation change this refresh causes.
		getSongFriendInformation(-1,songFriendUserId,concern);
	}
	
	/**
	 * 更新歌友信息
	 * 
	 * @param activityId
	 */
	public static void getSongFriendInformation(int activityId,int songFriendUserId,boolean concern)
	{
		getSongFriendInformation(activityId, songFriendUserId,concern,null);
	}
	
	/**
	 * 更新歌友信息
	 * 
	 * @param activityId
	 */
	public static synchronized void getSongFriendInformation(final int activityId,int songFriendUserId,final boolean concern,final FoundSongFriend foundSongFriend)
	{
		// An id of 0 queues nothing, so no callback follows. This method and
		// getSongFriendInformationSuccess are both static synchronized and so share the class
		// lock.
		if(songFriendUserId!=0)
		{
			String requestUrl=Constant.hostAddress + "/api/UsersConfig/Get?UserId="+songFriendUserId;
			StringRequest getSongFriendInformationRequest=new StringRequest(requestUrl,
					new Response.Listener<String>()
					{
						@Override
						public void onResponse(String response)
						{
							getSongFriendInformationSuccess(activityId,response,concern,foundSongFriend);
						}
					}, 
					new Response.ErrorListener()
					{
						@Override
						public void onErrorResponse(VolleyError error)
						{
							if(error.networkResponse!=null)
							{
								int statusCode=error.networkResponse.statusCode;
								String response=new String(error.networkResponse.data);
								DebugFunction.error("获取歌友信息失败,返回码:", String.valueOf(statusCode));
								DebugFunction.error("获取歌友信息失败,失败信息:", response);
							}
						}
					});
			PriviDorApplication.getInstance().getRequestQueue().add(getSongFriendInformationRequest);
		}
	}
	
	/**
	 * Handles the UsersConfig reply for one user and merges it into the shared collections. The
	 * concern screen is notified at the end even when parsing or merging threw.
	 */
	private static synchronized void getSongFriendInformationSuccess(final int activityId,String response,boolean concern,FoundSongFriend foundSongFriend)
	{
		Gson gson=new Gson();
		PriviDorSongFriend songFriendInDatabase=new PriviDorSongFriend();
		PriviDorUser user=PriviDorApplication.getInstance().getUser_2();
		try
		{
			songFriendInDatabase=gson.fromJson(response,PriviDorSongFriend.class);
			// The reply's UserId names the fetched user, so it moves to SongFriendUserId, and
			// UserId becomes the signed-in user.
			songFriendInDatabase.setSongFriendUserId(songFriendInDatabase.getUserId());
			songFriendInDatabase.setUserId(user.getUserId());
			songFriendInDatabase.initializeInformation();
			if(foundSongFriend!=null)
			{
				// The SongFriend handed over here is the cached mirror, which later toSongFriend
				// calls in this method overwrite. It therefore ends up holding the merged Id and
				// IsPass as well.
				foundSongFriend.saveSongFriendInformation(songFriendInDatabase.toSongFriend(),true);
			}
			// When the user's array already holds this friend with a nonzero relation Id, that Id
			// and IsPass are kept and the list is refreshed. Otherwise the entry is replaced with
			// the fresh copy. A friend absent from the user's array is not added there; only the
			// global array below always gets it.
			if(user.getSongFriendSparseArray().get(songFriendInDatabase.getSongFriendUserId())!=null)
			{
				if(user.getSongFriendSparseArray().get(songFriendInDatabase.getSongFriendUserId()).getId()!=0)
				{
					songFriendInDatabase.setId(user.getSongFriendSparseArray().get(songFriendInDatabase.getSongFriendUserId()).getId());
					songFriendInDatabase.setIsPass(user.getSongFriendSparseArray().get(songFriendInDatabase.getSongFriendUserId()).getIsPass());
					user.getSongFriendSparseArray().put(songFriendInDatabase.getSongFriendUserId(), songFriendInDatabase.toSongFriend());
					user.refreshSongFriendList();
				}
				else
				{
					user.getSongFriendSparseArray().put(songFriendInDatabase.getSongFriendUserId(), songFriendInDatabase.toSongFriend());
				}
			}
			Constant.songFriendSparseArray.put(songFriendInDatabase.getSongFriendUserId(),songFriendInDatabase.toSongFriend());
			// With concern true, the relation update starts here. IsPass 0 leads to a POST with
			// relation 1, and any other state leads to a PUT of type 0.
			if(concern)
			{
				songFriendInDatabase.updateSongFriendRelation(0,activityId);
			}
			
			UpdateFunction.updateSongFriend();
			UpdateFunction.updateSongFriendInformation(songFriendInDatabase.toSongFriend());
		}
		catch(Exception e)
		{
			DebugFunction.error("获取歌友信息异常", e.toString());
		}
		ConcernSongFriendActivity.notifyUpdateConcernSongFriend();
	}
	
	/**
	 * 从服务器获取歌友偏好的用户歌单类型
	 */
	public void getSongFriendPreferenceSongType()
	{
		// The reply arrives asynchronously, and the mirror from toSongFriend keeps the old
		// preference object until toSongFriend is called again.
		String requestUrl = Constant.hostAddress + "/api/UsersPreferenceSongType/Get?userId="+SongFriendUserId;
		StringRequest getSongFriendPreferenceSongTypeRequest = new StringRequest(requestUrl,
			new Response.Listener<String>()
			{
				@Override
				public void onResponse(String response)
				{
					getSongFriendPreferenceSongTypeSuccess(response);
				}
			},
			new Response.ErrorListener()
			{
				@Override
				public void onErrorResponse(VolleyError error)
				{
					if(error.networkResponse!=null)
					{
						int statusCode=error.networkResponse.statusCode;
						String response=new String(error.networkResponse.data);
						DebugFunction.error("获取歌友信息失败,返回码:", String.valueOf(statusCode));
						DebugFunction.error("获取歌友信息失败,失败信息:", response);
					}
				}
			});
		PriviDorApplication.getInstance().getRequestQueue().add(getSongFriendPreferenceSongTypeRequest);	
	}
	
	public void getSongFriendPreferenceSongTypeSuccess(String response)
	{
		// An empty body parses to null, which getPreferenceSongType replaces with an empty
		// instance on its next read.
		Gson gson = new Gson();
		PreferenceSongType songFriendPreferenceSongType=gson.fromJson(response,PreferenceSongType.class);
		setPreferenceSongType(songFriendPreferenceSongType);
	}

	/**
	 * 更新关注列表缓存
	 */
	public void updateSongFriendCache()
	{
		// The response body is not used. The request refreshes the Volley cache entry for this
		// URL, the one fetchSongFriendSparseArrayFromCache reads, when the server's response is
		// cacheable.
		String requestUrl=Constant.hostAddress + "/api/UsersFriends/GetByUserId?UserId="
				+PriviDorApplication.getInstance().getUser_2().getUserId()+"&topCount=1000";

		StringRequest getSongFriendDataRequest=new StringRequest(requestUrl,
				new Response.Listener<String>()
				{
					@Override
					public void onResponse(String response)
					{

					}
				}, new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{
						if(error.networkResponse!=null)
						{
							int statusCode=error.networkResponse.statusCode;
							String response=new String(error.networkResponse.data);
							DebugFunction.error("获取歌友信息失败,返回码:",String.valueOf(statusCode));
							DebugFunction.error("获取歌友信息失败,失败信息:",response);
						}
					}
				});
		PriviDorApplication.getInstance().getRequestQueue().add(getSongFriendDataRequest);	
	}


	/**
	 * 查看本地是否已经保存该歌友了
	 */
	public boolean ContainSongFriend()
	{
		// Checks only the user's sparse array, so a friend stored there with IsPass 2 or 0 also
		// counts as contained.
		return (PriviDorApplication.getInstance().getUser_2().getSongFriendSparseArray().get(getSongFriendUserId())!=null);
	}
	
	/**
	 * 更新与歌友的关系
	 */
	public void updateSongFriendRelation(int updateSongFriendOperate,int updateSongFriendFromId)
	{
		// Operation codes as handled here: 0 follows, 1 blacklists and 3 removes. IsPass is set
		// before any request, to 2 for operation 1 and to 1 otherwise, and UserId becomes the
		// signed-in user's id. The previous value is captured first because it decides between
		// POST and PUT.
		int lastRelation=getIsPass();
		setIsPass(updateSongFriendOperate==1?2:1);
		setUserId(PriviDorApplication.getInstance().getUser_2().getUserId());
		
		// With no previous relation, operation 0 posts relation 1, operation 1 posts relation 2,
		// and other codes send nothing. With a relation, 3 deletes it and other codes PUT with the
		// code as update type. Example: following a blacklisted friend (IsPass 2, operation 0)
		// sets IsPass 1 and sends a PUT of type 0.
		switch(lastRelation)
		{
			case 0:
			{
				switch(updateSongFriendOperate)
				{
					case 0:
					{
						uploadSongFriendOnServer(1,updateSongFriendFromId);
						break;
					}
					case 1:
					{
						uploadSongFriendOnServer(2,updateSongFriendFromId);
						break;
					}
					default:
					{
						break;
					}
				}
				break;
			}
			default:
			{
				switch(updateSongFriendOperate)
				{
					case 3:
					{
						removeSongFriendRelation(updateSongFriendFromId);
						break;
					}
					default:
					{
						updateSongFriendOnServer(updateSongFriendOperate,updateSongFriendFromId);
						break;
					}
				}
				break;
			}
		}
	}
	
	/**
	 * 上传被关注歌友至服务器
	 */
	public void uploadSongFriendOnServer(int uploadRelation,final int operateSongFriendRelationFromId)
	{
		SongFriendDataOnServer songFriendDataOnServer=new SongFriendDataOnServer();
		// The POST body has no Id because the server creates the row; its Id comes back in the
		// response.
		songFriendDataOnServer.UserId=UserId;
		songFriendDataOnServer.SongFriendUserId=SongFriendUserId;
		songFriendDataOnServer.IsPass=uploadRelation;
		final String requestUrl=Constant.hostAddress + "/api/UsersFriends/Post";
		final String songFriendSuccess="上传歌友数据成功";
		final String songFriendErrorTitle="更新歌友数据";
		StringObjectRequest uploadSongFriendRequest=new StringObjectRequest(requestUrl,CommonFunction.toJson(songFriendDataOnServer),
		new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response)
			{
				try
				{
					// The body must be the new row Id as a plain integer. Anything else lands in
					// the catch, which resets IsPass to 0 just as the network error path does,
					// undoing the state set by updateSongFriendRelation.
					Id=Integer.parseInt(response);
					DebugFunction.log(songFriendSuccess,response);
					uploadSongFriendSuccess(operateSongFriendRelationFromId);
				}
				catch(Exception e)
				{
					DebugFunction.log("上传歌友数据异常","response:"+response+" 异常原因:"+e.toString());
					setIsPass(0);
					uploadSongFriendFail(operateSongFriendRelationFromId);
				}
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				if(error.networkResponse!=null)
				{
					int statusCode=error.networkResponse.statusCode;
					String response=new String(error.networkResponse.data);
					DebugFunction.error(songFriendErrorTitle+"失败,返回码:",String.valueOf(statusCode));
					DebugFunction.error(songFriendErrorTitle+"失败,失败信息:",response);
				}
				setIsPass(0);
				uploadSongFriendFail(operateSongFriendRelationFromId);
			}
		});
		PriviDorApplication.getInstance().getRequestQueue().add(uploadSongFriendRequest);	
	}
	
	/**
	 * 网络请求成功，得到服务器反馈
	 */
	private void uploadSongFriendSuccess(int operateSongFriendRelationFromId)
	{
		// Stores the mirror in the user's array, refreshes the user's list and counts, and clears
		// the concern music diaries. The caller id then picks the screen: 55
		// ConcernSongFriendActivity, 56 FollowSongFriendActivity, 33 SongFriendHomepageActivity,
		// 53 SearchPersonActivity. Any other id, such as -1, notifies no screen.
		PriviDorApplication application=PriviDorApplication.getInstance();
		application.getUser_2().getSongFriendSparseArray().put(getSongFriendUserId(), toSongFriend());
		application.getUser_2().refreshSongFriendList();
		UpdateFunction.updateSongFriend();
		MainActivity.updateSongFriendNumber();
		SquareFragment.notifyClearConcernSongFriendMusicDiary();
		switch(operateSongFriendRelationFromId)
		{
			case 55:
			{
				ConcernSongFriendActivity.notifyConcernFinish(true);
				break;
			}
			case 56:
			{
				FollowSongFriendActivity.notifyConcernFinish(true);
				break;
			}
			case 33:
			{
				SongFriendHomepageActivity.concernSuccess();
				break;
			}
			case 53:
			{
				SearchPersonActivity.notifyConcernSuccess();
			}
		}
	}
	
	/**
	 * 网络请求失败，得到服务器反馈
	 */
	private void uploadSongFriendFail(int operateSongFriendRelationFromId)
	{
		// Same caller-id mapping as uploadSongFriendSuccess, with failure notices. IsPass was
		// already reset to 0 by the caller.
		switch(operateSongFriendRelationFromId)
		{
			case 55:
			{
				ConcernSongFriendActivity.notifyConcernFinish(false);
				break;
			}
			case 56:
			{
				FollowSongFriendActivity.notifyConcernFinish(false);
				break;
			}
			case 33:
			{
				SongFriendHomepageActivity.concernFail();
				break;
			}
			case 53:
			{
				SearchPersonActivity.notifyConcernFail();
			}
		}
	}
	
	/**
	 * 上传关注列表更新至服务器
	 */
	private void updateSongFriendOnServer(final int updateType,final int updateSongFriendFromId)
	{
		// The PUT carries the current Id and IsPass; updateType only selects the notifications
		// afterwards. Its error path leaves IsPass at the value set before the request.
		Gson gson=new Gson();
		SongFriendDataOnServer songFriendDataOnServer=new SongFriendDataOnServer();
		songFriendDataOnServer.Id=Id;
		songFriendDataOnServer.UserId=UserId;
		songFriendDataOnServer.SongFriendUserId=SongFriendUserId;
		songFriendDataOnServer.IsPass=IsPass;
		final String requestUrl=Constant.hostAddress + "/api/UsersFriends/Put";
		final String updateSongFriendSuccess="更新歌友数据成功";
		final String updateSongFriendErrorTitle="更新歌友数据";
		StringObjectRequest updateSongFriendRequest=new StringObjectRequest(requestUrl,gson.toJson(songFriendDataOnServer),
			new Response.Listener<String>()
			{
				@Override
				public void onResponse(String response)
				{
					DebugFunction.log(updateSongFriendSuccess,response);
					updateSongFriendOnServerSuccess(updateType,updateSongFriendFromId);
				}
			},new Response.ErrorListener()
			{
				@Override
				public void onErrorResponse(VolleyError error)
				{
					if(error.networkResponse!=null)
					{
						int statusCode=error.networkResponse.statusCode;
						String response=new String(error.networkResponse.data);
						DebugFunction.error(updateSongFriendErrorTitle+"失败,返回码:",String.valueOf(statusCode));
						DebugFunction.error(updateSongFriendErrorTitle+"失败,失败信息:",response);
					}
					updateSongFriendOnServerFail(updateType,updateSongFriendFromId);
				}
			});
		PriviDorApplication.getInstance().getRequestQueue().add(updateSongFriendRequest);	
	}
	
	/**
	 * 网络请求成功，得到服务器反馈
	 */
	private void updateSongFriendOnServerSuccess(int updateType,final int updateSongFriendFromId)
	{
		// Refreshes the cached followed list, stores the mirror and updates counts before
		// notifying. Type 0 follow results go to 55, 56, 33 and 53. Type 1 blacklist results go to
		// 55, 56 and 24; 24 notifies both the report screen and the concern screen. Type 2 only
		// reaches caller 12, the blacklist screen.
		updateSongFriendCache();
		PriviDorApplication application=PriviDorApplication.getInstance();
		application.getUser_2().getSongFriendSparseArray().put(getSongFriendUserId(), toSongFriend());
		application.getUser_2().refreshSongFriendList();
		MainActivity.updateSongFriendNumber();
		SquareFragment.notifyClearConcernSongFriendMusicDiary();
		UpdateFunction.updateSongFriend();
		switch(updateType)
		{
			case 0:
			{
				switch(updateSongFriendFromId)
				{
					case 55:
					{
						ConcernSongFriendActivity.notifyConcernFinish(true);
						break;
					}
					case 56:
					{
						FollowSongFriendActivity.notifyConcernFinish(true);
						break;
					}
					case 33:
					{
						SongFriendHomepageActivity.concernSuccess();
						break;
					}
					case 53:
					{
						SearchPersonActivity.notifyConcernSuccess();
					}
				}
				break;
			}
			case 1:
			{
				switch(updateSongFriendFromId)
				{
					case 55:
					{
						ConcernSongFriendActivity.notifyAddToBlacklistFinish(true);
						break;
					}
					case 56:
					{
						FollowSongFriendActivity.notifyAddToBlacklistFinish(true);
						break;
					}
					case 24:
					{
						ReportActivity.addToBlacklistSuccess();
						ConcernSongFriendActivity.notifyAddToBlacklistFinish(true);
						break;
					}
				}
				break;
			}
			case 2:
			{
				switch(updateSongFriendFromId)
				{
					case 12:
					{
						// toSongFriend passes the same mirror stored a few lines above.
						BlacklistActivity.removeOutBlacklistSuccess(toSongFriend());
						break;
					}
				}
			}
		}
	}
	
	/**
	 * 网络请求失败，得到服务器反馈
	 */
	private void updateSongFriendOnServerFail(int updateType,int updateSongFriendFromId)
	{
		switch(updateType)
		{
			case 0:
			{
				switch(updateSongFriendFromId)
				{
					case 55:
					{
						ConcernSongFriendActivity.notifyConcernFinish(false);
						break;
					}
					case 56:
					{
						FollowSongFriendActivity.notifyConcernFinish(false);
						break;
					}
					case 33:
					{
						SongFriendHomepageActivity.concernFail();
						break;
					}
					case 53:
					{
						SearchPersonActivity.notifyConcernFail();
					}
				}
				break;
			}
			case 1:
			{
				switch(updateSongFriendFromId)
				{
					case 55:
					{
						ConcernSongFriendActivity.notifyAddToBlacklistFinish(false);
						break;
					}
					case 56:
					{
						FollowSongFriendActivity.notifyAddToBlacklistFinish(false);
						break;
					}
					case 24:
					{
						ReportActivity.addToBlacklistFail();
						ConcernSongFriendActivity.notifyAddToBlacklistFinish(false);
						break;
					}
				}
				break;
			}
			case 2:
			{
				switch(updateSongFriendFromId)
				{
					case 12:
					{
						BlacklistActivity.removeOutBlacklistFail(toSongFriend());
						break;
					}
				}
			}
		}
	}

	/**
	 * 将歌友移出关注列表
	 */
	private void removeSongFriendRelation(int updateSongFriendFromId)
	{
		// IsPass is cleared before the request so the Delete body sends 0. Nothing restores it if
		// the request fails.
		setIsPass(0);
		removeSongFriendRelationOnServer(updateSongFriendFromId);
	}
	
	/**
	 * 将歌友移出关注列表更新至服务器
	 */
	private void removeSongFriendRelationOnServer(final int removeSongFriendRelationFromId)
	{
		SongFriendDataOnServer songFriendDataOnServer=new SongFriendDataOnServer();
		// Delete reuses the PUT body including Id, so Id must hold the server row id, set by the
		// POST reply or by the list merges.
		songFriendDataOnServer.Id=Id;
		songFriendDataOnServer.UserId=UserId;
		songFriendDataOnServer.SongFriendUserId=SongFriendUserId;
		songFriendDataOnServer.IsPass=IsPass;
		final String requestUrl=Constant.hostAddress + "/api/UsersFriends/Delete";
		final String removeSongFriendRelationSuccess="取消关注歌友成功";
		final String removeSongFriendRelationErrorTitle="更新歌友数据";
		StringObjectRequest removeSongFriendRelationRequest=new StringObjectRequest(requestUrl,CommonFunction.toJson(songFriendDataOnServer),
		new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response)
			{
				DebugFunction.log(removeSongFriendRelationSuccess,response);
				cancelConcernSongFriendOnServerSucccess(removeSongFriendRelationFromId);
			}
		},new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				if(error.networkResponse!=null)
				{
					int statusCode=error.networkResponse.statusCode;
					String response=new String(error.networkResponse.data);
					DebugFunction.error(removeSongFriendRelationErrorTitle+"失败,返回码:",String.valueOf(statusCode));
					DebugFunction.error(removeSongFriendRelationErrorTitle+"失败,失败信息:",response);
				}
				cancelConcernSongFriendOnServerFail(removeSongFriendRelationFromId);
			}
		});
		PriviDorApplication.getInstance().getRequestQueue().add(removeSongFriendRelationRequest);	
	}

	/**
	 * 将好友列表中的好友加入到黑名单中
	 */
	public void addToBlackList(final int updateSongFriendFromId)
	{
		// Sets IsPass 2 and sends a PUT of type 1 whatever the previous state, without going
		// through updateSongFriendRelation, so it relies on Id already naming a server row.
		DebugFunction.log("拉黑歌友", "拉黑歌友歌友Id"+SongFriendUserId);
		PriviDorApplication application=PriviDorApplication.getInstance();
		setIsPass(2);
		setUserId(application.getUser_2().getUserId());
		updateSongFriendOnServer(1,updateSongFriendFromId);
		//环信
		try
		{
			// The chat-service blacklist call runs on a new thread, in parallel with the PUT. Its
			// failure is only logged and does not affect the PUT outcome.
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						EMContactManager.getInstance().addUserToBlackList(String.valueOf(SongFriendUserId),true);
					}
					catch(EaseMobException e)
					{
						DebugFunction.error("环信异常","将用户移至黑名单出错:"+e.toString());
					}
				}
			}).start();
		}
		catch(Exception e)
		{
			// Reached only if creating or starting the thread throws. Exceptions inside run are
			// handled there.
			DebugFunction.error("拉黑歌友异常","删除SongFriend操作出错:"+e.toString());
		}
	}
	
	/**
	 * 从该用户的歌友列表中删除该歌友
	 */
	private void removeFromUserSongFriend()
	{
		// Only the user's array and list are changed; Constant.songFriendSparseArray keeps the
		// entry.
		PriviDorApplication.getInstance().getUser_2().getSongFriendSparseArray().remove(getSongFriendUserId());
		// Removal depends on toSongFriend returning the same mirror that addSongFriend added for
		// this object.
		PriviDorApplication.getInstance().getUser_2().getSongFriendList().remove(toSongFriend());
	}
		
	/**
	 * 取消关注歌友成功
	 */
	private void cancelConcernSongFriendOnServerSucccess(int cancelConcernSongFriendFromId)
	{
		// Refreshes the cached followed list, drops the friend locally and updates counts. Then
		// 12, 55, 56 and 33 get success notices; 53 has no case here.
		updateSongFriendCache();
		removeFromUserSongFriend();
		MainActivity.updateSongFriendNumber();
		SquareFragment.notifyClearConcernSongFriendMusicDiary();
		switch(cancelConcernSongFriendFromId)
		{
			case 12:
			{
				BlacklistActivity.removeOutBlacklistSuccess(toSongFriend());
				break;
			}
			case 55:
			{
				ConcernSongFriendActivity.notifyCancelConcernFinish(true);
				break;
			}
			case 56:
			{
				FollowSongFriendActivity.notifyCancelConcernFinish(true);
				break;
			}
			case 33:
			{
				SongFriendHomepageActivity.cancelConcernSuccess();
				break;
			}
		}
	}
	
	/**
	 * 取消关注歌友失败
	 */
	private void cancelConcernSongFriendOnServerFail(int cancelConcernSongFriendFromId)
	{	
		// Same mapping with failure notices. IsPass stays 0 as set by removeSongFriendRelation.
		switch(cancelConcernSongFriendFromId)
		{
			case 12:
			{
				BlacklistActivity.removeOutBlacklistFail(toSongFriend());
				break;
			}
			case 55:
			{
				ConcernSongFriendActivity.notifyCancelConcernFinish(false);
				break;
			}
			case 56:
			{
				FollowSongFriendActivity.notifyCancelConcernFinish(false);
				break;
			}
			case 33:
			{
				SongFriendHomepageActivity.cancelConcernFail();
				break;
			}
		}
	}
	
	/**
	 * 将该歌友加入关注列表
	 */
	public void  addSongFriend()
	{
		// Skips the signed-in user's own id. Both arrays receive the mirror.
		if(getSongFriendUserId()!=PriviDorApplication.getInstance().getUser_2().getUserId())
		{
			Constant.songFriendSparseArray.put(getSongFriendUserId(), toSongFriend());
			PriviDorApplication.getInstance().getUser_2().getSongFriendSparseArray().put(getSongFriendUserId(), toSongFriend());
			// Only IsPass 1 puts the mirror in the followed list, so entries with 0 or 2 are kept
			// in the arrays but not listed.
			switch(getIsPass())
			{
				case 1:
				{
					PriviDorApplication.getInstance().getUser_2().getSongFriendList().add(toSongFriend());
					break;
				}
			}
			// When online, details are refreshed asynchronously with concern false, so no relation
			// change follows from this call.
			if(NetworkFunction.isNetworkConnected())
			{
				PriviDorSongFriend.getSongFriendInformation(getSongFriendUserId(),false);
			}
		}
	}
	
	/**
	 * 将该歌友加入粉丝列表
	 */
	public void  addFollowSongFriend()
	{
		if(getSongFriendUserId()!=PriviDorApplication.getInstance().getUser_2().getUserId())
		{
			// Appends this object itself, not a mirror, with no duplicate check.
			// getFollowSongFriendSuccess looks the id up first.
			PriviDorApplication.getInstance().getUser_2().getFollowSongFriendList().add(this);
			if(NetworkFunction.isNetworkConnected())
			{
				PriviDorSongFriend.getSongFriendInformation(getSongFriendUserId(),false);
			}
		}
	}
	
	/**
	 * 将该歌友加入黑名单列表
	 */
	public void  addBlacklist()
	{
		if(getSongFriendUserId()!=PriviDorApplication.getInstance().getUser_2().getUserId())
		{
			// Appends this object itself with no duplicate check. getBlacklistSuccess looks the id
			// up first.
			PriviDorApplication.getInstance().getUser_2().getBlacklistList().add(this);
			if(NetworkFunction.isNetworkConnected())
			{
				PriviDorSongFriend.getSongFriendInformation(getSongFriendUserId(),false);
			}
		}
	}
	
	/**
	 * 用songFriend的Id和关系更新当前歌友
	 */
	public void updateSongFriend(PriviDorSongFriend songFriend)
	{
		// Copies only Id and IsPass; all other details of this object stay unchanged.
		setId(songFriend.getId());
		setIsPass(songFriend.getIsPass());
	}
	
	public static PriviDorSongFriend getSongFriendBySongFriendUserId(ArrayList<PriviDorSongFriend> songFriendList,int songFriendUserId)
	{
		// Linear scan returning the first match by SongFriendUserId, or null for no match or an
		// empty list. Callers must swap the ids before calling, as the server lists first carry
		// the other user in UserId.
		PriviDorSongFriend songFriend=null;
		int songFriendListLength=songFriendList.size();
		for(int i=0;i<songFriendListLength;i++)
		{
			if(songFriendList.get(i).getSongFriendUserId()==songFriendUserId)
			{
				songFriend=songFriendList.get(i);
				break;
			}
		}
		return songFriend;
	}
	
	public static void searchPerson(final String searchContent,final ArrayList<PriviDorSongFriend> searchPersonList,int searchPersonPageIndex)
	{
		// Uri.encode escapes spaces and non-ASCII keywords for the query string. The page size is
		// fixed at 10.
		String requestUrl=Constant.hostAddress + "/api/Users/Search?keyWord="+Uri.encode(searchContent)+"&pageIndex="+searchPersonPageIndex+"&pageSize=10";
		StringRequest searchPersonRequest=new StringRequest(requestUrl,
				new Response.Listener<String>()
				{
					@Override
					public void onResponse(String response)
					{
						try
	        			{
							Gson gson = new Gson();								
							// The TypeToken keeps ArrayList's element type at runtime, so Gson
							// builds PriviDorSongFriend items rather than maps.
							Type type = new TypeToken<ArrayList<PriviDorSongFriend>>(){}.getType();
							ArrayList<PriviDorSongFriend>  personList = (ArrayList<PriviDorSongFriend>) gson.fromJson(response, type);
							PriviDorSongFriend person;
							PriviDorSongFriend existPerson;
							int userId=PriviDorApplication.getInstance().getUser_2().getUserId();
							// Rows are appended to the caller's list, skipping users already
							// present, so a later page of the same search extends the earlier one
							// without repeats. An exception in one row, such as a bad birthday
							// year, stops the loop after earlier rows were added and reports
							// failure instead.
							for(int i=0,personListLength=personList.size();i<personListLength;i++)
							{
								person=personList.get(i);
								person.setSongFriendUserId(person.getUserId());
								person.setUserId(userId);
								person.initializeInformation();
								existPerson=getSongFriendBySongFriendUserId(searchPersonList,person.getSongFriendUserId());
								if(existPerson==null)
								{
									searchPersonList.add(person);
								}
							}
							searchPersonSuccess(searchContent);
	        			}
	        			catch(Exception e)
	        			{
	        				DebugFunction.error("获取用户信息异常", e.toString());
	        				searchPersonFail(searchContent);
	        			}
					}
				}, 
				new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{
						if(error.networkResponse!=null)
						{
							DebugFunction.error("获取用户信息失败,返回码",String.valueOf(error.networkResponse.statusCode));
							DebugFunction.error("获取用户信息失败,失败信息",new String(error.networkResponse.data));
						}
						searchPersonFail(searchContent);
					}
				});
		PriviDorApplication.getInstance().getRequestQueue().add(searchPersonRequest);
	}
	
	static void searchPersonSuccess(String searchContent)
	{
		// Passes the search keyword to the search screen.
		SearchPersonActivity.notifySearchPersonSuccess(searchContent);
	}
	
	static void searchPersonFail(String searchContent)
	{
		SearchPersonActivity.notifySearchPersonFail(searchContent);
	}
}
