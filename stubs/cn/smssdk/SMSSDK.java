// Stand-in for the SMS verification SDK: it makes a 4-digit code for a phone, writes it to the
// log ("code for <phone>: <code>") instead of sending a text, and checks a typed code against
// it. Results go to the registered handlers on the calling thread.
package cn.smssdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;

public class SMSSDK
{
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
	public static final int RESULT_COMPLETE = 1;
	public static final int RESULT_ERROR = 0;

	private static final ArrayList<EventHandler> handlers = new ArrayList<EventHandler>();
	/**
	 * The last code made for each phone.
	 */
	private static final HashMap<String, String> codes = new HashMap<String, String>();
	private static final SecureRandom random = new SecureRandom();

	public interface VerifyCodeReadListener
	{
		void onReadVerifyCode(String verifyCode);
	}

	public static void initSDK(Context context, String appKey, String appSecret)
	{
	}

	public static synchronized void registerEventHandler(EventHandler handler)
	{
		handlers.add(handler);
	}

	public static synchronized void unregisterEventHandler(EventHandler handler)
	{
		handlers.remove(handler);
	}

	public static void getVerificationCode(String country, String phone)
	{
		String code = String.format("%04d", random.nextInt(10000));
		synchronized (SMSSDK.class)
		{
			codes.put(phone, code);
		}
		Log.i("SMSSDK", "code for " + phone + ": " + code);
		report(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, phone);
	}

	public static void submitVerificationCode(String country, String phone, String code)
	{
		String made;
		synchronized (SMSSDK.class)
		{
			made = codes.get(phone);
		}
		if (made != null && made.equals(code))
		{
			report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, phone);
		}
		else
		{
			report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, error("wrong verification code for " + phone));
		}
	}

	/**
	 * An error's message is JSON whose "detail" tells what went wrong.
	 */
	private static Throwable error(String detail)
	{
		JSONObject message = new JSONObject();
		try
		{
			message.put("detail", detail);
		}
		catch (JSONException e)
		{
			// A string value is always accepted.
		}
		return new Throwable(message.toString());
	}

	private static void report(int event, int result, Object data)
	{
		ArrayList<EventHandler> targets;
		synchronized (SMSSDK.class)
		{
			targets = new ArrayList<EventHandler>(handlers);
		}
		for (EventHandler handler : targets)
		{
			handler.afterEvent(event, result, data);
		}
	}
}
