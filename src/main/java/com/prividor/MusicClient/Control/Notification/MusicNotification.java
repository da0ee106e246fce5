/*
 * Keeps one ongoing notification for the music player, with the fixed id 1. Its custom layout
 * shows the playing song's name, singer, album and cover, plus buttons that start CommandService
 * with play-toggle, next and close commands. getInstance() creates it lazily on the application
 * context, and init() builds the base notification without posting it.
 * updatePlayingMusicNotification() rebuilds the layout from MusicFunction and ImageFunction, then
 * calls updatePlayToggleUI(), which sets the toggle icon from the player state, rebuilds the
 * notification and posts it. cancelNotification() removes it and sets a flag in Constant;
 * destroy() only drops the cached instance.
 */
package com.prividor.MusicClient.Control.Notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.prividor.MusicClient.Control.Main.MainActivity;
import com.prividor.MusicClient.Control.MusicPlayer.MusicPlayerActivity;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorNotification;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.ImageFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.Service.CommandService;

public class MusicNotification extends PriviDorNotification {

	/**
	 * Lazily created singleton. After destroy() clears it, the next getInstance() builds a fresh
	 * manager, builder and set of PendingIntents.
	 */
	private static MusicNotification instance;

	//1、subclass data；2、constructor.
	private MusicNotification(Context context) {

		this.context = context;
		init();
	}

	//getInstance.
	public static MusicNotification getInstance() {

		if (instance == null) {
			// It is created on the application object rather than an activity, so the instance
			// does not depend on any one activity's lifetime.
			instance = new MusicNotification(PriviDorApplication.getInstance());
		}

		return instance;
	}

	//destroy
	public static void destroy() {

		instance = null;
	}

	private void init() {

		requestCode = (int) SystemClock.uptimeMillis();
		// A fixed id means every notify call replaces the same entry, and cancel removes it.
		notificationId = 1;
		//get notification manager.
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		//create notification builder.
		notificationBuilder = new NotificationCompat.Builder(context);
		//create notificationIntent.
		notificationIntent = new Intent(context, MusicPlayerActivity.class);
		//set notification pendingIntent.
		notificationPendingIntent = PendingIntent.getActivity(context,
				requestCode, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		//remoteViews.
		contentView = new RemoteViews(context.getPackageName(),
				R.layout.notification_music);
		// Each helper overwrites requestCode with the current uptime before creating its
		// PendingIntent, so the value set at the top of init() is used only by the tap intent
		// above.
		contentView.setOnClickPendingIntent(R.id.playToggleLayout, playToggle());
		contentView.setOnClickPendingIntent(R.id.playNextLayout, playNext());
		contentView.setOnClickPendingIntent(R.id.closeMusicNotificationLayout, closeMusicNotification());
		
		//set custom notification behavior-setting.
		notificationBuilder.setOngoing(true);
		notificationBuilder.setSmallIcon(R.drawable.default_notification);
		notificationBuilder.setWhen(System.currentTimeMillis());
		notificationBuilder.setContentIntent(notificationPendingIntent);
		notificationBuilder.setContent(contentView);
		
		//notification: the support library's builder has no priority, so it is set on the notification
		notification = notificationBuilder.getNotification();
		notification.priority = Notification.PRIORITY_MAX;
	}

	//updatePlayingMusicNotification.
	public void updatePlayingMusicNotification() {

		// A new RemoteViews carries no click handlers from the previous one, so all three buttons
		// are attached again on every update.
		contentView = new RemoteViews(context.getPackageName(),
				R.layout.notification_music);
		contentView.setOnClickPendingIntent(R.id.playToggleLayout, playToggle());
		contentView.setOnClickPendingIntent(R.id.playNextLayout, playNext());
		contentView.setOnClickPendingIntent(R.id.closeMusicNotificationLayout, closeMusicNotification());
		contentView.setTextViewText(R.id.songName,
				MusicFunction.getPlayingMusicSongName());
		contentView.setTextViewText(R.id.singerName,
				MusicFunction.getPlayingMusicSingerName());
		contentView.setTextViewText(R.id.songAlbum,
				MusicFunction.getPlayingMusicSongAlbum());
		Bitmap bitmap = ImageFunction.getPlayingMusicImage();
		// If no cover bitmap is available, the default music drawable is shown instead.
		if (bitmap == null) {
			contentView.setImageViewResource(R.id.musicImageView,
					R.drawable.default_music);
		} else {
			contentView.setImageViewBitmap(R.id.musicImageView, bitmap);
		}
		notificationBuilder.setContent(contentView);
		// Nothing is posted in this method itself; the new song becomes visible only through this
		// call, which rebuilds and notifies.
		updatePlayToggleUI();
	}

	//updatePlayToggleUI.
	public void updatePlayToggleUI() {

		// contentView is the same object handed to the builder, so the icon set here appears in
		// the notification rebuilt below. State 2 or 3 gets the pause icon, and any other value
		// gets the play icon.
		switch (MusicFunction.getMusicPlayerState()) {
		//playing states show the pause button.
		case 2:
		case 3:
			contentView.setImageViewResource(R.id.playToggle,
					R.drawable.button_pause);
			break;
		default:
			contentView.setImageViewResource(R.id.playToggle,
					R.drawable.button_play);
			break;
		}
		notification = notificationBuilder.getNotification();
		notification.priority = Notification.PRIORITY_MAX;
		notificationBuilder.setWhen(System.currentTimeMillis());
		// Posted only while MainActivity.getInstance() returns an instance.
		if (MainActivity.getInstance() != null) {
			notificationManager.notify(notificationId, notification);
		}
	}
	
	public void cancelNotification() {
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(notificationId);
		// Records in the shared Constant field that the music notification has been closed.
		Constant.musicNotificationClosed = true;
	}

	// playNext
	private PendingIntent playNext() {

		requestCode = (int) SystemClock.uptimeMillis();
		// The action string is what keeps this PendingIntent distinct from the other two, because
		// PendingIntent matching compares actions and not extras, and two of them may get the same
		// millisecond request code.
		Intent intent = new Intent("2");
		// The explicit class makes PendingIntent.getService start CommandService when the button
		// is tapped.
		intent.setClass(PriviDorApplication.getInstance(), CommandService.class);
		PendingIntent pendingIntent = PendingIntent.getService(context,
				requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		return pendingIntent;
	}

	// playToggle
	private PendingIntent playToggle() {

		requestCode = (int) SystemClock.uptimeMillis();
		// Same pattern as playNext(); only the action string differs.
		Intent intent = new Intent("8");
		intent.setClass(PriviDorApplication.getInstance(), CommandService.class);
		PendingIntent pendingIntent = PendingIntent.getService(context,
				requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		return pendingIntent;
	}
	
	//closeMusicNotification
	private PendingIntent closeMusicNotification() {

		requestCode = (int) SystemClock.uptimeMillis();
		// Same pattern again, with its own action string for the close button.
		Intent intent = new Intent("20");
		intent.setClass(PriviDorApplication.getInstance(), CommandService.class);
		PendingIntent pendingIntent = PendingIntent.getService(context,
				requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		return pendingIntent;
	}
}
