/*
 * Path-string counterpart of WsaFileObserver, used below Android 11. On modify events it posts the
 * notification that opens WSAActivity, without logging.
 */
package com.draverex.statussaver.services;

import android.os.FileObserver;

import com.draverex.statussaver.activity.WSAActivity;

public final class WsaPathObserver extends FileObserver {
    public final Reminder reminder;

    public WsaPathObserver(Reminder reminder, String path) {
        super(path);
        this.reminder = reminder;
    }

    @Override
    public final void onEvent(int event, String path) {
        // Only a masked value of exactly MODIFY notifies, so creates, moves and deletes are
        // ignored.
        if ((event & FileObserver.ALL_EVENTS) == FileObserver.MODIFY) {
            Reminder.showNotification(this.reminder, WSAActivity.class);
        }
    }
}
