/*
 * Toolbar menu listener that opens WACActivity's settings dialog for any tapped item, without
 * checking its id. It returns true to mark the tap handled.
 */
package com.draverex.statussaver.activity;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

public final class WacMenuItemClickListener implements Toolbar.OnMenuItemClickListener {
    public final WACActivity activity;

    public WacMenuItemClickListener(WACActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        activity.showSettingsDialog();
        return true;
    }
}
