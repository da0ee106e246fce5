// Stand-in for the photo-editor SDK's camera options: they make the fragment.
package org.lasque.tusdk.impl.components.camera;

public class TuCameraOption
{
	// The stand-in camera has no filters and no long-touch capture, so these set nothing.

	public void setShowFilterDefault(boolean show)
	{
	}

	public void setEnableFilters(boolean enable)
	{
	}

	public void setEnableFilterConfig(boolean enable)
	{
	}

	public void setAutoSelectGroupDefaultFilter(boolean select)
	{
	}

	public void setEnableLongTouchCapture(boolean enable)
	{
	}

	public TuCameraFragment fragment()
	{
		return new TuCameraFragment();
	}
}
