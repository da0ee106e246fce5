/*
 * Extends the SDK's OnlineArtist with extra profile fields such as blood type, height, birthday
 * and logo, all stored as strings. The constructor logs the given artist's description and splits
 * it on a marker, while the extra fields get their values only through their setters.
 */
package com.prividor.MusicClient.Model;

import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.xiami.sdk.entities.OnlineArtist;

public class PriviDorOnlineArtist extends OnlineArtist {
	private static final long serialVersionUID = 1L;

	public PriviDorOnlineArtist(OnlineArtist onlineArtist) {
		DebugFunction.log("观察", onlineArtist.getDescription());
		String[] detailDescription = onlineArtist.getDescription().split("小档案");
		if (detailDescription.length > 1) {
			for (int i = 0; i < detailDescription.length; i++) {

			}
			return;
		}
	}

	/**
	 * Each starts as null until its setter runs, and the stored strings are kept without
	 * conversion or checks.
	 */
	private String Blood;
	private String Weight;
	private String Birthday;
	private String Nationality;
	private String Constellation;
	private String Height;
	private String SongId;
	private String ArtistLogo;

	public String getBlood() {
		return Blood;
	}

	public void setBlood(String blood) {
		Blood = blood;
	}

	public String getWeight() {
		return Weight;
	}

	public void setWeight(String weight) {
		Weight = weight;
	}

	public String getBirthday() {
		return Birthday;
	}

	public void setBirthday(String birthday) {
		Birthday = birthday;
	}

	public String getNationality() {
		return Nationality;
	}

	public void setNationality(String nationality) {
		Nationality = nationality;
	}

	public String getConstellation() {
		return Constellation;
	}

	public void setConstellation(String constellation) {
		Constellation = constellation;
	}

	public String getHeight() {
		return Height;
	}

	public void setHeight(String height) {
		Height = height;
	}

	public String getSongId() {
		return SongId;
	}

	public void setSongId(String songId) {
		SongId = songId;
	}

	public String getArtistLogo() {
		return ArtistLogo;
	}

	public void setArtistLogo(String artistLogo) {
		ArtistLogo = artistLogo;
	}
}
