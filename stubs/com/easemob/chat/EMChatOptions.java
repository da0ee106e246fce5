// Stand-in for the chat SDK's options: speaker use and the new message notification (see
// EMChatManager for when it is shown).
package com.easemob.chat;

public class EMChatOptions
{
	boolean useSpeaker;
	boolean notificationEnable;
	boolean noticeBySound;
	boolean noticedByVibrate;
	OnNotificationClickListener notificationClickListener;
	OnMessageNotifyListener messageNotifyListener;

	/**
	 * Kept for the callers; the stand-in has no contact invitations.
	 */
	public void setAcceptInvitationAlways(boolean acceptInvitationAlways)
	{
	}

	public void setUseSpeaker(boolean useSpeaker)
	{
		this.useSpeaker = useSpeaker;
	}

	public boolean getUseSpeaker()
	{
		return useSpeaker;
	}

	public void setNotificationEnable(boolean notificationEnable)
	{
		this.notificationEnable = notificationEnable;
	}

	public void setNoticeBySound(boolean noticeBySound)
	{
		this.noticeBySound = noticeBySound;
	}

	public void setNoticedByVibrate(boolean noticedByVibrate)
	{
		this.noticedByVibrate = noticedByVibrate;
	}

	public void setOnNotificationClickListener(OnNotificationClickListener listener)
	{
		notificationClickListener = listener;
	}

	public void setNotifyText(OnMessageNotifyListener listener)
	{
		messageNotifyListener = listener;
	}
}
