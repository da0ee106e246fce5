/*
 * Builds and posts an auto-cancelling notification for a chat message that, when tapped, opens
 * ChatMessageActivity for one song friend. The constructor stores the context, id and song friend
 * id, then runs init(). init() prepares the manager, builder, tap PendingIntent and a placeholder
 * layout without posting anything, and registers the instance in a static list. show() later fills
 * a chat-message layout and posts it under the caller's id. destroy() walks the static list and
 * cancels each registered notification.
 */
package com.prividor.MusicClient.Control.Notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.prividor.MusicClient.Control.Main.MainActivity;
import com.prividor.MusicClient.Control.ChatMessage.ChatMessageActivity;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorNotification;

import java.util.ArrayList;

public class ChatMessageNotification extends PriviDorNotification {

	/**
	 * Shared by all instances: init() appends every constructed notification here, and destroy()
	 * reads it to cancel them together.
	 */
	private static ArrayList<ChatMessageNotification> notificationList = new ArrayList<ChatMessageNotification>();

	//1、subclass data；2、constructor.
	
	//SongFriendUserId-----------------------------------------------------------------------------------------------
	private int songFriendUserId;

	/**
	 * The fields must be set before init() runs, because init() reads context for the manager and
	 * songFriendUserId for the tap intent's extra.
	 */
	public ChatMessageNotification(Context context, int notificationId,
			int songFriendUserId) {

		this.context = context;
		this.notificationId = notificationId;
		this.songFriendUserId = songFriendUserId;
		init();
	}

	//destroy
	public static void destroy() {

		// The size is read once before the loop; cancelNotification() only talks to the
		// NotificationManager and does not change this list.
		int notificationListLength = notificationList.size();

		for (int i = 0; i < notificationListLength; i++) {
			notificationList.get(i).cancelNotification();
		}
	}

	private void init() {

		// A time-based request code keeps each instance's PendingIntent separate. PendingIntent
		// matching ignores extras, so two chat notifications with the same request code would
		// share one PendingIntent, and FLAG_UPDATE_CURRENT would overwrite the first one's
		// SongFriendUserId.
		requestCode = (int) SystemClock.uptimeMillis();
		//get notification manager.
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		//create notification builder.
		notificationBuilder = new NotificationCompat.Builder(context);
		//create notification intent.
		notificationIntent = new Intent(context, ChatMessageActivity.class);
		//tell the activity which song friend to open.
		notificationIntent.putExtra("SongFriendUserId", songFriendUserId);
		//set notification pendingIntent.
		notificationPendingIntent = PendingIntent.getActivity(context,
				requestCode, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		//remoteViews.
		contentView = new RemoteViews(context.getPackageName(),
				R.layout.notification_system_message);
		
		//set custom notification behavior-setting.
		notificationBuilder.setAutoCancel(true);
		notificationBuilder.setSmallIcon(R.drawable.default_notification);
		notificationBuilder.setWhen(System.currentTimeMillis());
		notificationBuilder.setContentIntent(notificationPendingIntent);
		// This placeholder layout is never posted, because only show() calls notify; show() swaps
		// in the chat-message layout.
		notificationBuilder.setContent(contentView);
		
		//notification: the support library's builder has no priority, so it is set on the notification
		notification = notificationBuilder.getNotification();
		notification.priority = Notification.PRIORITY_MAX;
		//add it into notification list.
		notificationList.add(this);
	}

	/**
	 * Each call builds a new RemoteViews, so no text from an earlier message carries over. Posting
	 * again under the same notificationId replaces the earlier notification instead of adding a
	 * second one.
	 */
	public void show(String messageTitle, String messageContent,
			String unreadMessageNumber, String messageDate) {

			//remoteViews
			contentView = new RemoteViews(context.getPackageName(),
					R.layout.notification_chat_message);
			//content text.
			contentView.setTextViewText(R.id.chatMessageTitleView, messageTitle);
			contentView.setTextViewText(R.id.chatMessageDateView, messageDate);
			contentView.setTextViewText(R.id.chatMessageContentView, messageContent);
			//set custom notification.
			notificationBuilder.setContent(contentView);
			//notification
			notification = notificationBuilder.getNotification();
			notification.priority = Notification.PRIORITY_MAX;
			notificationBuilder.setWhen(System.currentTimeMillis());
			// The notification is posted only while MainActivity.getInstance() returns an
			// instance; otherwise the builder is updated but nothing appears.
			if (MainActivity.getInstance() != null) {
				notificationManager.notify(notificationId, notification);
			}
	}

	/**
	 * The manager is fetched from the context again before cancelling; cancel(notificationId)
	 * removes only this instance's notification.
	 */
	public void cancelNotification() {
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(notificationId);
	}
}
