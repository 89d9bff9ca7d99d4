/*
 * Controls the visibility of the banner ad once loading ends. After a successful load, the ad
 * container is hidden and the shared ad view is destroyed while the observer's bottom bar is
 * visible; otherwise the container is shown. A failed load always hides the container.
 */
package com.draverex.statussaver.adapters;

import android.view.View;

import com.draverex.statussaver.activity.WSAActivity;

public final class AdLoadListener extends com.google.android.gms.ads.AdListener {
    /**
     * Supplies both views used here: bottomNav for the visibility check and adContainer, which is
     * shown or hidden.
     */
    public final AdVisibilityObserver observer;

    public AdLoadListener(AdVisibilityObserver observer) {
        this.observer=observer;
    }

    @Override
    public final void onAdLoaded() {
        // Keep the ad hidden while the selection bar is shown
        if (observer.bottomNav.getVisibility() == View.VISIBLE) {
            observer.adContainer.setVisibility(View.GONE);
            if (observer.adContainer != null)
                WSAActivity.adView.destroy();
        }
        else observer.adContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError error) {
        observer.adContainer.setVisibility(View.GONE);
    }
}
