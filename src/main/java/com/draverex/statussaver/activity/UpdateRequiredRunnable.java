/*
 * Decides at splash time whether the app may continue. If the private preferences file holds
 * "appconfig" equal to "5.5", the value AppUpdateInfoListener writes before starting an update, it
 * shows an update dialog that cannot be cancelled and hides the progress indicator. Otherwise it
 * opens the home screen.
 */
package com.draverex.statussaver.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.draverex.statussaver.R;
import com.draverex.statussaver.utils.AppUtils;

public final class UpdateRequiredRunnable implements Runnable {
    public final SplashActivity splashActivity;

    public UpdateRequiredRunnable(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public final void run() {
        // A missing key yields the default "error 404", which does not equal "5.5", so with no
        // stored value openHomeScreen runs.
        if (this.splashActivity.getSharedPreferences("com.draverex.statussaverplus", Context.MODE_PRIVATE).getString("appconfig", "error 404").equals("5.5")) {
            AppUtils.showToast(this.splashActivity, "In order to use the app update it first");
            SplashActivity activity = this.splashActivity;
            // Blocking dialog that forces the user to update before continuing
            Dialog dialog = new Dialog(activity, R.style.DialogUpdate);
            dialog.setContentView(R.layout.update_alert);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // Back cannot dismiss the dialog; update_now_bt is the only control wired here.
            dialog.setCancelable(false);
            dialog.findViewById(R.id.update_now_bt).setOnClickListener(new UpdateNowClickListener(activity));
            dialog.show();
            activity.progressIndicator.setVisibility(View.GONE);
        } else {
            this.splashActivity.openHomeScreen();
        }
    }
}
