/*
 * Turns the selected-item count posted by the saved-items adapter into changes to the bottom
 * action bar and the banner ad. A count of "0" hides the bar, ends the shared selection mode, and
 * requests a new ad on the static ad view of the activity that matches the adapter's source type.
 * It hands that ad view a listener holding this observer, so the listener can settle the
 * container's visibility when the load completes. Any other count hides the container, destroys
 * that ad view and shows the bar. The ad listeners read bottomNav and adContainer through the
 * public fields.
 */
package com.draverex.statussaver.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draverex.statussaver.activity.BWAActivity;
import com.draverex.statussaver.activity.WACActivity;
import com.draverex.statussaver.activity.WSAActivity;

public final class AdVisibilityObserver implements androidx.lifecycle.Observer<String> {

    public final SavedItemsAdapter adapter;
    public final TextView countText;
    public final RelativeLayout bottomNav;
    public final FrameLayout adContainer;

    public AdVisibilityObserver(SavedItemsAdapter adapter,
                                TextView countText,
                                RelativeLayout bottomNav,
                                FrameLayout adContainer) {
        this.adapter = adapter;
        this.countText = countText;
        this.bottomNav = bottomNav;
        this.adContainer = adContainer;
    }

    @Override
    public final void onChanged(String value) {
        // A null value throws at the equals check below.
        countText.setText(value);

        // An exact string compare: counts are posted as String.valueOf(size), so an empty
        // selection arrives as "0".
        if (value.equals("0")) {
            bottomNav.setVisibility(View.GONE);
            // selectionMode is static, so this ends selection mode for every SavedItemsAdapter
            // instance, not only this adapter.
            SavedItemsAdapter.selectionMode = false;
            // Source types 1, 2 and 3 pick the WSA, WAC and BWA activity's ad view; any other
            // value skips the ad, and only the bar is hidden.
            if (adapter.sourceType == 1) {
                com.google.android.gms.ads.BaseAdView wsaAd = WSAActivity.adView;
                com.google.android.gms.ads.AdRequest request = new com.google.android.gms.ads.AdRequest(new com.google.android.gms.ads.AdRequest.Builder());
                wsaAd.loadAd(request);
                // The listener is attached after loadAd is called, and it receives this observer
                // so it can check the bar's state when the load lands.
                WSAActivity.adView.setAdListener(new AdLoadListener(this));
            } else if (adapter.sourceType == 2) {
                com.google.android.gms.ads.BaseAdView wacAd = WACActivity.adView;
                com.google.android.gms.ads.AdRequest request = new com.google.android.gms.ads.AdRequest(new com.google.android.gms.ads.AdRequest.Builder());
                wacAd.loadAd(request);
                WACActivity.adView.setAdListener(new WacAdListener(this));
            } else if (adapter.sourceType == 3) {
                com.google.android.gms.ads.BaseAdView bwAd = BWAActivity.adView;
                com.google.android.gms.ads.AdRequest request = new com.google.android.gms.ads.AdRequest(new com.google.android.gms.ads.AdRequest.Builder());
                bwAd.loadAd(request);
                BWAActivity.adView.setAdListener(new BwaAdListener(this));
            }
        } else {
            // Hidden before the source check, so the container is gone even when the source type
            // matches none of the three or the ad view is null.
            adContainer.setVisibility(View.GONE);
            if (adapter.sourceType == 1) {
                com.google.android.gms.ads.BaseAdView wsaAd = WSAActivity.adView;
                if (wsaAd != null) {
                    wsaAd.destroy();
                    adContainer.setVisibility(View.GONE);
                }
            } else if (adapter.sourceType == 2) {
                com.google.android.gms.ads.BaseAdView wacAd = WACActivity.adView;
                if (wacAd != null) {
                    wacAd.destroy();
                    adContainer.setVisibility(View.GONE);
                }
            } else if (adapter.sourceType == 3) {
                com.google.android.gms.ads.BaseAdView bwAd = BWAActivity.adView;
                if (bwAd != null) {
                    bwAd.destroy();
                    adContainer.setVisibility(View.GONE);
                }
            }
            // The bar is shown last. A load still in flight then finds it visible, and the WAC and
            // BWA listeners hide their ad instead of showing it.
            bottomNav.setVisibility(View.VISIBLE);
        }
    }
}
