/*
 * Builds and posts auto-cancelling notifications for system messages; tapping one opens
 * SystemMessageActivity with the message id. Each instance stores its id offset by 3, builds its
 * tap PendingIntent and placeholder layout in init(), and registers itself in a static list.
 * show() fills the system-message layout and posts it, and destroy() cancels every registered
 * instance.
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
import com.prividor.MusicClient.Control.Message.System.SystemMessageActivity;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorNotification;

import java.util.ArrayList;

public class SystemMessageNotification extends PriviDorNotification {

	/**
	 * Every constructed instance is appended here by init(), and destroy() walks it to cancel each
	 * notification.
	 */
	private static ArrayList<SystemMessageNotification> notificationList = new ArrayList<SystemMessageNotification>();

	/**
	 * Example: a message id of 5 is stored as notification id 8, and init() puts 8 − 3 = 5 back
	 * into the SystemMessageId extra.
	 */
	public SystemMessageNotification(Context context, int notificationId) {

		this.context = context;
		//stored offset by 3; the intent extra takes the offset off again.
		this.notificationId = notificationId + 3;
		init();
	}

	//destroy
	public static void destroy() {

		int notificationListLength = notificationList.size();

		for (int i = 0; i < notificationListLength; i++) {
			notificationList.get(i).cancelNotification();
		}
	}

	private void init() {

		// A time-based request code keeps each message's PendingIntent separate. With a shared
		// code, FLAG_UPDATE_CURRENT would replace the earlier notification's SystemMessageId,
		// because PendingIntent matching ignores extras.
		requestCode = (int) SystemClock.uptimeMillis();
		//get notification manager.
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		//create notification builder.
		notificationBuilder = new NotificationCompat.Builder(context);
		//create notification intent.
		notificationIntent = new Intent(context, SystemMessageActivity.class);
		//tell the activity which system message to open.
		notificationIntent.putExtra("SystemMessageId", notificationId - 3);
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
		// This placeholder layout is not posted; only show() calls notify.
		notificationBuilder.setContent(contentView);
		
		//notification: the support library's builder has no priority, so it is set on the notification
		notification = notificationBuilder.getNotification();
		notification.priority = Notification.PRIORITY_MAX;
		//add it into notification list.
		notificationList.add(this);
	}

	/**
	 * A fresh RemoteViews is filled on each call, and notifying under the same id replaces
	 * whatever this instance showed before.
	 */
	public void show(String messageTitle, String messageContent,
			String messageDate) {

			//remoteViews.
			contentView = new RemoteViews(context.getPackageName(),
					R.layout.notification_system_message);
			contentView.setTextViewText(R.id.systemMessageTitleView, messageTitle);
			contentView.setTextViewText(R.id.systemMessageDateView, messageDate);
			contentView.setTextViewText(R.id.systemMessageContentView, messageContent);
			notificationBuilder.setContent(contentView);
			//notification
			notification = notificationBuilder.getNotification();
			notification.priority = Notification.PRIORITY_MAX;
			notificationBuilder.setWhen(System.currentTimeMillis());
			// Posted only while MainActivity.getInstance() returns an instance.
			if (MainActivity.getInstance() != null) {
				notificationManager.notify(notificationId, notification);
			}
	}

	/**
	 * The manager is fetched from the context again, then only this instance's offset id is
	 * cancelled.
	 */
	public void cancelNotification() {
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(notificationId);
	}
}
