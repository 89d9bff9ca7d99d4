/*
 * Path-string counterpart of WacFileObserver, used below Android 11. On modify events it posts the
 * notification that opens WACActivity, without logging.
 */
package com.draverex.statussaver.services;

import android.os.FileObserver;

import com.draverex.statussaver.activity.WACActivity;

public final class WacPathObserver extends FileObserver {
    public final Reminder reminder;

    public WacPathObserver(Reminder reminder, String path) {
        super(path);
        this.reminder = reminder;
    }

    @Override
    public final void onEvent(int event, String path) {
        // Only a masked value of exactly MODIFY notifies, so creates, moves and deletes are
        // ignored.
        if ((event & FileObserver.ALL_EVENTS) == FileObserver.MODIFY) {
            Reminder.showNotification(this.reminder, WACActivity.class);
        }
    }
}
