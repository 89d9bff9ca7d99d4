/*
 * Forwards any tap on its view to the Settings activity's notificationSoundSwitch, which then
 * toggles as if tapped directly.
 */
package com.draverex.statussaver.activity;

import android.view.View;

public final class ThirdButtonClickListener implements View.OnClickListener {

    public final Settings settings;

    public ThirdButtonClickListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View view) {
        settings.notificationSoundSwitch.performClick();
    }
}
