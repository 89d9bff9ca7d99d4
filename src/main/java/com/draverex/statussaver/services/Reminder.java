/*
 * Runs as a foreground service that watches status directories and posts a notification when a
 * file in one is modified. onCreate shows the ongoing notification and builds three observers: one
 * for the standard directory, one for the business directory and one for a user-set directory.
 * These are File-based on Android 11 and up and path-based below. It then starts only the
 * observers the alertOn preference picks. Each observer's onEvent calls the static
 * showNotification, which reads the sound preference to choose the sound and channel. onDestroy
 * stops all three observers.
 */
package com.draverex.statussaver.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.FileObserver;
import android.os.IBinder;

import com.draverex.statussaver.R;
import com.draverex.statussaver.activity.BWAActivity;
import com.draverex.statussaver.activity.Settings;
import com.draverex.statussaver.activity.WACActivity;
import com.draverex.statussaver.activity.WSAActivity;
import com.draverex.statussaver.utils.AppUtils;
import com.draverex.statussaver.utils.Preferences;

import java.io.File;
import java.util.Objects;

public class Reminder extends Service {
    /**
     * All three observers are assigned in onCreate before any of them starts, and onDestroy stops
     * each one that is non-null.
     */
    public FileObserver businessObserver;
    /**
     * showNotification reads this from observer threads, so it must be set before any observer
     * starts watching, which onCreate does first.
     */
    public Preferences prefs;
    public FileObserver statusDirObserver;
    public FileObserver waObserver;

    /**
     * The activity class picks the large icon and the screen that a tap opens. The notification ID
     * is always 28, so a new event replaces the previous status notification instead of adding
     * another.
     */
    public static void showNotification(Reminder reminder, Class activity) {
        Objects.requireNonNull(reminder);
        // Request code 0 with FLAG_UPDATE_CURRENT. Intents for different activity classes are not
        // equal, so each activity gets its own PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(reminder, 0, new Intent(reminder, activity), PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(reminder);
        builder.setSmallIcon(R.drawable.ic_sssmallicon3);
        builder.setColor(Color.BLACK);
        // Icon and setLargeIcon(Icon) need API 23, so older versions show only the small icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity == WSAActivity.class) {
                builder.setLargeIcon(Icon.createWithResource(reminder, R.drawable.whatsapp_logo).setTint(Color.BLACK));
            }
            if (activity == WACActivity.class) {
                builder.setLargeIcon(Icon.createWithResource(reminder, R.drawable.ic_d_ws));
            }
            if (activity == BWAActivity.class) {
                builder.setLargeIcon(Icon.createWithResource(reminder, R.drawable.ic_b_ws));
            }
        }
        builder.setContentTitle("Status Saver +");
        builder.setContentText("New Status Found! \ud83d\ude03");
        // Below Android 8 the builder's sound decides whether the notification plays a sound. From
        // Android 8 on, the channel chosen below governs sound instead.
        if (reminder.prefs.getBoolean("enableNotificationSound")) {
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        } else {
            builder.setSound(null, null);
        }
        builder.setContentIntent(contentIntent);
        builder.setAutoCancel(true);
        NotificationManager notificationManager = (NotificationManager) reminder.getSystemService(Context.NOTIFICATION_SERVICE);
        // Two channel IDs keep high and low importance apart, because re-creating an existing
        // channel does not change its importance. Creating a channel that already exists updates
        // nothing else, so this runs on every call.
        if (reminder.prefs.getBoolean("enableNotificationSound")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel("28", "Status Saver +", NotificationManager.IMPORTANCE_HIGH));
                builder.setChannelId("28");
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("25", "Status Saver +", NotificationManager.IMPORTANCE_LOW));
            builder.setChannelId("25");
        }
        notificationManager.notify(28, builder.build());
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Set first because showNotification dereferences prefs as soon as any observer reports an
        // event.
        this.prefs = new Preferences(this);
        // Tapping the ongoing service notification opens Settings.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, Settings.class), PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(this);
        builder.setSmallIcon(R.drawable.ic_sssmallicon3);
        builder.setColor(Color.BLACK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setLargeIcon(Icon.createWithResource(this, R.drawable.ss_logo));
        }
        builder.setContentTitle("Status Saver +");
        builder.setContentText("You'll be notify when new status found.");
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.setContentIntent(contentIntent);
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android 8 and up a foreground notification needs a channel, so the channel is created
        // before startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("786", "Status Saver +", NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId("786");
        }
        // Promotes the service to the foreground with the ongoing notification before any
        // directory watching starts.
        startForeground(786, builder.build());
        // This is the default for versions below Android 11. The R branch below replaces it with
        // the path under Android/media.
        String waPath = "/storage/emulated/0/WhatsApp/Media/.Statuses/";
        String clonePath;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Example: a stored directory "x/y" becomes "x%2Fy". The document ID then decodes to
            // "primary:Android/media/x/y/", and getPathFromUri returns
            // "/storage/emulated/0/Android/media/x/y/". Below Android 11 the same value gives
            // "/storage/emulated/0/x/y/".
            clonePath = AppUtils.getPathFromUri(Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia/document/primary%3AAndroid%2Fmedia%2F"
                    + this.prefs.getString("WhatsAppStatusDirectory").replace("/", "%2F") + "%2F"));
            waPath = "/storage/emulated/0/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/";
        } else {
            clonePath = "/storage/emulated/0/" + this.prefs.getString("WhatsAppStatusDirectory") + "/";
        }
        String gbwaPath;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            gbwaPath = "/storage/emulated/0/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses/";
        } else {
            gbwaPath = "/storage/emulated/0/WhatsApp Business/Media/.Statuses/";
        }
        // Only the File-based observers log each event. The two branches otherwise notify the same
        // way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            this.waObserver = new WsaFileObserver(this, new File(waPath));
            this.businessObserver = new BwaFileObserver(this, new File(gbwaPath));
            this.statusDirObserver = new WacFileObserver(this, new File(clonePath));
        } else {
            this.waObserver = new WsaPathObserver(this, waPath);
            this.businessObserver = new BwaPathObserver(this, gbwaPath);
            this.statusDirObserver = new WacPathObserver(this, clonePath);
        }
        // alertOn: 0 = WhatsApp and Business (or the clone directory when one is set), 1 = WhatsApp, 2 = Business, 3 = clone
        if (this.prefs.getInt("alertOn") == 0) {
            // getInt returns 0 for a missing key, so an unset alertOn uses mode 0. Any value
            // outside 0 to 3 starts no observer. Mode 0 first watches the standard and business
            // directories. If a non-empty stored directory differs from both of them, ignoring
            // case, it stops them and watches only that directory.
            FileObserver statusDirObs = this.statusDirObserver;
            if (statusDirObs != null) {
                statusDirObs.stopWatching();
            }
            this.waObserver.startWatching();
            this.businessObserver.startWatching();
            if (!clonePath.toLowerCase().equals(waPath.toLowerCase()) && !clonePath.toLowerCase().equals(gbwaPath.toLowerCase()) && !this.prefs.getString("WhatsAppStatusDirectory").equals("")) {
                // A missing directory only shows a toast. Watching still switches to the user-set
                // observer afterwards.
                if (!new File(clonePath).exists()) {
                    AppUtils.showToast(this, "Failed to start service For WhatsApp Clone");
                }
                FileObserver waObs = this.waObserver;
                if (waObs != null) {
                    waObs.stopWatching();
                }
                FileObserver businessObs = this.businessObserver;
                if (businessObs != null) {
                    businessObs.stopWatching();
                }
                this.statusDirObserver.startWatching();
            }
        } else if (this.prefs.getInt("alertOn") == 1) {
            // Mode 1 stops the other two observers and watches only the standard directory.
            FileObserver statusDirObs = this.statusDirObserver;
            if (statusDirObs != null) {
                statusDirObs.stopWatching();
            }
            FileObserver businessObs = this.businessObserver;
            if (businessObs != null) {
                businessObs.stopWatching();
            }
            this.waObserver.startWatching();
        } else if (this.prefs.getInt("alertOn") == 2) {
            // Mode 2 stops the other two observers and watches only the business directory.
            FileObserver statusDirObs = this.statusDirObserver;
            if (statusDirObs != null) {
                statusDirObs.stopWatching();
            }
            FileObserver waObs = this.waObserver;
            if (waObs != null) {
                waObs.stopWatching();
            }
            this.businessObserver.startWatching();
        } else if (this.prefs.getInt("alertOn") == 3) {
            // Mode 3 stops the other two observers and watches only the user-set directory.
            FileObserver businessObs = this.businessObserver;
            if (businessObs != null) {
                businessObs.stopWatching();
            }
            FileObserver waObs = this.waObserver;
            if (waObs != null) {
                waObs.stopWatching();
            }
            this.statusDirObserver.startWatching();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Passing true removes the ongoing notification. Stopping each observer afterwards ensures
        // no status notification arrives after destruction.
        stopForeground(true);
        FileObserver waObs = this.waObserver;
        if (waObs != null) {
            waObs.stopWatching();
        }
        FileObserver businessObs = this.businessObserver;
        if (businessObs != null) {
            businessObs.stopWatching();
        }
        FileObserver statusDirObs = this.statusDirObserver;
        if (statusDirObs != null) {
            statusDirObs.stopWatching();
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // After the system kills the service it recreates it and runs onCreate again, which
        // rereads the preferences. This method reads nothing itself, so a changed alertOn or
        // directory takes effect only when the service is created again.
        return START_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // The service cannot be bound, because it returns no binder.
        return null;
    }
}
