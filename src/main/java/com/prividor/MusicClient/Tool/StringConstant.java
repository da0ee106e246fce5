/*
 * Shared string literals used as keys and fixed values across the app. They are compile-time
 * constants, so other classes pick up a changed value only after they are recompiled.
 */
package com.prividor.MusicClient.Tool;

public class StringConstant 
{

	/** 复制图片 */
	public final static String COPY_IMAGE = "EASEMOBIMG";

	/** 逗号 */
	public final static String comma = ",";

	public final static String type = "type";

	public final static String file = "file";

	public final static String detail = "detail";

	public final static String from = "from";

	public final static String fields = "fields";

	public final static String msgid = "msgid";

	public final static String data = "data";

	/**
	 * "_data" matches the MediaStore column that holds a file's path.
	 */
	public final static String _data = "_data";

	/**
	 * The system broadcast action Android sends when an SMS arrives.
	 */
	public static final String smsReceived = "android.provider.Telephony.SMS_RECEIVED";

	/**
	 * Several values differ from their field names, here lowercase "fromuser"; match on the value,
	 * not the name.
	 */
	public final static String fromUser = "fromuser";

	public final static String changePlayingMusicType = "changePlayingMusicType";

	public final static String registerUserPhoto = "registerUserPhoto";

	public final static String userPhoto = "UserPhoto";

	public final static String Logo = "Logo";

	public final static String UsersConfig = "UsersConfig";

	public final static String chatType = "chatType";

	public final static String PhotoUrl = "PhotoUrl";

	public final static String WhiteBackground = "WhiteBackground";

	public final static String DefaultMusic = "DefaultMusic";

	public final static String DefaultAvatar = "DefaultAvatar";

	public final static String UserId = "UserId";

	public final static String Nickname = "Nickname";

	public final static String Loading = "Loading";

	public final static String conflict = "conflict";

	/** 好友ID */
	public final static String SongFriendUserId = "SongFriendUserId";

	public final static String UserPhotoBackground = "UserPhotoBackground";

	public final static String CombineBitmap = "CombineBitmap";

	/** 转发消息ID */
	public final static String forwardMessageId = "forward_msg_id";

	public final static String KnockDefaultUserDefineMusicFolderId = "KnockDefaultUserDefineMusicFolderId";
	
	/**
	 * Exactly three space characters.
	 */
	public final static String threeBlanks = "   ";
	
	public final static String content = "content"; 
	
	public final static String songType = "SongType";
	
	/**
	 * The value is "fromActivityId" without the music prefix, and musicIndex below is just
	 * "index".
	 */
	public final static String musicFromActivityId = "fromActivityId";
	
	public final static String position = "position";
	
	public final static String musicIndex = "index";
}
