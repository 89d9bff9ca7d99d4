/*
 * Touch listener that dismisses its dialog on any touch event, starting with the first down event.
 */
package com.draverex.statussaver.activity;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;

public final class DismissOnTouchListener implements View.OnTouchListener {
    public final Dialog dialog;

    public DismissOnTouchListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        dialog.dismiss();
        // false leaves the event unconsumed, so the touched view still handles it.
        return false;
    }
}
