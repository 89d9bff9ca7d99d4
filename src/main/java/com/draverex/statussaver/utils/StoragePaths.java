/*
 * Returns the fixed save directories for three kinds of status, one per method. On Android 11 and
 * up they sit under this package's folder in Android/media, and below that at the root of primary
 * storage. Every path ends with a slash, so a file name can be appended directly.
 */
package com.draverex.statussaver.utils;

import android.os.Build;

public final class StoragePaths {
    public static String getWsStatusDir() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return "/storage/emulated/0/Android/media/com.draverex.statussaver/Status Saver Plus/WSStatus/";
        }
        return "/storage/emulated/0/Status Saver Plus/WSStatus/";
    }

    public static String getWscStatusDir() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return "/storage/emulated/0/Android/media/com.draverex.statussaver/Status Saver Plus/WSCStatus/";
        }
        return "/storage/emulated/0/Status Saver Plus/WSCStatus/";
    }

    public static String getWsbStatusDir() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return "/storage/emulated/0/Android/media/com.draverex.statussaver/Status Saver Plus/WSBStatus/";
        }
        return "/storage/emulated/0/Status Saver Plus/WSBStatus/";
    }
}
