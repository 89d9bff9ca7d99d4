/*
 * Handles a click by calling goHome on the held WACActivity, the same call WacBackClickListener
 * and WacOpenClickListener make.
 */
package com.draverex.statussaver.activity;

import android.view.View;

public final class WacCloseClickListener implements View.OnClickListener {
    public final WACActivity activity;

    public WacCloseClickListener(WACActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goHome();
    }
}
