/*
 * Click listener that calls goHome on the held WACActivity; the clicked view is ignored.
 */
package com.draverex.statussaver.activity;

import android.view.View;

public final class WacOpenClickListener implements View.OnClickListener {
    public final WACActivity activity;

    public WacOpenClickListener(WACActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goHome();
    }
}
