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
    public final void onEvent(int i, String str) {
        // Same rule as the other observers: only a bare MODIFY, after masking flag bits, posts the
        // clone alert.
        if ((i & FileObserver.ALL_EVENTS) == 2) {
            Reminder.showNotification(this.reminder, WACActivity.class);
            Log.e("Reminder", "onEvent: " + str);
        }
    }
}
