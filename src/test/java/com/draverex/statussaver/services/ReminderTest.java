/*
 * Drives the Reminder service through Robolectric and checks it from outside. On create it must
 * post ongoing foreground notification 786 and start the observers that the alertOn and
 * WhatsAppStatusDirectory preferences select. On destroy it must stop each of them and remove 786.
 * A MODIFY event must post notification 28, which opens WSAActivity, on the low-importance channel
 * 25, or on the high-importance channel 28 once enableNotificationSound is true. KernelWatch
 * replaces the kernel's watch, so only a flag changes, and the tests deliver events by calling
 * onEvent themselves.
 */
package com.draverex.statussaver.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.FileObserver;

import com.draverex.statussaver.activity.WSAActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReminderTest.KernelWatch.class)
public class ReminderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("com.draverex.statussaver", 0);
    private final NotificationManager manager = context.getSystemService(NotificationManager.class);

    /** The kernel's part of FileObserver: whether a folder is watched. The test hands over the events. */
    @Implements(FileObserver.class)
    public static class KernelWatch {
        /**
         * Robolectric gives each FileObserver its own shadow, so each of the service's three
         * observers keeps a separate flag.
         */
        boolean watching;

        @Implementation
        protected void startWatching() {
            watching = true;
        }

        @Implementation
        protected void stopWatching() {
            watching = false;
        }
    }

    private static boolean watching(FileObserver observer) {
        return ((KernelWatch) Shadow.extract(observer)).watching;
    }

    /**
     * Returns the watching observers as space-separated words; for example, alertOn 1 with a clone
     * folder stored gives "WhatsApp". Before returning, it checks that destroying the service
     * cleared all three flags and notification 786.
     */
    private String watched(int alertOn, String cloneDirectory) {
        prefs.edit().putInt("alertOn", alertOn).putString("WhatsAppStatusDirectory", cloneDirectory).commit();
        ServiceController<Reminder> controller = Robolectric.buildService(Reminder.class).create();
        Reminder reminder = controller.get();
        Notification ongoing = shadowOf(reminder).getLastForegroundNotification();
        assertEquals(786, shadowOf(reminder).getLastForegroundNotificationId());
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // With both app observers on and the clone one off, this gives "WhatsApp Business ";
        // trim() at the return drops the trailing space.
        String watched = (watching(reminder.waObserver) ? "WhatsApp " : "") + (watching(reminder.businessObserver) ? "Business " : "")
                + (watching(reminder.statusDirObserver) ? "clone" : "");
        controller.destroy();
        assertFalse(watching(reminder.waObserver) || watching(reminder.businessObserver) || watching(reminder.statusDirObserver));
        assertNull(shadowOf(manager).getNotification(786));
        return watched.trim();
    }

    @Test
    public void watchesTheFoldersAlertOnNamesUntilStopped() {
        // The expected table: 0 watches both apps with no clone folder stored, and only the clone
        // folder when one is; 1 watches WhatsApp only, 2 Business only and 3 the clone folder.
        // Each call overwrites both preferences, so earlier calls leave nothing behind.
        assertEquals("WhatsApp Business", watched(0, ""));
        assertEquals("clone", watched(0, "com.whatsapp.clone/WhatsApp/Media/.Statuses"));
        assertEquals("WhatsApp", watched(1, "com.whatsapp.clone/WhatsApp/Media/.Statuses"));
        assertEquals("Business", watched(2, ""));
        assertEquals("clone", watched(3, "com.whatsapp.clone/WhatsApp/Media/.Statuses"));
    }

    @Test
    public void modificationAlertsOnTheSoundOrSilentChannel() {
        // No clone folder is written here, so the value left by earlier writes to this preference
        // file does not matter for waObserver.
        prefs.edit().putInt("alertOn", 1).commit();
        Reminder reminder = Robolectric.buildService(Reminder.class).create().get();
        // Nothing idles the looper after this call, so the notification must already be posted
        // when onEvent returns.
        reminder.waObserver.onEvent(FileObserver.MODIFY, "a.jpg");
        Notification alert = shadowOf(manager).getNotification(28);
        assertEquals("New Status Found! \ud83d\ude03", alert.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("25", alert.getChannelId());
        // Channel 25 is created silent (IMPORTANCE_LOW); channel 28 is created with
        // IMPORTANCE_HIGH.
        assertEquals(NotificationManager.IMPORTANCE_LOW, manager.getNotificationChannel("25").getImportance());
        assertEquals(WSAActivity.class.getName(), shadowOf(alert.contentIntent).getSavedIntent().getComponent().getClassName());

        // The preference changes after create, yet the next event uses the other channel, so the
        // service reads it when it posts and not once at start.
        prefs.edit().putBoolean("enableNotificationSound", true).commit();
        reminder.waObserver.onEvent(FileObserver.MODIFY, "a.jpg");
        assertEquals("28", shadowOf(manager).getNotification(28).getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("28").getImportance());
    }
}
