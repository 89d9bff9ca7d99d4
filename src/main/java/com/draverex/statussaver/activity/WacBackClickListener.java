/*
 * Click listener that calls goHome on the held WACActivity; the clicked view is not used.
 */
package com.draverex.statussaver.activity;

import android.view.View;

public final class WacBackClickListener implements View.OnClickListener {
    public final WACActivity activity;

    public WacBackClickListener(WACActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goHome();
    }
}
