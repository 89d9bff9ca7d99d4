/*
 * Drives the Settings notification switch. Turning it on starts the service in serviceIntent,
 * shows the sound and dropdown rows, stores enableNotificationAlert as true and tints the track.
 * Turning it off undoes each of those steps. A switch to on is refused, with a snackbar prompt,
 * when no WhatsApp status folder can be found.
 */
package com.draverex.statussaver.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

public final class NotificationServiceSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final Settings settings;
    public final Intent serviceIntent;

    public NotificationServiceSwitchListener(Settings settings, Intent serviceIntent) {
        this.settings = settings;
        this.serviceIntent = serviceIntent;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.isChecked()) {
            // The switch is refused only when both status directories are missing and the stored
            // WhatsAppStatusDirectory string is empty. One existing directory, or a stored value,
            // is enough to go ahead.
            if ((!this.settings.whatsAppStatusDir.exists() && !this.settings.businessStatusDir.exists()) &&
                    this.settings.preferenceSetter.getString("WhatsAppStatusDirectory").equals("")) {
                // Unchecking here does not call this listener again, as CompoundButton does not
                // report a change made while it reports one. The switch was off before, so the
                // stored value and the hidden rows stay as they were.
                buttonView.setChecked(false);
                Snackbar snackbar = Snackbar.make(
                        this.settings.findViewById(android.R.id.content), "Setup WhatsApp First!", Snackbar.LENGTH_LONG);
                snackbar.setAction("Got it!", new SnackbarActionListener());
                // The action text is reached through the snackbar view's first child, cast to
                // SnackbarContentLayout. If the Material layout puts another view there, the cast
                // throws ClassCastException.
                View snackbarView = ((ViewGroup) snackbar.getView()).getChildAt(0);
                ((SnackbarContentLayout) snackbarView).getActionView().setTextColor(Color.WHITE);
                snackbar.show();
                return;
            }

            // The sound and dropdown rows are shown only while alerts are on, and the else branch
            // hides them again with GONE.
            this.settings.notificationSoundButton.setVisibility(View.VISIBLE);
            this.settings.notifyDropdownButton.setVisibility(View.VISIBLE);
            // Calling startService on a service that is already running doesn't create a second
            // copy; it only delivers the intent again.
            this.settings.startService(this.serviceIntent);
            this.settings.preferenceSetter.setBoolean("enableNotificationAlert", true);

            this.settings.notificationSwitch.setTrackTintList(ColorStateList.valueOf(Color.parseColor("#AEDFBA")));
        } else {
            this.settings.notificationSoundButton.setVisibility(View.GONE);
            this.settings.notifyDropdownButton.setVisibility(View.GONE);
            // The service is stopped before the preference is cleared. The order matches the on
            // branch in reverse, apart from the tint.
            this.settings.stopService(this.serviceIntent);
            this.settings.notificationSwitch.setTrackTintList(ColorStateList.valueOf(Color.BLACK));
            this.settings.preferenceSetter.setBoolean("enableNotificationAlert", false);
        }
    }
}
