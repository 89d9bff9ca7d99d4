/*
 * Ends the gift menu action that GiftMenuItemClickListener2 starts once an interstitial ad load
 * finishes. In both outcomes it puts back the closed gift-box icon and dismisses the waiting
 * dialog. On failure the user gets a toast; on success the ad is shown over the activity.
 */
package com.draverex.statussaver.activity;

import android.app.Dialog;
import android.view.MenuItem;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.draverex.statussaver.R;
import com.draverex.statussaver.utils.AppUtils;

public final class GiftAdLoadCallback2 extends InterstitialAdLoadCallback {
    public final GiftMenuItemClickListener2 listener;
    public final MenuItem item;
    public final Dialog dialog;

    public GiftAdLoadCallback2(GiftMenuItemClickListener2 listener, MenuItem item, Dialog dialog) {
        this.listener = listener;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // The icon is reset in both callbacks, so the open-box image set at click time is replaced
        // whichever way the load ends.
        item.setIcon(listener.activity.getDrawable(R.drawable.ic_gift_box));
        dialog.dismiss();
        AppUtils.showToast(listener.activity.getApplicationContext(), "Try After Sometime!");
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        item.setIcon(listener.activity.getDrawable(R.drawable.ic_gift_box));
        // The non-cancelable waiting dialog is dismissed before show is called with the activity.
        dialog.dismiss();
        interstitialAd.show(listener.activity);
    }
}
