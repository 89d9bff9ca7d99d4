/*
 * Drives the status grid for one fragment view: it holds the views, the shared statusItems list
 * and the mode settings, and decides when to rescan the status folder. loadStatuses counts
 * matching files in a background task and calls refreshStatusList only when that count differs
 * from the list size. refreshStatusList starts a fresh list and runs DocumentLoadTask or
 * FileLoadTask, which chain into ResultDisplayTask. On R and up the folder is a document-tree URI
 * read through DocumentFile, and below it is a plain path read through File. A missing folder
 * leads to a setup snackbar and the empty layout.
 */
package com.draverex.statussaver.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.draverex.statussaver.R;
import com.draverex.statussaver.activity.BWAActivity;
import com.draverex.statussaver.activity.WACActivity;
import com.draverex.statussaver.activity.WSAActivity;
import com.draverex.statussaver.model.StatusItem;
import com.draverex.statussaver.utils.AppUtils;
import com.tomer.fadingtextview.FadingTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public final class StatusListController {
    /**
     * Static, so every controller shares it. It is set while a check or reload is pending and
     * cleared by ResultDisplayTask, or by loadStatuses when no reload is needed.
     */
    public static boolean isLoading;
    /**
     * Static. It is created by showSetupDialog and dismissed by loadStatuses once the folder
     * exists.
     */
    public static Snackbar snackbar;
    public Activity activity;
    /**
     * Null until showSetupDialog runs. loadStatuses dismisses it once the package for this mode is
     * found installed.
     */
    public Dialog dialog;
    /**
     * A document-tree URI string on R and up, a plain folder path below.
     */
    public String directoryPath = "";
    /**
     * A one-element array because FadingTextView takes an array of texts; the constructor fills it
     * per mode.
     */
    public String[] emptyMessages = {""};
    /**
     * 1, 2 or 3 selects the messages, package name, ad view and animation flag of the matching
     * activity. Mode 2 leaves packageName empty.
     */
    public int appMode;
    public String setupMessage = "";
    public String packageName = "";
    /**
     * Shared with the load and display tasks, which add to it and sort it. refreshStatusList
     * replaces it with a new list rather than clearing it.
     */
    public ArrayList<StatusItem> statusItems = new ArrayList<>();
    /**
     * true lists .jpg and .gif files, false lists .mp4 files.
     */
    public boolean showImages;
    public RecyclerView statusRecyclerView;
    public TextView progressText, hangOnText;
    public RelativeLayout noDataLayout, circularProgressLayout, horizontalProgressLayout;

    public StatusListController(int appMode, Activity activity, String directoryPath, boolean showImages, View v) {
        this.activity = activity;
        this.directoryPath = directoryPath;
        this.showImages = showImages;
        this.appMode = appMode;
        progressText = v.findViewById(R.id.textProgress);
        hangOnText = v.findViewById(R.id.hangOnText);
        // A mode outside 1–3 keeps the default empty message, setup text and package name.
        if (appMode == 1) {
            emptyMessages[0] = ("\n You need to watch status on WhatsApp for it to appear here.");
            setupMessage = ("WhatsApp is not yet setup");
            packageName = "com.whatsapp";
        } else if (appMode == 2) {
            emptyMessages[0] = ("\n You need to watch status on WhatsApp Clone for it to appear here.");
            setupMessage = ("Make sure you have entered correct path");
        } else if (appMode == 3) {
            emptyMessages[0] = ("\n You need to watch status on WhatsApp Business for it to appear here.");
            setupMessage = ("WhatsApp Business is not yet setup");
            packageName = "com.whatsapp.w4b";
        }
        noDataLayout = v.findViewById(R.id.noDataFound);
        circularProgressLayout = v.findViewById(R.id.circularProgress);
        horizontalProgressLayout = v.findViewById(R.id.horizontalProgress);
        TextView mainTextView = v.findViewById(R.id.noStatusTitle);
        mainTextView.setText("No Status Found.");
        FadingTextView fadingTextView = v.findViewById(R.id.noStatusDescription);
        fadingTextView.setTexts(emptyMessages);
        statusRecyclerView = v.findViewById(R.id.rv_status);
        // Two columns in portrait and four in landscape, and a smallest width above 600dp sets
        // four regardless.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            GridLayoutManager glm = new GridLayoutManager(activity, 2);
            statusRecyclerView.setLayoutManager(glm);
        } else {
            GridLayoutManager glm = new GridLayoutManager(activity, 4);
            statusRecyclerView.setLayoutManager(glm);
        }
        if (activity.getResources().getConfiguration().smallestScreenWidthDp > 600) {
            GridLayoutManager glm = new GridLayoutManager(activity, 4);
            statusRecyclerView.setLayoutManager(glm);
        }

        // A .nomedia file tells the media scanner to skip a folder, and both branches delete it
        // here. On R and up the encoded separator %2F is appended to the tree URI string to
        // address the child, and failures are ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            String newPath = directoryPath + "%2F.nomedia";
            DocumentFile noMediaFile = DocumentFile.fromTreeUri(activity, Uri.parse(newPath));
            if (noMediaFile.exists()) {
                try {
                    DocumentsContract.deleteDocument(activity.getContentResolver(), noMediaFile.getUri());
                } catch (Exception ignored) {
                }
            }
        } else {
            File file = new File(directoryPath + "/.nomedia");
            if (file.exists()) {
                file.delete();
            }
        }
    }


    /**
     * Shows the circular spinner when the list is empty, or the horizontal bar over the existing
     * grid, then starts the load task for the current platform level. If the folder no longer
     * exists, no task starts and nothing here resets isLoading.
     */
    public static void refreshStatusList(StatusListController parent) {
        if (parent.statusItems.size() == 0) {
            parent.statusRecyclerView.setVisibility(View.GONE);
            parent.noDataLayout.setVisibility(View.GONE);
            parent.horizontalProgressLayout.setVisibility(View.GONE);
            parent.circularProgressLayout.setVisibility(View.VISIBLE);
        } else {
            parent.circularProgressLayout.setVisibility(View.GONE);
            parent.statusRecyclerView.setVisibility(View.VISIBLE);
            parent.horizontalProgressLayout.setVisibility(View.VISIBLE);
        }
        // Replaced only after the visibility choice above, which depends on the old list's size.
        parent.statusItems = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            DocumentFile rootDocument = DocumentFile.fromTreeUri(parent.activity, Uri.parse(parent.directoryPath));
            if (rootDocument.exists()) {
                parent.hangOnText.setText("Loading ");
                new DocumentLoadTask(parent, parent.activity, rootDocument).execute();
            }
        } else {
            File rootFile = new File(parent.directoryPath);
            if (rootFile.exists()) {
                parent.hangOnText.setText("Loading ");
                new FileLoadTask(parent, parent.activity, rootFile).execute();
            }
        }
    }

    /**
     * Decides whether a rescan is needed by counting matching files and comparing that count with
     * the items already listed. A different count triggers refreshStatusList. An equal count keeps
     * the grid and clears isLoading, and shows the empty layout when both are zero. A missing
     * folder shows the setup prompt instead.
     */
    public final void loadStatuses() {
        // A dialog exists only after an earlier setup prompt, and it is closed once the package
        // for this mode is installed.
        if (dialog != null) {
            String pkg = packageName;
            PackageManager pm = activity.getPackageManager();
            boolean app_installed;
            try {
                pm.getPackageInfo(pkg, 0);
                app_installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                app_installed = false;
            }
            if (app_installed) {
                dialog.dismiss();
            }
        }
        // A single-element array so the anonymous task can increment it. It is written on the
        // background thread and read in onFinished.
        final int[] countFiles = {0};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final DocumentFile rootDocument = DocumentFile.fromTreeUri(activity, Uri.parse(directoryPath));
            if (rootDocument.exists()) {
                // Set before the task runs, so StatusPicsFragment2.onResume does not start a second load
                // in the meantime.
                isLoading = true;
                if (snackbar != null && snackbar.isShown()) {
                    snackbar.dismiss();
                }

                new AppUtils.BackgroundTask(activity) {
                    @Override
                    public void doInBackground() {
                        // Uses the same extension filter as DocumentLoadTask, so the count matches
                        // what a reload would add. For example, 5 counted with 5 already listed
                        // means no reload.
                        for (DocumentFile docFile : rootDocument.listFiles()) {
                            if (showImages) {
                                if (docFile.getName().endsWith(".jpg") | docFile.getName().endsWith(".gif")) {
                                    countFiles[0] = countFiles[0] + 1;
                                }
                            } else {
                                if (docFile.getName().endsWith(".mp4")) {
                                    countFiles[0] = countFiles[0] + 1;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinished() {
                        if (statusItems.size() != countFiles[0]) {
                            refreshStatusList(StatusListController.this);
                        } else {
                            isLoading = false;
                            // Both zero means there is nothing to show, so only the no-data layout
                            // stays visible.
                            if (statusItems.size() == 0 && countFiles[0] == 0) {
                                statusRecyclerView.setVisibility(View.GONE);
                                circularProgressLayout.setVisibility(View.GONE);
                                horizontalProgressLayout.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }.execute();

            } else {
                // showSetupDialog must run first, because showSetupPrompt uses the snackbar and
                // dialog it creates.
                showSetupDialog();
                showSetupPrompt();
            }
        } else {
            final File rootFile = new File(directoryPath);
            if (rootFile.exists()) {
                isLoading = true;
                if (snackbar != null && snackbar.isShown()) {
                    snackbar.dismiss();
                }
                new AppUtils.BackgroundTask(activity) {
                    @Override
                    public void doInBackground() {
                        // A null listing from an unreadable folder leaves the count at 0.
                        File files[] = rootFile.listFiles();
                        if (files != null && files.length > 0) {

                            for (File file : files) {
                                if (showImages) {
                                    if (file.getName().endsWith(".jpg") | file.getName().endsWith(".gif")) {
                                        countFiles[0] = countFiles[0] + 1;
                                    }
                                } else {
                                    if (file.getName().endsWith(".mp4")) {
                                        countFiles[0] = countFiles[0] + 1;
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinished() {
                        if (statusItems.size() != countFiles[0]) {
                            refreshStatusList(StatusListController.this);

                        } else {
                            isLoading = false;
                            if (statusItems.size() == 0 && countFiles[0] == 0) {
                                statusRecyclerView.setVisibility(View.GONE);
                                circularProgressLayout.setVisibility(View.GONE);
                                horizontalProgressLayout.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }.execute();

            } else {
                showSetupDialog();
                showSetupPrompt();
            }
        }
    }

    /**
     * Creates, without showing them, an indefinite snackbar with setupMessage and a dialog using
     * the error404 layout. Each call replaces both.
     */
    public final void showSetupDialog() {
        snackbar = Snackbar
                .make(activity.findViewById(android.R.id.content), setupMessage, Snackbar.LENGTH_INDEFINITE);
        dialog = new Dialog(activity, R.style.dialogAnimSmall);
        dialog.setContentView(R.layout.error404);
    }

    /**
     * Hides the ad container, grid and progress views, empties the list and shows the no-data
     * layout. It then sets the snackbar action, Change via SettingsClickListener for mode 2 and
     * Setup with another listener for the other modes, and shows the snackbar unless the dialog is
     * on screen.
     */
    public final void showSetupPrompt() {
        activity.findViewById(R.id.containerV).setVisibility(View.GONE);
        statusItems.clear();
        statusRecyclerView.setVisibility(View.GONE);
        horizontalProgressLayout.setVisibility(View.GONE);
        circularProgressLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        final Window window = dialog.getWindow();
        // requireNonNull throws a NullPointerException if the dialog has no window.
        Objects.requireNonNull(window).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (appMode == 2) {
            snackbar.setAction("Change", new SettingsClickListener(this));
        } else {
            snackbar.setAction("Setup", new LaunchWhatsAppClickListener(this));
        }
        // Reaches into the snackbar's view tree, expecting its first child to be a
        // SnackbarContentLayout whose action button is then coloured white.
        ViewGroup snackbarView = (ViewGroup) snackbar.getView();
        SnackbarContentLayout contentLayout = (SnackbarContentLayout) snackbarView.getChildAt(0);
        contentLayout.getActionView().setTextColor(Color.WHITE);
        snackbar.setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_FADE);
        if (dialog != null) {
            if (!dialog.isShowing()) {
                snackbar.show();
            }
        }

        // Destroys the banner ad of this mode's activity. Any exception, such as from an unset
        // static view, is printed and ignored.
        try {
            if (appMode == 1) {
                WSAActivity.adView.destroy();
            } else if (appMode == 2) {
                WACActivity.adView.destroy();
            } else if (appMode == 3) {
                BWAActivity.adView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
