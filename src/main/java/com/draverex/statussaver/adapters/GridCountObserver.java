/*
 * Switches a picture grid's screen between browsing and selection mode as PictureAdapter's view
 * model posts the selected count as a string. On "0" it hides the selection bar, clears
 * PictureAdapter.selectionUsed, requests a new banner on the static adView of the activity
 * matching owner.sourceType and shows the ad container. Any other count hides the container,
 * destroys that banner and shows the bar. ItemLongClickListener registers it when selection
 * starts, and GridClearListener drives the "0" case.
 */
package com.draverex.statussaver.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draverex.statussaver.R;
import com.draverex.statussaver.activity.BWAActivity;
import com.draverex.statussaver.activity.WACActivity;
import com.draverex.statussaver.activity.WSAActivity;

public final class GridCountObserver implements androidx.lifecycle.Observer<String> {

    public final PictureAdapter owner;
    public final TextView countView;
    public final RelativeLayout bottomNav;
    public final FrameLayout adContainer;

    public GridCountObserver(PictureAdapter owner, TextView countView, RelativeLayout bottomNav, FrameLayout adContainer) {
        this.owner = owner;
        this.countView = countView;
        this.bottomNav = bottomNav;
        this.adContainer = adContainer;
    }

    // Receives the number of selected items
    @Override
    public final void onChanged(String count) {
        countView.setText(count);
        // The count is compared as text. Only the exact string "0" ends selection, so "00" or ""
        // would leave the bar open.
        if (count.equals("0")) {
            bottomNav.setVisibility(View.GONE);
            PictureAdapter.selectionUsed = false;
            // sourceType picks the banner: 1 is WSAActivity, 2 is WACActivity and 3 is
            // BWAActivity. Any other value requests no ad, but the container is still shown below.
            if (owner.sourceType == 1) {
                com.google.android.gms.ads.BaseAdView adView = WSAActivity.adView;
                com.google.android.gms.ads.AdRequest.Builder builder = new com.google.android.gms.ads.AdRequest.Builder();
                adView.loadAd(new com.google.android.gms.ads.AdRequest(builder));
                // The Holder listener set here decides visibility once this request loads or
                // fails.
                WSAActivity.adView.setAdListener(new HolderWsaAdListener(this));
            } else if (owner.sourceType == 2) {
                com.google.android.gms.ads.BaseAdView adView = WACActivity.adView;
                com.google.android.gms.ads.AdRequest.Builder builder = new com.google.android.gms.ads.AdRequest.Builder();
                adView.loadAd(new com.google.android.gms.ads.AdRequest(builder));
                WACActivity.adView.setAdListener(new HolderWacAdListener(this));
            } else if (owner.sourceType == 3) {
                com.google.android.gms.ads.BaseAdView adView = BWAActivity.adView;
                com.google.android.gms.ads.AdRequest.Builder builder = new com.google.android.gms.ads.AdRequest.Builder();
                adView.loadAd(new com.google.android.gms.ads.AdRequest(builder));
                BWAActivity.adView.setAdListener(new HolderBwaAdListener(this));
            }

            // The container is shown before the ad arrives. If the load fails, the Holder listener
            // hides it again.
            owner.activity.findViewById(R.id.containerV).setVisibility(View.VISIBLE);

        } else {

            // A nonzero count, for example "3", hides the banner so the selection bar takes its
            // place.
            adContainer.setVisibility(View.GONE);
            if (owner.sourceType == 1) {
                com.google.android.gms.ads.BaseAdView adView = WSAActivity.adView;
                // The banner is destroyed, not just hidden. The "0" case later calls loadAd on the
                // same static view.
                if (adView != null) {
                    adView.destroy();
                    adContainer.setVisibility(View.GONE);
                }
            } else if (owner.sourceType == 2) {
                com.google.android.gms.ads.BaseAdView adView = WACActivity.adView;
                if (adView != null) {
                    adView.destroy();
                    adContainer.setVisibility(View.GONE);
                }
            } else if (owner.sourceType == 3) {
                com.google.android.gms.ads.BaseAdView adView = BWAActivity.adView;
                if (adView != null) {
                    adView.destroy();
                    adContainer.setVisibility(View.GONE);
                }
            }
            // The bar is shown last, after every ad branch, so its visibility marks selection mode
            // for the ad listeners.
            bottomNav.setVisibility(View.VISIBLE);
        }
    }
}
