package com.draverex.statussaver.activity;

import android.view.View;

/**
 * Empty handler, because a snackbar shows its action only when a listener is set.
 */
public final class SnackbarActionListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        // The action only dismisses the snackbar.
    }
}
