// Stand-in for the sharing SDK's one-step share: no share page is shown; show() shares the text
// and image through the chosen platform (the first one, Sina Weibo, when none is chosen) and
// reports to the callback.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

public class OnekeyShare
{
	private final Platform.ShareParams params = new Platform.ShareParams();
	private String platform = SinaWeibo.NAME;
	private PlatformActionListener callback;

	public void setPlatform(String platform)
	{
		this.platform = platform;
	}

	public void setCallback(PlatformActionListener callback)
	{
		this.callback = callback;
	}

	public void setText(String text)
	{
		params.setText(text);
	}

	public void setImageUrl(String imageUrl)
	{
		params.setImageUrl(imageUrl);
	}

	// The title, links, site, comment and silent flag belong to the share page, which is not shown.

	public void setTitle(String title)
	{
	}

	public void setTitleUrl(String titleUrl)
	{
	}

	public void setSite(String site)
	{
	}

	public void setSiteUrl(String siteUrl)
	{
	}

	public void setUrl(String url)
	{
	}

	public void setComment(String comment)
	{
	}

	public void setSilent(boolean silent)
	{
	}

	public void show(Context context)
	{
		Platform target = ShareSDK.getPlatform(platform);
		target.setPlatformActionListener(callback);
		target.share(params);
	}
}
