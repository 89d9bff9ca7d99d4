/*
 * Runs WSAActivity with a status folder under the granted media tree and a save folder from
 * StoragePaths, then reads the three tabs through the pager adapter. Files get explicit modified
 * times from T, so each list's expected order is fixed. The tests cover listing newest first, with
 * pictures, videos and saved files in their own tabs, and an empty folder. They also cover a
 * missing folder, which raises a snackbar whose action opens a dialog, and a save folder that is
 * really a file. The last test leaves the screen mid-reload and checks that no thread throws.
 * start must run before tab, since tab reads the activity it sets.
 */
package com.draverex.statussaver.activity;

import static com.draverex.statussaver.TestHelpers.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.android.externalstorage.ExternalStorage;
import com.android.externalstorage.ShadowDocumentsContentResolver;
import com.draverex.statussaver.R;
import com.draverex.statussaver.TestHelpers;
import com.draverex.statussaver.fragment.StatusListController;
import com.draverex.statussaver.fragment.StatusPicsFragment3;
import com.draverex.statussaver.fragment.StatusVideosFragment2;
import com.draverex.statussaver.fragment.WsaSavedItemsFragment;
import com.draverex.statussaver.utils.StoragePaths;
import com.google.android.material.snackbar.Snackbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDocumentsContentResolver.class)
public class WSAActivityTest {
    private static final File WHATSAPP = new File("/storage/emulated/0/Android/media/com.whatsapp");
    /**
     * The status folder the screen lists; tests that need it create it, and one leaves it absent.
     */
    private static final File STATUSES = new File(WHATSAPP, "WhatsApp/Media/.Statuses");
    /**
     * Base modified time in milliseconds; only the offsets added to it matter, since they set each
     * list's order.
     */
    private static final long T = 1_700_000_000_000L;
    private WSAActivity activity;

    @Before
    public void setUp() {
        emptyStorage();
        ExternalStorage.install();
        ExternalStorage.grantTree(RuntimeEnvironment.getApplication(), ExternalStorage.treeUri("Android/media"));
    }

    @Test
    public void tabsListTheStatusesAndSavedFilesNewestFirst() throws IOException {
        // Pictures by time: new.gif at T+2000, mid.jpg at T+1000 and old.jpg at T, so the tab must
        // read new.gif, mid.jpg, old.jpg.
        file(STATUSES, "old.jpg", T, jpeg(4, 4));
        file(STATUSES, "new.gif", T + 2000, Base64.decode("R0lGODlhAQABAIAAAP///wAAACH5BAEAAAAALAAAAAABAAEAAAICRAEAOw==", Base64.DEFAULT));
        file(STATUSES, "mid.jpg", T + 1000, jpeg(4, 4));
        // Videos: clip2.mp4 at T+5000 comes before clip1.mp4 at T.
        file(STATUSES, "clip1.mp4", T);
        file(STATUSES, "clip2.mp4", T + 5000);
        // notes.txt is the newest file of all, yet it must appear in neither list, and .nomedia is
        // not listed either.
        file(STATUSES, "notes.txt", T + 9000);
        file(STATUSES, ".nomedia", T);
        File saved = new File(StoragePaths.getWsStatusDir());
        file(saved, "s1.jpg", T, jpeg(4, 4));
        file(saved, "s2.mp4", T + 1000);

        start();
        StatusListController pics = ((StatusPicsFragment3) tab(0)).statusLoader;
        StatusListController videos = ((StatusVideosFragment2) tab(1)).statusLoader;
        WsaSavedItemsFragment savedTab = (WsaSavedItemsFragment) tab(2);
        // Each tab sets its RecyclerView adapter only when loading ends, so all three are awaited
        // before any assert.
        waitFor(TestHelpers::idle, () -> pics.statusRecyclerView.getAdapter() != null && videos.statusRecyclerView.getAdapter() != null
                && savedTab.recyclerView.getAdapter() != null);

        assertEquals(List.of("new.gif", "mid.jpg", "old.jpg"), names(pics.statusItems));
        assertEquals(3, pics.statusRecyclerView.getAdapter().getItemCount());
        // Progress reads 100% once every picture in the folder has been listed.
        assertEquals("100%", pics.progressText.getText().toString());
        assertEquals(List.of("clip2.mp4", "clip1.mp4"), names(videos.statusItems));
        assertEquals(List.of("s2.mp4", "s1.jpg"), names(savedTab.savedItems));
        // Loading deletes the .nomedia file from the status folder.
        assertFalse(new File(STATUSES, ".nomedia").exists());
    }

    @Test
    public void anEmptyFolderShowsNoStatusFound() {
        // The folder exists but holds nothing, which differs from the missing-folder case below.
        STATUSES.mkdirs();
        start();
        StatusListController pics = ((StatusPicsFragment3) tab(0)).statusLoader;
        StatusListController videos = ((StatusVideosFragment2) tab(1)).statusLoader;
        WsaSavedItemsFragment savedTab = (WsaSavedItemsFragment) tab(2);
        // The saved tab's searchingLayout is read through a static field, so it reflects the
        // latest fragment created.
        waitFor(TestHelpers::idle, () -> pics.noDataLayout.isShown() && videos.noDataLayout.isShown()
                && WsaSavedItemsFragment.searchingLayout.getVisibility() == View.VISIBLE);

        assertEquals("No Status Found.", ((TextView) pics.noDataLayout.findViewById(R.id.noStatusTitle)).getText().toString());
        assertFalse(pics.statusRecyclerView.isShown());
        assertEquals("You need to save the status first for it to appear here", savedTab.emptyText.getText().toString());
    }

    @Test
    public void aMissingFolderAsksToSetUpWhatsApp() {
        // No status folder is created here.
        start();
        StatusListController pics = ((StatusPicsFragment3) tab(0)).statusLoader;
        // The snackbar is a static field on StatusListController, so it holds the most recently
        // shown one.
        Snackbar snackbar = StatusListController.snackbar;
        assertTrue(snackbar.isShownOrQueued());
        assertEquals("WhatsApp is not yet setup", ((TextView) snackbar.getView().findViewById(
                com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertTrue(pics.noDataLayout.isShown());

        // The snackbar's action opens an error dialog rather than a settings screen.
        snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.errorMsg);
        assertEquals("In Order To Setup Download WhatsApp First.", message.getText().toString());
    }

    @Test
    public void aSavedFolderThatCannotBeListedShowsTheEmptyMessage() throws IOException {
        // A file takes the save folder's path, so listing it fails and the empty message must
        // still show.
        write(new File(StoragePaths.getWsStatusDir()), new byte[0]);
        start();
        waitFor(TestHelpers::idle, () -> WsaSavedItemsFragment.searchingLayout.getVisibility() == View.VISIBLE);
    }

    @Test
    public void leavingWhileTheSavedTabReloadsCrashesNothing() throws IOException {
        File saved = new File(StoragePaths.getWsStatusDir());
        file(saved, "s1.jpg", T, jpeg(4, 4));
        ActivityController<WSAActivity> left = Robolectric.buildActivity(WSAActivity.class).setup();
        // Added after the first screen listed one file, giving a count of 2 against 1 when it
        // resumes.
        file(saved, "s2.jpg", T + 1000, jpeg(4, 4));
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // Catches exceptions from every thread, including loaders still running after destroy.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // Back on the screen, the Saved tab counts 2 files against the 1 listed and reloads; the user leaves at once.
        left.pause().resume().pause().stop().destroy();

        start();
        WsaSavedItemsFragment savedTab = (WsaSavedItemsFragment) tab(2);
        waitFor(TestHelpers::idle, () -> savedTab.recyclerView.getAdapter() != null);
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals(List.of(), crashes);
        // Both files are listed, s2.jpg at T+1000 before s1.jpg at T.
        assertEquals(List.of("s2.jpg", "s1.jpg"), names(savedTab.savedItems));
    }

    /**
     * Builds the screen through setup and then runs pending work, so tabs exist before tab is
     * called.
     */
    private void start() {
        activity = Robolectric.buildActivity(WSAActivity.class).setup().get();
        idle();
    }

    /**
     * Position 0 is the picture tab, 1 videos and 2 saved, as the casts in the tests use them.
     */
    private androidx.fragment.app.Fragment tab(int position) {
        return ((WSAActivity.TabPagerAdapter) activity.viewPager.getAdapter()).getItem(position);
    }
}
