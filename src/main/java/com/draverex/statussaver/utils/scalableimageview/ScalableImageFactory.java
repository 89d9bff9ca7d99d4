package com.draverex.statussaver.utils.scalableimageview;

import android.net.Uri;

import java.io.File;

/**
 * Turns a path as the status items hold it into what ScalableImageView.setImage takes: a
 * content:// URI string is parsed as it is, anything else is taken as a file path.
 */
public final class ScalableImageFactory {

    public static Uri create(String path) {
        if (path.startsWith("content://")) {
            return Uri.parse(path);
        }
        return Uri.fromFile(new File(path));
    }
}
