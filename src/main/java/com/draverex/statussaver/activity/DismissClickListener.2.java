package com.draverex.statussaver.activity;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Closes the bottom sheet it was given; used for the delete dialog's cancel view.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;

    public DismissClickListener(BottomSheetDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
