/*
 * Shows the files in the saved-status folder from StoragePaths.getWsbStatusDir() as a grid and
 * shares its public fields with StatusLoadTask. onCreateView binds the views and starts an empty
 * list. onResume cancels any active selection, counts the matching files with a background task
 * and, when a reload is needed, starts StatusLoadTask, which appends items to statuses, sorts them
 * and binds the adapter. hasLoaded carries across view recreations and decides which loading
 * indicator appears.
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
import com.draverex.statussaver.activity.BWAActivity;
import com.draverex.statussaver.adapters.PictureAdapter;
import com.draverex.statussaver.adapters.SavedItemsAdapter;
import com.draverex.statussaver.adapters.VideoAdapter;
import com.draverex.statussaver.adapters.sdk30.MediaGridAdapter;
import com.draverex.statussaver.adapters.sdk30.MediaGridAdapter2;
import com.draverex.statussaver.model.StatusItem;
import com.draverex.statussaver.utils.AppUtils;
import com.draverex.statussaver.utils.StoragePaths;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists saved statuses. onResume() reloads only when the number of matching files differs from the size
 * of the loaded list.
 */
public class SaveItemsFragment extends Fragment {

    /**
     * Static, so it holds the layout from the most recent onCreateView of any instance;
     * StatusLoadTask reaches it through the class rather than the owner.
     */
    public static RelativeLayout searchingLayout;
    public ArrayList<StatusItem> statuses;
    public RecyclerView statusRecycler;
    public TextView emptyText;
    public RelativeLayout loadingLayout;
    /**
     * StatusLoadTask appends each file name directly to this string, so item paths point at real
     * files only if the path ends with a separator.
     */
    public String statusPath;
    public RelativeLayout progressLayout;
    public File statusDir;
    /**
     * Set to true by StatusLoadTask once a non-empty list is shown. Before that, loads show the
     * circular spinner, and afterwards they show loadingLayout instead.
     */
    public boolean hasLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_save_items, container, false);


        progressLayout = view.findViewById(R.id.circularProgress);
        if(!hasLoaded) {
            // The spinner stays up until StatusLoadTask or the empty-state branch hides it.
            progressLayout.setVisibility(View.VISIBLE);
        }

        // The directory is resolved again on each view creation, so statusDir always matches the
        // path used by the next load.
        statusPath = StoragePaths.getWsbStatusDir();
        statusDir = new File(statusPath);


        loadingLayout = view.findViewById(R.id.loadingLayout);
        statusRecycler = view.findViewById(R.id.rv_status);
        emptyText = view.findViewById(R.id.textView);
        searchingLayout = view.findViewById(R.id.searching);
        // A fresh list on every view creation, so after recreation onResume() sees size 0 and reloads if
        // matching files exist.
        statuses = new ArrayList<StatusItem>();
        emptyText.setText("You need to save the status first for it to appear here");


        return view;

    }

    @Override
    public final void onResume() {
        // The snackbar is static on StatusListController and is hidden whenever this tab comes to
        // the front.
        if(StatusListController.snackbar != null) {
            if(StatusListController.snackbar.isShown()){

                StatusListController.snackbar.dismiss();
            }
        }
        // Only the first active selection flag found leads to a click on the activity's
        // cancelSelection view. Exceptions, such as a null activity or a missing view, are printed
        // and then ignored.
        try {
            if (PictureAdapter.selectionUsed) {
                getActivity().findViewById(R.id.cancelSelection).performClick();
            }else if (VideoAdapter.selectionUsed) {
                getActivity().findViewById(R.id.cancelSelection).performClick();
            }else if(SavedItemsAdapter.selectionMode){
                getActivity().findViewById(R.id.cancelSelection).performClick();
            }else if(MediaGridAdapter.selectionMode){
                getActivity().findViewById(R.id.cancelSelection).performClick();
            }else if(MediaGridAdapter2.selectionMode){
                getActivity().findViewById(R.id.cancelSelection).performClick();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // A missing folder skips counting and goes straight to the empty state.
        if (statusDir.exists()) {

            // listFiles returns null when statusDir is not a readable directory; the loop's null
            // check then leaves the count at zero.
            final File[] fileAtLastCheck = statusDir.listFiles(); //the files at the last time we checked...

            //function to find the number of file we are dealing with
            new AppUtils.BackgroundTask(getActivity()) {

                // Filled in by doInBackground and then compared with statuses.size() in
                // onFinished.
                int statusFilesLength = 0;

                @Override
                public void doInBackground() {

                    for (int i = 0; fileAtLastCheck != null && i < fileAtLastCheck.length; i++) {

                        // Same suffix test as StatusLoadTask: "a.jpg" and "a.gif" count, while
                        // "a.png" does not. The bare "gif" suffix also matches any name ending in
                        // those letters.
                        if (fileAtLastCheck[i].getName().endsWith(".jpg")
                                || fileAtLastCheck[i].getName().endsWith("gif")
                                || fileAtLastCheck[i].getName().endsWith(".mp4")) {
                            statusFilesLength++;
                        }
                    }
                }

                @Override
                public void onFinished() {
                    // The fragment may have been detached while counting, and touching its views
                    // or activity after that would fail.
                    if (!isAdded()) return;


                    // Example: 5 items loaded and 6 matching files leads to a reload, while 5 and
                    // 5 leaves the list as it is.
                    if (statuses.size() != statusFilesLength) {

                        //remove empty text message
                        searchingLayout.setVisibility(View.GONE);

                        if (!hasLoaded) {
                            //show circular loading
                            progressLayout.setVisibility(View.VISIBLE);
                        } else {
                            //show display loading bar
                            loadingLayout.setVisibility(View.VISIBLE);
                        }

                        /*create a new instance of status array*/
                        statuses = new ArrayList<>();
                        // The folder can disappear while the count runs, so it is checked again.
                        // statuses must already be the fresh list here, because StatusLoadTask
                        // appends to whatever list the field holds.
                        if (statusDir.exists()) {
                            new StatusLoadTask(SaveItemsFragment.this, SaveItemsFragment.this.getActivity()).execute();
                        } else {
                            showEmptyState();
                        }

                    } else if (statuses.size() == 0 && statusFilesLength == 0) {

                        // No load runs on this branch, so the spinner from onCreateView has to be
                        // hidden here.
                        progressLayout.setVisibility(View.GONE);
                        statusRecycler.setVisibility(View.GONE);
                        //set up the empty message textview
                        searchingLayout.setVisibility(View.VISIBLE);
                        emptyText.setText("You need to save the status first for it to appear here");

                    }
                }

            }.execute();

        } else {
            showEmptyState();
        }
        super.onResume();
    }

    /**
     * Hides every list view and shows the empty message. It also clears statuses, so the next
     * count comparison in onResume() starts from zero.
     */
    public final void showEmptyState() {
        // Destroys the activity's static ad view and hides its container. StatusLoadTask loads a
        // new ad and shows containerV again once items exist.
        BWAActivity.adView.destroy();
        getActivity().findViewById(R.id.containerV).setVisibility(View.GONE);
        // Emptying the list makes the next onResume reload as soon as any matching file appears.
        statuses.clear();
        progressLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        statusRecycler.setVisibility(View.GONE);
        searchingLayout.setVisibility(View.VISIBLE);
        emptyText.setText("You need to save the status first for it to appear here");
    }
}
