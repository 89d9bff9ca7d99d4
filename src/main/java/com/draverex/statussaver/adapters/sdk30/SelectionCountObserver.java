/*
 * Receives each posted selection count as a string, shows it in countView, and switches the screen
 * between selection mode and browsing. A count of "0" hides the selection bar, clears
 * selectionMode, and requests a new banner on the ad view of the activity that matches statusType.
 * Any other count hides the ad container, destroys that ad view and shows the selection bar. The
 * ad listeners read bottomNav and containerView back from this observer to decide whether a loaded
 * ad may appear.
 */
package com.draverex.statussaver.adapters.sdk30;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.google.android.gms.ads.AdRequest;
import com.draverex.statussaver.activity.BWAActivity;
import com.draverex.statussaver.activity.WACActivity;
import com.draverex.statussaver.activity.WSAActivity;

public final class SelectionCountObserver implements Observer<String> {

    public final TextView countView;
    public final RelativeLayout bottomNav;
    public final FrameLayout containerView;
    public final MediaGridAdapter adapter;

    public SelectionCountObserver(MediaGridAdapter adapter, TextView countView, RelativeLayout bottomNav, FrameLayout containerView) {
        this.adapter = adapter;
        this.countView = countView;
        this.bottomNav = bottomNav;
        this.containerView = containerView;
    }

    @Override
    public void onChanged(String size) {
        countView.setText(size);
        // Only the exact string "0" ends the selection; any other text, such as "1" or "12", keeps
        // the bar visible.
        if (size.equals("0")) {
            bottomNav.setVisibility(View.GONE);
            // Among these classes, this is the only place that turns selectionMode off.
            MediaGridAdapter.selectionMode = false;
            if (adapter.statusType == 1) {
                // statusType 1, 2 and 3 map to WSAActivity, WACActivity and BWAActivity; that
                // activity's static adView is reloaded, and the matching listener is registered
                // after the request.
                AdRequest adRequest = new AdRequest.Builder().build();
                WSAActivity.adView.loadAd(adRequest);
                WSAActivity.adView.setAdListener(new WsaAdListener(this));
            } else if (adapter.statusType == 2) {
                AdRequest adRequest = new AdRequest.Builder().build();
                WACActivity.adView.loadAd(adRequest);
                WACActivity.adView.setAdListener(new WacAdListener(this));
            } else if (adapter.statusType == 3) {
                AdRequest adRequest = new AdRequest.Builder().build();
                BWAActivity.adView.loadAd(adRequest);
                BWAActivity.adView.setAdListener(new BwaAdListener(this));
            }
        } else {
            // Hidden before the per-type branch, so the container is hidden even when statusType
            // matches none of the three.
            containerView.setVisibility(View.GONE);
            if (adapter.statusType == 1) {
                // The ad view is destroyed only if the activity has created one.
                if (WSAActivity.adView != null) {
                    WSAActivity.adView.destroy();
                    containerView.setVisibility(View.GONE);
                }
            } else if (adapter.statusType == 2) {
                if (WACActivity.adView != null) {
                    WACActivity.adView.destroy();
                    containerView.setVisibility(View.GONE);
                }
            } else if (adapter.statusType == 3) {
                if (BWAActivity.adView != null) {
                    BWAActivity.adView.destroy();
                    containerView.setVisibility(View.GONE);
                }
            }
            // The selection bar is shown in every non-zero case, including an unknown statusType.
            bottomNav.setVisibility(View.VISIBLE);
        }
    }
}
