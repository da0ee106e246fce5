/*
 * Runs a local music scan on a background thread and shows its progress and result on this screen.
 * startScan resets the shared counters in Constant, starts a frame animation, schedules a timer
 * task every 100 ms that posts to refreshScanProgressHandler so the views are updated on the
 * handler's thread, and launches AutoScanThread. Other code reports the end of a scan through the
 * static scanStop and scanSuccess, which post to scanResultHandler only while the static instance
 * is enabled; that handler writes the result text and calls scanFinish. The button calls stopScan
 * when a scan is running, and onDestroy clears the instance and stops any scan.
 */
package com.prividor.MusicClient.Control.AutoScan;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.Thread.AutoScanThread;
import com.prividor.MusicClient.Tool.Data.ActivityId;

import java.util.Timer;
import java.util.TimerTask;

public class AutoScanActivity extends PriviDorAdvanceActivity
{
	/**
	 * The static callbacks reach the activity through this field; it is set only at the end of
	 * init and cleared first in onDestroy.
	 */
	private static AutoScanActivity instance = null;
	
	private RelativeLayout titleLayout, backLayout, filterMusicLayout, filterMusicCheckboxLayout;
	private ImageView backImage, scanImage, filterMusicCheckboxImage, filterMusicCheckboxCheckedImage;
	private ProgressBar scanProgressbar;
	private Button scanButton;
	private TextView titleView, scanPathView, scanMusicResultView, increasedMusicResultView, filterMusicText;
	
	/**
	 * nowMusicNumber is the local list size at the last result, the baseline for counting newly
	 * added songs; filterNumber is recomputed in each result message.
	 */
	private int nowMusicNumber, increasedMusicNumber, filterNumber;
	private String startScan, cancelScan;
	/**
	 * scanning picks start or stop in scan and blocks switchFilterMusic and showScanProgress;
	 * canFilterMusic starts true and is handed to AutoScanThread.startThread.
	 */
	private boolean scanning, canFilterMusic;
	
	private AnimationDrawable animationDrawable;
	
	/**
	 * One timer serves every scan; each scan schedules a fresh task on it, and scanFinish or
	 * stopScan cancels that task.
	 */
	private Timer refreshScanProgressTimer;
	private RefreshScanProgressTask refreshScanProgressTask;
	/**
	 * The refresh handler ignores msg.what, so this code only labels the message.
	 */
	private final int refreshScanProgress = 0;
	
	private AutoScanThread autoScanThread;
	
	private PriviDorHandler refreshScanProgressHandler, scanResultHandler;
	
	/**
	 * scanStop and scanSuccess are message codes for scanResultHandler, and
	 * scanProgressShowDuration is the refresh period in milliseconds.
	 */
	private final int scanStop = 0, scanSuccess = 1, scanProgressShowDuration = 100;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_scan_music);
        
        scanButton = (Button)findViewById(R.id.scanButton);
        
        titleView = (TextView)findViewById(R.id.titleView);
        scanPathView = (TextView)findViewById(R.id.scanPathView);
        scanMusicResultView = (TextView)findViewById(R.id.scanMusicResultView);
        increasedMusicResultView = (TextView)findViewById(R.id.increasedMusicResultView);
        filterMusicText = (TextView)findViewById(R.id.filterMusicText);
        
        backImage = (ImageView)findViewById(R.id.backImage);
        scanImage = (ImageView)findViewById(R.id.scanImage);
        filterMusicCheckboxImage = (ImageView)findViewById(R.id.filterMusicCheckboxImage);
        filterMusicCheckboxCheckedImage = (ImageView)findViewById(R.id.filterMusicCheckboxCheckedImage);
        
        scanProgressbar = (ProgressBar)findViewById(R.id.scanProgressbar);
        
        titleLayout = (RelativeLayout)findViewById(R.id.titleLayout);
		backLayout = (RelativeLayout)findViewById(R.id.backLayout);
		filterMusicLayout = (RelativeLayout)findViewById(R.id.filterMusicLayout);
		filterMusicCheckboxLayout = (RelativeLayout)findViewById(R.id.filterMusicCheckboxLayout);
        
        // init must follow the findViewById calls because initView resizes those views.
        init();
    }
    
    private void init()
    {
    	initView();
    	initData();
    	
    	// Assigned last so the static callbacks cannot post before both handlers exist.
    	instance = this;
    }
    
    private void initView()
    {
    	// width and height come from the base class, and every size here is a fraction of them;
    	// for example width 1080 gives backLayout 151 px (1080 × 0.14 = 151.2, truncated).
    	titleLayout.getLayoutParams().width = width;
    	titleLayout.getLayoutParams().height = (int)(height * 0.08);
    	
    	backLayout.getLayoutParams().width = (int)(width * 0.14);
    	
    	backImage.getLayoutParams().width = (int)(width * 0.06);
    	backImage.getLayoutParams().height = backImage.getLayoutParams().width;
    	
    	// The scan image is a square sized from height, so with height 1920 it is 288 × 288.
    	scanImage.getLayoutParams().width = (int)(height * 0.15);
    	scanImage.getLayoutParams().height = scanImage.getLayoutParams().width;
    	
    	((RelativeLayout.LayoutParams)scanImage.getLayoutParams()).topMargin = (int)(height * 0.08);
    	((RelativeLayout.LayoutParams)scanImage.getLayoutParams()).bottomMargin = ((RelativeLayout.LayoutParams)scanImage.getLayoutParams()).topMargin;
    	
    	filterMusicCheckboxImage.getLayoutParams().width = (int)(width * 0.06);
    	filterMusicCheckboxImage.getLayoutParams().height = filterMusicCheckboxImage.getLayoutParams().width;
    	
    	filterMusicCheckboxCheckedImage.getLayoutParams().width = filterMusicCheckboxImage.getLayoutParams().width;
    	filterMusicCheckboxCheckedImage.getLayoutParams().height = filterMusicCheckboxImage.getLayoutParams().width;
    	
    	filterMusicCheckboxLayout.getLayoutParams().width = (int)(width * 0.15);
    	// The checkbox touch area is twice the checkbox image size: with width 1080 the images are
    	// 64 px and this layout is 129 px high.
    	filterMusicCheckboxLayout.getLayoutParams().height = (int)(width * 0.06 * 2);
    	
    	((RelativeLayout.LayoutParams)filterMusicLayout.getLayoutParams()).topMargin = (int)(height * 0.01);
    	
    	scanProgressbar.getLayoutParams().width = (int)(width * 0.75);
    	scanProgressbar.getLayoutParams().height = (int)(height * 0.008);
    	
    	((RelativeLayout.LayoutParams)scanProgressbar.getLayoutParams()).bottomMargin = (int)(height * 0.02);
    	
    	// The path text takes the progress bar's width, and both its margins copy the bar's left
    	// margin so the text lines up under the bar.
    	scanPathView.getLayoutParams().width = scanProgressbar.getLayoutParams().width;
    	scanPathView.getLayoutParams().height = (int)(height * 0.12);
    	
    	((RelativeLayout.LayoutParams)scanPathView.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)scanProgressbar.getLayoutParams()).leftMargin;
    	((RelativeLayout.LayoutParams)scanPathView.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)scanProgressbar.getLayoutParams()).leftMargin;
    	
    	((RelativeLayout.LayoutParams)increasedMusicResultView.getLayoutParams()).topMargin = (int)(height * 0.01);
    	
    	scanButton.getLayoutParams().width = (int)(width * 0.4);
    	scanButton.getLayoutParams().height = (int)(height * 0.072);
    	
    	((RelativeLayout.LayoutParams)scanButton.getLayoutParams()).topMargin = (int)(height * 0.03);
    	
    	titleView.setTextSize(Constant.titleSize);
    	
    	scanPathView.setTextSize(12);
    	
    	scanMusicResultView.setTextSize(13.5f);
    	
    	increasedMusicResultView.setTextSize(13.5f);
    	
    	filterMusicText.setTextSize(13.5f);
    	
    	scanButton.setTextSize(Constant.littleButtonTextSize);
    }
    
    private void initData()
    {
    	titleView.setText(R.string.auto_scan);
    	
    	scanning = false;
    	
    	canFilterMusic = true;
    	
    	// Baseline for the "increased songs" figure shown after the first scan.
    	nowMusicNumber = MusicFunction.getUserLocalMusicList().size();
    	
    	increasedMusicNumber = 0;
    	
    	startScan = CommonFunction.getStringByResourceId(R.string.start_scan);
    	
    	cancelScan = CommonFunction.getStringByResourceId(R.string.cancel_scan);
    	
    	refreshScanProgressTimer = new Timer();
    	
    	// 扫描结果_线程之间信息传递
        scanResultHandler = new PriviDorHandler(this)
		{
			@Override
			public void handleMessage(Message msg)
			{
				// Filtered count is songs found minus songs kept in the local list, clamped at
				// zero; 50 found and 42 kept gives 8.
				filterNumber = Constant.scanMusicNumber - MusicFunction.getUserLocalMusicList().size();
				
				if(filterNumber < 0)
				{
					filterNumber = 0;
				}
				
				StringBuilder scanNumber = new StringBuilder(CommonFunction.getStringByResourceId(R.string.total_scan));
				
				// For a stop the shown total is found minus filtered, and for success it is the
				// list size; these agree unless the clamp applied, e.g. 30 found and a list of 40
				// shows 30 on stop but 40 on success.
				switch(msg.what)
				{
				case scanStop:
					scanNumber.append(Constant.scanMusicNumber - filterNumber);
					break;
				case scanSuccess:
					scanNumber.append(MusicFunction.getUserLocalMusicList().size());
					break;
				}
				
				scanNumber.append(CommonFunction.getStringByResourceId(R.string.shou));
				
				scanNumber.append(CommonFunction.getStringByResourceId(R.string.song));
				
				scanNumber.append("   ");
				
				scanNumber.append(CommonFunction.getStringByResourceId(R.string.filter_for_you));
				
				scanNumber.append(filterNumber);
				
				scanNumber.append(CommonFunction.getStringByResourceId(R.string.shou));
				
				scanNumber.append(CommonFunction.getStringByResourceId(R.string.music_clip));
				
				scanMusicResultView.setText(scanNumber.toString());
				
				// Increase since the previous result; the baseline is then moved so the next scan
				// counts only its own additions, e.g. 40 before and 45 now shows 5.
				increasedMusicNumber = MusicFunction.getUserLocalMusicList().size() - nowMusicNumber;
				
				nowMusicNumber = MusicFunction.getUserLocalMusicList().size();
				
				// When nothing was added the view keeps the empty text that startScan set.
				if(increasedMusicNumber > 0)
				{
					scanNumber = new StringBuilder(CommonFunction.getStringByResourceId(R.string.increase_song));
				
					scanNumber.append(increasedMusicNumber);
					
					scanNumber.append(CommonFunction.getStringByResourceId(R.string.shou));
					
					increasedMusicResultView.setText(scanNumber.toString());
				}
				
				scanFinish();
			}
		};
		
		// 刷新扫描进度
		refreshScanProgressHandler = new PriviDorHandler(this)
		{
			@Override
			public void handleMessage(Message msg)
			{
				showScanProgress();
			}
		};
    }
    
    @Override
    public void onResume()
    {
    	super.onResume();
    	
    	Constant.currentActivityId = ActivityId.AutoScanActivityId;
    }
    
    @Override
    public void onDestroy()
    {
    	instance = null;
    	
    	// Runs after instance is cleared, so any callback from the stopping thread no longer
    	// reaches this activity.
    	stopScan();
    	
    	super.onDestroy();
    }

    /**
     * The option can change only while idle, so a running scan keeps the value it was started
     * with; true shows the checked image.
     */
    public void switchFilterMusic(View v)
	{
		if(!scanning)
		{
			if(canFilterMusic)
			{
				filterMusicCheckboxImage.setVisibility(View.VISIBLE);
				
				filterMusicCheckboxCheckedImage.setVisibility(View.GONE);
				
				canFilterMusic = false;
			}
			else
			{
				filterMusicCheckboxImage.setVisibility(View.GONE);
				
				filterMusicCheckboxCheckedImage.setVisibility(View.VISIBLE);
				
				canFilterMusic = true;
			}
		}
	}
    
    // 展示扫描进度
    private void showScanProgress()
	{
		// A refresh message already queued when scanFinish cancels the task is dropped by this
		// check.
		if(scanning)
		{
			StringBuilder scanNumber = new StringBuilder(CommonFunction.getStringByResourceId(R.string.total_scan));
			
			scanNumber.append(Constant.scanMusicNumber);
			
			scanNumber.append(CommonFunction.getStringByResourceId(R.string.shou));
			
			scanNumber.append(CommonFunction.getStringByResourceId(R.string.song));
			
			scanPathView.setText(Constant.scanPath);
			
			scanMusicResultView.setText(scanNumber.toString());
			
			// The bar's maximum was set to Constant.totalFileCount in startScan.
			scanProgressbar.setProgress(Constant.scanProgress);
		}
	}

    // 扫描结束_界面后处理
	private void scanFinish()
	{
		// The null checks let this run after stopScan has already released the animation and task.
		if(animationDrawable != null)
		{
			animationDrawable.stop();
			
			animationDrawable = null;
		}
		
		if(refreshScanProgressTask != null)
		{
			refreshScanProgressTask.cancel();
			
			refreshScanProgressTask = null;
		}
		
		scanPathView.setText("");
		
		scanButton.setText(startScan);
		
		// Shows the final shared progress value rather than resetting the bar.
		scanProgressbar.setProgress(Constant.scanProgress);
		
		scanImage.setImageResource(R.drawable.scan_one);
		
		scanning = false;
		
		scanButton.setEnabled(true);
	}
	
	// 停止扫描
	private void stopScan()
	{
		if(animationDrawable != null)
		{
			animationDrawable.stop();
			
			animationDrawable = null;
		}
		
		if(refreshScanProgressTask != null)
		{
			refreshScanProgressTask.cancel();
			
			refreshScanProgressTask = null;
		}
		
		if(autoScanThread != null)
		{
			autoScanThread.stopScan();
			
			autoScanThread = null;
		}
		
		scanButton.setText(startScan);
		
		scanImage.setImageResource(R.drawable.scan_one);
	}
	
	// 开始扫描
	private void startScan()
	{
		// Shared counters are reset before the timer and thread start so the first ticks do not
		// show the previous scan's values.
		Constant.scanMusicNumber = 0;
		Constant.scanProgress = 0;
		Constant.scanPath = "";
		
		scanPathView.setText("");
		
		increasedMusicResultView.setText("");
		
		scanButton.setText(cancelScan);
		
		scanProgressbar.setProgress(0);
		
		scanProgressbar.setMax(Constant.totalFileCount);
		
		scanImage.setImageResource(R.anim.scan_music);
		
		// The cast relies on R.anim.scan_music being a frame animation, since the image was just
		// set to that resource.
		animationDrawable = (AnimationDrawable)scanImage.getDrawable();
		
		animationDrawable.start();
		
		// 设置计时器，多少毫秒之后显示一次扫描进度
		refreshScanProgressTask = new RefreshScanProgressTask();
		// First tick runs at once, then every 100 ms on the timer's own thread.
		refreshScanProgressTimer.schedule(refreshScanProgressTask, 0, scanProgressShowDuration);
		
		autoScanThread = AutoScanThread.startThread(canFilterMusic);
		
		scanning = true;
		
		// Re-enables the button that scan disabled, so the scan can be cancelled.
		scanButton.setEnabled(true);
	}
    
    public void scan(View v)
    {
    	// Disabled first to ignore repeated taps; startScan re-enables it at once, while after
    	// stopScan it stays disabled until scanFinish.
    	scanButton.setEnabled(false);
    	
    	if(scanning)
    	{
    		stopScan();
		}
		else
		{
			startScan();
		}
    }
    
    /***********************************************************************************************
	 * 其他线程工具方法-开始
	 **********************************************************************************************/
    
    private void scannedStop()
	{
		Message.obtain(scanResultHandler, scanStop).sendToTarget();
	}

	/**
	 * Entry point for other threads; it only posts a message, so the views are changed on the
	 * handler's thread.
	 */
	public static void scanStop()
	{
		if(CommonFunction.isActivityEnable(instance))
		{
			instance.scannedStop();
		}
	}
	
	private void scannedSuccess()
	{
		Message.obtain(scanResultHandler, scanSuccess).sendToTarget();
	}
	
	/**
	 * Same pattern as scanStop, but the result text uses the local list size as the total.
	 */
	public static void scanSuccess()
	{
		if(CommonFunction.isActivityEnable(instance))
		{
			instance.scannedSuccess();
		}
	}

	// 刷新扫描进度
	private void refreshScanProgress()
	{
		// Called from the timer thread; the message moves the view update onto the handler's
		// thread.
		Message.obtain(refreshScanProgressHandler, refreshScanProgress).sendToTarget();
	}
	
    /***********************************************************************************************
	 * 其他线程工具方法-结束
	 **********************************************************************************************/
    
    /***********************************************************************************************
	 * 计时器任务-开始
	 **********************************************************************************************/

    // 刷新扫描进度任务
	public class RefreshScanProgressTask extends TimerTask
	{
		/**
		 * Runs on the timer's thread, so it only posts a refresh message instead of touching
		 * views.
		 */
		@Override
		public void run()
		{
			refreshScanProgress();
		}
	}
    
	/***********************************************************************************************
	 * 计时器任务-结束
	 **********************************************************************************************/
}
