// Stand-in for the SMS verification SDK's receiver of incoming texts: the first 4-digit code
// found in a received text goes to the listener.
package cn.smssdk.gui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import cn.smssdk.SMSSDK;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSReceiver extends BroadcastReceiver
{
	private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4}(?!\\d)");

	private final SMSSDK.VerifyCodeReadListener listener;

	public SMSReceiver(SMSSDK.VerifyCodeReadListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		if (messages == null)
		{
			return;
		}
		for (SmsMessage message : messages)
		{
			String body = message.getMessageBody();
			Matcher matcher = CODE.matcher(body == null ? "" : body);
			if (matcher.find())
			{
				listener.onReadVerifyCode(matcher.group());
				return;
			}
		}
	}
}
