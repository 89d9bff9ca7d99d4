/*
 * Reacts to the banner requested for WACActivity's ad view when a selection ends. A loaded ad is
 * shown only while the selection bar is hidden; if the bar is visible, the container stays hidden
 * and the ad view is destroyed. Its views come from the SelectionCountObserver that registered it.
 */
package com.draverex.statussaver.adapters.sdk30;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.draverex.statussaver.activity.WACActivity;

//Ad listener for the ad view of WACActivity
public final class WacAdListener extends AdListener {

    public final SelectionCountObserver observer;

    public WacAdListener(SelectionCountObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // On a failed load the container is hidden, leaving no blank ad space.
        observer.containerView.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        // A visible bottom bar means a new selection began while the ad was loading.
        if (observer.bottomNav.getVisibility() == View.VISIBLE) {
            observer.containerView.setVisibility(View.GONE);
            if (observer.containerView != null) {
                WACActivity.adView.destroy();
            }
        } else {
            observer.containerView.setVisibility(View.VISIBLE);
        }
    }
}
