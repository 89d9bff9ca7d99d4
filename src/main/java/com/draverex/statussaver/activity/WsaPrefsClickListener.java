/*
 * Holds a WSAActivity and a SharedPreferences instance, and on any click passes those preferences
 * to the activity's returnHome method.
 */
package com.draverex.statussaver.activity;

import android.content.SharedPreferences;
import android.view.View;

public final class WsaPrefsClickListener implements View.OnClickListener {
    public final WSAActivity activity;
    public final SharedPreferences preferences;

    public WsaPrefsClickListener(WSAActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onClick(View v) {
        activity.returnHome(preferences);
    }
}
