/*
 * Shares every selected item through the system chooser. The click shows a wait dialog that cannot
 * be cancelled and builds one ACTION_SEND_MULTIPLE intent. A background task gathers the selected
 * URIs into a list. When it finishes, the list is attached as EXTRA_STREAM, the selection is
 * cleared through the cancel control, and the chooser starts.
 */
package com.draverex.statussaver.adapters.sdk30;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;

import com.draverex.statussaver.R;
import com.draverex.statussaver.utils.AppUtils;

import java.util.ArrayList;

public final class ShareAllClickListener implements View.OnClickListener {
    public final MediaGridAdapter2 adapter;

    public ShareAllClickListener(MediaGridAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {

        Dialog dialog = new Dialog(adapter.activity, R.style.dialogAnimSmall);
        dialog.setContentView(R.layout.pleasewaitdialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Saved From Status Saver Plus");
        ArrayList<Uri> uris = new ArrayList<>();

        AppUtils.BackgroundTask bt = new AppUtils.BackgroundTask(adapter.activity) {

            @Override
            public void doInBackground() {
                for (int i = 0; i < adapter.selectedUris.size(); i++) {
                    Uri uri = (Uri) adapter.selectedUris.get(i);
                    uris.add(uri);
                    // Each pass overwrites the data and type, so after the loop the intent's data
                    // is the last URI with the wildcard type; adding the read flag again has the
                    // same effect as adding it once.
                    shareIntent.setDataAndType(uri, "*/*");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
                shareIntent.putExtra(Intent.EXTRA_STREAM, uris);
                // The URIs were already copied into the local list, so clearing the selection here
                // does not empty what is shared.
                adapter.activity.findViewById(R.id.cancelSelection).performClick();
                try {
                    adapter.activity.startActivity(Intent.createChooser(shareIntent, "Where You Want To Share?"));
                } catch (Exception e) {
                    e.printStackTrace();
                    adapter.activity.startActivity(shareIntent);
                }

            }
        };
        bt.execute();

    }
}
