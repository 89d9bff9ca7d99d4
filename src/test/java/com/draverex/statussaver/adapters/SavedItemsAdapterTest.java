/*
 * Deletes a selection from the Saved tab's grid on WSAActivity. Three files get distinct modified
 * times, so the grid shows s3.mp4, s2.jpg, s1.jpg in that order, newest first. A long press starts
 * selection, a tap adds an item, and the bottom button opens a sheet that must count two items.
 * Confirming deletes exactly those two files, shrinks the adapter to one item and hides the bottom
 * bar.
 */
package com.draverex.statussaver.adapters;

import static com.draverex.statussaver.TestHelpers.*;
import static com.draverex.statussaver.adapters.sdk30.MediaGridAdapterTest.nth;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.externalstorage.ExternalStorage;
import com.android.externalstorage.ShadowDocumentsContentResolver;
import com.draverex.statussaver.R;
import com.draverex.statussaver.activity.WSAActivity;
import com.draverex.statussaver.utils.StoragePaths;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

/** The Saved tab's grid (SavedItemsAdapter), through the WhatsApp screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDocumentsContentResolver.class)
public class SavedItemsAdapterTest {
    /**
     * Resolved once when the class loads, and the same directory is used in every test.
     */
    private static final File SAVED = new File(StoragePaths.getWsStatusDir());

    @Before
    public void setUp() {
        emptyStorage();
        ExternalStorage.install();
        ExternalStorage.grantTree(RuntimeEnvironment.getApplication(), ExternalStorage.treeUri("Android/media"));
        // selectionMode is static, so it is cleared to stop a selection from an earlier test
        // carrying over.
        SavedItemsAdapter.selectionMode = false;
    }

    @Test
    public void deleteRemovesTheSelectedFiles() throws IOException {
        file(SAVED, "s1.jpg", 1_700_000_000_000L);
        file(SAVED, "s2.jpg", 1_700_000_001_000L);
        file(SAVED, "s3.mp4", 1_700_000_002_000L);
        WSAActivity activity = Robolectric.buildActivity(WSAActivity.class).setup().get();
        // The third list with ID rv_status in the window is the Saved tab.
        RecyclerView saved = nth(activity.getWindow().getDecorView(), new int[] {2});
        // Waits until all three items are laid out as child views, since children are clicked by
        // index.
        waitFor(() -> saved.getChildCount() == 3);

        // Newest first, so child 0 is s3.mp4 and child 2 is s1.jpg; the long press starts
        // selection on s3.mp4.
        saved.getChildAt(0).performLongClick();
        settle();
        // In selection mode a tap adds s1.jpg rather than opening it.
        saved.getChildAt(2).performClick();
        settle();
        // In the Saved tab this button opens the delete sheet instead of saving.
        activity.findViewById(R.id.downloadAllbtn).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog);
        assertEquals("2", ((TextView) sheet.findViewById(R.id.deleteItemCount)).getText().toString());
        sheet.findViewById(R.id.deleteConfirmBtn).performClick();
        // Deletion reports through a toast, so the asserts wait for one to appear.
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Successfully Deleted", toast());
        assertFalse(new File(SAVED, "s3.mp4").exists());
        assertFalse(new File(SAVED, "s1.jpg").exists());
        // s2.jpg was never selected, so it remains, and the adapter keeps one item.
        assertTrue(new File(SAVED, "s2.jpg").exists());
        assertEquals(1, saved.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.bottomNav).getVisibility());
    }
}
