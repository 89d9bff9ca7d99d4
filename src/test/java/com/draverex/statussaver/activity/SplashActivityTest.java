/*
 * Robolectric tests for SplashActivity. Without a granted tree it shows a dialog whose button
 * opens the document-tree picker at Android/media, and a granted answer opens the screen chosen by
 * CurrentState exactly once. Each CurrentState value maps to its screen, a cancelled picker leaves
 * the dialog up, and the appconfig flag blocks with an update dialog. Storage is emptied and write
 * permission granted before each test. start() and answer() drive one controller through its
 * lifecycle, with 500 ms of looper time after each.
 */
package com.draverex.statussaver.activity;

import static com.draverex.statussaver.TestHelpers.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDocumentsContentResolver.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by start() and reused by answer(), which must act on the same activity instance.
     */
    private ActivityController<SplashActivity> controller;

    @Before
    public void setUp() {
        emptyStorage();
        ExternalStorage.install();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void grantingTheFolderOpensTheChosenScreenOnceAndStartsReminder() {
        // With alerts enabled, Reminder starts at launch even before the folder is granted, while
        // no screen opens yet.
        app.getSharedPreferences("com.draverex.statussaver", 0).edit()
                .putInt("CurrentState", 2).putBoolean("enableNotificationAlert", true).apply();
        SplashActivity splash = start();
        assertEquals(Reminder.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Android 15", ((TextView) dialog.findViewById(R.id.androidVersion)).getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());

        dialog.findViewById(R.id.grantPermision).performClick();
        Intent picker = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        // The picker opens at the document for primary:Android/media, with its id URL-encoded.
        assertEquals("content://com.android.externalstorage.documents/document/primary%3AAndroid%2Fmedia",
                picker.getParcelableExtra("android.provider.extra.INITIAL_URI").toString());
        answer(splash, picker, new Intent().setData(ExternalStorage.treeUri("Android/media")));

        assertFalse(dialog.isShowing());
        // CurrentState 2 opens BWAActivity, and only once: the next call finds nothing more.
        assertEquals(BWAActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void eachCurrentStateOpensItsScreen() {
        ExternalStorage.grantTree(app, ExternalStorage.treeUri("Android/media"));
        // The array index is the stored CurrentState, so state 3 must open WACActivity. A fresh
        // splash is started for each state.
        Class<?>[] screens = {HomeScreen.class, WSAActivity.class, BWAActivity.class, WACActivity.class};
        for (int state = 0; state < screens.length; state++) {
            app.getSharedPreferences("com.draverex.statussaver", 0).edit().putInt("CurrentState", state).apply();
            start();
            assertEquals(screens[state].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aPickerThatReturnsNothingLeavesTheDialogUp() {
        SplashActivity splash = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.grantPermision).performClick();
        // A null result is delivered as RESULT_CANCELED with no data.
        answer(splash, shadowOf(app).getNextStartedActivity(), null);

        // The splash must toast, keep the dialog showing, start nothing and stay open.
        assertEquals("Permission not granted \uD83D\uDE22", toast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void theUpdateFlagBlocksWithTheUpdateDialog() {
        ExternalStorage.grantTree(app, ExternalStorage.treeUri("Android/media"));
        // HomeScreenTest expects the update check to store this same appconfig value, "5.5", when
        // the store offers an update.
        app.getSharedPreferences("com.draverex.statussaverplus", 0).edit().putString("appconfig", "5.5").commit();
        SplashActivity splash = start();

        // Blocked means a toast, a dialog that cannot be cancelled, the progress indicator hidden
        // and no screen started.
        assertEquals("In order to use the app update it first", toast());
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertFalse(shadowOf(update).isCancelable());
        assertEquals(View.GONE, splash.progressIndicator.getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());

        update.findViewById(R.id.update_now_bt).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.draverex.statussaver"), store.getData());
    }

    private SplashActivity start() {
        controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // 500 ms lets the splash's posted work run before the test checks what it started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return controller.get();
    }

    /** The picker covers the splash, gives its answer, and the splash comes back, as on a device. */
    private void answer(SplashActivity splash, Intent picker, Intent result) {
        controller.pause().stop();
        // The result is RESULT_OK only when a result intent is given. The 500 ms after resume lets
        // the splash act on it.
        shadowOf(splash).receiveResult(picker, result != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, result);
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
