/*
 * Dismisses the bottom sheet it was built with. DeleteClickListener attaches it to the sheet's
 * dismiss control, so closing the sheet deletes nothing.
 */
package com.draverex.statussaver.adapters;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet;

    public DismissClickListener(com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet) {
        this.bottomSheet = bottomSheet;
    }

    @Override
    public final void onClick(View v) {
        bottomSheet.dismiss();
    }
}
