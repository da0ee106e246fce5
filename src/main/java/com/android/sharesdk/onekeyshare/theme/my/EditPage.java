/*
 * Custom share edit page where the user checks the title and text before they go to the platforms
 * in the platforms list. onCreate builds three parts in order: the title bar, the editable body
 * with its character counter, and a strip of image thumbnails. Typing updates the counter through
 * the TextWatcher callbacks. Choosing friends in FollowListPage appends their names to the text
 * through onResult. The share button writes the trimmed title and text back into shareParamMap and
 * hands it on with setResultAndFinish. Close logs an event for each platform and finishes.
 * onFinish drops the view references.
 */
package com.android.sharesdk.onekeyshare.theme.my;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.android.sharesdk.onekeyshare.EditPageFakeActivity;
import com.android.sharesdk.onekeyshare.PicViewer;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 定制化编辑页的EditPage
 * 
 *
 */
@SuppressLint("InflateParams")
public class EditPage extends EditPageFakeActivity implements
		OnClickListener, TextWatcher {

	/**
	 * Only the counter uses this limit. Nothing in this class cuts the text, so the remaining
	 * count can go below zero.
	 */
	private static final int MAX_TEXT_COUNT = 140;

	private TextView textCounterTextView;// 还可输入多少汉字，初始值为MAX_TEXT_COUNT
	private EditText shareContentEditText;// 输入的内容
	/**
	 * Assigned only when shareParamMap has a "title" key, so it stays null otherwise.
	 */
	private EditText shareTitleEditText;// 输入的标题

	public void onCreate() {
		// Without the parameter map and the platform list there is nothing to edit, so the page
		// closes before any layout is set.
		if (shareParamMap == null || platforms == null) {
			finish();
			return;
		}
		// Must come before initView, since every findViewById below looks in this layout.
		activity.setContentView(R.layout.activity_edit_share);
		initView();

	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		/**
		 * 如果不在弹出框模式下，修改布局
		 */
		if (!dialogMode) {
			// For a width of 1080 this is 81 px on each side. With a height of 1920 the top margin
			// is 38 and the bottom margin is 192.
			int mainLayoutWidthMargin = (int) (Constant.width * 0.075);
			RelativeLayout mainLayout = (RelativeLayout)findViewById(R.id.mainLayout);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
			layoutParams.setMargins(mainLayoutWidthMargin, (int)(Constant.height * 0.02), mainLayoutWidthMargin, (int)(Constant.height * 0.1));
			layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
			mainLayout.setLayoutParams(layoutParams);
		}
		
		initTitleView();
		initBodyView();
		initImageListView();
	}

	/**
	 * 初始化标题
	 */
	private void initTitleView() {
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
		RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.backLayout);
		RelativeLayout shareLayout = (RelativeLayout) findViewById(R.id.shareLayout);
		View backImage = findViewById(R.id.backImage);
		View shareImage = findViewById(R.id.shareImage);

		// 标题高度
		titleLayout.getLayoutParams().height = (int) (Constant.height * 0.08);
		// 左侧按钮布局宽度
		backLayout.getLayoutParams().width = (int) (Constant.width * 0.14);
		// 左侧按钮大小
		backImage.getLayoutParams().width = (int) (Constant.width * 0.06);
		backImage.getLayoutParams().height = (int) (Constant.width * 0.06);
		// 右侧按钮布局宽度
		shareLayout.getLayoutParams().width = (int) (Constant.width * 0.16);
		// 右侧按钮大小
		shareImage.getLayoutParams().width = (int) (Constant.width * 0.08);
		// Keeps the share icon square by copying its width, e.g. 86 by 86 at 1080 wide.
		shareImage.getLayoutParams().height = shareImage.getLayoutParams().width;

		((TextView) findViewById(R.id.titleView)).setTextSize(20.0F);
		// These string tags are what onClick compares against, and this page handles both clicks.
		backLayout.setTag("close");
		backLayout.setOnClickListener(this);
		shareLayout.setTag("share");
		shareLayout.setOnClickListener(this);
	}

	/**
	 * 初始化内容
	 */
	private void initBodyView() {
		// 初始化分享标题
		if (shareParamMap.containsKey("title")) {// 有标题的才显示
			shareTitleEditText = (EditText) findViewById(R.id.shareTitleEditText);
			shareTitleEditText.setText(String.valueOf(shareParamMap.get("title")));
		}

		// 初始化文本计数器
		textCounterTextView = (TextView) findViewById(R.id.textCounterTextView);
		textCounterTextView.setText(String.valueOf(MAX_TEXT_COUNT));

		// 初始化分享内容输入框
		shareContentEditText = (EditText) findViewById(R.id.shareContentEditText);
		// The listener is added before the initial text is set, so setText fires onTextChanged at
		// once. The counter then shows what is left for the preset text rather than the bare limit
		// set above.
		shareContentEditText.addTextChangedListener(this);
		shareContentEditText.setText(String.valueOf(shareParamMap.get("text")));
		
		// Null when there was no title, so only an existing title field is restyled.
		if (shareTitleEditText != null) {
			shareTitleEditText.setTextSize(16.0F);
		}
		shareContentEditText.setTextSize(14.0F);
		textCounterTextView.setTextSize(13.0F);
	}

	/**
	 * 初始化@链接
	 */
	private void initAtUserView() {
		LinearLayout atLayout = (LinearLayout) findViewById(R.id.atLayout);
		// One row per platform that isShowAtUserLayout accepts. Both labels carry the Platform as
		// their tag, so the shared listener knows which follow list to open.
		for (Platform platform : platforms) {
			String platformName = platform.getName();
			if (!isShowAtUserLayout(platformName))
				continue;
			View view = LayoutInflater.from(activity).inflate(R.layout.layout_editpage_at, null);
			TextView atDescText = (TextView) view.findViewById(R.id.atDescText);
			TextView atText = (TextView) view.findViewById(R.id.atText);
			OnClickListener atBtnClickListener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					FollowListPage subPage = new FollowListPage();
					subPage.setPlatform((Platform) v.getTag());
					// This page is passed as the receiver, so the chosen names come back through
					// onResult.
					subPage.showForResult(activity, null, EditPage.this);
				}
			};
			atText.setTag(platform);
			atText.setOnClickListener(atBtnClickListener);
			atDescText.setTag(platform);
			atDescText.setOnClickListener(atBtnClickListener);
			atText.setText(getAtUserButtonText(platformName));// 按钮显示文本
			atDescText.setText(getLogoName(platformName) + "的朋友");
			atText.setTextSize(13.0F);
			atDescText.setTextSize(12.0F);
			atLayout.addView(view);
		}
	}

	/**
	 * 初始化截图列表
	 */
	private void initImageListView() {
		HorizontalScrollView shareImageScrollView = (HorizontalScrollView) findViewById(R.id.shareImageScrollView);
		ImageListResultsCallback callback = new ImageListResultsCallback() {

			@Override
			public void onFinish(ArrayList<ImageInfo> results) {
				// Only entries that have a bitmap get a thumbnail, and a null list adds nothing.
				if (results != null) {
					LinearLayout shareImageLinearLayout = (LinearLayout) findViewById(R.id.shareImageLinearLayout);
					for (ImageInfo imageInfo : results) {
						if (imageInfo.bitmap != null) {
							shareImageLinearLayout.addView(makeImageItemView(imageInfo));
						}
					}
				}
			}
		};
		// When initImageList reports no images, the whole thumbnail strip is hidden.
		boolean hasImage = initImageList(callback);
		if (!hasImage) {
			shareImageScrollView.setVisibility(View.GONE);
		}
	}

	/**
	 * 生成图片View
	 */
	private View makeImageItemView(final ImageInfo imageInfo) {
		final View view = LayoutInflater.from(activity).inflate(R.layout.layout_editpage_share_image, null);
		ImageView shareImage = (ImageView) view.findViewById(R.id.shareImage);
		shareImage.setImageBitmap(imageInfo.bitmap);
		shareImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PicViewer picViewer = new PicViewer();
				picViewer.setImageBitmap(imageInfo.bitmap);
				picViewer.show(activity, null);
			}
		});

		View removeShareImageButton = view.findViewById(R.id.removeShareImageButton);
		removeShareImageButton.setTag(imageInfo);
		removeShareImageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The thumbnail is hidden, not removed from its parent. The ImageInfo kept in the
				// button's tag is what removeImage drops from the share.
				view.setVisibility(View.GONE);
				removeImage((ImageInfo) v.getTag());
			}
		});
		
		// 调整大小
		shareImage.getLayoutParams().width = (int)(Constant.width * 0.32);
		// At 1080 wide the image is 345 px and the delete button is 38 px square. The leftMargin
		// of -19 shifts the button left by half its width.
		removeShareImageButton.getLayoutParams().width = (int)(Constant.width * 0.036);
		removeShareImageButton.getLayoutParams().height = removeShareImageButton.getLayoutParams().width;
		((RelativeLayout.LayoutParams)(removeShareImageButton.getLayoutParams())).leftMargin = removeShareImageButton.getLayoutParams().width / -2;
		
		return view;
	}

	public void onClick(View v) {
		// Untagged views are ignored. Tagged views are expected to hold a String tag.
		if (v.getTag() == null)
			return;
		String tag = (String) v.getTag();
		if (tag.equals("close")) {
			// Event code 5 is logged once per selected platform before the page closes.
			for (Platform plat : platforms) {
				// 统计关闭事件
				ShareSDK.logDemoEvent(5, plat);
			}
			finish();
		} else if (tag.equals("share")) {
			onShareButtonClick(v);
		}
	}

	/**
	 * 分享按纽点击事件
	 * 
	 * @param v
	 */
	private void onShareButtonClick(View v) {
		// Same condition as initBodyView, so the title field exists whenever this branch runs.
		if (shareParamMap.containsKey("title")) {// 有标题的才更新
			String title = shareTitleEditText.getText().toString().trim();
			shareParamMap.put("title", title);// 更新内容
		}
		String text = shareContentEditText.getText().toString().trim();
		shareParamMap.put("text", text);// 更新内容
		// Values are trimmed, so leading and trailing spaces never reach the platforms.
		setResultAndFinish();
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// With 120 characters this shows 20 in gray. With 140 it shows 0 and with 150 it shows
		// -10, both in the theme color, because gray is used only while the count is above zero.
		int textCount = MAX_TEXT_COUNT - shareContentEditText.length();
		textCounterTextView.setText("还可输入" + String.valueOf(textCount) + "个字");
		textCounterTextView.setTextColor(textCount>0 ? 
				CommonFunction.getColorByResourceId(R.color.normal_text_shallow_gray) : CommonFunction.getColorByResourceId(R.color.theme));
	}

	public void afterTextChanged(Editable s) {
	}

	/**
	 * 添加@昵称
	 */
	public void onResult(HashMap<String, Object> data) {
		// getJoinSelectedUser turns the returned selection into text, and null means nothing to
		// add. Appending fires onTextChanged, so the counter follows.
		String atText = getJoinSelectedUser(data);
		if (atText != null) {
			shareContentEditText.append(atText);
		}
	}

	@Override
	public boolean onFinish() {
		// Clears the view references before returning the base class's onFinish result.
		textCounterTextView = null;
		shareContentEditText = null;
		shareTitleEditText = null;
		return super.onFinish();
	}
}
