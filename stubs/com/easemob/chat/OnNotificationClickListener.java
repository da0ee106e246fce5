// Stand-in for the chat SDK's notification click hook: gives the Intent that a tap on the new
// message notification opens.
package com.easemob.chat;

import android.content.Intent;

public interface OnNotificationClickListener
{
	Intent onNotificationClick(EMMessage message);
}
