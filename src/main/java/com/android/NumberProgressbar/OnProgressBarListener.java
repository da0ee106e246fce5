package com.android.NumberProgressbar;

/**
 * Listener for the progress bar when the progress is changing.
 */
public interface OnProgressBarListener {
	/**
	 * Gets the new current value together with the max it is measured against.
	 */
	void onProgressChange(int current, int max);
}
