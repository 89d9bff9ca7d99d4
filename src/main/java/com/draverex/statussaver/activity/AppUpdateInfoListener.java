/*
 * Handles the result of a Play Core app update check made from HomeScreen. When an immediate
 * update is available and allowed, it stores "appconfig" as "5.5", stops the animation on the
 * dialog's checkforupdate view and launches the update flow. Otherwise, or if launching throws, it
 * posts a runnable that runs two seconds later, stops that animation and shows a toast. Both
 * posted runnables read the dialog and activity back through this listener's public fields.
 */
package com.draverex.statussaver.activity;

import android.app.Dialog;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.draverex.statussaver.R;

public final class AppUpdateInfoListener implements OnSuccessListener<AppUpdateInfo> {
    public final HomeScreen activity;
    public final SharedPreferences.Editor editor;
    public final Dialog dialog;
    public final AppUpdateManager appUpdateManager;

    public AppUpdateInfoListener(HomeScreen activity, SharedPreferences.Editor editor, Dialog dialog,
            AppUpdateManager appUpdateManager) {
        this.activity = activity;
        this.editor = editor;
        this.dialog = dialog;
        this.appUpdateManager = appUpdateManager;
    }

    @Override
    public void onSuccess(AppUpdateInfo versionCheck) {
        Log.e("AVAILABLE_VERSION_CODE", String.valueOf(versionCheck.availableVersionCode()));
        // Both tests are needed: an update must exist and the IMMEDIATE type must be allowed for
        // it, or the immediate flow below cannot be started.
        if (versionCheck.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && versionCheck.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            // commit writes synchronously. This is the same key and value UpdateRequiredRunnable
            // checks for.
            editor.putString("appconfig", "5.5");
            editor.commit();
            dialog.findViewById(R.id.checkforupdate).clearAnimation();
            try {
                // 22 is the request code that comes back with the flow's result to the activity.
                appUpdateManager.startUpdateFlowForResult(versionCheck, AppUpdateType.IMMEDIATE, activity, 22);
            } catch (IntentSender.SendIntentException e) {
                new Handler().postDelayed(new UpdateFallbackRunnable(this), 2000);
            }
        } else {
            // new Handler() binds to the calling thread's Looper, so the runnable runs on that
            // thread 2000 ms later.
            new Handler().postDelayed(new UpdateNotAvailableRunnable(this), 2000);
        }
    }
}
