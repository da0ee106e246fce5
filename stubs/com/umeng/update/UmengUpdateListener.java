// Stand-in for the update SDK's listener (status 0: an update, 1: none, 2: no Wi-Fi).
package com.umeng.update;

public interface UmengUpdateListener
{
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
