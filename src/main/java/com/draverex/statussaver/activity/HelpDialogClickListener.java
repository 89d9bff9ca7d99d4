/*
 * Shows the help dialog over the Settings screen on each click, with a transparent window
 * background and a close view wired to DialogDismissListener. Unlike the announcement dialog, it
 * can be closed with back or with a touch outside.
 */
package com.draverex.statussaver.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.draverex.statussaver.R;

public final class HelpDialogClickListener implements View.OnClickListener {
    public final Settings settings;

    public HelpDialogClickListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {
        Dialog dialog = new Dialog(settings, R.style.DialogAnim);
        dialog.setContentView(R.layout.activity_help_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View closeButton = dialog.findViewById(R.id.closeHelpDg);
        // The close view's listener holds this dialog instance, which is built fresh on every
        // click.
        closeButton.setOnClickListener(new DialogDismissListener(dialog));

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
