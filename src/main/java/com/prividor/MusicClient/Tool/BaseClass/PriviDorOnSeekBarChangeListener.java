package com.prividor.MusicClient.Tool.BaseClass;

import android.widget.SeekBar;

/**
 * 进度条拖动监听基类
 * 
 */
public class PriviDorOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

	/**
	 * Every callback does nothing, so subclasses override only the one they need.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

}
