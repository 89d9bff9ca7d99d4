/*
 * Copies every selected URI into the app's save folder for the current statusType, on a background
 * task and behind a wait dialog. Each source is opened through the content resolver and streamed
 * to a File named after the document. An IOException marks the batch as failed but does not stop
 * it. When the task ends, the dialog is dismissed, the selection is cancelled by clicking the
 * cancelSelection view, and a single toast reports the result for the whole batch.
 */
package com.draverex.statussaver.adapters.sdk30;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;

import androidx.documentfile.provider.DocumentFile;

import com.draverex.statussaver.R;
import com.draverex.statussaver.utils.AppUtils;
import com.draverex.statussaver.utils.StoragePaths;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class DownloadAllListener implements View.OnClickListener {

    public final MediaGridAdapter adapter;

    public DownloadAllListener(MediaGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        final Dialog dialog = new Dialog(adapter.activity, R.style.dialogAnimSmall);
        dialog.setContentView(R.layout.pleasewaitdialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The user cannot dismiss the dialog, so it stays up until onFinished runs.
        dialog.setCancelable(false);
        dialog.show();
        String path = "";
        // statusType 1, 2 and 3 each pick a save folder from StoragePaths; any other value keeps
        // the initial path.
        if (adapter.statusType == 1) {
            path = StoragePaths.getWsStatusDir();
        } else if (adapter.statusType == 2) {
            path = StoragePaths.getWscStatusDir();
        } else if (adapter.statusType == 3) {
            path = StoragePaths.getWsbStatusDir();
        }
        // An effectively final copy, so the anonymous task can read it.
        String finalPath = path;

        new AppUtils.BackgroundTask(adapter.activity) {
            // Written on the background thread and read in onFinished; once set, it stays true for
            // the rest of the batch.
            boolean failed;

            @Override
            public void doInBackground() {
                for (int i = 0; i < adapter.selectedUris.size(); i++) {
                    Uri fileUri = (Uri) adapter.selectedUris.get(i);
                    File destFile = new File(finalPath, (DocumentFile.fromTreeUri(adapter.activity, fileUri)).getName());
                    BufferedInputStream inStream = null;
                    BufferedOutputStream outStream = null;

                    try {
                        inStream = new BufferedInputStream(adapter.activity.getContentResolver().openInputStream(fileUri));
                        // Append is false, so a file of the same name already in the folder is
                        // overwritten.
                        outStream = new BufferedOutputStream(new FileOutputStream(destFile, false));
                        // Data moves in 1 KB chunks, and read returns -1 at end of stream. Each
                        // write copies only the bytes actually read, so a final chunk of 300 bytes
                        // writes 300, not 1024.
                        byte[] buffer = new byte[1024];
                        int length;
                        while ((length = inStream.read(buffer)) != -1) {
                            outStream.write(buffer, 0, length);
                        }
                    } catch (IOException e) {
                        // A failed file is logged and reported, and the loop moves on to the next
                        // URI. A partly written copy is not kept.
                        if (outStream != null) {
                            // outStream is non-null only once the destination has been opened, so
                            // a failure while opening the source leaves no file to remove.
                            destFile.delete();
                        }
                        failed = true;
                        e.printStackTrace();
                    } finally {
                        // Both streams are closed in every case; closing the BufferedOutputStream
                        // also flushes its buffered tail to the file.
                        try {
                            if (inStream != null) {
                                inStream.close();
                            }
                            if (outStream != null) {
                                outStream.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
                // Clicking cancelSelection reuses CancelSelectionListener to clear the selection
                // and post "0".
                adapter.activity.findViewById(R.id.cancelSelection).performClick();
                AppUtils.showToast(adapter.activity, failed ? "Something Went Wrong!" : "Successfully Saved");
            }
        }.execute();
    }
}
