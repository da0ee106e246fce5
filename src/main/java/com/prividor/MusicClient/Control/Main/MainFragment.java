/*
 * Drives the main screen: it sizes its views from the screen's pixel height and width, shows the
 * playing track's rounded cover on two image views, and keeps a round progress bar in step with
 * playback by reposting a Runnable every Constant.oneSecond. A horizontal fling swaps the two mode
 * layouts, 寻歌 and 觅友: a Timer task advances widthMove every moveDuration ms and posts messages to
 * moveModeHandler, which moves the layouts and, at the end, flips Constant.knockType and saves it.
 * Constant.switchingKnockMode is shared state that blocks new flings and cover clicks while a swap
 * runs. The static instance lets other code call the static update methods, which do nothing when
 * no instance is stored. onActivityCreated must find the views before init runs initView, whose
 * sizes initData then uses.
 */
package com.prividor.MusicClient.Control.Main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.Control.MediaPlayer.MediaPlayerActivity;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorFragment;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.ImageFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.View.RoundProgressBar;
import com.prividor.MusicClient.Tool.Data.KnockType;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("InflateParams")
public class MainFragment extends PriviDorFragment implements GestureDetector.OnGestureListener{

	/**
	 * Set by init and cleared in onDestroy; the static update methods forward to it only while it
	 * is non-null.
	 */
	private static MainFragment instance;//静态全局变量，记录当前对象
	
	//乐曲图片
	private Bitmap musicBitmap;
	
	//控件
	private RoundProgressBar musicPlayProgressBar;//乐曲播放完成度进度条
	private RelativeLayout requestModeLayout;//敲击模式管理
	private RelativeLayout moveInLayout;//预加载入的层
	private RelativeLayout moveOutLayout;//预移出的层
	private RelativeLayout requestSongLayout;//寻歌
	private RelativeLayout requestSongFriendLayout;//觅友
	private RelativeLayout goChoosePreferenceLayout;//去选择喜欢的敲击方式
	private RelativeLayout[] requestModeGroupLayout;//敲击模式组
	private RelativeLayout.LayoutParams moveInLayoutParams;
	private RelativeLayout.LayoutParams moveOutLayoutParams;
	private TextView playingMusicSourceView;//当前正在播放的音乐源
	private TextView requestModeView;//"寻歌"or“觅友”
	private TextView knockIntroductionText;//敲击介绍
	private TextView goChoosePreferenceText;//去选择喜欢的敲击方式
	private ImageView songMusicImageView;//听歌时的封面
	private ImageView songFriendMusicImageView;//交友时的封面
	private ImageView requestSongImage;//寻歌
	private ImageView requestSongModeBackground;//寻歌
	private ImageView requestSongFriendImage;//觅友
	private ImageView requestSongFriendModeBackground;//觅友
	private ImageView goChoosePreferenceImage;//去选择喜欢的敲击方式
	
	//移动参数
	private int halfModeLayoutWidth;//敲击模式管理layout半宽
	/**
	 * Distance from the left edge to the right side of a centered mode layout, width/2 + half the
	 * layout size. At width 1080 and modeLayoutSize 614, padding = 540 + 307 = 847, and padding -
	 * modeLayoutSize = 233 is the left margin that centers a layout.
	 */
	private int padding;//除边距剩余的宽度
	private int widthMove;//移动距离
	private double widthSpeed;//宽速度
	/**
	 * Set in onFling just before switchRequestMusicMode; 1 follows a rightward fling and 0 a
	 * leftward one, and moveModeLayout and moveModeLayoutFinished branch on it.
	 */
	private int direction;//敲击方式切换方向 0:倒向左/1:倒向右
	/**
	 * With moveDuration this fixes the per-tick step in initData: a swap covers padding pixels in
	 * roughly outTime ms, one step every moveDuration ms.
	 */
	private int outTime;//耗时
	private int moveDuration;//动画时间间隔
	
	//尺寸
	private int width;//屏幕的宽
	/**
	 * Most view sizes in initView are fractions of this pixel height.
	 */
	private int height;//屏幕的高
	private int modeLayoutSize;//寻歌/觅友图片，背景合布局的宽高
	private int musicPlayProgressBarSize;//播放进度条尺寸
	
	//线程
	private Timer moveModeImageTimer;//移动模式Timer
	/**
	 * A fresh task is made for every swap because a TimerTask that has been scheduled or cancelled
	 * cannot be scheduled again; the Timer itself is reused.
	 */
	private MoveModeImageTask moveModeImageTask;//移动模式ImageTask
	private PriviDorHandler progressBarHandler;//进度条线程
	private PriviDorHandler moveModeHandler;//移动Handler
	
	//标识符
	private boolean stopRefreshProgressBarState;//停止刷新进度条信号标识符
	/**
	 * Message codes for moveModeHandler: 0 moves the layouts one step, 1 completes the swap.
	 */
	private final int moveModeLayout = 0;//移动Layout
	private final int moveModeLayoutFinished = 1;//移动Layout完成
	
	//触摸手势
	private GestureDetector gestureDetector;
	/**
	 * Per-user preferences file whose name includes the current user's id; moveModeLayoutFinished
	 * writes the chosen knock type under the key "KnockType".
	 */
	private SharedPreferences knockTypePreferences;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_main, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		musicPlayProgressBar = (RoundProgressBar)getView().findViewById(R.id.musicPlayProgressBar);
		knockIntroductionText = (TextView)getView().findViewById(R.id.knockIntroductionText);
		playingMusicSourceView = (TextView)getView().findViewById(R.id.playingMusicSourceView);
		requestModeView = (TextView)getView().findViewById(R.id.requestModeView);
		goChoosePreferenceText = (TextView)getView().findViewById(R.id.goChoosePreferenceText);
		songMusicImageView = (ImageView)getView().findViewById(R.id.songMusicImageView);
		songFriendMusicImageView = (ImageView)getView().findViewById(R.id.songFriendMusicImageView);
		requestSongImage = (ImageView)getView().findViewById(R.id.requestSongImage);
		requestSongModeBackground = (ImageView)getView().findViewById(R.id.requestSongModeBackground);
		requestSongFriendImage = (ImageView)getView().findViewById(R.id.requestSongFriendImage);
		requestSongFriendModeBackground = (ImageView)getView().findViewById(R.id.requestSongFriendModeBackground);
		goChoosePreferenceImage = (ImageView)getView().findViewById(R.id.goChoosePreferenceImage);
		requestModeLayout = (RelativeLayout)getView().findViewById(R.id.requestModeLayout);
		requestSongLayout = (RelativeLayout)getView().findViewById(R.id.requestSongLayout);
		requestSongFriendLayout = (RelativeLayout)getView().findViewById(R.id.requestSongFriendLayout);
		goChoosePreferenceLayout = (RelativeLayout)getView().findViewById(R.id.goChoosePreferenceLayout);
		init();
	}
	
	/**
	 * 初始化信息
	 */
	private void init() {
		// initView must run before initData, which reads width, modeLayoutSize and
		// musicPlayProgressBarSize computed there; instance is stored only after both return.
		initView();
		initData();
		instance=this;
	}
	
	public void initView() {
		//获取分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		
		//计算各颗件尺寸
		modeLayoutSize = (int)(height*0.32);//寻歌、觅友、图片和布局的尺寸
		// At height 1920 this is 683 px; with the 2% top margin set below (38 px),
		// requestModeLayout gets a top margin of 38 + (683 - 614) / 2 = 72, centering the covers
		// vertically inside the ring.
		musicPlayProgressBarSize = (int)(height*0.356);//播放进度条的尺寸
		
		//正在播放的音乐来源上边距
		((RelativeLayout.LayoutParams)playingMusicSourceView.getLayoutParams()).topMargin = (int)(height*0.12);
		
		//进度条调整
		musicPlayProgressBar.getLayoutParams().width = musicPlayProgressBarSize;
		// The ring is kept square, and its bottom margin mirrors its top margin.
		musicPlayProgressBar.getLayoutParams().height = musicPlayProgressBar.getLayoutParams().width;
		((RelativeLayout.LayoutParams)musicPlayProgressBar.getLayoutParams()).topMargin = (int)(height*0.02);
		((RelativeLayout.LayoutParams)musicPlayProgressBar.getLayoutParams()).bottomMargin = ((RelativeLayout.LayoutParams)musicPlayProgressBar.getLayoutParams()).topMargin;
		
		//移动模式管理Layout调整
		((RelativeLayout.LayoutParams)requestModeLayout.getLayoutParams()).topMargin = ((RelativeLayout.LayoutParams)musicPlayProgressBar.getLayoutParams()).topMargin + (musicPlayProgressBarSize-modeLayoutSize)/2;
		requestSongLayout.getLayoutParams().width = modeLayoutSize;
		requestSongLayout.getLayoutParams().height = modeLayoutSize;
		requestSongFriendLayout.getLayoutParams().width = modeLayoutSize;
		requestSongFriendLayout.getLayoutParams().height = modeLayoutSize;
		
		//听歌
		songMusicImageView.getLayoutParams().width = modeLayoutSize;
		songMusicImageView.getLayoutParams().height = modeLayoutSize;
		songFriendMusicImageView.getLayoutParams().width = modeLayoutSize;
		songFriendMusicImageView.getLayoutParams().height = modeLayoutSize;
		
		//寻歌与觅友调整
		requestSongImage.getLayoutParams().width = (int)(height*0.06);
		// Both mode icons share this 6%-of-height square, and both backgrounds use 8% of height.
		requestSongImage.getLayoutParams().height = requestSongImage.getLayoutParams().width;
		requestSongFriendImage.getLayoutParams().width = requestSongImage.getLayoutParams().width;
		requestSongFriendImage.getLayoutParams().height = requestSongImage.getLayoutParams().width;
		requestSongModeBackground.getLayoutParams().width = (int)(height*0.08);
		requestSongModeBackground.getLayoutParams().height = requestSongModeBackground.getLayoutParams().width;
		requestSongFriendModeBackground.getLayoutParams().width = (int)(height*0.08);
		requestSongFriendModeBackground.getLayoutParams().height = requestSongModeBackground.getLayoutParams().width;
		
		//敲击介绍调整
		((RelativeLayout.LayoutParams)knockIntroductionText.getLayoutParams()).topMargin = (int)(height*0.09);
		
		//去选择喜欢的敲击方式
		goChoosePreferenceLayout.getLayoutParams().width = (int)(width*0.33);
		// Unlike the other views, the preference button and its icon are sized from screen width.
		goChoosePreferenceLayout.getLayoutParams().height = (int)(width*0.09);
		((RelativeLayout.LayoutParams)goChoosePreferenceLayout.getLayoutParams()).topMargin = (int)(height*0.02);
		goChoosePreferenceImage.getLayoutParams().width =(int)( width*0.05);
		goChoosePreferenceImage.getLayoutParams().height = goChoosePreferenceImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams)goChoosePreferenceImage.getLayoutParams()).rightMargin = (int)(width*0.015);
		
		//字
		playingMusicSourceView.setTextSize(16);
		// The single-argument setTextSize takes scaled pixels (sp).
		knockIntroductionText.setTextSize(15);
		requestModeView.setTextSize(16);
		goChoosePreferenceText.setTextSize(14);
	}
	
	/**
	 * Resets animation and refresh state, styles the ring, parks the mode layout that is not
	 * current, and wires the click, gesture and message handlers.
	 */
	public void initData() {
		//变量
		stopRefreshProgressBarState = false;
		outTime = 500;
		moveDuration = 25;
		halfModeLayoutWidth = (int)(modeLayoutSize*0.5);
		padding = (int)(width*0.5+halfModeLayoutWidth);
		
		//局部变量
		progressBarHandler = new PriviDorHandler(getActivity());
		
		//初始化进度条样式
		musicPlayProgressBar.setRoundBackgroundColor(CommonFunction.getColorByResourceId(R.color.music_play_progress_bar_background));
		musicPlayProgressBar.setRoundProgressColor(CommonFunction.getColorByResourceId(R.color.theme_color));
		musicPlayProgressBar.init(musicPlayProgressBarSize,(int)(width*0.010));
		
		// Evaluated in int arithmetic, so the fraction is dropped before widening to double: 847 *
		// 25 / 500 = 42. At 42 px per 25 ms tick, widthMove first passes 847 on tick 21 (882),
		// about 525 ms.
		widthSpeed = padding*moveDuration/outTime;
		
		knockIntroductionText.setText("敲三下耳机   发现音乐共鸣");
		
		//模式管理
		requestModeGroupLayout = new RelativeLayout[]{requestSongLayout,requestSongFriendLayout};
		// Two reusable params objects, sized like the mode layouts, are assigned to the outgoing
		// and incoming layouts on every frame of a swap.
		moveOutLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		moveInLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		moveOutLayoutParams.width = modeLayoutSize;
		moveOutLayoutParams.height = modeLayoutSize;
		moveInLayoutParams.width = modeLayoutSize;
		moveInLayoutParams.height = modeLayoutSize;
		// The layout that does not match the current mode is parked one layout width past the left
		// edge; any other knockType value leaves both margins untouched.
		switch(Constant.knockType){
		case KnockType.knockForSong://寻歌
			((RelativeLayout.LayoutParams)requestSongFriendLayout.getLayoutParams()).leftMargin = -modeLayoutSize;
			requestModeView.setText("寻歌");
			break;
		case KnockType.knockForSongFriend://觅友
			((RelativeLayout.LayoutParams)requestSongLayout.getLayoutParams()).leftMargin = -modeLayoutSize;
			requestModeView.setText("觅友");
			break;
		default:
			break;
		}
		// One Timer serves every swap; each swap schedules a new MoveModeImageTask on it.
		moveModeImageTimer = new Timer();
		//手势识别
		gestureDetector=new GestureDetector(this);
		
		//敲击偏好
		knockTypePreferences = getActivity().getSharedPreferences("User"+application.getUser_2().getUserId()+"KnockType",Context.MODE_PRIVATE);
		
		// Sets the icon of the mode whose layout was parked off the left edge above.
		switch (Constant.knockType) {
		case KnockType.knockForSong:
			requestSongFriendImage.setImageResource(R.drawable.request_song_friend);
			break;
		case KnockType.knockForSongFriend:
			requestSongImage.setImageResource(R.drawable.request_song);
			break;
		default:
			break;
		}
		
		// Both covers open MediaPlayerActivity, but clicks are ignored while a swap is animating.
		songMusicImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!Constant.switchingKnockMode){
					getActivity().startActivity(new Intent(getActivity(), MediaPlayerActivity.class));
				}
			}

		});
		songFriendMusicImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!Constant.switchingKnockMode){
					getActivity().startActivity(new Intent(getActivity(), MediaPlayerActivity.class));
				}
			}
		});
		
		// Receives the timer task's messages, so layout changes are made through this handler
		// rather than on the Timer's own thread.
		moveModeHandler = new PriviDorHandler(getActivity()){

			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case moveModeLayout:
					moveModeLayout();
					break;
				case moveModeLayoutFinished:
					moveModeLayoutFinished();
					break;
				}
			}
			
		};
		
	}
	
	/**
	 * Reloads the cover and music source on every resume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainFragment");
		setMusicImage();
		playingMusicSourceView.setText(CommonFunction.getMusicSource());//设置音乐播放源
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainFragment");
	}
	
	/**
	 * Clearing instance stops the static update methods from reaching a destroyed fragment.
	 */
	@Override
	public void onDestroy() {
		instance=null;
		super.onDestroy();
	}

	/**
	 * Overrides the PriviDorFragment hook; refreshes the cover, the track info and whether the
	 * progress ring keeps updating.
	 */
	@Override
	public void OnSelected() {
		updatedMusicImage();//更新音乐图片
		updatedNewMusicInformation();//更新新乐曲信息
		updatedPlayToggleState();//更新暂停、停止状态
	}
	
	/**
	 * Creates and stores a new fragment when none is stored; init stores the same object again
	 * once its views exist.
	 */
	public static MainFragment getInstance(){
		if(instance==null){
			instance=new MainFragment();
		}
		return instance;
	}
	
	/**
	 * 为各组件放置正在播放的音乐专辑封面，并取中间部分
	 */
	private void setMusicImage(){
		// Falls back to the default image when no playing-track image is returned, then rounds it;
		// both covers share one Bitmap.
		musicBitmap = ImageFunction.getPlayingMusicImage();
		if(musicBitmap==null){//判断是否为空
			musicBitmap = ImageFunction.getDefaultMusicImage();
		}
		musicBitmap = ImageFunction.toRoundBitmap(musicBitmap);
		songMusicImageView.setImageBitmap(musicBitmap);//听歌
		songFriendMusicImageView.setImageBitmap(musicBitmap);//交友
	}
	
	/**
	 * 设置播放进度条信息
	 */
	private void setMusicProgress(){
		//重设最大值
		musicPlayProgressBar.setMaxProgress(MusicFunction.getDuration());
		//重设进度
		musicPlayProgressBar.setCurrentProgress(MusicFunction.getCurrentPosition());
	}
	
	/**
	 * 更新新乐曲信息
	 */
	private void updatedNewMusicInformation(){
		//更新乐曲图片
		setMusicImage();
		
		//更新进度条
		setMusicProgress();
		
		//更新播放源
		playingMusicSourceView.setText(CommonFunction.getMusicSource());
		
		//开始刷新进度条（在暂停时需关闭线程）
		progressBarHandler.postDelayed(refreshProgressBarState, Constant.oneSecond);
	}
	
	/**
	 * Static entry for other code; does nothing when no fragment instance is stored.
	 */
	public static void updateNewMusicInformation(){
		if(instance!=null){
			instance.updatedNewMusicInformation();
		}
	}
	
	/**
	 * 更新乐曲图片
	 */
	private void updatedMusicImage(){
		setMusicImage();
	}

	public static void updateMusicImage(){
		if(instance!=null){
			instance.updatedMusicImage();
		}
	}
	
	/**
	 * 根据播放音乐状态，停止或启动进度条
	 */
	private void updatedPlayToggleState(){
		// Starts the one-second refresh while playing and removes pending refreshes otherwise.
		if(MusicFunction.isPlaying()){
			progressBarHandler.postDelayed(refreshProgressBarState, Constant.oneSecond);
		}else{
			progressBarHandler.removeCallbacks(refreshProgressBarState);
		}
	}
	
	public static void updatePlayToggleState(){
		if(instance!=null){
			instance.updatedPlayToggleState();
		}
	}
	
	//刷新播放进度条
	private Runnable refreshProgressBarState=new Runnable() {
		// Reposts itself every Constant.oneSecond until stopRefreshProgressBarState is set; when
		// position is not below duration the ring keeps its last values but the loop continues.
		@Override
		public void run() {
			if (!stopRefreshProgressBarState) {
				int currentPosition = MusicFunction.getCurrentPosition();
				int duration = MusicFunction.getDuration();
				// 判断是否越界
				if (currentPosition < duration) {
					musicPlayProgressBar.setMaxProgress(duration);
					musicPlayProgressBar.setCurrentProgress(currentPosition);
				}
				progressBarHandler.postDelayed(refreshProgressBarState,Constant.oneSecond);
			}
		}
	};
	
	/**
	 * onFling fires only when a caller passes touch events to this detector; nothing in this class
	 * does so itself.
	 */
	public GestureDetector getGestureDetector(){
		return gestureDetector;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if(!Constant.switchingKnockMode){//切换过程中不响应
			// Only horizontal travel from the fling's first to last event is checked; vertical
			// travel is ignored.
			float x = e2.getX() - e1.getX();
			if(x>0){//向右
				// A fling must move more than 5% of the screen width, 54 px at width 1080, to
				// switch modes.
				if(x>width*0.05){
					direction = 1;
					switchRequestMusicMode();
				}
			}else if(x<0){//向左
				if(x<-width*0.05){
					direction = 0;
					switchRequestMusicMode();
				}
			}
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	/**
	 * 切换敲击模式
	 */
	public void switchRequestMusicMode(){
		// Set first so further flings and cover clicks are ignored until moveModeLayoutFinished
		// clears it.
		Constant.switchingKnockMode = true;
		// Constant.knockType is used as an index, so it must be 0 or 1 and match the order
		// {requestSongLayout, requestSongFriendLayout}; the current mode's layout moves out and
		// the other moves in.
		moveOutLayout = requestModeGroupLayout[Constant.knockType];
		moveInLayout = requestModeGroupLayout[1-Constant.knockType];
		//改变参数
		switch(direction){
		// Leftward fling: the outgoing layout starts centered (233 at width 1080) and the incoming
		// one one layout width past the left edge.
		case 0:
			moveOutLayoutParams.leftMargin = padding-modeLayoutSize;
			moveOutLayoutParams.rightMargin = 0;
			moveInLayoutParams.leftMargin = -modeLayoutSize;
			moveInLayoutParams.rightMargin = 0;
			break;
		// Rightward fling: the outgoing layout starts centered and the incoming one starts at the
		// right edge (leftMargin = width).
		case 1:
			moveOutLayoutParams.leftMargin = padding-modeLayoutSize;
			moveOutLayoutParams.rightMargin = padding-modeLayoutSize;
			moveInLayoutParams.leftMargin = width;
			moveInLayoutParams.rightMargin = -modeLayoutSize;
			break;
		}
		moveOutLayout.setLayoutParams(moveOutLayoutParams);
		moveInLayout.setLayoutParams(moveInLayoutParams);
		//开始移动
		moveModeImageTask = new MoveModeImageTask();
		// The speed's sign decides whether widthMove grows or shrinks, which the task's stop test
		// checks against +padding or -padding.
		switch(direction){
		case 0:
			moveModeImageTask.setSpeed(-1*widthSpeed);
			break;
		case 1:
			moveModeImageTask.setSpeed(widthSpeed);
			break;
		}
		// The first tick runs at once, then one every moveDuration ms until the task cancels
		// itself.
		moveModeImageTimer.schedule(moveModeImageTask, 0, moveDuration);
	}
	
	/**
	 * Runs on the Timer thread; it only advances widthMove and posts messages, leaving all view
	 * changes to moveModeHandler.
	 */
	public class MoveModeImageTask extends TimerTask{
		/**
		 * Shadows the fragment's widthSpeed; negative for a leftward swap.
		 */
		private double widthSpeed;
		
		public void setSpeed(double widthSpeed){
			this.widthSpeed = widthSpeed;
		}
		
		public void run() {
			// widthMove is an int, so the compound assignment truncates each sum; with the
			// whole-number speed from initData it moves by exactly 42 px at width 1080.
			widthMove+=widthSpeed;
			if(Constant.switchingKnockMode){
				// Finishes once widthMove passes padding in the direction of travel, otherwise
				// requests one more frame; if switchingKnockMode was cleared meanwhile, the task
				// also stops and finishes.
				if(widthSpeed>0&&widthMove>padding){
					cancel();
					Message.obtain(moveModeHandler,moveModeLayoutFinished).sendToTarget();
				}else if(widthSpeed<0&&widthMove<-1*padding){
					cancel();
					Message.obtain(moveModeHandler,moveModeLayoutFinished).sendToTarget();
				}else{
					Message.obtain(moveModeHandler,moveModeLayout).sendToTarget();
				}
			}else{
				cancel();
				Message.obtain(moveModeHandler,moveModeLayoutFinished).sendToTarget();
			}
		}
		
	}
	
	/**
	 * Applies the current widthMove to both layouts; called once per tick through the handler.
	 */
	private void moveModeLayout(){
		switch(direction){
		case 0:
			// widthMove is negative here: after 20 ticks of -42 (-840) at width 1080 the outgoing
			// margin is 847 - 840 - 614 = -607 and the incoming one is -614 + 840 = 226.
			moveOutLayoutParams.leftMargin = padding+widthMove-modeLayoutSize;
			moveInLayoutParams.leftMargin = -modeLayoutSize-widthMove;
			break;
		case 1:
			// widthMove is positive, so the outgoing layout shifts right while the incoming margin
			// falls from width toward the centered 233: after 20 ticks (840) it is 1080 - 840 =
			// 240.
			moveOutLayoutParams.leftMargin = padding+widthMove-modeLayoutSize;
			moveOutLayoutParams.rightMargin = padding-widthMove-modeLayoutSize;
			moveInLayoutParams.leftMargin = width-widthMove;
			moveInLayoutParams.rightMargin = widthMove-modeLayoutSize;
			break;
		}
		moveOutLayout.setLayoutParams(moveOutLayoutParams);
		moveInLayout.setLayoutParams(moveInLayoutParams);
	}
	
	/**
	 * Runs once per swap: flips the mode, saves it, updates the label, snaps both layouts to their
	 * final places and reopens input.
	 */
	private void moveModeLayoutFinished(){
		//更改全局变量
		switch(Constant.knockType){
		// Each branch toggles knockType to the other mode, shows a toast, and persists the choice
		// synchronously with commit() before updating the label.
		case KnockType.knockForSong:
			Constant.knockType=KnockType.knockForSongFriend;
			application.showToast("你已切换至觅友模式", "KnockFragment");
			//保存选择
			knockTypePreferences.edit().putInt("KnockType", Constant.knockType).commit();
			//重设Layout参数
			requestModeView.setText("觅友");
			break;
		case KnockType.knockForSongFriend:
			Constant.knockType=KnockType.knockForSong;
			application.showToast("你已切换至寻歌模式", "KnockFragment");
			//保存选择
			knockTypePreferences.edit().putInt("KnockType", Constant.knockType).commit();
			//重设Layout参数
			requestModeView.setText("寻歌");
			break;
		}
		// Final positions ignore the last widthMove: the outgoing layout goes off-screen and the
		// incoming one gets the centered margin, padding - modeLayoutSize.
		switch(direction){
		case 0:
			moveOutLayoutParams.leftMargin = -modeLayoutSize;
			moveInLayoutParams.leftMargin = padding-modeLayoutSize;
			break;
		case 1:
			moveOutLayoutParams.leftMargin = width;
			moveOutLayoutParams.rightMargin = -modeLayoutSize;
			moveInLayoutParams.leftMargin = padding-modeLayoutSize;
			moveInLayoutParams.rightMargin = padding-modeLayoutSize;
			break;
		}
		moveOutLayout.setLayoutParams(moveOutLayoutParams);
		moveInLayout.setLayoutParams(moveInLayoutParams);
		// Reset so the next swap starts from zero; a leftover 882 would make a following rightward
		// swap reach 924 > 847 and finish on its first tick.
		widthMove = 0;
		// Cleared last, after the new mode is saved and the layouts are placed.
		Constant.switchingKnockMode = false;
	}
	
	/**
	 * Stops the refresh loop; the flag stays set, so later posts of the Runnable do nothing until
	 * initData clears it.
	 */
	public void stopRefreshProgressBarState(){
		stopRefreshProgressBarState = true;
		progressBarHandler.removeCallbacks(refreshProgressBarState);
	}
	
	
	/**
	 * 在后台播放时，恢复默认设置
	 */
	private void hidedInBackground(){
		//更换乐曲图片
		musicBitmap = ImageFunction.getDefaultMusicImage();
		// Unlike setMusicImage, always shows the rounded default image, whatever is playing.
		musicBitmap = ImageFunction.toRoundBitmap(musicBitmap);
		songMusicImageView.setImageBitmap(musicBitmap);//听歌
		songFriendMusicImageView.setImageBitmap(musicBitmap);//交友
	}
	
	/**
	 * Static entry; does nothing when no fragment instance is stored.
	 */
	public static void hideInBackground(){
		if(instance!=null){
			instance.hidedInBackground();
		}
	}
	
}
