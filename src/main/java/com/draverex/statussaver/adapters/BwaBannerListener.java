/*
 * Ad listener that StatusCountObserver attaches to the static BWAActivity banner when a video
 * selection ends. A failed load hides the container. A loaded ad is shown only if the selection
 * bar is still hidden.
 */
package com.draverex.statussaver.adapters;

import android.view.View;

import com.draverex.statussaver.activity.BWAActivity;

public final class BwaBannerListener extends com.google.android.gms.ads.AdListener {

    public final StatusCountObserver holder;

    public BwaBannerListener(StatusCountObserver holder) {
        this.holder = holder;
    }

    // Ad failed to load
    @Override
    public final void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError error) {
        holder.adContainer.setVisibility(View.GONE);
    }

    // Keeps the ad hidden while the selection bar is shown
    @Override
    public final void onAdLoaded() {
        // A new selection can open the bar between the request and the load. In that case the ad
        // is hidden and the shared banner destroyed.
        if (holder.bottomNav.getVisibility() == View.VISIBLE) {
            holder.adContainer.setVisibility(View.GONE);
            if (holder.adContainer != null) {
                BWAActivity.adView.destroy();
            }
        } else {
            holder.adContainer.setVisibility(View.VISIBLE);
        }
    }
}
