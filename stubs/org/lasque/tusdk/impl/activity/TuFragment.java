// Stand-in for the photo-editor SDK's screen: no screen is shown; once presented it hands its
// result to its delegate on the main thread.
package org.lasque.tusdk.impl.activity;

import android.os.Handler;
import android.os.Looper;

public abstract class TuFragment
{
	/**
	 * Called when the fragment is presented: posts handBackResult to the main thread.
	 */
	public void present()
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				handBackResult();
			}
		});
	}

	protected abstract void handBackResult();

	public void hubDismissRightNow()
	{
	}

	public void dismissActivityWithAnim()
	{
	}
}
