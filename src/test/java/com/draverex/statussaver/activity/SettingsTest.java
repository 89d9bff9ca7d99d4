/*
 * Robolectric tests for Settings. The alert switch refuses until WhatsApp's .Statuses folder
 * exists, then stores the preference and starts Reminder. The rate button reports a missing store
 * app. The open-by-default choice is stored as CurrentState and followed by SplashActivity at the
 * next launch. All tests read and write the "com.draverex.statussaver" preferences, and storage is
 * emptied first.
 */
package com.draverex.statussaver.activity;

import static com.draverex.statussaver.TestHelpers.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.externalstorage.ExternalStorage;
import com.android.externalstorage.ShadowDocumentsContentResolver;
import com.draverex.statussaver.R;
import com.draverex.statussaver.services.Reminder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDocumentsContentResolver.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("com.draverex.statussaver", 0);
    private final File whatsApp = new File("/storage/emulated/0/Android/media/com.whatsapp");

    @Before
    public void setUp() {
        emptyStorage();
        ExternalStorage.install();
    }

    @Test
    public void alertSwitchRefusesWithoutFolderThenStartsReminder() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        settings.findViewById(R.id.notificationBtn).performClick();
        // settle gives the snackbar time to appear. Without the folder the switch stays off,
        // nothing is stored and no service starts.
        settle();
        assertFalse(settings.notificationSwitch.isChecked());
        assertFalse(prefs.getBoolean("enableNotificationAlert", false));
        assertNull(shadowOf(app).getNextStartedService());
        TextView snackbar = settings.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Setup WhatsApp First!", snackbar.getText().toString());

        // Once the folder exists, the same tap turns the switch on, stores true, starts Reminder
        // and shows notifyDropdownButton.
        new File(whatsApp, "WhatsApp/Media/.Statuses").mkdirs();
        settings.findViewById(R.id.notificationBtn).performClick();
        assertTrue(settings.notificationSwitch.isChecked());
        assertTrue(prefs.getBoolean("enableNotificationAlert", false));
        assertEquals(Reminder.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(View.VISIBLE, settings.notifyDropdownButton.getVisibility());
    }

    @Test
    public void rateWithoutAStoreAppSaysSo() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no installed activity handles, as when there is no store app. The screen must show the
        // toast and stay open.
        shadowOf(app).checkActivities(true);
        settings.findViewById(R.id.rateBtn).performClick();
        assertEquals("Google Play Store Not Found! :(", toast());
        assertFalse(settings.isFinishing());
    }

    @Test
    public void openByDefaultChoiceIsStoredAndFollowedAtNextLaunch() {
        // CurrentState 2 is stored before launch so the spinner restores it.
        prefs.edit().putInt("CurrentState", 2).commit();
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        settle();
        // The restored selection, which the spinner reports once laid out, leaves Settings open.
        assertFalse(settings.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Choosing position 1 stores 1, closes Settings and starts WSAActivity at once.
        settings.openByDefaultDropdown.setSelection(1);
        settle();
        assertEquals(1, prefs.getInt("CurrentState", 0));
        assertTrue(settings.isFinishing());
        assertEquals(WSAActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // With the tree granted, the splash skips its permission dialog and after a second opens
        // the screen for CurrentState 1.
        ExternalStorage.grantTree(app, ExternalStorage.treeUri("Android/media"));
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WSAActivity.class.getName(), next.getComponent().getClassName());
    }
}
