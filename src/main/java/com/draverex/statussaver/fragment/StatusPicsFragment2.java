/*
 * Shows status pictures from a user-configured folder through a StatusListController in mode 2
 * with showImages set. The folder comes from a stored preference, and an empty value means no
 * controller is created and nothing loads. onCreateView starts the first load. onResume first
 * cancels any open selection in the adapters, then rescans on later visits unless a load is
 * already running.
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

public class StatusPicsFragment2 extends Fragment {
    public Preferences prefs;
    public boolean directoryLoaded = false;
    public StatusListController statusLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_status_pics, parent, false);
        prefs = new Preferences(getActivity());
        // An empty value means no folder is configured.
        String wacDirectory = prefs.getString("WhatsAppStatusDirectory");
        if (!wacDirectory.equals("")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Slashes become %2F so the value fits into a document id inside the tree rooted
                // at Android/media; for example, a/b becomes a%2Fb.
                String newWacDirectory = wacDirectory.replace("/", "%2F");
                String statusDirectoryUri = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia/document/primary%3AAndroid%2Fmedia%2F" +
                        newWacDirectory + "%2F";
                statusLoader = new StatusListController(2, getActivity(), statusDirectoryUri, true, rootView);
            } else {
                // Below R the same value is read as a path under the primary storage root.
                statusLoader = new StatusListController(2, getActivity(), "/storage/emulated/0/" + wacDirectory + "/", true, rootView);
            }
        }
        if (!wacDirectory.equals("")) {
            // directoryLoaded limits the first load to once per fragment instance. Later loads
            // come from onResume.
            if (!directoryLoaded) {
                directoryLoaded = true;
                statusLoader.loadStatuses();
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        try {
            // If any adapter still has selection active, the cancel button is clicked to leave it.
            // Errors such as a missing view are printed and ignored.
            if (PictureAdapter.selectionUsed) {
                getActivity().findViewById(R.id.cancelSelection).performClick();
            } else if (VideoAdapter.selectionUsed) {
                getActivity().findViewById(R.id.cancelSelection).performClick();
            } else if (SavedItemsAdapter.selectionMode) {
                getActivity().findViewById(R.id.cancelSelection).performClick();
            } else if (MediaGridAdapter.selectionMode) {
                getActivity().findViewById(R.id.cancelSelection).performClick();
            } else if (MediaGridAdapter2.selectionMode) {
                getActivity().findViewById(R.id.cancelSelection).performClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String wacDirectory = prefs.getString("WhatsAppStatusDirectory");
        if (!wacDirectory.equals("")) {
            // directoryLoaded guarantees that statusLoader was built. isLoading is static, so a
            // load started by any controller blocks this one.
            if (directoryLoaded) {
                if (!StatusListController.isLoading) {
                    statusLoader.loadStatuses();
                }
            }
        }
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
