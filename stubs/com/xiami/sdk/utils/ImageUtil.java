// Stand-in for the music catalogue SDK's picture helper: gives the address of a catalogue picture
// at a wanted size, as "<address>?size=<size>-<size>" (the server stand-in draws it that size).
package com.xiami.sdk.utils;

public class ImageUtil
{
	public static String transferImgUrl(String url, int size)
	{
		// Any size asked for before is replaced
		int query = url.indexOf('?');
		String address = query < 0 ? url : url.substring(0, query);
		return address + "?size=" + size + "-" + size;
	}
}
