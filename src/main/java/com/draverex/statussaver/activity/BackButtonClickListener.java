/*
 * Click listener that sends any click to BWAActivity.navigateBack with the activity given at
 * construction, without looking at the clicked view.
 */
package com.draverex.statussaver.activity;

import android.view.View;

public final class BackButtonClickListener implements View.OnClickListener {
    public final BWAActivity bwaActivity;

    public BackButtonClickListener(BWAActivity activity) {
        this.bwaActivity = activity;
    }

    @Override
    public void onClick(View view) {
        BWAActivity.navigateBack(this.bwaActivity);
    }
}
