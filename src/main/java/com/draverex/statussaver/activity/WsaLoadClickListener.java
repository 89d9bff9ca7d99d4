/*
 * Passes a click to WSAActivity.returnHome, along with the SharedPreferences fixed at
 * construction, so the activity decides what happens and this listener holds no state of its own.
 */
package com.draverex.statussaver.activity;

import android.content.SharedPreferences;
import android.view.View;

public final class WsaLoadClickListener implements View.OnClickListener {

    public final WSAActivity activity;
    public final SharedPreferences preferences;

    public WsaLoadClickListener(WSAActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View v) {
        activity.returnHome(preferences);
    }
}
