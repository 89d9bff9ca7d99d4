/*
 * Click listener that hands the stored SharedPreferences to resetStateAndGoHome on its
 * BWAActivity. The clicked view is ignored, so the result is the same as that of the other home
 * listeners.
 */
package com.draverex.statussaver.activity;

import android.content.SharedPreferences;
import android.view.View;

public final class HomeNavClickListener implements View.OnClickListener {
    public final BWAActivity bwaActivity;
    public final SharedPreferences preferences;

    public HomeNavClickListener(BWAActivity activity, SharedPreferences prefs) {
        this.bwaActivity = activity;
        this.preferences = prefs;
    }

    @Override
    public void onClick(View view) {
        bwaActivity.resetStateAndGoHome(this.preferences);
    }
}
