/*
 * Shares every selected file through the system chooser. While a non-cancelable wait dialog is
 * shown, a background task turns each selected file into a content URI from the app's
 * FileProvider, using the package name plus ".provider" as authority. onFinished attaches the URI
 * list as EXTRA_STREAM, ends selection through the cancel-selection button and starts the chooser.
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

public final class ShareClickListener implements View.OnClickListener {
    public final SavedItemsAdapter adapter;

    public ShareClickListener(SavedItemsAdapter adapter) {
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
                for (int i = 0; i < adapter.selectedFiles.size(); i++) {
                    File createdFile = new File(adapter.selectedFiles.get(i).getAbsolutePath());
                    // FileProvider.getUriForFile throws IllegalArgumentException for a file
                    // outside the provider's configured paths.
                    Uri fileURI = FileProvider.getUriForFile(adapter.activity, adapter.activity.getPackageName() + ".provider", createdFile);
                    uris.add(fileURI);
                    // Each pass overwrites data and type, so the intent keeps the last file's URI
                    // with a wildcard type; the full list travels in EXTRA_STREAM.
                    intent.setDataAndType(fileURI, "*/*");
                    // The read-grant flag lets the receiving app open the content URIs.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }

            @Override
            public final void onFinished() {
                dialog.dismiss();
                intent.putExtra(Intent.EXTRA_STREAM, uris);
                // Selection ends before the chooser opens; uris already holds every URI, so
                // clearing selectedFiles no longer affects what is shared.
                adapter.activity.findViewById(R.id.cancelSelection).performClick();
                try {
                    adapter.activity.startActivity(Intent.createChooser(intent, "Where You Want To Share?"));
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the chooser cannot be started, the bare intent is started directly.
                    adapter.activity.startActivity(intent);
                }
            }
        }.execute();
    }
}
