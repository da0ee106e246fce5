/*
 * Shows a slightly transparent list of text choices, reports the position of the tapped one
 * through OptionInterface.chooseOption, and then closes. The constructor inflates the layout and
 * records how many children it already has. Each showDialog call clears the rows past that count,
 * adds one clickable row per string, and shows the dialog.
 */
package com.prividor.MusicClient.Tool.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.OptionInterface;

public class OptionDialog extends Dialog{
	
	private Window window = getWindow();
	private WindowManager.LayoutParams dialogLayoutParams;
	private Context context;
	private int width;
	private int height;
	private OptionInterface optionInterface;	
	//选项布局
	private LinearLayout optionLayout;
	/**
	 * Number of children the inflated optionLayout starts with; showDialog always adds its rows
	 * after them, which lets the next call remove only its own rows.
	 */
	private int fixedChildCount;
	public OptionDialog(Context context, int width, int height,OptionInterface optionInterface) {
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
	     * 设置透明度 
	     */  
	    dialogLayoutParams = window.getAttributes(); 
	    dialogLayoutParams.alpha = 0.95f;  
	    window.setAttributes(dialogLayoutParams);
		// A tap outside closes this dialog with no choice reported.
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.dialog_option);
		this.context = context;
		this.width=width;
		this.height=height;
		this.optionInterface = optionInterface;
		optionLayout = (LinearLayout) findViewById(R.id.optionLayout);
		
		//初始化视图
		initView();
	}
	
	
	private void initView(){
		//设置操作布局的大小
		optionLayout.getLayoutParams().width = (int)(0.8*width);
		// Must be read before any showDialog call adds rows.
		fixedChildCount = optionLayout.getChildCount();
	}
	
	
	/**
	 * Rows from an earlier call are replaced, and new rows share the same params objects. An empty array shows an
	 * empty dialog.
	 */
	public void showDialog(String[] option){
		// On the first call the count past the fixed children is zero, so nothing is removed.
		optionLayout.removeViews(fixedChildCount, optionLayout.getChildCount() - fixedChildCount);
		//建立布局以及文本
		RelativeLayout.LayoutParams singleOptionLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams optionTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams paddingViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		optionTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		RelativeLayout singleOptionLayout;
		TextView optionText;
		View paddingView;		 
		int optionLength =option.length;
		// At a height of 1920 each row is 153 pixels and each gap is 76.
		singleOptionLayoutParams.height = (int) (0.08*height);
		paddingViewParams.height = (int) (0.04*height);
		for(int i=0;i<optionLength;i++)
		{
			singleOptionLayout = new RelativeLayout(context);
			optionText = new TextView(context);
			paddingView = new View(context);
			optionText.setText(option[i]);
			optionText.setTextColor(CommonFunction.getColorByResourceId(R.color.normal_text_gray));
			optionText.setTextSize(16f);
			optionText.setLayoutParams(optionTextParams);
			singleOptionLayout.setClickable(true);
			// The listener keeps the array index, so the callback receives 0 for the first string.
			singleOptionLayout.setOnClickListener(new OptionOnClickListener(i));
			singleOptionLayout.setLayoutParams(singleOptionLayoutParams);
			singleOptionLayout.addView(optionText);
			singleOptionLayout.setBackgroundResource(R.drawable.operate_frame_white);
			// With two or more options an invisible gap goes before every row, the first included,
			// and INVISIBLE keeps its height where GONE would not. For three options the layout
			// gets gap, 0, gap, 1, gap, 2 after the fixed children; a single option gets no gap.
			if (optionLength != 1 && i<optionLength)
			{
				paddingView.setLayoutParams(paddingViewParams);
				paddingView.setVisibility(View.INVISIBLE);
				optionLayout.addView(paddingView);
			}				
			optionLayout.addView(singleOptionLayout);
		}	
		show();	
	}
	
	
	
	//单个选项监听器
	class OptionOnClickListener implements View.OnClickListener{
		
		private int chooseOptionNumber;
		
		public OptionOnClickListener(int chooseOptionNumber){
			this.chooseOptionNumber = chooseOptionNumber;
		}
		
			
		@Override
		public void onClick(View v) {
			// The choice is reported before dismiss, so the receiver runs while the dialog is
			// still showing.
			optionInterface.chooseOption(chooseOptionNumber);
			dismiss();
		}
	
	}
}
