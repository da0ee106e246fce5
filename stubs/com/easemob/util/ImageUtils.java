// Stand-in for the chat SDK's image helper: decodes a picture scaled down near a given size, and
// names the local files of a chat picture.
package com.easemob.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils
{
	/**
	 * The picture at path, decoded at the largest power-of-two reduction that still covers width
	 * by height; null if it can't be decoded.
	 */
	public static Bitmap decodeScaleImage(String path, int width, int height)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height)
			sampleSize *= 2;
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Where the full-size picture fetched from remoteUrl lies on this device. The stand-in fetches a
	 * file where it lies (see EMChatManager.asyncFetchMessage), so that is remoteUrl itself.
	 */
	public static String getImagePath(String remoteUrl)
	{
		return remoteUrl;
	}

	/**
	 * The thumbnail of a picture: "th" before the file name, in the same folder
	 * ("/a/b/img.jpg" gives "/a/b/thimg.jpg").
	 */
	public static String getThumbnailImagePath(String imagePath)
	{
		int nameStart = imagePath.lastIndexOf('/') + 1;
		return imagePath.substring(0, nameStart) + "th" + imagePath.substring(nameStart);
	}
}
