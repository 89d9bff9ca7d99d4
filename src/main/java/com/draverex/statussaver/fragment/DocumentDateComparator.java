/*
 * Sorts status items by the modification time of the file behind each item's document URI.
 */
package com.draverex.statussaver.fragment;

import android.net.Uri;
import android.provider.DocumentsContract;

import com.draverex.statussaver.model.StatusItem;

import java.io.File;
import java.util.Comparator;

public final class DocumentDateComparator implements Comparator<StatusItem> {
    public int compare(StatusItem sFile1, StatusItem sFile2) {
        // Document ids look like volume:relative/path, so the text after the colon is appended to
        // the primary storage root to get a file path.
        String[] split = DocumentsContract.getDocumentId(Uri.parse(sFile1.path)).split(":");
        String fileDir = "/storage/emulated/0/" + split[1];
        String[] split2 = DocumentsContract.getDocumentId(Uri.parse(sFile2.path)).split(":");
        String fileDir2 = "/storage/emulated/0/" + split2[1];
        String lastModified = String.valueOf(new File(fileDir2).lastModified());
        String lastModified2 = String.valueOf(new File(fileDir).lastModified());
        // Times are compared as decimal strings, second item against first, which reverses the
        // natural order.
        return lastModified.compareTo(lastModified2);
    }
}
