/*
 * Click listener that sends any click to the Settings screen's onBackPressed, so the click acts
 * like the system back key.
 */
package com.draverex.statussaver.activity;

import android.view.View;

public final class SettingsBackClickListener implements View.OnClickListener {
    public final Settings settings;

    public SettingsBackClickListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {
        this.settings.onBackPressed();
    }
}
