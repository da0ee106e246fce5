/*
 * Callback set for a circular progress view's mode, progress and reset events.
 */
package com.android.CircularProgressView;

public interface CircularProgressViewListener {
	void onModeChanged(boolean infinite);
	void onProgressUpdateEnd(float progress);
	void onProgressUpdate(float progress);
	void onAnimationReset();
}
