/*
 * Same flow as StatusPicsFragment, but with its own layout and false as the controller's flag. A
 * StatusListController for mode 3 is built on each view creation, using a content tree URI on API
 * 30 and above and a file path below that. The first creation triggers loading. onResume clears
 * any active selection and reloads whenever StatusListController.isLoading is false.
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

public class StatusVideosFragment extends Fragment {

    public StatusListController statusHelper;
    public boolean loaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_status_videos, container, false);
        //pass in the app mode, the activity and the status folder location
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The tree URI form matches the DocumentFile.fromTreeUri check that
            // LaunchWhatsAppClickListener runs on API 30 and above.
            statusHelper = new StatusListController(3,
                getActivity(), "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp Business%2FMedia%2F.Statuses",false, view);
        }else{
            // Below API 30 the controller's directoryPath is checked with File.exists, so a plain
            // path is passed.
            statusHelper = new StatusListController(3,
                    getActivity(), "/storage/emulated/0/WhatsApp Business/Media/.Statuses/" ,false, view);
        }

        // loaded is set before loading so that a repeated view creation does not start a second
        // load. Later reloads happen only in onResume().
        if(!loaded){
            loaded = true;
            statusHelper.loadStatuses();
        }
        return view;
    }

    @Override
    public final void onResume() {
        try{
            // A single click on cancelSelection ends whichever adapter's selection mode is found
            // first. Exceptions from a missing activity or view are printed and skipped.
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
        // Reloads only after onCreateView has set loaded. Because isLoading is shared across all
        // controllers, a load running in either tab skips this reload.
        if(loaded) {

            if(!StatusListController.isLoading) {
                statusHelper.loadStatuses();
            }
        }
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
