/*
 * Watches one directory through the File-based FileObserver constructor. On a modify event for a
 * file in that directory, it posts the status notification that opens WACActivity and logs the
 * file name.
 */
package com.draverex.statussaver.services;

import android.os.FileObserver;
import android.util.Log;

import com.draverex.statussaver.activity.WACActivity;

import java.io.File;

public final class WacFileObserver extends FileObserver {
    public final Reminder reminder;

    public WacFileObserver(Reminder reminder, File file) {
        super(file);
        this.reminder = reminder;
    }

    @Override
    public final void onEvent(int event, String path) {
        // Masking with ALL_EVENTS drops flag bits above the event range. The equality test then
        // passes only when MODIFY is the sole remaining event bit.
        if ((event & FileObserver.ALL_EVENTS) == FileObserver.MODIFY) {
            Reminder.showNotification(this.reminder, WACActivity.class);
            Log.e("Reminder", "onEvent: " + path);
        }
    }
}
