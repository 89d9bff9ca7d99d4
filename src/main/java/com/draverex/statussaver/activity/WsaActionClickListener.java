package com.draverex.statussaver.activity;

import android.view.View;

public final class WsaActionClickListener implements View.OnClickListener {
    public final WSAActivity activity;

    public WsaActionClickListener(WSAActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Uses the static helper navigateBackFromToolbar rather than the returnHome call used by
        // the preference listeners.
        WSAActivity.navigateBackFromToolbar(activity);
    }
}
