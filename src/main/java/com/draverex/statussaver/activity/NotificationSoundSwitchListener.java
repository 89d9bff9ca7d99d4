/*
 * Keeps the enableNotificationSound preference and the sound switch's track tint in step with the
 * switch. On stores true with the #AEDFBA tint, and off stores false with a black tint. The state
 * is read from buttonView.isChecked() rather than the isChecked argument; both hold the same value
 * when the switch itself reports the change.
 */
package com.draverex.statussaver.activity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.CompoundButton;

public final class NotificationSoundSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final Settings settings;

    public NotificationSoundSwitchListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.isChecked()) {
            this.settings.preferenceSetter.setBoolean("enableNotificationSound", true);
            this.settings.notificationSoundSwitch.setTrackTintList(
                    ColorStateList.valueOf(Color.parseColor("#AEDFBA")));
        } else {
            this.settings.notificationSoundSwitch.setTrackTintList(
                    ColorStateList.valueOf(Color.BLACK));
            this.settings.preferenceSetter.setBoolean("enableNotificationSound", false);
        }
    }
}
