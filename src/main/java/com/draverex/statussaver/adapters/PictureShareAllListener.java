/*
 * Shares every selected picture through the system chooser. A non-cancelable wait dialog is shown
 * while a background task turns each selected File into a content URI from the app's FileProvider.
 * When the task finishes, the dialog closes, the URIs are set as EXTRA_STREAM, the selection is
 * ended and the chooser opens.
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

public final class PictureShareAllListener implements View.OnClickListener {
    public final PictureAdapter adapter;

    public PictureShareAllListener(PictureAdapter adapter) {
        this.adapter=adapter;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = new Dialog(adapter.activity, R.style.dialogAnimSmall);
        dialog.setContentView(R.layout.pleasewaitdialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.putExtra(Intent.EXTRA_SUBJECT,"Saved From "+"Status Saver Plus");
            new AppUtils.BackgroundTask((adapter.activity))
            {
                final ArrayList uris = new ArrayList();

                @Override
                public final void doInBackground() {

                    for(int i = 0; i< adapter.selectedFiles.size(); ++i )
                    {
                        File savedFile=new File(adapter.selectedFiles.get(i).getAbsolutePath());
                        // The authority is the package name plus ".provider" and must match the
                        // provider declared for this app. For a file outside the provider's
                        // configured paths, getUriForFile throws.
                        Object uri = FileProvider.getUriForFile(adapter.activity, adapter.activity.getApplicationContext().getPackageName() + ".provider", savedFile);
                        uris.add(uri);
                        // Each pass overwrites the data field, so it ends up holding the last
                        // file's URI, while EXTRA_STREAM carries all of them. The read-grant flag
                        // lets the receiving app open the URIs.
                        intent.setDataAndType((Uri) uri, "*/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                }

                @Override
                public final void onFinished() {
                    dialog.dismiss();
                    intent.putExtra(Intent.EXTRA_STREAM,uris);
                    // Clicks the cancel-selection button, ending the selection before the share
                    // starts.
                    adapter.activity.findViewById(R.id.cancelSelection).performClick();
                    try
                    {
                        adapter.activity.startActivity(Intent.createChooser(intent,"Where You Want To Share?"));
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        // If the chooser cannot be started, the plain intent is launched directly.
                        adapter.activity.startActivity(intent);
                    }
                }
            }.execute();

    }
}
