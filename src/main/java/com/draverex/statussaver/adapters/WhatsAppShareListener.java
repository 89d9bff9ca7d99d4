/*
 * Sends the selected files straight to a WhatsApp app instead of the chooser. A background task
 * builds FileProvider content URIs while a non-cancelable wait dialog is shown. onFinished pins
 * the intent to a package chosen by sourceType, ends selection, and starts the intent; when the
 * app is missing, a toast names the expected app.
 */
package com.draverex.statussaver.adapters;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.draverex.statussaver.R;
import com.draverex.statussaver.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;

public final class WhatsAppShareListener implements View.OnClickListener {
    public final SavedItemsAdapter adapter;

    public WhatsAppShareListener(SavedItemsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        final Dialog dialog = new Dialog(adapter.activity, R.style.dialogAnimSmall);
        dialog.setContentView(R.layout.pleasewaitdialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();

        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Saved From Status Saver Plus");

        final ArrayList<Uri> uris = new ArrayList<>();
        new AppUtils.BackgroundTask(adapter.activity) {
            @Override
            public final void doInBackground() {
                // Each pass replaces the intent's data with the current URI, so the full set
                // reaches the target app only through EXTRA_STREAM.
                for (int i = 0; i < adapter.selectedFiles.size(); i++) {
                    File createdFile = new File(adapter.selectedFiles.get(i).getAbsolutePath());
                    Uri fileURI = FileProvider.getUriForFile(adapter.activity, adapter.activity.getPackageName() + ".provider", createdFile);
                    uris.add(fileURI);
                    intent.setDataAndType(fileURI, "*/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }

            @Override
            public final void onFinished() {
                dialog.dismiss();
                intent.putExtra(Intent.EXTRA_STREAM, uris);

                // Sources 1 and 2 both target "com.whatsapp" and source 3 targets
                // "com.whatsapp.w4b". Any other value shows an error toast but still launches the
                // intent with no package set.
                if (adapter.sourceType == 1) {
                    intent.setPackage("com.whatsapp");
                } else if (adapter.sourceType == 2) {
                    intent.setPackage("com.whatsapp");
                } else if (adapter.sourceType == 3) {
                    intent.setPackage("com.whatsapp.w4b");
                } else {
                    AppUtils.showToast(adapter.activity, "Something Went Wrong!");
                }

                // Selection ends before the launch, whether or not the launch succeeds.
                adapter.activity.findViewById(R.id.cancelSelection).performClick();
                // startActivity throws ActivityNotFoundException when the pinned package is not
                // installed, and the catch turns that into a toast per source. For example, source
                // 3 gives "WhatsApp Business not Installed", while other source types get no
                // message.
                try {
                    adapter.activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (adapter.sourceType == 1) {
                        AppUtils.showToast(adapter.activity, "WhatsApp not Installed");
                    } else if (adapter.sourceType == 2) {
                        AppUtils.showToast(adapter.activity, "WhatsApp Clone not Installed");
                    } else if (adapter.sourceType == 3) {
                        AppUtils.showToast(adapter.activity, "WhatsApp Business not Installed");
                    }
                }
            }
        }.execute();
    }
}
