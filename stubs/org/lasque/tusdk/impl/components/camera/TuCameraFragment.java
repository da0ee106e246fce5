// Stand-in for the photo-editor SDK's camera screen: there is no camera, so it captures no
// picture and hands back no result.
package org.lasque.tusdk.impl.components.camera;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;

public class TuCameraFragment extends TuFragment
{
	public interface TuCameraFragmentDelegate
	{
		boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, TuSdkResult result);

		void onTuCameraFragmentCaptured(TuCameraFragment fragment, TuSdkResult result);
	}

	private TuCameraFragmentDelegate delegate;

	public void setDelegate(TuCameraFragmentDelegate delegate)
	{
		this.delegate = delegate;
	}

	@Override
	protected void handBackResult()
	{
		if (!delegate.onTuCameraFragmentCapturedAsync(this, null))
		{
			delegate.onTuCameraFragmentCaptured(this, null);
		}
	}
}
