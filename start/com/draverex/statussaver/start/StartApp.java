/*
 * Runs the app once end to end in Robolectric. start() seeds the preferences and store, sets up
 * SplashActivity, taps the permission button when a dialog asks, and then runs each
 * comma-separated step, splitting it on '+' for tap(). After every step, open() answers or follows
 * the intents the app started, destroys stopped services, creates or restarts started ones, and
 * then calls show(). show() prints texts, dialog, toast, popup, store requests and notifications
 * and writes a PNG. current and controller are shared by all of these and always refer to the
 * newest activity.
 */
package com.draverex.statussaver.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.FileObserver;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import com.android.externalstorage.ExternalStorage;
import com.android.externalstorage.ShadowDocumentsContentResolver;
import com.android.vending.ShadowAppUpdateManagerFactory;
import com.android.vending.ShadowReviewManagerFactory;
import com.draverex.statussaver.activity.SplashActivity;
import com.google.android.play.core.install.model.AppUpdateType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFileObserver;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The start: SplashActivity in Robolectric, as a user starts it. Android's part is given here: the
 * external-storage documents provider and the Play Store (the stand-ins in stubs/host), the storage
 * permission granted and the folder picker answering with Android/media. Each activity the app starts
 * is opened in turn and its visible texts are printed, with a PNG of it in target/screens.
 * Options (-D): state=N stores "CurrentState"; update=N makes the store offer version N as an immediate
 * update; taps=a,b,... then taps views by id name
 * ("long:id" long-presses, "id#N" takes the N-th child of that list, "id@K" the K-th view with
 * that id, e.g. the list on a pager's K-th page, "back" presses back,
 * "wait" lets 5 seconds pass, "end" lets the playing video reach its end, "offline"/"online" sets the
 * network, "a+b" taps both with no time between, "popup#N" taps row N of the open dropdown,
 * "notify:ID" taps notification ID, "modify:path" writes to the file at that path below
 * /storage/emulated/0, "id#N#M" goes a level deeper, e.g. tabs#0#1 the second tab, "text:id=value"
 * types value into that field); a menu item id is tapped on the screen's toolbar. The app's services
 * are run, and its notifications printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowDocumentsContentResolver.class, StartApp.HostFileObserver.class,
        ShadowAppUpdateManagerFactory.class, ShadowReviewManagerFactory.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private final Application app = RuntimeEnvironment.getApplication();
    // The screen that tap() and show() act on; replaced whenever open() sets up an activity the
    // app started.
    private Activity current;
    // Used to pause, stop, restart and resume current's activity around the folder picker's
    // result.
    private ActivityController<? extends Activity> controller;
    // Running services keyed by class name, so a repeated start reuses one instance and a stop
    // destroys it once.
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    // Numbers the PNGs; it is bumped only when a PNG is actually written.
    private int screens;

    @Test
    public void start() throws Exception {
        // Must come before the activity starts, so the provider, primary volume and Android/media
        // folder exist when the app first looks.
        ExternalStorage.install();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (System.getProperty("state") != null) {
            // apply() updates the in-memory preferences at once, so SplashActivity already reads
            // the new state when it is created.
            app.getSharedPreferences("com.draverex.statussaver", Context.MODE_PRIVATE).edit()
                    .putInt("CurrentState", Integer.parseInt(System.getProperty("state"))).apply();
        }
        if (System.getProperty("update") != null) {
            ShadowAppUpdateManagerFactory.store().setUpdateAvailable(Integer.parseInt(System.getProperty("update")), AppUpdateType.IMMEDIATE);
        }
        // setup() runs create, start, post-create, resume and visible before open() idles it.
        open((controller = Robolectric.buildActivity(SplashActivity.class).setup()).get());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The button is tapped only when the splash is still current and a dialog is showing;
        // otherwise the run goes straight to the steps.
        if (current instanceof SplashActivity && dialog != null && dialog.isShowing()) {
            System.out.println("-- tap grantPermision");
            tap("grantPermision");
            open(current);
        }
        String taps = System.getProperty("taps", "");
        // An empty property gives no steps rather than one empty name; for example, taps=back,wait
        // runs two steps, each followed by open().
        for (String tap : taps.isEmpty() ? new String[0] : taps.split(",")) {
            System.out.println("-- tap " + tap);
            // Parts joined by '+' run back to back, because open() and its idling happen only once
            // the whole step is done.
            for (String each : tap.split("\\+")) {
                tap(each.trim());
            }
            open(current);
        }
    }

    /** Lets time pass, answers the system's screens and opens each activity the app starts. */
    private void open(Activity activity) throws Exception {
        current = activity;
        // Idling first lets the activity's posted work, including any startActivity calls, finish
        // before the started-intent queue is read.
        idle();
        Intent next;
        // Loops until the queue is empty, because each newly set-up activity may start further
        // ones.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (Intent.ACTION_OPEN_DOCUMENT_TREE.equals(next.getAction())) {
                System.out.println("[system] folder picker -> Android/media");
                // The app gets the picker's result while stopped, then restarts and resumes, as
                // after returning from another screen.
                controller.pause().stop();
                shadowOf(current).receiveResult(next, Activity.RESULT_OK,
                        new Intent().setData(ExternalStorage.treeUri("Android/media")));
                controller.restart().resume();
            } else if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                current = (controller = Robolectric.buildActivity(type, next).setup()).get();
            } else {
                System.out.println("[system] " + next + (next.getExtras() != null ? " " + next.getExtras() : ""));
                // Other apps' intents are only printed; continue skips the idle because the screen
                // did not change.
                continue;
            }
            idle();
        }
        Intent service;
        while ((service = shadowOf(app).getNextStoppedService()) != null) {
            // Stops are handled before starts, so a stop and start in one step ends with a fresh
            // instance; a stop for a service not in the map is ignored.
            ServiceController<? extends Service> stopped = services.remove(service.getComponent().getClassName());
            if (stopped != null) {
                System.out.println("[service stopped] " + service.getComponent().getShortClassName());
                stopped.destroy();
            }
        }
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            System.out.println("[service started] " + service.getComponent().getShortClassName());
            String name = service.getComponent().getClassName();
            if (!services.containsKey(name)) {
                // Created once per class; each start intent then gets its own onStartCommand, with
                // flags 0 and start id 0.
                services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), service).create());
            }
            services.get(name).startCommand(0, 0);
        }
        show();
    }

    private void idle() {
        // Ten rounds of 500 ms advance the main looper's clock by 5 s in total.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // Gives the app's background threads time to post their results.
            ((ShadowPausedLooper) Shadow.extract(Looper.getMainLooper())).poll(200);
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
            // When a dialog is showing, the PNG shows the dialog's window rather than the
            // activity's.
            root = dialog.getWindow().getDecorView();
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null) {
            // A toast with a custom view has its views' texts joined; reset() stops the same toast
            // from printing again on later screens.
            System.out.println("  [toast] " + (toast.getView() != null ? texts(toast.getView()) : ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
        }
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            System.out.println("  [popup]");
            print(popup.getContentView(), "    ");
        }
        for (String asked : ShadowReviewManagerFactory.asked) {
            System.out.println("  [store] asked to " + asked);
        }
        // Cleared so that each store request is printed on one screen only.
        ShadowReviewManagerFactory.asked.clear();
        if (ShadowAppUpdateManagerFactory.store().isImmediateFlowVisible()) {
            System.out.println("  [store] shows the immediate update flow");
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            System.out.println("  [notification] " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT) + " (channel " + n.getChannelId()
                    + ((n.flags & Notification.FLAG_ONGOING_EVENT) != 0 ? ", ongoing)" : ")"));
        }
        // A view that was never laid out has zero size, and Bitmap.createBitmap would throw for
        // it, so no PNG is written.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // %02d pads the counter; the third PNG, taken on WSAActivity, is 03-WSAActivity.png.
            File file = new File("target/screens", String.format("%02d-%s.png", ++screens, current.getClass().getSimpleName()));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  [png] " + file);
        }
    }

    private static void print(View view, String indent) {
        // isShown also checks every ancestor, so a hidden group skips its whole subtree.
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

    // Unlike print, this ignores visibility and joins the texts with no separator.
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
            // Unlike idle(), this only moves the main looper's clock and does not wait for other
            // threads' posts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return;
        }
        if (tap.equals("end")) {
            // The device's player reports the end of the video to the video view's listener.
            shadowOf(find(current.getWindow().getDecorView(), VideoView.class)).getOnCompletionListener().onCompletion(null);
            return;
        }
        if (tap.startsWith("popup#")) {
            // popup#2 means row 2, counted from 0 among the list's child views currently created.
            int row = Integer.parseInt(tap.substring(6));
            ListView list = find(shadowOf(app).getLatestPopupWindow().getContentView(), ListView.class);
            // performClick is true when the row's own listener handled it; otherwise the list's
            // item-click listener gets the row, as a touch on a plain row would.
            if (!list.getChildAt(row).performClick()) {
                list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
            }
            return;
        }
        if (tap.startsWith("notify:")) {
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            try {
                // For an activity, sending the PendingIntent queues the intent, which the
                // following open() then picks up as a started activity.
                shadowOf(manager).getNotification(Integer.parseInt(tap.substring(7))).contentIntent.send();
            } catch (android.app.PendingIntent.CanceledException e) {
                throw new IllegalStateException(e);
            }
            return;
        }
        if (tap.startsWith("modify:")) {
            // The kernel reports the write to the observers watching that folder, on their thread.
            try (FileOutputStream out = new FileOutputStream(new File("/storage/emulated/0", tap.substring(7)), true)) {
                out.write(0);
                Thread.sleep(1000);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return;
        }
        if (tap.equals("offline") || tap.equals("online")) {
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Offline means no active network at all; online means a connected Wi-Fi network.
            shadowOf(cm).setActiveNetworkInfo(tap.equals("offline") ? null : ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            return;
        }
        if (tap.startsWith("text:")) {
            // The limit of 2 keeps any '=' in the value, so text:name=a=b types "a=b".
            String[] field = tap.substring(5).split("=", 2);
            int id = current.getResources().getIdentifier(field[0], "id", app.getPackageName());
            Dialog shown = ShadowDialog.getLatestDialog();
            ((TextView) (shown != null && shown.isShowing() ? shown.findViewById(id) : current.findViewById(id))).setText(field[1]);
            return;
        }
        boolean longPress = tap.startsWith("long:");
        // For example, "long:list@1#3" long-presses child 3 of the second view with id list: name
        // becomes [list@1, 3] and at becomes [list, 1].
        String[] name = tap.replace("long:", "").split("#");
        String[] at = name[0].split("@");
        // An unknown name gives id 0, which no view matches, so the tap falls through to the
        // toolbar menu and then fails there.
        int id = current.getResources().getIdentifier(at[0], "id", app.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        if (view == null) {
            view = current.findViewById(id);
        }
        if (at.length > 1) {
            // With @K, the count runs over the activity's whole window and replaces any match
            // found in a dialog.
            view = nth(current.getWindow().getDecorView(), id, new int[] {Integer.parseInt(at[1])});
        }
        if (view == null) {
            // When no view matches, a toolbar menu item with that id is run instead; the # levels
            // are then ignored.
            Toolbar toolbar = find(current.getWindow().getDecorView(), Toolbar.class);
            Menu menu = toolbar == null ? null : toolbar.getMenu();
            if (menu == null || menu.findItem(id) == null) {
                throw new IllegalArgumentException("no view or menu item " + name[0] + " on this screen");
            }
            menu.performIdentifierAction(id, 0);
            return;
        }
        for (int i = 1; i < name.length; i++) {
            // Each #N steps into child N of the view reached so far, so tabs#0#1 takes child 1 of
            // child 0; a level that is not a ViewGroup throws ClassCastException.
            view = ((ViewGroup) view).getChildAt(Integer.parseInt(name[i]));
        }
        if (longPress) {
            view.performLongClick();
        } else {
            view.performClick();
        }
    }

    /** The K-th view (from 0, in layout order) with that id, e.g. the list on a pager's K-th page. */
    private static View nth(View view, int id, int[] k) {
        // k is one counter shared across the recursion: each match decrements it, and the match
        // that finds it at 0 is returned, so id@1 gives the second match depth-first.
        if (view.getId() == id && k[0]-- == 0) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = nth(((ViewGroup) view).getChildAt(i), id, k);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T> T find(View view, Class<T> type) {
        // Depth-first search in which the root itself is checked first and the first match wins.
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

    /**
     * Android's FileObserver: a folder that does not exist is not watched (the kernel refuses the
     * watch), where Robolectric's throws. Events in the watched ones come from Robolectric's.
     */
    @Implements(FileObserver.class)
    public static class HostFileObserver extends ShadowFileObserver {
        @Implementation
        @Override
        protected synchronized void startWatching() {
            try {
                // Any exception is caught and printed, so the observer stays unwatched and the
                // service keeps running.
                super.startWatching();
            } catch (Exception e) {
                System.out.println("[host] not watched: " + e.getMessage());
            }
        }
    }
}
