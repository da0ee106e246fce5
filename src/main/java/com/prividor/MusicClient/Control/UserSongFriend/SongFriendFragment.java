/*
 * Shows a two-page pager of song friends: a plain list of found friends and a pull-to-refresh list
 * of followed friends with a letter sidebar, a search box and an introduction shown when nothing
 * is followed. onActivityCreated looks up every view, then init sizes them (initView), wires
 * adapters, listeners and two handlers (initData), and only then stores the fragment in the static
 * instance. Other code reaches the live fragment through the static methods, which post Message
 * codes to songFriendHandler (list refreshes) or operateSongFriendHandler (follow, unfollow and
 * blacklist results) so the views are touched on the handlers' thread. Unfollowing takes two
 * steps: the friend is stored and a confirm dialog shown, and ok() sends the request.
 */
package com.prividor.MusicClient.Control.UserSongFriend;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.PullToRefresh.library.PullToRefreshBase;
import com.android.PullToRefresh.library.PullToRefreshListView;
import com.prividor.MusicClient.Control.Report.ReportActivity;
import com.prividor.MusicClient.Model.SongFriend;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorFragment;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorOnPageChangeListener;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorPagerAdapter;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorTextWatcher;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.Dialog.PriviDorDialog;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.View.PriviDorViewPager;
import com.prividor.MusicClient.Tool.View.Sidebar;
import com.prividor.MusicClient.Tool.Data.DialogState;

import java.util.ArrayList;

/**
 * 类说明:  欣赏歌友的Fragment
 */

@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
public class SongFriendFragment extends PriviDorFragment{

    private RelativeLayout switchModeLayout,foundSongFriendModeLayout,
    concernSongFriendModeLayout,searchBarLayout;

    private TextView foundSongFriendModeText,concernSongFriendModeText,floatHeaderView,
    songFriendIntroductionText;
    
    private EditText searchContentEditText;
    
    private ImageView clearSearchImage,foundSongFriendModeChoosenImage,concernSongFriendModeChoosenImage;

    private PriviDorViewPager songFriendViewPager;

    private PriviDorPagerAdapter songFriendPagerAdapter;

    private ArrayList<View> viewList;

    private View concernSongFriendView;
    
	private View foundSongFriendView;

    private ListView foundSongFriendListView;

    private PullToRefreshListView concernSongFriendListView;

    private ConcernSongFriendAdapter concernSongFriendAdapter;

    private FoundSongFriendAdapter foundSongFriendAdapter;

    private Sidebar sidebar;

    private PriviDorHandler songFriendHandler,operateSongFriendHandler;
    
    // The one fragment the static entry points act on; it is set at the end of init and cleared in
    // onDestroy, and each static method does nothing while it is null.
    private static SongFriendFragment instance;

    private ProgressDialog progressDialog;
    
    // Holds the friend picked for unfollowing between showing the confirm dialog and the user
    // pressing OK in ok().
    private SongFriend cancelConcernSongFriend;
    
    private PriviDorDialog dialog;
    
    // Indexed by page index (0 found, 1 followed) so onPageSelected can recolour the tab text for
    // any page without a switch.
    private TextView concernSongFriendModeChoosen[];
    
    private ImageView concernSongFriendModeChoosenImageGroup[];
    
    // Two separate code sets: 0 to 2 go only to songFriendHandler and 0 to 5 only to
    // operateSongFriendHandler, so equal values do not clash. The page indexes match the order of
    // viewList and of the two tab arrays.
    private final int refreshFoundSongFriend = 0, refreshConcernSongFriend = 1,
    		refreshConcernSongFriendFromServer = 2, concernSuccess = 0,
    		concernFail = 1, cancelConcernSuccess = 2, cancelConcernFail = 3,
    		addToBlacklistSuccess = 4, addToBlacklistFail = 5, foundSongFriendPageIndex = 0,
    		concernSongFriendPageIndex = 1;
    
    // The page whose tab is currently highlighted; onPageSelected reads it to undo the old
    // highlight before it is overwritten.
    private int currentPageIndex;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			// attachToRoot is false because the fragment manager adds the returned view to the
			// container itself.
			return inflater.inflate(R.layout.fragment_song_friend,container,false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		songFriendViewPager = (PriviDorViewPager)getView().findViewById(R.id.songFriendViewPager);
		
		LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        
        // Both page views are inflated without a parent because the pager adapter adds them to the
        // pager; their children are looked up from these views, not from getView().
        concernSongFriendView = layoutInflater.inflate(R.layout.view_concern_song_friend,null);
        
        foundSongFriendView = layoutInflater.inflate(R.layout.view_found_song_friend,null);
        
        searchContentEditText=(EditText)getView().findViewById(R.id.searchContentEditText);
        
        foundSongFriendModeText=(TextView)getView().findViewById(R.id.leftModeText);
        
        concernSongFriendModeText=(TextView)getView().findViewById(R.id.rightModeText);
        
        floatHeaderView=(TextView)concernSongFriendView.findViewById(R.id.floatHeaderView);
        
        songFriendIntroductionText=(TextView)concernSongFriendView.findViewById(R.id.songFriendIntroductionText);
        
        clearSearchImage=(ImageView)getView().findViewById(R.id.clearSearchImage);
        
        foundSongFriendModeChoosenImage=(ImageView)getView().findViewById(R.id.leftModeChoosenImage);
        
        concernSongFriendModeChoosenImage=(ImageView)getView().findViewById(R.id.rightModeChoosenImage);

        foundSongFriendListView=(ListView)foundSongFriendView.findViewById(R.id.foundSongFriendListView);

        concernSongFriendListView=(PullToRefreshListView)concernSongFriendView.findViewById(R.id.concernSongFriendListView);

        sidebar=(Sidebar)concernSongFriendView.findViewById(R.id.sidebar);
        
        switchModeLayout=(RelativeLayout)getView().findViewById(R.id.switchModeLayout);
        
        foundSongFriendModeLayout=(RelativeLayout)getView().findViewById(R.id.leftModeLayout);
        
        concernSongFriendModeLayout=(RelativeLayout)getView().findViewById(R.id.rightModeLayout);
        
        searchBarLayout=(RelativeLayout)getView().findViewById(R.id.searchBarLayout);
        
        // Must run after all lookups above, since initView and initData dereference every one of
        // these fields.
        init();
	}
	
	private void init(){
		
		initView();
		
		initData();
		
		// Set last so a static call can only reach a fragment whose handlers, adapters and dialogs
		// already exist.
		instance=this;
				
	}
	
	private void initView(){
		
        // Sizes follow the width and height fields. With height 1920: switch bar 153 (153.6
        // truncated), mode buttons 115 high, dots 19, search bar 192.
        switchModeLayout.getLayoutParams().width=width;
        switchModeLayout.getLayoutParams().height=(int)(height*0.08);

        foundSongFriendModeLayout.getLayoutParams().height=(int)(height*0.06);
        // Width is taken from the already truncated height, keeping a 3.2 ratio: 115 * 3.2 = 368.
        foundSongFriendModeLayout.getLayoutParams().width=(int)(foundSongFriendModeLayout.getLayoutParams().height*3.2);

        concernSongFriendModeLayout.getLayoutParams().height=foundSongFriendModeLayout.getLayoutParams().height;
        concernSongFriendModeLayout.getLayoutParams().width=foundSongFriendModeLayout.getLayoutParams().width;

        foundSongFriendModeChoosenImage.getLayoutParams().width=(int)(height*0.01);
        foundSongFriendModeChoosenImage.getLayoutParams().height=foundSongFriendModeChoosenImage.getLayoutParams().width;

        concernSongFriendModeChoosenImage.getLayoutParams().width=foundSongFriendModeChoosenImage.getLayoutParams().width;
        concernSongFriendModeChoosenImage.getLayoutParams().height=foundSongFriendModeChoosenImage.getLayoutParams().width;

        searchBarLayout.getLayoutParams().height=(int)(height*0.1);
        ((RelativeLayout.LayoutParams)songFriendIntroductionText.getLayoutParams()).topMargin=(int)(height*0.1);

        // The float header is square; with width 1080 it is 243 by 243.
        floatHeaderView.getLayoutParams().width=(int)(width*0.225);
        floatHeaderView.getLayoutParams().height=floatHeaderView.getLayoutParams().width;

        floatHeaderView.setTextSize(Constant.floatHeaderTextSize);
        songFriendIntroductionText.setTextSize(Constant.introductionTextSize);

        foundSongFriendModeText.setTextSize(Constant.modeText);
        concernSongFriendModeText.setTextSize(Constant.modeText);

	}
	
	private void initData(){
		
        foundSongFriendModeText.setText(R.string.found_song_friend);
        concernSongFriendModeText.setText(R.string.concern_song_friend);

        // Matches the pager's starting item, which is page 0 (found friends).
        currentPageIndex=0;
        
        viewList=new ArrayList<View>();
        viewList.add(foundSongFriendView);
        viewList.add(concernSongFriendView);
        
        concernSongFriendModeChoosen=new TextView[]{foundSongFriendModeText,concernSongFriendModeText};
        concernSongFriendModeChoosenImageGroup=new ImageView[]{foundSongFriendModeChoosenImage,concernSongFriendModeChoosenImage};
        
        songFriendPagerAdapter=new PriviDorPagerAdapter(viewList);
        
        songFriendViewPager.setAdapter(songFriendPagerAdapter);
        
        progressDialog=new ProgressDialog(getActivity());
        progressDialog.setCanceledOnTouchOutside(false);
        
        dialog=new PriviDorDialog(getActivity(), width, height, this);
        
        foundSongFriendModeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clicks on the tab already shown are ignored; otherwise setCurrentItem leads to
				// onPageSelected, which moves the highlight.
				if(currentPageIndex!=foundSongFriendPageIndex){
					songFriendViewPager.setCurrentItem(foundSongFriendPageIndex);
				}
			}
		});
        
        concernSongFriendModeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(currentPageIndex!=concernSongFriendPageIndex){
					songFriendViewPager.setCurrentItem(concernSongFriendPageIndex);
				}
			}
		});
        
        songFriendViewPager.setOnPageChangeListener(new PriviDorOnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// The previous tab is reset first (normal background, gray text, dot hidden), then
				// the new one is styled. currentPageIndex must still hold the old page at this
				// point, so it is updated only at the end.
				switch(currentPageIndex){
				case foundSongFriendPageIndex:
					foundSongFriendModeLayout.setBackgroundResource(R.drawable.normal_left);
					break;
				case concernSongFriendPageIndex:
					concernSongFriendModeLayout.setBackgroundResource(R.drawable.normal_right);
					break;
					
				}
				
				concernSongFriendModeChoosen[currentPageIndex].setTextColor(CommonFunction.getColorByResourceId(R.color.normal_text_gray));
				
				concernSongFriendModeChoosenImageGroup[currentPageIndex].setVisibility(View.GONE);
				
				switch(position){
				case foundSongFriendPageIndex:
					foundSongFriendModeLayout.setBackgroundResource(R.drawable.normal_left_chosen);
					break;
				case concernSongFriendPageIndex:
					concernSongFriendModeLayout.setBackgroundResource(R.drawable.normal_right_chosen);
					break;
				
				}
				
				concernSongFriendModeChoosen[position].setTextColor(CommonFunction.getColorByResourceId(R.color.white));
				
				concernSongFriendModeChoosenImageGroup[position].setVisibility(View.VISIBLE);
				
				currentPageIndex=position;
				
			}
		});
        
        // Refreshes the user's friend lists before the adapters are built, so the lists handed to
        // them are current. Later refreshes only call notifyDataSetChanged, which shows new data
        // only if these same list objects are updated.
        application.getUser_2().refreshSongFriendList();

        foundSongFriendAdapter = new FoundSongFriendAdapter(getActivity(),R.layout.row_found_song_friend,application.getUser_2().getFoundSongFriendList(),width,height);

        concernSongFriendAdapter = new ConcernSongFriendAdapter(getActivity(),R.layout.row_concern_song_friend,application.getUser_2().getSongFriendList(),sidebar,width,height);

        foundSongFriendListView.setAdapter(foundSongFriendAdapter);
        
        concernSongFriendListView.setAdapter(concernSongFriendAdapter);

        // Binds the sidebar to the followed list and its adapter; the adapter also gets the
        // sidebar in its constructor.
        sidebar.setListView(concernSongFriendListView, concernSongFriendAdapter);

        // Registered on the inner ListView, not the pull-to-refresh wrapper, so long presses on
        // rows open operate_song_friend.
        registerForContextMenu(concernSongFriendListView.getRefreshableView());
        
        concernSongFriendListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Hides the keyboard on any touch; returning false leaves the event to the list so
				// scrolling still works.
				CommonFunction.hideSoftInputFromWindow(searchContentEditText);
				return false;
			}
		});
        
        // Both pull directions request the whole followed list from the server with true. The
        // spinner stops only when refreshDataFromServerComplete posts code 2 and the handler calls
        // onRefreshComplete.
        concernSongFriendListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			          
			          @Override
			          public void onPullDownToRefresh(
							  PullToRefreshBase<ListView> refreshView) {
				      // 获取全部关注的歌友信息
				   	  
					  SongFriend.getSongFriendListInformation(true);
					  
			          }

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 获取全部关注的歌友信息
						
						SongFriend.getSongFriendListInformation(true);
						
					}
         });
               
        searchContentEditText.addTextChangedListener(new PriviDorTextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// This watcher filters nothing; it only toggles visibility. Non-empty text shows
				// the clear button and hides the sidebar. Empty text makes the button INVISIBLE,
				// so it keeps its space, and shows the sidebar again.
				if (s.length() > 0) {
	           		clearSearchImage.setVisibility(View.VISIBLE);
	           		if(sidebar!=null)
	           		sidebar.setVisibility(View.GONE);
	           	}else {
	           	    clearSearchImage.setVisibility(View.INVISIBLE);
	           		if(sidebar!=null)
	           		sidebar.setVisibility(View.VISIBLE);
				}
			}
		});
        
        clearSearchImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommonFunction.hideSoftInputFromWindow(searchContentEditText);
				
	            // Clearing the text fires the watcher above with empty text, which restores the
	            // sidebar.
	            searchContentEditText.getText().clear();
			}
		});
        
        songFriendHandler = new PriviDorHandler(getActivity()){
			
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case refreshFoundSongFriend:
	                //更新欣赏歌友列表
	                foundSongFriendAdapter.notifyDataSetChanged();
	                break;
				case refreshConcernSongFriend:
	                //更新关注歌友列表
	                concernSongFriendAdapter.notifyDataSetChanged();
	                
	                // The introduction is shown only while the user's followed-friend map is
	                // empty; initData applies the same rule at start-up.
	                if(application.getUser_2().getSongFriendSparseArray().size()>0){
	                	songFriendIntroductionText.setVisibility(View.GONE);
	                }
	                else{
	                	songFriendIntroductionText.setVisibility(View.VISIBLE);
	                }
	                break;
				// Ends the pull spinner, then refreshes both adapters, since a server reload can
				// change both lists.
				case refreshConcernSongFriendFromServer:
	                concernSongFriendListView.onRefreshComplete();
	                concernSongFriendAdapter.notifyDataSetChanged();
	                foundSongFriendAdapter.notifyDataSetChanged();
	                
	                if(application.getUser_2().getSongFriendSparseArray().size()>0){
	                	songFriendIntroductionText.setVisibility(View.GONE);
	                }
	                else{
	                	songFriendIntroductionText.setVisibility(View.VISIBLE);
	                }
	                break;
				}
			}
		};
		
		operateSongFriendHandler=new PriviDorHandler(getActivity()){
			
			@Override
			public void handleMessage(Message msg) {
				
				// Dismissed before the switch for every code, because each operation showed the
				// progress dialog before sending its request.
				progressDialog.dismiss();
																				
				switch(msg.what){
				case concernSuccess:
					//更新欣赏歌友及关注歌友列表
					foundSongFriendAdapter.notifyDataSetChanged();
					concernSongFriendAdapter.notifyDataSetChanged();
					
					//成功关注
					application.showToast("关注成功", "SongFriendListActivity",false);
					break;
				case concernFail:
					//关注失败
					application.showToast("关注失败,请检查您的网络连接", "SongFriendListActivity",false);
					break;
				case cancelConcernSuccess:
					//更新欣赏歌友及关注歌友列表
					foundSongFriendAdapter.notifyDataSetChanged();
					concernSongFriendAdapter.notifyDataSetChanged();
					
					//成功取消关注
					application.showToast("取消关注成功", "SongFriendListActivity",false);
					break;
				case cancelConcernFail:
					//取消关注失败
					application.showToast("取消关注失败,请检查您的网络连接", "SongFriendListActivity",false);
					break;
				case addToBlacklistSuccess:
					//更新欣赏歌友及关注歌友列表
					foundSongFriendAdapter.notifyDataSetChanged();
					concernSongFriendAdapter.notifyDataSetChanged();
					
					//成功拉黑
					application.showToast("拉黑成功", "SongFriendListActivity",false);
					break;
				case addToBlacklistFail:
					//拉黑失败
					application.showToast("拉黑失败,请检查您的网络连接", "SongFriendListActivity",false);
					break;
				}
				
			}
		
		};
		
		// The introduction text is built once here; only its visibility changes later.
		final StringBuilder stringBuilder=new StringBuilder();
        stringBuilder.append("您还没有觅到歌友呢\n\n");
        stringBuilder.append("您可以在觅友模式中\n");
        stringBuilder.append("选择您偏好的歌友\n\n");
        stringBuilder.append("然后，敲三下耳机\n");
        stringBuilder.append("就能收听歌友的音乐啦！\n\n");
        stringBuilder.append("如果您喜欢歌友的音乐\n");
        stringBuilder.append("只需敲两下耳机\n");
        stringBuilder.append("就会收藏歌友到这里了");
        
        songFriendIntroductionText.setText(stringBuilder.toString());
        
        if(application.getUser_2().getSongFriendSparseArray().size()>0){
        	songFriendIntroductionText.setVisibility(View.GONE);
        }
        else{
        	songFriendIntroductionText.setVisibility(View.VISIBLE);
        }
                
	}
	
	public void onDestroy(){
		// Cleared before super.onDestroy so static calls made after this point do nothing.
		instance = null;
		super.onDestroy();
	}

	@Override
	public void OnSelected() {
		
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getActivity().getMenuInflater().inflate(R.menu.operate_song_friend, menu);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info =(AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// The pull-to-refresh list puts its header row at position 0, so the adapter index is one
		// less: a press on the first friend gives position 1 and item 0.
		SongFriend songFriend = concernSongFriendAdapter.getItem(info.position-1);
		switch (item.getItemId()) {
		case R.id.cancelConcern:
			canceledConcern(songFriend);
			break;
		case R.id.addToBlacklist:
			addedToBlacklist(songFriend);
			break;
		case R.id.report:
			// Opens the report screen with the friend's user id and returns true directly. The
			// other cases fall through to super.onContextItemSelected.
			Intent intent=new Intent(getActivity(),ReportActivity.class);
			intent.putExtra("SongFriendUserId", songFriend.getSongFriendUserId());
			startActivity(intent);
			return true;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}
	
	// Each time the fragment resumes, it reloads the user's lists and posts refreshes for both
	// adapters.
	public void onResume(){
		super.onResume();
		//更新欣赏歌友及关注歌友列表
		refreshedSongFriendFragment();
	}
    // Returns the stored fragment, creating and storing a new one only when none is stored.
    public static SongFriendFragment getInstance(){
		
		if(instance == null){
			
			instance = new SongFriendFragment();
		}
		
		return instance;
		
	}
	
	public static void concern(int songFriendUserId){
		if(instance!=null)
		instance.concerned(songFriendUserId);
	}	
	
	private void concerned(int songFriendUserId){
		// A zero id is ignored. The lookup uses Constant.songFriendSparseArray, not the user's
		// map.
		if(songFriendUserId!=0){
			
			SongFriend concernSongFriend=Constant.songFriendSparseArray.get(songFriendUserId);
			
			// An entry whose getIsPass() is 2 is refused with a toast telling the user to remove
			// them from the blacklist first. Otherwise the progress dialog stays up until
			// operateSongFriendHandler receives a result code.
			if(concernSongFriend!=null&&concernSongFriend.getIsPass()==2){
				
				CommonFunction.showToast("您已拉黑此用户，您可以从黑名单移出该用户", "FounaSongFriendAdpater");
			}
			else{
				progressDialog.setMessage("正在关注...");
				progressDialog.show();
				SongFriend.getSongFriendInformation(2,songFriendUserId,true);
			}
		}
	}
	
	private void canceledConcern(SongFriend songFriend) {
		if(songFriend!=null){
			// Nothing is sent yet; the dialog was built with this fragment, and ok() sends the
			// request when it matches dialog_cancel_concern.
			cancelConcernSongFriend=songFriend;
			dialog.showText("取消关注", "是否取消关注", DialogState.dialog_cancel_concern);
		}
	}
	
	public static void cancelConcern(int songFriendUserId){
		// Needs a positive id. A user id missing from the user's map yields null, which
		// canceledConcern ignores.
		if(instance!=null&&songFriendUserId>0){
			SongFriend songFriend=PriviDorApplication.getInstance().getUser_2().getSongFriendSparseArray().get(songFriendUserId);
			instance.canceledConcern(songFriend);
		}
	}
	
	public static void cancelConcern(SongFriend songFriend){
		if(instance!=null)
		instance.canceledConcern(songFriend);
	}
	
	private void addedToBlacklist(SongFriend songFriend) {
		if(songFriend!=null){
			progressDialog.setMessage("正在拉黑歌友...");
			progressDialog.show();
			// Shows the progress dialog, then asks the friend object itself to add it to the
			// blacklist with code 2; addToBlacklistSuccess or addToBlacklistFail close it through
			// the handler.
			songFriend.addToBlackList(2);
		}
	}
	
	public static void addToBlacklist(SongFriend songFriend){
		if(instance!=null)
		instance.addedToBlacklist(songFriend);
	}
	
	// Each private sender posts an empty Message carrying only its code, so the caller's thread
	// never touches views. The public static wrapper drops the call when no fragment is stored.
	private void concernedSuccess(){
		
		Message.obtain(operateSongFriendHandler,concernSuccess).sendToTarget();
		
	}
	
	public static void concernSuccess(){
		
		if(instance!=null)
			instance.concernedSuccess();	
	}
		
	private void concernedFail(){
		
		Message.obtain(operateSongFriendHandler,concernFail).sendToTarget();
		
	}
	
	public static void concernFail(){
		
		if(instance!=null)
			instance.concernedFail();
	}
	
	private void canceledConcernSuccess(){
		
		Message.obtain(operateSongFriendHandler,cancelConcernSuccess).sendToTarget();
		
	}
	
	public static void cancelConcernSuccess(){
		
		if(instance!=null)
			instance.canceledConcernSuccess();	
	}
		
	private void canceledConcernFail(){
		
		Message.obtain(operateSongFriendHandler,cancelConcernFail).sendToTarget();
		
	}
	
	public static void cancelConcernFail(){
		
		if(instance!=null)
			instance.canceledConcernFail();
	}
	
	private void addedToBlacklistSuccess(){
		
		Message.obtain(operateSongFriendHandler,addToBlacklistSuccess).sendToTarget();
		
	}
	
	public static void addToBlacklistSuccess(){
		
		if(instance!=null)
			instance.addedToBlacklistSuccess();	
	}
	
	private void addedToBlacklistFail(){
		
		Message.obtain(operateSongFriendHandler,addToBlacklistFail).sendToTarget();
		
	}
	
	public static void addToBlacklistFail(){
		
		if(instance!=null)
			instance.addedToBlacklistFail();
	}
	
	//刷新欣赏歌友及关注歌友列表
	private void refreshedSongFriendFragment(){
		application.getUser_2().refreshSongFriendList();
		refreshedConcernSongFriend();
		refreshedFoundSongFriend();
	}
	
	public static void refreshSongFriendFragment(){
		if(instance!=null){
			instance.refreshedSongFriendFragment();
		}
	}

	private void refreshedFoundSongFriend(){
		Message.obtain(songFriendHandler, refreshFoundSongFriend).sendToTarget();
	}
	
	public static void refreshFoundSongFriend(){
		if(instance!=null)
			instance.refreshedFoundSongFriend();
	}

	private void refreshedConcernSongFriend(){
		Message.obtain(songFriendHandler, refreshConcernSongFriend).sendToTarget();
	}
	
	public static void refreshConcernSongFriend(){
		if(instance!=null)
			instance.refreshedConcernSongFriend();
	}
	
	// Posts code 2, which both ends the pull-to-refresh spinner and refreshes both lists.
	private void refreshedDataFromServerComplete(){
		Message.obtain(songFriendHandler, refreshConcernSongFriendFromServer).sendToTarget();
	}
	
	public static void refreshDataFromServerComplete(){
		if(instance!=null)
			instance.refreshedDataFromServerComplete();
	}

	@Override
	public void ok() {
		// Constant.normalDialogState selects the pending action; only dialog_cancel_concern is
		// handled, and only when a friend was stored by canceledConcern. The request uses code 2,
		// and the progress dialog stays up until cancelConcernSuccess or cancelConcernFail reaches
		// the handler.
		switch(Constant.normalDialogState){
		case DialogState.dialog_cancel_concern:
			if(cancelConcernSongFriend!=null){
				progressDialog.setMessage("正在取消关注...");
				progressDialog.show();
				cancelConcernSongFriend.cancelConcern(2);
			}
			break;
		}
	}
}
