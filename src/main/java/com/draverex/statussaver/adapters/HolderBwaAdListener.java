package com.draverex.statussaver.adapters;

import android.view.View;

/**
 * Ad callbacks for the BWAActivity banner while pictures are listed. A loaded ad is always shown.
 */
public final class HolderBwaAdListener extends com.google.android.gms.ads.c {

    public final GridCountObserver holder;

    public HolderBwaAdListener(GridCountObserver holder) {
        this.holder = holder;
    }

    // Ad failed to load
    @Override
    public final void c(com.google.android.gms.ads.j errorCode) {
        holder.adContainer.setVisibility(View.GONE);
    }

    @Override
    public final void e() {
        holder.adContainer.setVisibility(View.VISIBLE);
    }
}
