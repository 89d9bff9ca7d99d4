/*
 * Exercises Vplayer under Robolectric, with ShadowDocumentsContentResolver serving document URIs
 * from files written below the emulated storage root. Each test writes a video's bytes and starts
 * the activity through open with the same three extras. It then clicks the player's buttons and
 * checks the video view, the saved copies, the toasts, the progress dialog and the intents
 * started. setUp empties storage, installs ExternalStorage and grants the Android/media tree
 * before any activity is built, so a document URI built on that tree can be read.
 */
package com.draverex.statussaver.activity;

import static com.draverex.statussaver.TestHelpers.*;
import static com.draverex.statussaver.activity.MediaViewerActivityTest.assertReadable;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.DocumentsContract;
import android.view.View;

import com.android.externalstorage.ExternalStorage;
import com.android.externalstorage.ShadowDocumentsContentResolver;
import com.draverex.statussaver.R;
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

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDocumentsContentResolver.class)
public class VplayerTest {
    /**
     * Intents are built against this application context, and the tree grant is made on it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every saved copy is compared with these bytes, so their values do not matter, only that the
     * copy matches them exactly.
     */
    private final byte[] video = {1, 2, 3, 4};

    @Before
    public void setUp() {
        emptyStorage();
        ExternalStorage.install();
        ExternalStorage.grantTree(app, ExternalStorage.treeUri("Android/media"));
        // Each screen creates its save folder when it resumes.
        new File(StoragePaths.getWsStatusDir()).mkdirs();
        new File(StoragePaths.getWsbStatusDir()).mkdirs();
    }

    @Test
    public void playsPausesAndSavesTheVideo() throws Exception {
        write(new File("/storage/emulated/0/" + MediaViewerActivityTest.STATUSES + "v1.mp4"), video);
        // Type "1" with atype "1" is the case whose save lands in getWsStatusDir, as the asserts
        // below check.
        Vplayer player = open(MediaViewerActivityTest.statusUri("v1.mp4"), "1", "1");
        // The video view is handed the content URI string unchanged, not a resolved file path.
        assertEquals(MediaViewerActivityTest.statusUri("v1.mp4"), shadowOf(player.videoView).getVideoPath());
        assertTrue(player.videoView.isPlaying());
        player.findViewById(R.id.pauseBtn).performClick();
        assertFalse(player.videoView.isPlaying());
        // Pausing brings the play button back into view.
        assertEquals(View.VISIBLE, player.findViewById(R.id.playBtn).getVisibility());

        player.findViewById(R.id.btn_download).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The progress dialog is checked showing before settle, so the copy, the toast and the
        // dismissal asserted next only finish once the pending work runs.
        settle();
        assertArrayEquals(video, Files.readAllBytes(new File(StoragePaths.getWsStatusDir(), "v1.mp4").toPath()));
        assertEquals("Video Saved", toast());
        assertFalse(progress.isShowing());
        // Saving does not leave the video paused; playback carries on after the dialog closes.
        assertTrue(player.videoView.isPlaying());

        // With the save folder gone the copy fails: the user is told, and playback resumes.
        new File(StoragePaths.getWsStatusDir(), "v1.mp4").delete();
        // File.delete removes a directory only when it is empty, so the copy is deleted first.
        new File(StoragePaths.getWsStatusDir()).delete();
        player.findViewById(R.id.btn_download).performClick();
        progress = ShadowDialog.getLatestDialog();
        settle();
        assertEquals("Something Went Wrong!", toast());
        assertFalse(progress.isShowing());
        assertTrue(player.videoView.isPlaying());

        // The completion listener is called directly with a null player; the activity must finish
        // without using that argument.
        shadowOf(player.videoView).getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
    }

    @Test
    public void aRecreatedPlayerGoesOnFromWhereItWas() throws Exception {
        write(new File("/storage/emulated/0/" + MediaViewerActivityTest.STATUSES + "v1.mp4"), video);
        Intent intent = new Intent(app, Vplayer.class);
        intent.putExtra("video", MediaViewerActivityTest.statusUri("v1.mp4"));
        intent.putExtra("type", "1");
        intent.putExtra("atype", "1");
        ActivityController<Vplayer> controller = Robolectric.buildActivity(Vplayer.class, intent).setup();
        // A position of 3000 ms is set before recreate, and the new instance must report the same
        // position.
        controller.get().videoView.seekTo(3000);
        controller.recreate();
        assertEquals(3000, controller.get().videoView.getCurrentPosition());
    }

    @Test
    public void theSourceTypePicksTheSaveFolderAndThePackage() throws Exception {
        // A source under a second package folder of the granted tree, so the document ID below is
        // "primary:" plus this relative path.
        String statuses = "Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses/";
        write(new File("/storage/emulated/0/" + statuses + "b1.mp4"), video);
        String uri = DocumentsContract.buildDocumentUriUsingTree(ExternalStorage.treeUri("Android/media"),
                "primary:" + statuses + "b1.mp4").toString();
        // Type "3" instead of "1" moves the save to getWsbStatusDir and changes the package the
        // re-post intent targets.
        Vplayer player = open(uri, "3", "1");

        player.findViewById(R.id.btn_download).performClick();
        settle();
        assertArrayEquals(video, Files.readAllBytes(new File(StoragePaths.getWsbStatusDir(), "b1.mp4").toPath()));
        player.findViewById(R.id.btn_re_post).performClick();
        assertEquals("com.whatsapp.w4b", shadowOf(player).getNextStartedActivity().getPackage());
    }

    @Test
    public void aSavedVideoIsSharedAsAContentUriAndDeleted() throws Exception {
        File saved = new File(StoragePaths.getWsStatusDir(), "v1.mp4");
        write(saved, video);
        // A plain file path with atype "0" is the saved-file case, where re-post, share and delete
        // act on the copy in the save folder.
        Vplayer player = open(saved.getPath(), "1", "0");

        player.findViewById(R.id.btn_re_post).performClick();
        // The stream extra must open through the resolver and return the video's bytes, which
        // shows a content URI was sent rather than the bare path.
        assertReadable(video, shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));
        player.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        // Share wraps the send intent in a chooser, so the stream is read from the intent under
        // EXTRA_INTENT.
        assertReadable(video, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

        player.findViewById(R.id.btn_delete).performClick();
        // Delete only asks first; the file goes only after the dialog's confirm button is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.deleteConfirmBtn).performClick();
        assertFalse(saved.exists());
        assertTrue(player.isFinishing());
        assertTrue(Vplayer.isDeleted);
        // isDeleted is static, so it is set back to false here, or a later test would start with
        // it true.
        Vplayer.isDeleted = false;
    }

    /**
     * Builds the intent a caller of Vplayer sets up and runs the activity through setup, so it is
     * created, started and resumed before any click.
     */
    private Vplayer open(String video, String type, String atype) {
        // The intent the viewer's play button builds (adapters/media/MediaPagerAdapter).
        Intent intent = new Intent(app, Vplayer.class);
        intent.putExtra("video", video);
        intent.putExtra("type", type);
        intent.putExtra("atype", atype);
        return Robolectric.buildActivity(Vplayer.class, intent).setup().get();
    }
}
