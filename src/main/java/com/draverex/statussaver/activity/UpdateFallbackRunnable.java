/*
 * Runs when the update flow could not be launched. It stops the animation on the listener's
 * checkforupdate view and shows the same toast as UpdateNotAvailableRunnable.
 */
package com.draverex.statussaver.activity;

import com.draverex.statussaver.R;
import com.draverex.statussaver.utils.AppUtils;

public final class UpdateFallbackRunnable implements Runnable {
    public final AppUpdateInfoListener listener;

    public UpdateFallbackRunnable(AppUpdateInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.dialog.findViewById(R.id.checkforupdate).clearAnimation();
        AppUtils.showToast(listener.activity, "You're on latest version");
    }
}
