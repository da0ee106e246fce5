// Stand-in for the photo-editor SDK's image loading: decodes a stored picture.
package org.lasque.tusdk.core.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class BitmapHelper
{
	public static Bitmap getBitmap(File file)
	{
		return BitmapFactory.decodeFile(file.getPath());
	}
}
