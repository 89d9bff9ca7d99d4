/*
 * Sorts status items that hold plain file paths by file modification time, comparing the second
 * item's time to the first's as decimal text so the order is reversed.
 */
package com.draverex.statussaver.fragment;

import com.draverex.statussaver.model.StatusItem;

import java.io.File;
import java.util.Comparator;

public final class FileDateComparator implements Comparator<StatusItem> {
    public int compare(StatusItem sFile1, StatusItem sFile2) {
        String fileDir = sFile1.path;
        String fileDir2 = sFile2.path;
        String lastModified = String.valueOf(new File(fileDir2).lastModified());
        String lastModified2 = String.valueOf(new File(fileDir).lastModified());
        return lastModified.compareTo(lastModified2);
    }
}
