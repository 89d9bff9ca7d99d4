package com.draverex.statussaver.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class Preferences {
    public SharedPreferences prefs;

    public Preferences(Context context) {
        // Mode 0 is MODE_PRIVATE. This file is separate from the one checkForUpdate writes.
        this.prefs = context.getSharedPreferences("com.draverex.statussaver", 0);
    }

    public final void setBoolean(String str, boolean z) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putBoolean(str, z);
        // commit blocks the calling thread until the value is written.
        edit.commit();
    }

    public final void setInt(String str, int i) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putInt(str, i);
        edit.commit();
    }

    public final boolean getBoolean(String str) {
        // Missing keys read as false, 0 or "". An unset alertOn therefore means mode 0.
        return this.prefs.getBoolean(str, false);
    }

    public final int getInt(String str) {
        return this.prefs.getInt(str, 0);
    }

    public final String getString(String str) {
        return this.prefs.getString(str, "");
    }
}
