package com.draverex.statussaver.activity;

import android.app.Dialog;
import android.view.MenuItem;

import com.draverex.statussaver.R;
import com.draverex.statussaver.utils.AppUtils;

/**
 * Callback for the gift item's load call. Both methods restore the closed gift icon and dismiss
 * the waiting dialog.
 */
public final class GiftAdLoadCallback2 extends com.google.android.gms.ads.interstitial.b {
    public final GiftMenuItemClickListener2 listener;
    public final MenuItem item;
    public final Dialog dialog;

    public GiftAdLoadCallback2(GiftMenuItemClickListener2 listener, MenuItem item, Dialog dialog) {
        this.listener = listener;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public void m(com.google.android.gms.ads.j loadAdError) {
        // The icon and dialog are reset before the toast, so the gift item is usable again on this
        // path.
        item.setIcon(listener.activity.getDrawable(R.drawable.ic_gift_box));
        dialog.dismiss();
        AppUtils.showToast(listener.activity.getApplicationContext(), "Try After Sometime!");
    }

    @Override
    public void n(Object o) {
        com.google.android.gms.ads.interstitial.a interstitialAd = (com.google.android.gms.ads.interstitial.a) o;
        item.setIcon(listener.activity.getDrawable(R.drawable.ic_gift_box));
        // The non-cancelable waiting dialog is dismissed before d is called with the activity.
        dialog.dismiss();
        interstitialAd.d(listener.activity);
    }
}
