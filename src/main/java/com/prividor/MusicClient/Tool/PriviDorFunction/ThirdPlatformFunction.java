/*
 * Builds share text, a link and an image from a MusicDiary and passes them to ShareSDK, either
 * straight to a Platform (slientShare) or through the OnekeyShare dialog (manualShare). Both paths
 * add a diary link only when the diary id is non-zero. Both look for an image in the diary release
 * image, then the artist logo, then the song logo, then a constant default. Both attach a
 * PriviDorPlatformShareListener that gets the platform id, the diary and the caller's interface.
 * For platform 0, interceptMarkedLrc cuts the lyric text to a length budget before it is put into
 * the share text.
 */
package com.prividor.MusicClient.Tool.PriviDorFunction;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.prividor.MusicClient.Model.Music.MusicDiary;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorPlatformAuthorizeListener;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorPlatformShareListener;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.Data.ThirdPlatform;
import com.prividor.MusicClient.Tool.PriviDorInterface.ThirdPlatformInterface;

/**
 * 第三方平台分享功能类
 */
public class ThirdPlatformFunction {
	/**
	 * 静默分享
	 * @param platformId
	 * @param musicDiary
	 * @param thirdPlatformInterface
	 */
	public static void slientShare(int platformId,MusicDiary musicDiary,ThirdPlatformInterface thirdPlatformInterface){
		// The second argument is 0 here and 1 in manualShare, so the listener can tell the two
		// share paths apart.
		PriviDorPlatformShareListener priviDorPlatformShareListener = new PriviDorPlatformShareListener(platformId, 0, musicDiary, thirdPlatformInterface);
		
		Platform.ShareParams params = new Platform.ShareParams();
		String markedLrc = musicDiary.getMarkedLrc().trim();
		
		String shareUrl = "";
		// An id of 0 leaves shareUrl empty, so the text carries no link and the lyric budget below
		// loses nothing to it.
		if(musicDiary.getMusicDiaryId()!=0){
			
			shareUrl = "http://www.musicdiary.example/r.aspx?id=" + musicDiary.getMusicDiaryId()+"&p="+platformId;
		}
		 
		if(platformId == 0){
			// The lyric budget is 111 minus the link and song-name lengths; for example, a
			// 40-character link and a 6-character name leave 65 characters.
			markedLrc = interceptMarkedLrc(markedLrc, 111 - shareUrl.length() - musicDiary.getSongName().length());
		}
		
		// Lyrics that are empty, either from the start or because no whole line fit the budget,
		// switch to the text that names only the song.
		if(!markedLrc.equals("")){
			params.setText("#谁有共鸣#《" + musicDiary.getSongName() + "》很棒！我用@击音超级耳机，分享一段:" +markedLrc + "..." + shareUrl);
		}else{
			params.setText("#谁有共鸣#我用@击音超级耳机，分享了一首《   " + musicDiary.getSongName() + "》，有谁听过呀。" + shareUrl);
		}
		
		//检查日记图片
		String imageUrl = musicDiary.getMusicDiaryReleaseImageUrl();
		
		// Each logo is passed through ImageFunction.getHighLogoUrl unless it already ends with
		// 400-400.
		if(CommonFunction.isEmpty(imageUrl)){
			imageUrl = musicDiary.getArtistLogo();	
			if(CommonFunction.notEmpty(imageUrl)){
				if(!imageUrl.endsWith("400-400")){
					imageUrl = ImageFunction.getHighLogoUrl(imageUrl);					
				} 
			}
			
			// Also reached when getHighLogoUrl returned an empty value for the artist logo.
			if(CommonFunction.isEmpty(imageUrl)){
				imageUrl = musicDiary.getLogo();   	
				
				if(CommonFunction.notEmpty(imageUrl)){
					if(!imageUrl.endsWith("400-400")){
						imageUrl = ImageFunction.getHighLogoUrl(imageUrl);					
					}
				}
				
				if(CommonFunction.isEmpty(imageUrl)){
					imageUrl = Constant.defaultShareImage;    
				}				
			}		 
		}
		 
		params.setImageUrl(imageUrl);
		
		// platformId is used directly as an index into ThirdPlatform.platform, so it must lie
		// within that array.
		Platform platform = ShareSDK.getPlatform(ThirdPlatform.platform[platformId]);
		platform.setPlatformActionListener(priviDorPlatformShareListener);
		platform.share(params);
	}
	
	/**
	 * 截取日记
	 * @param markedLrc
	 * @param number
	 * @return
	 */
	public static String interceptMarkedLrc(String markedLrc,int number){
		String result = "";
		// Text within the budget is returned unchanged, newlines included; longer text is cut at
		// whole lines. With number 8 and "abc\ndefg\nhi" (11 chars), abc brings the count to 3+1=4
		// and defg to 8+1=9. Adding hi gives 11, which is over 8, so the result is "abc,defg".
		if(markedLrc.length()>number){
			String[] markedLrcDairy = markedLrc.split("\n");
			int totalLength = markedLrcDairy.length;
			int realLength = 0;
			for(int i=0;i<totalLength;i++){
				realLength+=markedLrcDairy[i].length();
				// Stops at the first line that overflows, so later shorter lines are never tried;
				// if the first line alone overflows, or number is negative, the result is empty.
				if(realLength<=number){
					result+= markedLrcDairy[i]+",";
					realLength++;//回车换行符
				}else{
					break;
				}
			}
			
			// Drops the comma left after the last accepted line, since lines are joined with
			// commas instead of newlines.
			if(result.endsWith(",")){
				result = result.substring(0, result.length()-1);
			}
			return result;
		}
		return markedLrc;
	}
	
	/**
	 * 手动分享
	 * @param context
	 * @param platformId
	 * @param silent
	 * @param musicDiary
	 * @param thirdPlatformInterface
	 */
	public static void manualShare(Context context,int platformId,boolean silent,MusicDiary musicDiary,ThirdPlatformInterface thirdPlatformInterface){
		// One of these three titles is picked at random for each share.
		String[] shareComment = new String[]{"我用\"击音耳机\"分享了这篇日记。要是没共鸣，千万别点赞！",
											 "我用\"击音\"耳机敲出了共鸣歌曲，谁听过！没共鸣，别点赞。",
											 "我敲了两下击音耳机，保存了我的共鸣瞬间！没共鸣，别点赞！"};
		 
		PriviDorPlatformShareListener priviDorPlatformShareListener = new PriviDorPlatformShareListener(platformId, 1, musicDiary, thirdPlatformInterface);
		
		OnekeyShare oks = new OnekeyShare();
		//指定分享标题
		oks.setTitle(shareComment[CommonFunction.getRandomNumber(shareComment.length)]);
		//指定分享的站点名字
		oks.setSite("示例科技");
		oks.setSilent(silent);
		oks.setPlatform(ThirdPlatform.platform[platformId]);
		
		oks.setCallback(priviDorPlatformShareListener);
		
		String markedLrc = musicDiary.getMarkedLrc().trim();
		
		String shareUrl = "";
		if(musicDiary.getMusicDiaryId()!=0){
			shareUrl = "http://www.musicdiary.example/r.aspx?id=" + musicDiary.getMusicDiaryId()+"&p="+platformId;
		}
		
		String imageUrl = musicDiary.getMusicDiaryReleaseImageUrl();
		if(CommonFunction.isEmpty(imageUrl)){
			imageUrl = musicDiary.getArtistLogo();	
			if(CommonFunction.notEmpty(imageUrl)){
				if(!imageUrl.endsWith("400-400")){
					imageUrl = ImageFunction.getHighLogoUrl(imageUrl);					
				} 
			}
			
			if(CommonFunction.isEmpty(imageUrl)){
				imageUrl = musicDiary.getLogo();   	
				
				if(CommonFunction.notEmpty(imageUrl)){
					if(!imageUrl.endsWith("400-400")){
						imageUrl = ImageFunction.getHighLogoUrl(imageUrl);					
					}
				}
				
				if(CommonFunction.isEmpty(imageUrl)){
					imageUrl = Constant.defaultShareImage;  
				}				
			}		 
		}
		
		oks.setImageUrl(imageUrl);
		DebugFunction.log("观察分享图片", musicDiary.getMusicDiaryReleaseImageUrl()+":"+imageUrl);
		// Text and comment get the same link sentence; only platform 0 has its text replaced
		// below.
		oks.setText("——这是我用击音耳机在\""+musicDiary.getSongName()+"\"中敲出的共鸣瞬间！点击"+shareUrl+"，一起听");
		
		oks.setComment("——这是我用击音耳机在\""+musicDiary.getSongName()+"\"中敲出的共鸣瞬间！点击"+shareUrl+"，一起听");
		
		// Platform 4 keeps the generic text and gets no title, site or link URL; for the other
		// platforms, an empty diary link falls back to the site home page.
		if(platformId!=4){		
			if(platformId == 0){
				// Same lyric budget and text choice as in slientShare, applied only to platform 0.
				markedLrc = interceptMarkedLrc(markedLrc, 111 - shareUrl.length() - musicDiary.getSongName().length());	
				
				if(CommonFunction.notEmpty(markedLrc)){
					oks.setText("#谁有共鸣#《" + musicDiary.getSongName() + "》很棒！我用@击音超级耳机，分享一段:" +markedLrc + "..." + shareUrl);
				}else{
					oks.setText("#谁有共鸣#我用@击音超级耳机，分享了一首《   " + musicDiary.getSongName() + "》，有谁听过呀。" + shareUrl);
				}
			}
			
			if(CommonFunction.isEmpty(shareUrl)){
				oks.setTitleUrl("http://www.musicdiary.example");
				oks.setSiteUrl("http://www.musicdiary.example");
				oks.setUrl("http://www.musicdiary.example");
			}else{
				oks.setTitleUrl(shareUrl);
				oks.setSiteUrl(shareUrl);
				oks.setUrl(shareUrl);
			}
		} 
		
		oks.show(context);
	}
	
	/**
	 * 授权
	 * @param platform
	 * @param platformId
	 * @param closeSSO
	 * @param platformAuthorizeListener
	 */
	public static void authorize(Platform platform,int platformId,boolean closeSSO,PriviDorPlatformAuthorizeListener platformAuthorizeListener){ 
		platform.setPlatformActionListener(platformAuthorizeListener);
		// showUser(null) asks the platform for the user's info; its outcome reaches the listener
		// set on the line before.
		platform.showUser(null);				
	}
}
