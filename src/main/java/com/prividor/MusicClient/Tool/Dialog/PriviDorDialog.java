/*
 * Provides one reusable modal dialog that shows a title with a message, a title with an edit
 * field, or a button-less information panel, and reports OK, cancel and dismissal to a
 * DialogInterface. Each show method records in static Constant fields that a dialog is up, what
 * kind it is and the caller's state code. Receivers such as MoveDialog read that code back to tell
 * which prompt answered. OK and cancel close through quit, which clears the exists flag and
 * restores a danger-coloured message before the overridden dismiss hides the keyboard.
 */
package com.prividor.MusicClient.Tool.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorTextWatcher;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.DialogInterface;
import com.prividor.MusicClient.Tool.Data.DialogLevel;
import com.prividor.MusicClient.Tool.Data.DialogState;
import com.prividor.MusicClient.Tool.Data.DialogType;

public class PriviDorDialog extends Dialog{
	
	private Window window = getWindow();
	//标题
	private RelativeLayout dialogLayout;
	private TextView titleView;
	private RelativeLayout titleLayout;
	//文本内容
	private RelativeLayout contentLayout;
	private TextView messageContent; 
	private RelativeLayout editTextLayout;
	private EditText messageEditText;
	private ImageView cleatEditTextImage;
	//操作按钮
	private RelativeLayout operateLayout;
	private Button okButton;
	private Button cancelButton;
	//宽度和高度
	private int width;
	private int height;
	private DialogInterface dialogInterface;
	/**
	 * Set when a danger-level message recolours the text, so quit knows to restore the normal
	 * colour.
	 */
	private boolean changeToDanger;
	private boolean changeToImportant;
	
	public PriviDorDialog(Context context, int width, int height,DialogInterface dialogInterface)
	{
		super(context,R.style.PriviDorDialog);
		
	    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);  
		// A tap outside never closes it; whether the back key does depends on the setCancelable
		// call made by each show method.
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.dialog);
		this.width = width;
		this.height = height;
		this.dialogInterface = dialogInterface;
		// init must follow setContentView, since it looks up every view in the inflated layout.
		init();
	}
	
	
	/**
	 * Finds the views, sizes them, then attaches listeners; the listeners in initData use the
	 * fields found here.
	 */
	private void init()
	{
		//按钮
		okButton = (Button)findViewById(R.id.okButton);
		cancelButton = (Button)findViewById(R.id.cancelButton);
		//编辑
		messageEditText = (EditText)findViewById(R.id.messageEditText);
		//文本内容
		titleView = (TextView)findViewById(R.id.titleView);
		messageContent = (TextView)findViewById(R.id.messageContentView);
		//清除按钮
		cleatEditTextImage = (ImageView)findViewById(R.id.cleatEditTextImage);
		//布局
		dialogLayout = (RelativeLayout)findViewById(R.id.dialogLayout);
		titleLayout = (RelativeLayout)findViewById(R.id.titleLayout);
		contentLayout = (RelativeLayout)findViewById(R.id.contentLayout);
		editTextLayout = (RelativeLayout)findViewById(R.id.editTextLayout);
		operateLayout = (RelativeLayout)findViewById(R.id.operateLayout);
		
		//初始化视图
		initView();
		initData();
	}
	
	
	
	//设置视图大小
	public void initView(){
		//设置整个布局的大小
		dialogLayout.getLayoutParams().width = (int)(0.72*width);
		//设置标题对话框的大小
		titleLayout.getLayoutParams().height = (int)(0.064*height);
		//设置内容布局
		
		//左右的margin一样
		((RelativeLayout.LayoutParams)contentLayout.getLayoutParams()).leftMargin = (int)(0.03*width);
		((RelativeLayout.LayoutParams)contentLayout.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)contentLayout.getLayoutParams()).leftMargin;
		//上下的margin不一样
		((RelativeLayout.LayoutParams)contentLayout.getLayoutParams()).topMargin = (int)(0.025*height);
		((RelativeLayout.LayoutParams)contentLayout.getLayoutParams()).bottomMargin = (int)(0.01*height);
		
		//设置编辑框以及清除按钮的布局
		((RelativeLayout.LayoutParams)editTextLayout.getLayoutParams()).topMargin = (int)(0.01*height);
		((RelativeLayout.LayoutParams)editTextLayout.getLayoutParams()).leftMargin = (int)(0.05*width);
		((RelativeLayout.LayoutParams)editTextLayout.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)editTextLayout.getLayoutParams()).leftMargin;
		
		//上下的margin一样
		((RelativeLayout.LayoutParams)messageEditText.getLayoutParams()).topMargin = (int)(0.01*height);
		((RelativeLayout.LayoutParams)messageEditText.getLayoutParams()).bottomMargin = ((RelativeLayout.LayoutParams)messageEditText.getLayoutParams()).topMargin;
		// The clear icon is a square sized from the height, so at 1920 it is 57 by 57 pixels, with
		// margins of 3 percent of the width on both sides.
		cleatEditTextImage.getLayoutParams().width = (int)(0.03*height);
		cleatEditTextImage.getLayoutParams().height = cleatEditTextImage.getLayoutParams().width;
		//设置左右边距
		((RelativeLayout.LayoutParams)cleatEditTextImage.getLayoutParams()).leftMargin = (int)(0.03*width);
		((RelativeLayout.LayoutParams)cleatEditTextImage.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)cleatEditTextImage.getLayoutParams()).leftMargin;
		
		//设置操作布局和按钮的大小
		operateLayout.getLayoutParams().width = (int)(0.54*width);
		// At 1080 by 1920 the button row is 583 by 184 and each button is 226 by 86, which leaves
		// room for both buttons inside the row.
		operateLayout.getLayoutParams().height = (int)(0.096*height);
		okButton.getLayoutParams().width = (int)(0.21*width);
		okButton.getLayoutParams().height = (int)(0.045*height);
		cancelButton.getLayoutParams().width = okButton.getLayoutParams().width;
		cancelButton.getLayoutParams().height = okButton.getLayoutParams().height;
		
		// Text sizes come from shared constants, so every instance matches.
		titleView.setTextSize(Constant.dialogTitleSize);
		messageContent.setTextSize(Constant.dialogMessageSize);
		messageEditText.setTextSize(Constant.dialogMessageSize);
		okButton.setTextSize(Constant.dialogButtonTextSize);
		cancelButton.setTextSize(Constant.dialogButtonTextSize);
	}
	
	
	
	
	public void initData(){
		//清除编辑框
		cleatEditTextImage.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				// Clearing the text also fires the watcher below, which hides this icon.
				messageEditText.setText("");
			}
		});
		
		//对输入的文字进行监听,当为空时，清除按钮不显示
		messageEditText.addTextChangedListener(new PriviDorTextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The icon is shown once the field has text and removed from the layout when it is
				// empty; the visibility check avoids setting it again on every keystroke.
				if(s.length() > 0 ){
					if(cleatEditTextImage.getVisibility() != View.VISIBLE){
						cleatEditTextImage.setVisibility(View.VISIBLE);
					}
				}else {
					cleatEditTextImage.setVisibility(View.GONE);
				}
			}

		});
		//-----------点击监听-----------
		//确认按钮	
		okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closed before the receiver gets the text, so a notice the receiver shows in
				// this same dialog stays up.
				String message = messageEditText.getText().toString();
				// Clearing the field here also hides the clear icon through the watcher.
				messageEditText.setText("");
				quit();
				dialogInterface.sendOkMessage(message);
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Here the receiver is told first and the dialog closes afterwards, the reverse of
				// the OK order.
				dialogInterface.sendCancelMessage();
				quit();
			}
			
		});
			
		
		//返回
		setOnDismissListener(new android.content.DialogInterface.OnDismissListener(){

			@Override
			public void onDismiss(android.content.DialogInterface dialog) {
				// Runs for every dismissal of this dialog, whether through quit or through the
				// back key when the show method made it cancelable.
				dialogInterface.dialogDismiss();
			}
		});			
	}
		
	
	
	
	//-----------显示消息-------------
	//仅展示文本类型对话框，适便展示无需更改大小的信息
	public void showText(String title,String message,int normalDialogState)
	{
		showText(title,message,normalDialogState,DialogLevel.dialog_common,true);
	}
	
	//仅展示文本类型对话框，适便展示无需更改大小的信息
	public void showText(String title,String message,int normalDialogState,int level)
	{
		showText(title,message,normalDialogState,level,true);
	}
	
	//仅展示文本类型对话框，适便展示无需更改大小的信息
	public void showText(String title,String message,int normalDialogState,int level,boolean center)
	{
		// The state code outlives the dialog, because quit resets only normalDialogExist.
		Constant.normalDialogExist = true;
		Constant.normalDialogState = normalDialogState;
		Constant.currentDialogType = DialogType.NormalDialog;
		//判断是否中间显示
		if (center){
			messageContent.setGravity(Gravity.CENTER);
		}
		else{
			// Left-aligned messages get an eight-space indent on the first line; centred ones are
			// used as passed.
			message = "        "+message;
			messageContent.setGravity(Gravity.LEFT);
		}
		//根据级别进行判断
		switch(level){
		//危险选项
		case DialogLevel.dialog_danger:
			// Only the danger level changes anything here; any other level keeps the current text
			// colour.
			changeToDanger = true;
			messageContent.setTextColor(CommonFunction.getColorByResourceId(R.color.danger_color));
			break;
		}
		
		titleView.setText(title);
		messageContent.setText(message);
		//编辑框布局隐藏
		editTextLayout.setVisibility(View.GONE);
		//如果内容为空则不予展示
		if (CommonFunction.isEmpty(message)){
			contentLayout.setVisibility(View.GONE);
		}
		else{
			contentLayout.setVisibility(View.VISIBLE);
					
			messageContent.setVisibility(View.VISIBLE);
		}
		
		okButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
		// Cancelable again after showInformation turned that off, so the back key works here.
		setCancelable(true);
		show();
	}
	
	//展示编辑框
	public void showEdit(String title,int normalDialogState)
	{
		showEdit(title,normalDialogState,"");
	}
	
	//展示编辑框显示需编辑内容的类型
	public void showEdit(String title,int normalDialogState,String defaultValue)
	{
		Constant.normalDialogExist = true;
		Constant.normalDialogState = normalDialogState;
		Constant.currentDialogType = DialogType.NormalDialog;
		
		titleView.setText(title);
		// Only the message text is hidden; contentLayout keeps whatever visibility the last show
		// gave it.
		messageContent.setVisibility(View.GONE);
		//显示内容
		messageEditText.setText(defaultValue);
		editTextLayout.setVisibility(View.VISIBLE);
		okButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
		
		setCancelable(true);
		show();
	}
	
	//展示编辑框显示需编辑内容的类型
	public void showEdit(String title,int normalDialogState,String defaultValue,boolean singleLine)
	{		
		// Set before the shared showEdit; dismiss turns single-line mode back on while the field
		// is visible, so a later plain showEdit is one line again.
		messageEditText.setSingleLine(singleLine);
		showEdit(title,normalDialogState,defaultValue);
	}
	
	//展示信息，仅供信息展示
	public void showInformation(String title)
	{
		Constant.normalDialogExist = true;
		// State 9 has no buttons and cannot be cancelled, so only code can close it. showText and
		// showEdit make the buttons visible again for a later show of this instance.
		Constant.normalDialogState = DialogState.dialog_showInformation;
		Constant.currentDialogType = DialogType.NormalDialog;
		titleView.setText(title);
		okButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		editTextLayout.setVisibility(View.GONE);
		// The panel shows whatever message text was last set, until updateInformation replaces it.
		contentLayout.setVisibility(View.VISIBLE);
		messageContent.setVisibility(View.VISIBLE);
		
		setCancelable(false);
		show();
	}
	
	//更新展示信息
	public void updateInformation(String message)
	{
		// Updates are dropped while the dialog is not showing, so text sent before showInformation
		// is lost.
		if (isShowing())
		{
			messageContent.setText(message);
		}
	}
	
	
	//重写退出方法
	@Override
	public void dismiss()
	{
		//编辑框隐藏键盘
		if (messageEditText.getVisibility() == View.VISIBLE)
		{
			// This reads the field's own visibility flag; single-line mode is restored and the
			// soft keyboard hidden before the window goes away.
			messageEditText.setSingleLine(true);
			CommonFunction.hideSoftInputFromWindow(messageEditText);
		}

		// super.dismiss still triggers the listener that calls dialogDismiss.
		super.dismiss();
	}
	
	public void quit(){
		
		//如果进行过更改，则还原会原先状态
		if (changeToDanger || changeToImportant){
			// Restores the normal message colour, so the next showText on this instance does not
			// inherit the danger colour.
			messageContent.setTextColor(CommonFunction.getColorByResourceId(R.color.dialog_text));
		}
		
		changeToDanger = false;
		changeToImportant = false;
		
		// Only the exists flag is cleared; normalDialogState and currentDialogType keep their last
		// values for the receiver to read.
		Constant.normalDialogExist = false;
		// Goes through the overridden dismiss, so the keyboard is hidden on this path too.
		dismiss();
		
	}
}
