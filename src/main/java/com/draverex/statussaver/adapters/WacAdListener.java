/*
 * Handles the outcome of a WAC ad load requested by AdVisibilityObserver. A failure hides the
 * container. A loaded ad is shown only when the bottom bar is hidden; otherwise WACActivity's ad
 * view is destroyed.
 */
package com.draverex.statussaver.adapters;

import android.view.View;

import com.draverex.statussaver.activity.WACActivity;

public final class WacAdListener extends com.google.android.gms.ads.AdListener {
    public final AdVisibilityObserver observer;

    public WacAdListener(AdVisibilityObserver observer) {
        this.observer = observer;
    }

    @Override
    public final void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError error) {
        observer.adContainer.setVisibility(View.GONE);
    }

    @Override
    public final void onAdLoaded() {
        // The bar is visible again only if the user selected items before the ad arrived.
        if (observer.bottomNav.getVisibility() == View.VISIBLE) {
            observer.adContainer.setVisibility(View.GONE);
            if (observer.adContainer != null) {
                WACActivity.adView.destroy();
            }
        } else {
            observer.adContainer.setVisibility(View.VISIBLE);
        }
    }
}
