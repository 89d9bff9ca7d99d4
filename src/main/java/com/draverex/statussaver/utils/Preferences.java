/*
 * Wraps one private SharedPreferences file. The setters commit synchronously. The getters return
 * false, 0 or an empty string for missing keys, so an unset key reads the same as a stored
 * default; for example, an unset alertOn reads as mode 0.
 */
package com.draverex.statussaver.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class Preferences {
    public SharedPreferences prefs;

    public Preferences(Context context) {
        // This file is separate from the one checkForUpdate writes.
        this.prefs = context.getSharedPreferences("com.draverex.statussaver", Context.MODE_PRIVATE);
    }

    /**
     * commit finishes the disk write before returning, so the calling thread waits for it. The
     * same holds for setInt.
     */
    public final void setBoolean(String key, boolean value) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public final void setInt(String key, int value) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    public final boolean getBoolean(String key) {
        return this.prefs.getBoolean(key, false);
    }

    public final int getInt(String key) {
        return this.prefs.getInt(key, 0);
    }

    public final String getString(String key) {
        return this.prefs.getString(key, "");
    }
}
