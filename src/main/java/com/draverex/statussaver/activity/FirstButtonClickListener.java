/*
 * Forwards any tap on its view to the Settings activity's notificationSwitch, which then toggles
 * as if tapped directly.
 */
package com.draverex.statussaver.activity;

import android.view.View;

public final class FirstButtonClickListener implements View.OnClickListener {

    public final Settings settings;

    public FirstButtonClickListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View v) {
        settings.notificationSwitch.performClick();
    }
}
