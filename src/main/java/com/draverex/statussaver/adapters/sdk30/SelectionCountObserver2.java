/*
 * Reacts to each posted selection count by showing the number and switching the screen between its
 * selection layout and its ad layout. A count of "0" hides the bottom bar, ends selection mode,
 * and starts an ad load on the static ad view of the activity that matches appType. It then
 * attaches that type's ad listener, which decides later whether to show the container. Any other
 * count hides the ad container, destroys that ad view if it exists, and shows the bottom bar.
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

public final class SelectionCountObserver2 implements Observer<String> {
    public final MediaGridAdapter2 adapter;
    public final TextView countView;
    public final RelativeLayout bottomBar;
    public final FrameLayout adContainer;

    public SelectionCountObserver2(MediaGridAdapter2 adapter, TextView countView, RelativeLayout bottomBar, FrameLayout adContainer) {
        this.adapter = adapter;
        this.countView = countView;
        this.bottomBar = bottomBar;
        this.adContainer = adContainer;
    }

    @Override
    public final void onChanged(String count) {
        countView.setText(count);

        // Compared as a string, so only exactly "0" ends selection.
        if (count.equals("0")) {
            bottomBar.setVisibility(View.GONE);
            MediaGridAdapter2.selectionMode = false;

            if (adapter.appType == 1) {
                WSAActivity.adView.loadAd(new AdRequest(new AdRequest.Builder()));
                // The listener holds this observer so its callbacks can check the bottom bar and
                // show or hide the ad container.
                WSAActivity.adView.setAdListener(new WsAdListener2(this));
            } else if (adapter.appType == 2) {
                WACActivity.adView.loadAd(new AdRequest(new AdRequest.Builder()));
                WACActivity.adView.setAdListener(new WacAdListener2(this));
            } else if (adapter.appType == 3) {
                BWAActivity.adView.loadAd(new AdRequest(new AdRequest.Builder()));
                BWAActivity.adView.setAdListener(new BwaAdListener2(this));
            }
        } else {
            adContainer.setVisibility(View.GONE);

            if (adapter.appType == 1) {
                if (WSAActivity.adView != null) {
                    WSAActivity.adView.destroy();
                    adContainer.setVisibility(View.GONE);
                }
            } else if (adapter.appType == 2) {
                if (WACActivity.adView != null) {
                    WACActivity.adView.destroy();
                    adContainer.setVisibility(View.GONE);
                }
            } else if (adapter.appType == 3) {
                if (BWAActivity.adView != null) {
                    BWAActivity.adView.destroy();
                    adContainer.setVisibility(View.GONE);
                }
            }

            bottomBar.setVisibility(View.VISIBLE);
        }
    }
}
