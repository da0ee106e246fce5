// Stand-in for the photo-editor SDK's entry point: there is nothing to set up.
package org.lasque.tusdk.core;

import android.content.Context;

public class TuSdk
{
	public static void init(Context context, String appKey)
	{
	}
}
