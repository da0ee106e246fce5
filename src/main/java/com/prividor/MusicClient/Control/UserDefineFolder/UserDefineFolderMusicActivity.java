/*
 * Shows the songs of the user-defined folder held in Constant.currentUserDefineMusicFolder,
 * listing Constant.userDefineMusicFolderMusicList through a UserDefineFolderMusicAdapter. The
 * screen has a toggleable operation panel and a multiple-choice mode for deleting songs in bulk or
 * opening MoveMusicActivity. A static instance reference, set in init and cleared in onDestroy,
 * lets other code refresh the list, update the chosen-song count or finish the screen. Those
 * static entry points check CommonFunction.isActivityEnable before touching the instance. List
 * refreshes are posted as handler messages rather than calling the adapter directly. The
 * select-all state is not stored in a field; it is read from which checkbox image is visible.
 */
package com.prividor.MusicClient.Control.UserDefineFolder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.MultipleChooseActivityInterface;
import com.prividor.MusicClient.Tool.Data.ActivityId;

public class UserDefineFolderMusicActivity extends PriviDorAdvanceActivity implements MultipleChooseActivityInterface
{
	private RelativeLayout titleLayout,backLayout,switchOperateFrameLayout;
	private ImageView backImage,switchOperateFrameImage;
	private TextView titleView;
	private RelativeLayout operateLayout,multipleChooseLayout,goMoveMusicToFolderLayout;
	private ImageView multipleChooseImage,goMoveMusicToFolderImage;
	private TextView multipleChooseText,goMoveMusicToFolderText;
	private RelativeLayout checkboxLayout,multipleChooseControlLayout,cancelLayout;
	private ImageView checkboxImage,checkboxCheckedImage,multipleDeleteImage;
	private LinearLayout multipleOperationLayout;
	private TextView chooseAllText,chosenMusicNumberText,cancelText,multipleDeleteText;
	private UserDefineFolderMusicAdapter userDefineFolderMusicAdapter;
	private ListView userDefineFolderMusicListView;
	/**
	 * Null before init runs and after onDestroy; every static method below checks it with
	 * isActivityEnable before calling through it.
	 */
	private static UserDefineFolderMusicActivity instance;
	/**
	 * Message code that the handler maps to a notifyDataSetChanged call on the adapter.
	 */
	private final int refreshUserDefineFolderMusic=0;
	private PriviDorHandler handler;
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_define_folder_music);
		titleView=(TextView)findViewById(R.id.titleView);
		multipleChooseText=(TextView)findViewById(R.id.multipleChooseText);
		goMoveMusicToFolderText=(TextView)findViewById(R.id.goMoveMusicToFolderText);
		chooseAllText=(TextView)findViewById(R.id.chooseAllText);
		chosenMusicNumberText=(TextView)findViewById(R.id.chosenMusicNumberText);
		cancelText=(TextView)findViewById(R.id.cancelText);
		multipleDeleteText=(TextView)findViewById(R.id.multipleDeleteText);
		backImage=(ImageView)findViewById(R.id.backImage);
		switchOperateFrameImage=(ImageView)findViewById(R.id.switchOperateFrameImage);
		multipleChooseImage=(ImageView)findViewById(R.id.multipleChooseImage);
		goMoveMusicToFolderImage=(ImageView)findViewById(R.id.goMoveMusicToFolderImage);
		checkboxImage=(ImageView)findViewById(R.id.checkboxImage);
		checkboxCheckedImage=(ImageView)findViewById(R.id.checkboxCheckedImage);
		multipleDeleteImage=(ImageView)findViewById(R.id.multipleDeleteImage);
		titleLayout=(RelativeLayout)findViewById(R.id.titleLayout);
		backLayout=(RelativeLayout)findViewById(R.id.backLayout);
		switchOperateFrameLayout=(RelativeLayout)findViewById(R.id.switchOperateFrameLayout);
		operateLayout=(RelativeLayout)findViewById(R.id.operateLayout);
		multipleChooseLayout=(RelativeLayout)findViewById(R.id.multipleChooseLayout);
		goMoveMusicToFolderLayout=(RelativeLayout)findViewById(R.id.goMoveMusicToFolderLayout);
		checkboxLayout=(RelativeLayout)findViewById(R.id.checkboxLayout);
		multipleChooseControlLayout=(RelativeLayout)findViewById(R.id.multipleChooseControlLayout);
		cancelLayout=(RelativeLayout)findViewById(R.id.cancelLayout);
		multipleOperationLayout=(LinearLayout)findViewById(R.id.multipleOperationLayout);
		userDefineFolderMusicListView=(ListView)findViewById(R.id.userDefineFolderMusicListView);
		// init must run after all views are found, because initView immediately dereferences their
		// layout params.
		init();
	}
	
	private void init()
	{
		initView();
		initData();
		// Assigned only after initData has created the adapter and handler, which the static
		// refresh and count methods reach through this reference.
		instance=this;
	}
	
	private void initView()
	{
		// Sizes are fractions of the width and height fields from the base class, truncated by the
		// int cast; for example, width 1080 gives the back layout 151 px (151.2) and the back
		// image 64 px (64.8).
		titleLayout.getLayoutParams().width=width;
		titleLayout.getLayoutParams().height=(int)(height*0.08);
		titleView.getLayoutParams().width=(int)(width*0.6);
		backLayout.getLayoutParams().width=(int)(width*0.14);
		backImage.getLayoutParams().width=(int)(width*0.06);
		// Height copies the computed width so the icon stays square; the same pattern repeats for
		// the other images below.
		backImage.getLayoutParams().height=backImage.getLayoutParams().width;
		switchOperateFrameLayout.getLayoutParams().width=(int)(width*0.16);
		switchOperateFrameImage.getLayoutParams().width=(int)(width*0.08);
		switchOperateFrameImage.getLayoutParams().height=switchOperateFrameImage.getLayoutParams().width;
		checkboxLayout.getLayoutParams().width=(int)(width*0.15);
		checkboxImage.getLayoutParams().width=(int)(width*0.075);
		checkboxImage.getLayoutParams().height=checkboxImage.getLayoutParams().width;
		// The checked and unchecked checkbox images share one size, so swapping their visibility
		// does not shift the layout.
		checkboxCheckedImage.getLayoutParams().width=checkboxImage.getLayoutParams().width;
		checkboxCheckedImage.getLayoutParams().height=checkboxImage.getLayoutParams().width;
		multipleChooseLayout.getLayoutParams().width=(int)(width*0.36);
		multipleChooseLayout.getLayoutParams().height=(int)(height*0.075);
		goMoveMusicToFolderLayout.getLayoutParams().width=multipleChooseLayout.getLayoutParams().width;
		goMoveMusicToFolderLayout.getLayoutParams().height=multipleChooseLayout.getLayoutParams().height;
		multipleChooseImage.getLayoutParams().width=(int)(width*0.05);
		multipleChooseImage.getLayoutParams().height=multipleChooseImage.getLayoutParams().width;
		goMoveMusicToFolderImage.getLayoutParams().width=multipleChooseImage.getLayoutParams().width;
		goMoveMusicToFolderImage.getLayoutParams().height=multipleChooseImage.getLayoutParams().width;
		multipleChooseText.getLayoutParams().width=(int)(width*0.2);
		goMoveMusicToFolderText.getLayoutParams().width=multipleChooseText.getLayoutParams().width;
		multipleChooseControlLayout.getLayoutParams().height=(int)(height*0.09);
		((RelativeLayout.LayoutParams)chosenMusicNumberText.getLayoutParams()).leftMargin=(int)(width*0.05);
		cancelLayout.getLayoutParams().width=(int)(width*0.16);
		multipleOperationLayout.getLayoutParams().height=multipleChooseControlLayout.getLayoutParams().height;
		multipleDeleteImage.getLayoutParams().width=(int)(width*0.06);
		multipleDeleteImage.getLayoutParams().height=multipleDeleteImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams)multipleDeleteText.getLayoutParams()).leftMargin=(int)(width*0.005);
		titleView.setTextSize(Constant.titleSize);
		multipleChooseText.setTextSize(Constant.operateTextSize);
		goMoveMusicToFolderText.setTextSize(Constant.operateTextSize);
		chooseAllText.setTextSize(Constant.operateTextSize);
		chosenMusicNumberText.setTextSize(Constant.operateTextSize);
		cancelText.setTextSize(Constant.operateTextSize);
		multipleDeleteText.setTextSize(Constant.operateTextSize);
	}
	
	private void initData()
	{
		titleView.setText(Constant.currentUserDefineMusicFolder.getFolderName());
		titleView.setSelected(true);
		switchOperateFrameLayout.setVisibility(View.VISIBLE);
		// The adapter receives the shared list from Constant rather than a copy of its own, so
		// changes made elsewhere appear only after notifyDataSetChanged.
		userDefineFolderMusicAdapter=new UserDefineFolderMusicAdapter(this,R.layout.row_user_define_folder_music,Constant.userDefineMusicFolderMusicList,4,width,height);
		userDefineFolderMusicListView.setAdapter(userDefineFolderMusicAdapter);
		// Refreshes arrive as messages, so the static refreshUserDefineFolderMusic can be called
		// from elsewhere while the adapter is notified by this handler's looper.
		handler=new PriviDorHandler(this)
		{
			public void handleMessage(Message message)
			{
				switch(message.what)
				{
					case refreshUserDefineFolderMusic:
						userDefineFolderMusicAdapter.notifyDataSetChanged();
						break;
					// Unknown message codes are ignored.
					default:
						break;
				}
			}
		};
	}
	
	/**
	 * Back closes the innermost state first: multiple-choice mode, then the operation panel, and
	 * only then the screen itself.
	 */
	public void onBackPressed()
	{
		if(multipleChooseControlLayout.getVisibility()==View.VISIBLE)
		{
			finishMultipleChoose();
		}
		else if(operateLayout.getVisibility()==View.VISIBLE)
		{
			operateLayout.setVisibility(View.GONE);
		}
		else
		{
			super.onBackPressed();
		}
	}
	
	public void onResume()
	{
		super.onResume();
		// The activity id is recorded and the list refreshed on every resume, so edits made on
		// another screen, such as after MoveMusicActivity, show on return.
		Constant.currentActivityId=ActivityId.UserDefineFolderMusicActivityId;
		refreshedUserDefineFolderMusic();
	}
	
	public void onDestroy()
	{
		instance=null;
		super.onDestroy();
	}
	
	public static UserDefineFolderMusicActivity getInstance()
	{
		return instance;
	}
	
	/**
	 * Does nothing when no enabled instance exists.
	 */
	public static void quit()
	{
		if(CommonFunction.isActivityEnable(instance))
		{
			instance.finish();
		}
	}
	
	private void refreshedUserDefineFolderMusic()
	{
		Message.obtain(handler,refreshUserDefineFolderMusic).sendToTarget();
	}
	
	/**
	 * Safe to call when the screen is gone; the refresh is skipped rather than sent to a dead
	 * handler.
	 */
	public static void refreshUserDefineFolderMusic()
	{
		if(CommonFunction.isActivityEnable(instance))
		{
			instance.refreshedUserDefineFolderMusic();
		}
	}
	
	/**
	 * After the adapter removes the chosen songs, the select-all checkbox is reset to unchecked.
	 */
	public void delete(View v)
	{
		userDefineFolderMusicAdapter.delete();
		cancelCheck();
	}
	
	public void goMoveMusicToFolder(View v)
	{
		startActivity(new Intent(this,MoveMusicActivity.class));
	}
	
	/**
	 * Flips the operation panel between GONE and VISIBLE. A state of INVISIBLE would be treated
	 * like VISIBLE and hidden.
	 */
	public void switchOperateFrameState(View v)
	{
		if(operateLayout.getVisibility()==View.GONE)
		{
			operateLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			operateLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Entering multiple-choice mode always resets the shown count to 0. Calling this again while
	 * the mode is active leaves it, so the same control toggles the mode.
	 */
	public void multipleChoose(View v)
	{
		operateLayout.setVisibility(View.GONE);
		if(multipleChooseControlLayout.getVisibility()!=View.VISIBLE)
		{
			multipleChooseControlLayout.setVisibility(View.VISIBLE);
			multipleOperationLayout.setVisibility(View.VISIBLE);
			userDefineFolderMusicAdapter.check();
			updatedMultipleChosenNumber(0);
		}
		else
		{
			finishMultipleChoose();
		}
	}
	
	/**
	 * Resets the select-all box before hiding the controls, so the next entry into the mode starts
	 * unchecked.
	 */
	public void finishMultipleChoose()
	{
		cancelCheck();
		multipleChooseControlLayout.setVisibility(View.GONE);
		multipleOperationLayout.setVisibility(View.GONE);
		userDefineFolderMusicAdapter.disableCheck();
	}
	
	/**
	 * Select-all toggles on the checkbox's current state: if it is checked, every selection is
	 * cleared, otherwise every song is chosen and the box is checked.
	 */
	public void chooseAll(View v)
	{
		if(isCheck())
		{
			userDefineFolderMusicAdapter.clearAll();
			cancelCheck();
		}
		else
		{
			userDefineFolderMusicAdapter.chooseAll();
			check();
		}
	}
	
	public void cancel(View v)
	{
		finishMultipleChoose();
	}
	
	/**
	 * The checked image being visible is the sole record of the select-all state; check and
	 * cancelCheck keep the two images mutually exclusive.
	 */
	public boolean isCheck()
	{
		return checkboxCheckedImage.getVisibility()==View.VISIBLE;
	}
	
	public void check()
	{
		checkboxImage.setVisibility(View.GONE);
		checkboxCheckedImage.setVisibility(View.VISIBLE);
	}
	
	public void cancelCheck()
	{
		checkboxImage.setVisibility(View.VISIBLE);
		checkboxCheckedImage.setVisibility(View.GONE);
	}
	
	/**
	 * Builds the label by concatenation; for example, a chosenNumber of 3 shows 已选3首.
	 */
	public void updatedMultipleChosenNumber(int chosenNumber)
	{
		chosenMusicNumberText.setText("已选"+chosenNumber+"首");
	}
	
	/**
	 * Static counterpart for callers outside the activity. It is silently skipped when no enabled
	 * instance exists.
	 */
	public static void updateMultipleChosenNumber(int chosenNumber)
	{
		if(CommonFunction.isActivityEnable(instance))
		{
			instance.updatedMultipleChosenNumber(chosenNumber);
		}
	}
}
