/*
 * Runs a two-page song friend screen: page 0 shows followed friends in a pull-to-refresh list with
 * a sidebar, page 1 shows found friends, and two header buttons switch between them. Other code
 * reaches the screen only through the static notify methods, which forward to the single live
 * instance. A follow, unfollow or blacklist call starts the request and shows a progress dialog.
 * The matching notify...Finish call then posts a message whose handler dismisses the dialog,
 * redraws both adapters and shows a toast. List updates go through a second handler, which also
 * hides or shows the introduction text depending on whether any friend is followed.
 */
package com.prividor.MusicClient.Control.User.ConcernSongFriend;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.PullToRefresh.library.PullToRefreshBase;
import com.android.PullToRefresh.library.PullToRefreshListView;
import com.prividor.MusicClient.Control.Report.ReportActivity;
import com.prividor.MusicClient.Control.UserSongFriend.ConcernSongFriendAdapter;
import com.prividor.MusicClient.Control.UserSongFriend.FoundSongFriendAdapter;
import com.prividor.MusicClient.Model.PriviDorSongFriend;
import com.prividor.MusicClient.Model.SongFriend;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorOnPageChangeListener;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorPagerAdapter;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorTextWatcher;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.Thread.RemoveFromBlacklistThread;
import com.prividor.MusicClient.Tool.View.PriviDorViewPager;
import com.prividor.MusicClient.Tool.View.Sidebar;
import com.prividor.MusicClient.Tool.Data.DialogState;

import java.util.ArrayList;

/**
 * InflateParams is suppressed because both pager pages are inflated with a null parent, before the
 * pager adopts them.
 */
@SuppressLint("InflateParams")
public class ConcernSongFriendActivity extends PriviDorAdvanceActivity{

	/**
	 * Set only at the end of init and cleared in onDestroy; every static notify method reads it to
	 * reach the live screen.
	 */
	private static ConcernSongFriendActivity instance;

	private PriviDorPagerAdapter songFriendPagerAdapter;
	private ArrayList<View> viewList;
	private PriviDorViewPager songFriendViewPager;
	
	private FoundSongFriendAdapter foundSongFriendAdapter;
	private ConcernSongFriendAdapter concernSongFriendAdapter;
	private RelativeLayout concernSongFriendModeLayout;
	private TextView concernSongFriendModeText;
	private ImageView concernSongFriendModeChoosenImage;
	private RelativeLayout foundSongFriendModeLayout;
	private TextView foundSongFriendModeText;
	private ImageView foundSongFriendModeChoosenImage;
	
	private TextView floatHeaderView;
	private Sidebar sidebar;
	
	private View concernSongFriendView;
	private View foundSongFriendView;
	
	private EditText searchContentEditText;
	private ImageView clearSearchImage;
	private	TextView songFriendIntroductionText;
	
	/**
	 * Index of the page whose mode button is currently highlighted. onPageSelected reads it as the
	 * old page before overwriting it.
	 */
	private int currentPageIndex;

	/**
	 * Both arrays are indexed by page index, so their order must match viewList: concern first,
	 * found second.
	 */
	private TextView[] modeChoosenText;
	private ImageView[] modeChoosenImage;
	
	private ListView foundSongFriendListView;
	private PullToRefreshListView concernSongFriendListView;
	
	private PriviDorHandler songFriendHandler;
	private PriviDorHandler operateSongFriendHandler;
	
	/**
	 * Holds the friend chosen for unfollowing between showing the confirm dialog and ok() acting
	 * on it.
	 */
	private SongFriend cancelConcernSongFriend;
	
	/**
	 * Message codes for songFriendHandler. They are final fields set to constants, which is what
	 * lets them serve as case labels.
	 */
	private final int updateSongFriend=0;
	private final int updateFoundSongFriend=1;
	private final int updateConcernSongFriend=2;
	/**
	 * Message codes for operateSongFriendHandler. Their values overlap the update codes, which is
	 * harmless because each set goes to its own handler.
	 */
	private final int concernSuccess=0;
	private final int concernFail=1;
	private final int cancelConcernSuccess=2;
	private final int cancelConcernFail=3;
	private final int addToBlacklistSuccess=4;
	private final int addToBlacklistFail=5;
	/**
	 * Page indexes; these must equal the positions of the two views added to viewList.
	 */
	private final int concernSongFriendPageIndex=0;
	private final int foundSongFriendPageIndex=1;
	
	private RelativeLayout switchModeLayout;
	private RelativeLayout searchBarLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_song_friend);
		
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		// The pages are not in the activity's view tree yet, so their children are looked up on
		// these inflated views rather than with findViewById.
		concernSongFriendView=layoutInflater.inflate(R.layout.view_concern_song_friend, null);
		foundSongFriendView=layoutInflater.inflate(R.layout.view_found_song_friend, null);
		
		searchContentEditText=(EditText)findViewById(R.id.searchContentEditText);
		
		concernSongFriendModeText=(TextView)findViewById(R.id.leftModeText);
		foundSongFriendModeText=(TextView)findViewById(R.id.rightModeText);
		
		clearSearchImage=(ImageView)findViewById(R.id.clearSearchImage);
		
		concernSongFriendModeChoosenImage=(ImageView)findViewById(R.id.leftModeChoosenImage);
		foundSongFriendModeChoosenImage=(ImageView)findViewById(R.id.rightModeChoosenImage);
		
		switchModeLayout=(RelativeLayout)findViewById(R.id.switchModeLayout);
		concernSongFriendModeLayout=(RelativeLayout)findViewById(R.id.leftModeLayout);
		foundSongFriendModeLayout=(RelativeLayout)findViewById(R.id.rightModeLayout);
		searchBarLayout=(RelativeLayout)findViewById(R.id.searchBarLayout);

		songFriendViewPager=(PriviDorViewPager)findViewById(R.id.songFriendViewPager);
		floatHeaderView=(TextView)concernSongFriendView.findViewById(R.id.floatHeaderView);
		songFriendIntroductionText=(TextView)concernSongFriendView.findViewById(R.id.songFriendIntroductionText);
		foundSongFriendListView=(ListView)foundSongFriendView.findViewById(R.id.foundSongFriendListView);
		concernSongFriendListView=(PullToRefreshListView)concernSongFriendView.findViewById(R.id.concernSongFriendListView);
		sidebar=(Sidebar)concernSongFriendView.findViewById(R.id.sidebar);
		// init runs after every lookup because initView and initData dereference all of these
		// fields.
		init();
	}

	private void init(){
		initView();
		initData();
		// The instance is published last, after the handlers and adapters that the notify paths
		// use have been created.
		instance=this;
	}
	
	private void initView(){
		//set switchModeLayout's size
		switchModeLayout.getLayoutParams().width=width;
		switchModeLayout.getLayoutParams().height=(int)(height*0.08);
		
		//set switch button's size
		foundSongFriendModeLayout.getLayoutParams().height=(int)(height*0.06);
		// Each mode button is 3.2 times as wide as it is tall; a height of (int)(1920*0.06)=115
		// gives a width of (int)(115*3.2)=368.
		foundSongFriendModeLayout.getLayoutParams().width=(int)(foundSongFriendModeLayout.getLayoutParams().height*3.2);
		
		// The concern button copies the found button's size, so the two halves of the switch
		// always match.
		concernSongFriendModeLayout.getLayoutParams().height=foundSongFriendModeLayout.getLayoutParams().height;
		concernSongFriendModeLayout.getLayoutParams().width=foundSongFriendModeLayout.getLayoutParams().width;
		
		foundSongFriendModeChoosenImage.getLayoutParams().width=(int)(height*0.01);
		foundSongFriendModeChoosenImage.getLayoutParams().height=foundSongFriendModeChoosenImage.getLayoutParams().width;
		
		concernSongFriendModeChoosenImage.getLayoutParams().width=foundSongFriendModeChoosenImage.getLayoutParams().width;
		concernSongFriendModeChoosenImage.getLayoutParams().height=foundSongFriendModeChoosenImage.getLayoutParams().width;
		
		//set search bar's height
		searchBarLayout.getLayoutParams().height=(int)(height*0.1);
	
		//set songFriendIntroductionText's position
		((RelativeLayout.LayoutParams)songFriendIntroductionText.getLayoutParams()).topMargin=
				(int)(height*0.1);
		
		//set floatHeaderView's size
		floatHeaderView.getLayoutParams().width=
				(int)(width*0.225);
		// The float header is square: on a 1080-wide screen it is (int)(1080*0.225)=243 on each
		// side.
		floatHeaderView.getLayoutParams().height=
				floatHeaderView.getLayoutParams().width;
		
		//set sidebar's size
		sidebar.getLayoutParams().width=
				(int)(height*0.036);
		
		//set textsize
		floatHeaderView.setTextSize(56);
		// Text sizes are fixed values and do not scale with the screen the way the layout sizes
		// above do.
		songFriendIntroductionText.setTextSize(16);
		foundSongFriendModeText.setTextSize(15);
		concernSongFriendModeText.setTextSize(15);
	}

	private void initData(){
		// This id is passed to the follow, unfollow, blacklist and remove-from-blacklist calls
		// below.
		activityId=55;
		// The screen opens on the followed-friends page, matching the pager's default first item.
		currentPageIndex=concernSongFriendPageIndex;
		
		concernSongFriendModeText.setText(R.string.concern_song_friend);
		foundSongFriendModeText.setText(R.string.found_song_friend);
		
		viewList=new ArrayList<View>();

		viewList.add(concernSongFriendView);
		viewList.add(foundSongFriendView);
		
		modeChoosenText=new TextView[]{concernSongFriendModeText,foundSongFriendModeText};
		modeChoosenImage=new ImageView[]{concernSongFriendModeChoosenImage,foundSongFriendModeChoosenImage};
		songFriendPagerAdapter=new PriviDorPagerAdapter(viewList);
		songFriendViewPager.setAdapter(songFriendPagerAdapter);
		
		foundSongFriendModeLayout.setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Clicking the button of the page already shown does nothing, so no page
						// change event fires.
						if(currentPageIndex!=foundSongFriendPageIndex)
							songFriendViewPager.setCurrentItem(foundSongFriendPageIndex);
					}
				});
		
		concernSongFriendModeLayout.setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(currentPageIndex!=concernSongFriendPageIndex)
							songFriendViewPager.setCurrentItem(concernSongFriendPageIndex);
					}
				});

		
		
		songFriendViewPager.setOnPageChangeListener(
				new PriviDorOnPageChangeListener(){
					@Override
					public void onPageSelected(int index) {
						// Switching on the old index works only because there are exactly two
						// pages. Leaving page 0 marks the right button as chosen, and leaving page
						// 1 marks the left one.
						switch(currentPageIndex){
						case concernSongFriendPageIndex:
							concernSongFriendModeLayout.
								setBackgroundResource(R.drawable.normal_left);
							foundSongFriendModeLayout.
								setBackgroundResource(R.drawable.normal_right_chosen);
							break;
						case foundSongFriendPageIndex:
							concernSongFriendModeLayout.
								setBackgroundResource(R.drawable.normal_left_chosen);
							foundSongFriendModeLayout.
								setBackgroundResource(R.drawable.normal_right);
							break;
						}
						// Un-highlight the old page's label and marker before highlighting the new
						// one. If both indexes were equal, the new highlight would win because it
						// is applied second.
						modeChoosenText[currentPageIndex].setTextColor(
								CommonFunction.getColorByResourceId(R.color.normal_text_gray));
						modeChoosenImage[currentPageIndex].setVisibility(View.GONE);
						
						modeChoosenText[index].setTextColor(
								CommonFunction.getColorByResourceId(R.color.white));
						modeChoosenImage[index].setVisibility(View.VISIBLE);
						
						// Updated last, because every line above needs the previous page index.
						currentPageIndex=index;
					}
			}); 
		
		// The lists are refreshed before the adapters are built, so the adapters start out with
		// the current data.
		application.getUser_2().refreshSongFriendList();
		
		foundSongFriendAdapter=
			new FoundSongFriendAdapter(this, R.layout.row_found_song_friend, application.getUser_2().getFoundSongFriendList(), width, height);
		concernSongFriendAdapter=
			new ConcernSongFriendAdapter(this, R.layout.row_concern_song_friend, application.getUser_2().getSongFriendList(), sidebar,width, height);
		foundSongFriendListView.setAdapter(foundSongFriendAdapter);
		concernSongFriendListView.setAdapter(concernSongFriendAdapter);
		// The sidebar gets both the list and its adapter, presumably so it can scroll the list to
		// a matching row.
		sidebar.setListView(concernSongFriendListView, concernSongFriendAdapter);
		// The menu is registered on the inner ListView, so context menu positions count that
		// list's rows.
		registerForContextMenu(concernSongFriendListView.getRefreshableView());
		
		clearSearchImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				searchContentEditText.setText("");				
			}
		});
		
		searchContentEditText.addTextChangedListener(new PriviDorTextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear icon is shown only while the search box holds text; clicking it
				// empties the box, which fires this again and hides the icon.
				if(s.length()>0)
					clearSearchImage.setVisibility(View.VISIBLE);
				else
					clearSearchImage.setVisibility(View.GONE);
			}
		});
		
		concernSongFriendListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				CommonFunction.hideSoftInputFromWindow(searchContentEditText);
				// Returning false leaves the event unconsumed, so the list still scrolls after the
				// keyboard is hidden.
				return false;
			}
		});
		
		concernSongFriendListView.setOnRefreshListener(
	            new PullToRefreshBase.OnRefreshListener2<ListView>(){
	            @Override
	            public void onPullDownToRefresh(
	                    PullToRefreshBase<ListView> refreshView){
	                // Pull-down asks for the friend list again. The spinner stops only when an
	                // updateConcernSongFriend message reaches onRefreshComplete. Pull-up does
	                // nothing.
	                PriviDorSongFriend.getSongFriendListInformation(false);
	            }
	            @Override
	            public void onPullUpToRefresh(
	                    PullToRefreshBase<ListView> refreshView){
	            }
		});
		
		// Handles list updates posted by the update methods below, so view changes run in
		// handleMessage rather than on the notifying caller's thread.
		songFriendHandler=
				new PriviDorHandler(this) {
			
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case updateSongFriend:
					foundSongFriendAdapter.notifyDataSetChanged();
					concernSongFriendAdapter.notifyDataSetChanged();
					break;
				case updateFoundSongFriend:
					foundSongFriendAdapter.notifyDataSetChanged();
					break;
				case updateConcernSongFriend:
					// Ends the pull-to-refresh spinner that onPullDownToRefresh started.
					concernSongFriendListView.onRefreshComplete();
					concernSongFriendAdapter.notifyDataSetChanged();
					foundSongFriendAdapter.notifyDataSetChanged();
					// The introduction is shown only when no friend is followed; this repeats the
					// check made at the end of initData.
					if(application.getUser_2().getSongFriendSparseArray().size()>0)
						songFriendIntroductionText.setVisibility(View.GONE);
					else
						songFriendIntroductionText.setVisibility(View.VISIBLE);
					break;
				}
			}
		};
		
		operateSongFriendHandler=new PriviDorHandler(this) {
			
			@Override
			public void handleMessage(Message msg) {
				// Every operation result dismisses the dialog first, whether it succeeded or
				// failed. Only success codes redraw the adapters, since failure leaves the lists
				// unchanged.
				progressDialog.dismiss();
				switch(msg.what){
				case concernSuccess:
					foundSongFriendAdapter.notifyDataSetChanged();
					concernSongFriendAdapter.notifyDataSetChanged();
					application.showToast("关注成功", "SongFriendListActivity", false);
					break;
				
				case concernFail:
					application.showToast("关注失败,请检查您的网络连接", "SongFriendListActivity", false);
					break;
				
				case cancelConcernSuccess:
					foundSongFriendAdapter.notifyDataSetChanged();
					concernSongFriendAdapter.notifyDataSetChanged();
					application.showToast("取消关注成功", "SongFriendListActivity", false);
					break;
				case cancelConcernFail:
					application.showToast("取消关注失败,请检查您的网络连接", "SongFriendListActivity", false);
					break;
					
				case addToBlacklistSuccess:
					foundSongFriendAdapter.notifyDataSetChanged();
					concernSongFriendAdapter.notifyDataSetChanged();
					application.showToast("拉黑成功", "SongFriendListActivity", false);
					break;
					
				case addToBlacklistFail:
					application.showToast("拉黑失败,请检查您的网络连接", "SongFriendListActivity", false);
					break;
				}
			}
		};

		// Multi-line help text, shown in place of the list while the followed list is empty.
		StringBuilder introductionString = new StringBuilder();
		introductionString.append("您还没有觅到歌友呢\n\n");
		introductionString.append("您可以在觅友模式中\n");
		introductionString.append("选择您偏好的歌友\n\n");
		introductionString.append("然后，敲三下耳机\n");
		introductionString.append("就能收听歌友的音乐啦！\n\n");
		introductionString.append("如果您喜欢歌友的音乐\n");
		introductionString.append("只需敲两下耳机\n");
		introductionString.append("就会收藏歌友到这里了");

		songFriendIntroductionText.setText(introductionString.toString());

		// Sets the initial visibility; later changes come from the updateConcernSongFriend
		// message.
		if(application.getUser_2().getSongFriendSparseArray().size()>0)
			songFriendIntroductionText.setVisibility(View.GONE);
		else
			songFriendIntroductionText.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onDestroy() {
		// Clearing the static reference before teardown stops later notify calls from being
		// forwarded to this activity.
		instance=null;
		super.onDestroy();
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater menuInflater = this.getMenuInflater();
		menuInflater.inflate(R.menu.operate_song_friend, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item){
		int position = ((AdapterView.AdapterContextMenuInfo)item.getMenuInfo()). position;
		int itemId = item.getItemId();
		
		// The menu position is shifted down by one to map to an adapter item, so row position 1
		// maps to item 0.
		SongFriend songFriend=concernSongFriendAdapter.getItem(position-1);
		switch(itemId){
		case R.id.cancelConcern:
			cancelConcern(songFriend);
			break;
		case R.id.addToBlacklist:
			addToBlacklist(songFriend);
			break;
		case R.id.report:
			Intent intent=new Intent(this,ReportActivity.class);
			intent.putExtra("SongFriendUserId", songFriend.getSongFriendUserId());
			startActivity(intent);
			// Report consumes the selection and returns true. The other two cases break and fall
			// through to the superclass result.
			return true;
		}
		return super.onContextItemSelected(item);
	}
	
	public static ConcernSongFriendActivity getInstance(){
		return instance;
	}
	
	private void concern(int songFriendUserId){
		// An id of 0 is ignored, and no progress dialog is shown for it.
		if(songFriendUserId!=0){
			SongFriend songFriend=Constant.songFriendSparseArray.get(songFriendUserId);
			//a blacklisted song friend (isPass 2) is removed from the blacklist instead
			if(songFriend!=null&&songFriend.getIsPass()==2)
				RemoveFromBlacklistThread.
					startThread(songFriend, activityId, true);
			else
				PriviDorSongFriend.getSongFriendInformation(activityId, songFriendUserId, true);
			// The dialog stays up until notifyConcernFinish posts a concern code to
			// operateSongFriendHandler.
			progressDialog.setMessage("正在关注...");
			progressDialog.show();
		}
	}

	public static void notifyConcern(int songFriendUserId){
		// Every notify method forwards only when isActivityEnable accepts the current instance;
		// otherwise the call is dropped.
		if(CommonFunction.isActivityEnable(instance))
			instance.concern(songFriendUserId);
	}
	
	private void cancelConcern(SongFriend cancelConcernSongFriend){
		if(cancelConcernSongFriend!=null){
			this.cancelConcernSongFriend=cancelConcernSongFriend;
			// No request is sent here. The friend is stored first so that ok() can act on it once
			// the user confirms the dialog.
			showTextDialog("取消关注", "是否取消关注", DialogState.dialog_cancel_concern);
		}
	}
	
	public static void notifyCancelConcern(SongFriend cancelConcernSongFriend){
		if(CommonFunction.isActivityEnable(instance))
			instance.cancelConcern(cancelConcernSongFriend);
	}
	
	private void addToBlacklist(SongFriend songFriend){
		// Starts the blacklist request; its result comes back through notifyAddToBlacklistFinish,
		// which dismisses this dialog.
		songFriend.addToBlackList(activityId);
		progressDialog.setMessage("正在拉黑歌友...");
		progressDialog.show();
	}
	
	public static void notifyAddToBlacklist(SongFriend songFriend){
		if(CommonFunction.isActivityEnable(instance))
			instance.addToBlacklist(songFriend);
	}
	
	private void concernFinish(boolean isSuccess){
		// Only a message is posted here; the dialog, adapter and toast work happens in
		// operateSongFriendHandler.
		if(isSuccess)
			Message.obtain(operateSongFriendHandler, concernSuccess).sendToTarget();
		else
			Message.obtain(operateSongFriendHandler, concernFail).sendToTarget();
	}
	
	public static void notifyConcernFinish(boolean isSuccess){
		if(CommonFunction.isActivityEnable(instance))
			instance.concernFinish(isSuccess);
	}
	
	private void cancelConcernFinish(boolean isSuccess){
		if(isSuccess)
			Message.obtain(operateSongFriendHandler, cancelConcernSuccess).sendToTarget();
		else
			Message.obtain(operateSongFriendHandler, cancelConcernFail).sendToTarget();
	}

	public static void notifyCancelConcernFinish(boolean isSuccess){
		if(CommonFunction.isActivityEnable(instance))
			instance.cancelConcernFinish(isSuccess);
	}
	
	private void addToBlacklistFinish(boolean isSuccess){
		if(isSuccess)
			Message.obtain(operateSongFriendHandler, addToBlacklistSuccess).sendToTarget();
		else
			Message.obtain(operateSongFriendHandler, addToBlacklistFail).sendToTarget();
	}
	
	public static void notifyAddToBlacklistFinish(boolean isSuccess){
		if(CommonFunction.isActivityEnable(instance))
			instance.addToBlacklistFinish(isSuccess);
	}
	
	private void updateSongFriend(){
		// The list is refreshed before the message is posted, so both adapters redraw with fresh
		// data.
		application.getUser_2().refreshSongFriendList();
		Message.obtain(songFriendHandler,updateSongFriend).sendToTarget();
	}
	
	public static void notifyUpdateSongFriend(){
		if(CommonFunction.isActivityEnable(instance))
			instance.updateSongFriend();
	}
	
	private void updateFoundSongFriend(){
		Message.obtain(songFriendHandler,updateFoundSongFriend).sendToTarget();
	}
	
	public static void notifyUpdateFoundSongFriend(){
		if(CommonFunction.isActivityEnable(instance))
			instance.updateFoundSongFriend();
	}
	
	private void updateConcernSongFriend(){
		Message.obtain(songFriendHandler,updateConcernSongFriend).sendToTarget();
	}
	
	public static void notifyUpdateConcernSongFriend(){
		if(CommonFunction.isActivityEnable(instance))
			instance.updateConcernSongFriend();
	}
	
	@Override
	public void ok() {
		// The shared dialog callback branches on the dialog state that showTextDialog recorded.
		// Only the unfollow dialog is handled here.
		switch(normalDialogState){
		//cancel concern dialog
		case DialogState.dialog_cancel_concern:
			// If no friend was stored, confirming does nothing and no progress dialog is shown.
			if(cancelConcernSongFriend!=null){
				progressDialog.setMessage("正在取消关注...");
				progressDialog.show();
				cancelConcernSongFriend.cancelConcern(activityId);
			}
			break;
		}
	}

}
