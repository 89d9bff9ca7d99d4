/*
 * Click listener that dismisses its dialog; SettingsSpinnerAdapter attaches it to the dismissDg
 * view.
 */
package com.draverex.statussaver.activity;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
