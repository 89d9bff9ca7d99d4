/*
 * Lists video statuses from the same WhatsApp .Statuses location as the picture screen, differing
 * in the fragment_status_videos layout and the false flag passed to StatusListController. The
 * loader runs once from onCreateView per instance. It runs again from each onResume when no load
 * is in progress, after any leftover adapter selection is cancelled.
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

public class StatusVideosFragment2 extends Fragment {
    /**
     * Guards the load in onCreateView; once true, later view creations only rebuild the loader and
     * leave loading to onResume.
     */
    public boolean loaded = false;
    public StatusListController statusLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_status_videos, container, false);
        // API 30 and up go through a document tree URI; lower versions use the direct storage
        // path, which ends in a slash.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            statusLoader = new StatusListController(1, requireActivity(), "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses", false, rootView);
        } else {
            statusLoader = new StatusListController(1, requireActivity(), "/storage/emulated/0/WhatsApp/Media/.Statuses/", false, rootView);
        }
        if (!loaded) {
            loaded = true;
            statusLoader.loadStatuses();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        // Cancels a selection left active in any of the adapters before the list refreshes; a
        // failure here is only printed.
        try {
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
        // isLoading is static and shared by every StatusListController, so a load started by
        // another status screen also skips this refresh.
        if (loaded) {
            //Load statuses again and check if there are new ones
            if (!StatusListController.isLoading)
                statusLoader.loadStatuses();
        }
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
