/*
 * Handles a toolbar menu click by switching the item to the open gift icon and showing a waiting
 * dialog. It then starts an interstitial load, and its GiftAdLoadCallback later restores the icon
 * and closes the dialog. The method returns true for every item, so the click counts as handled
 * without checking which item was tapped.
 */
package com.draverex.statussaver.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Base64;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.draverex.statussaver.R;

import java.nio.charset.StandardCharsets;

public final class GiftMenuItemClickListener implements Toolbar.OnMenuItemClickListener {
    public final BWAActivity activity;

    public GiftMenuItemClickListener(BWAActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        item.setIcon(this.activity.getDrawable(R.drawable.ic_gift_box_open));

        Dialog dialog = new Dialog(this.activity, R.style.DialogAnim);
        dialog.setContentView(R.layout.activity_cb);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back and outside touches can't close the dialog, so it stays up until the load callback
        // dismisses it in either outcome.
        dialog.setCancelable(false);
        dialog.show();

        // The Base64 text is decoded to a UTF-8 string, and that string is passed as the ad unit
        // id argument of InterstitialAd.load.
        String decoded = new String(Base64.decode("Y2EtYXBwLXB1Yi01MjA0NTk2OTcwNTA5ODg1LzIwNzExODA1OTY", Base64.DEFAULT), StandardCharsets.UTF_8);
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = new AdRequest(builder);

        InterstitialAd.load(
                this.activity,
                decoded,
                adRequest,
                new GiftAdLoadCallback(this, item, dialog)
        );
        return true;
    }
}
