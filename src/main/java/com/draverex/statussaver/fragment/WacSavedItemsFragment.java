/*
 * Shows the statuses saved to the folder from StoragePaths.getWscStatusDir, rebuilding the list
 * only when the number of media files on disk differs from the number of items held. onCreateView
 * binds the views and resolves the folder. onResume dismisses the shared snackbar, cancels any
 * adapter selection and counts the media files on a BackgroundTask. It then either starts a
 * SavedStatusLoadTask with a fresh list or shows the empty message. The list, loadedOnce and the
 * view fields are public so the load task can fill and show them.
 */
package com.draverex.statussaver.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.draverex.statussaver.R;
import com.draverex.statussaver.activity.WACActivity;
import com.draverex.statussaver.adapters.PictureAdapter;
import com.draverex.statussaver.adapters.SavedItemsAdapter;
import com.draverex.statussaver.adapters.VideoAdapter;
import com.draverex.statussaver.adapters.sdk30.MediaGridAdapter;
import com.draverex.statussaver.adapters.sdk30.MediaGridAdapter2;
import com.draverex.statussaver.model.StatusItem;
import com.draverex.statussaver.utils.AppUtils.BackgroundTask;
import com.draverex.statussaver.utils.StoragePaths;

import java.io.File;
import java.util.ArrayList;

public class WacSavedItemsFragment extends Fragment {
    public RecyclerView recyclerView;
    /**
     * Static, so it points at the view of whichever instance ran onCreateView last.
     */
    public static RelativeLayout searchingLayout;
    public RelativeLayout circularProgress;
    public RelativeLayout loadingLayout;
    public TextView emptyText;
    /**
     * Picks the spinner a reload shows: circularProgress while false, loadingLayout once true.
     */
    public boolean loadedOnce = false;
    public String savedDirPath;
    /**
     * Compared by size with the on-disk count in onResume, and replaced before each reload.
     */
    public ArrayList<StatusItem> savedItems;
    public File savedDir;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
            R.layout.fragment_save_items, container,
            false);
        circularProgress = rootView.findViewById(R.id.circularProgress);
        // On a first visit the full-screen progress shows at once, before onResume has counted
        // anything.
        if(!loadedOnce){
            circularProgress.setVisibility(View.VISIBLE);
        }
        savedDirPath = StoragePaths.getWscStatusDir();
        savedDir = new File(savedDirPath);
        loadingLayout = rootView.findViewById(R.id.loadingLayout);
        recyclerView = rootView.findViewById(R.id.rv_status);
        emptyText = rootView.findViewById(R.id.textView);
        searchingLayout = rootView.findViewById(R.id.searching);
        savedItems = new ArrayList<>();
        emptyText.setText("You need to save the status first for it to appear here");
        return rootView;
    }

    @Override
    public void onResume() {
        // The snackbar is a static field of StatusListController, so one left open by a status
        // screen is closed on entering this list.
        if (StatusListController.snackbar != null && StatusListController.snackbar.isShown()) {
            StatusListController.snackbar.dismiss();
        }

        try {
            // Clears a selection left in any adapter; a missing view or detached activity throws,
            // and the exception is printed so the count still runs.
            if (PictureAdapter.selectionUsed || VideoAdapter.selectionUsed || SavedItemsAdapter.selectionMode) {
                getActivity().findViewById(R.id.cancelSelection).performClick();
            } else if (MediaGridAdapter.selectionMode) {
                getActivity().findViewById(R.id.cancelSelection).performClick();
            } else if (MediaGridAdapter2.selectionMode) {
                getActivity().findViewById(R.id.cancelSelection).performClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the folder is missing, counting is skipped and the empty state is shown directly.
        if (savedDir.exists()) {
            // Listed on the calling thread; a null result is treated as no files by the loop guard
            // below.
            File[] allFiles = savedDir.listFiles();
            // A one-element array, because the anonymous task can only capture effectively final
            // locals yet must increment the count.
            int[] count = {0};
            new BackgroundTask(getActivity()) {
                @Override
                public void doInBackground() {
                    for (int i = 0; allFiles != null && i < allFiles.length; i++) {
                        // Matches names ending in .jpg or .mp4, and any name ending in gif even
                        // without a dot; e.g. a.jpg, b.mp4 and c.txt give a count of 2.
                        if (allFiles[i].getName().endsWith(".jpg") || allFiles[i].getName().endsWith("gif") || allFiles[i].getName().endsWith(".mp4")) {
                            count[0]++;
                        }
                    }
                }
                
                @Override
                public void onFinished() {
                    // The fragment may have been detached while counting; its views and
                    // getActivity must not be used then.
                    if (!isAdded()) return;
                    // With 3 files on disk and 2 items held, the sizes differ and the list is
                    // rebuilt; equal sizes keep the current list.
                    if(savedItems.size() != count[0]) {
                        searchingLayout.setVisibility(View.GONE);
                        if (!loadedOnce) {
                            circularProgress.setVisibility(View.VISIBLE);
                        } else {
                            loadingLayout.setVisibility(View.VISIBLE);
                        }
                        // A fresh list, so items from the previous load don't remain beside the
                        // new ones.
                        savedItems=new ArrayList<>();
                        // The folder is checked again because it may have been removed while
                        // counting.
                        if (savedDir.exists()) {
                            SavedStatusLoadTask task = new SavedStatusLoadTask(WacSavedItemsFragment.this, getActivity());
                            task.execute();
                        }
                        else {
                            showEmptyState();
                        }
                    }
                    else {
                        // Sizes match here, so this acts only when both are zero, showing the
                        // empty message without touching the ad view.
                        if (!(savedItems.size() > 0) && count[0] == 0) {
                            circularProgress.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                            searchingLayout.setVisibility(View.VISIBLE);
                            emptyText.setText("You need to save the status first for it to appear here");
                        }
                    }
                }
            }.execute();
        }
        else {
            showEmptyState();
        }
        super.onResume();
    }

    /**
     * Used when the folder is missing. It destroys WACActivity's static ad view, hides the
     * containerV view, clears the list and shows the empty message.
     */
    public final void showEmptyState() {
        WACActivity.adView.destroy();
        getActivity().findViewById(R.id.containerV).setVisibility(View.GONE);
        savedItems.clear();
        circularProgress.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        searchingLayout.setVisibility(View.VISIBLE);
        emptyText.setText("You need to save the status first for it to appear here");
    }
}
