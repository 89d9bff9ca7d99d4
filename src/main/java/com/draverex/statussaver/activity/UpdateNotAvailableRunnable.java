/*
 * Runs two seconds after AppUpdateInfoListener finds no allowed immediate update. It stops the
 * checkforupdate animation on the listener's dialog and shows a toast.
 */
package com.draverex.statussaver.activity;

import com.draverex.statussaver.R;
import com.draverex.statussaver.utils.AppUtils;

public final class UpdateNotAvailableRunnable implements Runnable {
    public final AppUpdateInfoListener listener;

    public UpdateNotAvailableRunnable(AppUpdateInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.dialog.findViewById(R.id.checkforupdate).clearAnimation();
        AppUtils.showToast(listener.activity, "You're on latest version");
    }
}
