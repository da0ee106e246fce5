/*
 * Shows the playing track full screen, with a second swipeable page for the song friend's music
 * diary when the track came from a song friend. onCreate inflates the player, diary and two lyric
 * layouts, then init sizes them from the screen and initData wires the pagers, handlers and
 * listeners, and may start playback. Other code reaches the activity only through static methods
 * that check getInstance() and post a message to mediaPlayerHandler or
 * songFriendMusicDiaryHandler, so view updates run on the handler's looper. The static instance,
 * Constant's playback fields and the shared lyric adapter tie this screen to the rest of the app,
 * and a runnable that reposts itself every Constant.oneSecond keeps the seek bar in step while
 * playing.
 */
package com.prividor.MusicClient.Control.MediaPlayer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prividor.MusicClient.Control.ChatMessage.ChatMessageActivity;
import com.prividor.MusicClient.Control.LocalMusic.LocalMusicActivity;
import com.prividor.MusicClient.Control.LocalMusic.LocalMusicFolderMusicActivity;
import com.prividor.MusicClient.Control.OnlineMusic.OnlineMusicActivity;
import com.prividor.MusicClient.Control.PreviewImage.PreviewImageActivity;
import com.prividor.MusicClient.Control.SongFriend.SongFriendHomepageActivity;
import com.prividor.MusicClient.Model.Music.MusicDiary;
import com.prividor.MusicClient.Model.Music.OnlineMusic;
import com.prividor.MusicClient.Model.Music.PriviDorBaseSong;
import com.prividor.MusicClient.Model.SongFriend;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAnimationListener;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorOnPageChangeListener;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorOnSeekBarChangeListener;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorPagerAdapter;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.LrcRow;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.ImageFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.Service.CommandService;
import com.prividor.MusicClient.Tool.View.LrcView;
import com.prividor.MusicClient.Tool.View.LyricSectionView;
import com.prividor.MusicClient.Tool.View.LyricView;
import com.prividor.MusicClient.Tool.View.PriviDorViewPager;
import com.prividor.MusicClient.Tool.Data.ActivityId;
import com.prividor.MusicClient.Tool.Data.MusicType;
import com.prividor.MusicClient.Tool.Data.PlaybackMode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * Relies on width, height, progressDialog and application, which are used here but not declared in
 * this class, so they come from PriviDorAdvanceActivity; width and height must be set before init
 * runs because every size below is derived from them.
 */
public class MediaPlayerActivity extends PriviDorAdvanceActivity{
	/**
	 * 媒体布局
	 */
	private PriviDorViewPager mediaPlayerPager;
	
	/**
	 * 媒体布局的数据适配器
	 */
	private PriviDorPagerAdapter mediaPlayerPagerAdapter;
	
	/**
	 * MediaPlayerActivity实例
	 */
	private static MediaPlayerActivity instance;
	/**
	 * 标题视图
	 */
	private TextView mediaPlayerTitleView;
	
	/**
	 * 当前播放时间视图
	 */
	private TextView musicCurrentTimeView;
	
	/**
	 * 全部播放时间视图
	 */
	private TextView musicTotalTimeView;
	
	/**
	 * 演唱者名字视图
	 */
	private TextView singerNameView;
	
	/**
	 * 专辑视图
	 */
	private TextView songAlbumView;
	
	/**
	 * 音乐来源视图
	 */
	private TextView musicSourceView;
	
	/**
	 * 观看歌友的音乐日记视图
	 */
	private TextView watchSongFriendMusicDiaryText;
	
	/**
	 * 返回图片
	 */
	private ImageView mediaPlayerBackImage;
	
	/**
	 * 播放列表图片
	 */
	private ImageView playListImage;
	
	/**
	 * 音乐图片视图
	 */
	private ImageView musicImageView;
	
	/**
	 * 修改音乐图片
	 */
	private ImageView editMusicImage;
	
	/**
	 * 切换歌词状态图片
	 */
	private ImageView switchLyricStateImage;
	
	/**
	 * 音乐来源图片
	 */
	private ImageView musicSourceImage;
	
	/**
	 * 观看歌友音乐日记的第一个点点图片
	 */
	private ImageView watchMusicDiaryFirstPointImage;
	
	/**
	 * 观看歌友音乐日记的第二个点点图片
	 */
	private ImageView watchMusicDiarySecondPointImage;
	
	/**
	 * 收藏音乐图片
	 */
	private ImageView collectImage;
	
	/**
	 * 已收藏图片
	 */
	private ImageView collectedImage;
	
	/**
	 * 播放和暂停切换按钮
	 */
	private ImageView playToggleButton;
	
	/**
	 * 上一首音乐按钮
	 */
	private ImageView playPreviousButton;
	
	/**
	 * 下一首音乐按钮
	 */
	private ImageView playNextButton;
	
	/**
	 * 切换播放模式按钮
	 */
	private ImageView playModeImage;
	
	/**
	 * 标题布局
	 */
	private RelativeLayout mediaPlayerTitleLayout;
	
	/**
	 * 返回布局
	 */
	private RelativeLayout mediaPlayerBackLayout;
	
	/**
	 * 播放列表布局
	 */
	private RelativeLayout playListLayout;
	
	/**
	 * 音乐布局
	 */
	private RelativeLayout musicLayout;
	
	/**
	 * 音乐图片底部导航布局
	 */
	private RelativeLayout musicImageBottomBarLayout;
	
	/**
	 * 音乐信息布局
	 */
	private RelativeLayout musicInformationLayout;
	
	/**
	 * 音乐来源布局
	 */
	private RelativeLayout musicSourceLayout;
	
	/**
	 * 观看歌友音乐日记布局
	 */
	private RelativeLayout watchSongFriendMusicDiaryLayout;
	
	/**
	 * 当前播放歌曲进度条
	 */
	private SeekBar musicSeekBar;
	
	/**
	 * 关联布局
	 */
	private LayoutInflater inflater;
	
	/**
	 * 播放界面视图
	 */
	private View mediaPlayerView;
	
	/**
	 * 歌友的音乐日记视图
	 */
	private View songFriendMusicDiaryView;
	
	/**
	 * 媒体播放界面视集合  
	 */
	private ArrayList<View> viewList;
	
	/**
	 * 歌词视图集合
	 */
	private ArrayList<View> lyricViewList;
	
	/**
	 * 歌词布局
	 */
	private View lyricView;
	
	/**
	 * 卡拉ok歌词布局
	 */
	private View kalaLrcView;
	
	/**
	 * 歌词显示视图
	 */
	private LrcView lrcView;
	
	/**
	 * 歌词页视图
	 */
	private ViewPager lrcViewPager;
	
	/**
	 * 歌词数据适配器
	 */
	private static LyricPagerAdapter lyricPagerAdapter;
	
	/**
	 * 卡拉ok歌词视图
	 */
	private LyricSectionView lyricSectionView;
	
	/**
	 * 歌词集合
	 */
	private TreeMap<Integer, LrcRow> lyricTreeMap;
	
	/**
	 * 音乐图片
	 */
	private Bitmap musicImage;
	
	/**
	 * 在线音乐
	 */
	private OnlineMusic onlineMusic;
	
	/**
	 * 歌友
	 */
	private SongFriend songFriend;
	
	/**
	 * 歌友ID
	 */
	private int songFriendUserId;
	
	/**
	 * 播放音乐的改变了（单纯的点击了不同的音乐播放）
	 */
	private boolean changePlayingMusicType = false;
	
	/**
	 * 是否正在准备播放音乐
	 */
	private boolean preparePlayMusic = false;
	
	/**
	 * 停止动画
	 */
	private boolean stopAnimation = false;
	
	/**
	 * 获取新音乐信息
	 */
	private boolean getNewMusicInformation = true;
	
	/**
	 * 开始点
	 */
	private int fromActivityId = -1;
	
	/**
	 * 结束点
	 */
	private int toActivityId = -1;
	
	/**
	 * 记录歌词显示时间结束点
	 */
	private int lryicTimeEnd = 0;
	
	/**
	 * 改变歌词显示形式
	 */
	private final int changeLyricShowForm = 0x0;
	
	/**
	 * 音乐日记标题视图
	 */
	private TextView songFriendMusicDiaryTitleView;
	
	/**
	 * 音乐日记时间视图
	 */
	private TextView collectTimeBigView;
	
	/**
	 * 音乐日记精确时间视图
	 */
	private TextView collectTimeSmallView;
	
	/**
	 * 歌友的音乐日记名字视图 
	 */
	private TextView musicDiarySongNameView;
	
	/**
	 * 歌友的音乐日记标记歌词视图
	 */
	private TextView markedLyricView;
	
	/**
	 * 歌友的音乐日记对歌曲的评论视图
	 */
	private TextView commentView;
	
	/**
	 * 被其他用户听的歌曲次数视图
	 */
	private TextView heardByOtherNumberView;
	
	/**
	 * 被其他用户收藏的歌曲数目视图
	 */
	private TextView collectedByOtherNumberView;
	
	/**
	 * 被歌友听的歌曲数目视图
	 */
	private TextView voicedBySongFriendNumberView;
	
	/**
	 * 被其他用户赞的次数视图
	 */
	private TextView praisedByOtherNumberView;
	
	/**
	 * 返回按钮
	 */
	private ImageView songFriendMusicDiaryBackImage;
	
	/**
	 * 歌友头像
	 */
	private ImageView songFriendPhotoView;
	
	/**
	 * 歌友头像背景
	 */
	private ImageView songFriendPhotoBackgroundView;
	
	/**
	 * 音乐日记图片
	 */
	private ImageView musicDiaryImageView;
	
	/**
	 * 被其他用户听的图片
	 */
	private ImageView heardByOtherImage;
	
	/**
	 * 被其他用户收藏的图片
	 */
	private ImageView collectedByOtherImage;
	
	/**
	 * 音乐日记标题布局
	 */
	private RelativeLayout songFriendMusicDiaryTitleLayout;
	
	/**
	 * 音乐日记返回布局
	 */
	private RelativeLayout songFriendMusicDiaryBackLayout;
	
	/**
	 * 歌友布局
	 */
	private RelativeLayout songFriendLayout;
	
	/**
	 * 歌友的其他信息布局
	 */
	private RelativeLayout songFriendOtherInformationLayout;
	
	/**
	 * 歌友的操作布局
	 */
	private RelativeLayout songFriendOperateLayout;
	
	/**
	 * 歌友的音乐日记详细布局
	 */
	private RelativeLayout songFriendMusicDiaryInformationLayout;
	
	/**
	 * 歌友的时间布局
	 */
	private RelativeLayout collectTimeLayout;
	
	/**
	 * 歌友的状态布局
	 */
	private LinearLayout musicDiaryStateLayout;
	
	/**
	 * 用来显示阴影（渐变色）的空View
	 */
	private View shadowView;
	
	/**
	 * 音乐日记布局的空View
	 */
	private View paddingView;
	
	/**
	 * 音乐日记歌友昵称视图
	 */
	private TextView songFriendNicknameView;
	
	/**
	 * 音乐日记歌友性别视图
	 */
	private TextView songFriendSexView;
	
	/**
	 * 音乐日记歌友年龄视图
	 */
	private TextView songFriendAgeView;
	
	/**
	 * 音乐日记歌友所在地视图
	 */
	private TextView songFriendLocationView;
	
	/**
	 * 与歌友联系的按钮
	 */
	private Button contactButton;
	
	/**
	 * 关注歌友的按钮
	 */
	private Button concernButton;
	
	/**
	 * 更新歌友信息
	 */
	private final int updateSongFriendInformation = 0x0;
	
	/**
	 * 更新歌友头像
	 */
	private final int updateSongFriendPhoto = 0x1;
	
	/**
	 * 更新歌友音乐日记图片
	 */
	private final int updateSongFriendMusicDiaryImage = 0x2;
	
	/**
	 * 更新歌友背景图片
	 */
	private final int updateSongFriendBackground = 0x3;
	
	/**
	 * 关注歌友成功
	 */
	private final int concernSongFriendSuccess = 0x4;
	
	/**
	 * 关注歌友失败
	 */
	private final int concernSongFriendFail = 0x5;
	
	/**
	 * 取消关注歌友成功
	 */
	private final int cancelConcernSongFriendSuccess = 0x6;
	
	/**
	 * 取消关注歌友失败
	 */
	private final int cancelConcernSongFriendFail = 0x7;
	
	/**
	 * 歌友的音乐日记
	 */
	private MusicDiary musicDiary;
	
	/**
	 * 歌友的头像
	 */
	private Bitmap songFriendPhoto;
	
	/**
	 * 歌友音乐日记的里面的图片
	 */
	private Bitmap songFriendMusicDiaryImage;
	
	/**
	 * 更新播放状态UI
	 */
	private final int updatePlayStateUI = 0x0;
	
	/**
	 * 更新音乐图片
	 */
	private final int updateMusicImage = 0x1;
	
	/**
	 * 更新播放按钮
	 */
	private final int updatePlayToggleUI = 0x2;
	
	/**
	 * 更新新的音乐信息
	 */
	private final int updateNewMusicInformation = 0x3;
	
	/**
	 * 当前页
	 */
	private int currentPage;
	
	/**
	 * MusicPlayer界面
	 */
	private final int mediaPlayerPage = 0x0;
	
	/**
	 * 歌友的音乐日记界面
	 */
	private final int songFriendMusicDiaryPage = 0x1;
	
	/**
	 * 普通歌词页
	 */
	private final int normalLyricPage = 0x0;
	
	/**
	 * 卡拉ok歌词页
	 */
	private final int currentLyricPage = 0x1;
	
	/**
	 * 媒体播放进度条Handler
	 */
	private PriviDorHandler seekBarHandler;
	
	/**
	 * Player 播放器Handler
	 */
	private PriviDorHandler mediaPlayerHandler;
	
	/**
	 * 歌友的音乐日记Handler
	 */
	private PriviDorHandler songFriendMusicDiaryHandler;
	
	/**
	 * 歌词处理Handler
	 */
	private PriviDorHandler handler;
	
	/**
	 * 每秒刷新进度条和当前播放时间
	 */
	private Runnable refreshPlayerState = new Runnable() {
		// Posted on seekBarHandler and reposting itself each time, so it keeps running until
		// removeCallbacks is called for it, as in the paused branch, changePlayState and
		// onDestroy.
		@Override
		public void run() {
			// The bar moves only while the position is below the duration, so at the very end it
			// keeps its last value, while the time text below is still refreshed on every tick.
			if(MusicFunction.getCurrentPosition() < MusicFunction.getDuration()) {
				musicSeekBar.setProgress(MusicFunction.getCurrentPosition());
			}
			musicCurrentTimeView.setText(MusicFunction.getCurrentTime());
			// Reposting at the end of run, not the start, means one pass has finished before the
			// next one is queued.
			seekBarHandler.postDelayed(refreshPlayerState, Constant.oneSecond);
		}
	};
	
	/**
	 * 拖动的监听器
	 */
	private LrcView.OnSeekToListener onSeekToListener = new LrcView.OnSeekToListener() {
		// Dragging the scrolling lyric sends the chosen position straight to the player, in the
		// same units that getCurrentPosition reports.
		@Override
		public void onSeekTo(int progress) {
			// Only the player is moved here; the seek bar catches up on the next refresh tick or
			// state update.
			MusicFunction.seekTo(progress);
		}
	};

	/**
	 * 动画集合
	 */
	private AlphaAnimation firstPointShowAnimation;
	/**
	 * All four are created in initAnimation and chained through their listeners, so each one must
	 * exist before any of them ends.
	 */
	private AlphaAnimation firstPointHideAnimation;
	private AlphaAnimation secondPointShowAnimation;
	private AlphaAnimation secondPointHideAnimation;
	
	/**
	 * Only mediaPlayerPager lives in the content view; the other four layouts are inflated without
	 * a parent because they are later added as pages of the two ViewPagers.
	 */
	@SuppressLint("InflateParams")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_media_player);
		
		/**
		 * 初始化布局
		 */
		inflater = LayoutInflater.from(this);
		// The player page and the diary page both contain titleView, backImage, titleLayout and
		// backLayout ids, so each lookup must go through the right inflated root and not through
		// the activity.
		mediaPlayerView = inflater.inflate(R.layout.view_music_player,null);
		songFriendMusicDiaryView = inflater.inflate(R.layout.view_song_friend_music_diary_detail, null);
		lyricView = inflater.inflate(R.layout.layout_lyric, null);
		kalaLrcView = inflater.inflate(R.layout.layout_kalalrc, null);
		
		/**
		 * 初始化控件
		 */
		mediaPlayerPager = (PriviDorViewPager)findViewById(R.id.mediaPlayerPager);
		// The lyric pager sits inside the player page; its two pages are lyricView and
		// kalaLrcView, added in initData.
		lrcViewPager = (ViewPager)mediaPlayerView.findViewById(R.id.lyricViewPager);
		// The player page's titleView; the diary page has its own view with the same id, looked up
		// further down.
		mediaPlayerTitleView = (TextView)mediaPlayerView.findViewById(R.id.titleView);
		musicCurrentTimeView = (TextView)mediaPlayerView.findViewById(R.id.musicCurrentTimeView);
		musicTotalTimeView = (TextView)mediaPlayerView.findViewById(R.id.musicTotalTimeView);
		singerNameView = (TextView)mediaPlayerView.findViewById(R.id.artistNameView);
		songAlbumView = (TextView)mediaPlayerView.findViewById(R.id.songAlbumView);
		musicSourceView = (TextView)mediaPlayerView.findViewById(R.id.musicSourceView);
		watchSongFriendMusicDiaryText = (TextView)mediaPlayerView.findViewById(R.id.watchSongFriendMusicDiaryText);
		
		mediaPlayerBackImage = (ImageView)mediaPlayerView.findViewById(R.id.backImage);
		playListImage = (ImageView)mediaPlayerView.findViewById(R.id.playListImage);
		musicImageView = (ImageView)mediaPlayerView.findViewById(R.id.musicImageView);
		editMusicImage = (ImageView)mediaPlayerView.findViewById(R.id.editMusicImage);
		switchLyricStateImage = (ImageView)mediaPlayerView.findViewById(R.id.switchLyricStateImage);
		musicSourceImage = (ImageView)mediaPlayerView.findViewById(R.id.musicSourceImage);
		watchMusicDiaryFirstPointImage = (ImageView)mediaPlayerView.findViewById(R.id.watchMusicDiaryFirstPointImage);
		watchMusicDiarySecondPointImage = (ImageView)mediaPlayerView.findViewById(R.id.watchMusicDiarySecondPointImage);
		collectImage = (ImageView)mediaPlayerView.findViewById(R.id.collectImage);
		collectedImage = (ImageView)mediaPlayerView.findViewById(R.id.collectedImage);
		playToggleButton = (ImageView)mediaPlayerView.findViewById(R.id.playToggleButton);
		playPreviousButton = (ImageView)mediaPlayerView.findViewById(R.id.playPreviousButton);
		playNextButton = (ImageView)mediaPlayerView.findViewById(R.id.playNextButton);
		playModeImage = (ImageView)mediaPlayerView.findViewById(R.id.playModeImage);
		
		mediaPlayerTitleLayout = (RelativeLayout)mediaPlayerView.findViewById(R.id.titleLayout);
		mediaPlayerBackLayout = (RelativeLayout)mediaPlayerView.findViewById(R.id.backLayout);
		playListLayout = (RelativeLayout)mediaPlayerView.findViewById(R.id.playListLayout);
		musicLayout = (RelativeLayout)mediaPlayerView.findViewById(R.id.musicLayout);
		musicImageBottomBarLayout = (RelativeLayout)mediaPlayerView.findViewById(R.id.musicImageBottomBarLayout);
		musicInformationLayout = (RelativeLayout)mediaPlayerView.findViewById(R.id.musicInformationLayout);
		musicSourceLayout = (RelativeLayout)mediaPlayerView.findViewById(R.id.musicSourceLayout);
		watchSongFriendMusicDiaryLayout = (RelativeLayout)mediaPlayerView.findViewById(R.id.watchSongFriendMusicDiaryLayout);
		
		musicSeekBar = (SeekBar)mediaPlayerView.findViewById(R.id.musicSeekBar);
		
		// The scrolling lyric and the karaoke lyric come from separate inflated layouts, not from
		// the player page.
		lrcView = (LrcView)lyricView.findViewById(R.id.lrcView);
		lyricSectionView = (LyricSectionView)kalaLrcView.findViewById(R.id.kalaoklrcview);
		
		// The diary lookups repeat ids used on the player page, which only works because they
		// search songFriendMusicDiaryView.
		songFriendMusicDiaryTitleView = (TextView)songFriendMusicDiaryView.findViewById(R.id.titleView);
		songFriendNicknameView = (TextView)songFriendMusicDiaryView.findViewById(R.id.songFriendNicknameView);
		songFriendSexView = (TextView)songFriendMusicDiaryView.findViewById(R.id.songFriendSexView);
		songFriendAgeView = (TextView)songFriendMusicDiaryView.findViewById(R.id.songFriendAgeView);
		songFriendLocationView = (TextView)songFriendMusicDiaryView.findViewById(R.id.songFriendLocationView);
		collectTimeBigView = (TextView)songFriendMusicDiaryView.findViewById(R.id.collectTimeBigView);
		collectTimeSmallView = (TextView)songFriendMusicDiaryView.findViewById(R.id.collectTimeSmallView);
		musicDiarySongNameView = (TextView)songFriendMusicDiaryView.findViewById(R.id.musicDiarySongNameView);
		markedLyricView = (TextView)songFriendMusicDiaryView.findViewById(R.id.markedLyricView);
		commentView = (TextView)songFriendMusicDiaryView.findViewById(R.id.commentView);
		heardByOtherNumberView = (TextView)songFriendMusicDiaryView.findViewById(R.id.heardByOtherNumberView);
		collectedByOtherNumberView = (TextView)songFriendMusicDiaryView.findViewById(R.id.collectedByOtherNumberView);
		voicedBySongFriendNumberView = (TextView)songFriendMusicDiaryView.findViewById(R.id.voicedBySongFriendNumberView);
		praisedByOtherNumberView = (TextView)songFriendMusicDiaryView.findViewById(R.id.praisedByOtherNumberView);
		
		songFriendMusicDiaryBackImage = (ImageView)songFriendMusicDiaryView.findViewById(R.id.backImage);
		songFriendPhotoView = (ImageView)songFriendMusicDiaryView.findViewById(R.id.songFriendPhotoView);
		songFriendPhotoBackgroundView = (ImageView)songFriendMusicDiaryView.findViewById(R.id.songFriendPhotoBackgroundView);
		musicDiaryImageView = (ImageView)songFriendMusicDiaryView.findViewById(R.id.musicDiaryImageView);
		heardByOtherImage = (ImageView)songFriendMusicDiaryView.findViewById(R.id.heardByOtherImage);
		collectedByOtherImage = (ImageView)songFriendMusicDiaryView.findViewById(R.id.collectedByOtherImage);
		
		songFriendMusicDiaryTitleLayout = (RelativeLayout)songFriendMusicDiaryView.findViewById(R.id.titleLayout);
		songFriendMusicDiaryBackLayout = (RelativeLayout)songFriendMusicDiaryView.findViewById(R.id.backLayout);
		songFriendLayout = (RelativeLayout)songFriendMusicDiaryView.findViewById(R.id.songFriendLayout);
		songFriendOtherInformationLayout = (RelativeLayout)songFriendMusicDiaryView.findViewById(R.id.songFriendOtherInformationLayout);
		songFriendOperateLayout = (RelativeLayout)songFriendMusicDiaryView.findViewById(R.id.songFriendOperateLayout);
		songFriendMusicDiaryInformationLayout = (RelativeLayout)songFriendMusicDiaryView.findViewById(R.id.songFriendMusicDiaryInformationLayout);
		collectTimeLayout = (RelativeLayout)songFriendMusicDiaryView.findViewById(R.id.collectTimeLayout);
		musicDiaryStateLayout = (LinearLayout)songFriendMusicDiaryView.findViewById(R.id.musicDiaryStateLayout);
		
		shadowView = songFriendMusicDiaryView.findViewById(R.id.shadowView);
		paddingView = songFriendMusicDiaryView.findViewById(R.id.paddingView);
		contactButton = (Button)songFriendMusicDiaryView.findViewById(R.id.contactButton);
		concernButton = (Button)songFriendMusicDiaryView.findViewById(R.id.concernButton);

		// init depends on every field found above; called any earlier, the layout code would hit
		// null views.
		init();
	}
	
	/**
	 * initView must run before initData, whose handlers and listeners touch the sized views.
	 */
	private void init() {
		initView();
		initData();
		
		// getInstance() returns null until this point, so static updaters that arrive while the
		// views and handlers are still being built are not passed to this activity.
		instance = this;
	}
	
	/**
	 * 初始化界面
	 */
	private void initView() {
		// Both pages are sized up front, even though the diary page may never be added to the
		// pager.
		initMediaPlayerView();
		initSongFriendMusicDiaryView();
	}
	
	/**
	 * 初始化播放器界面
	 */
	private void initMediaPlayerView() {
		/**
		 * 设置标题布局
		 */
		mediaPlayerTitleLayout.getLayoutParams().width = width;
		// Title bar takes 8% of screen height; with a height of 1920 it is (int)153.6 = 153 px.
		mediaPlayerTitleLayout.getLayoutParams().height = (int)(height * 0.08);
		mediaPlayerTitleView.getLayoutParams().width = (int)(width * 0.6);
		mediaPlayerBackLayout.getLayoutParams().width = (int)(width * 0.14);
		mediaPlayerBackImage.getLayoutParams().width = (int)(width * 0.06);
		mediaPlayerBackImage.getLayoutParams().height = mediaPlayerBackImage.getLayoutParams().width;
		playListLayout.getLayoutParams().width = (int)(width * 0.16);
		playListImage.getLayoutParams().width = (int)(width * 0.08);
		playListImage.getLayoutParams().height = playListImage.getLayoutParams().width;
		
		/**
		 * 设置音乐布局
		 */
		musicLayout.getLayoutParams().width = width;
		// The music area is square, with its side equal to the screen width, and the cover image
		// fills it exactly.
		musicLayout.getLayoutParams().height = musicLayout.getLayoutParams().width;
		musicImageView.getLayoutParams().width = width;
		musicImageView.getLayoutParams().height = musicImageView.getLayoutParams().width;
		
		/**
		 * 音乐信息布局
		 */
		editMusicImage.getLayoutParams().width = (int)(width * 0.1);
		// The edit icon is square at 10% of width, and its top margin of 3% of width is reused as
		// the right margin of several views below.
		editMusicImage.getLayoutParams().height = editMusicImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams)editMusicImage.getLayoutParams()).topMargin = (int)(width * 0.03);
		((RelativeLayout.LayoutParams)editMusicImage.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)editMusicImage.getLayoutParams()).topMargin;
		// Bottom bar under the cover is 16% of width; with a width of 1080 it is 172 px.
		musicImageBottomBarLayout.getLayoutParams().height = (int)(width * 0.16);
		
		// The lyric switch icon copies the edit icon's size and margin so the two line up along
		// the bottom bar.
		switchLyricStateImage.getLayoutParams().width = editMusicImage.getLayoutParams().width;
		switchLyricStateImage.getLayoutParams().height = editMusicImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams)switchLyricStateImage.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)editMusicImage.getLayoutParams()).topMargin;
		
		((RelativeLayout.LayoutParams)musicInformationLayout.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)switchLyricStateImage.getLayoutParams()).rightMargin;
		((RelativeLayout.LayoutParams)musicInformationLayout.getLayoutParams()).rightMargin = (int)(width * 0.1);
		((RelativeLayout.LayoutParams)songAlbumView.getLayoutParams()).topMargin = (int)(height * 0.003);
		
		/**
		 * 音乐来源布局
		 */
		musicSourceLayout.getLayoutParams().height = (int)(height * 0.09);
		// The source icon is sized from height, not width, because the source row height is itself
		// 9% of height; the icon is half of that row.
		musicSourceImage.getLayoutParams().width = (int)(height * 0.045);
		musicSourceImage.getLayoutParams().height = musicSourceImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams)musicSourceImage.getLayoutParams()).leftMargin = (int)(width * 0.025); 
		((RelativeLayout.LayoutParams)musicSourceImage.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)musicSourceImage.getLayoutParams()).leftMargin;
		
		// The two blinking dots take their size from height (3%) and share one size so they
		// alternate in the same spot.
		watchSongFriendMusicDiaryLayout.getLayoutParams().width = (int)(width * 0.18);
		watchMusicDiaryFirstPointImage.getLayoutParams().width = (int)(height * 0.03);
		watchMusicDiaryFirstPointImage.getLayoutParams().height = watchMusicDiaryFirstPointImage.getLayoutParams().width;
		
		watchMusicDiarySecondPointImage.getLayoutParams().width = watchMusicDiaryFirstPointImage.getLayoutParams().width;
		watchMusicDiarySecondPointImage.getLayoutParams().height = watchMusicDiaryFirstPointImage.getLayoutParams().width;
		
		((RelativeLayout.LayoutParams)watchSongFriendMusicDiaryText.getLayoutParams()).topMargin = (int)(height * 0.005);
		
		/**
		 * 音乐进度布局
		 */
		musicSeekBar.getLayoutParams().width = (int)(width * 0.75);
		((RelativeLayout.LayoutParams)musicCurrentTimeView.getLayoutParams()).leftMargin = (int)(width * 0.05);
		((RelativeLayout.LayoutParams)musicTotalTimeView.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)musicCurrentTimeView.getLayoutParams()).leftMargin;
		
		/**
		 * 播放模式布局
		 */
		collectImage.getLayoutParams().width = (int)(width * .1);
		// Collect, collected, play mode, previous and next all reuse the collect icon's 10% of
		// width; with a width of 1080 each is 108 px square.
		collectImage.getLayoutParams().height = collectImage.getLayoutParams().width;
		collectedImage.getLayoutParams().width = collectImage.getLayoutParams().width;
		collectedImage.getLayoutParams().height = collectImage.getLayoutParams().width;
		playModeImage.getLayoutParams().width = collectImage.getLayoutParams().width;
		playModeImage.getLayoutParams().height = collectImage.getLayoutParams().width;
		
		playPreviousButton.getLayoutParams().width = collectImage.getLayoutParams().width;
		playPreviousButton.getLayoutParams().height = collectImage.getLayoutParams().width;
		playNextButton.getLayoutParams().width = collectImage.getLayoutParams().width;
		playNextButton.getLayoutParams().height = collectImage.getLayoutParams().width;
		
		// The play/pause toggle is larger than the buttons around it at 16% of width, 172 px on a
		// 1080 px screen.
		playToggleButton.getLayoutParams().width = (int)(width * 0.16);
		playToggleButton.getLayoutParams().height = playToggleButton.getLayoutParams().width;

		/**
		 * 设置文字大小
		 */
		mediaPlayerTitleView.setTextSize(Constant.titleSize);
		// setTextSize(float) takes scaled pixels, so these sizes follow the user's font scale
		// while the layout boxes above are fixed pixels.
		singerNameView.setTextSize(12.5f);
		songAlbumView.setTextSize(12.5f);
		musicSourceView.setTextSize(13.5f);
		watchSongFriendMusicDiaryText.setTextSize(10f);
		musicCurrentTimeView.setTextSize(12.5f);
		musicTotalTimeView.setTextSize(12.5f);
	}
	
	/**
	 * 初始化歌友的音乐日记界面
	 */
	private void initSongFriendMusicDiaryView() {
		/**
		 * 设置标题布局
		 */
		songFriendMusicDiaryTitleLayout.getLayoutParams().width = width;
		// The diary title bar copies the player title bar's proportions so both pages look the
		// same at the top.
		songFriendMusicDiaryTitleLayout.getLayoutParams().height = (int)(height * 0.08);
		songFriendMusicDiaryTitleView.getLayoutParams().width = (int)(width * 0.6);
		songFriendMusicDiaryBackLayout.getLayoutParams().width = (int)(width * 0.14);
		songFriendMusicDiaryBackImage.getLayoutParams().width = (int)(width * 0.06);
		songFriendMusicDiaryBackImage.getLayoutParams().height = songFriendMusicDiaryBackImage.getLayoutParams().width;
		
		/**
		 * 音乐日记歌友布局
		 */
		((RelativeLayout.LayoutParams)songFriendLayout.getLayoutParams()).topMargin = (int)(height * 0.015);
		((RelativeLayout.LayoutParams)songFriendLayout.getLayoutParams()).bottomMargin = (int)(height * 0.025);
		// Photo side is 25% of width and its background 1.12 times that; with a width of 1080 that
		// is 270 px and (int)302.4 = 302 px, leaving a 16 px ring on each side.
		songFriendPhotoView.getLayoutParams().width = (int)(width * 0.25);
		songFriendPhotoView.getLayoutParams().height = songFriendPhotoView.getLayoutParams().width;
		
		songFriendPhotoBackgroundView.getLayoutParams().width = (int)(songFriendPhotoView.getLayoutParams().width * 1.12);
		songFriendPhotoBackgroundView.getLayoutParams().height = songFriendPhotoBackgroundView.getLayoutParams().width;
		
		songFriendNicknameView.getLayoutParams().width = (int)(width * 0.8);
		((RelativeLayout.LayoutParams)songFriendNicknameView.getLayoutParams()).topMargin = (int)(height * 0.01);
		((RelativeLayout.LayoutParams)songFriendOtherInformationLayout.getLayoutParams()).topMargin = (int)(height * 0.005);
		((RelativeLayout.LayoutParams)songFriendOperateLayout.getLayoutParams()).topMargin = (int)(height * 0.01);
		// Contact and concern buttons share one size; only the concern button gets a left margin
		// (6% of width) to space them apart.
		contactButton.getLayoutParams().width = (int)(width * 0.2);
		contactButton.getLayoutParams().height = (int)(height * 0.045);
		concernButton.getLayoutParams().width = (int)(width * 0.2);
		concernButton.getLayoutParams().height = (int)(height * 0.045);
		((RelativeLayout.LayoutParams)concernButton.getLayoutParams()).leftMargin = (int)(width * 0.06);
		
		/**
		 * 音乐日记布局
		 */
		musicDiaryImageView.getLayoutParams().width = width;
		musicDiaryImageView.getLayoutParams().height = musicDiaryImageView.getLayoutParams().width;
		// The same 2.127659574468085 factor scales several diary values; with a height of 1920
		// this is (int)(86.4 × 2.127659574468085) = 183 px.
		songFriendMusicDiaryInformationLayout.getLayoutParams().height = (int)(height * 0.045 * 2.127659574468085); 
		
		((RelativeLayout.LayoutParams)collectTimeLayout.getLayoutParams()).leftMargin = (int)(width * 0.03);
		
		// The shadow strip is width × 0.1 × the same factor; with a width of 1080 that is
		// (int)229.79 = 229 px.
		shadowView.getLayoutParams().height = (int)(width * 0.1 * 2.127659574468085);
		
		((RelativeLayout.LayoutParams)musicDiarySongNameView.getLayoutParams()).leftMargin = (int)(width * 0.015 * 2.127659574468085);
		((RelativeLayout.LayoutParams)musicDiarySongNameView.getLayoutParams()).topMargin = (int)(width * 0.015 * 2.127659574468085);
		((RelativeLayout.LayoutParams)markedLyricView.getLayoutParams()).leftMargin = (int)(width * 0.05 * 2.127659574468085);
		((RelativeLayout.LayoutParams)markedLyricView.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)markedLyricView.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)markedLyricView.getLayoutParams()).bottomMargin = (int)(width * 0.015 * 2.127659574468085); 
		
		// The state row height uses the same factor on 3.6% of height, 146 px on a 1920 px screen.
		musicDiaryStateLayout.getLayoutParams().height = (int)(height * 0.036 * 2.127659574468085);
		// Counter icons are sized from height and share one size and right margin so the counters
		// line up.
		heardByOtherImage.getLayoutParams().width = (int)(height * 0.03);
		heardByOtherImage.getLayoutParams().height = heardByOtherImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams)heardByOtherImage.getLayoutParams()).rightMargin = (int)(width * 0.03);
		collectedByOtherImage.getLayoutParams().width = heardByOtherImage.getLayoutParams().width;
		collectedByOtherImage.getLayoutParams().height = heardByOtherImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams)collectedByOtherImage.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)heardByOtherImage.getLayoutParams()).rightMargin;
		
		// An empty view at the bottom of the diary page, 10% of height tall.
		paddingView.getLayoutParams().height = (int)(height * 0.1);
		
		/**
		 * 设置文字大小
		 */
		songFriendMusicDiaryTitleView.setTextSize(Constant.titleSize);
		songFriendNicknameView.setTextSize(17f);
		songFriendNicknameView.setTextSize(18.5f);
		songFriendSexView.setTextSize(12.5f);
		songFriendAgeView.setTextSize(12.5f);
		songFriendLocationView.setTextSize(12.5f);
		
		collectTimeBigView.setTextSize(13.5f);
		collectTimeSmallView.setTextSize(12f);
		commentView.setTextSize(13.5f);
		contactButton.setTextSize(13.5f);
		concernButton.setTextSize(13.5f);
		
		// All four counters share one size so the state row reads evenly.
		heardByOtherNumberView.setTextSize(12.765958f);
		praisedByOtherNumberView.setTextSize(12.765958f);
		collectedByOtherNumberView.setTextSize(12.765958f);
		voicedBySongFriendNumberView.setTextSize(12.765958f);
		
		// Song name and marked lyric sizes are the largest text on the diary page.
		musicDiarySongNameView.setTextSize(19.148935f);
		markedLyricView.setTextSize(15.957447f);
	}
	
	/**
	 * Reads the launch extras "index", "fromActivityId" and "changePlayingMusicType", decides
	 * whether to start a new track, then builds the handlers and listeners used for the rest of
	 * the activity's life.
	 */
	public void initData() {
		// Zero means the karaoke handler scans the lyric rows again on its next message.
		lryicTimeEnd = 0;
		// Created here and first used in onResume, which runs after onCreate, so it is never null
		// there.
		seekBarHandler = new PriviDorHandler(this);
		
		// Selecting the title view lets a marquee-style TextView scroll a long song name.
		mediaPlayerTitleView.setSelected(true);
		
		lyricViewList = new ArrayList<View>();
		viewList = new ArrayList<View>();
		
		// The order matters: index 0 is the normal lyric and index 1 the karaoke lyric, matching
		// normalLyricPage and currentLyricPage in the lyric page listener.
		lyricViewList.add(lyricView);
		lyricViewList.add(kalaLrcView);
		
		// The outer pager starts with only the player page; the diary page is added and removed
		// later depending on whether the track has a song friend.
		viewList.add(mediaPlayerView);
		lrcView.setOnSeekToListener(onSeekToListener);
		
		// The lyric adapter is static and comes from LyricPagerAdapter.getInstance, and onDestroy
		// releases it through LyricPagerAdapter.destroy.
		lyricPagerAdapter = LyricPagerAdapter.getInstance(lyricViewList);
		lrcViewPager.setAdapter(lyricPagerAdapter);
		
		// -1 means no track was chosen on the way in, so whatever is playing is left as it is.
		int musicIndex = getIntent().getIntExtra("index", -1);
		fromActivityId = getIntent().getIntExtra("fromActivityId", -1);
		changePlayingMusicType = getIntent().getBooleanExtra("changePlayingMusicType", false);
		
		// Set once here and shown by switchConcernState for both concern and cancel; the concern
		// callbacks below dismiss it.
		progressDialog.setMessage("正在关注歌友...");
		DebugFunction.log("music", Constant.playingListenFile + ":" + MusicFunction.getListenFile(Constant.currentMusicType,musicIndex) + ":" + musicIndex + ":" + Constant.playingMusicIndex);
		// A new track is loaded only when the list type changed or the chosen index points to a
		// different listen file; tapping the already playing track again finds equal paths and
		// keeps playing without restarting.
		if(musicIndex != -1) {/** 如果是点的正在播放的音乐，则不用重新加载音乐*/
			if(changePlayingMusicType || (!Constant.playingListenFile.equals(MusicFunction.getListenFile(Constant.currentMusicType,musicIndex)))) {
				MusicFunction.setPlaingMusicIndex(musicIndex);
				MusicFunction.play();
				// Marks that a new track is being prepared, which stops the resume branch below
				// from also calling start.
				preparePlayMusic = true;
			}
		}
		
		// The first time the player is opened the flag triggers one play call and is cleared, so
		// later openings go to the else branch.
		if(Constant.initMediaPlayer) {
			Constant.initMediaPlayer = false;
			MusicFunction.play();
		}else if(!preparePlayMusic && MusicFunction.isPause() && MusicFunction.prepareSuccess()) {
			MusicFunction.start();
		}
		
		// lyricTreeMap comes from LyricView and is read by the karaoke handler; with null the
		// handler does nothing.
		lyricTreeMap = LyricView.getTreeMap();
		
		// Shows the icon for the saved mode; any other value keeps the icon from the layout.
		switch(Constant.playbackMode) {
		case PlaybackMode.Repeat:
			playModeImage.setImageResource(R.drawable.button_playmode_loop);
			break;
		case PlaybackMode.Shuffle:
			playModeImage.setImageResource(R.drawable.button_playmode_random);
			break;
		case PlaybackMode.RepeatSingle:
			playModeImage.setImageResource(R.drawable.button_playmode_single_loop);
			break;
		}
		
		// Drives the karaoke view: on message 0 it finds the row being sung and the row after it
		// and hands both to lyricSectionView.
		handler = new PriviDorHandler(MediaPlayerActivity.this) {
			public void handleMessage(android.os.Message msg) {
				switch(msg.what) {
					case 0: {
						if(lyricTreeMap != null) {
							int currentTime = MusicFunction.getCurrentPosition();
							if(currentTime < MusicFunction.getDuration()) {
								// lryicTimeEnd gates the scan: once a row pair is set the map is
								// not searched again until playback reaches the end of the next
								// row's time line, or a seek or new track resets it.
								if(currentTime >= lryicTimeEnd) { 
									// TreeMap keys iterate in ascending order, so the first row
									// whose begin time is passed and whose next row has not yet
									// begun is the one being sung. Example: rows at 1000, 5000 and
									// 9000 with time 6000: 1000 is skipped because 5000 has begun,
									// and 5000 is chosen with 9000 as next.
									Iterator<Integer> iterator = lyricTreeMap.keySet().iterator();
									while(iterator.hasNext()) {
										Integer key = iterator.next();
										LrcRow currentRow = lyricTreeMap.get(key);
										if(currentRow != null) {
											if(currentTime > currentRow.getBeginTime()) {
												// Placeholder used as the next row when the current
												// row is the last one; its begin time and time line
												// of 0 make lryicTimeEnd 0, so every later message
												// scans again.
												LrcRow nextRow = new LrcRow();
												nextRow.setBeginTime(0);
												nextRow.setContent("...");
												nextRow.setTimeLine(0);
												
												// The following row is looked up without moving the
												// iterator. Rows that are already past are skipped.
												Integer nextKey = lyricTreeMap.higherKey(key);
												if(nextKey != null) {
													nextRow = lyricTreeMap.get(nextKey);
													if(nextRow != null && currentTime > nextRow.getBeginTime()) {
														continue;
													}
												}
												
												// Example: next row begins at 9000 with a time line
												// of 2000, so no new scan happens until playback
												// reaches 11000.
												lryicTimeEnd = nextRow.getBeginTime() + nextRow.getTimeLine();
												
												// Arguments are the current text and its time line,
												// the gap from the end of the current row to the
												// start of the next, then the next text and time
												// line. Example: current begins 5000 with a time
												// line of 3000 and next begins 9000, giving a gap of
												// 1000.
												lyricSectionView.SetlrcContent(currentRow.getContent(), currentRow.getTimeLine(), 
													nextRow.getBeginTime() - currentRow.getBeginTime() - currentRow.getTimeLine(),
													nextRow.getContent(), nextRow.getTimeLine());
												lyricSectionView.invalidate();
												// Stops at the first matching row so the handler
												// never sets two pairs in one message.
												break;
											}
										}
									}
								}
							}
						}
					}break;
				}
			}
		};

		// The adapter wraps viewList itself, which is why later code edits viewList and then calls
		// notifyDataSetChanged.
		mediaPlayerPagerAdapter = new PriviDorPagerAdapter(viewList);
		mediaPlayerPager.setAdapter(mediaPlayerPagerAdapter);
		mediaPlayerPager.stopScroll();
		
		// Loads the already downloaded lyric file for the playing song, if there is one; lyrics
		// that arrive later come in through getLyricSuccess.
		PriviDorBaseSong song = MusicFunction.getPlayingBaseSong();
		if(song != null) {
			String lyricPath = song.getDownloadedLyricPath();
			if(CommonFunction.isFileExists(lyricPath)) {
				List<LrcRow> rows = LyricView.CreateLyricRows(lyricPath);
				// A file that yields no rows leaves both lyric views as they are.
				if(rows != null) {
					gotLyricSuccess(rows);
				}
			}
		}
		
		// Handles seek bar drags; progress is in the same units as the player's position and
		// duration.
		musicSeekBar.setOnSeekBarChangeListener(new PriviDorOnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Letting go within 10 units of the end skips to the next track instead of
				// seeking. Example: duration 200000, released at 199995, so nextMusic runs.
				if(seekBar.getProgress() >= MusicFunction.getDuration() - 10) {
					MusicFunction.nextMusic();
				}else {
					// Both branches seek; the paused branch also writes the bar's own progress
					// back before seeking, so a paused track moves to the new place and resumes
					// there later.
					if(MusicFunction.isPlaying()) {
						MusicFunction.seekTo(seekBar.getProgress());
					}else {
						seekBar.setProgress(seekBar.getProgress());
						MusicFunction.seekTo(seekBar.getProgress());
					}
					
					// Setting the karaoke end point to the new position makes the karaoke handler
					// scan again for the row at that place.
					lryicTimeEnd = MusicFunction.getCurrentPosition();
					musicCurrentTimeView.setText(MusicFunction.getCurrentTime());
				}
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				//对显示的歌词进行拖动
				lrcView.seekTo(progress, true, fromUser);
				
				if(fromUser) {
					// During a drag the player seeks live, except in the last Constant.oneSecond,
					// which is left to onStopTrackingTouch so the track is not ended mid-drag.
					if(seekBar.getProgress() <= MusicFunction.getDuration() - Constant.oneSecond) {
						MusicFunction.seekTo(progress);	
						lryicTimeEnd = MusicFunction.getCurrentPosition();
						musicCurrentTimeView.setText(MusicFunction.getCurrentTime());
					}
					
					// Snaps the bar to where the player actually is, so a drag into the last
					// second falls back to the last position reached.
					seekBar.setProgress(MusicFunction.getCurrentPosition());			
				}
			}
		});
		
		// The diary page is filled only when it is selected, through
		// updateSongFriendMusicDiaryInformation, which checks currentPage.
		mediaPlayerPager.setOnPageChangeListener(new PriviDorOnPageChangeListener() {
			@Override
			public void onPageSelected(int page) {
				currentPage = page;
				updateSongFriendMusicDiaryInformation();
			}
		});
		
		// The selected lyric page sets the app-wide karaoke flag, which the play toggle code reads
		// to start or stop lyricSectionView.
		lrcViewPager.setOnPageChangeListener(new PriviDorOnPageChangeListener() {
			@Override
			public void onPageSelected(int page) {
				switch(page) {
				case normalLyricPage:
					Constant.isKalaOkLyric = false;
					break;
				case currentLyricPage:
					Constant.isKalaOkLyric = true;
					break;
				}
			}
		});
		
		// Handles the player messages posted by the static update methods below; its codes 0x0 to
		// 0x3 overlap the diary handler's codes, so each code only has meaning in the handler it
		// is sent to.
		mediaPlayerHandler = new PriviDorHandler(MediaPlayerActivity.this) {
			public void handleMessage(android.os.Message msg) {
				switch(msg.what) {
				case updatePlayStateUI: {
					if(MusicFunction.isPlaying()) {
						// While playing, the refresh runnable is started one second later;
						// otherwise it is removed so the bar stays still.
						seekBarHandler.postDelayed(refreshPlayerState, Constant.oneSecond);
					}else {
						seekBarHandler.removeCallbacks(refreshPlayerState);
					}
					// setMax comes before setProgress because a SeekBar clamps progress to its
					// current max, so a new longer track would otherwise be cut off at the old
					// duration.
					musicSeekBar.setMax(MusicFunction.getDuration());
					musicSeekBar.setProgress(MusicFunction.getCurrentPosition());
					musicCurrentTimeView.setText(MusicFunction.getCurrentTime());
					musicTotalTimeView.setText(MusicFunction.getDurationTime());
					
					if(CommonFunction.notEmpty(MusicFunction.getPlayingListenFile())) {
						musicSeekBar.setProgress(MusicFunction.getCurrentPosition());
					}
					
					// The image change is posted as a separate message instead of being done
					// inline, so it runs after this case finishes.
					updatedMusicImage();
				}break;
				case updateMusicImage: {
					// The same bitmap, or the default image when the track has none, goes to both
					// the player and the diary page.
					Bitmap bitmap = ImageFunction.getPlayingMusicImage();
					if(bitmap == null) {
						bitmap = ImageFunction.getDefaultMusicImage();
					}
					musicImageView.setImageBitmap(bitmap);
					musicDiaryImageView.setImageBitmap(bitmap);
				}break;
				// The button changes only for a clear playing or paused state; anything else
				// leaves it unchanged.
				case updatePlayToggleUI: {
					if(MusicFunction.isPlaying()) {
						playToggleButton.setImageResource(R.drawable.button_pause);
						seekBarHandler.post(refreshPlayerState);
						
						// The karaoke view is started or stopped only when the karaoke page is the
						// selected lyric page.
						if(Constant.isKalaOkLyric) {
							lyricSectionView.Start();
						}
					}else if(MusicFunction.isPause()) {
						playToggleButton.setImageResource(R.drawable.button_play);
						seekBarHandler.removeCallbacks(refreshPlayerState);
						
						if(Constant.isKalaOkLyric) {
							lyricSectionView.Stop();
						}
					}
				}break;
				// Runs when a new track takes over, and refreshes every field on the player page
				// from the playing track.
				case updateNewMusicInformation: {
					// previous and next respond only while this flag is true.
					getNewMusicInformation = true;
					// Clears the old song's scrolling lyric; new rows arrive through
					// getLyricSuccess.
					lrcView.reset();
					
					musicSourceView.setText(CommonFunction.getMusicSource());
					musicSourceImage.setImageResource(CommonFunction.getMusicSourceImageId());
					
					// Types 9 and 10 refresh songFriend here; other types clear it, as
					// updateSongFirendInformation does.
					switch(Constant.currentMusicType) {
					case MusicType.OnlineMusicFromSongFriend:
					case MusicType.MusicDiary: {
						songFriendUserId = MusicFunction.getPlayingMusicSongFriendUserId();
						songFriend = Constant.songFriendSparseArray.get(songFriendUserId);
					}break;
					default: {
						songFriend = null;
					}break;
					}
							
					// Without a song friend the diary page is removed and the dot animation told
					// to stop; with one the page is added and the dots started, with the size
					// checks keeping the page from being added twice.
					if(songFriend == null) {
						if(viewList.size() > 1) {
							viewList.remove(songFriendMusicDiaryView);
							mediaPlayerPagerAdapter.notifyDataSetChanged();
							stopAnimation = true;
							
							watchSongFriendMusicDiaryLayout.setVisibility(View.GONE);
						}
					}else {
						watchSongFriendMusicDiaryLayout.setVisibility(View.VISIBLE);
						if(viewList.size() == 1) {
							// The animations are built before the page is added so the dots start
							// blinking as soon as the link shows.
							initAnimation();
							viewList.add(songFriendMusicDiaryView);
							mediaPlayerPagerAdapter.notifyDataSetChanged();
						}
					}
					
					/**
					 * 判断是否收藏
					 */
					if(MusicFunction.isPlayingMusicCollected()) {
						collectedImage.setVisibility(View.VISIBLE);
					}else {
						collectedImage.setVisibility(View.GONE);
					}
					
					if(collectedImage.getVisibility() == View.VISIBLE) {
						collectImage.setVisibility(View.GONE);
					}else {
						collectImage.setVisibility(View.VISIBLE);
					}
					
					musicImage = ImageFunction.getPlayingMusicImage();
					if(musicImage == null) {
						musicImage = ImageFunction.getDefaultMusicImage();
					}
					musicImageView.setImageBitmap(musicImage);
					musicDiaryImageView.setImageBitmap(musicImage);
					
					// Progress is reset to 0 before the new max so the bar starts at the
					// beginning.
					musicSeekBar.setProgress(0);
					musicSeekBar.setMax(MusicFunction.getDuration());
					musicTotalTimeView.setText(MusicFunction.getDurationTime());
					mediaPlayerTitleView.setText(MusicFunction.getPlayingMusicSongName());
					singerNameView.setText("演唱：" + MusicFunction.getPlayingMusicSingerName());
					songAlbumView.setText("专辑：" + MusicFunction.getPlayingMusicSongAlbum());
					musicCurrentTimeView.setText(MusicFunction.getCurrentTime());
					// A new track counts as playing, so the toggle shows the pause icon.
					playToggleButton.setImageResource(R.drawable.button_pause);
					// Zero makes the karaoke handler look for the first row of the new song.
					lryicTimeEnd = 0;
					// Refreshes the diary page only if it is the current page.
					updateSongFriendMusicDiaryInformation();
				}break;
				}
			}
		};
		
		// Handles song friend messages; success and failure of concern and cancel come back here
		// from the static callbacks below.
		songFriendMusicDiaryHandler = new PriviDorHandler(MediaPlayerActivity.this) {
			public void handleMessage(android.os.Message msg) {
				switch(msg.what) {
				case updateSongFriendInformation:
					updateSongFirendInformation();
					break;
				case updateSongFriendPhoto:
					// The photo update is skipped when the track has no song friend, and a null
					// photo leaves the old one shown.
					if(songFriend != null) {
						songFriendPhoto = ImageFunction.getSongFriendPhoto(songFriend);
						if(songFriendPhoto != null) {
							songFriendPhotoView.setImageBitmap(ImageFunction.toRoundBitmap(songFriendPhoto));
						}
					}
					break;
				// On success the dialog is closed if open, a toast is always shown and the friend
				// data reloaded so the concern button shows the new state.
				case concernSongFriendSuccess: {
					if(progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					application.showToast("关注歌友成功", "mediaplayerActivity");
					updateSongFirendInformation();
				}break;
				// On failure a toast appears only while the dialog is still showing; with the
				// dialog already closed nothing is shown.
				case concernSongFriendFail: {
					if(progressDialog.isShowing()) {
						application.showToast("关注歌友失败，您可以再次尝试", "mediaplayerActivity");
						progressDialog.dismiss();
					}
				}break;
				case cancelConcernSongFriendSuccess: {
					if(progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					application.showToast("取消关注歌友成功", "mediaplayerActivity");
					updateSongFirendInformation();
				}break;
				case cancelConcernSongFriendFail: {
					if(progressDialog.isShowing()) {
						application.showToast("取消关注歌友失败", "mediaplayerActivity");
						progressDialog.dismiss();
					}
				}break;
				}
			}
		};
		
		// Refreshes the notification for the playing track once the screen is set up.
		MusicFunction.updatePlayingMusicNotification();
	}
	
	/**
	 * 初始化动画
	 */
	public void initAnimation() {
		firstPointShowAnimation = new AlphaAnimation(0.0f, 1.0f);
		firstPointHideAnimation = new AlphaAnimation(1.0f, 0.0f);
		secondPointShowAnimation = new AlphaAnimation(0.0f, 1.0f);
		secondPointHideAnimation = new AlphaAnimation(1.0f, 0.0f);
		
		firstPointShowAnimation.setDuration(1200);
		firstPointHideAnimation.setDuration(1200);
		secondPointShowAnimation.setDuration(1200);
		secondPointHideAnimation.setDuration(1200);
		
		firstPointShowAnimation.setAnimationListener(new PriviDorAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// At the end of the first dot's fade-in, its fade-out and the second dot's fade-in
				// start together, at 1200 ms on the first cycle.
				watchMusicDiaryFirstPointImage.setAnimation(firstPointHideAnimation);
				firstPointHideAnimation.startNow();
				
				watchMusicDiarySecondPointImage.setAnimation(secondPointShowAnimation);
				secondPointShowAnimation.startNow();
			}
		});
		
		firstPointHideAnimation.setAnimationListener(new PriviDorAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// Restarting the first dot's fade-in is what keeps the loop going; once
				// stopAnimation is true the first dot stays faded out.
				if(!stopAnimation) {
					watchMusicDiaryFirstPointImage.setAnimation(firstPointShowAnimation);
					firstPointShowAnimation.startNow();
				}
			}
		});
		
		secondPointShowAnimation.setAnimationListener(new PriviDorAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				if(!stopAnimation) {
					watchMusicDiarySecondPointImage.setAnimation(secondPointHideAnimation);
					secondPointHideAnimation.startNow();
				}
			}
		});
		
		secondPointHideAnimation.setAnimationListener(new PriviDorAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// The second dot always comes back in after fading out; only its fade-in end
				// checks stopAnimation.
				watchMusicDiarySecondPointImage.setAnimation(secondPointShowAnimation);
				secondPointShowAnimation.startNow();
			}
		});
		
		// The loop starts from the first dot; the second dot has no animation until the first
		// fade-in ends.
		watchMusicDiaryFirstPointImage.setAnimation(firstPointShowAnimation);
		firstPointShowAnimation.startNow();
	}
	
	/**
	 * On the diary page the back key goes to the player page; only on the player page does it
	 * close the activity.
	 */
	@Override
	public void onBackPressed() {
		if(mediaPlayerPager.getCurrentItem() == 1) {
			mediaPlayerPager.setCurrentItem(0);
		}else {
			super.onBackPressed();
		}
	}
	
	/**
	 * Refreshes everything the screen shows from the player and Constant, because playback may
	 * have changed while another screen was in front.
	 */
	@Override
	public void onResume() {
		// Tells the rest of the app this screen is in front.
		Constant.currentActivityId = ActivityId.MediaPlayerActivityId;

		/**
		 * 判断播放还是暂停
		 */
		if(MusicFunction.isPlaying()) {
			// Starts the refresh runnable one second later only while playing; a paused player
			// keeps the play icon and a still bar.
			seekBarHandler.postDelayed(refreshPlayerState, Constant.oneSecond);
			playToggleButton.setImageResource(R.drawable.button_pause);
		}else {
			playToggleButton.setImageResource(R.drawable.button_play);
		}
		
		/**
		 * 刷新歌词状态
		 */
		lrcView.invalidate();
		
		/**
		 * 判断是否收藏
		 */
		if(MusicFunction.isPlayingMusicCollected()) {
			collectedImage.setVisibility(View.VISIBLE);
		}else {
			collectedImage.setVisibility(View.GONE);
		}
		
		if(collectedImage.getVisibility() == View.VISIBLE) {
			collectImage.setVisibility(View.GONE);
		}else {
			collectImage.setVisibility(View.VISIBLE);
		}
		
		/**
		 * 更新音乐详细信息
		 */
		musicSeekBar.setMax(MusicFunction.getDuration());
		musicSeekBar.setProgress(MusicFunction.getCurrentPosition());
		musicCurrentTimeView.setText(MusicFunction.getCurrentTime());
		musicTotalTimeView.setText(MusicFunction.getDurationTime());
		mediaPlayerTitleView.setText(MusicFunction.getPlayingMusicSongName());
		singerNameView.setText("演唱：" + MusicFunction.getPlayingMusicSingerName());
		songAlbumView.setText("专辑：" + MusicFunction.getPlayingMusicSongAlbum());
		if(CommonFunction.notEmpty(MusicFunction.getPlayingListenFile())) {
			musicSeekBar.setProgress(MusicFunction.getCurrentPosition());
		}
		// Posted through the handler like the state update, so the image is set after onResume
		// returns.
		updatedMusicImage();
		
		musicSourceView.setText(CommonFunction.getMusicSource());
		musicSourceImage.setImageResource(CommonFunction.getMusicSourceImageId());
		
		// Types 9 and 10 take the song friend from the playing track; any other type has none.
		switch(Constant.currentMusicType) {
		case MusicType.OnlineMusicFromSongFriend:
		case MusicType.MusicDiary: {
			songFriendUserId = MusicFunction.getPlayingMusicSongFriendUserId();
			songFriend = Constant.songFriendSparseArray.get(songFriendUserId);
		}break;
		default: {
			songFriend = null;
		}break;
		}
		
		if(songFriend == null) {
			if(viewList.size() > 1) {
				viewList.remove(songFriendMusicDiaryView);
				mediaPlayerPagerAdapter.notifyDataSetChanged();
				
				stopAnimation = true;
				watchSongFriendMusicDiaryLayout.setVisibility(View.GONE);
			}
		}else {
			initAnimation();
			watchSongFriendMusicDiaryLayout.setVisibility(View.VISIBLE);
			if(viewList.size() == 1) {
				viewList.add(songFriendMusicDiaryView);
				mediaPlayerPagerAdapter.notifyDataSetChanged();
			}
		}
		// The base class's onResume runs only after this screen's state has been refreshed.
		super.onResume();
	}
	
	/**
	 * Clears the karaoke flag and the static instance so the static updaters stop reaching this
	 * activity, releases the shared lyric adapter and removes the refresh runnable so it cannot
	 * touch the views after they are destroyed.
	 */
	@Override
	protected void onDestroy() {
		DebugFunction.log("mediaPlayerActivity销毁", "销毁开始");
		
		Constant.isKalaOkLyric = false;
		instance = null;
		
		LyricPagerAdapter.destroy();
		seekBarHandler.removeCallbacks(refreshPlayerState);
		
		super.onDestroy();
	}
	
	/**
	 * Null before init finishes and after onDestroy; every static updater below checks it with
	 * CommonFunction.isActivityEnable before use.
	 */
	public static MediaPlayerActivity getInstance() {
		return instance;
	}
	
	/**
	 * 前往播放列表
	 */
	public void goPlayList(View v) {
		// A type with no case keeps toActivityId from an earlier call, -1 at first.
		switch(Constant.currentMusicType) {
		case MusicType.LocalMusic:
			toActivityId = 34;
			break;
		case MusicType.LocalMusicFolder:
			toActivityId = 35;
			break;
		case MusicType.CollectFolderMusic:
		case MusicType.MusicDiary:
			toActivityId = 39;
			break;
		case MusicType.OnlineMusic:
		case MusicType.OnlineMusicFromSongFriend:
			toActivityId = 41;
			break;
		}
		
		// When source and target match, nothing is finished or started and only this activity
		// closes, showing the screen under it.
		if(fromActivityId != toActivityId) {
			switch(fromActivityId) {
			case 34:
				if(LocalMusicActivity.getInstance() != null) {
					LocalMusicActivity.getInstance().finish();
				}
				break;
			case 35:
				if(LocalMusicFolderMusicActivity.getInstance() != null) {
					LocalMusicFolderMusicActivity.getInstance().finish();
				}
				break;
			case 41:
				if(OnlineMusicActivity.getInstance() != null) {
					OnlineMusicActivity.getInstance().finish();
				}
				break;
			}
			
			switch(toActivityId) {
			case 34:
				startActivity(new Intent(MediaPlayerActivity.this,LocalMusicActivity.class));
				break;
			case 35:
				 startActivity(new Intent(MediaPlayerActivity.this,LocalMusicFolderMusicActivity.class));
				break;
			case 41:
				startActivity(new Intent(MediaPlayerActivity.this,OnlineMusicActivity.class));
				break;
			}
		}

		// Runs on every path, so the player always closes here.
		finish();
	}
	
	/**
	 * 切换播放模式
	 */
	public void switchPlayMode(View v) {
		switch(Constant.playbackMode) {
		case PlaybackMode.Repeat:
			playModeImage.setImageResource(R.drawable.button_playmode_random);
			Constant.playbackMode = PlaybackMode.Shuffle;
			PriviDorApplication.getInstance().showToast("随机播放", "MediaPlayerActivity", true);
			break;
		case PlaybackMode.Shuffle:
			playModeImage.setImageResource(R.drawable.button_playmode_single_loop);
			Constant.playbackMode = PlaybackMode.RepeatSingle;
			PriviDorApplication.getInstance().showToast("单曲循环", "MediaPlayerActivity", true);
			break;
		case PlaybackMode.RepeatSingle:
			Constant.playbackMode = PlaybackMode.Repeat;
			playModeImage.setImageResource(R.drawable.button_playmode_loop);
			application.showToast("循环播放", "MediaPlayerActivity", true);
			break;
		}
		// Saved per user in the "User<userId>Setting" preferences under "PlaybackMode"; commit
		// writes at once, so the mode persists for the next session.
		application.getSharedPreferences("User" + application.getUser_2().getUserId() + "Setting", MODE_PRIVATE).edit().putInt("PlaybackMode", Constant.playbackMode).commit();
	}
	
	/**
	 * 播放和暂停
	 */
	public void playToggle(View v) {
		// Only forwards the tap; the icon changes later when the player reports its state through
		// updatePlayToggleUI.
		MusicFunction.playToggle();
	}
	
	/**
	 * 播放上一曲
	 */
	public void playPrevious(View v) {
		// Both skip buttons act only while getNewMusicInformation is true, the flag set when a new
		// track's data arrives.
		if(getNewMusicInformation) {
			MusicFunction.previousMusic();
		}
	}

	/**
	 * 播放下一曲
	 */
	public void playNext(View v) {
		if(getNewMusicInformation) {
			MusicFunction.nextMusic();
		}
	}
	
	/**
	 * 更新歌友信息
	 */
	private void updateSongFirendInformation() {
		switch(Constant.currentMusicType) {
		case MusicType.OnlineMusicFromSongFriend:
		case MusicType.MusicDiary: {
			songFriendUserId = MusicFunction.getPlayingMusicSongFriendUserId();
			songFriend = Constant.songFriendSparseArray.get(songFriendUserId);
		}break;
		default: {
			songFriend = null;
		}break;
		}
		
		String musicDiaryTitleView = "";
		String songFriendNickname = "";
		String songFriendSex = "";
		String songFriendAge = "";
		String songFriendDomicile = "";
		
		if(songFriend != null) {
			// getIsPass 0 shows "关注" and 1 shows "取消关注"; any other value leaves the button as it
			// was.
			switch(songFriend.getIsPass()) {
			case 0x0: {
				concernButton.setVisibility(View.VISIBLE);
				concernButton.setText("关注");
			}break;
			case 0x1: {
				concernButton.setVisibility(View.VISIBLE);
				concernButton.setText("取消关注");
			}break;
			}
			
			musicDiaryTitleView = songFriend.getNickName() + "的音乐日记";
			songFriendNickname = songFriend.getNickName();
			songFriendSex = songFriend.getSexString();
			songFriendAge = songFriend.getAge();
			songFriendDomicile = songFriend.getDomicileString();
			songFriend.getPhotoUrl();
			songFriendPhoto = ImageFunction.getSongFriendPhoto(songFriend);
			String photoUrl = songFriend.getPhotoUrl();
			
			if((CommonFunction.notEmpty(photoUrl)) && (photoUrl.startsWith("/Upload"))) {
				String url = Constant.address + photoUrl;
			}
		}else {
			concernButton.setVisibility(View.GONE);
			songFriendPhoto = ImageFunction.getDefaultUserPhoto();
		}
		
		songFriendMusicDiaryTitleView.setText(musicDiaryTitleView);
		songFriendNicknameView.setText(songFriendNickname);
		songFriendSexView.setText(songFriendSex + "  |  ");
		songFriendAgeView.setText(songFriendAge + "  |  ");
		songFriendLocationView.setText(songFriendDomicile);
		
		songFriendPhotoView.setImageBitmap(ImageFunction.toRoundBitmap(songFriendPhoto));
	}
	
	/**
	 * 更新歌友的音乐日记
	 */
	private void updateMusicDiaryInformation() {
		onlineMusic = MusicFunction.getPlayingOnlineMusic();
		if(onlineMusic != null) {
			String markedLrc = onlineMusic.getSongFriendMarkedLrc();
			String comment = onlineMusic.getSongFriendComment();
			
			// An empty marked lyric or comment hides its view instead of leaving a blank gap.
			if(CommonFunction.notEmpty(markedLrc)) {
				markedLyricView.setVisibility(View.VISIBLE);
				markedLyricView.setText(markedLrc);
			}else {
				markedLyricView.setVisibility(View.GONE);
			}
			
			if(CommonFunction.notEmpty(comment)) {
				commentView.setVisibility(View.VISIBLE);
				commentView.setText(comment);
			}else {
				commentView.setVisibility(View.GONE);
			}
			
			heardByOtherNumberView.setText(String.valueOf(onlineMusic.getHeardCount()));
			collectedByOtherNumberView.setText(String.valueOf(onlineMusic.getCollectedCount()));
			
			String artistName = CommonFunction.handleArtistName(onlineMusic.getSingerName());
			// The diary picture is the artist's locally stored photo, found by the cleaned artist
			// name, with the default music image when none exists.
			songFriendMusicDiaryImage = ImageFunction.getArtistPhotoFromLocal(artistName);
			if(songFriendMusicDiaryImage == null) {
				songFriendMusicDiaryImage = ImageFunction.getDefaultMusicImage();
			}
			musicDiaryImageView.setImageBitmap(songFriendMusicDiaryImage);
			
			markedLyricView.setMaxLines(2);
			// The create time is split on spaces and its first two parts go to the large and small
			// time views. Example: "day time" gives "day" and "time"; a string with no space
			// leaves both views unchanged.
			String createTime = onlineMusic.getCreateTime();
			
			if(createTime != null) {
				String[] timeParts = createTime.split(" ");
				if(timeParts.length >= 2) {
					collectTimeBigView.setText(timeParts[0]);
					collectTimeSmallView.setText(timeParts[1]);
				}
			}
			
			musicDiarySongNameView.setText(onlineMusic.getSongName());
		}
	}
	
	/**
	 * 更新歌友的音乐日记信息
	 */
	private void updateSongFriendMusicDiaryInformation() {
		if(currentPage == songFriendMusicDiaryPage) {
			updateSongFirendInformation();
			updateMusicDiaryInformation();
		}
	}

	/**
	 * 恢复音乐默认图片
	 */
	private void resetMusicImage() {
		musicImage = ImageFunction.getDefaultMusicImage();
		musicImageView.setImageBitmap(ImageFunction.toRoundBitmap(musicImage));
	}
	
	/**
	 * 当应用在后台的时候触发
	 */
	public static void hideInBackground() {
		if(CommonFunction.isActivityEnable(MediaPlayerActivity.getInstance())) {
			MediaPlayerActivity.getInstance().resetMusicImage();
		}
	}
	
	/**
	 * 刷新播放按钮
	 */
	private void updatedPlayToggleUI() {
		Message.obtain(mediaPlayerHandler,updatePlayToggleUI).sendToTarget();
	}
	
	/**
	 * Each public static updater follows the same pattern: check that the instance is live, then
	 * have it post a message to its handler, so callers on any thread never touch views directly.
	 */
	public static void updatePlayToggleUI() {
		if(CommonFunction.isActivityEnable(MediaPlayerActivity.getInstance())) {
			MediaPlayerActivity.getInstance().updatedPlayToggleUI();
		}
	}
	
	/**
	 * 刷新播放状态
	 */
	private void updatedPlayStateUI() {
		// Queues the play state refresh: timer, bar, times and cover.
		Message.obtain(mediaPlayerHandler,updatePlayStateUI).sendToTarget();
	}
	
	public static void updatePlayStateUI() {
		if(CommonFunction.isActivityEnable(MediaPlayerActivity.getInstance())) {
			MediaPlayerActivity.getInstance().updatedPlayStateUI();
		}
	}
	
	/**
	 * 刷新UI
	 */
	private void updatedNewMusicInformation() {
		// Queues the full refresh for a newly started track.
		Message.obtain(mediaPlayerHandler,updateNewMusicInformation).sendToTarget();
	}
	
	public static void updateNewMusicInformation() {
		if(CommonFunction.isActivityEnable(MediaPlayerActivity.getInstance())) {
			MediaPlayerActivity.getInstance().updatedNewMusicInformation();
		}
	}
	
	/**
	 * 刷新音乐图片
	 */
	private void updatedMusicImage() {
		// Queues a cover refresh; also used from inside the state update case.
		Message.obtain(mediaPlayerHandler, updateMusicImage).sendToTarget();
	}
	
	public static void updateMusicImage() {
		if(CommonFunction.isActivityEnable(MediaPlayerActivity.getInstance())) {
			MediaPlayerActivity.getInstance().updatedMusicImage();
		}
	}
	/**
	 * 改变播放状态
	 */
	public void changePlayState() {
		if(MusicFunction.isPlaying()) {
			playToggleButton.setImageResource(R.drawable.button_pause);
			seekBarHandler.post(refreshPlayerState);
			
			if(Constant.isKalaOkLyric) {
				lyricSectionView.Start();
			}
		}else if(MusicFunction.isPause()) {
			playToggleButton.setImageResource(R.drawable.button_play);
			seekBarHandler.removeCallbacks(refreshPlayerState);
			
			if(Constant.isKalaOkLyric) {
				lyricSectionView.Stop();
			}
		}
	}
	
	/**
	 * 收藏新音乐
	 */
	public void collectMusic(View v) {
		collectedImage.setVisibility(View.VISIBLE);
		collectImage.setVisibility(View.GONE);
		
		Intent intent = new Intent(this,CommandService.class);
		intent.setAction("11");
		startService(intent);
	}
	
	/**
	 * 观看歌友的音乐日记
	 */
	public void watchSongFriendMusicDiary(View v) {
		// Page 1 exists only after a song friend was found and the diary view added to viewList.
		mediaPlayerPager.setCurrentItem(1);
	}
	
	/**
	 * 切换歌词展示形式
	 */
	public void switchLyricState(View v) {
		// Toggles only the lyric pager; the cover beneath stays as it is.
		if(lrcViewPager.getVisibility() == View.GONE) {
			lrcViewPager.setVisibility(View.VISIBLE);
		}else {
			lrcViewPager.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 与歌友联系
	 */
	public void contact(View v) {
		// Uses the song friend id from the last time it was resolved, on track change, resume or
		// diary refresh.
		Intent intent = new Intent(this,ChatMessageActivity.class);
		intent.putExtra("SongFriendUserId", songFriendUserId);
		startActivity(intent);
	}
	
	/**
	 * 切换关注状态
	 */
	public void switchConcernState(View v) {
		// The dialog is shown first and closed by the concern or cancel callbacks; getIsPass 1
		// cancels the concern, any other value sends a concern request.
		progressDialog.show();
		switch(songFriend.getIsPass()) {
		case 1: {
			songFriend.cancelConcern(1);
		}break;
		default: {
			songFriend.concernSongFriend(1);
		}break;
		}
	}
	
	/**
	 * 打开歌友信息页
	 */
	public void goSongFriendInformation(View v) {
		Intent intent = new Intent(this,SongFriendHomepageActivity.class);
		intent.putExtra("SongFriendUserId", songFriendUserId);
		startActivity(intent);
	}
	
	/**
	 * 成功获取歌词
	 */
	private void gotLyricSuccess(List<LrcRow> rows) {
		// Starts the karaoke view and gives the rows to the scrolling lyric; the karaoke text
		// itself is set by the lyric handler.
		lyricSectionView.Start();
		lrcView.setLrcRows(rows);	
	}
	
	/**
	 * Called when lyric rows are ready; they are passed straight on without going through a
	 * handler.
	 */
	public static void getLyricSuccess(List<LrcRow> rows) {
		if(CommonFunction.isActivityEnable(MediaPlayerActivity.getInstance())) {
			MediaPlayerActivity.getInstance().gotLyricSuccess(rows);
		}
	}
	
	/**
	 * 刷新背景图片
	 */
	private void refreshedBackgroundImage() {
		
	}
	
	public static void refreshBackgroundImage() {
		if(CommonFunction.isActivityEnable(MediaPlayerActivity.getInstance())) {
			MediaPlayerActivity.getInstance().refreshedBackgroundImage();
		}
	}
	
	/**
	 * 更新用户信息
	 * @param userId
	 */
	private void updatedSongFriendInformation(int userId) {
		Message.obtain(songFriendMusicDiaryHandler, updateSongFriendInformation).sendToTarget();
	}
	
	/**
	 * Posts the update to the diary handler, which reads the song friend again from the playing
	 * track.
	 */
	public static void updateSongFriendInformation(int userId) {
		if(CommonFunction.isActivityEnable(MediaPlayerActivity.getInstance())) {
			MediaPlayerActivity.getInstance().updatedSongFriendInformation(userId);
		}
	}
	
	/**
	 * 更新歌友的头像
	 */
	private void refreshedSongFriendPhoto() {
		Message.obtain(songFriendMusicDiaryHandler, updateSongFriendPhoto).sendToTarget();
	}
	
	/**
	 * Posts a photo refresh; the handler skips it when the track has no song friend.
	 */
	public static void updateSongFriendPhoto() {
		if(CommonFunction.isActivityEnable(MediaPlayerActivity.getInstance())) {
			MediaPlayerActivity.getInstance().refreshedSongFriendPhoto();
		}
	}
	
	/**
	 * 关注歌友成功
	 */
	private void concernedSongFriendSuccess() {
		Message.obtain(songFriendMusicDiaryHandler, concernSongFriendSuccess).sendToTarget();
	}
	
	/**
	 * Called when a concern request succeeds; the handler closes the dialog, shows a toast and
	 * reloads the friend.
	 */
	public static void concernSongFriendSuccess() {
		if(CommonFunction.isActivityEnable(MediaPlayerActivity.getInstance())) {
			MediaPlayerActivity.getInstance().concernedSongFriendSuccess();
		}
	}
	
	/**
	 * 关注歌友失败
	 */
	private void concernedSongFriendFail() {
		Message.obtain(songFriendMusicDiaryHandler, concernSongFriendFail).sendToTarget();
	}
	
	/**
	 * Called when a concern request fails; a toast appears only while the dialog is still open.
	 */
	public static void concernSongFriendFail() {
		if(CommonFunction.isActivityEnable(MediaPlayerActivity.getInstance())) {
			MediaPlayerActivity.getInstance().concernedSongFriendFail();
		}
	}
	
	/**
	 * 取消关注成功
	 */
	private void cancelConcernedSongFriendSuccess() {
		Message.obtain(songFriendMusicDiaryHandler, cancelConcernSongFriendSuccess).sendToTarget();
	}
	
	/**
	 * Called when a cancel request succeeds; handled like a successful concern, with its own
	 * toast.
	 */
	public static void cancelConcernSongFriendSuccess() {
		if(CommonFunction.isActivityEnable(MediaPlayerActivity.getInstance())) {
			MediaPlayerActivity.getInstance().cancelConcernedSongFriendSuccess();
		}
	}
	
	/**
	 * 取消关注失败
	 */
	private void cancelConcernedSongFriendFail() {
		Message.obtain(songFriendMusicDiaryHandler, cancelConcernSongFriendFail).sendToTarget();
	}
	
	/**
	 * Called when a cancel request fails; a toast appears only while the dialog is still open.
	 */
	public static void cancelConcernSongFriendFail() {
		if(CommonFunction.isActivityEnable(MediaPlayerActivity.getInstance())) {
			MediaPlayerActivity.getInstance().cancelConcernedSongFriendFail();
		}
	}
	
	/**
	 * 更新歌友的音乐日记
	 */
	private void updatedSongFriendMusicDiary() {
		
	}
	
	public static void updateSongFriendMusicDiary() {
		if(CommonFunction.isActivityEnable(MediaPlayerActivity.getInstance())) {
			MediaPlayerActivity.getInstance().updatedSongFriendMusicDiary();
		}
	}
	
	/**
	 * 预览歌友的头像
	 * @param v
	 */
	public void previewSongFriendPhoto(View v) {
		// The photo is passed to PreviewImageActivity through the static Constant.previewImage,
		// and nothing opens until a photo has been loaded.
		if(songFriendPhoto != null) {
			Constant.previewImage = songFriendPhoto;
			startActivity(new Intent(this,PreviewImageActivity.class));
		}
	}
}
