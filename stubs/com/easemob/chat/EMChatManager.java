// Stand-in for the chat SDK's manager, working inside this one process: a process-wide store (in
// memory) of accounts, each with its password, conversations and blacklist. One account at a time
// is logged in. A message belongs to the account logged in when it was made; sending it from A
// to B keeps it in A's conversation with B and puts B's copy, unread, in B's conversation with A
// (so a message A made is delivered live if B has logged in meanwhile). If B is the account
// logged in, B learns of it at once: an ordered broadcast (getNewMessageBroadcastAction, extras
// "msgid" and "from") and the new message notification with the texts of EMChatOptions.
// Otherwise B finds it at its next login, which shows the notification for what came meanwhile
// and sends the offline broadcast (extra "fromuser": the senders). The notification stays until
// it is tapped or the account logs out. Results, callbacks and broadcasts come on the main thread.
package com.easemob.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager
{
	// error codes of onError; callers read -1015 as "the account exists, the password is wrong"
	static final int ERROR_NO_ACCOUNT = -1005;
	static final int ERROR_WRONG_PASSWORD = -1015;
	static final int ERROR_NOT_LOGGED_IN = -1001;
	static final int ERROR_BLOCKED = -1016;
	static final int ERROR_FILE = -1017;

	private static final String NOTIFICATION_TAG = "chat";

	private static final EMChatManager instance = new EMChatManager();

	/**
	 * One account of the store.
	 */
	static class Account
	{
		final String name;
		final String password;
		final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
		final List<String> blackList = new CopyOnWriteArrayList<String>();
		// the messages that came while the account was logged out
		final List<EMMessage> offlineMessages = new CopyOnWriteArrayList<EMMessage>();

		Account(String name, String password)
		{
			this.name = name;
			this.password = password;
		}

		EMConversation conversation(String userName)
		{
			EMConversation conversation = conversations.get(userName);
			if (conversation == null)
			{
				conversation = new EMConversation(userName);
				conversations.put(userName, conversation);
			}
			return conversation;
		}
	}

	private final Map<String, Account> accounts = new HashMap<String, Account>();
	// while nobody is logged in: an account of no name, which keeps what the screens add to it
	private volatile Account current = new Account(null, null);
	private final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<ConnectionListener>();
	private final EMChatOptions chatOptions = new EMChatOptions();
	// broadcasts waiting for EMChat.setAppInited
	private final List<Intent> pendingBroadcasts = new ArrayList<Intent>();
	// new messages and their senders since an activity last resumed, for the notification
	private int notifiedMessages;
	private final Set<String> notifiedSenders = new HashSet<String>();

	public static EMChatManager getInstance()
	{
		return instance;
	}

	/**
	 * The username logged in, or null.
	 */
	String getCurrentUser()
	{
		return current.name;
	}

	Account loggedIn() throws EaseMobException
	{
		if (current.name == null)
			throw new EaseMobException("not logged in");
		return current;
	}

	private synchronized Account account(String name)
	{
		return accounts.get(name);
	}

	public synchronized void createAccountOnServer(String username, String password) throws EaseMobException
	{
		if (accounts.containsKey(username))
			throw new EaseMobException("account " + username + " exists already");
		accounts.put(username, new Account(username, password));
	}

	public void login(final String username, final String password, final EMCallBack callback)
	{
		runOnMainThread(new Runnable()
		{
			@Override
			public void run()
			{
				Account account = account(username);
				if (account == null)
				{
					callback.onError(ERROR_NO_ACCOUNT, "no account " + username);
					return;
				}
				if (!account.password.equals(password))
				{
					callback.onError(ERROR_WRONG_PASSWORD, "wrong password for " + username);
					return;
				}
				current = account;
				for (EMConversation conversation : account.conversations.values())
					conversation.loadLatest();
				// the device's copy of the blacklist was the last account's
				EMContactManager.getInstance().saveBlackList(new ArrayList<String>());
				callback.onSuccess();
				for (ConnectionListener listener : connectionListeners)
					listener.onConnected();
				if (!account.offlineMessages.isEmpty())
				{
					Set<String> senders = new LinkedHashSet<String>();
					for (EMMessage message : account.offlineMessages)
					{
						senders.add(message.getFrom());
						showNotification(message);
					}
					account.offlineMessages.clear();
					Intent intent = new Intent(getOfflineMessageBroadcastAction());
					intent.putExtra("fromuser", senders.toArray(new String[0]));
					broadcast(intent);
				}
			}
		});
	}

	public void logout()
	{
		current = new Account(null, null);
		EMContactManager.getInstance().saveBlackList(new ArrayList<String>());
		cancelNotification();
	}

	public void addConnectionListener(ConnectionListener listener)
	{
		connectionListeners.add(listener);
	}

	public void removeConnectionListener(ConnectionListener listener)
	{
		connectionListeners.remove(listener);
	}

	public EMChatOptions getChatOptions()
	{
		return chatOptions;
	}

	public String getNewMessageBroadcastAction()
	{
		return "com.easemob.chat.NEW_MESSAGE";
	}

	public String getAckMessageBroadcastAction()
	{
		return "com.easemob.chat.ACK_MESSAGE";
	}

	public String getOfflineMessageBroadcastAction()
	{
		return "com.easemob.chat.OFFLINE_MESSAGE";
	}

	/**
	 * The logged-in account's conversation with username; an empty one is made if there is none.
	 */
	public EMConversation getConversation(String username)
	{
		return current.conversation(username);
	}

	public Hashtable<String, EMConversation> getAllConversations()
	{
		return new Hashtable<String, EMConversation>(current.conversations);
	}

	/**
	 * A message of any conversation of the logged-in account, or null.
	 */
	public EMMessage getMessage(String msgId)
	{
		for (EMConversation conversation : current.conversations.values())
		{
			EMMessage message = conversation.getMessage(msgId);
			if (message != null)
				return message;
		}
		return null;
	}

	public boolean deleteConversation(String username, boolean isGroup)
	{
		return current.conversations.remove(username) != null;
	}

	public boolean clearConversation(String username)
	{
		EMConversation conversation = current.conversations.get(username);
		if (conversation == null)
			return false;
		conversation.clear();
		return true;
	}

	public int getUnreadMsgsCount()
	{
		int count = 0;
		for (EMConversation conversation : current.conversations.values())
			count += conversation.getUnreadMsgCount();
		return count;
	}

	/**
	 * Sends message (from the account that made it to its receipt) and keeps it in the sender's
	 * conversation. Fails if nobody is logged in, the receiver has no account or has blacklisted
	 * the sender, or a file to send is missing. The status becomes INPROGRESS at once, then
	 * SUCCESS or FAIL on the main thread before the callback (which may be null).
	 */
	public void sendMessage(final EMMessage message, final EMCallBack callback)
	{
		// a message is sent by the account that made it, the one logged in then (or now)
		if (message.from == null)
			message.from = current.name;
		final Account sender = message.from == null ? current : account(message.from);
		EMConversation conversation = sender.conversation(message.to);
		if (!conversation.contains(message))
			conversation.addMessage(message);
		message.status = EMMessage.Status.INPROGRESS;
		runOnMainThread(new Runnable()
		{
			@Override
			public void run()
			{
				int error = deliver(sender, message);
				if (error == 0)
				{
					message.progress = 100;
					message.status = EMMessage.Status.SUCCESS;
					if (callback != null)
						callback.onSuccess();
				}
				else
				{
					message.status = EMMessage.Status.FAIL;
					if (callback != null)
						callback.onError(error, "message " + message.getMsgId() + " to " + message.to + " not sent");
				}
			}
		});
	}

	/**
	 * Puts the receiver's copy of message in its conversation with the sender; 0 or an error code.
	 */
	private int deliver(Account sender, EMMessage message)
	{
		if (sender.name == null)
			return ERROR_NOT_LOGGED_IN;
		Account receiver = account(message.to);
		if (receiver == null)
			return ERROR_NO_ACCOUNT;
		if (receiver.blackList.contains(sender.name))
			return ERROR_BLOCKED;
		if (message.getBody() instanceof FileMessageBody)
		{
			// the upload: the file stays where it is, and the receiver fetches it from there
			FileMessageBody body = (FileMessageBody) message.getBody();
			if (!new File(body.localUrl).exists())
				return ERROR_FILE;
			body.remoteUrl = body.localUrl;
		}
		EMMessage copy = message.copyForReceiver();
		receiver.conversation(sender.name).addMessage(copy);
		if (receiver == current)
		{
			Intent intent = new Intent(getNewMessageBroadcastAction());
			intent.putExtra("msgid", copy.getMsgId());
			intent.putExtra("from", copy.getFrom());
			broadcast(intent);
			showNotification(copy);
		}
		else
			receiver.offlineMessages.add(copy);
		return 0;
	}

	/**
	 * Sends the read receipt of the logged-in account for a message it received from "from": the
	 * sender's message is marked acked, and if the sender is logged in it gets the ack broadcast
	 * (extras "msgid" and "from", the reader).
	 */
	public void ackMessageRead(String from, String msgId) throws EaseMobException
	{
		Account reader = loggedIn();
		Account sender = account(from);
		if (sender == null)
			throw new EaseMobException("no account " + from);
		EMConversation conversation = sender.conversations.get(reader.name);
		EMMessage message = conversation == null ? null : conversation.getMessage(msgId);
		// a message the sender has deleted gets no receipt
		if (message == null)
			return;
		message.isAcked = true;
		if (sender == current)
		{
			Intent intent = new Intent(getAckMessageBroadcastAction());
			intent.putExtra("msgid", msgId);
			intent.putExtra("from", reader.name);
			broadcast(intent);
		}
	}

	/**
	 * Fetches the file of a received message again: SUCCESS if the file is still at its remote
	 * path, FAIL if not; then the body's download callback is told.
	 */
	public void asyncFetchMessage(EMMessage message)
	{
		FileMessageBody body = (FileMessageBody) message.getBody();
		boolean fetched = body.remoteUrl != null && new File(body.remoteUrl).exists();
		if (fetched)
			body.localUrl = body.remoteUrl;
		message.status = fetched ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL;
		if (body.downloadCallback == null)
			return;
		if (fetched)
			body.downloadCallback.onSuccess();
		else
			body.downloadCallback.onError(ERROR_FILE, "no file at " + body.remoteUrl);
	}

	/**
	 * An activity of the app is showing: the counts of the new message notification restart.
	 */
	public void activityResumed()
	{
		notifiedMessages = 0;
		notifiedSenders.clear();
	}

	private void cancelNotification()
	{
		notifiedMessages = 0;
		notifiedSenders.clear();
		Context context = EMChat.getInstance().context;
		if (context != null)
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_TAG, 0);
	}

	/**
	 * The new message notification, with the texts and tap Intent of the chat options.
	 */
	@SuppressWarnings("deprecation")
	private void showNotification(EMMessage message)
	{
		Context context = EMChat.getInstance().context;
		if (!chatOptions.notificationEnable || context == null)
			return;
		notifiedMessages++;
		notifiedSenders.add(message.getFrom());
		OnMessageNotifyListener texts = chatOptions.messageNotifyListener;
		String ticker = texts != null ? texts.onNewMessageNotify(message) : message.getFrom();
		String text = texts != null ? texts.onLatestMessageNotify(message, notifiedSenders.size(), notifiedMessages) : ticker;
		CharSequence title = texts != null ? texts.onSetNotificationTitle(message) : context.getApplicationInfo().loadLabel(context.getPackageManager());
		int icon = texts != null ? texts.onSetSmallIcon(message) : 0;
		Intent intent = chatOptions.notificationClickListener != null ? chatOptions.notificationClickListener.onNotificationClick(message)
				: context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		int defaults = (chatOptions.noticeBySound ? Notification.DEFAULT_SOUND : 0) | (chatOptions.noticedByVibrate ? Notification.DEFAULT_VIBRATE : 0);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(icon != 0 ? icon : context.getApplicationInfo().icon)
				.setTicker(ticker)
				.setContentTitle(title)
				.setContentText(text)
				.setDefaults(defaults)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_TAG, 0, notification);
	}

	/**
	 * An ordered broadcast to this app, held back until EMChat.setAppInited.
	 */
	private void broadcast(Intent intent)
	{
		Context context = EMChat.getInstance().context;
		if (context == null)
			return;
		intent.setPackage(context.getPackageName());
		if (EMChat.getInstance().appInited)
			context.sendOrderedBroadcast(intent, null);
		else
			pendingBroadcasts.add(intent);
	}

	void sendPendingBroadcasts()
	{
		List<Intent> intents = new ArrayList<Intent>(pendingBroadcasts);
		pendingBroadcasts.clear();
		for (Intent intent : intents)
			broadcast(intent);
	}

	private static void runOnMainThread(Runnable runnable)
	{
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
