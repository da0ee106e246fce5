/*
 * Extends the SDK's OnlineArtist with profile strings (blood type, weight, birthday, nationality,
 * constellation, height) plus its own song id and logo strings, each a plain field with a getter
 * and setter. The constructor logs the given artist's description and splits it at the marker
 * "小档案". It copies no field from the argument, so a new instance starts with every added field
 * null and the inherited fields at OnlineArtist's defaults.
 */
package com.prividor.MusicClient.Model.Music;

import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.xiami.sdk.entities.OnlineArtist;

public class PriviDorOnlineArtist extends OnlineArtist{


	private static final long serialVersionUID = 1L;
    private String Blood;	//血型
    private String Weight;	//体重
    private String Birthday;	//生日
    private String Nationality;	//国籍
    private String Constellation;	//星座
    private String Height;	//身高
    /**
     * getArtistLogo and setArtistLogo read and write this class's own ArtistLogo field, not any
     * state held by OnlineArtist.
     */
    private String SongId;
    private String ArtistLogo;
	public PriviDorOnlineArtist(OnlineArtist artistInfo) {
		super();
		DebugFunction.log("观察", artistInfo.getDescription());
		// getDescription must return non-null here, since split is called on its result directly.
		String[] DetailDescription=artistInfo.getDescription().split("小档案");
        if(DetailDescription.length>1){
        	for(int i=0;i<DetailDescription.length;i++){
        	}
        }
	}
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
