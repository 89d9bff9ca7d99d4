package com.draverex.statussaver.adapters.sdk30;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.draverex.statussaver.activity.WACActivity;

/**
 * Ad callbacks for appType 2. While the selection bar is visible, onAdLoaded() keeps the ad container
 * hidden; otherwise it reveals the container.
 */
public final class WacAdListener2 extends AdListener {
    public final SelectionCountObserver2 owner;

    public WacAdListener2(SelectionCountObserver2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdLoaded() {
        if (owner.bottomBar.getVisibility() == View.VISIBLE) {
            owner.adContainer.setVisibility(View.GONE);
            if (owner.adContainer != null) {
                WACActivity.adView.destroy();
            }
        } else owner.adContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        // This callback always hides the container, whatever the bar state.
        owner.adContainer.setVisibility(View.GONE);
    }
}
