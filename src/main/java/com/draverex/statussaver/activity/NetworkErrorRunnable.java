/*
 * Runnable that shows a network error toast and stops any animation on the dialog's checkforupdate
 * view, the same view AppUpdateInfoListener's runnables reset.
 */
package com.draverex.statussaver.activity;

import android.app.Dialog;

import com.draverex.statussaver.R;
import com.draverex.statussaver.utils.AppUtils;

public final class NetworkErrorRunnable implements Runnable {
    public final HomeScreen activity;
    public final Dialog dialog;

    public NetworkErrorRunnable(HomeScreen activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        AppUtils.showToast(activity, "Network Connection Error");
        dialog.findViewById(R.id.checkforupdate).clearAnimation();
    }
}
