/*
 * Shares every selected VideoAdapter file in one ACTION_SEND_MULTIPLE intent. After a wait dialog
 * appears, a background task turns each selected path into a content URI through FileProvider and
 * collects them. onFinished attaches the list as EXTRA_STREAM, clears the selection through the
 * cancel button and opens a chooser. If opening the chooser throws, it starts the bare intent
 * instead.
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

public final class ShareSelectedClickListener implements View.OnClickListener {

    public final VideoAdapter owner;

    public ShareSelectedClickListener(VideoAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        final Dialog dialog = new Dialog(owner.activity, R.style.dialogAnimSmall);
        dialog.setContentView(R.layout.pleasewaitdialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();
        final Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Saved From Status Saver Plus");
        // Filled in the background and read only in onFinished, after the loop is done.
        final ArrayList<Uri> uris = new ArrayList<Uri>();
        new AppUtils.BackgroundTask(owner.activity) {
            @Override
            public final void doInBackground() {
                for (int i = 0; i < owner.selectedFiles.size(); i++) {
                    File file = new File(owner.selectedFiles.get(i).getAbsolutePath());
                    // The authority is the package name plus ".provider", for example
                    // "com.draverex.statussaver.provider". It must match the provider declared for
                    // the app.
                    Uri fileUrl = FileProvider.getUriForFile(owner.activity, owner.activity.getApplicationContext().getPackageName() + ".provider", file);
                    uris.add(fileUrl);
                    shareIntent.setDataAndType(fileUrl, "*/*");
                    // Grants the receiver read access. The flag is the same each pass, so
                    // repeating it changes nothing.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }
            @Override
            public final void onFinished() {
                dialog.dismiss();
                // With nothing selected, the list is empty and the chooser still opens.
                shareIntent.putExtra(Intent.EXTRA_STREAM, uris);
                // The selection is cleared before sharing. The URIs are already collected, so this
                // does not affect them.
                owner.activity.findViewById(R.id.cancelSelection).performClick();
                try {
                    owner.activity.startActivity(Intent.createChooser(shareIntent, "Where You Want To Share?"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    owner.activity.startActivity(shareIntent);
                }
            }
        }.execute();
    }
}
