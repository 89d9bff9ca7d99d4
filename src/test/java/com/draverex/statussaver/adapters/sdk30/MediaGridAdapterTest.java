/*
 * Drives selection and saving in the Picture tab's grid on WSAActivity. setUp writes three
 * pictures one second apart, builds the screen and waits for the three grid cells. The grid lists
 * them newest first, so child 0 is c.jpg and child 2 is a.jpg. A long press enters selection mode
 * and later taps toggle items, updating the count and the bottom bar. The bottom button copies the
 * selection into the save folder. nth finds a pager list by counting views with ID rv_status in
 * depth-first order.
 */
package com.draverex.statussaver.adapters.sdk30;

import static com.draverex.statussaver.TestHelpers.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.externalstorage.ExternalStorage;
import com.android.externalstorage.ShadowDocumentsContentResolver;
import com.draverex.statussaver.R;
import com.draverex.statussaver.activity.WSAActivity;
import com.draverex.statussaver.utils.StoragePaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Set;

/** The Picture tab's grid at sdk 30+ (MediaGridAdapter), through the WhatsApp screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDocumentsContentResolver.class)
public class MediaGridAdapterTest {
    private static final File WHATSAPP = new File("/storage/emulated/0/Android/media/com.whatsapp");
    private static final File STATUSES = new File(WHATSAPP, "WhatsApp/Media/.Statuses");
    private WSAActivity activity;
    private RecyclerView grid;

    @Before
    public void setUp() throws IOException {
        emptyStorage();
        ExternalStorage.install();
        ExternalStorage.grantTree(RuntimeEnvironment.getApplication(), ExternalStorage.treeUri("Android/media"));
        // selectionMode is static, so it is cleared before each test's screen is built.
        MediaGridAdapter.selectionMode = false;
        // The save test compares a.jpg's copy with the bytes of its name, which this
        // three-argument call leaves as its content.
        file(STATUSES, "a.jpg", 1_700_000_000_000L);
        file(STATUSES, "b.jpg", 1_700_000_001_000L);
        file(STATUSES, "c.jpg", 1_700_000_002_000L);
        activity = Robolectric.buildActivity(WSAActivity.class).setup().get();
        // The first rv_status list found is the Picture tab.
        grid = nth(activity.getWindow().getDecorView(), new int[] {0});
        waitFor(() -> grid.getChildCount() == 3);
    }

    @Test
    public void saveWritesTheSelectedFiles() throws IOException {
        grid.getChildAt(0).performLongClick();
        // Child 0 is c.jpg and child 2 is a.jpg, so the save must write exactly a.jpg and c.jpg.
        grid.getChildAt(2).performClick();
        activity.findViewById(R.id.downloadAllbtn).performClick();
        // The save reports through a toast, so the asserts wait for one to appear.
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Successfully Saved", toast());
        File saved = new File(StoragePaths.getWsStatusDir());
        assertEquals(Set.of("a.jpg", "c.jpg"), Set.of(saved.list()));
        assertArrayEquals("a.jpg".getBytes(), Files.readAllBytes(new File(saved, "a.jpg").toPath()));
        // Saving ends selection mode, which hides the bottom bar.
        assertEquals(View.GONE, activity.findViewById(R.id.bottomNav).getVisibility());
    }

    @Test
    public void theCountFollowsTheSelection() {
        // Count trace: long press on 0 gives 1, tap on 1 gives 2, tap on 1 again removes it and
        // gives 1.
        tap(0, true);
        assertEquals("1", count());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomNav).getVisibility());
        tap(1, false);
        assertEquals("2", count());
        tap(1, false);
        assertEquals("1", count());
        // Select all sets the count to the grid's 3 items regardless of what was picked before.
        activity.findViewById(R.id.selectAll).performClick();
        settle();
        assertEquals("3", count());
        activity.findViewById(R.id.cancelSelection).performClick();
        settle();
        // Cancel ends selection and hides the bottom bar, so the long press below starts a fresh
        // selection.
        assertEquals(View.GONE, activity.findViewById(R.id.bottomNav).getVisibility());

        // A second selection: the tap after the long press still toggles, it opens no viewer.
        tap(1, true);
        tap(2, false);
        assertEquals("2", count());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomNav).getVisibility());
        // No activity was started, which shows none of the taps opened a viewer.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Runs pending work after each press so that the count and the bar are updated before they are
     * read.
     */
    private void tap(int item, boolean longPress) {
        if (longPress) {
            grid.getChildAt(item).performLongClick();
        } else {
            grid.getChildAt(item).performClick();
        }
        settle();
    }

    private String count() {
        return ((TextView) activity.findViewById(R.id.enterCount)).getText().toString();
    }

    /** The K-th list in the screen's pager (0 Picture, 1 Videos, 2 Saved). */
    public static RecyclerView nth(View view, int[] k) {
        // k is an array so that one counter is shared across the recursion. The post-decrement
        // tests the old value, so with {2} the first two rv_status views drop it to 1 and then 0,
        // and the third is returned.
        if (view.getId() == R.id.rv_status && k[0]-- == 0) {
            return (RecyclerView) view;
        }
        // A view that is not a ViewGroup fails the loop test at once, so leaves end the search.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = nth(((ViewGroup) view).getChildAt(i), k);
            if (found != null) {
                return found;
            }
        }
        // Reached when fewer than k+1 lists lie in this subtree. The counter stays decremented for
        // the lists found, and the array is modified, so each call needs a new one.
        return null;
    }
}
