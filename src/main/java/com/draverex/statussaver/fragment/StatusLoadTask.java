/*
 * Fills SaveItemsFragment's list and then displays it, in two chained background tasks. The first
 * lists owner.statusDir and appends a StatusItem for each matching file to owner.statuses. The
 * second sorts that list with NewestFirstComparator, then shows either the empty message or, when
 * items exist, loads an ad and binds a SavedItemsAdapter to a grid. The owner must assign a fresh
 * statuses list before calling execute, since nothing here clears it.
 */
package com.draverex.statussaver.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.gms.ads.AdRequest;
import com.draverex.statussaver.R;
import com.draverex.statussaver.activity.BWAActivity;
import com.draverex.statussaver.adapters.SavedItemsAdapter;
import com.draverex.statussaver.model.StatusItem;
import com.draverex.statussaver.utils.AppUtils;

import java.io.File;
import java.util.Collections;

public final class StatusLoadTask extends AppUtils.BackgroundTask {

    public final SaveItemsFragment owner;

    public StatusLoadTask(final SaveItemsFragment owner, final Activity activity) {
        super(activity);

        this.owner = owner;
    }

    @Override
    public void doInBackground() {

        // A null array from listFiles, such as when the folder was removed after onResume checked
        // it, adds no items.
        final File[] paths = owner.statusDir.listFiles();
        String filePath = "";
        for (int i = 0; paths != null && i < paths.length; i++) {

            // This suffix filter must match the counting filter in SaveItemsFragment.onResume().
            // Otherwise the sizes there never agree and every call reloads.
            if (paths[i].getName().endsWith(".jpg")
                    || paths[i].getName().endsWith("gif")
                    || paths[i].getName().endsWith(".mp4")) {

                //build the status path from the folder path and the file name
                filePath = owner.statusPath + paths[i].getName();

                final StatusItem item = new StatusItem(filePath);
                owner.statuses.add(item);
            }

        }

    }

    @Override
    public void onFinished() {
        // Each phase checks isAdded, because the owner can be detached between the load, the sort
        // and the display.
        if (!owner.isAdded()) return;
        //sort and display files
        new AppUtils.BackgroundTask(owner.getActivity()) {
            @Override
            public void doInBackground() {


                Collections.sort(owner.statuses, new NewestFirstComparator());

            }

            @Override
            public void onFinished() {
                if (!owner.isAdded()) return;
                // This branch is reached when no listed file matched the suffix filter or the
                // folder could not be listed.
                if (owner.statuses.size() <= 0) {

                    owner.progressLayout.setVisibility(View.GONE);
                    owner.statusRecycler.setVisibility(View.GONE);
                    owner.loadingLayout.setVisibility(View.GONE);
                    SaveItemsFragment.searchingLayout.setVisibility(View.VISIBLE);
                    owner.emptyText.setText("You need to save the status first for it to appear here");

                } else {
                    // From now on, the owner's onResume reloads show loadingLayout instead of the
                    // spinner.
                    owner.hasLoaded = true;
                    AdRequest adRequest = new AdRequest.Builder().build();
                    // The static ad view was possibly destroyed by showEmptyState, which also hid
                    // containerV; this branch requests a new ad and shows the container again.
                    BWAActivity.adView.loadAd(adRequest);
                    owner.requireActivity().findViewById(R.id.containerV).setVisibility(View.VISIBLE);

                    owner.progressLayout.setVisibility(View.GONE);
                    owner.loadingLayout.setVisibility(View.GONE);
                    SaveItemsFragment.searchingLayout.setVisibility(View.GONE);
                    owner.emptyText.setText("You need to save the status first for it to appear here");
                    // The adapter receives the owner's list object itself, so the size that
                    // onResume compares is the size of the list being displayed.
                    SavedItemsAdapter adapter = new SavedItemsAdapter(owner.getActivity(), owner.statuses, 3);
                    owner.statusRecycler.setAdapter(adapter);
                    owner.statusRecycler.setVisibility(View.VISIBLE);
                    // Portrait uses 2 columns and landscape uses 4. The check below then forces 4
                    // whenever smallestScreenWidthDp is above 600. Example: a 720dp screen in
                    // portrait first gets 2 columns and then 4, while exactly 600dp keeps 2.
                    if (owner.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        GridLayoutManager layoutManager = new GridLayoutManager(owner.getActivity(), 2);
                        owner.statusRecycler.setLayoutManager(layoutManager);

                    } else {

                        GridLayoutManager layoutManager = new GridLayoutManager(owner.getActivity(), 4);
                        owner.statusRecycler.setLayoutManager(layoutManager);

                    }
                    if (owner.getResources().getConfiguration().smallestScreenWidthDp > 600) {
                        GridLayoutManager layoutManager = new GridLayoutManager(owner.getActivity(), 4);
                        owner.statusRecycler.setLayoutManager(layoutManager);
                    }
                }
            }


        }.execute();
    }
}
