package com.draverex.statussaver.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.draverex.statussaver.utils.AppUtils;

public final class RateAppClickListener implements View.OnClickListener {
    public final Settings settings;

    public RateAppClickListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        AppUtils.showToast(settings, "Thanks!");
        // The market scheme opens the store listing for this package. If no installed app handles
        // market links, startActivity throws ActivityNotFoundException and the user is told.
        final Uri marketUri = Uri.parse("market://details?id=" + settings.getPackageName());
        Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        try {
            settings.startActivity(rateAppIntent);
        } catch (ActivityNotFoundException e) {
            AppUtils.showToast(settings, "Google Play Store Not Found! :(");
        }
    }
}
