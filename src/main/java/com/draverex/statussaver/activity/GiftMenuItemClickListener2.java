/*
 * Starts an interstitial ad load when the toolbar gift item is tapped. It sets the icon to an open
 * box, shows a transparent waiting dialog that cannot be cancelled, and hands the item and the
 * dialog to GiftAdLoadCallback2, which reverses both when the load ends.
 */
package com.draverex.statussaver.activity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.Base64;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.draverex.statussaver.R;

import java.nio.charset.StandardCharsets;

public final class GiftMenuItemClickListener2 implements Toolbar.OnMenuItemClickListener {
    public final WSAActivity activity;

    public GiftMenuItemClickListener2(WSAActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        item.setIcon(activity.getDrawable(R.drawable.ic_gift_box_open));
        Dialog dialog = new Dialog(activity, R.style.DialogAnim);
        dialog.setContentView(R.layout.activity_cb);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Back cannot close the dialog while the load is pending; only the callback dismisses it.
        dialog.setCancelable(false);
        dialog.show();

        // The Base64 text is decoded as UTF-8 and passed as the ad unit id argument.
        InterstitialAd.load(activity,
                new String(Base64.decode("Y2EtYXBwLXB1Yi01MjA0NTk2OTcwNTA5ODg1LzIwNzExODA1OTY",
                        Base64.DEFAULT), StandardCharsets.UTF_8),
                new AdRequest.Builder().build(),
                new GiftAdLoadCallback2(this, item, dialog));
        // true marks the click as handled.
        return true;
    }
}
