// Stand-in for the update SDK's answer: the new version's name.
package com.umeng.update;

public class UpdateResponse
{
	public String version;
}
