/*
 * Handles a click by running the toolbar menu item settingsWhatsApp through
 * performIdentifierAction on the activity's toolbar, so the click acts as if that menu item had
 * been chosen.
 */
package com.draverex.statussaver.fragment;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.draverex.statussaver.R;

public final class SettingsClickListener implements View.OnClickListener {

    public final StatusListController statusHelper;

    public SettingsClickListener(StatusListController statusHelper) {

        this.statusHelper = statusHelper;
    }

    @Override
    public void onClick(final View view) {
        Toolbar toolbar = statusHelper.activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.settingsWhatsApp, 0);
    }
}
