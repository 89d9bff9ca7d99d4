/*
 * Forwards a click to Settings' openByDefaultDropdown by calling performClick on it, so this view
 * behaves like a tap on that dropdown.
 */
package com.draverex.statussaver.activity;

import android.view.View;

public final class MenuClickForwarder implements View.OnClickListener {
    public final Settings settings;

    public MenuClickForwarder(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {
        settings.openByDefaultDropdown.performClick();
    }
}
