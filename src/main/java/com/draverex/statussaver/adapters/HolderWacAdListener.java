/*
 * Ad listener that GridCountObserver attaches to the WACActivity banner when a picture selection
 * ends. It shows the container once an ad loads and hides it on failure.
 */
package com.draverex.statussaver.adapters;

import android.view.View;

public final class HolderWacAdListener extends com.google.android.gms.ads.AdListener {

    public final GridCountObserver holder;

    public HolderWacAdListener(GridCountObserver holder) {
        this.holder = holder;
    }

    // Ad failed to load
    @Override
    public final void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError error) {
        holder.adContainer.setVisibility(View.GONE);
    }

    @Override
    public final void onAdLoaded() {
        holder.adContainer.setVisibility(View.VISIBLE);
    }
}
