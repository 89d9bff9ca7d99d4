/*
 * Click listener that passes the held activity to the static WACActivity.callSuperOnBackPressed
 * instead of calling goHome like the other Wac listeners.
 */
package com.draverex.statussaver.activity;

import android.view.View;

public final class WacOptionsClickListener implements View.OnClickListener {
    public final WACActivity activity;

    public WacOptionsClickListener(final WACActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WACActivity.callSuperOnBackPressed(activity);
    }
}
