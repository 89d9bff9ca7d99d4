package com.draverex.statussaver.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draverex.statussaver.R;
import com.draverex.statussaver.adapters.PictureAdapter;
import com.draverex.statussaver.adapters.SavedItemsAdapter;
import com.draverex.statussaver.adapters.VideoAdapter;
import com.draverex.statussaver.adapters.sdk30.MediaGridAdapter;
import com.draverex.statussaver.adapters.sdk30.MediaGridAdapter2;
import com.draverex.statussaver.utils.Preferences;

/**
 * Status pictures for mode 2, always with showImages set to true. The directory comes from the
 * "WhatsAppStatusDirectory" preference.
 */
public class StatusPicsFragment2 extends androidx.fragment.app.m {
    public Preferences prefs;
    public boolean directoryLoaded = false;
    public StatusListController statusLoader;

    @Override
    public View D(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_status_pics, parent, false);
        prefs = new Preferences(i());
        String wacDirectory = prefs.getString("WhatsAppStatusDirectory");
        // With an empty preference no controller is created. The second check below keeps that
        // null controller from being used.
        if (!wacDirectory.equals("")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Slashes are encoded so the relative path fits inside the tree document ID. For
                // example, "a/b" becomes "a%2Fb".
                String newWacDirectory = wacDirectory.replace("/", "%2F");
                String statusDirectoryUri = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia/document/primary%3AAndroid%2Fmedia%2F" +
                        newWacDirectory + "%2F";
                statusLoader = new StatusListController(2, i(), statusDirectoryUri, true, rootView);
            } else {
                statusLoader = new StatusListController(2, i(), "/storage/emulated/0/" + wacDirectory + "/", true, rootView);
            }
        }
        if (!wacDirectory.equals("")) {
            // directoryLoaded limits the first load to once per fragment instance. Later loads
            // come from J.
            if (!directoryLoaded) {
                directoryLoaded = true;
                statusLoader.loadStatuses();
            }
        }
        return rootView;
    }

    @Override
    public void J() {
        try {
            // Clicking the shared cancel button ends any selection in progress. The flags are
            // static, so a selection in another screen also triggers it.
            if (PictureAdapter.selectionUsed) {
                i().findViewById(R.id.cancelSelection).performClick();
            } else if (VideoAdapter.selectionUsed) {
                i().findViewById(R.id.cancelSelection).performClick();
            } else if (SavedItemsAdapter.selectionMode) {
                i().findViewById(R.id.cancelSelection).performClick();
            } else if (MediaGridAdapter.selectionMode) {
                i().findViewById(R.id.cancelSelection).performClick();
            } else if (MediaGridAdapter2.selectionMode) {
                i().findViewById(R.id.cancelSelection).performClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String wacDirectory = prefs.getString("WhatsAppStatusDirectory");
        if (!wacDirectory.equals("")) {
            // If the preference was empty when the view was created, directoryLoaded stays false,
            // so no reload happens here even after a directory is set.
            if (directoryLoaded) {
                // Skipped while any controller is loading, because isLoading is shared.
                if (!StatusListController.isLoading) {
                    statusLoader.loadStatuses();
                }
            }
        }
        T = true;
    }

    @Override
    public void B(Context context) {
        super.B(context);
    }
}
