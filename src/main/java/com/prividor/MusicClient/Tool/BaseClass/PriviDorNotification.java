/*
 * Holds the pieces a subclass uses to build and post a notification. Nothing here assigns the
 * protected fields, so getNotificationId returns 0 and getNotification returns null until a
 * subclass fills them in.
 */
package com.prividor.MusicClient.Tool.BaseClass;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

public class PriviDorNotification {

	protected Notification notification;
	protected NotificationCompat.Builder notificationBuilder;
	protected PendingIntent notificationPendingIntent;
	protected NotificationManager notificationManager;
	protected Intent notificationIntent;
	protected Context context;
	protected int notificationId;
	protected int requestCode;
	protected RemoteViews contentView;

	public int getNotificationId() {
		return notificationId;
	}

	public Notification getNotification() {
		return notification;
	}

}
