// Stand-in for the photo-editor SDK's result: the picture, or the file it was stored in.
package org.lasque.tusdk.core;

import android.graphics.Bitmap;

import java.io.File;

public class TuSdkResult
{
	public Bitmap image;
	public File imageSqlInfo;
}
