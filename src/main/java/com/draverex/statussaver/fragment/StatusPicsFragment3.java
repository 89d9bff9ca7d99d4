/*
 * Shows image statuses from WhatsApp's .Statuses folder through a StatusListController bound to
 * the inflated view. onCreateView builds the loader for the running Android version and starts the
 * first load. onResume clears any selection left active in the media adapters, then reloads,
 * skipping the reload while the shared static StatusListController.isLoading flag is set.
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

public class StatusPicsFragment3 extends Fragment {

    /**
     * Becomes true on the first onCreateView and stays true for this instance, so recreated views
     * skip the immediate load and leave it to onResume.
     */
    public boolean loaded = false;
    public StatusListController statusLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_status_pics, container,
                false);
        // Android 11 and later reach the folder through a storage document tree URI under
        // Android/media; earlier versions read the fixed path on primary external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            statusLoader = new StatusListController(1, requireActivity(), "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses", true, rootView);
        } else {
            statusLoader = new StatusListController(1, requireActivity(), "/storage/emulated/0/WhatsApp/Media/.Statuses/", true, rootView);
        }
        if (!loaded) {
            loaded = true;
            statusLoader.loadStatuses();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        // Clicking cancelSelection clears a selection left in any adapter; any exception, such as
        // the view being absent, is printed and does not stop the reload.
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
        // loaded is already true when the first onResume follows onCreateView, so this normally
        // calls loadStatuses right after the initial call unless that call still has isLoading
        // set.
        if (loaded) {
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
