/*
 * Click listener that calls returnHome on the held WSAActivity with the SharedPreferences given at
 * construction; WsaPrefsClickListener does the same.
 */
package com.draverex.statussaver.activity;

import android.content.SharedPreferences;
import android.view.View;

public final class WsaPreferenceClickListener implements View.OnClickListener {
    public final WSAActivity activity;
    public final SharedPreferences preferences;

    public WsaPreferenceClickListener(WSAActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onClick(View v) {
        activity.returnHome(preferences);
    }
}
