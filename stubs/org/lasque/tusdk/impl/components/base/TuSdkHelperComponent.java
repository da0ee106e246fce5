// Stand-in for the photo-editor SDK's helper that opens its screens from an activity.
package org.lasque.tusdk.impl.components.base;

import android.app.Activity;

import org.lasque.tusdk.impl.activity.TuFragment;

public class TuSdkHelperComponent
{
	public TuSdkHelperComponent(Activity activity)
	{
	}

	public void presentModalNavigationActivity(TuFragment fragment)
	{
		fragment.present();
	}

	public void presentModalNavigationActivity(TuFragment fragment, boolean filpAction)
	{
		fragment.present();
	}
}
