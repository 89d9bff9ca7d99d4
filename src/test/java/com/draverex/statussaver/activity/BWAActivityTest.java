/*
 * Robolectric tests for the business status screen, BWAActivity. They check three things: the
 * pictures and videos tabs list the business .Statuses folder newest first, the saved tab shows
 * its searching layout when the saved folder cannot be listed, and leaving while the saved tab
 * reloads lets no exception escape on any thread. Each test first empties the shared storage and
 * then grants the Android/media tree through ExternalStorage, so files from an earlier test never
 * reach the screen.
 */
package com.draverex.statussaver.activity;

import static com.draverex.statussaver.TestHelpers.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.android.externalstorage.ExternalStorage;
import com.android.externalstorage.ShadowDocumentsContentResolver;
import com.draverex.statussaver.TestHelpers;
import com.draverex.statussaver.fragment.SaveItemsFragment;
import com.draverex.statussaver.fragment.StatusListController;
import com.draverex.statussaver.fragment.StatusPicsFragment;
import com.draverex.statussaver.fragment.StatusVideosFragment;
import com.draverex.statussaver.utils.StoragePaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDocumentsContentResolver.class)
public class BWAActivityTest {
    private final File business = new File("/storage/emulated/0/Android/media/com.whatsapp.w4b");
    private final File statuses = new File(business, "WhatsApp Business/Media/.Statuses");

    @Before
    public void setUp() {
        emptyStorage();
        ExternalStorage.install();
        ExternalStorage.grantTree(RuntimeEnvironment.getApplication(), ExternalStorage.treeUri("Android/media"));
    }

    @Test
    public void picturesAndVideosTabsListTheBusinessFolderNewestFirst() throws Exception {
        statuses.mkdirs();
        long now = System.currentTimeMillis();
        // The times make newest first come out as new.gif (now-10000), mid.jpg (now-20000),
        // old.jpg (now-30000). clip.mp4 belongs to the videos tab, and note.txt and .nomedia must
        // appear in neither list.
        file("old.jpg", now - 30000);
        file("new.gif", now - 10000);
        file("mid.jpg", now - 20000);
        file("clip.mp4", now - 5000);
        file("note.txt", now);
        file(".nomedia", now);

        BWAActivity activity = Robolectric.buildActivity(BWAActivity.class).setup().get();
        BWAActivity.TabPagerAdapter tabs = (BWAActivity.TabPagerAdapter) activity.viewPager.getAdapter();
        StatusListController pictures = ((StatusPicsFragment) tabs.getItem(0)).statusHelper;
        StatusListController videos = ((StatusVideosFragment) tabs.getItem(1)).statusHelper;
        // Polls the main looper in 10 ms steps until both tabs have set their adapters, or until
        // 20 s of real time pass. On timeout the assertions below fail instead of the loop
        // hanging.
        long end = System.nanoTime() + 20_000_000_000L;
        while ((pictures.statusRecyclerView.getAdapter() == null || videos.statusRecyclerView.getAdapter() == null)
                && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }

        assertEquals(Arrays.asList("new.gif", "mid.jpg", "old.jpg"), names(pictures.statusItems));
        assertEquals(Arrays.asList("clip.mp4"), names(videos.statusItems));
        assertEquals(3, pictures.statusRecyclerView.getAdapter().getItemCount());
        // Loading the folder is expected to delete its .nomedia file.
        assertFalse(new File(statuses, ".nomedia").exists());
    }

    @Test
    public void aSavedFolderThatCannotBeListedShowsTheEmptyMessage() throws Exception {
        // An empty file sits at the saved-folder path, so the path exists but is no folder and
        // cannot be listed.
        write(new File(StoragePaths.getWsbStatusDir()), new byte[0]);
        Robolectric.buildActivity(BWAActivity.class).setup();
        // searchingLayout is a static field of SaveItemsFragment, so it is read without a fragment
        // instance. idle runs due work between polls without moving the clock.
        waitFor(TestHelpers::idle, () -> SaveItemsFragment.searchingLayout.getVisibility() == View.VISIBLE);
    }

    @Test
    public void leavingWhileTheSavedTabReloadsCrashesNothing() throws Exception {
        File saved = new File(StoragePaths.getWsbStatusDir());
        // The first screen lists s1.jpg; s2.jpg is added afterwards, so the file count differs
        // when that screen resumes.
        TestHelpers.file(saved, "s1.jpg", 1000);
        ActivityController<BWAActivity> left = Robolectric.buildActivity(BWAActivity.class).setup();
        TestHelpers.file(saved, "s2.jpg", 2000);
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // Records every exception left uncaught on any thread so the test can assert there were
        // none. The handler is reset before the assertions.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // Back on the screen, the Saved tab counts 2 files against the 1 listed and reloads; the user leaves at once.
        left.pause().resume().pause().stop().destroy();

        BWAActivity activity = Robolectric.buildActivity(BWAActivity.class).setup().get();
        SaveItemsFragment savedTab = (SaveItemsFragment) ((BWAActivity.TabPagerAdapter) activity.viewPager.getAdapter()).getItem(2);
        waitFor(TestHelpers::idle, () -> savedTab.statusRecycler.getAdapter() != null);
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals(List.of(), crashes);
        // s2.jpg (time 2000) comes before s1.jpg (time 1000), newest first.
        assertEquals(List.of("s2.jpg", "s1.jpg"), names(savedTab.statuses));
    }

    /**
     * Declaring file here hides every statically imported TestHelpers.file overload, which is why
     * the third test calls TestHelpers.file by class name. This one writes an empty file and
     * creates no parent folder, so statuses must exist first.
     */
    private void file(String name, long time) throws Exception {
        File file = new File(statuses, name);
        file.createNewFile();
        file.setLastModified(time);
    }
}
