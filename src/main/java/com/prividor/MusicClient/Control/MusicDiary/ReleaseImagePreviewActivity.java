/*
 * Shows a full-width square preview of a combined bitmap, fetched from ImageFunction under the key
 * "CombineBitmap", below a title bar that reads the preview_image string. onCreate binds the views
 * first, because init relies on them. init then runs initView, which sizes the title bar, back
 * image and preview from the width and height inherited from PriviDorAdvanceActivity, followed by
 * initData, which sets the title and the image. onResume records this screen as the current
 * activity in Constant.
 */
package com.prividor.MusicClient.Control.MusicDiary;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.ImageFunction;
import com.prividor.MusicClient.Tool.Data.ActivityId;

/**
 * 音乐日记封面图片发布预览Activity
 * 
 */
public class ReleaseImagePreviewActivity extends PriviDorAdvanceActivity {

	/**
	 * 标题栏发布图片预览视图控件
	 */
	private TextView titleView;

	/**
	 * 标题栏返回图片视图控件
	 */
	private ImageView backImage;

	/**
	 * 标题框布局
	 */
	private RelativeLayout titleLayout;

	/**
	 * 预览图片
	 */
	private ImageView previewImageView;

	/**
	 * 预览位图
	 */
	private Bitmap previewBitmap;

	/**
	 * onCreate()生命周期函数
	 * 
	 * @param savedInstanceState
	 *            已保存实例
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 添加布局
		setContentView(R.layout.activity_preview_music_diary);

		// 初始化标题栏控件视图
		titleView = (TextView) findViewById(R.id.titleView);
		backImage = (ImageView) findViewById(R.id.backImage);
		previewImageView = (ImageView) findViewById(R.id.previewImageView);
		titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);

		// 初始化预览Activity视图
		init();
	}

	/**
	 * 初始化图片预览视图
	 */
	private void init() {
		// 初始化视图控件及视图内容
		initView();
		initData();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {

		// 初始化标题栏布局
		titleLayout.getLayoutParams().width = width;
		// With a 1920-pixel height the title bar is 153 pixels tall (1920 × 0.08 = 153.6,
		// truncated).
		titleLayout.getLayoutParams().height = (int) (height * 0.08);

		// 初始化返回图片
		backImage.getLayoutParams().width = (int) (width * 0.06);
		// The back image is square at 6% of the width, with equal left and right margins of 4% of
		// the width (65 and 43 pixels on a 1080-pixel screen).
		backImage.getLayoutParams().height = backImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams) backImage.getLayoutParams()).leftMargin = (int) (width * 0.04);
		((RelativeLayout.LayoutParams) backImage.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) backImage
				.getLayoutParams()).leftMargin;

		// 初始化预览图片大小
		previewImageView.getLayoutParams().width = width;
		// Setting the height to the width makes the preview a square that spans the screen width.
		previewImageView.getLayoutParams().height = width;
	}

	/**
	 * 初始化视图数据
	 */
	private void initData() {

		// 设置标题栏内容
		titleView.setText(R.string.preview_image);

		// 获取待预览的位图
		previewBitmap = ImageFunction.getBitmap("CombineBitmap");
		// If no bitmap is stored under that key, the preview view keeps whatever its layout gives
		// it and is not handed null.
		if (previewBitmap != null) {
			// 设置预览图片内容
			previewImageView.setImageBitmap(previewBitmap);
		}
	}

	/**
	 * 重载生命周期函数onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// 声明当前Activity
		Constant.currentActivityId = ActivityId.ReleaseImagePreviewActivityId;
	}

}
