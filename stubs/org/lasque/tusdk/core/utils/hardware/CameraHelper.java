// Stand-in for the photo-editor SDK's camera check: the stand-in has no camera.
package org.lasque.tusdk.core.utils.hardware;

import android.content.Context;

public class CameraHelper
{
	/**
	 * @return true, as the camera is not supported
	 */
	public static boolean showAlertIfNotSupportCamera(Context context)
	{
		return true;
	}
}
