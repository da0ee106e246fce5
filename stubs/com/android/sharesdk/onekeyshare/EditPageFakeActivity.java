// Stand-in for the share UI's edit page base: holds what is being shared (the share parameters and
// the platforms), the picture to share, the @-friend helpers, and returns the edited parameters.
package com.android.sharesdk.onekeyshare;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.sharesdk.framework.Platform;

import com.prividor.MusicClient.Tool.Data.ThirdPlatform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EditPageFakeActivity extends SharePage
{
	public static class ImageInfo
	{
		public String path;
		public Bitmap bitmap;
	}

	public interface ImageListResultsCallback
	{
		void onFinish(ArrayList<ImageInfo> results);
	}

	protected HashMap<String, Object> shareParamMap;
	protected List<Platform> platforms;
	protected boolean dialogMode;

	/**
	 * Only the microblog has a follow list to pick friends from.
	 */
	protected boolean isShowAtUserLayout(String platformName)
	{
		return ThirdPlatform.platform[ThirdPlatform.SinaMicroBlogId].equals(platformName);
	}

	protected String getAtUserButtonText(String platformName)
	{
		return "@";
	}

	protected String getLogoName(String platformName)
	{
		for (int i = 0; i < ThirdPlatform.platform.length; i++)
			if (ThirdPlatform.platform[i].equals(platformName))
				return ThirdPlatform.platformNameInChinese[i];
		return platformName;
	}

	/**
	 * Joins the names a follow list page returned as " @name" each; null when none was chosen.
	 */
	@SuppressWarnings("unchecked")
	protected String getJoinSelectedUser(HashMap<String, Object> data)
	{
		ArrayList<String> selected = (ArrayList<String>) data.get("selected");
		if (selected == null || selected.isEmpty())
			return null;
		StringBuilder builder = new StringBuilder();
		for (String name : selected)
			builder.append(" @").append(name);
		return builder.toString();
	}

	/**
	 * Hands the picture named by the "imagePath" parameter to the callback; false when there is none.
	 */
	protected boolean initImageList(ImageListResultsCallback callback)
	{
		Object path = shareParamMap.get("imagePath");
		if (path == null || String.valueOf(path).length() == 0)
			return false;
		ImageInfo imageInfo = new ImageInfo();
		imageInfo.path = String.valueOf(path);
		imageInfo.bitmap = BitmapFactory.decodeFile(imageInfo.path);
		ArrayList<ImageInfo> results = new ArrayList<>();
		results.add(imageInfo);
		callback.onFinish(results);
		return true;
	}

	protected void removeImage(ImageInfo imageInfo)
	{
		shareParamMap.remove("imagePath");
	}

	protected void setResultAndFinish()
	{
		setResult(shareParamMap);
		finish();
	}
}
