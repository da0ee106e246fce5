package com.prividor.MusicClient.Tool.BaseClass;

import android.view.animation.Animation;

/**
 * 动画监听基类
 * 
 */
public class PriviDorAnimationListener implements Animation.AnimationListener {

	/**
	 * Every callback does nothing, so subclasses override only the one they need.
	 */
	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
