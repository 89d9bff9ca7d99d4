/*
 * Final stage of a status scan. It sorts the controller's shared list by modification time in the
 * background, then swaps the progress views for either the grid or the empty-state layout.
 * Platform level picks the comparator and adapter: the document-URI ones from Android 11 (R) up,
 * the file-path ones below, each split by image or video mode. On completion it also clears the
 * static isLoading flag, loads the banner ad of the host activity for the current app mode, and
 * plays the fall-down animation when that activity's flag asks for it.
 */
package com.draverex.statussaver.fragment;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.google.android.gms.ads.AdRequest;
import com.draverex.statussaver.R;
import com.draverex.statussaver.activity.BWAActivity;
import com.draverex.statussaver.activity.WACActivity;
import com.draverex.statussaver.activity.WSAActivity;
import com.draverex.statussaver.adapters.PictureAdapter;
import com.draverex.statussaver.adapters.VideoAdapter;
import com.draverex.statussaver.adapters.sdk30.MediaGridAdapter;
import com.draverex.statussaver.adapters.sdk30.MediaGridAdapter2;
import com.draverex.statussaver.utils.AppUtils;

import java.util.Collections;

public final class ResultDisplayTask extends AppUtils.BackgroundTask {
    public final StatusListController parent;

    public ResultDisplayTask(StatusListController parent, Activity activity) {
        super(activity);
        this.parent = parent;
    }

    @Override
    public void doInBackground() {
        // The comparator must match how items were stored: document URIs on R and up, file paths
        // below.
        if (parent.statusItems.size() > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Collections.sort(parent.statusItems, new DocumentDateComparator());
            } else {
                Collections.sort(parent.statusItems, new FileDateComparator());
            }
        }
    }

    @Override
    public void onFinished() {
        parent.progressText.setText("100%");
        // Cleared here so StatusPicsFragment2.onResume can start another load.
        StatusListController.isLoading = false;
        if (parent.statusItems.size() > 0) {
            parent.circularProgressLayout.setVisibility(View.GONE);
            parent.horizontalProgressLayout.setVisibility(View.GONE);
            parent.noDataLayout.setVisibility(View.GONE);
            // The adapters for R and up take items holding document URI strings, and the older
            // adapters take file paths.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (parent.showImages) {
                    parent.statusRecyclerView.setAdapter(new MediaGridAdapter(
                            parent.activity, parent.statusItems, parent.appMode));
                } else {
                    parent.statusRecyclerView.setAdapter(new MediaGridAdapter2(
                            parent.activity, parent.statusItems, parent.appMode));

                }
            } else {
                if (parent.showImages) {
                    parent.statusRecyclerView.setAdapter(new PictureAdapter(
                            parent.activity, parent.statusItems, parent.appMode));
                } else {
                    parent.statusRecyclerView.setAdapter(new VideoAdapter(
                            parent.activity, parent.statusItems, parent.appMode));
                }
            }
            // Reveals the ad container that showSetupPrompt hides.
            parent.activity.findViewById(R.id.containerV).setVisibility(View.VISIBLE);
            AdRequest adRequest;
            // appMode 1, 2 or 3 selects the activity whose static ad view is loaded, and any other
            // value loads no ad.
            if (parent.appMode == 1) {
                adRequest = new AdRequest.Builder().build();
                WSAActivity.adView.loadAd(adRequest);
            } else if (parent.appMode == 2) {
                adRequest = new AdRequest.Builder().build();
                WACActivity.adView.loadAd(adRequest);
            } else if (parent.appMode == 3) {
                adRequest = new AdRequest.Builder().build();
                BWAActivity.adView.loadAd(adRequest);
            }
            parent.statusRecyclerView.setVisibility(View.VISIBLE);
            // Each activity's animateStatusList flag is reset after use, so the animation plays
            // only until something sets the flag again.
            if (parent.appMode == 1) {
                if (WSAActivity.animateStatusList) {
                    WSAActivity.animateStatusList = false;
                    (parent.statusRecyclerView).startAnimation(AnimationUtils.loadAnimation(parent.activity, R.anim.item_animation_fall_down));
                }
            } else if (parent.appMode == 2) {
                if (WACActivity.animateStatusList) {
                    WACActivity.animateStatusList = false;
                    (parent.statusRecyclerView).startAnimation(AnimationUtils.loadAnimation(parent.activity, R.anim.item_animation_fall_down));
                }
            } else if (parent.appMode == 3) {
                if (BWAActivity.animateStatusList) {
                    BWAActivity.animateStatusList = false;
                    (parent.statusRecyclerView).startAnimation(AnimationUtils.loadAnimation(parent.activity, R.anim.item_animation_fall_down));
                }
            }
        } else {
            // Empty result, so only the no-data layout stays visible.
            parent.statusRecyclerView.setVisibility(View.GONE);
            parent.circularProgressLayout.setVisibility(View.GONE);
            parent.horizontalProgressLayout.setVisibility(View.GONE);
            parent.noDataLayout.setVisibility(View.VISIBLE);
        }
    }
}
