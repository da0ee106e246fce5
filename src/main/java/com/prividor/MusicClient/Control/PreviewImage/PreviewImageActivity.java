/*
 * Shows a single bitmap full-width in a square view under a title bar. The bitmap is read from the
 * static field Constant.previewImage, not from the launching Intent, so a caller must set that
 * field before starting this activity. If the field is null, the activity finishes at once and
 * never builds its views. Otherwise onCreate binds the views and then calls init, which sizes the
 * views from the width and height fields and fills in the title and the image. Each onResume
 * records this screen in Constant.currentActivityId.
 */
package com.prividor.MusicClient.Control.PreviewImage;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.Data.ActivityId;

/**
 * 预览选择图片页面
 */
public class PreviewImageActivity extends PriviDorAdvanceActivity {
	
	/** 所在界面的标题文本框 */
	private TextView titleView;
	
	/** 左上角返回箭头图片控件 */
	private ImageView backImage;
	
	/** 预览图片控件 */
	private ImageView previewImageView;

	/** 所要预览的图片 */
	private Bitmap previewImage;

	/** 屏幕标题区域控件 */
	private RelativeLayout titleLayout;
	
	/** 返回箭头背景区域的RelativeLayout */
	private RelativeLayout backLayout;	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		previewImage = Constant.previewImage;
		// With no image there is nothing to show, so the activity closes before setContentView.
		// The view fields stay null and init is skipped.
		if(previewImage == null) {
			finish();
		} else {
			setContentView(R.layout.activity_preview_image);
			titleView 				= (TextView) findViewById(R.id.titleView);
			backImage 				= (ImageView) findViewById(R.id.backImage);
			previewImageView		= (ImageView) findViewById(R.id.previewImageView);
			titleLayout 			= (RelativeLayout) findViewById(R.id.titleLayout);
			backLayout 				= (RelativeLayout) findViewById(R.id.backLayout);
			// This must come after every findViewById above, because initView and initData
			// dereference each of those fields.
			init();
		}
	}
	
	/** 
	 * Description：调用该Activity的自定义方法，用来初始化相关的控件和变量
	 */	
	private void init() {
		initView();
		initData();
	}
	
	/**
	 * Description：初始化屏幕各个控件的情况 
	 */	
	private void initView() {
		titleLayout.getLayoutParams().width = width;
		// The title bar gets 8% of the height. For example, a height of 1920 gives (int) 153.6 =
		// 153 pixels.
		titleLayout.getLayoutParams().height = (int) (height * 0.08);
		backLayout.getLayoutParams().width = (int) (width * 0.14);
		backImage.getLayoutParams().width = (int) (width * 0.06);
		backImage.getLayoutParams().height = backImage.getLayoutParams().width;
		previewImageView.getLayoutParams().width = width;
		// Width and height are both set to width, so the preview is a square whatever the bitmap's
		// own aspect ratio.
		previewImageView.getLayoutParams().height = width;
		titleView.setTextSize(Constant.titleSize);
	}

	/**
	 * Description: 初始化全局变量
	 */		
	private void initData() {
		titleView.setText(R.string.preview_image);
		previewImageView.setImageBitmap(previewImage);
	}

	@Override
	public void onResume() {
		super.onResume();
		// This runs on every resume, including a return from another screen, so the shared id
		// always names this activity while it is in front.
		Constant.currentActivityId = ActivityId.PreviewImageActivityId;
	}
	
}
