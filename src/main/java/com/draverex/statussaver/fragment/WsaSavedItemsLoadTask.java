/*
 * Fills WsaSavedItemsFragment.savedItems with one StatusItem per saved media file, then shows
 * them. doInBackground collects the names ending in .jpg, .mp4 or gif from owner.savedDir.
 * onFinished starts a second BackgroundTask that sorts the list with NewestFirstComparator. When
 * that finishes, it either shows the grid with a SavedItemsAdapter and a banner ad, or the empty
 * message. The owner must reset savedItems before execute, because this task only appends, and
 * both finish steps return early if the fragment is detached.
 */
package com.draverex.statussaver.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.gms.ads.AdRequest;
import com.draverex.statussaver.R;
import com.draverex.statussaver.activity.WSAActivity;
import com.draverex.statussaver.adapters.SavedItemsAdapter;
import com.draverex.statussaver.model.StatusItem;
import com.draverex.statussaver.utils.AppUtils.BackgroundTask;

import java.io.File;
import java.util.Collections;

public final class WsaSavedItemsLoadTask extends BackgroundTask {
    /**
     * The fragment whose list, folder and views this task reads and changes.
     */
    public final WsaSavedItemsFragment owner;
    
    @Override
    public void doInBackground() {
        // The folder is listed again instead of reusing the count from onResume, so files added
        // since then are included.
        File[] allFiles = owner.savedDir.listFiles();
        String filePath;
        for (int i = 0; allFiles != null && i < allFiles.length; i++) {
            if (allFiles[i].getName().endsWith(".jpg") || allFiles[i].getName().endsWith("gif") || allFiles[i].getName().endsWith(".mp4")) {
                // The name is appended to savedDirPath without a separator, so that path must
                // already end with one.
                filePath = owner.savedDirPath + allFiles[i].getName();
                StatusItem statusItem = new StatusItem(filePath);
                owner.savedItems.add(statusItem);
            }
        }
    }
    @Override
    public void onFinished() {
        if (!owner.isAdded()) return;

        // The sort runs in a second task, and the views change only in its onFinished, after the
        // order is final.
        new BackgroundTask(owner.getActivity()) {
            @Override
            public void doInBackground() {
                Collections.sort(owner.savedItems, new NewestFirstComparator());
            }
            @Override
            public void onFinished() {
                if (!owner.isAdded()) return;
                if (owner.savedItems.size() > 0) {
                    // Makes later reloads in the fragment show loadingLayout instead of the
                    // full-screen circularProgress.
                    owner.loadedOnce = true;
                    // Loads a new ad into WSAActivity's static ad view and shows containerV, which
                    // showEmptyState hides.
                    AdRequest.Builder requestBuilder = new AdRequest.Builder();
                    WSAActivity.adView.loadAd(requestBuilder.build());
                    owner.requireActivity().findViewById(R.id.containerV).setVisibility(View.VISIBLE);
                    owner.circularProgress.setVisibility(View.GONE);
                    owner.loadingLayout.setVisibility(View.GONE);
                    WsaSavedItemsFragment.searchingLayout.setVisibility(View.GONE);
                    owner.emptyText.setText("You need to save the status first for it to appear here");
                    SavedItemsAdapter adapter = new SavedItemsAdapter(
                            owner.getActivity(), owner.savedItems, 1);
                    owner.recyclerView.setAdapter(adapter);
                    owner.recyclerView.setVisibility(View.VISIBLE);
                    // Portrait gets 2 columns and landscape 4. The check below then sets 4 for any
                    // screen whose smallest width is above 600dp; e.g. a 720dp tablet in portrait
                    // goes from 2 to 4, while exactly 600dp keeps 2.
                    if (owner.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        GridLayoutManager layoutManager = new GridLayoutManager(owner.getActivity(), 2);
                        owner.recyclerView.setLayoutManager(layoutManager);
                    } else {
                        GridLayoutManager layoutManager = new GridLayoutManager(owner.getActivity(), 4);
                        owner.recyclerView.setLayoutManager(layoutManager);
                    }
                    if (owner.getResources().getConfiguration().smallestScreenWidthDp > 600) {
                        GridLayoutManager layoutManager = new GridLayoutManager(owner.getActivity(), 4);
                        owner.recyclerView.setLayoutManager(layoutManager);
                    }
                } else {
                    // No items: the progress views and the grid are hidden and the empty message
                    // is shown, leaving the ad view as it is.
                    owner.circularProgress.setVisibility(View.GONE);
                    owner.recyclerView.setVisibility(View.GONE);
                    owner.loadingLayout.setVisibility(View.GONE);
                    WsaSavedItemsFragment.searchingLayout.setVisibility(View.VISIBLE);
                    owner.emptyText.setText("You need to save the status first for it to appear here");
                }

            }
        }.execute();
    }
    
    /**
     * The activity goes to BackgroundTask's constructor, and owner is set before execute can run
     * either step.
     */
    public WsaSavedItemsLoadTask(WsaSavedItemsFragment owner, Activity activity) {
        super(activity);
        this.owner = owner;
    }
}
