/*
 * Loads the saved-status folder of WacSavedItemsFragment into its savedItems list in the
 * background. A second background task then sorts the list with SavedFileDateComparator. Once
 * sorted, it shows either the empty message or a grid backed by SavedItemsAdapter and loads the
 * banner ad of WACActivity. Both completion steps first check that the fragment is still attached,
 * because they touch its views, activity and resources.
 */
package com.draverex.statussaver.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.gms.ads.AdRequest;
import com.draverex.statussaver.R;
import com.draverex.statussaver.activity.WACActivity;
import com.draverex.statussaver.adapters.SavedItemsAdapter;
import com.draverex.statussaver.model.StatusItem;
import com.draverex.statussaver.utils.AppUtils;

import java.io.File;
import java.util.Collections;

public final class SavedStatusLoadTask extends AppUtils.BackgroundTask {
    public final WacSavedItemsFragment parent;

    public SavedStatusLoadTask(WacSavedItemsFragment parent, Activity activity) {
        super(activity);
        this.parent = parent;
    }

    @Override
    public void doInBackground() {
        File files[] = parent.savedDir.listFiles();
        String filePath;
        // The null check sits in the loop condition, so an unreadable folder simply yields no
        // items.
        for (int j = 0; files != null && j < files.length; j++) {
            // Keeps names ending in .jpg or .mp4, and any name ending in gif, with or without a
            // dot before it.
            if (files[j].getName().endsWith(".jpg") || files[j].getName().endsWith("gif") || files[j].getName().endsWith(".mp4")) {
                // The path is savedDirPath plus the bare file name, so savedDirPath must end with
                // a separator.
                filePath = parent.savedDirPath + files[j].getName();
                StatusItem item = new StatusItem(filePath);
                parent.savedItems.add(item);
            }
        }
    }

    @Override
    public void onFinished() {
        // The fragment may have been detached during the scan, in which case getActivity would
        // return null.
        if (!parent.isAdded()) return;
        new AppUtils.BackgroundTask(parent.getActivity()) {

            @Override
            public void doInBackground() {
                Collections.sort(parent.savedItems, new SavedFileDateComparator());
            }

            @Override
            public void onFinished() {
                if (!parent.isAdded()) return;
                // No saved items: the grid and progress views are hidden and the searching layout
                // shows the empty message.
                if (parent.savedItems.size() <= 0) {
                    parent.circularProgress.setVisibility(View.GONE);
                    parent.recyclerView.setVisibility(View.GONE);
                    parent.loadingLayout.setVisibility(View.GONE);
                    WacSavedItemsFragment.searchingLayout.setVisibility(View.VISIBLE);
                    parent.emptyText.setText("You need to save the status first for it to appear here");
                } else {
                    // loadedOnce records that a non-empty load reached the screen.
                    parent.loadedOnce = true;
                    AdRequest adRequest = new AdRequest.Builder().build();
                    WACActivity.adView.loadAd(adRequest);
                    parent.requireActivity().findViewById(R.id.containerV).setVisibility(View.VISIBLE);
                    parent.circularProgress.setVisibility(View.GONE);
                    parent.loadingLayout.setVisibility(View.GONE);
                    WacSavedItemsFragment.searchingLayout.setVisibility(View.GONE);
                    parent.emptyText.setText("You need to save the status first for it to appear here");
                    SavedItemsAdapter mAdapter = new SavedItemsAdapter(parent.getActivity(), parent.savedItems, 2);
                    parent.recyclerView.setAdapter(mAdapter);
                    parent.recyclerView.setVisibility(View.VISIBLE);
                    // Two columns in portrait and four in landscape. A smallest width above 600dp
                    // then forces four in either orientation, replacing the manager just set.
                    if (parent.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        GridLayoutManager glm = new GridLayoutManager(parent.getActivity(), 2);
                        parent.recyclerView.setLayoutManager(glm);
                    } else {
                        GridLayoutManager glm = new GridLayoutManager(parent.getActivity(), 4);
                        parent.recyclerView.setLayoutManager(glm);
                    }
                    if (parent.getResources().getConfiguration().smallestScreenWidthDp > 600) {
                        GridLayoutManager glm = new GridLayoutManager(parent.getActivity(), 4);
                        parent.recyclerView.setLayoutManager(glm);
                    }
                }
            }
        }.execute();
    }
}
