/*
 * Holds string literals under shared names so that every user of a key or marker reads the same
 * text. Most values equal their field names, but several do not, so code must go through these
 * constants rather than retype the text the names seem to spell.
 */
package com.prividor.MusicClient.Tool.Global;

public class StringConstant
{
	/**
	 * Constant String
	 */
	public static final String type = "type";
	public static final String position = "position";
	public static final String fromHand = "fromHand";
	/**
	 * The value is all lowercase while the field name says fromUser, so a key typed as "fromUser"
	 * would not match it.
	 */
	public static final String fromUser = "fromuser";
	public static final String conflict = "conflict";
	public static final String _data = "_data";
	public static final String content = "content";
	public static final String msgid = "msgid";
	public static final String from = "from";
	public static final String EXTRA_DATA = "EXTRA_DATA";
	public static final String detail = "detail";
	public static final String FolderType = "FolderType";
	public static final String systemMessageId = "SystemMessageId";
	public static final String UserRoundPhoto = "UserRoundPhoto";
	public static final String songType = "SongType";
	public static final String comma = ",";
	public static final String UserPhoto = "UserPhoto";
	public static final String DefaultMusic = "DefaultMusic";
	public static final String WhiteBackground = "WhiteBackground";
	/**
	 * Exactly three space characters, not a tab or a single space.
	 */
	public static final String threeBlanks = "   ";
	public static final String SystemMessagePhoto = "SystemMessagePhoto";
	public static final String changePlayingMusicType = "changePlayingMusicType";
	public static final String DefaultAvatar = "DefaultAvatar";
	public static final String BleNotify = "BleNotify";
	public static final String BleService = "BleService";
	public static final String CombineBitmap = "CombineBitmap";
	public static final String chatType = "chatType";
	public static final String Logo = "Logo";
	public static final String SongFriendUserId = "SongFriendUserId";
	public static final String UserPhotoBackground = "UserPhotoBackground";
	public static final String Nickname = "Nickname";
	public static final String PhotoUrl = "PhotoUrl";
	public static final String UserId = "UserId";
	/**
	 * The value uses underscores and lowercase, unlike the camel-case field name.
	 */
	public static final String forwardMessageId = "forward_msg_id"; // 转发消息id
	public static final String COPY_IMAGE = "EASEMOBIMG";
	/**
	 * The Android platform's broadcast action for an incoming SMS message.
	 */
	public static final String smsReceived = "android.provider.Telephony.SMS_RECEIVED";
	public static final String file = "file";
	public static final String fields = "fields";
	public static final String data = "data";
	public static final String Loading = "Loading";
	public static final String Notification = "Notification";
	public static final String UsersConfig = "UsersConfig";
	/**
	 * Both music keys hold shorter values than their names suggest: "index" and "fromActivityId".
	 */
	public static final String musicIndex = "index";
	public static final String musicFromActivityId = "fromActivityId";
	/**
	 * The value spells out a longer key than the field name does.
	 */
	public static final String KnockDefaultFolderId = "KnockDefaultUserDefineMusicFolderId";
}
