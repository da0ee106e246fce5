/*
 * Shows a bottom-anchored sheet that moves one local track into either the user's collect folder
 * or one of their own folders, and can create a new folder on the spot. The constructor inflates
 * the layout, sizes each view from the width and height passed in, and wires the cancel and create
 * buttons. showDialog then appends one clickable row per folder, taken from the application's
 * current user, and shows the sheet. Creating a folder opens a PriviDorDialog in edit mode with
 * this object as its callback. sendOkMessage reads the shared Constant.normalDialogState to tell
 * which prompt answered.
 */
package com.prividor.MusicClient.Tool.Dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prividor.MusicClient.Model.Music.UserLocalMusic;
import com.prividor.MusicClient.Model.UserDefineFolder;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.DialogInterface;
import com.prividor.MusicClient.Tool.Data.DialogState;

public class MoveDialog extends Dialog implements DialogInterface {
	
	/**
	 * Filled by a field initializer, which runs after the Dialog super constructor, so the window
	 * already exists when the constructor body uses it.
	 */
	private Window window = getWindow();
	private WindowManager.LayoutParams dialogLayoutParams;
	
	private PriviDorAdvanceActivity context;
	private int width;
	private int height;
	//要移动的音乐
	private UserLocalMusic userLocalMusic;
	
	
	//控件
	private RelativeLayout moveToFolderLayout;
	private View paddingView;
	private RelativeLayout folderLayout;
	private TextView moveToFolderText;
	private Button createFolderButton;
	private ScrollView scrollView;
	private	LinearLayout folderListLayout;

	private Button cancelButton;
	//展示文件夹布局
	private RelativeLayout.LayoutParams singleFolderLayoutParams;
	private RelativeLayout.LayoutParams folderTextParams;
	private RelativeLayout.LayoutParams dividerLineParams;
	private PriviDorDialog dialog;

	
	//构造函数
	public MoveDialog(PriviDorAdvanceActivity context, int width, int height,UserLocalMusic userLocalMusic) {
		super(context, R.style.PriviDorDialog);
		/** 
	     * 设置全屏
	     */  
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

		/** 
	     * 去掉Dialog顶部的标题栏
	     */  
	    requestWindowFeature(Window.FEATURE_NO_TITLE);  
	    
	    /** 
	     * 设置透明度及底部显示
	     */  
	    dialogLayoutParams = window.getAttributes(); 
	    // Alpha 0.95 makes the whole sheet slightly see-through, and BOTTOM pins it to the bottom
	    // edge of the screen.
	    dialogLayoutParams.alpha = 0.95f;  
		dialogLayoutParams.gravity = Gravity.BOTTOM;
	    window.setAttributes(dialogLayoutParams);
	    // A tap outside does not close the sheet; only the cancel button, a folder row or the back
	    // key does.
	    setCanceledOnTouchOutside(false);
		// The content is set after requestWindowFeature because Android rejects window features
		// requested once content exists; every findViewById below depends on this layout.
		setContentView(R.layout.dialog_move);
		this.context = context;
		this.width = width;
		this.height = height;
		this.userLocalMusic = userLocalMusic;
		paddingView = (View) findViewById(R.id.paddingView);
		createFolderButton = (Button) findViewById(R.id.createFolderButton);
		cancelButton = (Button) findViewById(R.id.cancelButton);
		moveToFolderText = (TextView) findViewById(R.id.moveToFolderText);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		folderListLayout = (LinearLayout) findViewById(R.id.folderListLayout);
		folderLayout = (RelativeLayout) findViewById(R.id.folderLayout);
		moveToFolderLayout = (RelativeLayout) findViewById(R.id.moveToFolderLayout);
		
		
		//初始化视图及数据
		initView();
		// initData must run before showDialog, because the row params it builds are used by
		// addFolderView.
		initData();
	}
	
	
	/**
	 * All sizes are fractions of the constructor's width and height, cut down to whole pixels; for
	 * example, at 1080 by 1920 the create button is 270 by 115 and the folder list is 691 pixels
	 * tall.
	 */
	private void initView(){
		//整体布局
		moveToFolderLayout.getLayoutParams().width = width;
		
		//文件夹布局,即scrollView的父布局
		((RelativeLayout.LayoutParams)folderLayout.getLayoutParams()).topMargin = (int)(0.02* height );
		((RelativeLayout.LayoutParams)folderLayout.getLayoutParams()).bottomMargin = (int)(0.02* height );
		//文件夹标题
		((RelativeLayout.LayoutParams)moveToFolderText.getLayoutParams()).leftMargin = (int)(0.05*width);
		//创建按钮
		createFolderButton.getLayoutParams().width = (int)(0.25* width );
		createFolderButton.getLayoutParams().height = (int)(0.06* height );
		((RelativeLayout.LayoutParams)createFolderButton.getLayoutParams()).rightMargin=(int)(0.03*width);
		
		//设置ScrollView
		scrollView.getLayoutParams().height = (int)(0.36* height );
		// The scroll area and the list inside it both take the full width, so the MATCH_PARENT
		// rows stretch edge to edge.
		scrollView.getLayoutParams().width = width;
		folderListLayout.getLayoutParams().width = width;
		
		//取消按钮
		cancelButton.getLayoutParams().width = (int)(0.48* width );
		cancelButton.getLayoutParams().height = (int)(0.072* height );
		((RelativeLayout.LayoutParams)cancelButton.getLayoutParams()).topMargin=(int)(0.025* height );
		((RelativeLayout.LayoutParams)cancelButton.getLayoutParams()).bottomMargin=(int) (0.025* height );
		
		//设置间隔
		((RelativeLayout.LayoutParams)paddingView.getLayoutParams()).height = (int)(0.02* height );
		
		
		// Text sizes are fixed scaled-pixel values rather than fractions of the screen.
		moveToFolderText.setTextSize(18f);
		createFolderButton.setTextSize(16f);
		cancelButton.setTextSize(18f);
	}
	
	
	//初始化数据
	public void initData(){
		//重新设置单个文件夹布局布局
		singleFolderLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		folderTextParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		dividerLineParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		// The name is centred vertically in its row, and the divider sits on the row's bottom
		// edge.
		folderTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
		dividerLineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// One params object of each kind is shared by every folder row, so changing a field here
		// resizes all rows at once; at a height of 1920 each row is 153 pixels, which gives about
		// four and a half rows in the 691-pixel list.
		singleFolderLayoutParams.height = (int)(0.08* height );//每个文件夹为8%
		folderTextParams.leftMargin = (int)(0.05* width );
		folderTextParams.rightMargin = (int)(0.05* width );
		// The divider is 2 pixels tall and indented on the left only, so it runs to the right
		// edge.
		dividerLineParams.height = 2;
		dividerLineParams.leftMargin = (int)(0.05* width );
		
		
		//取消按钮监听器
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes without moving the track.
				dismiss();
			}
				
		});
		
		//创建新文件夹
		createFolderButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				createFolder();
			}
			
		});
	}
	
	
	
	/**
	 * Appends to folderListLayout, first the user's collect folder and then one row per entry of
	 * getUserDefineFolderList in list order; each custom row is given its list position, which its
	 * listener uses to look up the folder again at click time.
	 */
	public void showDialog(){
		//默认收藏夹
		RelativeLayout singleFolderLayout = new RelativeLayout(context);
		TextView folderText = new TextView(context);
		View dividerLine = new View(context);
		addFolderView(singleFolderLayout,folderText,dividerLine);

		folderText.setText(PriviDorApplication.getInstance().getUser_2().collectFolder.getFolderName());
		singleFolderLayout.setOnClickListener(new DefaultFolderOnClickListener());
		folderListLayout.addView(singleFolderLayout);
		//逐个加载文件夹名
		int folderListLength = PriviDorApplication.getInstance().getUser_2().getUserDefineFolderList().size();
		for (int i=0;i<folderListLength;i++){
			singleFolderLayout = new RelativeLayout(context);
			folderText = new TextView(context);
			dividerLine = new View(context);
			addFolderView(singleFolderLayout,folderText,dividerLine);
			folderText.setText(PriviDorApplication.getInstance().getUser_2().getUserDefineFolderList().get(i).getFolderName());
			singleFolderLayout.setOnClickListener(new UserDefineFolderOnClickListener(i));
			folderListLayout.addView(singleFolderLayout);
			
		}
		
		show();
	}
	
	
	
	//添加文件夹视图
	private void addFolderView(RelativeLayout singleFolderLayout,TextView folderText,View dividerLine){
		// Callers must pass new views each time, because a view that already has a parent cannot
		// be added to another one.
		folderText.setTextColor(CommonFunction.getColorByResourceId(R.color.normal_text_gray));
		folderText.setTextSize(15f);
		folderText.setLayoutParams(folderTextParams);
		folderText.setSingleLine(true);
		dividerLine.setLayoutParams(dividerLineParams);
		dividerLine.setBackgroundColor(CommonFunction.getColorByResourceId(R.color.new_divide_line));
		singleFolderLayout.setClickable(true);
		singleFolderLayout.setBackgroundResource(R.drawable.operate_frame);
		singleFolderLayout.setLayoutParams(singleFolderLayoutParams);
		singleFolderLayout.addView(folderText);
		singleFolderLayout.addView(dividerLine);
	}
	
	
	//添加一个新的文件夹
	public void addFolder(UserDefineFolder userDefineFolder){
		// The row's label and index come from the last entry of the user's folder list rather than
		// from the argument, so the new folder must already be at the end of that list; with three
		// folders listed, the row shows entry 2 and its listener stores index 2.
		int folderListLength = PriviDorApplication.getInstance().getUser_2().getUserDefineFolderList().size();
		RelativeLayout singleFolderLayout = new RelativeLayout(context);
		TextView folderText = new TextView(context);
		View dividerLine = new View(context);
		addFolderView(singleFolderLayout,folderText,dividerLine);		
		folderText.setText(PriviDorApplication.getInstance().getUser_2().getUserDefineFolderList().get( folderListLength-1 ).getFolderName());
		singleFolderLayout.setOnClickListener(new UserDefineFolderOnClickListener(folderListLength - 1));
		folderListLayout.addView(singleFolderLayout);	
	}
	
	
	//默认收藏夹
	class DefaultFolderOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Moving into the default folder is done by collecting the track; the toast and
			// dismiss follow without checking any result.
			userLocalMusic.collect();
			PriviDorApplication.getInstance().showToast("移动成功","MoveDialog");
			dismiss();																
		}	
	}
	
	
	//个人定义文件夹点击事件
	class UserDefineFolderOnClickListener implements View.OnClickListener{
		
		/**
		 * Position in the user's folder list at the moment the row was built.
		 */
		private int index;
		
		public UserDefineFolderOnClickListener(int index){
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// The folder is fetched again from the application's current user on each click, and
			// then the track is moved into it.
			PriviDorApplication.getInstance().getUser_2().getUserDefineFolderList().get(index).moveMusicToFolder(userLocalMusic);
			PriviDorApplication.getInstance().showToast("移动成功","MoveDialog");
			dismiss();	
		}															
	}
	
	
	//创建音乐文件夹事件
	public void createFolder(){
		// A new PriviDorDialog is created on every click with this sheet as its callback, so its
		// OK answer arrives in sendOkMessage.
		dialog = new PriviDorDialog(context,width,height,this);
		// showEdit stores dialog_edit in the global state, and sendOkMessage reads it back later.
		dialog.showEdit("新建歌单",DialogState.dialog_edit);
	}

	
	@Override
	public void sendOkMessage(String dialogMessage) {
		// The branch is chosen by the global state left by the last PriviDorDialog show call, not
		// by which dialog answered. After the name prompt it is dialog_edit. After the
		// duplicate-name notice it is dialog_notice, which has no case here, so OK on the notice
		// does nothing more.
		switch (Constant.normalDialogState){
		case DialogState.dialog_edit:
			// An empty name is dropped without a message; the prompt has already closed by this
			// point.
			if (!dialogMessage.equals("")){
				UserDefineFolder userDefineMusicFolder = new UserDefineFolder();
				// On a matching name, the folder object built above is discarded and a notice
				// opens in another new PriviDorDialog.
				if (UserDefineFolder.hasSameFolderName(dialogMessage)){
					dialog = new PriviDorDialog(context,width,height,this);
					dialog.showText("创建歌单失败","已有重名的歌单",DialogState.dialog_notice);
				}
				else{
					// The folder is created under the typed name before addFolder, which expects
					// to find it at the end of the user's list.
					userDefineMusicFolder.createUserDefineFolder(dialogMessage);
					addFolder(userDefineMusicFolder);
				}
			}
			break;
		}	
	}

	
	/**
	 * Nothing to do when the name prompt is cancelled; the move sheet itself stays open.
	 */
	@Override
	public void sendCancelMessage() {
		
	}

	
	/**
	 * Called for any dismissal of the name prompt; the sheet keeps its state.
	 */
	@Override
	public void dialogDismiss() {
		
	}
}
