/*
 * Restyles the ShareSDK authorization page when it is created. It hides the library's logo, then
 * sizes and centers the title bar, swaps in the app's back icon, and slides the page body in from
 * the left.
 */
package com.android.sharesdk;

import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.framework.TitleLayout;
import cn.sharesdk.framework.authorize.AuthorizeAdapter;

import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;

/**
 * 定制化授权页
 */
public class MyAdapter extends AuthorizeAdapter {

	public void onCreate() {
		hideShareSDKLogo();
		// 获取titleLayout
		TitleLayout titleLayout = getTitleLayout();
		// 设置标题
		titleLayout.getTvTitle().setText("击音第三方授权");
		// 设置标题背景
		titleLayout.setBackgroundColor(CommonFunction.getColorByResourceId(R.color.theme));
			// 设置标题高度
		titleLayout.getLayoutParams().height = (int) (Constant.height * 0.08);
		// 设置标题居中
		titleLayout.getTvTitle().setGravity(Gravity.CENTER);
		// 隐藏右侧按钮
		titleLayout.getChildAt(1).setVisibility(View.GONE);
		// 设置左侧返回键
		titleLayout.getBtnBack().setImageResource(R.drawable.back);
		titleLayout.getBtnBack().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// 设置大小
		titleLayout.getBtnBack().getLayoutParams().width = (int) (Constant.width * 0.09);
		// Square back button: the height copies the width, so 1080 wide gives 97 by 97. The top
		// margin then centers it in the bar: (153.6 - 97) / 2 gives 28. The title's right margin
		// equals the button width, so the text centers across the whole bar.
		titleLayout.getBtnBack().getLayoutParams().height = titleLayout.getBtnBack()
				.getLayoutParams().width;
		// 设置位置
		// 左侧按钮居中
		((LinearLayout.LayoutParams) titleLayout.getBtnBack().getLayoutParams()).topMargin = (int) ((Constant.height * 0.08 - titleLayout
				.getBtnBack().getLayoutParams().height) / 2.0);
		// 标题居中
		((LinearLayout.LayoutParams) titleLayout.getTvTitle().getLayoutParams()).rightMargin = titleLayout
				.getBtnBack().getLayoutParams().width;
		// 设置可见
		titleLayout.getBtnBack().setVisibility(View.VISIBLE);

		View webBody = (View) getBodyView().getParent();
		// The body starts one full width of itself to the left and ends at its own position. Over
		// 100 ms this reads as a slide in from the left edge.
		TranslateAnimation ta = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, -1.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f); 	
		ta.setDuration(100);
		webBody.setAnimation(ta);
		
	}
}
