package com.prividor.MusicClient.Control.MusicDiary;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 音乐日记组件
 * 
 */
public class MusicDiaryViewHolder {

	/**
	 * 木头桌布局组件
	 */
	public RelativeLayout musicDiaryLayout;
	
	/**
	 * 框布局组件
	 */
	public RelativeLayout musicDiaryFrameLayout;
	
	/**
	 * 用户音乐日记信息组件
	 */
	public RelativeLayout userMusicDiaryInformationLayout;
	
	/**
	 * 音乐日记图片组件
	 */
	public RelativeLayout musicDiaryImageLayout;
	
	/**
	 * 音乐日记阴影组件
	 */
	public View shadowView;
	
	/**
	 * 收藏日期大数字组件
	 */
	public TextView collectTimeBigView;
	
	/**
	 * 收藏日期小字年月组件
	 */
	public TextView collectTimeLittleView;
	
	/**
	 * 音乐日记信息区域组件
	 */
	public RelativeLayout musicDiaryInformationLayout;
	
	/**
	 * 分享按钮组件框
	 */
	public RelativeLayout shareLayout;
	
	/**
	 * 音乐图片组件
	 */
	public ImageView musicInformationImage;
	
	/**
	 * 音乐信息布局组件
	 */
	public RelativeLayout musicInformationLayout;
	
	/**
	 * 音乐日记歌曲名组件
	 */
	public TextView musicDiarySongNameView;
	
	/**
	 * 音乐信息组件
	 */
	public TextView musicInformationView;
	
	/**
	 * 字背景组件
	 */
	public RelativeLayout commentLayout;
	
	/**
	 * 音乐总语录组件
	 */
	public TextView commentView;
	
	/**
	 * 音乐日记操作区域组件
	 */
	public LinearLayout musicDiaryOperateLayout;
	
	/**
	 * 播放时长组件
	 */
	public TextView voiceOperateText;
	
	/**
	 * 分享按钮组件
	 */
	public ImageView shareImage;
	
	/**
	 * 下载按钮组件
	 */
	public ImageView downloadImage;
	
	/**
	 * 编辑按钮组件
	 */
	public ImageView editImage;
	
	/**
	 * 删除按钮组件
	 */
	public ImageView deleteImage;
	
	/**
	 * 下载按钮组件框
	 */
	public RelativeLayout downloadLayout;
	
	/**
	 * 编辑按钮组件框
	 */
	public RelativeLayout editLayout;
	
	/**
	 * 删除按钮组件框
	 */
	public RelativeLayout deleteLayout;
	
	/**
	 * 播放按钮组件框
	 */
	public RelativeLayout playLayout;
	
	/**
	 * 音乐日记封面图片组件
	 */
	public ImageView musicDiaryImageView;
	
	/**
	 * 用户操作区域组件
	 */
	public LinearLayout musicDiaryStateLayout;
	
	/**
	 * 被歌友听到的数量组件
	 */
	public TextView voicedBySongFriendNumberView;
	
	/**
	 * 被歌友收藏的数量组件
	 */
	public TextView collectedByOtherNumberView;
	
	/**
	 * 被歌友点赞的数量组件
	 */
	public TextView praisedByOtherNumberView;
	
	/**
	 * 被歌友收听的数量组件
	 */
	public TextView heardByOtherNumberView;
	
	/**
	 * 被歌友听到图标图像
	 */
	public ImageView heardBySongFriendImage;
	
	/**
	 * 被歌友收藏图标图像
	 */
	public ImageView collectedBySongFriendImage;
	
	/**
	 * 允许歌友听语音说明组件框
	 */
	public RelativeLayout hearVoiceLayout;
	
	/**
	 * 允许歌友听该音乐日记语音说明开关图像
	 */
	public ImageView hearVoiceOpenImage;
	
	/**
	 * 不允许歌友听该音乐日记语音说明开关图像
	 */
	public ImageView hearVoiceCloseImage;
	
	/**
	 * 允许歌友查看组件框
	 */
	public RelativeLayout songFriendCanSeeLayout;
	
	/**
	 * 允许他人查看该音乐日记开关图像
	 */
	public ImageView otherCanSeeOpenImage;
	
	/**
	 * 不允许他人查看该音乐日记开关图像
	 */
	public ImageView otherCanSeeCloseImage;
	
	/**
	 * 音乐日记编辑文本组件
	 */
	public TextView editMusicDiaryText;
	
	/**
	 * 加载进度条
	 */
	public ImageView loadingImage;
	
	/**
	 * 音乐日记收藏者允许歌友听该音乐日记语音说明
	 */
	public ImageView openHearVoiceImage;
	
	/**
	 * 音乐日记收藏者是否允许歌友听该音乐日记语音说明
	 */
	public ImageView closeHearVoiceImage;
	
	/**
	 * 播放按钮组件
	 */
	public ImageView playImage;
	
	/**
	 * 暂停按钮组件
	 */
	public ImageView pauseImage;

	/**
	 * 收藏时间组件
	 */
	public RelativeLayout collectTimeLayout;
	
	/**
	 * 标注日记组件
	 */
	public TextView markedLrcView;
}
