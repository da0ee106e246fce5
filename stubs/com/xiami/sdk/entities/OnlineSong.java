// Stand-in for the music catalogue SDK's song entity, as the SDK hands it back from a lookup.
package com.xiami.sdk.entities;

public class OnlineSong extends BaseSong
{
	private static final long serialVersionUID = 1L;

	// Audio quality asked for in a lookup: L low, M medium
	public enum Quality
	{
		L, M
	}
}
