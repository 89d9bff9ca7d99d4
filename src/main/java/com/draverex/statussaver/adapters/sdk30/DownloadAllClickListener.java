/*
 * Copies every selected item into the status folder for the current appType, on a background task
 * behind a wait dialog that cannot be cancelled. The click builds the dialog, picks the
 * destination folder, then runs a copy loop over the adapter's selectedUris. When the loop ends,
 * it dismisses the dialog, clicks the cancel-selection control to clear the selection, and shows
 * one toast for the whole batch.
 */
package com.draverex.statussaver.adapters.sdk30;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;

import com.draverex.statussaver.R;
import com.draverex.statussaver.model.StatusItem;
import com.draverex.statussaver.utils.AppUtils;
import com.draverex.statussaver.utils.StoragePaths;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class DownloadAllClickListener implements View.OnClickListener {
    public final MediaGridAdapter2 adapter;
    public final int position;

    public DownloadAllClickListener(MediaGridAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {

        Dialog dialog = new Dialog(adapter.activity, R.style.dialogAnimSmall);
        dialog.setContentView(R.layout.pleasewaitdialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();

        StatusItem item = adapter.mediaItems.get(position);
        // appType 1, 2 and 3 each map to their own status folder; any other value yields an empty
        // string.
        String destinationPath = adapter.appType == 1 ? StoragePaths.getWsStatusDir() : adapter.appType == 2 ? StoragePaths.getWscStatusDir() : adapter.appType == 3 ? StoragePaths.getWsbStatusDir() : "";

        AppUtils.BackgroundTask bt = new AppUtils.BackgroundTask(adapter.activity) {
            // Any failed item sets this flag, and onFinished reads it, so a single failure turns
            // the toast for the whole batch into the error message.
            boolean failed;

            @Override
            public void doInBackground() {
                for (int i = 0; i < adapter.selectedUris.size(); i++) {
                    Uri uri = (Uri) adapter.selectedUris.get(i);
                    // The copy keeps the name the document tree reports for the URI; an existing
                    // file with that name is overwritten, because the output stream below opens
                    // with append set to false.
                    File destFile = new File(destinationPath, androidx.documentfile.provider.DocumentFile.fromTreeUri(adapter.activity, uri).getName());
                    BufferedInputStream fileInputStream = null;
                    BufferedOutputStream outputStream = null;
                    // A failure on one item is logged and reported, and the loop moves on, so one
                    // bad file does not stop the rest.
                    try {

                        fileInputStream = new BufferedInputStream(adapter.activity.getContentResolver().openInputStream(uri));
                        outputStream = new BufferedOutputStream(new FileOutputStream(destFile, false));
                        // Copies in 1024-byte chunks until read returns -1 at the end of the
                        // stream.
                        byte[] buf = new byte[1024];
                        int len;
                        while ((len = fileInputStream.read(buf)) != -1) {
                            outputStream.write(buf, 0, len);
                        }

                    } catch (FileNotFoundException e) {
                        // Reached when the source cannot be opened or the destination cannot be
                        // created, so no partial copy exists to remove.
                        failed = true;
                        e.printStackTrace();

                    } catch (IOException e) {
                        // The partly written copy is not kept.
                        destFile.delete();
                        failed = true;
                        e.printStackTrace();

                    } finally {
                        // Closing the buffered output stream flushes it, so the last chunk only
                        // reaches the file here.
                        try {
                            if (fileInputStream != null) fileInputStream.close();
                            if (outputStream != null) outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
                // Clicking the cancel control reuses its listener to empty the selection and post
                // "0".
                adapter.activity.findViewById(R.id.cancelSelection).performClick();
                AppUtils.showToast(adapter.activity, failed ? "Something Went Wrong!" : "Successfully Saved");

            }
        };

        bt.execute();
    }
}
