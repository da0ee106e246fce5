/*
 * A screen for choosing several music diary entries at once, then deleting them or making them
 * visible to song friends. onCreate looks up the views, sizes them as fractions of the inherited
 * width and height, and binds a MusicDiaryMultipleAdapter to the list from
 * MusicFunction.getUserMusicDiaryList. Other code reaches the visible screen through the static
 * instance, which is set in onResume and cleared in onDestroy. The notify methods act only when
 * CommonFunction.isActivityEnable accepts that instance, and list refreshes are queued to
 * musicDiaryHandler as messages. The select-all state is kept only as which of the two checkbox
 * images is visible.
 */
package com.prividor.MusicClient.Control.MusicDiary.Multiple;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.Control.User.UserHomepageFragment;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.Comparator.MusicDiaryComparator;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.MultipleChooseActivityInterface;

import java.util.Collections;

/* 音乐日记多选Activity */

public class MusicDiaryMultipleActivity extends PriviDorAdvanceActivity implements MultipleChooseActivityInterface
{
	// 所需要的View对象
	private ListView musicDiaryMultipleListView;
	private ImageView backImage,checkboxImage,checkboxCheckedImage,multipleDeleteImage,multipleSongFriendCanSeeImage;
	private TextView titleView,chosenMusicNumberText,multipleDeleteText,multipleSongFriendCanSeeText;
	
	private RelativeLayout titleLayout,backLayout,checkboxLayout,multipleChooseControlLayout;
	private LinearLayout multipleOperationLayout;

	// 音乐日记多选适配器
	private MusicDiaryMultipleAdapter musicDiaryMultipleAdapter;
	
	// 所需要的Handler对象			
	private PriviDorHandler musicDiaryHandler;

	// 当前实例，供静态通知方法使用
	private static MusicDiaryMultipleActivity instance;
			
	// Handler Code
	private final int updateMusicDiary=0;
	/**
	 * Code 1 asks the handler to re-sort the diary list by id before redrawing; code 0 above only
	 * redraws.
	 */
	private final int updateMusicDiaryFromServer=1;
	
	// 重载Create方法
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_diary_multiple);
		
		titleView=(TextView)findViewById(R.id.titleView);
		chosenMusicNumberText=(TextView)findViewById(R.id.chosenMusicNumberText); 	
		multipleDeleteText=(TextView)findViewById(R.id.multipleDeleteText); 	
		multipleSongFriendCanSeeText=(TextView)findViewById(R.id.multipleSongFriendCanSeeText); 	
		
		backImage=(ImageView)findViewById(R.id.backImage);
		checkboxImage=(ImageView)findViewById(R.id.checkboxImage); 
		checkboxCheckedImage=(ImageView)findViewById(R.id.checkboxCheckedImage); 
		multipleDeleteImage=(ImageView)findViewById(R.id.multipleDeleteImage); 
		multipleSongFriendCanSeeImage=(ImageView)findViewById(R.id.multipleSongFriendCanSeeImage);
		
		musicDiaryMultipleListView=(ListView)findViewById(R.id.musicDiaryMultipleListView); 
		
		titleLayout=(RelativeLayout)findViewById(R.id.titleLayout); 
		backLayout=(RelativeLayout)findViewById(R.id.backLayout);
		checkboxLayout=(RelativeLayout)findViewById(R.id.checkboxLayout); 
		multipleChooseControlLayout=(RelativeLayout)findViewById(R.id.multipleChooseControlLayout); 
		multipleOperationLayout=(LinearLayout)findViewById(R.id.multipleOperationLayout);

		// init must follow the findViewById calls above, because initView writes to the layout
		// params of every view looked up here.
		init();
	}
	
	private void init()
	{
		initView();
		initData();
	}

	private void initView()
	{
		// 标题区域
		titleLayout.getLayoutParams().width=width;	
		titleLayout.getLayoutParams().height=(int) (height*0.08);
		
		// 返回区域
		backLayout.getLayoutParams().width=(int)(width*0.14);
		// For a width of 1000 the back area is 140 wide and its icon (int)(1000*0.06)=60 square.
		backImage.getLayoutParams().width=(int)(width*0.06);
		backImage.getLayoutParams().height=backImage.getLayoutParams().width;
		
		// 全选区域
		checkboxLayout.getLayoutParams().width=(int)(width*0.135);		
		checkboxImage.getLayoutParams().width=(int)(width*0.0675); 
		checkboxImage.getLayoutParams().height=checkboxImage.getLayoutParams().width; 
		// The checked image copies the unchecked image's size, so the two can stand in for each
		// other when check and cancelCheck swap their visibility.
		checkboxCheckedImage.getLayoutParams().width=checkboxImage.getLayoutParams().width;
		checkboxCheckedImage.getLayoutParams().height=checkboxImage.getLayoutParams().width;
		
		// 多选控制栏
		multipleChooseControlLayout.getLayoutParams().height=(int)(height*0.075);
		// The operation bar takes the control bar's height, 7.5% of height.
		multipleOperationLayout.getLayoutParams().height=multipleChooseControlLayout.getLayoutParams().height;
		
		// 删除与歌友可见功能
		multipleDeleteImage.getLayoutParams().width=(int)(width*0.072); 
		multipleDeleteImage.getLayoutParams().height=multipleDeleteImage.getLayoutParams().width;
		
		// Both action icons use the delete icon's square size, 7.2% of width, and both captions
		// share one left margin.
		multipleSongFriendCanSeeImage.getLayoutParams().width=multipleDeleteImage.getLayoutParams().width;
		multipleSongFriendCanSeeImage.getLayoutParams().height=multipleDeleteImage.getLayoutParams().width;
		
		((RelativeLayout.LayoutParams)multipleDeleteText.getLayoutParams()).leftMargin=(int)(width*0.01);		
		((RelativeLayout.LayoutParams)multipleSongFriendCanSeeText.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)multipleDeleteText.getLayoutParams()).leftMargin;

		// 字体大小
		titleView.setTextSize(20);
		chosenMusicNumberText.setTextSize(16.5f);
		multipleDeleteText.setTextSize(16.5f);
		multipleSongFriendCanSeeText.setTextSize(16.5f);
	}
	
	private void initData()
	{
		titleView.setText("音乐日记:多选");
		// The counter reads zero before the adapter even exists.
		updateMultipleChosenNumber(0);
					
		// 初始化音乐日记多选适配器
		musicDiaryMultipleAdapter=new MusicDiaryMultipleAdapter(this,MusicFunction.getUserMusicDiaryList(),width,height);
		musicDiaryMultipleListView.setAdapter(musicDiaryMultipleAdapter);
		
		// 为所需要的Handler对象赋予含义
		musicDiaryHandler=new PriviDorHandler(this)
		{
			@Override
			public void handleMessage(Message message)
			{		
				switch(message.what)
				{
					case updateMusicDiary:
					{
						showMusicDiary();
						
						break;
					}	
						
					case updateMusicDiaryFromServer:
					{
						// 对音乐日记列表排序
						Collections.sort(MusicFunction.getUserMusicDiaryList(), MusicDiaryComparator.musicDiaryIdComparator);
						
						musicDiaryMultipleAdapter.notifyDataSetChanged();

						break;
					}
				}
			}
		};
	}

	/**
	 * Returns null before the first onResume and after onDestroy.
	 */
	public static MusicDiaryMultipleActivity getInstance()
	{
		return instance;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();	
		
		// Each return to the foreground redraws the list with whatever the diary list holds at
		// that moment.
		showMusicDiary();

		// The instance is published only after the redraw, so the static notify methods see null
		// until the first resume.
		instance=this;
	}
	
	@Override
	public void onDestroy()
	{
		// Clearing the instance before the superclass call means later static notifications find
		// null instead of this activity.
		instance=null;

		super.onDestroy();
	}
	
	private void showMusicDiary()
	{
		musicDiaryMultipleAdapter.notifyDataSetChanged();
	}
	
	// 发消息通知主UI界面改变

	private void updateMusicDiary()
	{
		// Message.obtain with the handler as target, followed by sendToTarget, queues the code so
		// handleMessage runs it from the handler's message loop rather than inside the caller.
		Message.obtain(musicDiaryHandler, updateMusicDiary).sendToTarget();
	}

	// 该方法告知音乐日记更新
	public static void notifyUpdateMusicDiary()
	{
		// Does nothing when no instance is registered or when CommonFunction.isActivityEnable
		// rejects it.
		if(CommonFunction.isActivityEnable(instance)) instance.updateMusicDiary();
	}

	private void updateMusicDiaryFromServer()
	{
		Message.obtain(musicDiaryHandler, updateMusicDiaryFromServer).sendToTarget();
	}

	// 该方法通知音乐日记排序并刷新显示
	public static void notifyUpdateMusicDiaryFromServer()
	{
		if(CommonFunction.isActivityEnable(instance)) instance.updateMusicDiaryFromServer();
	}
	
	// 删除音乐日记
	public void delete(View v)
	{
		// Deletion uses the adapter's own set of chosen entries; this method only resets the
		// select-all box and notifies the homepage afterwards.
		musicDiaryMultipleAdapter.delete();
		
		cancelCheck(); // 这里取消全选按钮处于选中状态
		
		UserHomepageFragment.notifyUpdateMusicDiary(); // 通知用户主界面音乐日记更新
	}
	
	// 将选中项设置为歌友可见
	public void songFriendCanSee(View v)
	{
		// Unlike delete, this change is not followed by a homepage notification.
		musicDiaryMultipleAdapter.songFriendCanSee();
		
		cancelCheck(); // 这里取消全选按钮处于选中状态
	}
	
	@Override
	public void multipleChoose(View v)
	{
		
	}
	
	@Override
	public void finishMultipleChoose()
	{
		
	}
	
	// 设置多选/取消多选状态
	@Override
	public void chooseAll(View v)
	{
		// The state is read from the checked image's visibility, so this toggles: when checked it
		// clears every choice, when unchecked it chooses all.
		if(isCheck())
		{
			musicDiaryMultipleAdapter.clearAll(); // 清空多选
			cancelCheck();
		}
		else
		{
			musicDiaryMultipleAdapter.chooseAll();	// 全选
			check();
		}
	}

	@Override
	public void cancel(View v)
	{
		finishMultipleChoose();
	}
	
	// 返回全选是否勾中
	@Override
	public boolean isCheck()
	{
		// Only a VISIBLE checked image counts; GONE and INVISIBLE both read as unchecked.
		return checkboxCheckedImage.getVisibility()==View.VISIBLE;
	}
		
	// 设置全选的勾选状态
	@Override
	public void check()
	{
		checkboxImage.setVisibility(View.GONE);
		checkboxCheckedImage.setVisibility(View.VISIBLE);
	}
	
	// 设置全选的取消勾选状态
	@Override
	public void cancelCheck()
	{
		checkboxImage.setVisibility(View.VISIBLE);
		checkboxCheckedImage.setVisibility(View.GONE);
	}
	
	@Override
	public void updateMultipleChosenNumber(int chosenNumber)
	{
		// For 3 chosen entries the counter reads 已选3首.
		chosenMusicNumberText.setText("已选"+chosenNumber+"首");
	}
	
	public static void notifyUpdateMultipleChosenNumber(int chosenNumber)
	{
		// Lets other code update the counter without holding this activity; the update is skipped
		// when no usable instance exists.
		if(CommonFunction.isActivityEnable(instance)) instance.updateMultipleChosenNumber(chosenNumber);
	}
}
