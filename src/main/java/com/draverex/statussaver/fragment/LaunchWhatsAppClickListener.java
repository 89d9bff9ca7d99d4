/*
 * Opens the app whose package is held in the shared StatusListController, or fills in and shows
 * that controller's dialog when the app cannot be launched. The listener reads activity,
 * packageName, appMode, dialog and directoryPath from the controller and adds no state of its own.
 * The dialog's download button opens the package's store page. Closing the dialog rechecks the
 * status folder and shows StatusListController's static snackbar again if the folder is still
 * missing.
 */
package com.draverex.statussaver.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;

import com.draverex.statussaver.R;
import com.draverex.statussaver.utils.AppUtils;

import java.io.File;

public final class LaunchWhatsAppClickListener implements View.OnClickListener {

    public final StatusListController statusHelper;

    public LaunchWhatsAppClickListener(StatusListController statusHelper) {
        this.statusHelper = statusHelper;
    }

    @Override
    public void onClick(final View view) {


        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry, and that case leads to the dialog path below.
        final Intent intent = statusHelper.activity.getPackageManager().getLaunchIntentForPackage(statusHelper.packageName);
        if (intent != null) {
            statusHelper.activity.startActivity(intent);
        } else {

            // Only modes 1 and 3 set the texts; any other mode keeps whatever texts the dialog's
            // layout or an earlier click left there.
            if (statusHelper.appMode == 1) {
                ((TextView) statusHelper.dialog.findViewById(R.id.whatsAppName)).setText("WhatsApp");
                ((TextView) statusHelper.dialog.findViewById(R.id.errorMsg)).setText("In Order To Setup Download WhatsApp First.");
            } else if (statusHelper.appMode == 3) {
                ((TextView) statusHelper.dialog.findViewById(R.id.whatsAppName)).setText("WhatsApp Business");
                ((TextView) statusHelper.dialog.findViewById(R.id.errorMsg)).setText("In Order To Setup Download WhatsApp Business First.");
            }

            // Both listeners are set again on each click, and each replaces the previous one, so
            // repeated clicks do not stack handlers.
            statusHelper.dialog.findViewById(R.id.downloadWhatsApp).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // startActivity throws when no activity can handle the VIEW intent; the
                        // catch prints it and shows the exception message as a toast.
                        statusHelper.activity.startActivity(new Intent("android.intent.action.VIEW",
                                Uri.parse("https://play.google.com/store/apps/details?id=" + statusHelper.packageName)));
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtils.showToast(statusHelper.activity, e.getMessage());
                    }
                }
            });

            statusHelper.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(final DialogInterface dialogInterface) {
                    // On API 30 and above directoryPath is a storage tree content URI, as the
                    // fragments pass it, so existence is checked through DocumentFile; below that
                    // it is a plain file path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                        if (!DocumentFile.fromTreeUri(statusHelper.activity, Uri.parse(statusHelper.directoryPath)).exists()) {
                            if (StatusListController.snackbar != null) {
                                //the status folder is still not available, so show the snackbar again
                                StatusListController.snackbar.show();
                            }
                        }

                    } else if (!new File(statusHelper.directoryPath).exists()) {
                        if (StatusListController.snackbar != null) {
                            //the status folder is still not available, so show the snackbar again
                            StatusListController.snackbar.show();
                        }
                    }
                }
            });
            statusHelper.dialog.show();
        }
    }
}
