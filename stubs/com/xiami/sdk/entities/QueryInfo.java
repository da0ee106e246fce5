// Stand-in for the music catalogue SDK's search summary: how many results match in all pages.
package com.xiami.sdk.entities;

public class QueryInfo
{
	private int resultCount;

	public QueryInfo(int resultCount)
	{
		this.resultCount = resultCount;
	}

	public int getResultCount()
	{
		return resultCount;
	}
}
