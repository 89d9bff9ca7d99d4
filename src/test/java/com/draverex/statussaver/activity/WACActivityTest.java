/*
 * Covers WACActivity's first start, where a folder dialog asks for the status path under the clone
 * package. The dialog refuses a path without .Statuses or one that does not exist. A valid path is
 * stored lower-cased, and the screen finishes and starts itself again, now listing that folder
 * newest first. Other tests check that a stored update flag brings up a dialog that cannot be
 * cancelled. They also check that a file standing where the saved folder should be shows the empty
 * message, and that leaving mid-reload raises nothing on any thread.
 */
package com.draverex.statussaver.activity;

import static com.draverex.statussaver.TestHelpers.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.android.externalstorage.ExternalStorage;
import com.android.externalstorage.ShadowDocumentsContentResolver;
import com.draverex.statussaver.R;
import com.draverex.statussaver.TestHelpers;
import com.draverex.statussaver.fragment.StatusListController;
import com.draverex.statussaver.fragment.StatusPicsFragment2;
import com.draverex.statussaver.fragment.WacSavedItemsFragment;
import com.draverex.statussaver.utils.StoragePaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDocumentsContentResolver.class)
public class WACActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Root of the clone package in the granted media tree; statuses below joins the lower-cased
     * path the app stores.
     */
    private final File clone = new File("/storage/emulated/0/Android/media/com.whatsapp.clone");
    // The app lower-cases what the user types; shared storage on a device ignores case, this host does not.
    private final File statuses = new File(clone, "whatsapp/media/.statuses");

    @Before
    public void setUp() {
        emptyStorage();
        ExternalStorage.install();
        ExternalStorage.grantTree(app, ExternalStorage.treeUri("Android/media"));
    }

    @Test
    public void folderDialogRefusesAPathWithoutStatusesOrThatDoesNotExist() {
        WACActivity activity = Robolectric.buildActivity(WACActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's close control is hidden on first start, which leaves the back key as the
        // only way out.
        assertEquals(View.GONE, dialog.findViewById(R.id.close_setting_dg).getVisibility());

        // This path lacks .Statuses and is refused on that ground alone.
        apply(dialog, "com.whatsapp.clone/WhatsApp/Media");
        assertEquals("Enter A Valid Path", toast());
        // This path has .Statuses but nothing was created on disk, so it is refused too, and no
        // preference is written.
        apply(dialog, "com.whatsapp.clone/WhatsApp/Media/.Statuses");
        assertEquals("Enter A Valid Path", toast());
        assertEquals("", activity.prefs.getString("WhatsAppStatusDirectory"));
        assertTrue(dialog.isShowing());

        // Back on the folder dialog ends the whole activity, since no folder is set.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void folderDialogStoresAValidFolderAndTheScreenRestartsListingIt() throws Exception {
        statuses.mkdirs();
        long now = System.currentTimeMillis();
        new File(statuses, "old.jpg").createNewFile();
        // Modified times 20 s and 10 s before now make new.jpg the newer file, so the list must
        // put it first.
        new File(statuses, "old.jpg").setLastModified(now - 20000);
        new File(statuses, "new.jpg").createNewFile();
        new File(statuses, "new.jpg").setLastModified(now - 10000);
        WACActivity activity = Robolectric.buildActivity(WACActivity.class).setup().get();

        apply(ShadowDialog.getLatestDialog(), "com.whatsapp.clone/WhatsApp/Media/.Statuses");
        assertEquals("Changes Applied", toast());
        // The stored value is the typed path lower-cased.
        assertEquals("com.whatsapp.clone/whatsapp/media/.statuses", activity.prefs.getString("WhatsAppStatusDirectory"));
        assertTrue(activity.isFinishing());

        // The restart is read from the application's shadow, since the finishing activity starts
        // it.
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(WACActivity.class.getName(), restart.getComponent().getClassName());
        WACActivity restarted = Robolectric.buildActivity(WACActivity.class, restart).setup().get();
        // The picture tab is item 0 of the tab adapter; its statusLoader holds the list and the
        // RecyclerView.
        StatusListController pictures = ((StatusPicsFragment2) ((WACActivity.FragmentTabAdapter) restarted.viewPager.getAdapter()).getItem(0)).statusLoader;
        // The picture list gets its adapter only once loading ends, so the main looper is advanced
        // 10 ms at a time, for at most 20 s of wall time from System.nanoTime.
        long end = System.nanoTime() + 20_000_000_000L;
        while (pictures.statusRecyclerView.getAdapter() == null && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertEquals(Arrays.asList("new.jpg", "old.jpg"), names(pictures.statusItems));
    }

    @Test
    public void updateDialogShowsWhenTheUpdateCheckAskedForIt() {
        // A stored folder skips the folder dialog, so the latest dialog after setup can only come
        // from the update check.
        app.getSharedPreferences("com.draverex.statussaver", 0).edit().putString("WhatsAppStatusDirectory", "com.whatsapp.clone/whatsapp/media/.statuses").commit();
        // The test sets this appconfig value in the second preferences file to make the update
        // check ask for its dialog.
        app.getSharedPreferences("com.draverex.statussaverplus", 0).edit().putString("appconfig", "5.5").commit();
        Robolectric.buildActivity(WACActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertNotNull(dialog.findViewById(R.id.update_now_bt));
        assertTrue(dialog.isShowing());
        // The update dialog cannot be dismissed with back or an outside touch.
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void aSavedFolderThatCannotBeListedShowsTheEmptyMessage() throws Exception {
        // An empty file takes the saved folder's path, so the folder cannot be listed as a
        // directory.
        write(new File(StoragePaths.getWscStatusDir()), new byte[0]);
        Robolectric.buildActivity(WACActivity.class).setup();
        waitFor(TestHelpers::idle, () -> WacSavedItemsFragment.searchingLayout.getVisibility() == View.VISIBLE);
    }

    @Test
    public void leavingWhileTheSavedTabReloadsCrashesNothing() throws Exception {
        File saved = new File(StoragePaths.getWscStatusDir());
        // One file is saved at 1000 ms before the first screen lists it, and a second at 2000 ms
        // after, giving the count mismatch that triggers the reload.
        file(saved, "s1.jpg", 1000);
        ActivityController<WACActivity> left = Robolectric.buildActivity(WACActivity.class).setup();
        file(saved, "s2.jpg", 2000);
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // The default handler catches exceptions thrown on any thread, including background
        // loaders that JUnit would not see.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // Back on the screen, the Saved tab counts 2 files against the 1 listed and reloads; the user leaves at once.
        left.pause().resume().pause().stop().destroy();

        WACActivity activity = Robolectric.buildActivity(WACActivity.class).setup().get();
        WacSavedItemsFragment savedTab = (WacSavedItemsFragment) ((WACActivity.FragmentTabAdapter) activity.viewPager.getAdapter()).getItem(2);
        waitFor(TestHelpers::idle, () -> savedTab.recyclerView.getAdapter() != null);
        // Clears the handler before asserting, so a failure here does not leave it installed for
        // later tests.
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals(List.of(), crashes);
        // The reload lists both files, newest modified time first.
        assertEquals(List.of("s2.jpg", "s1.jpg"), names(savedTab.savedItems));
    }

    /**
     * Clears earlier toasts so that toast() reads the one this click raises.
     */
    private static void apply(Dialog dialog, String path) {
        ShadowToast.reset();
        ((EditText) dialog.findViewById(R.id.whatsappstatus_directory)).setText(path);
        dialog.findViewById(R.id.apply_ws_directory).performClick();
    }
}
