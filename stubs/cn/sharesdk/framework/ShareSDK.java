// Stand-in for the sharing SDK's entry point: one Platform object per platform name.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.LinkedHashMap;

public class ShareSDK
{
	private static final LinkedHashMap<String, Platform> platforms = new LinkedHashMap<String, Platform>();

	static
	{
		Platform[] all = new Platform[]{new SinaWeibo(), new QQ(), new QZone(), new Wechat(), new WechatMoments()};
		for (Platform platform : all)
		{
			platforms.put(platform.getName(), platform);
		}
	}

	/**
	 * Does nothing in this stub, unlike the real SDK, which sets itself up in this call.
	 */
	public static void initSDK(Context context)
	{
	}

	public static Platform getPlatform(String name)
	{
		return platforms.get(name);
	}

	public static Platform getPlatform(Context context, String name)
	{
		return platforms.get(name);
	}

	/**
	 * Usage statistics: nothing is recorded.
	 */
	public static void logDemoEvent(int event, Platform platform)
	{
	}
}
