// Stand-in for the sharing SDK's platform: sign-in, user lookup, follow and share, all answered
// at once; results go to the listener on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform
{
	/**
	 * Action codes handed to the listener, as the app's listeners switch on them.
	 */
	public static final int ACTION_FOLLOWING_USER = 6;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	protected Platform(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public PlatformDb getDb()
	{
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Binds the platform's account (a stable id made from the platform's name) and reports it.
	 */
	public void showUser(String account)
	{
		if (!isValid())
		{
			db.bind(String.valueOf(name.hashCode() & 0x7fffffff), name, "");
		}
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("id", db.getUserId());
		complete(ACTION_USER_INFOR, res);
	}

	public void followFriend(String account)
	{
		complete(ACTION_FOLLOWING_USER, new HashMap<String, Object>());
	}

	public void share(ShareParams params)
	{
		complete(ACTION_SHARE, new HashMap<String, Object>());
	}

	public boolean isValid()
	{
		return db.getUserId() != null;
	}

	public void removeAccount(boolean removeCookie)
	{
		db.bind(null, null, null);
	}

	private void complete(final int action, final HashMap<String, Object> res)
	{
		final PlatformActionListener target = listener;
		if (target == null)
		{
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				target.onComplete(Platform.this, action, res);
			}
		});
	}

	/**
	 * What is shared: the values are kept by name.
	 */
	public static class ShareParams
	{
		private final HashMap<String, Object> values = new HashMap<String, Object>();

		public void setText(String text)
		{
			values.put("text", text);
		}

		public void setImageUrl(String imageUrl)
		{
			values.put("imageUrl", imageUrl);
		}
	}
}
