/*
 * Shares the selected videos directly with one app, chosen by the adapter's sourceType. A wait
 * dialog that cannot be dismissed stays up while a background task maps each selected file to a
 * FileProvider content URI. When the task is done, the dialog is dismissed, the URIs are attached
 * as EXTRA_STREAM, the selection is ended and the intent is launched; a failure to launch shows a
 * toast naming the missing app.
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

public final class VideoShareClickListener implements View.OnClickListener {
    public final VideoAdapter adapter;

    public VideoShareClickListener(VideoAdapter adapter) {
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
        intent.putExtra(Intent.EXTRA_SUBJECT,"Saved From " + "Status Saver Plus");
        new AppUtils.BackgroundTask((adapter.activity))
        {
            final ArrayList uris = new ArrayList();

            @Override
            public final void doInBackground() {
                for(int i = 0; i< adapter.selectedFiles.size(); ++i )
                {
                    File savedFile=new File(adapter.selectedFiles.get(i).getAbsolutePath());
                    // The authority string, the package name plus ".provider", has to match the
                    // app's declared provider, and a file outside that provider's paths makes the
                    // call throw.
                    Object uri = FileProvider.getUriForFile(adapter.activity, adapter.activity.getApplicationContext().getPackageName() + ".provider", savedFile);
                    uris.add(uri);
                    // The data field is replaced on every pass and keeps only the final URI; the
                    // full list goes out in EXTRA_STREAM, and the flag lets the target read it.
                    intent.setDataAndType((Uri) uri, "*/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }

            @Override
            public final void onFinished() {
                dialog.dismiss();
                intent.putExtra(Intent.EXTRA_STREAM,uris);
                // Target the WhatsApp variant the statuses came from
                int targetType= adapter.sourceType;
                // Types 1 and 2 point at one package and 3 at a second. Any other value only
                // raises an error toast, and the launch below still runs with no package set.
                if (targetType == 1) {
                    intent.setPackage("com.whatsapp");
                } else if (targetType == 2) {
                    intent.setPackage("com.whatsapp");
                } else if (targetType == 3) {
                    intent.setPackage("com.whatsapp.w4b");
                } else {
                    AppUtils.showToast(adapter.activity, "Something Went Wrong!");

                }
                // The selection is ended before the launch attempt, so it is gone even if starting
                // the app fails.
                adapter.activity.findViewById(R.id.cancelSelection).performClick();
                try
                {
                    // If the pinned package has no matching activity, startActivity throws
                    // ActivityNotFoundException, and the catch shows a not-installed toast for
                    // types 1 to 3.
                    adapter.activity.startActivity(intent);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    int sourceType=adapter.sourceType;
                    if(sourceType==1)
                        AppUtils.showToast(adapter.activity, "WhatsApp not Installed");
                    else if(sourceType==2)
                        AppUtils.showToast(adapter.activity, "WhatsApp Clone not Installed");
                    else if(sourceType==3)
                        AppUtils.showToast(adapter.activity, "WhatsApp Business not Installed");
                }

            }
        }.execute();
    }
}
