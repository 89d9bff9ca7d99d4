package com.draverex.statussaver.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The "update now" button of the update dialog. It opens this app's store listing, the same way
 * the settings rate button does.
 */
public final class UpdateNowClickListener implements View.OnClickListener {
    public final Activity activity;

    public UpdateNowClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final Uri marketUri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent updateIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        activity.startActivity(updateIntent);
    }
}
