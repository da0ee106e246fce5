// Stand-in for the photo-editor SDK's component and its delegate.
package org.lasque.tusdk.impl.components.base;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;

public abstract class TuSdkComponent
{
	public interface TuSdkComponentDelegate
	{
		void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment);

		void onComponentError(TuFragment lastFragment, TuSdkResult result, Error error);
	}
}
