/*
 * Forwards a click to Settings' notifyOnDropdown through performClick, so tapping this view opens
 * that dropdown as a direct tap would.
 */
package com.draverex.statussaver.activity;

import android.view.View;

public final class PerformClickListener implements View.OnClickListener {
    public final Settings settings;

    public PerformClickListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {
        settings.notifyOnDropdown.performClick();
    }
}
