/*
 * Shares all selected URIs in one ACTION_SEND_MULTIPLE intent through the system chooser. A
 * background task copies the selection into a list while a wait dialog is shown. onFinished
 * attaches the list as EXTRA_STREAM, clears the selection and starts the chooser.
 */
package com.draverex.statussaver.adapters.sdk30;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;

import com.draverex.statussaver.R;
import com.draverex.statussaver.utils.AppUtils;

import java.util.ArrayList;

public final class ShareAllListener implements View.OnClickListener {

    public final MediaGridAdapter adapter;

    public ShareAllListener(MediaGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        final Dialog dialog = new Dialog(adapter.activity, R.style.dialogAnimSmall);
        dialog.setContentView(R.layout.pleasewaitdialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();

        Intent sendIntentMultiple = new Intent();
        sendIntentMultiple.setAction(Intent.ACTION_SEND_MULTIPLE);
        sendIntentMultiple.putExtra(Intent.EXTRA_SUBJECT, "Saved From Status Saver Plus");
        // Filled in doInBackground and read in onFinished, after the task completes.
        final ArrayList uris = new ArrayList();

        new AppUtils.BackgroundTask(adapter.activity) {
            @Override
            public void doInBackground() {
                for (int i = 0; i < adapter.selectedUris.size(); i++) {
                    Uri fileUri = (Uri) adapter.selectedUris.get(i);
                    uris.add(fileUri);
                    sendIntentMultiple.setDataAndType(fileUri, "*/*");
                    sendIntentMultiple.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
                sendIntentMultiple.putExtra(Intent.EXTRA_STREAM, uris);
                // The selection is cleared before the chooser starts; uris holds its own
                // references, so clearing selectedUris does not empty it.
                adapter.activity.findViewById(R.id.cancelSelection).performClick();
                try {
                    // If creating or starting the chooser throws, the bare intent is started
                    // instead; an exception at that point is not caught here.
                    adapter.activity.startActivity(Intent.createChooser(sendIntentMultiple, "Where You Want To Share?"));
                } catch (Exception e) {
                    e.printStackTrace();
                    adapter.activity.startActivity(sendIntentMultiple);
                }
            }
        }.execute();
    }
}
