/*
 * Shows status videos from a folder the user picked, stored in preferences under
 * WhatsAppStatusDirectory, by passing a location built from that folder to a StatusListController
 * bound to the inflated view. onCreateView builds the loader and starts the first load. onResume
 * first clicks the activity's cancelSelection view if any adapter's static selection flag is set,
 * then reloads unless a load is already running. The reload depends on directoryLoaded having been
 * set in onCreateView. StatusListController.isLoading is static, so a load started from any screen
 * blocks the reload here.
 */
package com.draverex.statussaver.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.draverex.statussaver.R;
import com.draverex.statussaver.adapters.PictureAdapter;
import com.draverex.statussaver.adapters.SavedItemsAdapter;
import com.draverex.statussaver.adapters.VideoAdapter;
import com.draverex.statussaver.adapters.sdk30.MediaGridAdapter;
import com.draverex.statussaver.adapters.sdk30.MediaGridAdapter2;
import com.draverex.statussaver.utils.Preferences;

public class CustomDirVideosFragment extends Fragment {

    /**
     * Left null when no directory is stored; each call on it below sits behind a non-empty
     * directory check.
     */
    public StatusListController statusLoader;
    public Preferences prefs;
    /**
     * Set just before the first load, so later view creations of this instance don't load from
     * onCreateView and onResume knows a loader was built.
     */
    public boolean directoryLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_status_videos, container,
                false);
        prefs = new Preferences(getActivity());
        String directory = prefs.getString("WhatsAppStatusDirectory");
        if (!directory.equals("")) {
            // From API 30 (R) the folder is reached as a storage document tree URI under
            // Android/media, so each slash in the stored name becomes %2F; e.g. com.x/Media ends
            // the URI as com.x%2FMedia%2F. Older versions use a plain path under
            // /storage/emulated/0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                statusLoader = new StatusListController(2, getActivity(), "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia/document/primary%3AAndroid%2Fmedia%2F" + directory.replace("/", "%2F") + "%2F", false, rootView);
            } else {
                statusLoader = new StatusListController(2, getActivity(), "/storage/emulated/0/" + directory + "/", false, rootView);
            }
        }
        if (!directory.equals("") && !directoryLoaded) {
            directoryLoaded = true;
            statusLoader.loadStatuses();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        try {
            // The three branches perform the same click; the selection flags are static on the
            // adapters, so a selection left on another screen is cleared here. A missing view or
            // detached activity throws, which is caught and printed so the reload below still
            // runs.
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
        // directoryLoaded is already true after onCreateView, so the first onResume that follows
        // calls loadStatuses again unless the first load still has isLoading set.
        if (!prefs.getString("WhatsAppStatusDirectory").equals("") && directoryLoaded) {
            //Load statuses again and check if there are new ones
            if (!StatusListController.isLoading)
                statusLoader.loadStatuses();
        }
        super.onResume();
    }

    /**
     * Called when a fragment is first attached to its context.
     * {@link #onCreate(Bundle)} will be called after this.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
