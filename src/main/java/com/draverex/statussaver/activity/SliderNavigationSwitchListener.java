/*
 * Mirrors the slider navigation switch into the enableNavigationInSlider preference and recolours
 * that switch's track. On stores true with the #AEDFBA tint, and off stores false with black. The
 * state comes from buttonView.isChecked(), which matches the isChecked argument when the switch
 * reports its own change.
 */
package com.draverex.statussaver.activity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.CompoundButton;

public final class SliderNavigationSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final Settings settings;

    public SliderNavigationSwitchListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.isChecked()) {
            this.settings.preferenceSetter.setBoolean("enableNavigationInSlider", true);
            this.settings.navigationInSliderSwitch
                    .setTrackTintList(ColorStateList.valueOf(Color.parseColor("#AEDFBA")));
        } else {
            this.settings.preferenceSetter.setBoolean("enableNavigationInSlider", false);
            this.settings.navigationInSliderSwitch
                    .setTrackTintList(ColorStateList.valueOf(Color.BLACK));
        }
    }
}
