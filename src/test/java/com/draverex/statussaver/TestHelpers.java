package com.draverex.statussaver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.draverex.statussaver.model.StatusItem;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Helpers the tests share: files on the shared storage, toasts, listed names, the main looper. */
public final class TestHelpers {
    /** Empties the shared storage, /storage/emulated/0, which the tests own while they run; call it before each test. */
    public static void emptyStorage() {
        empty(new File("/storage/emulated/0"));
    }

    /** Deletes all that the folder holds. */
    private static void empty(File dir) {
        File[] children = dir.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            empty(children[i]);
            children[i].delete();
        }
    }

    public static void write(File file, byte[] bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    /** Writes dir/name holding its own name, last modified at time. */
    public static void file(File dir, String name, long time) throws IOException {
        file(dir, name, time, name.getBytes());
    }

    public static void file(File dir, String name, long time, byte[] bytes) throws IOException {
        File file = new File(dir, name);
        write(file, bytes);
        file.setLastModified(time);
    }

    public static byte[] jpeg(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** The text of the latest toast (the app's own toast layout). */
    public static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textview)).getText().toString();
    }

    /** The file names of the items, in their order. */
    public static List<String> names(List<StatusItem> items) {
        List<String> names = new ArrayList<>();
        for (StatusItem item : items) {
            String path = Uri.decode(item.path);
            names.add(path.substring(path.lastIndexOf('/') + 1));
        }
        return names;
    }

    /** Runs what is due on the main looper, without moving its clock. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main looper 100 ms on: delivers what was posted and lets the next frame lay out. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Settles the main looper until the background tasks have posted what makes the condition true. */
    public static void waitFor(BooleanSupplier condition) {
        waitFor(TestHelpers::settle, condition);
    }

    /** Runs the main looper with step until the background tasks have posted what makes the condition true. */
    public static void waitFor(Runnable step, BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ((ShadowPausedLooper) Shadow.extract(Looper.getMainLooper())).poll(100);
            step.run();
        }
        assertTrue(condition.getAsBoolean());
    }
}
