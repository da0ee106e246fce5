/*
 * A LitePal row for a song friend met through a music diary, holding the friend's id, nickname and
 * photo plus the song that linked the two users. saveSongInformation fills the song fields and
 * saveSongFriendInformation fills the friend fields. When asked, saveSongFriendInformation also
 * stamps the current user's id, puts the record first in that user's in-memory found-friend list,
 * saves it and deletes the oldest entry once the list exceeds ten. Song information should be set
 * before that save, or the stored row lacks it.
 */
package com.prividor.MusicClient.Model;

import com.prividor.MusicClient.Control.UserSongFriend.SongFriendFragment;
import com.prividor.MusicClient.Model.Music.PriviDorBaseSong;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;

import org.litepal.crud.DataSupport;

/**通过音乐日记认识的歌友类
 * 
 *
 */
public class FoundSongFriend extends DataSupport {
	/** 主键ID */
	private int Id;
	/** 用户ID */
	private int UserId;
	/** 歌友用户ID */
	private int SongFriendUserId;
	/** 音乐日记ID */
	private int MusicDiaryId;
	/** 歌曲ID */
	private long SongId;
	/** 用户昵称 */
	private String NickName;
	/** 歌曲名 */
	private String SongName;
	/** 歌手名 */
	private String ArtistName;
	/** 专辑名 */
	private String AlbumName;
	/** 歌友头像路径 */
	private String PhotoUrl;
	/** 歌曲Logo地址 */
	private String SongLogoUrl;

	public int getId()
	{
		return Id;
	}

	public void setId(int id)
	{
		Id = id;
	}

	public int getUserId()
	{
		return UserId;
	}

	public void setUserId(int userId)
	{
		UserId = userId;
	}

	public int getSongFriendUserId()
	{
		return SongFriendUserId;
	}

	public void setSongFriendUserId(int songFriendUserId)
	{
		SongFriendUserId = songFriendUserId;
	}

	public int getMusicDiaryId()
	{
		return MusicDiaryId;
	}

	public void setMusicDiaryId(int musicDiaryId)
	{
		MusicDiaryId = musicDiaryId;
	}

	public long getSongId()
	{
		return SongId;
	}

	public void setSongId(long songId)
	{
		SongId = songId;
	}

	public String getNickName()
	{
		return NickName;
	}

	public void setNickName(String nickName)
	{
		NickName = nickName;
	}

	public String getSongName()
	{
		return SongName;
	}

	public void setSongName(String songName)
	{
		SongName = songName;
	}

	public String getArtistName()
	{
		return ArtistName;
	}

	public void setArtistName(String artistName)
	{
		ArtistName = artistName;
	}

	public String getAlbumName()
	{
		return AlbumName;
	}

	public void setAlbumName(String albumName)
	{
		AlbumName = albumName;
	}

	public String getPhotoUrl()
	{
		return PhotoUrl;
	}

	public void setPhotoUrl(String photoUrl)
	{
		PhotoUrl = photoUrl;
	}

	public String getSongLogoUrl()
	{
		return SongLogoUrl;
	}

	public void setSongLogoUrl(String songLogoUrl)
	{
		SongLogoUrl = songLogoUrl;
	}

	/**
	 * 保存歌曲相关信息
	 * @param baseSong 歌曲基类
	 */
	public void saveSongInformation(PriviDorBaseSong baseSong)
	{
		// A null song leaves the song fields unchanged.
		if(baseSong != null)
		{
			SongId = baseSong.getSongId();
			SongName = baseSong.getSongName();
			ArtistName = baseSong.getArtistName();
			AlbumName = baseSong.getAlbumName();
			SongLogoUrl =baseSong.getLogo();
		}
	}

	/**
	 * 保存歌友基本信息
	 * @param songFriendUser 歌友用户信息
	 * @param isSaveToList 是否存入到歌友List和数据库中
	 */
	public void saveSongFriendInformation(SongFriend songFriendUser,boolean isSaveToList)
	{
		PriviDorApplication application = PriviDorApplication.getInstance();

		// songFriendUser is read without a null check, so it must not be null.
		SongFriendUserId = songFriendUser.getSongFriendUserId();
		NickName = songFriendUser.getNickName();
		PhotoUrl = songFriendUser.getPhotoUrl();
		if(isSaveToList)
		{
			setUserId(application.getUser_2().getUserId());
			// Inserting at index 0 keeps the newest first, so the last element is always the
			// oldest.
			application.getUser_2().getFoundSongFriendList().add(0,this);
			// saveThrows throws on a failed save rather than returning false, and nothing here
			// catches it.
			this.saveThrows();
			int size = application.getUser_2().getFoundSongFriendList().size();
			// 超过十位歌友时删除最早的一位
			if(size > 10)
			{
				// With eleven entries, size-1 is 10, the oldest, and deleting it brings the list
				// back to ten; only one entry is removed per call.
				FoundSongFriend songFriend = application.getUser_2().getFoundSongFriendList().get(size-1);
				if(songFriend != null )
				{
					songFriend.deleteFoundSongFriend();
				}
			}
			// The found-friend view is refreshed only on this saving path.
			SongFriendFragment.refreshFoundSongFriend();
		}
	}

	/**
	 * 删除之前遇到的歌友
	 */
	public void deleteFoundSongFriend()
	{
		// List removal matches by equals, and delete() then removes this object's saved row.
		PriviDorApplication.getInstance().getUser_2().getFoundSongFriendList().remove(this);
		this.delete();
	}

}
