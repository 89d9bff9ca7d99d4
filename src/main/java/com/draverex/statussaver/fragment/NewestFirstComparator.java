package com.draverex.statussaver.fragment;

import com.draverex.statussaver.model.StatusItem;

import java.io.File;
import java.util.Comparator;

/**
 * Orders status items by their files' last-modified times. The arguments are swapped so the newer
 * file sorts first. The times are compared as digit strings, so "999" is placed before "1000".
 */
public final class NewestFirstComparator implements Comparator<StatusItem> {

    @Override
    public int compare(StatusItem item1, StatusItem item2) {
        // A file that no longer exists reports a last-modified time of 0.
        File file1 = new File(item1.path);
        File file2 = new File(item2.path);

        return String.valueOf(file2.lastModified()).compareTo(String.valueOf(file1.lastModified()));
    }

}
