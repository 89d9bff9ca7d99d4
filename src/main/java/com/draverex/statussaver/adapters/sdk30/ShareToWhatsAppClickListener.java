/*
 * Shares the selected items straight to one messaging app chosen by appType, with no chooser. Like
 * the share-all listener, it collects the selected URIs in a background task behind a wait dialog
 * and attaches them as EXTRA_STREAM. onFinished also pins the intent to the package that matches
 * appType, clears the selection through the cancel control, and starts the intent directly.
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

public final class ShareToWhatsAppClickListener implements View.OnClickListener {
    public final MediaGridAdapter2 adapter;

    public ShareToWhatsAppClickListener(MediaGridAdapter2 adapter) {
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

                    // As in the share-all listener, data and type end as the last URI and the
                    // wildcard type.
                    shareIntent.setDataAndType(uri, "*/*");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
                shareIntent.putExtra(Intent.EXTRA_STREAM, uris);
                // appType 1 and 2 target the same package and 3 a different one; any other value
                // leaves no package set and shows an error toast.
                if (adapter.appType == 1)
                    shareIntent.setPackage("com.whatsapp");
                else if (adapter.appType == 2)
                    shareIntent.setPackage("com.whatsapp");
                else if (adapter.appType == 3)
                    shareIntent.setPackage("com.whatsapp.w4b");
                else {
                    AppUtils.showToast(adapter.activity, "Something Went Wrong!");
                }

                adapter.activity.findViewById(R.id.cancelSelection).performClick();
                try {
                    // With a package set, startActivity throws ActivityNotFoundException when that
                    // app is absent; the catch reports it with a toast naming the app for that
                    // appType.
                    adapter.activity.startActivity(shareIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (adapter.appType == 1)
                        AppUtils.showToast(adapter.activity, "WhatsApp not Installed");
                    else if (adapter.appType == 2)
                        AppUtils.showToast(adapter.activity, "WhatsApp Clone not Installed");
                    else if (adapter.appType == 3)
                        AppUtils.showToast(adapter.activity, "WhatsApp Business not Installed");

                }


            }
        };
        bt.execute();

    }
}
