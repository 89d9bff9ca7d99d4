/*
 * Gathers the selected URIs the same way the share-all action does, but sends the intent to one
 * messaging app's package, chosen by statusType, and starts it directly without a chooser. A
 * background task fills the list behind a wait dialog. onFinished sets the package, clears the
 * selection and starts the intent. If no app handles it, the exception is caught and a toast names
 * the missing app according to statusType.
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

public final class ShareWhatsAppListener implements View.OnClickListener {
    public final MediaGridAdapter adapter;

    public ShareWhatsAppListener(MediaGridAdapter adapter) {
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
                // statusType 1 and 2 both target the same package and 3 targets a separate one.
                // Any other value only shows an error toast and leaves the intent without a
                // package, yet it still goes on to startActivity.
                if (adapter.statusType == 1) {
                    sendIntentMultiple.setPackage("com.whatsapp");
                } else if (adapter.statusType == 2) {
                    sendIntentMultiple.setPackage("com.whatsapp");
                } else if (adapter.statusType == 3) {
                    sendIntentMultiple.setPackage("com.whatsapp.w4b");
                } else {
                    AppUtils.showToast(adapter.activity, "Something Went Wrong!");
                }
                adapter.activity.findViewById(R.id.cancelSelection).performClick();
                // With a package set and that app absent, startActivity throws
                // ActivityNotFoundException, which is handled below.
                try {
                    adapter.activity.startActivity(sendIntentMultiple);
                } catch (Exception e) {
                    e.printStackTrace();
                    // These toasts follow the same statusType branches as above; an unknown type
                    // shows no toast here.
                    if (adapter.statusType == 1) {
                        AppUtils.showToast(adapter.activity, "WhatsApp not Installed");
                    } else if (adapter.statusType == 2) {
                        AppUtils.showToast(adapter.activity, "WhatsApp Clone not Installed");
                    } else if (adapter.statusType == 3) {
                        AppUtils.showToast(adapter.activity, "WhatsApp Business not Installed");
                    }
                }
            }
        }.execute();
    }
}
