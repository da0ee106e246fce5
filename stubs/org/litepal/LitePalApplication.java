// Stand-in for the ORM's context holder: the app's Application hands over its context in onCreate,
// and DataSupport opens the app's database with it.
package org.litepal;

import android.content.Context;

public class LitePalApplication
{
	private static Context context;

	public static void initialize(Context context)
	{
		LitePalApplication.context = context;
	}

	public static Context getContext()
	{
		return context;
	}
}
