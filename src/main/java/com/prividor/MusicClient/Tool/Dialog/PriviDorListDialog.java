/*
 * Shows a full-screen picker dialog with either one or three ListViews, each backed by an
 * InformationAdapter, plus OK and Cancel buttons. The constructor inflates the layout and sizes
 * every view as a fraction of the width and height it is given. showList then fills the lists,
 * preselects rows, installs snap-on-idle scroll listeners and finally shows the dialog. When a
 * list stops scrolling, the row nearest its top becomes the selected one; the first and second
 * lists report that row to the ListDialogOperateInterface, while the third only updates its
 * adapter. The shared Constant flags mark the dialog as open from showList until quit.
 */
package com.prividor.MusicClient.Tool.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.Control.Information.InformationAdapter;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorOnScrollListener;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorInterface.ListDialogOperateInterface;
import com.prividor.MusicClient.Tool.Data.DialogType;

public class PriviDorListDialog extends Dialog

{

//	程序界面组件
	
	private ListView firstInformationListView;
	
	private ListView secondInformationListView;
	
	private ListView thirdInformationListView;
	
	private RelativeLayout operateLayout;
	
	private RelativeLayout titleLayout;

	private View upLine;
	
	private View downLine;
	
	private TextView titleView;
	
	private Button okButton;
	
	private Button cancelButton;
	
//	程序变量
	
	private int listNumber;
	
	private int firstPosition = 0;
	
	private int secondPosition = 0;
	
	private int thirdPosition = 0;
	
	private int firstInformationListCount;
	
	private int width;
	
	private int height;
	
	private ListDialogOperateInterface listDialogOperateInterface;
	
	/**
	 * Field initializers run after the Dialog super constructor, so the window already exists here
	 * and the constructor can set its flags.
	 */
	private Window window = getWindow();
	
	
	/**
	 * width and height are the reference sizes that every ratio in initView multiplies. listNumber
	 * must be set before init, because initView sizes each list as listNumber bands.
	 */
	public PriviDorListDialog(Context context,ListDialogOperateInterface listDialog,int width,int height) {
			
			super(context,R.style.PriviDorListDialog);
			window.setFlags(
		            WindowManager.LayoutParams.FLAG_FULLSCREEN,
		            WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// requestWindowFeature has to come before setContentView, which Android otherwise
			// rejects with an exception. The findViewById calls in init in turn need the content
			// view to be set first.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Outside touches do not close this dialog, so it ends through OK, Cancel or the back
			// key, which Dialog routes to the overridden cancel().
			setCanceledOnTouchOutside(false);
			setContentView(R.layout.list_dialog);
			this.width=width;
			this.height=height;
			this.listDialogOperateInterface=listDialog;
			listNumber = 3;
			init();
			
		}
	

	/** 
	* @Title: init 
	* @Description: 初始化
	* @return void 
	*/
	public void init()
	{
		okButton = (Button) findViewById(R.id.okButton);
		cancelButton = (Button) findViewById(R.id.cancelButton);
		upLine = findViewById(R.id.upLine);
		downLine = findViewById(R.id.downLine);
		titleView = (TextView) findViewById(R.id.titleView);
		titleLayout = (RelativeLayout) findViewById(R.id.titleLayout); 
		operateLayout = (RelativeLayout) findViewById(R.id.operateLayout);
		firstInformationListView = (ListView) findViewById(R.id.firstInformationListView);
		secondInformationListView = (ListView) findViewById(R.id.secondInformationListView);
		thirdInformationListView = (ListView) findViewById(R.id.thirdInformationListView);
		initView();
		initData();
	}
	
	
	/** 
	* @Title: initView 
	* @Description: 初始化组件
	* @return void 
	*/
	private void initView()
	{
		titleLayout.getLayoutParams().height= (int) (height * 0.064);
		// Each list gets listNumber × 0.07 of the height; with listNumber 3 and height 1000 that
		// is 210 px for all three lists. The divider lines set next sit at 0.134 (the title's
		// 0.064 plus 0.07) and 0.204 of the height, so they are 0.07 apart.
		firstInformationListView.getLayoutParams().height= (int) (height * listNumber *0.07);
		secondInformationListView.getLayoutParams().height = firstInformationListView.getLayoutParams().height;
		thirdInformationListView.getLayoutParams().height = firstInformationListView.getLayoutParams().height;
		((RelativeLayout.LayoutParams) upLine.getLayoutParams()).topMargin=(int) (height*0.134);
		((RelativeLayout.LayoutParams) downLine.getLayoutParams()).topMargin=(int) (height*0.204);
		// The button bar takes 54% of the width and each button 21%, with Cancel copied from OK so
		// both match.
		operateLayout.getLayoutParams().width = (int) (width*0.54);
		operateLayout.getLayoutParams().height = (int) (height*0.096);
		okButton.getLayoutParams().width=(int) (width*0.21);
		okButton.getLayoutParams().height = (int) (height*0.045);
		cancelButton.getLayoutParams().width=okButton.getLayoutParams().width;
		cancelButton.getLayoutParams().height = okButton.getLayoutParams().height;
		titleView.setTextSize(Constant.titleSize);
		okButton.setTextSize(Constant.dialogButtonTextSize);
		cancelButton.setTextSize(Constant.dialogButtonTextSize);
	}
	
	
	/** 
	* @Title: initData 
	* @Description: 初始化数据
	* @return void 
	*/
	private void initData()
	{
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ok();
			}
		});
		
		
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
			}
		});
	}
	
	/** 
	* @Title: showList 
	* @Description: 显示列表对话框
	* @param firstAdatpter
	* @param secondAdatpter
	* @param thirdAdatpter
	* @param titleTextText
	* @param listDaialogState
	* @return void 
	*/
	public void showList(final InformationAdapter firstAdatpter,final InformationAdapter secondAdatpter,final InformationAdapter thirdAdatpter,String titleTextText,int listDaialogState,
			int userDefineFirstPosition,int userDefineSecondPosition,int userDefineThirdPosition)
	{	
		titleView.setText(titleTextText);
		// Requested positions are stored first and applied only when in range below. A negative or
		// too-large one leaves that list unscrolled, and its adapter gets no selection call.
		firstPosition=userDefineFirstPosition;
		secondPosition=userDefineSecondPosition;
		thirdPosition=userDefineThirdPosition;
		// The first list's count is cached here for its scroll listener, while the second and
		// third listeners ask their adapters each time.
		firstInformationListCount =firstAdatpter.getCount();
		// These global flags tell other code that a list dialog is open and in which state; quit
		// resets only listDialogExist.
		Constant.listDialogExist = true;
		Constant.listDialogState=listDaialogState;
		Constant.currentDialogType = DialogType.ListDialog;
		// The single-list showList may have hidden these on an earlier use of this dialog, so they
		// are made visible again.
		secondInformationListView.setVisibility(View.VISIBLE);
		thirdInformationListView.setVisibility(View.VISIBLE);
		firstInformationListView.setAdapter(firstAdatpter);
		secondInformationListView.setAdapter(secondAdatpter);
		thirdInformationListView.setAdapter(thirdAdatpter);
		// setSelection scrolls the row to the top, and setSelelctPosition plus
		// notifyDataSetChanged makes the adapter redraw with the new selection.
		if(firstPosition<firstInformationListView.getAdapter().getCount()&&firstPosition>=0)
		{
			firstInformationListView.setSelection(firstPosition);
			firstAdatpter.setSelelctPosition(firstPosition);
			firstAdatpter.notifyDataSetChanged();
		}
		
		if(secondPosition<secondInformationListView.getAdapter().getCount()&&secondPosition>=0)
		{
			secondInformationListView.setSelection(secondPosition);
			secondAdatpter.setSelelctPosition(secondPosition);
			secondAdatpter.notifyDataSetChanged();
		}
		
		if(thirdPosition<thirdInformationListView.getAdapter().getCount()&&thirdPosition>=0)
		{
			thirdInformationListView.setSelection(thirdPosition);
			thirdAdatpter.setSelelctPosition(thirdPosition);
			thirdAdatpter.notifyDataSetChanged();
		}
		
//		设置第一个列表的滚动监听器
		firstInformationListView.setOnScrollListener(new PriviDorOnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only the idle state is handled, so the snap happens once, after a drag or fling
				// has fully stopped.
				if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
				{
					firstPosition = firstInformationListView.getFirstVisiblePosition();
					View itemView = firstInformationListView.getChildAt(0);
					// getTop of the first visible child is zero or negative and measures how much
					// of that row is scrolled above the list. With no child it counts as 0.
					float listViewHeight = (itemView == null) ? 0 : itemView.getTop();
					// If more than 0.035 of the height is hidden (half the 0.07 used per band),
					// the next row becomes the top one. Height 1920 gives 67.2 px, so a top of -80
					// advances and -50 stays.
					if(Math.abs(listViewHeight/height)>0.035)
					{
						firstPosition++;
					}
					// A bump past the last row is dropped, which leaves the list unsnapped with no
					// callback.
					if(firstPosition<firstInformationListCount)
					{
						firstAdatpter.setSelelctPosition(firstPosition);
						firstAdatpter.notifyDataSetChanged();
						// setSelection realigns the chosen row exactly at the top before the
						// listener is told the position.
						firstInformationListView.setSelection(firstPosition);
						firstChoose(firstPosition);
					}
					
				}
			}
		});
		
//		设置第二个列表的滚动监听器
		secondInformationListView.setOnScrollListener(new PriviDorOnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
				{
					secondPosition = secondInformationListView.getFirstVisiblePosition();
					View itemView = secondInformationListView.getChildAt(0);
					float listViewHeight = (itemView == null) ? 0 : itemView.getTop();
					// Same snap rule as the first list, but the bound below is the adapter's live
					// count.
					if(Math.abs(listViewHeight/height)>0.035)
					{
						secondPosition++;
					}
					if(secondPosition<secondAdatpter.getCount())
					{
						secondAdatpter.setSelelctPosition(secondPosition);
						secondAdatpter.notifyDataSetChanged();
						secondInformationListView.setSelection(secondPosition);
						secondChoose(secondPosition);
					}
					
				}
			}
		});
		
//		设置第三个列表的监听器
		thirdInformationListView.setOnScrollListener(new PriviDorOnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
				{
					// The third list snaps the same way but calls no listener method; its choice
					// lives only in thirdPosition and its adapter.
					thirdPosition = thirdInformationListView.getFirstVisiblePosition();
					View itemView = thirdInformationListView.getChildAt(0);
					float listViewHeight = (itemView == null) ? 0 : itemView.getTop();
					if(Math.abs(listViewHeight/height)>0.035)
					{
						thirdPosition++;
					}
					if(thirdPosition<thirdAdatpter.getCount())
					{
						thirdAdatpter.setSelelctPosition(thirdPosition);
						thirdAdatpter.notifyDataSetChanged();
						thirdInformationListView.setSelection(thirdPosition);
					}
				}
				
			}
		});
		
		// show() comes last so the dialog appears with adapters, selections and listeners already
		// in place.
		show();
	}
	
	
	/** 
	* @Title: showList 
	* @Description: 显示列表对话框
	* @param firstAdatpter
	* @param titleText
	* @param listDialogState
	* @param userDefineFirstPosition
	* @return void 
	*/
	public void showList(final InformationAdapter firstAdatpter,String titleText,
			int listDialogState,int userDefineFirstPosition)
	{	
		titleView.setText(titleText);
		firstInformationListCount=firstAdatpter.getCount();
		firstPosition=userDefineFirstPosition;
		Constant.listDialogExist = true;
		Constant.listDialogState = listDialogState;
		Constant.currentDialogType = DialogType.ListDialog;
		// Only the first list is used here; GONE also removes the other two from the layout.
		secondInformationListView.setVisibility(View.GONE);
		thirdInformationListView.setVisibility(View.GONE);
		firstInformationListView.setAdapter(firstAdatpter);

		if(firstPosition<firstInformationListView.getAdapter().getCount()&&firstPosition>=0)
		{
			firstInformationListView.setSelection(firstPosition);
			firstAdatpter.setSelelctPosition(firstPosition);
			firstAdatpter.notifyDataSetChanged();
		}

		
//		设置第一个列表的滚动监听器
		firstInformationListView.setOnScrollListener(new PriviDorOnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
				{
					firstPosition = firstInformationListView.getFirstVisiblePosition();
					View itemView = firstInformationListView.getChildAt(0);
					float listViewHeight = (itemView == null) ? 0 : itemView.getTop();
					// Here the threshold is 10×top/height > 0.5, meaning more than 5% of the
					// height is hidden, which is wider than the 3.5% in the three-list version.
					// Height 1920 gives 96 px, so a top of -80 stays on the current row.
					if(Math.abs((float)10*listViewHeight/height)>0.5)
					{
						firstPosition++;
					}
					if(firstPosition<firstInformationListCount)
					{
						firstAdatpter.setSelelctPosition(firstPosition);
						firstAdatpter.notifyDataSetChanged();
						// No firstChoose call here; the chosen row is kept only in firstPosition
						// and the adapter.
						firstInformationListView.setSelection(firstPosition);
					}
					
				}
			}
		});
		

		show();
	}
	
	
	/** 
	* @Title: firstChoose 
	* @Description: 选择第一个
	* @param choosePosition
	* @return void 
	*/
	public void firstChoose(int choosePosition)
	{
		listDialogOperateInterface.firstChoose(choosePosition);
	}
	
	
	/** 
	* @Title: secondChoose 
	* @Description: 选择第二个
	* @param choosePosition
	* @return void 
	*/
	public void secondChoose(int choosePosition)
	{
		listDialogOperateInterface.secondChoose(choosePosition);
	}
	
	
	/** 
	* @Title: ok 
	* @Description: 对话框确认
	* @return void 
	*/
	public void ok()
	{
		// The dialog is dismissed and the flag cleared before the listener runs. The position
		// fields are not sent with the message; the listener learns choices only through
		// firstChoose and secondChoose.
		quit();
		listDialogOperateInterface.sendOkMessage("");
	}

	
	/** 
	* @Title: cancel 
	* @Description: 对话框取消
	* @return void 
	*/
	@Override
	public void cancel()
	{
		// Because this overrides Dialog.cancel, the back key also lands here and sends the cancel
		// message.
		quit();
		listDialogOperateInterface.sendCancelMessage();
	}
	
	

	public void quit()
	{
		// The flag is cleared before dismiss, so it is already false when the dialog goes away.
		Constant.listDialogExist = false;
		dismiss();
	}
}
