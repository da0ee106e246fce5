package com.prividor.MusicClient.Control.User.ShareHistory;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/*
 *用户分享历史的视图
 * */
public class ShareHistoryViewHolder
{
	//歌曲信息
	public TextView				songInformationView;
	
	//分享时间
	public TextView				shareTimeView;
	
	//分享的标记
	public TextView				shareFlagView;
	
	//分享所在的平台
	public ImageView			sharePlatformImage;
	
	//连接线
	public View 				connectLine;
	
	//历史记录层
	public RelativeLayout 		shareLayout;
	
	//分享信息层
	public RelativeLayout 		shareInformationLayout;
	
	//音乐信息的背景
	public RelativeLayout		musicInformationLayout;
}
