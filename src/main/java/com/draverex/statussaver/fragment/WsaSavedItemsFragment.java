/*
 * Shows the statuses saved to the folder from StoragePaths.getWsStatusDir. onResume reloads the
 * list only when the count of saved media files differs from the size of savedItems. The count
 * runs on a BackgroundTask over names ending in .jpg, .mp4 or gif. On a mismatch, savedItems is
 * replaced with an empty list and WsaSavedItemsLoadTask fills it, sorts it and switches the views.
 * When the folder is missing, showEmptyState destroys WSAActivity's shared ad view and hides
 * containerV. Before counting, onResume closes the shared StatusListController snackbar and
 * cancels any adapter selection.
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
import com.draverex.statussaver.activity.WSAActivity;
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

public class WsaSavedItemsFragment extends Fragment {
    public ArrayList<StatusItem> savedItems;
    public File savedDir;
    public RelativeLayout circularProgress;
    public RecyclerView recyclerView;
    public RelativeLayout loadingLayout;
    public TextView emptyText;
    /**
     * Set to true by WsaSavedItemsLoadTask once a load finds items; from then on, reloads show
     * loadingLayout instead of circularProgress.
     */
    public boolean loadedOnce = false;
    public String savedDirPath;
    /**
     * Static and read directly by WsaSavedItemsLoadTask; it refers to the view from the most
     * recent onCreateView of any instance.
     */
    public static RelativeLayout searchingLayout;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
            R.layout.fragment_save_items, container,
            false);
        circularProgress = rootView.findViewById(R.id.circularProgress);
        // Before the first successful load, the progress spinner is shown immediately when the
        // view is created.
        if(!loadedOnce){
            circularProgress.setVisibility(View.VISIBLE);
        }
        // WsaSavedItemsLoadTask joins file names onto this path without a separator, so the path
        // must end with one.
        savedDirPath = StoragePaths.getWsStatusDir();
        savedDir = new File(savedDirPath);
        loadingLayout = rootView.findViewById(R.id.loadingLayout);
        recyclerView = rootView.findViewById(R.id.rv_status);
        emptyText  = rootView.findViewById(R.id.textView);
        searchingLayout = rootView.findViewById(R.id.searching);
        savedItems = new ArrayList<>();
        emptyText.setText("You need to save the status first for it to appear here");
        return rootView;
    }

    @Override
    public void onResume() {
        // Closes a snackbar left open by a status screen, since the field is static and shared.
        if (StatusListController.snackbar != null && StatusListController.snackbar.isShown()) {
            StatusListController.snackbar.dismiss();
        }

        try {
            // Any selection still active in the adapters is cancelled through the activity's
            // button; an exception is printed and ignored.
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
        // A missing folder goes straight to showEmptyState without starting a background count.
        if (savedDir.exists()) {
            // A null listing is handled by the allFiles != null test in the loop.
            File[] allFiles = savedDir.listFiles();
            // An array holder lets the anonymous task update the count while the captured local
            // stays effectively final.
            int[] count = {0};
            new BackgroundTask(getActivity()) {
                @Override
                public void doInBackground() {
                    for (int i = 0; allFiles != null && i < allFiles.length; i++) {
                        // The same name filter the load task uses, so the count and the loaded
                        // list size agree; e.g. x.jpg, y.gif and z.png count 2.
                        if (allFiles[i].getName().endsWith(".jpg") || allFiles[i].getName().endsWith("gif") || allFiles[i].getName().endsWith(".mp4")) {
                            count[0]++;
                        }
                    }
                }
                
                @Override
                public void onFinished() {
                    // Stops if the fragment was detached during the count, before any view or
                    // getActivity call.
                    if (!isAdded()) return;
                    // A mismatch, such as 4 files against 3 items, triggers a full reload; a
                    // matching size leaves the shown list untouched.
                    if(savedItems.size() != count[0]) {
                        searchingLayout.setVisibility(View.GONE);
                        if (!loadedOnce) {
                            circularProgress.setVisibility(View.VISIBLE);
                        } else {
                            loadingLayout.setVisibility(View.VISIBLE);
                        }
                        // The load task only appends, so the list must be emptied here or previous
                        // items would be duplicated.
                        savedItems = new ArrayList<>();
                        // Rechecked because the folder can disappear between the count and this
                        // point.
                        if (savedDir.exists()) {
                            WsaSavedItemsLoadTask task = new WsaSavedItemsLoadTask(WsaSavedItemsFragment.this, getActivity());
                            task.execute();
                        }
                        else {
                            showEmptyState();
                        }
                    }
                    else {
                        // Only the zero-and-zero case changes anything, showing the empty message
                        // while the ad view is kept.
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
     * Destroys WSAActivity's ad view, hides containerV (which the load task shows again when items
     * exist), clears the list and shows only the empty message.
     */
    public final void showEmptyState() {
        WSAActivity.adView.destroy();
        getActivity().findViewById(R.id.containerV).setVisibility(View.GONE);
        savedItems.clear();
        circularProgress.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        searchingLayout.setVisibility(View.VISIBLE);
        emptyText.setText("You need to save the status first for it to appear here");
    }
}
