/*
 * Robolectric tests for MediaViewerActivity: the page counter, saving a status video and the
 * failure toast, the play button starting Vplayer, deleting saved items until the screen closes,
 * and sharing or reposting a saved file as a readable content URI. Native graphics mode lets
 * jpeg() produce real pictures that ScalableImageView decodes. Statuses are reached through
 * document URIs under the granted Android/media tree, and saved items through plain file paths.
 */
package com.draverex.statussaver.activity;

import static com.draverex.statussaver.TestHelpers.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.View;

import com.android.externalstorage.ExternalStorage;
import com.android.externalstorage.ShadowDocumentsContentResolver;
import com.draverex.statussaver.R;
import com.draverex.statussaver.model.StatusItem;
import com.draverex.statussaver.utils.StoragePaths;
import com.draverex.statussaver.utils.scalableimageview.ScalableImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDocumentsContentResolver.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaViewerActivityTest {
    /**
     * Relative to the storage root /storage/emulated/0. It names the files on disk and, after
     * "primary:", forms the document id in statusUri.
     */
    static final String STATUSES = "Android/media/com.whatsapp/WhatsApp/Media/.Statuses/";
    private final Application app = RuntimeEnvironment.getApplication();
    private final File saveDir = new File(StoragePaths.getWsStatusDir());

    @Before
    public void setUp() {
        emptyStorage();
        ExternalStorage.install();
        ExternalStorage.grantTree(app, ExternalStorage.treeUri("Android/media"));
        new File("/storage/emulated/0/" + STATUSES).mkdirs();
        // The screen creates its save folder when it resumes.
        saveDir.mkdirs();
    }

    @Test
    public void showsTheStatusesAndSavesTheOneOnScreen() throws Exception {
        write(new File("/storage/emulated/0/" + STATUSES + "a1.jpg"), jpeg(40, 30));
        byte[] video = {1, 2, 3, 4};
        write(new File("/storage/emulated/0/" + STATUSES + "v1.mp4"), video);
        ArrayList<StatusItem> items = new ArrayList<>();
        items.add(new StatusItem(statusUri("a1.jpg")));
        items.add(new StatusItem(statusUri("v1.mp4")));
        // atype "1" leaves the download button available; deleteFromSaved checks that atype "0"
        // hides it.
        MediaViewerActivity viewer = open("1", "1", items, 0);
        // The counter reads position + 1 over the item count, so page 0 of 2 shows 1/2.
        assertEquals("1/2", viewer.totalMediaText.getText().toString());
        View picturePage = page(viewer, R.id.imageView);
        assertNotNull(((ScalableImageView) picturePage.findViewById(R.id.imageView)).getDrawable());

        viewer.viewPager.setCurrentItem(1);
        assertEquals("2/2", viewer.totalMediaText.getText().toString());
        viewer.findViewById(R.id.btn_download).performClick();
        // The four video bytes must reach the save folder unchanged, under the same file name.
        assertArrayEquals(video, Files.readAllBytes(new File(saveDir, "v1.mp4").toPath()));
        assertEquals("Video Saved", toast());
        // With the save folder gone the copy fails, and the user is not told it was saved.
        new File(saveDir, "v1.mp4").delete();
        saveDir.delete();
        viewer.findViewById(R.id.btn_download).performClick();
        assertEquals("Something Went Wrong!", toast());
        saveDir.mkdirs();

        // The play button sits on the video page. The player gets the status document URI string
        // as "video" and the same type "1".
        page(viewer, R.id.playBtn).findViewById(R.id.playBtn).performClick();
        Intent player = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Vplayer.class.getName(), player.getComponent().getClassName());
        assertEquals(statusUri("v1.mp4"), player.getStringExtra("video"));
        assertEquals("1", player.getStringExtra("type"));
    }

    @Test
    public void deleteFromSavedRemovesTheFileAndThePage() throws Exception {
        File first = new File(saveDir, "s1.jpg");
        File second = new File(saveDir, "s2.jpg");
        write(first, jpeg(40, 30));
        write(second, jpeg(40, 30));
        ArrayList<StatusItem> items = new ArrayList<>();
        items.add(new StatusItem(first.getPath()));
        items.add(new StatusItem(second.getPath()));
        // Saved items open with atype "0", which hides the download button.
        MediaViewerActivity viewer = open("1", "0", items, 0);
        assertEquals(View.GONE, viewer.findViewById(R.id.btn_download).getVisibility());

        // Deleting page 0 of 2 removes only s1.jpg and leaves one page, counted 1/1.
        confirmDelete(viewer);
        assertFalse(first.exists());
        assertTrue(second.exists());
        assertEquals(1, viewer.viewPager.getAdapter().getCount());
        assertEquals("1/1", viewer.totalMediaText.getText().toString());
        assertEquals("Successfully Deleted", toast());

        // Deleting the last page removes its file and finishes the viewer.
        confirmDelete(viewer);
        assertFalse(second.exists());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void aSavedItemIsSentAsAContentUriTheReceiverCanRead() throws Exception {
        File saved = new File(saveDir, "s1.jpg");
        byte[] bytes = jpeg(40, 30);
        write(saved, bytes);
        ArrayList<StatusItem> items = new ArrayList<>();
        items.add(new StatusItem(saved.getPath()));
        MediaViewerActivity viewer = open("1", "0", items, 0);

        // Both share and repost must hand out a content URI, not the saved file path. Reading that
        // URI through the resolver must give back the same bytes.
        viewer.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertReadable(bytes, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
        viewer.findViewById(R.id.btn_re_post).performClick();
        Intent repost = shadowOf(viewer).getNextStartedActivity();
        assertEquals("com.whatsapp", repost.getPackage());
        assertReadable(bytes, repost.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * Builds the tree document URI whose id is "primary:" + STATUSES + name. The viewer passes
     * this form on to the player unchanged.
     */
    static String statusUri(String name) {
        return DocumentsContract.buildDocumentUriUsingTree(ExternalStorage.treeUri("Android/media"),
                "primary:" + STATUSES + name).toString();
    }

    /**
     * Passes only if the URI has the content scheme and the app's resolver reads exactly the
     * expected bytes from it.
     */
    static void assertReadable(byte[] expected, Uri uri) throws Exception {
        assertEquals("content", uri.getScheme());
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            assertArrayEquals(expected, in.readAllBytes());
        }
    }

    /**
     * posOfImage travels as a string. idle() runs what setup posted before the test looks at the
     * pages.
     */
    private MediaViewerActivity open(String type, String atype, ArrayList<StatusItem> items, int position) {
        // The intent the grid's tap builds (adapters/sdk30/MediaClickListener, MediaItemClickListener).
        Intent intent = new Intent(app, MediaViewerActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("atype", atype);
        intent.putExtra("imageListArray", items);
        intent.putExtra("posOfImage", "" + position);
        MediaViewerActivity viewer = Robolectric.buildActivity(MediaViewerActivity.class, intent).setup().get();
        idle();
        return viewer;
    }

    /** The pager's page whose view of this id shows. */
    private static View page(MediaViewerActivity viewer, int id) {
        // Only the pages the pager currently holds as children are searched. If none shows the
        // view, the AssertionError names the id.
        for (int i = 0; i < viewer.viewPager.getChildCount(); i++) {
            View page = viewer.viewPager.getChildAt(i);
            if (page.findViewById(id).getVisibility() == View.VISIBLE) {
                return page;
            }
        }
        throw new AssertionError("no page shows " + id);
    }

    private static void confirmDelete(MediaViewerActivity viewer) {
        // Taps delete, requires the confirmation dialog to be showing, confirms, runs posted work,
        // and requires the dialog to have closed.
        viewer.findViewById(R.id.btn_delete).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.deleteConfirmBtn).performClick();
        idle();
        assertFalse(sheet.isShowing());
    }
}
