/*
 * Builds and posts one ongoing music-playback notification, whose custom layout shows the playing
 * song's name, singer, album and image plus play-toggle, next and close buttons. A single lazily
 * created instance holds the manager, builder, RemoteViews and built Notification. init sets up
 * the first version, updatePlayingMusicNotification swaps in a RemoteViews filled with current
 * song data, and updatePlayToggleUI sets the toggle icon, rebuilds the Notification and posts it.
 * Each button fires a PendingIntent that starts CommandService with its own action string, and
 * cancelNotification removes the notification and marks it closed in shared Constant state.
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
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.ImageFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.Service.CommandService;

public class PriviDorMusicNotification {
    // Attribute
    private static PriviDorMusicNotification instance;      // Instance
    private Context context;                                // Context
    private NotificationManager musicNotificationManager;   // Notification manager
    private Notification musicNotification;                 // Notification
    /**
     * Always 1, and the same id is used for notify and cancel, so each post replaces the previous
     * notification instead of adding a second one.
     */
    private int musicNotificationId;                        // Music notification id
    private NotificationCompat.Builder musicNotificationBuilder;    // Notification builder
    private Intent musicIntent;                             // Music intent
    private PendingIntent musicPendingIntent;               // Pending intent
    private RemoteViews contentView;                        // RemoteViews
    /**
     * Reassigned from the uptime clock before each PendingIntent is created; the request code is
     * part of a PendingIntent's identity.
     */
    private int requestCode;                                // Request code

    /**
     * Constructor
     * @param context context
     */
    private PriviDorMusicNotification(Context context) {
        this.context = context;
        init();
    }

    /**
     * Get instance
     * @return instance
     */
    public static PriviDorMusicNotification getInstance() {
        // The context given to the constructor is the object returned by
        // PriviDorApplication.getInstance, so the stored context is the application rather than an
        // activity.
        if (instance == null)
            instance = new PriviDorMusicNotification(PriviDorApplication.getInstance());
        return instance;
    }

    /** Destroy instance */
    public static void destroy() {
        instance = null;
    }

    /**
     * Get music notification id
     * @return music notification id
     */
    public int getMusicNotificationId() {
        return musicNotificationId;
    }

    /**
     * Get music notification
     * @return music notification
     */
    public Notification getMusicNotification() {
        return musicNotification;
    }

    /** Initialization */
    private void init() {
        // The cast keeps only the low 32 bits of the uptime in milliseconds, e.g. 4,294,967,396 ms
        // becomes 100.
        requestCode = (int) SystemClock.uptimeMillis();
        // Initialize music notification id
        musicNotificationId = 1;

        musicNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        musicNotificationBuilder = new NotificationCompat.Builder(context);
        musicIntent = new Intent(context, MainActivity.class);
        // With FLAG_UPDATE_CURRENT, if a matching PendingIntent already exists it is kept and its
        // extras are replaced by this intent's extras.
        musicPendingIntent = PendingIntent.getActivity(context, requestCode, musicIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        contentView = new RemoteViews(context.getPackageName(), R.layout.notification_music);

        // Set the pending intent of the remote view
        contentView.setOnClickPendingIntent(R.id.playToggleLayout, playToggle());
        contentView.setOnClickPendingIntent(R.id.playNextLayout, playNext());
        contentView.setOnClickPendingIntent(R.id.closeMusicNotificationLayout, closeMusicNotification());

        // Set notification attribute
        musicNotificationBuilder.setOngoing(true);
        musicNotificationBuilder.setSmallIcon(R.drawable.default_notification_image);
        musicNotificationBuilder.setWhen(System.currentTimeMillis());
        musicNotificationBuilder.setContentIntent(musicPendingIntent);
        musicNotificationBuilder.setContent(contentView);

        // Build notification: the support library's builder has no priority, so it is set on the notification
        musicNotification = musicNotificationBuilder.getNotification();
        // Each getNotification call returns a new Notification without this priority, which is why
        // updatePlayToggleUI sets it again after every rebuild.
        musicNotification.priority = Notification.PRIORITY_MAX;
    }

    /** Update playing music notification */
    public void updatePlayingMusicNotification() {
        // The handled artist name only decides whether an image is looked up and is the key passed
        // to ImageFunction.getBitmap; the singer text below shows the unhandled name.
        String singerName = CommonFunction.handleArtistName(MusicFunction.getPlayingMusicSingerName());
        // A fresh RemoteViews has no click handlers, so all three buttons must be wired again
        // before it replaces the old one.
        contentView = new RemoteViews(context.getPackageName(), R.layout.notification_music);

        // Set the pending intent of the remote views
        contentView.setOnClickPendingIntent(R.id.playToggleLayout, playToggle());
        contentView.setOnClickPendingIntent(R.id.playNextLayout, playNext());
        contentView.setOnClickPendingIntent(R.id.closeMusicNotificationLayout, closeMusicNotification());

        // Set the content of the remote views
        contentView.setTextViewText(R.id.songName, MusicFunction.getPlayingMusicSongName());
        contentView.setTextViewText(R.id.singerName, MusicFunction.getPlayingMusicSingerName());
        contentView.setTextViewText(R.id.songAlbum, MusicFunction.getPlayingMusicSongAlbum());
        // With an empty handled name no image call is made and the image view shows whatever the
        // layout defines; a name with no bitmap falls back to default_music.
        if (CommonFunction.notEmpty(singerName)) {
            Bitmap bitmap = ImageFunction.getBitmap(singerName);
            if (bitmap != null)
                contentView.setImageViewBitmap(R.id.songImageView, bitmap);
            else
                contentView.setImageViewResource(R.id.songImageView, R.drawable.default_music);
        }
        // Notify the builder of the remote view changes
        musicNotificationBuilder.setContent(contentView);
        // Notify for update
        updatePlayToggleUI();
    }

    /**
     * Update play toggle UI
     */
    public void updatePlayToggleUI() {
        if (MusicFunction.isPlaying())  // set play-button to pause
            contentView.setImageViewResource(R.id.playToggle, R.drawable.button_pause);
        else    // set play-button to play
            contentView.setImageViewResource(R.id.playToggle, R.drawable.button_play);
        // The toggle change lives only in the RemoteViews, so a new Notification has to be built
        // and passed to notify before the shown one changes.
        musicNotification = musicNotificationBuilder.getNotification();
        musicNotification.priority = Notification.PRIORITY_MAX;
        musicNotificationBuilder.setWhen(System.currentTimeMillis());
        // Only post the notification while the main activity exists
        if (MainActivity.getInstance() != null)
            musicNotificationManager.notify(musicNotificationId, musicNotification);
    }

    /** Cancel music notification */
    public void cancelNotification() {
        // The manager is fetched again from the stored context before the fixed id is cancelled.
        musicNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        musicNotificationManager.cancel(musicNotificationId);
        // Records the close in shared state that other code can read; nothing in this class sets
        // the flag back.
        Constant.musicNotificationClosed = true;
    }

    /**
     * Play next
     * @return pending intent
     */
    private PendingIntent playNext() {
        // A new uptime-based request code on each call keeps this PendingIntent distinct from ones
        // made by earlier calls.
        requestCode = (int) SystemClock.uptimeMillis();
        // The action string is the only field that differs between the three button intents; the
        // explicit setClass sends all of them to CommandService.
        Intent playNextIntent = new Intent("2");
        playNextIntent.setClass(PriviDorApplication.getInstance(), CommandService.class);
        return PendingIntent.getService(context, requestCode, playNextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Play toggle
     * @return pending intent
     */
    private PendingIntent playToggle() {
        requestCode = (int) SystemClock.uptimeMillis();
        Intent playToggleIntent = new Intent("8");
        playToggleIntent.setClass(PriviDorApplication.getInstance(), CommandService.class);
        return PendingIntent.getService(context, requestCode, playToggleIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Close music notification
     * @return pending intent
     */
    private PendingIntent closeMusicNotification() {
        requestCode = (int) SystemClock.uptimeMillis();
        Intent cancelIntent = new Intent("20");
        cancelIntent.setClass(PriviDorApplication.getInstance(), CommandService.class);
        return PendingIntent.getService(context, requestCode, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
