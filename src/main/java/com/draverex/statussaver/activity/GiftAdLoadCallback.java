/*
 * Finishes a gift-menu interstitial request whether or not the ad loads. Both outcomes put the
 * closed gift icon back on the menu item and dismiss the waiting dialog that
 * GiftMenuItemClickListener opened. A loaded ad is then shown on that listener's activity, and a
 * failed load ends with a retry toast.
 */
package com.draverex.statussaver.activity;

import android.app.Dialog;
import android.view.MenuItem;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.draverex.statussaver.R;
import com.draverex.statussaver.utils.AppUtils;

public final class GiftAdLoadCallback extends InterstitialAdLoadCallback {
    public final GiftMenuItemClickListener giftItemHost;
    public final MenuItem menuItem;
    public final Dialog dialog;

    public GiftAdLoadCallback(GiftMenuItemClickListener host, MenuItem item, Dialog dialog) {
        this.giftItemHost = host;
        this.menuItem = item;
        this.dialog = dialog;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        this.menuItem.setIcon(this.giftItemHost.activity.getDrawable(R.drawable.ic_gift_box));
        // The waiting dialog is dismissed before show so that it doesn't stay on screen above the
        // ad.
        this.dialog.dismiss();
        interstitialAd.show(this.giftItemHost.activity);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        this.menuItem.setIcon(this.giftItemHost.activity.getDrawable(R.drawable.ic_gift_box));
        this.dialog.dismiss();
        AppUtils.showToast(this.giftItemHost.activity.getApplicationContext(), "Try After Sometime!");
    }
}
