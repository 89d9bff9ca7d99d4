package com.draverex.statussaver.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.android.externalstorage.ExternalStorage;
import com.android.externalstorage.ShadowDocumentsContentResolver;
import com.draverex.statussaver.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: SplashActivity in Robolectric, as a user starts it. Android's part is given here: the
 * external-storage documents provider (the stand-in in stubs/host), the storage permission granted and
 * the folder picker answering with Android/media. Each activity the app starts is opened in turn and
 * its visible texts are printed, with a PNG of it in target/screens.
 * Options (-D): state=N stores "CurrentState"; taps=a,b,... then taps views by id name
 * ("long:id" long-presses, "id#N" takes the N-th child of that list, "back" presses back,
 * "wait" lets 5 seconds pass); a menu item id is tapped on the screen's toolbar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDocumentsContentResolver.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity current;
    private int screens;

    @Test
    public void start() throws Exception {
        ExternalStorage.install();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (System.getProperty("state") != null) {
            app.getSharedPreferences("com.draverex.statussaver", 0).edit()
                    .putInt("CurrentState", Integer.parseInt(System.getProperty("state"))).apply();
        }
        open(Robolectric.buildActivity(SplashActivity.class).setup().get());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (current instanceof SplashActivity && dialog != null && dialog.isShowing()) {
            System.out.println("-- tap grantPermision");
            tap("grantPermision");
            open(current);
        }
        String taps = System.getProperty("taps", "");
        for (String tap : taps.isEmpty() ? new String[0] : taps.split(",")) {
            System.out.println("-- tap " + tap);
            tap(tap.trim());
            open(current);
        }
    }

    /** Lets time pass, answers the system's screens and opens each activity the app starts. */
    private void open(Activity activity) throws Exception {
        current = activity;
        idle();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (Intent.ACTION_OPEN_DOCUMENT_TREE.equals(next.getAction())) {
                System.out.println("[system] folder picker -> Android/media");
                shadowOf(current).receiveResult(next, Activity.RESULT_OK,
                        new Intent().setData(ExternalStorage.treeUri("Android/media")));
            } else if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(type, next).setup().get();
            } else {
                System.out.println("[system] " + next + (next.getExtras() != null ? " " + next.getExtras() : ""));
                continue;
            }
            idle();
        }
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            System.out.println("[service started] " + service.getComponent().getShortClassName());
        }
        show();
    }

    private void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    private void show() throws Exception {
        View root = current.getWindow().getDecorView();
        System.out.println("== " + current.getClass().getSimpleName() + (current.isFinishing() ? " (finishing)" : ""));
        print(root, "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  [dialog]");
            print(dialog.getWindow().getDecorView(), "    ");
            root = dialog.getWindow().getDecorView();
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null) {
            System.out.println("  [toast] " + (toast.getView() != null ? texts(toast.getView()) : ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
        }
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screens", String.format("%02d-%s.png", ++screens, current.getClass().getSimpleName()));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  [png] " + file);
        }
    }

    private static void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private void tap(String tap) {
        if (tap.equals("back")) {
            current.onBackPressed();
            return;
        }
        if (tap.equals("wait")) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return;
        }
        boolean longPress = tap.startsWith("long:");
        String[] name = tap.replace("long:", "").split("#");
        int id = current.getResources().getIdentifier(name[0], "id", app.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        if (view == null) {
            view = current.findViewById(id);
        }
        if (view == null) {
            Toolbar toolbar = find(current.getWindow().getDecorView(), Toolbar.class);
            Menu menu = toolbar == null ? null : toolbar.getMenu();
            if (menu == null || menu.findItem(id) == null) {
                throw new IllegalArgumentException("no view or menu item " + name[0] + " on this screen");
            }
            menu.performIdentifierAction(id, 0);
            return;
        }
        if (name.length > 1) {
            view = ((ViewGroup) view).getChildAt(Integer.parseInt(name[1]));
        }
        if (longPress) {
            view.performLongClick();
        } else {
            view.performClick();
        }
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
